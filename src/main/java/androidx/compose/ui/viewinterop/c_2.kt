package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import h1.compose
import m1.unwrap

/** An Android view inside a composition (Compose's `AndroidView_androidKt`). */
object c_2 {
    /** The view [factory] makes, laid out with [modifier]; [update] (when given) runs on it after each recomposition. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : View> a(factory: (Context) -> T, modifier: Any?, update: Any?, composer: Composer, changed: Int, default: Int) {
        val onUpdate = (update as? (T) -> Unit) ?: {}
        compose(composer) { AndroidView(factory, (modifier as? Modifier).unwrap(), onUpdate) }
    }
}
