// Stand-in for the libaction login interceptor (com.toptechs.libaction, not served): one pending Action behind a queue of Valids.
package com.toptechs.libaction.action;

import java.util.ArrayList;
import java.util.List;

public class SingleCall {

    private static final SingleCall INSTANCE = new SingleCall();
    private Action action;
    private final List<Valid> valids = new ArrayList<>();

    public static SingleCall getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the pending action and its valids.
     */
    public SingleCall addAction(Action action) {
        clear();
        this.action = action;
        return this;
    }

    public SingleCall addValid(Valid valid) {
        valids.add(valid);
        return this;
    }

    /**
     * Runs the action once every valid passes; otherwise starts the first failing valid and keeps the action for the next doCall.
     */
    public void doCall() {
        for (Valid valid : new ArrayList<>(valids)) {
            if (!valid.check()) {
                valid.doValid();
                return;
            }
        }
        Action pending = action;
        clear();
        if (pending != null) {
            pending.call();
        }
    }

    public void clear() {
        action = null;
        valids.clear();
    }
}
