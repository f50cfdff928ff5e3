// Stands in for the IP-geolocation service at https://geo.ipify.org: GET
// /api/v2/country,city?apiKey=K answers the caller's address with the location, AS and ISP that
// the first matching entry (by address prefix) of stubs/data/geo.json gives for it. A key that
// stubs/data/keys.json does not list under "ipify" gets 403 with an error body.
package localservers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

class GeoServer {

    static LocalServers.Reply handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/api/v2/country,city")) {
            return LocalServers.Reply.json(404, error(404, "Not found."));
        }
        String key = LocalServers.query(exchange).get("apiKey");
        JsonArray keys = LocalServers.readData("keys.json").getAsJsonObject().getAsJsonArray("ipify");
        if (key == null || !keys.contains(new JsonPrimitive(key))) {
            return LocalServers.Reply.json(403, error(403, "Access restricted. Check the API key."));
        }
        // Always the caller's own address: the ipAddress and domain parameters that ipify accepts
        // are ignored here.
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        for (JsonElement e : LocalServers.readData("geo.json").getAsJsonArray()) {
            JsonObject entry = e.getAsJsonObject();
            if (ip.startsWith(entry.get("prefix").getAsString())) {
                JsonObject answer = new JsonObject();
                answer.addProperty("ip", ip);
                answer.add("location", entry.get("location"));
                answer.add("as", entry.get("as"));
                answer.add("isp", entry.get("isp"));
                return LocalServers.Reply.json(200, answer);
            }
        }
        return LocalServers.Reply.json(422, error(422, "No location for " + ip + "."));
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("messages", message);
        return error;
    }
}
