package livedata

import androidx.lifecycle.MutableLiveData
import com.telvilor.main.profile.model.Profile

/**
 * A single app-wide MutableLiveData holding Profile values, shared by every user of this object.
 */
object ProfileLiveData : MutableLiveData<Profile>()
