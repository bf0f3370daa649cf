package helper

import android.app.Activity
import navigation.HomeNavigator

/**
 * The market's contact for questions about a promo (the promo list's info button): the customer
 * service chat on WhatsApp, as the market home's contact button opens it.
 */
object ContactHelper {
    fun show(activity: Activity) = HomeNavigator.openButtonSecond(activity)
}
