package f5

import android.view.View
import androidx.viewbinding.ViewBindings

/** View lookups of the view-binding classes (`ViewBindings`). */
object a_2 {
    /** The child view of [rootView] with [id], or null. */
    @JvmStatic
    fun <T : View> a(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)
}
