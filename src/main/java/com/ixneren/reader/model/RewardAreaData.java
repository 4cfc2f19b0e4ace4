package com.ixneren.reader.model;

/**
 * 书的打赏区（没有页面读取其中的字段）
 */
public class RewardAreaData extends BaseBean {
}
