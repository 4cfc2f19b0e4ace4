/*
 * Drives the first step of composing a horn message as a three-row list: a preview row, a grid of
 * selectable styles, and a bottom row with the message text and the next-step button. The caller
 * supplies a HornSendBean through setMyKits, then loads server data through setDatas, which
 * selects the first style, text, explanation and price as defaults. Picking a style or cycling the
 * text writes the choice into that shared bean and reports the current background image and text
 * to the OnStyleChangeListener. Pressing next step hands the bean on to HornStep2Activity.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.reader.R;
import com.ixneren.reader.base.MyItemClickListener;
import com.ixneren.reader.model.HornData;
import com.ixneren.reader.model.HornSendBean;
import com.ixneren.reader.ui.activity.HornStep2Activity;

import java.util.ArrayList;
import java.util.Map;

public class HornStep1Adapter extends RecyclerView.Adapter {

    private final Context mContext;
    /**
     * Starts as an empty HornData, so getItemCount returns 0 until setDatas supplies a style list.
     */
    private HornData mDatas = new HornData();
    /**
     * Owned by the caller and filled in place; setMyKits must run before setDatas, because
     * setDatas writes into it straight away.
     */
    private HornSendBean mHornSendBean;
    private OnStyleChangeListener mStyleChangeListener;
    /**
     * Index of the message text currently shown in the content list; change() cycles it.
     */
    private int mCurHornTextIndex;
    /**
     * Index of the selected style; change() uses it to report the matching background image.
     */
    private int mCurImgTextIndex;
    private String mHornText;
    /**
     * True until the bottom row has been bound once, so the default text and listener callback are
     * sent only on that first bind.
     */
    private boolean needNotify=true;

    public HornSendBean getHornInfo(){
        return mHornSendBean;
    }

    /**
     * Requires non-empty style, content and explain lists; the price list alone may be empty.
     */
    public void setDatas(HornData otherDatas) {
        this.mDatas = otherDatas;
        this.mDatas.data.style.lists.get(0).isChecked=true;
        mHornSendBean.content = otherDatas.data.content.lists.get(0).content;
        mHornSendBean.style_id = otherDatas.data.style.lists.get(0).id;
        mHornSendBean.role = otherDatas.data.explain.lists.get(0).content;
        // An empty price list gives a price of 0.
        mHornSendBean.hornPrice=otherDatas.data.price.lists.size()==0?0:otherDatas.data.price.lists.get(0).price;
        mHornSendBean.hornBgUrl = otherDatas.data.style.lists.get(0).img;
        notifyDataSetChanged();
    }

    public HornStep1Adapter(Context context) {
        this.mContext = context;
    }

    public void setImages(Map<String, String> imgUrls) {
        notifyDataSetChanged();
    }

    public void setMyKits(HornSendBean kitsBean) {
        this.mHornSendBean = kitsBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // View types follow getItemViewType: 0 is the preview header, 1 is the style grid, and any
        // other position is the footer.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_horn_head, parent, false);
                viewHolder = new PreviewViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_horn_body, parent, false);
                viewHolder = new StylesViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_horn_fooder, parent, false);
                viewHolder = new BottomViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The preview holder is bound once for each style marked as checked.
        if (position == 0) {
            PreviewViewHolder preHolder = (PreviewViewHolder) holder;
            for (int i = 0; i < mDatas.data.style.lists.size(); i++) {
                if (mDatas.data.style.lists.get(i).isChecked) {
                    preHolder.setData(mDatas.data);
                }
            }
        } else if (position == 1) {
            ((StylesViewHolder) holder).setData(mDatas.data.style.lists);
        } else if (position == 2) {
            ((BottomViewHolder) holder).setData(mDatas.data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        if (position == 1) return 1;
        return 2;
    }

    @Override
    public int getItemCount() {
        // Returns the three fixed rows only when at least one style exists; with no data the list
        // stays empty.
        if (mDatas != null && mDatas.data != null && mDatas.data.style!= null && mDatas.data.style.lists.size() > 0) {
            return 3;
        }
        return 0;
    }
    class PreviewViewHolder extends RecyclerView.ViewHolder {
        private PreviewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        public void setData(HornData.DataBean bindData) {

        }
    }
    class StylesViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rv_horn_style)
        RecyclerView mRecyclerView;

        HornTypeAdapter mAdapter;

        private StylesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mAdapter = new HornTypeAdapter(mContext);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            mRecyclerView.setAdapter(mAdapter);
        }

        /**
         * Passes the style list itself to the grid, so isChecked flags changed here show up when
         * the grid is rebound.
         */
        public void setData(ArrayList<HornData.DataBean.StyleBean.ListsBean> styles) {
            mAdapter.setData(styles);
            mAdapter.setOnClickListener(new MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Marks only the clicked style as checked and copies its background, skin
                    // price and id into the send bean, then tells the listener the new image
                    // together with the current text.
                    for (int i = 0; i < mDatas.data.style.lists.size(); i++) {
                        mDatas.data.style.lists.get(i).isChecked = position == i;
                        mHornSendBean.hornBgUrl = mDatas.data.style.lists.get(position).img;
                        mHornSendBean.skinPrice=mDatas.data.style.lists.get(position).price;
                        mStyleChangeListener.onStyleChange(mDatas.data.style.lists.get(position).img, mHornText);
                        mHornSendBean.style_id=mDatas.data.style.lists.get(position).id;
                        mCurImgTextIndex=position;
                        mHornText=mDatas.data.content.lists.get(mCurHornTextIndex).content;
                    }
                    // A full rebind redraws the grid's selection borders and the preview.
                    notifyDataSetChanged();
                }
            });
        }
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_horn_content)
        TextView mTvContent;
        @Bind(R.id.tv_horn_describe)
        TextView mTvHornDescribe;

        private String role;

        private BottomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void setData(HornData.DataBean bindData) {
            role = bindData.explain.lists.get(0).content;
            mTvHornDescribe.setText(role);
            // mStyleChangeListener is called without a null check, so setStyleChangeListener must
            // run before the first bind.
            if (needNotify){

                mHornText = mDatas.data.content.lists.get(mCurHornTextIndex).content;
                mHornSendBean.content=mHornText;
                mHornSendBean.skinPrice=mDatas.data.style.lists.get(mCurHornTextIndex).price;
                mTvContent.setText(mHornText);
                mStyleChangeListener.onStyleChange(bindData.style.lists.get(0).img,mHornText);
                needNotify=false;
            }
        }

        @OnClick(R.id.tv_horn_chang)
        void change() {
            // Cycles through the texts and wraps to the start: with three texts, the index goes 0,
            // 1, 2, then back to 0.
            if (mCurHornTextIndex==mDatas.data.content.lists.size()-1){
                mCurHornTextIndex=0;
            }else{
                mCurHornTextIndex++;
            }
            mHornText = mDatas.data.content.lists.get(mCurHornTextIndex).content;
            mHornSendBean.content=mHornText;
            mTvContent.setText(mHornText);
            mStyleChangeListener.onStyleChange(mDatas.data.style.lists.get(mCurImgTextIndex).img,mHornText);
        }

        /**
         * Opens the second step with the bean filled in by the choices made here.
         */
        @OnClick(R.id.next_step)
        void nextStep() {
            HornStep2Activity.startActivity(mContext,mHornSendBean);
        }

    }

    /**
     * Receives the selected style's background image URL and the message text whenever either one
     * changes.
     */
    public interface OnStyleChangeListener{
        public void onStyleChange(String img,String text);
    }

    public void setStyleChangeListener(OnStyleChangeListener listener){
        mStyleChangeListener=listener;
    }
}
