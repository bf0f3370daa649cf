/*
 * Draws the transaction-history screen in Jetpack Compose and sends the user on to a detail screen
 * when they tap an entry. The activity's Koin view model is the only shared state: MainView
 * observes its LiveData values for the type flags, the period, the history list and loading, and
 * every control writes back through its methods. A bottom sheet hidden at zero peek height holds
 * the period radio options, and TERAPKAN applies the chosen period and closes the sheet. The type
 * chips call setTypeFilter. Tapping an item calls loadDetail and only then registers the detail
 * observer, which starts one of two detail activities depending on the response.
 */
package com.telvilor.main.branelia.activities

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.button.gradientButton
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import component.HistoryItem
import kotlinx.coroutines.launch
import app.model.FilterTransactionType
import app.model.TransactionHistory
import org.koin.androidx.viewmodel.ext.android.viewModel
import branelia.viewmodel.TransactionHistoryViewModel

/**
 * Hosts the history screen. All UI is the composable tree under MainView, and the activity itself
 * handles only detail navigation and the back button.
 */
class HistoryBraneliaActivity : BaseActivity() {

    /**
     * Koin resolves this lazily on first access and scopes it to this activity. MainView and
     * PeriodFilterChips both read the same instance, so the filters, the list and the detail
     * stream share one state.
     */
    private val viewModel: TransactionHistoryViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is passed in explicitly, but PeriodFilterChips and observeViewModel use
        // the field directly, so both refer to the same object.
        setContent {
            MainView(viewModel)
        }
    }

    // Registered the first time a history item is opened
    private fun observeViewModel() {
        // Items can be tapped many times, and this guard keeps the activity to a single observer.
        // Without it, each tap would add one more observer, and one detail response would start
        // several screens.
        if (viewModel.detail.hasObservers()) return
        /* Detail Transaction Receiver */
        viewModel.detail.observe(this) { response ->
            if (response.transferDetail != null) {
                // A non-null transferDetail sends the response to the transfer-balance detail
                // screen. The whole response object goes into that activity's intent factory.
                startActivity(DetailTransferBraneliaBalanceActivity.createDetailIntent(this, response))
            } else {
                // Any response without transferDetail uses the general history-detail screen.
                startActivity(HistoryDetailBraneliaActivity.createHistoryIntent(this, response))
            }
        }
    }

    /**
     * BottomSheetScaffold and rememberBottomSheetState are experimental Material APIs, which is
     * why the opt-in is needed.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun MainView(vm: TransactionHistoryViewModel) {
        // Each observeAsState value is null until its LiveData first emits, so every use below
        // supplies a fallback or a null check.
        val allSelected by vm.allFilter.observeAsState()
        val paymentSelected by vm.paymentFilter.observeAsState()
        val topupSelected by vm.topupFilter.observeAsState()
        val periodFilter by vm.periodFilter.observeAsState()
        val selectedPeriod by vm.periodSelection.observeAsState()
        val historyList by vm.history.observeAsState()
        val isHistoryLoading by vm.historyLoading.observeAsState()

        // This is local UI state for the radio group only. Its starting text matches none of the
        // four options, so no radio is selected when the screen opens.
        var periodLabel by remember { mutableStateOf("Pilih periode transaksi") }
        // The sheet starts Collapsed, and sheetPeekHeight is 0.dp further down, so the sheet is
        // fully hidden until the period field expands it.
        val scaffoldState = rememberBottomSheetScaffoldState(
            bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
        )
        val scope = rememberCoroutineScope()

        // The sheet content is a fixed 450.dp box holding a header, four period rows and the apply
        // button, and the body holds the filters and the list.
        BottomSheetScaffold(
            sheetContent = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(450.dp)
                ) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "Pilih Periode Transaksi",
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Image(
                                painter = painterResource(R.drawable.ic_close_dialog),
                                contentDescription = null,
                                modifier = Modifier.clickable {
                                    // Suspending sheet calls such as collapse need a coroutine, so
                                    // they run in the composition-bound scope. The isExpanded
                                    // check makes tapping close on an already hidden sheet do
                                    // nothing.
                                    scope.launch {
                                        if (scaffoldState.bottomSheetState.isExpanded) {
                                            scaffoldState.bottomSheetState.collapse()
                                        }
                                    }
                                }
                            )
                        }
                        // The same 1.dp light-grey divider with 10.dp bottom padding appears
                        // between every section of the sheet.
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 10.dp)
                                .height(1.dp),
                            color = Color(0xFFE5E5E5)
                        )

                        // Period options; the choice is applied with TERAPKAN
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp)
                        ) {
                            // The four rows differ only in their label text. Each radio compares
                            // periodLabel to its own literal, so exactly one radio is on after the
                            // first tap.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 16.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(text = "Hari Ini", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                                // onClick updates the local label so the radio redraws, and passes
                                // the same Indonesian text to selectPeriod. The text is the only
                                // key the view model receives for the period, so changing a label
                                // here changes the value sent.
                                RadioButton(
                                    selected = periodLabel == "Hari Ini",
                                    onClick = {
                                        periodLabel = "Hari Ini"
                                        vm.selectPeriod(periodLabel)
                                    }
                                )
                            }
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 10.dp)
                                    .height(1.dp),
                                color = Color(0xFFE5E5E5)
                            )
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 16.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(text = "Minggu Ini", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                                RadioButton(
                                    selected = periodLabel == "Minggu Ini",
                                    onClick = {
                                        periodLabel = "Minggu Ini"
                                        vm.selectPeriod(periodLabel)
                                    }
                                )
                            }
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 10.dp)
                                    .height(1.dp),
                                color = Color(0xFFE5E5E5)
                            )
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 16.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(text = "Bulan Ini", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                                RadioButton(
                                    selected = periodLabel == "Bulan Ini",
                                    onClick = {
                                        periodLabel = "Bulan Ini"
                                        vm.selectPeriod(periodLabel)
                                    }
                                )
                            }
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 10.dp)
                                    .height(1.dp),
                                color = Color(0xFFE5E5E5)
                            )
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 16.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(text = "Bulan Lalu", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                                RadioButton(
                                    selected = periodLabel == "Bulan Lalu",
                                    onClick = {
                                        periodLabel = "Bulan Lalu"
                                        vm.selectPeriod(periodLabel)
                                    }
                                )
                            }
                        }
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 10.dp)
                                .height(1.dp),
                            color = Color(0xFFE5E5E5)
                        )
                        // The button fills the sheet width with a horizontal gold gradient and
                        // black text.
                        gradientButton(
                            "TERAPKAN",
                            Color.Black,
                            Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            onClick = {
                                selectedPeriod?.let {
                                    // This runs only when the observed periodSelection is
                                    // non-null. Before any selection has reached it, tapping
                                    // TERAPKAN neither applies a filter nor closes the sheet.
                                    vm.setPeriodFilter(it)
                                    // Collapsing happens after setPeriodFilter has been called, so
                                    // the sheet closes only once a period is actually passed on.
                                    scope.launch {
                                        scaffoldState.bottomSheetState.collapse()
                                    }
                                }
                            }
                        )
                    }
                }
            },
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = { Text(text = "Riwayat Transaksi") },
                    navigationIcon = {
                        IconButton(onClick = { onBackPressed() }) {
                            // The back arrow calls onBackPressed, so it behaves like the system
                            // back key.
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White
                )
            },
            sheetShape = RoundedCornerShape(16.dp),
            sheetPeekHeight = 0.dp
        ) {
            // The body content has 16.dp side padding and runs, from top to bottom: period label,
            // period field, type chips, section title, then the spinner, the list or the empty
            // state.
            Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {
                Text(
                    text = "Filter Periode",
                    modifier = Modifier.padding(top = 32.dp, bottom = 8.dp),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )

                // Date Selector
                OutlinedTextField(
                    value = periodFilter?.name ?: "",
                    onValueChange = { periodFilter?.name = it },
                    modifier = Modifier
                        .padding(bottom = 12.dp)
                        .fillMaxWidth()
                        .clickable {
                            // The text field is disabled, so it takes no typing and onValueChange
                            // never fires. Its clickable modifier only opens the sheet, and it
                            // checks isCollapsed first so that a repeat tap while the sheet is
                            // open does nothing.
                            scope.launch {
                                if (scaffoldState.bottomSheetState.isCollapsed) {
                                    scaffoldState.bottomSheetState.expand()
                                }
                            }
                        },
                    enabled = false,
                    textStyle = TextStyle(color = Color.Black, fontWeight = FontWeight.Bold),
                    trailingIcon = { Icon(Icons.Filled.DateRange, contentDescription = null) },
                    maxLines = 1
                )

                // Filter Buttons Row
                PeriodFilterChips(
                    allSelected ?: true,
                    paymentSelected ?: false,
                    topupSelected ?: false
                )

                // The section title is fixed and does not change with the type filter.
                Text(
                    text = "Semua Riwayat",
                    modifier = Modifier.padding(bottom = 10.dp),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                // Content Area
                if (isHistoryLoading == true) {
                    // The spinner shows only when historyLoading is exactly true. Null, which
                    // means not yet emitted, and false both fall through to the list branch.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgressIndicator(color = Color(0xFFE5AE66))
                    }
                } else {
                    // A null list and an empty list both lead to the empty-state view, so the
                    // LazyColumn is built only when there is at least one entry.
                    if (historyList?.isNotEmpty() == true) {
                        HistoryList(
                            historyList,
                            navigateToDetail = { item ->
                                if (item != null) {
                                    // loadDetail comes first and observeViewModel second.
                                    // Registering after the request still works because LiveData
                                    // sends its latest value to a new active observer. After the
                                    // first tap the guard in observeViewModel makes this call do
                                    // nothing.
                                    vm.loadDetail(item)
                                    observeViewModel()
                                }
                            }
                        )
                    } else {
                        // This appears after loading ends with no entries, and also before the
                        // history LiveData has emitted anything.
                        EmptyHistoryState()
                    }
                }
            }
        }
    }

    @Composable
    fun PeriodFilterChips(
        all: Boolean,
        payment: Boolean,
        topup: Boolean
    ) {
        // This remembered label tracks the last chip tapped. It does not affect the colours, which
        // come only from the three flags passed in.
        var selectedFilter by remember { mutableStateOf("Semua") }

        // This runs on every recomposition of the chips, not only on taps, so selectTitle gets
        // "Semua", "Topup" or "Bayar" again each time the parameters change.
        viewModel.selectTitle(selectedFilter)

        // A chip whose flag is true uses teal for its border and text, and any other chip uses
        // light grey. MainView passes all=true and the other two false before the LiveData emits,
        // so "Semua" starts out highlighted.
        var allFilterColor = if (all) Color(0xFF077E86) else Color.LightGray
        var bayarFilterColor = if (payment) Color(0xFF077E86) else Color.LightGray
        var topupFilterColor = if (topup) Color(0xFF077E86) else Color.LightGray

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // All three chips are the same 95×36 dp. The selected chip's background is the same
            // teal RGB (7, 126, 134) at alpha 16 out of 255, a light tint of the border colour.
            // Unselected chips are white.
            Button(
                onClick = {
                    selectedFilter = "Semua"
                    viewModel.setTypeFilter(FilterTransactionType.createAll())
                },
                modifier = Modifier
                    .size(95.dp, 36.dp)
                    .border(1.dp, allFilterColor, RoundedCornerShape(8.dp)),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = if (all) Color(7, 126, 134, 16) else Color.White
                )
            ) {
                Text(
                    text = "Semua",
                    color = allFilterColor,
                    fontSize = 12.sp
                )
            }

            // The on-screen order is Semua, Topup, Bayar. The order of the colour variables above
            // does not match this order, so the right flag must be kept with each chip.
            Button(
                onClick = {
                    selectedFilter = "Topup"
                    viewModel.setTypeFilter(FilterTransactionType.createTopUp())
                },
                modifier = Modifier
                    .size(95.dp, 36.dp)
                    .border(1.dp, topupFilterColor, RoundedCornerShape(8.dp)),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = if (topup) Color(7, 126, 134, 16) else Color.White
                )
            ) {
                Text(
                    text = "Topup",
                    color = topupFilterColor,
                    fontSize = 12.sp
                )
            }

            // This sets the payment type filter. Whether the chip then looks selected depends on
            // the paymentFilter value coming back through MainView.
            Button(
                onClick = {
                    selectedFilter = "Bayar"
                    viewModel.setTypeFilter(FilterTransactionType.createPayment())
                },
                modifier = Modifier
                    .size(95.dp, 36.dp)
                    .border(1.dp, bayarFilterColor, RoundedCornerShape(8.dp)),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = if (payment) Color(7, 126, 134, 16) else Color.White
                )
            ) {
                Text(
                    text = "Bayar",
                    color = bayarFilterColor,
                    fontSize = 12.sp
                )
            }
        }
    }

    /**
     * This renders rows lazily, so only the visible HistoryItem composables are built, and each
     * tap passes its item back to navigateToDetail.
     */
    @Composable
    fun HistoryList(
        list: ArrayList<TransactionHistory>?,
        navigateToDetail: (TransactionHistory) -> Unit
    ) {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // A null list becomes empty here, which gives zero rows instead of a crash. Rows are
            // addressed by index into this one snapshot.
            val entries = list ?: emptyList()
            items(entries.size) { index ->
                HistoryItem(entries[index], navigateToDetail)
            }
        }
    }

    @Composable
    fun EmptyHistoryState() {
        // The column fills the space left below the chips and centres its content horizontally
        // only, so the illustration sits at the top of that area.
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This drawable comes from the app's own resources, and the image is decorative, so it
            // has no content description.
            Image(
                painter = painterResource(R.drawable.ic_empty_history_branelia_in_ezeelink),
                contentDescription = null,
                modifier = Modifier.padding(bottom = 16.dp)
            )

            // Empty history text
            Text(
                text = "Tidak ada riwayat transaksi",
                modifier = Modifier.padding(16.dp),
                color = Color(0xFF393939),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            // Description text
            Text(
                text = "Semua riwayat transaksi braneLia \nakan ditampilkan disini.",
                color = Color(0xFF848484),
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
