/*
 * Hands out batches of numbers from a static pool of consecutive values that start at the time of
 * the last refill, returning each as its offset from that time. Nothing here is synchronized.
 */
package com.ixneren.reader.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 从池中批量取出id
 */
public class IdPool {
    private static long poolSize = 100;//默认一开始就生产100个id

    public static List<Long> takeIds(int countNeed,int p) {
        // The new size takes effect only at the next refill. Example: a refill with poolSize 100
        // yields offsets 0..99, takeIds(3,100) returns [0,1,2], and the next call returns [3,4,5].
        poolSize = p;
        List<Long> subIdPool = new ArrayList<>();
        // 池中剩余的id不够时重新生成
        if (idPool.size() < countNeed) {
            refillPool();
        }
        Iterator<Long> it = idPool.iterator();
        while (it.hasNext()){
            long id = it.next();
            long subId = id - baseTime;
            subIdPool.add(subId);
            it.remove();
            // A countNeed of 0 or less never matches here, so the loop empties the whole pool.
            if(subIdPool.size()==countNeed){
                break;
            }
        }
        return subIdPool;
    }

    private static void refillPool() {
        baseTime = System.currentTimeMillis();
        idPool.clear();
        for (int i = 0; i < poolSize; i++) {
            idPool.add(baseTime + i);
        }
    }

    private static long baseTime = 0;
    private static List<Long> idPool = new ArrayList<>();
}
