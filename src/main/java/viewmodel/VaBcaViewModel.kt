/*
 * ViewModel that holds one virtual account payment given at construction and exposes it read-only
 * as LiveData, with no network call.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.payment.model.VirtualAccountPayment

class VaBcaViewModel(vaBCA: VirtualAccountPayment) : ViewModel() {
    private val _vaBca = MutableLiveData<VirtualAccountPayment>()

    val vaBca: LiveData<VirtualAccountPayment>
        get() = _vaBca

    init {
        _vaBca.value = vaBCA
    }
}
