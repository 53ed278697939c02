/*
 * Lists the device's audio files from the media store and lets the user preview one or pick one,
 * which is returned to the caller as AudioData in the result. initWyView builds the adapter and
 * its click handling, and initWyData then fills that adapter. Because the adapter is lateinit,
 * initWyView must run before initWyData or the access throws.
 */
package com.cytaria.memo.concise.ui.input

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.AudioData
import com.cytaria.memo.concise.ui.base.JJBaseActivity
import com.cytaria.memo.concise.util.MediaPlayerHelper
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_choose_audio_jj.*

class ChooseAudioActivityJJ : JJBaseActivity() {
    companion object {
        const val RESULT_DATA_AUDIO = "RESULT_DATA_AUDIO"
    }

    private lateinit var adapter: AudioAdapter
    private lateinit var playerHelper: MediaPlayerHelper

    override fun setWyLayoutId(): Int {
        return R.layout.activity_choose_audio_jj
    }

    override fun initWyData() {
        // A null projection returns every column, and rows come sorted by TITLE_KEY. If the query
        // returns a null cursor, the list stays empty and the adapter shows nothing.
        var cursor = contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            null, null, null,
            MediaStore.Audio.Media.TITLE_KEY
        )
        val list = ArrayList<AudioData>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val name =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME))
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                val duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))
                val audioBean = AudioData(path, duration, name)
                list.add(audioBean)
            }
            cursor.close()
        }
        adapter.setList(list)
    }

    override fun initWyView(bundle: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_title)
        playerHelper = MediaPlayerHelper(this)
        adapter = AudioAdapter()
        // These views must be registered as child click ids for setOnItemChildClickListener to
        // receive taps on them.
        adapter.addChildClickViewIds(R.id.iv_play, R.id.ll_choose)
        adapter.setOnItemChildClickListener { _, view, position ->
            var bean: AudioData = adapter.getItem(position)
            if (view.id == R.id.iv_play) {
                playerHelper.play(bean.path)
            } else if (view.id == R.id.ll_choose) {
                val intent = Intent()
                // The caller reads the chosen track under RESULT_DATA_AUDIO after RESULT_OK.
                intent.putExtra(RESULT_DATA_AUDIO, bean)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        rv_audio.adapter = adapter
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any preview that is still playing when the screen is destroyed.
        playerHelper.stop()
    }

    class AudioAdapter : BaseQuickAdapter<AudioData, BaseViewHolder>(R.layout.item_audio_jj) {
        private fun formatDuration(ms: Int): String {
            // Integer division drops partial seconds. For example, 125400 ms gives 125 s, which
            // gives minute 2 and second 5, so the text reads 2分5秒.
            val seconds = ms / 1000
            val minute = seconds / 60
            val second = seconds % 60
            return String.format("%d分%d秒", minute, second)
        }

        override fun convert(holder: BaseViewHolder, item: AudioData) {
            holder.setText(R.id.name, item.displayName)
                .setText(R.id.time, "文件时长: " + formatDuration(item.duration))
            // The night flag is read from preferences on every bind and defaults to false, which
            // selects the light background and text colour.
            val isNight = SPUtils.getInstance().getBoolean("isNight", false)
            if (!isNight) {
                holder.setBackgroundResource(R.id.ll_item, R.drawable.item_voice_nine_bg)
                holder.setTextColorRes(R.id.name, R.color.color_330C0B09)
            } else {
                holder.setBackgroundResource(R.id.ll_item, R.drawable.item_voice_eight_bg)
                holder.setTextColorRes(R.id.name, R.color.color_99F7EFEB)
            }
        }
    }
}
