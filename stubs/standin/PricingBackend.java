package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the pricing backend of the pricing SDK (com.dormevo), under message/: it takes the SDK's messages
 * (JSON with their "typeref"), keeps each one under the user that sent it, and answers in the SDK's envelope
 * {"messages": [...]}: a session start gets the client configuration, the message batching and the payment-wall
 * packages of pricing.json, installed for that user; a ping gets its ping-received event.
 * GET message/received?userId=... lists what that user sent.
 */
class PricingBackend implements HttpHandler {
    private final JsonObject mData;
    private final Map<String, JsonArray> mReceived = new HashMap<>();

    PricingBackend() throws IOException {
        mData = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StandInServer.DATA_DIR + "pricing.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/message/".length());
        if ("GET".equals(exchange.getRequestMethod())) {
            String userId = exchange.getRequestURI().getQuery().substring("userId=".length());
            JsonArray received;
            synchronized (this) {
                received = mReceived.getOrDefault(userId, new JsonArray()).deepCopy();
            }
            send(exchange, 200, received.toString());
            return;
        }
        JsonObject message;
        try (InputStream in = exchange.getRequestBody()) {
            message = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject header = message.has("header") ? message.getAsJsonObject("header") : new JsonObject();
        String userId = header.has("userId") ? header.getAsJsonObject("userId").get("value").getAsString() : "";
        String typeref = message.get("typeref").getAsString();
        System.out.println("pricing backend: " + path + " " + typeref + " from user " + userId);
        synchronized (this) {
            mReceived.computeIfAbsent(userId, id -> new JsonArray()).add(message);
        }
        JsonArray replies = new JsonArray();
        switch (path) {
            case "sessionstart":
                replies.add(reply("configure-client-command", null, mData.get("clientConfiguration")));
                replies.add(reply("configure-message-batching-command", null, mData.get("messageBatching")));
                replies.add(reply("install-new-payment-walls-command", header.get("userId"), mData.get("paymentWallPackages")));
                break;
            case "ping":
                replies.add(reply("ping-receieved-event", header.get("userId"), null));
                break;
            case "sessionstop":
            case "eventdrop":
                break;
            default:
                send(exchange, 404, "{\"error\":\"not found\"}");
                return;
        }
        JsonObject envelope = new JsonObject();
        envelope.add("messages", replies);
        send(exchange, 200, envelope.toString());
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        AdServer.send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject reply(String typeref, JsonElement userId, JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("typeref", typeref);
        if (userId != null) {
            JsonObject header = new JsonObject();
            header.add("userId", userId);
            reply.add("header", header);
        }
        if (payload != null) {
            reply.add("payload", payload.deepCopy());
        }
        return reply;
    }
}
