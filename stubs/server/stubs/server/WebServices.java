package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's web services (articles, library, events, gallery, forum, videos, quiz, version and
 * settings), which can't be had here. It serves them on 127.0.0.1 from the data in stubdata/, and routes the
 * JVM's https requests to itself: https://HOST/PATH becomes http://127.0.0.1:PORT/HOST/PATH.
 * <p>
 * Robolectric loads this class once per sandbox class loader, so the running state is per JVM: the port is a
 * System property, and put/reset go to the server itself over HTTP (its data lives in the loader that started
 * it). All requests are handled on the server's one dispatcher thread.
 */
public final class WebServices {
    private static final String PORT = "stubs.port";
    private static final int PAGE = 10;
    private static final String[] DOCUMENTS =
            {"config", "version", "settings", "articles", "books", "events", "gallery", "videos", "quiz"};
    private static final String[] IMAGES = {"dawn.png", "leaf.png", "sky.png"};

    private static final Map<String, JSONObject> docs = new HashMap<>();
    /** Recorded quiz answers: user_id, status, question_id, channel_id, date. */
    private static final List<String[]> scores = new ArrayList<>();
    private static final Random random = new Random();

    private WebServices() {}

    /** Starts the server and the https routing once per JVM; returns the port. */
    public static synchronized int start() {
        String port = System.getProperty(PORT);
        if (port != null) {
            return Integer.parseInt(port);
        }
        try {
            load();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", WebServices::handle);
            // The dispatcher thread inherits daemon status from the thread that starts it: it must not keep
            // the JVM alive after the tests.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Https() : null);
            return server.getAddress().getPort();
        } catch (IOException | JSONException | InterruptedException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Replaces one data document (a file name of stubdata/ without ".json", e.g. "version"). */
    public static void put(String document, String json) {
        control("put/" + document, json);
    }

    /** Reloads the data from the files and forgets the recorded scores. */
    public static void reset() {
        control("reset", "");
    }

    private static void control(String what, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection)
                    new URL("http://127.0.0.1:" + start() + "/_control/" + what).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            if (c.getResponseCode() != 200) {
                throw new IllegalStateException("stand-in server refused " + what + ": " + c.getResponseCode());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final class Https extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            int port = Integer.parseInt(System.getProperty(PORT));
            return new URL("http", "127.0.0.1", port, "/" + u.getHost() + u.getFile()).openConnection();
        }
    }

    private static void load() throws IOException, JSONException {
        for (String name : DOCUMENTS) {
            docs.put(name, new JSONObject(new String(read("/stubdata/" + name + ".json"), StandardCharsets.UTF_8)));
        }
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = WebServices.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("missing " + resource);
            }
            return in.readAllBytes();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        // p[0] is the host the app asked for, the rest its path.
        String[] p = ex.getRequestURI().getPath().substring(1).split("/");
        try {
            if (p.length >= 3 && p[1].equals("images")) {
                String name = p[p.length - 1];
                boolean shipped = WebServices.class.getResource("/stubdata/images/" + name) != null;
                name = shipped ? name : IMAGES[Math.floorMod(name.hashCode(), IMAGES.length)];
                send(ex, 200, "image/png", read("/stubdata/images/" + name));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object answer = route(p, form(ex.getRequestURI().getRawQuery()), body);
            if (answer instanceof JSONObject) {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                int code = answer == null ? 404 : (Integer) answer;
                send(ex, code, "text/plain", (code == 403 ? "invalid API key" : "not found").getBytes());
            }
        } catch (JSONException | RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The answer to a request: a JSON document, an HTTP status (403 wrong key), or null (404). */
    private static Object route(String[] p, Map<String, String> q, String body) throws IOException, JSONException {
        String path = String.join("/", p);
        String key = docs.get("config").getString("api_key");
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        switch (p[0]) {
            case "_control":
                if (p[1].equals("reset")) {
                    load();
                    scores.clear();
                } else {
                    docs.put(p[2], new JSONObject(body));
                }
                return new JSONObject();
            case "content.example": { // articles/mobileapi/OPERATION/KEY[/ARG]
                if (p.length < 5 || !path.startsWith("content.example/articles/mobileapi/")) return null;
                if (!p[4].equals(key)) return 403;
                JSONObject d = docs.get("articles");
                String arg = p.length > 5 ? p[5] : null;
                JSONArray all = d.getJSONArray("articles");
                switch (p[3]) {
                    case "articlecats": return answer("articleAPI", d.getJSONArray("categories"));
                    case "articles": return answer("articleAPI", page(filter(all, "article_category", arg), offset));
                    case "articlesearch": return answer("articleAPI",
                            page(search(all, arg, "article_title", "article_author", "article_body"), offset));
                    case "article": return answer("lookup", filter(all, "article_id", arg));
                    default: return null;
                }
            }
            case "library.example": { // api/OPERATION/KEY[/ARG]
                if (p.length < 4 || !p[1].equals("api")) return null;
                if (!p[3].equals(key)) return 403;
                JSONObject d = docs.get("books");
                String arg = p.length > 4 ? p[4] : null;
                JSONArray all = d.getJSONArray("books");
                switch (p[2]) {
                    case "bookcats": return answer("elibraryAPI", d.getJSONArray("categories"));
                    case "elibrary": return answer("elibraryAPI", page(filter(all, "book_cat", arg), offset));
                    case "elibrarysearch": return answer("elibraryAPI",
                            page(search(all, arg, "book_title", "book_author", "book_body"), offset));
                    case "elibrarypdf": {
                        JSONArray found = filter(all, "book_id", arg);
                        for (int i = 0; i < found.length(); i++) {
                            found.getJSONObject(i).put("book", found.getJSONObject(i).getString("file"));
                        }
                        return answer("elibraryAPI", found);
                    }
                    default: return null;
                }
            }
            case "events.app.example": { // api/events/PATH
                if (p.length != 4 || !path.startsWith("events.app.example/api/events/")) return null;
                JSONArray events = docs.get("events").optJSONArray(p[3]);
                return answer("article", page(events == null ? new JSONArray() : events, offset));
            }
            case "content-service.example":
                if (p.length == 4 && path.startsWith("content-service.example/api/forumurl/")) {
                    String url = docs.get("config").getString("forum_url") + p[3];
                    return new JSONObject().put("0", new JSONObject().put("forumurl", url));
                }
                return path.equals("content-service.example/showcase/api/images") ? docs.get("gallery") : null;
            case "videos.example": { // mediaapi/video/KEY[/ID], mediaapi/videosearch/KEY/QUERY
                if (p.length < 4 || !p[1].equals("mediaapi")) return null;
                if (!p[3].equals(key)) return 403;
                JSONArray all = docs.get("videos").getJSONArray("video");
                String arg = p.length > 4 ? p[4] : null;
                if (p[2].equals("video")) {
                    return answer("video", arg != null ? filter(all, "id", arg) : page(all, offset));
                }
                return p[2].equals("videosearch") && arg != null
                        ? answer("video", page(search(all, arg, "title", "author", "description"), offset)) : null;
            }
            case "api.example":
                return quiz(path.substring("api.example/".length()), q, body, key);
            default:
                return null;
        }
    }

    private static Object quiz(String path, Map<String, String> q, String body, String key) throws JSONException {
        switch (path) {
            case "app/random_question.php": {
                JSONArray questions = docs.get("quiz").getJSONArray("questions");
                return questions.getJSONObject(random.nextInt(questions.length()));
            }
            case "app/score_record.php": {
                Map<String, String> f = form(body);
                scores.add(new String[] {f.get("user_id"), f.get("status"), f.get("question_id"),
                        f.get("channel_id"), LocalDate.now().toString()});
                return new JSONObject().put("code", "0").put("message", "recorded");
            }
            case "app/top_overall.php": return top(null);
            case "app/top_today.php": return top(LocalDate.now().toString());
            case "app/version.php":
                return key.equals(q.get("key")) ? docs.get("version")
                        : new JSONObject().put("code", "-1").put("message", "Invalid API key");
            case "app/settings.php": return key.equals(q.get("key")) ? docs.get("settings") : 403;
            default: return null;
        }
    }

    /** The user with the most points (10 a correct answer), on the given date or overall (null). */
    private static JSONObject top(String date) throws JSONException {
        Map<String, Integer> points = new LinkedHashMap<>();
        for (String[] s : scores) {
            if ("1".equals(s[1]) && (date == null || date.equals(s[4]))) {
                points.merge(s[0], 10, Integer::sum);
            }
        }
        String best = "";
        int most = 0;
        for (Map.Entry<String, Integer> e : points.entrySet()) {
            if (e.getValue() > most) {
                best = e.getKey();
                most = e.getValue();
            }
        }
        return new JSONObject().put("User ID", best).put("Final Point", String.valueOf(most));
    }

    private static JSONObject answer(String name, JSONArray items) throws JSONException {
        return new JSONObject().put(name, items);
    }

    /** Copies of the items whose field equals value. */
    private static JSONArray filter(JSONArray items, String field, String value) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(field).equals(value)) {
                out.put(new JSONObject(items.getJSONObject(i).toString()));
            }
        }
        return out;
    }

    /** The items with the query in one of the fields, ignoring case. */
    private static JSONArray search(JSONArray items, String query, String... fields) throws JSONException {
        String needle = query.toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            for (String field : fields) {
                if (items.getJSONObject(i).getString(field).toLowerCase(Locale.ROOT).contains(needle)) {
                    out.put(items.getJSONObject(i));
                    break;
                }
            }
        }
        return out;
    }

    /** The page of PAGE items that starts at offset. */
    private static JSONArray page(JSONArray items, int offset) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = Math.max(offset, 0); i < Math.min(offset + PAGE, items.length()); i++) {
            out.put(items.get(i));
        }
        return out;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }
}
