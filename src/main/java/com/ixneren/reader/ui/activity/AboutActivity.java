/*
 * Shows the about screen with a back-arrow toolbar and a hidden channel readout: tapping the image
 * five times shows the channel name, the channel id and the CPS meta value through MessageUtil.
 * The static startActivity opens the screen from any Context.
 */
package com.ixneren.reader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.utils.ChannelUtils2;
import com.ixneren.reader.utils.MessageUtil;

public class AboutActivity extends BaseActivity {

    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, AboutActivity.class));
    }

    @Bind(R.id.iv_17k_face)
    ImageView iv_17k_face;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void configViews() {

    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setTitle("");
        tv_title.setText("关于我们");
        mCommonToolbar.setNavigationIcon(R.drawable.btn_back_selector);
    }

    @Override
    public void initDatas() {
        iv_17k_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // five taps show the channel info
                clickNum++;
                // The counter resets after the fifth tap, so every fifth tap shows the message
                // again. The taps need not come close together, because there is no timeout.
                if(clickNum==5){
                    String channelName = ChannelUtils2.getChannel(AboutActivity.this);
                    int chnl = ChannelUtils2.getChannelId(AboutActivity.this);
                    String cps = ChannelUtils2.getMetaValue(AboutActivity.this, "CPS");
                    MessageUtil.showMessageInActivity(TAG, "chnl = " + chnl + "\n name = " + channelName + "\n cps = " + cps);
                    clickNum = 0;
                }
            }
        });
    }

    /**
     * Tap count for the image, kept for the life of this activity instance.
     */
    private int clickNum = 0;

}
