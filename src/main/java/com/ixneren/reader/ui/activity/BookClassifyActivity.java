/*
 * Hosts a single BookRoomFragment in fl_framelayout and has no toolbar, view or injection setup of
 * its own.
 */
package com.ixneren.reader.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixneren.reader.R;
import com.ixneren.reader.base.BaseActivity;
import com.ixneren.reader.component.AppComponent;
import com.ixneren.reader.ui.fragment.BookRoomFragment;

public class BookClassifyActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_book_classify;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initDatas() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        String fragmentTag = "bookRoomFragment";
        // A fragment already registered under the tag, such as one the fragment manager restored,
        // is reused instead of adding a second instance; otherwise a new one is created.
        Fragment fragment = fm.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = new BookRoomFragment();
        }
        // commitAllowingStateLoss lets the replace run even after state has been saved. The cost
        // is that the change may be lost if the activity is later restored.
        transaction.replace(R.id.fl_framelayout, fragment, fragmentTag).commitAllowingStateLoss();
    }

    @Override
    public void configViews() {
    }
}
