// Stand-in for Alimama MMU SDK com.alimama.listener.MMUFeedListener (feed).
package com.alimama.listener;

import com.alimama.config.MMUAdInfo;

import java.util.List;

public interface MMUFeedListener {
    void onRequestFeedAdSuccess(String slotId, List<MMUAdInfo> mmuAdInfos);

    void onRequestFeedAdFail(String slotId, int errorCode);

    void onClicked(String slotId);
}
