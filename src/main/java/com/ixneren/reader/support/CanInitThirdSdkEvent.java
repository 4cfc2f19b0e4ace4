package com.ixneren.reader.support;

/**
 * 用户同意后可以初始化第三方SDK
 */
public class CanInitThirdSdkEvent {
}
