package app.feature.ui.page.util

internal object ClickThrottle {

    private var lastClickTime = 0L

    // True when at least 1500 ms have passed since the previous call
    fun isIntervalPassed(): Boolean {
        // The time is stored even when the check fails, so rapid repeated taps keep pushing the
        // window forward.
        val currentTime = System.currentTimeMillis()
        val isPassed = currentTime - lastClickTime >= 1500
        lastClickTime = currentTime
        return isPassed
    }

}
