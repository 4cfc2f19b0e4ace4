/*
 * Plain holder, not a BaseBean; image and price are both ints.
 */
package com.ixneren.reader.model;

/**
 * 打赏礼物：价格（元）和图片，选中状态由页面维护
 */
public class RewardGiftItemData {
    public String name;
    public int price;
    public int image;
    public boolean isChecked;
}
