/*
 * Implementers may return different values for each SHARE_MEDIA target; the interface places no
 * constraint on null results.
 */
package com.ixneren.reader.interfaces;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 可分享的内容，按分享平台取缩略图、标题、内容和链接
 */
public interface Sharable {

    String getSharedThumb(SHARE_MEDIA shareMedia);

    String getShareTitle(SHARE_MEDIA shareMedia);

    String getShareContent(SHARE_MEDIA shareMedia);

    String getShareUrl(SHARE_MEDIA shareMedia);
}
