/*
 * Copies each of the eleven header views found under the given source into the matching
 * HeaderViewHolder field, and clears them all again on unbind. Every lookup goes through the
 * ButterKnife finder with a required id, so bind depends on each listed id being present in the
 * header layout.
 */
package com.ixneren.reader.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixneren.reader.R;
import com.ixneren.reader.view.BookContentTextView;

/**
 * Typed on T so one binder serves HeaderViewHolder and any subclass of it; ButterKnife.bind(this,
 * headerView) in the holder's constructor is what reaches bind here.
 */
public class BookCommentDetailActivity$HeaderViewHolder$$ViewBinder<T extends BookCommentDetailActivity.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    public BookCommentDetailActivity$HeaderViewHolder$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each field takes the same two steps: findRequiredView fetches the view by id from
        // source, then castView casts it to the field's type, with the quoted field name used in
        // the finder's message for that id.
        target.rl_top = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_top, "field 'rl_top'"), R.id.rl_top, "field 'rl_top'");
        target.reward_hb_icon = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.reward_hb_icon, "field 'reward_hb_icon'"), R.id.reward_hb_icon, "field 'reward_hb_icon'");
        target.avatar_img = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.avatar_img, "field 'avatar_img'"), R.id.avatar_img, "field 'avatar_img'");
        target.user_level_icon_iv = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.user_level_icon_iv, "field 'user_level_icon_iv'"), R.id.user_level_icon_iv, "field 'user_level_icon_iv'");
        target.tv_username = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.username, "field 'tv_username'"), R.id.username, "field 'tv_username'");
        target.tv_publishtime = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.publishtime, "field 'tv_publishtime'"), R.id.publishtime, "field 'tv_publishtime'");
        target.tv_star = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.bookclub_ratingbar_text, "field 'tv_star'"), R.id.bookclub_ratingbar_text, "field 'tv_star'");
        // Field names and ids do not always match: tv_content is bound to R.id.title, tv_username
        // to R.id.username and tv_star to R.id.bookclub_ratingbar_text.
        target.tv_content = (BookContentTextView)finder.castView((View)finder.findRequiredView(source, R.id.title, "field 'tv_content'"), R.id.title, "field 'tv_content'");
        // rating_container is a plain View, so only the lookup is done and the castView step is
        // skipped.
        target.rating_container = (View)finder.findRequiredView(source, R.id.rating_container, "field 'rating_container'");
        target.bookclub_ratingbar = (RatingBar)finder.castView((View)finder.findRequiredView(source, R.id.bookclub_ratingbar, "field 'bookclub_ratingbar'"), R.id.bookclub_ratingbar, "field 'bookclub_ratingbar'");
        target.tv_comment_count = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_comment_count, "field 'tv_comment_count'"), R.id.tv_comment_count, "field 'tv_comment_count'");
    }

    /**
     * Sets every field bound above back to null, so the holder keeps no references to the header
     * views once unbound.
     */
    public void unbind(T target) {
        target.rl_top = null;
        target.reward_hb_icon = null;
        target.avatar_img = null;
        target.user_level_icon_iv = null;
        target.tv_username = null;
        target.tv_publishtime = null;
        target.tv_star = null;
        target.tv_content = null;
        target.rating_container = null;
        target.bookclub_ratingbar = null;
        target.tv_comment_count = null;
    }
}
