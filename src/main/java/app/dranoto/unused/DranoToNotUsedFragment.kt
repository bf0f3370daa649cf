/*
 * Shows the user's unused dranoTo vouchers grouped into segregations, and runs bulk redeem and
 * bulk transfer of the selected ones. DranoToNotUsedViewModel does the loading and redeeming.
 * onViewCreated connects its LiveData to the methods that toggle views, and the fragment sends it
 * requests from clicks, dialogs and activity results. A redeem goes through these steps: select
 * vouchers, onSubmitClick loads the first selected voucher's detail, onDetailSelected picks a QR,
 * PIN or amount path, and those paths end in vm.redeemVouchers, whose result reaches
 * onRedeemSuccess or showRedeemFailure. EventBus events, received between onStart and onStop,
 * switch selection mode and start full reloads, and the parent MyVoucherFragment passed to
 * newInstance is told to leave selection mode after a finished redeem or transfer.
 */
package app.dranoto.unused

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.UserManager
import app.dialog4.BillAmountBulkDialog
import app.dialog5.AmountDialog
import app.dialog5.PinBottomSheet
import app.dialog5.SubmitTransferDialog
import app.di3.DranoToModeChangedEvent
import app.di3.EndlessScrollListener
import app.di3.VoucherReloadEvent
import app.di3.ViewIds
import app.dranoto.viewmodel.DranoToNotUsedViewModel
import app.fragment.AppBaseFragment
import app.logging.Logger
import app.network2.ErrorMessage2
import app.util.applyErrorStyle
import app.util.createProgressDialog
import app.util.showDialogStyleA
import app.util.showDialogStyleB
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.dialog.HelpDialogActivity
import com.telvilor.main.dranoto.activities.DranoToDetailActivity
import com.telvilor.main.dranoto.activities.ListDranoToForYouActivity
import com.telvilor.main.dranoto.activities.ListRedeemedDranoToActivity
import com.telvilor.main.dranoto.activities.RedeemDranoToWithQRActivity
import com.telvilor.main.dranoto.activities.TransferDranotoActivity
import com.telvilor.main.dranoto.adapter.DranoToSegregationGroupAdapter
import com.telvilor.main.dranoto.model.DranoTo
import com.telvilor.main.dranoto.model.DranoToDetail
import com.telvilor.main.dranoto.model.DranoToSegregation
import com.telvilor.main.ui.LayoutError
import com.google.android.material.snackbar.Snackbar
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import outlet.model.Store

/**
 * Acts as the adapter's listener for voucher taps and selection changes, and as the one click
 * handler for the two bulk-mode tabs, buttonNext and buttonHelp.
 */
class DranoToNotUsedFragment : AppBaseFragment(), DranoToSegregationGroupAdapter.OnVoucherActionListener, View.OnClickListener {

    /**
     * Created in onViewCreated. Its current selection is the voucher list passed to every redeem
     * and transfer call in this class.
     */
    private lateinit var adapter: DranoToSegregationGroupAdapter
    /**
     * Assigned in onViewCreated after the observers are attached. Besides loading, its loading
     * flag holds the bulk mode (true for transfer, false for redeem), and refreshing carries
     * detail.needsBillAmount across the QR activity round trip.
     */
    private lateinit var vm: DranoToNotUsedViewModel
    /**
     * Set only by newInstance and not stored in arguments. A fragment built any other way leaves
     * it uninitialized, and the first setSelectionMode call then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var myDranoToFragment: MyVoucherFragment
    /**
     * Built in onViewCreated and shown or dismissed only through toggleProgressDialog, driven by
     * vm.progress.
     */
    private lateinit var progressDialog: ProgressDialog

    /**
     * The layout is chosen from vm.firstLoad alone, and isLoading is not read. On the first load
     * the whole content is replaced by the loading layout; on later loads the thin progress bar
     * shows above the content that is already listed.
     */
    private fun updateLoadingState(isLoading: Boolean) {

        if (vm.firstLoad) {
            requireView().findViewById<RelativeLayout>(ViewIds.contentLayout).visibility =
                View.GONE
            requireView().findViewById<View>(ViewIds.loadingLayout).visibility =
                View.VISIBLE
            requireView().findViewById<SmoothProgressBar>(ViewIds.progressBar).visibility =
                View.GONE
        } else {
            requireView().findViewById<SmoothProgressBar>(ViewIds.progressBar).visibility =
                View.VISIBLE
            requireView().findViewById<View>(ViewIds.loadingLayout).visibility =
                View.GONE
        }

        // The empty layout is hidden on every load, so an earlier empty result is not shown under
        // the spinner.
        requireView().findViewById<RelativeLayout>(ViewIds.emptyLayout).visibility =
            View.GONE
    }

    /**
     * Uses view?. rather than requireView(), so a finishLoading value that arrives after the view
     * is destroyed does nothing instead of throwing. isFinished is not read.
     */
    private fun hideLoadingViews(isFinished: Boolean) {

        view?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility =
            View.GONE
        view?.findViewById<View>(ViewIds.loadingLayout)?.visibility =
            View.GONE
    }

    /**
     * Receives the detail of the first selected voucher, loaded by onSubmitClick, and lets that
     * one detail decide the redeem path for the whole selection. The dialog is opened in redeem
     * mode, so only onRedeem acts.
     */
    private fun onDetailSelected(detail: DranoToDetail) {
        val activity = activity ?: return
        SubmitTransferDialog(
            activity = activity as MainV2Activity,
            evouchers = adapter.getSelectedVouchers(),
            redeemMode = true
        ).setListener(object : SubmitTransferDialog.TransferListener
        {
            override fun onRedeem() {
                // Decision table: store PIN with type 101 opens the QR activity (result 369);
                // store PIN with type 102 asks for a PIN; no store PIN asks for an amount when
                // needsBillAmount is set, otherwise it redeems at once with amount 0. A store-PIN
                // detail that is neither type 101 nor 102 does nothing.
                if(detail.needsStorePin)
                {
                    if(detail.isValidationType101) {
                        // Saved before leaving the fragment because onActivityResult(369) reads it
                        // to choose the amount dialog. For example, needsBillAmount true stores
                        // true, and the result then opens AmountDialog instead of
                        // BillAmountBulkDialog.
                        vm.refreshing  = detail.needsBillAmount
                        startActivityForResult(
                            RedeemDranoToWithQRActivity.createIntent(EzeelinkApplication.getInstance(),
                                detail),
                            369
                        )
                    }else if(detail.isValidationType102){
                        PinBottomSheet(activity).setListener(PinEnteredListener(detail,this@DranoToNotUsedFragment)).show()
                    }
                }else{
                    Logger.log("isNeddBillAmounts")
                    if(detail.needsBillAmount){
                        Logger.log("isNeddBillAmounts2")
                        AmountDialog(context as Activity).setListener(BulkCountListener(this@DranoToNotUsedFragment)).show()
                    }else{
                        Logger.log("isNeddBillAmounts3")
                        vm.redeemVouchers(adapter.getSelectedVouchers(), null, null, null, 0)

                    }

                }

            }

            override fun onTransfer() {
            }


        }).show()
    }

    /**
     * A nested class with an explicit fragment reference. As a nested class in Kotlin it can still
     * reach the fragment's private vm and adapter.
     */
    private class PinEnteredListener(val detail:DranoToDetail,val fragment:DranoToNotUsedFragment): PinBottomSheet.PinListener{
        override fun onPinEntered(pin: String) {

            // The PIN entered first is carried into PinCountListener, so the final call sends both
            // the PIN and the amount.
            if(detail.needsBillAmount){
                AmountDialog(fragment.context as Activity)
                    .setListener(PinCountListener(fragment,pin)).show()
            }else{
                fragment.vm.redeemVouchers(fragment.adapter.getSelectedVouchers(), pin, null, null, 0)
            }

        }


    }

    /**
     * Final step of the PIN-then-amount path: the selection, the PIN in the second slot and the
     * entered amount. Cancel does nothing, so the selection stays as it was.
     */
    private class PinCountListener(val fragment: DranoToNotUsedFragment,val pin:String):AmountDialog.AmountListener{

        override fun onAmountEntered(amount: Long) {

            fragment.vm.redeemVouchers(fragment.adapter.getSelectedVouchers(),pin,null,null,amount)


        }

        override fun onCancel() {
        }

    }


    /**
     * Uses the application instance as the context, so the toast does not depend on the fragment
     * still being attached.
     */
    private fun showToastError(error: ErrorMessage2) {
        Toast.makeText(EzeelinkApplication.getInstance(), error.toString(), Toast.LENGTH_SHORT).show()
    }


    /**
     * Each page result hides both loading indicators and shows the content before the list is
     * merged.
     */
    private fun updateVoucherList(list: ArrayList<DranoToSegregation>) {


        requireView().findViewById<SmoothProgressBar>(ViewIds.progressBar).visibility =
            View.GONE
        requireView().findViewById<View>(ViewIds.loadingLayout).visibility =
            View.GONE
        requireView().findViewById<RelativeLayout>(ViewIds.contentLayout).visibility =
            View.VISIBLE
        // firstPageLoaded true replaces the list; false appends to it. For example, 3 groups shown
        // and a later page of 2 gives 5 groups.
        if (vm.firstPageLoaded) {
            adapter.updateSegregations(list)
        } else {
            adapter.addSegregations(list)
        }
        // Checked after the merge, so an appended empty page keeps the earlier items visible, and
        // the empty layout shows only when the adapter holds 0 items.
        requireView().findViewById<RelativeLayout>(ViewIds.emptyLayout).visibility =
            if (adapter.itemCount != 0) View.GONE else View.VISIBLE
        requireView().findViewById<RelativeLayout>(ViewIds.listLayout).visibility =
            if (adapter.itemCount != 0) View.VISIBLE else View.GONE
    }

    private fun showErrorState(error: ErrorMessage2) {

       requireView().findViewById<SmoothProgressBar>(ViewIds.progressBar).visibility =
            View.GONE
        requireView().findViewById<View>(ViewIds.loadingLayout).visibility =
            View.GONE
       requireView().findViewById<RelativeLayout>(ViewIds.contentLayout).visibility = View.VISIBLE
        requireView().findViewById<LayoutError>(ViewIds.errorLayout)
            .setText(error.toString())
        // Retry goes through retryLoad, which asks the view model for the next page rather than a
        // reload from page 0.
        requireView().findViewById<LayoutError>(ViewIds.errorLayout)
            .setListener {
                retryLoad()
            }
        requireView().findViewById<LayoutError>(ViewIds.errorLayout).show()
    }

    private fun retryLoad() {
        vm.loadNextPage()
    }

    private fun toggleProgressDialog(isShowing: Boolean) {
        if (isShowing) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    /**
     * The success dialog is built only when an activity is attached. With none, the ?. chain skips
     * the button and show(), but the reload and the exit from selection mode below still run.
     */
    private fun onRedeemSuccess(redeemed: ArrayList<DranoToDetail>) {

        val activity = activity
        (if(activity ==null) null else {
            activity.showDialogStyleB(
                "Berhasil",
                "Redeem dranoTo berhasil. Cashback akan masuk max 1x24 jam"
            )
        })?.setNegativeButton("tutup") {
            startActivity(
                ListRedeemedDranoToActivity.createIntent(
                    EzeelinkApplication.getInstance(),
                    redeemed
                )
            )
        }?.show()

        // This fragment is itself registered while started, so refreshDranoto receives this,
        // clears the list and reloads from page 0, removing the redeemed vouchers.
        EventBus.getDefault().post(VoucherReloadEvent())
        myDranoToFragment.setSelectionMode(false, null)
    }

    private fun showRedeemFailure(error: ErrorMessage2) {
        showDialogStyleA("Gagal", error.toString())
            .setNegativeButton("tutup")
            .show()
    }

    /**
     * vm.loading false marks redeem mode, and changeRedeemMode then shows the count text instead
     * of buttonNext. The selection is cleared first, so the text reads "Redeem 0 dranoTo".
     */
    private fun layoutRedeemBulk(){
        vm.loading = false
        myDranoToFragment.setSelectionMode(true, null)
        requireView().findViewById<LinearLayout>(ViewIds.layoutRedeemBulk).background=resources.getDrawable(R.drawable.bg_redeem_bulk_onklik)
        requireView().findViewById<LinearLayout>(ViewIds.layoutTransferBulk).background=resources.getDrawable(R.drawable.bg_bulk_transfer)
        adapter.setReadOnly(vm.loading)
        adapter.deselectAllVouchers()
        requireView().findViewById<TextView>(ViewIds.redeemCountText).text =
            "Redeem ${adapter.getSelectedVouchers().size} dranoTo"
    }

    /**
     * Mirror of layoutRedeemBulk: loading true marks transfer mode, so changeRedeemMode then shows
     * buttonNext instead of the count text, and the transfer tab takes the highlighted background.
     */
    private fun layoutTransferBulk(){
        vm.loading = true
        myDranoToFragment.setSelectionMode(true, null)
        requireView().findViewById<LinearLayout>(ViewIds.layoutTransferBulk).background= resources.getDrawable(
                    R.drawable.bg_bulk_transfer_onclick)
        requireView().findViewById<LinearLayout>(ViewIds.layoutRedeemBulk).background= resources.getDrawable(R.drawable.bg_redeem_bulk)
        adapter.setReadOnly(vm.loading)
        adapter.deselectAllVouchers()
        requireView().findViewById<TextView>(ViewIds.redeemCountText).text =
            "Redeem ${adapter.getSelectedVouchers().size} dranoTo"
    }

    /**
     * Transfer entry point. An empty selection only shows a styled snackbar and returns before any
     * dialog opens.
     */
    private fun onButtonNext(){
        if (adapter.getSelectedVouchers().isEmpty()) {
            val snackBar = Snackbar.make(
               requireView().findViewById<View>(ViewIds.mainLayout),
                "Silahkan pilih dranoto",
                Snackbar.LENGTH_SHORT
            )
            applyErrorStyle(snackBar).show()
            return
        }
        // launch the dialog for transfer and redeem voucher
        SubmitTransferDialog(
            (activity as MainV2Activity),
            adapter.getSelectedVouchers(),
            false
        ).setListener(object : SubmitTransferDialog.TransferListener
        {
            override fun onRedeem() {
            }

            override fun onTransfer() {
                // Result code 103 ties this launch to the branch in onActivityResult that leaves
                // selection mode and routes by the transferred ids.
                startActivityForResult(
                    TransferDranotoActivity.createIntent(requireContext(), adapter.getSelectedVouchers()),
                    103
                )
            }


        }).show()
    }

    /**
     * The count text doubles as the redeem submit control. Only the first selected voucher's id is
     * sent, and its detail later arrives through vm.detail at onDetailSelected.
     */
    private fun onSubmitClick(v: View) {
        if (adapter.getSelectedVouchers().isEmpty()) {
            val snackBar = Snackbar.make(
                requireView().findViewById<View>(ViewIds.mainLayout),
                "Silahkan pilih dranoto",
                Snackbar.LENGTH_SHORT
            )
            applyErrorStyle(snackBar).show()
            return
        }
        vm.loadVoucherDetail(adapter.getSelectedVouchers().first().tevoucherId)
    }

    private fun openDranoToForYou(v: View) {
        startActivity(
            Intent(activity, ListDranoToForYouActivity::class.java)
        )
    }

    private fun helpDialog(v: View?) {
        startActivity(
            Intent(activity,HelpDialogActivity::class.java)
        )
    }

    /**
     * Entering selection mode shows exactly one of buttonNext and the count text, chosen by
     * vm.loading as set by the bulk tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeRedeemMode(event: DranoToModeChangedEvent) {
        if (event.isRedeemMode) {
            adapter.enableSelectionMode()
            if(vm.loading) {
                requireView().findViewById<Button>(ViewIds.buttonNext).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.redeemCountText).visibility =
                    View.GONE
            }else{
                requireView().findViewById<TextView>(ViewIds.redeemCountText).visibility =
                    View.VISIBLE
                requireView().findViewById<Button>(ViewIds.buttonNext).visibility =
                    View.GONE
            }

        }else{
            // Leaving selection mode clears the selection first, so the count text is reset to 0
            // before it is hidden, and both tabs return to their plain backgrounds.
            adapter.disableSelectionMode()
            adapter.deselectAllVouchers()
            requireView().findViewById<TextView>(ViewIds.redeemCountText).text =
                "Redeem ${adapter.getSelectedVouchers().size} dranoTo"
            requireView().findViewById<TextView>(ViewIds.redeemCountText).visibility =
                View.GONE
            requireView().findViewById<Button>(ViewIds.buttonNext).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.layoutRedeemBulk).background=resources.getDrawable(R.drawable.bg_redeem_bulk)
            requireView().findViewById<LinearLayout>(ViewIds.layoutTransferBulk).background=resources.getDrawable(R.drawable.bg_bulk_transfer)

        }
    }

    /**
     * Opens the detail screen under request 200. Only a RESULT_OK return there starts a full
     * reload.
     */
    override fun onVoucherSelected(voucher: DranoTo) {
        val intent = DranoToDetailActivity.createIntent(EzeelinkApplication.getInstance(), voucher)
        startActivityForResult(intent, 200)
    }

    /**
     * Keeps the redeem label in step with every selection change the adapter reports.
     */
    override fun onSelectedVouchersChanged(selectedEVouchers: ArrayList<DranoTo>) {

        requireView().findViewById<TextView>(ViewIds.redeemCountText)
            .text = "Redeem ${selectedEVouchers.size} dranoTo"
    }

    /**
     * Dispatches on the R.id of the clicked view. Other ids fall through with no action.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layoutRedeemBulk -> {
                layoutRedeemBulk()
            }
            R.id.layoutTransferBulk -> {
                layoutTransferBulk()
            }
            R.id.buttonNext -> {
                onButtonNext()
            }
            R.id.buttonHelp -> {
                helpDialog(v)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every branch below is skipped unless the launched activity returned RESULT_OK.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            200 -> {
                EventBus.getDefault().post(VoucherReloadEvent())
            }
            103 -> {
                myDranoToFragment.setSelectionMode(false, null)
                if(activity is MainV2Activity) {
                    // The size check also covers a missing list, since null != 1. For example, ids
                    // [42] opens the detail of 42, while [7, 9] or no extra opens the
                    // MainV2Activity past intent.
                    val idList = data?.extras?.get("dranotoIds") as? ArrayList<Long>
                    if (idList?.size != 1) {
                        startActivity(
                            Intent(
                                MainV2Activity.createPastIntent(
                                    (activity as MainV2Activity),true
                                )
                            )
                        )
                    } else {
                        val id = idList[0]
                        startActivity(DranoToDetailActivity.createIntentById(EzeelinkApplication.getInstance(), id))
                    }
                }
            }
            369 -> {
                // The store may be null when the extra is absent, and it is passed in the third
                // slot. vm.refreshing, saved before launch, picks the amount dialog: false opens
                // BillAmountBulkDialog for the selection, true opens AmountDialog, and exactly one
                // of them is shown.
                val store = data?.getSerializableExtra("RedeemDranoToWithQRActivity.redeemstore") as Store?
                if (!vm.refreshing) BillAmountBulkDialog(
                    context as Activity,
                    adapter.getSelectedVouchers()
                ).setListener(object : BillAmountBulkDialog.AmountListener{
                    override fun onAmountEntered(amount: Long) {
                        vm.redeemVouchers(adapter.getSelectedVouchers(), null, store, null, amount)
                    }

                }).show()

                if(vm.refreshing){
                    AmountDialog(context as Activity).setListener(object : AmountDialog.AmountListener{
                        override fun onAmountEntered(amount: Long) {
                            vm.redeemVouchers(adapter.getSelectedVouchers(),null,store,null,amount)
                        }

                        override fun onCancel() {
                        }

                    }).show()
                }

            }
        }
    }

    /**
     * Amount step of the path without a store PIN: no PIN and no store, only the entered amount.
     * Cancel does nothing.
     */
    private class BulkCountListener(val fragment: DranoToNotUsedFragment):AmountDialog.AmountListener{

        override fun onAmountEntered(amount: Long) {

            fragment.vm.redeemVouchers(fragment.adapter.getSelectedVouchers(),null,null,null,amount)


        }

        override fun onCancel() {
        }

    }

    /**
     * The constructor casts the layout manager, so the list must use a LinearLayoutManager or
     * construction throws.
     */
    private inner class PaginationScrollListener(linearLayoutManager: RecyclerView.LayoutManager) :
        EndlessScrollListener(linearLayoutManager as LinearLayoutManager) {



        /**
         * Acts only when vm.endReached is true, and then asks for the current page again.
         * Otherwise reaching the end of the list does nothing here.
         */
        override fun onLoadMore(currentPage: Int, totalItemsCount: Int, view: RecyclerView) {
            if (vm.endReached) {
                vm.reloadCurrentPage()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        // Keeps this instance across configuration changes, so myDranoToFragment, which is set
        // only by newInstance and not stored in the arguments, is still there afterwards.
        retainInstance = true

        screenName = getString(R.string.ga_my_voucher_upcoming);
    }

    /** The @Subscribe methods (reloads, filter refreshes, selection mode) receive while started. */
    override fun onStart() {
        super.onStart()
        // onStart runs after onViewCreated, so vm and adapter are set before any subscriber can
        // run. Unregistering in onStop keeps onStart/onStop registration in pairs.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        progressDialog = createProgressDialog(requireContext(), null, "Mohon Tunggu", false)


        // Scoped to this fragment. Each observer is bound to the view lifecycle, so it is removed
        // when the view is destroyed and added again with the next view.
        val vModel: DranoToNotUsedViewModel =
            ViewModelProviders.of(this).get(DranoToNotUsedViewModel::class.java)
        vModel.startLoading.observe(
            getViewLifecycleOwner(),
            androidx.lifecycle.Observer { isLoading ->
                updateLoadingState(
                    isLoading
                )
            })
        vModel.finishLoading.observe(
            getViewLifecycleOwner(),
            androidx.lifecycle.Observer { isFinished ->
                hideLoadingViews(
                    isFinished
                )
            }
        )
        vModel.segregations.observe(
            getViewLifecycleOwner(),
            androidx.lifecycle.Observer { segregations ->
                updateVoucherList(
                    segregations
                )
            }
        )
        vModel.segregationError.observe(
            getViewLifecycleOwner(),
            androidx.lifecycle.Observer { error ->
                showErrorState(
                    error
                )
            })
        vModel.progress.observe(
            getViewLifecycleOwner(),
            androidx.lifecycle.Observer { shown ->
                toggleProgressDialog(
                    shown
                )
            })
        vModel.redeemedDetails.observe(
            getViewLifecycleOwner(),
            androidx.lifecycle.Observer { details ->
                onRedeemSuccess(
                    details
                )
            }
        )
        vModel.redeemError.observe(
            getViewLifecycleOwner(),
            androidx.lifecycle.Observer { error ->
                showRedeemFailure(
                    error
                )
            })

        // The lambda parameter is the loaded DranoToDetail, not an error.
        vModel.detail.observe(
            getViewLifecycleOwner(),
            androidx.lifecycle.Observer { error -> onDetailSelected(
                error
            ) })

        vModel.detailError.observe(
            getViewLifecycleOwner(),
            androidx.lifecycle.Observer { error -> showToastError(
                error
            ) }
        )

        // Assigned after the observe calls. LiveData delivers only to started owners, so no
        // callback that reads vm or adapter runs before this method has finished.
        vm = vModel
        adapter = DranoToSegregationGroupAdapter()
        adapter.setListener(this)
        requireView().findViewById<RecyclerView>(ViewIds.historyList)
            .setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(ViewIds.historyList).setAdapter(adapter)
        requireView().findViewById<RecyclerView>(ViewIds.historyList).addOnScrollListener(
            PaginationScrollListener(
                requireView().findViewById<RecyclerView>(ViewIds.historyList).getLayoutManager()!!
            )
        )

        requireView().findViewById<TextView>(ViewIds.redeemCountText)
            .setOnClickListener { v ->
                onSubmitClick(
                    v
                )
            }
        requireView().findViewById<Button>(ViewIds.buttonForYou).setOnClickListener { v ->
            openDranoToForYou(
                v
            )
        }
        requireView().findViewById<LinearLayout>(ViewIds.layoutRedeemBulk)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.layoutTransferBulk)
            .setOnClickListener(this)
        requireView().findViewById<Button>(ViewIds.buttonNext).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.buttonHelp).setOnClickListener(this)
    }

    /**
     * Empties the adapter before loading, so a reload never appends to stale groups. The explicit
     * 0 asks for the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshDranoto(event: VoucherReloadEvent) {
        adapter.updateSegregations(ArrayList())

        vm.loadSegregations(MainV2Activity.startDate, MainV2Activity.endDate, 0)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dranoto_not_used, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume for a logged-in user, using the date range currently held by
        // MainV2Activity. Logged-out users keep whatever is shown.
        if (UserManager.isLoggedIn()) {
            vm.loadSegregations(MainV2Activity.startDate, MainV2Activity.endDate)
        }
    }


    companion object Factory {


        /**
         * The only path that sets myDranoToFragment. The bundle attached here is empty.
         */
        fun newInstance(myDranoToFragment: MyVoucherFragment): DranoToNotUsedFragment {
            val fragment = DranoToNotUsedFragment()
            fragment.myDranoToFragment = myDranoToFragment
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }


}
