// Stand-in for the app's server: book detail, whole-book purchase state, adding to the user's shelf and author pages.
package bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static bookserver.BookServer.ok;

class BookDetailRoutes {

    static void register(BookServer s) {
        s.route("getBookDetail2", r -> {
            World.Book b = book(r);
            World.User u = r.user;
            JsonObject data = bookJson(r.world, b);
            List<World.Chapter> chapters = b.chapters();
            World.Chapter first = chapters.get(0), last = chapters.get(chapters.size() - 1);
            data.addProperty("chapter_total", chapters.size());
            data.addProperty("first_chapter_id", first.id);
            data.addProperty("first_chapter_name", first.name);
            data.addProperty("last_update_chapter_id", last.id);
            data.addProperty("last_update_chapter_name", last.name);
            data.addProperty("is_buy_onebook", u != null && u.boughtBooks.contains(b.id) ? 1 : 0);
            if (b.kb > 0) {
                JsonObject onebook = new JsonObject();
                onebook.addProperty("kb", b.kb);
                onebook.addProperty("oldkb", b.oldkb);
                onebook.addProperty("is_sale", b.oldkb > b.kb ? 1 : 0);
                data.add("onebook", onebook);
            }
            JsonObject reply = ok(data);
            JsonArray recommend = new JsonArray(), authorBooks = new JsonArray();
            for (World.Book o : r.world.books) {
                if (o.id == b.id) {
                    continue;
                }
                if (o.author_id == b.author_id) {
                    authorBooks.add(bookJson(r.world, o));
                } else if (o.site == b.site || o.category_1 == b.category_1) {
                    JsonObject rec = new JsonObject();
                    rec.addProperty("book_id", o.id);
                    rec.addProperty("title", o.book_name);
                    rec.addProperty("cover", o.cover);
                    rec.addProperty("author_name", o.author_name);
                    rec.addProperty("author_id", o.author_id);
                    recommend.add(rec);
                }
            }
            reply.add("recommend", recommend);
            reply.add("author_book", authorBooks);
            reply.add("author_info", authorJson(r.world, b.author_id));
            JsonObject comment = new JsonObject();
            List<World.Comment> comments = CommunityRoutes.commentsOf(r.world, b.id);
            JsonArray lists = new JsonArray();
            for (World.Comment c : comments.subList(0, Math.min(3, comments.size()))) {
                lists.add(CommunityRoutes.commentJson(r.world, c));
            }
            comment.addProperty("total", comments.size());
            comment.add("lists", lists);
            reply.add("comment", comment);
            reply.add("fuli_info", fuli(r, "1", b.id));
            return reply;
        });

        s.route("getBookStatus", r -> {
            World.Book b = book(r);
            JsonObject data = new JsonObject();
            data.addProperty("is_buy_onebook", r.user != null && r.user.boughtBooks.contains(b.id) ? 1 : 0);
            data.addProperty("kb", b.kb);
            return ok(data);
        });

        s.route("addBookshelf", r -> {
            World.User u = r.needUser();
            World.Book b = book(r);
            World.Shelf entry = u.shelf.get(b.id);
            if (entry == null) {
                entry = new World.Shelf();
                entry.addedAt = r.world.now();
                u.shelf.put(b.id, entry);
            }
            if (!r.get("chapter_id").isEmpty()) {
                entry.bookmarkChapterId = r.getLong("chapter_id", 0);
            }
            return ok(null);
        });

        s.route("getAuthorPageData", r -> {
            long authorId = r.getLong("author_id", 0);
            JsonObject author = authorJson(r.world, authorId);
            if (author == null) {
                throw new BookServer.Fail(10001, "作者不存在");
            }
            JsonArray books = new JsonArray();
            for (World.Book b : r.world.books) {
                if (b.author_id == authorId) {
                    books.add(bookJson(r.world, b));
                }
            }
            JsonObject reply = ok(books);
            reply.add("author_info", author);
            reply.add("fuli_info", fuli(r, "2", authorId));
            return reply;
        });

        s.route("getAuthorBooks", r -> {
            long authorId = r.getLong("author_id", 0);
            JsonArray books = new JsonArray();
            for (World.Book b : r.world.books) {
                if (b.author_id == authorId) {
                    JsonObject o = new JsonObject();
                    o.addProperty("bid", b.id);
                    o.addProperty("title", b.book_name);
                    o.addProperty("intro", b.intro);
                    o.addProperty("author", b.author_name);
                    o.addProperty("catel2name", categoryName(r.world, b.category_1));
                    o.addProperty("catel3name", categoryName(r.world, b.category_2));
                    books.add(o);
                }
            }
            JsonObject reply = ok(null);
            reply.add("books", books);
            return reply;
        });
    }

    static World.Book book(BookServer.Request r) {
        World.Book b = r.world.book(r.getLong("book_id", 0));
        if (b == null) {
            throw new BookServer.Fail(10001, "书籍不存在");
        }
        return b;
    }

    static JsonObject bookJson(World w, World.Book b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("book_name", b.book_name);
        o.addProperty("author_id", b.author_id);
        o.addProperty("author_name", b.author_name);
        o.addProperty("cover", b.cover);
        o.addProperty("intro", b.intro);
        o.addProperty("site", b.site);
        o.addProperty("category_1", b.category_1);
        o.addProperty("category_2", b.category_2);
        o.addProperty("category_name_1", categoryName(w, b.category_1));
        o.addProperty("category_name_2", categoryName(w, b.category_2));
        o.addProperty("book_status", b.book_status);
        o.addProperty("vip", b.vip ? "Y" : "N");
        int words = 0;
        for (World.Chapter c : b.chapters()) {
            words += c.text.length();
        }
        o.addProperty("word_count", words);
        return o;
    }

    static JsonObject authorJson(World w, long id) {
        World.Author a = w.author(id);
        if (a == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("uid", a.id);
        o.addProperty("nick_name", a.name);
        o.addProperty("avatar", a.avatar);
        o.addProperty("info", a.info);
        return o;
    }

    private static String categoryName(World w, int id) {
        World.Category c = w.category(id);
        return c == null ? "" : c.name;
    }

    // The horns promoting the book (target "1") or author ("2") with benefit packages the user can still claim.
    private static JsonObject fuli(BookServer.Request r, String target, long id) {
        JsonArray ids = new JsonArray();
        r.world.fuliHornIds(target, id, r.user).forEach(ids::add);
        JsonObject o = new JsonObject();
        o.addProperty("is_fuli", ids.size() > 0 ? 1 : 0);
        o.add("horn_id", ids);
        return o;
    }
}
