/*
 * Loads the category list and shows it, moving the first category to the end when its name
 * contains "出版". A null list, or a list with null data, is not passed to the view.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.CategoryList;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.BookRoomContract;
import com.ixneren.reader.utils.RxTransformers;

import javax.inject.Inject;

public class BookRoomPresenter extends RxPresenter<BookRoomContract.View> implements BookRoomContract.Presenter<BookRoomContract.View> {

    private static String TAG = "BookRoomPresenter";

    private BookApi bookApi;

    @Inject
    public BookRoomPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    /**
     * 获取分类列表
     */
    @Override
    public void getBookRoomList() {
        // The request takes no parameters; the list is only reordered here before it reaches the
        // view.
        addSubscrebe(bookApi.getCategoryList()
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(mView))
                .subscribe(new SampleProgressObserver<CategoryList>(mView) {
                    @Override
                    public void onNext(CategoryList list) {
                        if ( list != null && list.data != null ) {
                            // Example: [出版, A, B] becomes [出版, A, B, 出版] after the add, and [A, B,
                            // 出版] after removing index 0. An empty list skips this step.
                            if( !list.data.isEmpty() && list.data.get(0).name.contains("出版") ) {
                                list.data.add(list.data.size(),list.data.get(0));
                                list.data.remove(0);
                            }
                            mView.showBookRoomList(list);
                        }
                    }
                })
        );
    }
}
