/*
 * Describes an audio clip by file path, duration and display name, and lets it travel through a
 * Parcel.
 */
package com.cytaria.memo.concise.bean

import android.os.Parcel
import android.os.Parcelable

data class AudioData(
    val path: String,
    val duration: Int,
    val displayName: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeInt(duration)
        parcel.writeString(displayName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioData> {
        override fun createFromParcel(parcel: Parcel): AudioData {
            // Reads back in the same order writeToParcel writes: string, int, string; the !!
            // throws if a string comes back null.
            return AudioData(parcel.readString()!!, parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AudioData?> {
            return arrayOfNulls(size)
        }
    }
}
