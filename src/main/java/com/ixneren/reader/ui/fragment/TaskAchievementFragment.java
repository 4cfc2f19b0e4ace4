/*
 * Achievement tab of the task center: it reuses TaskDailyFragment and changes only the category it
 * loads and claims, plus its own injection call.
 */
package com.ixneren.reader.ui.fragment;

import com.ixneren.reader.component.AppComponent;

public class TaskAchievementFragment extends TaskDailyFragment {

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected String getSource() {
        return "achievement";
    }
}
