/*
 * Shows a submission success screen that returns RESULT_OK to its caller when the
 * back-to-main-menu button is pressed.
 */
package com.telvilor.main.branelia.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2

class BraneliaSuccesSubmitProDokumenActivity : BaseActivity2(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_succes_submit_pro_dokumen)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Button>(R.id.buttonBackToMainMenu).setOnClickListener(this)
    }

    /**
     * Only the back-to-main-menu button is handled; setResult comes before finish so the caller
     * receives RESULT_OK.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.buttonBackToMainMenu -> {
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}
