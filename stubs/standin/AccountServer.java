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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the account server of the account SDK (TalriraAccount, under acs/). It holds the accounts that the
 * registrations make (e-mail with device activation, Facebook, Google; a new account takes the device's proposed
 * guid when free), the logins linked to them, their 4 public and 4 private data slots, friends and friend requests
 * between them. Each call is a POST of form parameters; answers are JSON nested under the app's id, a refusal is
 * status 403. Facebook users, their tokens and friends come from facebook.json (read by the Facebook stand-in too);
 * a Google id token carries its user as Base64 JSON. Activation codes go out by e-mail, and the e-mails land in
 * the mailbox page at /acs (the page of the account SDK's MailBoxWindow).
 */
class AccountServer implements HttpHandler {

    /** An account: its ids by kind ("guid", and the logins "TALRIRA" (e-mail), "FACEBOOK", "GOOGLE"). */
    static class Account {
        final Map<String, String> ids = new HashMap<>();
        final Map<String, String> slots = new HashMap<>();
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> requests = new LinkedHashSet<>();
        String bid;
        String token;
    }

    private final List<Account> mAccounts = new ArrayList<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final StringBuilder mMails = new StringBuilder();
    private final Random mRandom = new Random();
    private int mBids;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(Math.min(path.length(), "/acs/".length()));
        Map<String, String> params;
        try (InputStream in = exchange.getRequestBody()) {
            params = AdServer.query(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JsonElement reply;
        synchronized (this) {
            if (name.isEmpty()) {
                AdServer.send(exchange, 200, "text/html", ("<html><body><h1>Mailbox</h1>\n" + mMails + "</body></html>\n")
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            reply = answer(name, params);
        }
        byte[] body = (reply == null ? "{\"error\":\"refused\"}" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        AdServer.send(exchange, reply == null ? 403 : 200, "application/json", body);
    }

    private JsonElement answer(String name, Map<String, String> p) throws IOException {
        String app = p.get("app");
        Account account;
        switch (name) {
            case "register_email":
                String email = p.get("email");
                if (email == null || !email.contains("@")) {
                    return null;
                }
                String code = "" + (char) ('A' + mRandom.nextInt(26)) + (char) ('A' + mRandom.nextInt(26))
                        + (char) ('A' + mRandom.nextInt(26)) + String.format("-%03d", mRandom.nextInt(1000));
                mCodes.put(email, code);
                mMails.append("<p>To ").append(email).append(": your activation code is ").append(code).append("</p>\n");
                return new JsonObject();
            case "validate_device":
                if (p.get("code") == null || !p.get("code").equals(mCodes.get(p.get("email")))) {
                    return null;
                }
                mCodes.remove(p.get("email"));
                return login(app, account("TALRIRA", p.get("email"), p.get("uuid")));
            case "register_facebook":
            case "register_google":
                String kind = name.equals("register_facebook") ? "FACEBOOK" : "GOOGLE";
                String id = loginId(kind, p.get(kind.equals("FACEBOOK") ? "fb_token" : "id_token"));
                if (id == null) {
                    return null;
                }
                account = account(kind, id, p.get("uuid"));
                addFacebookFriends(account);
                return login(app, account);
            case "connect":
                return connect(app, p);
        }
        account = find("guid", p.get("guid"));
        if (account == null || !account.bid.equals(p.get("bid"))) {
            return null;
        }
        if (name.equals("refresh_facebook_friends")) {
            String facebookId = loginId("FACEBOOK", p.get("fb_token"));
            if (facebookId == null || !facebookId.equals(account.ids.get("FACEBOOK"))) {
                return null;
            }
            addFacebookFriends(account);
            return new JsonObject();
        }
        if (!account.token.equals(p.get("token"))) {
            return null;
        }
        String nick = p.get("nick");
        Account friend = find("guid", nick);
        JsonArray list = new JsonArray();
        switch (name) {
            case "update_data":
                for (Map.Entry<String, String> param : p.entrySet()) {
                    if (param.getKey().matches("(p_)?data_[0-3]")) {
                        account.slots.put(param.getKey(), param.getValue());
                    }
                }
                return new JsonObject();
            case "private_data":
            case "public_data":
                String slot = (name.equals("private_data") ? "p_data_" : "data_") + p.get("slot");
                JsonObject data = new JsonObject();
                if (account.slots.containsKey(slot)) {
                    data.addProperty(slot, account.slots.get(slot));
                }
                return nested(app, data);
            case "public_data_list":
                for (String guid : p.get("guids").split(",")) {
                    Account other = find("guid", guid);
                    JsonObject item = new JsonObject();
                    item.addProperty("bid", other == null ? "" : other.bid);
                    if (other != null && other.slots.containsKey("data_" + p.get("slot"))) {
                        item.addProperty(guid, other.slots.get("data_" + p.get("slot")));
                    }
                    list.add(item);
                }
                return nested(app, "data_" + p.get("slot"), list);
            case "friends":
                account.friends.forEach(list::add);
                return nested(app, "friendsList", list);
            case "facebook_friends":
                for (Account other : facebookFriends(account)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("global_guid", other.ids.get("guid"));
                    item.addProperty("fb_id", other.ids.get("FACEBOOK"));
                    list.add(item);
                }
                return nested(app, "friendsList", list);
            case "add_friend":
                return friend == null || friend == account || !account.friends.add(nick) ? null : new JsonObject();
            case "remove_friend":
                return account.friends.remove(nick) ? new JsonObject() : null;
            case "friend_request":
                return friend == null || friend == account || !friend.requests.add(account.ids.get("guid")) ? null : new JsonObject();
            case "accept_friend_request":
                if (friend == null || !account.requests.remove(nick)) {
                    return null;
                }
                account.friends.add(nick);
                friend.friends.add(account.ids.get("guid"));
                return new JsonObject();
            case "decline_friend_request":
                return account.requests.remove(nick) ? new JsonObject() : null;
            case "friend_requests":
                account.requests.forEach(list::add);
                JsonObject requests = new JsonObject();
                requests.add("friend_requests", list);
                return requests;
        }
        return null;
    }

    /**
     * Links the target login into the account of the source login, as AccountManager sends it. The source login is
     * proven by its id (an e-mail one by its e-mail and the guid of its account), the target login by its token (an
     * e-mail one by the guid of the account its device activation gave); the guid is that of one of the two accounts.
     * The target login takes the place of the account's login of its kind. An account of the target login's own is
     * merged into the account: its logins of the kinds the account lacks, the slots it lacks, the friends and
     * requests; the players who had it as a friend or a request have the account instead.
     */
    private JsonElement connect(String app, Map<String, String> p) throws IOException {
        String target = p.get("target");
        Account account = find(p.get("source"), "TALRIRA".equals(p.get("source")) ? p.get("email") : p.get("source_token"));
        String id = "TALRIRA".equals(target) ? p.get("email") : loginId(target, p.get("new_token"));
        Account holder = find(target, id);
        Account current = find("guid", p.get("guid"));
        if (account == null || id == null || current == null || current != account && current != holder
                || "TALRIRA".equals(target) && (holder == null || !holder.ids.get("guid").equals(p.get("new_token")))) {
            return null;
        }
        if (holder != null && holder != account) {
            String guid = holder.ids.remove("guid");
            holder.ids.forEach(account.ids::putIfAbsent);
            holder.slots.forEach(account.slots::putIfAbsent);
            account.friends.addAll(holder.friends);
            account.requests.addAll(holder.requests);
            mAccounts.remove(holder);
            for (Account player : mAccounts) {
                for (Set<String> guids : Arrays.asList(player.friends, player.requests)) {
                    if (guids.remove(guid)) {
                        guids.add(account.ids.get("guid"));
                    }
                }
            }
        }
        account.ids.put(target, id);
        addFacebookFriends(account);
        return login(app, account);
    }

    /** The user id that a Facebook access token or a Google id token stands for, or null. */
    private String loginId(String kind, String token) throws IOException {
        if (token == null) {
            return null;
        }
        if (kind.equals("FACEBOOK")) {
            JsonObject user = facebookUser("token", token);
            return user == null ? null : user.get("id").getAsString();
        }
        try {
            return JsonParser.parseString(new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("sub").getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonObject facebookUser(String field, String value) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StandInServer.DATA_DIR + "facebook.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get(field).getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The accounts of the account's Facebook friends. */
    private List<Account> facebookFriends(Account account) throws IOException {
        List<Account> friends = new ArrayList<>();
        JsonObject user = account.ids.containsKey("FACEBOOK") ? facebookUser("id", account.ids.get("FACEBOOK")) : null;
        if (user != null) {
            for (JsonElement id : user.getAsJsonArray("friends")) {
                Account friend = find("FACEBOOK", id.getAsString());
                if (friend != null) {
                    friends.add(friend);
                }
            }
        }
        return friends;
    }

    /** Makes the accounts of the account's Facebook friends and the account friends of each other. */
    private void addFacebookFriends(Account account) throws IOException {
        for (Account friend : facebookFriends(account)) {
            account.friends.add(friend.ids.get("guid"));
            friend.friends.add(account.ids.get("guid"));
        }
    }

    private Account find(String kind, String id) {
        for (Account account : mAccounts) {
            if (id != null && id.equals(account.ids.get(kind))) {
                return account;
            }
        }
        return null;
    }

    /** The account of the login, made on its first registration. */
    private Account account(String kind, String id, String proposedGuid) {
        Account account = find(kind, id);
        if (account == null) {
            account = new Account();
            account.ids.put("guid", proposedGuid != null && find("guid", proposedGuid) == null ? proposedGuid : UUID.randomUUID().toString());
            account.ids.put(kind, id);
            account.bid = String.valueOf(++mBids);
            account.token = UUID.randomUUID().toString();
            mAccounts.add(account);
        }
        return account;
    }

    private static JsonObject login(String app, Account account) {
        JsonObject login = new JsonObject();
        login.addProperty("bid", account.bid);
        login.addProperty("token", account.token);
        login.addProperty("global_guid", account.ids.get("guid"));
        return nested(app, login);
    }

    private static JsonObject nested(String app, String key, JsonElement value) {
        JsonObject inner = new JsonObject();
        inner.add(key, value);
        return nested(app, inner);
    }

    private static JsonObject nested(String app, JsonObject inner) {
        JsonObject reply = new JsonObject();
        reply.add(String.valueOf(app), inner);
        return reply;
    }
}
