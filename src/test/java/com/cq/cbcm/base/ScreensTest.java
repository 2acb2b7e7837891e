/*
 * Opens every activity declared in the app manifest with the extras its usual caller would pass,
 * then checks each one's view injection. A static table maps each activity's simple name to a
 * string of extras. Each activity is opened in turn, and every field marked @ViewInject on its own
 * classes must be non-null afterwards. Missing views and any exception thrown while opening are
 * gathered into one list, so a single failing run reports every broken screen at once. A second
 * test checks that the ids in InvitationFriendsActivity's @OnClick annotation are exactly the five
 * it handles.
 */
package com.cq.cbcm.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.cq.cbcm.AppHarness;
import com.cq.cbcm.R;
import com.cq.cbcm.activity.InvitationFriendsActivity;
import com.cq.cbcm.core.WebInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    // The extras each screen's caller passes ("key=text", "key:int").
    private static final String AREA = " areas=重庆,渝中区 latitude=29.56 longitude=106.55";
    /**
     * Maps a simple activity name such as "TaskHallActivity" to its space-separated extras;
     * screens absent from the map open with an empty intent.
     */
    private static final Map<String, String> EXTRAS = new HashMap<String, String>();

    static {
        // Each line is the name followed by extras; the sign-up screens from SexActivity to
        // InterestTopicActivity each carry the previous screen's extras plus one more.
        String[] lines = {
            "TaskHallActivity type:1", "InvitationListActivity type:1",
            "SystemNoticeDetailActivity id:1 title=欢迎加入 is_read:2", "HelpDetailActivity id=1",
            "AdDetailActivity ad_id=101", "AnswerDetailActivity ad_id=103", "ArticleDetailActivity ad_id=201",
            "MiaoshaDetailActivity ad_id=104", "TaskDetailActivity ad_id=105 flg:1", "ContestsActivity ad_id=106 flg:2",
            "ParticipateActivity list=[] type:2 title=晒单有奖 url= adId=106"
                + " submit={\"check_mobile\":\"1\",\"check_user_acount\":\"0\",\"check_realname\":\"1\",\"othercheck\":[]}", "AuditTaskActivity id=105",
            "TextActivity title=活动步骤 step=1 content=规则 type:1", "ForgetPasswordActivity02 token_key=t",
            "SexActivity" + AREA, "BornActivity" + AREA + " sex:1",
            "OwnedIndustryActivity" + AREA + " sex:1 birthday=1990-01-01",
            "IncomeActivity" + AREA + " sex:1 birthday=1990-01-01 trade=1",
            "EducationActivity" + AREA + " sex:1 birthday=1990-01-01 trade=1 earnings=1",
            "InterestTopicActivity" + AREA + " sex:1 birthday=1990-01-01 trade=1 earnings=1 education=6",
            "WebActivity TAG_WEB_INFO=about", "AdWebActivity TAG_WEB_INFO=about",
        };
        for (String line : lines) {
            // Splits at the first space, so "HelpDetailActivity id=1" gives key
            // "HelpDetailActivity" and value "id=1"; every line has a space, which AREA's leading
            // space supplies for SexActivity.
            int space = line.indexOf(' ');
            EXTRAS.put(line.substring(0, space), line.substring(space + 1));
        }
    }

    @Test
    public void everyScreenOpensWithTheViewsItInjects() throws Exception {
        // Logging in first lets screens that require a logged-in user open normally.
        AppHarness.login("13800000000", "123456");
        android.app.Application app = RuntimeEnvironment.getApplication();
        ActivityInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> faults = new ArrayList<String>();
        for (ActivityInfo info : declared) {
            Intent intent = new Intent().setClassName(app, info.name);
            // Keeps only the part after the last dot, matching the keys in EXTRAS.
            String name = info.name.substring(info.name.lastIndexOf('.') + 1);
            if (EXTRAS.containsKey(name)) {
                for (String extra : EXTRAS.get(name).split(" ")) {
                    // Limit 2 splits only at the first '=' or ':', so "submit={...}" keeps its
                    // whole JSON, colons included, as the value, and "url=" gives an empty string.
                    String[] kv = extra.split("[=:]", 2);
                    // This key becomes a WebInfo pointing at the harness server rather than a
                    // plain string.
                    if (kv[0].equals("TAG_WEB_INFO")) {
                        intent.putExtra(kv[0], new WebInfo(kv[1], AppHarness.server().baseUrl()));
                    } else if (extra.contains("=")) {
                        intent.putExtra(kv[0], kv[1]);
                    } else {
                        intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                    }
                }
            }
            try {
                Activity screen = AppHarness.open(intent);
                // Walks up from the screen's class and stops at the first framework class, so
                // injected fields declared in app base classes such as BaseActivity are checked
                // too.
                for (Class<?> c = screen.getClass(); !c.getName().startsWith("android."); c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        // Injected fields may be private, so each is made accessible before
                        // reading.
                        f.setAccessible(true);
                        if (f.isAnnotationPresent(ViewInject.class) && f.get(screen) == null) {
                            faults.add(name + "." + f.getName());
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // A screen that fails to open is recorded and the loop continues to the remaining
                // screens.
                faults.add(name + ": " + e);
            }
        }
        // Comparing against "[]" shows every fault in the failure message at once.
        assertEquals("[]", faults.toString());
    }

    @Test
    public void invitationClickNumbersAreTheIdsItsSwitchHandles() throws Exception {
        Method click = InvitationFriendsActivity.class.getMethod("onClick", android.view.View.class);
        // A TreeSet ignores order and repeats in the annotation, so only the set of ids is
        // compared.
        TreeSet<Integer> bound = new TreeSet<Integer>();
        for (int id : click.getAnnotation(OnClick.class).value()) {
            bound.add(id);
        }
        assertEquals(new TreeSet<Integer>(Arrays.asList(R.id.relative_code, R.id.image_reward_rules,
                R.id.text_right, R.id.relative_invitation, R.id.go_back_btn)), bound);
    }
}
