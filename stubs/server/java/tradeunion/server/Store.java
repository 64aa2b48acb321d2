package tradeunion.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Part of the stand-in server: the union's data and what each endpoint does with it. Every reply
 * is computed from this store and the request. Users are known by "user_id"; an unknown one gets
 * state "2" (the app's "login timed out").
 */
public class Store {
    static final int SCORE_STEP = 1000;
    static final int SCORE_DAY_MAX = 20;

    static class User {
        int id;
        String name, password, nickname, gender, mobile, email, height, weight, birthday, bmi, sign, avatarUrl = "";
        int active, isBand, branchId, baseScore, spent;
        String deviceName = "", deviceMac = "";
        Set<String> activities = new LinkedHashSet<>();
    }

    static class Club {
        int id, type, owner;
        String name, description, isVerify, avatarUrl;
        Set<Integer> members = new LinkedHashSet<>();
    }

    private final JsonObject union;
    private final Map<Integer, String> branches = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    /** user -> day -> {steps, distance, calory}. */
    private final Map<Integer, TreeMap<String, double[]>> days = new HashMap<>();
    /** user -> day -> {light, deep, score}. */
    private final Map<Integer, TreeMap<String, int[]>> sleeps = new HashMap<>();
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();
    private final Map<Integer, Set<Integer>> branchLikes = new HashMap<>();
    private final Map<Integer, Set<Integer>> kicks = new HashMap<>();
    private final Map<Integer, Club> clubs = new LinkedHashMap<>();
    private final Map<String, Integer> uploadTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private int nextClubId = 1;
    private String baseUrl = "";

    private Store(JsonObject seed) {
        union = seed.getAsJsonObject("union");
        for (JsonElement e : StandInServer.arrayOf(seed, "branches")) {
            JsonObject b = e.getAsJsonObject();
            branches.put(b.get("id").getAsInt(), b.get("name").getAsString());
        }
        for (JsonElement e : StandInServer.arrayOf(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.name = o.get("name").getAsString();
            u.password = o.get("password").getAsString();
            u.active = o.get("active").getAsInt();
            u.isBand = o.get("is_band").getAsInt();
            u.branchId = o.get("branch_id").getAsInt();
            u.nickname = o.get("nickname").getAsString();
            u.gender = o.get("gender").getAsString();
            u.mobile = o.get("mobile").getAsString();
            u.email = o.get("email").getAsString();
            u.height = o.get("height").getAsString();
            u.weight = o.get("weight").getAsString();
            u.birthday = o.get("birthday").getAsString();
            u.bmi = o.get("bmi").getAsString();
            u.sign = o.get("sign").getAsString();
            u.baseScore = o.get("score").getAsInt();
            for (JsonElement a : StandInServer.arrayOf(o, "activities")) {
                u.activities.add(a.getAsString());
            }
            users.put(u.id, u);
        }
        for (JsonElement e : StandInServer.arrayOf(seed, "day_records")) {
            JsonObject o = e.getAsJsonObject();
            int steps = o.get("steps").getAsInt();
            dayMap(o.get("user").getAsInt()).put(daysAgo(o.get("days_ago").getAsInt()),
                    new double[]{steps, steps * 0.7, steps * 40});
        }
        for (JsonElement e : StandInServer.arrayOf(seed, "sleep_records")) {
            JsonObject o = e.getAsJsonObject();
            sleepMap(o.get("user").getAsInt()).put(daysAgo(o.get("days_ago").getAsInt()),
                    new int[]{o.get("light").getAsInt(), o.get("deep").getAsInt(), o.get("score").getAsInt()});
        }
        for (JsonElement e : StandInServer.arrayOf(seed, "likes")) {
            set(likes, e.getAsJsonObject().get("user").getAsInt()).add(e.getAsJsonObject().get("like_user").getAsInt());
        }
        for (JsonElement e : StandInServer.arrayOf(seed, "branch_likes")) {
            set(branchLikes, e.getAsJsonObject().get("user").getAsInt()).add(e.getAsJsonObject().get("like_branch").getAsInt());
        }
        for (JsonElement e : StandInServer.arrayOf(seed, "kicks")) {
            set(kicks, e.getAsJsonObject().get("user").getAsInt()).add(e.getAsJsonObject().get("kick_user").getAsInt());
        }
        for (JsonElement e : StandInServer.arrayOf(seed, "clubs")) {
            JsonObject o = e.getAsJsonObject();
            Club c = new Club();
            c.id = o.get("id").getAsInt();
            c.name = o.get("name").getAsString();
            c.description = o.get("description").getAsString();
            c.type = o.get("type").getAsInt();
            c.isVerify = o.get("is_verify").getAsString();
            c.owner = o.get("owner").getAsInt();
            c.avatarUrl = o.get("avatar_url").getAsString();
            for (JsonElement m : o.getAsJsonArray("members")) {
                c.members.add(m.getAsInt());
            }
            clubs.put(c.id, c);
            nextClubId = Math.max(nextClubId, c.id + 1);
        }
    }

    public static Store load(File seed) throws IOException {
        return new Store(StandInServer.readJson(seed));
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : baseUrl + path;
    }

    static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    static String daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        return day(c);
    }

    private TreeMap<String, double[]> dayMap(int user) {
        return days.computeIfAbsent(user, k -> new TreeMap<>());
    }

    private TreeMap<String, int[]> sleepMap(int user) {
        return sleeps.computeIfAbsent(user, k -> new TreeMap<>());
    }

    private static Set<Integer> set(Map<Integer, Set<Integer>> map, int key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    // ---- reading state, for the tests and the start ----

    public synchronized String password(String name) {
        User u = byName(name);
        return u == null ? null : u.password;
    }

    public synchronized JsonObject profile(int userId) {
        return profileOf(users.get(userId));
    }

    public synchronized int steps(int userId, String day) {
        double[] r = dayMap(userId).get(day);
        return r == null ? 0 : (int) r[0];
    }

    public synchronized double[] dayRecord(int userId, String day) {
        return dayMap(userId).get(day);
    }

    public synchronized int[] sleep(int userId, String day) {
        return sleepMap(userId).get(day);
    }

    public synchronized int likeCount(int userId) {
        int n = 0;
        for (Set<Integer> s : likes.values()) {
            n += s.contains(userId) ? 1 : 0;
        }
        return n;
    }

    public synchronized int kickCount(int userId) {
        int n = 0;
        for (Set<Integer> s : kicks.values()) {
            n += s.contains(userId) ? 1 : 0;
        }
        return n;
    }

    public synchronized int branchLikeCount(int branchId) {
        int n = 0;
        for (Set<Integer> s : branchLikes.values()) {
            n += s.contains(branchId) ? 1 : 0;
        }
        return n;
    }

    public synchronized Set<Integer> clubMembers(String clubName) {
        for (Club c : clubs.values()) {
            if (c.name.equals(clubName)) {
                return new LinkedHashSet<>(c.members);
            }
        }
        return null;
    }

    public synchronized JsonObject club(String clubName) {
        for (Club c : clubs.values()) {
            if (c.name.equals(clubName)) {
                return clubJson(c, c.owner);
            }
        }
        return null;
    }

    public synchronized String device(int userId) {
        return users.get(userId).deviceMac;
    }

    public synchronized int score(int userId) {
        return score(users.get(userId));
    }

    // ---- endpoints ----

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", "0");
        return reply;
    }

    private static JsonObject ok(JsonElement body) {
        JsonObject reply = ok();
        reply.add("body", body);
        return reply;
    }

    private static JsonObject fail(String reason) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", "1");
        reply.addProperty("reason", reason);
        return reply;
    }

    private User byName(String name) {
        for (User u : users.values()) {
            if (u.name.equals(name)) {
                return u;
            }
        }
        return null;
    }

    private static int intOf(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    /** Answers one API call as the server answers its POST; the tests call it to set up data. */
    public synchronized JsonObject call(String endpoint, Map<String, String> p) {
        if ("login".equals(endpoint)) {
            return login(p);
        }
        User me = users.get(intOf(param(p, "user_id"), -1));
        if (me == null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("state", "2");
            reply.addProperty("reason", "登录超时");
            return reply;
        }
        switch (endpoint) {
            case "logout":
            case "headers":
                return ok();
            case "changepwd":
                return changePassword(me, p);
            case "info":
                return ok(profileOf(me));
            case "setinfo":
                return setInfo(me, p);
            case "uploadtoken":
                return uploadToken(me);
            case "changeavatar":
                return changeAvatar(me, p);
            case "binddevice":
                me.deviceName = param(p, "device_name");
                me.deviceMac = param(p, "device_mac");
                return me.deviceMac.isEmpty() ? fail("手环地址为空") : ok();
            case "unbinddevice":
                me.deviceName = "";
                me.deviceMac = "";
                return ok();
            case "update":
                return update();
            case "home":
                return home(me);
            case "speciallist":
                return ok(items("special"));
            case "messagelist":
                return list("messages", "暂无消息");
            case "healthlist":
                return list("health", "暂无养生资讯");
            case "unionactivity":
                return list("activities", "暂无活动");
            case "myunionactivity":
                return myActivities(me);
            case "unionmanagelist":
                return list("manage", "暂无协会");
            case "votelist":
                return list("votes", "暂无表决");
            case "examinreportlist":
                return ok(new JsonArray());
            case "scoreurl":
                return scoreUrl();
            case "setdayrecord":
                return setDayRecord(me, p);
            case "setsleeprecord":
                return setSleep(me, p);
            case "persondaylist":
                return personDays(me, p);
            case "sleeprecord":
                return sleepList(me, p);
            case "scorelist":
                return scoreList(me, p);
            case "userrank":
                return userRank(me, param(p, "period"), p.get("branch_id"), p);
            case "persondayranking":
                return userRank(me, "1", p.get("branch_id"), p);
            case "branchrank":
                return branchRank(me, param(p, "period"), p);
            case "branchdayranking":
                return branchRank(me, "1", p);
            case "likeuser":
                return toggle(likes, me.id, intOf(param(p, "like_user_id"), -1), true, "今天已经赞过了");
            case "unlikeuser":
                return toggle(likes, me.id, intOf(param(p, "like_user_id"), -1), false, "还没有赞过");
            case "likeuserlist":
                return idList(likes, me.id, "like_user_id");
            case "likebranch":
                return toggle(branchLikes, me.id, intOf(param(p, "like_branch_id"), -1), true, "已经赞过这个部门了");
            case "unlikebranch":
                return toggle(branchLikes, me.id, intOf(param(p, "like_branch_id"), -1), false, "还没有赞过这个部门");
            case "likebranchlist":
                return idList(branchLikes, me.id, "like_branch_id");
            case "kickuser":
                return toggle(kicks, me.id, intOf(param(p, "kick_user_id"), -1), true, "已经踢过了");
            case "unkickuser":
                return toggle(kicks, me.id, intOf(param(p, "kick_user_id"), -1), false, "还没有踢过");
            case "kickuserlist":
                return idList(kicks, me.id, "kick_user_id");
            case "groups":
                return groups(me, p, false);
            case "usergroups":
                return groups(me, p, true);
            case "creategroup":
                return createGroup(me, p);
            case "changegroup":
                return changeGroup(me, p);
            case "jiongroup":
                return joinGroup(me, p);
            case "quitgroup":
                return quitGroup(me, p);
            case "dismissgroup":
                return dismissGroup(me, p);
            case "groupusers":
                return groupUsers(p);
            case "groupuserquery":
                return groupUsers(withIn(p));
            case "users":
                return allUsers(p);
            case "branches":
                return branchList();
            case "getrongcloudtoken":
                return rongToken(me);
            case "productlist":
                return products();
            case "order":
                return order(me, p);
            case "orderlist":
                return orderList(me);
            case "":
                return ok(union.get("name"));
            default:
                return fail("未知接口: " + endpoint);
        }
    }

    private JsonObject login(Map<String, String> p) {
        User u = byName(param(p, "name"));
        if (u == null || !u.password.equals(param(p, "password"))) {
            return fail("用户名或密码错误");
        }
        JsonObject reply = ok(loginBody(u));
        JsonObject head = new JsonObject();
        head.addProperty("id", String.valueOf(u.id));
        reply.add("head", head);
        return reply;
    }

    private JsonObject loginBody(User u) {
        JsonObject body = profileOf(u);
        body.addProperty("id", String.valueOf(u.id));
        body.addProperty("union_name", union.get("name").getAsString());
        body.addProperty("union_id", union.get("id").getAsString());
        body.addProperty("is_band", u.isBand);
        body.add("band_ver", union.get("band_ver"));
        body.addProperty("active", u.active);
        return body;
    }

    private JsonObject profileOf(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("nickname", u.nickname);
        o.addProperty("gender", u.gender);
        o.addProperty("mobile", u.mobile);
        o.addProperty("email", u.email);
        o.addProperty("height", u.height);
        o.addProperty("weight", u.weight);
        o.addProperty("birthday", u.birthday);
        o.addProperty("bmi", u.bmi);
        o.addProperty("sign", u.sign);
        o.addProperty("avatar_url", u.avatarUrl);
        o.addProperty("score", String.valueOf(score(u)));
        o.addProperty("branch_id", u.branchId);
        return o;
    }

    private JsonObject changePassword(User me, Map<String, String> p) {
        if (!me.password.equals(param(p, "old_pwd"))) {
            return fail("原密码错误");
        }
        if (param(p, "new_pwd").trim().isEmpty()) {
            return fail("新密码不能为空");
        }
        me.password = param(p, "new_pwd");
        me.active = 1;
        return ok(loginBody(me));
    }

    /** Height and weight are kept as whole numbers, as the app reads them. */
    private static String whole(String value, String old) {
        try {
            return String.valueOf(Math.round(Double.parseDouble(value)));
        } catch (RuntimeException e) {
            return old;
        }
    }

    private JsonObject setInfo(User me, Map<String, String> p) {
        if (param(p, "nickname").trim().isEmpty()) {
            return fail("昵称不能为空");
        }
        me.nickname = param(p, "nickname");
        me.gender = "0".equals(param(p, "gender")) ? "0" : "1";
        me.mobile = param(p, "mobile");
        me.email = param(p, "email");
        me.height = whole(param(p, "height"), me.height);
        me.weight = whole(param(p, "weight"), me.weight);
        me.birthday = param(p, "birthday");
        if (!param(p, "bmi").isEmpty()) {
            me.bmi = param(p, "bmi");
        }
        me.sign = param(p, "sign");
        return ok();
    }

    /**
     * An upload token in the upload service's form "access key:signature:policy", the policy being
     * base64url JSON {scope, deadline}.
     */
    private JsonObject uploadToken(User me) {
        java.util.Base64.Encoder base64 = java.util.Base64.getUrlEncoder();
        String policy = base64.encodeToString(("{\"scope\":\"avatars\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The signature here is random and acceptUpload only looks the token up, so deadline and
        // scope are never checked; the real upload service signs the policy with the account's
        // secret key and checks both.
        String signature = base64.encodeToString(UUID.randomUUID().toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String token = "standin:" + signature + ":" + policy;
        uploadTokens.put(token, me.id);
        JsonObject reply = ok();
        JsonObject head = new JsonObject();
        head.addProperty("name", ".jpg");
        head.addProperty("up_host", baseUrl.replace("http://", ""));
        reply.add("head", head);
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        reply.add("body", body);
        return reply;
    }

    boolean acceptUpload(String token, String key, byte[] data) {
        if (token == null || !uploadTokens.containsKey(token)) {
            return false;
        }
        files.put(key, data);
        return true;
    }

    byte[] file(String key) {
        return files.get(key);
    }

    private JsonObject changeAvatar(User me, Map<String, String> p) {
        String key = param(p, "avatar_name");
        if (!files.containsKey(key)) {
            return fail("头像文件不存在");
        }
        me.avatarUrl = baseUrl + "/files/" + key;
        return ok();
    }

    private JsonObject update() {
        JsonObject release = union.getAsJsonObject("release");
        JsonObject firmware = union.getAsJsonObject("firmware");
        JsonObject body = new JsonObject();
        body.add("minver", release.get("minver"));
        body.add("curver", release.get("curver"));
        body.add("tip", release.get("tip"));
        body.addProperty("url", url(release.get("url").getAsString()));
        body.add("firm_verion", firmware.get("version"));
        body.addProperty("firm_url", baseUrl + "/firmware/" + firmware.get("file").getAsString());
        return ok(body);
    }

    /** A content list, or its reason when the union has none. */
    private JsonObject list(String name, String emptyReason) {
        JsonArray items = items(name);
        return items.size() == 0 ? fail(emptyReason) : ok(items);
    }

    /** A content list with its links made absolute. */
    private JsonArray items(String name) {
        JsonArray out = new JsonArray();
        for (JsonElement e : union.getAsJsonArray(name)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            for (String key : new String[]{"img", "url"}) {
                if (item.has(key)) {
                    item.addProperty(key, url(item.get(key).getAsString()));
                }
            }
            out.add(item);
        }
        return out;
    }

    String pageTitle(String path) {
        for (String list : new String[]{"messages", "health", "activities", "manage", "votes", "banners"}) {
            for (JsonElement e : union.getAsJsonArray(list)) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("url") && path.equals(item.get("url").getAsString())) {
                    return item.has("title") ? item.get("title").getAsString() : union.get("name").getAsString();
                }
            }
        }
        if (path.startsWith("/shop")) {
            return "积分商城";
        }
        return union.get("name").getAsString();
    }

    private JsonObject myActivities(User me) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items("activities")) {
            if (me.activities.contains(e.getAsJsonObject().get("id").getAsString())) {
                out.add(e);
            }
        }
        return out.size() == 0 ? fail("您还没有参加活动") : ok(out);
    }

    private JsonObject scoreUrl() {
        return ok(new com.google.gson.JsonPrimitive(baseUrl + "/shop/"));
    }

    /** Points of a day: one for each SCORE_STEP steps, at most SCORE_DAY_MAX. */
    public static int dayScore(int steps) {
        return Math.min(SCORE_DAY_MAX, steps / SCORE_STEP);
    }

    private int score(User u) {
        int total = u.baseScore - u.spent;
        for (double[] r : dayMap(u.id).values()) {
            total += dayScore((int) r[0]);
        }
        return total;
    }

    private static double number(JsonObject o, String key) {
        try {
            return Double.parseDouble(o.get(key).getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private JsonObject setDayRecord(User me, Map<String, String> p) {
        JsonArray data;
        try {
            data = JsonParser.parseString(param(p, "data")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("数据格式错误");
        }
        for (JsonElement e : data) {
            JsonObject o = e.getAsJsonObject();
            String day = o.has("day") ? o.get("day").getAsString() : "";
            if (!day.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return fail("日期格式错误");
            }
            double[] record = {number(o, "total_step"), number(o, "total_distance"), number(o, "calory")};
            double[] old = dayMap(me.id).get(day);
            if (old == null || old[0] <= record[0]) {
                dayMap(me.id).put(day, record);
            }
        }
        return ok();
    }

    private JsonObject setSleep(User me, Map<String, String> p) {
        String day = param(p, "day");
        if (!day.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return fail("日期格式错误");
        }
        sleepMap(me.id).put(day, new int[]{intOf(param(p, "light_sleep_minute"), 0),
                intOf(param(p, "deep_sleep_minute"), 0), intOf(param(p, "sleep_score"), 0)});
        return ok();
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int start = Math.max(0, intOf(param(p, "start"), 0));
        int count = Math.max(1, intOf(param(p, "count"), 20));
        if (start >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(start, Math.min(all.size(), start + count));
    }

    private JsonObject personDays(User me, Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, double[]> e : page(new ArrayList<>(dayMap(me.id).descendingMap().entrySet()), p)) {
            JsonObject row = new JsonObject();
            row.addProperty("day", e.getKey());
            row.addProperty("total_step", String.valueOf((long) e.getValue()[0]));
            row.addProperty("total_distance", String.valueOf(e.getValue()[1]));
            row.addProperty("calory", String.valueOf(e.getValue()[2]));
            out.add(row);
        }
        return ok(out);
    }

    private JsonObject sleepList(User me, Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, int[]> e : page(new ArrayList<>(sleepMap(me.id).descendingMap().entrySet()), p)) {
            JsonObject row = new JsonObject();
            row.addProperty("day", e.getKey());
            row.addProperty("light_sleep_minute", String.valueOf(e.getValue()[0]));
            row.addProperty("deep_sleep_minute", String.valueOf(e.getValue()[1]));
            row.addProperty("sleep_score", String.valueOf(e.getValue()[2]));
            out.add(row);
        }
        return ok(out);
    }

    private JsonObject scoreList(User me, Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, double[]> e : page(new ArrayList<>(dayMap(me.id).descendingMap().entrySet()), p)) {
            JsonObject row = new JsonObject();
            row.addProperty("day", e.getKey());
            row.addProperty("total_step", String.valueOf((long) e.getValue()[0]));
            row.addProperty("score", String.valueOf(dayScore((int) e.getValue()[0])));
            out.add(row);
        }
        return ok(out);
    }

    /** First day of a period: 1 today, 2 this week from Monday, 3 this month, 4 all. */
    static String periodStart(String period) {
        Calendar c = Calendar.getInstance();
        switch (period) {
            case "1":
                return day(c);
            case "2":
                int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                c.add(Calendar.DAY_OF_MONTH, -back);
                return day(c);
            case "3":
                c.set(Calendar.DAY_OF_MONTH, 1);
                return day(c);
            default:
                return "0000-00-00";
        }
    }

    private int periodSteps(int user, String from) {
        int sum = 0;
        for (Map.Entry<String, double[]> e : dayMap(user).tailMap(from, true).entrySet()) {
            sum += (int) e.getValue()[0];
        }
        return sum;
    }

    /** Users of the branch (all when branch is null or empty) by steps in the period, most first. */
    private List<User> ranked(String period, String branch) {
        final String from = periodStart(period);
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (branch == null || branch.isEmpty() || String.valueOf(u.branchId).equals(branch)) {
                list.add(u);
            }
        }
        list.sort(Comparator.comparingInt((User u) -> -periodSteps(u.id, from)).thenComparingInt(u -> u.id));
        return list;
    }

    /**
     * A page of the user ranking. Without a branch, the first page starts with the requester's own
     * row, which the personal tab shows fixed on top; the ranking rows follow from "start".
     */
    private JsonObject userRank(User me, String period, String branch, Map<String, String> p) {
        List<User> ranked = ranked(period, branch);
        String from = periodStart(period);
        JsonArray out = new JsonArray();
        int start = Math.max(0, intOf(param(p, "start"), 0));
        if (start == 0 && (branch == null || branch.isEmpty())) {
            out.add(userRow(me, ranked.indexOf(me) + 1, from));
        }
        int rank = start;
        for (User u : page(ranked, p)) {
            out.add(userRow(u, ++rank, from));
        }
        return ok(out);
    }

    private JsonObject userRow(User u, int rank, String from) {
        JsonObject row = new JsonObject();
        row.addProperty("rank", String.valueOf(rank));
        row.addProperty("account_id", u.id);
        row.addProperty("nickname", u.nickname);
        row.addProperty("avatar_url", u.avatarUrl);
        row.addProperty("sum_steps", String.valueOf(periodSteps(u.id, from)));
        row.addProperty("like_cnt", likeCount(u.id));
        row.addProperty("kick_cnt", kickCount(u.id));
        return row;
    }

    private List<Integer> rankedBranches(String period) {
        final String from = periodStart(period);
        List<Integer> ids = new ArrayList<>(branches.keySet());
        ids.sort(Comparator.comparingDouble((Integer b) -> -branchAverage(b, from)).thenComparingInt(b -> b));
        return ids;
    }

    private double branchAverage(int branch, String from) {
        int sum = 0;
        int members = 0;
        for (User u : users.values()) {
            if (u.branchId == branch) {
                sum += periodSteps(u.id, from);
                members++;
            }
        }
        return members == 0 ? 0 : (double) sum / members;
    }

    /** A page of the branch ranking; the first page starts with the requester's own branch. */
    private JsonObject branchRank(User me, String period, Map<String, String> p) {
        String from = periodStart(period);
        List<Integer> ranked = rankedBranches(period);
        JsonArray out = new JsonArray();
        int rank = Math.max(0, intOf(param(p, "start"), 0));
        if (rank == 0) {
            out.add(branchRow(me.branchId, ranked.indexOf(me.branchId) + 1, from));
        }
        for (int b : page(ranked, p)) {
            out.add(branchRow(b, ++rank, from));
        }
        return ok(out);
    }

    private JsonObject branchRow(int b, int rank, String from) {
        JsonObject row = new JsonObject();
        row.addProperty("rank", String.valueOf(rank));
        row.addProperty("branch_id", b);
        row.addProperty("name", branches.get(b));
        row.addProperty("avg_sum_step", String.valueOf(Math.round(branchAverage(b, from))));
        row.addProperty("like_cnt", branchLikeCount(b));
        return row;
    }

    private JsonObject home(User me) {
        String today = periodStart("1");
        List<User> ranked = ranked("1", null);
        List<Integer> rankedBranches = rankedBranches("1");
        JsonObject user = new JsonObject();
        user.addProperty("person_rank", String.valueOf(ranked.indexOf(me) + 1));
        user.addProperty("branch_rank", String.valueOf(rankedBranches.indexOf(me.branchId) + 1));
        user.addProperty("amount", String.valueOf(periodSteps(me.id, "0000-00-00")));
        user.addProperty("score", String.valueOf(score(me)));
        user.addProperty("history_day", String.valueOf(dayMap(me.id).headMap(today, false).size()));
        JsonObject body = new JsonObject();
        body.add("user", user);
        body.add("banner", items("banners"));
        JsonObject notice = union.getAsJsonObject("notice").deepCopy();
        notice.addProperty("url", url(notice.get("url").getAsString()));
        body.add("notice", notice);
        JsonObject head = new JsonObject();
        head.addProperty("shareUrl", url(union.get("share_path").getAsString()));
        JsonObject reply = ok(body);
        reply.add("head", head);
        return reply;
    }

    private JsonObject toggle(Map<Integer, Set<Integer>> map, int me, int target, boolean on, String reason) {
        if (target < 0) {
            return fail("参数错误");
        }
        Set<Integer> mine = set(map, me);
        if (on ? !mine.add(target) : !mine.remove(target)) {
            return fail(reason);
        }
        return ok();
    }

    private JsonObject idList(Map<Integer, Set<Integer>> map, int me, String key) {
        JsonArray out = new JsonArray();
        for (int id : set(map, me)) {
            JsonObject row = new JsonObject();
            row.addProperty(key, id);
            out.add(row);
        }
        return ok(out);
    }

    private JsonObject clubJson(Club c, int viewer) {
        User owner = users.get(c.owner);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(c.id));
        o.addProperty("name", c.name);
        o.addProperty("description", c.description);
        o.addProperty("type", c.type);
        o.addProperty("is_verify", c.isVerify);
        o.addProperty("avatar_url", c.avatarUrl);
        o.addProperty("count", String.valueOf(c.members.size()));
        o.addProperty("is_member", c.members.contains(viewer) ? 1 : 0);
        o.addProperty("owner_id", String.valueOf(c.owner));
        o.addProperty("onwer_nickname", owner == null ? "" : owner.nickname);
        o.addProperty("owner_avatar", owner == null ? "" : owner.avatarUrl);
        return o;
    }

    private JsonObject groups(User me, Map<String, String> p, boolean mineOnly) {
        List<Club> list = new ArrayList<>();
        for (Club c : clubs.values()) {
            if (!mineOnly || c.members.contains(me.id)) {
                list.add(c);
            }
        }
        JsonArray out = new JsonArray();
        for (Club c : mineOnly ? list : page(list, p)) {
            out.add(clubJson(c, me.id));
        }
        return ok(out);
    }

    private Set<Integer> memberIds(String csv) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String part : csv.split(",")) {
            int id = intOf(part, -1);
            if (users.containsKey(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    private Club clubOf(Map<String, String> p) {
        return clubs.get(intOf(param(p, "group_id"), -1));
    }

    private JsonObject createGroup(User me, Map<String, String> p) {
        if (param(p, "group_name").trim().isEmpty()) {
            return fail("俱乐部名称不能为空");
        }
        Club c = new Club();
        c.id = nextClubId++;
        c.name = param(p, "group_name");
        c.description = param(p, "description");
        c.type = intOf(param(p, "type"), 1);
        c.isVerify = "1".equals(param(p, "is_verify")) ? "1" : "0";
        c.avatarUrl = param(p, "avatar_url");
        c.owner = me.id;
        c.members.add(me.id);
        c.members.addAll(memberIds(param(p, "member")));
        clubs.put(c.id, c);
        return ok(clubJson(c, me.id));
    }

    private JsonObject changeGroup(User me, Map<String, String> p) {
        Club c = clubOf(p);
        if (c == null) {
            return fail("俱乐部不存在");
        }
        if (c.owner != me.id) {
            return fail("只有群主可以修改俱乐部");
        }
        if (!param(p, "group_name").isEmpty()) {
            c.name = param(p, "group_name");
        }
        if (!param(p, "description").isEmpty()) {
            c.description = param(p, "description");
        }
        if (!param(p, "type").isEmpty()) {
            c.type = intOf(param(p, "type"), c.type);
        }
        if (!param(p, "is_verify").isEmpty()) {
            c.isVerify = "1".equals(param(p, "is_verify")) ? "1" : "0";
        }
        if (!param(p, "avatar_url").isEmpty()) {
            c.avatarUrl = param(p, "avatar_url");
        }
        return ok(clubJson(c, me.id));
    }

    private JsonObject joinGroup(User me, Map<String, String> p) {
        Club c = clubOf(p);
        if (c == null) {
            return fail("俱乐部不存在");
        }
        Set<Integer> ids = memberIds(param(p, "member"));
        if (ids.isEmpty()) {
            return fail("请选择成员");
        }
        boolean self = ids.size() == 1 && ids.contains(me.id);
        if (!self && c.owner != me.id) {
            return fail("只有群主可以添加成员");
        }
        c.members.addAll(ids);
        return ok();
    }

    private JsonObject quitGroup(User me, Map<String, String> p) {
        Club c = clubOf(p);
        if (c == null) {
            return fail("俱乐部不存在");
        }
        Set<Integer> ids = memberIds(param(p, "member"));
        boolean self = ids.size() == 1 && ids.contains(me.id);
        if (!self && c.owner != me.id) {
            return fail("只有群主可以删除成员");
        }
        if (ids.contains(c.owner)) {
            return fail("群主不能退出俱乐部");
        }
        c.members.removeAll(ids);
        return ok();
    }

    private JsonObject dismissGroup(User me, Map<String, String> p) {
        Club c = clubOf(p);
        if (c == null) {
            return fail("俱乐部不存在");
        }
        if (c.owner != me.id) {
            return fail("只有群主可以解散俱乐部");
        }
        clubs.remove(c.id);
        return ok();
    }

    private static Map<String, String> withIn(Map<String, String> p) {
        Map<String, String> copy = new HashMap<>(p);
        copy.put("in", "1");
        copy.put("count", "1000");
        return copy;
    }

    private List<User> filterUsers(Map<String, String> p) {
        String branch = param(p, "branch_id");
        String name = param(p, "name");
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if ((branch.isEmpty() || String.valueOf(u.branchId).equals(branch))
                    && (name.isEmpty() || u.nickname.contains(name))) {
                list.add(u);
            }
        }
        return list;
    }

    private JsonArray userRows(List<User> list) {
        JsonArray out = new JsonArray();
        for (User u : list) {
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(u.id));
            row.addProperty("nickname", u.nickname);
            row.addProperty("avatar_url", u.avatarUrl);
            out.add(row);
        }
        return out;
    }

    private JsonObject groupUsers(Map<String, String> p) {
        Club c = clubOf(p);
        if (c == null) {
            return fail("俱乐部不存在");
        }
        boolean in = !"0".equals(param(p, "in"));
        List<User> list = new ArrayList<>();
        for (User u : filterUsers(p)) {
            if (c.members.contains(u.id) == in) {
                list.add(u);
            }
        }
        return ok(userRows(page(list, p)));
    }

    private JsonObject allUsers(Map<String, String> p) {
        return ok(userRows(page(filterUsers(p), p)));
    }

    private JsonObject branchList() {
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, String> b : branches.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(b.getKey()));
            row.addProperty("name", b.getValue());
            out.add(row);
        }
        return ok(out);
    }

    private JsonObject rongToken(User me) {
        JsonObject body = new JsonObject();
        // Built here from the user's name and id; real IM tokens are issued by the IM service's
        // server API for the app's key.
        body.addProperty("token", "rctoken:" + me.id + ":" + Integer.toHexString((me.name + me.id).hashCode()));
        return ok(body);
    }

    private JsonObject products() {
        return ok(union.getAsJsonArray("products").deepCopy());
    }

    private JsonObject order(User me, Map<String, String> p) {
        JsonObject product = null;
        for (JsonElement e : union.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(param(p, "product_id"))) {
                product = e.getAsJsonObject();
            }
        }
        if (product == null) {
            return fail("商品不存在");
        }
        if (param(p, "receiver").isEmpty() || param(p, "mobile").isEmpty() || param(p, "address").isEmpty()) {
            return fail("请填写收货信息");
        }
        int price = product.get("price").getAsInt();
        if (score(me) < price) {
            return fail("积分不足");
        }
        me.spent += price;
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(orders.size() + 1));
        order.addProperty("user", me.id);
        order.addProperty("product", product.get("name").getAsString());
        order.addProperty("price", price);
        order.addProperty("receiver", param(p, "receiver"));
        order.addProperty("date", day(Calendar.getInstance()));
        orders.add(order);
        return ok(order);
    }

    private JsonObject orderList(User me) {
        JsonArray out = new JsonArray();
        for (JsonObject o : orders) {
            if (o.get("user").getAsInt() == me.id) {
                out.add(o);
            }
        }
        return ok(out);
    }
}
