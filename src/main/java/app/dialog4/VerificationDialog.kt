/*
 * Shows a three-step progress card (phone, email, profile) for a Profile, with the points for each
 * step and buttons for the unfinished ones. onCreate inflates the layout, routes the three buttons
 * to onClick, then calls bindProfileProgress, which sets step icons, connector line colors and
 * button or done-marker visibility from mobileVerified, emailVerified and profileComplete. onClick
 * asks for confirmation before phone or email verification, or opens profile editing directly.
 * Confirming email calls sendVerifyEmailRequest, which reports its outcome through a dialog and an
 * EventBus event, or through a snackbar. All follow-up UI goes through ownerActivity, which is set
 * in init.
 */
package app.dialog4

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.dialog2.ConfirmDialog
import app.di3.DailyBonusEvent
import app.di3.ViewIds
import app.network3.ApiServices
import app.network3.toLogoutAware
import app.util.applyErrorStyle
import app.util.createProgressDialog
import app.util.showDialog
import app.util.showDialogStyleB
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.v2.VerifyPhoneNumberActivity
import com.telvilor.main.model.Otp
import com.telvilor.main.profile.activities.ProfileEditActivity
import com.telvilor.main.profile.model.Profile
import com.google.android.material.snackbar.Snackbar
import org.greenrobot.eventbus.EventBus

class VerificationDialog(activity: Activity, private var profile: Profile) : Dialog(activity), View.OnClickListener{
    /**
     * These are resource ids, not color values, and are passed to setBackgroundResource.
     */
    private val accentColor = R.color.ez_red
    private val grayColor = android.R.color.darker_gray
    init {
        setCancelable(true)
        // onClick and sendVerifyEmailRequest work only through ownerActivity, so without it their
        // dialogs, activities and messages are all skipped.
        ownerActivity = activity
    }

    override fun onClick(view: View?) {
        // Stays null if there is no owner activity or showDialog returns null, and then the ?.
        // chain below shows nothing.
        var confirmDialog: ConfirmDialog? = null
        when(view?.id){
            R.id.buttonVerifikasiMobilePhone -> {
                val msgVerify = EzeelinkApplication.getInstance().resources.getString(R.string.message_verify_phone_number)
                ownerActivity?.let {
                    confirmDialog = it.showDialog("Verifikasi Nomor Handphone", msgVerify)
                            ?.setPositiveButton("oke") {
                                // This dialog is dismissed before the activity launches.
                                // ownerActivity is still readable afterwards, and the result
                                // arrives in that activity, not here.
                                dismiss()
                                // 169 is the request code for the phone verification result
                                ownerActivity?.startActivityForResult(Intent(EzeelinkApplication.getInstance(), VerifyPhoneNumberActivity::class.java), 169)
                            }
                }
                // show() is called only after both buttons are configured on the same confirm
                // dialog.
                confirmDialog?.setNegativeButton("batal")?.show()
            }
            R.id.buttonVerifikasiEmail -> {
                val msgVerify = EzeelinkApplication.getInstance().resources.getString(R.string.message_verify_email)
                ownerActivity?.let {
                    confirmDialog = it.showDialog("Verifikasi Email", msgVerify)
                            ?.setPositiveButton("ok") {
                                dismiss()
                                // Runs after dismiss, which works because the request reports only
                                // through ownerActivity, not through this dialog's views.
                                sendVerifyEmailRequest()
                            }
                }
                confirmDialog?.setNegativeButton("batal")?.show()
            }
            R.id.buttonVerifikasiProfil -> {
                // No result is awaited. A caller that wants updated progress must call
                // bindProfileProgress again with a new Profile.
                ownerActivity?.startActivity(Intent(EzeelinkApplication.getInstance(), ProfileEditActivity::class.java))
                dismiss()
            }
            else -> {
                //do nothing
            }
        }
    }

    private fun sendVerifyEmailRequest(){
        // Null when there is no owner activity, and then the show and dismiss calls below are
        // skipped.
        val progressDialog: ProgressDialog? = ownerActivity?.createProgressDialog(message = "Mohon Tunggu")
        // Handlers for start, finish, success and error are attached in one chain that ends with
        // execute().
        ApiServices.primaryApi.verifyEmail(Otp.generateVerifyEmailRequest()).toLogoutAware()
                .onStart {
                    progressDialog?.show()
                }
                .onFinish {
                    progressDialog?.dismiss()
                }
                .onSuccess { _, _ ->
                    ownerActivity?.showDialogStyleB("Terima Kasih", "Silahkan periksa kotak masuk email Anda dan ikuti instruksi di dalamnya")
                            ?.setPositiveButton("tutup")?.show()
                    // Posted on the default EventBus for any subscriber, even when there is no
                    // owner activity to show the thank-you dialog.
                    EventBus.getDefault().post(DailyBonusEvent())
                }
                .onError {
                    // The error snackbar is anchored on the activity's content view and is skipped
                    // if either is missing.
                    ownerActivity?.findViewById<View>(android.R.id.content)?.let { content ->
                        val snackbar = Snackbar.make(content, it.toString(), Snackbar.LENGTH_SHORT)
                        snackbar.applyErrorStyle()
                        snackbar.show()
                    }
                }
                .execute()
    }

    /**
     * Steps unlock in order: the connector lines turn accent-colored only when all earlier steps
     * are verified. For example, with the phone verified, email not and the profile complete, the
     * email icon is active, its lines are gray and its button shows, while the profile button
     * hides and its done mark shows. Views a branch does not touch keep their layout or earlier
     * state.
     */
    fun bindProfileProgress(profile: Profile){
        if(profile.mobileVerified){
            findViewById<ImageView>(ViewIds.imageStepPhone).setImageResource(R.drawable.ic_first_active)
            findViewById<Button>(ViewIds.buttonVerifyPhone).visibility = View.GONE
            findViewById<ImageView>(ViewIds.imagePhoneDone).visibility = View.VISIBLE
            findViewById<View>(ViewIds.progressLinePhone).setBackgroundResource(accentColor)
            findViewById<View>(ViewIds.progressLinePhoneNext).setBackgroundResource(accentColor)

            if(profile.emailVerified){
                findViewById<ImageView>(ViewIds.imageStepEmail).setImageResource(R.drawable.ic_second_active)
                findViewById<View>(ViewIds.progressLineEmail).setBackgroundResource(accentColor)
                findViewById<View>(ViewIds.progressLineEmailNext).setBackgroundResource(accentColor)
                findViewById<Button>(ViewIds.buttonVerifyEmail).visibility = View.GONE
                findViewById<ImageView>(ViewIds.imageEmailDone).visibility = View.VISIBLE

                if(profile.profileComplete){
                    findViewById<ImageView>(ViewIds.imageStepProfile).setImageResource(R.drawable.ic_third_active)
                    findViewById<Button>(ViewIds.buttonVerifyProfile).visibility = View.GONE
                    findViewById<ImageView>(ViewIds.imageProfileDone).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(ViewIds.imageStepProfile).setImageResource(R.drawable.ic_third_non_active)
                    findViewById<Button>(ViewIds.buttonVerifyProfile).visibility = View.VISIBLE
                    findViewById<ImageView>(ViewIds.imageProfileDone).visibility = View.GONE
                }

            } else {
                findViewById<ImageView>(ViewIds.imageStepEmail).setImageResource(R.drawable.ic_second_active)
                findViewById<ImageView>(ViewIds.imageStepProfile).setImageResource(R.drawable.ic_third_non_active)
                findViewById<Button>(ViewIds.buttonVerifyEmail).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.imageEmailDone).visibility = View.GONE
                findViewById<View>(ViewIds.progressLineEmail).setBackgroundResource(grayColor)
                findViewById<View>(ViewIds.progressLineEmailNext).setBackgroundResource(grayColor)

                if(profile.profileComplete){
                    findViewById<Button>(ViewIds.buttonVerifyProfile).visibility = View.GONE
                    findViewById<ImageView>(ViewIds.imageProfileDone).visibility = View.VISIBLE
                }
            }

        } else {
            // With the phone unverified, the email and profile icons stay non-active whatever
            // their flags, but their buttons and done marks still follow those flags below.
            findViewById<ImageView>(ViewIds.imageStepPhone).setImageResource(R.drawable.ic_first_active)
            findViewById<ImageView>(ViewIds.imageStepEmail).setImageResource(R.drawable.ic_second_non_active)
            findViewById<ImageView>(ViewIds.imageStepProfile).setImageResource(R.drawable.ic_third_non_active)
            findViewById<Button>(ViewIds.buttonVerifyPhone).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.imagePhoneDone).visibility = View.GONE
            findViewById<View>(ViewIds.progressLinePhone).setBackgroundResource(grayColor)
            findViewById<View>(ViewIds.progressLinePhoneNext).setBackgroundResource(grayColor)
            findViewById<View>(ViewIds.progressLineEmail).setBackgroundResource(grayColor)
            findViewById<View>(ViewIds.progressLineEmailNext).setBackgroundResource(grayColor)

            if(profile.emailVerified){
                findViewById<Button>(ViewIds.buttonVerifyEmail).visibility = View.GONE
                findViewById<ImageView>(ViewIds.imageEmailDone).visibility = View.VISIBLE
            }

            if(profile.profileComplete){
                findViewById<Button>(ViewIds.buttonVerifyProfile).visibility = View.GONE
                findViewById<ImageView>(ViewIds.imageProfileDone).visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout must contain every ViewIds entry used here, because findViewById results are
        // used without null checks.
        setContentView(R.layout.dialog_progress_gamification)
        window?.setBackgroundDrawable(ColorDrawable(0))
        findViewById<Button>(ViewIds.buttonVerifyPhone).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonVerifyEmail).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonVerifyProfile).setOnClickListener(this)

        // Called after setContentView so every view it sets exists.
        bindProfileProgress(profile)
        // Points are shown as their plain toString form.
        findViewById<TextView>(ViewIds.textPhonePoints).text = profile.phonePoints.toString()
        findViewById<TextView>(ViewIds.textEmailPoints).text = profile.emailPoints.toString()
        findViewById<TextView>(ViewIds.textProfilePoints).text = profile.profilePoints.toString()
    }
}
