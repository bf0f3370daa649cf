package module

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app's Koin modules in app.di, app.di5, app.di10 and di (payment, order history, products,
 * search).
 * Each is added here once it is in the build.
 */
object AppModule {
    private val module: Module = module {
        includes(app.di10.AppModule.module, app.di.AppModule.appModule, app.di5.AppModule.module, di.AppModule.module)
    }

    fun getModule(): Module = module
}
