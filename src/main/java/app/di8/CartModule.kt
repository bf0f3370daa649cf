package app.di8

import org.koin.core.module.Module
import org.koin.dsl.module

object CartModule {
    /**
     * createdAtStart is off, so definitions are built lazily.
     */
    val module: Module = module(false, CartModuleDefinition)
}
