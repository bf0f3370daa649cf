/*
 * A function object that builds VaBcaViewModel through ViewModelCreator with the owner activity,
 * optional qualifier, store provider and lazily supplied parameters. VirtualAccountBankActivity
 * wraps it in lazy, so creation waits until the view model is first read.
 */
package com.telvilor.main.ezeepasar.payment.view.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import resolver.ViewModelCreator
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.ViewModelOwner
import viewmodel.VaBcaViewModel

class VirtualAccountViewModelProvider(
    private val owner: AppCompatActivity,
    private val qualifier: Qualifier?,
    private val storeProvider: Function0<ViewModelOwner>,
    private val parameters: Function0<ParametersHolder>
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        return ViewModelCreator.createViewModel(owner, qualifier, storeProvider, VaBcaViewModel::class, parameters)
    }

}
