/*
 * Holds category fields and passes between components as a Parcelable. The parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, so a new field must take the
 * same position in both.
 */
package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A category of live, movie or series streams. Special ids: "-1" all, "-2" uncategorised,
 * "-3" favourites, "-4" recently watched.
 */
class CategoryModel() : Parcelable {
    var categoryId: String? = null
    var categoryName: String? = null
    var categoryType: String? = null
    var parentId: String? = null
    var count: Int = 0
    var selected: Boolean = false

    /**
     * parentId, count and selected keep their defaults of null, 0 and false.
     */
    constructor(id: String?, name: String?, type: String?) : this() {
        categoryId = id
        categoryName = name
        categoryType = type
    }

    constructor(parcel: Parcel) : this() {
        categoryId = parcel.readString()
        categoryName = parcel.readString()
        categoryType = parcel.readString()
        parentId = parcel.readString()
        count = parcel.readInt()
        // selected travels as an int: 1 is true, 0 is false, and any other value reads as false.
        selected = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryId)
        parcel.writeString(categoryName)
        parcel.writeString(categoryType)
        parcel.writeString(parentId)
        parcel.writeInt(count)
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that the Parcelable machinery finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<CategoryModel> {
        override fun createFromParcel(parcel: Parcel): CategoryModel = CategoryModel(parcel)
        override fun newArray(size: Int): Array<CategoryModel?> = arrayOfNulls(size)
    }
}
