/*
 * Shows one recommended book on the shelf and opens its detail page on a throttled tap. The book
 * is either a fixed default built in configViews or the entry passed to setData.
 */
package com.ixneren.reader.ui.fragment.module;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.model.UserBookshelf;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class ShelfRecommendBookModule extends BaseModule {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_bookname)
    TextView tv_bookname;
    @Bind(R.id.ll_recommend_book)
    RelativeLayout ll_recommend_book;
    private UserBookshelf.DataBean.RecommendBean data;

    @Override
    protected void configViews() {
        // With no data yet, a default entry is built. Its name is shown without the
        // dash-and-brackets wrapping that setData adds.
        if (data == null) {
            data = new UserBookshelf.DataBean.RecommendBean();
            data.book_id = 2663934L;
            data.book_name = "万域封神";
            data.recommend = "霸天绝地，唯我独尊，不朽伟绩，万载千秋，云家子弟，潜龙崛起，披荆斩棘，演绎一代封神传奇。";
            tv_bookname.setText(data.book_name);
            tv_title.setText(data.recommend);
        } else {
            setData(data);
        }
        // The lambda reads the data field at tap time, so a later setData changes which book
        // opens. throttleFirst ignores further taps for 500 ms after each accepted one.
        RxView.clicks(ll_recommend_book).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            BookDetailActivity.startActivity(mContext, data.book_id + "", data.book_name, 1);
        });
    }

    public void setData(UserBookshelf.DataBean.RecommendBean data) {
        // Null is ignored, which keeps the previous entry and its text.
        if (data != null) {
            this.data = data;
            tv_bookname.setText("——《" + data.book_name + "》");
            tv_title.setText(data.recommend);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.module_shelf_recommend_book;
    }

}
