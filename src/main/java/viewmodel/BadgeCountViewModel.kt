/*
 * ViewModel exposing a badge count LiveData that only this class can assign.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class BadgeCountViewModel : ViewModel() {
    var count: LiveData<Int>? = null
        private set
}
