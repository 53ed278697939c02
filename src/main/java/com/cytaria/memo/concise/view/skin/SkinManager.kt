package com.cytaria.memo.concise.view.skin

import com.cytaria.memo.concise.util.MmkvUtil

/** The current skin, "white" by day or "black" by night; the screens draw themselves in it. */
class SkinManager private constructor() {

    fun changeSkin(skin: String) {
        MmkvUtil.set(KEY_SKIN, skin)
    }

    companion object {
        private const val KEY_SKIN = "skin"
        private val instance = SkinManager()

        fun getInstance(): SkinManager = instance
    }
}
