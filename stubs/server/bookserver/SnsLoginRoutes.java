// Stand-in for the app's server: third-party (QQ, WeChat) sign-in; the third-party side answers cancelled.
package bookserver;

import com.google.gson.JsonObject;

import java.util.UUID;

import static bookserver.AccountRoutes.loginReply;

class SnsLoginRoutes {

    static void register(BookServer s) {
        // An account per third-party identity (union id, else open id), created on its first sign-in.
        s.route("snsLogin", r -> {
            String type = r.get("sns_type");
            String id = r.get("union_id").isEmpty() ? r.get("open_id") : r.get("union_id");
            if (type.isEmpty() || id.isEmpty()) {
                throw new BookServer.Fail(10001, "第三方账号信息不完整");
            }
            World.User u = r.world.userBySns(type + ":" + id);
            boolean created = u == null;
            if (created) {
                u = r.world.addUser(null, null, UUID.randomUUID().toString(), r.get("nick_name"));
                u.username = type + u.uid;
                u.sns_id = type + ":" + id;
                u.gender = r.getInt("gender", 0);
                if (!r.get("icon").isEmpty()) {
                    u.avatar = r.get("icon");
                }
            }
            return loginReply(r.world, u, new JsonObject(), created);
        });

        // Exchanging a third-party authorization code needs the third party, whose stand-in answers cancelled.
        s.route("getUnionid", r -> {
            throw new BookServer.Fail(10001, "第三方授权已取消");
        });
    }
}
