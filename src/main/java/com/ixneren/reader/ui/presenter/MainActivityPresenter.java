/*
 * Requests the main activity sends on startup, plus bookshelf edits. Each method subscribes one or
 * more BookApi calls through applySchedulers and addSubscrebe. Results go either to view callbacks
 * or into shared static state: AppConfig.loadCount plus an EventBus event for unread messages,
 * MainActivity.USER_GROUP for the user's groups, and deleted files under AppConfig.logPath for
 * error logs. Several methods return early when UserManager reports no login, so their state keeps
 * its previous value until a logged-in call succeeds.
 */
package com.ixneren.reader.ui.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.base.RxPresenter;
import com.ixneren.reader.common.CommonAdConfigData;
import com.ixneren.reader.model.AcountInfoResult;
import com.ixneren.reader.model.BaseBean;
import com.ixneren.reader.model.BookShelfZhidingResult;
import com.ixneren.reader.model.CommonConfigData;
import com.ixneren.reader.model.MyMessageUnreadResult;
import com.ixneren.reader.model.SpecifyBooksResult;
import com.ixneren.reader.model.UpdateInfoResult;
import com.ixneren.reader.model.UserGroupResult;
import com.ixneren.reader.model.UserHobbyRequest;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.support.UpdateMyMessageEvent;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.contract.MainActivityContract;
import com.ixneren.reader.utils.AppConfig;
import com.ixneren.reader.utils.ChannelUtils2;
import com.ixneren.reader.utils.FileUtils2;
import com.ixneren.reader.utils.PreferenceUtils;
import com.ixneren.reader.utils.ReaderUtils;
import com.ixneren.reader.utils.RxTransformers;
import com.ixneren.reader.utils.UserManager;
import com.justwayward.reader.utils.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页启动时的请求：版本更新、通用和广告配置、账户、日志、未读消息、阅读偏好、指定书籍、用户分组，以及书架的删除和置顶
 */
public class MainActivityPresenter extends RxPresenter<MainActivityContract.View>
        implements MainActivityContract.Presenter<MainActivityContract.View> {

    private BookApi bookApi;

    @Inject
    public MainActivityPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getUpdateInfo() {
        Context context = ReaderApplication.getInstance();
        // The installed version code and the manifest channel let the server decide whether this
        // build should be offered an update.
        addSubscrebe(bookApi.getUpdateInfo(ReaderUtils.getVersionCode(context), ChannelUtils2.getChannel(context))
                .compose(RxTransformers.<UpdateInfoResult>applySchedulers())
                .subscribe(new SampleProgressObserver<UpdateInfoResult>(mView) {
                    @Override
                    public void onNext(UpdateInfoResult result) {
                        mView.showUpdateInfo(result);
                    }
                }));
    }

    /**
     * 通用配置和广告配置分别回调给页面
     */
    @Override
    public void getCommonConfig() {
        // The general config and the ad config are fetched as two independent requests. Their
        // callbacks may arrive in either order, and a failure of one does not stop the other.
        addSubscrebe(bookApi.getCommonConfig()
                .compose(RxTransformers.<CommonConfigData>applySchedulers())
                .subscribe(new SampleProgressObserver<CommonConfigData>(mView) {
                    @Override
                    public void onNext(CommonConfigData result) {
                        mView.doCommonConfig(result);
                    }
                }));
        addSubscrebe(bookApi.getCommonAdConfig()
                .compose(RxTransformers.<CommonAdConfigData>applySchedulers())
                .subscribe(new SampleProgressObserver<CommonAdConfigData>(mView) {
                    @Override
                    public void onNext(CommonAdConfigData result) {
                        mView.doCommonAdConfig(result);
                    }
                }));
    }

    /**
     * cache为1时先显示上次保存的账户信息，再向服务端请求；未登录时不请求
     */
    @Override
    public void getUserInfo(int cache) {
        // With cache == 1 the view may receive showUserInfo twice: first with the saved copy, then
        // with the server's copy if the request succeeds.
        if (cache == 1) {
            AcountInfoResult saved = ReaderApplication.getInstance().getAccountInfo();
            if (saved != null) {
                mView.showUserInfo(saved);
            }
        }
        int uid = UserManager.getInstance().getUserLoginModel().data.uid;
        // A uid of zero or less stands for "not logged in". In that case only the cached step
        // above can run.
        if (uid <= 0) {
            return;
        }
        addSubscrebe(bookApi.getAcountInfo(uid)
                .compose(RxTransformers.<AcountInfoResult>applySchedulers())
                .subscribe(new SampleProgressObserver<AcountInfoResult>(mView) {
                    @Override
                    public void onNext(AcountInfoResult result) {
                        mView.showUserInfo(result);
                    }
                }));
    }

    @Override
    public void sendLog() {
        Context context = ReaderApplication.getInstance();
        Map<String, String> params = new HashMap<>();
        // All values are strings. The version code is turned into text by concatenating it with
        // "", so 25 is sent as "25".
        params.put("uid", UserManager.getInstance().getUserKey());
        params.put("channel", ChannelUtils2.getChannel(context));
        params.put("version_code", ReaderUtils.getVersionCode(context) + "");
        params.put("model", Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE);
        addSubscrebe(bookApi.sendLog(params)
                .compose(RxTransformers.<BaseBean>applySchedulers())
                .subscribe(new SampleProgressObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                    }
                }));
    }

    /**
     * 逐个上传AppConfig.logPath下的错误日志，上传成功的删除
     */
    @Override
    public void sendErrorLog() {
        // A missing or non-directory logPath makes listFiles return null, and nothing is sent.
        File[] files = FileUtils2.listFiles(new File(AppConfig.logPath));
        if (files == null) {
            return;
        }
        for (final File file : files) {
            byte[] data = FileUtils.readFileData(file);
            // Files that can't be read are skipped and stay on disk.
            if (data == null) {
                continue;
            }
            String log = new String(data, StandardCharsets.UTF_8);
            // One request is made per file, and the requests run in parallel. A file is deleted
            // only when its own upload reaches onNext, so failed uploads are tried again on a
            // later call.
            addSubscrebe(bookApi.sendErrorLog(ReaderApplication.getInstance().getToken(), log)
                    .compose(RxTransformers.<BaseBean>applySchedulers())
                    .subscribe(new SampleProgressObserver<BaseBean>() {
                        @Override
                        public void onNext(BaseBean baseBean) {
                            file.delete();
                        }
                    }));
        }
    }

    /**
     * 未读数记在AppConfig.loadCount，“我的”页据此显示红点
     */
    @Override
    public void getUnreadMsg() {
        if (!UserManager.getInstance().isLogined()) {
            return;
        }
        addSubscrebe(bookApi.getUnreadMsg(ReaderApplication.getInstance().getToken())
                .compose(RxTransformers.<MyMessageUnreadResult>applySchedulers())
                .subscribe(new SampleProgressObserver<MyMessageUnreadResult>(mView) {
                    @Override
                    public void onNext(MyMessageUnreadResult result) {
                        // When data is null, both the stored count and the red-dot event are left
                        // as they were.
                        if (result.data != null) {
                            AppConfig.loadCount = result.data.num;
                            EventBus.getDefault().post(new UpdateMyMessageEvent());
                        }
                    }
                }));
    }

    @Override
    public void getUserHobbyRequest(int type) {
        if (!UserManager.getInstance().isLogined()) {
            return;
        }
        addSubscrebe(bookApi.getUserHobbyRequest(ReaderApplication.getInstance().getToken(), type)
                .compose(RxTransformers.<UserHobbyRequest>applySchedulers())
                .subscribe(new SampleProgressObserver<UserHobbyRequest>(mView) {
                    @Override
                    public void onNext(UserHobbyRequest data) {
                        mView.showUserHobby(data);
                    }
                }));
    }

    @Override
    public void getSpecifyBooks() {
        // The book list depends on the reading preference last stored under AppConfig.hobbyState,
        // so a changed preference must be saved before this call.
        addSubscrebe(bookApi.getSpecifyBooks(PreferenceUtils.getInstance().getInt(AppConfig.hobbyState))
                .compose(RxTransformers.<SpecifyBooksResult>applySchedulers())
                .subscribe(new SampleProgressObserver<SpecifyBooksResult>(mView) {
                    @Override
                    public void onNext(SpecifyBooksResult data) {
                        mView.showSpecifyBooks(data);
                    }
                }));
    }

    /**
     * 分组标签以#连接存入MainActivity.USER_GROUP，首页弹框按它筛选
     */
    @Override
    public void getUserGroup() {
        if (!UserManager.getInstance().isLogined()) {
            return;
        }
        addSubscrebe(bookApi.getUserGroup(ReaderApplication.getInstance().getToken())
                .compose(RxTransformers.<UserGroupResult>applySchedulers())
                .subscribe(new SampleProgressObserver<UserGroupResult>(mView) {
                    @Override
                    public void onNext(UserGroupResult result) {
                        // The group list is joined into one string, for example ["vip", "new"]
                        // becomes "vip#new" and an empty list becomes "". A null list keeps the
                        // previous value.
                        if (result.data != null) {
                            MainActivity.USER_GROUP = TextUtils.join("#", result.data);
                        }
                    }
                }));
    }

    @Override
    public void deleteBookshelf(final String is_delete_bookshelf, final boolean batch) {
        // batch and is_delete_bookshelf are captured and echoed back in the callback, so the view
        // knows which deletion has finished and whether it was a batch deletion.
        addSubscrebe(bookApi.deleteBookshelf(ReaderApplication.getInstance().getToken(), is_delete_bookshelf)
                .compose(RxTransformers.<BaseBean>applySchedulers())
                .subscribe(new SampleProgressObserver<BaseBean>(mView) {
                    @Override
                    public void onNext(BaseBean data) {
                        mView.onFinishdeleteBookshelf(data, batch, is_delete_bookshelf);
                    }
                }));
    }

    @Override
    public void autoLogin(String snsUserName, String type) {
        // Unlike LoginPresenter, nothing is stored here. The logged-in model goes straight to the
        // view.
        addSubscrebe(bookApi.autoLogin(snsUserName, type)
                .compose(RxTransformers.<UserLoginModel>applySchedulers())
                .subscribe(new SampleProgressObserver<UserLoginModel>(mView) {
                    @Override
                    public void onNext(UserLoginModel data) {
                        mView.loginSuccess(data);
                    }
                }));
    }

    @Override
    public void deleteZhidingBook(String star) {
        // star is sent unchanged. The result object comes back to the view so it can update the
        // pinned state.
        addSubscrebe(bookApi.deleteZhidingBook(ReaderApplication.getInstance().getToken(), star)
                .compose(RxTransformers.<BookShelfZhidingResult>applySchedulers())
                .subscribe(new SampleProgressObserver<BookShelfZhidingResult>(mView) {
                    @Override
                    public void onNext(BookShelfZhidingResult data) {
                        mView.onFinishDeleteZhidingBook(data);
                    }
                }));
    }

    @Override
    public void createZhidingBook(String star) {
        addSubscrebe(bookApi.createZhidingBook(ReaderApplication.getInstance().getToken(), star)
                .compose(RxTransformers.<BaseBean>applySchedulers())
                .subscribe(new SampleProgressObserver<BaseBean>(mView) {
                    @Override
                    public void onNext(BaseBean data) {
                        mView.onFinishCreateZhidingBook(data);
                    }
                }));
    }
}
