/*
 * Decodes story layers with kotlinx.serialization and copies them through Android Parcels. One
 * test decodes a text layer, a null slot, a product tag and a swipe action, checks the parsed
 * values and defaults, and compares the layers and an AdData after a Parcel round trip. The other
 * lists inputs that must make decoding throw.
 */
package com.fentavio.storyly

import android.graphics.Color
import android.os.Parcel
import com.fentavio.storyly.data.AdData
import com.fentavio.storyly.data.ColorWrapper
import com.fentavio.storyly.data.ComponentWrapper
import com.fentavio.storyly.data.StorylyMediaItem
import com.fentavio.storyly.data.StorylyProductTagLayer
import com.fentavio.storyly.data.StorylySwipeActionLayer
import com.fentavio.storyly.data.StorylyTextLayer
import com.fentavio.storyly.data.TooltipPlacement
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorylyLayerTest {
    /**
     * ignoreUnknownKeys lets unlisted fields such as the product tag's "extra" pass without error.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Wraps layer JSON in a media item, so each test string is a comma-separated list of layers.
     */
    private fun media(layers: String) = json.decodeFromString(StorylyMediaItem.serializer(), """{"layers":[$layers]}""")

    private fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        try {
            write(parcel)
            // Writing leaves the position at the end, so it is reset to 0 before reading.
            parcel.setDataPosition(0)
            return read(parcel)
        } finally {
            // The Parcel is recycled even when writing or reading throws.
            parcel.recycle()
        }
    }

    @Test
    fun layersDecodeAndSurviveParcel() {
        val item = media(
            """{"type":"text","id":"t","data":{"x":10,"y":20.5,"w":80,"text":"Merhaba","line_count":2,"text_color":"#FF0000"}},""" +
                """null,""" +
                """{"type":"product_tag","id":"p","data":{"title":"Bez","theme":"Dark","x":5,"y":6,"outlink":"https://shop",""" +
                """"tooltip_placement":"DownMiddle","t_color":"#00FF00","price":"10 TL","extra":1}},""" +
                """{"type":"swipe_action","id":"s","data":{"button_text":"Kaydır","icon_color":"#0000FF","outlink":null}}"""
        )
        val text = item.layers!![0]!!.content as StorylyTextLayer
        assertEquals("Merhaba", text.text)
        assertEquals(20.5f, text.y)
        assertEquals(2, text.lineCount)
        // A height missing from the JSON decodes to null, and a span colour that is not given
        // defaults to transparent.
        assertNull(text.height)
        assertEquals(Color.RED, text.textColor.color)
        assertEquals(Color.TRANSPARENT, text.textSpanColor.color)
        // A null entry in layers stays a null slot instead of being dropped.
        assertNull(item.layers!![1])
        val tag = item.layers!![2]!!.content as StorylyProductTagLayer
        assertEquals(TooltipPlacement.DownMiddle, tag.tooltipPlacement)
        assertEquals(Color.GREEN, tag.productTagTitleColor!!.color)
        assertNull(tag.backgroundColor)
        // With no colours given, the tag's default border and background colours come from these
        // helpers, #606060 and #141414.
        assertEquals(Color.parseColor("#606060"), tag.getDefaultProductTagBorderColor().color)
        assertEquals(Color.parseColor("#141414"), tag.getDefaultBackgroundColor().color)
        val swipe = item.layers!![3]!!.content as StorylySwipeActionLayer
        // A missing font and text colour default to Poppins-Regular and white, and a null outlink
        // stays null.
        assertEquals(StorylySwipeActionLayer("Kaydır", "Poppins-Regular", ColorWrapper(Color.WHITE), ColorWrapper(Color.BLUE), null), swipe)

        val back = roundTrip({ item.writeToParcel(it, 0) }, { StorylyMediaItem.CREATOR.createFromParcel(it) })
        // Equal lists mean every layer, the null slot included, survived the round trip.
        assertEquals(item.layers, back.layers)

        val ad = json.decodeFromString(AdData.serializer(), """{"ad_first":2,"ad_frequency":3}""")
        val adBack = roundTrip({ ad.writeToParcel(it, 0) }, { AdData.CREATOR.createFromParcel(it) })
        assertEquals(listOf(2, 3), listOf(adBack.adFirst, adBack.adFrequency))
    }

    @Test
    fun badLayerJsonFailsTheDecode() {
        // In turn: a swipe action without button_text, a product tag with only title, theme, x and
        // y, a colour string Color.parseColor cannot read, an unknown layer type, and media with
        // empty data decoded as a bare ComponentWrapper.
        assertThrows(MissingFieldException::class.java) { media("""{"type":"swipe_action","id":"s","data":{"outlink":"u"}}""") }
        assertThrows(MissingFieldException::class.java) { media("""{"type":"product_tag","id":"p","data":{"title":"a","theme":"b","x":1,"y":1}}""") }
        assertThrows(IllegalArgumentException::class.java) {
            media("""{"type":"text","id":"t","data":{"x":1,"y":1,"w":1,"text":"a","text_color":"red-ish"}}""")
        }
        assertThrows(SerializationException::class.java) { media("""{"type":"hologram","id":"h","data":{}}""") }
        assertThrows(MissingFieldException::class.java) {
            json.decodeFromString(ComponentWrapper.serializer(), """{"type":"media","id":"m","data":{}}""")
        }
    }
}
