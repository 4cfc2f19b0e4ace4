// Stand-in for the app's server: search (hot words, the ranking of searched words, auto-complete, results matched on titles and authors).
package bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static bookserver.BookServer.ok;

class SearchRoutes {

    static void register(BookServer s) {
        s.route("getHotSearch", r -> {
            JsonObject data = new JsonObject();
            data.add("lists", r.world.hotSearch.deepCopy());
            return ok(data);
        });

        // The ten most searched words, most searched first.
        s.route("getSearchHotWordsData", r -> {
            List<Map.Entry<String, Integer>> words = new ArrayList<>(r.world.searchCounts.entrySet());
            words.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray lists = new JsonArray();
            for (int i = 0; i < words.size() && i < 10; i++) {
                JsonObject word = new JsonObject();
                word.addProperty("title", words.get(i).getKey());
                lists.add(word);
            }
            JsonObject data = new JsonObject();
            data.addProperty("name", "搜索排行");
            data.add("lists", lists);
            return ok(data);
        });

        // Titles and author names containing the typed words, at most ten.
        s.route("getSearchAutoCmpData", r -> {
            String key = r.get("key").trim();
            Set<String> names = new LinkedHashSet<>();
            for (World.Book b : matches(r)) {
                for (String name : new String[]{b.book_name, b.author_name}) {
                    if (name.contains(key) && names.size() < 10) {
                        names.add(name);
                    }
                }
            }
            JsonArray data = new JsonArray();
            names.forEach(data::add);
            return ok(data);
        });

        // sort_type 0 = 综合 (same name, then title, then author matches), 1 = 人气 (shelves holding it), 2 = 字数.
        // An empty key matches nothing; page 1 of a search counts the key for the ranking.
        s.route("getSearchResult", r -> {
            String key = r.get("key").trim();
            List<World.Book> found = matches(r);
            found.sort(Comparator.comparingInt(b -> b.book_name.equals(key) ? 0 : b.book_name.contains(key) ? 1 : 2));
            if ("1".equals(r.get("sort_type"))) {
                found.sort(Comparator.comparingInt(b -> -shelves(r.world, b)));
            } else if ("2".equals(r.get("sort_type"))) {
                found.sort(Comparator.comparingInt(b -> -wordCount(b)));
            }
            if (!key.isEmpty() && r.getInt("page", 1) == 1) {
                r.world.searchCounts.merge(key, 1, Integer::sum);
            }
            List<JsonObject> all = new ArrayList<>();
            for (World.Book b : found) {
                JsonObject book = new JsonObject();
                book.addProperty("book_id", b.id);
                book.addProperty("book_name", b.book_name);
                book.addProperty("author_name", b.author_name);
                book.addProperty("category_name_1", r.world.category(b.category_1).name);
                book.addProperty("cover", b.cover);
                book.addProperty("intro", b.intro);
                all.add(book);
            }
            JsonObject reply = ok(BookServer.page(all, r, new JsonObject()));
            reply.addProperty("full_match", !found.isEmpty() && found.get(0).book_name.equals(key) ? 1 : 0);
            return reply;
        });
    }

    /** Books whose title or author contains the trimmed key; none for an empty key. */
    private static List<World.Book> matches(BookServer.Request r) {
        String key = r.get("key").trim();
        List<World.Book> found = new ArrayList<>();
        for (World.Book b : r.world.books) {
            if (!key.isEmpty() && (b.book_name.contains(key) || b.author_name.contains(key))) {
                found.add(b);
            }
        }
        return found;
    }

    private static int shelves(World world, World.Book b) {
        int n = 0;
        for (World.User u : world.users) {
            n += u.shelf.containsKey(b.id) ? 1 : 0;
        }
        return n;
    }

    private static int wordCount(World.Book b) {
        int n = 0;
        for (World.Chapter c : b.chapters()) {
            n += c.text.length();
        }
        return n;
    }
}
