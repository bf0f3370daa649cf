package livedata

import androidx.lifecycle.c0_2
import com.telvilor.main.profile.model.Profile

/**
 * A single app-wide c0_2 holding Profile values, shared by every user of this object.
 */
object ProfileLiveData : c0_2<Profile>()
