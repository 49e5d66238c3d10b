/*
 * BackendStub: a stand-in for the app's backend, for local runs and tests. It is NOT the real
 * server. It answers the calls that the app's api/ classes make, under /api on 127.0.0.1,
 * keeps what the app writes (users, collections, footprints, visit history, activation reports)
 * in memory, and serves plain placeholder PNGs under /img/.
 * Seed content: <data dir>/seed.json and <data dir>/img/*.png, where the data dir is the system
 * property "tuyin.stubs.data" (default "stubs/data", relative to the working directory).
 * Run: java -cp <classes>:<android-all.jar> com.velsavik.tuyin.stubs.BackendStub [port]
 */
package com.velsavik.tuyin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the app's backend calls from seed data and in-memory state, and listens only on the
 * loopback address, so only the same machine can reach it. It checks no sign-in with any outside
 * service: text-message codes are printed, one-click tokens are read rather than exchanged, and
 * the mini-program code address follows a fixed pattern. Each /api request is parsed into a Req
 * and routed while the instance's lock is held, and a thrown Fail becomes its status code with a
 * {"message"} body.
 */
public final class BackendStub {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String PHONE = "1[3-9]\\d{9}";
    private static final String ONE_CLICK_PREFIX = "oneclick-";

    private final HttpServer server;
    private final Path dataDir;
    private final String origin;
    private final SecureRandom random = new SecureRandom();

    // Seed content, keyed by id in file order.
    private final Map<Long, JSONObject> cities = new LinkedHashMap<>();
    private final Map<Long, JSONObject> guides = new LinkedHashMap<>();
    private final Map<Long, JSONObject> companies = new LinkedHashMap<>();
    private final JSONArray banners;
    private final JSONArray attrs;
    private final JSONArray hotCityIds;
    /** option id -> {attr id, label} */
    private final Map<Long, String[]> options = new HashMap<>();

    // What the app writes.
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final List<JSONObject> activations = new ArrayList<>();
    private final List<JSONObject> homeCodeRequests = new ArrayList<>();
    private long nextRowId = 1;
    /** How many days the stand-in's clock runs behind: the times it stamps on what the app writes. */
    private int daysBack;

    /** One signed-up user and everything stored for them. Lists and maps keep insertion order. */
    private static final class User {
        final String id;
        final String phone;
        final String nickname;
        String token;
        final List<Row> collections = new ArrayList<>();
        final List<Row> history = new ArrayList<>();
        /** guideId -> visit date (yyyy-MM-dd) */
        final Map<Long, String> visited = new LinkedHashMap<>();
        /** guideId -> time added */
        final Map<Long, String> wishlist = new LinkedHashMap<>();

        User(String id, String phone, String nickname) {
            this.id = id;
            this.phone = phone;
            this.nickname = nickname;
        }
    }

    /** A collection or visit-history row. */
    private static final class Row {
        final long id;
        final long guideId;
        String time;

        Row(long id, long guideId, String time) {
            this.id = id;
            this.guideId = guideId;
            this.time = time;
        }
    }

    /** An error answer: the status and {"message": ...}. */
    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: method, path segments below /api, decoded query, JSON body ({} if empty). */
    private static final class Req {
        final String method;
        final String[] seg;
        final Map<String, String> query = new HashMap<>();
        final JSONObject body;

        Req(HttpExchange ex, String apiPath) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            List<String> parts = new ArrayList<>();
            for (String s : apiPath.split("/")) {
                if (!s.isEmpty()) parts.add(s);
            }
            seg = parts.toArray(new String[0]);
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (pair.isEmpty()) continue;
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
                    query.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                }
            }
            String text = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
            try {
                body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (JSONException e) {
                throw new Fail(400, "请求体不是合法的 JSON 对象");
            }
        }

        /** True when the method matches and each segment equals the pattern ("*" matches any). */
        boolean is(String m, String... pattern) {
            if (!method.equals(m) || pattern.length != seg.length) return false;
            for (int i = 0; i < pattern.length; i++) {
                if (!"*".equals(pattern[i]) && !pattern[i].equals(seg[i])) return false;
            }
            return true;
        }

        /** A value from the query, else from the JSON body; null when absent. */
        Object param(String key) {
            String q = query.get(key);
            return q != null ? q : body.opt(key);
        }
    }

    private BackendStub(int port, Path dataDir) throws IOException, JSONException {
        this.dataDir = dataDir;
        Path seedFile = dataDir.resolve("seed.json");
        if (!Files.isRegularFile(seedFile)) {
            throw new IllegalStateException("seed not found: " + seedFile.toAbsolutePath()
                    + " (run from the project root or set -Dtuyin.stubs.data)");
        }
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(seedFile), UTF_8));
        index(seed.getJSONArray("cities"), cities);
        index(seed.getJSONArray("guides"), guides);
        index(seed.getJSONArray("companies"), companies);
        banners = seed.getJSONArray("banners");
        attrs = seed.getJSONArray("attrs");
        hotCityIds = seed.getJSONArray("hotCityIds");
        for (int i = 0; i < attrs.length(); i++) {
            JSONObject attr = attrs.getJSONObject(i);
            JSONArray opts = attr.getJSONArray("strategyAttrOptionList");
            for (int j = 0; j < opts.length(); j++) {
                JSONObject o = opts.getJSONObject(j);
                options.put(o.getLong("id"), new String[]{attr.getString("id"), o.getString("label")});
            }
        }
        checkSeed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } finally {
                ex.close();
            }
        });
        origin = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void index(JSONArray items, Map<Long, JSONObject> into) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            into.put(item.getLong("id"), item);
        }
    }

    /** Guides must point at known cities, options and guides; tag or title holds each option's label. */
    private void checkSeed() throws JSONException {
        for (JSONObject g : guides.values()) {
            JSONObject city = cities.get(g.getLong("cityId"));
            if (city == null || !city.getString("name").equals(g.getString("cityName"))) {
                throw new IllegalStateException("seed: guide " + g.getLong("id") + " has a bad city");
            }
            JSONArray opts = g.getJSONArray("options");
            for (int i = 0; i < opts.length(); i++) {
                String[] o = options.get(opts.getLong(i));
                if (o == null || !(g.getString("tag").contains(o[1]) || g.getString("title").contains(o[1]))) {
                    throw new IllegalStateException("seed: guide " + g.getLong("id") + " option " + opts.get(i));
                }
            }
            JSONArray rec = g.getJSONArray("recommend");
            for (int i = 0; i < rec.length(); i++) {
                if (!guides.containsKey(rec.getLong(i))) {
                    throw new IllegalStateException("seed: guide " + g.getLong("id") + " recommends " + rec.get(i));
                }
            }
        }
    }

    // ---- public API ----

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static BackendStub start(int port) {
        try {
            BackendStub stub = new BackendStub(port, Paths.get(System.getProperty("tuyin.stubs.data", "stubs/data")));
            stub.server.start();
            return stub;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("backend stub failed to start", e);
        }
    }

    /** "http://127.0.0.1:<port>/api" */
    public String baseUrl() {
        return origin + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    /** The bodies of the activation reports (POST /douyin/activeSJ) received so far, oldest first. */
    public synchronized List<JSONObject> activations() {
        return Collections.unmodifiableList(new ArrayList<>(activations));
    }

    /** Sets the stand-in's clock this many days back (0 = now), as if the app wrote then. */
    public synchronized void setDaysBack(int days) {
        daysBack = days;
    }

    /** The bodies of the POST /homeCode/getHomeCode calls received so far, oldest first. */
    public synchronized List<JSONObject> homeCodeRequests() {
        return Collections.unmodifiableList(new ArrayList<>(homeCodeRequests));
    }

    /** The last sign-in code sent to this phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8022);
        System.out.println(stub.baseUrl());
        // The server's dispatcher thread keeps the JVM running.
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                out = image(path.substring(5));
                type = "image/png";
            } else if (path.equals("/api") || path.startsWith("/api/")) {
                Req req = new Req(ex, path.substring(4));
                synchronized (this) {
                    out = route(req).toString().getBytes(UTF_8);
                }
            } else {
                throw new Fail(404, "接口不存在: " + path);
            }
        } catch (Fail f) {
            status = f.status;
            out = messageBytes(f.getMessage());
        } catch (Exception e) {
            status = 500;
            out = messageBytes("服务器内部错误: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] messageBytes(String message) {
        try {
            return msg(message).toString().getBytes(UTF_8);
        } catch (JSONException e) {
            return "{}".getBytes(UTF_8);
        }
    }

    private byte[] image(String name) throws IOException {
        Path file = dataDir.resolve("img").resolve(name);
        if (!name.matches("[A-Za-z0-9_-]+\\.png") || !Files.isRegularFile(file)) {
            throw new Fail(404, "图片不存在: " + name);
        }
        return Files.readAllBytes(file);
    }

    // ---- routes ----

    private JSONObject route(Req r) throws Exception {
        // Catalogue
        if (r.is("GET", "cities")) return page(new ArrayList<>(cities.values()), r, 100);
        if (r.is("GET", "cities", "hot")) {
            List<JSONObject> hot = new ArrayList<>();
            for (int i = 0; i < hotCityIds.length(); i++) hot.add(cities.get(hotCityIds.getLong(i)));
            return page(hot, r, 100);
        }
        if (r.is("GET", "cities", "*")) return ok(find(cities, num(r.seg[1], "cityId"), "城市"));
        if (r.is("GET", "banner")) {
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < banners.length(); i++) {
                JSONObject b = banners.getJSONObject(i);
                list.add(obj("id", b.getLong("id"), "title", b.getString("title"), "imageUrl", img(b.getString("img"))));
            }
            return page(list, r, 100);
        }
        if (r.is("GET", "companies")) {
            Long cityId = str(r.param("cityId")).isEmpty() ? null : find(cities, num(r.param("cityId"), "cityId"), "城市").getLong("id");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : companies.values()) {
                if (cityId == null || c.getLong("cityId") == cityId) list.add(company(c));
            }
            return page(list, r, 10);
        }
        if (r.is("GET", "companies", "*")) return ok(company(find(companies, num(r.seg[1], "companyId"), "企业")));
        if (r.is("POST", "guides")) return guideList(r);
        if (r.is("GET", "guides", "*")) return ok(guideDetail(find(guides, num(r.seg[1], "guideId"), "攻略")));
        if (r.is("GET", "strategy", "attr", "list")) return ok(attrs);

        // Visit history
        if (r.is("POST", "visit-history", "add")) {
            User u = user(r.param("userId"));
            long guideId = guide(r.param("guideId")).getLong("id");
            Row row = null;
            for (Row h : u.history) if (h.guideId == guideId) row = h;
            if (row == null) {
                row = new Row(nextRowId++, guideId, now());
            } else {
                u.history.remove(row);
                row.time = now();
            }
            u.history.add(row);
            return ok(historyRow(row));
        }
        if (r.is("GET", "visit-history", "user", "*")) {
            List<JSONObject> list = new ArrayList<>();
            for (Row h : newestFirst(user(r.seg[2]).history)) list.add(historyRow(h));
            return page(list, r, 20);
        }
        if (r.is("DELETE", "visit-history", "user", "*", "clear")) {
            user(r.seg[2]).history.clear();
            return msg("已清空");
        }
        if (r.is("DELETE", "visit-history", "*")) {
            User u = user(r.param("userId"));
            long id = num(r.seg[1], "id");
            if (!u.history.removeIf(h -> h.id == id)) throw new Fail(404, "浏览记录不存在: " + id);
            return msg("已删除");
        }

        // Footprints
        if (r.is("GET", "footprints", "check")) {
            User u = user(r.param("userId"));
            long guideId = guide(r.param("guideId")).getLong("id");
            return ok(obj("guideId", guideId, "hasVisited", u.visited.containsKey(guideId),
                    "inWishlist", u.wishlist.containsKey(guideId)));
        }
        if (r.is("POST", "footprints", "mark", "*") || r.is("DELETE", "footprints", "mark", "*")) {
            return mark(r, user(r.seg[2]));
        }
        if (r.is("GET", "footprints", "map", "*")) {
            User u = user(r.seg[2]);
            JSONArray list = new JSONArray();
            Set<Long> cityIds = new HashSet<>();
            Set<String> provinces = new HashSet<>();
            for (Long guideId : newestFirst(u.visited.keySet())) {
                JSONObject g = guides.get(guideId);
                cityIds.add(g.getLong("cityId"));
                provinces.add(cities.get(g.getLong("cityId")).getString("province"));
                list.put(guideEntry(guideId, "visitDate", u.visited.get(guideId)));
            }
            return ok(obj("cityCount", cityIds.size(), "provinceCount", provinces.size(),
                    "tripCount", u.visited.size(), "list", list));
        }
        if (r.is("GET", "footprints", "wishlist", "*")) {
            User u = user(r.seg[2]);
            List<JSONObject> list = new ArrayList<>();
            for (Long guideId : newestFirst(u.wishlist.keySet())) {
                list.add(guideEntry(guideId, "createTime", u.wishlist.get(guideId)));
            }
            return page(list, r, 100);
        }

        // Collections
        if (r.is("GET", "collection", "user", "*")) {
            List<JSONObject> list = new ArrayList<>();
            for (Row c : newestFirst(user(r.seg[2]).collections)) list.add(collectionRow(c));
            return page(list, r, 20);
        }
        if (r.is("POST", "collections", "add")) {
            User u = user(r.param("userId"));
            long guideId = guide(r.param("guideId")).getLong("id");
            for (Row c : u.collections) if (c.guideId == guideId) return ok(collectionRow(c));
            Row row = new Row(nextRowId++, guideId, now());
            u.collections.add(row);
            return ok(collectionRow(row));
        }
        if (r.is("DELETE", "collections", "remove")) {
            User u = user(r.param("userId"));
            long guideId = guide(r.param("guideId")).getLong("id");
            u.collections.removeIf(c -> c.guideId == guideId);
            return msg("已取消收藏");
        }
        if (r.is("DELETE", "collection", "*")) {
            User u = user(r.param("userId"));
            long id = num(r.seg[1], "id");
            if (!u.collections.removeIf(c -> c.id == id)) throw new Fail(404, "收藏记录不存在: " + id);
            return msg("已取消收藏");
        }

        // Sign-in
        if (r.is("POST", "auth", "send-code")) {
            String phone = phone(r.param("phone"));
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(phone, code);
            // The code is printed to standard output and not sent to the phone as a text message;
            // tests can read it back through lastCode.
            System.out.println("[sms] " + phone + " code " + code);
            return msg("验证码已发送");
        }
        if (r.is("POST", "auth", "login")) {
            String phone = phone(r.param("phone"));
            String code = str(r.param("code"));
            if (code.isEmpty() || !code.equals(codes.get(phone))) throw new Fail(400, "验证码错误");
            return ok(signIn(phone, false));
        }
        if (r.is("POST", "auth", "one-click-login")) {
            String token = str(r.param("accessToken"));
            if (!token.matches(ONE_CLICK_PREFIX + "\\d{11}")) throw new Fail(401, "一键登录凭证无效");
            return ok(signIn(token.substring(ONE_CLICK_PREFIX.length()), true));
        }

        // Device reports and the mini-program code
        if (r.is("POST", "douyin", "activeSJ")) {
            activations.add(new JSONObject(r.body.toString()));
            return msg("已上报");
        }
        if (r.is("POST", "homeCode", "getHomeCode")) {
            homeCodeRequests.add(new JSONObject(r.body.toString()));
            String target = str(r.param("guideId")).isEmpty() ? "home"
                    : String.valueOf(guide(r.param("guideId")).getLong("id"));
            return ok(obj("qrCodeUrl", "https://tuyin.example/trip/" + target));
        }
        throw new Fail(404, "接口不存在: " + r.method + " /api/" + String.join("/", r.seg));
    }

    /** POST /guides: filter by cityId or cityName and by filters {attrId: optionId}, then page. */
    private JSONObject guideList(Req r) throws JSONException {
        Object cityParam = r.param("cityId");
        Long cityId = str(cityParam).isEmpty() ? null : find(cities, num(cityParam, "cityId"), "城市").getLong("id");
        String cityName = str(r.param("cityName"));
        List<Long> wanted = new ArrayList<>();
        Object filterParam = r.body.opt("filters");
        if (filterParam != null && !(filterParam instanceof JSONObject)) throw new Fail(400, "filters 须为对象");
        if (filterParam != null) {
            JSONObject filters = (JSONObject) filterParam;
            for (Iterator<String> it = filters.keys(); it.hasNext(); ) {
                String attrId = it.next();
                long optionId = num(filters.opt(attrId), "filters." + attrId);
                String[] o = options.get(optionId);
                if (o == null || !o[0].equals(attrId)) throw new Fail(400, "未知筛选项: " + attrId + "=" + optionId);
                wanted.add(optionId);
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : guides.values()) {
            if (cityId != null && g.getLong("cityId") != cityId) continue;
            if (cityId == null && !cityName.isEmpty() && !cityName.equals(g.getString("cityName"))) continue;
            JSONArray opts = g.getJSONArray("options");
            boolean match = true;
            for (long want : wanted) {
                boolean has = false;
                for (int i = 0; i < opts.length(); i++) has |= opts.getLong(i) == want;
                match &= has;
            }
            if (match) list.add(guideSummary(g));
        }
        return page(list, r, 10);
    }

    /** POST or DELETE /footprints/mark/{userId} with {guideId, type, visitDate?}. */
    private JSONObject mark(Req r, User u) throws JSONException {
        long guideId = guide(r.param("guideId")).getLong("id");
        String type = str(r.param("type"));
        boolean visited = "visited".equals(type);
        if (!visited && !"wishlist".equals(type)) throw new Fail(400, "type 须为 visited 或 wishlist");
        Map<Long, String> target = visited ? u.visited : u.wishlist;
        if (r.method.equals("DELETE")) {
            target.remove(guideId);
            return msg("已取消标记");
        }
        String value = visited ? now().substring(0, 10) : now();
        String visitDate = str(r.param("visitDate"));
        if (visited && !visitDate.isEmpty()) {
            try {
                value = LocalDate.parse(visitDate).toString();
            } catch (DateTimeParseException e) {
                throw new Fail(400, "visitDate 须为 yyyy-MM-dd");
            }
        }
        // Visited and wishlist exclude each other, as on the detail screen.
        (visited ? u.wishlist : u.visited).remove(guideId);
        target.remove(guideId);
        target.put(guideId, value);
        return ok(obj("guideId", guideId, "type", type, visited ? "visitDate" : "createTime", value));
    }

    private JSONObject signIn(String phone, boolean withPhone) throws JSONException {
        User u = usersByPhone.get(phone);
        boolean isNew = u == null;
        if (isNew) {
            u = new User(String.valueOf(10001 + users.size()), phone, "旅友" + phone.substring(7));
            usersByPhone.put(phone, u);
            users.put(u.id, u);
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        u.token = token.toString();
        JSONObject data = obj("userId", u.id, "token", u.token, "nickname", u.nickname, "isNewUser", isNew);
        return withPhone ? data.put("phone", u.phone) : data;
    }

    // ---- answer shapes ----

    private JSONObject guideSummary(JSONObject g) throws JSONException {
        return obj("id", g.getLong("id"), "title", g.getString("title"), "cityId", g.getLong("cityId"),
                "cityName", g.getString("cityName"), "tag", g.getString("tag"), "coverImage", img(g.getString("img")),
                "viewCount", g.getLong("viewCount"), "isOfficial", g.getInt("isOfficial"));
    }

    /** Each detail request counts as one view. */
    private JSONObject guideDetail(JSONObject g) throws JSONException {
        g.put("viewCount", g.getLong("viewCount") + 1);
        JSONArray rec = new JSONArray();
        JSONArray ids = g.getJSONArray("recommend");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject o = guides.get(ids.getLong(i));
            rec.put(obj("id", o.getLong("id"), "title", o.getString("title"), "coverImage", img(o.getString("img")),
                    "isOfficial", o.getInt("isOfficial")));
        }
        return guideSummary(g).put("content", g.getString("content")).put("wxNum", g.optString("wxNum", ""))
                .put("recommendedGuides", rec);
    }

    private JSONObject company(JSONObject c) throws JSONException {
        return obj("id", c.getLong("id"), "name", c.getString("name"), "type", c.getString("type"),
                "location", c.getString("location"), "cityId", c.getLong("cityId"),
                "cityName", cities.get(c.getLong("cityId")).getString("name"), "logo", img(c.getString("img")));
    }

    private JSONObject historyRow(Row h) throws JSONException {
        return guideEntry(h.guideId, "visitTime", h.time).put("id", h.id);
    }

    /** A guide's id, title, city and cover, with one time field, as the footprint and history lists give them. */
    private JSONObject guideEntry(long guideId, String timeKey, Object time) throws JSONException {
        JSONObject g = guides.get(guideId);
        return obj("guideId", guideId, "title", g.getString("title"), "cityName", g.getString("cityName"),
                "coverImage", img(g.getString("img")), timeKey, time);
    }

    private JSONObject collectionRow(Row c) throws JSONException {
        JSONObject g = guides.get(c.guideId);
        return obj("id", c.id, "guideId", c.guideId, "guideTitle", g.getString("title"),
                "guideCoverImage", img(g.getString("img")), "guideLocation", g.getString("cityName"),
                "guideViewCount", g.getLong("viewCount"), "collectionTime", c.time);
    }

    // ---- helpers ----

    private String img(String name) {
        return origin + "/img/" + name + ".png";
    }

    private String now() {
        return LocalDateTime.now().minusDays(daysBack).format(TIME);
    }

    private static <T> List<T> newestFirst(java.util.Collection<T> items) {
        List<T> list = new ArrayList<>(items);
        Collections.reverse(list);
        return list;
    }

    private static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static JSONObject ok(Object data) throws JSONException {
        return obj("data", data);
    }

    private static JSONObject msg(String message) throws JSONException {
        return obj("message", message);
    }

    /** {"data": {"list": [...], "total", "pageNum", "pageSize"}}; pageNum/pageSize from query or body. */
    private static JSONObject page(List<JSONObject> items, Req r, int defaultSize) throws JSONException {
        int pageNum = positive(r.param("pageNum"), "pageNum", 1);
        int pageSize = positive(r.param("pageSize"), "pageSize", defaultSize);
        JSONArray list = new JSONArray();
        long from = (long) (pageNum - 1) * pageSize;
        for (long i = from; i < Math.min(items.size(), from + pageSize); i++) list.put(items.get((int) i));
        return ok(obj("list", list, "total", items.size(), "pageNum", pageNum, "pageSize", pageSize));
    }

    private static int positive(Object value, String name, int fallback) {
        if (str(value).isEmpty()) return fallback;
        long n = num(value, name);
        if (n < 1 || n > Integer.MAX_VALUE) throw new Fail(400, name + " 须为正整数");
        return (int) n;
    }

    private static String str(Object value) {
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value).trim();
    }

    private static long num(Object value, String name) {
        String s = str(value);
        if (!s.matches("-?\\d{1,18}")) throw new Fail(400, name + " 缺失或不是整数: " + s);
        return Long.parseLong(s);
    }

    private static String phone(Object value) {
        String p = str(value);
        if (!p.matches(PHONE)) throw new Fail(400, "手机号格式不正确");
        return p;
    }

    private static JSONObject find(Map<Long, JSONObject> items, long id, String what) {
        JSONObject o = items.get(id);
        if (o == null) throw new Fail(404, what + "不存在: " + id);
        return o;
    }

    private JSONObject guide(Object id) {
        return find(guides, num(id, "guideId"), "攻略");
    }

    private User user(Object id) {
        String s = str(id);
        if (s.isEmpty()) throw new Fail(400, "缺少 userId");
        User u = users.get(s);
        if (u == null) throw new Fail(404, "用户不存在: " + s);
        return u;
    }
}
