package app.account.passport

/**
 * The top bar texts of the in-progress upgrade screen: no title (as on the other upgrade screens)
 * and an arrow for the back button.
 */
class UpgradeContent private constructor() {
    val upgradeTitle: String = ""
    val upgradeBack: String = "←"

    companion object {
        val instance = UpgradeContent()
    }
}
