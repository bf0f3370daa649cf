/*
 * Shows an outlet's default e-card program: the card design image, the membership text, and a
 * button that opens NearbyStoreDialog for the same outlet. If the outlet or its
 * defaultProgramEcard is null, the dialog dismisses itself inside onCreate and binds no views.
 */
package app.dialog6

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.Window

import com.telvilor.main.R
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.dialog_promo_ecard.*

import outlet.model.Outlet
import app.outlet.dialog.NearbyStoreDialog

class PromoEcardDialog(activity: Activity, private val promo: Outlet?): Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_promo_ecard)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (promo?.defaultProgramEcard == null) {
            dismiss()
            return
        }
        val displayTextCard = promo?.defaultProgramEcard?.membershipDisplayText
        val frontCard = promo?.defaultProgramEcard?.cardDesignUrl
        // A null or empty URL is loaded as null rather than parsed. Since the placeholder and the
        // error image are both the stub drawable, the stub appears whenever there is no usable
        // design.
        Picasso.get().load(if (TextUtils.isEmpty(frontCard)) null else Uri.parse(frontCard)).placeholder(R.drawable.stub).error(R.drawable.stub).into(imageViewCardDesign)
        textViewMembershipName.text = displayTextCard
        // NearbyStoreDialog opens only when there is an owner activity, but this dialog closes on
        // every tap.
        buttonNearbyStore?.setOnClickListener {
            if (ownerActivity != null) {
                NearbyStoreDialog(ownerActivity!!, promo).show()
            }
            dismiss()
        }
    }

    init {
        setOwnerActivity(activity)
    }
}
