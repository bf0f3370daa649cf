package analytics

/** Builds an analytics screen view hit for the app's tracker. */
typealias GaScreenBuilder = com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder
