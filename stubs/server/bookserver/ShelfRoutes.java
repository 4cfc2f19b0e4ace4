// Stand-in for the app's server: the user's bookshelf with its recommended and promotion rows, the shelf's recommendation page, shelf sign-in.
package bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static bookserver.BookServer.ok;

class ShelfRoutes {

    static void register(BookServer s) {
        // The user's shelf (pinned 2, others 5), then the recommended books (4) not on it nor deleted on the device (book_ids), then the promotion rows.
        s.route("getUserBookshelf", r -> {
            List<String> deleted = Arrays.asList(r.get("book_ids").split(","));
            JsonArray lists = new JsonArray();
            if (r.user != null) {
                for (Map.Entry<Long, World.Shelf> e : r.user.shelf.entrySet()) {
                    int pin = r.user.pinned.indexOf(e.getKey());
                    JsonObject row = row(r.world.book(e.getKey()), pin < 0 ? 5 : 2);
                    row.addProperty("set_top_time", pin + 1);
                    World.Chapter mark = r.world.chapter(e.getValue().bookmarkChapterId);
                    if (mark != null) {
                        row.addProperty("bookmark_chapter_id", mark.id);
                        row.addProperty("bookmark_chapter_name", mark.name);
                    }
                    lists.add(row);
                }
            }
            for (long id : r.world.shelfRecommendIds) {
                if ((r.user == null || !r.user.shelf.containsKey(id)) && !deleted.contains(String.valueOf(id))) {
                    lists.add(row(r.world.book(id), 4));
                }
            }
            lists.addAll(r.world.shelfAds.deepCopy());
            JsonObject data = new JsonObject();
            data.add("lists", lists);
            World.Book card = firstOffShelf(r);
            if (card != null) {
                JsonObject recommend = new JsonObject();
                recommend.addProperty("book_id", card.id);
                recommend.addProperty("book_name", card.book_name);
                recommend.addProperty("recommend", card.intro);
                data.add("recommend", recommend);
            }
            return ok(data);
        });

        // The user's shelf as UserBookshelfResult; sort_id 1 puts the latest added first.
        s.route("getUserBookshelfResult", r -> {
            World.User u = r.needUser();
            List<Map.Entry<Long, World.Shelf>> entries = new ArrayList<>(u.shelf.entrySet());
            if (r.getInt("sort_id", 0) == 1) {
                entries.sort((a, b) -> Long.compare(b.getValue().addedAt, a.getValue().addedAt));
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<Long, World.Shelf> e : entries) {
                World.Book b = r.world.book(e.getKey());
                JsonObject row = new JsonObject();
                row.addProperty("uid", u.uid);
                row.addProperty("book_id", b.id);
                row.addProperty("book_name", b.book_name);
                row.addProperty("author_name", b.author_name);
                row.addProperty("cover", b.cover);
                row.addProperty("created_at", e.getValue().addedAt);
                row.addProperty("bookmark_chapter_id", e.getValue().bookmarkChapterId);
                data.add(row);
            }
            JsonObject reply = ok(data);
            JsonArray recommendInfo = new JsonArray();
            World.Book card = firstOffShelf(r);
            if (card != null) {
                JsonObject info = new JsonObject();
                info.addProperty("book_id", card.id);
                info.addProperty("book_name", card.book_name);
                info.addProperty("intro", card.intro);
                recommendInfo.add(info);
            }
            reply.add("recommend_info", recommendInfo);
            return reply;
        });

        s.route("postSign", r -> {
            World.User u = r.needUser();
            if (!SignRoutes.sign(r.world, u, SignRoutes.today(r.world))) {
                throw new BookServer.Fail(10001, "今天已经签到过了");
            }
            return ok(null);
        });

        // data: the days of this month signed; today_sign 1 when signed today; last_sign_in: the day of the month of the latest sign-in this month.
        s.route("getSignStatus", r -> {
            World.User u = r.needUser();
            Set<String> days = SignRoutes.days(r.world, u);
            String today = SignRoutes.today(r.world).toString();
            JsonArray data = new JsonArray();
            int last = 0;
            for (int d = 1; d <= 31; d++) {
                if (days.contains(today.substring(0, 8) + (d < 10 ? "0" : "") + d)) {
                    data.add(d);
                    last = d;
                }
            }
            JsonObject reply = ok(data);
            reply.addProperty("today_sign", days.contains(today) ? 1 : 0);
            reply.addProperty("last_sign_in", last);
            reply.addProperty("test_at", today);
            return reply;
        });

        // The "好书推荐" page of the shelf: every book with its author and intro.
        s.file("shelfRecommend.html", ex -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>好书推荐</title></head><body>");
            synchronized (s.world) {
                for (World.Book b : s.world.books) {
                    html.append("<h3>").append(b.book_name).append("</h3><p>").append(b.author_name).append("</p><p>").append(b.intro).append("</p>");
                }
            }
            return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        });
    }

    private static JsonObject row(World.Book b, int dataType) {
        List<World.Chapter> chapters = b.chapters();
        World.Chapter last = chapters.get(chapters.size() - 1);
        JsonObject row = new JsonObject();
        row.addProperty("book_id", b.id);
        row.addProperty("book_name", b.book_name);
        row.addProperty("author_name", b.author_name);
        row.addProperty("cover", b.cover);
        row.addProperty("intro", b.intro);
        row.addProperty("book_status", b.book_status);
        row.addProperty("data_type", dataType);
        row.addProperty("bookmark_chapter_id", chapters.get(0).id);
        row.addProperty("bookmark_chapter_name", chapters.get(0).name);
        row.addProperty("last_update_chapter_id", last.id);
        row.addProperty("last_update_chapter_name", last.name);
        return row;
    }

    /** The shelf's recommendation card: the first book not on the user's shelf. */
    private static World.Book firstOffShelf(BookServer.Request r) {
        for (World.Book b : r.world.books) {
            if (r.user == null || !r.user.shelf.containsKey(b.id)) {
                return b;
            }
        }
        return null;
    }
}
