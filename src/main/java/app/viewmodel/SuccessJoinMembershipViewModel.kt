/*
 * Reads a promo detail, a loyalty card and a store out of the launch bundle and exposes the promo,
 * a description and a formatted card-number line. Each value is cast with as?, so a missing key or
 * a value of another type gives null instead of throwing. A null bundle leaves every value null.
 */
package app.viewmodel

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.loyalty.card.model.TorsaVel
import outlet.model.Store

class SuccessJoinMembershipViewModel : ViewModel() {

    private val _description    = MutableLiveData<String>()
    private val card            = MutableLiveData<TorsaVel>()
    private val store           = MutableLiveData<Store>()
    private val _promoDetail    = MutableLiveData<DranoToPromoDetail>()

    val description:    LiveData<String>                 = _description
    /**
     * The field is typed MutableLiveData, so observers can write to it as well as read it.
     */
    val promoDetail:    MutableLiveData<DranoToPromoDetail> = _promoDetail
    /**
     * The getter is recomputed on every read. A card numbered 123 gives "Nomor Kartu : 123", and
     * with no card the text ends in "null".
     */
    val cardNumberText: String                           get() = "Nomor Kartu : ${card.value?.cardNumber}"

    fun readBundle(bundle: Bundle?) {
        _promoDetail.value = bundle
            ?.get("SuccessJoinMembershipActivity.dranoTo.promo.detail")
                as? DranoToPromoDetail
        card.value = bundle
            ?.get("SuccessJoinMembershipActivity.ecard")
                as? TorsaVel
        bundle?.getLong("SuccessJoinMembershipActivity.qty")
        store.value = bundle
            ?.get("SuccessJoinMembershipActivity.store")
                as? Store

        val logoUrl = _promoDetail.value?.outlet?.logoUrl
        // TextUtils.isEmpty is true for both null and "", so description only gets a value when
        // the outlet has a non-empty logo URL.
        if (!TextUtils.isEmpty(logoUrl)) {
            _description.value = _promoDetail.value?.outlet?.logoUrl
        }
    }
}
