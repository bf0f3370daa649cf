/*
 * Fetches stores for an outlet, near the device's last location when possible, and opens the
 * detail screen of the first store returned. onCreate builds one ResponseCallback and then calls
 * loadStores. loadStores and onLocationResolved give the callback a new call and reload it. Errors
 * and empty results offer a retry, which runs loadStores again, or a cancel, which dismisses.
 */
package app.outlet.dialog

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.Window
import androidx.core.content.ContextCompat
import app.location.LocationHelper
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.showDialogStyleA
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.outlet.activities.StoreDetailActivity
import outlet.model.Outlet
import outlet.model.Store

class NearbyStoreDialog(activity: Activity, private val customer: Outlet?) : Dialog(activity) {
    private var storeRequest: ResponseCallback<ArrayList<Store>>? = null

    init {
        ownerActivity = activity
        // Since the dialog cannot be cancelled, it closes only through the cancel choice or after
        // a successful result.
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_search_nearby_dialog)
        // The callback must exist before loadStores runs, because both request paths set their
        // call on it.
        storeRequest = ResponseCallback<ArrayList<Store>>()
        storeRequest?.setListener(object : ResponseCallback.ResultListener<ArrayList<Store>> {
            override fun onCanceled() {
            }

            override fun onError(errorMessage: ErrorMessage) {
                ownerActivity?.let {
                    // The builder comes back from the let block, so the cancel button is attached
                    // only when an owner activity exists.
                    it.showDialogStyleA("Gagal", "$errorMessage")?.setPositiveButton("Ulang") { loadStores() }
                }?.setNegativeButton("batal") { dismiss() }?.show()

            }

            override fun onStart() {
            }

            override fun onSuccess(result: ArrayList<Store>, errorId: String, code: Int?) {
                if (result.isEmpty()) {
                    ownerActivity?.let {
                        it.showDialogStyleA("Gagal", "Store tidak ditemukan")?.setPositiveButton("ulang") { loadStores() }
                    }?.setNegativeButton("batal") { dismiss() }?.show()
                    return
                }
                // Only the first store of a non-empty result is opened, and the dialog then
                // closes.
                ownerActivity?.startActivity(StoreDetailActivity.createIntent(EzeelinkApplication.getInstance(), result[0]))
                dismiss()
            }
        })

        loadStores()
    }

    private fun onLocationResolved(location: Location?) {
        // location is null when the location lookup fails. A successful lookup can also return
        // null when there is no last known location.
        storeRequest?.setCall(ApiClient.getUserService().getStoreByOutletList(Store.queryByOutletNou(customer?.nou, location)))
        storeRequest?.reload()
    }

    // Searches near the last known location when location permissions are granted, otherwise by outlet only.
    private fun loadStores() {
        val activity = ownerActivity
        // Both fine and coarse permissions must be granted before location is used.
        if (activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationHelper.getLocationClient(activity).getLastLocation().addOnSuccessListener { location -> onLocationResolved(location) }
                .addOnFailureListener { onLocationResolved(null) }
        } else {
            storeRequest?.setCall(ApiClient.getUserService().getStoreByOutletList(Store.queryByOutlet(customer)))
            storeRequest?.reload()
        }
    }
}
