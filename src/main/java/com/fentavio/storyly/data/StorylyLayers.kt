/*
 * Declares the layer kinds that ComponentWrapper maps by type name, each one both @Serializable
 * for the JSON "data" object and Parcelable. Every writeToParcel writes its fields in the order
 * its CREATOR reads them back, which is what keeps a parcel readable, and enums travel as their
 * names and are restored with valueOf. Six kinds keep only x and y; they share PositionLayer's
 * writer and PositionLayerCreator's reader.
 */
package com.fentavio.storyly.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The story's own image: it fills the story. [imageUrl] is where the image is loaded from. */
@Serializable
internal data class MediaComponent(
    val type: MediaType = MediaType.ImageUrl,
    @SerialName("image_url")
    var imageUrl: String,
) : StorylyLayer() {
    /**
     * It has a single value, so a "type" key, when present, must be "ImageUrl", and the default is
     * the same.
     */
    enum class MediaType { ImageUrl }

    /**
     * Overriding x and y gives posX and posY a value through the base getters, so both pairs read
     * 0.
     */
    override val x: Float get() = 0f
    override val y: Float get() = 0f

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        // imageUrl is a var; the parcel gets its value as it stands when writeToParcel runs.
        parcel.writeString(imageUrl)
    }

    companion object CREATOR : Parcelable.Creator<MediaComponent> {
        /**
         * Reads the type name, then imageUrl, the order they were written; a type name with no
         * matching entry makes valueOf throw IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel) =
            MediaComponent(MediaType.valueOf(parcel.readString()!!), parcel.readString()!!)

        override fun newArray(size: Int): Array<MediaComponent?> = arrayOfNulls(size)
    }
}

/**
 * A video placed on the story, with a thumbnail shown until it plays. Position and size are
 * percent of the story; a CDN source is a URL, an ASSET source a path after the group's prefix.
 */
@Serializable
internal data class StickerLayer(
    override val x: Float,
    override val y: Float,
    @SerialName("w")
    val width: Float,
    @SerialName("h")
    val height: Float,
    val rotation: Float = 0f,
    @SerialName("thumbnail_source")
    val thumbnailSource: ImageSource = ImageSource.CDN,
    @SerialName("thumbnail_url")
    val thumbnailUrl: String? = null,
    @SerialName("thumbnail_path")
    val thumbnailPath: String? = null,
    @SerialName("video_source")
    val videoSource: VideoSource = VideoSource.CDN,
    @SerialName("video_url")
    val videoUrl: String? = null,
    @SerialName("video_path")
    val videoPath: String? = null,
) : StorylyLayer() {
    /**
     * Both sources default to CDN when the JSON omits them, while the url and path fields are
     * nullable and default to null.
     */
    enum class ImageSource { CDN, ASSET }
    enum class VideoSource { CDN, ASSET }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Eleven values in the order the CREATOR reads them: five floats, then the thumbnail
        // source name, url and path, then the video source name, url and path. writeString accepts
        // null and readString returns it, so missing urls and paths come back as null.
        parcel.writeFloat(x)
        parcel.writeFloat(y)
        parcel.writeFloat(width)
        parcel.writeFloat(height)
        parcel.writeFloat(rotation)
        parcel.writeString(thumbnailSource.name)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(thumbnailPath)
        parcel.writeString(videoSource.name)
        parcel.writeString(videoUrl)
        parcel.writeString(videoPath)
    }

    companion object CREATOR : Parcelable.Creator<StickerLayer> {
        /**
         * The arguments are positional: the five floats fill x, y, width, height and rotation in
         * that order, so swapping two writes above would swap those fields without any error.
         */
        override fun createFromParcel(parcel: Parcel) = StickerLayer(
            parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat(),
            ImageSource.valueOf(parcel.readString()!!), parcel.readString(), parcel.readString(),
            VideoSource.valueOf(parcel.readString()!!), parcel.readString(), parcel.readString()
        )

        override fun newArray(size: Int): Array<StickerLayer?> = arrayOfNulls(size)
    }
}

/** A button that opens [actionUrl]. */
@Serializable
internal data class ButtonLayer(
    override val x: Float,
    override val y: Float,
    @SerialName("outlink")
    var actionUrl: String? = null,
) : StorylyLayer() {
    /**
     * actionUrl may be null; it is written and read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(x)
        parcel.writeFloat(y)
        parcel.writeString(actionUrl)
    }

    companion object CREATOR : Parcelable.Creator<ButtonLayer> {
        override fun createFromParcel(parcel: Parcel) = ButtonLayer(parcel.readFloat(), parcel.readFloat(), parcel.readString())
        override fun newArray(size: Int): Array<ButtonLayer?> = arrayOfNulls(size)
    }
}

/** A layer kind whose position is all this library reads; the parcel holds x then y. */
internal abstract class PositionLayer : StorylyLayer() {
    /**
     * x and y come from each subclass's constructor properties, which override the base getters.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(x)
        parcel.writeFloat(y)
    }
}

/**
 * With a generic creator, each position-only kind supplies only its constructor and an array
 * factory; EmojiLayer's, for example, reads two floats and calls EmojiLayer(x, y).
 */
internal open class PositionLayerCreator<T : PositionLayer>(
    private val make: (Float, Float) -> T,
    private val array: (Int) -> Array<T?>
) : Parcelable.Creator<T> {
    /**
     * Kotlin evaluates arguments left to right, so the first float read becomes x, matching
     * PositionLayer.writeToParcel.
     */
    override fun createFromParcel(parcel: Parcel): T = make(parcel.readFloat(), parcel.readFloat())
    override fun newArray(size: Int): Array<T?> = array(size)
}

// Layer kinds the loader only copies and carries.

@Serializable
internal data class EmojiLayer(override val x: Float, override val y: Float) : PositionLayer() {
    /**
     * The companion named CREATOR is what Android looks up; the constructor reference serves as
     * make.
     */
    companion object CREATOR : PositionLayerCreator<EmojiLayer>(::EmojiLayer, { arrayOfNulls(it) })
}

@Serializable
internal data class ImageStickerLayer(override val x: Float, override val y: Float) : PositionLayer() {
    companion object CREATOR : PositionLayerCreator<ImageStickerLayer>(::ImageStickerLayer, { arrayOfNulls(it) })
}

@Serializable
internal data class RatingLayer(override val x: Float, override val y: Float) : PositionLayer() {
    companion object CREATOR : PositionLayerCreator<RatingLayer>(::RatingLayer, { arrayOfNulls(it) })
}

@Serializable
internal data class PollLayer(override val x: Float, override val y: Float) : PositionLayer() {
    companion object CREATOR : PositionLayerCreator<PollLayer>(::PollLayer, { arrayOfNulls(it) })
}

@Serializable
internal data class QuizLayer(override val x: Float, override val y: Float) : PositionLayer() {
    companion object CREATOR : PositionLayerCreator<QuizLayer>(::QuizLayer, { arrayOfNulls(it) })
}

@Serializable
internal data class CountdownLayer(override val x: Float, override val y: Float) : PositionLayer() {
    /**
     * Like the five kinds above it, this one is registered in ComponentWrapper's map under its
     * JSON type name, here "countdown".
     */
    companion object CREATOR : PositionLayerCreator<CountdownLayer>(::CountdownLayer, { arrayOfNulls(it) })
}
