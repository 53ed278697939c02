/*
 * Lets the user pick up to nine images from the device's image store and hands their paths back to
 * the caller. initWyView builds a four-column grid and calls getSystemPhotoList, which queries the
 * MediaStore, keeps existing jpg, png, jpeg and bmp files, groups them by album name and shows the
 * first album. picList holds the paths of the album on screen and feeds both the grid adapter and
 * the full-screen pager, while choosePictureList keeps chosen paths across album switches. Grid
 * taps, the album popup and the preview pager all edit that map and then call setChooseCount to
 * refresh the counter.
 */
package com.cytaria.memo.concise.ui.home

import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.bean.PicBean
import com.cytaria.memo.concise.ui.base.JJBaseActivity
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.util.StatusBarUtil
import com.cytaria.memo.concise.util.ToastUtils
import app.dialog.confirm.ItemListPopup
import app.feature.ui.page.adapter.PictureAdapter
import java.io.File
import java.io.Serializable
import java.util.Locale

/**
 * 图片选择
 */
class PictureActivityJJ : JJBaseActivity() {

    /**
     * Read from SPUtils in initWyView; it only chooses which pair of arrow drawables the album
     * label uses.
     */
    var isNight = false
    var pictureAdapterJJ: PictureAdapter? = null
    /**
     * Passed as the result code to setResult on both completion paths, not used as a request code.
     */
    val REQ_PICTURE = 58353
    private val singleSelectPopup by lazy { ItemListPopup(this) }

    //全部图片列表(初始加载，系统图库)
    var picList: MutableList<String> = mutableListOf()

    //选择的图片列表
    val choosePictureList: MutableMap<String, Boolean> = mutableMapOf()

    //获取的图片信息,图片所在的文件夹名称
    var picInfoList: MutableList<PicBean> = arrayListOf()

    //文件夹名称列表
    var photoNameList: MutableList<String> = mutableListOf()
    /**
     * Clears the three lists, then scans every image row and keeps a PicBean for each existing
     * file with an accepted extension. It fills picList with the first album's paths and refreshes
     * the grid. It returns every kept path across all albums, or null when the cursor is null or
     * has no rows; in that case the lists stay empty and the adapter is not touched. It relies on
     * pictureAdapterJJ already being set.
     */
    fun getSystemPhotoList(): List<String>? {
        //获取内置SDCard的Images路径
        picList.clear()
        picInfoList.clear()
        photoNameList.clear()
        val imagePathList: MutableList<String> = ArrayList()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver = contentResolver
        val cursor = contentResolver.query(
            uri, arrayOf(
                MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA,
                // 相册的名称
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DISPLAY_NAME
            ),
            null, null, null
        )
        var photoName = ""
        if (cursor != null && cursor.count > 0) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 2 is DATA (the file path) and 3 is
                // BUCKET_DISPLAY_NAME.
                val index = 2
                val path: String = cursor.getString(index)
                // Rows with no album name are grouped under the label "相机".
                if (cursor.getString(3).isNullOrEmpty()) {
                    photoName = "相机"
                } else {
                    photoName = cursor.getString(3)
                }
                // The extension is everything after the last dot of the path, so "/sdcard/my.dir/a.jpg"
                // gives "jpg".
                val extension = path.substring(path.lastIndexOf(".") + 1, path.length).lowercase(Locale.getDefault())
                if (extension == "jpg" || extension == "png" || extension == "jpeg" || extension == "bmp") {
                    val file = File(path)
                    // Only files that still exist on disk are kept; rows for missing files are
                    // dropped.
                    if (file.exists()) {
                        imagePathList.add(path)
                        picInfoList.add(PicBean(photoName, path))
                    }
                }
            }
            cursor.close()
            val uniPicInfoList = picInfoList.toList()
            picInfoList.clear()
            uniPicInfoList.forEach {
                picInfoList.add(it)
                val name = it.photoName
                // Album names keep the order of first appearance. For rows whose albums are null,
                // "Screenshots", null, the list becomes "相机", "Screenshots".
                if (!photoNameList.contains(name)) {//不重复
                    photoNameList.add(name!!)
                }
            }
            // When nothing passed the filters, a "Camera" entry keeps index 0 valid. No PicBean
            // carries that name, so picList stays empty and the grid shows its empty view.
            if (photoNameList.size == 0) {
                photoNameList.add("Camera")
            }
            var selectPhotoName = photoNameList[0]
            val tvPhotoName = findViewById<TextView>(R.id.tv_photo_name)
            tvPhotoName.text = selectPhotoName
            picInfoList.forEach {
                if (selectPhotoName == it.photoName) {
                    picList.add(it.path);
                }
            }
            pictureAdapterJJ!!.setNewInstance(picList)
            pictureAdapterJJ!!.notifyDataSetChanged()
            return imagePathList
        }
        return null
    }


    /**
     * Wires the header buttons, the album popup and the grid's child clicks. It dereferences
     * pictureAdapterJJ, so initWyView must have run first.
     */
    override fun initWyData() {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener {
            finish()
        }
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener {
            finish()
        }
        val tvComplete = findViewById<TextView>(R.id.tv_complete)
        tvComplete.setOnClickListener {
            val tvComplete = findViewById<TextView>(R.id.tv_complete)
            // The button's text doubles as selection state, set by setChooseCount; "请选择" means
            // nothing is chosen.
            if (tvComplete.text == "请选择") {
                ToastUtils.showLong("请先选择图片")
            } else {
                showProgressDialog(R.string.progress_jj)
                //返回选择的图片
                val picList = mutableListOf<String>()
                // mutableMapOf is a LinkedHashMap, so the returned paths keep the order in which
                // they were chosen.
                choosePictureList.entries.forEach {
                    picList.add(it.key)
                }
                // The result data is this activity's own launch intent, carrying the chosen paths
                // as a Serializable list under "picList".
                intent.putExtra("picList", picList as Serializable)
                setResult(REQ_PICTURE, intent)
                dismissProgressDialog()
                finish()
            }
        }
        val tvPhotoName = findViewById<TextView>(R.id.tv_photo_name)
        tvPhotoName.setOnClickListener {
            if (!singleSelectPopup.isShowing) {
                // While the popup is open, one arrow drawable is shown per theme; the dismiss
                // listener below swaps it back.
                if (isNight) {
                    val ivArrows = findViewById<ImageView>(R.id.iv_arrows)
                    ivArrows.setImageResource(R.drawable.ic_jt_s)
                } else {
                    val ivArrows = findViewById<ImageView>(R.id.iv_arrows)
                    ivArrows.setImageResource(R.drawable.ic_jt_s_white)
                }
                singleSelectPopup.setData(photoNameList)
                // Choosing an album rewrites the label, then rebuilds picList from the PicBeans
                // whose photoName equals the new label text. Chosen paths from other albums stay
                // in choosePictureList, so the count can include pictures not on screen.
                singleSelectPopup.itemClickListener = { position: Int ->
                    val tvPhotoName = findViewById<TextView>(R.id.tv_photo_name)
                    tvPhotoName.text = photoNameList[position]
                    picList.clear()
                    picInfoList.forEach {
                        val tvPhotoName = findViewById<TextView>(R.id.tv_photo_name)
                        if (tvPhotoName.text == it.photoName) {
                            picList.add(it.path);
                        }
                    }
                    pictureAdapterJJ!!.setNewInstance(picList)
                    pictureAdapterJJ!!.notifyDataSetChanged()
                    setChooseCount()

                }
                singleSelectPopup.setOnDismissListener {
                    if (isNight) {
                        val ivArrows = findViewById<ImageView>(R.id.iv_arrows)
                        ivArrows.setImageResource(R.drawable.ic_jt_x)
                    } else {
                        val ivArrows = findViewById<ImageView>(R.id.iv_arrows)
                        ivArrows.setImageResource(R.drawable.ic_jt_x_white)
                    }
                }
                singleSelectPopup.showDropDown(findViewById<TextView>(R.id.tv_photo_name))
            }
        }
        // Both ids must be registered, or onItemChildClick never fires for the check mark and the
        // preview icon.
        pictureAdapterJJ!!.addChildClickViewIds(R.id.iv_selected)
        pictureAdapterJJ!!.addChildClickViewIds(R.id.ivPlay)
        pictureAdapterJJ!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>, view: View, position: Int
            ) {
                when (view.id) {
                    R.id.iv_selected -> {           //选中和未选中
                        // position indexes picList, the same list the adapter shows, so the path
                        // and the grid cell match.
                        if (choosePictureList.containsKey(picList[position])) {
                            pictureAdapterJJ!!.setPathSelected(picList[position], false)
                            choosePictureList.remove(picList[position])
                            pictureAdapterJJ!!.notifyItemChanged(position)
                        } else {
                            // The limit of 9 holds here and in the preview popup's toggle.
                            if (choosePictureList.size < 9) {
                                choosePictureList.put(picList[position], true)
                                pictureAdapterJJ!!.setPathSelected(picList[position], true)
                                pictureAdapterJJ!!.notifyItemChanged(position)
                            } else {
                                ToastUtils.showLong("最多选择9张图片")
                            }
                        }
                    }
                    R.id.ivPlay -> {
                        //查看大图
                        showPicPopup(position)
                    }
                }
                // Runs after either branch, so the counter also reflects toggles made earlier in
                // the preview popup.
                setChooseCount()
            }
        })
    }

    /**
     * The adapter must be created and attached before getSystemPhotoList, which pushes data into
     * it.
     */
    override fun initWyView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.ll))
        isNight = SPUtils.getInstance().getBoolean("isNight", false)
        val gridLayoutManager = GridLayoutManager(this, 4)
        val rvPic = findViewById<RecyclerView>(R.id.rv_pic)
        rvPic.layoutManager = gridLayoutManager
        pictureAdapterJJ = PictureAdapter()
        val rvPic2 = findViewById<RecyclerView>(R.id.rv_pic)
        rvPic2.adapter = pictureAdapterJJ
        val emptyView =
            LayoutInflater.from(this).inflate(R.layout.empty_layout, null)
        // Shown by the adapter whenever picList is empty, for example after the "Camera" fallback.
        pictureAdapterJJ!!.setEmptyView(emptyView)
        getSystemPhotoList()
    }

    override fun setWyLayoutId(): Int {
        return R.layout.activity_picture
    }


    /**
     * Syncs the activity's complete button and counter with choosePictureList. With three paths
     * chosen, it shows "已完成", the dark color and a visible "3"; with none, it shows "请选择", blue
     * and a hidden "0".
     */
    fun setChooseCount() {
        if (!choosePictureList.isEmpty()) {
            val tvComplete = findViewById<TextView>(R.id.tv_complete)
            tvComplete.text = "已完成"
            findViewById<TextView>(R.id.tv_complete)
                .setTextColor(resources.getColor(R.color.cl_333333))
            val tvPicCount = findViewById<TextView>(R.id.tv_pic_count)
            tvPicCount.visibility = View.VISIBLE
            val tvPicCount2 = findViewById<TextView>(R.id.tv_pic_count)
            tvPicCount2.text = choosePictureList.size.toString()
        } else {
            val tvComplete = findViewById<TextView>(R.id.tv_complete)
            tvComplete.text = "请选择"
            findViewById<TextView>(R.id.tv_complete)
                .setTextColor(resources.getColor(R.color.blue))
            val tvPicCount = findViewById<TextView>(R.id.tv_pic_count)
            tvPicCount.visibility = View.INVISIBLE
            val tvPicCount2 = findViewById<TextView>(R.id.tv_pic_count)
            tvPicCount2.text = "0"
        }
    }


    /**
     * Opens a full-screen pager over picList, starting at the tapped picture, with its own check
     * toggle and complete button. Toggles write to the same choosePictureList and adapter state as
     * the grid, so both views agree after the popup closes.
     */
    fun showPicPopup(position: Int) {
        val view = LayoutInflater.from(this).inflate(R.layout.popup_show_pic_jj, null)
        // -1 is MATCH_PARENT for both width and height; the final false makes the window
        // non-focusable.
        val popupWindow = PopupWindow(view, -1, -1, false)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val ivChooseState = view.findViewById<ImageView>(R.id.iv_choose_state)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        val tvComplete = view.findViewById<TextView>(R.id.tv_complete)
        val tvPicCount = view.findViewById<TextView>(R.id.tv_pic_count)
        viewPager.adapter = MyAdapter()
        viewPager.currentItem = position
        if (choosePictureList.containsKey(picList[position])) {
            ivChooseState.setImageResource(R.mipmap.ic_xz)
        } else {
            ivChooseState.setImageResource(R.mipmap.ic_wxz)
        }
        ivClose.setOnClickListener {
            popupWindow.dismiss()
        }
        tvComplete.setOnClickListener {
            if (tvComplete.text == "请选择") {
                ToastUtils.showLong("请先选择图片")
            } else {
                showProgressDialog(R.string.progress_jj)
                //返回选择的图片
                val picList = mutableListOf<String>()
                choosePictureList.entries.forEach {
                    picList.add(it.key)
                }
                intent.putExtra("picList", picList as Serializable)
                setResult(REQ_PICTURE, intent)
                dismissProgressDialog()
                popupWindow.dismiss()
                finish()
            }
        }
        ivChooseState.setOnClickListener {
            // Uses the pager's current page rather than the opening position, because the user may
            // have swiped.
            val currentPath = picList[viewPager.currentItem]
            if (choosePictureList.containsKey(currentPath)) {
                choosePictureList.remove(currentPath)
                pictureAdapterJJ!!.setPathSelected(currentPath, false)
                ivChooseState.setImageResource(R.mipmap.ic_wxz)
            } else if (choosePictureList.size < 9) {
                choosePictureList.put(currentPath, true)
                pictureAdapterJJ!!.setPathSelected(currentPath, true)
                ivChooseState.setImageResource(R.mipmap.ic_xz)
            } else {
                ToastUtils.showLong("最多选择9张图片")
            }
            // Pager pages and grid cells share picList indexes, so this refreshes the matching
            // grid cell.
            pictureAdapterJJ!!.notifyItemChanged(viewPager.currentItem)
            setChooseCount()
            // The popup inflates its own complete button and counter, which setChooseCount cannot
            // reach, so they are updated here with the same rules.
            if (!choosePictureList.isEmpty()) {
                tvComplete.text = "已完成"
                tvComplete.setTextColor(resources.getColor(R.color.cl_333333))
                tvPicCount.visibility = View.VISIBLE
                tvPicCount.text = choosePictureList.size.toString()
            } else {
                tvComplete.text = "请选择"
                tvComplete.setTextColor(resources.getColor(R.color.blue))
                tvPicCount.visibility = View.INVISIBLE
                tvPicCount.text = "0"
            }

        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the check icon in step with the page swiped to.
            override fun onPageSelected(position: Int) {
                if (choosePictureList.containsKey(picList[position])) {
                    ivChooseState.setImageResource(R.mipmap.ic_xz)
                } else {
                    ivChooseState.setImageResource(R.mipmap.ic_wxz)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)


    }


    /**
     * Pages over picList, so the pager always shows the album that was on screen when the popup
     * opened.
     */
    inner class MyAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return picList.size
        }

        /**
         * instantiateItem returns the ImageView itself as the page key, so identity comparison is
         * enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageBView = ImageView(this@PictureActivityJJ)
            imageBView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            Glide.with(this@PictureActivityJJ).load(picList[position]).into(imageBView)
            // CENTER_INSIDE shrinks large images to fit but never enlarges small ones.
            imageBView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            container.addView(imageBView)
            return imageBView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The key is the page's ImageView, so removing it undoes instantiateItem.
            container.removeView(`object` as View)
        }

    }


}
