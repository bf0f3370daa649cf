/*
 * Shows the Branelia payment success page, using its own toolbar as the action bar and a home
 * control that opens MainV2Activity.
 */
package com.telvilor.main.branelia.activities

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.v2.MainV2Activity

class BraneliaSuccesPaymentActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_succes_payment)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_branelia))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<RelativeLayout>(R.id.relativeLayoutHome).setOnClickListener {
            // The main screen is started without intent flags and this activity is not finished.
            val intent = Intent(this@BraneliaSuccesPaymentActivity, MainV2Activity::class.java)
            startActivity(intent)
        }
    }
}
