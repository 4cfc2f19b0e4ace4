/*
 * Puts one floating badge per horn id in the bottom-right corner of the host activity's content
 * view. Tapping a badge opens a dialog that loads an image code with Glide and then sends the
 * typed code through mBookApi.getBenefit. A success result removes the badge and its data and
 * shows the success panel. An "already claimed" or "all claimed" error removes the badge and
 * closes the dialog, a wrong-code error reloads the image, and any other error shows the failed
 * panel. showDialog rebinds progressBar, edit_input and verificationCodeView each time, so
 * loadNetCode and closeSoftKeybord act on the dialog opened last.
 */
package com.ixneren.reader.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.exception.ApiException;
import com.ixneren.reader.model.BenefitPackageData;
import com.ixneren.reader.model.BenefitPackageSuccessResult;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.observer.SampleProgressObserver;
import com.ixneren.reader.ui.activity.HornStep1Activity;
import com.ixneren.reader.utils.ActionUtil;
import com.ixneren.reader.utils.DisplayUtil;
import com.ixneren.reader.utils.LogUtils;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.RxTransformers;
import com.ixneren.reader.utils.UserManager;
import com.toptechs.libaction.action.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

//福利包
public class BenefitPackage {
    /**
     * Path of the image-code request below the API base URL; loadNetCode appends time, uid and
     * app_key query parameters, which is why it ends with "?".
     */
    private static final String VCODE_URL = "v2/fuli/vcode?";

    private Activity activity;
    private ViewGroup contentParent;
    /**
     * Passed unchanged as the first argument of getBenefit.
     */
    private int type;
    /**
     * Parsed with Integer.parseInt when the claim button is tapped, so it must hold a decimal int
     * or that click throws NumberFormatException.
     */
    private String bookOrAuthorId;
    /**
     * One entry per horn id given to setData; an entry is dropped once its package is claimed or
     * reported as claimed.
     */
    private List<BenefitPackageData> benefitPackageDataList = new ArrayList<>();
    private ProgressBar progressBar;
    private EditText edit_input;
    private ImageView verificationCodeView;
    /**
     * Holds every badge still attached, so clear can detach them from contentParent.
     */
    private List<View> floatViewList = new ArrayList<>();
    public List<Integer> horn_id;
    /**
     * Filled by init through the application component, so it stays null until the constructor has
     * run.
     */
    @Inject
    BookApi mBookApi;
    private String TAG;

    public BenefitPackage(Activity activity) {
        this.activity = activity;
        TAG = activity.getClass().getName();
        // Injection runs in the constructor so mBookApi is ready before any badge can be tapped.
        init();
    }

    private void init() {
        ReaderApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Replaces any earlier badges; a null horn_id throws at size(). With horn_id [7, 9] it builds
     * entries with ids 7 and 9 named "福利包0" and "福利包1", then adds two badges. All badges share the
     * same gravity and margins, so they overlap and the last one added is drawn on top.
     */
    public void setData(int type, String bookOrAuthorId, List<Integer> horn_id) {
        clear();
        this.type = type;
        this.bookOrAuthorId = bookOrAuthorId;
        this.horn_id = horn_id;

        for (int i = 0; i < horn_id.size(); i++) {
            BenefitPackageData benData = new BenefitPackageData();
            benData.id = horn_id.get(i);
            benData.name = "福利包" + i;
            benefitPackageDataList.add(benData);
        }
        for (BenefitPackageData benData : benefitPackageDataList) {
            addFloatView(benData);
        }
    }

    /**
     * contentParent is looked up again on every call, so clear and the claim handlers work on the
     * content view of this activity.
     */
    private void addFloatView(BenefitPackageData data) {
        if (data == null) {
            return;
        }

        //实例化浮层
        View floatView = View.inflate(activity, R.layout.layout_benefit_float_view, null);

        //获取activity的content布局
        contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        //设置浮层布局参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //指定浮层的重心
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // dpToPx returns a float and the cast truncates it; the badge sits 80dp above the bottom
        // and 20dp from the right edge.
        params.bottomMargin = (int) DisplayUtil.dpToPx(80f);
        params.rightMargin = (int) DisplayUtil.dpToPx(20f);
        //往父布局添加浮层
        contentParent.addView(floatView, params);
        floatViewList.add(floatView);

        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog runs only from the Action handed to ActionUtil.runAction, not
                // directly from the click.
                ActionUtil.runAction(activity, new Action() {
                    @Override
                    public void call() {
                        showDialog(data, floatView);
                    }
                });
            }
        });
    }

    /**
     * Each tap builds a new Dialog whose layout holds three panels (claim form, success, failure);
     * the handlers below switch between them by visibility.
     */
    private void showDialog(BenefitPackageData data, View floatView) {
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_benefit);

        final View dialog_benefit_get_ll = dialog.findViewById(R.id.dialog_benefit_get_ll);
        final View dialog_benefit_get_success_ll = dialog.findViewById(R.id.dialog_benefit_get_success_ll);
        final View dialog_benefit_get_failed_ll = dialog.findViewById(R.id.dialog_benefit_get_failed_ll);
        final TextView dialog_benefit_get_success_tv = (TextView) dialog.findViewById(R.id.dialog_benefit_get_success_tv);
        // These fields are overwritten here, so an older dialog's image-code reload works on the
        // views of this newest dialog.
        progressBar = (ProgressBar) dialog.findViewById(R.id.dialog_benefit_net_progressbar);
        edit_input = (EditText) dialog.findViewById(R.id.net_edit_input);
        verificationCodeView = (ImageView) dialog.findViewById(R.id.dialog_benefit_vcode_iv);


        verificationCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNetCode();
            }
        });

        // The progress bar stays visible after a failed image load, so tapping it is the retry
        // path.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNetCode();
            }
        });
        //获取福利包
        dialog.findViewById(R.id.dialog_benefit_get_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed code from the input together with the session token; data.id
                // picks which package is claimed.
                mBookApi.getBenefit(type, Integer.parseInt(bookOrAuthorId), data.id, edit_input.getText().toString().trim(),
                        ReaderApplication.getInstance().getToken(), "YOUR_APP_KEY")
                        .compose(RxTransformers.<BenefitPackageSuccessResult>applySchedulers())
                        .subscribe(new SampleProgressObserver<BenefitPackageSuccessResult>() {

                            @Override
                            protected void onError(ApiException e) {
                                // super.onError runs first, and then the display message alone
                                // decides the branch. The wrong-code check comes first, so a
                                // message that also contains "已领取" still only reloads the image.
                                super.onError(e);
                                if (e.getDisplayMessage().contains("验证码错误")) {
                                    loadNetCode();
                                } else if (e.getDisplayMessage().contains("已领取") || e.getDisplayMessage().contains("已领完")) {
                                    //领取过了，干掉浮层和数据，关掉弹窗。
                                    contentParent.removeView(floatView);
                                    // Drops the badge and its data as well, so a later clear does
                                    // not touch them again and setData starts from an empty list.
                                    floatViewList.remove(floatView);
                                    benefitPackageDataList.remove(data);
                                    dialog.dismiss();
                                } else {
                                    // Any other error swaps the form for the failure panel and
                                    // hides the keyboard, but the badge stays and can be tapped
                                    // again.
                                    dialog_benefit_get_ll.setVisibility(View.GONE);
                                    dialog_benefit_get_success_ll.setVisibility(View.GONE);
                                    dialog_benefit_get_failed_ll.setVisibility(View.VISIBLE);
                                    closeSoftKeybord();
                                }
                            }

                            @Override
                            public void onNext(BenefitPackageSuccessResult benefitPackageSuccessResult) {
                                // Same cleanup as the "already claimed" branch, but the dialog
                                // stays open to show the success panel.
                                contentParent.removeView(floatView);
                                floatViewList.remove(floatView);
                                benefitPackageDataList.remove(data);

                                dialog_benefit_get_ll.setVisibility(View.GONE);
                                dialog_benefit_get_success_ll.setVisibility(View.VISIBLE);
                                dialog_benefit_get_failed_ll.setVisibility(View.GONE);
                                // The sender name is HTML-escaped because it is put into
                                // Html.fromHtml; String.valueOf turns a null name into "null"
                                // instead of throwing.
                                dialog_benefit_get_success_tv.setText(Html.fromHtml("恭喜您成功领取用户“" + TextUtils.htmlEncode(String.valueOf(benefitPackageSuccessResult.data.fuli_info.send_user_name)) + "”发放的喇叭福利包，您此次获得" + benefitPackageSuccessResult.data.fuli_info.amount + "代金券，有效期" + benefitPackageSuccessResult.data.fuli_info.valid_days + "天。"));
                                closeSoftKeybord();
                            }
                        });
            }
        });
        //取消领取
        dialog.findViewById(R.id.dialog_benefit_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //发送喇叭
        dialog.findViewById(R.id.dialog_benefit_send_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HornStep1Activity.startActivity(activity, null);
                dialog.dismiss();
            }
        });
        // The reset button only closes the dialog; the badge stays, so the user can reopen it.
        dialog.findViewById(R.id.dialog_benefit_reset_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        // Runs after show so the first image code is loaded into the dialog just shown.
        loadNetCode();
    }

    /**
     * edit_input is only set once showDialog has run, so calling this earlier throws
     * NullPointerException.
     */
    public void closeSoftKeybord() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_input.getWindowToken(), 0);
    }

    private void loadNetCode() {
        ActionUtil.runAction(activity, new Action() {
            @Override
            public void call() {
                UserLoginModel userLoginModel = UserManager.getInstance().getUserLoginModel();
                progressBar.setVisibility(View.VISIBLE);
                // Clears the old entry, since each new image means a new code.
                edit_input.setText("");

                long time = System.currentTimeMillis();
                // The current time in milliseconds makes each request URL differ from the last, so
                // Glide treats it as a new image instead of reusing a cached one.
                // userLoginModel.data must be set, meaning a logged-in user.
                String url = BookApi.getBaseUrl() + VCODE_URL + "time=" + time + "&uid=" + userLoginModel.data.uid + "&app_key=YOUR_APP_KEY";
                LogUtils.i("devtag", "===VCODE_URL====" + url);
                Glide.with(activity)
                        .load(url)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                MessageUtil.showMessageInActivity(TAG, "图形验证码加载失败");
                                // Returning false lets Glide go on with its default failure
                                // handling; the progress bar is left visible as a tap target for
                                // retrying.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Hidden only on success; returning false lets Glide still put the
                                // drawable into verificationCodeView.
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(verificationCodeView);
            }
        });
    }

    /**
     * Detaches every tracked badge and empties both lists; with nothing tracked yet the loop does
     * nothing, so a null contentParent is never touched.
     */
    public void clear() {
        for (View view : floatViewList) {
            contentParent.removeView(view);
        }
        floatViewList.clear();
        benefitPackageDataList.clear();
    }

    /**
     * 获取随机的字符+数字
     */
    public String getCharAndNumr() {
        // Builds 4 characters, each a letter or a digit with equal odds. A letter uses base 65 for
        // 'A'..'Z' or 97 for 'a'..'z' plus an offset from 0 to 25, so base 97 with offset 3 gives
        // 'd'. A digit is 0 to 9, so the result might be "d7Q2".
        Random random = new Random();
        String str = "";
        for (int i = 0; i < 4; i++) {
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num"; // 输出字母还是数字
            if ("char".equalsIgnoreCase(charOrNum)) { // 字符串
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97; // 取得大写字母还是小写字母
                str += (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) { // 数字
                str += String.valueOf(random.nextInt(10));
            }
        }

        return str;
    }
}
