// Stand-in for the app's server: rewards (打赏) of a book, its honours, the fans' honour ranking and the red-packet ranking.
package bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static bookserver.BookServer.ok;

class RewardRoutes {

    /** Gift prices in yuan of order types 11-16. */
    static final int[] GIFTS = {8, 38, 100, 500, 1000, 2000};
    /** Fan titles, one for every two fan levels. */
    static final String[] TITLES = {"见习", "学徒", "弟子", "执事", "舵主", "堂主", "护法", "长老", "掌门", "宗师"};
    /** A reward from 1000 yuan on gives a horn kit. */
    static final int HORN_BONUS = 100000;

    static void register(BookServer s) {
        s.route("getMyRewardInfo", r -> {
            World.Book b = BookDetailRoutes.book(r);
            int level = level(score(r.world, b.id, r.user == null ? 0 : r.user.uid));
            JsonObject book = new JsonObject();
            book.addProperty("book_name", b.book_name);
            book.addProperty("cover", b.cover);
            book.addProperty("title_level", titleLevel(r.world, b.id));
            JsonObject up = new JsonObject();
            up.addProperty("next_title", TITLES[Math.min(TITLES.length - 1, level / 2 + 1)]);
            JsonObject data = new JsonObject();
            data.add("book", book);
            data.add("up_info", up);
            return ok(data);
        });

        s.route("getBookHonor", r -> {
            World.Book b = BookDetailRoutes.book(r);
            JsonObject hb = new JsonObject();
            int custom = 0;
            for (int gift : GIFTS) {
                hb.addProperty("hb_" + gift, 0);
            }
            for (World.Reward w : r.world.rewards) {
                if (w.book_id == b.id && w.gift > 0) {
                    hb.addProperty("hb_" + w.gift, hb.get("hb_" + w.gift).getAsInt() + w.count);
                } else if (w.book_id == b.id) {
                    custom += w.amount / 100;
                }
            }
            hb.addProperty("hb", custom);
            JsonObject book = new JsonObject();
            book.addProperty("title_level", titleLevel(r.world, b.id));
            JsonObject data = new JsonObject();
            data.add("hongbao_info", hb);
            data.add("week_rank", bookRank(r.world, b.id, r.world.now() - 7 * PayRoutes.DAY));
            data.add("total_rank", bookRank(r.world, b.id, 0));
            data.add("book", book);
            return ok(data);
        });

        s.route("getFansHonor", r -> {
            World.Book b = BookDetailRoutes.book(r);
            List<Map.Entry<Integer, Integer>> fans = ranking(r.world, b.id, 0);
            List<JsonElement> all = new ArrayList<>();
            JsonObject mine = null;
            for (int i = 0; i < fans.size(); i++) {
                World.User u = r.world.user(fans.get(i).getKey());
                int score = fans.get(i).getValue();
                JsonObject item = new JsonObject();
                item.addProperty("rank_num", i + 1);
                item.addProperty("nick_name", u.nick_name);
                item.addProperty("avatar", u.avatar);
                item.addProperty("fans_score", score);
                item.addProperty("fans_level", level(score));
                all.add(item);
                if (r.user != null && r.user.uid == u.uid) {
                    mine = new JsonObject();
                    mine.addProperty("score", score);
                    mine.addProperty("rank_num", i + 1);
                    mine.addProperty("level", level(score));
                    mine.addProperty("title", TITLES[level(score) / 2]);
                }
            }
            JsonObject counts = new JsonObject();
            JsonObject rank = new JsonObject();
            rank.add("lists", BookServer.page(all, r, counts));
            rank.add("others_data", counts);
            JsonObject data = new JsonObject();
            data.add("fans_info", mine);
            data.add("fans_rank", rank);
            return ok(data);
        });

        // time 0 week, 1 month, 2 all; amounts in yuan.
        s.route("getRewardRank", r -> {
            World.Book b = BookDetailRoutes.book(r);
            int time = r.getInt("time", 2);
            long since = time == 0 ? r.world.now() - 7 * PayRoutes.DAY : time == 1 ? r.world.now() - 30 * PayRoutes.DAY : 0;
            List<JsonElement> all = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : ranking(r.world, b.id, since)) {
                World.User u = r.world.user(e.getKey());
                JsonObject item = new JsonObject();
                item.addProperty("nick_name", u.nick_name);
                item.addProperty("avatar", u.avatar);
                item.addProperty("amount", e.getValue() / 100);
                all.add(item);
            }
            return PayRoutes.paged(all, r);
        });

        // The book's rewards, newest first, older than last_id when it is given.
        s.route("getRewardAreaData", r -> {
            World.Book b = BookDetailRoutes.book(r);
            long last = r.getLong("last_id", 0);
            JsonArray data = new JsonArray();
            for (int i = r.world.rewards.size() - 1; i >= 0 && data.size() < 20; i--) {
                World.Reward w = r.world.rewards.get(i);
                if (w.book_id == b.id && (last == 0 || w.id < last)) {
                    World.User u = r.world.user(w.uid);
                    JsonObject item = new JsonObject();
                    item.addProperty("id", w.id);
                    item.addProperty("nick_name", u.nick_name);
                    item.addProperty("avatar", u.avatar);
                    item.addProperty("amount", w.amount / 100);
                    item.addProperty("created_at", w.at);
                    data.add(item);
                }
            }
            return ok(data);
        });
    }

    /** The amount in fen of a reward order: a gift (type 11-16) times count, or a custom amount (type 1) of whole yuan. */
    static int amount(BookServer.Request r, World.Order o) {
        BookDetailRoutes.book(r);
        int amount = r.getInt("total_amount", 0);
        boolean ok = o.type == 1 ? amount > 0 && amount % 100 == 0
                : o.count >= 1 && amount == GIFTS[o.type - 11] * 100 * o.count;
        if (!ok) {
            throw new BookServer.Fail(10001, "打赏金额有误");
        }
        return amount;
    }

    /** Records a paid reward; from HORN_BONUS on the user also gets a horn kit. */
    static void settle(World w, World.User u, World.Order o) {
        World.Reward reward = new World.Reward();
        for (World.Reward old : w.rewards) {
            reward.id = Math.max(reward.id, old.id);
        }
        reward.id++;
        reward.uid = u.uid;
        reward.book_id = o.book_id;
        reward.gift = o.type == 1 ? 0 : GIFTS[o.type - 11];
        reward.count = o.count;
        reward.amount = o.amount;
        reward.at = w.now();
        w.rewards.add(reward);
        if (o.amount >= HORN_BONUS) {
            HornRoutes.addKit(w, u, "打赏赠送");
        }
    }

    /** uid -> fen rewarded to the book since the time, highest first (earlier reward first on a tie). */
    static List<Map.Entry<Integer, Integer>> ranking(World w, long bookId, long since) {
        Map<Integer, Integer> sums = new HashMap<>();
        List<Integer> order = new ArrayList<>();
        for (World.Reward r : w.rewards) {
            if (r.book_id == bookId && r.at >= since) {
                if (!sums.containsKey(r.uid)) {
                    order.add(r.uid);
                }
                sums.merge(r.uid, r.amount, Integer::sum);
            }
        }
        List<Map.Entry<Integer, Integer>> out = new ArrayList<>();
        for (int uid : order) {
            out.add(new AbstractMap.SimpleEntry<>(uid, sums.get(uid)));
        }
        out.sort((a, c) -> c.getValue() - a.getValue());
        return out;
    }

    static int score(World w, long bookId, int uid) {
        int sum = 0;
        for (World.Reward r : w.rewards) {
            sum += r.book_id == bookId && r.uid == uid ? r.amount : 0;
        }
        return sum;
    }

    /** Fan level 0-19: one level per 5 yuan rewarded. */
    static int level(int score) {
        return Math.min(19, score / 500);
    }

    /** 1-3 from 1000, 10000 and 100000 yuan rewarded in all. */
    static int titleLevel(World w, long bookId) {
        long total = 0;
        for (World.Reward r : w.rewards) {
            total += r.book_id == bookId ? r.amount : 0;
        }
        return total >= 10000000 ? 3 : total >= 1000000 ? 2 : total >= 100000 ? 1 : 0;
    }

    /** The book's yuan since the time and its place among all books, null when it has none. */
    static JsonObject bookRank(World w, long bookId, long since) {
        Map<Long, Integer> sums = new HashMap<>();
        for (World.Reward r : w.rewards) {
            if (r.at >= since) {
                sums.merge(r.book_id, r.amount, Integer::sum);
            }
        }
        Integer mine = sums.get(bookId);
        if (mine == null) {
            return null;
        }
        int rank = 1;
        for (int sum : sums.values()) {
            rank += sum > mine ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("amount", mine / 100);
        o.addProperty("rank_num", rank);
        return o;
    }
}
