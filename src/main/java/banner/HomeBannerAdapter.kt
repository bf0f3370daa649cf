package banner

/** The market home's banner slider adapter. */
typealias HomeBannerAdapter = app.banner.adapter.BannerAdapter
