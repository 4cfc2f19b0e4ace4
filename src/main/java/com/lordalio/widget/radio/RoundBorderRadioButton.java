/*
 * Draws a radio button with no button drawable, clipped to an oval that fills the view, and adds a
 * stroked oval border only while it is checked. The constructor sets up the stroke paint once, and
 * draw reuses the path and rect fields on every frame instead of allocating new ones.
 */
package com.lordalio.widget.radio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ixneren.reader.utils.DensityUtils;

/**
 * 圆形的单选按钮（底色即背景色），选中时外圈画一道边框
 */
public class RoundBorderRadioButton extends RadioButton {

    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final RectF bounds = new RectF();

    public RoundBorderRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(DensityUtils.dip2px(context, 2));
        border.setColor(Color.parseColor("#f36421"));
    }

    @Override
    public void draw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        circle.reset();
        circle.addOval(bounds, Path.Direction.CW);
        // Saving before the clip and restoring after super.draw limits the oval clip to the
        // button's own content, so the border drawn afterwards is not cut by it.
        canvas.save();
        canvas.clipPath(circle);
        super.draw(canvas);
        canvas.restore();
        if (isChecked()) {
            // A stroke is centred on the oval's edge, so the oval shrinks by half the stroke width
            // on each side to keep the whole border inside the view; a stroke of 6px moves each
            // edge in by 3px.
            float half = border.getStrokeWidth() / 2;
            bounds.inset(half, half);
            canvas.drawOval(bounds, border);
        }
    }
}
