/*
 * Exposes the constructor's key string as read-only LiveData for observers.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class KeyViewModel(key: String) : ViewModel() {

    private val _key = MutableLiveData<String>().apply { value = key }
    val key: LiveData<String> = _key
}
