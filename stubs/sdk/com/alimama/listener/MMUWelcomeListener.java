// Stand-in for Alimama MMU SDK com.alimama.listener.MMUWelcomeListener (splash).
package com.alimama.listener;

import com.alimama.config.MMUAdInfo;

public interface MMUWelcomeListener {
    void onWelcomeClickAd();

    void onWelcomeRealClickAd();

    void onWelcomeError(String msg);

    void onWelcomeSucceed();

    void onWelcomeClose();

    void onRequestAdSuccess(MMUAdInfo mmuAdInfo);
}
