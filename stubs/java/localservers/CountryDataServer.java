// Stands in for the country data service at https://data.example: GET /country_list answers
// [{name, code, flagUrl}], GET /country/{code} answers that country's operators
// [{operator_name, desc, imageUrl}] (404 for an unknown code), both from stubs/data/countries.json;
// GET /images/{name}.png serves a plain placeholder image, one solid colour per name.
package localservers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

class CountryDataServer {
    private static final String IMAGES = "https://data.example/images/";

    static LocalServers.Reply handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod())) {
            return LocalServers.Reply.text(405, "only GET");
        }
        if (path.startsWith("/images/") && path.endsWith(".png")) {
            return new LocalServers.Reply(200, "image/png", placeholder(path));
        }
        JsonArray countries = LocalServers.readData("countries.json").getAsJsonArray();
        if (path.equals("/country_list")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : countries) {
                JsonObject country = e.getAsJsonObject();
                String code = country.get("code").getAsString();
                JsonObject item = new JsonObject();
                item.addProperty("name", country.get("name").getAsString());
                item.addProperty("code", code);
                item.addProperty("flagUrl", IMAGES + "flag_" + code + ".png");
                list.add(item);
            }
            return LocalServers.Reply.json(200, list);
        }
        if (path.startsWith("/country/")) {
            String code = path.substring("/country/".length());
            for (JsonElement e : countries) {
                JsonObject country = e.getAsJsonObject();
                if (country.get("code").getAsString().equalsIgnoreCase(code)) {
                    JsonArray operators = new JsonArray();
                    int n = 0;
                    for (JsonElement o : country.getAsJsonArray("operators")) {
                        JsonObject item = new JsonObject();
                        item.addProperty("operator_name", o.getAsJsonObject().get("operator_name").getAsString());
                        item.addProperty("desc", o.getAsJsonObject().get("desc").getAsString());
                        item.addProperty("imageUrl", IMAGES + "operator_" + country.get("code").getAsString() + "_" + ++n + ".png");
                        operators.add(item);
                    }
                    return LocalServers.Reply.json(200, operators);
                }
            }
            return LocalServers.Reply.json(404, error("unknown country code " + code));
        }
        return LocalServers.Reply.json(404, error("not found"));
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    // A 48x32 image in one colour that the name picks.
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 256f, 0.6f, 0.85f);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
