/*
 * Holds one piece of edited note content: text with its color and size, an attachment type and
 * local path, a recording duration and a creation time. It is a data class, so equality covers all
 * seven fields, and it parcels them in a fixed order that the creator mirrors.
 */
package com.cytaria.memo.concise.bean

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

data class EditDataBean(
    var attachMentType: String? = null,
    var editTextStr: String? = null,
    var localPath: String? = null,
    var textColor: Int = Color.parseColor("#787878"),
    var textSize: Float = 14f,
    var duration: Int = 0,// 录音时长
    var createTime: Long = 0L
) : Parcelable {

    /**
     * The nullable strings may be written as null, and readString then returns null for them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(attachMentType)
        parcel.writeString(editTextStr)
        parcel.writeString(localPath)
        parcel.writeInt(textColor)
        parcel.writeFloat(textSize)
        parcel.writeInt(duration)
        parcel.writeLong(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EditDataBean> {
        override fun createFromParcel(parcel: Parcel): EditDataBean {
            // Arguments follow writeToParcel's order: three strings, int, float, int, long; any
            // change on one side must be matched on the other.
            return EditDataBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<EditDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
