/*
 * Each exchange becomes a Req holding the query parameters and then the body, read as a form or as
 * JSON, with a body that does not parse as JSON read as a form instead. Files under uploads are
 * streamed without taking the lock. Every other path goes through route while the server's monitor
 * is held, so handlers read and change the shared collections one request at a time, and the Reply
 * is then written out as JSON.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stand-in for the REST back-ends that the app reaches through Retrofit (network/ApiService), none
 * of which can be reached here: the test and quiz panel under the base URL of the Firestore setting
 * app_details_v2/url_config.old_test_quiz_panel_url (user/api/..., quiz/api/..., notification.php,
 * uploadVideoJwt/..., files under user/frontend/web/uploads/), the WordPress feeds (JSON API plugin
 * and wp-json), the YouTube search, the Firestore REST documents of the coupon dialogs and the
 * payment orders API (v1/orders).
 *
 * It answers from the records in a data folder (every *.json file is one collection, named by its
 * path without ".json") and from what it is sent. Writes (reports, pushes, orders, PATCHed
 * documents, POST /_data/...) are kept in memory for the life of the server and are seen by later
 * reads; the files are never written.
 *
 * Start: java -cp target/test-classes:gson.jar standin.BackendServer [--host H] [--port P] [--data DIR]
 * In a test: BackendServer s = BackendServer.start("127.0.0.1", 0, Paths.get("stubs/backend/data"));
 * then point the app at s.baseUrl() and call s.stop() at the end.
 */
public final class BackendServer {

    public static final String DEFAULT_HOST = "127.0.0.1";
    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_DATA = "stubs/backend/data";
    /** The path under the panel base where the app finds uploaded files (BaseUrlClient.uploadsUrl). */
    public static final String UPLOADS = "user/frontend/web/uploads/";

    private static final Pattern FIRESTORE =
            Pattern.compile("v1/projects/([^/]+)/databases/([^/]+)/documents/(.+)");
    private static final Pattern WP_JSON = Pattern.compile("wp-json/wp/v2/([A-Za-z0-9_-]+)/?");
    private static final Pattern VIMEO_VIDEO = Pattern.compile("videos/([A-Za-z0-9_-]+)/?");
    private static final Pattern YOUTUBE_STREAMS = Pattern.compile("youtube/streams/([A-Za-z0-9_-]+)/?");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Path dataDir;
    private final Map<String, JsonElement> collections = new TreeMap<>();
    /** createTime/updateTime of Firestore documents, by collection/id. */
    private final Map<String, String[]> documentTimes = new LinkedHashMap<>();
    private final String startTime = Instant.now().toString();
    private final HttpServer http;
    private final ExecutorService executor;
    private volatile boolean verbose;

    private BackendServer(String host, int port, Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        load();
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on host:port (port 0 picks a free one) that answers from dataDir. */
    public static BackendServer start(String host, int port, Path dataDir) throws IOException {
        return new BackendServer(host, port, dataDir);
    }

    public static void main(String[] args) throws IOException {
        String host = DEFAULT_HOST;
        int port = DEFAULT_PORT;
        String data = DEFAULT_DATA;
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            String v = i + 1 < args.length ? args[i + 1] : null;
            if ("--host".equals(a) && v != null) { host = v; i++; }
            else if ("--port".equals(a) && v != null) { port = Integer.parseInt(v); i++; }
            else if ("--data".equals(a) && v != null) { data = v; i++; }
            else {
                System.err.println("usage: BackendServer [--host " + DEFAULT_HOST + "] [--port "
                        + DEFAULT_PORT + "] [--data " + DEFAULT_DATA + "]");
                System.exit(2);
            }
        }
        BackendServer server = start(host, port, Paths.get(data));
        server.verbose = true;
        System.out.println("Back-end stand-in on " + server.baseUrl() + " answering from " + server.dataDir
                + " (collections: " + String.join(", ", server.collectionNames()) + ")");
    }

    /** http://host:port/ of this server, with the trailing slash Retrofit needs. */
    public String baseUrl() {
        InetSocketAddress a = http.getAddress();
        return "http://" + a.getHostString() + ":" + a.getPort() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public synchronized List<String> collectionNames() {
        return new ArrayList<>(collections.keySet());
    }

    /** A copy of a collection as it stands now (an array, or an object for Firestore collections). */
    public synchronized JsonElement records(String collection) {
        JsonElement e = collections.get(collection);
        return e == null ? new JsonArray() : e.deepCopy();
    }

    /** Adds a record to a list collection (as POST /_data/{collection} does); returns it with its id. */
    public synchronized JsonObject add(String collection, JsonObject record) {
        JsonObject r = record.deepCopy();
        if (!r.has("id")) r.addProperty("id", nextId(list(collection)));
        list(collection).add(r);
        return r.deepCopy();
    }

    // ------------------------------------------------------------------ data

    private void load() throws IOException {
        if (!Files.isDirectory(dataDir)) throw new IOException("no data folder: " + dataDir);
        try (Stream<Path> files = Files.walk(dataDir)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                String rel = dataDir.relativize(f).toString().replace('\\', '/');
                if (!rel.endsWith(".json") || rel.startsWith("uploads/") || !Files.isRegularFile(f)) continue;
                String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                collections.put(rel.substring(0, rel.length() - ".json".length()), JsonParser.parseString(text));
            }
        }
    }

    private JsonArray list(String name) {
        JsonElement e = collections.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            collections.put(name, e);
        }
        return e.getAsJsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(String s, int fallback) {
        try {
            return s == null || s.trim().isEmpty() ? fallback : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Records of a list collection whose field equals value (compared as text); a null value keeps all. */
    private List<JsonObject> where(String collection, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (value == null || value.equals(str(o, field))) out.add(o.deepCopy());
        }
        return out;
    }

    /**
     * A record that names its app (app_id, appId or app_package) is served only to that app; a
     * record that names none is served to every app.
     */
    private static List<JsonObject> forApp(List<JsonObject> records, String app) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : records) {
            boolean ok = true;
            for (String k : new String[]{"app_id", "appId", "app_package"}) {
                String v = str(o, k);
                if (!blank(v) && app != null && !v.equals(app)) ok = false;
            }
            if (ok) out.add(o);
        }
        return out;
    }

    private static int nextId(JsonArray records) {
        int max = 0;
        for (JsonElement e : records) {
            if (e.isJsonObject()) max = Math.max(max, num(str(e.getAsJsonObject(), "id"), 0));
        }
        return max + 1;
    }

    private static JsonArray array(List<JsonObject> records) {
        JsonArray a = new JsonArray();
        records.forEach(a::add);
        return a;
    }

    /** A file name under uploads becomes the URL the app can load; absolute URLs stay as they are. */
    private static String uploadUrl(String base, String value) {
        if (blank(value) || value.startsWith("http://") || value.startsWith("https://")) return value;
        String v = value.startsWith("/") ? value.substring(1) : value;
        return v.startsWith(UPLOADS) ? base + v : base + UPLOADS + v;
    }

    // ------------------------------------------------------------------ HTTP

    private static final class Req {
        String method;
        String path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        JsonElement json;
        String base;
        HttpExchange ex;

        String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? new ArrayList<>() : v;
        }
    }

    private static final class Reply {
        final int status;
        final JsonElement body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static void parseForm(String text, Map<String, List<String>> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.ex = ex;
        int status = 500;
        try {
            req.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            req.path = path.replaceAll("/{2,}", "/").replaceAll("^/", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            req.base = host == null ? baseUrl() : "http://" + host + "/";
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.contains("application/x-www-form-urlencoded")) {
                parseForm(text, req.params);
            } else if (!text.trim().isEmpty()) {
                try {
                    req.json = JsonParser.parseString(text);
                } catch (RuntimeException notJson) {
                    parseForm(text, req.params);
                }
            }
            if (req.path.startsWith(UPLOADS) && ("GET".equals(req.method) || "HEAD".equals(req.method))) {
                status = serveFile(ex, req.path.substring(UPLOADS.length()));
                return;
            }
            Reply reply;
            synchronized (this) {
                reply = route(req);
            }
            status = reply.status;
            byte[] out = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            if ("HEAD".equals(req.method)) {
                ex.sendResponseHeaders(status, -1);
            } else {
                ex.sendResponseHeaders(status, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            byte[] out = gson.toJson(error(e.toString())).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
            if (verbose) System.out.println(req.method + " /" + req.path + " " + req.params.keySet() + " -> " + status);
        }
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private Reply route(Req r) {
        String p = r.path;
        boolean get = "GET".equals(r.method) || "HEAD".equals(r.method);
        boolean post = "POST".equals(r.method);
        Matcher m;
        if ((m = FIRESTORE.matcher(p)).matches()) return firestore(r, m.group(1), m.group(2), m.group(3));
        if ((m = WP_JSON.matcher(p)).matches() && get) return wpJson(r, m.group(1));
        if (p.startsWith("_data/")) return data(r, p.substring("_data/".length()));
        if (p.equals("v1/orders") && post) return createOrder(r);
        if (p.equals("v1/orders") && get) return listOrders();
        if (p.startsWith("v1/orders/") && get) return fetchOrder(p.substring("v1/orders/".length()));
        if (post) {
            switch (p) {
                case "user/api/user_ssc_app/insert_report_data.php": return insertReport(r);
                case "user/api/user_ssc_app/getNotice.php": return phpList(forApp(where("notices", "id", null), r.p("app_id")));
                case "user/api/user_ssc_app/getNews.php": return news(r, "news");
                case "user/api/user_ssc_app/getJobs.php": return news(r, "jobs");
                case "user/api/user_ssc_app/getGK.php": return news(r, "gk");
                case "user/api/getAllSets.php": return phpList(forApp(where("test_sets", "id", null), r.p("appId")));
                case "user/api/getSets.php": return phpList(forApp(where("test_sets", "course_id", r.p("course_id")), r.p("appId")));
                case "user/api/getSetDetailsById.php": return phpList(where("test_sets", "id", r.p("set_id")));
                case "user/api/getCatBySetId.php": return phpList(where("test_categories", "set_id", r.p("setId")));
                case "user/api/getTestByCatId.php": return phpList(where("test_questions", "cat_id", r.p("catId")));
                case "user/api/getTestBySectionId.php": return phpList(where("test_questions", "section_id", r.p("section_id")));
                case "user/api/getCourse.php": return phpList(withUploadUrls(where("test_courses", "id", null), r.base));
                case "user/api/getSection.php": return phpList(where("test_sections", "cat_id", r.p("cat_id")));
                case "user/api/getBanner.php": return phpList(forApp(where("banners", "id", null), r.p("appId")));
                case "user/api/home/home_english.php": return home(r, 0);
                case "user/api/home/home_hindi.php": return home(r, 1);
                case "quiz/api/getSets.php": return phpList(forApp(where("quiz_sets", "id", null), r.p("appId")));
                case "quiz/api/getCatBySetId.php": return phpList(where("quiz_categories", "set_id", r.p("setId")));
                case "quiz/api/getTestByCatId.php": return phpList(where("quiz_questions", "cat_id", r.p("catId")));
                case "notification.php": return notification(r);
                case "uploadVideoJwt/status_upload_video_api.php": return videoStatus(r);
                default: break;
            }
        }
        if (get && (p.equals("api/get_category_index") || p.equals("api/get_category_index/"))) return wpCategories(r);
        if (get && (p.equals("api/get_category_posts") || p.equals("api/get_category_posts/"))) return wpCategoryPosts(r);
        if (get && p.equals("youtube/v3/search")) return youtubeSearch(r);
        if (get && (m = YOUTUBE_STREAMS.matcher(p)).matches()) return youtubeStreams(r, m.group(1));
        if (get && (m = VIMEO_VIDEO.matcher(p)).matches()) return vimeoVideo(r, m.group(1));
        JsonObject o = error("no such path: " + r.method + " /" + p);
        return new Reply(404, o);
    }

    // ------------------------------------------------------------------ test and quiz panel

    /** The panel's list answer: success with data when records are found. */
    private static Reply phpList(List<JsonObject> records) {
        JsonObject o = new JsonObject();
        o.addProperty("success", !records.isEmpty());
        o.addProperty("msg", records.isEmpty() ? "No record found" : records.size() + " record(s) found");
        o.add("data", array(records));
        return new Reply(200, o);
    }

    /** Records of a news collection in the asked language (is_hindi, 0 unless given), a page at a time. */
    private Reply news(Req r, String collection) {
        String lang = String.valueOf(num(r.p("is_hindi"), 0));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : where(collection, "id", null)) {
            if (lang.equals(String.valueOf(num(str(o, "is_hindi"), 0)))) all.add(o);
        }
        int per = num(r.p("total_records"), 10);
        if (per <= 0) per = 10;
        int page = Math.max(0, num(r.p("page_num"), 0));
        int from = Math.min(all.size(), page * per);
        List<JsonObject> slice = withUploadUrls(all.subList(from, Math.min(all.size(), from + per)), r.base);
        JsonObject o = new JsonObject();
        o.addProperty("success", !slice.isEmpty());
        o.addProperty("msg", slice.isEmpty() ? "No record found" : slice.size() + " record(s) found");
        o.addProperty("count", slice.size());
        o.addProperty("page", page);
        o.addProperty("left_rec", all.size() - from - slice.size());
        o.add("data", array(slice));
        return new Reply(200, o);
    }

    /** The home feed: test and quiz sets, news, GK, jobs in the language of the endpoint, notices. */
    private Reply home(Req r, int hindi) {
        String app = r.p("app_package");
        JsonObject o = new JsonObject();
        o.add("test", homeSets(forApp(where("test_sets", "id", null), app), r.base));
        o.add("quiz", homeSets(forApp(where("quiz_sets", "id", null), app), r.base));
        String[][] feeds = {{"news", "news"}, {"gk", "gk"}, {"job", "jobs"}};
        for (String[] f : feeds) {
            JsonArray items = new JsonArray();
            for (JsonObject n : withUploadUrls(where(f[1], "id", null), r.base)) {
                if (num(str(n, "is_hindi"), 0) == hindi && items.size() < 10) items.add(n);
            }
            o.add(f[0], items);
        }
        o.add("notice", array(forApp(where("notices", "id", null), app)));
        return new Reply(200, o);
    }

    /** File names become URLs where the callers load image_url or news_url as it comes (courses, news). */
    private static List<JsonObject> withUploadUrls(List<JsonObject> records, String base) {
        for (JsonObject o : records) {
            if (o.has("image_url")) o.addProperty("image_url", uploadUrl(base, str(o, "image_url")));
            if (o.has("news_url")) o.addProperty("news_url", uploadUrl(base, str(o, "news_url")));
        }
        return records;
    }

    private static JsonArray homeSets(List<JsonObject> sets, String base) {
        JsonArray a = new JsonArray();
        for (JsonObject s : sets) {
            JsonObject item = new JsonObject();
            item.add("id", s.get("id"));
            item.add("name", s.get("name"));
            item.addProperty("image_url", uploadUrl(base, str(s, "image_url")));
            a.add(item);
        }
        return a;
    }

    private Reply insertReport(Req r) {
        JsonObject in = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) in.addProperty(e.getKey(), e.getValue().get(0));
        JsonObject o = new JsonObject();
        if (blank(str(in, "user_comment_title")) || blank(str(in, "user_comment_details")) || blank(str(in, "que_id"))) {
            o.addProperty("success", false);
            o.addProperty("msg", "Question, title and details are required");
            return new Reply(200, o);
        }
        JsonArray reports = list("reports");
        in.addProperty("id", nextId(reports));
        in.addProperty("received_at", Instant.now().toString());
        reports.add(in);
        o.addProperty("success", true);
        o.addProperty("msg", "Report " + str(in, "id") + " submitted, thank you");
        return new Reply(200, o);
    }

    /** Keeps the push it is sent (the push service itself is not reached) and answers its message id. */
    private Reply notification(Req r) {
        if (blank(r.p("topic")) || blank(r.p("title"))) {
            return new Reply(400, error("topic and title are required"));
        }
        JsonArray sent = list("notifications");
        JsonObject n = new JsonObject();
        int id = nextId(sent);
        n.addProperty("id", id);
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) n.addProperty(e.getKey(), e.getValue().get(0));
        String messageId = "0:" + System.currentTimeMillis() + "%" + id;
        n.addProperty("message_id", messageId);
        n.addProperty("received_at", Instant.now().toString());
        sent.add(n);
        JsonObject o = new JsonObject();
        o.addProperty("message_id", messageId);
        return new Reply(200, o);
    }

    private Reply videoStatus(Req r) {
        List<JsonObject> found = where("video_upload_status", "video_id", r.p("video_id"));
        JsonObject o = new JsonObject();
        if (blank(r.p("video_id")) || found.isEmpty()) {
            o.addProperty("status", 0);
            o.addProperty("msg", "Video not found");
            return new Reply(200, o);
        }
        o.addProperty("status", 1);
        o.addProperty("msg", "Video found");
        o.add("data", found.get(0));
        return new Reply(200, o);
    }

    // ------------------------------------------------------------------ WordPress

    private int postCount(String categoryId) {
        int n = 0;
        for (JsonObject p : where("wp_posts", "id", null)) {
            JsonElement cats = p.get("categories");
            if (cats != null && cats.isJsonArray()) {
                for (JsonElement c : cats.getAsJsonArray()) if (categoryId.equals(c.getAsString())) n++;
            }
        }
        return n;
    }

    private Reply wpCategories(Req r) {
        String parent = r.p("parent");
        JsonArray cats = new JsonArray();
        for (JsonObject c : where("wp_categories", "parent", blank(parent) ? null : parent)) {
            c.addProperty("post_count", postCount(str(c, "id")));
            cats.add(c);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("count", cats.size());
        o.add("categories", cats);
        return new Reply(200, o);
    }

    private static JsonObject size(String url, int w, int h) {
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        o.addProperty("width", w);
        o.addProperty("height", h);
        return o;
    }

    private Reply wpCategoryPosts(Req r) {
        String id = r.p("id");
        List<JsonObject> cat = where("wp_categories", "id", blank(id) ? "" : id);
        if (cat.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("status", "error");
            o.addProperty("error", "Not found.");
            return new Reply(200, o);
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject p : where("wp_posts", "id", null)) {
            JsonElement cats = p.get("categories");
            boolean in = false;
            if (cats != null && cats.isJsonArray()) {
                for (JsonElement c : cats.getAsJsonArray()) in |= id.equals(c.getAsString());
            }
            if (in) posts.add(p);
        }
        int count = Math.max(1, num(r.p("count"), 10));
        int page = Math.max(1, num(r.p("page"), 1));
        int pages = Math.max(1, (posts.size() + count - 1) / count);
        int from = Math.min(posts.size(), (page - 1) * count);
        JsonArray out = new JsonArray();
        for (JsonObject p : posts.subList(from, Math.min(posts.size(), from + count))) {
            JsonArray full = new JsonArray();
            for (JsonElement c : p.getAsJsonArray("categories")) {
                List<JsonObject> found = where("wp_categories", "id", c.getAsString());
                if (!found.isEmpty()) full.add(found.get(0));
            }
            p.add("categories", full);
            if (!p.has("title_plain")) p.add("title_plain", p.get("title"));
            if (!p.has("url")) p.addProperty("url", r.base + "?p=" + str(p, "id"));
            String image = uploadUrl(r.base, str(p, "image"));
            p.remove("image");
            if (!blank(image)) {
                JsonObject images = new JsonObject();
                images.add("thumbnail", size(image, 150, 150));
                images.add("medium", size(image, 300, 200));
                images.add("medium_large", size(image, 768, 512));
                images.add("large", size(image, 1024, 683));
                p.add("thumbnail_images", images);
            }
            out.add(p);
        }
        JsonObject category = cat.get(0);
        category.addProperty("post_count", posts.size());
        category.add("category_name", category.get("title"));
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("count", out.size());
        o.addProperty("count_total", posts.size());
        o.addProperty("pages", pages);
        o.add("category", category);
        o.add("posts", out);
        return new Reply(200, o);
    }

    private static JsonObject rendered(JsonElement text) {
        JsonObject o = new JsonObject();
        o.add("rendered", text == null ? new JsonPrimitive("") : text);
        return o;
    }

    /** wp-json/wp/v2/{type}: the records of wp-json/{type}.json, newest first unless order=asc. */
    private Reply wpJson(Req r, String type) {
        if (!collections.containsKey("wp-json/" + type)) {
            JsonObject o = new JsonObject();
            o.addProperty("code", "rest_no_route");
            o.addProperty("message", "No route was found matching the URL and request method.");
            return new Reply(404, o);
        }
        List<JsonObject> posts = where("wp-json/" + type, "id", null);
        Comparator<JsonObject> byDate = Comparator.comparing(p -> String.valueOf(str(p, "date")));
        // Only order, per_page, page and _embed are read here. Filters that WordPress applies,
        // such as categories or search, are ignored, and the order is always by the date text.
        posts.sort("asc".equalsIgnoreCase(r.p("order")) ? byDate : byDate.reversed());
        int per = Math.min(100, Math.max(1, num(r.p("per_page"), 10)));
        int page = Math.max(1, num(r.p("page"), 1));
        int pages = (posts.size() + per - 1) / per;
        if (page > Math.max(1, pages)) {
            JsonObject o = new JsonObject();
            o.addProperty("code", "rest_post_invalid_page_number");
            o.addProperty("message", "The page number requested is larger than the number of pages available.");
            return new Reply(400, o);
        }
        boolean embed = r.params.containsKey("_embed");
        JsonArray out = new JsonArray();
        for (JsonObject p : posts.subList((page - 1) * per, Math.min(posts.size(), page * per))) {
            // Only id, date, title, content, excerpt and link, plus the featured image when
            // embedded, are built for each post; WordPress also answers other fields such as slug,
            // status and author.
            JsonObject o = new JsonObject();
            o.add("id", p.get("id"));
            o.add("date", p.get("date"));
            o.add("title", rendered(p.get("title")));
            o.add("content", rendered(p.get("content")));
            o.add("excerpt", rendered(p.get("excerpt")));
            o.addProperty("link", r.base + "?p=" + str(p, "id"));
            String image = uploadUrl(r.base, str(p, "image"));
            if (embed && !blank(image)) {
                JsonObject media = new JsonObject();
                media.addProperty("source_url", image);
                JsonArray list = new JsonArray();
                list.add(media);
                JsonObject embedded = new JsonObject();
                embedded.add("wp:featuredmedia", list);
                o.add("_embedded", embedded);
            }
            out.add(o);
        }
        Reply reply = new Reply(200, out);
        reply.headers.put("X-WP-Total", String.valueOf(posts.size()));
        reply.headers.put("X-WP-TotalPages", String.valueOf(pages));
        return reply;
    }

    // ------------------------------------------------------------------ YouTube

    private Reply youtubeSearch(Req r) {
        if (blank(r.p("key"))) {
            JsonObject err = new JsonObject();
            err.addProperty("code", 403);
            err.addProperty("message", "The request is missing a valid API key.");
            err.addProperty("status", "PERMISSION_DENIED");
            JsonObject o = new JsonObject();
            o.add("error", err);
            return new Reply(403, o);
        }
        // Only channelId and order (date or title) narrow or sort the results here; the q search
        // text that YouTube matches against videos is not read.
        List<JsonObject> videos = where("youtube_videos", "channelId", blank(r.p("channelId")) ? null : r.p("channelId"));
        if ("date".equals(r.p("order"))) {
            videos.sort(Comparator.comparing((JsonObject v) -> String.valueOf(str(v, "publishedAt"))).reversed());
        } else if ("title".equals(r.p("order"))) {
            videos.sort(Comparator.comparing((JsonObject v) -> String.valueOf(str(v, "title"))));
        }
        int max = Math.min(50, Math.max(0, num(r.p("maxResults"), 5)));
        String token = r.p("pageToken");
        // Page tokens here are "P" followed by the offset of the first item, e.g. P5 after a first
        // page of five results, and a token of any other form starts again at the first item;
        // YouTube's own page tokens are opaque strings.
        int from = blank(token) || !token.startsWith("P") ? 0 : Math.min(videos.size(), num(token.substring(1), 0));
        List<JsonObject> page = videos.subList(from, Math.min(videos.size(), from + max));
        JsonArray items = new JsonArray();
        for (JsonObject v : page) {
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.add("videoId", v.get("videoId"));
            String thumb = uploadUrl(r.base, str(v, "thumbnail"));
            JsonObject thumbs = new JsonObject();
            thumbs.add("default", size(thumb, 120, 90));
            thumbs.add("medium", size(thumb, 320, 180));
            thumbs.add("high", size(thumb, 480, 360));
            JsonObject snippet = new JsonObject();
            snippet.add("publishedAt", v.get("publishedAt"));
            snippet.add("channelId", v.get("channelId"));
            snippet.add("title", v.get("title"));
            snippet.add("description", v.get("description"));
            snippet.add("thumbnails", thumbs);
            snippet.add("channelTitle", v.get("channelTitle"));
            snippet.addProperty("liveBroadcastContent", "none");
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            item.addProperty("etag", Integer.toHexString(v.toString().hashCode()));
            item.add("id", id);
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject info = new JsonObject();
        info.addProperty("totalResults", videos.size());
        info.addProperty("resultsPerPage", max);
        JsonObject o = new JsonObject();
        o.addProperty("kind", "youtube#searchListResponse");
        o.addProperty("etag", Integer.toHexString(items.toString().hashCode()));
        if (from + max < videos.size()) o.addProperty("nextPageToken", "P" + (from + max));
        if (from > 0) o.addProperty("prevPageToken", "P" + Math.max(0, from - max));
        o.addProperty("regionCode", "IN");
        o.add("pageInfo", info);
        o.add("items", items);
        return new Reply(200, o);
    }

    /**
     * GET youtube/streams/{videoId} (what the YouTubeExtractor stand-in asks): the streams of the
     * video's record in youtube_streams, each {itag, url, height, audioBitrate} with a file name
     * under uploads turned into its URL; height -1 is an audio-only stream.
     */
    private Reply youtubeStreams(Req r, String videoId) {
        List<JsonObject> found = where("youtube_streams", "videoId", videoId);
        if (found.isEmpty() || !found.get(0).has("streams")) return new Reply(404, error("no streams for video " + videoId));
        JsonArray out = new JsonArray();
        for (JsonElement e : found.get(0).getAsJsonArray("streams")) {
            JsonObject stream = e.getAsJsonObject();
            stream.addProperty("url", uploadUrl(r.base, str(stream, "url")));
            out.add(stream);
        }
        return new Reply(200, out);
    }

    // ------------------------------------------------------------------ Vimeo

    /**
     * GET videos/{id}, the Vimeo API's path (what the VimeoClient stand-in asks): the video's record
     * in vimeo_videos as {uri, name, description, download: [{quality, type, height, link}]}, each
     * link a file name under uploads turned into its URL. Like the API it wants a bearer token.
     */
    private Reply vimeoVideo(Req r, String id) {
        // Any non-blank Authorization header passes here, whatever token it holds; Vimeo checks
        // that the token is valid before answering.
        if (blank(r.ex.getRequestHeaders().getFirst("Authorization"))) {
            return new Reply(401, error("You must provide a valid authenticated access token."));
        }
        List<JsonObject> found = where("vimeo_videos", "id", id);
        if (found.isEmpty()) return new Reply(404, error("The requested video couldn't be found."));
        JsonObject v = found.get(0);
        JsonArray files = new JsonArray();
        JsonElement download = v.get("download");
        if (download != null && download.isJsonArray()) {
            for (JsonElement e : download.getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                int height = num(str(f, "height"), 0);
                JsonObject file = new JsonObject();
                file.addProperty("quality", height >= 720 ? "hd" : "sd");
                file.addProperty("type", "video/mp4");
                file.addProperty("height", height);
                file.addProperty("link", uploadUrl(r.base, str(f, "link")));
                files.add(file);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("uri", "/videos/" + id);
        o.add("name", v.get("name"));
        o.add("description", v.get("description"));
        o.add("download", files);
        return new Reply(200, o);
    }

    // ------------------------------------------------------------------ Firestore REST

    /** A plain JSON value in Firestore's typed value form. */
    private static JsonObject typed(JsonElement v) {
        JsonObject o = new JsonObject();
        if (v == null || v.isJsonNull()) {
            o.add("nullValue", JsonNull.INSTANCE);
        } else if (v.isJsonArray()) {
            JsonArray values = new JsonArray();
            for (JsonElement e : v.getAsJsonArray()) values.add(typed(e));
            JsonObject a = new JsonObject();
            a.add("values", values);
            o.add("arrayValue", a);
        } else if (v.isJsonObject()) {
            JsonObject map = new JsonObject();
            map.add("fields", typedFields(v.getAsJsonObject()));
            o.add("mapValue", map);
        } else {
            JsonPrimitive p = v.getAsJsonPrimitive();
            if (p.isBoolean()) {
                o.addProperty("booleanValue", p.getAsBoolean());
            } else if (p.isNumber()) {
                double d = p.getAsDouble();
                if (d == Math.rint(d) && !p.getAsString().contains(".")) o.addProperty("integerValue", p.getAsString());
                else o.addProperty("doubleValue", d);
            } else {
                o.addProperty("stringValue", p.getAsString());
            }
        }
        return o;
    }

    private static JsonObject typedFields(JsonObject plain) {
        JsonObject f = new JsonObject();
        for (Map.Entry<String, JsonElement> e : plain.entrySet()) f.add(e.getKey(), typed(e.getValue()));
        return f;
    }

    /** A Firestore typed value back in plain JSON. */
    private static JsonElement plain(JsonElement typedValue) {
        if (typedValue == null || !typedValue.isJsonObject()) return JsonNull.INSTANCE;
        JsonObject t = typedValue.getAsJsonObject();
        if (t.has("booleanValue")) return new JsonPrimitive(t.get("booleanValue").getAsBoolean());
        if (t.has("integerValue")) return new JsonPrimitive(Long.parseLong(t.get("integerValue").getAsString()));
        if (t.has("doubleValue")) return new JsonPrimitive(t.get("doubleValue").getAsDouble());
        if (t.has("stringValue")) return t.get("stringValue");
        // A timestampValue comes back here as its text, so a later GET types it as stringValue.
        // Kinds that typed never writes, such as referenceValue, geoPointValue or bytesValue,
        // become null, whereas Firestore keeps each value's type.
        if (t.has("timestampValue")) return t.get("timestampValue");
        if (t.has("arrayValue")) {
            JsonArray a = new JsonArray();
            JsonElement values = t.getAsJsonObject("arrayValue").get("values");
            if (values != null) for (JsonElement e : values.getAsJsonArray()) a.add(plain(e));
            return a;
        }
        if (t.has("mapValue")) {
            JsonObject m = new JsonObject();
            JsonElement fields = t.getAsJsonObject("mapValue").get("fields");
            if (fields != null) {
                for (Map.Entry<String, JsonElement> e : fields.getAsJsonObject().entrySet()) m.add(e.getKey(), plain(e.getValue()));
            }
            return m;
        }
        return JsonNull.INSTANCE;
    }

    private JsonObject firestoreCollection(String name) {
        String key = "firestore/" + name;
        JsonElement e = collections.get(key);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            collections.put(key, e);
        }
        return e.getAsJsonObject();
    }

    private JsonObject document(String name, String path, JsonObject fields) {
        // Documents that come from the data files all report the server's start time as both
        // createTime and updateTime, where Firestore would give each document the times it was
        // really written.
        String[] times = documentTimes.computeIfAbsent(path, k -> new String[]{startTime, startTime});
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.add("fields", typedFields(fields));
        o.addProperty("createTime", times[0]);
        o.addProperty("updateTime", times[1]);
        return o;
    }

    private static Reply firestoreError(int code, String status, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        err.addProperty("status", status);
        JsonObject o = new JsonObject();
        o.add("error", err);
        return new Reply(code, o);
    }

    /**
     * GET and PATCH of documents/{collection}/{id} (and GET of a collection). Collection paths with
     * several segments are kept under their whole path, e.g. firestore/a/b/c.json.
     */
    private Reply firestore(Req r, String project, String database, String rest) {
        String[] seg = rest.split("/");
        String prefix = "projects/" + project + "/databases/" + database + "/documents/";
        if (seg.length % 2 == 1) {
            // Firestore creates a document with a generated id on a POST to a collection path;
            // here every method other than GET on a collection path is answered with 400.
            if (!"GET".equals(r.method)) return firestoreError(400, "INVALID_ARGUMENT", "not a document path: " + rest);
            JsonArray docs = new JsonArray();
            // Every document of the collection is listed in one answer; the pageSize and pageToken
            // that Firestore uses to page a list are not read here.
            for (Map.Entry<String, JsonElement> e : firestoreCollection(rest).entrySet()) {
                docs.add(document(prefix + rest + "/" + e.getKey(), rest + "/" + e.getKey(), e.getValue().getAsJsonObject()));
            }
            JsonObject o = new JsonObject();
            o.add("documents", docs);
            return new Reply(200, o);
        }
        String id = seg[seg.length - 1];
        String collection = rest.substring(0, rest.length() - id.length() - 1);
        String name = prefix + rest;
        JsonObject coll = firestoreCollection(collection);
        if ("GET".equals(r.method)) {
            JsonElement doc = coll.get(id);
            if (doc == null) return firestoreError(404, "NOT_FOUND", "Document \"" + name + "\" not found.");
            return new Reply(200, document(name, rest, doc.getAsJsonObject()));
        }
        if ("PATCH".equals(r.method)) {
            JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
            JsonObject sent = body.has("fields") && body.get("fields").isJsonObject() ? body.getAsJsonObject("fields") : new JsonObject();
            boolean existed = coll.has(id);
            JsonObject doc = existed ? coll.getAsJsonObject(id) : new JsonObject();
            // Only updateMask.fieldPaths is read. A currentDocument precondition, which Firestore
            // checks before writing, is ignored, so a PATCH here always creates or overwrites the
            // document. A dotted mask path such as a.b is taken as one top-level field name, where
            // Firestore follows it into the nested map.
            List<String> mask = r.all("updateMask.fieldPaths");
            if (mask.isEmpty()) {
                doc = new JsonObject();
                for (Map.Entry<String, JsonElement> e : sent.entrySet()) doc.add(e.getKey(), plain(e.getValue()));
            } else {
                for (String field : mask) {
                    if (sent.has(field)) doc.add(field, plain(sent.get(field)));
                    else doc.remove(field);
                }
            }
            coll.add(id, doc);
            String now = Instant.now().toString();
            String[] times = documentTimes.computeIfAbsent(rest, k -> new String[]{existed ? startTime : now, now});
            times[1] = now;
            return new Reply(200, document(name, rest, doc));
        }
        // Firestore also deletes documents on DELETE; here DELETE, like every method other than
        // GET and PATCH, gets 400 INVALID_ARGUMENT.
        return firestoreError(400, "INVALID_ARGUMENT", r.method + " is not served on documents");
    }

    // ------------------------------------------------------------------ payment orders

    private static Reply orderError(int status, String description, String field) {
        JsonObject err = new JsonObject();
        err.addProperty("code", "BAD_REQUEST_ERROR");
        err.addProperty("description", description);
        if (field != null) err.addProperty("field", field);
        JsonObject o = new JsonObject();
        o.add("error", err);
        return new Reply(status, o);
    }

    private Reply createOrder(Req r) {
        // Any non-blank Authorization header is accepted here; the credentials it carries are not
        // checked, unlike the payment orders API, which rejects unknown keys.
        if (blank(r.ex.getRequestHeaders().getFirst("Authorization"))) {
            return orderError(401, "Authentication failed", null);
        }
        JsonObject in = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        String amountText = str(in, "amount");
        if (amountText == null || !amountText.matches("\\d+")) return orderError(400, "The amount must be an integer.", "amount");
        long amount = Long.parseLong(amountText);
        if (amount < 100) return orderError(400, "The amount must be atleast INR 1.00", "amount");
        if (blank(str(in, "currency"))) return orderError(400, "The currency field is required.", "currency");
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder("order_");
        for (int i = 0; i < 14; i++) id.append(alphabet.charAt(random.nextInt(alphabet.length())));
        JsonObject order = new JsonObject();
        order.addProperty("id", id.toString());
        order.addProperty("entity", "order");
        order.addProperty("amount", amount);
        order.addProperty("amount_paid", 0);
        order.addProperty("amount_due", amount);
        order.add("currency", in.get("currency"));
        order.add("receipt", in.has("receipt") ? in.get("receipt") : JsonNull.INSTANCE);
        order.add("offer_id", JsonNull.INSTANCE);
        order.addProperty("status", "created");
        order.addProperty("attempts", 0);
        order.add("notes", in.has("notes") ? in.get("notes") : new JsonArray());
        order.addProperty("created_at", Instant.now().getEpochSecond());
        list("orders").add(order);
        return new Reply(200, order.deepCopy());
    }

    private Reply fetchOrder(String id) {
        List<JsonObject> found = where("orders", "id", id);
        return found.isEmpty() ? orderError(400, "The id provided does not exist", "id") : new Reply(200, found.get(0));
    }

    private Reply listOrders() {
        JsonArray items = list("orders").deepCopy();
        JsonObject o = new JsonObject();
        o.addProperty("entity", "collection");
        o.addProperty("count", items.size());
        o.add("items", items);
        return new Reply(200, o);
    }

    // ------------------------------------------------------------------ the stand-in's own paths

    /** GET /_data/{collection} shows a collection as it stands; POST adds a JSON record to a list. */
    private Reply data(Req r, String collection) {
        if (collection.isEmpty()) {
            JsonArray names = new JsonArray();
            collections.keySet().forEach(names::add);
            return new Reply(200, names);
        }
        if ("POST".equals(r.method) && r.json != null && r.json.isJsonObject()) {
            return new Reply(200, add(collection, r.json.getAsJsonObject()));
        }
        if ("GET".equals(r.method) || "HEAD".equals(r.method)) return new Reply(200, records(collection));
        return new Reply(400, error("GET, or POST with a JSON object"));
    }

    // ------------------------------------------------------------------ files

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".m4a")) return "audio/mp4";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=UTF-8";
        if (n.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    /** A file under data/uploads, whole or the one byte range asked for. */
    private int serveFile(HttpExchange ex, String rel) throws IOException {
        Path root = dataDir.resolve("uploads").normalize();
        Path file = root.resolve(URLDecoder.decode(rel, StandardCharsets.UTF_8)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            byte[] out = "{\"error\":\"no such file\"}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(404, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
            return 404;
        }
        long length = Files.size(file);
        long start = 0;
        long end = length - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                start = Math.max(0, length - Long.parseLong(m.group(2)));
            } else {
                start = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) end = Math.min(end, Long.parseLong(m.group(2)));
            }
            if (start >= length || start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                return 416;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        ex.getResponseHeaders().set("Content-Type", contentType(file.getFileName().toString()));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = end - start + 1;
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(status, -1);
            return status;
        }
        ex.sendResponseHeaders(status, count);
        try (RandomAccessFile f = new RandomAccessFile(file.toFile(), "r"); OutputStream os = ex.getResponseBody()) {
            f.seek(start);
            byte[] buf = new byte[8192];
            long left = count;
            while (left > 0) {
                int rate = uploadRate;
                int n = f.read(buf, 0, (int) Math.min(rate > 0 ? Math.max(1, rate / 10) : buf.length, left));
                if (n < 0) break;
                os.write(buf, 0, n);
                left -= n;
                if (rate > 0) {
                    os.flush();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
            }
        }
        return status;
    }

    /** Bytes per second at which files under uploads are sent from now on; 0 (the default) sends them at once. */
    public void throttleUploads(int bytesPerSecond) {
        uploadRate = bytesPerSecond;
    }

    private volatile int uploadRate;
}
