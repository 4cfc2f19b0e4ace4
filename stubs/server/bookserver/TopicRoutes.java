// Stand-in for the app's server: the topic (专题) list from the seed.
package bookserver;

import static bookserver.BookServer.ok;

class TopicRoutes {

    static void register(BookServer s) {
        s.route("getTopicList", r -> ok(r.world.topics.deepCopy()));
    }
}
