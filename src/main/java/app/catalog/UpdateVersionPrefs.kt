/*
 * Remembers, per version number, whether the update prompt should still show: it is true until
 * dismissVersionUpdate stores false under the key for that version.
 */
package app.catalog

import app.prefs.Prefs

object UpdateVersionPrefs {

  private val keyVersionPrefix: String
    get() = "UPDATE.helper.version.v2"

  fun dismissVersionUpdate(version: Int) {
    Prefs.put(keyVersionPrefix + version, false)
  }

  fun shouldShowVersionUpdate(version: Int): Boolean {
    return Prefs.get(keyVersionPrefix + version, true) as Boolean
  }
}
