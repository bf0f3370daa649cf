package livedata

import androidx.lifecycle.MutableLiveData
import app.transaction.Transaction

/**
 * A single app-wide MutableLiveData holding Transaction values, shared by every user of this object.
 */
object TransactionLiveData : MutableLiveData<Transaction>()
