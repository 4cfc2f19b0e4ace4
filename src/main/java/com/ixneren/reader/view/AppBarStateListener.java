/*
 * Turns every AppBarLayout offset change into EXPANDED, COLLAPSED or IDLE and passes it to
 * onStateChanged, even when the state has not changed since the last call.
 */
package com.ixneren.reader.view;

import android.support.design.widget.AppBarLayout;

//AppBarLayout状态的监听
public abstract class AppBarStateListener implements
        AppBarLayout.OnOffsetChangedListener {

    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (offset == 0) {
            onStateChanged(appBarLayout, State.EXPANDED);
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            onStateChanged(appBarLayout, State.COLLAPSED);
            mCurrentState = State.COLLAPSED;
        } else {
            onStateChanged(appBarLayout, State.IDLE);
            mCurrentState = State.IDLE;
        }
    }

    //当offset改变时调用的方法，state表示当前的状态
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
