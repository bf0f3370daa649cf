/*
 * Logs the user out as soon as the dialog object is built, then shows a full-height bottom sheet
 * telling them so, with a close button that only dismisses it.
 */
package app.dialog4

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.di3.ViewIds
import app.registration.repository.LoginRepository
import com.telvilor.main.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.core.component.KoinComponent

class ForceLogoutDialog(activity: Activity) :
    BottomSheetDialog(activity), KoinComponent {

    /**
     * Resolved from Koin on first access, which is the logout call in init.
     */
    private val prefs: LoginRepository by lazy {
        getKoin().get()
    }

    private var behavior: BottomSheetBehavior<*>? = null

    init {
        ownerActivity = activity
        // Logout happens at construction, even if show is never called.
        prefs.logout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bottom_sheet_dialog_force_logout)

        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The parent of mainLayout is the sheet container that BottomSheetBehavior attaches to.
        val view = (findViewById<LinearLayout>(ViewIds.mainLayout)?.parent as View)
        behavior = BottomSheetBehavior.from(view)
        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        // Peek height is in pixels; 700 matters only if the sheet collapses, since it opens
        // expanded.
        behavior?.setPeekHeight(700)
        val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(R.drawable.bg_bottom_dialog)
        val closeView= findViewById<Button>(ViewIds.closeButton)
        closeView?.setOnClickListener {
            dismiss()
        }
    }
}
