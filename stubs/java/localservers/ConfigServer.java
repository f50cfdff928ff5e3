// Stands in for the app's own config and player service at https://api.example (Constants.API_URL):
// GET /config.json (the app's json_url) answers {"interval_second": N} from stubs/data/config.json;
// GET /Onesignal/addPlayer?player_id=..&lastScreen=..&session=..&wifi=..&last_result=.. writes
// those parameters as one JSON line to the players log (LocalServers.log("players")).
package localservers;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

class ConfigServer {

    static LocalServers.Reply handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod())) {
            return LocalServers.Reply.text(405, "only GET");
        }
        if (path.equals("/config.json")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("interval_second",
                    LocalServers.readData("config.json").getAsJsonObject().get("interval_second").getAsInt());
            return LocalServers.Reply.json(200, answer);
        }
        if (path.equals("/Onesignal/addPlayer")) {
            Map<String, String> params = LocalServers.query(exchange);
            if (params.getOrDefault("player_id", "").isEmpty()) {
                return LocalServers.Reply.json(400, result(false));
            }
            JsonObject player = new JsonObject();
            for (String name : new String[] {"player_id", "lastScreen", "session", "wifi", "last_result"}) {
                player.addProperty(name, params.get(name));
            }
            LocalServers.append("players", player.toString());
            return LocalServers.Reply.json(200, result(true));
        }
        return LocalServers.Reply.text(404, "not found");
    }

    private static JsonObject result(boolean success) {
        JsonObject result = new JsonObject();
        result.addProperty("success", success);
        return result;
    }
}
