// Stand-in for the HolyHelper account site: a loopback HTTP server keeping accounts, sessions and game scores in memory.
package stubs.site;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers what HolyHelperAccount asks, at the root of its address:
 * POST /login {"login","password"} gives {"token","username"} or 401 {"error"};
 * GET /session, POST /logout and POST /scores {"game","score"} need "Authorization: Bearer token"
 * and give 401 {"error"} without a known one. Each request answered is printed as a line, e.g. "score alice snake 120".
 */
public final class AccountSite {
   public static final String WRONG_PASSWORD = "Неверный логин или пароль";
   public static final String NO_SESSION = "Сессия не найдена, войдите снова";

   private final Map<String, Account> accounts = new ConcurrentHashMap<>();
   private final Map<String, String> sessions = new ConcurrentHashMap<>();
   private final List<Score> scores = new CopyOnWriteArrayList<>();
   private HttpServer server;

   /** Starts on 127.0.0.1 at the given port (0 picks a free one) and returns the bound address. */
   public synchronized InetSocketAddress start(int port) throws IOException {
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      server.createContext("/", this::handle);
      server.start();
      return server.getAddress();
   }

   /** The address a player types into the account screen. */
   public synchronized String url() {
      InetSocketAddress address = server.getAddress();
      return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
   }

   public synchronized void stop() {
      if (server != null) server.stop(0);
      server = null;
   }

   /** An account that logs in by its name or by its email (either may be typed); email may be null. */
   public void addAccount(String username, String email, String password) {
      Account account = new Account(username, password);
      accounts.put(username.toLowerCase(Locale.ROOT), account);
      if (email != null) accounts.put(email.toLowerCase(Locale.ROOT), account);
   }

   public List<Score> scores() {
      return new ArrayList<>(scores);
   }

   public int sessionCount() {
      return sessions.size();
   }

   private void handle(HttpExchange exchange) throws IOException {
      try {
         String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
         JsonObject answer = new JsonObject();
         int status = 200;
         String user = sessions.get(bearer(exchange));
         String seen;
         switch (route) {
            case "POST /login" -> {
               JsonObject body = body(exchange);
               Account account = accounts.get(text(body, "login").toLowerCase(Locale.ROOT));
               seen = "login " + text(body, "login");
               if (account == null || !account.password.equals(text(body, "password"))) {
                  status = 401;
                  answer.addProperty("error", WRONG_PASSWORD);
               } else {
                  seen += " as " + account.username;
                  String token = UUID.randomUUID().toString();
                  sessions.put(token, account.username);
                  answer.addProperty("token", token);
                  answer.addProperty("username", account.username);
               }
            }
            case "GET /session", "POST /logout", "POST /scores" -> {
               seen = route.substring(route.indexOf('/') + 1) + " " + user;
               if (user == null) {
                  status = 401;
                  answer.addProperty("error", NO_SESSION);
               } else if (route.equals("GET /session")) {
                  answer.addProperty("username", user);
               } else if (route.equals("POST /logout")) {
                  sessions.remove(bearer(exchange));
               } else {
                  JsonObject body = body(exchange);
                  JsonElement score = body.get("score");
                  if (text(body, "game").isEmpty() || score == null || !score.isJsonPrimitive()
                        || !score.getAsJsonPrimitive().isNumber()) {
                     status = 400;
                     answer.addProperty("error", "Нужны game и score");
                  } else {
                     scores.add(new Score(user, text(body, "game"), score.getAsInt()));
                     seen = "score " + user + " " + text(body, "game") + " " + score.getAsInt();
                  }
               }
            }
            default -> {
               seen = route;
               status = 404;
               answer.addProperty("error", "Не найдено");
            }
         }
         System.out.println(seen + (status == 200 ? "" : ": " + status + " " + answer.get("error").getAsString()));
         reply(exchange, status, answer);
      } catch (RuntimeException e) {
         JsonObject answer = new JsonObject();
         answer.addProperty("error", "Неверный запрос");
         reply(exchange, 400, answer);
      }
   }

   private static String bearer(HttpExchange exchange) {
      String header = exchange.getRequestHeaders().getFirst("Authorization");
      return header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
   }

   private static JsonObject body(HttpExchange exchange) throws IOException {
      try (InputStream in = exchange.getRequestBody()) {
         return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
      }
   }

   private static String text(JsonObject body, String key) {
      JsonElement value = body.get(key);
      return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
   }

   private static void reply(HttpExchange exchange, int status, JsonObject answer) throws IOException {
      byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      exchange.sendResponseHeaders(status, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(bytes);
      }
   }

   /** Runs the site alone (stubs/run site): args are [port] then login:password pairs; prints the address. */
   public static void main(String[] args) throws IOException {
      AccountSite site = new AccountSite();
      site.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
      for (int i = 1; i < args.length; i++) {
         String[] pair = args[i].split(":", 2);
         site.addAccount(pair[0], null, pair.length > 1 ? pair[1] : "");
      }
      System.out.println(site.url());
   }

   private record Account(String username, String password) {
   }

   public record Score(String username, String game, int score) {
   }
}
