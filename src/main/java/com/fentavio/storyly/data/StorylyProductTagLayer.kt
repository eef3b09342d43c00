/*
 * Describes a product tag shown on a story: its text, theme, position, link, tooltip placement,
 * optional colors, scale, price and fonts. It can cross two boundaries: an Android Parcel, for
 * passing between components, and a hand-written kotlinx.serialization serializer, for formats
 * such as JSON. writeToParcel and CREATOR must handle the fields in one fixed order, with a 1/0
 * flag before each nullable color. The serializer's descriptor gives every key an index that
 * serialize and deserialize share; deserialize records each arriving index in a bitmask and
 * rejects input that lacks a required key. Two helpers pick theme-based fallback colors when the
 * layer carries none of its own.
 */
package com.fentavio.storyly.data

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Only title, theme, x, y and outlink have no defaults. Every other property takes the value given
 * here both when built in code and when its key is absent from serialized input, because
 * deserialize starts its locals from the same values. title, outlink and productTagBorderColor are
 * var and can change after creation.
 */
@Serializable(StorylyProductTagLayer.ProductTagLayerSerializer::class)
data class StorylyProductTagLayer(
    var title: String,
    val theme: String,
    override val x: Float,
    override val y: Float,
    val hasTitle: Boolean = true,
    var outlink: String,
    @SerialName("tooltip_placement")
    val tooltipPlacement: TooltipPlacement = TooltipPlacement.UpMiddle,
    @SerialName("bg_color")
    val backgroundColor: ColorWrapper? = null,
    @SerialName("p_tag_border_color")
    var productTagBorderColor: ColorWrapper? = null,
    @SerialName("t_color")
    val productTagTitleColor: ColorWrapper? = null,
    @SerialName("p_color")
    val productTagPriceColor: ColorWrapper? = null,
    @SerialName("text_scale")
    val textScale: Float = 0F,
    val price: String = "",
    @SerialName("p_tag_title_font")
    val productTagTitleFont: String = "Poppins-Regular",
    @SerialName("p_tag_price_font")
    val productTagPriceFont: String = "Poppins-Regular"
) : StorylyLayer() {

    /**
     * Returns a new wrapper chosen from theme alone and never reads backgroundColor, so a caller
     * that wants the stored color must check backgroundColor itself first.
     */
    internal fun getDefaultBackgroundColor(): ColorWrapper {
        // The comparison is exact and case-sensitive: only "Dark" takes this branch, while "dark",
        // an empty string or any other theme falls through to the else branch.
        return if (theme == "Dark") {
            ColorWrapper(Color.parseColor("#141414"))
        } else {
            ColorWrapper(Color.parseColor("#FFFFFF"))
        }
    }

    internal fun getDefaultProductTagBorderColor(): ColorWrapper {
        // A stored border color always wins, and the theme-based choice is made only when
        // productTagBorderColor is null. For example, theme "Dark" with no stored color yields the
        // first new wrapper, while with a stored color that same stored object is returned.
        return productTagBorderColor ?: if (theme == "Dark") {
            ColorWrapper(Color.parseColor("#606060"))
        } else {
            ColorWrapper(Color.parseColor("#E0E0E0"))
        }
    }

    /**
     * The field order here is a contract with createFromParcel, which reads each value back at the
     * same position. Adding, removing or reordering a field means changing both methods together,
     * or every later value is read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(theme)
        parcel.writeFloat(x)
        parcel.writeFloat(y)
        // Parcel has no Boolean slot here, so the flag is stored as an Int; createFromParcel
        // treats any non-zero value as true.
        parcel.writeInt(if (hasTitle) 1 else 0)
        parcel.writeString(outlink)
        // The enum is written by its constant name, and createFromParcel rebuilds it with valueOf,
        // which throws if the name matches no constant.
        parcel.writeString(tooltipPlacement.name)
        // Each nullable color is written as a presence flag: 1 followed by the color's own parcel
        // data, or a lone 0. The ?: branch runs only when the color is null, because let returns
        // the non-null Unit from writeToParcel otherwise.
        backgroundColor?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        productTagBorderColor?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        productTagTitleColor?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        productTagPriceColor?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        // textScale and the three trailing strings are written every time, so the reader can take
        // them unconditionally after the four color slots.
        parcel.writeFloat(textScale)
        parcel.writeString(price)
        parcel.writeString(productTagTitleFont)
        parcel.writeString(productTagPriceFont)
    }

    /**
     * The companion is named CREATOR because Android's Parcelable mechanism looks up a static
     * field by that name to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<StorylyProductTagLayer> {
        override fun createFromParcel(parcel: Parcel): StorylyProductTagLayer {
            // Arguments are read by position in exactly the order writeToParcel wrote them. Each
            // !! throws if the parcel holds a null string at that spot. For each color, the flag
            // Int is read first, and the color data only when the flag is non-zero.
            return StorylyProductTagLayer(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                TooltipPlacement.valueOf(parcel.readString()!!),
                if (parcel.readInt() != 0) ColorWrapper.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) ColorWrapper.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) ColorWrapper.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) ColorWrapper.CREATOR.createFromParcel(parcel) else null,
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        /**
         * Parcel uses this to allocate a typed array; its slots start null and are filled by
         * createFromParcel.
         */
        override fun newArray(size: Int): Array<StorylyProductTagLayer?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Spells out by hand the element layout, which keys may be missing, and how an absent required
     * key is reported.
     */
    @OptIn(ExperimentalSerializationApi::class)
    object ProductTagLayerSerializer : KSerializer<StorylyProductTagLayer> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.fentavio.storyly.data.StorylyProductTagLayer") {
                element<String>("title")
                element<String>("theme")
                element<Float>("x")
                element<Float>("y")
                // has_title is the key formats read and write for the hasTitle property.
                element<Boolean>("has_title", isOptional = true)
                element<String>("outlink")
                element<TooltipPlacement>("tooltip_placement", isOptional = true) // TooltipPlacement
                // The four color keys are both nullable and optional; serialize omits a key when
                // its color is null rather than writing an explicit null.
                element<ColorWrapper?>("bg_color", isOptional = true) // optional - ColorWrapper
                element<ColorWrapper?>("p_tag_border_color", isOptional = true) // optional - ColorWrapper
                element<ColorWrapper?>("t_color", isOptional = true) // optional - ColorWrapper
                element<ColorWrapper?>("p_color", isOptional = true) // optional - ColorWrapper
                element<Float>("text_scale", isOptional = true) // Float
                element<String>("price", isOptional = true)
                element<String>("p_tag_title_font", isOptional = true)
                element<String>("p_tag_price_font", isOptional = true)
            }

        /**
         * Writes elements by index in descriptor order. Every non-color element is written even
         * when it still holds its default, so the output carries every key except the null colors.
         */
        override fun serialize(encoder: Encoder, value: StorylyProductTagLayer) {
            encoder.encodeStructure(descriptor) {
                encodeStringElement(descriptor, 0, value.title)
                encodeStringElement(descriptor, 1, value.theme)
                encodeFloatElement(descriptor, 2, value.x)
                encodeFloatElement(descriptor, 3, value.y)
                encodeBooleanElement(descriptor, 4, value.hasTitle)
                encodeStringElement(descriptor, 5, value.outlink)
                // Passing TooltipPlacement where a serializer is expected means its companion
                // object acts as the enum's KSerializer.
                encodeSerializableElement(
                    descriptor,
                    6,
                    TooltipPlacement,
                    value.tooltipPlacement
                ) // TooltipPlacement

                // A null color skips the call entirely, so its key is missing from the output. On
                // decode, a missing key leaves the local at null, which gives back the same value.
                value.backgroundColor?.let {
                    encodeSerializableElement(descriptor, 7, ColorWrapper.serializer(), it)
                } // optional - ColorWrapper
                value.productTagBorderColor?.let {
                    encodeSerializableElement(descriptor, 8, ColorWrapper.serializer(), it)
                } // optional - ColorWrapper
                value.productTagTitleColor?.let {
                    encodeSerializableElement(descriptor, 9, ColorWrapper.serializer(), it)
                } // optional - ColorWrapper
                value.productTagPriceColor?.let {
                    encodeSerializableElement(descriptor, 10, ColorWrapper.serializer(), it)
                } // optional ColorWrapper

                // textScale is written even when it is the default 0F.
                encodeFloatElement(descriptor, 11, value.textScale) // Float
                encodeStringElement(descriptor, 12, value.price)
                encodeStringElement(descriptor, 13, value.productTagTitleFont)
                encodeStringElement(descriptor, 14, value.productTagPriceFont)
            }
        }

        /**
         * Starts each local at its constructor default, fills in whatever the decoder supplies,
         * checks the required keys through bitMask, and then builds the instance. Bit n of bitMask
         * is set when element n is decoded, so afterwards it records exactly which keys appeared.
         */
        override fun deserialize(decoder: Decoder): StorylyProductTagLayer {
            return decoder.decodeStructure(descriptor) {
                var bitMask: Int = 0x0
                var title: String? = null
                var theme: String? = null
                // x and y start at 0F only so the locals are initialized; the bitmask check below
                // still rejects input that lacks either one.
                var x: Float = 0F
                var y: Float = 0F
                var hasTitle: Boolean = true
                var outlink: String? = null
                var tooltipPlacement: TooltipPlacement? = null
                var backgroundColor: ColorWrapper? = null
                var productTagBorderColor: ColorWrapper? = null
                var productTagTitleColor: ColorWrapper? = null
                var productTagPriceColor: ColorWrapper? = null
                var textScale: Float = 0F
                // Optional locals take the same defaults as the constructor, so a missing key
                // produces the same object as leaving out that argument in code.
                var price: String = ""
                var productTagTitleFont: String = "Poppins-Regular"
                var productTagPriceFont: String = "Poppins-Regular"

                // Formats that answer true here deliver every element once, in index order, so
                // each one is read directly without asking for indices.
                if (decodeSequentially()) {
                    title = decodeStringElement(descriptor, 0)
                    theme = decodeStringElement(descriptor, 1)
                    x = decodeFloatElement(descriptor, 2)
                    y = decodeFloatElement(descriptor, 3)
                    hasTitle = decodeBooleanElement(descriptor, 4)
                    outlink = decodeStringElement(descriptor, 5)
                    tooltipPlacement =
                        decodeSerializableElement(descriptor, 6, TooltipPlacement) // TooltipPlacement
                    backgroundColor =
                        decodeNullableSerializableElement(
                            descriptor,
                            7,
                            ColorWrapper.serializer()
                        ) // optional ColorWrapper
                    productTagBorderColor =
                        decodeNullableSerializableElement(
                            descriptor,
                            8,
                            ColorWrapper.serializer()
                        ) // optional ColorWrapper
                    productTagTitleColor =
                        decodeNullableSerializableElement(
                            descriptor,
                            9,
                            ColorWrapper.serializer()
                        ) // optional ColorWrapper
                    productTagPriceColor =
                        decodeNullableSerializableElement(
                            descriptor,
                            10,
                            ColorWrapper.serializer()
                        ) // optional ColorWrapper
                    textScale = decodeFloatElement(descriptor, 11)
                    price = decodeStringElement(descriptor, 12)
                    productTagTitleFont = decodeStringElement(descriptor, 13)
                    productTagPriceFont = decodeStringElement(descriptor, 14)
                    // Every element was decoded, so all fields count as present
                    bitMask = Int.MAX_VALUE
                } else {
                    // In this path keys may arrive in any order or not at all. decodeElementIndex
                    // returns the index of the next key present, or DECODE_DONE when the structure
                    // ends.
                    loop@ while (true) {
                        when (val i = decodeElementIndex(descriptor)) {
                            CompositeDecoder.DECODE_DONE -> break@loop
                            0 -> {
                                title = decodeStringElement(descriptor, 0)
                                // Example: input holding only title, theme, x and y sets bits 0 to
                                // 3, giving bitMask 0b1111 = 15. Since 15 and (1 shl 5) = 32 is 0,
                                // the outlink check below then throws.
                                bitMask = bitMask or (0x1 shl 0)
                            }
                            1 -> {
                                theme = decodeStringElement(descriptor, 1)
                                bitMask = bitMask or (0x1 shl 1)
                            }
                            2 -> {
                                x = decodeFloatElement(descriptor, 2)
                                bitMask = bitMask or (0x1 shl 2)
                            }
                            3 -> {
                                y = decodeFloatElement(descriptor, 3)
                                bitMask = bitMask or (0x1 shl 3)
                            }
                            4 -> {
                                hasTitle = decodeBooleanElement(descriptor, 4)
                                bitMask = bitMask or (0x1 shl 4)
                            }
                            5 -> {
                                outlink = decodeStringElement(descriptor, 5)
                                bitMask = bitMask or (0x1 shl 5)
                            }
                            6 -> {
                                // The current value is handed to the decoder as the previous one,
                                // which a format may use if the same key appears more than once.
                                tooltipPlacement =
                                    decodeSerializableElement(descriptor, 6, TooltipPlacement, tooltipPlacement)
                                bitMask = bitMask or (0x1 shl 6)
                            } // TooltipPlacement
                            7 -> {
                                // The nullable decode accepts an explicit null as well as a color
                                // object, so a null in the input leaves the color unset, just as a
                                // missing key would.
                                backgroundColor =
                                    decodeNullableSerializableElement(
                                        descriptor,
                                        7,
                                        ColorWrapper.serializer(),
                                        backgroundColor
                                    )
                                bitMask = bitMask or (0x1 shl 7)
                            } // optional ColorWrapper
                            8 -> {
                                productTagBorderColor =
                                    decodeNullableSerializableElement(
                                        descriptor,
                                        8,
                                        ColorWrapper.serializer(),
                                        productTagBorderColor
                                    )
                                bitMask = bitMask or (0x1 shl 8)
                            } // optional ColorWrapper
                            9 -> {
                                productTagTitleColor =
                                    decodeNullableSerializableElement(
                                        descriptor,
                                        9,
                                        ColorWrapper.serializer(),
                                        productTagTitleColor
                                    )
                                bitMask = bitMask or (0x1 shl 9)
                            } // optional ColorWrapper
                            10 -> {
                                productTagPriceColor =
                                    decodeNullableSerializableElement(
                                        descriptor,
                                        10,
                                        ColorWrapper.serializer(),
                                        productTagPriceColor
                                    )
                                bitMask = bitMask or (0x1 shl 10)
                            } // optional ColorWrapper
                            11 -> {
                                textScale = decodeFloatElement(descriptor, 11)
                                bitMask = bitMask or (0x1 shl 11)
                            }
                            12 -> {
                                price = decodeStringElement(descriptor, 12)
                                bitMask = bitMask or (0x1 shl 12)
                            }
                            13 -> {
                                productTagTitleFont = decodeStringElement(descriptor, 13)
                                bitMask = bitMask or (0x1 shl 13)
                            }
                            14 -> {
                                productTagPriceFont = decodeStringElement(descriptor, 14)
                                bitMask = bitMask or (0x1 shl 14)
                            }
                            else -> throw SerializationException("An unknown field for index $i")
                        }
                    }
                }

                // Required fields must have been present in the input
                if ((bitMask and (0x1 shl 0)) == 0) throw MissingFieldException("title", descriptor.serialName)
                // Only title, theme, x, y and outlink are checked, matching the elements not
                // marked optional; bits for optional keys are recorded but never required. In
                // sequential mode bitMask is Int.MAX_VALUE, whose bits 0 to 30 are all set, so
                // every check passes.
                if ((bitMask and (0x1 shl 1)) == 0) throw MissingFieldException("theme", descriptor.serialName)
                if ((bitMask and (0x1 shl 2)) == 0) throw MissingFieldException("x", descriptor.serialName)
                if ((bitMask and (0x1 shl 3)) == 0) throw MissingFieldException("y", descriptor.serialName)
                if ((bitMask and (0x1 shl 5)) == 0) throw MissingFieldException("outlink", descriptor.serialName)

                // The !! on title, theme and outlink cannot fail here, because each of those bits
                // is set only right after its local gets a non-null string, and the checks above
                // required those bits. A missing tooltip placement becomes UpMiddle, the
                // constructor default.
                StorylyProductTagLayer(
                    title!!,
                    theme!!,
                    x,
                    y,
                    hasTitle,
                    outlink!!,
                    tooltipPlacement ?: TooltipPlacement.UpMiddle,
                    backgroundColor,
                    productTagBorderColor,
                    productTagTitleColor,
                    productTagPriceColor,
                    textScale,
                    price,
                    productTagTitleFont,
                    productTagPriceFont
                )
            }
        }
    }
}
