package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The recommend tab's endpoints on the stand-in backend: the recommended girls (the users with
 * is_beauty 1) a page at a time, the headline messages and the remote config, all read from the
 * live seed.
 */
public class RecommendApi {

    static void install(StubServer server) {
        server.route("recommend/list", params -> {
            int page = Integer.parseInt(params.getOrDefault("page", "1"));
            int num = Integer.parseInt(params.getOrDefault("num", "10"));
            JsonArray girls = new JsonArray();
            for (JsonElement user : server.seed().getAsJsonArray("users")) {
                if (user.getAsJsonObject().get("is_beauty").getAsInt() == 1) {
                    girls.add(user);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * num; i < Math.min(page * num, girls.size()); i++) {
                JsonObject girl = girls.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", girl.get("uid").getAsInt());
                item.add("nickname", girl.get("nickname"));
                item.add("header_url", girl.get("header"));
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("count", girls.size());
            answer.addProperty("last_page", page * num >= girls.size());
            return answer;
        });
        server.route("headline/list", params -> {
            JsonObject answer = new JsonObject();
            answer.add("list", server.seed().get("headlines"));
            return answer;
        });
        server.route("config", params -> server.seed().get("remote_config"));
    }
}
