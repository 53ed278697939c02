package com.cytaria.memo.concise.util

import android.content.Context
import android.media.MediaPlayer

/** Plays one audio file at a time; playing another stops the one before, and the same one again stops it. */
class MediaPlayerHelper(private val context: Context) {
    private var player: MediaPlayer? = null
    private var playingPath: String? = null

    fun play(path: String) {
        val wasPlaying = playingPath
        stop()
        if (wasPlaying == path) return
        player = MediaPlayer().apply {
            setDataSource(path)
            setOnCompletionListener { stop() }
            prepare()
            start()
        }
        playingPath = path
    }

    fun stop() {
        player?.release()
        player = null
        playingPath = null
    }
}
