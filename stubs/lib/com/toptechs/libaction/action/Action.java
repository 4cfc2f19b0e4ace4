// Stand-in for the libaction login interceptor (com.toptechs.libaction, not served): the action to run once every Valid passes.
package com.toptechs.libaction.action;

public interface Action {
    void call();
}
