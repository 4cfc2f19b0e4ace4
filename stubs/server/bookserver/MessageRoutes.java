// Stand-in for the app's server: my messages and their read state, the notice list, the store horn and the activity centre.
package bookserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static bookserver.BookServer.ok;

class MessageRoutes {

    private static final Gson GSON = new Gson();

    static void register(BookServer s) {
        s.route("getMyMessageList", r -> {
            World.User u = r.needUser();
            List<World.Message> mine = new ArrayList<>();
            for (World.Message m : r.world.messages) {
                if (m.uid == u.uid) {
                    mine.add(m);
                }
            }
            mine.sort(Comparator.comparing((World.Message m) -> m.created_at).reversed());
            List<JsonElement> all = new ArrayList<>();
            for (World.Message m : mine) {
                all.add(GSON.toJsonTree(m));
            }
            JsonObject counts = new JsonObject();
            JsonObject data = new JsonObject();
            data.add("lists", BookServer.page(all, r, counts));
            data.add("others_data", counts);
            return ok(data);
        });

        // id is "message id-group"; reading the detail marks the message read.
        s.route("getMyMessageDetail", r -> {
            World.User u = r.needUser();
            for (World.Message m : r.world.messages) {
                if (m.uid == u.uid && r.get("id").equals(m.id + "-" + m.group)) {
                    m.state = "1";
                    JsonObject data = new JsonObject();
                    data.addProperty("title", m.title);
                    data.addProperty("content", m.content);
                    data.addProperty("created_at", m.created_at);
                    return ok(data);
                }
            }
            throw new BookServer.Fail(10001, "消息不存在");
        });

        s.route("17K_notice.json", r -> {
            List<JsonElement> notices = new ArrayList<>();
            r.world.notices.forEach(notices::add);
            notices.sort(Comparator.comparing((JsonElement n) -> n.getAsJsonObject().get("startTime").getAsString()).reversed());
            JsonArray lists = new JsonArray();
            notices.forEach(n -> lists.add(n.deepCopy()));
            JsonObject data = new JsonObject();
            data.add("lists", lists);
            return ok(data);
        });

        s.route("getBookStoreHorn", r -> {
            World.Horn newest = null;
            for (World.Horn h : r.world.horns) {
                if (newest == null || h.published_at.compareTo(newest.published_at) > 0) {
                    newest = h;
                }
            }
            return ok(newest == null ? null : GSON.toJsonTree(newest));
        });

        // Only the activities running at the server's time.
        s.route("getActivityList", r -> {
            JsonArray lists = new JsonArray();
            for (JsonElement e : r.world.activities) {
                JsonObject a = e.getAsJsonObject();
                if (time(a.get("startTime").getAsString()) <= r.world.now() && r.world.now() <= time(a.get("endTime").getAsString())) {
                    lists.add(a.deepCopy());
                }
            }
            JsonObject data = new JsonObject();
            data.add("lists", lists);
            return ok(data);
        });
    }

    static long time(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(SignRoutes.ZONE_TZ);
            return format.parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad time " + text, e);
        }
    }
}
