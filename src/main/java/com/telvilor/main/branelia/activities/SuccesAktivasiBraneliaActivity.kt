/*
 * Shows a success screen whose only button opens the main screen through
 * MainV2Activity.createRegisterSuccessIntent with false. This activity is not finished, so it
 * stays on the back stack.
 */
package com.telvilor.main.branelia.activities

import android.os.Bundle
import android.widget.Button
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.v2.MainV2Activity

class SuccesAktivasiBraneliaActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_succes_aktivasi_branelia)
        
        findViewById<Button>(R.id.buttonBackToHome).setOnClickListener {
            val intent = MainV2Activity.createRegisterSuccessIntent(applicationContext, false)
            startActivity(intent)
        }
    }

}
