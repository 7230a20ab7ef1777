/*
 * An in-memory HTTP server on the loopback address that reads a seed JSON file into users,
 * publishers, abbreviations (sorted by name) and a DocumentStore, then answers form-encoded
 * requests whose fields come from both the query string and the body, dispatching
 * case-insensitively on cmd. Handling is synchronized, so requests are served one at a time, and
 * lastRequest is stamped both when a request arrives and when it ends, which is how the tests tell
 * that traffic has stopped. Tokens come only from connect and map to login names. Read-only
 * commands also accept an empty token, while user commands need an issued token. A
 * RuntimeException in a handler is printed and answered with HTTP 500 and no body.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the app's REST backend, which cannot be had. It is not the real service: a small
 * in-memory server that answers the commands the app sends (api/MobileBundleApi through
 * bl/ApiService) the way the client code implies, so the app can be run and tested against it.
 * Point the app at it through its API URL preference (PrefManager.setApiUrl(url()), then
 * ApiService.reInitApi()).
 * <p>
 * Every request is a form-encoded POST to any path, dispatched on the cmd form field; every answer
 * is HTTP 200 JSON in the Token, BasicResponse or BasicResults envelope. State (users, tokens,
 * products, addresses, favourites) lives in memory and starts from the seed file
 * stubs/backend/seed.json (or the file named by the system property backend.seed), which also
 * holds the made-up documents, publishers and abbreviations.
 */
public class BackendStandIn {

    static class User {
        String loginName;
        String password;
        String firstName;
        String lastName;
        String email;
        List<Product> products = new ArrayList<>();
        Map<String, String> address = new LinkedHashMap<>();
        Folder favourites = new Folder();
    }

    static class Product {
        String code;
        String end;
    }

    static class Folder {
        String id;
        String content;
        List<Fav> items = new ArrayList<>();
        List<Folder> folders = new ArrayList<>();
    }

    static class Fav {
        String docid;
        int dbnum;
    }

    static class Seed {
        List<JsonObject> publishers;
        List<JsonObject> abbreviations;
        List<User> users;
        List<DocumentStore.Doc> documents;
    }

    /** Product codes AddProducts accepts (bo/ProductCode ONE_MONTH_IAP and ONE_YEAR_IAP) and their months. */
    private static final Map<String, Integer> PRODUCT_MONTHS = new HashMap<>();

    static {
        PRODUCT_MONTHS.put("DOCULEXIAPH-NG", 1);
        PRODUCT_MONTHS.put("DOCULEXIAPE-NG", 12);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final List<JsonObject> publishers;
    private final List<JsonObject> abbreviations;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final DocumentStore documents;
    private volatile long lastRequest;

    private BackendStandIn(int port, Seed seed) throws IOException {
        publishers = seed.publishers;
        abbreviations = seed.abbreviations;
        abbreviations.sort((a, b) -> a.get("megnevezes").getAsString().compareTo(b.get("megnevezes").getAsString()));
        for (User u : seed.users) {
            users.put(u.loginName, u);
        }
        Map<String, String> publisherNames = new HashMap<>();
        for (JsonObject p : publishers) {
            publisherNames.put(p.get("negy").getAsString() + p.get("kiterj").getAsString(), p.get("megnevezes").getAsString());
        }
        documents = new DocumentStore(seed.documents, publisherNames);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            lastRequest = System.currentTimeMillis();
            try {
                handle(ex);
            } finally {
                lastRequest = System.currentTimeMillis();
            }
        });
    }

    /** Starts a fresh server (state from the seed) on 127.0.0.1; port 0 picks a free port. */
    public static BackendStandIn start(int port) throws IOException {
        String path = System.getProperty("backend.seed", "stubs/backend/seed.json");
        Seed seed;
        try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(r, Seed.class);
        }
        BackendStandIn b = new BackendStandIn(port, seed);
        b.server.start();
        return b;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to store as the app's API URL preference. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** When the last request came in or was answered (System.currentTimeMillis()). */
    public long lastRequest() {
        return lastRequest;
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening at " + b.url());
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> f = new HashMap<>();
            if (ex.getRequestURI().getRawQuery() != null) f.putAll(parseQuery(ex.getRequestURI().getRawQuery()));
            f.putAll(parseQuery(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            JsonObject answer = dispatch(f.getOrDefault("cmd", ""), f);
            byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String s) {
        Map<String, String> out = new HashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private JsonObject dispatch(String cmd, Map<String, String> f) {
        switch (cmd.toLowerCase()) {
            case "connect": return connect(f);
            case "userregistration": return register(f);
            case "getusertype": return userType(f);
            case "userisexistsexpiredpaidmobileproduct": return expired(f);
            case "addproducts": return addProducts(f);
            case "getuseraddress": return getAddress(f);
            case "useraddressmodification": return modifyAddress(f);
            case "getabbreviations": return readOnly(f) ? list(abbreviations) : tokenError();
            case "getpublisher": return readOnly(f) ? list(publishers) : tokenError();
            case "getfav": return getFav(f);
            case "addfav": return addFav(f);
            case "delfavng": return delFav(f);
            case "getfastresults": return readOnly(f) ? fastSearch(f) : tokenError();
            case "gettextresults": return readOnly(f) ? documents.textSearch(f) : tokenError();
            case "getdocresults": return readOnly(f) ? documents.docSearch(f) : tokenError();
            case "getdoc": return readOnly(f) ? documents.getDoc(f) : tokenError();
            case "getdocsubtitlestree": return readOnly(f) ? documents.subtitlesTree(f) : tokenError();
            default: return error("CMD", "Ismeretlen parancs: " + cmd);
        }
    }

    // ---------------------------------------------------------------- envelopes

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        return o;
    }

    /** BasicResults (and Token) failure: status, errorcode, message. */
    static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ERROR");
        o.addProperty("errorcode", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject basicOk() {
        JsonObject o = ok();
        o.add("errors", new JsonArray());
        return o;
    }

    /** BasicResponse failure: status and errors[{code, messageHU}]. */
    private static JsonObject basicError(String code, String messageHU) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("messageHU", messageHU);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject o = new JsonObject();
        o.addProperty("status", "ERROR");
        o.add("errors", errors);
        return o;
    }

    static Integer intParam(Map<String, String> f, String name) {
        try {
            return Integer.valueOf(f.get(name).trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- tokens

    /** The logged-in user, or null for an empty token or one this server did not issue. */
    private User user(Map<String, String> f) {
        String login = tokens.get(f.getOrDefault("token", ""));
        return login == null ? null : users.get(login);
    }

    private static boolean anonymous(Map<String, String> f) {
        return f.getOrDefault("token", "").isEmpty();
    }

    /** Read-only commands work logged out; a non-empty token must be one this server issued. */
    private boolean readOnly(Map<String, String> f) {
        return anonymous(f) || user(f) != null;
    }

    private static JsonObject tokenError() {
        return error("TE1", "A munkamenet lejárt, kérjük, jelentkezzen be újra.");
    }

    private static JsonObject loginNeeded() {
        return error("TOU", "A funkció használatához be kell jelentkezni.");
    }

    /** The BasicResponse form of tokenError/loginNeeded, or null when the user is known. */
    private JsonObject basicTokenError(Map<String, String> f) {
        if (anonymous(f)) return basicError("TOU", "A funkció használatához be kell jelentkezni.");
        if (user(f) == null) return basicError("TE1", "A munkamenet lejárt, kérjük, jelentkezzen be újra.");
        return null;
    }

    // ---------------------------------------------------------------- users

    private JsonObject connect(Map<String, String> f) {
        User u = users.get(f.getOrDefault("user", ""));
        if (u == null || !u.password.equals(f.getOrDefault("pass", ""))) {
            return error("LO1", "Hibás felhasználónév vagy jelszó.");
        }
        if (!f.getOrDefault("reg", "").isEmpty()) {
            return error("LI1", "A megadott lemezes licenc nem érvényes ezen a szerveren.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.loginName);
        JsonObject o = ok();
        o.addProperty("token", token);
        return o;
    }

    private JsonObject register(Map<String, String> f) {
        String login = f.getOrDefault("loginName", "").trim();
        if (login.isEmpty() || f.getOrDefault("password", "").isEmpty()) {
            return basicError("RE2", "A felhasználónév és a jelszó megadása kötelező.");
        }
        if (users.containsKey(login)) {
            return basicError("RE1", "Ez a felhasználónév már foglalt.");
        }
        User u = new User();
        u.loginName = login;
        u.password = f.get("password");
        u.firstName = f.get("firstName");
        u.lastName = f.get("lastName");
        u.email = f.get("email");
        users.put(login, u);
        return basicOk();
    }

    private static boolean active(Product p) {
        return LocalDate.now().isBefore(LocalDate.parse(p.end));
    }

    private JsonObject userType(Map<String, String> f) {
        JsonObject o;
        if (anonymous(f)) {
            o = ok();
            o.addProperty("result", "freenotlogin");
            return o;
        }
        User u = user(f);
        if (u == null) return tokenError();
        boolean subscribed = u.products.stream().anyMatch(BackendStandIn::active);
        o = ok();
        o.addProperty("result", subscribed ? "subscribedmobile" : "freeregistered");
        return o;
    }

    /** True when the user has a paid product that has run out and none that still runs. */
    private JsonObject expired(Map<String, String> f) {
        User u = user(f);
        if (u == null && !anonymous(f)) return tokenError();
        boolean expired = u != null && !u.products.isEmpty() && u.products.stream().noneMatch(BackendStandIn::active);
        JsonObject o = ok();
        o.addProperty("result", expired);
        return o;
    }

    /** Records each product in productIds (comma-separated) for a month or a year, after any running one. */
    private JsonObject addProducts(Map<String, String> f) {
        JsonObject err = basicTokenError(f);
        if (err != null) return err;
        User u = user(f);
        String[] codes = f.getOrDefault("productIds", "").split(",");
        for (String code : codes) {
            if (!PRODUCT_MONTHS.containsKey(code.trim())) {
                return basicError("SA1", "Ismeretlen termékkód: " + code.trim());
            }
        }
        for (String code : codes) {
            LocalDate start = LocalDate.now();
            for (Product p : u.products) {
                if (active(p) && LocalDate.parse(p.end).isAfter(start)) start = LocalDate.parse(p.end);
            }
            Product p = new Product();
            p.code = code.trim();
            p.end = start.plusMonths(PRODUCT_MONTHS.get(p.code)).toString();
            u.products.add(p);
        }
        return basicOk();
    }

    private JsonObject getAddress(Map<String, String> f) {
        JsonObject err = basicTokenError(f);
        if (err != null) return err;
        User u = user(f);
        JsonObject result = new JsonObject();
        for (String k : new String[]{"billCity", "billStreet", "billZip", "tel"}) {
            result.addProperty(k, u.address.getOrDefault(k, ""));
        }
        JsonObject o = basicOk();
        o.add("result", result);
        return o;
    }

    private JsonObject modifyAddress(Map<String, String> f) {
        JsonObject err = basicTokenError(f);
        if (err != null) return err;
        User u = user(f);
        for (String k : new String[]{"billCity", "billStreet", "billZip", "tel"}) {
            if (f.containsKey(k)) u.address.put(k, f.get(k));
        }
        return basicOk();
    }

    // ---------------------------------------------------------------- reference lists

    private static JsonObject list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject i : items) a.add(i);
        JsonObject result = new JsonObject();
        result.add("items", a);
        JsonObject o = ok();
        o.add("result", result);
        return o;
    }

    // ---------------------------------------------------------------- favourites

    private JsonObject getFav(Map<String, String> f) {
        if (anonymous(f)) return loginNeeded();
        User u = user(f);
        if (u == null) return tokenError();
        JsonObject o = ok();
        o.add("result", folderJson(u.favourites));
        return o;
    }

    /** A folder in the shape FolderDAO reads; the root carries no @attributes. */
    private JsonObject folderJson(Folder folder) {
        JsonObject o = new JsonObject();
        if (folder.id != null) {
            JsonObject attributes = new JsonObject();
            attributes.addProperty("id", folder.id);
            attributes.addProperty("content", folder.content);
            o.add("@attributes", attributes);
        }
        JsonArray items = new JsonArray();
        for (Fav fav : folder.items) {
            String[] info = documents.favouriteInfo(fav.docid);
            JsonObject attributes = new JsonObject();
            attributes.addProperty("kerhiv", fav.docid);
            attributes.addProperty("dbno", fav.dbnum);
            attributes.addProperty("content", info[0]);
            attributes.addProperty("info", info[1]);
            JsonObject item = new JsonObject();
            item.add("@attributes", attributes);
            items.add(item);
        }
        o.add("item", items);
        JsonArray folders = new JsonArray();
        for (Folder sub : folder.folders) folders.add(folderJson(sub));
        o.add("folder", folders);
        return o;
    }

    /** The folder "/" (root) or with the given server id, or null. */
    private static Folder folder(Folder root, String id) {
        if ("/".equals(id) || id == null) return root;
        if (id.equals(root.id)) return root;
        for (Folder sub : root.folders) {
            Folder found = folder(sub, id);
            if (found != null) return found;
        }
        return null;
    }

    private JsonObject addFav(Map<String, String> f) {
        return changeFavourites(f, true);
    }

    private JsonObject delFav(Map<String, String> f) {
        return changeFavourites(f, false);
    }

    /** Applies every {cmd, dbNum, docId, parent} in the commands array, or none if one is invalid. */
    private JsonObject changeFavourites(Map<String, String> f, boolean add) {
        if (anonymous(f)) return loginNeeded();
        User u = user(f);
        if (u == null) return tokenError();
        JsonArray commands;
        try {
            commands = JsonParser.parseString(f.getOrDefault("commands", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return error("FA3", "Hibás kedvenc-parancs.");
        }
        List<Object[]> changes = new ArrayList<>();
        for (JsonElement e : commands) {
            JsonObject c = e.getAsJsonObject();
            String docId = c.has("docId") ? c.get("docId").getAsString() : null;
            Folder parent = folder(u.favourites, c.has("parent") ? c.get("parent").getAsString() : "/");
            if (parent == null) return error("FA1", "A kedvencek mappája nem található.");
            if (docId == null || !documents.docs.containsKey(docId)) return error("FA2", "A dokumentum nem található.");
            changes.add(new Object[]{parent, docId});
        }
        for (Object[] change : changes) {
            Folder parent = (Folder) change[0];
            String docId = (String) change[1];
            parent.items.removeIf(fav -> fav.docid.equals(docId));
            if (add) {
                Fav fav = new Fav();
                fav.docid = docId;
                fav.dbnum = documents.docs.get(docId).dbnum;
                parent.items.add(fav);
            }
        }
        return ok();
    }

    // ---------------------------------------------------------------- fast search

    /**
     * getFastResults: documents by title, abbreviation or year, publishers, and the two text
     * searches (titles, full text) for what was typed, with hint headers; from is 0-based.
     */
    private JsonObject fastSearch(Map<String, String> f) {
        String keyword = f.getOrDefault("keyword", "").trim();
        List<JsonObject> all = new ArrayList<>();
        if (!keyword.isEmpty()) {
            String lower = keyword.toLowerCase();
            List<String> abbreviated = new ArrayList<>();
            if ("1".equals(f.get("setAbbreviation"))) {
                for (JsonObject a : abbreviations) {
                    if (a.get("megnevezes").getAsString().toLowerCase().contains(lower)) abbreviated.add(a.get("docid").getAsString());
                }
            }
            List<JsonObject> docs = documents.fastDocs(keyword, "1".equals(f.get("setDoc")), "1".equals(f.get("setYear")), abbreviated);
            if (!docs.isEmpty()) {
                all.add(fastItem("hint", "Dokumentumok", null));
                all.addAll(docs);
            }
            if ("1".equals(f.get("setPublisher"))) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject p : publishers) {
                    if (p.get("megnevezes").getAsString().toLowerCase().contains(lower)) {
                        found.add(fastItem("search", DocumentStore.esc(p.get("megnevezes").getAsString()) + " dokumentumai",
                                "publisher=" + p.get("negy").getAsString() + p.get("kiterj").getAsString()));
                    }
                }
                if (!found.isEmpty()) {
                    all.add(fastItem("hint", "Kibocsátók", null));
                    all.addAll(found);
                }
            }
            String encoded = URLEncoder.encode(keyword, StandardCharsets.UTF_8);
            all.add(fastItem("hint", "Keresések", null));
            all.add(fastItem("search", "„" + DocumentStore.esc(keyword) + "” a címekben", "keyword=" + encoded + "&onlytitle=1"));
            all.add(fastItem("search", "„" + DocumentStore.esc(keyword) + "” a teljes szövegben", "keyword=" + encoded + "&onlytitle=0"));
        }
        Integer from = intParam(f, "from");
        Integer pieces = intParam(f, "pieces");
        int start = from == null ? 0 : Math.max(0, from);
        int size = pieces == null || pieces <= 0 ? 150 : pieces;
        JsonArray items = new JsonArray();
        for (int i = start; i < all.size() && i < start + size; i++) items.add(all.get(i));
        JsonObject result = new JsonObject();
        result.add("items", items);
        JsonObject o = ok();
        o.add("result", result);
        return o;
    }

    private static JsonObject fastItem(String type, String text, String search) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("text", text);
        if (search != null) o.addProperty("search", search);
        return o;
    }
}
