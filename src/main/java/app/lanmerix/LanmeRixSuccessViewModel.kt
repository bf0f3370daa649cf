/*
 * Hands the payment result and product given at construction to the success screen as LiveData;
 * each is set once and never changed, and a null payment result passes through as null.
 */
package app.lanmerix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import game.GameProduct
import game.PaymentResult

class LanmeRixSuccessViewModel(
    paymentResult: PaymentResult?,
    product: GameProduct
) : ViewModel() {

    val gameUserLiveData: LiveData<PaymentResult?> = MutableLiveData<PaymentResult?>().apply { value = paymentResult }
    val productLiveData: LiveData<GameProduct?> = MutableLiveData<GameProduct?>().apply { value = product }

    /** The same values under the names the transaction detail screen reads. */
    val paymentResult: LiveData<PaymentResult?> get() = gameUserLiveData
    val product: LiveData<GameProduct?> get() = productLiveData
}
