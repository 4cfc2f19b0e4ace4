// Stand-in for the app's server: the main screen's start-up requests (update, logs, unread count, hobbies, specified books, user group), shelf delete and pin, third-party auto-login and the shelf menu.
package bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static bookserver.BookServer.ok;

class MainRoutes {

    static void register(BookServer s) {
        // UpdateInfoResult has a top-level code instead of the status envelope; the client compares versionCode.
        s.route("getUpdateInfo", r -> {
            JsonObject reply = r.world.release.deepCopy();
            reply.addProperty("code", 0);
            return reply;
        });

        s.route("sendLog", r -> {
            r.world.logs.add(new HashMap<>(r.params));
            return ok(null);
        });

        s.route("sendErrorLog", r -> {
            if (r.get("log").trim().isEmpty()) {
                throw new BookServer.Fail(10001, "日志为空");
            }
            r.world.logs.add(new HashMap<>(r.params));
            return ok(null);
        });

        s.route("getUnreadMsg", r -> {
            World.User u = r.needUser();
            int num = 0;
            for (World.Message m : r.world.messages) {
                num += m.uid == u.uid && "0".equals(m.state) ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.addProperty("num", num);
            return ok(data);
        });

        s.route("getUserHobbyRequest", r -> {
            World.User u = r.needUser();
            JsonObject data = new JsonObject();
            data.addProperty("uid", u.uid);
            data.addProperty("channel_id", r.getInt("channel_id", 0));
            data.addProperty("is_hoby", u.gender == 0 ? 0 : 1);
            data.addProperty("sex", u.gender);
            JsonArray ids = new JsonArray();
            for (Integer id : u.hobbies) {
                ids.add(String.valueOf(id));
            }
            data.add("channel_list", ids);
            return ok(data);
        });

        // gender 1 (boy) keeps the male site 2, gender 2 (girl) the female site 3, 0 keeps all.
        s.route("getSpecifyBooks", r -> {
            int gender = r.getInt("gender", 0);
            JsonArray list = new JsonArray();
            for (long id : r.world.specifyBooks) {
                World.Book b = r.world.book(id);
                if (gender == 0 || b.site == gender + 1) {
                    JsonObject book = new JsonObject();
                    book.addProperty("book_id", b.id);
                    book.addProperty("book_name", b.book_name);
                    book.addProperty("author_name", b.author_name);
                    book.addProperty("cover", b.cover);
                    book.addProperty("intro", b.intro);
                    list.add(book);
                }
            }
            return ok(list);
        });

        s.route("getUserGroup", r -> {
            World.User u = r.needUser();
            JsonArray groups = new JsonArray();
            groups.add(u.deposit > 0 ? "paid" : "unpaid");
            if (u.month_end > r.world.now()) {
                groups.add("vip");
            }
            if (u.read_num == 0) {
                groups.add("new");
            }
            return ok(groups);
        });

        s.route("deleteBookshelf", r -> {
            World.User u = r.needUser();
            for (String id : r.get("book_id").split(",")) {
                if (!id.trim().isEmpty()) {
                    u.shelf.remove(Long.parseLong(id.trim()));
                    u.pinned.remove(Long.valueOf(id.trim()));
                }
            }
            return ok(null);
        });

        s.route("createZhidingBook", r -> {
            World.User u = r.needUser();
            for (Long id : shelfBooks(r, u)) {
                if (!u.pinned.contains(id)) {
                    u.pinned.add(id);
                }
            }
            return ok(null);
        });

        s.route("deleteZhidingBook", r -> {
            World.User u = r.needUser();
            for (Long id : shelfBooks(r, u)) {
                if (!u.pinned.remove(id)) {
                    throw new BookServer.Fail(10001, "这本书没有置顶");
                }
            }
            return ok(null);
        });

        // A user who signed in through a third party before signs in again with that account (type:name).
        s.route("autoLogin", r -> {
            World.User u = r.world.userBySns(r.get("type") + ":" + r.get("sns_user_name"));
            if (u == null) {
                throw new BookServer.Fail(10101, "第三方账号未绑定");
            }
            return AccountRoutes.loginReply(r.world, u, new JsonObject(), false);
        });

        s.route("getBookshelfMenuData", r -> {
            JsonObject data = new JsonObject();
            data.add("lists", r.world.bookshelfMenu.deepCopy());
            return ok(data);
        });
    }

    /** The comma-separated book_id values, each of which must be on u's shelf. */
    private static List<Long> shelfBooks(BookServer.Request r, World.User u) {
        List<Long> ids = new ArrayList<>();
        for (String id : r.get("book_id").split(",")) {
            if (!id.trim().matches("\\d{1,18}") || !u.shelf.containsKey(Long.parseLong(id.trim()))) {
                throw new BookServer.Fail(10001, "书架上没有这本书：" + id.trim());
            }
            ids.add(Long.parseLong(id.trim()));
        }
        return ids;
    }
}
