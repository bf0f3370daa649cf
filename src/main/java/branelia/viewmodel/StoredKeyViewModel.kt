/*
 * Exposes the key given at construction as read-only LiveData, set once in init.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class StoredKeyViewModel(key: String) : ViewModel() {
    private val _key = MutableLiveData<String>()
    val key: LiveData<String>
        get() = _key

    init {
        _key.value = key
    }
}
