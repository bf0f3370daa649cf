package app.di8

import org.koin.core.module.Module
import org.koin.dsl.module

object CartModule {
    /**
     * Both Koin flags are off, so definitions are built lazily and do not override others.
     */
    val module: Module = module(false, false, CartModuleDefinition)
}
