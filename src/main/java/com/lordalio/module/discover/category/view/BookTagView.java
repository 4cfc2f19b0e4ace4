/*
 * Builds a tag label as a TextView whose text size, padding, margins and background depend on a
 * size mode. The background is picked from three drawables by the index the caller passes in. All
 * styling is applied once, in the constructor.
 */
package com.lordalio.module.discover.category.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biqushuxs.zc.R;

public class BookTagView extends TextView {


    public static final int MODE_LARGE = 30;
    public static final int MODE_MIDDLE = 12;
    public static final int MODE_SMALL = 6;
    /**
     * Both arrays are read at index % 3 in setBackground. textColor holds the same color in all
     * three slots, so only the drawable changes from tag to tag.
     */
    int[] color = {R.drawable.hotauthor_tagsettings_shape_1, R.drawable.hotauthor_tagsettings_shape_2, R.drawable.hotauthor_tagsettings_shape_3};
    int[] textColor = {Color.parseColor("#FF787878"), Color.parseColor("#FF787878"), Color.parseColor("#FF787878")};

    private int index;

    private Context ctx;


    public BookTagView(Context ctx, String text, int size, int index){
        super(ctx);
        this.ctx = ctx;
        this.index = index;
        setText(text);

        // Only MODE_SMALL and MODE_MIDDLE get styling. Any other size, including MODE_LARGE,
        // leaves a plain TextView that shows only the text.
        if (size == MODE_SMALL) {
            initSmallView();
        }else if(size == MODE_MIDDLE){
            initMiddleView();
        }
    }

    private void initMiddleView() {
        setTextSize(12);
        setGravity(Gravity.CENTER);
        // setTextSize(12) is in scaled sp units, while the padding here and the margins below are
        // raw pixels, so they do not scale with screen density.
        setPadding(24, 6, 24, 6);
        setBackground();
        // Uses LinearLayout parameters, so the margins only take effect when the tag is added to a
        // LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10,0);
        setLayoutParams(params);
    }

    /**
     * The small mode sets no padding; tags are separated only by a 20px right margin.
     */
    private void initSmallView(){
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setBackground();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 20, 0);
        setLayoutParams(params);
    }

    public void setBackground(){
        // Stores the reduced index back in the field. For example, index 7 becomes 1 and picks the
        // second drawable and color.
        index = index%3;
        setTextColor(textColor[index]);
        setBackgroundResource(color[index]);
    }
}
