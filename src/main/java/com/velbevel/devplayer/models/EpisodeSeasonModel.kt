/*
 * Carries episode fields between components as a Parcelable. Every field is nullable, and the read
 * order in the parcel constructor mirrors writeToParcel exactly. Adding a field therefore means
 * putting it at the same position in both, or every later field shifts and reads the wrong value.
 */
package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

/** One episode of a series season. */
class EpisodeSeasonModel() : Parcelable {
    var id: String? = null
    var seriesId: String? = null
    var title: String? = null
    var seasonNumber: Int? = null
    var episodeNumber: String? = null
    var containerExtension: String? = null
    var cover: String? = null
    var plot: String? = null
    var duration: String? = null
    var rating: String? = null
    var releaseDate: String? = null

    /** A direct stream URL when known; otherwise it is built from the profile. */
    var url: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        seriesId = parcel.readString()
        title = parcel.readString()
        // seasonNumber uses readValue and writeValue instead of an int because it may be null.
        // writeValue stores a type tag first, so null comes back as null and 3 comes back as 3.
        seasonNumber = parcel.readValue(Int::class.java.classLoader) as Int?
        episodeNumber = parcel.readString()
        containerExtension = parcel.readString()
        cover = parcel.readString()
        plot = parcel.readString()
        duration = parcel.readString()
        rating = parcel.readString()
        releaseDate = parcel.readString()
        url = parcel.readString()
    }

    /**
     * writeString accepts null and readString returns it as null, so the nullable string fields
     * need no presence flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(seriesId)
        parcel.writeString(title)
        parcel.writeValue(seasonNumber)
        parcel.writeString(episodeNumber)
        parcel.writeString(containerExtension)
        parcel.writeString(cover)
        parcel.writeString(plot)
        parcel.writeString(duration)
        parcel.writeString(rating)
        parcel.writeString(releaseDate)
        parcel.writeString(url)
    }

    /**
     * 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EpisodeSeasonModel> {
        override fun createFromParcel(parcel: Parcel): EpisodeSeasonModel = EpisodeSeasonModel(parcel)
        override fun newArray(size: Int): Array<EpisodeSeasonModel?> = arrayOfNulls(size)
    }
}
