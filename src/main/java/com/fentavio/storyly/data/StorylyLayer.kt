package com.fentavio.storyly.data

import android.os.Parcelable

/**
 * Base of every layer kind. The position (percent of the story's width and height) is named x/y
 * by some kinds and posX/posY by others: each kind overrides one pair and the other reads it.
 */
abstract class StorylyLayer : Parcelable {
    open val x: Float get() = posX
    open val y: Float get() = posY
    open val posX: Float get() = x
    open val posY: Float get() = y

    override fun describeContents(): Int = 0
}
