/*
 * Collects a phone number and opens the pulsa or data package purchase screen for it. The number
 * can be typed, picked from contacts through a permission check and an ACTION_PICK started with
 * request code 1, or filled from the profile; onActivityResult writes the picked number back into
 * the input. On submit the fragment's type picks which AppProfiling to load, and that profile's
 * flags then decide which purchase intent starts or whether its inactive message is shown instead.
 */
package pulsa.home

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.catalog.AppProfilingManager2
import app.catalog.UserManager2
import app.dialog4.ConfirmDialog2
import app.di3.ViewIds
import app.fragment.AppBaseFragment
import app.util2.AppUtils
import app.util.hideKeyboard
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.model.appprofiling.AppProfiling
import com.telvilor.main.ppob.pulsa.activities.PulsaPaketDataActivity
import dialog.PhoneTextWatcher
import logging.Logger

class HomeBuyPulsaFragment : AppBaseFragment(), View.OnClickListener {

    /**
     * Set from arguments in onCreate; only TYPE_BUY_PULSA is checked explicitly, see
     * isBuyPulsaType.
     */
    private var pulsaType = TYPE_BUY_PULSA

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // A missing key also falls back to TYPE_BUY_PULSA through getInt's default value.
            pulsaType = arguments?.getInt(TYPE_ARG_KEY, TYPE_BUY_PULSA) ?: TYPE_BUY_PULSA
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_buy_pulsa, container, false)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val phoneInput = requireView().findViewById<EditText>(ViewIds.phoneNumberInput)
        phoneInput.addTextChangedListener(PhoneTextWatcher(phoneInput))
        // Pressing Done hides the keyboard and clicks submit, so keyboard and button submits take
        // the same path through onClick; other actions return false and keep their default
        // handling.
        phoneInput.setOnEditorActionListener { view2, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                activity?.let { hideKeyboard(it) }
                requireView().findViewById<TextView>(ViewIds.submitText).performClick()
                true
            } else false
        }

        // All three views share onClick, which dispatches on the clicked view's id.
        requireView().findViewById<TextView>(ViewIds.submitText).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.myNumberText).setOnClickListener(this)
        requireView().findViewById<ImageButton>(ViewIds.contactButton).setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the contact pick started in requestContactPermission.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Logger.log("Response: " + data)
            data?.data?.let {
                val phones: ArrayList<String> = AppUtils.getContactPhoneNumbers(it)
                // A contact with no numbers shows a toast; a single number is normalized and
                // written directly; several numbers open a chooser whose picked entry is
                // normalized the same way.
                if (phones.isEmpty()) {
                    Toast.makeText(
                        EzeelinkApplication.getInstance(),
                        "Nomor pada kontak kosong",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (phones.size > 1) {

                    // The chosen index maps straight into phones, since the dialog's items array
                    // is built from that same list.
                    AlertDialog.Builder(context)
                        .setTitle("Pilih Nomor")
                        .setItems(phones.toTypedArray()) { dialog, which ->
                            requireView().findViewById<EditText>(ViewIds.phoneNumberInput)
                                .setText(AppUtils.normalizePhoneNumber(phones[which]))
                        }
                        .show()
                } else {
                    requireView().findViewById<EditText>(ViewIds.phoneNumberInput).setText(
                        AppUtils.normalizePhoneNumber(
                            phones[0]
                        )
                    )
                }
            }
        }
    }

    /**
     * The branches compare against R.id values while the listeners were attached through ViewIds,
     * so a click reaches a branch only when those ids are equal.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.imageButtonContact -> {
                requestContactPermission()
                logSuccessEvent(R.string.ga_contact)
            }
            R.id.textViewMyNumber -> {
                requireView().findViewById<EditText>(ViewIds.phoneNumberInput)
                    .setText(UserManager2.getProfileName())
                logSuccessEvent(R.string.ga_my_number)
            }
            R.id.textViewSubmit -> {
                val phone = requireView().findViewById<EditText>(ViewIds.phoneNumberInput).text.toString()
                // Strips from both ends every character whose code is at most that of a space,
                // control characters included.
                val text = phone.trim({ it <= ' ' })

                // Any pulsaType other than TYPE_BUY_PULSA loads the data package profile.
                val profile: AppProfiling? = if (isBuyPulsaType)
                    AppProfilingManager2.getBuyPulsaProfiling()
                else
                    AppProfilingManager2.getPaketDataProfiling()

                // With no profile available the submit does nothing.
                if (profile != null) {
                    // The intent depends on the profile's own flags, not on pulsaType: for
                    // example, with type 2 and a profile that is active with isPaketData true, the
                    // data package screen opens, but an active profile with isBuyPulsa true opens
                    // the pulsa screen whichever type loaded it.
                    if (profile.isBuyPulsa && profile.isActive) {
                        startActivity(
                            PulsaPaketDataActivity.createPulsaIntent(
                                EzeelinkApplication.getInstance(),
                                text
                            )
                        )
                    } else if (profile.isPaketData && profile.isActive) {
                        startActivity(
                            PulsaPaketDataActivity.createPaketDataIntent(
                                EzeelinkApplication.getInstance(),
                                text
                            )
                        )
                    } else {
                        // An inactive profile, or one with neither flag set, shows its inactive
                        // title and message in a non-cancelable dialog with only an OK button.
                        context?.let {
                            ConfirmDialog2(
                                it,
                                profile.titleInActiveInfo,
                                profile.inActiveInfo,
                                "close",
                                null
                            )
                                .withCancelButton(false)
                                .withCancelable(false)
                                .withOkButton(true)
                                .withListener(object : ConfirmDialog2.ConfirmDialogListener2 {
                                    override fun onConfirm() { // nothing
                                    }

                                    override fun onCancel() { // nothing
                                    }
                                })
                                .show()
                        }
                    }
                }
            }
        }
    }

    private fun requestContactPermission() {
        // READ_CONTACTS and READ_PHONE_STATE must both be granted; a null context makes the checks
        // fail and falls to the request branch.
        if (context?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.READ_CONTACTS) }
            == PackageManager.PERMISSION_GRANTED
            && context?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.READ_PHONE_STATE) }
            == PackageManager.PERMISSION_GRANTED) {
            val intent =
                Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            startActivityForResult(intent, 1)
        } else {
            // Runtime requests exist only from Android M on; both permissions are asked together
            // with request code 109.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_PHONE_STATE
                    ), 109
                )
            }
        }
    }

    /**
     * True only for the value 1; TYPE_PAKET_DATA and any other value count as data package.
     */
    private val isBuyPulsaType: Boolean
        get() = pulsaType == TYPE_BUY_PULSA

    companion object {

        /** The type argument key. */
        val TYPE_ARG_KEY = "HomeBuyPulsaFragment.type"

        val TYPE_BUY_PULSA = 1
        val TYPE_PAKET_DATA = 2
    }
}
