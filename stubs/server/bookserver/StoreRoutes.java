// Stand-in for the app's server: the store tab (精选/男生/女生, hot searches), category library, rankings and discover page.
package bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import static bookserver.BookServer.ok;

class StoreRoutes {

    private static final String[] SITE_GROUPS = {"出版分类", "男生分类", "女生分类", "个性定制"};
    /** Upper bounds (exclusive) of the word_count codes 1-5. */
    static final int[] WORD_LIMITS = {300000, 500000, 1000000, 2000000, Integer.MAX_VALUE};

    static void register(BookServer s) {
        // Page 0 of a channel (sex man = site 2, wom = site 3, none = all), most clicked this month first.
        s.route("getWellChosen", r -> ok(slice(channel(r), 0, r)));

        // Page p (from 1) continues the channel list of getWellChosen.
        s.route("getWellChosenLabel", r -> ok(slice(channel(r), Math.max(1, r.getInt("page", 1)), r)));

        // Top-level categories grouped by site (出版 first), each with its book count and sub-categories.
        s.route("getCategoryList", r -> {
            JsonArray groups = new JsonArray();
            for (int site = 1; site <= SITE_GROUPS.length; site++) {
                JsonArray categories = new JsonArray();
                for (World.Category c : r.world.categories) {
                    if (c.parent == 0 && c.site == site) {
                        JsonObject o = category(c);
                        o.addProperty("icon", c.icon);
                        o.addProperty("site", c.site);
                        o.addProperty("total_book", books(r.world, b -> b.category_1 == c.id).size());
                        JsonArray children = new JsonArray();
                        for (World.Category child : r.world.categories) {
                            if (child.parent == c.id) {
                                children.add(category(child));
                            }
                        }
                        o.add("child_node", children);
                        categories.add(o);
                    }
                }
                JsonObject group = new JsonObject();
                group.addProperty("name", SITE_GROUPS[site - 1]);
                group.add("child_node", categories);
                groups.add(group);
            }
            JsonObject reply = ok(groups);
            reply.addProperty("total_book", r.world.books.size());
            reply.addProperty("week_book", books(r.world, b -> stats(r.world, b).days_ago < 7).size());
            return reply;
        });

        // Books of category_1, narrowed by category_2, book_free (1 free, 2 VIP), book_status and word_count,
        // sorted by sort_type (4 total clicks, 6 month collections, 7 total collections, otherwise month clicks).
        s.route("getBookRoomTwoLevelList", r -> {
            int category = r.getInt("category_1", 0);
            int category2 = r.getInt("category_2", 0);
            String free = r.get("book_free");
            String status = r.get("book_status");
            int words = r.getInt("word_count", 0);
            List<World.Book> books = books(r.world, b -> b.category_1 == category
                    && (category2 == 0 || b.category_2 == category2)
                    && (free.isEmpty() || b.vip == free.equals("2"))
                    && (status.isEmpty() || status.equals(b.book_status))
                    && (words == 0 || stats(r.world, b).words < WORD_LIMITS[words - 1]
                    && (words == 1 || stats(r.world, b).words >= WORD_LIMITS[words - 2])));
            ToIntFunction<World.BookStats> order;
            switch (r.get("sort_type")) {
                case "4":
                    order = st -> st.total_click;
                    break;
                case "6":
                    order = st -> st.month_collect;
                    break;
                case "7":
                    order = st -> st.total_collect;
                    break;
                default:
                    order = st -> st.month_click;
            }
            return list(r, sorted(r.world, books, order), null);
        });

        s.route("getRankingListTop3", r -> {
            JsonArray data = new JsonArray();
            for (World.Ranking rank : r.world.rankings) {
                JsonArray top = new JsonArray();
                for (World.Book b : ranked(r.world, rank.type, 0, 0, 0)) {
                    if (top.size() < 3) {
                        JsonObject o = new JsonObject();
                        o.addProperty("book_name", b.book_name);
                        top.add(o);
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("type", rank.type);
                o.addProperty("name", rank.name);
                o.addProperty("icon", rank.icon);
                o.add("lists", top);
                data.add(o);
            }
            return ok(data);
        });

        // One ranking: site 0 or absent = all sites, time 0 = all time, otherwise this month.
        s.route("getRankingList", r -> {
            int type = r.getInt("type", 1);
            int time = r.getInt("time", 0);
            return list(r, ranked(r.world, type, Math.max(0, r.getInt("site", 0)), time, r.getInt("category_1", 0)),
                    st -> rankValue(st, type, time));
        });

        // The three most collected books; count is the number of collections.
        s.route("getDiscoverDetails", r -> {
            JsonArray data = new JsonArray();
            for (World.Book b : sorted(r.world, r.world.books, st -> st.total_collect)) {
                if (data.size() < 3) {
                    JsonObject o = book(r.world, b);
                    o.addProperty("count", stats(r.world, b).total_collect);
                    data.add(o);
                }
            }
            return ok(data);
        });
    }

    static World.BookStats stats(World w, World.Book b) {
        World.BookStats st = w.bookStats.get(b.id);
        return st == null ? new World.BookStats() : st;
    }

    private static List<World.Book> books(World w, Predicate<World.Book> filter) {
        List<World.Book> books = new ArrayList<>();
        for (World.Book b : w.books) {
            if (filter.test(b)) {
                books.add(b);
            }
        }
        return books;
    }

    static List<World.Book> sorted(World w, List<World.Book> books, ToIntFunction<World.BookStats> value) {
        List<World.Book> sorted = new ArrayList<>(books);
        sorted.sort(Comparator.comparingInt((World.Book b) -> -value.applyAsInt(stats(w, b))).thenComparingLong(b -> b.id));
        return sorted;
    }

    private static int rankValue(World.BookStats st, int type, int time) {
        if (type == 2) {
            return time == 0 ? st.total_collect : st.month_collect;
        }
        return time == 0 ? st.total_click : st.month_click;
    }

    /** Ranking type 2 orders by collections, the others by clicks; 5 keeps books of the last 30 days, 7 published (site 1) books. */
    private static List<World.Book> ranked(World w, int type, int site, int time, int category) {
        return sorted(w, books(w, b -> (site == 0 || b.site == site) && (category <= 0 || b.category_1 == category)
                && (type != 5 || stats(w, b).days_ago < 30) && (type != 7 || b.site == 1)), st -> rankValue(st, type, time));
    }

    /** The channel's books for the store pages, most clicked this month first. */
    private static List<World.Book> channel(BookServer.Request r) {
        int site = r.get("sex").equals("man") ? 2 : r.get("sex").equals("wom") ? 3 : 0;
        return sorted(r.world, books(r.world, b -> site == 0 || b.site == site), st -> st.month_click);
    }

    /** Slice index (0-based) of the books, size per slice (20 unless given). */
    private static JsonArray slice(List<World.Book> books, int index, BookServer.Request r) {
        int size = Math.max(1, r.getInt("size", 20));
        JsonArray items = new JsonArray();
        for (int i = index * size; i < books.size() && i < (index + 1) * size; i++) {
            items.add(book(r.world, books.get(i)));
        }
        return items;
    }

    /** The requested page of books, with week_value (when given) and fans_title. */
    private static JsonObject list(BookServer.Request r, List<World.Book> books, ToIntFunction<World.BookStats> value) {
        List<JsonObject> all = new ArrayList<>();
        for (World.Book b : books) {
            JsonObject o = book(r.world, b);
            if (value != null) {
                o.addProperty("week_value", value.applyAsInt(stats(r.world, b)));
                o.addProperty("fans_title", stats(r.world, b).fans_title);
            }
            all.add(o);
        }
        JsonObject reply = ok(null);
        reply.add("data", BookServer.page(all, r, reply));
        return reply;
    }

    static JsonObject book(World w, World.Book b) {
        JsonObject o = new JsonObject();
        o.addProperty("book_id", b.id);
        o.addProperty("book_name", b.book_name);
        o.addProperty("author_id", b.author_id);
        o.addProperty("author_name", b.author_name);
        o.addProperty("cover", b.cover);
        o.addProperty("intro", b.intro);
        World.Category c = w.category(b.category_2);
        o.addProperty("category_name_2", c == null ? "" : c.name);
        return o;
    }

    private static JsonObject category(World.Category c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        return o;
    }
}
