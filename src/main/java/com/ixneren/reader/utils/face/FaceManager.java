/*
 * Keeps the fixed set of faces and turns them into drawables and spans. A face's id is its index
 * in NAMES, and the same index picks its color in COLORS, so the two arrays must stay the same
 * length and order; each drawable is a plain colored circle. buildFaceSpan serves typing and
 * parseFaces serves stored text, and both cover the whole bracketed token, so the underlying text
 * stays "[name]".
 */
package com.ixneren.reader.utils.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.ixneren.reader.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：输入时插入"[name]"并显示为图片，显示书评时把"[name]"换成图片
 */
public class FaceManager {

    private static final String[] NAMES = {"微笑", "大笑", "害羞", "流泪", "发怒", "惊讶", "点赞", "爱心"};
    private static final int[] COLORS = {0xFFFFC107, 0xFFFF9800, 0xFFF48FB1, 0xFF64B5F6, 0xFFE53935, 0xFFAB47BC, 0xFF43A047, 0xFFD81B60};
    /**
     * Group 1 is the text between one pair of brackets with no bracket inside it; in "[[微笑]]" only
     * the inner "[微笑]" matches.
     */
    private static final Pattern FACE = Pattern.compile("\\[([^\\[\\]]+)\\]");
    private static FaceManager instance;
    private final List<Face> faces = new ArrayList<>();

    private FaceManager() {
        for (int i = 0; i < NAMES.length; i++) {
            faces.add(new Face(i, NAMES[i]));
        }
    }

    public static synchronized FaceManager getInstance() {
        if (instance == null) {
            instance = new FaceManager();
        }
        return instance;
    }

    public List<Face> getFaces() {
        // Returns the internal list itself, so every caller shares it.
        return faces;
    }

    public Drawable getFaceDrawable(int id, int size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // An id outside 0 to 7 throws ArrayIndexOutOfBoundsException.
        drawable.setColor(COLORS[id]);
        // Bounds must be set, because ImageSpan and TextView compound drawables draw at the
        // drawable's bounds.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /**
     * 输入框中插入的表情，大小与输入框文字一致
     */
    public SpannableString buildFaceSpan(Context context, int id, String name, EditText editText) {
        SpannableString ss = new SpannableString("[" + name + "]");
        // Spanning all of "[name]" makes the image stand for the whole token, and the text size in
        // pixels makes the circle as tall as the typed text.
        ss.setSpan(new ImageSpan(getFaceDrawable(id, (int) editText.getTextSize())), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 文本中认识的"[name]"换成表情图片，其余文字和已有样式不变
     */
    public SpannableStringBuilder parseFaces(Context context, CharSequence text) {
        // The copy keeps the input's spans and character positions, so match positions from the
        // original text apply to it unchanged.
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        int size = DensityUtils.dip2px(context, 18);
        Matcher matcher = FACE.matcher(text);
        while (matcher.find()) {
            for (Face face : faces) {
                // Unknown names such as "[abc]" match the pattern but get no span and stay as
                // text.
                if (face.getName().equals(matcher.group(1))) {
                    sb.setSpan(new ImageSpan(getFaceDrawable(face.getId(), size)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return sb;
    }
}
