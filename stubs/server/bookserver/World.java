// Stand-in for the app's server: all state of the stand-in server, seeded from seed.json, behind one lock (this object).
package bookserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class World {

    public static final String SEED = "stubs/server/bookserver/seed.json";
    public static final long TOKEN_LIFE = 30L * 24 * 3600 * 1000;

    public final List<Book> books;
    public final List<Category> categories;
    public final List<User> users;
    public final List<Horn> horns;
    public final JsonObject config;
    public final List<Author> authors;
    public final List<Comment> comments;
    public final List<FanScore> fans;
    public final JsonObject adConfig;
    /** Downloadable files: path below the server root -> size in bytes. */
    public final Map<String, Integer> files;
    /** Fonts: path below the server root -> a font file beside the seed (a copy of a font the machine has). */
    public final Map<String, String> fonts;
    /** City of a client address, for ip2city.asp. */
    public final Map<String, String> ipCities;
    private final Map<String, Token> tokens = new HashMap<>();
    private long clock;
    public final JsonObject release;
    public final List<Long> specifyBooks;
    public final JsonArray bookshelfMenu;
    public final List<Message> messages;
    /** Store figures of each book, by book id (a book without an entry counts as all zero). */
    public final Map<Long, BookStats> bookStats;
    public final List<Ranking> rankings;
    public final List<Card> cards;
    public final List<Task> tasks;
    public final JsonArray notices;
    public final JsonArray activities;
    /** uid -> signed days ("yyyy-MM-dd"). */
    public final Map<Integer, Set<String>> signDays = new HashMap<>();
    /** Claimed sign awards and task rewards, "uid:key:period". */
    public final Set<String> claims = new HashSet<>();
    /** Books recommended on every shelf (data_type 4) and the shelf's promotion rows (data_type 1/3). */
    public final List<Long> shelfRecommendIds;
    public final JsonArray shelfAds;
    /** Rewards (打赏) of books, oldest first. */
    public final List<Reward> rewards;
    public final List<Kit> kits;
    public final List<Fuli> fulis;
    /** Horn styles, texts, explanation, price (fen) and the benefit package each horn sends. */
    public final JsonObject hornConfig;
    public final JsonArray topics;
    /** Editorial content of the special listings: single-sale banners and themes, today's free books, book lists. */
    public final JsonObject listings;
    /** Start-up logs and error logs the app sent, oldest first. */
    public final List<Map<String, String>> logs = new ArrayList<>();
    /** getHotSearch's lists: hot, interest, extend. */
    public final JsonObject hotSearch;
    /** Searched word -> times searched, for the search ranking. */
    public final Map<String, Integer> searchCounts;

    public static class Book {
        public long id;
        public String book_name;
        public long author_id;
        public String author_name;
        public int category_1;
        public int category_2;
        public int site;
        public String book_status;
        public String intro;
        public String cover;
        public boolean vip;
        public int kb;
        public int oldkb;
        public List<Volume> volumes;

        public List<Chapter> chapters() {
            List<Chapter> all = new ArrayList<>();
            for (Volume v : volumes) {
                all.addAll(v.chapters);
            }
            return all;
        }
    }

    public static class Volume {
        public String name;
        public List<Chapter> chapters;
    }

    public static class Chapter {
        public long id;
        public String name;
        public boolean vip;
        public int price;
        public String text;
        public transient Book book;
    }

    public static class Category {
        public int id;
        public String name;
        public int parent;
        public int site;
        public String icon;
    }

    public static class User {
        public int uid;
        public String username;
        public String mobile;
        public String password;
        public String nick_name;
        public String avatar;
        public int gender;
        public boolean anonymous;
        public String sns_id;
        public int balance;
        public int deposit;
        public int payout;
        public int couponbalance;
        public int coupondeposit;
        public int couponpayout;
        public int first_pay = 1;
        public long month_end;
        public int bqk_count;
        public int cjq_count;
        public int onebook_count;
        public int read_num;
        public long last_award_time;
        public List<Integer> hobbies = new ArrayList<>();
        /** Book id -> shelf entry, in the order added. */
        public Map<Long, Shelf> shelf = new LinkedHashMap<>();
        /** Shelf books pinned to the top. */
        public List<Long> pinned = new ArrayList<>();
        public int old_member;
        public List<Order> orders = new ArrayList<>();
        public List<ConsumeRecord> consumeRecords = new ArrayList<>();
        public List<Coupon> coupons = new ArrayList<>();
        public Set<Long> boughtChapters = new HashSet<>();
        public Set<Long> boughtBooks = new HashSet<>();

        /** A free chapter, or one this user bought alone or with its whole book. */
        public boolean canRead(Chapter c) {
            return !c.vip || boughtChapters.contains(c.id) || boughtBooks.contains(c.book.id);
        }
    }

    public static class Shelf {
        public long addedAt;
        public long bookmarkChapterId;
    }

    public static class BookStats {
        public int month_click;
        public int total_click;
        public int month_collect;
        public int total_collect;
        public int words;
        public int days_ago;
        public int fans_title;
    }

    public static class Ranking {
        public int type;
        public String name;
        public String icon;
    }

    public static class Author {
        public long id;
        public String name;
        public String avatar;
        public String info;
    }

    public static class Comment {
        public long id;
        public long book_id;
        public int uid;
        public String content;
        public long created_at;
        public String deviceInfo;
        public List<Reply> replies = new ArrayList<>();
    }

    public static class Reply {
        public int uid;
        public String content;
        public long created_at;
    }

    /** Fan value a user earned on a book at a time (seeded days_ago before start). */
    public static class FanScore {
        public int uid;
        public long book_id;
        public int score;
        public int days_ago;
        public long at;
    }

    public static class Message {
        public int uid;
        public String id;
        public String group;
        public String type;
        public String state;
        public String title;
        public String content;
        public String created_at;
        public String book_id;
        public String book_name;
        public String url;
        public String cover;
    }

    /** A make-up sign-in card (BQK) or lottery ticket (CJQ); status "1" unused, "2" used. */
    public static class Card {
        public int uid;
        public String type;
        public int card_id;
        public int card_flag_id;
        public int batch_id;
        public String card_name;
        public String card_describe;
        public String status;
        public String valid_start_date;
        public String valid_end_date;
        public String acurl;
    }

    /** A task of the task centre; tab day/week/achievement, rule tells when it is finished. */
    public static class Task {
        public String tab;
        public String key;
        public String title;
        public String text;
        public String rule;
        public int need;
        public int award;
    }

    public static class Horn {
        public int id;
        public String horn_content;
        public String horn_target;
        public String book_id;
        public String author_id;
        public String url;
        public String published_at;
        public int uid;
        public String style_id;
        public String style;
    }

    /** gift: the gift's price in yuan, 0 for a custom amount; amount in fen. */
    public static class Reward {
        public long id;
        public int uid;
        public long book_id;
        public int gift;
        public int count;
        public int amount;
        public long at;
    }

    /** A horn kit (喇叭道具) of a user; used_at stays null until a horn is sent with it. */
    public static class Kit {
        public int id;
        public int uid;
        public String horn_type;
        public String style_id;
        public String weal_id;
        public String obtain_platform;
        public String create_at;
        public String expire_at;
        public String used_at;
        public String content;
    }

    /** The benefit packages (福利包) a horn sends: num left, each a voucher of amount K-coins for valid_days. */
    public static class Fuli {
        public int horn_id;
        public int num;
        public int amount;
        public int valid_days;
        public List<Integer> claimed = new ArrayList<>();
    }

    /** type 0 recharge, 2 monthly VIP, 1 and 11-16 reward, 6 horn; platform 1 Alipay, 2 WeChat, 4 Huawei, 5 K-coins; amount in fen. */
    public static class Order {
        public long id;
        public int type;
        public int platform;
        public int amount;
        public int kb;
        public int count;
        public long book_id;
        public boolean paid;
        public long created_at;
        /** A horn order: the horn published once paid and the kit it uses (0 none). */
        public Horn horn;
        public int kit_id;
    }

    public static class ConsumeRecord {
        public int product_type;
        public int price;
        public long created_at;
    }

    /** 代金券 */
    public static class Coupon {
        public int balance;
        public long valid_start_date;
        public long valid_end_date;
    }

    private static class Token {
        int uid;
        long expires;
    }

    public World() {
        String json;
        try {
            json = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        Gson gson = new Gson();
        JsonObject seed = gson.fromJson(json, JsonObject.class);
        books = gson.fromJson(seed.get("books"), new TypeToken<List<Book>>() {}.getType());
        categories = gson.fromJson(seed.get("categories"), new TypeToken<List<Category>>() {}.getType());
        users = gson.fromJson(seed.get("users"), new TypeToken<List<User>>() {}.getType());
        horns = gson.fromJson(seed.get("horns"), new TypeToken<List<Horn>>() {}.getType());
        config = seed.getAsJsonObject("config");
        authors = gson.fromJson(seed.get("authors"), new TypeToken<List<Author>>() {}.getType());
        comments = gson.fromJson(seed.get("comments"), new TypeToken<List<Comment>>() {}.getType());
        fans = gson.fromJson(seed.get("fans"), new TypeToken<List<FanScore>>() {}.getType());
        for (FanScore f : fans) {
            f.at = System.currentTimeMillis() - f.days_ago * 24L * 3600 * 1000;
        }
        adConfig = seed.getAsJsonObject("ad_config");
        files = gson.fromJson(seed.get("files"), new TypeToken<Map<String, Integer>>() {}.getType());
        fonts = gson.fromJson(seed.get("fonts"), new TypeToken<Map<String, String>>() {}.getType());
        ipCities = gson.fromJson(seed.get("ip_cities"), new TypeToken<Map<String, String>>() {}.getType());
        books.addAll(gson.<List<Book>>fromJson(seed.get("store_books"), new TypeToken<List<Book>>() {}.getType()));
        categories.addAll(gson.<List<Category>>fromJson(seed.get("store_categories"), new TypeToken<List<Category>>() {}.getType()));
        listings = seed.getAsJsonObject("listings");
        for (Book b : books) {
            for (Chapter c : b.chapters()) {
                c.book = b;
            }
        }
        release = seed.getAsJsonObject("release");
        specifyBooks = gson.fromJson(seed.get("specify_books"), new TypeToken<List<Long>>() {}.getType());
        bookshelfMenu = seed.getAsJsonArray("bookshelf_menu");
        messages = gson.fromJson(seed.get("messages"), new TypeToken<List<Message>>() {}.getType());
        bookStats = gson.fromJson(seed.get("book_stats"), new TypeToken<Map<Long, BookStats>>() {}.getType());
        rankings = gson.fromJson(seed.get("rankings"), new TypeToken<List<Ranking>>() {}.getType());
        cards = gson.fromJson(seed.get("cards"), new TypeToken<List<Card>>() {}.getType());
        tasks = gson.fromJson(seed.get("tasks"), new TypeToken<List<Task>>() {}.getType());
        notices = seed.getAsJsonArray("notices");
        activities = seed.getAsJsonArray("activities");
        shelfRecommendIds = gson.fromJson(seed.get("shelf_recommend_ids"), new TypeToken<List<Long>>() {}.getType());
        shelfAds = seed.getAsJsonArray("shelf_ads");
        rewards = gson.fromJson(seed.get("rewards"), new TypeToken<List<Reward>>() {}.getType());
        kits = gson.fromJson(seed.get("kits"), new TypeToken<List<Kit>>() {}.getType());
        fulis = gson.fromJson(seed.get("horn_fuli"), new TypeToken<List<Fuli>>() {}.getType());
        hornConfig = seed.getAsJsonObject("horn_config");
        topics = seed.getAsJsonArray("topics");
        hotSearch = seed.getAsJsonObject("hot_search");
        searchCounts = gson.fromJson(seed.get("search_counts"), new TypeToken<LinkedHashMap<String, Integer>>() {}.getType());
    }

    /** Current time in ms; real time unless a test set it. */
    public synchronized long now() {
        return clock != 0 ? clock : System.currentTimeMillis();
    }

    /** now() as "yyyy-MM-dd HH:mm:ss", Beijing time. */
    public synchronized String nowText() {
        return timeText(now());
    }

    public static String timeText(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(millis));
    }

    /** 0 returns to real time. */
    public synchronized void setNow(long millis) {
        clock = millis;
    }

    public synchronized User user(int uid) {
        for (User u : users) {
            if (u.uid == uid) {
                return u;
            }
        }
        return null;
    }

    /** The user whose login name or mobile is name. */
    public synchronized User userByLogin(String name) {
        for (User u : users) {
            if (name.equals(u.username) || name.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** The user signed in through the third-party identity snsId ("type:id"). */
    public synchronized User userBySns(String snsId) {
        for (User u : users) {
            if (snsId.equals(u.sns_id)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User addUser(String username, String mobile, String password, String nickName) {
        User u = new User();
        for (User o : users) {
            u.uid = Math.max(u.uid, o.uid);
        }
        u.uid++;
        u.username = username;
        u.mobile = mobile;
        u.password = password;
        u.nick_name = nickName;
        u.avatar = "http://img.reader.example/avatar/default.png";
        users.add(u);
        return u;
    }

    public synchronized String newToken(User u) {
        Token t = new Token();
        t.uid = u.uid;
        t.expires = now() + TOKEN_LIFE;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, t);
        return token;
    }

    /** null when the token is absent, unknown or expired. */
    public synchronized User userForToken(String token) {
        Token t = token == null ? null : tokens.get(token);
        return t == null || t.expires <= now() ? null : user(t.uid);
    }

    public synchronized void expireToken(String token) {
        Token t = tokens.get(token);
        if (t != null) {
            t.expires = now();
        }
    }

    public synchronized Book book(long id) {
        for (Book b : books) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }

    public synchronized Chapter chapter(long id) {
        for (Book b : books) {
            for (Chapter c : b.chapters()) {
                if (c.id == id) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Id of the chapter step places after c in its book (-1 previous, 1 next), 0 when there is none. */
    public synchronized long neighbourId(Chapter c, int step) {
        List<Chapter> all = c.book.chapters();
        int i = all.indexOf(c) + step;
        return i >= 0 && i < all.size() ? all.get(i).id : 0;
    }

    /** A new coupon of amount K-coins valid for validDays, added to u's coupon balance. */
    public synchronized void addCoupon(User u, int amount, int validDays) {
        Coupon c = new Coupon();
        c.balance = amount;
        c.valid_start_date = now();
        c.valid_end_date = c.valid_start_date + validDays * PayRoutes.DAY;
        u.coupons.add(c);
        u.couponbalance += amount;
        u.coupondeposit += amount;
    }

    public synchronized void addConsume(User u, int productType, int price) {
        ConsumeRecord c = new ConsumeRecord();
        c.product_type = productType;
        c.price = price;
        c.created_at = now();
        u.consumeRecords.add(c);
    }

    /** The kits of u not used yet and not expired. */
    public synchronized List<Kit> usableKits(User u) {
        List<Kit> out = new ArrayList<>();
        for (Kit k : kits) {
            if (k.uid == u.uid && k.used_at == null && k.expire_at.compareTo(nowText()) > 0) {
                out.add(k);
            }
        }
        return out;
    }

    /** Ids of the horns for target ("1" book, "2" author) id whose benefit packages u can still claim. */
    public synchronized List<Integer> fuliHornIds(String target, long id, User u) {
        List<Integer> ids = new ArrayList<>();
        for (Horn h : horns) {
            Fuli f = fuli(h.id);
            String of = "1".equals(target) ? h.book_id : h.author_id;
            if (f != null && f.num > 0 && target.equals(h.horn_target) && String.valueOf(id).equals(of)
                    && (u == null || !f.claimed.contains(u.uid))) {
                ids.add(h.id);
            }
        }
        return ids;
    }

    public synchronized Fuli fuli(int hornId) {
        for (Fuli f : fulis) {
            if (f.horn_id == hornId) {
                return f;
            }
        }
        return null;
    }

    public synchronized Horn horn(int id) {
        for (Horn h : horns) {
            if (h.id == id) {
                return h;
            }
        }
        return null;
    }

    public synchronized Category category(int id) {
        for (Category c : categories) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    public synchronized Author author(long id) {
        for (Author a : authors) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    public synchronized Comment comment(long id) {
        for (Comment c : comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** Fan value of a user on a book earned since the given time. */
    public synchronized int fanScore(int uid, long bookId, long since) {
        int sum = 0;
        for (FanScore f : fans) {
            if (f.uid == uid && f.book_id == bookId && f.at >= since) {
                sum += f.score;
            }
        }
        return sum;
    }

    /** Fan level 0-19: one level per 500 fan value. */
    public synchronized int fanLevel(int uid, long bookId) {
        return Math.min(19, fanScore(uid, bookId, 0) / 500);
    }

    /** Comment background badge 1-3 from the fan level (5, 10, 15 and up), 0 for none. */
    public synchronized int fanBadge(int uid, long bookId) {
        return Math.min(3, fanLevel(uid, bookId) / 5);
    }

    /** SMS codes sent (mobile -> last code), SMS requests per mobile, image codes shown (mobile -> text). */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> smsRequests = new HashMap<>();
    private final Map<String, String> imageCodes = new HashMap<>();
    private final Random random = new Random();

    /** Sends a new 6-digit SMS code to mobile and counts the request. */
    public synchronized String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        smsRequests.merge(mobile, 1, Integer::sum);
        return code;
    }

    public synchronized int smsRequests(String mobile) {
        return smsRequests.getOrDefault(mobile, 0);
    }

    /** The last SMS code sent to mobile (what the phone shows), null when none is pending. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** True when code is the pending SMS code of mobile; a matching code is used up. */
    public synchronized boolean useSmsCode(String mobile, String code) {
        boolean ok = code.equals(smsCodes.get(mobile));
        if (ok) {
            smsCodes.remove(mobile);
        }
        return ok;
    }

    /** A new 4-digit image code for mobile; it replaces the one shown before. */
    public synchronized String newImageCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        imageCodes.put(mobile, code);
        return code;
    }

    /** The image code last shown for mobile, null when none; each one serves one check. */
    public synchronized String takeImageCode(String mobile) {
        return imageCodes.remove(mobile);
    }

    /** The image code now shown for mobile (what the user reads off the picture). */
    public synchronized String imageCode(String mobile) {
        return imageCodes.get(mobile);
    }
}
