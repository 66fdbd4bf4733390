package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The voice chat tab's endpoints, from the seed's "voicechat": room tags with the default tag,
 * the rooms of a tag (tag -1: the rooms of the girls the uid user follows), the adverts of a type
 * with their ratio, the recommended room (the one with most people online); and the call refuse
 * and call end records, kept in the seed's "calls".
 */
class VoiceChatApi {

    static void install(StubServer server) {
        JsonObject seed = server.seed();
        JsonObject voicechat = seed.getAsJsonObject("voicechat");
        server.route("chatroom/tags", params -> {
            JsonObject answer = new JsonObject();
            answer.add("tags", voicechat.get("tags"));
            answer.add("default_tag_id", voicechat.get("default_tag_id"));
            return answer;
        });
        server.route("chatroom/list", params -> {
            int tagId = Integer.parseInt(params.get("tag_id"));
            JsonArray follows = tagId == -1 && params.containsKey("uid")
                    ? server.user(params.get("uid")).getAsJsonArray("follows") : new JsonArray();
            JsonArray rooms = new JsonArray();
            for (JsonElement element : voicechat.getAsJsonArray("rooms")) {
                JsonObject room = element.getAsJsonObject();
                if (tagId == -1 ? follows.contains(room.get("uid")) : room.get("tag_id").getAsInt() == tagId) {
                    rooms.add(room);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("list", rooms);
            return answer;
        });
        server.route("chatroom/recomm", params -> {
            JsonObject best = null;
            for (JsonElement element : voicechat.getAsJsonArray("rooms")) {
                JsonObject room = element.getAsJsonObject();
                if (best == null || room.get("online").getAsInt() > best.get("online").getAsInt()) {
                    best = room;
                }
            }
            if (best == null) {
                throw new StubServer.Failure(404, "暂无推荐聊天室");
            }
            return best;
        });
        server.route("advert/list", params -> {
            JsonObject adverts = voicechat.getAsJsonObject("adverts");
            JsonArray list = new JsonArray();
            for (JsonElement advert : adverts.getAsJsonArray("list")) {
                if (advert.getAsJsonObject().get("type").getAsString().equals(params.get("type"))) {
                    list.add(advert);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("ratio", adverts.get("ratio"));
            answer.add("advert", list);
            return answer;
        });
        server.route("call/refuse", params -> record(server, params, "refuse"));
        server.route("call/end", params -> record(server, params, "end"));
    }

    /** Keeps the params of a call record between uid and target_uid, both known users. */
    private static JsonObject record(StubServer server, Map<String, String> params, String kind) throws StubServer.Failure {
        server.user(params.get("uid"));
        server.user(params.get("target_uid"));
        JsonObject record = new JsonObject();
        record.addProperty("kind", kind);
        for (Map.Entry<String, String> param : params.entrySet()) {
            record.addProperty(param.getKey(), param.getValue());
        }
        server.seed().getAsJsonArray("calls").add(record);
        return record;
    }
}
