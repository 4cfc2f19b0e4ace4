/*
 * Declares the single application-wide Dagger component, whose implementation Dagger generates at
 * compile time from AppModule and BookApiModule. Each inject overload is a members-injection
 * method. A caller passes an already constructed service, activity, dialog, fragment, module, view
 * or helper, and the generated code assigns every @Inject field or method on it from the module
 * bindings. Bindings marked @Singleton are created once per component instance and shared by all
 * of these targets, so the component object must be kept and reused for them to stay shared.
 */
package com.ixneren.reader.component;

import com.ixneren.reader.module.AppModule;
import com.ixneren.reader.module.BookApiModule;
import com.ixneren.reader.service.ChapterDownloadService;
import com.ixneren.reader.ui.activity.ActivityCenterActivity;
import com.ixneren.reader.ui.activity.AuthorBooksActivity;
import com.ixneren.reader.ui.activity.AuthorPageActivity;
import com.ixneren.reader.ui.activity.BindMobileActivity;
import com.ixneren.reader.ui.activity.BookCommentAreaActivity;
import com.ixneren.reader.ui.activity.BookCommentDetailActivity;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.activity.BookDirectoryActivity;
import com.ixneren.reader.ui.activity.BookDirectoryLocalActivity;
import com.ixneren.reader.ui.activity.BookListActivity;
import com.ixneren.reader.ui.activity.BookListDetailActivity;
import com.ixneren.reader.ui.activity.ChapterDownloadActivity;
import com.ixneren.reader.ui.activity.CommentBookActivity;
import com.ixneren.reader.ui.activity.ConsumeRecordActivity;
import com.ixneren.reader.ui.activity.ExploreHistoryActivity;
import com.ixneren.reader.ui.activity.FansRanklistActivity;
import com.ixneren.reader.ui.activity.FinishedBooksActivity;
import com.ixneren.reader.ui.activity.FinishedBooksMoreActivity;
import com.ixneren.reader.ui.activity.HornStep1Activity;
import com.ixneren.reader.ui.activity.HornStep2Activity;
import com.ixneren.reader.ui.activity.ImportLocalBook;
import com.ixneren.reader.ui.activity.JingXuanBooksActivity;
import com.ixneren.reader.ui.activity.LoginActivity;
import com.ixneren.reader.ui.activity.LoginNoUiActivity;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.activity.ManageBookshelfActivity;
import com.ixneren.reader.ui.activity.MonthPaymentActivity;
import com.ixneren.reader.ui.activity.MyAccountActivity;
import com.ixneren.reader.ui.activity.MyCouponListActivity;
import com.ixneren.reader.ui.activity.MyFillCheckActivity;
import com.ixneren.reader.ui.activity.MyKitsActivity;
import com.ixneren.reader.ui.activity.MyKitsHistoryActivity;
import com.ixneren.reader.ui.activity.MyLotteryActivity;
import com.ixneren.reader.ui.activity.MyMessageActivity;
import com.ixneren.reader.ui.activity.MyMessageDetailActivity;
import com.ixneren.reader.ui.activity.MyPurchasedBooksActivity;
import com.ixneren.reader.ui.activity.NoticeCenterActivity;
import com.ixneren.reader.ui.activity.NoticeDetailActivity;
import com.ixneren.reader.ui.activity.OrderRecordActivity;
import com.ixneren.reader.ui.activity.PreferenceActivity;
import com.ixneren.reader.ui.activity.PublishRanklistActivity;
import com.ixneren.reader.ui.activity.RanklistActivity;
import com.ixneren.reader.ui.activity.RanklistTop3Activity;
import com.ixneren.reader.ui.activity.ReaderAllInteractionListActivity;
import com.ixneren.reader.ui.activity.ReaderBookShelfActivity;
import com.ixneren.reader.ui.activity.ReaderPageActivity;
import com.ixneren.reader.ui.activity.ReaderMainActivity;
import com.ixneren.reader.ui.activity.RechargeActivity;
import com.ixneren.reader.ui.activity.RewardActivity;
import com.ixneren.reader.ui.activity.SearchActivity;
import com.ixneren.reader.ui.activity.SignDetailsActivity;
import com.ixneren.reader.ui.activity.SimilarBookActivity;
import com.ixneren.reader.ui.activity.TodayFreeActivity;
import com.ixneren.reader.ui.activity.TopicActivity;
import com.ixneren.reader.ui.activity.WifiBookActivity;
import com.ixneren.reader.ui.activity.forgetPswd.ForgetPswdChangeActivity;
import com.ixneren.reader.ui.activity.forgetPswd.ForgetPswdPhoneNumActivity;
import com.ixneren.reader.ui.activity.forgetPswd.QuicklyRegistActivity;
import com.ixneren.reader.ui.dialog.BenefitPackage;
import com.ixneren.reader.ui.dialog.FirstSendFreeDialog;
import com.ixneren.reader.ui.dialog.OpenVipDialog;
import com.ixneren.reader.ui.dialog.RechargeBookCurrencyDialog;
import com.ixneren.reader.ui.dialog.RewardBookDialog;
import com.ixneren.reader.ui.dialog.SendFreeSuccDialog;
import com.ixneren.reader.ui.fragment.BookRoomFragment;
import com.ixneren.reader.ui.fragment.BookRoomTwoLevelFragment;
import com.ixneren.reader.ui.fragment.BookShelfFragment;
import com.ixneren.reader.ui.fragment.BookStoreMonthPaymentFragment;
import com.ixneren.reader.ui.fragment.BookshelfFragmentNew;
import com.ixneren.reader.ui.fragment.DiscoverFragment;
import com.ixneren.reader.ui.fragment.FansRankListFragment;
import com.ixneren.reader.ui.fragment.HonorBookFragment;
import com.ixneren.reader.ui.fragment.HonorFansFragment;
import com.ixneren.reader.ui.fragment.MonthPaymentTwoLevelFragment;
import com.ixneren.reader.ui.fragment.RankListMaleFragment;
import com.ixneren.reader.ui.fragment.ReaderBookCommentListFragment;
import com.ixneren.reader.ui.fragment.ReaderCommentReplyListFragment;
import com.ixneren.reader.ui.fragment.RewardRankListFragment;
import com.ixneren.reader.ui.fragment.SearchResultFragment;
import com.ixneren.reader.ui.fragment.TaskAchievementFragment;
import com.ixneren.reader.ui.fragment.TaskDailyFragment;
import com.ixneren.reader.ui.fragment.TaskWeekFragment;
import com.ixneren.reader.ui.fragment.UserCenterFragment;
import com.ixneren.reader.ui.fragment.WellChosenFragment;
import com.ixneren.reader.ui.fragment.module.BookshelfListModule;
import com.ixneren.reader.ui.fragment.module.UserSignModule;
import com.ixneren.reader.view.InjectableView;
import com.lordalio.module.read.util.ChapterHelper;
import com.lordalio.module.reader.view.BookEndPageView;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class,
        BookApiModule.class})
public interface AppComponent {

    //Service
    void inject(ChapterDownloadService service);

    //Activity
    void inject(ActivityCenterActivity activity);

    // All methods share the name inject, and the Java compiler picks the overload from the static
    // type of the argument at the call site, so each concrete class that owns @Inject members
    // needs its own entry here.
    void inject(AuthorBooksActivity authorBooksActivity);

    // Dagger checks at build time that every @Inject field of the parameter type, including
    // inherited ones, can be satisfied by a binding; a missing binding fails compilation rather
    // than leaving a field null at run time.
    void inject(AuthorPageActivity authorPageActivity);

    // Injected fields keep their default null until this call returns, so code in the target that
    // reads them must run after the call.
    void inject(BindMobileActivity bindMobileActivity);

    void inject(BookCommentAreaActivity bookCommentAreaActivity);

    void inject(BookCommentDetailActivity bookCommentDetailActivity);

    void inject(BookDetailActivity bookDetailActivity);

    void inject(BookDirectoryActivity bookDirectoryActivity);

    void inject(BookDirectoryLocalActivity bookDirectoryLocalActivity);

    void inject(BookListActivity bookListActivity);

    void inject(BookListDetailActivity bookListDetailActivity);

    void inject(ChapterDownloadActivity chapterDownloadActivity);

    void inject(CommentBookActivity commentBookActivity);

    void inject(ConsumeRecordActivity consumeRecordActivity);

    void inject(ExploreHistoryActivity exploreHistoryActivity);

    void inject(FansRanklistActivity fansRanklistActivity);

    void inject(FinishedBooksActivity finishedBooksActivity);

    void inject(FinishedBooksMoreActivity finishedBooksMoreActivity);

    void inject(HornStep1Activity hornStep1Activity);

    void inject(HornStep2Activity hornStep2Activity);

    // ImportLocalBook is registered the same way as the activities even though its name lacks the
    // Activity suffix; only the parameter type matters to Dagger.
    void inject(ImportLocalBook importLocalBook);

    void inject(JingXuanBooksActivity jingXuanBooksActivity);

    void inject(LoginActivity loginActivity);

    void inject(LoginNoUiActivity loginNoUiActivity);

    // Injected fields must be non-private, because the generated injector assigns them directly
    // from a class in the same package.
    void inject(MainActivity mainActivity);

    void inject(ManageBookshelfActivity manageBookshelfActivity);

    void inject(MonthPaymentActivity monthPaymentActivity);

    void inject(MyAccountActivity myAccountActivity);

    void inject(MyCouponListActivity myCouponListActivity);

    void inject(MyFillCheckActivity myFillCheckActivity);

    void inject(MyKitsActivity myKitsActivity);

    void inject(MyKitsHistoryActivity myKitsHistoryActivity);

    void inject(MyLotteryActivity myLotteryActivity);

    void inject(MyMessageActivity myMessageActivity);

    void inject(MyMessageDetailActivity myMessageDetailActivity);

    void inject(MyPurchasedBooksActivity myPurchasedBooksActivity);

    void inject(NoticeCenterActivity noticeCenterActivity);

    void inject(NoticeDetailActivity noticeDetailActivity);

    // Injection writes into an existing object rather than constructing it, so these screens keep
    // their framework-driven construction while still receiving their dependencies.
    void inject(OrderRecordActivity orderRecordActivity);

    void inject(PreferenceActivity preferenceActivity);

    void inject(PublishRanklistActivity publishRanklistActivity);

    void inject(RanklistActivity ranklistActivity);

    void inject(RanklistTop3Activity ranklistTop3Activity);

    void inject(ReaderAllInteractionListActivity readerAllInteractionListActivity);

    void inject(ReaderBookShelfActivity readerBookShelfActivity);

    // Parameter names play no part in resolution or code generation, and two methods taking the
    // same parameter type would be rejected as duplicate declarations.
    void inject(ReaderPageActivity readerPageActivity);

    void inject(ReaderMainActivity readerMainActivity);

    void inject(RechargeActivity rechargeActivity);

    void inject(RewardActivity rewardActivity);

    void inject(SearchActivity searchActivity);

    void inject(SignDetailsActivity signDetailsActivity);

    void inject(SimilarBookActivity similarBookActivity);

    void inject(TodayFreeActivity todayFreeActivity);

    void inject(TopicActivity topicActivity);

    void inject(WifiBookActivity wifiBookActivity);

    // Targets in sub-packages such as forgetPswd are injected the same way, and the generated
    // injector for each class lives in that class's own package.
    void inject(ForgetPswdChangeActivity forgetPswdChangeActivity);

    void inject(ForgetPswdPhoneNumActivity forgetPswdPhoneNumActivity);

    void inject(QuicklyRegistActivity quicklyRegistActivity);

    //dialog
    void inject(BenefitPackage benefitPackage);

    // Dialog targets are injected like the others; because each call fills fields on the given
    // instance, every new dialog object needs its own inject call before its injected fields are
    // used.
    void inject(FirstSendFreeDialog firstSendFreeDialog);

    void inject(OpenVipDialog openVipDialog);

    void inject(RechargeBookCurrencyDialog rechargeBookCurrencyDialog);

    void inject(RewardBookDialog rewardBookDialog);

    void inject(SendFreeSuccDialog sendFreeSuccDialog);

    //Fragment
    void inject(BookRoomFragment bookRoomFragment);

    // A fragment recreated by the framework is a new object, so its fields are empty again until
    // inject is called on that new instance.
    void inject(BookRoomTwoLevelFragment bookRoomTwoLevelFragment);

    void inject(BookShelfFragment bookShelfFragment);

    void inject(BookStoreMonthPaymentFragment bookStoreMonthPaymentFragment);

    void inject(BookshelfFragmentNew bookshelfFragmentNew);

    void inject(DiscoverFragment discoverFragment);

    void inject(FansRankListFragment fansRankListFragment);

    void inject(HonorBookFragment honorBookFragment);

    void inject(HonorFansFragment honorFansFragment);

    void inject(MonthPaymentTwoLevelFragment monthPaymentTwoLevelFragment);

    void inject(RankListMaleFragment rankListMaleFragment);

    void inject(ReaderBookCommentListFragment readerBookCommentListFragment);

    void inject(ReaderCommentReplyListFragment readerCommentReplyListFragment);

    void inject(RewardRankListFragment rewardRankListFragment);

    void inject(SearchResultFragment searchResultFragment);

    void inject(TaskAchievementFragment taskAchievementFragment);

    void inject(TaskDailyFragment taskDailyFragment);

    void inject(TaskWeekFragment taskWeekFragment);

    void inject(UserCenterFragment userCenterFragment);

    void inject(WellChosenFragment wellChosenFragment);

    //Module
    void inject(BookshelfListModule bookshelfListModule);

    // Classes under ui.fragment.module receive the same graph as screens, so a provider they get
    // is the same instance a screen gets when that binding is @Singleton.
    void inject(UserSignModule userSignModule);

    //View
    void inject(InjectableView view);

    //ChapterHelper
    void inject(ChapterHelper chapterHelper);

    // BookEndPageView and ChapterHelper come from a separate module package yet are injected from
    // this component. As with the InjectableView overload, Dagger injects by the declared
    // parameter type, so a subclass passed to one of these methods gets only the members of that
    // declared type and its supertypes.
    void inject(BookEndPageView bookEndPageView);
}
