/*
 * Binds comment replies into rows of item_comment_reply. Each bind fills in the avatar, nickname,
 * plain-text content, time and floor label, maps the fan level string through levelMap to a badge
 * drawable, and picks an honor background from deviceInfo. Each view holder keeps its own first
 * background so that a recycled row can be restored before a new honor background is applied.
 * setSpanText and dealExpression form a separate path: faces are parsed from the text, @-mentions
 * are colored, and http(s) URL spans from the view's current text are copied over before the view
 * is made clickable.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.ixneren.reader.R;
import com.ixneren.reader.model.CommentDetail;
import com.ixneren.reader.utils.LogUtils;
import com.ixneren.reader.utils.face.FaceManager;
import com.ixneren.reader.view.BookContentTextView;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.ixneren.reader.view.recyclerview.adapter.BaseViewHolder;
import com.ixneren.reader.view.webview.LinkSpan;
import com.jakewharton.rxbinding.view.RxView;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;

public class CommentDetailListAdapter extends BaseRecyclerAdapter<CommentDetail.Reply>{

    /**
     * One formatter is shared by every holder this adapter creates, and it renders created_at as
     * year-month-day with 24-hour time and seconds.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Keys 0 to 19 map to badge drawables; SparseIntArray.get returns 0 for any other key,
     * including the -1 default used when a level is missing or unparsable.
     */
    private SparseIntArray levelMap = new SparseIntArray();
    public CommentDetailListAdapter(Context context) {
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
        return new BaseViewHolder<CommentDetail.Reply>(parent, R.layout.item_comment_reply) {
            private Drawable defaultBackground;
            private boolean defaultBackgroundSaved;

            @Override
            public void setData(CommentDetail.Reply item) {
                super.setData(item);
                // Content goes through Html.fromHtml and then toString, so markup is dropped and
                // only plain text reaches setBookContentText; floorId is shown followed by 楼, so
                // 12 becomes "12楼".
                holder.setCircleImageUrl(R.id.avatar_img,item.marks.avatar,R.drawable.default_headicon)
                        .setText(R.id.username,item.marks.nick_name)
                        .setBookContentText(R.id.content, Html.fromHtml(item.content).toString())
                        .setText(R.id.publishtime, format.format(item.created_at))
                        .setText(R.id.bookclub_reply_index,item.floorId+"楼");
                RxView.clicks(holder.itemView.findViewById(R.id.avatar_layout))
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                            }
                        });
                // The level stays -1 when the string is empty or Integer.parseInt throws: "7"
                // gives 7, while "7a" keeps -1.
                int level=-1;
                LogUtils.i("debugtag","==========item.marks.level========"+item.marks.level);
                if( !TextUtils.isEmpty(item.marks.level) ){
                    try {
                        level= Integer.parseInt(item.marks.level);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                holder.setImageResource(R.id.user_level_icon_iv,levelMap.get(level));

                // Only deviceInfo "1", "2" or "3" picks an honor background. Any other value, or
                // null, shows the row's original background.
                if (!defaultBackgroundSaved) {
                    defaultBackground = holder.getItemView().getBackground();
                    defaultBackgroundSaved = true;
                }
                // The background is restored first because holders are recycled; without this, a
                // row whose deviceInfo is null or unmatched would keep the honor background set
                // for an earlier item.
                holder.getItemView().setBackgroundDrawable(defaultBackground);
                if (item.deviceInfo != null) {
                    int index = -1;
                    // The strings "1", "2" and "3" map to index 0, 1 and 2; any other string
                    // leaves -1, which matches no case below, so the restored background stays.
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
            }
        };
    }

    /**
     * 为文章书评内容文本添加链接
     */
    public void setSpanText(BookContentTextView bctv, Context context, String editText) {
        // The final text is built in steps: faces are parsed from editText into tempSp, mentions
        // are colored by dealExpression, URL spans found on the view's current text are copied
        // onto the result, and only then does the view receive it.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableStringBuilder tempSp = new SpannableStringBuilder(editText);
        CharSequence text1 = bctv.getText();
        // Matches @ or the full-width ＠, then lazily any characters up to the first whitespace or
        // the end, so the match includes the trailing space; in "hi @bob there" it covers "@bob "
        // at offsets 3 to 8.
        Pattern p1 = Pattern.compile("[@＠](.*?)(\\s|$)", Pattern.CASE_INSENSITIVE);// 将给定的正则表达式编译到模式中
        tempSp.replace(0, tempSp.length(), FaceManager.getInstance().parseFaces(context, editText));
        SpannableStringBuilder sp = dealExpression(tempSp, p1, 0);
        try {
            // Only a Spannable current text can carry URLSpans; any other text skips the copying.
            if(( text1 instanceof Spannable)){
                Spannable sp1 = (Spannable) text1;
                URLSpan urls[] = sp1.getSpans(0, text1.length(), URLSpan.class);
                for(URLSpan  us: urls){
                    String url = us.getURL();
                    if(url.indexOf("http://")==0 || url.indexOf("https://")==0){
                        LinkSpan myURLSpan = new LinkSpan(context, url);
                        int start = sp1.getSpanStart(us);
                        int end1 = sp1.getSpanEnd(us);
                        if(start != -1 || end1 != -1){
                            sp.setSpan(myURLSpan, start, end1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sb.append(sp);
        bctv.setText(sb);
        bctv.setAutoLinkMask(Linkify.ALL);
        bctv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Colors every match of patten that begins at or after start with a fixed blue
     * ForegroundColorSpan, changing and returning the same builder.
     */
    private SpannableStringBuilder dealExpression(SpannableStringBuilder builder, Pattern patten, int start) {
        Matcher matcher = patten.matcher(builder);
        while (matcher.find()) {
            String key = matcher.group();
            // Matches before start are skipped, which is how a recursive call ignores text its
            // caller has already handled.
            if (matcher.start() < start) {
                continue;
            }
            if(!TextUtils.isEmpty(key)){
                int start1 = matcher.start();
                // end1 equals the match end because key is the whole match; for "@bob " starting
                // at 3 it is 8.
                int end1 = start1+key.length();
                builder.setSpan(new ForegroundColorSpan(0xff00a0e9), matcher.start(),
                        end1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A recursive pass from just after the current match runs only while text remains,
                // so a match ending at the builder's length goes no further.
                if (end1 < builder.length()) {
                    dealExpression(builder,patten,end1);
                }
            }
        }
        return builder;
    }
}
