/*
 * Exposes whether the passport upgrade option is shown, read once from one profiling entry at
 * creation; a missing entry emits false.
 */
package branelia.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.telvilor.main.model.appprofiling.AppProfiling
import app.catalog.AppProfilingManager

class UploadIdentityPictureViewModel : ViewModel() {


    val appProfiling: AppProfiling? = AppProfilingManager.profiling39

    val isShowingUpgradeWithPassport = liveData {
        emit(appProfiling?.isShown ?: false)
    }
}
