package analytics

/** Builds an analytics event hit (category, action, label) for the app's tracker. */
typealias EventBuilder = com.google.android.gms.analytics.HitBuilders.EventBuilder
