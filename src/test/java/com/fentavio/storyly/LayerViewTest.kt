/*
 * Exercises the story layer views and the small callback objects that tie them to
 * LayerStateController. SwipeActionLayerView is bound to a swipe-action layer, and its text,
 * colours, fallback typeface and dimension resources are read back. The callbacks are then invoked
 * in load, show, click and hide order against one controller whose container is a plain
 * FrameLayout, and clicks reach a StorylyListener through StoryActionClickHandler. A video layer
 * view gets its duration from Robolectric's ShadowMediaPlayer and one failure from its thumbnail
 * address, and is then resized against a story size.
 */
package com.fentavio.storyly

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import com.fentavio.storyly.StorylyTestSupport.context
import com.fentavio.storyly.data.ColorWrapper
import com.fentavio.storyly.data.ComponentWrapper
import com.fentavio.storyly.data.StoryGroup
import com.fentavio.storyly.data.StoryItem
import com.fentavio.storyly.data.StickerLayer
import com.fentavio.storyly.data.StorylyMediaItem
import com.fentavio.storyly.data.StorylySwipeActionLayer
import com.fentavio.storyly.data.StorylyTextLayer
import com.fentavio.storyly.storylypresenter.storylylayer.LayerHideCallback
import com.fentavio.storyly.storylypresenter.storylylayer.LayerLoadCallback
import com.fentavio.storyly.storylypresenter.storylylayer.LayerStateController
import com.fentavio.storyly.storylypresenter.storylylayer.PresenterLayerCallback
import com.fentavio.storyly.storylypresenter.storylylayer.ShowLayerAction
import com.fentavio.storyly.storylypresenter.storylylayer.StorylyVideoLayerView
import com.fentavio.storyly.storylypresenter.storylylayer.SwipeActionLayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayerViewTest {
    /**
     * Shared swipe layer with red text, a blue arrow and a shop URL; the font name "Missing-Bold"
     * ends up as Typeface.DEFAULT, as asserted below.
     */
    private val swipe = ComponentWrapper("swipe_action", "s1",
        StorylySwipeActionLayer("Kaydır", "Missing-Bold", ColorWrapper(Color.RED), ColorWrapper(Color.BLUE), "https://shop/1"))

    @Test
    fun swipeActionViewBindsTextColoursFontAndDimens() {
        val view = SwipeActionLayerView(context)
        var loads = 0
        view.onLayerLoad = { loads++ }
        // A text layer is not a swipe action, so binding it leaves onLayerLoad uncalled; only the
        // swipe layer below fires it, once.
        view.bindLayerItem(ComponentWrapper("text", "t1", StorylyTextLayer(1f, 1f, 1f, "a")))
        assertEquals(0, loads)

        view.bindLayerItem(swipe)
        assertEquals(1, loads)
        assertSame(swipe, view.storylyLayerItem)
        assertEquals("Kaydır", view.actionButtonView.text.toString())
        assertEquals(Color.RED, view.actionButtonView.currentTextColor)
        assertEquals(Typeface.DEFAULT, view.actionButtonView.typeface)
        // SRC_ATOP tints the arrow drawable with the layer's second colour while keeping the
        // drawable's own alpha shape.
        assertEquals(PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), view.arrowImageView.colorFilter)
        // dimens_storyly.xml at mdpi: 16sp text, 24dp arrow, 8dp padding
        assertEquals(16f, view.actionButtonView.textSize)
        // At Robolectric's default density one dp and one sp equal one pixel, which is why raw
        // pixel values are compared.
        assertEquals(24, view.arrowImageView.layoutParams.height)
        assertEquals(8, view.actionButtonView.paddingTop)
    }

    @Test
    fun layerCallbacksShowHideLoadAndClickThroughTheController() {
        val story = StoryItem("st1", StorylyMediaItem(listOf(swipe)))
        val owner = StorylyView(context, StorylyInit("tok"))
        val clicked = mutableListOf<Story>()
        owner.storylyListener = object : StorylyListener {
            override fun storylyActionClicked(storylyView: StorylyView, story: Story) {
                clicked.add(story)
            }
        }
        val container = FrameLayout(context)
        val controller = LayerStateController(container, story, StoryActionClickHandler(owner))
        val view = SwipeActionLayerView(context).apply { bindLayerItem(swipe) }
        var loaded = 0
        controller.onLayerLoad = { loaded++ }

        // Loading comes first: it marks the controller loaded and forwards to its onLayerLoad
        // exactly once.
        LayerLoadCallback(controller, swipe).invoke()
        assertTrue(controller.isLoaded)
        assertEquals(1, loaded)

        // Showing adds the view to the controller's container. The click then copies the swipe
        // layer's URL into the story's current action URL and reports the story to the owner's
        // listener.
        ShowLayerAction(view, controller, swipe).invoke()
        assertSame(container, view.parent)
        assertTrue(view.performClick())
        assertEquals("https://shop/1", story.media.currentActionUrl)
        assertEquals(listOf<Story>(story), clicked)

        // Hiding makes the view INVISIBLE but leaves it attached to the container.
        LayerHideCallback(view, controller, swipe).invoke()
        assertEquals(View.INVISIBLE, view.visibility)
        assertSame(container, view.parent)

        val group = StoryGroup("g", stories = listOf(story))
        val video = StorylyVideoLayerView(context, story, group)
        // Invoked with 0, this leaves the video view as the container's first child, visible.
        PresenterLayerCallback(video, controller, swipe).invoke(0)
        assertSame(video, container.getChildAt(0))
        assertEquals(View.VISIBLE, video.visibility)
    }

    @Test
    fun videoLayerReportsItsVideoAndThumbnailFailureAndSizesToTheStory() {
        val videoUrl = "http://127.0.0.1:1/v.mp4"
        // Registers a 3000 ms duration for the video URL so ShadowMediaPlayer can prepare it; the
        // thumbnail on the same host and port is expected to fail once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), ShadowMediaPlayer.MediaInfo(3000, 0))
        val story = StoryItem("st", StorylyMediaItem())
        val view = StorylyVideoLayerView(context, story, StoryGroup("g", stories = listOf(story)))
        var duration = -1
        var failures = 0
        view.onVideoReady = { duration = it }
        view.onLayerLoadFail = { failures++ }
        view.bindLayerItem(ComponentWrapper("video", "v",
            StickerLayer(10f, 20f, 50f, 25f, thumbnailUrl = "http://127.0.0.1:1/t.png", videoUrl = videoUrl)))
        // Both results arrive through the main looper, so it is idled until both have come or the
        // timeout runs out.
        StorylyTestSupport.awaitMain { duration >= 0 && failures > 0 }
        assertEquals(3000, duration)
        assertEquals(1, failures)

        view.updateLayoutSize(200, 400)
        val params = view.layoutParams as FrameLayout.LayoutParams
        // The sticker's numbers act as percentages of the story size: with 200x400, w 50 gives
        // 100, h 25 gives 100, x 10 gives a start margin of 20 and y 20 gives a top margin of 80.
        assertEquals(listOf(100, 100, 20, 80), listOf(params.width, params.height, params.marginStart, params.topMargin))
    }
}
