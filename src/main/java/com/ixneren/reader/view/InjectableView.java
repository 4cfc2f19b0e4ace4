/*
 * A plain View subclass with no members beyond the inflation constructor, which passes through to
 * View.
 */
package com.ixneren.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 从AppComponent.inject(InjectableView)注入依赖的自定义View的基类，只注入这里和父类声明的成员
 */
public class InjectableView extends View {

    public InjectableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
