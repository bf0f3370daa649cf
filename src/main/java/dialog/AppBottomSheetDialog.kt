/*
 * A bottom sheet dialog using the app's theme. Whenever a content view is set, the sheet opens
 * fully expanded, spans the window width and gets the app's dialog background.
 */
package dialog

import android.app.Activity
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout

import com.telvilor.main.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

open class AppBottomSheetDialog(activity: Activity) :
    BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme) {

    private var behavior : BottomSheetBehavior<*>? = null

    override fun setContentView(view: View) {
        super.setContentView(view)
        // Must run after super, which places the view inside the sheet container. Before that
        // call, the view has no parent.
        setupBottomSheet(view.parent)
    }

    // Expands the sheet, sets its peek height and applies the dialog background
    private fun setupBottomSheet(parent: ViewParent) {
        window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        // The cast and BottomSheetBehavior.from throw if the parent is not a View with a
        // BottomSheetBehavior in its CoordinatorLayout params.
        val view = parent as View
        behavior = BottomSheetBehavior.from(view)
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        behavior?.peekHeight = 700
        val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(R.drawable.bg_bottom_dialog)
    }

}
