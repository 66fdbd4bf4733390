package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The girl profile's endpoints, over the seed's users (uid asks, about beauty_id or target_id):
 * girl/detail (her fields, the unset ones from the seed's defaults, whether uid follows her and
 * blocked her, her follower count; code 200 for a banned account, 201 for an unknown one),
 * girl/honeytop (the users of her "honey" list),
 * girl/album (page, 1-based, of num items of type, 0 any, with last_page, of her "album": the
 * types of her items, whose ids count from 1),
 * user/attention (follows her or unfollows her), user/report (kept in "reports"),
 * user/blacklist/add and user/blacklist/remove (in uid's "blacklist").
 */
class GirlApi {

    static void install(StubServer server) {
        JsonObject seed = server.seed();
        server.route("girl/detail", params -> {
            JsonObject girl = server.user(params.get("beauty_id"));
            if (girl.has("banned")) {
                throw new StubServer.Failure(200, "账号已被封号");
            }
            JsonElement id = girl.get("uid");
            JsonObject me = params.containsKey("uid") ? server.user(params.get("uid")) : null;
            JsonObject detail = server.filled(girl, "girl");
            detail.remove("album");
            detail.remove("honey");
            detail.add("beauty_uid", id);
            detail.add("beauty_header", girl.get("header"));
            detail.addProperty("attention", me != null && me.getAsJsonArray("follows").contains(id) ? 1 : 0);
            detail.addProperty("is_others_in_myblacklist", me != null && me.getAsJsonArray("blacklist").contains(id) ? 1 : 0);
            int followers = 0;
            for (JsonElement user : seed.getAsJsonArray("users")) {
                followers += user.getAsJsonObject().getAsJsonArray("follows").contains(id) ? 1 : 0;
            }
            detail.addProperty("attention_num", followers);
            return detail;
        });
        server.route("girl/honeytop", params -> {
            JsonArray list = new JsonArray();
            for (JsonElement uid : list(server.user(params.get("beauty_id")), "honey")) {
                JsonObject user = server.user(uid.getAsString());
                JsonObject entry = new JsonObject();
                entry.add("header", user.get("header"));
                entry.add("vip", user.get("vip"));
                list.add(entry);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            answer.addProperty("count", list.size());
            return answer;
        });
        server.route("girl/album", params -> {
            int type = Integer.parseInt(params.get("type"));
            int num = Integer.parseInt(params.get("num"));
            int page = Integer.parseInt(params.get("page"));
            JsonArray album = list(server.user(params.get("beauty_id")), "album");
            JsonArray items = new JsonArray();
            for (int id = 1; id <= album.size(); id++) {
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.add("type", album.get(id - 1));
                JsonObject src = new JsonObject();
                src.addProperty("source", "img/album/" + id + ".png");
                src.addProperty("lit", "img/album/" + id + "_lit.png");
                item.add("src", src);
                if (type == 0 || item.get("type").getAsInt() == type) {
                    items.add(item);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * num; i < Math.min(items.size(), page * num); i++) {
                list.add(items.get(i));
            }
            JsonObject body = new JsonObject();
            body.add("list", list);
            body.addProperty("last_page", Math.max(1, (items.size() + num - 1) / num));
            JsonObject answer = new JsonObject();
            answer.add("page", body);
            return answer;
        });
        server.route("user/attention", params -> {
            JsonElement id = server.user(params.get("beauty_id")).get("uid");
            JsonArray follows = server.user(params.get("uid")).getAsJsonArray("follows");
            boolean followed = follows.remove(id);
            if (!followed) {
                follows.add(id);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("attention", followed ? 0 : 1);
            return answer;
        });
        server.route("user/report", params -> {
            JsonObject report = new JsonObject();
            report.add("uid", server.user(params.get("uid")).get("uid"));
            report.add("target_id", server.user(params.get("target_id")).get("uid"));
            if (!seed.has("reports")) {
                seed.add("reports", new JsonArray());
            }
            seed.getAsJsonArray("reports").add(report);
            return report;
        });
        server.route("user/blacklist/add", params -> block(server, params.get("uid"), params.get("target_id"), true));
        server.route("user/blacklist/remove", params -> block(server, params.get("uid"), params.get("target_id"), false));
    }

    /** Puts targetId in uid's blacklist (add) or takes her out. */
    private static JsonObject block(StubServer server, String uid, String targetId, boolean add) throws StubServer.Failure {
        JsonArray blacklist = server.user(uid).getAsJsonArray("blacklist");
        JsonElement target = server.user(targetId).get("uid");
        blacklist.remove(target);
        if (add) {
            blacklist.add(target);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("is_others_in_myblacklist", add ? 1 : 0);
        return answer;
    }

    private static JsonArray list(JsonObject user, String key) {
        return user.has(key) ? user.getAsJsonArray(key) : new JsonArray();
    }

}
