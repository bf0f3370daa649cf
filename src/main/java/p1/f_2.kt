package p1

import androidx.compose.ui.focus.FocusManager

/** Moves and clears the focus (Compose's `FocusManager`). */
interface f_2 : FocusManager {
    /** Clears the focus. */
    fun a() = clearFocus()

    /** The focus manager's calls with default arguments. */
    object a_2 {
        /** `clearFocus(force)`; bit 0 of [mask] means `force` takes its default (false). */
        @JvmStatic
        fun a(manager: f_2, force: Boolean, mask: Int, marker: Any?) = manager.clearFocus(if (mask and 1 != 0) false else force)
    }

    companion object {
        /** [manager] typed as [f_2]. */
        fun of(manager: FocusManager): f_2 = manager as? f_2 ?: Manager(manager)
    }

    private class Manager(manager: FocusManager) : f_2, FocusManager by manager
}
