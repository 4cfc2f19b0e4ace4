// Stand-in for the app's server: directory with per-user prices, encrypted chapter text, chapter and whole-book purchase, read counts, danmaku.
package bookserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixneren.reader.utils.AesUtil;
import com.ixneren.reader.utils.SignUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static bookserver.BookServer.ok;

class ReadingRoutes {

    /** The key the client decrypts chapter text with (ChapterHelper). */
    static final String CONTENT_KEY = "YOUR_CONTENT_KEY";

    static void register(BookServer s) {
        s.route("getDirectory", r -> {
            World.Book b = BookDetailRoutes.book(r);
            World.User u = r.user;
            List<World.Chapter> all = b.chapters();
            World.Chapter last = all.get(all.size() - 1);
            boolean anyBought = false;
            JsonArray volumes = new JsonArray();
            for (int i = 0; i < b.volumes.size(); i++) {
                JsonArray chapters = new JsonArray();
                for (World.Chapter c : b.volumes.get(i).chapters) {
                    boolean readable = u == null ? !c.vip : u.canRead(c);
                    anyBought |= c.vip && readable;
                    JsonObject price = new JsonObject();
                    price.addProperty("type", c.vip ? 0 : 1);
                    price.addProperty("ori_price", c.price);
                    price.addProperty("cur_price", c.price);
                    price.addProperty("old_month_price", 0);
                    price.addProperty("new_month_price", 0);
                    JsonObject ch = new JsonObject();
                    ch.addProperty("id", c.id);
                    ch.addProperty("name", c.name);
                    ch.addProperty("vip", c.vip ? "Y" : "N");
                    ch.addProperty("free", readable ? 1 : 0);
                    ch.addProperty("subscribe", c.vip && readable ? 1 : 0);
                    ch.addProperty("price", c.price);
                    ch.addProperty("last_id", r.world.neighbourId(c, -1));
                    ch.addProperty("next_id", r.world.neighbourId(c, 1));
                    ch.addProperty("word_count", c.text.length());
                    ch.addProperty("volume_id", i + 1);
                    ch.addProperty("code", i + 1);
                    ch.add("price_extend", price);
                    chapters.add(ch);
                }
                JsonObject v = new JsonObject();
                v.addProperty("id", i + 1);
                v.addProperty("code", i + 1);
                v.addProperty("name", b.volumes.get(i).name);
                v.add("chapters", chapters);
                volumes.add(v);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", b.id);
            data.addProperty("book_name", b.book_name);
            data.addProperty("author_id", b.author_id);
            data.addProperty("author_name", b.author_name);
            data.addProperty("cover", b.cover);
            data.addProperty("intro", b.intro);
            data.addProperty("category_1", b.category_1);
            data.addProperty("category_2", b.category_2);
            data.addProperty("category_name_1", r.world.category(b.category_1).name);
            data.addProperty("category_name_2", r.world.category(b.category_2).name);
            data.addProperty("vip", b.vip ? "Y" : "N");
            data.addProperty("is_jingpin", "N");
            data.addProperty("is_member", u != null && u.month_end > r.world.now() ? 1 : 0);
            data.addProperty("is_subscribe", anyBought ? 1 : 0);
            data.addProperty("is_buy_onebook", u != null && u.boughtBooks.contains(b.id) ? 1 : 0);
            data.addProperty("book_status", b.book_status);
            data.addProperty("last_update_chapter_id", last.id);
            data.addProperty("last_update_chapter_name", last.name);
            if (b.kb > 0) {
                int sale = b.oldkb > b.kb ? 1 : 0;
                JsonObject price = new JsonObject();
                price.addProperty("type", 1);
                price.addProperty("old_month_price", 0);
                price.addProperty("new_month_price", 0);
                price.addProperty("sale", sale);
                JsonObject onebook = new JsonObject();
                onebook.addProperty("kb", b.kb);
                onebook.addProperty("oldkb", b.oldkb);
                onebook.addProperty("is_sale", sale);
                onebook.addProperty("end_time", 0);
                onebook.addProperty("member_sale", 0);
                onebook.add("price_extend", price);
                data.add("onebook", onebook);
            }
            data.add("volumes", volumes);
            return ok(data);
        });

        // A chapter the user may not read yet comes as its first third with free 0.
        s.route("getChapterContent", r -> {
            World.Book b = BookDetailRoutes.book(r);
            World.Chapter c = r.world.chapter(r.getLong("chapter_id", 0));
            if (c == null || c.book != b) {
                throw new BookServer.Fail(10001, "没有这个章节");
            }
            boolean readable = r.user == null ? !c.vip : r.user.canRead(c);
            String text = readable ? c.text : c.text.substring(0, c.text.length() / 3) + "……";
            JsonObject data = new JsonObject();
            data.addProperty("id", c.id);
            data.addProperty("book_id", b.id);
            data.addProperty("free", readable ? 1 : 0);
            try {
                data.addProperty("content", new String(AesUtil.encryptAes(text.getBytes(StandardCharsets.UTF_8), CONTENT_KEY), StandardCharsets.US_ASCII));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return ok(data);
        });

        // Each id lands in one list; a purchase spends coupons first, then the balance.
        s.route("subscribe", r -> {
            World.User u = r.needUser();
            World.Book b = BookDetailRoutes.book(r);
            JsonArray success = new JsonArray();
            JsonArray owned = new JsonArray();
            JsonArray poor = new JsonArray();
            JsonArray failed = new JsonArray();
            for (String id : r.get("chapter_ids").split(",")) {
                World.Chapter c = id.trim().matches("\\d{1,18}") ? r.world.chapter(Long.parseLong(id.trim())) : null;
                JsonArray list;
                if (c == null || c.book != b) {
                    list = failed;
                } else if (u.canRead(c)) {
                    list = owned;
                } else if (u.couponbalance + u.balance < c.price) {
                    list = poor;
                } else {
                    int coupon = Math.min(u.couponbalance, c.price);
                    u.couponbalance -= coupon;
                    u.couponpayout += coupon;
                    u.balance -= c.price - coupon;
                    u.payout += c.price - coupon;
                    u.boughtChapters.add(c.id);
                    r.world.addConsume(u, 23, c.price);
                    list = success;
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", c == null ? 0 : c.id);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("success_chapters", success);
            data.add("is_subscribed_chapters", owned);
            data.add("not_enough_kb_chapters", poor);
            data.add("failed_chapters", failed);
            return ok(data);
        });

        // The whole book is paid from the balance only, as the client checks.
        s.route("subscribeForSingleBook", r -> {
            World.User u = r.needUser();
            World.Book b = BookDetailRoutes.book(r);
            if (b.kb <= 0) {
                throw new BookServer.Fail(10001, "本书不能全本购买");
            }
            if (!u.boughtBooks.contains(b.id)) {
                if (u.balance < b.kb) {
                    throw new BookServer.Fail(31104, "余额不足，请充值");
                }
                u.balance -= b.kb;
                u.payout += b.kb;
                u.boughtBooks.add(b.id);
                r.world.addConsume(u, 102, b.kb);
            }
            return ok(null);
        });

        s.route("postReadNum", r -> {
            World.User u = r.needUser();
            int num = r.getInt("read_num", 0);
            if (!SignUtil.signIds(u.uid, num).equals(r.get("token"))) {
                throw new BookServer.Fail(10001, "签名错误");
            }
            u.read_num = num;
            return ok(null);
        });

        // The five newest horns; doc_id is the newest one's id.
        s.route("getDanmakuReslut", r -> {
            List<World.Horn> horns = new ArrayList<>(r.world.horns);
            horns.sort((a, c) -> c.published_at.compareTo(a.published_at));
            JsonArray data = new JsonArray();
            Gson gson = new Gson();
            for (World.Horn h : horns.subList(0, Math.min(5, horns.size()))) {
                data.add(gson.toJsonTree(h));
            }
            JsonObject reply = ok(data);
            reply.addProperty("doc_id", horns.isEmpty() ? "" : String.valueOf(horns.get(0).id));
            return reply;
        });
    }
}
