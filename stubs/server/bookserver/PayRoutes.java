// Stand-in for the app's server: orders and their payment, recharge/consumption records, purchased books, vouchers.
package bookserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import static bookserver.BookServer.ok;

class PayRoutes {

    static final long DAY = 24L * 3600 * 1000;
    static final Gson GSON = new Gson();

    static void register(final BookServer s) {
        final AtomicLong lastOrderId = new AtomicLong(1000);

        // Creates a pending order (0 recharge, 2 VIP, 1/11-16 reward, 6 horn) and answers the pay parameters of its platform; K-coins (5) settle at once.
        s.route("order", r -> {
            World.User u = r.needUser();
            int platform = r.getInt("platform", 0);
            if (platform != 1 && platform != 2 && platform != 4 && platform != 5) {
                throw new BookServer.Fail(10001, "不支持的支付方式");
            }
            World.Order o = new World.Order();
            o.type = r.getInt("type", -1);
            o.platform = platform;
            o.count = r.getInt("count", 0);
            o.book_id = r.getLong("book_id", 0);
            if (o.type == 0) {
                o.amount = o.kb = r.getInt("total_amount", 0);
                if (o.amount < 500) {
                    throw new BookServer.Fail(10001, "充值金额不能少于5元");
                }
                if (platform == 5) {
                    throw new BookServer.Fail(10001, "K币不能用于充值");
                }
            } else if (o.type == 2) {
                JsonObject plan = plan(r.world.config, o.count);
                if (u.old_member == 1 && u.month_end > r.world.now()) {
                    throw new BookServer.Fail(31723, "您当前开通了全站包月，暂时不能开通新包月特权，请在全站包月到期后再开通吧");
                }
                o.amount = plan.get("money").getAsInt() * 100;
                o.kb = plan.get("kb").getAsInt();
            } else if (o.type == 1 || o.type >= 11 && o.type <= 16) {
                o.amount = o.kb = RewardRoutes.amount(r, o);
            } else if (o.type == 6) {
                o.amount = o.kb = HornRoutes.amount(r, u, o);
            } else {
                throw new BookServer.Fail(10001, "不支持的订单类型");
            }
            if (platform == 5 && u.balance < o.kb) {
                throw new BookServer.Fail(31104, "K币余额不足，请充值");
            }
            o.id = lastOrderId.incrementAndGet();
            o.created_at = r.world.now();
            u.orders.add(o);
            String id = String.valueOf(o.id);
            String nonce = Long.toHexString(o.id * 7919 + o.created_at);
            JsonObject data = new JsonObject();
            data.addProperty("total_fee", o.amount);
            data.addProperty("week_award_num", 0);
            data.addProperty("appid", "stand_in_app");
            data.addProperty("partnerid", "stand_in_merchant");
            data.addProperty("prepayid", id);
            data.addProperty("noncestr", nonce);
            data.addProperty("timestamp", o.created_at / 1000);
            data.addProperty("package", "Sign=WXPay");
            if (platform == 5) {
                settle(r.world, u, o);
                data.addProperty("sign", "");
            } else if (platform == 1) {
                String notify = s.baseUrl() + "payNotify";
                // The sign here is only the 8-hex-digit String.hashCode of the order id and nonce,
                // and out_trade_no and total_amount sit as top-level parameters; a real Alipay
                // app-pay order string carries them inside a biz_content JSON and is signed with
                // the merchant's RSA key.
                data.addProperty("sign", "app_id=stand_in_app&method=alipay.trade.app.pay&out_trade_no=" + id
                        + "&total_amount=" + String.format(Locale.US, "%.2f", o.amount / 100f)
                        + "&notify_url=" + encode(notify) + "&sign=" + sign(id + nonce));
            } else {
                // Platforms 2 and 4 get that same hashCode string with a fixed appid and
                // partnerid, whereas WeChat Pay's app-pay sign covers appid, partnerid, prepayid,
                // package, noncestr and timestamp, computed with the merchant key.
                data.addProperty("sign", sign(id + nonce));
            }
            return ok(data);
        });

        // The pay platform's notice that an order was paid (the Alipay stand-in sends it when a test has it pay).
        s.route("payNotify", r -> {
            long id = r.getLong("out_trade_no", 0);
            for (World.User u : r.world.users) {
                for (World.Order o : u.orders) {
                    if (o.id == id && !o.paid) {
                        if (!"TRADE_SUCCESS".equals(r.get("trade_status"))
                                || Math.round(Double.parseDouble(r.get("total_amount")) * 100) != o.amount) {
                            throw new BookServer.Fail(10001, "支付通知与订单不符");
                        }
                        settle(r.world, u, o);
                        return ok(null);
                    }
                }
            }
            throw new BookServer.Fail(10001, "没有待支付的订单：" + id);
        });

        s.route("getOrderRecord", r -> {
            World.User u = r.needUser();
            int year = r.getInt("year", 0);
            List<JsonElement> all = new ArrayList<>();
            for (int i = u.orders.size() - 1; i >= 0; i--) {
                World.Order o = u.orders.get(i);
                if (o.paid && o.type == 0 && yearOf(o.created_at) == year) {
                    JsonObject item = new JsonObject();
                    item.addProperty("description", (o.platform == 1 ? "支付宝" : o.platform == 2 ? "微信" : "华为支付") + "充值");
                    item.addProperty("price", o.kb);
                    item.addProperty("created_at", String.valueOf(o.created_at));
                    all.add(item);
                }
            }
            return paged(all, r);
        });

        s.route("getConsumeRecord", r -> {
            World.User u = r.needUser();
            int year = r.getInt("year", 0);
            List<JsonElement> all = new ArrayList<>();
            for (int i = u.consumeRecords.size() - 1; i >= 0; i--) {
                World.ConsumeRecord c = u.consumeRecords.get(i);
                if (yearOf(c.created_at) == year) {
                    all.add(GSON.toJsonTree(c));
                }
            }
            return paged(all, r);
        });

        // Books with a bought chapter or bought whole, and up to four paid books not bought yet.
        s.route("getPurchasedData", r -> {
            World.User u = r.needUser();
            JsonArray lists = new JsonArray();
            JsonArray reco = new JsonArray();
            for (World.Book b : r.world.books) {
                boolean bought = u.boughtBooks.contains(b.id);
                for (World.Chapter c : b.chapters()) {
                    bought |= u.boughtChapters.contains(c.id);
                }
                JsonObject item = new JsonObject();
                item.addProperty("book_id", b.id);
                item.addProperty("book_name", b.book_name);
                item.addProperty("author_name", b.author_name);
                item.addProperty("cover", b.cover);
                if (bought) {
                    lists.add(item);
                } else if (b.kb > 0 && reco.size() < 4) {
                    item.addProperty("kb", b.kb);
                    item.addProperty("oldkb", b.oldkb);
                    item.addProperty("sale_status", b.oldkb > b.kb ? 1 : 0);
                    reco.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("lists", lists);
            data.add("bookreco", reco);
            return ok(data);
        });

        // Status 1 usable, 2 used up, 3 expired; sum_kb adds the usable balances.
        s.route("getMyCouponList", r -> {
            World.User u = r.needUser();
            long now = r.world.now();
            int sum = 0;
            List<JsonElement> all = new ArrayList<>();
            for (int i = u.coupons.size() - 1; i >= 0; i--) {
                World.Coupon c = u.coupons.get(i);
                String status = c.balance == 0 ? "2" : c.valid_end_date <= now ? "3" : "1";
                sum += "1".equals(status) ? c.balance : 0;
                JsonObject item = GSON.toJsonTree(c).getAsJsonObject();
                item.addProperty("uid", u.uid);
                item.addProperty("status", status);
                all.add(item);
            }
            JsonObject reply = paged(all, r);
            reply.addProperty("sum_kb", sum);
            return reply;
        });
    }

    /** The month plan of the config for months, or fail. */
    static JsonObject plan(JsonObject config, int months) {
        for (JsonElement e : config.getAsJsonArray("month")) {
            if (e.getAsJsonObject().get("month").getAsInt() == months) {
                return e.getAsJsonObject();
            }
        }
        throw new BookServer.Fail(10001, "没有" + months + "个月的包月套餐");
    }

    /** Marks o paid and gives what it buys, with the gifts the config grants for it. */
    static void settle(World w, World.User u, World.Order o) {
        long now = w.now();
        o.paid = true;
        if (o.platform == 5) {
            u.balance -= o.kb;
            u.payout += o.kb;
            w.addConsume(u, 103, o.kb);
        }
        JsonObject gift = null;
        if (o.type == 0) {
            u.balance += o.kb;
            u.deposit += o.kb;
            JsonObject deposit = w.config.getAsJsonObject("deposit");
            for (JsonElement e : deposit.getAsJsonArray(u.first_pay == 1 ? "first_pay" : "second_pay")) {
                JsonObject rule = e.getAsJsonObject();
                if (rule.get("min").getAsInt() * 100 <= o.amount && o.amount <= rule.get("max").getAsInt() * 100) {
                    gift = rule;
                    break;
                }
            }
            u.first_pay = 0;
        } else if (o.type == 2) {
            u.month_end = Math.max(u.month_end, now) + o.count * 30 * DAY;
            gift = plan(w.config, o.count);
        } else if (o.type == 6) {
            HornRoutes.publish(w, u, o.horn, o.kit_id);
        } else {
            RewardRoutes.settle(w, u, o);
        }
        if (gift != null) {
            int djq = gift.has("djq_num") ? gift.get("djq_num").getAsInt() : 0;
            if (djq > 0) {
                w.addCoupon(u, djq, gift.has("valid") ? gift.get("valid").getAsInt() : 30);
            }
            u.bqk_count += gift.has("bqk_num") ? gift.get("bqk_num").getAsInt() : 0;
            u.cjq_count += gift.has("cjq_num") ? gift.get("cjq_num").getAsInt() : 0;
        }
    }

    static int yearOf(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR);
    }

    static JsonObject paged(List<JsonElement> all, BookServer.Request r) {
        JsonObject counts = new JsonObject();
        JsonObject reply = ok(BookServer.page(all, r, counts));
        for (String k : counts.keySet()) {
            reply.add(k, counts.get(k));
        }
        return reply;
    }

    static String sign(String text) {
        return String.format("%08x", text.hashCode());
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
