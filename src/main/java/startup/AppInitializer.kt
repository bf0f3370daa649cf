package startup

import android.app.Application

/**
 * The start-up hook that EzeelinkApplication runs first: `setup(app)` binds it to the application
 * and `start()` runs it. No part of the app registers work with it, so starting it does nothing more.
 */
class AppInitializer private constructor(val application: Application) {

    fun start() {
    }

    companion object {
        fun setup(application: Application) = AppInitializer(application)
    }
}
