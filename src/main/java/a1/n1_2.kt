package a1

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** State factories of the compose runtime. */
object n1_2 {
    /** `mutableStateOf(value)` with the default policy; [mask] and [marker] are the default-argument flags. */
    @JvmStatic
    fun <T> j(value: T, policy: Any?, mask: Int, marker: Any?): MutableState<T> = mutableStateOf(value)
}
