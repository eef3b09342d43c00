/*
 * Turns a bottom-tab menu id into a digit from "0" to "4", or an empty string for unknown ids, and
 * appends a fixed suffix when the tab was reselected, so a reselected tab_nearby gives "2 WAS
 * RESELECTED! YAY!".
 */
package com.calrefen.hamileliktakibi.siniflar;

import com.calrefen.hamileliktakibi.R;

public class TabCodeMapper {

    public static String getTabCode(int menuItemId, boolean wasReselected){
        String code = "";

        switch (menuItemId){
            case R.id.tab_recents:
                code += "0";
                break;
            case R.id.tab_favorites:
                code += "1";
                break;
            case R.id.tab_nearby:
                code += "2";
                break;
            case R.id.tab_friends:
                code += "3";
                break;
            case R.id.tab_food:
                code += "4";
                break;
        }

        if(wasReselected) code += " WAS RESELECTED! YAY!";

        return code;
    }
}
