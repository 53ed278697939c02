/*
 * Lets Room store a list of EditDataBean as one JSON string, converting in both directions.
 */
package com.cytaria.memo.concise.bean

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken

class EditDataTypeConverter {

    @TypeConverter
    fun fromJson(json: String): MutableList<EditDataBean> {
        // The TypeToken keeps the element type, so entries come back as EditDataBean objects.
        val objectType = object : TypeToken<List<EditDataBean>>() {}.type
        return mGson.fromJson(json, objectType)
    }

    @TypeConverter
    fun toJson(list: MutableList<EditDataBean>): String {
        return mGson.toJson(list)
    }
}
