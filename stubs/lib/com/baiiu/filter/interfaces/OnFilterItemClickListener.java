// Stand-in for the baiiu DropDownMenu filter library (com.baiiu.filter, not served): an item of a list or grid panel was picked.
package com.baiiu.filter.interfaces;

public interface OnFilterItemClickListener<T> {
    void onItemClick(T item);
}
