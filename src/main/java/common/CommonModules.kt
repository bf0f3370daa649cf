package common

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The common Koin module for the cashback checks (app.di11.RepositoryModule).
 * Each is added here once it is in the build.
 */
object CommonModules {
    private val module: Module = module {
        includes(app.di11.RepositoryModule.module)
    }

    fun getModule(): Module = module
}
