/*
 * Shows one image, given by the caller as a string, in a zoomable view under a toolbar with an up
 * arrow. Callers build the launch intent with createIntent, and onCreate reads the same extra key
 * back. When that value is missing, the screen shows a short toast and closes before any view is
 * bound.
 */
package com.telvilor.main.activities.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import coil.load
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.ortiz.touchview.TouchImageView
import app.di3.ViewIds

class ImagePreviewActivity : BaseActivity2() {

    companion object Launcher {
        /**
         * The extra key must match the one onCreate reads. A null imageProfile is stored as a null
         * extra, which onCreate handles the same as a missing one.
         */
        fun createIntent(context: Context, imageProfile: String?): Intent {
            val intent = Intent(context, ImagePreviewActivity::class.java)
            intent.putExtra("ImagePreviewActivity.imageProfile", imageProfile)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        val bundle = intent.extras
        val imageProfile: String? = bundle?.getString("ImagePreviewActivity.imageProfile")
        // Returning right after finish() keeps the toolbar and image setup from running on a
        // screen that is already closing.
        if (imageProfile == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val imageView = findViewById<TouchImageView>(ViewIds.zoomableImageView)
        // Coil's load extension treats the string as the image source and sets the result on the
        // view asynchronously.
        imageView.load(imageProfile)
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
