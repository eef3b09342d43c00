/*
 * Shows a video sticker inside a story: a TextureView plays the video through a MediaPlayer, and a
 * thumbnail ImageView sits on top until the first frame renders, then fades out. bindLayerItem
 * must run before the first pre-draw pass, because LayoutThumbnailTask then reads storylyLayer to
 * size the view from its parent and load the thumbnail. Player callbacks fill videoWidth and
 * videoHeight, which VideoTextureView reads when measuring, and report progress through
 * onVideoReady, onBufferStart and onBufferEnd, so those must be assigned before preparation
 * finishes. release clears the listeners, frees the player and resets the size state.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.OneShotPreDrawListener
import com.fentavio.storyly.data.ComponentWrapper
import com.fentavio.storyly.data.StickerLayer
import com.fentavio.storyly.data.StoryGroup
import com.fentavio.storyly.data.StoryItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
internal class StorylyVideoLayerView(
    context: Context,
    val storylyItem: StoryItem,
    val storylyGroupItem: StoryGroup
) : BaseLayerView(context) {

    private lateinit var storylyLayer: StickerLayer
    private var mediaPlayer: MediaPlayer? = null
    /**
     * -1 means the video size is not known yet; release sets both back to -1, and the size-changed
     * listener only accepts a report while either is still -1.
     */
    private var videoWidth: Int = -1
    private var videoHeight: Int = -1

    private val thumbnailView by lazy {
        ImageView(context).apply {
            isEnabled = false
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

    private val textureView by lazy {
        VideoTextureView(context).apply {
            isEnabled = false
        }
    }

    init {
        addView(textureView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).also {
            it.gravity = Gravity.CENTER
        })

        // Added after the texture view, so the thumbnail is drawn over the video until rendering
        // starts.
        addView(thumbnailView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).also {
            it.gravity = Gravity.CENTER
        })

        // Runs once, just before the first draw, when the parent has been laid out and its size
        // can be read.
        OneShotPreDrawListener.add(this, LayoutThumbnailTask(this, this, context))
    }

    internal lateinit var onBufferStart: () -> Unit
    internal lateinit var onBufferEnd: () -> Unit
    internal lateinit var onVideoReady: (videoDuration: Int) -> Unit

    /**
     * Layer x, y, width and height are percentages of the parent size; a 1080x1920 parent with
     * width 50 and x 10 gives a 540 px wide view with a 108 px start margin. This throws if
     * bindLayerItem has not set storylyLayer yet.
     */
    fun updateLayoutSize(viewWidth: Int, viewHeight: Int) {
        layoutParams = FrameLayout.LayoutParams(
            (viewWidth * (storylyLayer.width / 100)).roundToInt(),
            (viewHeight * (storylyLayer.height / 100)).roundToInt()
        ).also {
            it.marginStart = (viewWidth * (storylyLayer.x / 100)).roundToInt()
            it.topMargin = (viewHeight * (storylyLayer.y / 100)).roundToInt()
        }
    }

    override fun play() {
        mediaPlayer?.start()
    }

    override fun pause() {
        mediaPlayer?.pause()
    }

    /**
     * Listeners are detached first, so no prepare, error or info callback reaches this view while
     * the player is stopped and freed.
     */
    override fun release() {
        mediaPlayer?.apply {
            setOnPreparedListener(null)
            setOnErrorListener(null)
            setOnVideoSizeChangedListener(null)
            setOnInfoListener(null)
        }
        textureView.surfaceTextureListener = null

        mediaPlayer?.apply {
            if (isPlaying) {
                stop()
            }

            reset()
            release()
        }

        mediaPlayer = null
        videoWidth = -1
        videoHeight = -1

        // Hides the thumbnail, so a stale image is not shown before the next bind.
        thumbnailView.visibility = View.INVISIBLE
    }

    /**
     * Content that isn't a StickerLayer makes the whole bind a no-op, keeping the previous layer
     * and player.
     */
    override fun bindLayerItem(storylyLayerItem: ComponentWrapper) {
        (storylyLayerItem.content as? StickerLayer)?.let {
            storylyLayer = it
        } ?: return

        this.storylyLayerItem = storylyLayerItem

        // Cancels any Glide load still aimed at this view before new sources are chosen.
        Glide.with(context.applicationContext).clear(this)

        // Rotates about the top-left corner, the same point the start and top margins position.
        pivotX = 0f
        pivotY = 0f
        rotation = storylyLayer.rotation

        val imageResource = when (storylyLayer.thumbnailSource) {
            StickerLayer.ImageSource.CDN -> storylyLayer.thumbnailUrl
            // Asset paths are resolved against the story group's pathPrefix; any other source
            // falls back to the URL.
            StickerLayer.ImageSource.ASSET -> storylyGroupItem.pathPrefix + storylyLayer.thumbnailPath
            else -> storylyLayer.thumbnailUrl
        }

        // The result of submit is not kept; this load only reports a failure through the listener,
        // and the image is put into thumbnailView by LayoutThumbnailTask.
        Glide
            .with(context.applicationContext)
            .load(imageResource)
            .addListener(ThumbnailRequestListener())
            .submit()

        mediaPlayer = MediaPlayer().apply {
            setVolume(1f, 1f)
        }

        val videoResource = when (storylyLayer.videoSource) {
            StickerLayer.VideoSource.CDN -> storylyLayer.videoUrl
            StickerLayer.VideoSource.ASSET -> storylyGroupItem.pathPrefix + storylyLayer.videoPath
            else -> storylyLayer.videoUrl
        }

        mediaPlayer?.setDataSource(videoResource)

        // The callback receives the duration in milliseconds. Some sources report a size of 0 at
        // this point, so the size is then taken from the first size-changed event instead.
        mediaPlayer?.setOnPreparedListener { mp ->
            onVideoReady(mp.duration)

            // The video size may not be known yet; wait for the first size report
            if ((mediaPlayer?.videoWidth == 0) || (mediaPlayer?.videoHeight == 0)) {
                mediaPlayer?.setOnVideoSizeChangedListener { _, width, height ->
                    if (videoWidth == -1 || videoHeight == -1) {
                        videoWidth = width
                        videoHeight = height

                        textureView.requestLayout()
                        // Only the first size report is used; the listener removes itself
                        // afterwards.
                        mediaPlayer?.setOnVideoSizeChangedListener(null)
                    }
                }
            } else {
                videoWidth = mediaPlayer?.videoWidth ?: -1
                videoHeight = mediaPlayer?.videoHeight ?: -1

                textureView.requestLayout()
            }
        }

        // Any playback error is reported as a failed layer load. Returning true marks the error as
        // handled, so the player does not go on to call a completion listener.
        mediaPlayer?.setOnErrorListener { player, what, extra ->
            onLayerLoadFail()
            true
        }

        mediaPlayer?.setOnInfoListener { mp, what, extra ->
            when (what) {
                // Fades the thumbnail out over 200 ms, then hides it and restores full alpha, so
                // it is fully opaque the next time it is made visible.
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    thumbnailView.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                thumbnailView.visibility = View.INVISIBLE
                                thumbnailView.alpha = 1f
                            }
                        })
                }

                MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    this@StorylyVideoLayerView.onBufferStart()
                }

                MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    this@StorylyVideoLayerView.onBufferEnd()
                }
            }
            // Returning false reports that the info event was not handled here.
            false
        }

        // Preparation starts before a surface exists; the surface is attached once the TextureView
        // reports it available, and the player can prepare without one.
        mediaPlayer?.prepareAsync()
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                mediaPlayer?.setSurface(Surface(textureView.surfaceTexture))
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit
            // Returning true lets the TextureView release its SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
        }
    }

    private inner class VideoTextureView(
        context: Context
    ) : TextureView(context) {

        // Fits the video's aspect ratio into the available space
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Until both dimensions are positive, the view takes the default measurement and fills
            // its space.
            if (videoWidth <= 0 || videoHeight <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                return
            }

            // The available size is capped at the screen size.
            var measuredWidth = MeasureSpec.getSize(widthMeasureSpec).coerceAtMost(context.resources.displayMetrics.widthPixels)
            var measuredHeight = MeasureSpec.getSize(heightMeasureSpec).coerceAtMost(context.resources.displayMetrics.heightPixels)

            // A tall or square box keeps its width and derives the height; a wide box keeps its
            // height. Example: a 540x960 box and a 1920x1080 video give 540x303, and a 960x540 box
            // and a 1080x1920 video give 303x540.
            if (measuredWidth <= measuredHeight) {
                measuredHeight = (measuredWidth.toDouble() *
                    (videoHeight.toDouble() / videoWidth.toDouble())).toInt()
            } else {
                measuredWidth = (measuredHeight.toDouble() *
                    (videoWidth.toDouble() / videoHeight.toDouble())).toInt()
            }

            setMeasuredDimension(measuredWidth, measuredHeight)
        }
    }

    private inner class ThumbnailRequestListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            errorInfo: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // A failed thumbnail counts as a failed layer load; returning true stops Glide from
            // passing the failure on to the target.
            onLayerLoadFail()
            return true
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide deliver the drawable to its target as usual.
            return false
        }
    }

    private class LayoutThumbnailTask(
        private val view: View,
        private val layerView: StorylyVideoLayerView,
        private val context: Context
    ) : Runnable {

        override fun run() {
            (layerView.parent as? FrameLayout)?.let {
                layerView.updateLayoutSize(it.width, it.height)

                val imageResource = when (layerView.storylyLayer.thumbnailSource) {
                    StickerLayer.ImageSource.CDN -> layerView.storylyLayer.thumbnailUrl
                    StickerLayer.ImageSource.ASSET -> layerView.storylyGroupItem.pathPrefix + layerView.storylyLayer.thumbnailPath
                    else -> layerView.storylyLayer.thumbnailUrl
                }

                // Loads the same thumbnail source into the image view with a 100 ms cross-fade.
                Glide.with(context.applicationContext)
                    .load(imageResource)
                    .transition(DrawableTransitionOptions.withCrossFade(100))
                    .into(layerView.thumbnailView)
            }
        }
    }
}
