/*
 * Keeps the user session in Prefs: the token, profile, logged-in and first-install flags, and the
 * daily reward. New profiles and rewards are also posted to their LiveData objects. saveLogin and
 * logout write these values in a fixed order, and isLoggedIn needs both a stored profile and a
 * true flag. Only codes lives in memory and is lost when the process ends.
 */
package app.catalog

import androidx.lifecycle.MutableLiveData
import app.branelia.data.BraneliaRepository
import app.prefs.Prefs
import com.telvilor.main.ShortcutHelper
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.model.reward.CheckDailyPointAndRefRewardCasino
import com.telvilor.main.profile.model.Profile
import livedata.CheckDailyPointLiveData
import livedata.ProfileLiveData
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent

object UserManager : KoinComponent {

  /**
   * Held only in memory and null until setCodes is called.
   */
  var codes: ArrayList<Int>? = null

  fun getHasSpecialCode(): Boolean? {
    // Gives null rather than false while codes is unset; 101 anywhere in the list gives true.
    return codes?.contains(101)
  }

  fun isTwoDigitCode(code: Int): Boolean {
    // Both ends are inclusive: 12 and 99 pass, while 11 and 100 fail.
    return code in 12..99
  }

  /** Whether a user of this age may have an account: the same 12 to 99 range. */
  fun isAgeAllowed(age: Int): Boolean = isTwoDigitCode(age)

  @OptIn(KoinInternalApi::class)
  val repository: BraneliaRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    // Fetched from the Koin root scope on first use. The synchronized lazy resolves it only once,
    // even with several threads.
    getKoin().scopeRegistry.rootScope.get<BraneliaRepository>(BraneliaRepository::class)
  }

  val profileKey: String
    get() = "usermanager.profile.v2"

  private val savedEmailKey: String
    get() = "usermanager.save.email"

  val appCode: Int
    get() = 381926598

  val clientId: String
    get() = "31316026"

  /**
   * The token and profile are stored before the flag is set, so isLoggedIn turns true only once
   * both exist.
   */
  fun saveLogin(loginResponse: LoginResponse) {
    saveToken(loginResponse.token)
    saveProfile(loginResponse.profile)
    setLoggedIn(true)

    // Publish shortcuts
    ShortcutHelper.publishShortcuts()
  }

  fun logout() {
    // Clearing the profile first makes isLoggedIn false at once, whatever the flag holds.
    saveProfile(null)
    setLoggedIn(false)
    Prefs.remove(cardKey)
    Prefs.remove(paymentCodeKey)
    Prefs.remove(balanceKey)
    // The balance is cleared both in Prefs above and in the repository.
    repository.clearBalance()
    saveToken(null)
    ShortcutHelper.clearShortcuts()
  }

  fun getProfile(): Profile? {
    return Prefs.get(profileKey) as Profile?
  }

  fun getSavedEmail(): String {
    // A missing value gives "". A stored value that is not a String makes the cast throw.
    return (Prefs.get(savedEmailKey) ?: "") as String? ?: return ""
  }

  private val tokenKey: String
    get() = "usermanager.new.token"

  val isFirstInstall: Boolean
    get() = Prefs.get(firstInstallKey, true) as Boolean

  val isLoggedIn: Boolean
    get() = if (getProfile() != null) {
      Prefs.get(loggedInKey, false) as Boolean
    } else false

  private val firstInstallKey: String
    get() = "usermanager.first.install.v2"

  private val loggedInKey: String
    get() = "usermanager.is.logged.in.v2"

  private val cardKey: String
    get() = "usermanager.card.v2"

  private val paymentCodeKey: String
    get() = "usermanager.payment.code.v2"

  private val balanceKey: String
    get() = "usermanager.branelia.balance.v2"

  val token: String?
    get() = Prefs.get(tokenKey) as String?

  fun saveProfile(profile: Profile?) {
    // Null is stored as well, but only a non-null profile is posted, so observers get no update
    // when the profile is cleared.
    Prefs.put(profileKey, profile)
    if (profile != null) {
      ProfileLiveData.postValue(profile)
    }
  }

  fun saveToken(token: String?) {
    Prefs.put(tokenKey, token)
  }

  private val dailyBonusKey: String
    get() = "usermanager.daily.bonus"

  fun clearDailyReward() {
    saveDailyReward(null)
  }

  fun saveDailyReward(checkDailyPointAndRefRewardCasino: CheckDailyPointAndRefRewardCasino?) {
    // Same rule as saveProfile: null clears the stored reward without notifying
    // CheckDailyPointLiveData.
    Prefs.put(dailyBonusKey, checkDailyPointAndRefRewardCasino)
    if (checkDailyPointAndRefRewardCasino != null) {
      CheckDailyPointLiveData.postValue(checkDailyPointAndRefRewardCasino)
    }
  }

  fun setFirstInstall(isFirstInstall: Boolean) {
    Prefs.put(firstInstallKey, isFirstInstall)
  }

  fun setLoggedIn(isLoggedIn: Boolean) {
    Prefs.put(loggedInKey, isLoggedIn)
  }

  fun getProfileLiveData(): MutableLiveData<Profile> = ProfileLiveData

  // The same values under the call forms the Kotlin callers use.
  val profile: Profile?
    @JvmName("currentProfile") get() = getProfile()

  val profileLiveData: MutableLiveData<Profile>
    @JvmName("currentProfileLiveData") get() = getProfileLiveData()

  @JvmName("tokenValue")
  fun getToken(): String? = token

  @JvmName("profileKeyValue")
  fun getProfileKey(): String = profileKey

  @JvmName("appCodeValue")
  fun getAppCode(): Int = appCode

  @JvmName("clientIdValue")
  fun getClientId(): String = clientId

  @JvmName("updateCodes")
  fun setCodes(codes: ArrayList<Int>?) {
    // Keeps the caller's list reference and does not copy it, so later changes to that list show
    // up in hasSpecialCode.
    this.codes = codes
  }

  @JvmName("loggedIn")
  fun isLoggedIn(): Boolean = isLoggedIn

  @JvmName("firstInstall")
  fun isFirstInstall(): Boolean = isFirstInstall

  fun hasSpecialCode(): Boolean? = getHasSpecialCode()

  // The wallet balance and profile checks kept by UserManager2, on the same store.
  fun getFormattedBalance(): String = UserManager2.getFormattedBalance()

  fun setBraneliaBalance(balance: Long?) = UserManager2.setBraneliaBalance(balance)

  fun isProfileComplete(): Boolean = UserManager2.isProfileComplete()

  fun getProfileName(): String = UserManager2.getProfileName()
}
