/*
 * Stand-in for the app's server (app-server.example), which can't be had here: a JDK HttpServer on
 * 127.0.0.1 that keeps users, friends, the app catalogue and each user's added apps in memory,
 * loaded from a JSON data file (stubs/data.json). It answers the services that the screens call and
 * serves stubs/placeholder.png for any other path (avatars, icons). useAsProxy points the JVM's HTTP
 * proxy at it, so the URLs in the code stay as they are.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {

    private final JsonObject state;
    private final byte[] placeholder;
    private final HttpServer server;

    public AppServer(String dataFile) throws IOException {
        Path path = Paths.get(dataFile);
        state = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
        placeholder = Files.readAllBytes(path.resolveSibling("placeholder.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    public JsonObject user(String id) {
        return find("users", id);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = placeholder;
        if (exchange.getRequestURI().getPath().startsWith("/appapi/")) {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            form.putAll(parse(exchange.getRequestURI().getRawQuery()));
            body = answer(form.get("service"), form.get("uid"), form.get("appid")).toString().getBytes(UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded.split("&")) {
            String[] field = (pair + "=").split("=");
            fields.put(field[0], URLDecoder.decode(field.length > 1 ? field[1] : "", UTF_8));
        }
        return fields;
    }

    private synchronized JsonObject answer(String service, String uid, String appId) {
        JsonObject app = find("apps", appId);
        JsonArray added = state.getAsJsonObject("added").getAsJsonArray(uid);
        if (added == null) {
            added = new JsonArray();
            state.getAsJsonObject("added").add(uid, added);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        if ("User.getFriendsList".equals(service)) {
            JsonArray info = new JsonArray();
            JsonArray friends = state.getAsJsonObject("friends").getAsJsonArray(uid);
            for (JsonElement id : friends == null ? new JsonArray() : friends) {
                info.add(user(id.getAsString()));
            }
            reply.add("info", info);
            JsonObject envelope = new JsonObject();
            envelope.addProperty("ret", 200);
            envelope.add("data", reply);
            return envelope;
        } else if ("App.getAllApp".equals(service)) {
            reply.add("data", state.getAsJsonArray("apps"));
            return reply;
        } else if ("App.addApp".equals(service) && app != null && app.get("is_mo").getAsInt() == 0 && !added.contains(app.get("id"))) {
            added.add(app.get("id"));
        } else if ("App.delApp".equals(service) && app != null && added.remove(app.get("id"))) {
            // removed
        } else if (!"App.getMyApp".equals(service)) {
            reply.addProperty("code", 1001);
            reply.addProperty("msg", "refused: " + service);
            return reply;
        }
        JsonArray data = new JsonArray();
        for (JsonElement id : added) {
            JsonObject item = new JsonObject();
            item.add("app", find("apps", id.getAsString()));
            data.add(item);
        }
        JsonArray moApply = new JsonArray();
        for (JsonElement each : state.getAsJsonArray("apps")) {
            if (each.getAsJsonObject().get("is_mo").getAsInt() == 1) {
                moApply.add(each);
            }
        }
        JsonObject attached = new JsonObject();
        attached.add("mo_apply", moApply);
        reply.add("data", data);
        reply.add("attached", attached);
        return reply;
    }

    private JsonObject find(String table, String id) {
        for (JsonElement row : state.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get("id").getAsString().equals(id)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }
}
