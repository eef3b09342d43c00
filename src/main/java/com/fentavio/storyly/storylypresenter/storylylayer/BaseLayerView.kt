package com.fentavio.storyly.storylypresenter.storylylayer

import android.content.Context
import android.widget.FrameLayout
import com.fentavio.storyly.data.ComponentWrapper

/**
 * Base of the views that draw one layer of a story. A view calls [onLayerLoad] once its layer is
 * ready to show and [onLayerLoadFail] when it cannot be shown.
 */
internal abstract class BaseLayerView(context: Context) : FrameLayout(context) {
    var storylyLayerItem: ComponentWrapper? = null
    var onLayerLoad: () -> Unit = {}
    var onLayerLoadFail: () -> Unit = {}

    abstract fun bindLayerItem(storylyLayerItem: ComponentWrapper)

    open fun play() {}

    open fun pause() {}

    open fun release() {}

    /** Removes what the view drew. */
    open fun clear() {}
}
