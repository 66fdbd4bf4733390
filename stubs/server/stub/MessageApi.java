package stub;

import com.google.gson.JsonObject;

/**
 * message/send, the pay check of a paid send: charges the sender (uid) message.image_price per
 * image (count) and answers status 0 and the gold left, or code -1 when gold is short. If the
 * receiver (target_id) has blacklisted the sender: status 1, nothing charged.
 */
class MessageApi {

    static void install(StubServer server) {
        JsonObject seed = server.seed();
        int price = seed.getAsJsonObject("message").get("image_price").getAsInt();
        server.route("message/send", params -> {
            JsonObject sender = server.user(params.get("uid"));
            JsonObject receiver = server.user(params.get("target_id"));
            int gold = sender.get("gold").getAsInt();
            int status = 0;
            if (receiver.getAsJsonArray("blacklist").contains(sender.get("uid"))) {
                status = 1;
            } else {
                int cost = price * Integer.parseInt(params.get("count"));
                if (gold < cost) {
                    throw new StubServer.Failure(-1, "金币不足");
                }
                gold -= cost;
                sender.addProperty("gold", gold);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", status);
            answer.addProperty("gold", gold);
            return answer;
        });
    }

}
