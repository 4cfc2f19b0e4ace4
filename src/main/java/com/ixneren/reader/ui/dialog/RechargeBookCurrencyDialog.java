package com.ixneren.reader.ui.dialog;

/**
 * 充值K币弹窗。OtherPayDialog.getInstance()以它的类对象加锁；目前没有页面弹出它。
 */
public class RechargeBookCurrencyDialog {
}
