// Stand-in for the baiiu DropDownMenu filter library (com.baiiu.filter, not served).
package com.baiiu.filter.util;

import java.util.Collection;

public class CommonUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
