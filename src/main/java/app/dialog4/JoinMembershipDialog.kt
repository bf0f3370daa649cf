/*
 * Asks the user to join an outlet's membership: it fills the note, logo and message from the given
 * Outlet, and the join button calls the listener's onConfirm before dismissing.
 */
package app.dialog4

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.di3.ViewIds
import com.telvilor.main.R
import com.squareup.picasso.Picasso
import outlet.model.Outlet

class JoinMembershipDialog(activity: Activity, private val membership: Outlet?) : Dialog(activity) {
    private var listener: JoinConfirmListener? = null
    init {
        // Binds the dialog to the activity that created it.
        ownerActivity = activity
    }

    fun setListener(listener: JoinConfirmListener): JoinMembershipDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_join_membership)
        // Full width, but only as tall as its content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // If membership is null, Kotlin string concatenation renders the name as the text "null";
        // the template below behaves the same.
        findViewById<TextView>(ViewIds.promoNoteText).text = "Promo ini hanya berlaku untuk member "+membership?.name
        // The logo loads only for a non-empty logoUrl; the stub drawable shows while loading and
        // on error.
        if (!membership?.logoUrl.isNullOrEmpty()) {
            Picasso.get()
                .load(if (TextUtils.isEmpty(membership?.logoUrl)) null else Uri.parse(membership?.logoUrl))
                .fit()
                .centerCrop()
                .error(R.drawable.stub)
                .placeholder(R.drawable.stub)
                .into(findViewById<ImageView>(ViewIds.membershipLogo))
        }
        findViewById<TextView>(ViewIds.messageText).text = "Bergabung menjadi member ${membership?.name} sekarang, cukup 2 langkah aja Gratis!"
        findViewById<Button>(ViewIds.joinButton)?.setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }


    interface JoinConfirmListener {
        fun onConfirm()
    }
}
