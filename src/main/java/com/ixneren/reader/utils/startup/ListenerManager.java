/*
 * Holds StartupListeners until CanInitThirdSdkEvent arrives on EventBus, then notifies them with
 * the stored context, and from then on notifies each new listener as soon as it registers.
 */
package com.ixneren.reader.utils.startup;

import android.content.Context;

import com.ixneren.reader.support.CanInitThirdSdkEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 启动监听在用户同意（CanInitThirdSdkEvent）后才被通知；同意之后登记的立即通知
 */
public class ListenerManager {

    private final Context context;
    private final List<StartupListener> listeners = new ArrayList<>();
    private boolean canInitThirdSdk;

    public ListenerManager(Context context) {
        this.context = context;
        // Registers in the constructor, so it must exist before the event is posted; otherwise the
        // queued listeners are never notified.
        EventBus.getDefault().register(this);
    }

    public void register(StartupListener listener) {
        if (canInitThirdSdk) {
            listener.onCanInitThirdSdk(context);
        } else {
            listeners.add(listener);
        }
    }

    @Subscribe
    public void onCanInitThirdSdk(CanInitThirdSdkEvent event) {
        // The flag is set before the loop, so a listener registered from inside a callback runs
        // immediately instead of being added to the list being iterated.
        canInitThirdSdk = true;
        for (StartupListener listener : listeners) {
            listener.onCanInitThirdSdk(context);
        }
        // Clearing means a repeated event notifies nobody a second time.
        listeners.clear();
    }
}
