package com.ixneren.reader.model.request;

/**
 * 打赏赠送代金券的信息（打赏弹窗只持有，不读取）
 */
public class SendVoucherData {
}
