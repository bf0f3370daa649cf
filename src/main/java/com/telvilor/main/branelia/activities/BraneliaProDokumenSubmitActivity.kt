/*
 * Shows the KTP and selfie image files passed in the Intent as previews. On submit it uploads both
 * as image parts in a single upgradeAccount call. The ResponseCallback is stored in `request`, so
 * both the error dialog's retry and a successful return from BraneliaSessionPINActivity under
 * request code 401 replay the same upload. On success it opens the success screen, posts
 * DailyBonusEvent and RefreshEvent on the default EventBus, sets RESULT_OK and finishes.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.util.ScaleImageView
import com.google.gson.JsonObject
import app.dialog4.ConfirmDialog2
import app.di3.DailyBonusEvent
import app.di3.RefreshEvent
import app.network3.ApiClient
import app.network3.ResponseCallback
import org.greenrobot.eventbus.EventBus
import java.io.File

class BraneliaProDokumenSubmitActivity : BaseActivity2(), View.OnClickListener {

    private var ktpFile: File? = null
    private var selfieFile: File? = null
    /**
     * Readable from outside but assigned only in onClick. It is null until the first submit, so a
     * 401 result arriving before that retries nothing.
     */
    var request: ResponseCallback<JsonObject>? = null
        private set

    companion object DokumenIntentFactory {
        /**
         * The extra keys are plain literals that onCreate reads back with the same strings, so
         * both places must change together. File is Serializable, so each image travels as a
         * Serializable extra.
         */
        fun createIntent(context: Context, ktpImage: File, selfieImage: File): Intent {
            val intent = Intent(context, BraneliaProDokumenSubmitActivity::class.java)
            intent.putExtra("BraneliaTakeSelfiePictureActivity.ktpimage", ktpImage)
            intent.putExtra("BraneliaTakeSelfiePictureActivity.selfieimage", selfieImage)
            return intent
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 401) {
            request?.reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_pro_dokumen_submit)

        val extras = intent.extras
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The non-null cast throws if either extra is missing or holds another type. The ktpFile
        // and selfieFile fields are therefore only null before onCreate runs.
        ktpFile = extras.get("BraneliaTakeSelfiePictureActivity.ktpimage") as File
        selfieFile = extras.get("BraneliaTakeSelfiePictureActivity.selfieimage") as File

        val imageTop = findViewById<ScaleImageView>(R.id.drawee_view)
        // decodeFile returns null when the file cannot be decoded, which leaves that preview empty
        // without stopping the screen.
        imageTop.setImageBitmap(BitmapFactory.decodeFile(ktpFile?.absolutePath))
        val imageDown = findViewById<ScaleImageView>(R.id.drawee_view2)
        imageDown.setImageBitmap(BitmapFactory.decodeFile(selfieFile?.absolutePath))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<Button>(R.id.buttonSubmit).setOnClickListener(this)
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.buttonSubmit -> {
                // The fields are copied into locals so the null checks smart-cast. Each missing
                // image stops the submit with its own toast.
                val ktpImageFile = ktpFile
                if (ktpImageFile == null) {
                    Toast.makeText(this, "Photo KTP tidak ditemukan", Toast.LENGTH_SHORT).show()
                    return
                }
                val selfieImageFile = selfieFile
                if (selfieImageFile == null) {
                    Toast.makeText(this, "Photo Selfie tidak ditemukan", Toast.LENGTH_SHORT).show()
                    return
                }

                // These locals shadow the fields of the same names but hold multipart image parts
                // named "ktp" and "selfie", not Files.
                val ktpFile = Profile.createImagePart("ktp", Uri.fromFile(ktpImageFile))
                val selfieFile = Profile.createImagePart("selfie", Uri.fromFile(selfieImageFile))

                val dialog = ProgressDialog(this)
                dialog.setMessage("Mohon Tunggu")
                dialog.setCancelable(false)

                val call = ApiClient.getAccountService().upgradeAccount(ktpFile, selfieFile)

                val callback = ResponseCallback<JsonObject>()
                // The callback is stored before it starts, so the retry button and
                // onActivityResult both reach this same instance.
                this.request = callback
                callback.setCall(call)
                callback.setListener(object : ResponseCallback.ResultListener<JsonObject> {
                    override fun onStart() {
                        dialog.show()
                    }

                    override fun onSuccess(result: JsonObject, errorId: String, responseCode: Int?) {
                        dialog.dismiss()
                        startActivityForResult(Intent(this@BraneliaProDokumenSubmitActivity,
                            BraneliaSuccesSubmitProDokumenActivity::class.java), 400)
                        // The events are posted after the success screen is launched and before
                        // this activity finishes. Listeners on the default bus receive them even
                        // though this screen is closing.
                        EventBus.getDefault().post(DailyBonusEvent());
                        EventBus.getDefault().post(RefreshEvent());
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onError(error: ErrorMessage) {
                        dialog.dismiss()
                        // An unauthorized error routes to session re-activation under 401. Any
                        // other error gets a retry dialog showing error.toString().
                        if (error.isUnauthorized) {
                            ConfirmDialog2(this@BraneliaProDokumenSubmitActivity, "Sesi Berakhir", "Silahkan aktifkan kembali sesi walletio Anda", "ok", "batal")
                                .withCancelable(false)
                                .withOkButton(true)
                                .withListener(object : ConfirmDialog2.ConfirmDialogListener {
                                    override fun onOkClick() {
                                        startActivityForResult(Intent(this@BraneliaProDokumenSubmitActivity,
                                            BraneliaSessionPINActivity::class.java), 401)
                                    }
                                    override fun onCancelClick() {
                                        finish()
                                    }
                                }).show()
                        } else {
                            ConfirmDialog2(this@BraneliaProDokumenSubmitActivity, "Gagal", error.toString(), "ulang", "tutup")
                                .withCancelButton(true)
                                .withOkButton(true)
                                .withCancelable(false)
                                .withListener(object : ConfirmDialog2.ConfirmDialogListener {
                                    override fun onOkClick() {
                                        // Retry goes through the `request` field, which holds this
                                        // same callback, so the same two image parts are sent
                                        // again.
                                        request?.reload()
                                    }

                                    override fun onCancelClick() {
                                    }
                                }).show()
                        }
                    }

                    override fun onCanceled() {
                        dialog.dismiss()
                    }
                })
                // reload() starts the upload. It is also the call used for every retry path in
                // this class.
                callback.reload()
            }
        }
    }
}
