// Stand-in for BottomBar's OnTabReselectListener (com.roughike.bottombar, not served): told the
// id of the tab that was selected again while already selected.
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
