package androidx.core.content

import android.content.Context

/** Context helpers (`ContextCompat`). */
object a_2 {
    /** Whether [permission] is granted to [context] (`PackageManager.PERMISSION_GRANTED` or denied). */
    @JvmStatic
    fun a(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
