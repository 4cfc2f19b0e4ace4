/*
 * Opens the screen for a link string. It derives a scheme prefix, asks RouterFactory for a router,
 * lets that router build an Intent and starts it. The shorter overloads set leftAnim and isNotice
 * to false. When no Intent results and isNotice is set, an UpdateEvent is posted on the default
 * EventBus instead.
 */
package com.ixneren.reader.common.typ;

import android.content.Context;
import android.content.Intent;

import com.belsara.gluepudding.util.StringUtil;
import com.ixneren.reader.support.UpdateEvent;
import com.ixneren.reader.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class TypeParse {

    public final static String PROTOCOL_HTTPS = "https://";
    public final static String PROTOCOL_HTTP = "http://";
    public final static String PROTOCOL_KPATH = "kpath://";
    public final static String PROTOCOL_TYP = "typ://";
    public final static String PROTOCOL_URL = PROTOCOL_KPATH + "http";

    public static void parseTarget(Context context, String target) {
      parseTarget(context, target, false);
    }

    public static void parseTarget(Context context, String target, boolean leftAnim) {
        parseTarget(context, target, leftAnim, false);
    }

    public static void parseTarget(Context context, String target, boolean leftAnim, boolean isNotice) {
        if (StringUtil.isBlank(target)) {
            return;
        }

        if (target.startsWith(PROTOCOL_URL)) {
            target = target.substring(PROTOCOL_KPATH.length(), target.length());
        }
        String protocol = null;
        if (target.startsWith(PROTOCOL_HTTP)) {
            protocol = PROTOCOL_HTTP;
        } else if (target.startsWith(PROTOCOL_HTTPS)) {
            protocol = PROTOCOL_HTTPS;
        } else if (target.startsWith(PROTOCOL_KPATH) || target.startsWith(PROTOCOL_TYP)) {
            int f = target.indexOf("/", target.indexOf("://") + 3);
            if (f > -1) {
                protocol = target.substring(0, f + 1);
            } else {
                protocol = target;
            }
        }else {
            LogUtils.d("===TypParse===","-----> Can't Recognize The URI Protocol Type!!!");
        }
        Router router = RouterFactory.matchRouter(protocol);
        Intent intent = null;
        if (router != null) {
            intent = router.matchTarget(context, target);
        }else {
            LogUtils.d("===TypParse===","-----> Can't Find a Router to Adapter The URI Prefix!!!");
        }
        if (intent != null) {
            if (leftAnim) {
                // setFlags replaces any flags the router set instead of adding to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }
            context.startActivity(intent);
        }else {
            if (isNotice){
                EventBus.getDefault().post(new UpdateEvent());
            }
        }
    }
}
