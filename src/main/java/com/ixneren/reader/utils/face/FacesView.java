/*
 * Grid panel with one cell per face from FaceManager plus a final delete cell, reporting clicks to
 * a FaceOptionsListener. Its only constructor is the one used when inflating from XML.
 */
package com.ixneren.reader.utils.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.ixneren.reader.utils.DensityUtils;

/**
 * 表情面板：每个表情一格，最后一格删除
 */
public class FacesView extends GridLayout {

    private FaceOptionsListener listener;

    public interface FaceOptionsListener {
        void onFaceSelect(Face face);

        void onFaceDelete();
    }

    public FacesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With eight faces and the delete cell, five columns give one full row and a second row of
        // four.
        setColumnCount(5);
        for (final Face face : FaceManager.getInstance().getFaces()) {
            TextView cell = cell(face.getName());
            // The circle sits above the name; setCompoundDrawables uses the bounds that
            // getFaceDrawable already set.
            cell.setCompoundDrawables(null, FaceManager.getInstance().getFaceDrawable(face.getId(), DensityUtils.dip2px(context, 24)), null, null);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before a listener is set are ignored.
                    if (listener != null) listener.onFaceSelect(face);
                }
            });
        }
        // cell adds each view as soon as it is created, so the delete cell comes after every face.
        cell("删除").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onFaceDelete();
            }
        });
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        int pad = DensityUtils.dip2px(getContext(), 8);
        cell.setPadding(pad, pad, pad, pad);
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        addView(cell);
        return cell;
    }

    public void setOnFaceOptionsListener(FaceOptionsListener listener) {
        this.listener = listener;
    }
}
