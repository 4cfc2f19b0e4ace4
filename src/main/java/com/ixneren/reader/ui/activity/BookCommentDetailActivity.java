/*
 * Shows one book comment with its paged reply list and lets the user post a reply to it. The book
 * id, comment id and fans level arrive as Intent extras; initDatas reads them, attaches
 * CommentDetailPresenter and starts the first load through onRefresh. Results come back through
 * the CommentDetailContract.View methods: showCommentDetail fills the header via HeaderViewHolder
 * and appends replies, while complete and showError stop the refresh indicator.
 * onItemClick(position) puts an "@name" hint in the input, postComment sends that hint plus the
 * typed text, and replySuccess resets the input and reloads from page one.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.base.BaseRVActivity;
import com.ixneren.reader.common.OnRvItemClickListener;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.CommentDetail;
import com.ixneren.reader.ui.adapter.CommentDetailListAdapter;
import com.ixneren.reader.ui.contract.CommentDetailContract;
import com.ixneren.reader.ui.presenter.CommentDetailPresenter;
import com.ixneren.reader.utils.ActionUtil;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.utils.face.Face;
import com.ixneren.reader.utils.face.FaceManager;
import com.ixneren.reader.utils.face.FacesView;
import com.ixneren.reader.view.BookContentTextView;
import com.ixneren.reader.view.recyclerview.adapter.BaseRecyclerAdapter;
import com.belsara.gluepudding.util.StringUtil;
import com.toptechs.libaction.action.Action;
import com.yuyh.easyadapter.glide.GlideCircleTransform;

import java.text.SimpleDateFormat;

import javax.inject.Inject;

public class BookCommentDetailActivity extends BaseRVActivity<CommentDetail.Reply> implements
        OnRvItemClickListener<CommentDetail.Reply>, CommentDetailContract.View {

    /**
     * Intent extra keys shared by startActivity, which writes them, and initDatas, which reads
     * them back.
     */
    private static final String INTENT_ID = "id";
    private static final String COMMENT_ID = "comment_id";
    private static final String FANS_LEVEL = "fans_level";
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private long bid;
    private String commentId;
    @Inject
    CommentDetailPresenter mPresenter;
    /**
     * Page number for getCommentDetail: onRefresh resets it to 1 and onLoadMore adds one before
     * each request, with limit replies asked for per page.
     */
    private int start = 1;
    private int limit = 20;

    @Bind(R.id.comment_input_faces_view)
    FacesView facesView;

    @Bind(R.id.btn_emo_switch)
    Button btn_emo_switch;

    @Bind(R.id.et_input)
    EditText commentEt;

    /**
     * Assigned only in the header's onBindView callback; showCommentDetail reads its views, so the
     * header has to be bound before detail data is shown.
     */
    HeaderViewHolder headerViewHolder;

    /**
     * Overwritten in initDatas from the Intent, where a missing extra yields 0; a negative value
     * hides the level badge in the header.
     */
    private int fansLevel = -1;
    private SparseIntArray levelMap;
    @Bind(R.id.tv_title)
    TextView tv_title;

    /**
     * Packs the three values under the keys above; initDatas reads them back with 0 for a missing
     * bid or level and null for a missing comment id.
     */
    public static void startActivity(Context context, long bid, String commentId, int level) {
        context.startActivity(new Intent(context,BookCommentDetailActivity.class)
                .putExtra(INTENT_ID,bid)
                .putExtra(COMMENT_ID,commentId)
                .putExtra(FANS_LEVEL, level)
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_comment_detail;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("书评详情");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        // Maps fans levels 0 to 19 to badge drawables; SparseIntArray.get returns 0 for any key
        // not put here.
        levelMap = new SparseIntArray();
        levelMap.put(0, R.drawable.fans_level_0);
        levelMap.put(1, R.drawable.fans_level_1);
        levelMap.put(2, R.drawable.fans_level_2);
        levelMap.put(3, R.drawable.fans_level_3);
        levelMap.put(4, R.drawable.fans_level_4);
        levelMap.put(5, R.drawable.fans_level_5);
        levelMap.put(6, R.drawable.fans_level_6);
        levelMap.put(7, R.drawable.fans_level_7);
        levelMap.put(8, R.drawable.fans_level_8);
        levelMap.put(9, R.drawable.fans_level_9);
        levelMap.put(10, R.drawable.fans_level_10);
        levelMap.put(11, R.drawable.fans_level_11);
        levelMap.put(12, R.drawable.fans_level_12);
        levelMap.put(13, R.drawable.fans_level_13);
        levelMap.put(14, R.drawable.fans_level_14);
        levelMap.put(15, R.drawable.fans_level_15);
        levelMap.put(16, R.drawable.fans_level_16);
        levelMap.put(17, R.drawable.fans_level_17);
        levelMap.put(18, R.drawable.fans_level_18);
        levelMap.put(19, R.drawable.fans_level_19);
        bid = getIntent().getLongExtra(INTENT_ID,0);
        commentId = getIntent().getStringExtra(COMMENT_ID);
        fansLevel = getIntent().getIntExtra(FANS_LEVEL, 0);
        // The presenter is attached before onRefresh issues the first request, and detached again
        // in onDestroy.
        mPresenter.attachView(this);
        // Starts with an empty hint because postComment prefixes the reply text with the hint; an
        // "@name" hint only appears after onItemClick.
        commentEt.setHint("");
        initAdapter(CommentDetailListAdapter.class, true, true, View.inflate(mContext, R.layout.empty_page_container, null));
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // Guarded against a null presenter, then detached before the base class runs its own
        // teardown.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void configViews() {
        facesView.setOnFaceOptionsListener(new FacesView.FaceOptionsListener() {
            @Override
            public void onFaceSelect(Face face) {
                SpannableString ss = FaceManager.getInstance().buildFaceSpan(mContext, face.getId(), face.getName(), commentEt);

                // 获取输入框光标位置
                int insertPos = commentEt.getSelectionStart();

                // 向输入框中插入表情符文本
                Editable eb = commentEt.getEditableText();
                // A negative cursor or one at or past the end appends; for an empty field the
                // position is 0 and the length 0, so the face is appended rather than inserted.
                if (insertPos < 0 || insertPos >= eb.length()) {
                    eb.append(ss);
                } else {
                    eb.insert(insertPos, ss);
                }
            }

            @Override
            public void onFaceDelete() {
                // Deletes backwards from the cursor, treating a bracketed token as one unit. With
                // "hi[smile]" and the cursor at 9, the last "[" is at 2 and the text ends in "]",
                // so 2 to 9 is removed leaving "hi"; otherwise only the character before the
                // cursor goes, and nothing happens at position 0.
                int start = commentEt.getSelectionStart();
                if (start > 0) {
                    String a = commentEt.getText().toString().substring(0, start);
                    int tempInt = a.lastIndexOf("[");
                    if ("]".equals(a.substring(start - 1)) && tempInt >= 0) {
                        commentEt.getText().delete(tempInt, start);
                    } else {
                        commentEt.getText().delete(start - 1, start);
                    }
                }
            }
        });
        // Registers the detail header with the adapter; its view is inflated from
        // hearder_comment_detail and its fields are bound when the adapter binds it.
        mAdapter.addHeader(new BaseRecyclerAdapter.HeaderCallback() {

            @Override
            public View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(BookCommentDetailActivity.this).inflate(R.layout.hearder_comment_detail, parent, false);
            }

            @Override
            public void onBindView(View headerView) {
                headerViewHolder = new HeaderViewHolder(headerView);
            }
        });
    }

    static class HeaderViewHolder {
        @Bind(R.id.rl_top)
        RelativeLayout rl_top;
        @Bind(R.id.reward_hb_icon)
        ImageView reward_hb_icon;
        @Bind(R.id.avatar_img)
        ImageView avatar_img;
        @Bind(R.id.user_level_icon_iv)
        ImageView user_level_icon_iv;
        @Bind(R.id.username)
        TextView tv_username;
        @Bind(R.id.publishtime)
        TextView tv_publishtime;
        @Bind(R.id.bookclub_ratingbar_text)
        TextView tv_star;
        @Bind(R.id.title)
        BookContentTextView tv_content;
        @Bind(R.id.rating_container)
        View rating_container;
        @Bind(R.id.bookclub_ratingbar)
        RatingBar bookclub_ratingbar;
        @Bind(R.id.tv_comment_count)
        TextView tv_comment_count;

        public HeaderViewHolder(View headerView) {
            ButterKnife.bind(this, headerView);
        }
    }



    @Override
    public void onRefresh() {
        super.onRefresh();
        // Shows the indicator, resets to page one and empties the list before requesting, so a
        // refresh replaces the replies instead of appending duplicates.
        mRecyclerView.setRefreshing(true);
        start = 1;
        mAdapter.clear();
        mPresenter.getCommentDetail(start, limit, commentId,bid);
    }
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Moves to the next page; with limit 20, page 2 asks for the second block of 20 replies.
        start++;
        mPresenter.getCommentDetail(start, limit, commentId,bid);
    }

    @Override
    public void onItemClick(View view, int viewType, CommentDetail.Reply data) {

    }


    @Override
    public void showError(Exception e) {
        // Only the refresh indicator is stopped; the list keeps whatever it already holds.
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void complete() {
        mRecyclerView.setRefreshing(false);

    }

    @OnClick(R.id.btn_submit_comment)
    public void postComment() {
        ActionUtil.runAction(mContext, new Action() {
            @Override
            public void call() {
                String token = ReaderApplication.getInstance().getToken();
                // The text is trimmed first, so surrounding spaces do not count toward the
                // 5-character minimum; " abc " becomes 3 characters and is rejected with a
                // message.
                String content = commentEt.getText().toString().trim();
                if (TextUtils.isEmpty(content) || content.length() < 5 || StringUtil.isBlank(content)) {
                    MessageUtil.showMessageInActivity(TAG, "回复内容至少5个字！");
                    return;
                }
                // The current hint is sent in front of the text, so after choosing a reply the
                // posted content starts with "@name" and a colon; the soft keyboard is hidden
                // afterwards.
                mPresenter.replyComment(bid,Long.parseLong(commentId), commentEt.getHint().toString()+content, null, token);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });
    }

    @OnClick(R.id.btn_emo_switch)
    public void clickEmotionButton() {
        // Toggles the face picker and swaps the button background to match: gray when hidden,
        // green when shown.
        if (facesView.getVisibility() == View.VISIBLE) {
            btn_emo_switch.setBackgroundResource(R.drawable.bookclub_emotion_gray);
            facesView.setVisibility(View.GONE);
        } else {
            btn_emo_switch.setBackgroundResource(R.drawable.bookclub_emotion_green);
            facesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fixes the list at the given height by setting weight to 0 in its LinearLayout params.
     */
    private void lockContainerHeight(int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.weight = 0.0F;
    }

    /**
     * Hands the list's height back to the layout weight by setting it to 1 again.
     */
    public void unlockContainerHeightDelayed() {
        ((LinearLayout.LayoutParams) mRecyclerView.getLayoutParams()).weight = 1.0F;
    }
    
    @Override
    public void showCommentDetail(CommentDetail commentDetail) {//xx评论+回复列表
        if (commentDetail != null) {
            // Loads the poster's avatar into the header, cropped to a circle, with a default image
            // shown until it loads.
            Glide.with(mContext)
                    .load(commentDetail.topic.marks.avatar)
                    .transform(new GlideCircleTransform(mContext))
                    .placeholder(R.drawable.default_headicon)
                    .into(headerViewHolder.avatar_img);
            // With the level badge shown the name is limited to 8 ems, without it to 9, so the
            // badge takes the room of one em.
            if (fansLevel >= 0) {
                headerViewHolder.user_level_icon_iv.setVisibility(View.VISIBLE);
                headerViewHolder.user_level_icon_iv.setImageResource(levelMap.get(fansLevel));
                headerViewHolder.tv_username.setMaxEms(8);
            } else {
                headerViewHolder.user_level_icon_iv.setVisibility(View.GONE);
                headerViewHolder.tv_username.setMaxEms(9);
            }
            headerViewHolder.tv_username.setText(commentDetail.topic.marks.nick_name);
            headerViewHolder.tv_publishtime.setText(format.format(commentDetail.topic.created_at));
            // Newlines become <br> so that Html.fromHtml keeps the line breaks in the plain-text
            // branch below.
            String bookClubContent = commentDetail.topic.content.replace("\n", "<br>");
            if (!TextUtils.isEmpty(bookClubContent) && bookClubContent.contains("[打赏]")) {
                // A space is added after each marker and an image span covers the marker's last
                // occurrence; for "ab" followed by the marker, the span runs from index 2 to 2
                // plus the marker's length.
                bookClubContent = commentDetail.topic.content.replace("[打赏]", "[打赏] ");
                ImageSpan imageSpan = new ImageSpan(mContext, R.drawable.reward_comment_icon);
                SpannableString spanString = new SpannableString(bookClubContent);
                spanString.setSpan(imageSpan, bookClubContent.lastIndexOf("[打赏]"), bookClubContent.lastIndexOf("[打赏]") + "[打赏]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                headerViewHolder.tv_content.setText(spanString);
                headerViewHolder.tv_content.setLineSpacing(1f, 1.0f);
            } else {
                // Without the marker the reward icon is hidden and the content is rendered from
                // HTML to plain text.
                headerViewHolder.reward_hb_icon.setVisibility(View.GONE);
                headerViewHolder.tv_content.setText(Html.fromHtml(bookClubContent).toString());
            }
            headerViewHolder.tv_comment_count.setText(""+commentDetail.total_num);
            // deviceInfo values "1", "2" and "3" each choose a header background; any other value,
            // or null, leaves the background unchanged.
            if (commentDetail.topic.deviceInfo != null) {
                switch (commentDetail.topic.deviceInfo) {
                    case "1":
                        headerViewHolder.rl_top.setBackgroundResource(R.drawable.comment_honor_bg_1);
                        break;
                    case "2":
                        headerViewHolder.rl_top.setBackgroundResource(R.drawable.comment_honor_bg_2);
                        break;
                    case "3":
                        headerViewHolder.rl_top.setBackgroundResource(R.drawable.comment_honor_bg_3);
                        break;
                }
            }
            // Replies are appended after the header is filled; onRefresh has already cleared the
            // adapter on a reload, so earlier pages stay only during load-more.
            mAdapter.addAll(commentDetail.data);
        }

    }

    @Override
    public void onItemClick(int position) {
        CommentDetail.Reply reply = mAdapter.getItem(position);
        // The hint becomes "@" plus the reply author's nickname and a colon, which postComment
        // later sends in front of the typed text.
        commentEt.setHint("@"+reply.marks.nick_name+"："  );
    }


    @Override
    public void replySuccess() {
        // Clears both text and hint so the next reply carries no prefix, then reloads from page
        // one to show the new reply.
        commentEt.setText("");
        commentEt.setHint("");
        onRefresh();
        MessageUtil.showMessageInActivity(TAG,"回复成功");
    }

    @Override
    public void replyFail() {

    }
}
