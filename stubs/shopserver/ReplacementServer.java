/*
 * STAND-IN: a replacement for the shop's backend (https://api.shop.example), which can't be had.
 * A small JDK HTTP server, meant for localhost, answering the /api/* paths that the app calls, in
 * the shapes its callers parse. It does the real work of accounts (hashed passwords, tokens,
 * devices), stores, staff members and invites, staff invoices, the sync snapshot with its version
 * and change log, and the command log; state is kept in memory, and in a JSON file when one is
 * given. Invites carry their link but no QR image (the app's dialog leaves it out). Plain
 * stand-ins where the real service can't be rebuilt: the OTP code is printed to this server's log
 * instead of sent; Google sign-in is a local form whose code only the exchange takes;
 * the plan is always the free tier; billing verification and video unlocks always refuse;
 * /api/ai/chat answers from keywords and figures of the request; /api/ai/transcribe is unavailable.
 *
 *   java shopserver.ReplacementServer [port] [state.json]    (README, "Replacement server")
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the whole backend state in one JSON object whose top-level keys are tables mapping string
 * ids to row objects, plus a single next_id counter. Every request enters through handle, which
 * parses it and runs route while holding this object's monitor. After a route returns normally for
 * any method other than GET or HEAD, handle writes the state file. Google sign-in pages follow a
 * separate path that takes the same lock and saves by itself.
 */
public final class ReplacementServer {
    /** Credits a free store gets each calendar month (UTC). */
    static final int FREE_MONTHLY_CREDITS = 50;
    /**
     * The only table names a pushed sync change may name; syncPush silently skips any other name.
     * staffInvoice writes through apply into six of these tables (invoices, sales, invoice_items,
     * sale_items, products, stock_moves), so each row it creates also lands in the change log.
     */
    static final List<String> TABLES = List.of("products", "aliases", "sales", "sale_items",
            "invoices", "invoice_items", "expenses", "stock_moves", "debts");

    /**
     * Bound only to the loopback address, so other machines cannot reach it.
     */
    private final HttpServer http;
    /**
     * Null means state lives only in memory and save returns at once.
     */
    private final File stateFile;
    /**
     * One generator for session and invite tokens, Google state and codes, password salts and OTP
     * codes.
     */
    private final SecureRandom random = new SecureRandom();
    /** Requests whose X-App-Version is below this get 426. */
    public volatile int minAppVersion = 1;
    /** Where the codes "sent" to a phone go: this server's log (tests may read them here instead). */
    public volatile java.util.function.Consumer<String> codeLog = ReplacementServer::log;
    /** Where the Google stand-in's form sends the browser back with ?code=. */
    public volatile String googleReturn = "com.cylenix.shop://oauth/google";
    /**
     * Changed only while this object's monitor is held: in handle around route, in googlePage's
     * form branch, and in googleCodeFor. Requests served by parallel pool threads therefore never
     * interleave their writes.
     */
    private JSONObject db;

    private ReplacementServer(int port, File stateFile) throws IOException {
        this.stateFile = stateFile;
        // The state file is loaded before the socket is created, so an unreadable file throws
        // IOException and no port is ever bound.
        this.db = load(stateFile);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // A single context at the root sends every path to handle, which splits the Google pages
        // from the JSON API.
        http.createContext("/", this::handle);
        // A cached pool gives each concurrent exchange its own thread. The shared lock in handle
        // still serializes all state work.
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            // Daemon threads do not keep the JVM alive on their own; main keeps the process
            // running by joining its own thread.
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts on localhost; port 0 takes a free port. */
    public static ReplacementServer start(int port) throws IOException {
        // Runs without a state file: all data is lost when the process ends.
        return new ReplacementServer(port, null);
    }

    public static ReplacementServer start(int port, File stateFile) throws IOException {
        return new ReplacementServer(port, stateFile);
    }

    public int port() {
        // Reads the bound address, so after start(0) it returns the port the OS actually chose.
        return http.getAddress().getPort();
    }

    /** The value for the app's shop.api setting. */
    public String baseUrl() {
        // Also used as the prefix of the Google authorize URL and of invite links. Both therefore
        // point back at this server.
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        // A delay of zero stops at once, without waiting for exchanges that are still in progress.
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        // With no arguments it listens on 8787 and keeps state in memory. A non-numeric port
        // argument throws NumberFormatException before anything starts.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        File file = args.length > 1 ? new File(args[1]) : null;
        ReplacementServer server = start(port, file);
        log("listening on " + server.baseUrl() + (file != null ? ", state in " + file : ", state in memory")
                + "; run the app with -Dshop.api=" + server.baseUrl());
        // A thread joining itself never returns, which keeps the process alive while the daemon
        // workers serve requests.
        Thread.currentThread().join();
    }

    static void log(String line) {
        System.out.println("[replacement-server] " + line);
    }

    // ---- plumbing ----

    static final class ApiError extends RuntimeException {
        /**
         * The HTTP status that handle sends back, for example 401, 403, 409 or 426.
         */
        final int status;
        /**
         * A machine-readable code for the client; handle adds it to the error body only when it is
         * not empty.
         */
        final String code;

        /**
         * The detail becomes the exception message, which handle returns as the "detail" field of
         * the JSON error body.
         */
        ApiError(int status, String detail, String code) {
            super(detail);
            this.status = status;
            this.code = code;
        }
    }

    /**
     * Builds an error with an empty code, so the response carries only "detail". These are plain
     * validation and not-found failures.
     */
    static ApiError fail(int status, String detail) {
        return new ApiError(status, detail, "");
    }

    /**
     * Holds one request's parsed pieces. session starts null and is filled either by authenticate
     * or by authAnswer when a sign-in route creates one.
     */
    private static final class Call {
        String method;
        String path;
        Map<String, String> query = new LinkedHashMap<>();
        JSONObject body;
        HttpExchange ex;
        JSONObject session;

        String header(String name) {
            // Returns the first value of the header, or null when the header is absent. Callers
            // wrap it in nz where they need an empty string instead.
            return ex.getRequestHeaders().getFirst(name);
        }
    }

    /**
     * Parses the request, dispatches it, and turns the result or any exception into a response.
     * Every exchange is closed on every path, including the early return for the Google redirect.
     */
    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        String out;
        try {
            Call c = new Call();
            c.ex = ex;
            c.method = ex.getRequestMethod();
            c.path = ex.getRequestURI().getPath();
            // The raw query is split on '&' and each side is URL-decoded separately, so encoded
            // '&' or '=' characters inside values survive.
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    // Pairs with no '=' or an empty name (eq is 0 or -1) are dropped, and a
                    // repeated name keeps its last value. For example, "since=5&x&since=7" gives
                    // {since: 7}.
                    if (eq > 0) c.query.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
                }
            }
            // The body is read in full before dispatch, even for GET, so the exchange's input
            // stream is always drained.
            byte[] raw = readAll(ex.getRequestBody());
            String text = new String(raw, StandardCharsets.UTF_8);
            if (c.path.startsWith("/google/")) {
                out = googlePage(c, text);
                // A null page means the form was accepted and a code was stored. The browser is
                // redirected to googleReturn with that code, and -1 sends the 302 with no body.
                if (out == null) {
                    ex.getResponseHeaders().add("Location", googleReturn + "?code=" + lastGoogleCode);
                    ex.sendResponseHeaders(302, -1);
                    ex.close();
                    return;
                }
                contentType = "text/html; charset=utf-8";
            } else {
                // A blank body becomes an empty object, so handlers' opt calls fall back to their
                // defaults. A body that is not a JSON object throws JSONException, which becomes a
                // 400.
                c.body = text.isBlank() ? new JSONObject() : new JSONObject(text);
                Object result;
                // Routing and saving share one lock, so no other request can change the state
                // between a handler's writes and the file being written.
                synchronized (this) {
                    result = route(c);
                    // Reads do not trigger a write. Side effects of a GET, such as authenticate's
                    // last_seen update, reach the file only with the next save.
                    if (!c.method.equals("GET") && !c.method.equals("HEAD")) save();
                }
                // A null result gives an empty body, which the code below sends with length -1.
                out = result == null ? "" : result.toString();
            }
        } catch (ApiError e) {
            // An ApiError's status and message pass straight through to the client as status and
            // "detail".
            status = e.status;
            JSONObject err = new JSONObject();
            try {
                err.put("detail", e.getMessage());
                // Adds "code" only for errors built with one; errors made by fail send "detail"
                // alone.
                if (!e.code.isEmpty()) err.put("code", e.code);
            } catch (JSONException ignored) {
            }
            out = err.toString();
        } catch (JSONException e) {
            // This catches JSONException from anywhere in routing, including a handler's strict
            // get call on a missing or mistyped field, not only a malformed body. All of these
            // answer 400.
            status = 400;
            out = "{\"detail\":\"bad json\"}";
        } catch (Exception e) {
            // Any other failure is logged and answered with a generic 500 body. This includes an
            // IOException from save.
            status = 500;
            log("error: " + e);
            out = "{\"detail\":\"server error\"}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", contentType);
        // HEAD replies and empty results send length -1, which means no body at all. Only then is
        // the response stream left unopened.
        if (ex.getRequestMethod().equals("HEAD") || bytes.length == 0) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Copies the stream until end of input, so the whole request body is held in memory.
        in.transferTo(buf);
        return buf.toByteArray();
    }

    private static String dec(String s) {
        // Decodes percent escapes as UTF-8 and turns '+' into a space, as form encoding does.
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /**
     * Checks run in a fixed order. The health check comes first, then the app-version gate, then
     * the public auth and invite routes. After that, authenticate must pass before any owner or
     * session route, and DELETE routes that carry an id are matched by prefix last. Any other path
     * ends in 404.
     */
    private Object route(Call c) throws Exception {
        String p = c.path;
        String m = c.method;
        // Health answers for any method and before the version check, so even an outdated client
        // can probe the server.
        if (p.equals("/api/health")) {
            log(m + " " + p);
            return new JSONObject().put("ok", true);
        }
        String version = c.header("X-App-Version");
        // The gate applies only when the header is present and made of ASCII digits; a missing or
        // non-numeric version passes. For example, with minAppVersion 3, a header of "2" gets 426
        // and "abc" goes through.
        if (version != null && version.matches("\\d+") && Integer.parseInt(version) < minAppVersion) {
            throw new ApiError(426, "لازم تحدّث التطبيق", "upgrade_required");
        }
        // The switch key is "METHOD path", so a known path sent with the wrong method falls
        // through. It then reaches authenticate and fails with 401 without a token, or 404 with a
        // valid one.
        switch (m + " " + p) {
            case "GET /api/config":
                return new JSONObject().put("min_version", minAppVersion).put("server_time", now());
            case "POST /api/auth/signup":
                return signup(c);
            case "POST /api/auth/login":
                return login(c);
            case "POST /api/auth/otp/send":
                return otpSend(c);
            case "POST /api/auth/otp/verify":
                return otpVerify(c);
            case "POST /api/auth/google/start":
                return googleStart(c);
            case "POST /api/auth/google/exchange":
                return googleExchange(c);
            default:
                break;
        }
        // Invite lookup and acceptance need no session: the invite token in the path or body is
        // the credential.
        if (m.equals("GET") && p.startsWith("/api/invites/")) return inviteInfo(p.substring("/api/invites/".length()));
        if (m.equals("POST") && p.equals("/api/invites/accept")) return inviteAccept(c);

        // Sets c.session or throws 401. Every case below relies on c.session being non-null.
        authenticate(c);
        switch (m + " " + p) {
            case "GET /api/me":
                return me(c);
            case "PUT /api/store":
                return updateStore(c);
            case "GET /api/plan":
                return plan(c);
            case "GET /api/plan/log":
                return planLog(c);
            // Video unlocks and billing verification always refuse with fixed codes, so the plan
            // never leaves the free tier.
            case "POST /api/plan/unlock":
                throw new ApiError(403, "فتح الميزة بالفيديو مش متاح دلوقتي", "unlock_unavailable");
            case "POST /api/billing/google":
                throw new ApiError(402, "مش قادر أتأكد من الدفع دلوقتي", "billing_unavailable");
            case "POST /api/ai/chat":
                return aiChat(c);
            case "POST /api/ai/transcribe":
                throw new ApiError(503, "تحويل الصوت لكلام مش متاح دلوقتي", "unavailable");
            case "POST /api/commands":
                return commands(c);
            case "PUT /api/sync":
                return syncPut(c);
            case "GET /api/sync":
                return syncGet(c);
            case "POST /api/sync/changes":
                return syncPush(c);
            case "GET /api/sync/changes":
                return syncChanges(c);
            case "GET /api/sessions":
                return sessions(c);
            case "POST /api/sessions/logout-others":
                return logoutOthers(c);
            case "GET /api/staff":
                return staff(c);
            case "POST /api/staff/invites":
                return createInvite(c);
            case "POST /api/staff/invoices":
                return staffInvoice(c);
            case "POST /api/account/delete":
                return deleteAccount(c);
            default:
                break;
        }
        // The trailing segment must parse as a long; idAfter turns anything else into the same 404
        // as an unknown path.
        if (m.equals("DELETE") && p.startsWith("/api/sessions/")) return deleteSession(c, idAfter(p, "/api/sessions/"));
        if (m.equals("DELETE") && p.startsWith("/api/staff/members/")) return removeMember(c, idAfter(p, "/api/staff/members/"));
        if (m.equals("DELETE") && p.startsWith("/api/staff/invites/")) return revokeInvite(c, idAfter(p, "/api/staff/invites/"));
        // Any path or method not matched above ends here.
        throw fail(404, "مش موجود");
    }

    private static long idAfter(String path, String prefix) {
        try {
            // A path such as "/api/sessions/12" yields 12. An empty or non-numeric suffix ends as
            // a 404, never a 400.
            return Long.parseLong(path.substring(prefix.length()));
        } catch (NumberFormatException e) {
            throw fail(404, "مش موجود");
        }
    }

    // ---- state ----

    private static JSONObject load(File file) throws IOException {
        // A missing file, or no file at all, starts from an empty object. A file that exists but
        // does not parse throws IOException, so the server refuses to start rather than overwrite
        // it.
        JSONObject d = null;
        if (file != null && file.exists()) {
            try {
                d = new JSONObject(Files.readString(file.toPath()));
            } catch (JSONException e) {
                throw new IOException("unreadable state file " + file, e);
            }
        }
        if (d == null) d = new JSONObject();
        try {
            // Adds any missing table, so a state file written before a table existed still loads.
            // table() can then use getJSONObject without a null check.
            for (String k : new String[]{"users", "stores", "members", "invites", "sessions", "otps", "google"}) {
                if (!d.has(k)) d.put(k, new JSONObject());
            }
            // Ids start at 1. Code elsewhere relies on id 0 never being used, for example
            // member_id 0 meaning "owner".
            if (!d.has("next_id")) d.put("next_id", 1);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return d;
    }

    private void save() throws IOException {
        if (stateFile == null) return;
        // The new state is written to a sibling .tmp file first. The previous state file is
        // replaced only after that write has finished.
        File tmp = new File(stateFile.getPath() + ".tmp");
        Files.writeString(tmp.toPath(), db.toString());
        // REPLACE_EXISTING is required because the state file exists after the first save.
        Files.move(tmp.toPath(), stateFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    private long nextId() throws JSONException {
        // One counter serves every table, so ids are unique across users, stores, sessions,
        // members and invites. For example, a first signup takes user 1, store 2 and session 3.
        long id = db.getLong("next_id");
        db.put("next_id", id + 1);
        return id;
    }

    private JSONObject table(String name) throws JSONException {
        // Throws JSONException if the table is missing, which load prevents for all seven tables.
        return db.getJSONObject(name);
    }

    private static long now() {
        // Seconds since the epoch, used for expiries and created_at/last_seen. staffInvoice stamps
        // its rows with milliseconds instead.
        return System.currentTimeMillis() / 1000;
    }

    private String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        // URL-safe Base64 without padding, so tokens can go into paths and query strings
        // unescaped. For example, 32 random bytes give 43 characters.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String sha256(String s) {
        try {
            // Sessions and OTPs store only this digest. A lookup hashes the presented token or
            // code and compares digests.
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            // The same URL-safe, unpadded encoding that a verifier's digest must match in
            // googleExchange.
            return Base64.getUrlEncoder().withoutPadding().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hashPassword(String password, String salt) {
        try {
            // PBKDF2 with HMAC-SHA256, 20000 iterations and a 256-bit key. The salt is kept as
            // standard Base64 and decoded back to its 16 bytes here.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.getDecoder().decode(salt), 20000, 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return Base64.getEncoder().encodeToString(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void setPassword(JSONObject user, String password) throws JSONException {
        byte[] salt = new byte[16];
        // A fresh salt on every call, so a password reset changes both the salt and the hash.
        random.nextBytes(salt);
        String s = Base64.getEncoder().encodeToString(salt);
        user.put("salt", s).put("hash", hashPassword(password, s));
    }

    private static boolean checkPassword(JSONObject user, String password) {
        String salt = user.optString("salt", "");
        // A user with no salt, such as an account created through Google sign-in, never matches
        // any password. A null password fails in the same way.
        if (salt.isEmpty() || password == null) return false;
        // MessageDigest.isEqual compares the two encoded hashes in time that does not depend on
        // where they first differ.
        return MessageDigest.isEqual(hashPassword(password, salt).getBytes(StandardCharsets.UTF_8),
                user.optString("hash").getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject findBy(String table, String key, String value) throws JSONException {
        JSONObject t = table(table);
        for (Iterator<String> it = t.keys(); it.hasNext(); ) {
            JSONObject row = t.getJSONObject(it.next());
            // A linear scan that returns the first row in the table's key order whose field equals
            // the value. A missing field reads as "".
            if (value.equals(row.optString(key))) return row;
        }
        return null;
    }

    private List<JSONObject> rows(String table) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONObject t = table(table);
        // Returns a copy of the rows, so callers may remove rows from the table while looping over
        // this list.
        for (Iterator<String> it = t.keys(); it.hasNext(); ) out.add(t.getJSONObject(it.next()));
        return out;
    }

    private JSONObject user(long id) throws JSONException {
        // Returns null for an id that no longer exists, for example after deleteAccount.
        return table("users").optJSONObject(String.valueOf(id));
    }

    private JSONObject store(long id) throws JSONException {
        // Returns null for a deleted store; authenticate rejects sessions whose store is gone.
        return table("stores").optJSONObject(String.valueOf(id));
    }

    static String phoneKey(String phone) {
        // Makes phone numbers comparable: it trims and removes spaces and hyphens. For example, "
        // 010 1234-5678" becomes "01012345678", and null becomes "".
        return phone == null ? "" : phone.trim().replaceAll("[\\s-]", "");
    }

    private JSONObject newUser(String phone, String email) throws JSONException {
        long id = nextId();
        // A store_id of 0 means the user owns no store. signIn then falls back to memberships.
        JSONObject u = new JSONObject().put("id", id).put("phone", phone).put("email", email)
                .put("store_id", 0).put("created_at", now());
        table("users").put(String.valueOf(id), u);
        return u;
    }

    private JSONObject newStore(JSONObject owner, String name) throws JSONException {
        long id = nextId();
        // A new store has no snapshot and version 0 until the owner's first PUT /api/sync. The
        // store's phone is copied from the owner, and VAT and service default to 14 and 12
        // percent.
        JSONObject s = new JSONObject().put("id", id).put("owner_id", owner.getLong("id")).put("name", name)
                .put("phone", owner.optString("phone")).put("logo", "").put("vat_rate", 14.0)
                .put("service_rate", 12.0).put("onboarding_done", false)
                .put("version", 0).put("floor", 0).put("snapshot", JSONObject.NULL)
                .put("changes", new JSONArray()).put("plan_log", new JSONArray()).put("commands", new JSONArray());
        table("stores").put(String.valueOf(id), s);
        // This back-reference is what makes the user the owner. signIn, inviteAccept and
        // deleteAccount all read it.
        owner.put("store_id", id);
        return s;
    }

    // ---- sessions and auth answers ----

    private JSONObject newSession(Call c, JSONObject user, long storeId, long memberId) throws JSONException {
        // Without an X-Device-Id header nothing is replaced, so each sign-in adds another session.
        String device = nz(c.header("X-Device-Id"));
        // Loops over a copy from rows, so the removal below is safe during the loop.
        for (JSONObject old : rows("sessions")) {
            // Signing in again on a device replaces that device's session.
            if (!device.isEmpty() && old.getLong("user_id") == user.getLong("id") && device.equals(old.optString("device_id"))) {
                table("sessions").remove(old.getString("id"));
            }
        }
        // The id comes from the shared counter and is also the row's key in the sessions table.
        long id = nextId();
        // The plain token exists only in this response; the stored row keeps its SHA-256 digest.
        String token = randomToken(32);
        String name = c.header("X-Device-Name");
        JSONObject s = new JSONObject().put("id", id).put("token_hash", sha256(token))
                .put("user_id", user.getLong("id")).put("store_id", storeId).put("member_id", memberId)
                .put("device_id", nz(c.header("X-Device-Id")))
                .put("device_name", name == null ? "" : dec(name))
                .put("platform", nz(c.header("X-Platform"))).put("created_at", now()).put("last_seen", now());
        // The device name header is URL-decoded, so clients send it percent-encoded to carry
        // non-ASCII text.
        table("sessions").put(String.valueOf(id), s);
        // Parked on the stored row only until authAnswer removes it. Because the removal happens
        // before handle saves, the plain token is never written to the file.
        s.put("_token", token);
        return s;
    }

    private static String nz(String s) {
        // Turns an absent header into an empty string.
        return s == null ? "" : s;
    }

    private void authenticate(Call c) throws JSONException {
        String auth = c.header("Authorization");
        // The token is everything after the seven characters "Bearer ", trimmed. Any other scheme
        // gets the same 401 as a missing header.
        if (auth == null || !auth.startsWith("Bearer ")) throw new ApiError(401, "الجلسة انتهت، سجل دخول تاني", "unauthorized");
        JSONObject s = findBy("sessions", "token_hash", sha256(auth.substring(7).trim()));
        // A valid token still fails if its store was deleted, which logs out members of a deleted
        // owner's store.
        if (s == null || store(s.getLong("store_id")) == null) throw new ApiError(401, "الجلسة انتهت، سجل دخول تاني", "unauthorized");
        // Marks the device as active. sessions and planJson read last_seen and created_at.
        s.put("last_seen", now());
        c.session = s;
    }

    private boolean isOwner(Call c) {
        // Owner sessions are created with member_id 0, and real member ids are never 0 because ids
        // start at 1.
        return c.session.optLong("member_id") == 0;
    }

    private JSONObject currentStore(Call c) throws JSONException {
        // After authenticate this is never null, since a session whose store is missing is
        // rejected.
        return store(c.session.getLong("store_id"));
    }

    private void requireOwner(Call c) {
        // Member sessions get 403 with code owner_only on store settings, staff management and
        // sync writes.
        if (!isOwner(c)) throw new ApiError(403, "الأمر ده لصاحب المحل بس", "owner_only");
    }

    private static JSONObject storeJson(JSONObject s) throws JSONException {
        // Shapes the store for clients; the rates fall back to 14 and 12 when unset.
        return new JSONObject().put("name", s.optString("name")).put("phone", s.optString("phone"))
                .put("logo", s.optString("logo")).put("vat_rate", s.optDouble("vat_rate", 14.0))
                .put("service_rate", s.optDouble("service_rate", 12.0))
                .put("onboarding_done", s.optBoolean("onboarding_done"));
    }

    private JSONObject member(Call c) throws JSONException {
        // Returns null for owner sessions. A member's sessions are removed together with the
        // member, so a live member session finds its row.
        long mid = c.session.optLong("member_id");
        return mid == 0 ? null : table("members").optJSONObject(String.valueOf(mid));
    }

    private JSONObject authAnswer(Call c, JSONObject session) throws JSONException {
        // Points c.session at the new session so that member, currentStore and planJson read the
        // identity just signed in.
        JSONObject user = user(session.getLong("user_id"));
        c.session = session;
        JSONObject m = member(c);
        // remove both returns the one-time plain token for the answer and strips it from the
        // stored row. Owners get an empty permission list and membership id 0.
        JSONObject out = new JSONObject().put("token", session.remove("_token")).put("user_id", user.getLong("id"))
                .put("phone", user.optString("phone")).put("store", storeJson(currentStore(c)))
                .put("permissions", m == null ? new JSONArray() : m.getJSONArray("permissions"))
                .put("is_owner", m == null).put("member_label", m == null ? "" : m.optString("label"))
                .put("membership_id", m == null ? 0 : m.getLong("id")).put("plan", planJson(c));
        return out;
    }

    /** A user signs in to the store they own, else to the store they last joined. */
    private JSONObject signIn(Call c, JSONObject user) throws JSONException {
        // The owned store wins whenever it still exists, even if the user has also joined other
        // stores.
        long storeId = user.optLong("store_id");
        if (storeId != 0 && store(storeId) != null) return authAnswer(c, newSession(c, user, storeId, 0));
        JSONObject last = null;
        // Of all the user's memberships, the one with the highest id is the most recently created,
        // because ids only grow.
        for (JSONObject m : rows("members")) {
            if (m.getLong("user_id") == user.getLong("id") && (last == null || m.getLong("id") > last.getLong("id"))) last = m;
        }
        // A user with no store and no membership, such as a new Google account, gets a new store
        // with an empty name and becomes its owner.
        if (last == null) {
            JSONObject s = newStore(user, "");
            return authAnswer(c, newSession(c, user, s.getLong("id"), 0));
        }
        return authAnswer(c, newSession(c, user, last.getLong("store_id"), last.getLong("id")));
    }

    private static String field(JSONObject body, String key) {
        // A missing key reads as "", and the value is trimmed. Passwords are read with optString
        // directly, so their spaces are kept.
        return body.optString(key, "").trim();
    }

    private Object signup(Call c) throws JSONException {
        // Runs as two calls. Without a code, the checks below end in 428 otp_required, and the
        // client is expected to call otp/send with purpose "signup". It then repeats this call
        // with the code.
        String phone = phoneKey(field(c.body, "phone"));
        String password = c.body.optString("password", "");
        String storeName = field(c.body, "store_name");
        // Checks run in order: phone length of at least 8 after phoneKey, password of at least 6
        // characters, store name of at least 2, then the 409 for a taken phone. Only then is the
        // code required.
        if (phone.length() < 8) throw fail(400, "اكتب رقم موبايل صحيح");
        if (password.length() < 6) throw fail(400, "كلمة السر 6 حروف/أرقام على الأقل");
        if (storeName.length() < 2) throw fail(400, "اكتب اسم المحل");
        if (findBy("users", "phone", phone) != null) throw new ApiError(409, "الرقم ده متسجل قبل كده — سجل دخول", "exists");
        String code = field(c.body, "code");
        if (code.isEmpty()) throw new ApiError(428, "محتاجين نتأكد من رقم الموبايل بكود", "otp_required");
        // Throws 400 before anything is created, so a wrong code leaves no user behind.
        takeOtp(phone, "signup", code);
        JSONObject user = newUser(phone, "");
        setPassword(user, password);
        newStore(user, storeName);
        log("signed up " + phone);
        return signIn(c, user);
    }

    private Object login(Call c) throws JSONException {
        // An unknown phone and a wrong password both give the same 401 bad_credentials.
        JSONObject user = findBy("users", "phone", phoneKey(field(c.body, "phone")));
        if (user == null || !checkPassword(user, c.body.optString("password", ""))) {
            throw new ApiError(401, "رقم الموبايل أو كلمة السر غلط", "bad_credentials");
        }
        return signIn(c, user);
    }

    private Object otpSend(Call c) throws JSONException {
        String phone = phoneKey(field(c.body, "phone"));
        // "signup" needs a phone that is not registered; every other purpose, such as "reset",
        // needs one that is. A mismatch gives 409 or 404.
        String purpose = field(c.body, "purpose");
        if (phone.length() < 8) throw fail(400, "اكتب رقم موبايل صحيح");
        boolean exists = findBy("users", "phone", phone) != null;
        if (purpose.equals("signup") && exists) throw new ApiError(409, "الرقم ده متسجل قبل كده — سجل دخول", "exists");
        if (!purpose.equals("signup") && !exists) throw fail(404, "الرقم ده مش متسجل");
        // Six digits with zero padding, for example 42 becomes "000042".
        String code = String.format("%06d", random.nextInt(1_000_000));
        // Keyed by purpose and phone, so a new send replaces the earlier code for that pair. Only
        // the hash is stored, with a 600-second expiry.
        table("otps").put(purpose + ":" + phone, new JSONObject().put("hash", sha256(code)).put("expires", now() + 600));
        // Stand-in for the WhatsApp message: the code goes to this server's log.
        codeLog.accept("OTP for " + phone + " (" + purpose + "): " + code);
        // expires_in matches the 600 seconds stored above.
        return new JSONObject().put("ok", true).put("expires_in", 600);
    }

    private void takeOtp(String phone, String purpose, String code) throws JSONException {
        JSONObject otp = table("otps").optJSONObject(purpose + ":" + phone);
        // Unknown, expired and wrong codes all give the same 400 bad_code. The submitted code is
        // trimmed before hashing.
        if (otp == null || otp.getLong("expires") < now() || !otp.getString("hash").equals(sha256(code.trim()))) {
            throw new ApiError(400, "الكود غلط أو انتهى", "bad_code");
        }
        // Removed only after a successful match, so a wrong guess leaves the code usable until it
        // expires.
        table("otps").remove(purpose + ":" + phone);
    }

    private Object otpVerify(Call c) throws JSONException {
        String phone = phoneKey(field(c.body, "phone"));
        String purpose = field(c.body, "purpose");
        JSONObject user = findBy("users", "phone", phone);
        if (user == null) throw fail(404, "الرقم ده مش متسجل");
        String newPassword = c.body.optString("new_password", "");
        // The length check happens before takeOtp, so a short new password does not use up the
        // code.
        if (purpose.equals("reset") && newPassword.length() < 4) throw fail(400, "كلمة السر 4 حروف/أرقام على الأقل");
        takeOtp(phone, purpose, field(c.body, "code"));
        // A reset sets the new password and deletes every session of the user before signIn
        // creates a fresh one. Any other purpose just signs the user in.
        if (purpose.equals("reset")) {
            setPassword(user, newPassword);
            for (JSONObject s : rows("sessions")) {
                if (s.getLong("user_id") == user.getLong("id")) table("sessions").remove(s.getString("id"));
            }
        }
        return signIn(c, user);
    }

    // ---- Google sign-in stand-in ----

    private volatile String lastGoogleCode = "";

    private Object googleStart(Call c) throws JSONException {
        String challenge = field(c.body, "challenge");
        if (challenge.isEmpty()) throw fail(400, "challenge");
        String state = randomToken(16);
        // Keeps the client's challenge for 600 seconds under a random state. googleExchange later
        // compares it with the SHA-256 of the verifier.
        table("google").put("state:" + state, new JSONObject().put("challenge", challenge).put("expires", now() + 600));
        return new JSONObject().put("url", baseUrl() + "/google/authorize?state=" + state);
    }

    /** The stand-in consent page: GET shows a form for the account's email, POST hands back a code. */
    private String googlePage(Call c, String form) throws Exception {
        if (c.method.equals("GET")) {
            String state = c.query.getOrDefault("state", "");
            // Filters the echoed state down to the characters randomToken produces, so only those
            // reach the hidden field.
            return "<!doctype html><meta charset=utf-8><title>Google sign-in (stand-in)</title>"
                    + "<p>Stand-in for Google sign-in on the replacement server.</p>"
                    + "<form method=post action=/google/authorize><input type=hidden name=state value=\""
                    + state.replaceAll("[^A-Za-z0-9_-]", "") + "\"><input name=email type=email placeholder=email>"
                    + "<button>Continue</button></form>";
        }
        // Parses the URL-encoded form body in the same way as the query string in handle.
        Map<String, String> f = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
        }
        synchronized (this) {
            // The state is removed before it is checked, so each state can be used only once,
            // whether or not this attempt succeeds.
            JSONObject st = (JSONObject) table("google").remove("state:" + f.getOrDefault("state", ""));
            String email = f.getOrDefault("email", "").trim().toLowerCase();
            // Rejects a missing or expired state and any email without '@'. It answers with a page
            // instead of a code, so handle sends no redirect.
            if (st == null || st.getLong("expires") < now() || !email.contains("@")) {
                return "<!doctype html><meta charset=utf-8><p>Sign-in expired or no email given.</p>";
            }
            // The code lives 300 seconds and ties the email to the challenge kept from
            // googleStart.
            String code = randomToken(24);
            table("google").put("code:" + code, new JSONObject().put("challenge", st.getString("challenge"))
                    .put("email", email).put("expires", now() + 300));
            // handle saves only for the JSON API, so this branch writes the state file itself.
            save();
            // Stored URL-encoded for handle's redirect. googleCodeFor decodes it back for direct
            // callers.
            lastGoogleCode = URLEncoder.encode(code, StandardCharsets.UTF_8);
        }
        return null;
    }

    /**
     * Plays the browser on the Google stand-in's form: submits the email for the flow at
     * authorizeUrl and returns the code the form hands back (null when that flow has ended).
     */
    public synchronized String googleCodeFor(String authorizeUrl, String email) throws Exception {
        Call c = new Call();
        c.method = "POST";
        // Takes everything after "state=" as the state, so that must be the last query parameter
        // of authorizeUrl. It is in URLs built by googleStart.
        String state = authorizeUrl.substring(authorizeUrl.indexOf("state=") + 6);
        // Any page means the flow was refused, for example an expired or used state, and null is
        // returned.
        if (googlePage(c, "state=" + state + "&email=" + URLEncoder.encode(email, StandardCharsets.UTF_8)) != null) return null;
        return dec(lastGoogleCode);
    }

    private Object googleExchange(Call c) throws JSONException {
        String code = field(c.body, "code");
        // Removed on lookup, so a code works once even if the verifier check below fails.
        JSONObject g = (JSONObject) table("google").remove("code:" + code);
        // Checks the PKCE-style pair: the stored challenge must equal the unpadded URL-safe Base64
        // SHA-256 of the verifier the client sends now.
        if (g == null || g.getLong("expires") < now()
                || !g.getString("challenge").equals(sha256(c.body.optString("verifier", "")))) {
            throw new ApiError(400, "دخول Google منجحش — جرّب تاني", "bad_code");
        }
        // Matches accounts by the lowercased email from the form. An unknown email creates a user
        // with no phone and no password, and signIn then gives that user a new store.
        JSONObject user = findBy("users", "email", g.getString("email"));
        if (user == null) user = newUser("", g.getString("email"));
        return signIn(c, user);
    }

    // ---- account, store, plan ----

    private Object me(Call c) throws JSONException {
        // Rebuilds the same identity fields as authAnswer, without a token, for an existing
        // session.
        JSONObject user = user(c.session.getLong("user_id"));
        JSONObject m = member(c);
        return new JSONObject()
                .put("user", new JSONObject().put("id", user.getLong("id")).put("phone", user.optString("phone"))
                        .put("email", user.optString("email")))
                .put("store", storeJson(currentStore(c)))
                .put("permissions", m == null ? new JSONArray() : m.getJSONArray("permissions"))
                .put("is_owner", m == null).put("member_label", m == null ? "" : m.optString("label"))
                .put("membership_id", m == null ? 0 : m.getLong("id")).put("plan", planJson(c));
    }

    private Object updateStore(Call c) throws JSONException {
        // Only owners may change settings; members get 403.
        requireOwner(c);
        JSONObject s = currentStore(c);
        String name = field(c.body, "name");
        if (name.isEmpty()) throw fail(400, "اكتب اسم المحل");
        // Missing fields are not kept: phone and logo become empty, and missing rates go back to
        // 14 and 12. Rates are clamped to 0–100, so 150 becomes 100. onboarding_done alone keeps
        // its current value when omitted.
        s.put("name", name).put("phone", field(c.body, "phone")).put("logo", c.body.optString("logo", ""))
                .put("vat_rate", Math.max(0, Math.min(100, c.body.optDouble("vat_rate", 14.0))))
                .put("service_rate", Math.max(0, Math.min(100, c.body.optDouble("service_rate", 12.0))))
                .put("onboarding_done", c.body.optBoolean("onboarding_done", s.optBoolean("onboarding_done")));
        return new JSONObject().put("store", storeJson(s));
    }

    private static long monthStart() {
        ZonedDateTime n = ZonedDateTime.now(ZoneOffset.UTC);
        // Midnight UTC on the first day of the current month. Credits therefore reset in UTC, not
        // in the store's local time.
        return n.withDayOfMonth(1).toLocalDate().atStartOfDay(ZoneOffset.UTC).toEpochSecond();
    }

    private int creditsUsed(JSONObject store) throws JSONException {
        JSONArray log = store.getJSONArray("plan_log");
        long from = monthStart();
        int used = 0;
        for (int i = 0; i < log.length(); i++) {
            JSONObject e = log.getJSONObject(i);
            // Adds the credits of every plan_log entry made since monthStart. For example, entries
            // of 1, 3 and 7 this month give 10.
            if (e.getLong("at") >= from) used += e.optInt("credits");
        }
        return used;
    }

    /** The plan is always the free tier: the stand-in has no way to take a payment. */
    private JSONObject planJson(Call c) throws JSONException {
        // Assumes currentStore is non-null, which authenticate guarantees for the current session.
        JSONObject store = currentStore(c);
        int used = creditsUsed(store);
        // credits_left never goes below zero. The credit_rules figures (10 voice seconds, 1 per
        // command, 7 per analysis) match what aiChat charges.
        JSONObject plan = new JSONObject().put("tier", "free").put("comped", false).put("trial_ends", 0)
                .put("server_time", now()).put("ads", true)
                .put("credits_allowance", FREE_MONTHLY_CREDITS).put("credits_bonus", 0).put("credits_extra", 0)
                .put("credits_used", used).put("credits_left", Math.max(0, FREE_MONTHLY_CREDITS - used))
                .put("credit_rules", new JSONObject().put("voice_seconds", 10).put("command", 1).put("analysis", 7))
                .put("plans", new JSONObject()
                        .put("plus", new JSONObject().put("price_egp", 249).put("credits", 2500).put("product_id", "tamnly_plus"))
                        .put("pro", new JSONObject().put("price_egp", 499).put("credits", 5000).put("product_id", "tamnly_pro")))
                .put("trials_left", new JSONObject().put("expenses", 3).put("analysis", 3).put("staff", 3))
                .put("unlocked_until", new JSONObject());
        JSONObject other = null;
        // Finds the newest other session of the same user created no earlier than the current one.
        // For example, with the current session created at 100, others at 90 and 150 report only
        // 150.
        for (JSONObject s : rows("sessions")) {
            if (s.getLong("user_id") == c.session.getLong("user_id") && s.getLong("id") != c.session.getLong("id")
                    && s.getLong("created_at") >= c.session.getLong("created_at")
                    && (other == null || s.getLong("created_at") > other.getLong("created_at"))) other = s;
        }
        // other_login is present only when such a session exists.
        if (other != null) plan.put("other_login", new JSONObject().put("at", other.getLong("created_at"))
                .put("device_name", other.optString("device_name")).put("platform", other.optString("platform")));
        return plan;
    }

    private Object plan(Call c) throws JSONException {
        return planJson(c);
    }

    private Object planLog(Call c) throws JSONException {
        // plan_log holds aiChat's charge entries in the order they were added.
        JSONArray log = currentStore(c).getJSONArray("plan_log");
        JSONArray items = new JSONArray();
        // Walks from the end, so items come newest first, capped at 100.
        for (int i = log.length() - 1; i >= 0 && items.length() < 100; i--) items.put(log.get(i));
        return new JSONObject().put("items", items);
    }

    private Object commands(Call c) throws JSONException {
        // A missing or non-array "events" stores nothing and answers stored 0.
        JSONArray events = c.body.optJSONArray("events");
        JSONArray log = currentStore(c).getJSONArray("commands");
        int stored = 0;
        if (events != null) {
            for (int i = 0; i < events.length(); i++) {
                JSONObject e = events.optJSONObject(i);
                // Entries that are not objects are skipped and not counted.
                if (e == null) continue;
                // Each event is wrapped with the caller's user id and the server time, not a time
                // sent by the client.
                log.put(new JSONObject().put("user_id", c.session.getLong("user_id")).put("at", now()).put("event", e));
                stored++;
            }
        }
        return new JSONObject().put("stored", stored);
    }

    private Object deleteAccount(Call c) throws JSONException {
        JSONObject user = user(c.session.getLong("user_id"));
        // The confirm field must be exactly "DELETE".
        if (!"DELETE".equals(c.body.optString("confirm"))) throw fail(400, "لازم تأكد الحذف");
        // A Google account has no password; the app tells it to leave the field empty.
        if (user.has("salt") && !checkPassword(user, c.body.optString("password", ""))) throw new ApiError(403, "كلمة السر غلط", "bad_password");
        // The id and owned store are read before the user row is removed, because the cleanup
        // below needs both.
        long uid = user.getLong("id");
        long own = user.optLong("store_id");
        table("users").remove(String.valueOf(uid));
        // Only an owned store is removed; stores the user merely joined stay.
        if (own != 0) table("stores").remove(String.valueOf(own));
        // Removes members, invites and sessions tied to the user or to the owned store. Invites
        // have no user_id, which reads as 0 and never matches a real id, so invites go only
        // through the store match.
        for (String t : new String[]{"members", "invites", "sessions"}) {
            for (JSONObject r : rows(t)) {
                // rows returns a copy, so removing during this loop is safe.
                if (r.optLong("user_id") == uid || (own != 0 && r.optLong("store_id") == own)) table(t).remove(r.getString("id"));
            }
        }
        log("deleted account " + uid);
        return new JSONObject().put("ok", true);
    }

    // ---- devices ----

    private Object sessions(Call c) throws JSONException {
        // Lists only the caller's own user's sessions, with "current" marking the one that made
        // the request.
        JSONArray out = new JSONArray();
        for (JSONObject s : rows("sessions")) {
            if (s.getLong("user_id") != c.session.getLong("user_id")) continue;
            out.put(new JSONObject().put("id", s.getLong("id")).put("device_name", s.optString("device_name"))
                    .put("platform", s.optString("platform")).put("created_at", s.getLong("created_at"))
                    .put("last_seen", s.getLong("last_seen")).put("current", s.getLong("id") == c.session.getLong("id")));
        }
        return new JSONObject().put("sessions", out);
    }

    private Object deleteSession(Call c, long id) throws JSONException {
        JSONObject s = table("sessions").optJSONObject(String.valueOf(id));
        // Another user's session gives the same 404 as a missing one. The current session may
        // delete itself.
        if (s == null || s.getLong("user_id") != c.session.getLong("user_id")) throw fail(404, "الجهاز مش موجود");
        table("sessions").remove(String.valueOf(id));
        return new JSONObject().put("ok", true);
    }

    private Object logoutOthers(Call c) throws JSONException {
        int n = 0;
        for (JSONObject s : rows("sessions")) {
            // Keeps the calling session and removes every other session of the same user; removed
            // counts them.
            if (s.getLong("user_id") == c.session.getLong("user_id") && s.getLong("id") != c.session.getLong("id")) {
                table("sessions").remove(s.getString("id"));
                n++;
            }
        }
        return new JSONObject().put("ok", true).put("removed", n);
    }

    // ---- staff and invites ----

    private Object staff(Call c) throws JSONException {
        // Members and pending invites of the owner's store only.
        requireOwner(c);
        long storeId = c.session.getLong("store_id");
        JSONArray members = new JSONArray();
        for (JSONObject m : rows("members")) {
            if (m.getLong("store_id") != storeId) continue;
            JSONObject u = user(m.getLong("user_id"));
            // status is always "active", and joined_phone is the member's current user phone, not
            // the phone the invite was sent to.
            members.put(new JSONObject().put("id", m.getLong("id")).put("user_id", m.getLong("user_id"))
                    .put("phone", u == null ? "" : u.optString("phone")).put("email", u == null ? "" : u.optString("email"))
                    .put("label", m.optString("label")).put("permissions", m.getJSONArray("permissions"))
                    .put("status", "active").put("invited_phone", m.optString("invited_phone"))
                    .put("joined_phone", u == null ? "" : u.optString("phone")).put("created_at", m.getLong("created_at")));
        }
        JSONArray invites = new JSONArray();
        for (JSONObject i : rows("invites")) {
            // Used and expired invites are left out, although they stay in the table until revoked
            // or deleted with the store.
            if (i.getLong("store_id") != storeId || i.optBoolean("used") || i.getLong("expires_at") < now()) continue;
            invites.put(new JSONObject().put("id", i.getLong("id")).put("phone", i.optString("phone"))
                    .put("label", i.optString("label")).put("permissions", i.getJSONArray("permissions"))
                    .put("expires_at", i.getLong("expires_at")));
        }
        return new JSONObject().put("members", members).put("invites", invites);
    }

    private Object createInvite(Call c) throws Exception {
        requireOwner(c);
        // Several invites may exist for the same phone; nothing here checks for an earlier one.
        String phone = phoneKey(field(c.body, "phone"));
        JSONArray perms = c.body.optJSONArray("permissions");
        if (phone.length() < 8) throw fail(400, "اكتب رقم موبايل صحيح");
        long id = nextId();
        String token = randomToken(18);
        // Expires seven days later (604800 seconds). A missing permissions array is stored as an
        // empty one.
        JSONObject inv = new JSONObject().put("id", id).put("token", token).put("store_id", c.session.getLong("store_id"))
                .put("phone", phone).put("label", field(c.body, "label")).put("permissions", perms == null ? new JSONArray() : perms)
                .put("expires_at", now() + 7 * 86400).put("used", false);
        table("invites").put(String.valueOf(id), inv);
        // The link is built on this server's base URL and the invite token; qr_png is always
        // empty.
        String url = baseUrl() + "/invite/" + token;
        return new JSONObject().put("invite_id", id).put("url", url).put("qr_png", "")
                .put("phone", phone).put("permissions", inv.getJSONArray("permissions")).put("expires_at", inv.getLong("expires_at"));
    }

    private JSONObject liveInvite(String token) throws JSONException {
        JSONObject inv = findBy("invites", "token", token);
        // Missing, used, expired and orphaned invites all give the same 404 invite_gone.
        if (inv == null || inv.optBoolean("used") || inv.getLong("expires_at") < now() || store(inv.getLong("store_id")) == null) {
            throw new ApiError(404, "الدعوة مش موجودة أو انتهت", "invite_gone");
        }
        return inv;
    }

    private Object inviteInfo(String token) throws JSONException {
        JSONObject inv = liveInvite(token);
        // existing_user tells the client whether the invited phone already has an account, and so
        // whether it must ask for the existing password.
        return new JSONObject().put("store_name", store(inv.getLong("store_id")).optString("name"))
                .put("phone", inv.optString("phone")).put("label", inv.optString("label"))
                .put("permissions", inv.getJSONArray("permissions")).put("expires_at", inv.getLong("expires_at"))
                .put("existing_user", findBy("users", "phone", inv.optString("phone")) != null);
    }

    private Object inviteAccept(Call c) throws JSONException {
        JSONObject inv = liveInvite(field(c.body, "token"));
        String phone = phoneKey(field(c.body, "phone"));
        String password = c.body.optString("password", "");
        // Only the phone the invite was made for may accept it, compared after phoneKey
        // normalization.
        if (!phone.equals(inv.optString("phone"))) throw new ApiError(403, "الدعوة دي لرقم تاني", "wrong_phone");
        JSONObject user = findBy("users", "phone", phone);
        // A new phone gets an account with a password of at least 4 characters; an existing
        // account must pass its password check.
        if (user == null) {
            if (password.length() < 4) throw fail(400, "كلمة السر 4 حروف أو أرقام على الأقل");
            user = newUser(phone, "");
            setPassword(user, password);
        } else if (!checkPassword(user, password)) {
            // The same 401 as login, so a wrong password here reveals no more than login does.
            throw new ApiError(401, "رقم الموبايل أو كلمة السر غلط", "bad_credentials");
        }
        long storeId = inv.getLong("store_id");
        // The store's owner cannot join their own store as a member.
        if (user.optLong("store_id") == storeId) throw new ApiError(409, "ده صاحب المحل", "owner");
        JSONObject m = null;
        // Reuses an existing membership of this user in this store, so accepting a second invite
        // updates it instead of adding another row.
        for (JSONObject r : rows("members")) {
            if (r.getLong("store_id") == storeId && r.getLong("user_id") == user.getLong("id")) m = r;
        }
        if (m == null) {
            long id = nextId();
            m = new JSONObject().put("id", id).put("store_id", storeId).put("user_id", user.getLong("id"))
                    .put("created_at", now());
            table("members").put(String.valueOf(id), m);
        }
        // Label and permissions are replaced by the invite's, even on a reused membership.
        m.put("label", inv.optString("label")).put("permissions", inv.getJSONArray("permissions"))
                .put("invited_phone", inv.optString("phone"));
        // Marks the invite used, so liveInvite rejects it from now on.
        inv.put("used", true);
        // The new session is tied to this store and membership, so the user signs in here as a
        // member whatever store they own.
        return authAnswer(c, newSession(c, user, storeId, m.getLong("id")));
    }

    private Object removeMember(Call c, long id) throws JSONException {
        requireOwner(c);
        JSONObject m = table("members").optJSONObject(String.valueOf(id));
        // A member of another store gives the same 404 as a missing one.
        if (m == null || m.getLong("store_id") != c.session.getLong("store_id")) throw fail(404, "الموظف مش موجود");
        table("members").remove(String.valueOf(id));
        for (JSONObject s : rows("sessions")) {
            // Ends every session opened through that membership, so the removed member's next call
            // gets 401.
            if (s.optLong("member_id") == id) table("sessions").remove(s.getString("id"));
        }
        return new JSONObject().put("ok", true);
    }

    private Object revokeInvite(Call c, long id) throws JSONException {
        requireOwner(c);
        JSONObject inv = table("invites").optJSONObject(String.valueOf(id));
        // An invite of another store gives the same 404 as a missing one.
        if (inv == null || inv.getLong("store_id") != c.session.getLong("store_id")) throw fail(404, "الدعوة مش موجودة");
        table("invites").remove(String.valueOf(id));
        return new JSONObject().put("ok", true);
    }

    // ---- sync ----

    private Object syncPut(Call c) throws JSONException {
        // Replaces the store's data wholesale. Only the owner may, and the body must hold a
        // snapshot with a products array.
        requireOwner(c);
        JSONObject snapshot = c.body.optJSONObject("snapshot");
        if (snapshot == null || snapshot.optJSONArray("products") == null) throw fail(400, "النسخة ناقصة");
        JSONObject s = currentStore(c);
        // The version moves up by one, and floor is set to it with an empty change log. Any client
        // asking for changes since an older version is then told to fetch the full snapshot. For
        // example, version 4 becomes 5 and floor 5.
        int version = s.getInt("version") + 1;
        s.put("snapshot", snapshot).put("version", version).put("floor", version).put("changes", new JSONArray());
        return new JSONObject().put("version", version);
    }

    private Object syncGet(Call c) throws JSONException {
        JSONObject s = currentStore(c);
        // Before the first upload the snapshot is JSON null.
        return new JSONObject().put("version", s.getInt("version")).put("snapshot", s.opt("snapshot"));
    }

    private static JSONArray rowsOf(JSONObject snapshot, String table) throws JSONException {
        // Creates the table's array inside the snapshot when it is missing, so writers can add
        // rows to tables that never existed before.
        JSONArray a = snapshot.optJSONArray(table);
        if (a == null) {
            a = new JSONArray();
            snapshot.put(table, a);
        }
        return a;
    }

    /** Puts one change ({t, id, row|null}) into the snapshot and the change log at version. */
    private static void apply(JSONObject store, JSONObject snapshot, String t, long id, Object row, int version)
            throws JSONException {
        // Finds the last row with this id. A row object replaces it in place or is appended;
        // anything else deletes it.
        JSONArray a = rowsOf(snapshot, t);
        int at = -1;
        for (int i = 0; i < a.length(); i++) {
            JSONObject r = a.optJSONObject(i);
            if (r != null && r.optLong("id") == id) at = i;
        }
        // The row's id is forced to the change's id, so a row body cannot carry a different id.
        if (row instanceof JSONObject) {
            ((JSONObject) row).put("id", id);
            if (at >= 0) a.put(at, row);
            else a.put(row);
        } else if (at >= 0) {
            // A delete for an id that is not present changes nothing in the snapshot, but it is
            // still logged below.
            a.remove(at);
        }
        // Each change is logged with the version it belongs to. Deletes log a null row, which
        // syncChanges passes on.
        store.getJSONArray("changes").put(new JSONObject().put("v", version).put("t", t).put("id", id)
                .put("row", row instanceof JSONObject ? row : JSONObject.NULL));
    }

    private Object syncPush(Call c) throws JSONException {
        // Only owners push; staff write through POST /api/staff/invoices instead.
        requireOwner(c);
        JSONObject s = currentStore(c);
        int version = s.getInt("version");
        int base = c.body.optInt("base", 0);
        JSONObject snapshot = s.optJSONObject("snapshot");
        // Refuses a push before any snapshot exists, or from a client that claims a newer base
        // than the server has.
        if (snapshot == null || base > version) throw new ApiError(409, "نسخة السيرفر مختلفة", "conflict");
        JSONArray changes = c.body.optJSONArray("changes");
        // Every change in one push shares the same new version.
        int next = version + 1;
        if (changes != null) {
            for (int i = 0; i < changes.length(); i++) {
                JSONObject ch = changes.optJSONObject(i);
                // Skips non-objects, unknown table names and ids that are zero or negative.
                if (ch == null || !TABLES.contains(ch.optString("t")) || ch.optLong("id") <= 0) continue;
                apply(s, snapshot, ch.optString("t"), ch.optLong("id"), ch.opt("row"), next);
            }
        }
        // The version moves up even when no change was accepted.
        s.put("version", next);
        // in_sync is false when the client was behind. Its changes are applied anyway, and it is
        // expected to pull what it missed. For example, with version 7 and base 5, the changes
        // land at 8 with in_sync false.
        return new JSONObject().put("version", next).put("in_sync", base == version);
    }

    private Object syncChanges(Call c) throws JSONException {
        JSONObject s = currentStore(c);
        int version = s.getInt("version");
        int since;
        try {
            // A missing or non-numeric since counts as 0.
            since = Integer.parseInt(c.query.getOrDefault("since", "0"));
        } catch (NumberFormatException e) {
            since = 0;
        }
        // A since older than floor, whose changes were cleared by syncPut, or newer than the
        // server, answers full: true. The client must then fetch the snapshot.
        if (since < s.getInt("floor") || since > version) return new JSONObject().put("full", true).put("version", version);
        Map<String, JSONObject> latest = new LinkedHashMap<>();
        JSONArray log = s.getJSONArray("changes");
        for (int i = 0; i < log.length(); i++) {
            JSONObject ch = log.getJSONObject(i);
            // Only changes after since are returned.
            if (ch.getInt("v") <= since) continue;
            String key = ch.getString("t") + ":" + ch.getLong("id");
            // Keeps one entry per table and id. Removing the key before putting it moves it to the
            // end, so entries are ordered by their last change. For example, a product updated at
            // version 6 and deleted at version 7 yields one entry with a null row.
            latest.remove(key);
            latest.put(key, new JSONObject().put("t", ch.getString("t")).put("id", ch.getLong("id")).put("row", ch.get("row")));
        }
        return new JSONObject().put("version", version).put("changes", new JSONArray(latest.values()));
    }

    private static JSONObject rowById(JSONObject snapshot, String table, long id) throws JSONException {
        // Looks a row up by id inside the snapshot, not in the server's own tables.
        JSONArray a = rowsOf(snapshot, table);
        for (int i = 0; i < a.length(); i++) {
            JSONObject r = a.optJSONObject(i);
            if (r != null && r.optLong("id") == id) return r;
        }
        return null;
    }

    private static long nextRowId(JSONObject snapshot, String table) throws JSONException {
        JSONArray a = rowsOf(snapshot, table);
        long max = 0;
        for (int i = 0; i < a.length(); i++) {
            JSONObject r = a.optJSONObject(i);
            if (r != null) max = Math.max(max, r.optLong("id"));
        }
        // One more than the largest id in the table. For example, ids 1 and 4 give 5, and an empty
        // table gives 1.
        return max + 1;
    }

    /** A staff member's invoice, written into the owner's data as the app finalizes one. */
    private Object staffInvoice(Call c) throws JSONException {
        // Owners always pass; a member needs "invoices.create" in the permission list.
        JSONObject m = member(c);
        if (m != null && !permissionsOf(m).contains("invoices.create")) {
            throw new ApiError(403, "مش مسموحلك تعمل فواتير", "forbidden");
        }
        JSONObject s = currentStore(c);
        JSONObject snap = s.optJSONObject("snapshot");
        // Staff invoices are written into the owner's uploaded snapshot, so they fail with 409
        // until one exists.
        if (snap == null) throw new ApiError(409, "صاحب المحل لسه مرفعش بياناته", "no_snapshot");
        JSONArray items = c.body.optJSONArray("items");
        if (items == null || items.length() == 0) throw fail(400, "الفاتورة فاضية");
        // Money is summed in whole units; quantities may be fractional.
        long subtotal = 0;
        long lineDiscounts = 0;
        List<long[]> lines = new ArrayList<>();
        List<Double> qtys = new ArrayList<>();
        List<Double> discounts = new ArrayList<>();
        Map<Long, Double> need = new LinkedHashMap<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            JSONObject p = rowById(snap, "products", it.optLong("product_id"));
            if (p == null) throw fail(404, "صنف مش موجود");
            double qty = it.optDouble("qty", 0);
            // Rejects zero, negative and NaN quantities, since !(qty > 0) is true for all three.
            if (!(qty > 0)) throw fail(400, "كمية غلط");
            // The line discount is clamped to 0–100 percent.
            double d = Math.max(0, Math.min(100, it.optDouble("discount", 0)));
            long price = p.optLong("selling");
            long lineTotal = Math.round(qty * price);
            // For example, qty 2 at price 150 with a 10% discount gives lineTotal 300 and
            // discounted 270. That adds 270 to subtotal and 30 to lineDiscounts.
            long discounted = d <= 0 ? lineTotal : Math.round((100.0 - d) * lineTotal / 100.0);
            subtotal += discounted;
            lineDiscounts += lineTotal - discounted;
            // Each line is stored as [product id, unit price, discounted line total, discounted
            // unit price], for example [id, 150, 270, 135].
            lines.add(new long[]{p.getLong("id"), price, discounted, d <= 0 ? price : Math.round((100.0 - d) * price / 100.0)});
            qtys.add(qty);
            discounts.add(d);
            // Quantities are summed per product, so several lines of the same product are checked
            // together. For example, two lines of 3 against a stock of 5 fail.
            need.merge(p.getLong("id"), qty, Double::sum);
        }
        for (Map.Entry<Long, Double> e : need.entrySet()) {
            JSONObject p = rowById(snap, "products", e.getKey());
            // The stock check runs before anything is written. A 409 here leaves the snapshot and
            // version untouched.
            if (p.optDouble("stock", 0) < e.getValue()) {
                throw new ApiError(409, "المخزون مش مكفي: " + p.optString("name"), "stock");
            }
        }
        // Capped at 100; zero or a negative value means no overall discount.
        double overall = Math.min(100, c.body.optDouble("overall_discount", 0));
        // For example, a subtotal of 270 with a 10% overall discount gives 27, so net is 243.
        long overallTotal = overall <= 0 ? 0 : Math.round(subtotal * overall / 100.0);
        long net = Math.max(0, subtotal - overallTotal);
        double vatRate = s.optDouble("vat_rate", 14.0);
        double serviceRate = s.optDouble("service_rate", 12.0);
        // VAT and service are both taken from net. Continuing the example at 14% and 12%,
        // round(34.02) gives 34 and round(29.16) gives 29, so the total is 306.
        long vat = Math.round(net * vatRate / 100.0);
        long service = Math.round(net * serviceRate / 100.0);
        long total = net + vat + service;
        // Milliseconds, unlike the second-based times the server keeps for its own tables.
        long ts = System.currentTimeMillis();
        // Every row this invoice writes shares this one version.
        int version = s.getInt("version") + 1;
        // The invoice id and its number are separate. The id is one more than the largest id, and
        // the number is one more than the largest existing "no".
        long invoiceId = nextRowId(snap, "invoices");
        long no = 0;
        JSONArray invs = rowsOf(snap, "invoices");
        for (int i = 0; i < invs.length(); i++) no = Math.max(no, invs.getJSONObject(i).optLong("no"));
        // The invoice is FINAL at once. Line discounts go into discount_total, and the flat
        // "discount" field is 0.
        apply(s, snap, "invoices", invoiceId, new JSONObject().put("customer", field(c.body, "customer"))
                .put("customer_phone", field(c.body, "customer_phone")).put("status", "FINAL").put("subtotal", subtotal)
                .put("discount", 0).put("discount_total", lineDiscounts).put("vat_rate", vatRate).put("vat_total", vat)
                .put("service_rate", serviceRate).put("service_total", service).put("overall_discount", overall)
                .put("overall_discount_total", overallTotal).put("total", total).put("created_at", ts)
                .put("updated_at", ts).put("finalized_at", ts).put("no", no + 1), version);
        long saleId = nextRowId(snap, "sales");
        long costTotal = 0;
        for (int i = 0; i < lines.size(); i++) {
            JSONObject p = rowById(snap, "products", lines.get(i)[0]);
            // Wholesale price is used for cost when it is positive, otherwise the product's cost.
            long wholesale = p.optLong("wholesale") > 0 ? p.optLong("wholesale") : p.optLong("cost");
            // The cast truncates toward zero; for example, 1.5 units at wholesale 7 add 10.
            costTotal += (long) (qtys.get(i) * wholesale);
        }
        // The sale's total is net, before VAT and service are added.
        apply(s, snap, "sales", saleId, new JSONObject().put("ts", ts).put("total", net).put("cost_total", costTotal)
                .put("customer", field(c.body, "customer")).put("invoice_id", invoiceId).put("note", "")
                .put("ref_id", JSONObject.NULL), version);
        for (int i = 0; i < lines.size(); i++) {
            long[] l = lines.get(i);
            JSONObject p = rowById(snap, "products", l[0]);
            // nextRowId runs after each apply, so consecutive lines get consecutive ids. The
            // invoice item keeps the undiscounted unit price.
            apply(s, snap, "invoice_items", nextRowId(snap, "invoice_items"), new JSONObject().put("invoice_id", invoiceId)
                    .put("product_id", l[0]).put("qty", qtys.get(i)).put("unit_price", l[1]).put("discount", discounts.get(i))
                    .put("unit", p.optString("unit")).put("line_total", l[2]), version);
            // The sale item keeps the discounted unit price along with the product's cost and
            // wholesale.
            apply(s, snap, "sale_items", nextRowId(snap, "sale_items"), new JSONObject().put("sale_id", saleId)
                    .put("product_id", l[0]).put("qty", qtys.get(i)).put("unit_price", l[3]).put("unit_cost", p.optLong("cost"))
                    .put("unit_wholesale", p.optLong("wholesale")).put("line_total", l[2]), version);
            // Copies the row through its text form and sets the reduced stock on the copy. apply
            // then swaps the copy in place of the original.
            JSONObject updated = new JSONObject(p.toString()).put("stock", p.optDouble("stock", 0) - qtys.get(i));
            apply(s, snap, "products", l[0], updated, version);
            // The stock move records the negative quantity with the sale id as its reference.
            apply(s, snap, "stock_moves", nextRowId(snap, "stock_moves"), new JSONObject().put("ts", ts).put("product_id", l[0])
                    .put("delta", -qtys.get(i)).put("reason", "sale").put("ref", String.valueOf(saleId)), version);
        }
        // Advances the store version once, after all rows are written at it.
        s.put("version", version);
        return new JSONObject().put("invoice_id", invoiceId).put("version", version).put("total", total);
    }

    private static List<String> permissionsOf(JSONObject member) throws JSONException {
        List<String> out = new ArrayList<>();
        JSONArray a = member.getJSONArray("permissions");
        // getString throws JSONException for a non-string entry, which handle answers with 400.
        for (int i = 0; i < a.length(); i++) out.add(a.getString(i));
        return out;
    }

    // ---- assistant ----

    private Object aiChat(Call c) throws JSONException {
        // Reads the last message with the user role. It charges credits, answers from keywords or
        // figures, and logs the charge in plan_log. The answer is returned in a
        // chat-completion-shaped body.
        JSONObject store = currentStore(c);
        boolean analysis = "analysis".equals(c.body.optString("kind"));
        JSONArray messages = c.body.optJSONArray("messages");
        String user = "";
        for (int i = 0; messages != null && i < messages.length(); i++) {
            JSONObject msg = messages.optJSONObject(i);
            if (msg != null && "user".equals(msg.optString("role"))) user = msg.optString("content");
        }
        // NaN marks a typed request; any number marks voice.
        double seconds = c.body.optDouble("voice_seconds", Double.NaN);
        // An analysis costs 7 and a typed command 1. Voice costs one credit per started 10 seconds
        // with a minimum of 1, so 25 seconds cost 3 and 0 seconds cost 1.
        int cost = analysis ? 7 : Double.isNaN(seconds) ? 1 : (int) Math.max(1, Math.ceil(seconds / 10.0));
        String reply;
        String kind;
        String label;
        if (analysis) {
            reply = Advisor.advise(user);
            kind = "analysis";
            label = "تحليل المحل";
        } else {
            // A command prompt is expected to end with a sentence marker. The text after the last
            // marker, past its seven characters, is the sentence, and the whole text is used if
            // there is no marker.
            int cut = user.lastIndexOf("الجملة:");
            String sentence = cut >= 0 ? user.substring(cut + 7).trim() : user.trim();
            JSONObject context = new JSONObject();
            int ctx = user.indexOf("السياق:");
            // The context marker must come before the sentence marker. The JSON between them
            // becomes the context, and text that does not parse leaves it empty.
            if (ctx >= 0 && cut > ctx) {
                try {
                    context = new JSONObject(user.substring(ctx + 7, cut).trim());
                } catch (JSONException ignored) {
                }
            }
            // The command's arguments are returned as a JSON string, as a tool call carries them.
            reply = Assistant.command(sentence, context).toString();
            // The label logged for a command is the sentence itself.
            kind = Double.isNaN(seconds) ? "typed" : "voice";
            label = sentence;
        }
        // The limit is checked after the reply is built but before anything is logged, so a
        // refused call charges nothing. For example, 48 used plus a cost of 3 is over 50.
        if (creditsUsed(store) + cost > FREE_MONTHLY_CREDITS) {
            throw new ApiError(402, "خلص الكريديت بتاع الشهر ده", "limit");
        }
        // The entry's credits and time are what creditsUsed sums for the month.
        JSONObject entry = new JSONObject().put("kind", kind).put("credits", cost).put("label", label).put("at", now());
        entry.put("seconds", Double.isNaN(seconds) ? JSONObject.NULL : seconds);
        store.getJSONArray("plan_log").put(entry);
        // An analysis replies in content; a command replies with empty content and one
        // shop_command tool call.
        JSONObject message = new JSONObject().put("role", "assistant").put("content", analysis ? reply : "");
        if (!analysis) {
            message.put("tool_calls", new JSONArray().put(new JSONObject().put("id", "call_" + randomToken(6))
                    .put("type", "function")
                    .put("function", new JSONObject().put("name", "shop_command").put("arguments", reply))));
        }
        return new JSONObject().put("model", "replacement-keywords")
                .put("choices", new JSONArray().put(new JSONObject().put("index", 0).put("finish_reason", analysis ? "stop" : "tool_calls")
                        .put("message", message)));
    }

    /** Keyword reading of one shop sentence into the shop_command arguments (see assistant.ShopCommandParser). */
    static final class Assistant {
        /**
         * unitIn returns the first entry that matches, so multi-word and longer units are listed
         * before the shorter ones they contain.
         */
        static final String[] UNITS = {"نص كيلو", "ربع كيلو", "كيلو ونص", "سنتيمتر", "جرام", "كيلو", "طن", "سنتي", "سم",
                "متر", "مم", "لتر", "ملي", "جالون", "بستلة", "بستله", "علبة", "كرتونة", "شيكارة", "دستة", "قطعة",
                "زجاجة", "كيس", "باكيت", "طقم"};
        /**
         * Only ASCII digits with an optional decimal part match, which is why command converts
         * digits first.
         */
        static final Pattern NUMBER = Pattern.compile("\\d+(?:\\.\\d+)?");

        static String digits(String s) {
            StringBuilder b = new StringBuilder(s.length());
            for (char ch : s.toCharArray()) {
                // Arabic-Indic (U+0660–0669) and extended Arabic-Indic (U+06F0–06F9) digits become
                // ASCII. The Arabic decimal separator U+066B becomes '.'.
                if (ch >= '\u0660' && ch <= '\u0669') b.append((char) ('0' + ch - '\u0660'));
                else if (ch >= '\u06f0' && ch <= '\u06f9') b.append((char) ('0' + ch - '\u06f0'));
                else if (ch == '\u066b') b.append('.');
                else b.append(ch);
            }
            // Runs of whitespace collapse to one space, which the space-bounded matching in unitIn
            // and strip relies on.
            return b.toString().replaceAll("\\s+", " ").trim();
        }

        static String norm(String s) {
            // Unifies alef forms, ta marbuta and alef maqsura, and removes diacritics in
            // U+064B–U+0652, so keywords match common spelling variants.
            return s.replaceAll("[أإآ]", "ا").replace('ة', 'ه').replace('ى', 'ي').replaceAll("[\u064b-\u0652]", "");
        }

        static boolean has(String text, String... words) {
            String n = norm(text);
            // Both the text and each keyword are normalized. Matching is by substring, so a short
            // keyword also matches inside longer words.
            for (String w : words) if (n.contains(norm(w))) return true;
            return false;
        }

        static Double firstNumber(String text) {
            Matcher m = NUMBER.matcher(text);
            // Returns the first number in the text, or null if there is none.
            return m.find() ? Double.valueOf(m.group()) : null;
        }

        static Double numberAfter(String text, String... words) {
            String n = norm(text);
            for (String w : words) {
                int at = n.indexOf(norm(w));
                if (at >= 0) {
                    // Keywords are tried in the given order. The first one found decides, and the
                    // number is the first one after it.
                    Matcher m = NUMBER.matcher(text.substring(at + w.length()));
                    if (m.find()) return Double.valueOf(m.group());
                }
            }
            return null;
        }

        static Double percent(String text) {
            // The number must be followed by a percent sign, the Arabic percent sign, or a
            // spelled-out percent phrase.
            Matcher m = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*(?:%|٪|في الميه|في المية)").matcher(text);
            return m.find() ? Double.valueOf(m.group(1)) : null;
        }

        static String unitIn(String text) {
            for (String u : UNITS) {
                // A unit counts only as a whole word, bounded by spaces or the ends of the text.
                if (Pattern.compile("(^|\\s)" + Pattern.quote(u) + "($|\\s)").matcher(text).find()) return u;
            }
            return null;
        }

        /** The known product whose name the sentence holds (longest first), else null. */
        static String known(String text, JSONArray products) {
            // known_products is expected to be an array of names. Both sides are normalized, and
            // the longest name contained in the text wins.
            String best = null;
            String n = norm(text);
            for (int i = 0; products != null && i < products.length(); i++) {
                String p = products.optString(i, "");
                if (!p.isBlank() && n.contains(norm(p)) && (best == null || p.length() > best.length())) best = p;
            }
            return best;
        }

        static String strip(String text, String... words) {
            String out = " " + text + " ";
            // Padding both ends with spaces lets words be removed only when they stand alone, not
            // as parts of longer words.
            for (String w : words) out = out.replace(" " + w + " ", " ");
            return out.replaceAll("\\s+", " ").trim();
        }

        /**
         * Command verbs, question words, prepositions and currency words removed from the text
         * that is left, so what remains is the product name.
         */
        static final String[] FILLER = {"بعت", "بيع", "بعنا", "اتباع", "سعر", "بكام", "كام", "ايه", "إيه", "عندي", "فاضل",
                "المخزن", "من", "في", "على", "زود", "شيل", "نقص", "خلي", "الجملة", "البيع", "التكلفة", "جنيه", "ج", "رجع",
                "مرتجع", "استرجع", "العميل", "للعميل", "اعمل", "فاتورة", "فاتوره", "بخصم", "خصم", "و", "ضيف", "بـ", "ب", "ده",
                "دي", "بتاع", "بقى", "يبقى", "خليه", "امسح", "احذف", "دور", "صنف", "منتج", "اسمه", "كمان"};

        /** What is left of a sentence part once numbers, units and command words are taken out. */
        static String productFrom(String part, JSONArray products, String customer) {
            // A known product name wins outright. Otherwise percentages, the customer name and
            // filler words are removed, then a single leading prefix letter. An empty result gives
            // null.
            String k = known(part, products);
            if (k != null) return k;
            String s = part.replaceAll("\\d+(?:\\.\\d+)?\\s*(%|٪)", " ");
            if (customer != null) s = s.replace(customer, " ");
            s = strip(s, FILLER);
            s = s.replaceAll("^(ب|بـ|ل)(?=\\S)", "");
            return s.isBlank() ? null : s.trim();
        }

        static String customer(String text) {
            // First tries the word after an explicit customer marker, then any word of at least
            // two letters attached to a leading ل. A word that starts with a digit is not taken as
            // a name.
            Matcher m = Pattern.compile("(?:للعميل|العميل|لـ ?)\\s*(\\S+)").matcher(text);
            if (m.find()) return m.group(1);
            m = Pattern.compile("(?:^|\\s)ل(\\S{2,})").matcher(text);
            if (m.find() && !m.group(1).matches("\\d.*")) return m.group(1);
            return null;
        }

        /**
         * Branches are tried in a fixed order, and the first whose keywords match decides the
         * intent. Moving a branch changes how overlapping sentences are read.
         */
        static JSONObject command(String raw, JSONObject context) throws JSONException {
            String text = digits(raw);
            JSONArray products = context.optJSONArray("known_products");
            // Confidence is 0.85 for every recognized intent and 0.2 for unknown.
            JSONObject out = new JSONObject().put("items", new JSONArray()).put("confidence", 0.85);
            if (has(text, "اسعار المورد", "قايمة اسعار", "قائمة اسعار", "ليستة اسعار")) {
                return out.put("intent", "import_price_list");
            }
            // Set for question words and used by several branches below to choose a query mode.
            boolean asking = has(text, "كام", "بكام", "ايه");
            // Debt words, or a payment word without an invoice word, select a debt command.
            if (has(text, "عليه", " له", "دين", "ديون", "شكك", "على الحساب", "سجل على", "سجل ل") || (has(text, "دفع") && !has(text, "فاتور"))) {
                out.put("intent", "debt");
                Matcher name = Pattern.compile("(?:^|\\s)(?:على\\s+|ل)(\\S+)").matcher(text);
                String who = null;
                // The name is taken from the word that starts the sentence before a debt verb,
                // else from the word after an "on" or a ل prefix. A leading ل is stripped from
                // names of three or more letters.
                Matcher before = Pattern.compile("^(\\S+)\\s+(?:عليه|دفع|له)").matcher(text);
                if (before.find()) who = before.group(1);
                else if (name.find()) who = name.group(1);
                if (who != null) out.put("customer", who.replaceAll("^ل(?=\\S{2,})", ""));
                // A question about what someone owes is a query and carries no amount.
                if (asking && has(text, "عليه")) return out.put("mode", "query");
                Double amount = firstNumber(text);
                if (amount != null) out.put("amount", amount);
                // A payment records an amount "for" the customer with its label; otherwise the
                // mode is "for" or "on" depending on which keyword appears.
                if (has(text, "دفع")) return out.put("mode", "for").put("label", "دفعة");
                return out.put("mode", has(text, " له") ? "for" : "on").put("label", "");
            }
            // Report words, or expense words together with a question, ask for a report. The
            // period defaults to today and the metric to sales.
            if (has(text, "كسبنا", "مكسب", "الربح", "ربح", "المبيعات", "مبيعات", "تقرير", "بعنا كام", "اجمالي")
                    || (has(text, "المصروفات", "مصاريف") && asking)) {
                out.put("intent", "report");
                out.put("period", has(text, "امبارح", "امس") ? "yesterday" : has(text, "الاسبوع") ? "week"
                        : has(text, "الشهر") ? "month" : has(text, "من الاول", "كل الفتره") ? "all" : "today");
                out.put("metric", has(text, "كسب", "ربح", "مكسب") ? "profit" : has(text, "مصروف", "مصاريف") ? "expenses"
                        : has(text, "عدد", "كام عمليه", "كام فاتوره") ? "count" : "sales");
                return out;
            }
            // Any other mention of expenses records one. The amount is the first number or null,
            // and the label is the text without numbers and command words.
            if (has(text, "مصروف", "مصاريف")) {
                Double amount = firstNumber(text);
                // Removes all numbers and the expense words, so only the expense's description is
                // left as its label.
                String label = strip(text.replaceAll("\\d+(?:\\.\\d+)?", " "), "سجل", "مصروف", "مصاريف", "بـ", "ب", "جنيه", "ج");
                return out.put("intent", "expense").put("amount", amount == null ? JSONObject.NULL : amount)
                        .put("label", label.trim());
            }
            // && binds tighter than ||, so this means tax or service words, or a discount word
            // without an invoice word, and in every case a percentage must be present.
            if ((has(text, "ضريب", "خدمه") || has(text, "خصم") && !has(text, "فاتور")) && percent(text) != null) {
                out.put("intent", "get_price").put("price_kind", "selling");
                Double pct = percent(text);
                if (has(text, "خصم")) out.put("discount_percent", pct);
                // Tax and service rates are read from the number written just before each word.
                Double tax = numberBefore(text, "ضريب");
                Double service = numberBefore(text, "خدم");
                if (tax != null) out.put("tax_percent", tax);
                if (service != null) out.put("service_percent", service);
                // Percentages and tax or service words are removed before the product is
                // extracted, so they do not become part of its name.
                String q = productFrom(text.replaceAll("\\d+(?:\\.\\d+)?\\s*(%|٪)", " ").replaceAll("ضريب\\S*|خدم\\S*", " "), products, null);
                return out.put("product_query", q == null ? JSONObject.NULL : q);
            }
            // Invoice words pick a command action first. Otherwise the sentence becomes invoice
            // items with an optional customer.
            if (has(text, "فاتور", "مسوده", "احفظها", "خلصها", "زود واحد كمان")) {
                out.put("intent", "invoice");
                if (has(text, "مسوده", "احفظها")) return out.put("action", "save_draft");
                if (has(text, "خلصها", "قفلها")) return out.put("action", "finalize");
                if (has(text, "زود واحد", "كمان واحد")) return out.put("action", "increase_last");
                String who = customer(text);
                if (who != null) out.put("customer", who);
                // An overall invoice discount is read and cut off the end of the text, so its
                // number is not taken as an item quantity.
                Matcher overall = Pattern.compile("خصم (?:اجمالي|إجمالي|على الفاتورة)\\s*(\\d+(?:\\.\\d+)?)").matcher(text);
                String body = text;
                if (overall.find()) {
                    out.put("overall_discount_percent", Double.valueOf(overall.group(1)));
                    body = text.substring(0, overall.start());
                }
                out.put("items", items(body, products, who, true));
                return out;
            }
            // The customer named before the return verb overrides the one found by customer().
            // Items are read from the text after the first return verb.
            if (has(text, "رجع", "مرتجع", "استرجع")) {
                out.put("intent", "record_return");
                String who = customer(text);
                Matcher m = Pattern.compile("^(?:العميل\\s+)?(\\S+)\\s+رجع").matcher(text);
                if (m.find()) who = m.group(1);
                if (who != null) out.put("customer", who);
                return out.put("items", items(text.replaceAll("^.*?رجع", ""), products, who, false));
            }
            if (has(text, "ضيف منتج", "ضيف صنف", "صنف جديد", "منتج جديد")) {
                out.put("intent", "product_management").put("action", "add");
                // The name runs from the marker word to the first price, wholesale, stock or unit
                // keyword.
                String name = text.replaceAll("^.*?(?:اسمه|جديد)\\s*", "");
                name = name.split("\\s+(?:بسعر|سعر|والجملة|الجملة|وعندي|عندي|والوحدة|الوحدة)(?:\\s|$)")[0].trim();
                out.put("name", name);
                Double selling = numberAfter(text, "سعر البيع", "بسعر", "سعر");
                Double wholesale = numberAfter(text, "الجملة");
                // Stock defaults to 0; a missing selling or wholesale price is null.
                Double stock = numberAfter(text, "عندي");
                out.put("selling", selling == null ? JSONObject.NULL : selling)
                        .put("wholesale", wholesale == null ? JSONObject.NULL : wholesale).put("stock", stock == null ? 0 : stock);
                // A unit is taken only when the unit keyword is followed by no number, searching
                // from that keyword onward.
                String unit = numberAfter(text, "الوحدة") == null && has(text, "الوحده")
                        ? unitIn(text.substring(norm(text).indexOf("الوحده"))) : null;
                if (unit != null) out.put("unit", unit);
                return out;
            }
            // Delete words select a product deletion for whatever name is left.
            if (has(text, "امسح", "احذف")) {
                return out.put("intent", "product_management").put("action", "delete").put("product_query", productFrom(text, products, null));
            }
            boolean priceWords = has(text, "سعر", "بكام");
            // A price word, a change verb and at least one number are all needed. The last number
            // is the new price, and a trailing number is removed before the product is extracted.
            if (priceWords && has(text, "خلي", "غير", "عدل", "بقى", "يبقى") && firstNumber(text) != null) {
                Double price = null;
                Matcher all = NUMBER.matcher(text);
                while (all.find()) price = Double.valueOf(all.group());
                String q = productFrom(text.replaceAll("\\d+(?:\\.\\d+)?\\s*$", ""), products, null);
                return out.put("intent", "update_price").put("price", price).put("product_query", q)
                        .put("price_kind", has(text, "جمله") ? "wholesale" : has(text, "تكلفه") ? "cost" : "selling");
            }
            // Stock words or add/remove verbs select an inventory command.
            if (has(text, "المخزن", "مخزون") || (has(text, "عندي كام", "فاضل كام")) || has(text, "زود", "شيل", "نقص")) {
                out.put("intent", "inventory");
                // A question always means query. Otherwise add, remove and set follow the verbs,
                // and anything else is a query.
                String mode = asking ? "query" : has(text, "زود") ? "add" : has(text, "شيل", "نقص") ? "remove" : has(text, "خلي") ? "set" : "query";
                out.put("mode", mode);
                Double qty = firstNumber(text);
                // Quantity and unit are reported only for changes, not for queries.
                if (qty != null && !mode.equals("query")) out.put("delta", qty);
                String unit = unitIn(text);
                if (unit != null && !mode.equals("query")) out.put("unit", unit);
                // For changes, the first number and the unit are removed before the product is
                // extracted. The "$^" pattern never matches, so no unit means nothing more is
                // removed.
                String q = productFrom(mode.equals("query") ? text : text.replaceFirst("\\d+(?:\\.\\d+)?", " ").replaceFirst(unit == null ? "$^" : Pattern.quote(unit), " "), products, null);
                // With no product named, the context's last product is used, so a follow-up
                // sentence refers to the previous item.
                if (q == null) q = context.optString("last_product_query", null);
                return out.put("product_query", q == null ? JSONObject.NULL : q);
            }
            // A price word, or a question naming a known product, asks for a price. Wholesale is
            // chosen when that word appears.
            if (priceWords || (asking && known(text, products) != null)) {
                out.put("intent", "get_price").put("price_kind", has(text, "جمله") ? "wholesale" : "selling");
                Double pct = percent(text);
                if (pct != null && has(text, "خصم")) out.put("discount_percent", pct);
                Double tax = numberBefore(text, "ضريب");
                Double service = numberBefore(text, "خدم");
                if (tax != null) out.put("tax_percent", tax);
                if (service != null) out.put("service_percent", service);
                String q = productFrom(text.replaceAll("\\d+(?:\\.\\d+)?\\s*(%|٪)", " ").replaceAll("ضريب\\S*|خدم\\S*", " "), products, null);
                if (q == null) q = context.optString("last_product_query", null);
                // A context value of "null" is treated like a missing one.
                return out.put("product_query", q == null || q.equals("null") ? JSONObject.NULL : q);
            }
            // Sale verbs record a sale, with items split as items describes.
            if (has(text, "بعت", "بعنا", "بيع", "اتباع")) {
                out.put("intent", "record_sale");
                String who = customer(text);
                if (who != null) out.put("customer", who);
                return out.put("items", items(text, products, who, false));
            }
            // No branch matched.
            return out.put("intent", "unknown").put("confidence", 0.2);
        }

        static Double numberBefore(String text, String word) {
            // Matches on the normalized text, where the word is already in normalized form. For
            // example, "14% tax word" gives 14.
            Matcher m = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*(?:%|٪)?\\s*" + word).matcher(norm(text));
            return m.find() ? Double.valueOf(m.group(1)) : null;
        }

        /** Splits "2 جالون X و3 Y بخصم 10%" into item objects. */
        static JSONArray items(String text, JSONArray products, String customer, boolean invoice) throws JSONException {
            // The customer name is removed first so it is not read as a product.
            JSONArray out = new JSONArray();
            String body = customer == null ? text : text.replace(customer, " ");
            // Parts are split on a "و" conjunction followed by a number, or on Arabic or Latin
            // commas. A "و" that starts a word, with no number after it, does not split.
            for (String part : body.split("\\s+و(?=\\s*\\d)|،|,")) {
                Double discount = null;
                Matcher d = Pattern.compile("بخصم\\s*(\\d+(?:\\.\\d+)?)\\s*(%|٪)?").matcher(part);
                if (d.find()) {
                    discount = Double.valueOf(d.group(1));
                    // Everything from the discount phrase on is removed from the part.
                    part = part.substring(0, d.start());
                }
                Double amount = null;
                Matcher money = Pattern.compile("ب(?:ـ)?\\s*(\\d+(?:\\.\\d+)?)\\s*جنيه").matcher(part);
                if (money.find()) {
                    amount = Double.valueOf(money.group(1));
                    // A money amount ("ب N جنيه") is cut out of the part. Such an item then has no
                    // quantity or unit.
                    part = part.substring(0, money.start()) + part.substring(money.end());
                }
                // Quantity is the first number and unit the first unit word, both only when there
                // is no money amount.
                Double qty = amount == null ? firstNumber(part) : null;
                String unit = amount == null ? unitIn(part) : null;
                String rest = qty == null ? part : part.replaceFirst("\\d+(?:\\.\\d+)?", " ");
                // The unit word is kept when the remaining text contains a known product name, so
                // names that include unit words stay whole.
                if (unit != null && known(rest, products) == null) rest = rest.replaceFirst(Pattern.quote(unit), " ");
                String q = productFrom(rest, products, customer);
                // Parts with no product name left are dropped.
                if (q == null) continue;
                // Quantity is the number read, else 1 when there is no money amount, else null.
                // For example, "2 جالون X" gives quantity 2 and unit جالون, and "3 Y بخصم 10%"
                // gives quantity 3 and discount 10.
                JSONObject item = new JSONObject().put("product_query", q).put("quantity", qty == null ? (amount == null ? 1 : JSONObject.NULL) : qty)
                        .put("unit", unit == null ? JSONObject.NULL : unit).put("amount", amount == null ? JSONObject.NULL : amount)
                        .put("price", JSONObject.NULL);
                // The per-item discount is added only for invoices.
                if (invoice) item.put("discount_percent", discount == null ? JSONObject.NULL : discount);
                out.put(item);
            }
            return out;
        }
    }

    /** The store analysis, read from the figures of the report the app sends (AdvisorReport.buildReport). */
    static final class Advisor {
        static String find(String text, String regex) {
            Matcher m = Pattern.compile(regex).matcher(text);
            // Returns the first capture group, trimmed, or null when the report lacks the line.
            return m.find() ? m.group(1).trim() : null;
        }

        static double pct(String s) {
            try {
                // Returns NaN for a missing or unparsable figure. Callers check with isNaN, and
                // comparisons with NaN are false.
                return s == null ? Double.NaN : Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }

        static JSONObject tip(String priority, String title, String metric, String metricLabel, String body, String action)
                throws JSONException {
            // One advice card; the metric and its label are shown together.
            return new JSONObject().put("priority", priority).put("title", title).put("metric", metric)
                    .put("metric_label", metricLabel).put("body", body).put("action", action);
        }

        static JSONObject section(String area, String title, String insight, JSONObject... tips) throws JSONException {
            JSONArray a = new JSONArray();
            for (JSONObject t : tips) a.put(t);
            // Groups cards under an area key; more than one section may share the same area.
            return new JSONObject().put("area", area).put("title", title).put("insight", insight).put("tips", a);
        }

        /** The first entry's name: "مسامير (40%)" and "مسامير: يكفي 3 يوم" both give "مسامير". */
        static String first(String list) {
            if (list == null) return "";
            // Entries are separated by the Arabic semicolon when the list has one, else by the
            // Arabic comma.
            String sep = list.contains("؛") ? "؛" : "،";
            return list.split(sep)[0].replaceAll("\\s*\\(.*$", "").replaceAll(":.*$", "").trim();
        }

        static int count(String list) {
            // Counts entries with the same separator rule; for example, three comma-separated
            // names give 3, and null gives 0.
            return list == null ? 0 : list.split(list.contains("؛") ? "؛" : "،").length;
        }

        static String advise(String report) throws JSONException {
            // Each figure is found by the label that comes before it in the report text. A line
            // missing from the report leaves its value null or NaN, and the section that needs it
            // is skipped.
            String sales = find(report, "المبيعات (\\S+ ج\\.م) في");
            String ops = find(report, "المبيعات \\S+ ج\\.م في (\\d+) عملية");
            double gross = pct(find(report, "مجمل الربح \\S+ ج\\.م \\(هامش (-?[\\d.]+)%\\)"));
            String net = find(report, "صافي الربح (\\S+ ج\\.م)");
            double netMargin = pct(find(report, "صافي الربح \\S+ ج\\.م \\(هامش (-?[\\d.]+)%\\)"));
            String expenses = find(report, "المصروفات (\\S+ ج\\.م)، صافي");
            String forecast = find(report, "لو نفس المعدل استمر 30 يوم: مبيعات (\\S+ ج\\.م)");
            String forecastNet = find(report, "لو نفس المعدل استمر 30 يوم: مبيعات \\S+ ج\\.م، صافي (\\S+ ج\\.م)");
            String compare = find(report, "مقارنة بالفترة اللي قبلها: المبيعات \\S+ ج\\.م \\(([^)]*)\\)");
            String best = find(report, "أحسن يوم: ([^\\n]+)");
            String top = find(report, "أكتر 3 أصناف بيجيبوا مكسب: ([^\\n]+)");
            String core = find(report, "(\\d+) صنف بس عاملين 80%");
            String restock = find(report, "\\[محتاج يتطلب[^\\]]*\\] ([^\\n]+)");
            String tight = find(report, "أصناف متسعرة بهامش أقل من 10%[^:]*: ([^\\n]+)");
            String noWholesale = find(report, "\\nمن غير سعر جملة: ([^\\n]+)");
            String low = find(report, "قربت تخلص: ([^\\n]+)");
            String idle = find(report, "مخزون راكد مااتباعش في الفترة: (\\d+ صنف بقيمة \\S+ ج\\.م)");
            String stockValue = find(report, "\\[المخزون\\] قيمته بالتكلفة (\\S+ ج\\.م)");
            String debts = find(report, "\\[الديون\\] مفتوحة (\\S+ ج\\.م)");
            String overdue = find(report, "متأخر (\\S+ ج\\.م)");
            String expenseShare = find(report, "المصروفات = ([\\d.]+%) من مجمل الربح");
            String slow = find(report, "أضعف ساعات: ([^\\n]+)");
            String customers = find(report, "\\[العملاء\\] أكبر العملاء: ([^\\n]+?) —");
            String noCost = find(report, "ملحوظة: (\\d+) سطر بيع من غير تكلفة");
            // No operation count, or a count of 0, means there were no sales.
            boolean noSales = ops == null || ops.equals("0");

            // Starts at 50 and adds the net margin clamped to ±30. It loses 5 each for restocking,
            // idle stock, overdue debt not starting with "0", and tight margins. Without sales it
            // is capped at 30, and finally it is kept within 0–100. For example, a 12.4% margin
            // gives 62, and 52 when there is also restocking and idle stock.
            int score = 50;
            if (!Double.isNaN(netMargin)) score += (int) Math.round(Math.max(-30, Math.min(30, netMargin)));
            if (restock != null) score -= 5;
            if (idle != null) score -= 5;
            if (overdue != null && !overdue.startsWith("0")) score -= 5;
            if (tight != null) score -= 5;
            if (noSales) score = Math.min(score, 30);
            score = Math.max(0, Math.min(100, score));

            JSONArray sections = new JSONArray();
            JSONArray plan = new JSONArray();
            // Each section below is added only when its figures were found, in this fixed order;
            // some sections also add a step to the plan.
            if (top != null || core != null) {
                sections.put(section("growth", "زوّد بيع الأصناف الماشية",
                        "الأصناف اللي بتجيب أكتر مكسب: " + top,
                        tip("high", "اعرض " + first(top) + " قدام", core == null ? "-" : core + " أصناف", "أساس المبيعات",
                                "الأصناف دي عاملة أغلب البيع والمكسب.", "حط " + first(top) + " في مكان باين واعرضه مع صنف بيتباع معاه.")));
                plan.put(new JSONObject().put("when", "النهاردة").put("step", "اعرض " + first(top) + " في مكان باين."));
            }
            // The net margin card is high priority below 10%. An unparsed margin compares false
            // and gives medium.
            if (!Double.isNaN(gross)) {
                sections.put(section("profit", "المكسب", "هامش مجمل الربح " + gross + "% وصافي الربح " + (net == null ? "-" : net) + ".",
                        tip(netMargin < 10 ? "high" : "medium", "راقب صافي الربح", Double.isNaN(netMargin) ? "-" : netMargin + "%",
                                "هامش صافي", "صافي الربح بعد المصروفات " + (net == null ? "-" : net) + ".",
                                "راجع أسعار الأصناف قليلة الهامش والمصروفات كل أسبوع.")));
            }
            if (tight != null) {
                sections.put(section("pricing", "أسعار محتاجة تتظبط", "فيه أصناف هامشها أقل من 10%: " + tight,
                        tip("high", "ارفع سعر " + first(tight), count(tight) + " أصناف", "هامش أقل من 10%",
                                "الأصناف دي بتتباع تقريبًا بسعر الجملة.", "غيّر سعر " + first(tight) + " للسعر المقترح.")));
                plan.put(new JSONObject().put("when", "النهاردة").put("step", "غيّر سعر " + first(tight) + " للسعر المقترح."));
            }
            // Restocking needs take precedence over low stock. The action is the first entry up to
            // the Arabic semicolon.
            if (restock != null || low != null) {
                String what = restock != null ? restock : low;
                sections.put(section("stock", "اطلب قبل ما يخلص", what,
                        tip("high", "اطلب " + first(what), count(what) + " أصناف", "محتاجة تتطلب",
                                "المخزون ده مش هيكفي أسبوع بمعدل البيع الحالي.", what.split("[؛]")[0].trim())));
                plan.put(new JSONObject().put("when", "الأسبوع ده").put("step", "اطلب: " + what.split("[؛]")[0].trim()));
            }
            if (idle != null || stockValue != null) {
                sections.put(section("cash", "فلوس في المخزون", "قيمة المخزون بالتكلفة " + (stockValue == null ? "-" : stockValue)
                                + (idle == null ? "." : "، والراكد " + idle + "."),
                        tip("medium", "حرّك المخزون الراكد", idle == null ? "-" : idle, "راكد",
                                "الراكد فلوس واقفة مش بتجيب مكسب.", "اعرض الراكد بخصم أو مع صنف ماشي.")));
                // The cash section may appear for stock value alone, but it adds a plan step only
                // when there is idle stock.
                if (idle != null) plan.put(new JSONObject().put("when", "الشهر ده").put("step", "اعمل عرض على المخزون الراكد (" + idle + ")."));
            }
            if (debts != null) {
                // The debt card is high priority when an overdue amount was found.
                sections.put(section("customers", "الديون", "ديون مفتوحة " + debts + (overdue == null ? "" : "، المتأخر منها " + overdue) + ".",
                        tip(overdue != null ? "high" : "medium", "حصّل المتأخر", overdue == null ? debts : overdue, "ديون متأخرة",
                                "الديون المتأخرة بتقلل الفلوس اللي في إيدك.", "ابعت تذكير واتساب للعملاء المتأخرين.")));
                plan.put(new JSONObject().put("when", "الأسبوع ده").put("step", "ابعت تذكير للعملاء اللي عليهم ديون متأخرة."));
            }
            if (customers != null) {
                sections.put(section("customers", "العملاء الكبار", "أكبر العملاء: " + customers,
                        tip("low", "اهتم بـ " + first(customers), "-", "أكبر عميل", "العملاء الكبار بيرجعوا لو اتعاملوا كويس.",
                                "اعرض على " + first(customers) + " سعر خاص على الكميات.")));
            }
            if (expenses != null) {
                sections.put(section("expenses", "المصروفات", "المصروفات " + expenses + (expenseShare == null ? "." : "، يعني " + expenseShare + " من مجمل الربح."),
                        tip("medium", "قلل أكبر مصروف", expenseShare == null ? expenses : expenseShare, "من مجمل الربح",
                                "كل جنيه مصروف بينقص من صافي الربح.", "راجع أكبر بند مصروفات الشهر ده.")));
            }
            if (slow != null) {
                sections.put(section("growth", "الساعات الضعيفة", "أضعف ساعات: " + slow,
                        tip("low", "نشّط الساعات الضعيفة", "-", "ساعات هادية", "فيه ساعات البيع فيها قليل.",
                                "اعمل عرض صغير في الساعات دي.")));
            }
            if (noSales || noWholesale != null || noCost != null) {
                // The data message reports no sales first, then sale lines missing a cost, then
                // products missing a wholesale price.
                String what = noSales ? "مفيش مبيعات متسجلة في الفترة دي." : noCost != null ? noCost + " سطر بيع من غير تكلفة."
                        : "أصناف من غير سعر جملة: " + noWholesale;
                sections.put(section("data", "البيانات", what,
                        tip("medium", "كمّل البيانات", noWholesale == null ? "-" : count(noWholesale) + " أصناف", "ناقصها سعر جملة",
                                "من غير البيانات دي الأرقام مش دقيقة.", "سجّل كل بيع وحط سعر الجملة لكل صنف.")));
                plan.put(new JSONObject().put("when", "النهاردة").put("step", "سجّل المبيعات وحط سعر الجملة للأصناف الناقصة."));
            }
            // Adds a default weekly review step when no section added a plan step.
            if (plan.length() == 0) plan.put(new JSONObject().put("when", "الأسبوع ده").put("step", "راجع الأرقام دي كل أسبوع."));

            JSONArray highlights = new JSONArray()
                    .put(new JSONObject().put("label", "المبيعات").put("value", sales == null ? "-" : sales))
                    .put(new JSONObject().put("label", "صافي الربح").put("value", net == null ? "-" : net))
                    .put(new JSONObject().put("label", "العمليات").put("value", ops == null ? "0" : ops));
            // The no-sales headline comes first; otherwise a score of 60 or more reads as doing
            // well.
            String headline = noSales ? "مفيش مبيعات كفاية للتحليل" : score >= 60 ? "المحل ماشي كويس" : "المحل محتاج شغل على المكسب";
            // The comparison and best-day parts appear only when the report included them.
            String summary = (noSales ? "البيانات قليلة." : "المبيعات " + sales + " في " + ops + " عملية"
                    + (compare == null ? "" : " (" + compare + " عن الفترة اللي قبلها)") + ".")
                    + (restock != null ? " فيه أصناف هتخلص قريب." : "") + (best != null ? " أحسن يوم: " + best + "." : "");
            JSONObject advice = new JSONObject().put("score", score).put("headline", headline).put("summary", summary)
                    .put("highlights", highlights)
                    .put("forecast", new JSONObject().put("value", forecast == null ? "-" : forecast)
                            .put("label", "مبيعات متوقعة في 30 يوم")
                            .put("text", forecastNet == null ? "لو المعدل ده استمر." : "بصافي " + forecastNet + " لو المعدل ده استمر."))
                    .put("plan", plan).put("sections", sections);
            // Returned as text; aiChat places it in the message content for the app to parse as
            // JSON.
            return advice.toString();
        }
    }
}
