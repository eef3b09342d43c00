/*
 * Shows an up arrow stacked above a text label at the bottom of its parent, with both bobbing in
 * endless animations. The constructor builds and styles the views and starts the animations.
 * bindLayerItem then applies a StorylySwipeActionLayer's font, text and colors and fires
 * onLayerLoad, and clear takes the children away again.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.storyly.DimenResources
import com.fentavio.storyly.DrawableResources
import com.fentavio.storyly.data.ComponentWrapper
import com.fentavio.storyly.data.StorylySwipeActionLayer

@SuppressLint("ViewConstructor")
internal class SwipeActionLayerView(context: Context) : BaseLayerView(context) {

    /**
     * Created on first access, which is the addView call in init.
     */
    private val swipeActionView by lazy {
        LinearLayout(context).apply {
            isClickable = false
            orientation = LinearLayout.VERTICAL
        }
    }
    val arrowImageView = ImageView(context)
    val actionButtonView = TextView(context)

    init {
        addView(
            swipeActionView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        // None of the children claim clicks.
        arrowImageView.isClickable = false
        arrowImageView.adjustViewBounds = true
        arrowImageView.setImageResource(DrawableResources.st_action_arrow_up)
        // With adjustViewBounds on, the arrow's fixed height sets its width from the image's
        // aspect ratio.
        val arrowLayoutParam =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                context.resources.getDimension(DimenResources.st_swipe_action_image_height).toInt()
            )
        arrowLayoutParam.gravity = Gravity.CENTER_HORIZONTAL

        actionButtonView.isClickable = false
        actionButtonView.setBackgroundColor(Color.TRANSPARENT)
        actionButtonView.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
        actionButtonView.isAllCaps = false
        actionButtonView.setTextColor(Color.WHITE)
        // getDimension returns pixels, so PX keeps the size from being scaled again.
        actionButtonView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(DimenResources.st_swipe_action_button_text_size)
        )
        actionButtonView.setPadding(
            context.resources.getDimension(DimenResources.st_swipe_action_padding).toInt(),
            context.resources.getDimension(DimenResources.st_swipe_action_padding).toInt(),
            context.resources.getDimension(DimenResources.st_swipe_action_padding).toInt(),
            context.resources.getDimension(DimenResources.st_swipe_action_padding).toInt()
        )

        val buttonLayoutParam =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        buttonLayoutParam.gravity = Gravity.CENTER_HORIZONTAL

        swipeActionView.addView(arrowImageView, arrowLayoutParam)
        swipeActionView.addView(actionButtonView, buttonLayoutParam)
        val layoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // Anchors the layer full-width to the bottom of a FrameLayout parent.
        layoutParams.gravity = Gravity.BOTTOM
        setLayoutParams(layoutParams)

        // Animations start at construction, before bindLayerItem supplies text or colors.
        arrowImageView.startAnimation(getArrowImageViewAnimation())
        actionButtonView.startAnimation(getActionButtonAnimation())
    }

    /**
     * Built in init before layout, so x and y are still 0: the label moves from 0 to 20 pixels
     * down, reversing every 850 ms, forever.
     */
    private fun getActionButtonAnimation(): Animation {
        val buttonAnimation =
            TranslateAnimation(
                actionButtonView.x,
                actionButtonView.x,
                actionButtonView.y,
                actionButtonView.y + 20
            )
        buttonAnimation.fillAfter = true
        buttonAnimation.duration = 850 // time in ms
        buttonAnimation.repeatMode = Animation.REVERSE
        buttonAnimation.repeatCount = Animation.INFINITE

        return buttonAnimation
    }

    private fun getArrowImageViewAnimation(): AnimationSet {
        // false keeps each child's own interpolator; the set pushes its 850 ms duration and
        // reverse mode down to both children, which each repeat forever on their own count.
        val animationSet = AnimationSet(false)
        animationSet.fillAfter = true
        animationSet.duration = 850 // time in ms
        animationSet.repeatMode = Animation.REVERSE

        // Position is 0 here too, so the arrow travels 40 pixels, twice the label's distance.
        val translateAnimation =
            TranslateAnimation(
                arrowImageView.x,
                arrowImageView.x,
                arrowImageView.y,
                arrowImageView.y + 40
            )
        translateAnimation.repeatCount = Animation.INFINITE

        // Scaled about its center to 110% width and 80% height, so the arrow squashes as it drops.
        val scaleAnimation =
            ScaleAnimation(
                1.0f,
                1.1f,
                1.0f,
                0.8f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        scaleAnimation.repeatCount = Animation.INFINITE

        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(scaleAnimation)

        return animationSet
    }

    /**
     * Empties the vertical layout, then this view; nothing here adds the children back.
     */
    override fun clear() {
        swipeActionView.removeAllViews()
        removeAllViews()
    }

    override fun bindLayerItem(storylyLayerItem: ComponentWrapper) {
        // Other content types return at once, leaving storylyLayerItem unchanged and onLayerLoad
        // unfired.
        val swipeActionLayer = storylyLayerItem.content as? StorylySwipeActionLayer ?: return

        this.storylyLayerItem = storylyLayerItem

        // The folder is the name up to the first hyphen: "Font-Bold" loads
        // fonts/Font/Font-Bold.ttf, and a name without a hyphen serves as its own folder. Any
        // failure, such as a missing asset, falls back to the default typeface.
        this.actionButtonView.typeface = try {
            Typeface.createFromAsset(
                context.assets,
                "fonts/${
                    swipeActionLayer.textFont.split("-")[0]
                }/${swipeActionLayer.textFont}.ttf"
            )
        } catch (exception: Exception) {
            Typeface.DEFAULT
        }

        // Replaces the white text color set in init.
        actionButtonView.setTextColor(swipeActionLayer.textColor.color)
        actionButtonView.text = swipeActionLayer.buttonText
        arrowImageView.setColorFilter(swipeActionLayer.iconColor.color)

        // Fired only after font, text and colors are applied.
        this.onLayerLoad.invoke()
    }
}
