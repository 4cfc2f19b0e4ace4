// Stand-in for the app's server: the common configuration from the seed.
package bookserver;

import static bookserver.BookServer.ok;

class ConfigRoutes {

    static void register(BookServer s) {
        s.route("getCommonConfig", r -> ok(r.world.config.deepCopy()));
    }
}
