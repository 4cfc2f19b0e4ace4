// Stand-in for the app's server: login, account info and reading preferences.
package bookserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static bookserver.BookServer.ok;

class AccountRoutes {

    /**
     * The UserLoginModel reply for u: data plus uid, names, is_first and a new token. A newly registered
     * account is given a month of 包月 (is_first status 1, count in days); any other login is given nothing (0, 0).
     */
    static JsonObject loginReply(World world, World.User u, JsonObject data, boolean registered) {
        data.addProperty("uid", u.uid);
        data.addProperty("username", u.username);
        data.addProperty("nick_name", u.nick_name);
        data.addProperty("avatar", u.avatar);
        if (registered) {
            u.month_end = Math.max(u.month_end, world.now()) + 30 * PayRoutes.DAY;
        }
        JsonObject first = new JsonObject();
        first.addProperty("status", registered ? 1 : 0);
        first.addProperty("count", registered ? 30 : 0);
        data.add("is_first", first);
        JsonObject reply = ok(data);
        reply.addProperty("token", world.newToken(u));
        return reply;
    }

    static void register(BookServer s) {
        s.route("login", r -> {
            String name = r.get("username");
            String password = r.get("password");
            boolean created = name.isEmpty() && password.isEmpty();
            World.User u;
            JsonObject data = new JsonObject();
            if (created) {
                u = r.world.addUser(null, null, UUID.randomUUID().toString().substring(0, 8), null);
                u.username = "guest" + u.uid;
                u.nick_name = "游客" + u.uid;
                u.anonymous = true;
                data.addProperty("password", u.password);
            } else {
                u = r.world.userByLogin(name);
                if (u == null || !u.password.equals(password)) {
                    throw new BookServer.Fail(10101, "用户名或密码错误");
                }
            }
            // an anonymous account is no registration: no gift
            return loginReply(r.world, u, data, false);
        });

        s.route("getAcountInfo", r -> {
            World.User u = r.needUser();
            long now = r.world.now();
            JsonObject account = new JsonObject();
            account.addProperty("deposit", u.deposit);
            account.addProperty("payout", u.payout);
            account.addProperty("balance", u.balance);
            account.addProperty("coupondeposit", u.coupondeposit);
            account.addProperty("couponpayout", u.couponpayout);
            account.addProperty("couponbalance", u.couponbalance);
            JsonObject month = new JsonObject();
            // 2 = 包月中 (the 我的 tab shows its VIP badge for 2)
            month.addProperty("status", u.month_end > now ? 2 : 0);
            month.addProperty("end_time", u.month_end);
            month.addProperty("old_member", u.old_member);
            month.addProperty("expire", u.month_end > 0 && u.month_end <= now ? 1 : 0);
            JsonObject data = new JsonObject();
            data.addProperty("uid", u.uid);
            data.addProperty("nick_name", u.nick_name);
            data.addProperty("avatar", u.avatar);
            data.addProperty("gender", u.gender);
            data.addProperty("info", "");
            data.addProperty("email", "");
            data.addProperty("mobile", u.mobile == null ? 0 : Long.parseLong(u.mobile));
            data.addProperty("first_pay", u.first_pay);
            data.addProperty("read_num", u.read_num);
            data.addProperty("last_award_time", u.last_award_time);
            data.addProperty("bqk_count", u.bqk_count);
            data.addProperty("cjq_count", u.cjq_count);
            data.addProperty("horn_count", r.world.usableKits(u).size());
            data.addProperty("onebook_count", u.onebook_count);
            data.add("account", account);
            data.add("month_read", month);
            return ok(data);
        });

        s.route("setUserHobby", r -> {
            World.User u = r.needUser();
            int gender = r.getInt("gender", 0);
            if (gender != 1 && gender != 2) {
                throw new BookServer.Fail(10001, "请选择性别");
            }
            List<Integer> ids = new ArrayList<>();
            for (String id : r.get("ids").split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                if (!id.trim().matches("\\d{1,9}") || r.world.category(Integer.parseInt(id.trim())) == null) {
                    throw new BookServer.Fail(10001, "没有这个分类：" + id.trim());
                }
                ids.add(Integer.parseInt(id.trim()));
            }
            u.gender = gender;
            u.hobbies = ids;
            return ok(null);
        });
    }
}
