/*
 * Drives a reading-preference screen. Category layouts come from the booktype.json asset:
 * getDataFromJsonFile turns it into one BookSortInfoData per entry of its datas array, and
 * getBookInfosFromJsonFile shows the entry at a given index. setUserHobbyIds then marks the
 * categories whose ids the user already chose. sendPreferRequest posts a chosen hobby id to the
 * server with the current token.
 */
package com.ixneren.reader.ui.presenter;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.BookSortInfoData;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.contract.PreferenceSettingContract;
import com.ixneren.reader.utils.AssetUtils;
import com.ixneren.reader.utils.RxTransformers;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceSettingPresenter extends RxPresenter<PreferenceSettingContract.View>
        implements PreferenceSettingContract.Presenter<PreferenceSettingContract.View> {

    private BookApi mBookApi;
    @Inject
    PreferenceSettingPresenter(BookApi bookApi){
        mBookApi=bookApi;
    }

    @Override
    public void  getBookInfosFromJsonFile(int typeId){
        ArrayList<BookSortInfoData> maleBookInfos = getDataFromJsonFile( AssetUtils.getJsonFromAssets("booktype.json"));
        mView.showBookInfos(maleBookInfos.get(typeId));
    }

    @Override
    public void  setUserHobbyIds(BookSortInfoData bookSortInfoData,String[] userHobbyIds){

        // A null or empty array shows the data as given, with no flags changed.
        if(userHobbyIds==null||userHobbyIds.length==0){
            mView.showWithHobbyIds(bookSortInfoData);
            return;
        }

        // Flags are only set, never cleared, so earlier selections on the same object stay true.
        // Blank entries are skipped, but parseInt does not trim, so " 7" or a non-number throws
        // NumberFormatException. Example: ids ["3", " ", "7"] against lists with ids 3, 5 and 7
        // marks the entries with ids 3 and 7.
        for(String isSelected:userHobbyIds){
            for(int i=0;i<bookSortInfoData.lists.size();i++){
                if(isSelected.trim().equals("")){
                    continue;
                }
                if(Integer.parseInt(isSelected)==bookSortInfoData.lists.get(i).id){
                    bookSortInfoData.lists.get(i).isSelected=true;
                }
            }
        }
        mView.showWithHobbyIds(bookSortInfoData);
    }

    @Override
    public void sendPreferRequest(int type,String hobbyId){

        String token = ReaderApplication.getInstance().getToken();

        addSubscrebe( mBookApi.setUserHobby(token,type,hobbyId)
                .compose(RxTransformers.<BaseBean>applySchedulers())
                .compose(RxTransformers.<BaseBean>bindView(mView))
                .subscribe(new SampleProgressObserver<BaseBean>(mView) {
                    // The BaseBean payload is ignored; the view is only told through
                    // showSendPreferInfo that the request succeeded.
                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.showSendPreferInfo();
                    }
                }));
    }

    /**
     * Maps each datas item's type, width, height and type_id, and each element of its data array,
     * into a BookSortInfoData.Data holding position, id, circle centre and radius, names and
     * image. A missing key or wrong type raises JSONException and stops parsing. Items already
     * added are kept; the partly read item is dropped, because it is added only after its inner
     * loop; later items are skipped.
     */
    private ArrayList<BookSortInfoData> getDataFromJsonFile(JSONObject jsonObject){
        ArrayList<BookSortInfoData> dataArrayList = new ArrayList<>();
        try{
            JSONArray jsonArray = jsonObject.getJSONArray("datas");
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonItem = jsonArray.getJSONObject(i);
                BookSortInfoData tempData = new BookSortInfoData();
                tempData.type = jsonItem.getString("type");
                tempData.height= jsonItem.getInt("height");
                tempData.width= jsonItem.getInt("width");
                tempData.typeId= jsonItem.getInt("type_id");

                JSONArray sortInfoArray = jsonItem.getJSONArray("data");
                ArrayList<BookSortInfoData.Data> tempArrayList = new ArrayList<>();
                for(int j=0;j<sortInfoArray.length();j++){
                    BookSortInfoData.Data tempInfo = new BookSortInfoData.Data();
                    JSONObject tempObject = sortInfoArray.getJSONObject(j);
                    tempInfo.posId = tempObject.getInt("pos_id");
                    tempInfo.id = tempObject.getInt("id");
                    tempInfo.centerX = tempObject.getInt("centerX");
                    tempInfo.centerY = tempObject.getInt("centerY");
                    tempInfo.radius = tempObject.getInt("radius");
                    tempInfo.typeName = tempObject.getString("typename");
                    tempInfo.image = tempObject.getString("image");
                    tempInfo.typenameen = tempObject.getString("typenameen");
                    tempArrayList.add(tempInfo);
                }
                tempData.lists.addAll(tempArrayList);
                dataArrayList.add(tempData);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return dataArrayList;
    }
}
