package com.telvilor.main.branelia.activities

import android.content.Intent

/**
 * Takes the photo of the passport for the Prime upgrade with the back camera, then opens its preview.
 */
class TakePasportActivity : CaptureActivity("Take a Photo of Passport", "Make sure your passport is in the square area") {
    override fun preview(path: String): Intent = PreviewPasportActivity.newIntent(this, path)
}
