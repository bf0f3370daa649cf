package livedata

import androidx.lifecycle.MutableLiveData
import com.telvilor.main.model.reward.CheckDailyPointAndRefRewardCasino

/**
 * A single app-wide MutableLiveData holding CheckDailyPointAndRefRewardCasino values, shared by every user of
 * this object.
 */
object CheckDailyPointLiveData : MutableLiveData<CheckDailyPointAndRefRewardCasino>()
