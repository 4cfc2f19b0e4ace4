package com.belsara.gluepudding.ad;

/**
 * 首页弹窗位没有运营弹窗时发出，改为展示弹窗广告
 */
public class ADHomeTabDialogMessage {
}
