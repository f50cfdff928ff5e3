// Stands in for the push-notification REST service at https://onesignal.com: POST
// /api/v1/notifications with "Authorization: Basic KEY" (a key that stubs/data/keys.json lists
// under "onesignal") and a JSON body with app_id, contents.en, headings.en and
// include_player_ids. An accepted notification is written, with its new id, as one JSON line to
// the notifications log (LocalServers.log("notifications")) and answered with {id, recipients};
// a bad key gets 403 and a missing field 400, each with {errors: [...]}.
package localservers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Accepts a notification by appending it, with a fresh random id, as one line to the notifications
 * log, and never delivers it to any device, unlike the real push service; recipients is just the
 * length of include_player_ids, whatever ids it holds.
 */
class PushServer {

    static LocalServers.Reply handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/api/v1/notifications")
                || !"POST".equals(exchange.getRequestMethod())) {
            return LocalServers.Reply.json(404, errors("Not found"));
        }
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        JsonArray keys = LocalServers.readData("keys.json").getAsJsonObject().getAsJsonArray("onesignal");
        if (!auth.startsWith("Basic ") || !keys.contains(new JsonPrimitive(auth.substring(6)))) {
            return LocalServers.Reply.json(403, errors("Access denied. Please include a valid REST API key."));
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return LocalServers.Reply.json(400, errors("Body is not a JSON object"));
        }
        if (!isText(body.get("app_id"))) {
            return LocalServers.Reply.json(400, errors("app_id not set"));
        }
        for (String field : new String[] {"contents", "headings"}) {
            if (!body.has(field) || !body.get(field).isJsonObject() || !isText(body.getAsJsonObject(field).get("en"))) {
                return LocalServers.Reply.json(400, errors(field + " must include English (en) text"));
            }
        }
        JsonElement players = body.get("include_player_ids");
        if (players == null || !players.isJsonArray() || players.getAsJsonArray().isEmpty()) {
            return LocalServers.Reply.json(400, errors("include_player_ids must list at least one player"));
        }
        String id = UUID.randomUUID().toString();
        body.addProperty("id", id);
        LocalServers.append("notifications", body.toString());
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("recipients", players.getAsJsonArray().size());
        return LocalServers.Reply.json(200, answer);
    }

    private static boolean isText(JsonElement e) {
        return e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty();
    }

    private static JsonObject errors(String message) {
        JsonObject errors = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(message);
        errors.add("errors", list);
        return errors;
    }
}
