/*
 * Declares a ViewModel with no state or behaviour of its own.
 */
package branelia.viewmodel

import androidx.lifecycle.ViewModel

class AppViewModel : ViewModel() {
}
