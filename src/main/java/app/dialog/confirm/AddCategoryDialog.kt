/*
 * Shows a dialog for entering a new category name; the confirm button rejects an empty name or the
 * reserved name "待办" with a toast, and otherwise hands the text to callback and closes. The cancel
 * and close buttons only dismiss. When both YSky flags are on, initViews also loads a native ad
 * into the fl_cat container, using the Activity that findActivity finds by walking the dialog's
 * context. The dialog takes the 0.8 width ratio and has no show or dismiss animation.
 */
package app.dialog.confirm

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.gzh.base.YSky
import com.gzh.luck.na_and_vi.LuckSource
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.util.ToastUtils

/**
 * 添加分类对话框
 * 用于创建新分类
 */
class AddCategoryDialog(context: Context) : BaseDialog(context) {
    
    /** 确认回调 - 返回输入的分类名称 */
    var callback: ((String) -> Unit)? = null
    
    /**
     * 获取布局ID
     */
    override fun getLayoutId(): Int = R.layout.dialog_add_category
    
    /**
     * 初始化视图和事件监听器
     * - 确认按钮：验证并回调分类名称
     * - 取消按钮：关闭对话框
     * - 关闭按钮：关闭对话框
     * - 广告逻辑：如果开启广告，加载原生广告
     */
    override fun initViews() {
        // 确认按钮点击事件
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            // The text is read fresh on each click and is not trimmed, so a name of only spaces
            // counts as non-empty and is accepted.
            val categoryName = findViewById<EditText>(R.id.et_category_name).text.toString()
            
            // 验证分类名称
            if (categoryName.isNotEmpty() && categoryName == "待办") {
                // "待办" is checked before the empty check, and returning from the listener keeps
                // the dialog open so the user can edit the name.
                ToastUtils.showLong("该名称已存在")
                return@setOnClickListener
            }
            
            // The callback runs before dismiss; if no callback is set, a valid name just closes
            // the dialog.
            if (categoryName.isNotEmpty()) {
                callback?.invoke(categoryName)
                dismiss()
            } else {
                ToastUtils.showLong("请输入分类名称")
            }
        }

        // 取消按钮点击事件
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        
        // 关闭按钮点击事件
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // Both flags must be true for the ad to load, and it loads each time initViews runs.
        if (YSky.getYIsShow()){
            if (YSky.isYTagApp()) {
                //有广告
                LuckSource.Builder(
                    findActivity(context)!!,
                    YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE))
                ).setViewGroup(findViewById<FrameLayout>(R.id.fl_cat)).setPreload(true).builder()
                    .load()
            }
        }

    }
    /**
     * 沿 ContextWrapper 链向上查找所属的 Activity
     */
    fun findActivity(context: Context?): Activity? {
        // Recurses through baseContext, so a ContextWrapper around an Activity returns that
        // Activity; a context that is neither gives null.
        if (context == null) {
            return null
        }
        if (context is Activity) {
            return context
        }
        if (context is ContextWrapper) {
            return findActivity(context.baseContext)
        }
        return null
    }
    /**
     * 宽度比例 - 0.8
     */
    override fun getWidthRatio(): Float = 0.8f

    /**
     * 显示动画 - 无动画
     */
    override fun getShowAnimator(): AnimatorSet? = null
    
    /**
     * 消失动画 - 无动画
     */
    override fun getDismissAnimator(): AnimatorSet? = null
}
