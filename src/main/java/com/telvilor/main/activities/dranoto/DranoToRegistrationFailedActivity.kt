/*
 * Shown when an activation reply is neither blocked nor successful; it logs a failure event on
 * open.
 */
package com.telvilor.main.activities.dranoto

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2

class DranoToRegistrationFailedActivity : BaseActivity2(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dranoto_registration_failed)

        sendFailedClickEventGA(R.string.ga_aktifkan_dranoto)

        findViewById<Button>(ViewIds.btnTryAgain).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnTryAgain -> {
                // Returns RESULT_OK to the activation screen, which ignores request code 1,
                // leaving the user back at code entry.
                this.setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
