// Stand-in for the app's server: phone registration, SMS and image codes, password reset and phone binding.
package bookserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import static bookserver.BookServer.ok;

class RegistRoutes {

    /** Seven-segment masks of 0-9 (bit 0 = top, then clockwise, bit 6 = middle) and each segment's x, y, w, h. */
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] SEGMENTS = {{2, 0, 10, 3}, {12, 2, 3, 11}, {12, 14, 3, 11}, {2, 24, 10, 3},
            {0, 14, 3, 11}, {0, 2, 3, 11}, {2, 12, 10, 3}};

    static void register(BookServer s) {
        // type 0 = register (the phone must be free), 1 = forgot password (it must be registered); passing sends an SMS code.
        s.route("checkPhoneNum", r -> {
            String mobile = mobile(r);
            boolean registered = r.world.userByLogin(mobile) != null;
            int type = r.getInt("type", 0);
            if (type == 0 && registered) {
                throw new BookServer.Fail(31310, "该手机号已注册");
            }
            if (type == 1 && !registered) {
                throw new BookServer.Fail(31303, "该手机号尚未注册");
            }
            // From the third SMS on, each request needs the image code last shown for the phone.
            String image = r.get("graph_auth_code");
            if (image.isEmpty() && r.world.smsRequests(mobile) >= 2) {
                throw new BookServer.Fail(31331, "请输入图形验证码");
            }
            if (!image.isEmpty() && !image.equals(r.world.takeImageCode(mobile))) {
                throw new BookServer.Fail(31332, "图形验证码错误");
            }
            r.world.sendSms(mobile);
            return ok(null);
        });

        s.route("getSms", r -> {
            String mobile = mobile(r);
            if (r.world.userByLogin(mobile) != null) {
                throw new BookServer.Fail(31310, "该手机号已注册");
            }
            r.world.sendSms(mobile);
            return ok(null);
        });

        s.route("getUserRegist", r -> {
            String mobile = mobile(r);
            if (r.world.userByLogin(mobile) != null) {
                throw new BookServer.Fail(31310, "该手机号已注册");
            }
            String password = password(r);
            useSmsCode(r, mobile);
            String nick = r.getInt("nick_name_auto", 0) == 1 ? "书友" + mobile.substring(7) : mobile;
            World.User u = r.world.addUser(null, mobile, password, nick);
            u.username = "reader" + u.uid;
            return AccountRoutes.loginReply(r.world, u, new JsonObject(), true);
        });

        s.route("changePswdRequest", r -> {
            String mobile = mobile(r);
            World.User u = r.world.userByLogin(mobile);
            if (u == null) {
                throw new BookServer.Fail(31303, "该手机号尚未注册");
            }
            String password = password(r);
            useSmsCode(r, mobile);
            u.password = password;
            return ok(null);
        });

        // type 2 = bind a phone to the signed-in account.
        s.route("getSmsCode", r -> {
            String mobile = mobile(r);
            freeFor(r, r.needUser(), mobile);
            r.world.sendSms(mobile);
            return ok(null);
        });

        s.route("getBindMobileInfo", r -> {
            World.User u = r.needUser();
            String mobile = mobile(r);
            freeFor(r, u, mobile);
            useSmsCode(r, mobile);
            u.mobile = mobile;
            return ok(null);
        });

        // GET /v3/user/auth_code/90/40/{mobile}: a new image code for the phone, drawn as a PNG.
        s.file("v3", ex -> {
            String[] parts = ex.getRequestURI().getPath().split("/");
            if (parts.length != 7 || !ex.getRequestURI().getPath().startsWith("/v3/user/auth_code/90/40/")) {
                return null;
            }
            return png(s.world.newImageCode(parts[6]));
        });
    }

    private static String mobile(BookServer.Request r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new BookServer.Fail(10001, "手机号格式有误");
        }
        return mobile;
    }

    private static String password(BookServer.Request r) {
        String password = r.get("password");
        if (password.length() < 6) {
            throw new BookServer.Fail(10001, "密码长度不少于6位");
        }
        return password;
    }

    private static void useSmsCode(BookServer.Request r, String mobile) {
        if (!r.world.useSmsCode(mobile, r.get("auth_code"))) {
            throw new BookServer.Fail(31306, "短信验证码错误");
        }
    }

    private static void freeFor(BookServer.Request r, World.User u, String mobile) {
        World.User owner = r.world.userByLogin(mobile);
        if (owner != null && owner != u) {
            throw new BookServer.Fail(31310, "该手机号已绑定其他账号");
        }
    }

    static byte[] png(String digits) {
        BufferedImage img = new BufferedImage(90, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 90, 40);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < digits.length(); i++) {
            int mask = DIGITS[digits.charAt(i) - '0'];
            for (int seg = 0; seg < 7; seg++) {
                if ((mask >> seg & 1) == 1) {
                    int[] p = SEGMENTS[seg];
                    g.fillRect(8 + i * 20 + p[0], 7 + p[1], p[2], p[3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
