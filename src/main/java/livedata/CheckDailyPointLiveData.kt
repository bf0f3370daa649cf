package livedata

import androidx.lifecycle.c0_2
import com.telvilor.main.model.reward.CheckDailyPointAndRefRewardCasino

/**
 * A single app-wide c0_2 holding CheckDailyPointAndRefRewardCasino values, shared by every user of
 * this object.
 */
object CheckDailyPointLiveData : c0_2<CheckDailyPointAndRefRewardCasino>()
