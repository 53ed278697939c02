/*
 * Stores one note as a Room row tied to a category row, and deleting that category also deletes
 * its notes. The same object can be passed between Android components through a hand-written
 * Parcelable. writeToParcel and Creator.createFromParcel must handle fields in exactly the same
 * order. Booleans travel as 0 or 1 ints, and nullable longs travel as a presence flag followed by
 * the value.
 */
package com.cytaria.memo.concise.bean

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.Gson

/**
 * Built on first access and then shared; Kotlin's default lazy initializes under a lock.
 */
val mGson by lazy { Gson() }

/** 简记详情 */
@TypeConverters(EditDataTypeConverter::class)
@Entity(
    tableName = NoteDetailsBean.TABLE_NAME,
    foreignKeys = [ForeignKey(entity = NoteCategoryBean::class,
        parentColumns = ["id"],
        childColumns = ["categoryId"],
        onDelete = ForeignKey.CASCADE)]
)
data class NoteDetailsBean(
    var createTime: Long,
    var categoryId:Long,
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var title: String = "",
    @TypeConverters(EditDataTypeConverter::class)
    var content: MutableList<EditDataBean> = mutableListOf(),
    var contentText: String = "",
    var tagName: String = "",
    @ColorInt
    var tagColor: Int = Color.parseColor("#C27E70"),
    var isStar: Boolean = false,
    var isLock: Boolean = false,
    var isRecycle: Boolean = false,
    var isDone: Boolean = false,
    var backgroundPath: String? = null,
    var updateTime: Long = 0,
    var remindTime: Long? = null,
    var remindEventId: Long? = null,
    var wallpaper: String? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(createTime)
            writeLong(categoryId)
            writeLong(id)
            writeString(title)
            // The count goes first so the reader knows how many items follow; an empty list writes
            // only 0.
            writeInt(content.size)
            content.forEach {
                it.writeToParcel(this, 0)
            }
            writeString(contentText)
            writeString(tagName)
            writeInt(tagColor)
            writeInt(if (isStar) 1 else 0)
            writeInt(if (isLock) 1 else 0)
            writeInt(if (isRecycle) 1 else 0)
            writeInt(if (isDone) 1 else 0)
            writeString(backgroundPath)
            writeLong(updateTime)
            // Example: remindTime = 5000 writes 1 then 5000, while null writes only 0.
            remindTime?.also {
                writeInt(1)
                writeLong(it)
            } ?: also {
                writeInt(0)
            }
            remindEventId?.also {
                writeInt(1)
                writeLong(it)
            } ?: also {
                writeInt(0)
            }
            writeString(wallpaper)
        }
    }

    class Creator : Parcelable.Creator<NoteDetailsBean> {

        override fun createFromParcel(source: Parcel): NoteDetailsBean {
            with(source) {
                // Arguments are positional, so they must follow both the constructor order and the
                // write order above.
                return NoteDetailsBean(
                    readLong(),
                    readLong(),
                    readLong(),
                    readString()!!,
                    mutableListOf<EditDataBean>().run {
                        // Reads the count written by writeToParcel, then parses that many items.
                        val size = readInt()
                        (0 until size).forEach { _ ->
                            add(EditDataBean.CREATOR.createFromParcel(source))
                        }
                        this
                    },
                    readString()!!,
                    readString()!!,
                    readInt(),
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    readString(),
                    readLong(),
                    if (readInt() == 0) null else readLong(),
                    if (readInt() == 0) null else readLong(),
                    readString()
                )
            }
        }

        override fun newArray(size: Int): Array<NoteDetailsBean?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        const val TABLE_NAME = "note"

        @JvmField
        val CREATOR: Parcelable.Creator<NoteDetailsBean> = Creator()

    }

}
