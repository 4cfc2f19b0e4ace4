/*
 * Checks claiming task rewards on the task centre screen under Robolectric. It uses the logged-in
 * user, server, waitFor and findText that LoggedInTest provides. Each test reads the user's coupon
 * balance, opens TaskActivity through stateOf, clicks the task's state button and compares the
 * balance afterwards. stateOf creates the controller that destroy tears down, so every test opens
 * the screen through it.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.R;
import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.ui.activity.TaskActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashSet;

/**
 * 任务中心: the tasks of the three tabs come from the server; a finished task's reward is claimed once.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest extends LoggedInTest {

    private ActivityController<TaskActivity> controller;
    private View root;

    @After
    public void destroy() {
        controller.destroy();
    }

    /** Opens the task centre as TaskActivity.start does and gives the state button of the task. */
    private TextView stateOf(String title) throws Exception {
        controller = Robolectric.buildActivity(TaskActivity.class, new Intent(ReaderApplication.getInstance(), TaskActivity.class));
        root = controller.setup().visible().get().getWindow().getDecorView();
        waitFor(() -> findText(root, title) != null);
        // The state button is searched only inside the parent of the title text, which is the
        // task's own row, so it belongs to that task and not to another row.
        return (TextView) ((View) findText(root, title).getParent()).findViewById(R.id.task_state_tv);
    }

    @Test
    public void finishedDailyTaskIsClaimed() throws Exception {
        // Gives the user one recorded sign-in day on the server; with it the sign-in task shows
        // the claim label and the click adds 10 coupons.
        server.world.signDays.put(user.uid, new HashSet<>(Collections.singleton("2024-03-20")));
        int coupons = user.couponbalance;
        TextView state = stateOf("每日签到");
        assertEquals("领取", state.getText().toString());
        state.performClick();
        waitFor(() -> findText(root, "已领取") != null);
        assertNotNull(findText(root, "已领取"));
        assertEquals(coupons + 10, user.couponbalance);
    }

    @Test
    public void unfinishedTaskIsRefused() throws Exception {
        int coupons = user.couponbalance;
        TextView state = stateOf("开通包月");
        assertEquals("去完成", state.getText().toString());
        state.performClick();
        waitFor(() -> findText(root, "任务还没有完成") != null);
        assertNotNull(findText(root, "任务还没有完成"));
        assertEquals(coupons, user.couponbalance);
        assertEquals("去完成", state.getText().toString());
    }
}
