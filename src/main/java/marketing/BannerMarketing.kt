package marketing

/** The home screen's marketing banner, as the pop-up banner endpoint returns it. */
typealias BannerMarketing = app.popupbanner.PopUpBanner
