package com.cytaria.memo.concise.util

import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

object RxUtils {

    interface OnEvent {
        fun onEventClick()
    }

    /** Clicks on [view] reach [onEvent] at most once a second, so a double tap acts once. */
    fun doubleClick(view: View, onEvent: OnEvent) {
        val clicks = PublishSubject.create<Unit>()
        clicks.throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe { onEvent.onEventClick() }
        view.setOnClickListener { clicks.onNext(Unit) }
    }
}
