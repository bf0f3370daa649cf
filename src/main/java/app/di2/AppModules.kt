/*
 * Wraps ModuleDefinition in one Koin Module that getModule returns.
 */
package app.di2

import org.koin.core.module.Module
import org.koin.dsl.module

object AppModules {

    private val module: Module = module(moduleDeclaration = ModuleDefinition)

    fun getModule() = this.module
}
