/*
 * Finds the bookshelf fragment in a fragment list, matching either the fragment itself or a
 * fragment's direct parent.
 */
package com.ixneren.reader.utils;

import android.support.v4.app.Fragment;

import com.ixneren.reader.ui.fragment.BookshelfFragmentNew;

import java.util.List;

public class FragmentUtils {

    /**
     * 书架页本身或其子页面的父页面，没有时为null
     */
    public static BookshelfFragmentNew findBookshelfFragment(List<Fragment> fragments) {
        if (fragments != null) {
            // The first entry that matches wins. Within each entry, the fragment itself is checked
            // before its parent, and null entries are passed over.
            for (Fragment fragment : fragments) {
                if (fragment instanceof BookshelfFragmentNew) {
                    return (BookshelfFragmentNew) fragment;
                }
                if (fragment != null && fragment.getParentFragment() instanceof BookshelfFragmentNew) {
                    return (BookshelfFragmentNew) fragment.getParentFragment();
                }
            }
        }
        return null;
    }
}
