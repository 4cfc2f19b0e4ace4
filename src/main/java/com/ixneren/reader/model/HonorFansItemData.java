/*
 * Plain row holder, not a BaseBean; score and level are ints.
 */
package com.ixneren.reader.model;

/**
 * 粉丝荣誉榜的一行
 */
public class HonorFansItemData {
    public int rank_num;
    public String nick_name;
    public int fans_score;
    public int fans_level;
    public String avatar;
}
