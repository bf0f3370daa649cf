/*
 * Shows a non-cancelable, title-less bonus collection layout with no click handling of its own;
 * the title feature is requested in init, ahead of setContentView in onCreate.
 */
package app.dialog4

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import com.telvilor.main.R

class CollectBonusDialog(activity: Activity) : Dialog(activity) {

    init {
        setCancelable(false)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_collect_bonus)
    }
}
