// Stand-in for the SensorsData AOP runtime (SensorsAnalyticsSDK-Runtime, not served): the woven fragment advice records nothing.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

public class FragmentAspectj {
    private static final FragmentAspectj INSTANCE = new FragmentAspectj();

    public static FragmentAspectj aspectOf() {
        return INSTANCE;
    }

    public void onResumeMethod(JoinPoint joinPoint) {
    }
}
