package com.cytaria.memo.concise

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytaria.memo.concise.repository.db.NoteDatabase
import memo.backend.MemoBackend
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** What the tests and the start command share: the backend on loopback, the clock, the screens started. */
object TestHost {

    /** Starts the replacement backend on a free loopback port and points the app's API host at it. */
    fun startBackend(): MemoBackend = MemoBackend().start().also { System.setProperty("memo.api.url", it.url) }

    /**
     * Clearing the property keeps later code from aiming at a port that is no longer served.
     */
    fun stopBackend(backend: MemoBackend) {
        backend.stop()
        System.clearProperty("memo.api.url")
    }

    /** Lets time pass, on the main looper's clock and for background work, until [done] holds. */
    fun waitUntil(seconds: Long = 10, done: () -> Boolean) {
        // The deadline is on the wall clock, because advance() moves only the looper's clock.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round gives the looper 20 ms of its own time and background threads 10 ms of
            // real time.
            advance(20)
            Thread.sleep(10)
        }
    }

    /** Moves the clock on, running what falls due. */
    fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis))

    /** Starts the screen that the last one asked for. */
    fun <T : Activity> startNext(type: Class<T>): ActivityController<T> {
        // Consumes the recorded start. With none recorded, this assignment throws
        // NullPointerException.
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        check(intent.component?.className == type.name) { "started ${intent.component?.className}, not ${type.name}" }
        return Robolectric.buildActivity(type, intent).setup()
    }

    /**
     * The notes store is one per process: a test's application gets a fresh one. A screen's query may
     * still be opening it; Room's close would then wait on the opener while holding the lock the
     * opener needs, so the opening is let finish first.
     */
    fun closeDatabase() {
        // Reaches the private static singleton by reflection, since the test needs to drop it.
        val field = NoteDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as NoteDatabase?)?.apply { openHelper.writableDatabase }?.close()
        // The next getter call then builds a new store for the next test's application.
        field.set(null, null)
    }

    /** The text of the latest toast, whether plain or, as utilcodex makes them, on a view of its own. */
    fun toast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        // Plain toasts carry their text; toasts built on a custom view yield only that view's
        // first text.
        return ShadowToast.getTextOfLatestToast() ?: toast.view?.let { texts(it).firstOrNull() }
    }

    /** The texts a screen shows, in order. */
    fun texts(view: View): List<String> = when {
        // GONE and INVISIBLE views are both skipped, children included.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        // Depth first, in child order, which matches the order of the screen.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
