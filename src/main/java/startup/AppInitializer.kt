package startup

import android.app.Application
import app.prefs.Prefs

/**
 * The start-up hook that EzeelinkApplication runs first: `setup(app)` binds it to the application
 * and `start()` runs it: it opens the app's key-value store (app.prefs.Prefs).
 */
class AppInitializer private constructor(val application: Application) {

    fun start() {
        Prefs.init(application)
    }

    companion object {
        fun setup(application: Application) = AppInitializer(application)
    }
}
