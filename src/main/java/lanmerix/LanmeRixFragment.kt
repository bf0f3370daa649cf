/*
 * Runs a voucher purchase form. It shows up to three input fields taken from the product's field
 * groups, a list of recent user ids and a list of denominations. Tapping a denomination checks the
 * fields, asks the user to log in if needed, and sends a remote validation. A successful
 * validation opens the payments screen for a result, and an OK result closes the hosting activity.
 * The field*Value pairs are shared state: each gets its name when the field is bound, and its
 * value later from typed text, a dropdown pick or a recent-history entry.
 */
package lanmerix

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.RecentUserIdAdapter
import app.adapter.VoucherDenominationAdapter
import app.catalog.UserManager
import app.di3.ViewIds
import app.dialog4.ConfirmDialog2
import app.dialog4.GameDataDialog
import app.dialog4.GameInfoDialog
import app.fragment.AppBaseFragment
import api.ApiManager2
import api.toLogoutAware
import com.telvilor.main.R
import com.telvilor.main.lanmerix.activities.LanmeRixPaymentsActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import game.Denomination
import game.FieldGroup
import model.Game
import model.GameUser
import model.GameVoucherProduct
import model.GameVoucherRecentHistory
import game.KeyValuePair
import network.BaseCallback

/**
 * Acts as its own listener for the help button, recent-id taps and denomination taps, so all user
 * input comes back through the override methods below.
 */
class LanmeRixFragment : AppBaseFragment(), View.OnClickListener, RecentUserIdAdapter.RecentUserIdClickListener, VoucherDenominationAdapter.VoucherDenominationClickListener {

    /**
     * Held in a field so the retry button in the failure dialog can reload the same request, with
     * the same order body, without rebuilding it.
     */
    private var validationCall: BaseCallback<GameUser>? = null
    private var histories: java.util.ArrayList<GameVoucherRecentHistory>? = null
    private lateinit var denominationAdapter: VoucherDenominationAdapter
    private lateinit var recentUserIDAdapter: RecentUserIdAdapter
    private var game: Game? = null
    private var product: GameVoucherProduct? = null
    /**
     * Stays null until the matching field is bound. A non-empty name marks the field as active,
     * both for the checks in onItemClick and for filling in values in onUserIdsSelected.
     */
    private var field1Value: KeyValuePair? = null
    private var field2Value: KeyValuePair? = null
    private var field3Value: KeyValuePair? = null
    /**
     * Set only for fields of type "dropdown". When its option list is non-empty, validation and
     * recent-id filling read the chosen option value instead of the typed text.
     */
    private var field1Dropdown: GameDataDialog? = null
    private var field2Dropdown: GameDataDialog? = null
    private var field3Dropdown: GameDataDialog? = null

    companion object {

        /**
         * The bundle keys must match the ones read back in onCreate.
         */
        fun newInstance(game: Game?, histories: java.util.ArrayList<GameVoucherRecentHistory>?, product: GameVoucherProduct?): LanmeRixFragment {
            val fragment = LanmeRixFragment().apply {
                val bundle = Bundle()
                this.arguments = bundle
                bundle.putSerializable("LanmeRixFragment.game", game)
                bundle.putSerializable("LanmeRixFragment.histories", histories)
                bundle.putSerializable("LanmeRixFragment.product", product)
            }
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        game = arguments?.get("LanmeRixFragment.game") as Game
        histories = arguments?.get("LanmeRixFragment.histories") as java.util.ArrayList<GameVoucherRecentHistory>
        product = arguments?.get("LanmeRixFragment.product") as GameVoucherProduct
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_game_voucher, container, false)
    }

    /**
     * Each section is bound only when its data is non-empty, so a section with no data keeps its
     * layout default. This method runs after onCreate, which has already filled product and
     * histories.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!product?.getFields().isNullOrEmpty()) {
            bindFieldsByCount(product?.getFields(), product?.getFields()?.size)
        }
        if (!histories.isNullOrEmpty()) {
            showRecentUserIds(histories)
        }
        if (!product?.getDenominations().isNullOrEmpty()) {
            showDenominations(product?.getDenominations(), product?.getImageUrl())
        }
        // The help button and the help text are shown one at a time: an empty help image url shows
        // the plain text, and any url shows the button instead.
        view.findViewById<RelativeLayout>(ViewIds.helpButton)?.visibility = if (product?.getHelpImageUrl().isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<TextView>(ViewIds.helpText)?.visibility = if (product?.getHelpImageUrl().isNullOrEmpty()) View.VISIBLE else View.GONE
        view.findViewById<TextView>(ViewIds.helpText)?.text = product?.getHelpDesc()

        view.findViewById<RelativeLayout>(ViewIds.helpButton)?.setOnClickListener(this)
    }

    /**
     * Builds a new adapter on each call. Taps on entries come back through onUserIdsSelected, and
     * this is the only place the recent section is made visible.
     */
    private fun showRecentUserIds(data: java.util.ArrayList<GameVoucherRecentHistory>?) {

        recentUserIDAdapter = RecentUserIdAdapter()
        recentUserIDAdapter.setListener(this)
        requireView().findViewById<RecyclerView>(ViewIds.recentUserIdList)?.setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(ViewIds.recentUserIdList)?.adapter = recentUserIDAdapter
        recentUserIDAdapter.setItems(data)
        requireView().findViewById<LinearLayout>(ViewIds.recentUserIdSection)?.visibility = View.VISIBLE

    }

    /**
     * Builds a new adapter on each call. Taps on a denomination come back through onItemClick,
     * which starts validation.
     */
    private fun showDenominations(data: java.util.ArrayList<Denomination>?, url: String?) {

        denominationAdapter = VoucherDenominationAdapter()
        denominationAdapter.setListener(this)
        requireView().findViewById<RecyclerView>(ViewIds.denominationList)?.setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(ViewIds.denominationList)?.adapter = denominationAdapter
        denominationAdapter.setItems(data)
        denominationAdapter.setImageUrl(url)
        requireView().findViewById<LinearLayout>(ViewIds.denominationSection)?.visibility = View.VISIBLE

    }

    /**
     * Hides both field rows first, then shows them again by count. With two fields, the first row
     * shows both layouts and binds the first and last groups. With three fields, the second row is
     * also shown and the middle group is taken by index. Any other count leaves every row hidden
     * and no field bound, so every field*Value stays null and validation skips them all.
     */
    private fun bindFieldsByCount(fields: ArrayList<FieldGroup>?, size: Int?) {

        requireView().findViewById<RelativeLayout>(ViewIds.firstFieldRow)?.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(ViewIds.secondFieldRow)?.visibility = View.GONE

        if (size == 1) {
            val field1 = fields?.firstOrNull()
            requireView().findViewById<RelativeLayout>(ViewIds.firstFieldRow)?.visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(ViewIds.field1Layout)?.visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(ViewIds.field2Layout)?.visibility = View.GONE
            bindField1(field1)
        }

        if (size == 2) {
            val field1 = fields?.firstOrNull()
            val field2 = fields?.lastOrNull()
            requireView().findViewById<RelativeLayout>(ViewIds.firstFieldRow)?.visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(ViewIds.field1Layout)?.visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(ViewIds.field2Layout)?.visibility = View.VISIBLE
            bindField1(field1)
            bindField2(field2)
        }

        if (size == 3) {
            val field1 = fields?.firstOrNull()
            // With exactly three groups, index 1 is the middle one, and lastOrNull gives the
            // third.
            val field2 = fields?.get(1)
            val field3 = fields?.lastOrNull()
            requireView().findViewById<RelativeLayout>(ViewIds.firstFieldRow)?.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(ViewIds.secondFieldRow)?.visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(ViewIds.field1Layout)?.visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(ViewIds.field2Layout)?.visibility = View.VISIBLE
            bindField1(field1)
            bindField2(field2)
            bindField3(field3)
        }

    }

    /**
     * Creates a new KeyValuePair whose name is the group name, and uses that name as the hint. The
     * type is matched ignoring case. An unknown type leaves the input's default settings and binds
     * no dropdown.
     */
    private fun bindField1(field: FieldGroup?) {

        field1Value = KeyValuePair()
        field1Value?.name = field?.getGroupName()
        requireView().findViewById<TextInputEditText>(ViewIds.field1Input)?.hint = field?.getGroupName()

        when {
            field?.getType().equals("string", true) -> {
                requireView().findViewById<TextInputEditText>(ViewIds.field1Input)?.inputType = android.text.InputType.TYPE_CLASS_TEXT
                requireView().findViewById<TextInputLayout>(ViewIds.field1Layout)?.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
            }
            field?.getType().equals("number", true) -> {
                requireView().findViewById<TextInputEditText>(ViewIds.field1Input)?.inputType = android.text.InputType.TYPE_CLASS_NUMBER
                requireView().findViewById<TextInputLayout>(ViewIds.field1Layout)?.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
            }
            // A dropdown input cannot take focus or a long click, so the user can only change it
            // through the dialog opened on click.
            field?.getType().equals("dropdown", true) -> {
                field1Dropdown = context?.let { GameDataDialog(it, field?.getData()) }
                requireView().findViewById<TextInputEditText>(ViewIds.field1Input)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_dropdown, 0)
                requireView().findViewById<TextInputEditText>(ViewIds.field1Input)?.isLongClickable = false
                requireView().findViewById<TextInputEditText>(ViewIds.field1Input)?.isFocusable = false
                // The placeholder is set only when there is no history. It is non-empty text, so
                // for a dropdown only the value==null check in onItemClick catches a field the
                // user never picked.
                if (histories.isNullOrEmpty()) requireView().findViewById<TextInputEditText>(ViewIds.field1Input)?.setText("Pilih")
                requireView().findViewById<TextInputEditText>(ViewIds.field1Input)?.setOnClickListener(::openDropdownField1)
            }
        }

    }

    /**
     * Works like bindField1, but on the second field's views, field2Value and field2Dropdown.
     */
    private fun bindField2(field: FieldGroup?) {

        field2Value = KeyValuePair()
        field2Value?.name = field?.getGroupName()
        requireView().findViewById<TextInputEditText>(ViewIds.field2Input)?.hint = field?.getGroupName()

        when {
            field?.getType().equals("string", true) -> {
                requireView().findViewById<TextInputEditText>(ViewIds.field2Input)?.inputType = android.text.InputType.TYPE_CLASS_TEXT
                requireView().findViewById<TextInputLayout>(ViewIds.field2Layout)?.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
            }
            field?.getType().equals("number", true) -> {
                requireView().findViewById<TextInputEditText>(ViewIds.field2Input)?.inputType = android.text.InputType.TYPE_CLASS_NUMBER
                requireView().findViewById<TextInputLayout>(ViewIds.field2Layout)?.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
            }
            field?.getType().equals("dropdown", true) -> {
                field2Dropdown = context?.let { GameDataDialog(it, field?.getData()) }
                requireView().findViewById<TextInputEditText>(ViewIds.field2Input)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_dropdown, 0)
                requireView().findViewById<TextInputEditText>(ViewIds.field2Input)?.isLongClickable = false
                requireView().findViewById<TextInputEditText>(ViewIds.field2Input)?.isFocusable = false
                if (histories.isNullOrEmpty()) requireView().findViewById<TextInputEditText>(ViewIds.field2Input)?.setText("Pilih")
                requireView().findViewById<TextInputEditText>(ViewIds.field2Input)?.setOnClickListener(::openDropdownField2)
            }
        }

    }

    /**
     * Works like bindField1, but on the third field's views, field3Value and field3Dropdown.
     */
    private fun bindField3(field: FieldGroup?) {

        field3Value = KeyValuePair()
        field3Value?.name = field?.getGroupName()
        requireView().findViewById<TextInputEditText>(ViewIds.field3Input)?.hint = field?.getGroupName()

        when {
            field?.getType().equals("string", true) -> {
                requireView().findViewById<TextInputEditText>(ViewIds.field3Input)?.inputType = android.text.InputType.TYPE_CLASS_TEXT
                requireView().findViewById<TextInputLayout>(ViewIds.field3Layout)?.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
            }
            field?.getType().equals("number", true) -> {
                requireView().findViewById<TextInputEditText>(ViewIds.field3Input)?.inputType = android.text.InputType.TYPE_CLASS_NUMBER
                requireView().findViewById<TextInputLayout>(ViewIds.field3Layout)?.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
            }
            field?.getType().equals("dropdown", true) -> {
                field3Dropdown = context?.let { GameDataDialog(it, field?.getData()) }
                requireView().findViewById<TextInputEditText>(ViewIds.field3Input)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_dropdown, 0)
                requireView().findViewById<TextInputEditText>(ViewIds.field3Input)?.isLongClickable = false
                requireView().findViewById<TextInputEditText>(ViewIds.field3Input)?.isFocusable = false
                if (histories.isNullOrEmpty()) requireView().findViewById<TextInputEditText>(ViewIds.field3Input)?.setText("Pilih")
                requireView().findViewById<TextInputEditText>(ViewIds.field3Input)?.setOnClickListener(::openDropdownField3)
            }
        }

    }

    /**
     * Checks the active fields in the order 1, 2, 3 and stops at the first failure, putting an
     * error on that input and focusing it. A field fails if its trimmed text is empty, or if it is
     * a dropdown with options but no chosen value. For example, a dropdown still showing the
     * placeholder has text but a null value, so it fails.
     */
    override fun onItemClick(item: Denomination?) {
        if (field1Value?.name.isNullOrEmpty().not()) {
            val field1 = requireView().findViewById<TextInputEditText>(ViewIds.field1Input)?.text.toString().trim()
            if (field1.isEmpty() || (field1Dropdown?.getGameList().isNullOrEmpty().not() && field1Value?.value == null)) {
                requireView().findViewById<TextInputEditText>(ViewIds.field1Input)?.error = "Masukkan ${field1Value?.name}"
                requireView().findViewById<TextInputEditText>(ViewIds.field1Input)?.requestFocus()
                return
            }
            // Only free-text fields copy their trimmed text into the value here. Dropdown values
            // are already set by openDropdownField1 or onUserIdsSelected.
            if (field1Dropdown?.getGameList().isNullOrEmpty()) field1Value?.value = field1
        }
        if (field2Value?.name.isNullOrEmpty().not()) {
            val field2 = requireView().findViewById<TextInputEditText>(ViewIds.field2Input)?.text.toString().trim()
            if (field2.isEmpty() || (field2Dropdown?.getGameList().isNullOrEmpty().not() && field2Value?.value == null)) {
                requireView().findViewById<TextInputEditText>(ViewIds.field2Input)?.error = "Masukkan ${field2Value?.name}"
                requireView().findViewById<TextInputEditText>(ViewIds.field2Input)?.requestFocus()
                return
            }
            if (field2Dropdown?.getGameList().isNullOrEmpty()) field2Value?.value = field2
        }
        if (field3Value?.name.isNullOrEmpty().not()) {
            val field3 = requireView().findViewById<TextInputEditText>(ViewIds.field3Input)?.text.toString().trim()
            if (field3.isEmpty() || (field3Dropdown?.getGameList().isNullOrEmpty().not() && field3Value?.value == null)) {
                requireView().findViewById<TextInputEditText>(ViewIds.field3Input)?.error = "Masukkan ${field3Value?.name}"
                requireView().findViewById<TextInputEditText>(ViewIds.field3Input)?.requestFocus()
                return
            }
            if (field3Dropdown?.getGameList().isNullOrEmpty()) field3Value?.value = field3
        }

        if (UserManager.isLoggedIn().not()) {
            // the validation runs once the user has logged in
            requireLogin {
                requestValidation(product, item, field1Value, field2Value, field3Value)
            }
        } else {
            requestValidation(product, item, field1Value, field2Value, field3Value)
        }

    }

    /**
     * Builds the order body from the product, the denomination and the three field pairs, any of
     * which may be null. A progress dialog that cannot be dismissed by the user is shown on start.
     * It is dismissed on finish, and again on success and on failure before the next screen or
     * dialog appears.
     */
    private fun requestValidation(product: GameVoucherProduct?, gameDenomination: Denomination?, field1: KeyValuePair?, field2: KeyValuePair?, field3: KeyValuePair?) {
        val progressDialog = ProgressDialog(context)
        progressDialog.setCancelable(false)
        progressDialog.setMessage("Mohon Tunggu")
        val call = ApiManager2.ezService.validateGameUser(GameUser.buildOrderBody(product, gameDenomination, field1, field2, field3))
        // The wrapped call is stored before load, because the failure dialog's confirm button
        // reads validationCall again.
        validationCall = call.toLogoutAware()
                .setOnStart {
                    progressDialog.show()
                }
                .setOnFinish {
                    progressDialog.dismiss()
                }
                .setOnSuccess { obj, _ ->
                    progressDialog.dismiss()
                    // The validated GameUser is passed to the payments screen. The request code
                    // must match the one checked in onActivityResult.
                    startActivityForResult(LanmeRixPaymentsActivity.createIntent(requireContext(), game, product, gameDenomination, obj), 194)
                    logSuccessEvent(R.string.ga_beli_voucher_game)
                }
                .setOnFailure { errorMessage ->
                    progressDialog.dismiss()
                    context?.let {
                        ConfirmDialog2(it, "Gagal", errorMessage.message2, "ulang", "tutup")
                                .withOkButton(true)
                                .withCancelButton(true)
                                .withCancelable(false)
                                .withListener(object : ConfirmDialog2.ConfirmDialogListener2 {
                                    override fun onConfirm() {
                                        // Retries by reloading the same stored call, which shows
                                        // the progress dialog again through setOnStart.
                                        validationCall?.load()
                                    }

                                    override fun onCancel() {

                                    }
                                })
                                .show()
                    }
                }
        validationCall?.load()
    }

    /**
     * Takes a View so it can be passed as a click listener reference. The dismiss callback writes
     * the option name into the input and the option value into field1Value, and that value is what
     * passes the dropdown check in onItemClick.
     */
    private fun openDropdownField1(view: View?) {
        field1Dropdown?.setOnDismissCallback { item ->
            requireView().findViewById<TextInputEditText>(ViewIds.field1Input)?.setText(item.getOptionName())
            field1Value?.value = item.getOptionValue()
        }?.show()
    }

    /**
     * Works like openDropdownField1 for the second field.
     */
    private fun openDropdownField2(view: View?) {
        field2Dropdown?.setOnDismissCallback { item ->
            requireView().findViewById<TextInputEditText>(ViewIds.field2Input)?.setText(item.getOptionName())
            field2Value?.value = item.getOptionValue()
        }?.show()
    }

    /**
     * Works like openDropdownField1 for the third field.
     */
    private fun openDropdownField3(view: View?) {
        field3Dropdown?.setOnDismissCallback { item ->
            requireView().findViewById<TextInputEditText>(ViewIds.field3Input)?.setText(item.getOptionName())
            field3Value?.value = item.getOptionValue()
        }?.show()
    }

    /**
     * Only an OK result for the payments request code is passed on. The hosting activity gets the
     * same intent and then finishes. Any other result leaves this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, dataIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, dataIntent)
        if (resultCode == Activity.RESULT_OK && requestCode == 194) {
            activity?.setResult(Activity.RESULT_OK, dataIntent)
            activity?.finish()
        }
    }

    /**
     * Compares the clicked view's id with the help button's id, so any other view routed here does
     * nothing.
     */
    override fun onClick(view: View?) {
        if (view?.id == requireView().findViewById<RelativeLayout>(ViewIds.helpButton)?.id) {
            context?.let {
                GameInfoDialog(it, product?.getHelpImageUrl(), product?.getHelpDesc()).show()
            }
            logSuccessEvent(R.string.ga_voucher_game_user_id)
        }
    }

    /**
     * Maps history entries to fields by position: the first entry to field 1, index 1 to field 2,
     * and the last entry to field 3. With one entry, fields 1 and 3 both read that entry. Text
     * fields only get their text here; their value is taken from the text when a denomination is
     * tapped.
     */
    override fun onUserIdsSelected(entries: java.util.ArrayList<KeyValuePair>?) {
        if (field1Value?.name.isNullOrEmpty().not()) {
            // For a dropdown, the value is set even if no option matches, and in that case the
            // input text stays unchanged.
            if (field1Dropdown?.getGameList().isNullOrEmpty()) requireView().findViewById<TextInputEditText>(ViewIds.field1Input)?.setText(entries?.firstOrNull()?.value)
            else {
                field1Value?.value = entries?.firstOrNull()?.value
                field1Dropdown?.getGameList()?.forEach {
                    if (it.getOptionValue().equals(entries?.firstOrNull()?.value)) requireView().findViewById<TextInputEditText>(ViewIds.field1Input)?.setText(it.getOptionName())
                }
            }
        }
        if (field2Value?.name.isNullOrEmpty().not()) {
            // The entry at index 1 fills the second field. For example, with entries [A, B] and
            // two active fields, field 1 gets A and field 2 gets B.
            if (field2Dropdown?.getGameList().isNullOrEmpty()) requireView().findViewById<TextInputEditText>(ViewIds.field2Input)?.setText(entries?.get(1)?.value)
            else {
                field2Value?.value = entries?.get(1)?.value
                field2Dropdown?.getGameList()?.forEach {
                    if (it.getOptionValue().equals(entries?.get(1)?.value)) requireView().findViewById<TextInputEditText>(ViewIds.field2Input)?.setText(it.getOptionName())
                }
            }
        }
        // Uses the last entry, so with three entries [A, B, C] the third field gets C.
        if (field3Value?.name.isNullOrEmpty().not()) {
            if (field3Dropdown?.getGameList().isNullOrEmpty()) requireView().findViewById<TextInputEditText>(ViewIds.field3Input)?.setText(entries?.lastOrNull()?.value)
            else {
                field3Value?.value = entries?.lastOrNull()?.value
                field3Dropdown?.getGameList()?.forEach {
                    if (it.getOptionValue().equals(entries?.lastOrNull()?.value)) requireView().findViewById<TextInputEditText>(ViewIds.field3Input)?.setText(it.getOptionName())
                }
            }
        }
    }

}
