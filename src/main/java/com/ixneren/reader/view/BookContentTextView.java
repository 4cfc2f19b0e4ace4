/*
 * TextView whose setText turns face tokens into images and web addresses into LinkSpan links
 * before the text is shown.
 */
package com.ixneren.reader.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixneren.reader.utils.face.FaceManager;
import com.ixneren.reader.view.webview.LinkSpan;

/**
 * 书评正文：显示表情，网址可点击
 */
public class BookContentTextView extends TextView {

    public BookContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinkMovementMethod passes taps on to the clickable spans in the text.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text is shown as empty.
        SpannableStringBuilder sb = FaceManager.getInstance().parseFaces(getContext(), text == null ? "" : text);
        // Linkify also removes URLSpans already in the text, so only the addresses it finds become
        // links.
        Linkify.addLinks(sb, Linkify.WEB_URLS);
        for (URLSpan span : sb.getSpans(0, sb.length(), URLSpan.class)) {
            sb.setSpan(new LinkSpan(getContext(), span.getURL()), sb.getSpanStart(span), sb.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each URLSpan is replaced by a LinkSpan over the same range; getSpans returns a copy,
            // so removing spans inside the loop is fine.
            sb.removeSpan(span);
        }
        super.setText(sb, BufferType.SPANNABLE);
    }
}
