package com.fentavio.storyly;

/**
 * Drawable ids of the library's art, from the app's resource table.
 */
public final class DrawableResources {
    public static final int st_action_arrow_up = com.calrefen.hamileliktakibi.R.drawable.st_action_arrow_up;

    private DrawableResources() {
    }
}
