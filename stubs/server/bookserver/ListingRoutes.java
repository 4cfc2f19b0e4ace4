// Stand-in for the app's server: special listings: the single-sale zone, the month-payment library, editor's picks,
// today's free books and book lists.
package bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import static bookserver.BookServer.ok;

class ListingRoutes {

    /** Themes of the single-sale zone, FinishedBookListBody.category 2 to 5. */
    private static final String[] THEMES = {"film", "youth", "publish", "classical"};
    /** Price buckets of the zone and their K-coin ranges. */
    private static final String[] BUCKETS = {"kb100", "kb101", "kb500", "kb1000"};
    private static final int[] BUCKET_MIN = {1, 101, 500, 1000};
    private static final int[] BUCKET_MAX = {100, 499, 999, Integer.MAX_VALUE};
    /** Month-library sections by type (2-6): name, filter key and value. */
    private static final String[][] MONTH_SECTIONS = {{"热门连载", "book_status", "1"}, {"热门完本", "book_status", "3"},
            {"男生精选", "site", "2"}, {"女生精选", "site", "3"}, {"个性化精选", "site", "4"}};
    private static final int PICKS_PAGE = 5;

    static void register(BookServer s) {
        // Sections of at most four books: banners, the flash sale (discounted books, ending tonight), price buckets, themes.
        s.route("getFinishedBook", r -> {
            JsonObject data = new JsonObject();
            JsonArray banners = new JsonArray();
            for (JsonElement e : r.world.listings.getAsJsonArray("banners")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (o.has("book_id")) {
                    o.addProperty("book_name", r.world.book(o.get("book_id").getAsLong()).book_name);
                }
                banners.add(o);
            }
            data.add("banner", banners);
            JsonArray sale = first(json(r.world, zone(r.world, b -> b.oldkb > b.kb), true), 4);
            for (JsonElement e : sale) {
                e.getAsJsonObject().addProperty("sale_end_time", endOfDay(r.world.now()));
            }
            data.add("sale", sale);
            for (int i = 0; i < BUCKETS.length; i++) {
                data.add(BUCKETS[i], first(json(r.world, zone(r.world, price(BUCKET_MIN[i], BUCKET_MAX[i])), true), 4));
            }
            for (int i = 0; i < THEMES.length; i++) {
                data.add(THEMES[i], first(json(r.world, zone(r.world, theme(r.world, i + 2)), true), 4));
            }
            return ok(data);
        });

        // A theme's books (category 2-5) or, for category 0, those priced from min_kb to max_kb (empty = open);
        // sort_type 1 total clicks, 2 weekly clicks (the month's figures: weekly ones are not kept), otherwise seed order.
        s.route("getFinishedBookList", r -> {
            int category = r.getInt("category", 0);
            List<World.Book> books = zone(r.world, category == 0
                    ? price(r.getInt("min_kb", 1), r.getInt("max_kb", Integer.MAX_VALUE)) : theme(r.world, category));
            if (!r.get("sort_type").isEmpty()) {
                books = StoreRoutes.sorted(r.world, books, r.get("sort_type").equals("2") ? st -> st.month_click : st -> st.total_click);
            }
            JsonObject reply = ok(null);
            JsonObject data = new JsonObject();
            data.add("lists", BookServer.page(json(r.world, books, true), r, reply));
            reply.add("data", data);
            return reply;
        });

        // Editor's picks: every book, most collected first, PICKS_PAGE a page.
        s.route("getJingXuanList", r -> {
            List<JsonObject> books = json(r.world, StoreRoutes.sorted(r.world, r.world.books, st -> st.total_collect), false);
            int from = Math.min(books.size(), (Math.max(1, r.getInt("page", 1)) - 1) * PICKS_PAGE);
            return ok(first(books.subList(from, books.size()), PICKS_PAGE));
        });

        // Page 1 has a banner, the picks and each section with three books or more (the client shows three).
        s.route("getMonthPaymentBookStore", r -> {
            JsonArray data = new JsonArray();
            if (r.getInt("page", 1) == 1) {
                List<World.Book> all = month(r.world, b -> true, "");
                data.add(section(r.world, 7, "包月推荐", null, null, StoreRoutes.sorted(r.world, all, st -> st.total_collect), 4));
                data.add(section(r.world, 1, "精选推荐", null, null, all, 3));
                for (int i = 0; i < MONTH_SECTIONS.length; i++) {
                    String[] m = MONTH_SECTIONS[i];
                    List<World.Book> books = month(r.world, b -> m[2].equals(m[1].equals("site") ? String.valueOf(b.site) : b.book_status), "");
                    if (books.size() >= 3) {
                        data.add(section(r.world, i + 2, m[0], m[1], m[2], books, 3));
                    }
                }
            }
            return ok(data);
        });

        // Month-library books of site and category_1, narrowed by book_status and word_count ("0" or absent = all).
        s.route("getMonthPaymentBookList", r -> {
            int site = r.getInt("site", 0);
            int category = r.getInt("category_1", 0);
            String status = r.get("book_status");
            int words = r.getInt("word_count", 0);
            List<World.Book> books = month(r.world, b -> (site == 0 || b.site == site) && (category == 0 || b.category_1 == category)
                    && (status.isEmpty() || status.equals("0") || status.equals(b.book_status)) && (words == 0
                    || StoreRoutes.stats(r.world, b).words < StoreRoutes.WORD_LIMITS[words - 1]
                    && (words == 1 || StoreRoutes.stats(r.world, b).words >= StoreRoutes.WORD_LIMITS[words - 2])), r.get("sort_type"));
            JsonObject reply = ok(null);
            reply.add("data", BookServer.page(json(r.world, books, false), r, reply));
            return reply;
        });

        // sex 1 男生, 2 女生.
        s.route("getTodayFree", r -> {
            JsonElement ids = r.world.listings.getAsJsonObject("today_free").get(r.get("sex"));
            List<World.Book> books = new ArrayList<>();
            for (JsonElement id : ids == null ? new JsonArray() : ids.getAsJsonArray()) {
                books.add(r.world.book(id.getAsLong()));
            }
            JsonObject data = new JsonObject();
            data.add("lists", first(json(r.world, books, false), books.size()));
            return ok(data);
        });

        s.route("getBookList", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : r.world.listings.getAsJsonArray("book_lists")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.remove("book_ids");
                data.add(o);
            }
            return ok(data);
        });

        s.route("getBookListDetail", r -> {
            for (JsonElement e : r.world.listings.getAsJsonArray("book_lists")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (o.get("id").getAsString().equals(r.get("id"))) {
                    JsonArray books = new JsonArray();
                    for (JsonElement id : o.remove("book_ids").getAsJsonArray()) {
                        books.add(StoreRoutes.book(r.world, r.world.book(id.getAsLong())));
                    }
                    o.add("books", books);
                    return ok(o);
                }
            }
            throw new BookServer.Fail(10001, "没有这个书单");
        });
    }

    /** Books sold whole (kb above 0) that pass the filter, in seed order. */
    private static List<World.Book> zone(World w, Predicate<World.Book> filter) {
        List<World.Book> books = new ArrayList<>();
        for (World.Book b : w.books) {
            if (b.kb > 0 && filter.test(b)) {
                books.add(b);
            }
        }
        return books;
    }

    private static Predicate<World.Book> price(int min, int max) {
        return b -> b.kb >= min && b.kb <= max;
    }

    private static Predicate<World.Book> theme(World w, int category) {
        List<Long> ids = new ArrayList<>();
        if (category >= 2 && category <= 5) {
            for (JsonElement id : w.listings.getAsJsonObject("themes").getAsJsonArray(THEMES[category - 2])) {
                ids.add(id.getAsLong());
            }
        }
        return b -> ids.contains(b.id);
    }

    /** The books as list items; priced ones add cur_kb, the price, and old_kb, the price before a discount (0 for none). */
    private static List<JsonObject> json(World w, List<World.Book> books, boolean priced) {
        List<JsonObject> items = new ArrayList<>();
        for (World.Book b : books) {
            JsonObject o = StoreRoutes.book(w, b);
            if (priced) {
                o.addProperty("cur_kb", b.kb);
                o.addProperty("old_kb", b.oldkb > b.kb ? b.oldkb : 0);
            }
            items.add(o);
        }
        return items;
    }

    private static JsonArray first(List<JsonObject> items, int count) {
        JsonArray first = new JsonArray();
        for (JsonObject o : items.subList(0, Math.min(count, items.size()))) {
            first.add(o);
        }
        return first;
    }

    /** The month library's books (every book) that pass the filter, ordered by sort_type (4 total clicks, 6 month collections, 7 total collections, otherwise month clicks). */
    private static List<World.Book> month(World w, Predicate<World.Book> filter, String sort) {
        List<World.Book> books = new ArrayList<>();
        for (World.Book b : w.books) {
            if (filter.test(b)) {
                books.add(b);
            }
        }
        ToIntFunction<World.BookStats> order = sort.equals("4") ? st -> st.total_click : sort.equals("6") ? st -> st.month_collect
                : sort.equals("7") ? st -> st.total_collect : st -> st.month_click;
        return StoreRoutes.sorted(w, books, order);
    }

    /** A month-library section: its first count books and, for the filter, the top categories of all its books. */
    private static JsonObject section(World w, int type, String name, String key, String value, List<World.Book> books, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("name", name);
        o.addProperty("key", key);
        o.addProperty("value", value);
        JsonArray nodes = new JsonArray();
        for (World.Category c : w.categories) {
            if (c.parent == 0 && books.stream().anyMatch(b -> b.category_1 == c.id)) {
                JsonObject node = new JsonObject();
                node.addProperty("id", c.id);
                node.addProperty("name", c.name);
                nodes.add(node);
            }
        }
        o.add("child_node", nodes);
        o.add("list", first(json(w, books, false), count));
        return o;
    }

    /** The flash sale ends at the end of the server's day. */
    private static String endOfDay(long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }
}
