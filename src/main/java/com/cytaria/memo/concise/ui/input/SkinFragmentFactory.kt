/*
 * Builds the skin fragment; a chosen skin is loaded center-cropped into the editor's iv_skin view
 * and also saved as the note's wallpaper, so the preview and the stored note stay in step.
 */
package com.cytaria.memo.concise.ui.input

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.cytaria.memo.concise.R

class SkinFragmentFactory(private val activity: NewNoteActivityJJ) :
    () -> Fragment {

    override fun invoke(): Fragment {
        return NoteFuncSkinFragmentJJ.newInstance().apply {
            onSkinSelectorListener = {
                Glide.with(this@SkinFragmentFactory.activity).load(it).centerCrop()
                    .into(this@SkinFragmentFactory.activity.findViewById<ImageView>(R.id.iv_skin))
                this@SkinFragmentFactory.activity.noteBean.wallpaper = it
            }
        }
    }

}
