/*
 * Bottom-anchored dialog with two platform buttons and a cancel button. Any tap dismisses it. A
 * platform tap builds a UMWeb from the current Sharable and shares it through ShareAction, and the
 * UMShareListener callbacks report the outcome as a toast. The Sharable comes from setSharable or
 * setBookShelf and must be set before a platform button is tapped.
 */
package com.ixneren.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.ixneren.reader.R;
import com.ixneren.reader.interfaces.Sharable;
import com.ixneren.reader.utils.MessageUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import test.greenDAO.bean.BookShelf;

/**
 * 分享面板：选平台后把书以网页形式分享出去
 */
public class ShareDialog extends Dialog implements View.OnClickListener, UMShareListener {

    private Activity activity;
    /**
     * Null until setSharable or setBookShelf runs; onClick dereferences it for either platform
     * button and throws NullPointerException if it is unset.
     */
    private Sharable sharable;

    public ShareDialog(Activity activity) {
        super(activity, R.style.Dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_share);
        // BOTTOM gravity pins the dialog window to the bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.share_weixin).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    public void setSharable(Sharable sharable) {
        this.sharable = sharable;
    }

    /**
     * 分享书架上的书，文案与详情页相同
     */
    public void setBookShelf(final BookShelf bookShelf) {
        // Replaces any Sharable set earlier. The anonymous class keeps the bookShelf reference and
        // reads its fields only when onClick asks, returning the same values for every platform.
        sharable = new Sharable() {
            @Override
            public String getSharedThumb(SHARE_MEDIA shareMedia) {
                return bookShelf.getCover();
            }

            @Override
            public String getShareTitle(SHARE_MEDIA shareMedia) {
                // The book name is wrapped in 《》 inside a fixed sentence.
                return "我正在读书海阅读站的好书《" + bookShelf.getBookname() + "》，超给力~";
            }

            @Override
            public String getShareContent(SHARE_MEDIA shareMedia) {
                return bookShelf.getIntro();
            }

            @Override
            public String getShareUrl(SHARE_MEDIA shareMedia) {
                // The share link is built from the book id alone.
                return "http://h5.reader.example/book/" + bookShelf.getBookid() + ".html";
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the cancel button and any other id close the dialog and return
        // without sharing.
        dismiss();
        SHARE_MEDIA media;
        switch (v.getId()) {
            case R.id.share_weixin:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.share_qq:
                media = SHARE_MEDIA.QQ;
                break;
            default:
                return;
        }
        UMWeb web = new UMWeb(sharable.getShareUrl(media));
        web.setTitle(sharable.getShareTitle(media));
        web.setDescription(sharable.getShareContent(media));
        // The cover string is passed to UMImage unchanged.
        web.setThumb(new UMImage(activity, sharable.getSharedThumb(media)));
        // With this dialog as the callback, the share outcome arrives at onResult, onError or
        // onCancel below.
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(this).share();
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        MessageUtil.showMessage("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        MessageUtil.showMessage("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        MessageUtil.showMessage("分享已取消");
    }
}
