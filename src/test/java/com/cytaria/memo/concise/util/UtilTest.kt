package com.cytaria.memo.concise.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilTest {

    @Test
    fun durationReadsAsTheAudioCardsTimer() {
        // the audio card ticks "00:00:01", "00:00:02", ... and stops on the recording's formatDuration
        assertEquals("00:00:00", DateUtil.formatDuration(999))
        // 65,000 ms is 1 min 5 s. The 999 ms case shows that part-seconds are dropped, not rounded
        // up.
        assertEquals("00:01:05", DateUtil.formatDuration(65_000))
        assertEquals("01:00:09", DateUtil.formatDuration(3_609_000))
    }

    @Test
    fun sharedPreListsAndParamsAreKept() {
        val prefs = SharedPreUtils.getInstance()
        assertEquals(emptyList<String>(), prefs.getDataList("account"))
        // Lists are read, extended and written back, and they return in the order added.
        val unlocked = prefs.getDataList("account").apply { add("3") }
        prefs.setDataList("account", unlocked)
        prefs.setDataList("account", prefs.getDataList("account").apply { add("7") })
        assertEquals(listOf("3", "7"), prefs.getDataList("account"))
        prefs.setParam("isHand", true)
        assertEquals(true, prefs.getParam("isHand", false) as Boolean)
        assertEquals("", prefs.getParam("pass", ""))
    }
}
