// Stand-in for Alimama MMU SDK com.alimama.listener.MMULoopImageListener (banner).
package com.alimama.listener;

import com.alimama.config.MMUAdInfo;

import java.util.List;

public interface MMULoopImageListener {
    void onRequestAdSuccess(String slotId, List<MMUAdInfo> mmuAdInfos);

    void onRequestAdFail(String slotId, int errorCode);

    void onClicked(String slotId);
}
