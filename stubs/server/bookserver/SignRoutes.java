// Stand-in for the app's server: daily sign-in with streak awards, make-up sign-in with a card or K-coins, cards and lottery tickets, and the task centre.
package bookserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import static bookserver.BookServer.ok;

class SignRoutes {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final TimeZone ZONE_TZ = TimeZone.getTimeZone(ZONE);
    static final int DAILY_COUPON = 5;
    static final int FILL_KB = 50;
    static final String LOTTERY_URL = "http://m.reader.example/lottery";
    private static final Gson GSON = new Gson();

    private static class Award {
        String key;
        String period;
        String type;
        int amount;
        String text;
        boolean reached;
        boolean claimed;

        String name() {
            return "djq".equals(type) ? amount + "代金券" : amount + ("bqk".equals(type) ? "张补签卡" : "张抽奖券");
        }
    }

    static void register(BookServer s) {
        // Opening the sign-in centre signs today once; day_coupon is 1 only on the call that signed.
        s.route("getServerSignData", r -> {
            World.User u = r.needUser();
            LocalDate today = today(r.world);
            boolean signed = sign(r.world, u, today);
            Set<String> days = days(r.world, u);
            JsonObject sign = new JsonObject();
            sign.addProperty("day_coupon", signed ? 1 : 0);
            sign.addProperty("intro", "");
            sign.addProperty("count", DAILY_COUPON);
            sign.addProperty("z_num", days.size());
            sign.addProperty("m_num", monthCount(days, today));
            JsonArray date = new JsonArray();
            for (int d = 1; d <= today.lengthOfMonth(); d++) {
                JsonObject o = new JsonObject();
                o.addProperty("date", d);
                o.addProperty("status", days.contains(today.withDayOfMonth(d).toString()) ? 1 : 0);
                date.add(o);
            }
            JsonObject award = new JsonObject();
            award.add("month", new JsonArray());
            award.add("total", new JsonArray());
            for (Award a : plan(r.world, u, today)) {
                JsonObject o = new JsonObject();
                o.addProperty("key", a.key);
                o.addProperty("status", a.claimed ? "2" : a.reached ? "1" : "0");
                o.addProperty("text", a.text);
                o.addProperty("award", a.name());
                award.getAsJsonArray(a.key.startsWith("month") ? "month" : "total").add(o);
            }
            JsonObject data = new JsonObject();
            data.add("sign", sign);
            data.addProperty("bqk_count", u.bqk_count);
            data.addProperty("card_money", FILL_KB);
            data.add("date", date);
            data.add("award", award);
            return ok(data);
        });

        // A refused claim keeps status 0 and answers with a non-zero inner data.code.
        s.route("getSignAwardData", r -> {
            World.User u = r.needUser();
            for (Award a : plan(r.world, u, today(r.world))) {
                if (a.key.equals(r.get("key"))) {
                    JsonObject data = new JsonObject();
                    if (a.claimed || !a.reached) {
                        data.addProperty("code", 1);
                        data.addProperty("msg", a.claimed ? "奖励已领取" : "还没有达到领取条件");
                        return ok(data);
                    }
                    r.world.claims.add(u.uid + ":" + a.key + ":" + a.period);
                    give(r.world, u, a.type, a.amount);
                    data.addProperty("code", 0);
                    data.addProperty("msg", "领取成功，获得" + a.name());
                    data.addProperty("str", "恭喜获得" + a.name());
                    data.addProperty("cj_url", "cjq".equals(a.type) ? LOTTERY_URL : "");
                    return ok(data);
                }
            }
            throw new BookServer.Fail(10001, "没有这个奖励");
        });

        s.route("getFillClickData", r -> {
            World.User u = r.needUser();
            LocalDate today = today(r.world);
            int day = r.getInt("day", 0);
            if (day < 1 || day >= today.getDayOfMonth()) {
                throw new BookServer.Fail(10001, "只能补签本月今天以前的日期");
            }
            LocalDate date = today.withDayOfMonth(day);
            if (days(r.world, u).contains(date.toString())) {
                throw new BookServer.Fail(10001, "这一天已经签到了");
            }
            if ("card".equals(r.get("type"))) {
                World.Card card = usableCard(r.world, u, "BQK", r.getInt("card_id", 0), r.getInt("card_flag_id", 0));
                if (card == null) {
                    throw new BookServer.Fail(31103, "没有可用的补签卡");
                }
                card.status = "2";
                countCards(r.world, u);
            } else if ("kb".equals(r.get("type"))) {
                if (u.balance < FILL_KB) {
                    throw new BookServer.Fail(31104, "K币余额不足");
                }
                u.balance -= FILL_KB;
                u.payout += FILL_KB;
            } else {
                throw new BookServer.Fail(10001, "补签方式错误");
            }
            days(r.world, u).add(date.toString());
            give(r.world, u, "djq", DAILY_COUPON);
            JsonObject data = new JsonObject();
            data.addProperty("content", String.valueOf(DAILY_COUPON));
            data.addProperty("date", date.toString());
            return ok(data);
        });

        // BQK lists only the cards that can still be used; CJQ lists every ticket.
        s.route("getMyLotteryList", r -> {
            World.User u = r.needUser();
            String type = r.get("type");
            JsonArray list = new JsonArray();
            for (World.Card c : r.world.cards) {
                if (c.uid == u.uid && c.type.equals(type) && (!"BQK".equals(type) || usable(r.world, c))) {
                    list.add(GSON.toJsonTree(c));
                }
            }
            return ok(list);
        });

        s.route("getSignBookShelfData", r -> {
            World.User u = r.needUser();
            LocalDate today = today(r.world);
            Set<String> days = days(r.world, u);
            JsonObject data = new JsonObject();
            data.addProperty("day_coupon", days.contains(today.toString()) ? 1 : 0);
            data.addProperty("text", DAILY_COUPON + "代金券");
            data.addProperty("day", monthCount(days, today));
            return ok(data);
        });

        s.route("getTaskData", r -> {
            World.User u = r.needUser();
            JsonObject data = new JsonObject();
            for (World.Task t : r.world.tasks) {
                if (t.tab.equals(r.get("source"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("key", t.key);
                    o.addProperty("title", t.title);
                    o.addProperty("text", t.text);
                    o.addProperty("state", taskState(r.world, u, t));
                    data.add(t.key, o);
                }
            }
            if (data.size() == 0) {
                throw new BookServer.Fail(10001, "没有这类任务");
            }
            return ok(data);
        });

        s.route("getTaskAward", r -> {
            World.User u = r.needUser();
            for (World.Task t : r.world.tasks) {
                if (t.tab.equals(r.get("task_id")) && t.key.equals(r.get("key_id"))) {
                    String state = taskState(r.world, u, t);
                    if ("0".equals(state)) {
                        throw new BookServer.Fail(31501, "任务还没有完成");
                    }
                    if ("2".equals(state)) {
                        throw new BookServer.Fail(31502, "奖励已经领取过了");
                    }
                    r.world.claims.add(taskClaim(r.world, u, t));
                    give(r.world, u, "djq", t.award);
                    return ok(null);
                }
            }
            throw new BookServer.Fail(10001, "没有这个任务");
        });
    }

    static LocalDate today(World w) {
        return Instant.ofEpochMilli(w.now()).atZone(ZONE).toLocalDate();
    }

    static Set<String> days(World w, World.User u) {
        return w.signDays.computeIfAbsent(u.uid, k -> new HashSet<>());
    }

    /** Signs today; false when today was signed already. */
    static boolean sign(World w, World.User u, LocalDate today) {
        if (!days(w, u).add(today.toString())) {
            return false;
        }
        give(w, u, "djq", DAILY_COUPON);
        return true;
    }

    private static int monthCount(Set<String> days, LocalDate today) {
        int n = 0;
        for (String d : days) {
            n += d.startsWith(today.toString().substring(0, 8)) ? 1 : 0;
        }
        return n;
    }

    /** This month's streak awards (7/14/21/full from config.sign.month_sign), then the next total-days award. */
    private static List<Award> plan(World w, World.User u, LocalDate today) {
        Set<String> days = days(w, u);
        int month = monthCount(days, today);
        JsonObject sign = w.config.getAsJsonObject("sign");
        List<Award> plan = new ArrayList<>();
        for (JsonElement e : sign.getAsJsonArray("month_sign")) {
            String need = e.getAsJsonObject().get("days").getAsString();
            int n = "full".equals(need) ? today.lengthOfMonth() : Integer.parseInt(need);
            Award a = award(e, "month_" + need, today.toString().substring(0, 7));
            a.text = "full".equals(need) ? "本月满签" : "本月累计签到" + n + "天";
            a.reached = month >= n;
            a.claimed = w.claims.contains(u.uid + ":" + a.key + ":" + a.period);
            plan.add(a);
        }
        for (JsonElement e : sign.getAsJsonArray("total_sign")) {
            int step = Integer.parseInt(e.getAsJsonObject().get("days").getAsString());
            int n = 1;
            while (w.claims.contains(u.uid + ":total_" + step + ":" + n)) {
                n++;
            }
            Award a = award(e, "total_" + step, String.valueOf(n));
            a.text = "累计签到" + step * n + "天";
            a.reached = days.size() >= step * n;
            plan.add(a);
        }
        return plan;
    }

    private static Award award(JsonElement e, String key, String period) {
        Award a = new Award();
        a.key = key;
        a.period = period;
        a.type = e.getAsJsonObject().get("type").getAsString();
        a.amount = Integer.parseInt(e.getAsJsonObject().get("amount").getAsString());
        return a;
    }

    /** djq: a coupon; bqk / cjq: new make-up cards / lottery tickets; all valid for 30 days. */
    private static void give(World w, World.User u, String type, int amount) {
        if ("djq".equals(type)) {
            w.addCoupon(u, amount, 30);
            return;
        }
        for (int i = 0; i < amount; i++) {
            World.Card c = new World.Card();
            for (World.Card o : w.cards) {
                c.card_id = Math.max(c.card_id, o.card_id);
            }
            c.card_id++;
            c.card_flag_id = c.card_id + 100;
            c.uid = u.uid;
            c.type = type.toUpperCase();
            c.card_name = "bqk".equals(type) ? "补签卡" : "抽奖券";
            c.card_describe = "bqk".equals(type) ? "可补签本月任意一天" : "可参与一次幸运抽奖";
            c.status = "1";
            LocalDate today = today(w);
            c.valid_start_date = today + " 00:00:00";
            c.valid_end_date = today.plusDays(30) + " 23:59:59";
            c.acurl = "bqk".equals(type) ? null : LOTTERY_URL + "?card_id=" + c.card_id;
            w.cards.add(c);
        }
        countCards(w, u);
    }

    private static boolean usable(World w, World.Card c) {
        return "1".equals(c.status) && MessageRoutes.time(c.valid_start_date) <= w.now() && w.now() <= MessageRoutes.time(c.valid_end_date);
    }

    /** The given card (ids 0: any) of the user when it can still be used. */
    private static World.Card usableCard(World w, World.User u, String type, int cardId, int flagId) {
        for (World.Card c : w.cards) {
            if (c.uid == u.uid && c.type.equals(type) && usable(w, c) && (cardId == 0 || c.card_id == cardId && c.card_flag_id == flagId)) {
                return c;
            }
        }
        return null;
    }

    private static void countCards(World w, World.User u) {
        u.bqk_count = 0;
        u.cjq_count = 0;
        for (World.Card c : w.cards) {
            if (c.uid == u.uid && usable(w, c)) {
                u.bqk_count += "BQK".equals(c.type) ? 1 : 0;
                u.cjq_count += "CJQ".equals(c.type) ? 1 : 0;
            }
        }
    }

    private static String taskClaim(World w, World.User u, World.Task t) {
        LocalDate today = today(w);
        String period = "day".equals(t.tab) ? today.toString() : "week".equals(t.tab) ? today.with(DayOfWeek.MONDAY).toString() : "";
        return u.uid + ":task_" + t.tab + "_" + t.key + ":" + period;
    }

    /** "0" unfinished, "1" finished and not claimed, "2" claimed. */
    private static String taskState(World w, World.User u, World.Task t) {
        if (w.claims.contains(taskClaim(w, u, t))) {
            return "2";
        }
        LocalDate today = today(w);
        boolean done;
        switch (t.rule) {
            case "sign":
                done = days(w, u).contains(today.toString());
                break;
            case "sign_week":
                int n = 0;
                for (LocalDate d = today.with(DayOfWeek.MONDAY); !d.isAfter(today); d = d.plusDays(1)) {
                    n += days(w, u).contains(d.toString()) ? 1 : 0;
                }
                done = n >= t.need;
                break;
            case "mobile":
                done = u.mobile != null && !u.mobile.isEmpty();
                break;
            case "hobby":
                done = !u.hobbies.isEmpty();
                break;
            case "recharge":
                done = u.deposit > 0;
                break;
            case "month":
                done = u.month_end > w.now();
                break;
            default:
                done = true;
        }
        return done ? "1" : "0";
    }
}
