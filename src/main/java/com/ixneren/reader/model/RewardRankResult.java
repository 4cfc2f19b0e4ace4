/*
 * Each row is an avatar, a nickname and an int amount.
 */
package com.ixneren.reader.model;

import java.util.List;

/**
 * 红包榜的一页
 */
public class RewardRankResult extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {
        public String avatar;
        public String nick_name;
        public int amount;
    }
}
