package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad server of the ad SDK (AdManager, under api/): the startup request, the in-house banner
 * campaigns and their images, the statistics and the promotion impressions and clicks. The apps, with their
 * banner priorities, settings, promotions and campaigns, come from ads.json, keyed by package name; the
 * answers are single-line JSON in the format version the app sent. Everything the app reports is counted,
 * and GET api/stats reads the counts.
 */
class AdServer implements HttpHandler {
    private static final JsonElement NOT_FOUND = JsonParser.parseString("{\"error\":\"not found\"}");

    private final JsonObject mApps;
    private final JsonObject mCounts = new JsonObject();

    AdServer() throws IOException {
        mApps = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StandInServer.DATA_DIR + "ads.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject body = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        JsonObject data = body != null && body.has("data") ? body.getAsJsonObject("data") : new JsonObject();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/";
        JsonElement reply;
        String json;
        synchronized (this) {
            switch (name) {
                case "startup_request":
                    String packageName = data.has("package_name") ? data.get("package_name").getAsString() : query.get("package_name");
                    reply = startup(packageName, data.has("jsonver") ? data.get("jsonver").getAsInt() : 1, host);
                    break;
                case "campaigns":
                    reply = campaigns(query.get("package_name"), host);
                    break;
                case "stats":
                    if (body != null) {
                        for (Map.Entry<String, JsonElement> app : body.entrySet()) {
                            addCounts("impressions", app.getValue().getAsJsonObject().getAsJsonObject("impressions"));
                            addCounts("clicks", app.getValue().getAsJsonObject().getAsJsonObject("clicks"));
                        }
                    }
                    reply = mCounts;
                    break;
                case "incr_promo_impressions":
                    reply = count("promo_impressions", data.get("guid").getAsString(), 1);
                    break;
                case "incr_promo_clicks":
                case "increment_promotion_clicks":
                    reply = count("promo_clicks", data.has("guid") ? data.get("guid").getAsString() : query.get("guid"), 1);
                    break;
                case "increment_ad_requests":
                    reply = count("advert_clicks", query.get("guid"), 1);
                    break;
                case "get_advert_image":
                    reply = count("advert_serves", query.get("guid"), 1);
                    break;
                case "get_promotion_image":
                    count("promotion_image_serves", query.get("guid"), 1);
                    reply = null;
                    break;
                default:
                    reply = name.startsWith("images/") ? null : NOT_FOUND;
            }
            json = reply == null ? null : reply + "\n";
        }
        if (json == null) {
            // missing art: each image (a promotion's by its guid) a placeholder of one colour, from images/
            sendImage(exchange, "image/png", name.startsWith("images/") ? name.substring("images/".length()) : query.get("guid") + ".png");
        } else {
            send(exchange, reply == NOT_FOUND ? 404 : 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement startup(String packageName, int version, String host) {
        JsonObject app = packageName == null ? null : mApps.getAsJsonObject(packageName);
        if (app == null) {
            return NOT_FOUND;
        }
        count("startup_request", packageName, 1);
        long now = System.currentTimeMillis();
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonver", version);
        reply.addProperty("srvtime", now);
        JsonObject application = app.getAsJsonObject("application").deepCopy();
        application.addProperty("srvtime", now);
        reply.add("application", application);
        JsonArray settings = new JsonArray();
        for (Map.Entry<String, JsonElement> setting : app.getAsJsonObject("settings").entrySet()) {
            JsonObject item = new JsonObject();
            if (version >= 3) {
                item.add(setting.getKey(), setting.getValue());
            } else {
                item.addProperty("name", setting.getKey());
                item.add("value", setting.getValue());
            }
            settings.add(item);
        }
        reply.add("settings", settings);
        JsonArray promotions = app.getAsJsonArray("promotions").deepCopy();
        for (JsonElement promotion : promotions) {
            JsonObject item = promotion.getAsJsonObject();
            item.addProperty("promotion_image", host + "images/" + item.get("guid").getAsString() + ".png");
        }
        reply.add("promotions", promotions);
        reply.add("news", app.getAsJsonObject("news"));
        return reply;
    }

    private JsonElement campaigns(String packageName, String host) {
        JsonObject app = packageName == null ? null : mApps.getAsJsonObject(packageName);
        if (app == null) {
            return NOT_FOUND;
        }
        JsonArray campaigns = app.getAsJsonArray("campaigns").deepCopy();
        for (JsonElement campaign : campaigns) {
            JsonObject item = campaign.getAsJsonObject();
            item.addProperty("ad_image", host + "images/" + item.get("identifier").getAsString() + ".png");
        }
        JsonObject reply = new JsonObject();
        reply.add("campaigns", campaigns);
        return reply;
    }

    private void addCounts(String kind, JsonObject counts) {
        if (counts != null) {
            for (Map.Entry<String, JsonElement> entry : counts.entrySet()) {
                count(kind, entry.getKey(), entry.getValue().getAsInt());
            }
        }
    }

    private JsonElement count(String kind, String key, int amount) {
        if (!mCounts.has(kind)) {
            mCounts.add(kind, new JsonObject());
        }
        JsonObject counts = mCounts.getAsJsonObject(kind);
        counts.addProperty(key, (counts.has(key) ? counts.get(key).getAsInt() : 0) + amount);
        return counts;
    }

    static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    /** Sends the image of that name from images/ (each one solid colour), or not found if there is none. */
    static void sendImage(HttpExchange exchange, String type, String fileName) throws IOException {
        Path image = Paths.get(StandInServer.DATA_DIR + "images", fileName);
        if (Files.isRegularFile(image)) {
            send(exchange, 200, type, Files.readAllBytes(image));
        } else {
            send(exchange, 404, "application/json", (NOT_FOUND + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
