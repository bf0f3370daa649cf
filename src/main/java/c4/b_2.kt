package c4

import android.widget.TextView

/** Text binding of the data-binding classes (`TextViewBindingAdapter`). */
object b_2 {
    /** Shows [text] in [view] when it differs from the current text. */
    @JvmStatic
    fun b(view: TextView, text: CharSequence?) = androidx.databinding.adapters.TextViewBindingAdapter.setText(view, text)
}
