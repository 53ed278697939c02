/*
 * Shows a grid of fifteen bundled wallpaper images and reports the chosen background as a string
 * through onSkinSelectorListener. That string is either an asset URI or, for a picked file, a
 * content URI string. initWyView builds the adapter and routes taps. The first cell starts a
 * storage permission request that leads to the system document picker. Other cells apply their
 * image directly or, when the YSky checks pass, only after an ad closes and the unlock is saved.
 * onActivityResult receives the picker's result under request code 0 and feeds the same listener.
 */
package com.cytaria.memo.concise.ui.input

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.confirm.PermissionTipDialog
import app.dialog.confirm.showAlertDialog
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.ui.base.JJBaseFragment
import com.cytaria.memo.concise.util.PermissionUtil
import com.cytaria.memo.concise.util.SharedPreUtils
import com.cytaria.memo.concise.util.ToastUtils
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.ArrayList

class NoteFuncSkinFragmentJJ : JJBaseFragment() {

    override fun setWyLayoutResId(): Int {
        return R.layout.fragment_note_func_skin
    }

    companion object {
        fun newInstance(): NoteFuncSkinFragmentJJ {
            val fragment = NoteFuncSkinFragmentJJ()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Filled in the init block below, so it already holds all 15 entries when initWyView builds
     * the adapter; index n holds wallpaper n+1, e.g. index 0 is ic_note_wallpaper_1.png.
     */
    private val wallpaperList: MutableList<String> =
        ArrayList()

    init {
        for (i in 1..15) {
            wallpaperList.add("file:///android_asset/ic_note_wallpaper_$i.png")
        }
    }

    /**
     * Storage permissions that checkRequestPermission requests together.
     */
    val ss1 = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Created lazily by showPermissionDialog1 and then reused, so one dialog instance serves every
     * call.
     */
    var permissionsDialog: PermissionTipDialog? = null

    /**
     * Receives the chosen background string; while it is null, taps and picker results have no
     * effect.
     */
    var onSkinSelectorListener: ((String) -> Unit)? = null

    @SuppressLint("CheckResult")
    fun checkRequestPermission() {
        val permissionRequester = RxPermissions(this)
        // One answer for both permissions, so the picker or the ad dialog opens once, and a
        // refusal shows one toast.
        permissionRequester.requestEachCombined(*ss1)
            .subscribe { permission: Permission ->
                if (permission.granted) {
                    if (YSky.getYIsShow()) { // 确认是否显示广告
                        if (YSky.isYTagApp()){ // 判断是否是目标应用
                            // The picker is opened only from onClose, so it appears after the ad
                            // is dismissed; if this dialog is not confirmed, nothing opens.
                            context!!.showAlertDialog {
                                this.content = "观看广告后可使用自定义背景"
                                this.confirm = "立即体验"
                                this.confirmListener = {
                                    // 广告关闭后再打开图片选择
                                    LuckSource.Builder(activity,
                                        YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO)))
                                        .setPreload(true)
                                        .setYResultCallBack(object : YResultCallBack {
                                            // Nothing happens on success; the next step waits for
                                            // onClose.
                                            override fun onSuccess() {
                                            }
                                            override fun onClose() {
                                                // Request code 0 is the one onActivityResult checks;
                                                // the same picker intent is built in all three
                                                // branches.
                                                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                                                intent.addCategory(Intent.CATEGORY_OPENABLE)
                                                intent.type = "image/*"
                                                startActivityForResult(intent, 0)
                                            }
                                        })
                                        .builder().load()
                                }
                            }
                        }
                        else { // 不是目标应用
                            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                            intent.addCategory(Intent.CATEGORY_OPENABLE)
                            intent.type = "image/*"
                            startActivityForResult(intent, 0)
                        }
                    }
                    else { // 不需要广告逻辑
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        intent.type = "image/*"
                        startActivityForResult(intent, 0)
                    }
                } else {
                    // A refusal of either permission lands here, since the combined result is
                    // granted only when both are granted.
                    ToastUtils.showLong("请在权限设置中打开存储权限")
                }
            }
    }


    private fun showPermissionDialog1(type: Int) {
        if (permissionsDialog == null) permissionsDialog = PermissionTipDialog(
            "",
            activity!!
        )
        // The listener is replaced on every call, so the type from the latest call decides what
        // sure() does: 1 re-runs the permission request, and any other value opens settings
        // through PermissionUtil.
        permissionsDialog!!.listener = object : PermissionTipDialog.PermissionTipDialogCallback {
            override fun sure() {
                if (type == 1) {
                    checkRequestPermission()
                } else {
                    PermissionUtil.GoToSetting(activity!!)
                }
            }
        }
        permissionsDialog!!.show()
    }

    override fun initWyView() {
        val adapter = SkinAdapter(
            wallpaperList
        )
        // Position 0 does not apply its own image; it starts the custom-picture flow, so the
        // ic_note_wallpaper_1 cell acts as the entry for choosing a file.
        adapter.setOnItemClickListener { _, _, position: Int ->
            if (position == 0) {
                checkRequestPermission()
            } else {
                if (YSky.getYIsShow()) { // 确认是否显示广告
                    if (YSky.isYTagApp()){ // 判断是否是目标应用
                        //广告显示逻辑判断
                        val wallpaperListOrder = SharedPreUtils.getInstance().getDataList("account")
                        // A position is added only when it is missing here, so this path never
                        // stores duplicates.
                        if (!wallpaperListOrder.contains(position.toString())){
                            context!!.showAlertDialog {
                                this.content = "观看广告后可以解锁当前背景"
                                this.confirm = "立即体验"
                                this.confirmListener = {
                                    LuckSource.Builder(activity,
                                        YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO)))
                                        .setPreload(true)
                                        .setYResultCallBack(object : YResultCallBack {
                                            override fun onSuccess() {
                                            }
                                            // Applying and recording happen only on close; e.g.
                                            // the first tap on position 3 applies
                                            // ic_note_wallpaper_4.png here and saves "3", and
                                            // later taps on 3 skip the dialog.
                                            override fun onClose() {
                                                onSkinSelectorListener?.invoke(adapter.getItem(position))
                                                // 记录已解锁的背景
                                                wallpaperListOrder.add(position.toString())
                                                SharedPreUtils.getInstance().setDataList("account",wallpaperListOrder)
                                            }
                                        })
                                        .builder().load()
                                }
                            }
                        }else {
                            onSkinSelectorListener?.invoke(adapter.getItem(position))
                        }
                    }else { // 不是目标应用
                        onSkinSelectorListener?.invoke(adapter.getItem(position))
                    }
                }else { // 不需要广告逻辑
                    onSkinSelectorListener?.invoke(adapter.getItem(position))
                }
            }
        }
        // view!! requires initWyView to run after the fragment's view exists.
        val rvSkin = view!!.findViewById<RecyclerView>(R.id.rv_skin)
        rvSkin.adapter = adapter
    }

    /**
     * Copies the passed list with toMutableList, so later changes to wallpaperList do not reach
     * the adapter.
     */
    class SkinAdapter(data: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_skin, data.toMutableList()) {

        override fun convert(holder: BaseViewHolder, item: String) {
            val imgSkin = holder.getView<ImageView>(R.id.img_skin)
            Glide.with(imgSkin).load(
                getItem(
                    holder.adapterPosition
                )
            ).into(imgSkin)
        }
    }

    override fun initWyData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; any result under request code 0 that carries data is passed
        // on as the string form of its URI.
        if (requestCode == 0) {
            if (data != null) {
                val uri = data.data
                onSkinSelectorListener?.invoke(uri.toString())
            }
        }
    }
}
