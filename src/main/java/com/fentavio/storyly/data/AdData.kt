/*
 * Holds two integer settings read from the JSON keys ad_first and ad_frequency, and makes them
 * parcelable.
 */
package com.fentavio.storyly.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AdData(
    @SerialName("ad_first")
    val adFirst: Int,
    @SerialName("ad_frequency")
    val adFrequency: Int,
) : Parcelable {
    @Suppress("unused")
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdData> {
            override fun createFromParcel(parcel: Parcel): AdData {
                // Reads fields in the same order writeToParcel writes them, adFirst then
                // adFrequency; swapping either side would exchange the values.
                return AdData(
                    adFirst = parcel.readInt(),
                    adFrequency = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<AdData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(adFirst)
        parcel.writeInt(adFrequency)
    }
}
