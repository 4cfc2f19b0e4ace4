// Stand-in for the Umeng social SDK (com.umeng.socialize, not served): the share / sign-in platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN
}
