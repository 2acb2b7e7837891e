/*
 * Answers each API path from in-memory state seeded from server-seed.json, with ${host} replaced,
 * into users, ledger entries, ads, messages and push notices. call sends a path through route to
 * its handler, turns a Fail into its errcode and errmsg with empty data, unwraps an Ok into
 * message and data, and writes the reply as JSON. A user is found through a token_key that login
 * stores in sessions. Money is kept in cents, and a balance is ledger credits minus cash
 * withdrawals. The synchronized page, setOpenAd, lastCode, balance and bindWeChat methods are
 * reached from outside the API routes.
 */
package com.cq.cbcm.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * State and answers of the backend stand-in (see ApiServer): one method per path of the app's
 * API, every reply computed from the request and the in-memory state seeded from
 * server-seed.json. Calls are serialised (call is synchronized).
 */
class Backend {

    /** Request fields (query, form and multipart merged; keys may repeat) and uploaded files. */
    static class Req {
        final Map<String, List<String>> p = new LinkedHashMap<String, List<String>>();
        final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        final Map<String, String> fileNames = new HashMap<String, String>();

        String s(String k) {
            List<String> l = p.get(k);
            return l == null || l.isEmpty() ? "" : l.get(0).trim();
        }

        List<String> all(String k) {
            List<String> l = p.get(k);
            return l == null ? Collections.<String>emptyList() : l;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Ok {
        final String msg;
        final Object data;

        Ok(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    static class User {
        int uid, parent, verify = 1, status = 1;
        String mobile, password = "", invite, account = "", name = "", sex = "", txPic = "", birthday = "",
                area = "", lat = "", lng = "", trade = "", earnings = "", education = "", interest = "",
                openId = "", wxNick = "", zfb = "";
        long ctime, lastLogin;
        boolean wxhb;
    }

    /** A ledger line: source is task, invite, jiacheng, sign or reward. */
    static class Entry {
        int uid;
        String source, label;
        long cents, time;
    }

    static class Cash {
        int uid, status = 1;
        String payType, number;
        long cents, time;
    }

    /** A share, an answer, a red packet or (audit) a submission awaiting review. */
    static class Rec {
        int uid, isAnswer, isCheck = 2, count;
        Ad ad;
        long time, cents;
        boolean audit;
        String mobile = "";
        List<String> images;
    }

    static class Ad {
        JsonObject j;
        int id, type, taskType, total, used, redNum;
        long cents;
    }

    static class Msg {
        int id, uid;
        String title, content;
        long time;
        boolean index;
    }

    static class Code {
        String mobile, code, type;
        long expires;
    }

    static class Note {
        int uid;
        String type, msg;
        long time;
        boolean seen;
    }

    private static final String[] SEX = {"", "男", "女"};
    private static final String[] EDU = {"", "小学", "初中", "高中", "中技/中专", "大专", "本科", "硕士", "博士"};
    private static final String[] EARN = {"", "5000以下", "5000-8000", "5000-8000", "8000-12000", "12000-20000", "20000以上"};

    private final ApiServer server;
    private final String host;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random rnd = new Random();
    private final JsonObject seed;
    private final List<User> users = new ArrayList<User>();
    private final List<Entry> ledger = new ArrayList<Entry>();
    private final List<Cash> cash = new ArrayList<Cash>();
    private final List<Rec> recs = new ArrayList<Rec>();
    private final Map<Integer, Ad> ads = new LinkedHashMap<Integer, Ad>();
    private final List<Msg> msgs = new ArrayList<Msg>();
    private final Set<String> reads = new HashSet<String>();
    private final List<JsonObject> pushes = new ArrayList<JsonObject>();
    private final Set<String> delivered = new HashSet<String>();
    private final List<Note> notes = new ArrayList<Note>();
    private final List<Map<String, Object>> cooperations = new ArrayList<Map<String, Object>>();
    private final Map<Integer, TreeSet<String>> signs = new HashMap<Integer, TreeSet<String>>();
    private final Map<String, Code> codes = new HashMap<String, Code>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();
    private final Map<String, Integer> resets = new HashMap<String, Integer>();
    private final Set<String> claims = new HashSet<String>();

    Backend(ApiServer server, String host) {
        this.server = server;
        this.host = host;
        try (InputStream in = ApiServer.class.getResourceAsStream("/server-seed.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("${host}", host)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "mobile"), str(o, "password"), byMobile(str(o, "parent")));
            u.ctime = ago(o);
            u.invite = str(o, "invite_code");
            u.account = str(o, "user_account");
            u.name = str(o, "user_name");
            u.sex = str(o, "sex");
            u.birthday = str(o, "birthday");
            u.area = str(o, "area");
            u.trade = str(o, "trade");
            u.earnings = str(o, "earnings");
            u.education = str(o, "education");
            u.interest = str(o, "interest");
            u.verify = o.get("mobile_verify").getAsInt();
            u.openId = str(o, "open_id");
            u.wxNick = str(o, "wx_nickname");
            u.zfb = str(o, "zfb_account");
            for (JsonElement l : o.getAsJsonArray("ledger")) {
                JsonObject x = l.getAsJsonObject();
                credit(u.uid, str(x, "source"), cents(str(x, "fund")), str(x, "label")).time = ago(x);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            Ad a = new Ad();
            a.j = e.getAsJsonObject();
            a.id = a.j.get("id").getAsInt();
            a.type = a.j.get("ad_type").getAsInt();
            a.taskType = a.j.get("task_type").getAsInt();
            a.total = a.j.get("total").getAsInt();
            a.used = a.j.get("used").getAsInt();
            a.cents = cents(str(a.j, "unit_price"));
            if (a.j.has("red_packet")) {
                a.redNum = redPacket(a).get("num").getAsInt();
            }
            ads.put(a.id, a);
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Msg m = new Msg();
            m.id = o.get("id").getAsInt();
            m.title = str(o, "title");
            m.content = str(o, "content");
            m.time = ago(o);
            m.index = o.get("index").getAsBoolean();
            msgs.add(m);
        }
        for (JsonElement e : seed.getAsJsonArray("push")) {
            pushes.add(e.getAsJsonObject());
        }
    }

    synchronized String call(String path, Req r) {
        int code = 0;
        String msg = "成功";
        Object data;
        try {
            data = route(path, r);
            if (data instanceof Ok) {
                msg = ((Ok) data).msg;
                data = ((Ok) data).data;
            }
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
            data = "";
        }
        return gson.toJson(m("errcode", code, "errmsg", msg, "data", data));
    }

    private Object route(String path, Req r) {
        switch (path) {
            case "appversion/upGrade": return upGrade(r);
            case "user/getOpenAd": return openAd(r);
            case "user/wxAppSet": return m("appid", str(wechat(), "appid"), "appsecret", str(wechat(), "appsecret"));
            case "user/renewLoginLog": return renewLoginLog(r);
            case "user/pushMsg": return pushMsg(r);
            case "user/cooperation": return cooperation(r);
            case "user/uploadImage": return uploadImage(r);
            case "user/sendCode": return sendCode(r);
            case "user/register": return register(r);
            case "user/login": return login(r);
            case "user/MsgLogin": return msgLogin(r);
            case "user/sendVCode": return sendVCode(r);
            case "user/checkMb": return checkMb(r);
            case "user/checkFindMobile": return checkFindMobile(r);
            case "user/findPassword": return findPassword(r);
            case "user/editPassword": return editPassword(r);
            case "user/GetUser": return home(me(r));
            case "user/getUserExtInfo": return extInfo(me(r));
            case "user/getUserExtSet": return extSet(r);
            case "user/editDetails": return editDetails(r);
            case "user/editZfb": return editZfb(r);
            case "user/getUserLevelList": return seed.getAsJsonArray("levels");
            case "user/getQrCode": return m("qr_img", img(str(wechat(), "qr_img")), "invite_code", me(r).invite);
            case "user/getWxInfo": return wxInfo(me(r));
            case "user/getAdList": return adList(r);
            case "user/getbanner": return banners();
            case "user/getindexmessage": return indexMessages();
            case "user/getlookupstatus": return lookupStatus(r);
            case "user/getNoviceStatus": return noviceStatus(who(r));
            case "user/getAdInfo": return adInfo(r);
            case "user/shareAdd": return shareAdd(r);
            case "user/getRedPacket": return getRedPacket(r);
            case "user/auditPrizeAct": return auditPrizeAct(r);
            case "user/getShareImg": return m("img", img("share" + ad(r.s("ad_id")).id));
            case "user/getRegLogShareUrl": return regLogShareUrl(r);
            case "user/signList": return signList(me(r));
            case "user/sign": return sign(me(r));
            case "user/getShareList": return shareList(r);
            case "user/GetArticleCategory": return seed.getAsJsonArray("categories");
            case "user/GetArticleBycategoryid": return articles(r);
            case "user/MyIncome": return myIncome(me(r));
            case "user/countIncomeSource": return incomeSource(me(r));
            case "user/getIncome": return income(r);
            case "user/getWithdrawList": return withdrawList(r);
            case "user/payToZfb": return withdraw(r, true);
            case "user/payToWeixin": return withdraw(r, false);
            case "user/getInferiorIncome": return inferiorIncome(me(r));
            case "user/getUserInferior": return userInferior(r);
            case "user/GetTop": return top(r);
            case "user/InviteAwardRule": return m("content", str(seed, "invite_rule"));
            case "user/getMsgList": return msgList(r);
            case "user/getMsgInfo": return msgInfo(r);
            case "user/setMsgRead": return setMsgRead(r);
            case "user/getMsgNoReadCount": return m("count", who(r) == null ? 0 : unread(who(r)));
            case "user/feedbackList": return feedbackList(me(r));
            case "user/feedback": return feedback(r);
            case "user/getFeedbackNoReadCount": return m("count", feedbackUnseen(me(r)));
            case "user/userHelpList": return helpList();
            case "user/userHelpInfo": return helpInfo(r);
            default: throw new Fail(1, "接口不存在：" + path);
        }
    }

    // ---- start-up, misc

    private Object upGrade(Req r) {
        JsonObject v = seed.getAsJsonObject("version");
        if (compareVersions(str(v, "name"), r.s("name")) <= 0) {
            throw new Fail(1, "已是最新版本");
        }
        return new Ok("发现新版本" + str(v, "name"), v);
    }

    private Object openAd(Req r) {
        JsonObject o = seed.getAsJsonObject("open_ad").deepCopy();
        Ad a = ads.get(Integer.valueOf(str(o, "ad_id")));
        o.addProperty("pic", a == null || ended(a) ? ""
                : img(str(o, "pic")) + "?w=" + r.i("size_w", 720) + "&h=" + r.i("size_h", 1280));
        return o;
    }

    private Object renewLoginLog(Req r) {
        User u = me(r);
        if (r.s("ad_id").isEmpty()) {
            u.lastLogin = now();
            return m("last_login_time", time(u.lastLogin));
        }
        Ad a = ad(r.s("ad_id"));
        if (a.type != 6) {
            throw new Fail(1, "该任务无需领取");
        }
        if (!claims.contains(u.uid + ":" + a.id)) {
            if (ended(a)) {
                throw new Fail(1, "任务名额已满");
            }
            claims.add(u.uid + ":" + a.id);
            a.used++;
        }
        return new Ok("领取成功", m("status", 1, "url", pageUrl(a, u)));
    }

    private Object pushMsg(Req r) {
        User u = who(r);
        String key = u != null ? "u" + u.uid : "d" + r.s("deviceToken");
        for (JsonObject p : pushes) {
            int to = p.has("uid") ? p.get("uid").getAsInt() : 0;
            if ((to == 0 || u != null && to == u.uid) && delivered.add(key + ":" + str(p, "id"))) {
                JsonObject o = p.deepCopy();
                o.remove("uid");
                return o;
            }
        }
        return new JsonObject();
    }

    private Object cooperation(Req r) {
        for (String k : new String[]{"company", "name", "tel", "intent"}) {
            if (r.s(k).isEmpty()) {
                throw new Fail(1, "请填写完整的合作信息");
            }
        }
        User u = who(r);
        cooperations.add(m("uid", u == null ? 0 : u.uid, "company", r.s("company"), "name", r.s("name"),
                "tel", r.s("tel"), "qq", r.s("qq"), "intent", r.s("intent"), "ctime", time(now())));
        return new Ok("提交成功，我们会尽快与您联系", m("id", cooperations.size()));
    }

    private Object uploadImage(Req r) {
        me(r);
        String field = r.files.containsKey("image") ? "image"
                : r.files.isEmpty() ? null : r.files.keySet().iterator().next();
        if (field == null || r.files.get(field).length == 0) {
            throw new Fail(1, "请选择图片");
        }
        String fileName = r.fileNames.get(field);
        String name = server.saveUpload(fileName == null ? "image.jpg" : fileName, r.files.get(field));
        return new Ok("上传成功", m("src", host + "/uploads/" + name));
    }

    // ---- account and profile

    private Object sendCode(Req r) {
        String mobile = r.s("mobile");
        String type = r.s("type");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail(1, "请输入正确的手机号");
        }
        User u = byMobile(mobile);
        if ("1".equals(type) && u != null) {
            throw new Fail(1, "该手机号已注册");
        } else if ("2".equals(type) && u == null) {
            throw new Fail(1, "该手机号未注册");
        } else if ("4".equals(type) && !me(r).mobile.equals(mobile)) {
            throw new Fail(1, "请使用账号绑定的手机号");
        } else if (!type.matches("[1245]")) {
            throw new Fail(1, "验证码类型错误");
        }
        return new Ok("验证码已发送至" + mask(mobile), m("code_name", newCode(mobile, type)));
    }

    private Object register(Req r) {
        String mobile = r.s("mobile");
        if (byMobile(mobile) != null) {
            throw new Fail(1, "该手机号已注册");
        }
        checkPassword(r.s("password"));
        User parent = null;
        if (!r.s("invite_code").isEmpty()) {
            for (User x : users) {
                if (x.invite.equalsIgnoreCase(r.s("invite_code"))) {
                    parent = x;
                }
            }
            if (parent == null) {
                throw new Fail(1, "邀请码不存在");
            }
        }
        takeCode(r, "1", mobile);
        User u = newUser(mobile, r.s("password"), parent);
        return new Ok("注册成功", account(u, login(u)));
    }

    private Object login(Req r) {
        User u = byMobile(r.s("mobile"));
        if (u == null) {
            throw new Fail(1, "该手机号未注册");
        } else if (u.password.isEmpty()) {
            throw new Fail(6, "您还没有设置登录密码，请使用短信验证码登录");
        } else if (!u.password.equals(r.s("password"))) {
            throw new Fail(1, "密码错误");
        } else if (u.status == 2) {
            throw new Fail(1, "账号已冻结");
        }
        return new Ok("登录成功", account(u, login(u)));
    }

    private Object msgLogin(Req r) {
        String mobile = r.s("mobile");
        takeCode(r, "5", mobile);
        User u = byMobile(mobile);
        int type = 1;
        if (u == null) {
            u = newUser(mobile, "", null);
            type = 2;
        }
        Map<String, Object> data = account(u, login(u));
        data.put("type", type);
        return new Ok(type == 2 ? "注册成功，请设置登录密码" : "登录成功", data);
    }

    private Object sendVCode(Req r) {
        User u = byMobile(r.s("mobile"));
        if (u == null) {
            throw new Fail(1, "该手机号未注册");
        }
        return new Ok("语音验证码已发送，请注意接听", m("code_name", newCode(u.mobile, "v")));
    }

    private Object checkMb(Req r) {
        User u = me(r);
        if (u.verify == 2) {
            throw new Fail(1, "手机号已认证");
        } else if (!u.mobile.equals(r.s("mobile"))) {
            throw new Fail(1, "手机号与账号不一致");
        }
        takeCode(r, "v", u.mobile);
        u.verify = 2;
        credit(u.uid, "reward", 100, "手机认证奖励");
        if (u.parent != 0) {
            credit(u.parent, "invite", 100, "邀请好友奖励（" + mask(u.mobile) + "）");
        }
        return new Ok("认证成功，获得1元奖励", m("mobile_verify", 2, "is_ck_mb", 1));
    }

    private Object checkFindMobile(Req r) {
        User u = byMobile(r.s("mobile"));
        if (u == null) {
            throw new Fail(1, "该手机号未注册");
        }
        takeCode(r, "2", u.mobile);
        String t = token();
        resets.put(t, u.uid);
        return new Ok("验证成功", m("token_key", t));
    }

    private Object findPassword(Req r) {
        checkPassword(r.s("password"));
        User u = null;
        for (String t : r.all("token_key")) {
            Integer uid = resets.remove(t);
            if (uid != null) {
                u = user(uid);
                break;
            }
        }
        if (u == null) {
            u = me(r);
        }
        u.password = r.s("password");
        return new Ok("密码设置成功", m("set_user_pwd", 1));
    }

    private Object editPassword(Req r) {
        User u = me(r);
        if (!u.password.equals(r.s("old_password"))) {
            throw new Fail(1, "原密码错误");
        }
        checkPassword(r.s("new_password"));
        u.password = r.s("new_password");
        return new Ok("修改成功", m("errcode", 0, "errmsg", "修改成功"));
    }

    private Object extSet(Req r) {
        if (!r.s("type").matches("trade|interest")) {
            throw new Fail(1, "类型错误");
        }
        return seed.getAsJsonObject(r.s("type"));
    }

    private Object editDetails(Req r) {
        User u = me(r);
        if (r.s("interest").split(",").length > 5) {
            throw new Fail(1, "兴趣最多选择5个");
        }
        String[][] fields = {{"sex"}, {"earnings"}, {"education"}, {"areas"}, {"latitude"}, {"longitude"},
                {"birthday"}, {"username"}, {"trade"}, {"interest"}, {"tx_pic"}};
        for (String[] f : fields) {
            String v = r.s(f[0]);
            if (v.isEmpty()) {
                continue;
            }
            switch (f[0]) {
                case "sex": u.sex = v; break;
                case "earnings": u.earnings = v; break;
                case "education": u.education = v; break;
                case "areas": u.area = v; break;
                case "latitude": u.lat = v; break;
                case "longitude": u.lng = v; break;
                case "birthday": u.birthday = v; break;
                case "username": u.account = v; break;
                case "trade": u.trade = v; break;
                case "interest": u.interest = v; break;
                default: u.txPic = v;
            }
        }
        Map<String, Object> data = home(u);
        Map<String, Object> ext = extInfo(u);
        ext.remove("sex");
        data.putAll(ext);
        data.put("is_ws", complete(u) ? 1 : 0);
        return new Ok("保存成功", data);
    }

    private Object editZfb(Req r) {
        User u = me(r);
        if (r.s("zfb_account").isEmpty() || r.s("user_name").isEmpty()) {
            throw new Fail(1, "请填写支付宝账号和真实姓名");
        }
        takeCode(r, "4", u.mobile);
        u.zfb = r.s("zfb_account");
        u.name = r.s("user_name");
        return new Ok("支付宝绑定成功", m("zfb_account", u.zfb, "user_name", u.name));
    }

    private Map<String, Object> home(User u) {
        long empiric = 10L * entries(u.uid, null, 0).size();
        JsonObject level = null, next = null;
        for (JsonElement e : seed.getAsJsonArray("levels")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("empiric").getAsLong() <= empiric) {
                level = l;
            } else if (next == null) {
                next = l;
            }
        }
        if (next == null) {
            next = level;
        }
        return m("user_id", u.uid, "user_account", u.account, "user_name", u.name, "mobile", u.mobile,
                "mobile_verify", u.verify, "sex", u.sex, "tx_pic", u.txPic, "level", level.get("level"),
                "level_name", level.get("name"), "level_remark", level.get("remark"), "empiric", empiric,
                "next_empiric", next.get("empiric"), "noreadmsg_num", unread(u), "open_id", u.openId,
                "zfb_account", u.zfb, "set_user_pwd", u.password.isEmpty() ? 0 : 1,
                "withdraw_msg", str(seed, "withdraw_msg"), "invite_code", u.invite, "parent_id", u.parent);
    }

    private Map<String, Object> extInfo(User u) {
        return m("tx_pic", u.txPic, "user_account", u.account, "birthday", u.birthday, "sex", label(SEX, u.sex),
                "area", u.area, "trade", names("trade", u.trade), "interest", names("interest", u.interest),
                "earnings", label(EARN, u.earnings), "education", label(EDU, u.education));
    }

    private Object wxInfo(User u) {
        boolean bound = !u.openId.isEmpty();
        return m("subscribe", bound ? 1 : 0, "nickname", u.wxNick, "pic", bound ? img("wx" + u.uid) : "",
                "msg", bound ? "已绑定微信，可提现到微信零钱" : "请关注公众号并发送邀请码" + u.invite + "完成绑定");
    }

    // ---- home, tasks, check-in

    private Object adList(Req r) {
        int type = r.i("type", 0);
        int status = r.i("status", 0);
        List<Object> open = new ArrayList<Object>(), closed = new ArrayList<Object>();
        for (Ad a : ads.values()) {
            boolean end = ended(a);
            if ((type == 0 || a.taskType == type) && !(status == 1 && end) && !(status == 2 && !end)) {
                (end ? closed : open).add(m("id", a.id, "ad_type", a.type, "task_type", a.taskType,
                        "title", str(a.j, "title"), "description", str(a.j, "description"),
                        "unit_price", money(a.cents), "start_time", str(a.j, "start_time"),
                        "picture_url", pictures(a).get(0), "carry_status", end ? 2 : 1,
                        "rate", String.format("%.2f", Math.min(1.0, a.type == 5
                                ? 1 - a.redNum / (double) a.total : a.used / (double) a.total))));
            }
        }
        open.addAll(closed);
        return page(open, r);
    }

    private Object banners() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("pic", img(str(o, "pic")));
            out.add(o);
        }
        return out;
    }

    private Object indexMessages() {
        List<Object> out = new ArrayList<Object>();
        for (Msg m : msgs) {
            if (m.index && m.uid == 0) {
                out.add(m("mid", m.id, "title", m.title, "content", plain(m.content)));
            }
        }
        return out;
    }

    private Object lookupStatus(Req r) {
        User u = who(r);
        Map<String, Object> out = m();
        for (int t : new int[]{1, 3, 5, 6, 7}) {
            String v = "0";
            for (Ad a : ads.values()) {
                if (a.taskType == t && !ended(a) && (u == null || lastRec(u, a) == null && !claims.contains(u.uid + ":" + a.id))) {
                    v = "1";
                }
            }
            out.put("new_type_" + t, v);
        }
        return out;
    }

    private Object noviceStatus(User u) {
        boolean task = false;
        for (Rec x : recs) {
            task |= u != null && x.uid == u.uid;
        }
        for (String c : claims) {
            task |= u != null && c.startsWith(u.uid + ":");
        }
        return m("is_ck_mb", u != null && u.verify == 2 ? 1 : 0, "is_ws", u != null && complete(u) ? 1 : 0,
                "is_task", task ? 1 : 0, "is_bind", u != null && !u.openId.isEmpty() ? 1 : 0);
    }

    private Object adInfo(Req r) {
        Ad a = ad(r.s("id"));
        User u = who(r);
        JsonObject j = a.j;
        boolean end = ended(a);
        Rec last = lastRec(u, a);
        Map<String, Object> o = m("id", a.id, "title", str(j, "title"), "ad_type", a.type, "task_type", a.taskType,
                "unit_price", money(a.cents), "start_time", str(j, "start_time"), "end_time", str(j, "end_time"),
                "description", str(j, "description"), "carry_status", end ? 2 : 1,
                "user_status", u == null ? 1 : u.status, "android_more", 0);
        Map<String, Object> share = m("title", str(j, "title"), "description", str(j, "description"),
                "pic", pictures(a).get(0), "android_more", 0, "share_type", 1, "url", pageUrl(a, u));
        String has = String.valueOf(Math.max(0, a.total - a.used));
        if (a.type == 1 || a.type == 2 || a.type == 4) {
            o.putAll(m("picture_url", pictures(a).get(0), "content", str(j, "content"), "link_url", pageUrl(a, null),
                    "time_limit", j.has("time_limit") ? j.get("time_limit").getAsInt() : 0,
                    "last_share_time", last == null ? 0 : last.time / 1000,
                    "share_url", Collections.singletonList(m("share_url", pageUrl(a, u), "show_browser", 1, "share_type", 1)),
                    "share_cmt_list", seed.getAsJsonArray("share_texts"),
                    "share_status", end ? m("status", "0", "title", "任务已结束", "msg", "该任务已结束，去看看其他任务吧")
                            : m("status", "1", "title", "", "msg", ""),
                    "ctime", str(j, "start_time"), "type_name", str(j, "type_name")));
        } else if (a.type == 3) {
            o.putAll(m("content", str(j, "content"), "question", j.getAsJsonArray("question"),
                    "is_get", last == null ? 0 : 1, "is_answer", last == null ? 0 : last.isAnswer,
                    "income", money(last == null ? 0 : last.cents)));
        } else if (a.type == 5) {
            int got = 0;
            for (Rec x : recs) {
                got += x.ad == a ? 1 : 0;
            }
            JsonObject rp = redPacket(a).deepCopy();
            rp.addProperty("num", a.redNum);
            o.putAll(m("rule", str(j, "rule"), "ok_num", got, "is_get", last == null ? 0 : 1,
                    "ad_pic", pictures(a).get(0), "red_packet", Collections.singletonList(rp)));
        } else if (a.type == 6) {
            List<Object> labels = new ArrayList<Object>(), subs = new ArrayList<Object>();
            for (JsonElement e : j.getAsJsonArray("labels")) {
                labels.add(m("name", e.getAsString()));
            }
            for (Rec x : recs) {
                if (u != null && x.uid == u.uid && x.ad == a && x.audit) {
                    subs.add(m("mobile", x.mobile, "is_check", x.isCheck));
                }
            }
            boolean claimed = u != null && claims.contains(u.uid + ":" + a.id);
            o.putAll(m("ad_pic", pictures(a).get(0), "has_num", has, "note_content", str(j, "note_content"),
                    "label_list", labels, "sub_list", subs, "share", share, "share_status", new JsonArray(),
                    "reglog_url", m("status", claimed ? 1 : 0, "url", pageUrl(a, u)),
                    "step", str(j, "step"), "rule", str(j, "rule")));
        } else if (a.type == 7) {
            boolean submitted = false;
            for (Rec x : recs) {
                submitted |= u != null && x.uid == u.uid && x.ad == a && x.audit;
            }
            o.putAll(m("ad_pic", pictures(a).get(0), "has_num", has, "check_day", str(j, "check_day"), "share", share,
                    "rule_desc", str(j, "rule_desc"), "rule_apply", str(j, "rule_apply"),
                    "rule_request", str(j, "rule_request"), "carry_status", end ? "2" : "1",
                    "is_submit", submitted ? 2 : 1, "stepList", j.getAsJsonArray("steps"),
                    "act_address", pageUrl(a, null), "check_list", j.getAsJsonObject("check_list")));
        }
        return o;
    }

    private Object shareAdd(Req r) {
        User u = me(r);
        Ad a = ad(r.s("ad_id"));
        Rec last = lastRec(u, a);
        if (u.status == 2) {
            throw new Fail(1, "账号已冻结");
        } else if (ended(a)) {
            throw new Fail(1, "任务已结束");
        } else if (a.type == 5) {
            throw new Fail(1, "红包请直接在活动页领取");
        }
        if (a.type == 3) {
            if (last != null) {
                throw new Fail(1, "您已经回答过了");
            }
            Rec x = addRec(u, a);
            a.used++;
            if (!r.s("answer").equalsIgnoreCase(str(a.j, "answer"))) {
                x.isAnswer = 2;
                throw new Fail(9, "回答错误");
            }
            x.isAnswer = 1;
            pay(u, a, x, "答题收入");
            return new Ok("回答正确", m("unit_price", money(a.cents)));
        }
        if (a.type == 6 || a.type == 7) {
            addRec(u, a);
            return new Ok("分享成功", m("unit_price", money(0), "fund", money(0)));
        }
        int limit = a.j.has("time_limit") ? a.j.get("time_limit").getAsInt() : 0;
        if (last != null && now() - last.time < limit * 60000L) {
            throw new Fail(1, "分享太频繁，请" + limit + "分钟后再试");
        }
        Rec x = addRec(u, a);
        a.used++;
        pay(u, a, x, a.type == 4 ? "文章分享收入" : "广告分享收入");
        return new Ok("分享成功，获得" + money(a.cents) + "元", m("unit_price", money(a.cents), "fund", money(a.cents)));
    }

    private Object getRedPacket(Req r) {
        User u = me(r);
        Ad a = ad(r.s("ad_id"));
        if (a.type != 5) {
            throw new Fail(1, "该任务没有红包");
        } else if (lastRec(u, a) != null) {
            throw new Fail(4, "您已经抢过了");
        } else if (!str(redPacket(a), "count").equals(r.s("effect_num"))) {
            throw new Fail(1, "红包场次已更新，请刷新");
        } else if (ended(a)) {
            throw new Fail(1, "手慢了，红包已抢完");
        }
        a.redNum--;
        Rec x = addRec(u, a);
        x.cents = cents(str(redPacket(a), "price"));
        credit(u.uid, "task", x.cents, "秒杀红包：" + str(a.j, "title"));
        return new Ok("恭喜抢到红包", m("price", money(x.cents)));
    }

    private Object auditPrizeAct(Req r) {
        User u = me(r);
        Ad a = ad(r.s("ad_id"));
        List<String> images = new ArrayList<String>();
        for (Map.Entry<String, List<String>> e : r.p.entrySet()) {
            if (e.getKey().matches("image(\\[\\d*])?")) {
                for (String v : e.getValue()) {
                    if (!v.trim().isEmpty()) {
                        images.add(v.trim());
                    }
                }
            }
        }
        if (a.type != 6 && a.type != 7) {
            throw new Fail(1, "该任务无需审核");
        } else if (images.isEmpty()) {
            throw new Fail(1, "请上传截图");
        } else if (ended(a) && !claims.contains(u.uid + ":" + a.id)) {
            throw new Fail(1, "任务已结束");
        }
        for (Rec x : recs) {
            if (x.audit && x.ad == a && (a.type == 7 && x.uid == u.uid || a.type == 6 && x.mobile.equals(r.s("mobile")))) {
                throw new Fail(1, a.type == 7 ? "您已提交过，请等待审核" : "该手机号已提交过");
            }
        }
        if (a.type == 6) {
            if (!claims.contains(u.uid + ":" + a.id)) {
                throw new Fail(1, "请先领取任务");
            } else if (!r.s("mobile").matches("1\\d{10}")) {
                throw new Fail(1, "请填写注册用的手机号");
            }
        } else {
            JsonObject check = a.j.getAsJsonObject("check_list");
            List<String> need = new ArrayList<String>();
            for (String k : new String[]{"check_mobile", "check_user_acount", "check_realname"}) {
                if ("1".equals(str(check, k))) {
                    need.add(k);
                }
            }
            for (int i = 0; i < check.getAsJsonArray("othercheck").size(); i++) {
                need.add("other_" + i);
            }
            for (String k : need) {
                if (r.s(k).isEmpty()) {
                    throw new Fail(1, "请填写完整的审核信息");
                }
            }
            a.used++;
        }
        Rec x = addRec(u, a);
        x.audit = true;
        x.isCheck = 1;
        x.images = images;
        x.mobile = r.s("mobile").isEmpty() ? r.s("check_mobile") : r.s("mobile");
        return new Ok("提交成功，请等待审核", m("is_check", 1, "images", images.size()));
    }

    private Object regLogShareUrl(Req r) {
        User u = me(r);
        Ad a = ad(r.s("ad_id"));
        boolean claimed = claims.contains(u.uid + ":" + a.id);
        return m("status", claimed ? 1 : 0, "url", claimed ? pageUrl(a, u) : "");
    }

    private Object signList(User u) {
        List<Integer> days = signDays(u);
        return m("count", days.size(), "income", money(sum(entries(u.uid, "sign", 0))), "is_ws", complete(u) ? 1 : 2,
                "sign_day", days, "is_sign", signs(u).contains(LocalDate.now().toString()) ? 1 : 2);
    }

    private Object sign(User u) {
        if (!complete(u)) {
            throw new Fail(1, "请先完善个人资料");
        } else if (!signs(u).add(LocalDate.now().toString())) {
            throw new Fail(1, "今天已经签到过了");
        }
        credit(u.uid, "sign", 20, "每日签到");
        return new Ok("签到成功", m("income", money(20), "count", signDays(u).size(),
                "total", money(sum(entries(u.uid, "sign", 0)))));
    }

    private Object shareList(Req r) {
        User u = me(r);
        List<Object> out = new ArrayList<Object>();
        for (int i = recs.size() - 1; i >= 0; i--) {
            Rec x = recs.get(i);
            if (x.uid == u.uid) {
                out.add(m("id", x.ad.id, "ad_type", x.ad.type, "task_type", x.ad.taskType, "title", str(x.ad.j, "title"),
                        "description", str(x.ad.j, "description"), "share_time", time(x.time),
                        "unit_price", money(x.ad.cents), "fund", money(x.cents), "count", x.count,
                        "is_answer", x.isAnswer, "is_check", x.isCheck));
            }
        }
        return page(out, r);
    }

    // ---- articles

    private Object articles(Req r) {
        String cat = r.s("category_id");
        boolean hot = cat.isEmpty() || "-1".equals(cat);
        List<Ad> list = new ArrayList<Ad>();
        for (Ad a : ads.values()) {
            if (a.type == 4 && (hot || cat.equals(str(a.j, "category_id")))) {
                list.add(a);
            }
        }
        if (hot) {
            list.sort((x, y) -> y.used - x.used);
        }
        List<Object> items = new ArrayList<Object>();
        for (Ad a : list) {
            items.add(m("id", a.id, "title", str(a.j, "title"), "ctime", str(a.j, "start_time"),
                    "unit_price", money(a.cents), "picture_num", pictures(a).size(), "picture_url", pictures(a),
                    "description", str(a.j, "description")));
        }
        return m("category_id", cat, "page", String.valueOf(Math.max(1, r.i("page", 1))), "list", page(items, r));
    }

    // ---- income and withdrawals

    private Object myIncome(User u) {
        boolean show = u.wxhb;
        u.wxhb = false;
        return m("today_fund", money(sum(entries(u.uid, null, startOf(LocalDate.now())))),
                "remainder", money(balance(u)), "total_income", money(sum(entries(u.uid, null, 0))),
                "total_withdraw", money(withdrawn(u)), "is_show_wxhb", show ? 1 : 0,
                "is_bind", u.openId.isEmpty() ? 0 : 1,
                "share", m("title", "一起来分享赚零花钱", "url", inviteUrl(u),
                        "description", "用我的邀请码" + u.invite + "注册，一起赚钱", "pic", img("invite"),
                        "android_more", 0, "share_type", 1));
    }

    private Object incomeSource(User u) {
        return m("task_income", money(sum(entries(u.uid, "task", 0))),
                "yq_income", money(sum(entries(u.uid, "invite", 0))),
                "jc_income", money(sum(entries(u.uid, "jiacheng", 0))),
                "sign_income", money(sum(entries(u.uid, "sign", 0))));
    }

    private Object income(Req r) {
        User u = me(r);
        String source = "1".equals(r.s("type")) ? "jiacheng" : null;
        List<Entry> all = entries(u.uid, source, 0);
        List<Object> items = new ArrayList<Object>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Entry e = all.get(i);
            items.add(m("fund_type", e.label, "ctime", time(e.time), "fund", money(e.cents)));
        }
        LocalDate today = LocalDate.now();
        return m("w_fund", money(sum(entries(u.uid, source, startOf(today.with(DayOfWeek.MONDAY))))),
                "m_fund", money(sum(entries(u.uid, source, startOf(today.withDayOfMonth(1))))),
                "list", page(items, r));
    }

    private Object withdrawList(Req r) {
        User u = me(r);
        List<Object> out = new ArrayList<Object>();
        for (int i = cash.size() - 1; i >= 0; i--) {
            Cash c = cash.get(i);
            if (c.uid == u.uid) {
                out.add(m("cash", money(c.cents), "cash_status", c.status,
                        "cash_status_name", c.status == 2 ? "已到账" : "审核中", "pay_type", c.payType,
                        "withdraw_number", c.number, "ctime", time(c.time)));
            }
        }
        return page(out, r);
    }

    private Object withdraw(Req r, boolean alipay) {
        User u = me(r);
        long amount;
        try {
            amount = cents(r.s("money"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (alipay ? u.zfb.isEmpty() : u.openId.isEmpty()) {
            throw new Fail(1, alipay ? "请先绑定支付宝" : "请先绑定微信");
        } else if (amount != 3000 && amount != 5000 && amount != 10000) {
            throw new Fail(1, "提现金额只能是30元、50元或100元");
        } else if (amount > balance(u)) {
            throw new Fail(1, "余额不足");
        }
        Cash c = new Cash();
        c.uid = u.uid;
        c.cents = amount;
        c.time = now();
        c.payType = alipay ? "支付宝" : "微信";
        c.number = "W" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(c.time)) + (cash.size() + 1);
        cash.add(c);
        notify(u.uid, "提现申请已提交", "<p>您申请提现" + money(amount) + "元到" + c.payType + "，单号" + c.number
                + "，1-3个工作日到账。</p>");
        return new Ok("提现申请已提交", m("withdraw_number", c.number, "remainder", money(balance(u))));
    }

    // ---- invitations and rankings

    private Object inferiorIncome(User u) {
        return m("invite_code", u.invite, "count", children(u).size(),
                "income", money(sum(entries(u.uid, "invite", 0)) + sum(entries(u.uid, "jiacheng", 0))),
                "android_more", 0, "share_title", "邀请你一起分享赚零花钱", "share_url", inviteUrl(u),
                "share_description", "填写邀请码" + u.invite + "注册，一起赚钱", "share_pic", img("invite"),
                "share_type", 1);
    }

    private Object userInferior(Req r) {
        User u = me(r);
        List<Object> items = new ArrayList<Object>();
        int unverified = 0, inactive = 0;
        for (User k : children(u)) {
            boolean active = false;
            for (Rec x : recs) {
                active |= x.uid == k.uid;
            }
            unverified += k.verify == 2 ? 0 : 1;
            inactive += active ? 0 : 1;
            items.add(m("user_account", k.account.isEmpty() ? mask(k.mobile) : k.account, "ctime", time(k.ctime),
                    "total_income", money(sum(entries(k.uid, null, 0))), "is_active", active ? 1 : 0,
                    "is_verify", k.verify == 2 ? 1 : 0, "sex", k.sex, "pic", k.txPic, "lower_num", children(k).size()));
        }
        return m("count", items.size(), "income", money(sum(entries(u.uid, "invite", 0)) + sum(entries(u.uid, "jiacheng", 0))),
                "c_verify_n", unverified, "c_active_n", inactive, "list", page(items, r));
    }

    private Object top(Req r) {
        User u = me(r);
        boolean byIncome = r.i("type", 1) == 1;
        long since = now() - 7L * 86400000L;
        Map<User, Long> score = new HashMap<User, Long>();
        for (User x : users) {
            long s = 0;
            if (byIncome) {
                s = sum(entries(x.uid, null, since));
            } else {
                for (User k : children(x)) {
                    s += k.ctime >= since ? 1 : 0;
                }
            }
            score.put(x, s);
        }
        List<User> ranked = new ArrayList<User>();
        for (User x : users) {
            if (score.get(x) > 0) {
                ranked.add(x);
            }
        }
        ranked.sort((x, y) -> Long.compare(score.get(y), score.get(x)));
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < ranked.size(); i++) {
            User x = ranked.get(i);
            items.add(m("top_num", i + 1, "tx_pic", x.txPic, "sex", x.sex, "user_account", display(x),
                    "num", byIncome ? money(score.get(x)) : String.valueOf(score.get(x))));
        }
        int below = 0;
        for (User x : users) {
            below += score.get(x) < score.get(u) ? 1 : 0;
        }
        int rank = ranked.indexOf(u);
        return m("user_info", m("tx_pic", u.txPic, "sex", u.sex, "user_account", display(u),
                        "percent", users.size() < 2 ? 0 : below * 100 / (users.size() - 1),
                        "all_num", byIncome ? money(score.get(u)) : String.valueOf(score.get(u)),
                        "user_top", rank < 0 ? "" : String.valueOf(rank + 1)),
                "list", page(items, r));
    }

    // ---- messages, feedback, help

    private Object msgList(Req r) {
        User u = me(r);
        List<Object> out = new ArrayList<Object>();
        for (int i = msgs.size() - 1; i >= 0; i--) {
            Msg m = msgs.get(i);
            if (m.uid == 0 || m.uid == u.uid) {
                out.add(m("id", m.id, "title", m.title, "content", plain(m.content), "dateline", time(m.time),
                        "pic", "", "is_read", reads.contains(u.uid + ":" + m.id) ? 1 : 0));
            }
        }
        return page(out, r);
    }

    private Object msgInfo(Req r) {
        if (r.s("msg_id").isEmpty()) {
            return m("android_more", 0);
        }
        Msg m = msg(r.s("msg_id"), who(r));
        return m("id", m.id, "title", m.title, "dateline", time(m.time), "content", m.content);
    }

    private Object setMsgRead(Req r) {
        User u = me(r);
        Msg m = msg(r.s("msg_id"), u);
        reads.add(u.uid + ":" + m.id);
        return m("msg_id", m.id, "count", unread(u));
    }

    private Object feedbackList(User u) {
        List<Object> out = new ArrayList<Object>();
        for (Note n : notes) {
            if (n.uid == u.uid) {
                n.seen = true;
                out.add(m("type", n.type, "msg", n.msg,
                        "time", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(n.time))));
            }
        }
        return out;
    }

    private Object feedback(Req r) {
        User u = me(r);
        String content = r.s("content");
        if (content.isEmpty()) {
            throw new Fail(1, "请输入反馈内容");
        }
        addNote(u, "1", content).seen = true;
        addNote(u, "2", "已收到您的反馈“" + (content.length() > 20 ? content.substring(0, 20) + "…" : content)
                + "”，我们会尽快处理。");
        return new Ok("反馈成功", m("count", feedbackUnseen(u)));
    }

    private int feedbackUnseen(User u) {
        int n = 0;
        for (Note x : notes) {
            n += x.uid == u.uid && !x.seen ? 1 : 0;
        }
        return n;
    }

    private Object helpList() {
        List<Object> out = new ArrayList<Object>();
        for (JsonElement e : seed.getAsJsonArray("help")) {
            JsonObject o = e.getAsJsonObject();
            out.add(m("id", str(o, "id"), "title", str(o, "title"), "pic", img(str(o, "pic"))));
        }
        return out;
    }

    private Object helpInfo(Req r) {
        for (JsonElement e : seed.getAsJsonArray("help")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "id").equals(r.s("id"))) {
                return m("title", str(o, "title"), "content", str(o, "content"));
            }
        }
        throw new Fail(1, "帮助内容不存在");
    }

    // ---- pages served under /page/ and the helpers ApiServer exposes

    synchronized String page(String key, String uid) {
        String title, body;
        Ad a = key.matches("\\d+") ? ads.get(Integer.valueOf(key)) : null;
        if (a != null) {
            // A visit through a user's share link counts as a click on their latest share of it.
            Rec last = uid.matches("\\d+") ? lastRec(user(Integer.parseInt(uid)), a) : null;
            if (last != null) {
                last.count++;
            }
            title = str(a.j, "title");
            body = str(a.j, "description") + str(a.j, "content");
        } else if (key.startsWith("invite-")) {
            title = "邀请你一起分享赚钱";
            body = "注册时填写邀请码 " + key.substring(7);
        } else if (key.equals("help")) {
            title = "新手指南";
            body = "";
            for (JsonElement e : seed.getAsJsonArray("help")) {
                body += "<h3>" + str(e.getAsJsonObject(), "title") + "</h3>" + str(e.getAsJsonObject(), "content");
            }
        } else if (key.equals("download")) {
            title = "下载新版本";
            body = "最新版本 " + str(seed.getAsJsonObject("version"), "name");
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    synchronized void setOpenAd(String type, String url) {
        seed.getAsJsonObject("open_ad").addProperty("type", type);
        seed.getAsJsonObject("open_ad").addProperty("url", url);
    }

    synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    synchronized String balance(String mobile) {
        User u = byMobile(mobile);
        return u == null ? null : money(balance(u));
    }

    synchronized void bindWeChat(String mobile, String nickname) {
        User u = byMobile(mobile);
        if (u != null && u.openId.isEmpty()) {
            u.openId = "wx-openid-" + u.mobile;
            u.wxNick = nickname;
            credit(u.uid, "reward", 100, "绑定微信奖励");
            u.wxhb = true;
        }
    }

    // ---- state helpers

    private User newUser(String mobile, String password, User parent) {
        User u = new User();
        u.uid = 1001 + users.size();
        u.mobile = mobile;
        u.password = password;
        u.parent = parent == null ? 0 : parent.uid;
        u.ctime = now();
        do {
            u.invite = Long.toString(100000000L + (rnd.nextInt() & 0x7fffffff) % 900000000L, 36).toUpperCase();
        } while (byInvite(u.invite) != null);
        users.add(u);
        return u;
    }

    private Map<String, Object> account(User u, String token) {
        return m("token_key", token, "uid", u.uid, "mobile", u.mobile, "parent_id", u.parent,
                "invite_code", u.invite, "last_login_time", time(u.lastLogin), "user_account", u.account,
                "mobile_verify", u.verify, "sex", u.sex, "open_id", u.openId, "zfb_account", u.zfb,
                "set_user_pwd", u.password.isEmpty() ? 0 : 1, "status", u.status);
    }

    private String login(User u) {
        String t = token();
        sessions.put(t, u.uid);
        u.lastLogin = now();
        return t;
    }

    private String token() {
        return Long.toHexString(rnd.nextLong() | Long.MIN_VALUE) + Long.toHexString(rnd.nextLong() | Long.MIN_VALUE);
    }

    /** The user of the first token_key value that is a live session; several may be sent. */
    private User who(Req r) {
        for (String t : r.all("token_key")) {
            Integer uid = sessions.get(t.trim());
            if (uid != null) {
                return user(uid);
            }
        }
        return null;
    }

    private User me(Req r) {
        User u = who(r);
        if (u == null) {
            throw new Fail(2, "请先登录");
        }
        return u;
    }

    private User user(int uid) {
        for (User u : users) {
            if (u.uid == uid) {
                return u;
            }
        }
        return null;
    }

    private User byMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private User byInvite(String code) {
        for (User u : users) {
            if (code.equals(u.invite)) {
                return u;
            }
        }
        return null;
    }

    private List<User> children(User u) {
        List<User> out = new ArrayList<User>();
        for (User x : users) {
            if (x.parent == u.uid) {
                out.add(x);
            }
        }
        return out;
    }

    private boolean complete(User u) {
        for (String v : new String[]{u.sex, u.birthday, u.area, u.trade, u.earnings, u.education, u.interest}) {
            if (v.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private String newCode(String mobile, String type) {
        Code c = new Code();
        c.mobile = mobile;
        c.type = type;
        c.code = String.format("%06d", rnd.nextInt(1000000));
        c.expires = now() + 10 * 60000L;
        String name = "code_" + type + "_" + Integer.toHexString(rnd.nextInt() | 0x10000000);
        codes.put(name, c);
        lastCodes.put(mobile, c.code);
        System.out.println("SMS to " + mobile + ": " + c.code);
        return name;
    }

    private void takeCode(Req r, String type, String mobile) {
        Code c = codes.get(r.s("code_name"));
        if (c == null || !c.type.equals(type) || !c.mobile.equals(mobile) || !c.code.equals(r.s("code"))) {
            throw new Fail(1, "验证码错误");
        }
        codes.remove(r.s("code_name"));
        if (c.expires < now()) {
            throw new Fail(1, "验证码已过期，请重新获取");
        }
    }

    private static void checkPassword(String password) {
        if (password.length() < 6 || password.length() > 20) {
            throw new Fail(1, "密码长度为6-20位");
        }
    }

    private Entry credit(int uid, String source, long cents, String label) {
        Entry e = new Entry();
        e.uid = uid;
        e.source = source;
        e.cents = cents;
        e.label = label;
        e.time = now();
        ledger.add(e);
        return e;
    }

    /** Credits a share's reward and gives the sharer's inviter a tenth of it. */
    private void pay(User u, Ad a, Rec x, String label) {
        x.cents = a.cents;
        credit(u.uid, "task", a.cents, label + "：" + str(a.j, "title"));
        if (u.parent != 0 && a.cents / 10 > 0) {
            credit(u.parent, "jiacheng", a.cents / 10, "好友加成（" + display(u) + "）");
        }
    }

    private List<Entry> entries(int uid, String source, long since) {
        List<Entry> out = new ArrayList<Entry>();
        for (Entry e : ledger) {
            if (e.uid == uid && (source == null || source.equals(e.source)) && e.time >= since) {
                out.add(e);
            }
        }
        return out;
    }

    private static long sum(List<Entry> entries) {
        long s = 0;
        for (Entry e : entries) {
            s += e.cents;
        }
        return s;
    }

    private long withdrawn(User u) {
        long s = 0;
        for (Cash c : cash) {
            s += c.uid == u.uid ? c.cents : 0;
        }
        return s;
    }

    private long balance(User u) {
        return sum(entries(u.uid, null, 0)) - withdrawn(u);
    }

    private Rec addRec(User u, Ad a) {
        Rec x = new Rec();
        x.uid = u.uid;
        x.ad = a;
        x.time = now();
        recs.add(x);
        return x;
    }

    private Rec lastRec(User u, Ad a) {
        Rec last = null;
        for (Rec x : recs) {
            if (u != null && x.uid == u.uid && x.ad == a) {
                last = x;
            }
        }
        return last;
    }

    private Ad ad(String id) {
        Ad a = id.matches("\\d+") ? ads.get(Integer.valueOf(id)) : null;
        if (a == null) {
            throw new Fail(1, "任务不存在");
        }
        return a;
    }

    private JsonObject redPacket(Ad a) {
        JsonArray l = a.j.getAsJsonArray("red_packet");
        return l.get(l.size() - 1).getAsJsonObject();
    }

    private boolean ended(Ad a) {
        String end = str(a.j, "end_time");
        try {
            if (!end.isEmpty() && new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(end).getTime() < now()) {
                return true;
            }
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        return a.type == 5 ? a.redNum <= 0 : a.used >= a.total;
    }

    private List<String> pictures(Ad a) {
        List<String> out = new ArrayList<String>();
        for (JsonElement e : a.j.getAsJsonArray("pictures")) {
            out.add(img(e.getAsString()));
        }
        return out;
    }

    private String pageUrl(Ad a, User u) {
        return host + "/page/" + a.id + (u == null ? "" : "?u=" + u.uid);
    }

    private String inviteUrl(User u) {
        return host + "/page/invite-" + u.invite;
    }

    private TreeSet<String> signs(User u) {
        return signs.computeIfAbsent(u.uid, k -> new TreeSet<String>());
    }

    private List<Integer> signDays(User u) {
        List<Integer> out = new ArrayList<Integer>();
        String month = LocalDate.now().toString().substring(0, 8);
        for (String d : signs(u)) {
            if (d.startsWith(month)) {
                out.add(Integer.parseInt(d.substring(8)));
            }
        }
        return out;
    }

    private Msg msg(String id, User u) {
        for (Msg m : msgs) {
            if (String.valueOf(m.id).equals(id) && (m.uid == 0 || u != null && m.uid == u.uid)) {
                return m;
            }
        }
        throw new Fail(1, "消息不存在");
    }

    private int unread(User u) {
        int n = 0;
        for (Msg m : msgs) {
            n += (m.uid == 0 || m.uid == u.uid) && !reads.contains(u.uid + ":" + m.id) ? 1 : 0;
        }
        return n;
    }

    /** A personal system message, also queued as a push notice for pushMsg. */
    private void notify(int uid, String title, String content) {
        Msg m = new Msg();
        m.id = msgs.size() + 1;
        m.uid = uid;
        m.title = title;
        m.content = content;
        m.time = now();
        msgs.add(m);
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(pushes.size() + 1));
        p.addProperty("uid", uid);
        p.addProperty("type", 2);
        p.addProperty("type_id", m.id);
        p.addProperty("ad_type", "0");
        p.addProperty("name", title);
        p.addProperty("msg", plain(content));
        pushes.add(p);
    }

    private Note addNote(User u, String type, String msg) {
        Note n = new Note();
        n.uid = u.uid;
        n.type = type;
        n.msg = msg;
        n.time = now();
        notes.add(n);
        return n;
    }

    private JsonObject wechat() {
        return seed.getAsJsonObject("wechat");
    }

    // ---- value helpers

    /** Time from Instant rather than System.currentTimeMillis, which Robolectric fakes in its sandbox. */
    private static long now() {
        return Instant.now().toEpochMilli();
    }

    private static long ago(JsonObject o) {
        return now() - (o.has("days") ? o.get("days").getAsLong() : 0) * 86400000L;
    }

    private static long startOf(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    private static long cents(String money) {
        return new BigDecimal(money.trim()).movePointRight(2).longValue();
    }

    private static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    private static String display(User u) {
        return u.account.isEmpty() ? mask(u.mobile) : u.account;
    }

    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", "").trim();
    }

    private static String label(String[] labels, String value) {
        return value.matches("\\d") && Integer.parseInt(value) < labels.length ? labels[Integer.parseInt(value)] : "";
    }

    private String names(String set, String ids) {
        StringBuilder out = new StringBuilder();
        for (String id : ids.split(",")) {
            JsonElement name = seed.getAsJsonObject(set).get(id.trim());
            if (name != null) {
                out.append(out.length() == 0 ? "" : " ").append(name.getAsString());
            }
        }
        return out.toString();
    }

    private String img(String name) {
        return host + "/img/" + name + ".png";
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static List<Object> page(List<Object> all, Req r) {
        int page = Math.max(1, r.i("page", 1));
        int count = Math.max(1, r.i("count", r.i("limit", 10)));
        int from = Math.min(all.size(), (page - 1) * count);
        return new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + count)));
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            out.put((String) kv[i], kv[i + 1]);
        }
        return out;
    }
}
