// Stand-in for the baiiu DropDownMenu filter library (com.baiiu.filter, not served): a panel reports a finished choice.
package com.baiiu.filter.interfaces;

public interface OnFilterDoneListener {
    void onFilterDone(int position, String positionTitle, String urlValue);
}
