package livedata

import androidx.lifecycle.c0_2
import app.transaction.Transaction

/**
 * A single app-wide c0_2 holding Transaction values, shared by every user of this object.
 */
object TransactionLiveData : c0_2<Transaction>()
