/*
 * Publishes the BankInfo given at construction as LiveData, and keeps a StateFlow of selected
 * indices that toggleSelection adds to or removes from.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.payment.model2.BankInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TopUpViewModel(

    topUp: BankInfo

) : ViewModel() {

    private val topUp = MutableLiveData<BankInfo>()

    fun getTopUp(): LiveData<BankInfo> = topUp

    private val _selectedItems = MutableStateFlow<List<Int>>(emptyList())
    val selectedItems: StateFlow<List<Int>> = _selectedItems

    init {

        this.topUp.value = topUp
    }

    fun toggleSelection(index: Int) {

        // The code works on a copy and assigns a new list, because StateFlow emits only when the
        // assigned value differs by equality.
        val currentList = _selectedItems.value.toMutableList()

        if (currentList.contains(index)) {
            // remove takes the value, not a position. For example, [2, 5] toggled with 5 gives
            // [2], and toggled with 3 gives [2, 5, 3].
            currentList.remove(index)

        } else {
            currentList.add(index)
        }

        _selectedItems.value = currentList
    }
}
