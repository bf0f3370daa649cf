/*
 * Shows the Branelia settings screen and sends each of its three text rows to a separate screen:
 * PIN change, terms and conditions, or FAQ. Each handler starts its screen from the application
 * context and leaves this one open.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.activity.BaseActivity
import app.databinding.BraneLiaSettingBinding

class SettingsBraneliaActivity : BaseActivity() {
    private val binding by lazy {
        BraneLiaSettingBinding.inflate(LayoutInflater.from(this))
    }

    private fun openChangePin(view: View) {
        val intent = Intent(applicationContext, ChangePinVerificationBraneliaActivity::class.java)
        startActivity(intent)
    }

    private fun openTerms(view: View) {
        val intent = Intent(applicationContext, SnkBraneliaActivity::class.java)
        startActivity(intent)
    }

    private fun openFaq(view: View) {
        val intent = Intent(applicationContext, FAQBraneliaActivity::class.java)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Each lambda passes the clicked view on. The handlers don't read it and only start their
        // screen.
        binding.textViewChangePinBranelia.setOnClickListener { view -> openChangePin(view) }
        binding.textViewTermAndCondition.setOnClickListener { view -> openTerms(view) }
        binding.textViewFaq.setOnClickListener { view -> openFaq(view) }
    }
}
