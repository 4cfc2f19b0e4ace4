/*
 * Static helpers for an Android book reader: reading the app version code, hashing a file with
 * MD5, guessing a text file's charset, building cover URLs, turning activities translucent through
 * hidden platform methods, tinting view backgrounds from theme attributes, and showing the
 * bookshelf's bottom popups. The four popup builders share one pattern: inflate a layout into a
 * focusable full-width PopupWindow, and only when the context is MainActivity, dim that window and
 * anchor the popup to its fl_bottom view. A dismiss listener then restores the window. Button
 * clicks are throttled and routed to the activity's presenter, the greenDAO session held by
 * ReaderApplication, PreferenceUtils, EventBus or other activities.
 */
package com.ixneren.reader.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.dialog.ShareDialog;
import com.ixneren.reader.model.BookshelfMenuData;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.model.statistics.ButtonClickEvent;
import com.ixneren.reader.support.ChangeTabEvent;
import com.ixneren.reader.support.RefreshBookshelfEvent;
import com.ixneren.reader.ui.activity.BookDetailActivity;
import com.ixneren.reader.ui.activity.MainActivity;
import com.ixneren.reader.ui.activity.RewardActivity;
import com.ixneren.reader.ui.activity.WebViewActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.toptechs.libaction.action.Action;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.mozilla.universalchardet.UniversalDetector;

import rx.functions.Action1;

import test.greenDAO.bean.BookShelf;
import test.greenDAO.bean.DeletedAdEntity;
import test.greenDAO.dao.BookShelfDao;
import test.greenDAO.dao.DeletedAdEntityDao;

/**
 * Has no fields and only static methods, so callers pass in every Context, View and book record
 * they need.
 */
public class ReaderUtils {

    /**
     * 获取应用版本号
     */
    public static int getVersionCode(Context context) {
        // Reads the installed package's own entry; flag 0 asks for no extra metadata, since only
        // versionCode is needed.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays 0 when the package lookup throws, so callers get 0 rather than an exception.
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取文件的md5
     */
    public static String getFileMd5(File file) {
        String value = "";

        // Directories and missing paths skip hashing and return the empty initial value.
        if (!file.isFile()) {
            return value;
        }
        MessageDigest digest;
        byte buffer[] = new byte[1024];
        int len;
        FileInputStream in = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Streams the file in 1 KB chunks so large books are never held in memory; only the
            // len bytes actually read are fed to the digest.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            // The finally block closes the stream again through closeQuietly; a second close of a
            // FileInputStream has no effect, and the finally covers the paths where an exception
            // skips this line.
            in.close();

            // Signum 1 reads the digest as a non-negative number, padded to 32 hex digits.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            value = String.format("%032x", bigInt);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        return value;
    }

    /**
     * 获取书籍封面
     */
    public static String getCoverUrl(Context context, String bookId) {
        // Defaults to 0 so a non-numeric bookId still yields a URL; the empty catch keeps that
        // default.
        int id = 0;
        try {
            id = Integer.parseInt(bookId);
            // Integer division drops the last three digits, so id becomes the remainder modulo
            // 1000: bookId "123456" gives end 123 and id 456. A negative id such as -1234 gives
            // end -1 and id -234.
            int end = id / 1000;
            id = id - end * 1000;
        } catch (Exception e) {

        }
        // The cover_uri string resource must accept an int followed by two string arguments, in
        // that order: the bucket number, then the raw bookId twice.
        String uri = String.format(context.getResources().getString(R.string.cover_uri), id, bookId, bookId);
        return "http://img.books.example/images/" + uri;
    }


    /**
     * 设置 Activity 背景透明
     */
    public static void makeTranslucent(Activity activity) {
        // API level 21 added an ActivityOptions parameter to the hidden conversion method, so the
        // reflective lookup must match the running platform.
        if (Build.VERSION.SDK_INT >= 21) {
            makeTranslucentWithOptions(activity);
        } else {
            makeTranslucentLegacy(activity);
        }
    }


    /**
     * Calls Activity's hidden convertToTranslucent through reflection. Every Throwable is
     * swallowed, so on a platform without the method the activity silently stays as it was.
     */
    public static void makeTranslucentLegacy(Activity activity) {
        try {
            Class[] x = Activity.class.getDeclaredClasses();
            Class translucent = null;
            // Searches Activity's nested classes for the listener interface by simple name; if
            // several match, the last one found wins.
            for (Class cls : x) {
                if (cls.getSimpleName().contains("TranslucentConversionListener")) {
                    translucent = cls;
                }
            }
            Method convertToTranslucent =
                    Activity.class.getDeclaredMethod("convertToTranslucent", translucent);
            convertToTranslucent.setAccessible(true);
            // Passes a null listener, cast to Object so the null is one argument rather than a
            // null varargs array.
            convertToTranslucent.invoke(activity, (Object) null);
        } catch (Throwable t) {

        }
    }

    /**
     * Same reflective conversion for API 21 and above, but it first reads the activity's own
     * ActivityOptions through the hidden getActivityOptions and hands them back to
     * convertToTranslucent.
     */
    private static void makeTranslucentWithOptions(Activity activity) {
        try {
            Method getActivityOptions =
                    Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);

            Class[] x = Activity.class.getDeclaredClasses();
            Class translucent = null;
            for (Class cls : x) {
                if (cls.getSimpleName().contains("TranslucentConversionListener")) {
                    translucent = cls;
                }
            }

            Method convertToTranslucent =
                    Activity.class.getDeclaredMethod("convertToTranslucent", translucent, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // The null listener and the fetched options fill the two parameters of the lookup
            // above. Failures are ignored just as in the legacy path.
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
        }
    }

    /**
     * The view's background must be a GradientDrawable or the cast throws ClassCastException. The
     * appBg attribute must point to a color resource, because a literal color resolves to
     * resourceId 0 and getColor(0) fails.
     */
    public static void tintBackground(Context context, View v) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.appBg, value, true);
        // Mutates the drawable in place, so other views sharing the same drawable state may change
        // color too.
        GradientDrawable drawable = (GradientDrawable) v.getBackground();
        drawable.setColor(context.getResources().getColor(value.resourceId));
    }

    /**
     * Identical to tintBackground except that it resolves the tmAppBg theme attribute.
     */
    public static void tintBackgroundTm(Context context, View v) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.tmAppBg, value, true);
        GradientDrawable drawable = (GradientDrawable) v.getBackground();
        drawable.setColor(context.getResources().getColor(value.resourceId));
    }

    /**
     * Gives an outline look: a 1-pixel stroke in the theme's appBg color and a plain white fill,
     * with the same GradientDrawable and color-resource preconditions as tintBackground.
     */
    public static void tintStroke(Context context, View v) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.appBg, value, true);
        GradientDrawable drawable = (GradientDrawable) v.getBackground();
        drawable.setStroke(1, context.getResources().getColor(value.resourceId));
        drawable.setColor(Color.WHITE);
    }

    /**
     * Recolors every state drawable inside a selector background. Child 0 becomes white with an
     * appBg stroke; every later child is filled and stroked in appBg.
     */
    public static void tintStateListChildren(Context context, View v) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.appBg, value, true);

        StateListDrawable stateListDrawable = (StateListDrawable) v.getBackground();
        // The children array is not public on StateListDrawable, so it is read by reflecting
        // getChildren on the container's constant state.
        Drawable.ConstantState drawableContainerState = stateListDrawable.getConstantState();
        try {
            Method getChildren = drawableContainerState.getClass().getMethod("getChildren");
            getChildren.setAccessible(true);

            Drawable[] children = (Drawable[]) getChildren.invoke(drawableContainerState);
            for (int i = 0; i < children.length; i++) {
                // Each non-null child must be a GradientDrawable; a ClassCastException is not
                // among the caught exceptions and will propagate.
                GradientDrawable drawable = (GradientDrawable) children[i];
                // The loop ends at the first null slot, so empty trailing entries in the array are
                // never touched.
                if (drawable == null) {
                    return;
                }
                // Child 0 is the first state declared in the selector XML, so the order of states
                // in the resource decides which one turns white.
                if (i == 0) {
                    drawable.setColor(Color.WHITE);
                    drawable.setStroke(1, context.getResources().getColor(value.resourceId));
                } else {
                    drawable.setColor(context.getResources().getColor(value.resourceId));
                    drawable.setStroke(1, context.getResources().getColor(value.resourceId));
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the resource id the attribute points to, or 0 when the attribute is missing or holds
     * a literal value rather than a reference.
     */
    public static int resolveThemeAttr(Context context, int attrRes) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, value, true);
        return value.resourceId;
    }

    /**
     * Same reflective walk over selector children as tintStateListChildren. Here selectColor and
     * normalColor are color resource ids, not ARGB values, because each is passed to
     * ContextCompat.getColor.
     */
    public static void tintStateListColors(Context context, View v, int selectColor, int normalColor) {
        StateListDrawable stateListDrawable = (StateListDrawable) v.getBackground();
        Drawable.ConstantState drawableContainerState = stateListDrawable.getConstantState();
        try {
            Method getChildren = drawableContainerState.getClass().getMethod("getChildren");
            getChildren.setAccessible(true);

            Drawable[] children = (Drawable[]) getChildren.invoke(drawableContainerState);
            for (int i = 0; i < children.length; i++) {
                GradientDrawable drawable = (GradientDrawable) children[i];
                if (drawable == null) {
                    return;
                }
                // The first declared state gets selectColor and every later state gets
                // normalColor, so a selector with three states uses normalColor twice.
                if (i == 0) {
                    drawable.setColor(ContextCompat.getColor(context, selectColor));
                } else {
                    drawable.setColor(ContextCompat.getColor(context, normalColor));
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 书架弹出框删除
     */
    public static void showDeleteDialog(Context context, BookShelf bookShelf) {
        // Confirms removal of one bookshelf entry. What the confirm button does depends on the
        // entry's data_type and on whether a user is logged in.
        View view1 = View.inflate(context, R.layout.dialog_bookmanage_deleter, null);
        PopupWindow popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Without a MainActivity context the popup is built and wired but never shown, and the
        // window is not dimmed.
        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
            popupWindow.showAtLocation((View) activity.findViewById(R.id.fl_bottom), Gravity.BOTTOM, 0, 0);
        }
        // Sets the window alpha back to 1 and clears the dim flag set above, so the activity stays
        // dim until this popup is dismissed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MainActivity activity = (MainActivity) context;
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
        TextView tvDeleteContent = (TextView) view1.findViewById(R.id.tv_delete_content);
        LinearLayout llDelet = (LinearLayout) view1.findViewById(R.id.ll_delet);
        // Types 1 and 3 are entries tracked by title and ad fields rather than a stored book, so
        // the cache checkbox row is hidden and the prompt uses square brackets instead of
        // book-title marks.
        if (bookShelf.getData_type() == 1 || bookShelf.getData_type() == 3) {
            llDelet.setVisibility(View.GONE);
            tvDeleteContent.setText("确认删除[" + bookShelf.getBookname() + "]吗");

        } else {
            llDelet.setVisibility(View.VISIBLE);
            tvDeleteContent.setText("确认删除《" + bookShelf.getBookname() + "》这本书吗");
        }
        TextView tvVerify = (TextView) view1.findViewById(R.id.tv_verify);
        TextView tvCancel = (TextView) view1.findViewById(R.id.tv_cancel);
        CheckBox checkBox = (CheckBox) view1.findViewById(R.id.tv_delete_cache);
        // throttleFirst passes the first tap and drops any further taps within 500 ms, so a double
        // tap cannot run the deletion twice.
        RxView.clicks(tvVerify).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                popupWindow.dismiss();
                if (context instanceof MainActivity) {
                    UserLoginModel userInfo = UserManager.getInstance().getUserLoginModel();
                    MainActivity activity = (MainActivity) context;
                    if (userInfo.data.uid > 0) {
                        if (bookShelf.getData_type() == 1 || bookShelf.getData_type() == 3) {
                            DeletedAdEntityDao deletedAdEntityDao = ReaderApplication.getInstance().getDaoSession().getDeletedAdEntityDao();
                            // greenDAO's unique() returns null for no match and throws if more
                            // than one row has this title, so titles are expected to be unique in
                            // this table.
                            DeletedAdEntity adEntity = deletedAdEntityDao.queryBuilder().where(DeletedAdEntityDao.Properties.Title.eq(bookShelf.getBookname())).unique();
                            if (adEntity != null) {
                                // An entry already recorded is not inserted again; only its
                                // delete_time is refreshed to now.
                                adEntity.setDelete_time(System.currentTimeMillis());
                                deletedAdEntityDao.update(adEntity);
                            } else {
                                DeletedAdEntity entity = new DeletedAdEntity();
                                entity.setData_type(bookShelf.getData_type());
                                entity.setTitle(bookShelf.getBookname());
                                entity.setSub_title(bookShelf.getAuthor());
                                entity.setAd_type(bookShelf.getAd_type());
                                entity.setAd_url(bookShelf.getAd_url());
                                entity.setDelete_time(System.currentTimeMillis());
                                deletedAdEntityDao.insert(entity);
                            }
                            // The local shelf row is found by book name, not by id, and is removed
                            // only if it exists.
                            BookShelf bookshelf = ReaderApplication.getInstance().getDaoSession().getBookShelfDao().queryBuilder().where(BookShelfDao.Properties.Bookname.eq(bookShelf.getBookname())).unique();
                            if (bookshelf != null) {
                                ReaderApplication.getInstance().getDaoSession().getBookShelfDao().deleteByKey(bookshelf.getId());
                            }
                            // Type 1 and 3 entries report id "0" because they have no book id to
                            // send to the activity.
                            activity.onFinishdeleteBookshelf(null, checkBox.isChecked(), "0");
                        } else if (bookShelf.getData_type() == 4) {
                            String deleteBookIds = PreferenceUtils.getInstance().getString("SP_Delete_BookIDS");
                            if (TextUtils.isEmpty(deleteBookIds)) {
                                // The preference holds a comma-separated id list: the first
                                // deletion stores "12", and a later deletion of book 34 makes it
                                // "12,34". Ids are not checked for duplicates.
                                PreferenceUtils.getInstance().putString("SP_Delete_BookIDS", bookShelf.getBookid() + "");
                            } else {
                                String bookids = deleteBookIds + "," + bookShelf.getBookid();
                                PreferenceUtils.getInstance().putString("SP_Delete_BookIDS", bookids);
                            }
                            activity.onFinishdeleteBookshelf(null, checkBox.isChecked(), bookShelf.getBookid() + "");
                        } else {
                            // Every other type is deleted through the presenter along with the
                            // cache checkbox state; the activity is not called directly here.
                            activity.mPresenter.deleteBookshelf(bookShelf.getBookid() + "", checkBox.isChecked());
                        }

                    } else {
                        activity.onFinishdeleteBookshelf(null, checkBox.isChecked(), bookShelf.getBookid() + "");
                    }
                }
            }
        });
        // Cancel only dismisses; the dismiss listener then restores the window.
        RxView.clicks(tvCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 添加书籍弹窗
     */
    public static void showAddBookMenu(Context context) {
        // The root LinearLayout is the container that every menu row below is appended to.
        LinearLayout llContent = (LinearLayout) View.inflate(context, R.layout.menu_addbook, null);
        PopupWindow popupWindow = new PopupWindow(llContent, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
            popupWindow.showAtLocation((View) activity.findViewById(R.id.fl_bottom), Gravity.BOTTOM, 0, 0);
        }

        // Rows from MainActivity's static menu data appear only when the data, its data field and
        // its lists are all non-null; otherwise only the two fixed rows are shown.
        if (MainActivity.sBookshelfMenuData != null) {
            if (MainActivity.sBookshelfMenuData.data != null) {
                if (MainActivity.sBookshelfMenuData.data.lists != null) {
                    int size = MainActivity.sBookshelfMenuData.data.lists.size();
                    for (int index = 0; index < size; index++) {
                        final BookshelfMenuData.DataBean.ListsBean listsBean = MainActivity.sBookshelfMenuData.data.lists.get(index);
                        LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.item_menu_for_addbook, null);
                        TextView tvTitle = (TextView) linearLayout.findViewById(R.id.tv_title);
                        ImageView view1 = (ImageView) linearLayout.findViewById(R.id.iv_icon);

                        tvTitle.setText(listsBean.title);
                        // Icons are looked up by name in the app's package: index 0 uses
                        // ic_addbook1 and index 2 uses ic_addbook3. getIdentifier returns 0 when
                        // no drawable has that name.
                        int id = context.getResources().getIdentifier("ic_addbook" + (index + 1), "drawable", "com.ixneren.reader");
                        view1.setImageResource(id);
                        // listsBean is final so the lambda keeps the entry for its own row, not
                        // the last entry of the loop.
                        linearLayout.setOnClickListener(v -> {
                            popupWindow.dismiss();
                            StatisticsManager.getInstance().trackEvent("ButtonClick",
                                    new ButtonClickEvent("书架页",
                                            listsBean.title));
                            // Opens the entry's url in WebViewActivity after logging the click
                            // under the entry's title.
                            WebViewActivity.startActivity(context, listsBean.url);
                        });
                        llContent.addView(linearLayout);
                    }
                }
            }
        }
        // A fixed row that always uses the ic_addbook4 icon, whatever the size of the server list.
        LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.item_menu_for_addbook, null);
        TextView tvTitle = (TextView) linearLayout.findViewById(R.id.tv_title);
        ImageView view1 = (ImageView) linearLayout.findViewById(R.id.iv_icon);
        tvTitle.setText("随便逛逛");
        int id = context.getResources().getIdentifier("ic_addbook" + 4, "drawable", "com.ixneren.reader");
        view1.setImageResource(id);
        llContent.addView(linearLayout);
        linearLayout.setOnClickListener(
                v -> {
                    popupWindow.dismiss();
                    StatisticsManager.getInstance().trackEvent(
                            "ButtonClick",
                            new ButtonClickEvent("书架页",
                                    "随便逛逛"));
                    // Tab switching is not done directly here; posting ChangeTabEvent(2) lets
                    // whichever EventBus subscriber handles it change tabs.
                    EventBus.getDefault().post(new ChangeTabEvent(2));
                }
        );
        LinearLayout linearLayout1 = (LinearLayout) View.inflate(context, R.layout.item_menu_for_addbook, null);
        TextView tvTitle1 = (TextView) linearLayout1.findViewById(R.id.tv_title);
        ImageView view2 = (ImageView) linearLayout1.findViewById(R.id.iv_icon);
        // The closing cancel row hides its icon, so only its text shows.
        view2.setVisibility(View.GONE);
        tvTitle1.setText("取消");
        llContent.addView(linearLayout1);
        linearLayout1.setOnClickListener(v -> popupWindow.dismiss());

        // Registered after the rows are built; it restores the alpha and dim flag in the same way
        // as the other popups.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MainActivity activity = (MainActivity) context;
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });

    }


    /**
     * 书架书籍管理dialog
     */
    public static void showManageDialog(Context context, BookShelf bookShelf) {
        // Bottom sheet of actions for one shelf book: delete, pin, details, download, reward and
        // share.
        View view = View.inflate(context, R.layout.dialog_manage_book, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
            popupWindow.showAtLocation((View) activity.findViewById(R.id.fl_bottom), Gravity.BOTTOM, 0, 0);
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MainActivity activity = (MainActivity) context;
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });

        ImageView ivBookCover = (ImageView) view.findViewById(R.id.iv_book_cover);
        TextView tvBookName = (TextView) view.findViewById(R.id.tv_book_name);
        TextView tvAuthName = (TextView) view.findViewById(R.id.tv_auth_name);
        TextView tvStateChapter = (TextView) view.findViewById(R.id.tv_state_chapter);
        TextView tvDelete = (TextView) view.findViewById(R.id.tv_dialog_deleter);

        TextView tvDownLoad = (TextView) view.findViewById(R.id.tv_downLoad);
        TextView tvRedPacket = (TextView) view.findViewById(R.id.tv_red_packet);
        TextView tvShare = (TextView) view.findViewById(R.id.tv_book_share);
        TextView tvDetail = (TextView) view.findViewById(R.id.tv_detail);
        TextView tvZhiding = (TextView) view.findViewById(R.id.tv_zhiding);

        // data_type 2 marks a pinned book, so the pin button reads as unpin; the click handler
        // below decides its action from this label text.
        if (bookShelf.getData_type() == 2) {
            tvZhiding.setText("取消置顶");
        } else {
            tvZhiding.setText("置顶");
        }
        // Shows the default_cover placeholder while the cover loads.
        Glide.with(context).load(bookShelf.getCover()).placeholder(R.drawable.default_cover).into(ivBookCover);
        tvBookName.setText(bookShelf.getBookname());
        tvAuthName.setText(bookShelf.getAuthor());
        tvStateChapter.setText(bookShelf.getLastUpdateChatperName());

        //删除按钮
        RxView.clicks(tvDelete).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                popupWindow.dismiss();
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("shujia", "fucengshanchu"));
                // Dismissing first fires the restore listener; showDeleteDialog then dims the
                // window again for its own popup.
                showDeleteDialog(context, bookShelf);
            }
        });

        //置顶按钮
        RxView.clicks(tvZhiding).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                popupWindow.dismiss();
                popupWindow.dismiss();
                if (context instanceof MainActivity) {
                    UserLoginModel userInfo = UserManager.getInstance().getUserLoginModel();
                    MainActivity activity = (MainActivity) context;
                    // Pin changes are sent through the presenter only for logged-in users;
                    // logged-out taps just close the popup.
                    if (userInfo.data.uid > 0) {
                        // Comparing against the label set above keeps the action in step with what
                        // the user saw.
                        if (tvZhiding.getText().toString().equals("置顶")) {
                            activity.mPresenter.createZhidingBook(bookShelf.getBookid() + "");
                        } else {
                            activity.mPresenter.deleteZhidingBook(bookShelf.getBookid() + "");
                        }
                    }
                }

            }
        });

        // 详情按钮点击事件
        RxView.clicks(tvDetail).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void o) {
                popupWindow.dismiss();
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("shujia", "fucengxiangqing"));
                BookDetailActivity.startActivity(context, bookShelf.getBookid() + "", bookShelf.getBookname(), 1);
            }
        });
        //下载按钮点击事件
        RxView.clicks(tvDownLoad).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                popupWindow.dismiss();
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("shujia", "fucengxiazai"));
                // Opens the same BookDetailActivity screen with the same arguments as the detail
                // button; only the tracked event name differs.
                BookDetailActivity.startActivity(context, bookShelf.getBookid() + "", bookShelf.getBookname(), 1);
            }
        });
        //红包点击事件
        RxView.clicks(tvRedPacket).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                popupWindow.dismiss();
                StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("shujia", "fucengdashang"));
                // The reward screen opens inside an Action handed to ActionUtil.runAction, so
                // ActionUtil decides when, or whether, the callback runs.
                Action callback = new Action() {
                    @Override
                    public void call() {
                        if(context instanceof MainActivity) {
                            // RewardActivity.start takes a MainActivity, so the launch is guarded
                            // by the instanceof check.
                            RewardActivity.start((MainActivity)context,bookShelf.getBookid()+"");
                        }
                    }
                };
                ActionUtil.runAction(context,callback);
            }
        });
        //点击分享
        RxView.clicks(tvShare).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                popupWindow.dismiss();
                if (context instanceof MainActivity) {
                    StatisticsManager.getInstance().trackEvent("ButtonClick", new ButtonClickEvent("shujia", "fucengfenxiang"));
                    MainActivity activity = (MainActivity) context;
                    // The share dialog is built with the activity and the whole BookShelf record,
                    // and the click is tracked only when the context is MainActivity.
                    ShareDialog shareDialog = new ShareDialog(activity);
                    shareDialog.setBookShelf(bookShelf);
                    shareDialog.show();
                }
            }
        });

    }

    /**
     * 获取文件编码方式
     */
    public static String getFileEncoding(File file) {
        // A missing file is only reported on stderr, and the method then falls through to return
        // null.
        if (!file.exists()) {
            System.err.println("getFileIncode: file not exists!");
        } else {
            byte[] buf = new byte[4096];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                UniversalDetector detector = new UniversalDetector(null);
                int nread;
                // Reads 4 KB chunks until end of file or until the detector says it is done, so a
                // clear charset can be found without reading the whole book.
                while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
                    detector.handleData(buf, 0, nread);
                }
                // dataEnd must be called before getDetectedCharset so the detector settles on a
                // result from the data it has seen.
                detector.dataEnd();
                String encoding = detector.getDetectedCharset();
                if (encoding != null) {
                    System.out.println("Detected encoding = " + encoding);
                } else {
                    System.out.println("No encoding detected.");
                    encoding = "gbk";
                }
                // reset clears the detector's state, though the detector is not reused after this
                // call.
                detector.reset();
                fis.close();
                return encoding;
            } catch (Exception e) {
                e.printStackTrace();
                return "gbk";
            } finally {
                closeQuietly(fis);
            }
        }
        return null;
    }

    /**
     * Null-safe close for callers whose stream may never have been opened; close errors are
     * printed, not thrown.
     */
    public static void closeQuietly(FileInputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取RecyclerView偏移量
     */
    public static int getScrollOffset(RecyclerView recyclerView) {
        // Only works with a LinearLayoutManager; any other layout manager makes the cast throw.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPostion = layoutManager.findFirstVisibleItemPosition();
        // An empty or not-yet-laid-out list has no visible position, so the offset is 0.
        if (firstVisibleItemPostion == RecyclerView.NO_POSITION) {
            return 0;
        }
        View firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPostion);
        // Assumes every row is as tall as the first visible one. With first position 3, a height
        // of 200 and a top of -50, the offset is 3*200 - (-50) = 650.
        return firstVisibleItemPostion * firstVisibleItem.getHeight() - firstVisibleItem.getTop();
    }

    /**
     * Reuses the delete-confirmation layout as a two-action sheet: the confirm button pins or
     * unpins and the cancel button deletes. Unlike the other sheets, both actions write straight
     * to the local database instead of going through the presenter.
     */
    public static void showTopDialog(Context context, BookShelf bookShelf) {
        View view1 = View.inflate(context, R.layout.dialog_bookmanage_deleter, null);
        PopupWindow popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (context instanceof MainActivity) {
            MainActivity activity = (MainActivity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
            popupWindow.showAtLocation((View) activity.findViewById(R.id.fl_bottom), Gravity.BOTTOM, 0, 0);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MainActivity activity = (MainActivity) context;
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
        TextView tvDeleteContent = (TextView) view1.findViewById(R.id.tv_delete_content);
        LinearLayout llDelet = (LinearLayout) view1.findViewById(R.id.ll_delet);
        tvDeleteContent.setText(bookShelf.getBookname());
        // Only the book name is shown, and the cache checkbox row is hidden.
        llDelet.setVisibility(View.GONE);
        TextView tvVerify = (TextView) view1.findViewById(R.id.tv_verify);
        TextView tvCancel = (TextView) view1.findViewById(R.id.tv_cancel);
        String topText = "置顶";
        if (bookShelf.getData_type() == 2) {
            topText = "取消置顶";
        }
        tvVerify.setText(topText);
        tvVerify.setTextColor(Color.parseColor("#252525"));
        tvCancel.setText("删除");
        // An effectively final copy lets the click handler read the label chosen above.
        String finalTopText = topText;
        /*置顶或取消置顶*/
        RxView.clicks(tvVerify).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                popupWindow.dismiss();
                if (finalTopText.equals("置顶")) {
                    // Pinning stores data_type 2 and unpinning stores 5. Priority is then copied
                    // from data_type, so sorting by priority follows the pin state.
                    bookShelf.setData_type(2);
                } else {
                    bookShelf.setData_type(5);
                }
                bookShelf.setPriority(bookShelf.getData_type());
                // Pin and unpin both stamp set_top_time with the current time before the row is
                // written back.
                bookShelf.setSet_top_time(System.currentTimeMillis());
                ReaderApplication.getInstance().getDaoSession().getBookShelfDao().update(bookShelf);
                // The RefreshBookshelfEvent tells subscribers to reload the shelf from the
                // database after the update.
                EventBus.getDefault().post(new RefreshBookshelfEvent(""));
            }
        });
        CheckBox checkBox = (CheckBox) view1.findViewById(R.id.tv_delete_cache);

        RxView.clicks(tvCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                popupWindow.dismiss();
                // The database row is removed by primary key, and the refresh is posted before the
                // book file is deleted.
                ReaderApplication.getInstance().getDaoSession().getBookShelfDao().deleteByKey(bookShelf.getId());
                EventBus.getDefault().post(new RefreshBookshelfEvent(""));
                try {
                    // Deletes whatever is at the record's file path, file or directory; an
                    // IOException is only printed, after the row is already gone.
                    FileUtils2.deleteFileOrDirectory(new File(bookShelf.getFilePath()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
