/*
 * Lets the user write a comment on the book whose id comes from the intent, and sends it through
 * CommentBookPresenter. configViews attaches the presenter, reads the id, wires a live character
 * counter and asks the presenter for the user's fan comment background. The presenter answers
 * through showFansCommentBg and commentSuccess. The send menu action checks the trimmed text and
 * posts it with the background value or 0, depending on the checkbox. onDestroy detaches the
 * presenter.
 */
package com.ixneren.reader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.FansCommentBgResult;
import com.ixneren.reader.ui.contract.CommentBookContract;
import com.ixneren.reader.ui.presenter.CommentBookPresenter;
import com.ixneren.reader.utils.ActivityStack;
import com.ixneren.reader.utils.MessageUtil;
import com.belsara.gluepudding.util.StringUtil;

import javax.inject.Inject;

public class CommentBookActivity extends BaseActivity implements CommentBookContract.View{
    /**
     * Extra key for the book id, which is stored as a long.
     */
    public static final String INTENT_ID = "bookId";

    @Inject
    CommentBookPresenter mPresenter;
    /**
     * Read in configViews and 0 when the extra is missing.
     */
    private long bookId;

    public static void startActivity(Context context, long bookId) {
        context.startActivity(new Intent(context, CommentBookActivity.class)
                .putExtra(INTENT_ID, bookId));
    }

    public static void startActivityForResult(Activity context, long bookId, int requestCode) {
        context.startActivityForResult(new Intent(context, CommentBookActivity.class)
                .putExtra(INTENT_ID, bookId),requestCode);
    }

    @Bind(R.id.editText)
    EditText editText;

    @Bind(R.id.tv_wordcount)
    TextView tv_wordcount;
    @Bind(R.id.book_comment_bg_iv)
    ImageView book_comment_bg_iv;
    @Bind(R.id.book_comment_bg_cb)
    CheckBox book_comment_bg_cb;
    @Bind(R.id.fans_comment_bg_rl)
    RelativeLayout fans_comment_bg_rl;

    /**
     * Fan background level from the server. It stays 0 until showFansCommentBg sets it and is sent
     * with the comment only when the checkbox is ticked.
     */
    private int device_info;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_book;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_comment_book, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_send:
                // If the view is not bound, the send action is skipped.
                if(editText == null)
                    return  super.onOptionsItemSelected(item);
                String content = editText.getText().toString().trim();
                // Trimmed text must have at least 5 characters. For example, "  abc  " trims to 3,
                // so the warning is shown and nothing is posted.
                if(!TextUtils.isEmpty(content) && content.length() >= 5 && !StringUtil.isBlank(content)){
                    // A ticked checkbox sends device_info as the background value, and an unticked
                    // one sends 0.
                    if(book_comment_bg_cb.isChecked())
                        mPresenter.postComment(bookId,content,null,device_info);
                    else
                        mPresenter.postComment(bookId,content,null,0);
                }else
                    MessageUtil.showMessageInActivity(TAG,"评论内容不能少于5个字！");
                break;
        }

        // Returns the superclass result whether or not a comment was sent.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("评论本书");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void configViews() {
        mPresenter.attachView(this);
        bookId = getIntent().getLongExtra(INTENT_ID,0);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                // The counter shows the trimmed length over 3000, so "hello " shows "5/3000". No
                // limit is enforced here.
                tv_wordcount.setText(content.length() + "/3000");
            }
        });
        // Requested after bookId is set, because the id is passed along.
        mPresenter.getFansCommentBg(bookId);
    }

    @Override
    protected void onDestroy() {
        if(mPresenter != null)
            mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void commentSuccess() {
        // The success message goes to the second-top activity in the stack, matched by class name,
        // so it appears on the screen revealed by finish().
        MessageUtil.showMessageInActivity(ActivityStack.getInstance().getSecondTopActivity().getClass().getName(), "评论成功");
        finish();
    }

    @Override
    public void commentFail() {

    }

    @Override
    public void showFansCommentBg(FansCommentBgResult fansCommentBgResult) {
        // If data or fans_info is null, the background row and device_info are left unchanged.
        if (fansCommentBgResult.data != null && fansCommentBgResult.data.fans_info != null) {
            device_info = fansCommentBgResult.data.fans_info.device_info;
            fans_comment_bg_rl.setVisibility(View.VISIBLE);
            // Levels 1 to 3 pick a drawable. Any other value hides the row, but device_info still
            // keeps that value.
            switch (device_info) {
                case 1:
                    book_comment_bg_iv.setImageResource(R.drawable.comment_honor_bg_1);
                    break;
                case 2:
                    book_comment_bg_iv.setImageResource(R.drawable.comment_honor_bg_2);
                    break;
                case 3:
                    book_comment_bg_iv.setImageResource(R.drawable.comment_honor_bg_3);
                    break;
                default:
                    fans_comment_bg_rl.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void showError(Exception e) {

    }

    @Override
    public void complete() {

    }
}
