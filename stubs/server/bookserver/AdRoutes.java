// Stand-in for the app's server: the ad configuration (app ids, slot ids per position, channel chances per position).
package bookserver;

import static bookserver.BookServer.ok;

class AdRoutes {

    static void register(BookServer s) {
        s.route("getCommonAdConfig", r -> ok(r.world.adConfig.deepCopy()));
    }
}
