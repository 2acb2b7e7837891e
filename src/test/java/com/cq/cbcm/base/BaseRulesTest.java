/*
 * Tests the base screen's rules for requests, reply parsing, injected views and form checks,
 * mostly on BusinessCooperationActivity opened through the AppHarness. Each request goes through
 * BaseActivity.callRequest with a callback that appends one string per outcome to the shared
 * replies list. send then blocks until that list reaches a running total, so the counts passed to
 * send add up across calls within one test. Assertions compare the list, the signed body parameter
 * names and the parsed ApiResponse fields with the stubbed server's answers.
 */
package com.cq.cbcm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.cq.cbcm.AppHarness;
import com.cq.cbcm.R;
import com.cq.cbcm.activity.BaseActivity;
import com.cq.cbcm.activity.myCenter.BusinessCooperationActivity;
import com.cq.cbcm.api.ApiResponse;
import com.cq.cbcm.api.SignedParams;
import com.cq.cbcm.http.JsonArrayResponseHandler;
import com.cq.cbcm.http.JsonObjectResponseHandler;
import com.cq.cbcm.http.ObjectCallback;
import com.cq.cbcm.http.PagedCallback;
import com.cq.cbcm.model.HomeBanner;
import com.cq.cbcm.model.MsgNoReadCount;
import com.cq.cbcm.util.RegexUtil;
import com.cq.cbcm.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {
    /**
     * Collects every callback outcome in arrival order: the raw response, "failure " plus the
     * message, or "no network"; a new test instance starts with it empty.
     */
    private final List<String> replies = new ArrayList<String>();

    private BaseActivity screen() {
        // Touches the harness server before opening the screen, so the screen's first requests
        // already have a server to answer them.
        AppHarness.server();
        return AppHarness.open(new Intent(RuntimeEnvironment.getApplication(), BusinessCooperationActivity.class));
    }

    private SignedParams send(BaseActivity screen, String path, final int replyCount) {
        SignedParams params = new SignedParams(path);
        // Each callback only records its outcome, which lets a test check both which branch ran
        // and how often.
        screen.callRequest(params, new BaseActivity.CallBack() {
            public void onFailure(String error) {
                replies.add("failure " + error);
            }

            public void onNoNetwork() {
                replies.add("no network");
            }

            public void onSuccess(String response) {
                replies.add(response);
            }
        });
        // replyCount is the total size expected in replies, not the number of new replies; 0
        // returns at once without waiting.
        AppHarness.waitFor(() -> replies.size() >= replyCount);
        return params;
    }

    private static List<String> names(SignedParams params) {
        List<String> names = new ArrayList<String>();
        // Keeps only each pair's first element, the parameter name, so tests check which
        // parameters were signed and their order, not their values.
        for (String[] p : params.getBodyParams()) {
            names.add(p[0]);
        }
        return names;
    }

    @Test
    public void eachOfTwoFailedRequestsIsReported() {
        BaseActivity screen = screen();
        // Every reply for this path now throws, so each request to it ends in the failure branch.
        AppHarness.server().replies.put("user/GetUser", json -> {
            throw new IllegalStateException("down");
        });
        // Passing 0 leaves the first request in flight while the second starts; the second call
        // waits until both failures have arrived.
        send(screen, "user/GetUser", 0);
        send(screen, "user/GetUser", 2);
        assertEquals("[failure 连接超时，请稍候再试, failure 连接超时，请稍候再试]", replies.toString());
    }

    @Test
    public void replyHandlersReportABrokenReplyAsAFailure() throws Exception {
        ObjectCallback<MsgNoReadCount> single = new ObjectCallback<MsgNoReadCount>() {
            public void onSuccess(MsgNoReadCount data) {
                replies.add("success " + data);
            }

            public void onFailure(String message) {
                replies.add("failure " + message);
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        // With these arguments, the test expects this body to be reported through onFailure with
        // the data_error string rather than through onSuccess.
        new JsonObjectResponseHandler<MsgNoReadCount>(context, MsgNoReadCount.class, single, "data", true)
                .onSuccess(200, null, "{\"data\":{\"count\":1}}".getBytes());
        assertEquals("failure " + context.getString(R.string.data_error), replies.get(0));

        PagedCallback<ArrayList<HomeBanner>> list = new PagedCallback<ArrayList<HomeBanner>>() {
            public void onSuccess(ArrayList<HomeBanner> data, int page, int count) {
                replies.add("success " + data);
            }

            public void onFailure(String message) {
                replies.add("failure " + message);
            }
        };
        // The exception's message, not the errmsg field of the JSON body, is expected to become
        // the failure text.
        new JsonArrayResponseHandler<HomeBanner>(context, HomeBanner.class, list, "data", 1)
                .onFailure(500, null, new IOException("down"), new JSONObject("{\"errmsg\":\"busy\"}"));
        assertEquals("failure down", replies.get(1));
    }

    @Test
    public void screenGetsItsInjectedViewsAndClicks() {
        BaseActivity screen = screen();
        assertEquals("商务合作", ((TextView) screen.findViewById(R.id.top_title)).getText().toString());
        // The submit button is expected to show a toast whose custom view holds the
        // promote_manager_name text.
        screen.findViewById(R.id.promote_sumbit).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(screen.getString(R.string.promote_manager_name), toast.getText().toString());
    }

    @Test
    public void requestCarriesTheCachedLoginOnlyWhenLoggedIn() throws Exception {
        BaseActivity screen = screen();
        assertFalse(screen.isLogin());
        // When logged out, the only body parameter is source, and the server's reply is kept as
        // replies[0] for parsing.
        assertEquals("[source]", names(send(screen, "user/GetUser", 1)).toString());
        ApiResponse refused = new ApiResponse(replies.get(0));
        // The refusal carries error code 2, its message and neither a data object nor a data
        // array.
        assertEquals(2, refused.getErrCode());
        assertEquals("请先登录", refused.getErrMsg());
        assertNull(refused.getDataObject());
        assertNull(refused.getDataArray());

        // After login, token_key and uid come before source in the body, and the second reply
        // carries the logged-in user's id.
        AppHarness.login("13800000000", "123456");
        assertTrue(screen.isLogin());
        assertEquals("[token_key, uid, source]", names(send(screen, "user/GetUser", 2)).toString());
        assertEquals(1001, new ApiResponse(replies.get(1)).getDataObject().getInt("user_id"));
    }

    @Test
    public void offlineReplaysTheCachedReplyOfTheSamePath() {
        BaseActivity screen = screen();
        // The first request runs online, so its reply is available for later replay.
        send(screen, "user/getbanner", 1);
        ConnectivityManager net = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the screen see no connection for every later request.
        shadowOf(net).setActiveNetworkInfo(null);
        // One offline request for a path answered before yields two outcomes: the earlier reply
        // replayed (replies[1]), then "no network" (replies[2]).
        send(screen, "user/getbanner", 3);
        assertEquals(replies.get(0), replies.get(1));
        assertEquals("no network", replies.get(2));
        // A path never answered online yields only "no network", taking the total to 4, and the
        // screen shows its no-network view.
        send(screen, "user/getindexmessage", 4);
        assertEquals("no network", replies.get(3));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.load_no_network).getVisibility());
    }

    @Test
    public void formChecksAcceptOnlyWhatTheirRulesAllow() {
        assertTrue(RegexUtil.isMobileNumber("13800000000"));
        // Rejects a second digit of 2, ten and twelve digits, a leading space and null; the value
        // is passed as the assert message so a failure names its input.
        for (String bad : new String[]{"12800000000", "1380000000", "138000000001", " 13800000000", null}) {
            assertFalse(bad, RegexUtil.isMobileNumber(bad));
        }
        assertFalse(StringUtil.hasSpecialChar("Abc123"));
        // An underscore counts as a special character, while letters and digits do not.
        assertTrue(StringUtil.hasSpecialChar("abc_123"));
        // Ascending and descending digit runs, one repeated digit or letter, and "ab@123" all
        // count as weak.
        for (String weak : new String[]{"123456", "654321", "888888", "aaaaaa", "ab@123"}) {
            assertTrue(weak, StringUtil.isWeakPassword(weak));
        }
        // Mixed letters and digits, spaced digits, "abcdef" and a run with one digit missing are
        // all accepted.
        for (String ok : new String[]{"a1b2c3", "135790", "abcdef", "124567"}) {
            assertFalse(ok, StringUtil.isWeakPassword(ok));
        }
    }
}
