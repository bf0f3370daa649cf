package baseapp

import android.app.Application

/** The application base class that EzeelinkApplication extends. */
open class BaseApplication : Application()
