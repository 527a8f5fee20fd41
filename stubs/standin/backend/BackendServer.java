/*
 * Stand-in for the app's backend server (http://app-server.example:8081/ and the server.url /
 * photo.url family in config.properties), written from the app's callers: IcityApiService's dj/*
 * and icce5/* form posts, HttpClient.post to dj/update_userInfo and IcityDataApi's photo upload.
 * Every form post must carry client_typeS, client_versionS, timeS and sign, where sign is
 * MD5("icity-api:" + timeS + ":" + client_versionS + ":" + client_typeS) in upper-case hex, as the
 * client builds it. Replies are JSON with res_code ("0" = success), res_msg and the data keys the
 * screens read. Users, verification codes, collections, uploads and files published for download
 * (publish/release: a client package that welcome_init offers) live in memory; channels,
 * banners, news, their votes and init params come from seed.json next to this file. Runs on the JDK's
 * com.sun.net.httpserver on 127.0.0.1.
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Handlers that touch the in-memory users, codes, collections, uploads and news hold this
 * instance's lock, through synchronized methods or blocks; only the volatile down flag is read
 * without it.
 */
@SuppressWarnings("unchecked")
public class BackendServer {

    /** Path of the photo upload; point photo.url at url() + PHOTO_PATH. */
    public static final String PHOTO_PATH = "photo/upload";
    /**
     * POSTs to this path carry a JSON body handled by plugin() and skip the form signature check.
     */
    public static final String PLUGIN_PATH = "icce/app_invoke";
    /**
     * Five minutes: getVerCode stores the send time plus this as a code's expiry, and ageVerCodes
     * pulls that expiry earlier.
     */
    private static final long CODE_TTL_MS = 5 * 60 * 1000L;
    /**
     * The full key set of a news map; prepare and archiveNews fill any missing key with an empty
     * string, so each reply item has them all.
     */
    private static final String[] NEWS_KEYS = {"ICITY_NEWS_INFO_ID", "NEWS_TITLE", "SUB_TITLE", "LIST_IMG",
            "LIST_TYPE", "NEWS_TYPE", "CREATE_TIME", "COMMENT_COUNT", "VISIT_COUNT", "IS_RECOMMEND", "SU_SCRIPT",
            "AD_TYPE", "AD_URL", "AD_CONTENT", "SHORT_URL", "IS_SHARE", "NEWS_SOURCE", "AUTHOR_SHOW", "NEWS_AUTHOR",
            "NEWS_VEDIO_URL", "NEWS_CONTENT", "IC_COLLECT_KEY"};
    /** Home list reads the upper-case banner keys, the column lists the camel-case ones. */
    private static final String[][] BANNER_ALIASES = {{"AD_INFO_KEY", "bannerKey"}, {"AD_NAME", "bannerName"},
            {"BANNER_IMG", "bannerImg"}, {"JUMP_TYPE", "bannerType"}, {"JUMP_URL", "bannerUrl"},
            {"CONTENT", "bannerContent"}};
    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;
    /**
     * The clientInfo inside it is changed in place by release and copied by each welcome_init.
     */
    private final Map<String, Object> init;
    /**
     * news stays sorted newest first by CREATE_TIME after the constructor and after each addNews;
     * newsPage pages over it in that order.
     */
    private final List<Map<String, Object>> channels, banners, news;
    private final Map<String, List<String>> topics;
    private final Map<String, Map<String, Object>> votes;                            // by news id
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();   // by USER_ID
    private final Map<String, String> passwords = new HashMap<>();                  // by USER_ID
    /**
     * One pending code per mobile: a new request replaces the old one, and the expiry is epoch
     * milliseconds kept as text.
     */
    private final Map<String, String[]> codes = new HashMap<>();      // mobile -> code, type, expiry
    /**
     * Unlike codes, entries here are kept after a code is used, so lastVerCode still finds it.
     */
    private final Map<String, String> lastCodes = new HashMap<>();
    /**
     * register removes the mobile:00B entry, so one check allows one registration.
     */
    private final Set<String> verified = new HashSet<>();             // "mobile:type" checked codes
    private final Map<String, List<Map<String, Object>>> collections = new HashMap<>(); // by USER_ID
    /**
     * Maps an upload key (seq plus file extension) to the uploaded bytes, served under upload/.
     */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Map<String, Object>> archive = new ArrayList<>();                // news off the feeds
    private final Map<String, byte[]> downloads = new HashMap<>();                  // by file name
    private final List<Map<String, Object>> appCollections = new ArrayList<>();        // plugin client
    private final Random random = new Random();
    /**
     * One counter serves user ids, upload keys, collection keys and video ids, so these never
     * repeat; the first value handed out is 1001.
     */
    private int seq = 1000;
    private long lastCollectTime;
    /**
     * Written by setDown from the caller's thread and read by handler threads.
     */
    private volatile boolean down;

    /**
     * Port 0 lets the system choose a free port; url is built from the address actually bound.
     */
    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Map<String, Object> seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/standin/backend/seed.json")) {
            // Every {base} in the seed text is replaced by this server's url before parsing, so
            // seeded image and page addresses lead back here.
            seed = JSON.readValue(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", url), Map.class);
        }
        init = (Map<String, Object>) seed.get("init");
        channels = (List<Map<String, Object>>) seed.get("channels");
        banners = (List<Map<String, Object>>) seed.get("banners");
        news = (List<Map<String, Object>>) seed.get("news");
        topics = (Map<String, List<String>>) seed.get("topics");
        votes = (Map<String, Map<String, Object>>) seed.get("votes");
        for (Map<String, Object> b : banners) {
            // Each banner gets camel-case copies of its upper-case keys, plus empty share fields
            // where they are absent.
            for (String[] a : BANNER_ALIASES) b.put(a[1], b.get(a[0]));
            for (String k : new String[]{"bussinessID", "shareTitle", "shareWords", "sharePic", "isShare"}) b.putIfAbsent(k, "");
        }
        // prepare turns each seeded AGO_MINUTES into a CREATE_TIME that many minutes before
        // start-up.
        for (Map<String, Object> n : news) prepare(n);
        // CREATE_TIME has the form yyyy-MM-dd HH:mm:ss, so string order is time order; comparing b
        // to a sorts newest first.
        news.sort((a, b) -> str(b.get("CREATE_TIME")).compareTo(str(a.get("CREATE_TIME"))));
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin-backend"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /**
     * A failure to bind (for example, a port already in use) or to read seed.json becomes an
     * IllegalStateException.
     */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    public String url() {
        return url;
    }

    public void stop() {
        // stop(0) closes the listener without waiting for exchanges in progress; shutdownNow then
        // interrupts the handler threads.
        server.stop(0);
        executor.shutdownNow();
    }

    /** Publishes a news item as the backend's editors do: keys as in seed.json, AGO_MINUTES sets its time (now if absent), with the ids of its related news. */
    public synchronized void addNews(Map<String, Object> item, String... related) {
        // The item is copied, so the caller's map is not changed; AGO_MINUTES defaults to 0
        // because prepare casts it to Number and would fail on null.
        Map<String, Object> n = new LinkedHashMap<>(item);
        n.putIfAbsent("AGO_MINUTES", 0);
        prepare(n);
        news.add(n);
        news.sort((a, b) -> str(b.get("CREATE_TIME")).compareTo(str(a.get("CREATE_TIME"))));
        // Replaces any earlier related list for this id; the ArrayList copy keeps the stored list
        // mutable, unlike List.of.
        topics.put(str(n.get("ICITY_NEWS_INFO_ID")), new ArrayList<>(List.of(related)));
    }

    /** Takes away a news item that addNews added. */
    public synchronized boolean removeNews(String id) {
        topics.remove(id);
        // Matches any item with this id, seeded ones included, and reports whether one was
        // removed; the related list is removed too.
        return news.removeIf(n -> id.equals(n.get("ICITY_NEWS_INFO_ID")));
    }

    /** While down, requests are dropped without a reply, as by a server that has gone away. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** The last verification code "sent" to this mobile, or null. */
    public synchronized String lastVerCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Lets time pass for the codes sent so far: each expires `ms` sooner. */
    public synchronized void ageVerCodes(long ms) {
        // Moves each stored expiry earlier by ms; ageing by more than CODE_TTL_MS expires every
        // code sent so far, while codes sent later still get a full term.
        for (String[] c : codes.values()) c[2] = String.valueOf(Long.parseLong(c[2]) - ms);
    }

    /** Files an older plain news item off every feed: it is found by id (detail, collections) only. */
    public synchronized void archiveNews(String id, String title) {
        Map<String, Object> n = new LinkedHashMap<>();
        for (String k : NEWS_KEYS) n.put(k, "");
        n.put("ICITY_NEWS_INFO_ID", id);
        n.put("NEWS_TITLE", title);
        n.put("LIST_TYPE", "00A");
        n.put("NEWS_TYPE", "00A");
        // Archived items never pass through prepare, so they keep the epoch as CREATE_TIME and an
        // empty SHORT_URL; only newsById finds them, because newsPage and the h5 page read news
        // alone.
        n.put("CREATE_TIME", time(0));
        archive.add(n);
    }

    /**
     * Removes AGO_MINUTES so it never reaches a reply, and turns it into CREATE_TIME; for example,
     * 90 at 12:00:00 gives 10:30:00. A missing AGO_MINUTES throws NullPointerException.
     */
    private void prepare(Map<String, Object> n) {
        Object ago = n.remove("AGO_MINUTES");
        n.put("CREATE_TIME", time(System.currentTimeMillis() - 60000L * ((Number) ago).longValue()));
        // SHORT_URL leads to the h5 page that get() builds from the item's title and content.
        n.put("SHORT_URL", url + "h5/" + n.get("ICITY_NEWS_INFO_ID") + ".html");
        for (String k : NEWS_KEYS) n.putIfAbsent(k, "");
    }

    /** Serves the file at download/NAME and returns its address. */
    public synchronized String publish(String name, byte[] bytes) {
        downloads.put(name, bytes);
        return url + "download/" + name;
    }

    /** Makes download/NAME the client package of this version; welcome_init offers it to older clients. */
    public synchronized void release(String version, boolean force, String name) {
        // Changes the seeded clientInfo itself, so every later welcome_init offers this version to
        // clients whose client_ver is lower.
        Map<String, Object> c = (Map<String, Object>) init.get("clientInfo");
        c.put("client_version", version);
        c.put("is_force_update", force ? "1" : "0");
        c.put("client_url", url + "download/" + name);
    }

    public static void main(String[] args) {
        System.out.println(start(Integer.parseInt(args[0])).url());
    }

    // ------------------------------------------------------------------ http

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Returning here still runs finally, which closes the exchange with no status sent, so
            // the client sees a dropped connection.
            if (down) return;
            String path = ex.getRequestURI().getPath().trim().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("POST".equals(ex.getRequestMethod()) && path.equals(PHOTO_PATH)) {
                upload(ex, body);
            } else if ("POST".equals(ex.getRequestMethod()) && path.equals(PLUGIN_PATH)) {
                // A body that is not a JSON object ends in the 500 reply below.
                send(ex, 200, "application/json;charset=UTF-8", JSON.writeValueAsString(plugin(JSON.readValue(body, Map.class))).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(ex.getRequestMethod()) && !path.startsWith("dj/") && !path.startsWith("icce5/")) {
                get(ex, path);
            } else {
                // Every other request, including GETs under dj/ or icce5/, is a signed form call;
                // query fields are read first, so a body field with the same name overrides them.
                Map<String, String> p = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                form(new String(body, StandardCharsets.UTF_8), p);
                Map<String, Object> reply;
                synchronized (this) {
                    // The sign check and the endpoint both run under the instance lock; a bad sign
                    // still gets status 200 with res_code 1.
                    reply = signOk(p) ? api(path, p) : fail("签名校验失败");
                }
                // api returns null for a path it does not know, and that becomes a 404.
                if (reply == null) send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json;charset=UTF-8", JSON.writeValueAsString(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from bad JSON to a failing handler, is answered with status 500 and
            // the exception's text.
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        // name is only the last path segment, so img/a/x.png and img/x.png give the same picture.
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("img/")) {
            String fmt = name.endsWith(".gif") ? "gif" : "png";
            // Any img/ name gets a generated picture, as GIF bytes for a .gif name and PNG
            // otherwise, coloured from the name's hash.
            send(ex, 200, "image/" + fmt, image(Math.abs(name.hashCode()), fmt));
        } else if (path.startsWith("upload/") && uploadFor(name) != null) {
            send(ex, 200, "application/octet-stream", uploadFor(name));
        } else if (path.startsWith("h5/")) {
            // An unknown id still gets status 200 with an empty page.
            String id = name.replace(".html", ""), html = "";
            synchronized (this) {
                for (Map<String, Object> m : news) if (id.equals(m.get("ICITY_NEWS_INFO_ID"))) html = "<h3>" + m.get("NEWS_TITLE") + "</h3>" + m.get("NEWS_CONTENT");
            }
            send(ex, 200, "text/html;charset=UTF-8", ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("download/") && download(name) != null) {
            send(ex, 200, "application/octet-stream", download(name));
        } else if (path.startsWith("video/")) {
            send(ex, 200, "video/mp4", new byte[0]);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The plugin client's JSON call: {"head":{"cmd"},"paramList":{...}} answered as {"head":{"info","msg"},"paramList"}. */
    private synchronized Map<String, Object> plugin(Map<String, Map<String, Object>> req) {
        Map<String, Object> head = new HashMap<>(), reply = new HashMap<>();
        Map<String, Object> params = req.get("paramList") == null ? new HashMap<>() : req.get("paramList");
        // info 0 means success and 1 failure; the message tells an empty appId apart from an
        // unknown command.
        boolean known = req.get("head") != null && "COMMEND_APP_COLLECTION".equals(req.get("head").get("cmd"));
        boolean ok = known && !str(params.get("appId")).isEmpty();
        // The request's own params map is stored, and each accepted call adds one entry, repeats
        // included.
        if (ok) appCollections.add(params);
        head.put("info", ok ? "0" : "1");
        head.put("msg", ok ? "收藏成功" : known ? "应用编号为空" : "未知命令");
        reply.put("head", head);
        reply.put("paramList", params);
        return reply;
    }

    private synchronized byte[] download(String name) {
        return downloads.get(name);
    }

    private synchronized byte[] uploadFor(String name) {
        return uploads.get(name);
    }

    /** IcityDataApi sends the file as the raw entity with filename/user_account/user_id headers; a multipart form also works. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        // A missing header becomes the text null, which is not multipart, so the raw body is taken
        // as the file.
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String fileName = ex.getRequestHeaders().getFirst("filename");
        if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            // boundary= is 9 characters long; quotes around the value are dropped and -- is
            // prefixed, so boundary="abc" gives the delimiter --abc.
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            // ISO-8859-1 maps each byte to one char, so string indices are byte offsets and
            // getBytes returns the part's bytes unchanged.
            String text = new String(body, StandardCharsets.ISO_8859_1);  // byte-preserving
            // Only the first part with a filename is taken; if no blank line follows it, indexOf
            // gives -1, start becomes 3, and the test below skips the part.
            int h = text.indexOf("filename=\""), start = text.indexOf("\r\n\r\n", h) + 4;
            if (h >= 0 && start > 3) {
                fileName = text.substring(h + 10, text.indexOf('"', h + 10));
                int end = text.indexOf("\r\n" + boundary, start);
                body = text.substring(start, end < 0 ? text.length() : end).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        Map<String, Object> reply;
        String key = null;
        synchronized (this) {
            // An empty file gets res_code 1, no key and a resultcode header of 1.
            if (body.length == 0) {
                reply = fail("上传文件为空");
            } else {
                // Only the extension of the name survives, stripped to dots, letters and digits,
                // or .jpg when there is none; for example, with seq at 1000, photo.PNG is stored
                // as 1001.PNG.
                String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
                key = (++seq) + ext.replaceAll("[^.A-Za-z0-9]", "");
                uploads.put(key, body);
                reply = ok("上传成功");
                reply.put("header_img", url + "upload/" + key);
            }
        }
        // The outcome is also sent in headers: resultcode 0 or 1, and header_img on success.
        ex.getResponseHeaders().add("resultcode", key == null ? "1" : "0");
        if (key != null) ex.getResponseHeaders().add("header_img", url + "upload/" + key);
        send(ex, 200, "application/json;charset=UTF-8", JSON.writeValueAsString(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // For HttpServer, -1 means no body and 0 would mean chunked, so an empty reply must pass
        // -1.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Decodes x-www-form-urlencoded pairs as UTF-8; a later duplicate key overwrites an earlier
     * one, a key without = maps to an empty string, and null adds nothing. For example, a=1&b&a=2
     * gives a=2 and an empty b.
     */
    private static void form(String s, Map<String, String> into) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /**
     * All four fields must be present, and the sign must match exactly in upper case; timeS is
     * only hashed, never compared with the clock.
     */
    private static boolean signOk(Map<String, String> p) {
        String t = p.get("timeS"), v = p.get("client_versionS"), c = p.get("client_typeS"), s = p.get("sign");
        return t != null && v != null && c != null && s != null && md5("icity-api:" + t + ":" + v + ":" + c).equals(s);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            // %02X formats a negative Byte as its unsigned value, so each of the 16 digest bytes
            // gives two upper-case digits, 32 in all.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A 160 by 90 picture in a single colour whose hue is n modulo 360 degrees, at fixed
     * saturation and brightness.
     */
    private static byte[] image(int n, String format) throws IOException {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((n % 360) / 360f, 0.45f, 0.85f));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ endpoints

    private Map<String, Object> api(String path, Map<String, String> p) {
        switch (path) {
            case "dj/welcome_init": {
                Map<String, Object> r = ok("初始化成功");
                // A copy, so is_update is not written into the shared init.
                Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) init.get("clientInfo"));
                // Set to 1 only when the released version is above client_ver; a missing
                // client_ver counts as 0, so 6.1.0 then gives 1.
                c.put("is_update", newer(str(c.get("client_version")), str(p.get("client_ver"))) ? "1" : "0");
                r.put("clientInfo", c);
                r.put("loadingInfo", init.get("loadingInfo"));
                Map<String, Object> u = users.get(str(p.get("user_id")));
                if (u != null) r.put("userInfo", userInfo(u));
                return r;
            }
            case "dj/user_existence": {
                Map<String, Object> r = ok("查询成功");
                // existence is 0 when an account or mobile matches and 1 when none does.
                r.put("existence", byAccount(p.get("user_account")) != null ? "0" : "1");
                return r;
            }
            case "dj/get_verCode": return getVerCode(str(p.get("mobile")), str(p.get("ver_type")));
            case "dj/verCode_check": {
                // Here the mobile comes from user_account, while get_verCode reads it from mobile.
                String mobile = str(p.get("user_account")), type = str(p.get("ver_type"));
                String err = checkCode(mobile, p.get("ver_code"), type);
                if (err != null) return fail(err);
                // Marks this mobile and type as checked; only the 00B mark is used, by register.
                verified.add(mobile + ":" + type);
                Map<String, Object> u = byAccount(mobile);
                // A 00B check for a mobile that already has an account answers res_code 2 with
                // that user as content.
                if ("00B".equals(type) && u != null) {
                    Map<String, Object> r = reply("2", "该用户已注册");
                    r.put("content", userInfo(u));
                    r.put("is_signin", "0");
                    return r;
                }
                return ok("验证成功");
            }
            case "dj/user_register": return register(p);
            case "dj/user_login": return login(p);
            case "dj/update_password": return updatePassword(p);
            case "dj/update_userInfo": return updateUserInfo(p);
            case "dj/index": return newsPage(str(p.get("channelId")), p);
            case "dj/get_subch": {
                Map<String, Object> r = newsPage(str(p.get("pid")), p);
                Map<String, Object> c = channel(str(p.get("pid")));
                r.put("channelList", c == null ? new ArrayList<>() : c.get("subChannel"));
                return r;
            }
            case "icce5/icity_news_channel": {
                Map<String, Object> r = ok("查询成功");
                r.put("channelList", channels);
                return r;
            }
            case "dj/banner_info": {
                for (Map<String, Object> b : banners) {
                    // adKey is matched against AD_INFO_KEY, and the seeded banner map itself,
                    // aliases included, is returned.
                    if (b.get("AD_INFO_KEY").equals(p.get("adKey"))) {
                        Map<String, Object> r = ok("查询成功");
                        r.put("bannerInfo", b);
                        return r;
                    }
                }
                return fail("广告不存在");
            }
            case "dj/news_detail": return newsDetail(p);
            case "dj/add_collection": return addCollection(p);
            case "dj/get_collection": return getCollection(p);
            case "dj/delete_collection": {
                List<Map<String, Object>> list = collections.get(userIdOf(p));
                // A missing user and an unknown collect_id give the same failure.
                if (list == null || !list.removeIf(c -> c.get("IC_COLLECT_KEY").equals(p.get("collect_id")))) return fail("收藏不存在");
                return ok("删除成功");
            }
            case "icce5/ali_video_play_auth": {
                Map<String, Object> r = ok("获取成功");
                r.put("videoId", str(p.get("videoId")));
                // Each call gets a fresh random playAuth, and this server never checks it.
                r.put("playAuth", UUID.randomUUID().toString());
                return r;
            }
            case "icce5/ali_video_upload_auth": {
                Map<String, Object> r = ok("获取成功");
                // Video ids share seq with users, uploads and collections; a GET to uploadAddress
                // gets the empty reply from get().
                r.put("videoId", "v" + (++seq));
                r.put("uploadAuth", UUID.randomUUID().toString());
                r.put("uploadAddress", url + "video/");
                return r;
            }
            default: return null;
        }
    }

    /**
     * 00B and 00D need a mobile that no account holds, 00A and 00C a registered one, and other
     * types are sent unchecked; the code runs from 1000 to 9999 and replaces any pending one.
     */
    private Map<String, Object> getVerCode(String mobile, String type) {
        if (mobile.isEmpty()) return fail("请输入手机号码");
        Map<String, Object> u = byAccount(mobile);
        if ("00B".equals(type) && u != null) return fail("该手机号已注册");
        if (("00A".equals(type) || "00C".equals(type)) && u == null) return fail("该用户不存在");
        if ("00D".equals(type) && u != null) return fail("该手机号已被绑定");
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(mobile, new String[]{code, type, String.valueOf(System.currentTimeMillis() + CODE_TTL_MS)});
        lastCodes.put(mobile, code);
        return ok("验证码已发送");
    }

    /** Null when the code matches an unexpired code of this type (any type when type is null). */
    private String checkCode(String mobile, String code, String type) {
        String[] c = codes.get(mobile);
        // A wrong code, a wrong type and no pending code all give the same error, and expiry is
        // tested only after a match; nothing is consumed here, so callers remove the code.
        if (c == null || code == null || !c[0].equals(code) || (type != null && !type.equals(c[1]))) return "验证码错误";
        if (System.currentTimeMillis() > Long.parseLong(c[2])) return "验证码已过期";
        return null;
    }

    private Map<String, Object> register(Map<String, String> p) {
        String account = str(p.get("user_account"));
        if (account.isEmpty() || str(p.get("user_pwd")).isEmpty()) return fail("账号和密码不能为空");
        if (byAccount(account) != null) return reply("2", "该用户已注册");
        // Requires either an earlier verCode_check mark for this mobile with 00B, used up here, or
        // a valid 00B ver_code in this request.
        if (!verified.remove(account + ":00B") && checkCode(account, p.get("ver_code"), "00B") != null) return fail("请先验证手机号码");
        // The pending code is dropped so it cannot be used again.
        codes.remove(account);
        // user_mobile defaults to the account, so byAccount finds the user by either.
        return signedIn(ok("注册成功"), newUser(p, str(p.get("user_mobile")).isEmpty() ? account : p.get("user_mobile")));
    }

    /**
     * Each user gets the next seq as id, for example 1001 with invite code I1001; passwords is
     * keyed by the same id.
     */
    private Map<String, Object> newUser(Map<String, String> p, String mobile) {
        Map<String, Object> u = new LinkedHashMap<>();
        String id = String.valueOf(++seq);
        u.put("USER_ID", id);
        u.put("USER_ACCOUNT", str(p.get("user_account")));
        u.put("USER_NAME", str(p.get("user_nick")));
        u.put("USER_HEADER", str(p.get("head_img")));
        u.put("user_mobile", mobile);
        u.put("sex", "");
        u.put("account_type", str(p.get("account_type")));
        u.put("invite_code", "I" + id);
        u.put("integral", "0");
        users.put(id, u);
        passwords.put(id, p.get("user_pwd"));
        return u;
    }

    private Map<String, Object> login(Map<String, String> p) {
        Map<String, Object> u = byAccount(p.get("user_account"));
        if ("00C".equals(p.get("login_type")) && !str(p.get("user_account")).isEmpty()) {
            // third-party login (login_type 00C): the platform's account, made on its first login
            // without a mobile; the app reads this reply's user as "content"
            Map<String, Object> r = signedIn(ok("登录成功"), u == null ? newUser(p, "") : u);
            r.put("content", r.get("userInfo"));
            return r;
        }
        if (u == null) return fail("该用户不存在，请先注册");
        String code = str(p.get("ver_code"));
        if ("00A".equals(p.get("login_type"))) {   // fast login (login_type 00A): the code sent as 00A
            String mobile = str(p.get("user_account")), err = checkCode(mobile, code, "00A");
            if (err != null) return fail(err);
            // A fast-login code is used up on success.
            codes.remove(mobile);
        } else if (!str(p.get("user_pwd")).equalsIgnoreCase(passwords.get(u.get("USER_ID")))) {
            return fail("密码错误");
        }
        return signedIn(ok("登录成功"), u);
    }

    private Map<String, Object> updatePassword(Map<String, String> p) {
        Map<String, Object> u = users.get(str(p.get("user_id")));
        if (u == null) u = byAccount(p.get("user_account"));
        if (u == null) return fail("该用户不存在");
        if (str(p.get("user_pwd")).isEmpty()) return fail("请输入新密码");
        String mobile = null;
        // The 00C code may belong to the given account, the stored account or the stored mobile;
        // the first one that checks out is the one consumed.
        for (Object m : new Object[]{p.get("user_account"), u.get("USER_ACCOUNT"), u.get("user_mobile")})
            if (mobile == null && checkCode(str(m), p.get("ver_code"), "00C") == null) mobile = str(m);
        if (mobile == null) return fail(checkCode(str(p.get("user_account")), p.get("ver_code"), "00C"));
        codes.remove(mobile);
        passwords.put((String) u.get("USER_ID"), p.get("user_pwd"));
        return signedIn(ok("密码修改成功"), u);
    }

    private Map<String, Object> updateUserInfo(Map<String, String> p) {
        Map<String, Object> u = users.get(str(p.get("user_id")));
        if (u == null) u = byAccount(p.get("user_account"));
        if (u == null) return fail("该用户不存在");
        String mobile = str(p.get("user_mobile"));
        // A new, non-empty mobile must be free or already this user's, and must come with a valid
        // code of any type; an empty or unchanged mobile needs no code.
        if (!mobile.isEmpty() && !mobile.equals(u.get("user_mobile"))) {
            Map<String, Object> other = byAccount(mobile);
            if (other != null && other != u) return fail("该手机号已被绑定");
            String err = checkCode(mobile, p.get("ver_code"), null);
            if (err != null) return fail(err);
            codes.remove(mobile);
            u.put("user_mobile", mobile);
        }
        // Only non-empty fields overwrite; blank ones keep the stored values.
        if (!str(p.get("user_nick")).isEmpty()) u.put("USER_NAME", p.get("user_nick"));
        if (!str(p.get("sex")).isEmpty()) u.put("sex", p.get("sex"));
        if (!str(p.get("head_img")).isEmpty()) u.put("USER_HEADER", p.get("head_img"));
        Map<String, Object> r = ok("修改成功");
        r.put("userInfo", userInfo(u));
        return r;
    }

    /** News of a channel, newest first, older than end_time when given, at most page_size items. */
    private Map<String, Object> newsPage(String channelKey, Map<String, String> p) {
        // keys holds the channel and its direct sub-channels; an unknown channel leaves it empty,
        // so then only channel 1 lists anything.
        Set<String> keys = new HashSet<>();
        Map<String, Object> c = channel(channelKey);
        if (c != null) {
            keys.add(channelKey);
            for (Map<String, Object> s : (List<Map<String, Object>>) c.getOrDefault("subChannel", new ArrayList<>())) keys.add(str(s.get("CHANNEL_KEY")));
        }
        String end = str(p.get("end_time"));
        int size = intOr(p.get("page_size"), 10);
        List<Map<String, Object>> page = new ArrayList<>();
        // Because news is newest first, the first page_size matches older than end_time form the
        // next page; items with exactly end_time are left out.
        for (Map<String, Object> n : news) {
            // channel "1" is the app's default 推荐 channel: it lists every item
            if (page.size() < size && ("1".equals(channelKey) || keys.contains(n.get("CHANNEL_KEY")))
                    && (end.isEmpty() || str(n.get("CREATE_TIME")).compareTo(end) < 0)) page.add(n);
        }
        Map<String, Object> r = ok("查询成功");
        r.put("newsList", page);
        r.put("news_list", page);
        // Banners come only with the first page, for this exact channel and not its sub-channels,
        // under both keys.
        if (end.isEmpty()) {
            List<Map<String, Object>> bs = new ArrayList<>();
            for (Map<String, Object> b : banners) if (channelKey.equals(b.get("CHANNEL_KEY"))) bs.add(b);
            r.put("bannerList", bs);
            r.put("barnner_list", bs);
        }
        if ("1".equals(channelKey)) r.put("channelList", channels);
        return r;
    }

    private Map<String, Object> newsDetail(Map<String, String> p) {
        Map<String, Object> n = newsById(p.get("news_id"));
        if (n == null) return fail("资讯不存在");
        // Each detail request raises the stored VISIT_COUNT by one, kept as a decimal string; a
        // non-number restarts from 1.
        n.put("VISIT_COUNT", String.valueOf(intOr(str(n.get("VISIT_COUNT")), 0) + 1));
        // The per-user collect fields go into this copy, never into the shared news map.
        Map<String, Object> detail = new LinkedHashMap<>(n);
        Map<String, Object> col = collectionOf(userIdOf(p), str(n.get("ICITY_NEWS_INFO_ID")));
        detail.put("IC_COLLECT_KEY", col == null ? "" : col.get("IC_COLLECT_KEY"));
        detail.put("IS_COLLECT", col == null ? "0" : "1");
        List<Map<String, Object>> items = new ArrayList<>();
        for (String id : topics.getOrDefault(str(n.get("ICITY_NEWS_INFO_ID")), new ArrayList<>())) items.add(newsById(id));
        Map<String, Object> r = ok("查询成功");
        for (String k : new String[]{"voteInfo", "voteItems"}) if (detail.containsKey(k)) r.put(k, detail.remove(k));  // a news item's vote
        r.put("newsDetail", detail);
        r.put("collectionInfo", items);
        // Seeded votes for this id are merged last, so they override any vote keys taken from the
        // item.
        if (votes.containsKey(p.get("news_id"))) r.putAll(votes.get(p.get("news_id")));  // voteInfo, voteItems
        return r;
    }

    private Map<String, Object> addCollection(Map<String, String> p) {
        String uid = userIdOf(p), id = str(p.get("business_id"));
        if (uid == null) return fail("请先登录");
        // Archived news can be collected too, since newsById also searches archive.
        if (newsById(id) == null) return fail("资讯不存在");
        Map<String, Object> c = collectionOf(uid, id);
        // Collecting the same news again returns the existing key and adds nothing.
        if (c == null) {
            // COLLECT_TIME has one-second precision, so two collections in the same millisecond
            // get times such as 12:00:00 and 12:00:01.
            lastCollectTime = Math.max(System.currentTimeMillis(), lastCollectTime + 1000);  // distinct paging cursors
            c = new LinkedHashMap<>();
            c.put("IC_COLLECT_KEY", "c" + (++seq));
            c.put("business_id", id);
            c.put("collect_type", p.getOrDefault("collect_type", "00A"));
            c.put("COLLECT_TIME", time(lastCollectTime));
            // Inserted at the head, so each user's list stays newest first.
            collections.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, c);
        }
        Map<String, Object> r = ok("收藏成功");
        r.put("IC_COLLECT_KEY", c.get("IC_COLLECT_KEY"));
        r.put("collect_id", c.get("IC_COLLECT_KEY"));
        return r;
    }

    /** Collected news, newest collection first, collected before `time` when given, `pagenum` per page. */
    private Map<String, Object> getCollection(Map<String, String> p) {
        String uid = userIdOf(p), end = str(p.get("time")), type = str(p.get("collection_type"));
        if (uid == null) return fail("请先登录");
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> c : collections.getOrDefault(uid, new ArrayList<>())) {
            // pagenum defaults to 10, and an empty collection_type matches every type.
            if (page.size() < intOr(p.get("pagenum"), 10) && (type.isEmpty() || type.equals(c.get("collect_type")))
                    && (end.isEmpty() || str(c.get("COLLECT_TIME")).compareTo(end) < 0)) {
                // A copy of the news item with CREATE_TIME replaced by COLLECT_TIME, so paging
                // with the last item's time pages by collection time.
                Map<String, Object> item = new LinkedHashMap<>(newsById(str(c.get("business_id"))));
                item.put("IC_COLLECT_KEY", c.get("IC_COLLECT_KEY"));
                item.put("CREATE_TIME", c.get("COLLECT_TIME"));
                page.add(item);
            }
        }
        Map<String, Object> r = ok("查询成功");
        r.put("Collect_news", page);
        return r;
    }

    // ------------------------------------------------------------------ helpers

    private Map<String, Object> signedIn(Map<String, Object> r, Map<String, Object> u) {
        r.put("userInfo", userInfo(u));
        r.put("is_signin", "0");
        r.put("is_admin", "0");
        return r;
    }

    /**
     * Returns a copy of the stored user with lower-case user_id and user_account added beside the
     * upper-case keys; changes to the reply do not reach the stored map.
     */
    private static Map<String, Object> userInfo(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>(u);
        m.put("user_id", u.get("USER_ID"));
        m.put("user_account", u.get("USER_ACCOUNT"));
        return m;
    }

    /**
     * Matches USER_ACCOUNT or user_mobile in registration order, so the first user wins if two
     * share a number; null or empty finds nobody.
     */
    private Map<String, Object> byAccount(String account) {
        if (account == null || account.isEmpty()) return null;
        for (Map<String, Object> u : users.values())
            if (account.equals(u.get("USER_ACCOUNT")) || account.equals(u.get("user_mobile"))) return u;
        return null;
    }

    private String userIdOf(Map<String, String> p) {
        Map<String, Object> u = users.get(str(p.get("user_id")));
        if (u == null) u = byAccount(p.get("user_account"));
        return u == null ? null : (String) u.get("USER_ID");
    }

    private Map<String, Object> collectionOf(String uid, String newsId) {
        for (Map<String, Object> c : collections.getOrDefault(uid, new ArrayList<>())) if (newsId.equals(c.get("business_id"))) return c;
        return null;
    }

    private Map<String, Object> channel(String key) {
        // Searches top-level channels and one level of subChannel, in seed order; the first match
        // wins.
        for (Map<String, Object> c : channels) {
            if (key.equals(c.get("CHANNEL_KEY"))) return c;
            for (Map<String, Object> s : (List<Map<String, Object>>) c.getOrDefault("subChannel", new ArrayList<>()))
                if (key.equals(s.get("CHANNEL_KEY"))) return s;
        }
        return null;
    }

    private Map<String, Object> newsById(String id) {
        // Feed news is searched before archive, so a feed item wins over an archived one with the
        // same id.
        for (Map<String, Object> n : news) if (n.get("ICITY_NEWS_INFO_ID").equals(id)) return n;
        for (Map<String, Object> n : archive) if (n.get("ICITY_NEWS_INFO_ID").equals(id)) return n;
        return null;
    }

    private static Map<String, Object> reply(String code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        // res_code 0 means success, 1 means failure, and 2 is used for an already registered user.
        r.put("res_code", code);
        r.put("res_msg", msg);
        return r;
    }

    private static Map<String, Object> ok(String msg) {
        return reply("0", msg);
    }

    private static Map<String, Object> fail(String msg) {
        return reply("1", msg);
    }

    /** Whether dotted version a is above b ("6.1.0" > "6.0.3"); a missing part counts as 0. */
    private static boolean newer(String a, String b) {
        // For example, 6.1 against 6.1.0 gives false, since the missing part counts as 0; a part
        // that is not all digits, such as 1a, also counts as 0.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
            if (d != 0) return d > 0;
        }
        return false;
    }

    private static int num(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static int intOr(String s, int def) {
        try {
            // The value is trimmed first, so " 20 " gives 20, while null, blank or non-numeric
            // input gives def.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static String time(long ms) {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe; times
        // use the JVM's default zone, and the fixed width lets times be compared as strings.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
