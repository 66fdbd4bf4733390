package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The stand-in's mine endpoints: the signed-in user's user center, built from the users in the
 * seed (unset fields from its defaults, follows counted both ways, the sent gifts summed), and the
 * gift catalog.
 */
class MineApi {

    static void install(StubServer server) {
        final JsonObject seed = server.seed();
        server.route("usercenterbaseV3", params -> {
            JsonObject user = null;
            int fans = 0;
            for (JsonElement element : seed.getAsJsonArray("users")) {
                JsonObject each = element.getAsJsonObject();
                if (each.get("uid").getAsString().equals(params.get("uid"))) {
                    user = each;
                }
                if (each.getAsJsonArray("follows").contains(new JsonPrimitive(String.valueOf(params.get("uid"))))) {
                    fans++;
                }
            }
            if (user == null) {
                throw new StubServer.Failure(401, "请先登录");
            }
            JsonObject center = server.filled(user, "user");
            center.remove("follows");
            center.remove("blacklist");
            center.remove("sent_gifts");
            center.addProperty("attent_num", user.getAsJsonArray("follows").size());
            center.addProperty("fans_num", fans);
            JsonArray sent = user.has("sent_gifts") ? user.getAsJsonArray("sent_gifts") : new JsonArray();
            int sum = 0;
            for (JsonElement gift : sent) {
                sum += gift.getAsJsonObject().get("num").getAsInt();
            }
            JsonObject giftList = new JsonObject();
            giftList.add("gift_list", sent);
            giftList.addProperty("gift_num_sum", sum);
            center.add("gift_list_v2", giftList);
            return center;
        });
        server.route("gift/list", params -> {
            JsonObject catalog = new JsonObject();
            catalog.add("gifts", seed.getAsJsonArray("gifts"));
            return catalog;
        });
    }
}
