package bootstrap

import android.content.Context

/** The bootstrap hook that EzeelinkApplication calls after AppInitializer; no part of the app registers work with it. */
object BootstrapHelper {

    fun start(context: Context) {
    }
}
