// Stand-in for the app's server (not to be had here): the JVM's HTTP proxy on 127.0.0.1, serving a data file's
// users, friends and apps, and placeholder.png for avatars and icons.
package stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {

    private final JsonObject state;
    private final byte[] placeholder = Files.readAllBytes(Paths.get("stubs/placeholder.png"));
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

    public AppServer(String dataFile) throws IOException {
        state = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        for (JsonElement user : state.getAsJsonArray("users")) {
            user.getAsJsonObject().addProperty("avatar", "http://app-server.example/avatar/" + user.getAsJsonObject().get("id").getAsString());
        }
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    public JsonObject find(String table, String id) {
        for (JsonElement row : state.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get("id").getAsString().equals(id)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body = placeholder;
        if (exchange.getRequestURI().getPath().startsWith("/appapi/")) {
            Properties form = new Properties();
            String fields = new String(exchange.getRequestBody().readAllBytes(), UTF_8) + "&" + exchange.getRequestURI().getQuery();
            form.load(new StringReader(fields.replace('&', '\n')));
            body = answer(form.getProperty("service"), form.getProperty("uid"), find("apps", form.getProperty("appid"))).getBytes(UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String answer(String service, String uid, JsonObject app) {
        JsonObject everyones = state.getAsJsonObject("added");
        JsonArray added = everyones.has(uid) ? everyones.getAsJsonArray(uid) : new JsonArray();
        everyones.add(uid, added);
        JsonArray data = new JsonArray();
        if (service.equals("User.getFriendsList")) {
            JsonElement friends = state.getAsJsonObject("friends").get(uid);
            for (JsonElement id : friends == null ? data : friends.getAsJsonArray()) {
                data.add(find("users", id.getAsString()));
            }
            return "{\"ret\":200,\"data\":{\"code\":0,\"info\":" + data + "}}";
        } else if (service.equals("App.getAllApp")) {
            return "{\"code\":0,\"data\":" + state.get("apps") + "}";
        } else if (service.equals("App.addApp") && app != null && app.get("is_mo").getAsInt() == 0 && !added.contains(app.get("id"))) {
            added.add(app.get("id"));
        } else if (!service.equals("App.getMyApp") && !(service.equals("App.delApp") && app != null && added.remove(app.get("id")))) {
            return "{\"code\":1001}";
        }
        for (JsonElement id : added) {
            data.add(JsonParser.parseString("{\"app\":" + find("apps", id.getAsString()) + "}"));
        }
        JsonArray moApply = new JsonArray();
        for (JsonElement each : state.getAsJsonArray("apps")) {
            if (each.getAsJsonObject().get("is_mo").getAsInt() == 1) {
                moApply.add(each);
            }
        }
        return "{\"code\":0,\"data\":" + data + ",\"attached\":{\"mo_apply\":" + moApply + "}}";
    }
}
