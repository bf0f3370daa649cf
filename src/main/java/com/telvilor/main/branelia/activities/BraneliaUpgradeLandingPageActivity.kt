/*
 * Shows the upgrade landing page, and the continue button starts BraneliaTakeKTPPictureActivity
 * under request code 400. When that activity returns RESULT_OK, this screen also finishes with
 * RESULT_OK, so the result passes back to whoever opened it.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import app.di3.ViewIds

class BraneliaUpgradeLandingPageActivity : BaseActivity2(), View.OnClickListener{
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 400 &&
            resultCode == Activity.RESULT_OK
        ) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onClick(v: View?) {
        // Only a view whose id is R.id.buttonLanjutkan starts the picture step; clicks from any
        // other view are ignored.
        if (v?.id == R.id.buttonLanjutkan) {
            startActivityForResult(Intent(this, BraneliaTakeKTPPictureActivity::class.java), 400)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_upgrade_landing_page)
        setSupportActionBar(findViewById(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<Button>(ViewIds.buttonLanjutkan).setOnClickListener(this)
        
    }

    companion object {

    }
}
