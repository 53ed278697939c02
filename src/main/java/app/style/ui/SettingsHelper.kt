package app.style.ui

import android.content.Context

/** A flag the main screen keeps in its settings, written as one edit. */
class SettingsHelper private constructor(context: Context) {
    /**
     * One editor is kept. Nothing is stored until commit, and each getInstance call makes its own
     * helper.
     */
    private val editor = context.getSharedPreferences("settings_helper", Context.MODE_PRIVATE).edit()

    fun setFlag(flag: Boolean) {
        editor.putBoolean("flag", flag)
    }

    fun commit() {
        editor.commit()
    }

    companion object {
        fun getInstance(context: Context) = SettingsHelper(context.applicationContext)
    }
}
