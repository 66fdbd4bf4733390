package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The live tab's endpoint on the stand-in server: livematch/page pages through the live matches,
 * the seed's girls (users with is_beauty 1). hotlabe_id "0", the only label the app sends, is
 * every match.
 */
class LiveApi {

    static void install(final StubServer server) {
        server.route("livematch/page", params -> {
            JsonArray matches = new JsonArray();
            for (JsonElement user : server.seed().getAsJsonArray("users")) {
                JsonObject girl = user.getAsJsonObject();
                if (girl.get("is_beauty").getAsInt() == 1) {
                    JsonObject match = new JsonObject();
                    match.add("uid", girl.get("uid"));
                    match.add("nickname", girl.get("nickname"));
                    match.add("header", girl.get("header"));
                    matches.add(match);
                }
            }
            int skip = Integer.parseInt(params.get("skip"));
            int end = Math.min(matches.size(), skip + Integer.parseInt(params.get("num")));
            JsonArray page = new JsonArray();
            for (int i = skip; i < end; i++) {
                page.add(matches.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", matches.size());
            answer.add("list", page);
            return answer;
        });
    }
}
