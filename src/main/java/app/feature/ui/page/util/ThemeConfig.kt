/*
 * Reads the saved theme style ID from MMKV, defaulting to AppTheme.
 */
package app.feature.ui.page.util

import com.cytaria.memo.concise.R
import com.tencent.mmkv.MMKV

const val KEY_THEME = "theme"

internal object ThemeConfig {

    fun getSavedTheme(): Int {
        return MMKV.defaultMMKV().getInt(KEY_THEME, R.style.AppTheme)
    }
}
