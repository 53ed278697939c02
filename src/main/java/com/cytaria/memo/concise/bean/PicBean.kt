/*
 * Holds an image's path plus an optional photo name.
 */
package com.cytaria.memo.concise.bean

class PicBean(
    var photoName:String?,
    var path: String,
)
