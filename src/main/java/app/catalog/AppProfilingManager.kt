/*
 * Stores the app version and per-feature profiling entries from a check result in Prefs, and reads
 * them back for the screens. saveCheckResult writes the version, then the whole profiling list
 * under one key, then each entry again under a key built from its id. Each per-id getter reads its
 * own key on every access, so it returns null until a saved list has held an entry with that id.
 * The named accessors map fixed ids to features, and getPulsaAndBillingProfilings filters the
 * stored list.
 */
package app.catalog

import app.prefs.Prefs
import com.telvilor.main.model.appprofiling.AppProfiling
import com.telvilor.main.model.appprofiling.AppVersion
import com.telvilor.main.model.appprofiling.CheckVersionAndAppProfiling

object AppProfilingManager {
  /**
   * Read from Prefs on every access; the cast throws if something other than an AppVersion is
   * stored under this key.
   */
  val appVersion: AppVersion?
    get() = Prefs.get("Ezeelink.AppProfilingManager2App.Version") as AppVersion?
  val profiling15: AppProfiling?
    get() = Prefs.get(profilingKey(15)) as AppProfiling?
  val profiling33: AppProfiling?
    get() = Prefs.get(profilingKey(33)) as AppProfiling?
  val profiling22: AppProfiling?
    get() = Prefs.get(profilingKey(22)) as AppProfiling?
  val profiling30: AppProfiling?
    get() = Prefs.get(profilingKey(30)) as AppProfiling?
  val profiling39: AppProfiling?
    get() = Prefs.get(profilingKey(39)) as AppProfiling?
  val profiling23: AppProfiling?
    get() = Prefs.get(profilingKey(23)) as AppProfiling?
  val profiling24: AppProfiling?
    get() = Prefs.get(profilingKey(24)) as AppProfiling?
  val profiling31: AppProfiling?
    get() = Prefs.get(profilingKey(31)) as AppProfiling?
  val profiling38: AppProfiling?
    get() = Prefs.get(profilingKey(38)) as AppProfiling?
  val profiling32: AppProfiling?
    get() = Prefs.get(profilingKey(32)) as AppProfiling?

  val appProfilings: ArrayList<AppProfiling>
    get() {
      // When nothing has been saved yet, the empty default list is returned.
      return Prefs.get(
          "Ezeelink.AppProfilingManager2Profiling",
          ArrayList<AppProfiling>()
        ) as ArrayList<AppProfiling>
    }

  /**
   * Builds a new list holding only the stored entries that pass the check below, in stored order;
   * an empty stored list gives an empty result.
   */
  fun getPulsaAndBillingProfilings(): List<AppProfiling> {
    val profilings: List<AppProfiling> = appProfilings
    val shown = ArrayList<AppProfiling>()
    for (profiling in profilings) {
      // An entry is kept only if it is shown and has at least one of the four flags set. Shown
      // with only isPaketData set is kept; shown with no flags, or not shown with all four flags,
      // is dropped.
      if (profiling.isShown && (profiling.isBuyPulsa
            || profiling.isPaketData
            || profiling.isTokenListrik
            || profiling.isTagihanListrik)
      ) {
        shown.add(profiling)
      }
    }
    return shown
  }

  val profiling14: AppProfiling?
    get() = Prefs.get(profilingKey(14)) as AppProfiling?
  val profiling17: AppProfiling?
    get() = Prefs.get(profilingKey(17)) as AppProfiling?
  val profiling29: AppProfiling?
    get() = Prefs.get(profilingKey(29)) as AppProfiling?

  // Preference key of a single profiling entry
  private fun profilingKey(profileId: Int) = "Ezeelink.AppProfilingManager2" + profileId

  /**
   * Returns whatever Prefs.put reports; a null version is passed straight to the store.
   */
  fun saveAppVersion(appVersion: AppVersion?): Boolean {
    return Prefs.put(
      "Ezeelink.AppProfilingManager2App.Version",
      appVersion
    )
  }

  /**
   * The version is written even when the profiling list is null, and then the stored list and
   * per-id entries are left as they were.
   */
  fun saveCheckResult(checkVersionAndAppProfiling: CheckVersionAndAppProfiling) {
    // App.Version section
    saveAppVersion(checkVersionAndAppProfiling.appVersion)

    // App.Profiling section
    val profilings: ArrayList<AppProfiling>? = checkVersionAndAppProfiling.appProfilings
    if (profilings != null) {
      Prefs.put("Ezeelink.AppProfilingManager2Profiling",
        profilings)
      // Entries are only ever put, never removed, so an id missing from a newer list keeps its
      // older entry. With duplicate ids, the last one in the list wins.
      for (profiling: AppProfiling in profilings) {
        Prefs.put(
         profilingKey(profiling.id),
            profiling)
      }
    }
  }

  // The entries above under the names the screens call them by.
  @JvmName("profiling14Value")
  fun getProfiling14(): AppProfiling? = profiling14

  @JvmName("profiling22Value")
  fun getProfiling22(): AppProfiling? = profiling22

  @JvmName("profiling38Value")
  fun getProfiling38(): AppProfiling? = profiling38

  /**
   * Id 15 is read from key "Ezeelink.AppProfilingManager215", as built by profilingKey.
   */
  fun getPulsaProfiling(): AppProfiling? = profiling15

  fun getPlnProfiling(): AppProfiling? = profiling17

  fun getVoucherGameProfiling(): AppProfiling? = profiling29

  fun getSeltabexProfiling(): AppProfiling? = profiling33

  fun getQrCodeProfiling(): AppProfiling? = profiling23

  fun getTopUpProfiling(): AppProfiling? = profiling24

  fun getMyIdProfiling(): AppProfiling? = profiling30

  fun getTransferProfiling(): AppProfiling? = profiling31

  fun getWithdrawProfiling(): AppProfiling? = profiling32

  fun getTransferVoucherProfiling(): AppProfiling? = AppProfilingManager2.getTransferVoucherProfiling()

  init {
    appVersion
    if (appVersion != null) {
      appVersion!!.isUrgent
    }
  }
}
