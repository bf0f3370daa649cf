/*
 * Confirms a finished Branelia activation and lets the user leave only toward the home screen. The
 * system back key, the toolbar's navigation icon and the OK button all start home through
 * createClearTopIntent. The toolbar's search, cart and menu clicks do nothing.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.activity.BaseActivity
import com.telvilor.main.ezeepasar.home.activity.EzeepasarHomeActivity
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar
import app.databinding.SuccessActivationBinding

class SuccessActivationBraneliaActivity : BaseActivity() {
    private val binding by lazy {
        SuccessActivationBinding.inflate(LayoutInflater.from(this))
    }

    private fun openHome(view: View) {
        val intent = EzeepasarHomeActivity.createClearTopIntent(applicationContext)
        startActivity(intent)
    }

    /**
     * BaseActivity's navigation hook is turned off here. Toolbar navigation goes through the
     * listener set in onCreate instead.
     */
    override fun onNavigationClick() {
        // Do Nothing
    }

    /**
     * super isn't called, so back doesn't finish this screen by itself. Leaving relies on the
     * clear-top intent.
     */
    override fun onBackPressed() {
        val intent = EzeepasarHomeActivity.createClearTopIntent(applicationContext)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolbar.setListener(object : ToolbarEzeepasar.ToolbarListener {
            override fun onNavigationClick() {
                // Goes through onBackPressed so that the toolbar and the back key share one path.
                this@SuccessActivationBraneliaActivity.onBackPressed()
            }

            override fun onSearchClick() {
                // Do Nothing
            }

            override fun onCartClick() {
                // Do Nothing
            }

            override fun onMenuClick() {
                // Do Nothing
            }
        })
        binding.buttonOk.setOnClickListener { view -> openHome(view) }
    }
}
