/*
 * Binds top-level book comments into rows of item_comment_list and opens the comment detail screen
 * when a row is tapped. Each bind sets the avatar, nickname, HTML-parsed summary, time, a source
 * label derived from platform_id and the reply count, and looks up the fan level badge. It then
 * resets the background before choosing an honor background from deviceInfo. A summary containing
 * the reward tag is set again as a SpannableString with an icon over the tag, which replaces the
 * content text set earlier in the same bind.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.CommentAreaData;
import com.ixneren.reader.ui.activity.BookCommentDetailActivity;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;
import com.jakewharton.rxbinding.view.RxView;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class CommentListAdapter extends BaseRecyclerAdapter<CommentAreaData.Comment> {

    /**
     * One formatter is shared by every holder, and it renders created_at as year-month-day with
     * 24-hour time and seconds.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Keys 0 to 19 map to badge drawables; a lookup of -1 or any other absent key returns 0.
     */
    private SparseIntArray levelMap = new SparseIntArray();
    public CommentListAdapter(Context context) {
        super(context);
        levelMap.put(0,R.drawable.fans_level_0);
        levelMap.put(1,R.drawable.fans_level_1);
        levelMap.put(2,R.drawable.fans_level_2);
        levelMap.put(3,R.drawable.fans_level_3);
        levelMap.put(4,R.drawable.fans_level_4);
        levelMap.put(5,R.drawable.fans_level_5);
        levelMap.put(6,R.drawable.fans_level_6);
        levelMap.put(7,R.drawable.fans_level_7);
        levelMap.put(8,R.drawable.fans_level_8);
        levelMap.put(9,R.drawable.fans_level_9);
        levelMap.put(10,R.drawable.fans_level_10);
        levelMap.put(11,R.drawable.fans_level_11);
        levelMap.put(12,R.drawable.fans_level_12);
        levelMap.put(13,R.drawable.fans_level_13);
        levelMap.put(14,R.drawable.fans_level_14);
        levelMap.put(15,R.drawable.fans_level_15);
        levelMap.put(16,R.drawable.fans_level_16);
        levelMap.put(17,R.drawable.fans_level_17);
        levelMap.put(18,R.drawable.fans_level_18);
        levelMap.put(19,R.drawable.fans_level_19);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<CommentAreaData.Comment>(parent, R.layout.item_comment_list) {
            @Override
            public void setData(final CommentAreaData.Comment item) {
                super.setData(item);
                // Only platform_id 2 and 3 select a client label; any other id keeps this default.
                String source = "reader.example";
                switch (item.platform_id) {
                    case 2:
                        source = "Android客户端";
                        break;
                    case 3:
                        source = "iPhone客户端";
                        break;
                }
                holder.setCircleImageUrl(R.id.avatar_img,item.marks.avatar,R.drawable.default_headicon)
                        .setText(R.id.username,item.marks.nick_name)
                        .setText(R.id.content, Html.fromHtml(item.summary))
                        .setText(R.id.publishtime, format.format(item.created_at))
                        .setText(R.id.tv_reply_source,"来自："+source)
                        .setText(R.id.reply_text,item.reply_count+"");
                // The level stays -1 when it is empty or fails to parse, and that value is also
                // handed to the detail screen.
                int level=-1;

                if( !TextUtils.isEmpty(item.marks.level) ){
                    try {
                        level= Integer.parseInt(item.marks.level);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                holder.setImageResource(R.id.user_level_icon_iv,levelMap.get(level));
                // The level is copied into a final local because the anonymous Action1 below can
                // only capture final or effectively final variables.
                final int finalLevel = level;
                // throttleFirst lets the first click through and drops further clicks within 500
                // ms, so a double tap starts the detail screen once.
                RxView.clicks(holder.itemView)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // The comment id is turned into a String by concatenation and
                                // passed along with the book id and the parsed level.
                                BookCommentDetailActivity.startActivity(mContext,item.book_id,item.id+"", finalLevel);
                            }
                        });
                RxView.clicks(holder.itemView.findViewById(R.id.avatar_layout))
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                            }
                        });
                // The background is reset on every bind so that a recycled row which showed an
                // honor background falls back to this selector when deviceInfo is null or not "1"
                // to "3".
                holder.getItemView().setBackgroundResource(R.drawable.concept_card_bg_selector_nonormal);

                if (item.deviceInfo != null) {
                    int index = -1;
                    // "1", "2" and "3" give index 0, 1 and 2, which select honor backgrounds 1 to
                    // 3; any other string leaves -1 and changes nothing.
                    switch (item.deviceInfo) {
                        case "1":
                            index = 0;
                            break;
                        case "2":
                            index = 1;
                            break;
                        case "3":
                            index = 2;
                            break;
                    }

                    switch (index) {
                        case 0:
                            holder.getItemView().setBackgroundResource(R.drawable.comment_honor_bg_1);
                            break;
                        case 1:
                            holder.getItemView().setBackgroundResource(R.drawable.comment_honor_bg_2);
                            break;
                        case 2:
                            holder.getItemView().setBackgroundResource(R.drawable.comment_honor_bg_3);
                            break;
                    }
                }

                // The raw summary is used here, not the Html.fromHtml result, and the text set
                // below replaces the content shown earlier in this bind.
                String content = item.summary;
                if (!TextUtils.isEmpty(content) && content.contains("[打赏]")) {
                    // Every tag gets a trailing space, but only the last one is covered: "[打赏]好书"
                    // becomes "[打赏] 好书", lastIndexOf returns 0, and the ImageSpan runs from 0 to
                    // 4, the tag's length.
                    String newContent = content.replace("[打赏]", "[打赏] ");
                    ImageSpan imgSpan = new ImageSpan(mContext, R.drawable.reward_comment_icon);
                    SpannableString spanString = new SpannableString(newContent);
                    spanString.setSpan(imgSpan, newContent.lastIndexOf("[打赏]"), newContent.lastIndexOf("[打赏]") + "[打赏]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.content, spanString);
                }
            }
        };
    }
}
