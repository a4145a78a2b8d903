/*
 * Keeps one HolyHelper site session for the client: the address, name and token live in a JSON
 * file in the config folder, loaded on first use and rewritten after every change. Each public
 * call checks its input and the busy flag and answers a refusal through respond. Otherwise it
 * hands one request to send, which sets busy, runs the request on the shared HttpClient and brings
 * the outcome back to the client thread. There it clears busy and calls either the success handler
 * or the callback. login must succeed before validate, logout and submitScore do anything, and a
 * 401 on any of those drops the stored token.
 */
package ru.brivenix.hud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The player's account on the HolyHelper site, spoken to as plain JSON over HTTP at the address
 * the player types. Each public call makes at most one request, and only one request runs at a
 * time. Callbacks and every change of the session run on the client thread.
 *
 * Requests, relative to the address: POST /login {"login","password"} answers {"token","username"};
 * GET /session answers {"username"}; POST /logout; POST /scores {"game","score"}. The last three
 * carry "Authorization: Bearer token". A refusal carries {"error": message}.
 */
public final class HolyHelperAccount {
    /**
     * The single instance; the constructor is private, so the session and busy flag are shared by
     * every caller through it.
     */
    public static final HolyHelperAccount INSTANCE = new HolyHelperAccount();

    private static final Logger LOGGER = LogManager.getLogger("HolyHelper");
    /**
     * Pretty printing affects only the saved session file, because request bodies are written with
     * JsonObject.toString, which is compact.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /** A constant, so it is already set when INSTANCE is built above it. */
    private static final int TIMEOUT_SECONDS = 10;

    /**
     * One client serves every request; the connect timeout bounds reaching the site, and send also
     * sets a per-request timeout of the same length.
     */
    private final HttpClient client = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(TIMEOUT_SECONDS))
            .build();
    /** Read from the file on first use. The password is never part of it. */
    private StoredSession session;
    /**
     * True from the moment send starts a request until its outcome has reached the client thread;
     * every public call that sends checks it first.
     */
    private boolean busy;

    private HolyHelperAccount() {
    }

    /** Receives the outcome of a call; message is the status line the screen shows. */
    @FunctionalInterface
    public interface Callback {
        void done(boolean success, String message);
    }

    /** The last address typed, kept for next time, or "" before the first login. */
    public String apiBase() {
        // The first call to session() may read the file from disk; later calls use the cached
        // object.
        String base = session().apiBase;
        return base == null ? "" : base;
    }

    /**
     * Does not contact the site: it checks only what is stored, so an expired token still counts
     * until validate or a 401 answer clears it.
     */
    public boolean isLoggedIn() {
        StoredSession stored = session();
        // A token without an address (a hand-edited file) cannot be used, so it does not count.
        return stored.token != null && !stored.token.isEmpty() && normalizeBase(stored.apiBase) != null;
    }

    public String username() {
        String name = session().username;
        return name == null ? "" : name;
    }

    public boolean isBusy() {
        return busy;
    }

    public void login(String apiBase, String login, String password, Callback callback) {
        // Checks run in order address, then fields, then busy, so a bad address is reported even
        // while a request is running.
        String base = normalizeBase(apiBase);
        if (base == null) {
            respond(callback, false, "Неверный адрес сайта: нужен http:// или https://");
            return;
        }
        // The login is trimmed for this check and before sending, but the password is sent exactly
        // as typed, so spaces in it count.
        if (login == null || login.trim().isEmpty() || password == null || password.isEmpty()) {
            respond(callback, false, "Введите логин и пароль");
            return;
        }
        if (busy) {
            respond(callback, false, "Дождитесь ответа сайта");
            return;
        }
        // The address is kept even when the login fails, so the next screen offers it again.
        StoredSession stored = session();
        stored.apiBase = base;
        // Saved before the request, so the address survives even if the game closes before the
        // answer arrives.
        save();
        JsonObject body = new JsonObject();
        body.addProperty("login", login.trim());
        body.addProperty("password", password);
        // No token is passed, so /login is the one request without an Authorization header.
        send("POST", base, "/login", null, body, callback, answer -> {
            String token = string(answer, "token");
            String name = string(answer, "username");
            // A 2xx answer without both fields counts as a failure and stores nothing, so a token
            // is never saved without its name.
            if (token == null || token.isEmpty() || name == null || name.isEmpty()) {
                callback.done(false, "Неверный ответ сайта");
                return;
            }
            // Reads the cached session when the answer arrives, so it updates the same object that
            // was saved above.
            StoredSession current = session();
            current.token = token;
            current.username = name;
            save();
            callback.done(true, "Выполнен вход: " + name);
        });
    }

    // A call that needs the session answers at once when there is none or a request is running.
    private boolean refusedWithoutSession(Callback callback) {
        if (!isLoggedIn()) {
            respond(callback, false, "Вход не выполнен");
            return true;
        }
        if (busy) {
            respond(callback, false, "Дождитесь ответа сайта");
            return true;
        }
        return false;
    }

    public void validate(Callback callback) {
        if (refusedWithoutSession(callback)) {
            return;
        }
        StoredSession stored = session();
        // The stored name is replaced only when the answer carries a different, non-empty one,
        // which avoids a needless file write.
        send("GET", stored.apiBase, "/session", stored.token, null, callback, answer -> {
            String name = string(answer, "username");
            if (name != null && !name.isEmpty() && !name.equals(session().username)) {
                session().username = name;
                save();
            }
            // The message uses username(), so it shows the stored name even when the answer had
            // none.
            callback.done(true, "Сессия действительна: " + username());
        });
    }

    public void logout(Callback callback) {
        if (refusedWithoutSession(callback)) {
            return;
        }
        StoredSession stored = session();
        // The token is copied first because clearSession nulls it, and the request still needs it.
        String token = stored.token;
        // The local session ends at once, whatever the site answers, so the player is logged out
        // even when the site cannot be reached.
        clearSession();
        // Both the failure callback and the success handler report success, so logout never fails
        // for the player; a 401 here only saves the already empty session again.
        send("POST", stored.apiBase, "/logout", token, null,
                (success, message) -> callback.done(true, "Вы вышли из аккаунта"),
                answer -> callback.done(true, "Вы вышли из аккаунта"));
    }

    /**
     * Sends a finished game's score when logged in; does nothing otherwise. The game never waits
     * for it and never hears the outcome, which is only logged.
     */
    public void submitScore(String gameId, int score) {
        // Returns quietly without a session or game id, as there is no callback to report to.
        if (!isLoggedIn() || gameId == null || gameId.isEmpty()) return;
        // A score that arrives while another request runs is dropped, not queued, and is only
        // logged.
        if (busy) {
            LOGGER.warn("Score {} for {} not sent: another site request is running", score, gameId);
            return;
        }
        StoredSession stored = session();
        JsonObject body = new JsonObject();
        body.addProperty("game", gameId);
        body.addProperty("score", score);
        // The success handler is empty, because a stored score needs no local change.
        send("POST", stored.apiBase, "/scores", stored.token, body,
                (success, message) -> LOGGER.warn("Score {} for {} not sent: {}", score, gameId, message),
                answer -> {
                });
    }

    /**
     * Runs one request. A 2xx answer goes to onAnswer as its JSON object; anything else goes to
     * callback with success false. Both run on the client thread, after busy is cleared.
     */
    private void send(String method, String base, String path, String token, JsonObject body, Callback callback,
                      Consumer<JsonObject> onAnswer) {
        // base has no trailing slash after normalizeBase, so appending path gives exactly one
        // slash, e.g. a base ending in /api becomes /api/login.
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(base + path))
                .timeout(Duration.ofSeconds(TIMEOUT_SECONDS))
                .header("Accept", "application/json");
        if (token != null) builder.header("Authorization", "Bearer " + token);
        // Bodies go out as UTF-8 JSON; /session and /logout are sent with no body.
        if (body != null) {
            builder.header("Content-Type", "application/json; charset=utf-8")
                    .method(method, HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8));
        } else {
            builder.method(method, HttpRequest.BodyPublishers.noBody());
        }
        // Set on the calling thread before the request leaves, so a second call made before the
        // answer sees busy and is refused.
        busy = true;
        client.sendAsync(builder.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
                .whenComplete((response, error) -> Minecraft.func_71410_x().execute(() -> {
                    // Cleared before any callback runs, so a callback may start a new request at
                    // once.
                    busy = false;
                    // error covers a connection failure or timeout; response is null then, so
                    // error must be checked first.
                    if (error != null) {
                        LOGGER.warn("HolyHelper site request {} failed", path, error);
                        callback.done(false, "Сайт недоступен");
                        return;
                    }
                    // A body that is not a JSON object gives null, and a 2xx answer then still
                    // succeeds with an empty object, so handlers see every field as missing.
                    JsonObject answer = parse(response.body());
                    int status = response.statusCode();
                    if (status >= 200 && status < 300) {
                        onAnswer.accept(answer == null ? new JsonObject() : answer);
                        return;
                    }
                    // 401 means the site no longer knows the token, so the stored session is
                    // dropped. A login refusal also answers 401, with no session to drop.
                    if (status == 401 && !"/login".equals(path)) clearSession();
                    String message = answer == null ? null : string(answer, "error");
                    // The site's error text is shown as given; without one the status is shown
                    // instead, e.g. HTTP 503.
                    callback.done(false, message == null || message.isEmpty() ? "Ошибка сайта: HTTP " + status : message);
                }));
    }

    /** Answers without a request, still on the client thread like a real answer. */
    private static void respond(Callback callback, boolean success, String message) {
        // Goes through the client's execute just as send's answers do, so the callback runs on the
        // client thread whichever thread called.
        Minecraft.func_71410_x().execute(() -> callback.done(success, message));
    }

    /**
     * Trims the typed address and drops trailing slashes. Only an absolute http or https address
     * with a host passes; anything else gives null.
     */
    static String normalizeBase(String typed) {
        if (typed == null) return null;
        String base = typed.trim();
        while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        if (base.isEmpty()) return null;
        try {
            URI uri = new URI(base);
            // A missing scheme becomes "", which fails the check below; the comparison ignores
            // case, so HTTPS passes while the returned text keeps its own case.
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
            if (!scheme.equals("http") && !scheme.equals("https")) return null;
            // Without a host, or with a query or fragment, base + path would not name a path on
            // the site, so such an address is refused.
            if (uri.getHost() == null || uri.getQuery() != null || uri.getFragment() != null) return null;
            return base;
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject parse(String text) {
        try {
            // fromJson gives null for an empty body and throws on malformed JSON; both cases, and
            // a non-object such as an array, end as null.
            JsonElement element = GSON.fromJson(text, JsonElement.class);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        // A number or boolean comes back as its text; an object, an array or a JSON null gives
        // null.
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    /**
     * The address is kept, so the next login screen still offers it.
     */
    private void clearSession() {
        StoredSession stored = session();
        stored.token = null;
        stored.username = null;
        save();
    }

    /**
     * Caches on the first call: a missing file gives an empty session, and a broken file is logged
     * and also leaves it empty. The file is never reread afterwards, so edits made to it while the
     * game runs are not seen.
     */
    private StoredSession session() {
        if (session != null) return session;
        session = new StoredSession();
        Path path = sessionFile();
        if (!Files.isRegularFile(path)) return session;
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            StoredSession loaded = GSON.fromJson(reader, StoredSession.class);
            // fromJson gives null for an empty file, and then the fresh empty session is kept.
            if (loaded != null) session = loaded;
        } catch (Exception e) {
            LOGGER.warn("Could not load the HolyHelper site session", e);
        }
        return session;
    }

    private void save() {
        Path path = sessionFile();
        try {
            // Creates the config folder if it is missing; the file is then rewritten whole each
            // time.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(session(), writer);
            }
        } catch (Exception e) {
            // The session stays in memory for this run.
            LOGGER.error("Could not save the HolyHelper site session", e);
        }
    }

    private static Path sessionFile() {
        return FMLPaths.CONFIGDIR.get().resolve("holyhelper-site.json");
    }

    /** The file's content: the site address, and while logged in the name and session token. */
    private static final class StoredSession {
        private String apiBase;
        private String username;
        private String token;
    }
}
