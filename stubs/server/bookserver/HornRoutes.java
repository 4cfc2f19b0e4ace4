// Stand-in for the app's server: horns (喇叭) with their config, kits and benefit packages (福利包) with the image code they need.
package bookserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static bookserver.BookServer.ok;

class HornRoutes {

    static void register(BookServer s) {
        s.route("getHornConfig", r -> {
            JsonObject data = new JsonObject();
            for (String key : new String[]{"style", "content", "explain", "price"}) {
                data.add(key, r.world.hornConfig.get(key).deepCopy());
            }
            return ok(data);
        });

        s.route("getMyKits", r -> {
            JsonArray data = new JsonArray();
            for (World.Kit k : r.world.usableKits(r.needUser())) {
                JsonObject item = new JsonObject();
                item.addProperty("horn_user_id", k.id);
                item.addProperty("uid", k.uid);
                item.addProperty("horn_type", k.horn_type);
                item.addProperty("style_id", k.style_id);
                item.addProperty("weal_id", k.weal_id);
                item.addProperty("create_at", k.create_at);
                item.addProperty("expire_at", k.expire_at);
                data.add(item);
            }
            return ok(data);
        });

        // The kits used, newest first.
        s.route("getMyKitsHistory", r -> {
            World.User u = r.needUser();
            JsonArray data = new JsonArray();
            for (int i = r.world.kits.size() - 1; i >= 0; i--) {
                World.Kit k = r.world.kits.get(i);
                if (k.uid == u.uid && k.used_at != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("horn_user_id", k.id);
                    item.addProperty("horn_type", Integer.parseInt(k.horn_type));
                    item.addProperty("content", k.content);
                    item.addProperty("obtain_platform", k.obtain_platform);
                    item.addProperty("time", k.used_at);
                    data.add(item);
                }
            }
            return ok(data);
        });

        // type 1: the book of that exact name, 2: the author; ids 0 when nothing matches.
        s.route("getHornSearch", r -> {
            String keyword = r.get("keyword").trim();
            int type = r.getInt("type", 1);
            JsonObject data = new JsonObject();
            data.addProperty("book_id", 0);
            data.addProperty("author_id", 0);
            for (World.Book b : r.world.books) {
                if (type == 1 && b.book_name.equals(keyword)) {
                    data.addProperty("book_id", b.id);
                    data.addProperty("book_name", b.book_name);
                } else if (type == 2 && b.author_name.equals(keyword)) {
                    data.addProperty("author_id", b.author_id);
                }
            }
            return ok(data);
        });

        // Sends a horn with a kit; only a free style goes without paying.
        s.route("userFreeHorn", r -> {
            World.User u = r.needUser();
            World.Kit kit = kit(r, u);
            World.Horn horn = horn(r, u, r.get("content"));
            if (style(r).get("price").getAsInt() > 0) {
                throw new BookServer.Fail(10001, "付费样式需要购买");
            }
            publish(r.world, u, horn, kit.id);
            return ok(null);
        });

        // type 1 book, 2 author: the id the package's horn promotes; the image code is the one last shown to the user.
        s.route("getBenefit", r -> {
            World.User u = r.needUser();
            World.Horn h = r.world.horn(r.getInt("horn_id", 0));
            World.Fuli f = h == null ? null : r.world.fuli(h.id);
            String target = String.valueOf(r.getInt("type", 0));
            if (f == null || !target.equals(h.horn_target) || !r.get("id").equals("1".equals(target) ? h.book_id : h.author_id)) {
                throw new BookServer.Fail(10001, "福利包不存在");
            }
            if (!r.get("vcode").equalsIgnoreCase(String.valueOf(r.world.takeImageCode("fuli:" + u.uid)))) {
                throw new BookServer.Fail(10001, "验证码错误");
            }
            if (f.claimed.contains(u.uid)) {
                throw new BookServer.Fail(10001, "您已领取过这个福利包");
            }
            if (f.num <= 0) {
                throw new BookServer.Fail(10001, "福利包已领完");
            }
            f.num--;
            f.claimed.add(u.uid);
            r.world.addCoupon(u, f.amount, f.valid_days);
            JsonObject info = new JsonObject();
            info.addProperty("send_user_name", r.world.user(h.uid).nick_name);
            info.addProperty("amount", f.amount);
            info.addProperty("valid_days", f.valid_days);
            JsonObject data = new JsonObject();
            data.add("fuli_info", info);
            return ok(data);
        });

        // GET /v2/fuli/vcode?uid=...: a new image code for the user's benefit package, drawn as a PNG.
        s.file("v2", ex -> {
            URI uri = ex.getRequestURI();
            String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
            Matcher m = Pattern.compile("(^|&)uid=(\\d+)").matcher(query);
            if (!"/v2/fuli/vcode".equals(uri.getPath()) || !m.find()) {
                return null;
            }
            return RegistRoutes.png(s.world.newImageCode("fuli:" + m.group(2)));
        });
    }

    /** The amount in fen of a horn order, checked against its code; the order keeps the horn to send once paid. */
    static int amount(BookServer.Request r, World.User u, World.Order o) {
        o.horn = horn(r, u, r.get("horn_content"));
        int style = style(r).get("price").getAsInt();
        int horn = r.world.hornConfig.getAsJsonObject("price").getAsJsonArray("lists").get(0).getAsJsonObject().get("price").getAsInt();
        int amount;
        if ("ONLY_STYLE".equals(r.get("code")) && style > 0) {
            o.kit_id = kit(r, u).id;
            amount = style;
        } else if ("ONLY_HORN".equals(r.get("code")) && style == 0) {
            amount = horn;
        } else if ("HORN_AND_STYLE".equals(r.get("code")) && style > 0) {
            amount = horn + style;
        } else {
            throw new BookServer.Fail(10001, "喇叭订单有误");
        }
        if (r.getInt("total_amount", 0) != amount) {
            throw new BookServer.Fail(10001, "喇叭价格有误");
        }
        return amount;
    }

    /** The horn u asks for: a text of the config and an existing book (horn_target 1) or author (2). */
    static World.Horn horn(BookServer.Request r, World.User u, String content) {
        boolean known = false;
        for (JsonElement e : r.world.hornConfig.getAsJsonObject("content").getAsJsonArray("lists")) {
            known |= e.getAsJsonObject().get("content").getAsString().equals(content);
        }
        if (!known) {
            throw new BookServer.Fail(10001, "喇叭内容有误");
        }
        World.Horn h = new World.Horn();
        h.horn_target = r.get("horn_target");
        for (World.Book b : r.world.books) {
            if ("1".equals(h.horn_target) && b.id == r.getLong("book_id", 0)
                    || "2".equals(h.horn_target) && b.author_id == r.getLong("author_id", 0)) {
                h.book_id = "1".equals(h.horn_target) ? String.valueOf(b.id) : "0";
                h.author_id = String.valueOf(b.author_id);
            }
        }
        if (h.author_id == null) {
            throw new BookServer.Fail(10001, "推荐的作品或作者不存在");
        }
        h.horn_content = u.nick_name + "：" + content;
        h.url = "";
        h.style_id = r.get("style_id");
        h.style = style(r).get("color").getAsString();
        return h;
    }

    static JsonObject style(BookServer.Request r) {
        for (JsonElement e : r.world.hornConfig.getAsJsonObject("style").getAsJsonArray("lists")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(r.get("style_id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new BookServer.Fail(10001, "没有这个喇叭样式");
    }

    static World.Kit kit(BookServer.Request r, World.User u) {
        for (World.Kit k : r.world.usableKits(u)) {
            if (k.id == r.getInt("horn_user_id", 0)) {
                return k;
            }
        }
        throw new BookServer.Fail(10001, "没有可用的喇叭道具");
    }

    /** Puts the horn on air with the benefit packages of the config; the kit (0 none) is used up by it. */
    static void publish(World w, World.User u, World.Horn h, int kitId) {
        for (World.Horn old : w.horns) {
            h.id = Math.max(h.id, old.id);
        }
        h.id++;
        h.uid = u.uid;
        h.published_at = w.nowText();
        w.horns.add(h);
        for (World.Kit k : w.kits) {
            if (k.id == kitId) {
                k.used_at = h.published_at;
                k.content = h.horn_content;
            }
        }
        JsonObject fuli = w.hornConfig.getAsJsonObject("fuli");
        World.Fuli f = new World.Fuli();
        f.horn_id = h.id;
        f.num = fuli.get("num").getAsInt();
        f.amount = fuli.get("amount").getAsInt();
        f.valid_days = fuli.get("valid_days").getAsInt();
        w.fulis.add(f);
    }

    /** A new kit for u, valid 30 days. */
    static void addKit(World w, World.User u, String platform) {
        World.Kit k = new World.Kit();
        for (World.Kit old : w.kits) {
            k.id = Math.max(k.id, old.id);
        }
        k.id++;
        k.uid = u.uid;
        k.horn_type = "0";
        k.style_id = "1";
        k.weal_id = "";
        k.obtain_platform = platform;
        k.create_at = w.nowText();
        k.expire_at = World.timeText(w.now() + 30 * PayRoutes.DAY);
        w.kits.add(k);
    }
}
