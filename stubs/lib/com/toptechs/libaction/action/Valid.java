// Stand-in for the libaction login interceptor (com.toptechs.libaction, not served): a precondition of an Action and the way to meet it.
package com.toptechs.libaction.action;

public interface Valid {
    boolean check();

    void doValid();
}
