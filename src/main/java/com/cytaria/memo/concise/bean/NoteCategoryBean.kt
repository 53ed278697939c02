package com.cytaria.memo.concise.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cytaria.memo.concise.R

@Entity(tableName = NoteCategoryBean.TABLE_NAME)
data class NoteCategoryBean(
    @CategoryType val type: Int,
    var name: String,
    var nameCount: Int = 0,
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,
    @ColumnInfo(defaultValue = "2147483647")
    var sortValue: Int = Int.MAX_VALUE
) : Parcelable {

    @get:DrawableRes
    val logoRes: Int get() = if (type == CategoryType.TODO) R.drawable.group_note_edit_log else R.drawable.ic_group_note

    companion object {
        /**
         * DEFAULT is an essay category with a fixed id of 1, so it has a known key instead of a
         * generated one.
         */
        val DEFAULT = NoteCategoryBean(CategoryType.ESSAY, "随记", 0, 1L)

        const val TABLE_NAME = "category"

        @JvmField
        val CREATOR = object : Parcelable.Creator<NoteCategoryBean> {
            override fun createFromParcel(parcel: Parcel): NoteCategoryBean {
                // Reads type, name, count, id and sortValue, in writeToParcel's order; a null name
                // throws.
                return NoteCategoryBean(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<NoteCategoryBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(name)
        parcel.writeInt(nameCount)
        parcel.writeLong(id)
        parcel.writeInt(sortValue)
    }

    override fun describeContents(): Int {
        return 0
    }
}
