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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class World {

    public static final String SEED = "stubs/server/bookserver/seed.json";
    public static final long TOKEN_LIFE = 30L * 24 * 3600 * 1000;

    public final List<Book> books;
    public final List<Category> categories;
    public final List<User> users;
    public final JsonObject config;
    public final JsonObject adConfig;
    /** Downloadable files: path below the server root -> size in bytes. */
    public final Map<String, Integer> files;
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
    public final JsonObject hotSearch;
    /** Start-up logs and error logs the app sent, oldest first. */
    public final List<Map<String, String>> logs = new ArrayList<>();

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
        public int horn_count;
        public int onebook_count;
        public int read_num;
        public long last_award_time;
        public List<Integer> hobbies = new ArrayList<>();
        /** Book id -> shelf entry, in the order added. */
        public Map<Long, Shelf> shelf = new LinkedHashMap<>();
        /** Shelf books pinned to the top. */
        public List<Long> pinned = new ArrayList<>();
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

    public static class Message {
        public int uid;
        public String id;
        public String state;
        public String title;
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
        config = seed.getAsJsonObject("config");
        adConfig = seed.getAsJsonObject("ad_config");
        files = gson.fromJson(seed.get("files"), new TypeToken<Map<String, Integer>>() {}.getType());
        ipCities = gson.fromJson(seed.get("ip_cities"), new TypeToken<Map<String, String>>() {}.getType());
        books.addAll(gson.<List<Book>>fromJson(seed.get("store_books"), new TypeToken<List<Book>>() {}.getType()));
        categories.addAll(gson.<List<Category>>fromJson(seed.get("store_categories"), new TypeToken<List<Category>>() {}.getType()));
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
        hotSearch = seed.getAsJsonObject("hot_search");
    }

    /** Current time in ms; real time unless a test set it. */
    public synchronized long now() {
        return clock != 0 ? clock : System.currentTimeMillis();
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

    public synchronized Category category(int id) {
        for (Category c : categories) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }
}
