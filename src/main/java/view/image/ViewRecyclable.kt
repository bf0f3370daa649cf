package view.image

import android.view.View
import coil.target.ViewTarget as CartBindingBase

/**
 * 可回收视图接口，扩展了 CartBindingBase 添加了回收钩子方法。
 *
 * @param T 绑定类型，受 View 约束
 */
interface ViewRecyclable<T : View> : CartBindingBase<T> {

    /**
     * 视图回收时触发。
     */
    fun onRecycled()
}
