package app.popupbanner

import java.io.Serializable

/**
 * The marketing pop-up banner of the home screen (Dashboard/PopUpBannerMarketing). The home view
 * model only passes it on, so it reads no fields of it.
 */
class PopUpBanner : Serializable
