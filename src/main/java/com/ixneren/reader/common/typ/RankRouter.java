/*
 * Routes rank URIs to one of three ranking screens. The URI is percent-decoded first, so titles
 * sent encoded can still fit the patterns, which accept CJK ideographs and word characters. The
 * query string is then parsed into Intent extras for each target. Each pattern fixes the order of
 * the parameters, so a URI with them in another order fails to match and gives null.
 */
package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.ui.activity.PublishRanklistActivity;
import com.ixneren.reader.ui.activity.RanklistActivity;
import com.ixneren.reader.ui.activity.RanklistTop3Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class RankRouter extends Router {
    private static String[] ROUTER_TABLE;
    private static final String RANK_LIST = "kpath://rank/list";
    /**
     * Parameters must come as type, site, title in this order, and the escaped '?' matches
     * literally.
     */
    private static final String RANK_RANKDETAIL = "kpath://rank/rankdetail\\?type=[\\w]+&site=[\\w]+&title=[\u4e00-\u9fa5\\w]+";
    private static final String RANK_PUBHORNORRANK = "kpath://rank/pubhornorrank\\?navTitle=[\u4e00-\u9fa5\\w]+&isRank=[\\w]+&time=\\d+&type=\\d+&site=\\d+";

    static {
        ROUTER_TABLE = new String[]{RANK_LIST, RANK_RANKDETAIL, RANK_PUBHORNORRANK};
    }

    public RankRouter() {
        super(ROUTER_TABLE);
    }

    @Override
    public Intent matchTarget(Context context, String uri) {
        String decodedUri;
        try {
            // "utf-8" is a charset every Java runtime supports, so the fallback to the raw uri is
            // not expected to run.
            decodedUri = URLDecoder.decode(uri, "utf-8");
        } catch (UnsupportedEncodingException e) {
            decodedUri = uri;
        }
        Pattern p = matchPattern(decodedUri);
        if (p == null) {
            return null;
        }
        Intent intent;
        switch (p.pattern()) {
            case RANK_LIST:
                intent = new Intent(context, RanklistTop3Activity.class);
                break;
            case RANK_RANKDETAIL:
                intent = new Intent(context, RanklistActivity.class);
                // getQueryParams decodes each value itself, so titles arrive as plain text even
                // though the raw uri is parsed. navTitle and title both fill the "title" extra,
                // and site is renamed child_id. Callers must send decimal type and site values:
                // the pattern lets any word characters through, but parseInt throws
                // NumberFormatException on non-digits.
                List<NameValuePair> ps = getQueryParams(uri);
                for (NameValuePair nvp : ps) {
                    String name = nvp.getName();
                    if ("type".equals(name)) {
                        intent.putExtra("type", Integer.parseInt(nvp.getValue()));
                    } else if ("navTitle".equals(name) || "title".equals(name)) {
                        intent.putExtra("title", nvp.getValue());
                    } else if ("site".equals(name)) {
                        intent.putExtra("child_id", Integer.parseInt(nvp.getValue()));// 排行榜
                    }
                }
                break;
            case RANK_PUBHORNORRANK:
                // This pattern already limits site, type and time to \d+, so the parseInt calls
                // below get digits. A digit run too long for int still throws
                // NumberFormatException.
                intent = new Intent(context, PublishRanklistActivity.class);
                // query parameters are read from the undecoded uri here
                ps = getQueryParams(uri);
                for (NameValuePair nvp : ps) {
                    String name = nvp.getName();
                    if ("navTitle".equals(name)) {
                        intent.putExtra("title", nvp.getValue());
                    } else if ("site".equals(name)) {
                        intent.putExtra("site", Integer.parseInt(nvp.getValue()));
                    } else if ("type".equals(name)) {
                        intent.putExtra("type", Integer.parseInt(nvp.getValue()));
                    } else if ("time".equals(name)) {
                        intent.putExtra("time", Integer.parseInt(nvp.getValue()));
                    }
                }
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }
}
