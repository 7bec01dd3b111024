/*
 * Holds one saved login profile and lets it pass between Android components as a Parcelable. The
 * parcel constructor reads the seven strings in the same order that writeToParcel writes them, and
 * CREATOR is the factory Android looks up to rebuild instances. Every field may be null.
 */
package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A saved login profile. p1 is the username, p2 the password and p3 the panel or playlist URL;
 * type is "xtream code api" or "xtream code m3u".
 */
class MultiUserDBModel() : Parcelable {
    var id: String? = null
    var name: String? = null
    var p1: String? = null
    var p2: String? = null
    var p3: String? = null
    var type: String? = null
    var epgUrl: String? = null

    /**
     * Reads the fields in the order writeToParcel writes them. A new field must go at the same
     * position in both methods.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        p1 = parcel.readString()
        p2 = parcel.readString()
        p3 = parcel.readString()
        type = parcel.readString()
        epgUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(p1)
        parcel.writeString(p2)
        parcel.writeString(p3)
        parcel.writeString(type)
        parcel.writeString(epgUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MultiUserDBModel> {
        override fun createFromParcel(parcel: Parcel): MultiUserDBModel = MultiUserDBModel(parcel)
        override fun newArray(size: Int): Array<MultiUserDBModel?> = arrayOfNulls(size)
    }
}
