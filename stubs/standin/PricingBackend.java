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
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the pricing backend of the pricing SDK (com.dormevo), under message/: it takes the SDK's messages
 * (JSON with their "typeref"), keeps each one under the user that sent it, and answers in the SDK's envelope
 * {"messages": [...]}: a session start gets the client configuration, the message batching and the payment-wall
 * packages of pricing.json, installed for that user, each wall signed (its JSON as "signedJson", and "signature":
 * SHA1withRSA, Base64, with the key pair the backend makes when it starts); a ping gets its ping-received event.
 * A Google Play purchase to validate is valid when its SKU is in the catalog of pricing.json, its purchase data is well
 * formed and carries Google Play's signature for the app's public key ("appPublicKey" of pricing.json), and its order
 * was not validated before: it gets the purchase with the merchandise of the slot bought, else the outcome (INVALID,
 * DUPLICATE). GET message/received?userId=... lists what that user sent.
 */
public class PricingBackend implements HttpHandler {
    // its own key pair, made when it first starts: it signs the payment walls it installs
    private static final KeyPair KEYS;
    static {
        try {
            KEYS = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
    private final JsonObject mData;
    private final Map<String, JsonArray> mReceived = new HashMap<>();
    private final Set<String> mValidatedOrders = new HashSet<>();

    PricingBackend() throws IOException {
        mData = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StandInServer.DATA_DIR + "pricing.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> paymentWallPackage : mData.getAsJsonObject("paymentWallPackages").entrySet()) {
            for (JsonElement wall : paymentWallPackage.getValue().getAsJsonObject().getAsJsonArray("paymentWalls")) {
                String json = wall.toString();
                wall.getAsJsonObject().addProperty("signedJson", json);
                wall.getAsJsonObject().addProperty("signature", sign(json));
            }
        }
    }

    /** The public key of the backend's key pair, which verifies the walls it signs. */
    public static PublicKey publicKey() {
        return KEYS.getPublic();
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
            case "validate":
                replies.add(validate(message));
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

    // The answer to a validate-google-play-purchase-command: the purchase, under the command's id, or its outcome
    private JsonObject validate(JsonObject command) {
        JsonObject payload = command.getAsJsonObject("payload");
        JsonObject purchaseId = command.getAsJsonObject("id").deepCopy();
        String outcome;
        try {
            JsonObject data = JsonParser.parseString(payload.get("purchaseData").getAsString()).getAsJsonObject();
            boolean sold = payload.has("purchasedSlot") && !data.get("purchaseToken").getAsString().isEmpty()
                    && mData.getAsJsonArray("catalog").contains(data.get("productId")) && signedByPlay(payload);
            synchronized (this) {
                outcome = !sold ? "INVALID" : mValidatedOrders.add(data.get("orderId").getAsString()) ? "VALID" : "DUPLICATE";
            }
        } catch (RuntimeException | GeneralSecurityException e) {
            outcome = "INVALID"; // purchase data that is not JSON, or lacks a field; a signature that is missing or malformed
        }
        JsonElement userId = command.getAsJsonObject("header").get("userId");
        JsonObject answer = new JsonObject();
        if (!outcome.equals("VALID")) {
            answer.add("purchaseId", purchaseId);
            answer.addProperty("outcome", outcome);
            return reply("purchase-invalidated-event", userId, answer);
        }
        JsonObject slot = payload.getAsJsonObject("purchasedSlot");
        JsonObject purchase = new JsonObject();
        purchase.add("purchaseId", purchaseId);
        purchase.add("purchasedMerchandise", slot.get("merchandise"));
        purchase.addProperty("purchasedMerchandiseQty", 1);
        purchase.add("virtualCurrencyAdjustments", slot.get("adjustmentVirtualCurrencyMerchandise"));
        purchase.add("googlePurchase", payload.get("purchaseData"));
        purchase.add("googleSignature", payload.get("signature"));
        answer.addProperty("purchaseData", purchase.toString());
        answer.add("signature", payload.get("signature"));
        return reply("purchase-validated-event", userId, answer);
    }

    // Whether the purchase data carries Google Play's signature: SHA1withRSA with the app's key, Base64
    private boolean signedByPlay(JsonObject payload) throws GeneralSecurityException {
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getDecoder().decode(mData.get("appPublicKey").getAsString()))));
        verifier.update(payload.get("purchaseData").getAsString().getBytes(StandardCharsets.UTF_8));
        return verifier.verify(Base64.getDecoder().decode(payload.get("signature").getAsString()));
    }

    // The backend's signature of what it sends: SHA1withRSA with its own key pair, Base64
    private static String sign(String json) {
        try {
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(KEYS.getPrivate());
            signer.update(json.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signer.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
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
