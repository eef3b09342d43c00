package com.fentavio.storyly.external

import android.content.Context
import android.widget.FrameLayout

/** A view the app supplies (an ad, for example) that is shown as a story. */
abstract class StorylyExternalView(context: Context) : FrameLayout(context)

/** Handed to the app's provider with each request for an external view. */
interface StorylyExternalViewListener

/** The app's source of external views. */
interface StorylyExternalViewProvider {
    fun onRequest(listener: StorylyExternalViewListener)
}
