/*
 * Hosts the registration screens in a navigation host and creates LoginViewModel when the activity
 * starts. Up navigation goes through the NavController found in onCreate.
 */
package com.telvilor.main.registration.activity

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.registration.LoginViewModel

class RegistrationActivity : BaseActivity2() {
    private val viewModel by viewModel<LoginViewModel>()

    private lateinit var navController: NavController

    override fun onBackPressed() {
        val id = navController.currentDestination?.id;

        // Back is ignored on the success fragment, so the user cannot leave the finished
        // registration by going back. Every other destination uses the default behaviour.
        if (id != null && id == R.id.successRegistrationFragment) {
            return
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        // Touch the lazy delegate so the view model is created with the activity
        viewModel
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        navController = Navigation.findNavController(this, R.id.navhostFragment)
    }

    override fun onSupportNavigateUp(): Boolean = navController.navigateUp()
}
