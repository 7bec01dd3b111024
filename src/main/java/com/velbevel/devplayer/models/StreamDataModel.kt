/*
 * Carries one catalogue or playback record between screens as a Parcelable, and is the shared row
 * shape for panel data, playlists, recent watches and favourites. Catalogue fields are nullable
 * strings, seasonNumber is a nullable Int, and the two playback times are plain longs. The parcel
 * constructor and writeToParcel must walk the fields in the same order. Because title and
 * trailerKey are derived from other fields, they affect what survives a round trip.
 */
package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One movie, series, live channel or episode record, from the panel, a playlist or the local
 * database. It is also the row type of recent watches and favourites.
 */
class StreamDataModel() : Parcelable {
    var num: String? = null
    var name: String? = null

    /** Series screens read the title; without one the name is used. */
    var title: String? = null
        get() = field ?: name
    var streamType: String? = null
    var streamId: String? = null
    var seriesId: String? = null
    var cover: String? = null
    var categoryId: String? = null
    var playlistCategoryId: String? = null
    var containerExtension: String? = null
    var rating: String? = null
    var rating5Based: String? = null
    var added: String? = null
    var epgChannelId: String? = null
    var tvArchive: String? = null
    var director: String? = null
    var releaseDate: String? = null
    var genre: String? = null
    var cast: String? = null
    var trailer: String? = null

    /** The YouTube key of the trailer; the same value as [trailer]. */
    var trailerKey: String?
        get() = trailer
        set(value) {
            trailer = value
        }
    var overview: String? = null
    var plot: String? = null

    /** Comma-separated backdrop URLs. */
    var backdropPath: String? = null
    var duration: String? = null
    var episodeId: String? = null
    var seasonNumber: Int? = null
    var episodeNumber: String? = null

    /** A direct stream URL (playlists); panel streams build theirs from the profile. */
    var url: String? = null
    var userId: String? = null
    /**
     * Resume position in milliseconds, where 0 means start from the beginning; the player screen
     * writes it back when it saves progress.
     */
    var seekTime: Long = 0L
    /**
     * Length of the item in milliseconds as last reported by the player, or 0 when unknown.
     */
    var totalTime: Long = 0L

    /**
     * Reads the fields in the order writeToParcel writes them; if the order differs, every
     * following value lands in the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        num = parcel.readString()
        name = parcel.readString()
        // The parcelled title was written through the getter, so a record with no title arrives
        // with its name copied into title. After that, title no longer follows later changes to
        // name.
        title = parcel.readString()
        streamType = parcel.readString()
        streamId = parcel.readString()
        seriesId = parcel.readString()
        cover = parcel.readString()
        categoryId = parcel.readString()
        playlistCategoryId = parcel.readString()
        containerExtension = parcel.readString()
        rating = parcel.readString()
        rating5Based = parcel.readString()
        added = parcel.readString()
        epgChannelId = parcel.readString()
        tvArchive = parcel.readString()
        director = parcel.readString()
        releaseDate = parcel.readString()
        genre = parcel.readString()
        cast = parcel.readString()
        // trailerKey is not parcelled on its own because it reads and writes this same field.
        trailer = parcel.readString()
        overview = parcel.readString()
        plot = parcel.readString()
        backdropPath = parcel.readString()
        duration = parcel.readString()
        episodeId = parcel.readString()
        // readValue with the boxed Int keeps null apart from 0, matching writeValue in
        // writeToParcel.
        seasonNumber = parcel.readValue(Int::class.java.classLoader) as Int?
        episodeNumber = parcel.readString()
        url = parcel.readString()
        userId = parcel.readString()
        // The two times are non-null, so they are read as raw longs, last, after all the nullable
        // values.
        seekTime = parcel.readLong()
        totalTime = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(num)
        parcel.writeString(name)
        // Writes title through its getter, so an unset title is stored as the current name. For
        // example, name "Pilot" with no title parcels title as "Pilot".
        parcel.writeString(title)
        parcel.writeString(streamType)
        parcel.writeString(streamId)
        parcel.writeString(seriesId)
        parcel.writeString(cover)
        parcel.writeString(categoryId)
        parcel.writeString(playlistCategoryId)
        parcel.writeString(containerExtension)
        parcel.writeString(rating)
        parcel.writeString(rating5Based)
        parcel.writeString(added)
        parcel.writeString(epgChannelId)
        parcel.writeString(tvArchive)
        parcel.writeString(director)
        parcel.writeString(releaseDate)
        parcel.writeString(genre)
        parcel.writeString(cast)
        parcel.writeString(trailer)
        parcel.writeString(overview)
        parcel.writeString(plot)
        parcel.writeString(backdropPath)
        parcel.writeString(duration)
        parcel.writeString(episodeId)
        // writeValue stores a type tag with the value, so a missing season number comes back as
        // null.
        parcel.writeValue(seasonNumber)
        parcel.writeString(episodeNumber)
        parcel.writeString(url)
        parcel.writeString(userId)
        parcel.writeLong(seekTime)
        parcel.writeLong(totalTime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StreamDataModel> {
        override fun createFromParcel(parcel: Parcel): StreamDataModel = StreamDataModel(parcel)
        override fun newArray(size: Int): Array<StreamDataModel?> = arrayOfNulls(size)
    }
}
