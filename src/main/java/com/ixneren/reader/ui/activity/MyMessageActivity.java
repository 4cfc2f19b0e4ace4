/*
 * Shows the message center as a paged list with load-more. The page to fetch is derived from the
 * adapter's row count and limit. showMessageList appends each page and stops load-more once the
 * server's total is reached. Tapping a message reports it as read, opens a target chosen by its
 * type, and lowers AppConfig.loadCount once if the message was unread. onResume redraws the rows
 * so the changed state shows.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.MyMessageListResult;
import com.ixneren.reader.ui.adapter.MyMessageAdapter;
import com.ixneren.reader.ui.contract.MyMessageContract;
import com.ixneren.reader.ui.presenter.MyMessagePresenter;
import com.ixneren.reader.utils.ActionUtil;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.IntentUtils;
import com.toptechs.libaction.action.Action;

import javax.inject.Inject;

public class MyMessageActivity extends BaseRVActivity<MyMessageListResult.MyMessage> implements MyMessageContract.View {
    @Inject
    MyMessagePresenter presenter;

    /**
     * The launch is wrapped in an Action handed to ActionUtil.runAction, so the screen opens only
     * when that helper calls call(). A null context does nothing.
     */
    public static void startActivity(final Context context){
        if(context != null){
            ActionUtil.runAction(context, new Action() {
                @Override
                public void call() {
                    Intent intent = new Intent(context,MyMessageActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_message_list;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("消息中心");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        presenter.attachView(this);
        loadMessageData();
    }

    /**
     * The next page is count / limit + 1; for example, with a limit of 20 and 40 rows loaded, page
     * 3 is requested. Before the adapter exists, page 1 is requested.
     */
    private void loadMessageData(){
        if(mAdapter != null){
            presenter.getMessageList(mAdapter.getCount()/limit + 1,ReaderApplication.getInstance().getToken());
        }else{
            presenter.getMessageList(1,ReaderApplication.getInstance().getToken());
        }
    }

    @Override
    public void onRefresh() {
        // Clearing first drops the count to 0, so loadMessageData asks for page 1.
        super.onRefresh();
        if(mAdapter != null){
            mAdapter.clear();
        }
        loadMessageData();
    }

    @Override
    public void configViews() {
        initAdapter(MyMessageAdapter.class, true, true);
        mRecyclerView.removeAllItemDecoration();
    }

    @Override
    public void onItemClick(int position) {
        if(mAdapter != null && mAdapter.getAllData() != null){
            MyMessageListResult.MyMessage msg =
                    (MyMessageListResult.MyMessage)mAdapter.getAllData().get(position);
            if(msg != null){
                // The read report identifies the message by its id and group joined with a hyphen.
                presenter.sendReadMessageDetail(msg.id+"-"+msg.group,ReaderApplication.getInstance().getToken());
                // Types 2 and 6 both open msg.url, and type 4 starts the intent built by
                // IntentUtils.getAppSettingsIntent. Any other type opens the detail screen with
                // the message's id and group.
                switch (msg.type){
                    case "1"://跳转书籍详情页
                        BookDetailActivity.startActivity(this,""+msg.book_id,msg.book_name,0);
                        break;
                    case "2"://跳转H5
                        WebViewActivity.startActivity(this,msg.url);
                        break;
                    case "3"://跳转充值页
                        RechargeActivity.startActivity(this);
                        break;
                    case "4":
                        mContext.startActivity(IntentUtils.getAppSettingsIntent(mContext));
                        break;
                    case "6":
                        WebViewActivity.startActivity(this,msg.url);
                        break;
                    case "7"://跳转我的支付记录页面
                        MyPaymentActivity.startMyPaymentActivity(mContext);
                        break;
                    default:
                        //跳转详情页
                        MyMessageDetailActivity.startActivity(mContext,msg.id,msg.group);
                        break;
                }
                // The counter drops only for a message still at state "0". The state is then set
                // to "1", so tapping the same message again does not lower the counter twice.
                if("0".equals(msg.state)){
                    AppConfig.loadCount--;
                }
                msg.state = "1";
            }
        }
    }

    @Override
    public void showError(Exception ex) {
        loaddingError();
    }

    @Override
    public void complete() {
       mRecyclerView.setRefreshing(false);
    }

    @Override
    public void showMessageList(MyMessageListResult resut) {
        if(mAdapter != null && resut != null){
            // A count below one page's limit means the list holds at most a partial first page, so
            // the adapter is emptied before this page is added.
            if(mAdapter.getCount()/limit  == 0){
                mAdapter.clear();
            }
            mAdapter.addAll(resut.data.lists);
            // Load-more stops once the rows shown reach others_data.total_num.
            if(mAdapter.getCount() >= resut.data.others_data.total_num){
                mAdapter.stopMore();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mAdapter != null){
            // Rebinds the rows so a message marked read in onItemClick is drawn with its new state
            // when the user returns.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if(presenter != null){
            presenter.detachView();
        }
        super.onDestroy();
    }
}
