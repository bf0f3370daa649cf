package view.image

import android.graphics.drawable.Drawable

/**
 * 图片加载回调接口，每个回调方法接收对应状态的 Drawable。
 */
interface ImageLoadListener {

    /**
     * @param placeholder 占位图 Drawable
     */
    fun onPlaceholder(placeholder: Drawable)

    /**
     * @param error 错误占位图 Drawable
     */
    fun onError(error: Drawable)

    /**
     * @param drawable 加载完成的图片 Drawable
     */
    fun onSuccess(drawable: Drawable)
}
