// Stand-in for the app's server: book comments and replies, fan badges and ranks, and a reader's personal pages.
package bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static bookserver.BookServer.ok;

class CommunityRoutes {

    static final long DAY = 24L * 3600 * 1000;

    static void register(BookServer s) {
        s.route("getCommentAreaData", r -> {
            World.Book b = BookDetailRoutes.book(r);
            List<JsonElement> all = new ArrayList<>();
            for (World.Comment c : commentsOf(r.world, b.id)) {
                all.add(commentJson(r.world, c));
            }
            JsonObject reply = ok(null);
            reply.add("data", BookServer.page(all, r, reply));
            return reply;
        });

        s.route("getCommentDetail", r -> {
            World.Comment c = comment(r);
            JsonObject topic = commentJson(r.world, c);
            topic.addProperty("content", c.content);
            List<JsonElement> all = new ArrayList<>();
            for (int i = 0; i < c.replies.size(); i++) {
                World.Reply reply = c.replies.get(i);
                JsonObject o = new JsonObject();
                o.add("marks", marks(r.world, reply.uid, c.book_id));
                o.addProperty("content", reply.content);
                o.addProperty("created_at", reply.created_at);
                o.addProperty("floorId", i + 1);
                all.add(o);
            }
            JsonObject reply = ok(null);
            reply.add("topic", topic);
            reply.add("data", BookServer.page(all, r, reply));
            return reply;
        });

        s.route("postComment", r -> {
            World.User u = r.needUser();
            World.Book b = BookDetailRoutes.book(r);
            World.Comment c = new World.Comment();
            for (World.Comment o : r.world.comments) {
                c.id = Math.max(c.id, o.id);
            }
            c.id++;
            c.book_id = b.id;
            c.uid = u.uid;
            c.content = text(r, "评论内容不能少于5个字！");
            c.created_at = r.world.now();
            int badge = r.getInt("device_info", 0);
            c.deviceInfo = badge > 0 && badge == r.world.fanBadge(u.uid, b.id) ? String.valueOf(badge) : null;
            r.world.comments.add(c);
            return ok(null);
        });

        s.route("replyComment", r -> {
            World.User u = r.needUser();
            World.Comment c = comment(r);
            World.Reply reply = new World.Reply();
            reply.uid = u.uid;
            reply.content = text(r, "回复内容至少5个字！");
            reply.created_at = r.world.now();
            c.replies.add(reply);
            return ok(null);
        });

        s.route("getFansCommentBg", r -> {
            World.User u = r.needUser();
            World.Book b = BookDetailRoutes.book(r);
            JsonObject fans = new JsonObject();
            fans.addProperty("device_info", r.world.fanBadge(u.uid, b.id));
            fans.addProperty("level", r.world.fanLevel(u.uid, b.id));
            JsonObject data = new JsonObject();
            data.add("fans_info", fans);
            return ok(data);
        });

        // sort_type 1 week, 2 month, anything else all time.
        s.route("getFansRankListData", r -> {
            World.Book b = BookDetailRoutes.book(r);
            int sort = r.getInt("sort_type", 1);
            long since = sort == 1 ? r.world.now() - 7 * DAY : sort == 2 ? r.world.now() - 30 * DAY : 0;
            List<World.User> fans = new ArrayList<>();
            for (World.User u : r.world.users) {
                if (r.world.fanScore(u.uid, b.id, since) > 0) {
                    fans.add(u);
                }
            }
            fans.sort(Comparator.comparingInt(u -> -r.world.fanScore(u.uid, b.id, since)));
            JsonArray records = new JsonArray();
            for (World.User u : fans) {
                JsonObject obj = new JsonObject();
                obj.addProperty("icon", u.avatar);
                obj.addProperty("nick", u.nick_name);
                obj.addProperty("num", r.world.fanScore(u.uid, b.id, since));
                obj.addProperty("pos", records.size() + 1);
                JsonObject record = new JsonObject();
                record.add("obj", obj);
                records.add(record);
            }
            JsonObject data = new JsonObject();
            data.add("records", records);
            return ok(data);
        });

        s.route("getReaderPageData", r -> {
            World.User u = reader(r);
            JsonObject reply = ok(null);
            reply.add("user", user(u));
            reply.add("shelfList", shelf(r.world, u));
            reply.add("interList", interactions(r.world, u));
            reply.add("replyList", replies(r.world, u));
            return reply;
        });

        s.route("getReaderBookshelf", r -> {
            JsonObject reply = ok(null);
            reply.add("shelfList", shelf(r.world, reader(r)));
            return reply;
        });

        s.route("getInteractionListData", r -> {
            JsonObject reply = ok(null);
            reply.add("interList", interactions(r.world, reader(r)));
            return reply;
        });

        s.route("getReaderReplyListData", r -> {
            List<JsonElement> all = new ArrayList<>();
            for (JsonElement e : replies(r.world, reader(r))) {
                all.add(e);
            }
            JsonObject reply = ok(null);
            reply.add("replyList", BookServer.page(all, r, reply));
            return reply;
        });

        // Each entry is one of the reader's comments, in the shape of the detail page's comment block.
        s.route("getReaderBookCommentListData", r -> {
            World.User u = reader(r);
            List<JsonElement> all = new ArrayList<>();
            for (World.Comment c : r.world.comments) {
                if (c.uid == u.uid) {
                    JsonObject entry = new JsonObject();
                    JsonArray lists = new JsonArray();
                    lists.add(commentJson(r.world, c));
                    entry.addProperty("total", c.replies.size());
                    entry.add("lists", lists);
                    all.add(0, entry);
                }
            }
            JsonObject reply = ok(null);
            reply.add("commentList", BookServer.page(all, r, reply));
            return reply;
        });
    }

    /** The book's comments, newest first. */
    static List<World.Comment> commentsOf(World w, long bookId) {
        List<World.Comment> list = new ArrayList<>();
        for (World.Comment c : w.comments) {
            if (c.book_id == bookId) {
                list.add(0, c);
            }
        }
        return list;
    }

    static JsonObject commentJson(World w, World.Comment c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("book_id", c.book_id);
        o.addProperty("uid", c.uid);
        o.addProperty("platform_id", 2);
        o.addProperty("summary", c.content);
        o.addProperty("created_at", c.created_at);
        o.addProperty("reply_count", c.replies.size());
        o.addProperty("deviceInfo", c.deviceInfo);
        o.add("marks", marks(w, c.uid, c.book_id));
        return o;
    }

    private static JsonObject marks(World w, int uid, long bookId) {
        World.User u = w.user(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("nick_name", u == null ? "" : u.nick_name);
        o.addProperty("avatar", u == null ? "" : u.avatar);
        o.addProperty("level", w.fanLevel(uid, bookId));
        return o;
    }

    private static World.Comment comment(BookServer.Request r) {
        World.Comment c = r.world.comment(r.getLong("comment_id", 0));
        if (c == null) {
            throw new BookServer.Fail(10001, "书评不存在");
        }
        return c;
    }

    private static String text(BookServer.Request r, String tooShort) {
        String text = r.get("content").trim();
        if (text.length() < 5) {
            throw new BookServer.Fail(10001, tooShort);
        }
        return text;
    }

    private static World.User reader(BookServer.Request r) {
        World.User u = r.world.user(r.getInt("user_id", 0));
        if (u == null) {
            throw new BookServer.Fail(10001, "用户不存在");
        }
        return u;
    }

    private static JsonObject user(World.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("icon", u.avatar);
        o.addProperty("nickname", u.nick_name);
        return o;
    }

    private static JsonArray shelf(World w, World.User u) {
        JsonArray list = new JsonArray();
        for (long id : u.shelf.keySet()) {
            World.Book b = w.book(id);
            JsonObject o = new JsonObject();
            o.addProperty("bid", b.id);
            o.addProperty("bookName", b.book_name);
            o.addProperty("bookCover", b.cover);
            o.addProperty("author", b.author_name);
            list.add(o);
        }
        return list;
    }

    /** What the reader wrote, newest first: comments on books and replies under comments. */
    private static JsonArray interactions(World w, World.User u) {
        List<JsonObject> list = new ArrayList<>();
        for (World.Comment c : w.comments) {
            World.Book b = w.book(c.book_id);
            if (c.uid == u.uid) {
                list.add(interaction(b, "评论了《" + b.book_name + "》：" + c.content, c.created_at));
            }
            for (World.Reply reply : c.replies) {
                if (reply.uid == u.uid) {
                    list.add(interaction(b, "回复了《" + b.book_name + "》的书评：" + reply.content, reply.created_at));
                }
            }
        }
        list.sort(Comparator.comparingLong(o -> -Long.parseLong(o.get("createTime").getAsString())));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static JsonObject interaction(World.Book b, String message, long at) {
        JsonObject o = new JsonObject();
        o.addProperty("bid", b.id);
        o.addProperty("bookName", b.book_name);
        o.addProperty("pic", b.cover);
        o.addProperty("message", message);
        o.addProperty("createTime", String.valueOf(at));
        return o;
    }

    /** The reader's replies, newest first, each with the comment it answers. */
    private static JsonArray replies(World w, World.User u) {
        List<JsonObject> list = new ArrayList<>();
        for (World.Comment c : w.comments) {
            for (World.Reply reply : c.replies) {
                if (reply.uid == u.uid) {
                    JsonObject o = new JsonObject();
                    o.addProperty("bid", c.book_id);
                    o.addProperty("commentid", String.valueOf(c.id));
                    o.add("user", user(u));
                    o.addProperty("content", reply.content);
                    o.addProperty("source", "《" + w.book(c.book_id).book_name + "》书评区");
                    o.addProperty("contextContent", c.content);
                    o.addProperty("createtime", String.valueOf(reply.created_at));
                    list.add(o);
                }
            }
        }
        list.sort(Comparator.comparingLong(o -> -Long.parseLong(o.get("createtime").getAsString())));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }
}
