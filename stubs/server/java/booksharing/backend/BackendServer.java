/*
 * Stand-in for the app's HTTP backend (the server base.NetWorkUrl points at): a small in-memory
 * server on the JDK's com.sun.net.httpserver plus Gson. It serves the endpoints that NetWorkUrl
 * names under /api/ and the media under /media/, seeded from stubs/server/seed.json and
 * stubs/server/media/ (or the folder named by the system property booksharing.seed.dir).
 *
 * Seed topics get ids 1..n in file order (banner entries name them by that id); users keep the
 * ids given in the file; resources and uploads share one id sequence after the seed.
 *
 * Orders of the topic list (param order): 1 = overall, a "hot" score
 * (3 * likes + views + 2 * replies + 1) / (age in hours + 2)^1.5, highest first;
 * 2 or absent = newest first; 3 = most liked, then most viewed. Ties: the larger id first.
 */
package booksharing.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer {
    static final int PAGE = 10;

    static class User { int id; String phone, name, avatar; }
    static class Res { int id, owner, duration; String rel; boolean attached; }
    static class Cat { int id, pid; String name, type; }
    static class Code { String phone, code; long expires; }
    static class Reply { int id, topicId, userId; String content; long at; Set<Integer> likes = new HashSet<>(); }
    static class Topic {
        int id, userId, cat, views; String title, body, describe; long at;
        Set<Integer> likes = new HashSet<>(); List<Res> res = new ArrayList<>(); List<Reply> replies = new ArrayList<>();
    }
    static class Msg { int id, userId, topicId, audit; String type, avatar, message, kind; long at; }
    static class Banner { int topicId; String image, title; }

    /** An answer that ends the request: a status with an error JSON {message, data:null}. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    static class Req {
        String method, path, base; Map<String, String> p = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>(); Map<String, byte[]> files = new HashMap<>();
        User user;
        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    }

    static class Out {
        int code; String type; byte[] body;
        Out(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom rnd = new SecureRandom();
    private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private final File dir;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<Integer, Cat> cats = new LinkedHashMap<>();
    private final Map<Integer, Topic> topics = new LinkedHashMap<>();
    private final Map<Integer, Reply> replies = new HashMap<>();
    private final Map<Integer, Res> resources = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final List<Banner> banners = new ArrayList<>();
    private final List<String> posters = new ArrayList<>();
    private String systemAvatar, defaultAvatar;
    private int nextUser = 1, nextTopic = 1, nextReply = 1, nextRes = 1, nextMsg = 1;

    private BackendServer(int port) throws IOException {
        String d = System.getProperty("booksharing.seed.dir");
        dir = d != null ? new File(d) : new File("stubs/server/seed.json").exists() ? new File("stubs/server") : new File(".");
        seed(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend did not start: " + e, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The latest SMS code sent to this phone, or null. */
    public synchronized String lastCode(String phone) { return lastCodes.get(phone); }

    /**
     * A moderator takes a topic down (there is no admin screen): rejected (a TopicAudit with
     * audit 2) or deleted (DeleteTopic), with the reason; the author is told.
     */
    public synchronized void moderate(int topicId, boolean delete, String reason) {
        Topic t = found(topics.remove(topicId));
        notify(t.userId, delete ? "DeleteTopic" : "TopicAudit", t, delete ? 0 : 2, reason, systemAvatar, System.currentTimeMillis());
    }

    public static void main(String[] args) {
        BackendServer s = start(Integer.getInteger("booksharing.port", 8866));
        System.out.println("booksharing backend at http://127.0.0.1:" + s.port() + "/api/");
    }

    // ---- seed ----

    private void seed(String text) throws IOException {
        JsonObject o = JsonParser.parseString(text).getAsJsonObject();
        long now = System.currentTimeMillis();
        systemAvatar = o.get("system_avatar").getAsString();
        defaultAvatar = o.get("default_avatar").getAsString();
        for (JsonElement e : o.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User x = new User();
            x.id = u.get("id").getAsInt(); x.phone = u.get("phone").getAsString();
            x.name = u.get("name").getAsString(); x.avatar = u.get("avatar").getAsString();
            users.put(x.id, x);
            nextUser = Math.max(nextUser, x.id + 1);
        }
        for (JsonElement e : o.getAsJsonArray("sections")) addCat(e.getAsJsonObject(), 0);
        for (JsonElement e : o.getAsJsonArray("categories")) addCat(e.getAsJsonObject(), e.getAsJsonObject().get("pid").getAsInt());
        for (JsonElement e : o.getAsJsonArray("topics")) {
            JsonObject j = e.getAsJsonObject();
            Topic t = new Topic();
            t.id = nextTopic++; t.userId = j.get("user").getAsInt(); t.cat = j.get("category").getAsInt();
            t.title = j.get("title").getAsString(); t.body = j.get("body").getAsString();
            t.describe = j.get("describe").getAsString(); t.views = j.get("views").getAsInt();
            t.at = now - j.get("ago_min").getAsLong() * 60000L;
            for (JsonElement l : j.getAsJsonArray("likes")) t.likes.add(l.getAsInt());
            for (JsonElement r : j.getAsJsonArray("resources")) {
                String rel = r.getAsString();
                Res res = newRes(t.userId, rel, duration(Files.readAllBytes(new File(dir, "media/" + rel).toPath()), rel));
                res.attached = true;
                t.res.add(res);
            }
            topics.put(t.id, t);
            notify(t.userId, "TopicAudit", t, 1, "审核通过", systemAvatar, t.at);
            if (j.has("replies")) for (JsonElement r : j.getAsJsonArray("replies")) {
                JsonObject rj = r.getAsJsonObject();
                Reply rp = addReply(t, users.get(rj.get("user").getAsInt()), rj.get("content").getAsString(),
                        now - rj.get("ago_min").getAsLong() * 60000L);
                for (JsonElement l : rj.getAsJsonArray("likes")) rp.likes.add(l.getAsInt());
            }
        }
        for (JsonElement e : o.getAsJsonArray("banner")) {
            JsonObject j = e.getAsJsonObject();
            Banner b = new Banner();
            b.topicId = j.get("topic").getAsInt(); b.image = j.get("image").getAsString(); b.title = j.get("title").getAsString();
            banners.add(b);
        }
        for (JsonElement e : o.getAsJsonArray("posters")) posters.add(e.getAsString());
    }

    private void addCat(JsonObject j, int pid) {
        Cat c = new Cat();
        c.id = j.get("id").getAsInt(); c.pid = pid; c.name = j.get("name").getAsString();
        c.type = j.has("type") ? j.get("type").getAsString() : "";
        cats.put(c.id, c);
    }

    private Res newRes(int owner, String rel, int duration) {
        Res r = new Res();
        r.id = nextRes++; r.owner = owner; r.rel = rel; r.duration = duration;
        resources.put(r.id, r);
        return r;
    }

    private Reply addReply(Topic t, User u, String content, long at) {
        Reply r = new Reply();
        r.id = nextReply++; r.topicId = t.id; r.userId = u.id; r.content = content; r.at = at;
        t.replies.add(r);
        replies.put(r.id, r);
        if (u.id != t.userId) notify(t.userId, "TopicReplied", t, 0, content, u.avatar, at);
        return r;
    }

    private void notify(int userId, String type, Topic t, int audit, String message, String avatar, long at) {
        Msg m = new Msg();
        m.id = nextMsg++; m.userId = userId; m.type = type; m.topicId = t.id; m.audit = audit;
        m.message = message; m.avatar = avatar; m.kind = kind(t.cat); m.at = at;
        msgs.add(m);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Out out;
        try {
            Req r = read(ex);
            synchronized (this) {
                out = r.path.startsWith("/media/") ? media(r) : api(r);
            }
        } catch (Fail f) {
            out = json(f.code, err(f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            out = json(500, err("Server Error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        }
        byte[] body = bo.toByteArray();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
            if (m.find()) multipart(body, m.group(1), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), r.p);
        if (r.path.startsWith("/api/")) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            auth = auth == null ? "" : auth.trim();
            if (!auth.isEmpty()) {
                String tok = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth;
                Integer uid;
                synchronized (this) { uid = tokens.get(tok); r.user = uid == null ? null : users.get(uid); }
                if (r.user == null) throw new Fail(401, "Unauthenticated.");
            }
        }
        return r;
    }

    /** Adds the pairs of a query string or urlencoded form; the first value of a key wins. */
    private static void form(String s, Map<String, String> p) throws IOException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            p.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // The body starts with "--boundary" (no CRLF before it), so search from a virtual CRLF.
        int p = indexOf(b, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (p >= 0) {
            int s = p + delim.length - 2;
            if (s + 1 >= b.length || (b[s] == '-' && b[s + 1] == '-')) break;
            int he = indexOf(b, crlf2, s);
            if (he < 0) break;
            String head = new String(b, s, he - s, StandardCharsets.UTF_8);
            int end = indexOf(b, delim, he + 4);
            if (end < 0) break;
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null) {
                if (file != null) {
                    r.fileNames.putIfAbsent(name, file);
                    r.files.putIfAbsent(name, Arrays.copyOfRange(b, he + 4, end));
                } else {
                    r.p.putIfAbsent(name, new String(b, he + 4, end - he - 4, StandardCharsets.UTF_8));
                }
            }
            p = end + 2;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    private Out media(Req r) throws IOException {
        String rel = r.path.substring("/media/".length());
        byte[] b = uploads.get(rel);
        if (b == null && rel.matches("[A-Za-z0-9_.-]+") && !rel.startsWith(".")) {
            File f = new File(dir, "media/" + rel);
            if (f.isFile()) b = Files.readAllBytes(f.toPath());
        }
        if (b == null) throw new Fail(404, "Not Found");
        return new Out(200, mime(rel), b);
    }

    private static String mime(String name) {
        String e = ext(name);
        switch (e) {
            case "png": case "gif": case "webp": case "bmp": return "image/" + e;
            case "jpg": case "jpeg": return "image/jpeg";
            case "mp4": case "3gp": return "video/" + e;
            case "mp3": return "audio/mpeg";
            case "wav": case "amr": case "aac": return "audio/" + e;
            case "m4a": return "audio/mp4";
            default: return "application/octet-stream";
        }
    }

    private static String ext(String name) {
        int i = name.lastIndexOf('.');
        String e = i < 0 ? "" : name.substring(i + 1).toLowerCase(Locale.ROOT);
        return e.matches("[a-z0-9]{1,5}") ? e : "bin";
    }

    private Out api(Req r) throws IOException {
        if (!r.path.startsWith("/api/")) throw new Fail(404, "Not Found");
        String[] s = r.path.substring(5).split("/");
        String id = s.length > 1 ? s[1] : null;
        int n = s.length;
        switch (s[0]) {
            case "verificationCodes": need(r, "POST", n == 1); return json(201, smsCode(r));
            case "authorizations": need(r, "POST", n == 1); return json(201, login(r));
            case "topics":
                if (n == 1 && r.method.equals("POST")) return json(201, create(r));
                if (n == 1) { need(r, "GET", true); return json(200, listTopics(r)); }
                Topic t = topics.get(num(id));
                if (n == 2 && r.method.equals("DELETE")) return json(200, delete(r, t));
                if (n == 2) { need(r, "GET", true); return json(200, detail(r, found(t))); }
                if (n == 3 && s[2].equals("likes")) { need(r, "POST", true); return json(200, toggle(found(t).likes, auth(r))); }
                if (n == 3 && s[2].equals("replies")) { need(r, "POST", true); return json(201, reply(r, found(t))); }
                break;
            case "replies":
                if (n == 3 && s[2].equals("likes")) {
                    need(r, "POST", true);
                    User u = auth(r);
                    Reply rp = replies.get(num(id));
                    if (rp == null || !topics.containsKey(rp.topicId)) throw new Fail(404, "评论不存在");
                    return json(200, toggle(rp.likes, u));
                }
                break;
            case "videos": need(r, "GET", n == 1); return json(200, userTopics(r, "video", null));
            case "user-topics": {
                need(r, "GET", n == 1);
                String uid = r.get("user_id");
                Integer owner = uid.isEmpty() ? (r.user == null ? Integer.valueOf(-1) : r.user.id) : num(uid);
                return json(200, userTopics(r, r.get("cateType"), owner));
            }
            case "notifications": need(r, "GET", n == 1); return json(200, notifications(r));
            case "users":
                need(r, "GET", n == 2);
                User u = users.get(num(id));
                if (u == null) throw new Fail(404, "用户不存在");
                return json(200, one("userinfo", userInfo(u, r)));
            case "user":
                if (n == 1 && r.method.equals("POST")) return json(200, saveProfile(r));
                need(r, "GET", n == 1);
                return json(200, one("userinfo", userInfo(auth(r), r)));
            case "categories": {
                need(r, "GET", n == 1);
                int pid = r.get("pid").isEmpty() ? 0 : num(r.get("pid"));
                List<Object> out = new ArrayList<>();
                for (Cat c : cats.values()) if (c.pid == pid && pid >= 0) out.add(map("id", c.id, "name", c.name));
                return json(200, out);
            }
            case "images": case "files": need(r, "POST", n == 1); return json(201, upload(r));
            case "posters": {
                need(r, "GET", n == 1);
                List<Object> out = new ArrayList<>();
                for (String p : posters) out.add(one("path", url(r, p)));
                return json(200, out);
            }
            case "qrcode":
                need(r, "GET", n == 1);
                return new Out(200, "text/plain; charset=utf-8",
                        Base64.getEncoder().encode(patternPng(r.base + "/api/")));
        }
        throw new Fail(404, "Not Found");
    }

    private static boolean need(Req r, String method, boolean shape) {
        if (!shape) throw new Fail(404, "Not Found");
        if (!r.method.equals(method)) throw new Fail(405, "Method Not Allowed");
        return true;
    }

    private static User auth(Req r) {
        if (r.user == null) throw new Fail(401, "Unauthenticated.");
        return r.user;
    }

    private static Topic found(Topic t) {
        if (t == null) throw new Fail(404, "内容不存在");
        return t;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- login ----

    private Object smsCode(Req r) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail(422, "手机号格式不正确");
        Code c = new Code();
        c.phone = phone; c.code = String.format(Locale.ROOT, "%04d", rnd.nextInt(10000));
        c.expires = System.currentTimeMillis() + 10 * 60000L;
        String key = "verificationCode_" + Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
        codes.put(key, c);
        lastCodes.put(phone, c.code);
        // No SMS leaves this server: the code is only printed to standard output and kept for
        // lastCode.
        System.out.println("SMS code for " + phone + ": " + c.code);
        return map("key", key, "expired_at", fmt.format(new Date(c.expires)));
    }

    private Object login(Req r) {
        Code c = codes.get(r.get("verification_key"));
        if (c == null || c.expires < System.currentTimeMillis()) throw new Fail(422, "验证码已失效");
        if (!c.code.equals(r.get("verification_code"))) throw new Fail(422, "验证码错误");
        codes.remove(r.get("verification_key"));
        int first = 0;
        User u = null;
        for (User x : users.values()) if (x.phone.equals(c.phone)) u = x;
        if (u == null) {
            u = new User();
            u.id = nextUser++; u.phone = c.phone; u.name = "书友" + c.phone.substring(7); u.avatar = defaultAvatar;
            users.put(u.id, u);
            first = 1;
        }
        String token = Long.toHexString(rnd.nextLong() & Long.MAX_VALUE) + Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
        tokens.put(token, u.id);
        return map("token_type", "Bearer", "access_token", token, "expires_in", 31536000, "first", first);
    }

    // ---- topics ----

    private String kind(int cat) {
        Cat c = cats.get(cat);
        return c == null || c.type.isEmpty() ? "article" : c.type;
    }

    private Object listTopics(Req r) {
        String cat = r.get("category_id"), q = r.get("search").toLowerCase(Locale.ROOT);
        Predicate<Topic> f = cat.isEmpty() ? t -> !kind(t.cat).equals("audio") : t -> t.cat == num(cat);
        List<Object> banner = new ArrayList<>();
        for (Banner b : banners) {
            Topic t = topics.get(b.topicId);
            if (t != null && f.test(t))
                banner.add(map("path", url(r, b.image), "title", b.title, "type", kind(t.cat), "tpic_id", t.id));
        }
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics.values())
            if (f.test(t) && (q.isEmpty() || (t.title + "\n" + t.body + "\n" + t.describe).toLowerCase(Locale.ROOT).contains(q)))
                list.add(t);
        long now = System.currentTimeMillis();
        Comparator<Topic> c;
        switch (r.get("order")) {
            case "1":
                Function<Topic, Double> hot = t -> (3.0 * t.likes.size() + t.views + 2.0 * t.replies.size() + 1)
                        / Math.pow(Math.max(0, now - t.at) / 3600000.0 + 2, 1.5);
                c = Comparator.comparing(hot).reversed();
                break;
            case "3":
                c = Comparator.comparing((Topic t) -> t.likes.size()).thenComparing(t -> t.views).reversed();
                break;
            default:
                c = Comparator.comparing((Topic t) -> t.at).reversed();
        }
        list.sort(c.thenComparing((Topic t) -> -t.id));
        return map("banner", banner, "topic", page(r, list, t -> topicJson(t, r)));
    }

    /** One author's topics of one kind (user-topics), or every topic of a kind (owner null). */
    private Object userTopics(Req r, String kind, Integer owner) {
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics.values())
            if (kind(t.cat).equals(kind) && (owner == null || t.userId == owner)) list.add(t);
        list.sort(Comparator.comparing((Topic t) -> t.at).reversed().thenComparing(t -> -t.id));
        return page(r, list, t -> topicJson(t, r));
    }

    private <T> Map<String, Object> page(Req r, List<T> all, Function<T, Object> conv) {
        int p = Math.max(1, num(r.get("page"))), n = all.size();
        int from = Math.min(n, (p - 1) * PAGE), to = Math.min(n, from + PAGE);
        List<Object> data = new ArrayList<>();
        for (T x : all.subList(from, to)) data.add(conv.apply(x));
        return map("current_page", p, "data", data, "per_page", PAGE, "total", n,
                "last_page", Math.max(1, (n + PAGE - 1) / PAGE),
                "next_page_url", to < n ? r.base + r.path + "?page=" + (p + 1) : null);
    }

    private Map<String, Object> topicJson(Topic t, Req r) {
        List<Object> res = new ArrayList<>();
        for (Res x : t.res) res.add(map("id", x.id, "path", url(r, x.rel), "duration", x.duration));
        String ago = ago(t.at), kind = kind(t.cat);
        return map("id", t.id, "user_id", t.userId, "category_id", t.cat, "topic_type", kind,
                "title", t.title,
                // video posts keep their text in describe; body repeats it for the detail screen
                "body", kind.equals("video") && t.body.isEmpty() ? t.describe : t.body,
                "describe", t.describe, "like_count", t.likes.size(), "view_count", t.views,
                "reply_count", t.replies.size(), "is_like", r.user != null && t.likes.contains(r.user.id),
                "created_at", fmt.format(new Date(t.at)), "ago_time", ago, "created_ago", ago,
                "user", userJson(users.get(t.userId), r), "resources", res);
    }

    private Object detail(Req r, Topic t) {
        t.views++;
        Map<String, Object> m = topicJson(t, r);
        List<Object> list = new ArrayList<>();
        for (Reply rp : t.replies)
            list.add(map("id", rp.id, "topic_id", t.id, "user_id", rp.userId, "content", rp.content,
                    "created_at", fmt.format(new Date(rp.at)), "ago_time", ago(rp.at),
                    "like_count", rp.likes.size(), "is_like", r.user != null && rp.likes.contains(r.user.id),
                    "user", userJson(users.get(rp.userId), r)));
        m.put("replies", list);
        return m;
    }

    private Object create(Req r) {
        User u = auth(r);
        Cat c = cats.get(num(r.get("category_id")));
        if (c == null || c.pid == 0) throw new Fail(422, "请选择分区");
        Topic t = new Topic();
        t.userId = u.id; t.cat = c.id; t.title = r.get("title"); t.body = r.get("body"); t.describe = r.get("describe");
        for (String x : r.get("resources").replaceAll("[\\[\\]\\s]", "").split(",")) {
            Res res = resources.get(num(x));
            // only the caller's own uploads not yet used elsewhere (the client may resend stale ids)
            if (res != null && res.owner == u.id && !res.attached && !t.res.contains(res)) t.res.add(res);
        }
        String kind = kind(c.id);
        if (!kind.equals("audio") && t.title.isEmpty()) throw new Fail(422, "请填写标题");
        if (kind.equals("article") && t.body.isEmpty()) throw new Fail(422, "请填写正文");
        if (kind.equals("video") && t.describe.isEmpty()) throw new Fail(422, "请填写描述");
        if (!kind.equals("article") && t.res.isEmpty()) throw new Fail(422, kind.equals("video") ? "请选择视频" : "请录制语音");
        for (Res x : t.res) x.attached = true;
        t.id = nextTopic++;
        t.at = System.currentTimeMillis();
        topics.put(t.id, t);
        notify(u.id, "TopicAudit", t, 1, "审核通过", systemAvatar, t.at);
        return topicJson(t, r);
    }

    private Object delete(Req r, Topic t) {
        User u = auth(r);
        found(t);
        if (t.userId != u.id) throw new Fail(403, "只能删除自己的发布");
        topics.remove(t.id);
        for (Reply rp : t.replies) replies.remove(rp.id);
        return map("message", "已删除", "data", null);
    }

    private Object toggle(Set<Integer> likes, User u) {
        if (!likes.remove(u.id)) likes.add(u.id);
        return map("is_like", likes.contains(u.id), "like_count", likes.size());
    }

    private Object reply(Req r, Topic t) {
        User u = auth(r);
        String content = r.get("content");
        if (content.isEmpty()) throw new Fail(422, "请输入评论内容");
        Reply rp = addReply(t, u, content, System.currentTimeMillis());
        return map("id", rp.id, "topic_id", t.id, "content", rp.content, "created_at", fmt.format(new Date(rp.at)),
                "like_count", 0, "is_like", false, "user", userJson(u, r));
    }

    // ---- messages, users, uploads ----

    private Object notifications(Req r) {
        List<Msg> list = new ArrayList<>();
        if (r.user != null) for (Msg m : msgs) if (m.userId == r.user.id) list.add(m);
        list.sort(Comparator.comparing((Msg m) -> m.at).reversed().thenComparing(m -> -m.id));
        return page(r, list, m -> map("id", m.id, "type", m.type, "is_topic", topics.containsKey(m.topicId),
                "created_at", fmt.format(new Date(m.at)),
                "data", map("user_avatar", url(r, m.avatar), "audit", m.audit, "message", m.message,
                        "category_type", m.kind, "active_id", m.topicId)));
    }

    private Object userJson(User u, Req r) {
        return map("id", u.id, "name", u.name, "avatar", url(r, u.avatar));
    }

    private Object userInfo(User u, Req r) {
        int likes = 0;
        for (Topic t : topics.values()) if (t.userId == u.id) likes += t.likes.size();
        return map("id", u.id, "name", u.name, "avatar", url(r, u.avatar), "like_count", likes);
    }

    private Object saveProfile(Req r) {
        User u = auth(r);
        String name = r.get("name"), avatar = r.get("avatar");
        if (name.isEmpty()) throw new Fail(422, "请填写昵称");
        Res res = null;
        if (!avatar.isEmpty()) {
            res = resources.get(num(avatar));
            if (res == null || res.owner != u.id) throw new Fail(422, "头像不存在");
            res.attached = true;
        }
        u.name = name;
        if (res != null) u.avatar = res.rel;
        return one("userinfo", userInfo(u, r));
    }

    private Object upload(Req r) {
        User u = auth(r);
        String part = r.files.containsKey("image") ? "image" : r.files.isEmpty() ? null : r.files.keySet().iterator().next();
        if (part == null) throw new Fail(422, "请选择文件");
        byte[] b = r.files.get(part);
        String ext = ext(r.fileNames.get(part));
        Res res = newRes(u.id, "", 0);
        res.rel = "uploads/" + res.id + "." + ext;
        res.duration = duration(b, res.rel);
        uploads.put(res.rel, b);
        return map("id", res.id, "path", url(r, res.rel));
    }

    private static String url(Req r, String rel) { return r.base + "/media/" + rel; }

    private static String ago(long at) {
        long s = Math.max(0, System.currentTimeMillis() - at) / 1000, m = s / 60, h = m / 60, d = h / 24;
        return s < 60 ? "刚刚" : m < 60 ? m + "分钟前" : h < 24 ? h + "小时前" : d < 30 ? d + "天前"
                : d < 365 ? d / 30 + "个月前" : d / 365 + "年前";
    }

    /** Playing time in whole seconds of an MP4 (mvhd), WAV or CBR MP3; 0 when unknown. */
    static int duration(byte[] b, String name) {
        try {
            String e = ext(name);
            if (e.matches("mp4|m4a|3gp|mov")) {
                int i = indexOf(b, "mvhd".getBytes(StandardCharsets.ISO_8859_1), 0);
                if (i < 0) return 0;
                boolean v1 = b[i + 4] == 1;
                long scale = be(b, i + (v1 ? 24 : 16), 4), len = be(b, i + (v1 ? 28 : 20), v1 ? 8 : 4);
                return scale == 0 ? 0 : (int) Math.round((double) len / scale);
            }
            if (e.equals("wav")) {
                long rate = le(b, 28), data = le(b, indexOf(b, "data".getBytes(StandardCharsets.ISO_8859_1), 12) + 4);
                return rate == 0 ? 0 : (int) Math.round((double) data / rate);
            }
            if (e.equals("mp3")) {
                int i = 0;
                if (b[0] == 'I' && b[1] == 'D' && b[2] == '3')
                    i = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f));
                while (i + 2 < b.length && !((b[i] & 0xff) == 0xff && (b[i + 1] & 0xe0) == 0xe0)) i++;
                int ver = (b[i + 1] >> 3) & 3;
                boolean mpeg1 = ver == 3;
                // a Xing/Info tag in the first frame gives the frame count
                int x = indexOf(Arrays.copyOfRange(b, i, Math.min(b.length, i + 200)), "Info".getBytes(StandardCharsets.ISO_8859_1), 0);
                if (x < 0) x = indexOf(Arrays.copyOfRange(b, i, Math.min(b.length, i + 200)), "Xing".getBytes(StandardCharsets.ISO_8859_1), 0);
                if (x >= 0 && (be(b, i + x + 4, 4) & 1) != 0) {
                    int[][] rates = {{11025, 12000, 8000}, {0, 0, 0}, {22050, 24000, 16000}, {44100, 48000, 32000}};
                    int sr = rates[ver][(b[i + 2] >> 2) & 3];
                    return sr == 0 ? 0 : (int) Math.round(be(b, i + x + 8, 4) * (mpeg1 ? 1152.0 : 576.0) / sr);
                }
                int[] kbps = mpeg1 ? new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
                        : new int[]{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
                int k = kbps[(b[i + 2] >> 4) & 0x0f];
                return k == 0 ? 0 : (int) Math.round((b.length - i) * 8.0 / (k * 1000));
            }
        } catch (RuntimeException ignored) {
            // a truncated or odd file: unknown duration
        }
        return 0;
    }

    private static long be(byte[] b, int at, int n) {
        long v = 0;
        for (int i = 0; i < n; i++) v = v << 8 | (b[at + i] & 0xff);
        return v;
    }

    private static long le(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (long) (b[at + 3] & 0xff) << 24;
    }

    /**
     * A QR-like grey PNG: three corner finder squares and a 25x25 module grid whose other modules
     * are the bits of the link's bytes (not a decodable QR code; the poster only shows it).
     */
    static byte[] patternPng(String link) {
        int n = 25, scale = 8, quiet = 2, size = (n + 2 * quiet) * scale;
        byte[] src = link.getBytes(StandardCharsets.UTF_8);
        boolean[][] g = new boolean[n][n];
        for (int y = 0; y < n; y++)
            for (int x = 0; x < n; x++) {
                int k = y * n + x, f = finder(x, y, n);
                g[y][x] = f >= 0 ? f == 1 : (((src[(k / 8) % src.length] >> (k % 8)) & 1) ^ (k % 3 == 0 ? 1 : 0)) == 1;
            }
        byte[] raw = new byte[size * (size + 1)];
        for (int y = 0; y < size; y++) {
            raw[y * (size + 1)] = 0;
            for (int x = 0; x < size; x++) {
                int mx = x / scale - quiet, my = y / scale - quiet;
                boolean dark = mx >= 0 && my >= 0 && mx < n && my < n && g[my][mx];
                raw[y * (size + 1) + 1 + x] = (byte) (dark ? 0 : 255);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ih = new ByteArrayOutputStream();
            DataOutputStream ihd = new DataOutputStream(ih);
            ihd.writeInt(size); ihd.writeInt(size); ihd.write(new byte[]{8, 0, 0, 0, 0});
            chunk(o, "IHDR", ih.toByteArray());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** 1 dark, 0 light inside a corner finder square (with its light border), -1 outside. */
    private static int finder(int x, int y, int n) {
        int[][] corners = {{0, 0}, {n - 7, 0}, {0, n - 7}};
        for (int[] c : corners) {
            int dx = x - c[0], dy = y - c[1];
            if (dx >= -1 && dy >= -1 && dx <= 7 && dy <= 7) {
                if (dx < 0 || dy < 0 || dx > 6 || dy > 6) return 0;
                int ring = Math.min(Math.min(dx, dy), Math.min(6 - dx, 6 - dy));
                return ring == 1 ? 0 : 1;
            }
        }
        return -1;
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    // ---- JSON helpers ----

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> one(String k, Object v) { return map(k, v); }

    private static Map<String, Object> err(String message) { return map("message", message, "data", null); }

    private Out json(int code, Object o) {
        return new Out(code, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }
}
