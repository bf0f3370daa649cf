/*
 * A ViewModel holding four private String LiveData fields that start with no value, and it
 * declares no other members.
 */
package app.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

class FormViewModel : ViewModel() {
    private val invoice1 = MutableLiveData<String>()
    private val invoice2 = MutableLiveData<String>()
    private val invoice3 = MutableLiveData<String>()
    private val invoice4 = MutableLiveData<String>()
}
