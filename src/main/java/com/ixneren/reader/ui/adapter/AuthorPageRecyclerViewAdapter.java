/*
 * Shows an author page as one RecyclerView list: an avatar header, an intro header, then one row
 * per work. The constructor computes typeList once, holding one view type per position, from the
 * AuthorPageData it is given. getItemViewType and getItemCount read that list, onCreateViewHolder
 * inflates the layout for each type, and onBindViewHolder binds by holder class. Works rows index
 * into data after skipping the headers, so typeList and data must stay in step after construction.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixneren.reader.R;
import com.ixneren.reader.model.AuthorPageData;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.yuyh.easyadapter.glide.GlideCircleTransform;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AuthorPageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AuthorPageData authorPageData;
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Holds one entry per adapter position, each the ITEM_TYPE value for that position.
     */
    private List<Integer> typeList = new ArrayList<>();

    /**
     * These are the view type codes; SOURCE retention keeps the annotation at compile time only.
     * Works rows are tagged COMMENT and fall to the default branch of onCreateViewHolder.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ITEM_TYPE {
        int HEADER = 0;
        int COMMENT = 1;
        int AUTHOR_WRITE_OTHER = 2;
        int HEADER0 = 3;
    }

    public AuthorPageRecyclerViewAdapter(Context context, AuthorPageData authorPageData) {
        this.authorPageData = authorPageData;
        // The two headers come as a pair, HEADER0 (avatar and name) first and HEADER (intro)
        // second, and only when author_info is present. The offset of 2 in onBindViewHolder
        // depends on this order.
        if (authorPageData.author_info != null) {
            typeList.add(ITEM_TYPE.HEADER0);
            typeList.add(ITEM_TYPE.HEADER);
        }


        // Adds one COMMENT entry per element of data, and the element itself is read later by
        // position. A null data list adds no rows.
        if (authorPageData.data != null) {
            for (AuthorPageData.DataBean dataBean : authorPageData.data) {
                typeList.add(ITEM_TYPE.COMMENT);
            }
        }
        this.context = context;
        mLayoutInflater = LayoutInflater.from(((Context) context));
    }

    /**
     * Any type other than HEADER and HEADER0 gets a works row, which reuses the item_one_book
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ITEM_TYPE.HEADER) {
            holder = new HeaderViewHolder(mLayoutInflater.inflate(R.layout.head_author_pager_intro, parent, false));
        } else if (viewType == ITEM_TYPE.HEADER0) {
            holder = new HeaderView0Holder(mLayoutInflater.inflate(R.layout.header_author_page, parent, false));
        } else {
            holder = new ItemAuthorWriteOtherHolder(mLayoutInflater.inflate(R.layout.item_one_book, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            //头部 简介
            ((HeaderViewHolder) holder).bindData(context, authorPageData, position);
        } else if (holder instanceof HeaderView0Holder) {
            //头部信息
            ((HeaderView0Holder) holder).bindData(context, authorPageData, position);
        } else {
            //作者作品列表
            ItemAuthorWriteOtherHolder itemHolder = (ItemAuthorWriteOtherHolder) holder;
            // Subtract the header rows, if present, to get the index into data. For example, with
            // both headers position 2 maps to data.get(0).
            AuthorPageData.DataBean dataBean = authorPageData.data.get(position - (authorPageData.author_info != null ? 2 : 0));
            itemHolder.bindData(context, dataBean);

        }

    }

    /**
     * Returns the type that was recorded for this position at construction.
     */
    @Override
    public int getItemViewType(int position) {
        return typeList.get(position);
    }

    /**
     * Counts the entries in typeList; for example, author info plus 5 works gives 2 + 5 = 7.
     */
    @Override
    public int getItemCount() {
        return authorPageData == null ? 0 :
                typeList.size();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_intro)
        TextView tv_intro;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Hides the intro view when info is null and otherwise writes the text. author_info is
         * non-null here because this row exists only when it is present.
         */
        public void bindData(Context context, AuthorPageData authorPageData, int position) {
            if (authorPageData.author_info.info == null) {
                tv_intro.setVisibility(View.GONE);
            } else {
                tv_intro.setText(authorPageData.author_info.info);
            }
        }
    }

    public class HeaderView0Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.img_author_avatar)
        ImageView img_author_avatar;

        @Bind(R.id.tv_author_name)
        TextView tv_author_name;
        @Bind(R.id.tv_author_level)
        TextView tv_author_level;
        @Bind(R.id.rl_bg)
        View rl_bg;

        public HeaderView0Holder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Loads the avatar cropped to a circle, clears the level text and writes the nickname. It
         * then loads authorpage_bg and sets it as the background of rl_bg once it is ready.
         */
        public void bindData(Context context, AuthorPageData authorPageData, int position) {
            Glide.with(context)
                    .load(authorPageData.author_info.avatar)
                    .transform(
                            new GlideCircleTransform(context)
                    )
                    .into(img_author_avatar);
            tv_author_level.setText("");
            tv_author_name.setText(authorPageData.author_info.nick_name);

            // A SimpleTarget is used because the result goes to a view background, not an
            // ImageView. 500 by 100 is the size requested from Glide for this drawable.
            Glide.with(context).load(R.drawable.authorpage_bg).into(new SimpleTarget<GlideDrawable>(500, 100) {


                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    rl_bg.setBackground(resource);
                }
            });
        }
    }

    public class ItemAuthorWriteOtherHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_cover_tag)
        ImageView iv_tag;
        @Bind(R.id.iv_cover)
        ImageView iv_cover;
        @Bind(R.id.tv_title)
        TextView tv_bookname;
        @Bind(R.id.tv_content)
        TextView tv_intro;
        @Bind(R.id.tv_author)
        TextView tv_author;
        @Bind(R.id.tv_tag_2)
        TextView tv_tag2;
        @Bind(R.id.tv_tag_1)
        TextView tv_tag1;

        public ItemAuthorWriteOtherHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Writes the cover, with default_cover shown while it loads, then the name, intro, author
         * name and category_name_2. It then wires a tap on the row to open the book's detail page.
         */
        public void bindData(final Context context, final AuthorPageData.DataBean book) {
            //base    封面，加载中显示默认封面图
            Glide.with(context).load(book.cover).placeholder(R.drawable.default_cover).into(iv_cover);

            //base    书名
            tv_bookname.setText(book.book_name);

            //base    简介
            tv_intro.setText(book.intro);
            //base    作者
            tv_author.setText(book.author_name);
            //base    标签1
            tv_tag1.setText(book.category_name_2);
            // throttleFirst keeps the first click in each 500 ms window and drops the rest, so a
            // double tap opens one detail page. The id is passed as a string and 1 as the last
            // argument.
            RxView.clicks(itemView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(
                    new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // 跳至书籍详情页
                            BookDetailActivity.startActivity(context, book.id + "", book.book_name, 1);
                        }
                    }
            );
        }
    }
}
