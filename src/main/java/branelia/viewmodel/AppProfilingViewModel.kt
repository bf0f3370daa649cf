/*
 * Decides whether the PIN-change feature may be used, based on the profiling object from
 * AppProfilingManager2, and publishes that answer and any inactive-state text as LiveData.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.catalog.AppProfilingManager2

class AppProfilingViewModel : ViewModel() {

    private val active = MutableLiveData<Boolean>()

    private val inactiveInfo = MutableLiveData<String>()

    fun getInactiveInfo(): LiveData<String> = inactiveInfo

    fun getActive(): LiveData<Boolean> = active


    /**
     * A missing profiling object counts as active, so the flag turns false only when an object is
     * present with isActive false.
     */
    fun checkProfiling() {

        val appProfiling = AppProfilingManager2.getBraneliaChangePinProfiling()

        if (null != appProfiling) {

            if (!appProfiling.isActive) {

                // The text is set before active becomes false, so an observer reacting to false
                // already finds it.
                inactiveInfo.value = appProfiling.inActiveInfo
                active.value = false

            } else {

                active.value = true
            }
        } else {

            active.value = true
        }
    }
}
