/*
 * Runs the search screen, which switches among three panels: hot words with a ranking list,
 * autocomplete suggestions, and the result area. Typing asks the presenter for suggestions. A
 * search can be typed, picked from the suggestions or the hot words, or passed in the intent; it
 * posts a SearchEvent on EventBus for the result area and asks the presenter for a new ranking
 * list. A sort change posts a SelectionEvent carrying the chosen button's tag. The field mKey
 * holds the last searched key, so writing that key into the box does not start a suggestion
 * request, and late suggestion replies for it are dropped.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.model.HotSearchResult;
import com.ixneren.reader.model.SearchAutoCmpData;
import com.ixneren.reader.model.SearchHotWordsData;
import com.ixneren.reader.support.SearchEvent;
import com.ixneren.reader.support.SelectionEvent;
import com.ixneren.reader.ui.adapter.HotWordsListAdapter;
import com.ixneren.reader.ui.adapter.SearchHotWordAdapter;
import com.ixneren.reader.ui.contract.SearchContract;
import com.ixneren.reader.ui.presenter.SearchPresenter;
import com.ixneren.reader.utils.MessageUtil;
import com.ixneren.reader.view.flowlayout.FlowLayout;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索：热门搜索（换一换）、搜索排行、输入联想；结果由布局中的SearchResultFragment按SearchEvent、SelectionEvent加载
 */
public class SearchActivity extends BaseActivity implements SearchContract.View {

    /**
     * Intent extra that carries the initial search key.
     */
    public static final String INTENT_KEY = "key";

    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.sv_hot_words)
    View sv_hot_words;
    @Bind(R.id.flow_hot_words)
    FlowLayout flow_hot_words;
    @Bind(R.id.tv_rank_title)
    TextView tv_rank_title;
    @Bind(R.id.rv_hot_rank)
    RecyclerView rv_hot_rank;
    @Bind(R.id.lv_auto_complete)
    ListView lv_auto_complete;
    @Bind(R.id.ll_result)
    View ll_result;
    @Bind(R.id.rg_sort)
    RadioGroup rg_sort;
    @Inject
    SearchPresenter mPresenter;

    private SearchHotWordAdapter mHotWordAdapter;
    private ArrayAdapter<String> mAutoCompleteAdapter;
    // 最近一次搜索的关键字，输入框变回它时不再联想
    private String mKey = "";

    /**
     * key为空时停在热词页，否则直接搜索
     */
    public static void startActivity(Context context, String key) {
        context.startActivity(new Intent(context, SearchActivity.class).putExtra(INTENT_KEY, key));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        // The presenter is attached first so that both replies have a view to reach. The empty key
        // asks for the ranking list that shows before any search.
        mPresenter.attachView(this);
        mPresenter.getHotWordList();
        mPresenter.getSearchResultList("");
    }

    @Override
    public void configViews() {
        rv_hot_rank.setLayoutManager(new LinearLayoutManager(this));
        rv_hot_rank.setNestedScrollingEnabled(false);
        mAutoCompleteAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lv_auto_complete.setAdapter(mAutoCompleteAdapter);
        lv_auto_complete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search(mAutoCompleteAdapter.getItem(position));
            }
        });
        flow_hot_words.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                jumpToTarget(mHotWordAdapter.getItem(position));
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so "  abc " and "abc" count as the same key.
                String key = s.toString().trim();
                // An empty box brings back the hot-word panel and hides both the suggestions and
                // the results.
                if (key.isEmpty()) {
                    show(sv_hot_words);
                } else if (!key.equals(mKey)) {
                    mPresenter.getAutoCompleteList(key);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action starts a search, not only the search key, and returning true
                // consumes the action.
                search(et_search.getText().toString().trim());
                return true;
            }
        });
        rg_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SelectionEvent event = new SelectionEvent();
                // Each sort button must carry its sort value as a String view tag.
                event.sort = (String) group.findViewById(checkedId).getTag();
                EventBus.getDefault().post(event);
            }
        });
        // The intent key is applied last, after every listener is set, so its search takes the
        // same path as a typed one.
        String key = getIntent().getStringExtra(INTENT_KEY);
        if (!TextUtils.isEmpty(key)) {
            search(key);
        }
    }

    @OnClick({R.id.tv_search, R.id.tv_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                search(et_search.getText().toString().trim());
                break;
            case R.id.tv_change:
                // 热词还没回来时没有可换的
                if (mHotWordAdapter != null) {
                    mHotWordAdapter.change();
                }
                break;
        }
    }

    /**
     * 点热词：按热词搜索
     */
    public void jumpToTarget(HotSearchResult.SearchDetailData data) {
        // The title is trimmed before searching, the same as typed text.
        search(data.title.trim());
    }

    private void search(String key) {
        // Empty input shows a prompt and changes nothing: mKey, the panels and the results stay as
        // they were.
        if (TextUtils.isEmpty(key)) {
            MessageUtil.showMessageInActivity(TAG, "请输入书名或作者");
            return;
        }
        // mKey is set before setText, so the text watcher sees the same key and does not ask for
        // suggestions.
        mKey = key;
        et_search.setText(key);
        // Puts the cursor after the last character.
        et_search.setSelection(key.length());
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        show(ll_result);
        SearchEvent event = new SearchEvent();
        event.key = key;
        // The result area loads when it receives this event. The presenter then refreshes the
        // ranking list for the same key.
        EventBus.getDefault().post(event);
        mPresenter.getSearchResultList(key);
    }

    /**
     * Shows exactly one of the three panels and hides the other two. Passing any other view hides
     * all three.
     */
    private void show(View page) {
        sv_hot_words.setVisibility(page == sv_hot_words ? View.VISIBLE : View.GONE);
        lv_auto_complete.setVisibility(page == lv_auto_complete ? View.VISIBLE : View.GONE);
        ll_result.setVisibility(page == ll_result ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHotWordList(HotSearchResult data) {
        // Each reply builds a new adapter that replaces any earlier one.
        mHotWordAdapter = new SearchHotWordAdapter(data.data.lists.hot.lists);
        flow_hot_words.setAdapter(mHotWordAdapter);
    }

    @Override
    public void showAutoCompleteList(SearchAutoCmpData data) {
        // Compares against the box's current text, not against the key the request was made with.
        String key = et_search.getText().toString().trim();
        // 联想结果回来前输入框已清空或已搜索
        if (key.isEmpty() || key.equals(mKey)) {
            return;
        }
        // The old suggestions are cleared first, so the list holds only this reply.
        mAutoCompleteAdapter.clear();
        mAutoCompleteAdapter.addAll(data.data);
        show(lv_auto_complete);
    }

    @Override
    public void showSearchResultList(SearchHotWordsData data) {
        // The ranking panel's title and its list both come from the same reply.
        tv_rank_title.setText(data.data.name);
        rv_hot_rank.setAdapter(new HotWordsListAdapter(this, data.data));
    }

    @Override
    public void showError(Exception e) {
    }

    @Override
    public void complete() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }
}
