/*
 * A ConvenientBanner subclass that adds nothing; its one constructor passes the context and
 * attributes straight through.
 */
package com.ixneren.reader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * 书城里的轮播图
 */
public class CustomBanner<T> extends ConvenientBanner<T> {

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
