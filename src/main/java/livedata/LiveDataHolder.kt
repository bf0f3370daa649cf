package livedata

import androidx.lifecycle.MutableLiveData
import app.transaction.Transaction

/**
 * The loyalty transaction shared between screens: a screen that observes [instance] shows the
 * transaction posted to it last.
 */
object LiveDataHolder {
    val instance = MutableLiveData<Transaction?>()
}
