/*
 * Loads the honor data of one book and turns its hongbao_info counts into a display list before
 * handing the whole result to the view. The request runs through the two RxTransformers steps, and
 * its reply is handled in a SampleProgressObserver tied to mView. Each count above zero becomes
 * one HonorBookItemData holding that count and a drawable from images, and counts of zero or below
 * are dropped.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.R;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.HonorBookItemData;
import com.ixneren.reader.model.HonorBookResult;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.HonorBookContract;
import com.ixneren.reader.utils.RxTransformers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HonorBookPresenter extends RxPresenter<HonorBookContract.View> implements HonorBookContract.Presenter {

    /**
     * Seven drawables, indexed 0 to 6; the checks below read them in descending order, so hb_2000
     * uses index 5 down to hb_8 at index 0, and hb takes index 6.
     */
    private final int[] images = {R.drawable.gift_1,R.drawable.gift_2,R.drawable.gift_3
            ,R.drawable.gift_4,R.drawable.gift_5,R.drawable.gift_6,R.drawable.gift_7};

    private BookApi bookApi;

    @Inject
    public HonorBookPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getBookHonor(String bookId) {
        bookApi.getBookHonor(bookId)
                .compose(RxTransformers.bindView(mView))
                .compose(RxTransformers.applySchedulers())
                .subscribe(new SampleProgressObserver<HonorBookResult>(mView) {
                    @Override
                    public void onNext(HonorBookResult data) {
                       // The list follows the fixed order of the checks, hb_2000 first and hb
                       // last, not the size of the values. For example hb_2000 = 0, hb_500 = 3 and
                       // hb = 1 give two items: 3 with images[3], then 1 with images[6].
                       List<HonorBookItemData> itemDatas = new ArrayList<>();
                       //红包不为0的添加到显示列表中去
                       if ( data.data.hongbao_info.hb_2000 > 0) {//2000
                            HonorBookItemData hb1 = new HonorBookItemData();
                            hb1.numbers = data.data.hongbao_info.hb_2000;
                            hb1.image = images[5];
                            itemDatas.add(hb1);
                       }
                       if ( data.data.hongbao_info.hb_1000 > 0) {//1000
                            HonorBookItemData hb2 = new HonorBookItemData();
                            hb2.numbers = data.data.hongbao_info.hb_1000;
                            hb2.image = images[4];
                            itemDatas.add(hb2);
                       }
                        if ( data.data.hongbao_info.hb_500 > 0) {//500
                            HonorBookItemData hb3 = new HonorBookItemData();
                            hb3.numbers = data.data.hongbao_info.hb_500;
                            hb3.image = images[3];
                            itemDatas.add(hb3);
                       }
                        if ( data.data.hongbao_info.hb_100 > 0) {//100
                            HonorBookItemData hb4 = new HonorBookItemData();
                            hb4.numbers = data.data.hongbao_info.hb_100;
                            hb4.image = images[2];
                            itemDatas.add(hb4);
                       }
                        if ( data.data.hongbao_info.hb_38 > 0) {//38
                            HonorBookItemData hb5 = new HonorBookItemData();
                            hb5.numbers = data.data.hongbao_info.hb_38;
                            hb5.image = images[1];
                            itemDatas.add(hb5);
                       }
                        if ( data.data.hongbao_info.hb_8 > 0) {//8
                            HonorBookItemData hb6 = new HonorBookItemData();
                            hb6.numbers = data.data.hongbao_info.hb_8;
                            hb6.image = images[0];
                            itemDatas.add(hb6);
                       }
                        if ( data.data.hongbao_info.hb > 0) {//hb
                            HonorBookItemData hb7 = new HonorBookItemData();
                            // Only this last entry gets a name here; the other entries leave name
                            // as HonorBookItemData sets it.
                            hb7.name = "hb";
                            hb7.numbers = data.data.hongbao_info.hb;
                            hb7.image = images[6];
                            itemDatas.add(hb7);
                       }
                       // Any list already in data is replaced, so the view always receives the
                       // filtered items, and an empty list when no count is above zero.
                       data.list = itemDatas;
                       mView.showBookHonor(data);
                    }
                });
    }
}
