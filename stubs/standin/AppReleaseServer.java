package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Stand-in for the app-release list of the game's "new app release" dialog (CrossPromotionDialog) and its icons,
 * under mobile/apprelease. The releases each app promotes, per platform, come from apprelease.json, keyed by
 * package name. The list answers the app and platform asked for in the dialog's text format, one
 * {@code <package>/<key>=<value>} line per field, with each icon's address on the host the request named.
 * Icons (no art here: placeholders of one colour each, from images/) go out as application/octet-stream, so that
 * the JVM's URL.getContent() hands the app the stream, as Android's does.
 */
class AppReleaseServer implements HttpHandler {
    private static final String ICONS = "/mobile/apprelease/icons/";

    private final JsonObject mApps;

    AppReleaseServer() throws IOException {
        mApps = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StandInServer.DATA_DIR + "apprelease.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(ICONS)) {
            AdServer.sendImage(exchange, "application/octet-stream", path.substring(ICONS.length()));
            return;
        }
        Map<String, String> query = AdServer.query(exchange.getRequestURI().getRawQuery());
        JsonArray releases = query.containsKey("appid") && mApps.has(query.get("appid")) ? mApps.getAsJsonArray(query.get("appid")) : new JsonArray();
        StringBuilder list = new StringBuilder("# app releases for " + query.get("appid") + "\n");
        for (JsonElement element : releases) {
            JsonObject release = element.getAsJsonObject();
            if (!release.getAsJsonArray("platforms").contains(new JsonPrimitive(String.valueOf(query.get("platform"))))) {
                continue;
            }
            String app = release.get("package").getAsString();
            for (String key : new String[] {"title", "appname", "description"}) {
                list.append(app).append('/').append(key).append('=').append(release.get(key).getAsString()).append('\n');
            }
            list.append(app).append("/icon=http://").append(exchange.getRequestHeaders().getFirst("Host")).append(ICONS).append(app).append(".png\n");
        }
        AdServer.send(exchange, 200, "text/plain; charset=utf-8", list.toString().getBytes(StandardCharsets.UTF_8));
    }
}
