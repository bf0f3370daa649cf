/*
 * Shows a full-screen bottom sheet listing cities, with a search box that filters the list as the
 * user types. The dialog registers itself as the CityAdapter click listener. A tapped city is
 * passed first to cityListener, then to onDismissCallback, and the dialog then closes. All views
 * and the adapter are wired in onCreate, so the city list given to the constructor is only read at
 * that point.
 */
package dialog4

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import location.City
import region.CityAdapter

class CityBottomSheetDialog(context: Context, private var cities: ArrayList<City>) :
        BottomSheetDialog(context), CityAdapter.OnCityClickListener {

    /**
     * A null city skips both notifications, but the dialog still dismisses.
     */
    override fun onCityClick(city: City?) {
        city?.let {
            cityListener?.onCityClick(it)
        }
        city?.let {
            onDismissCallback?.invoke(it)
        }
        dismiss()
    }


    private var cityListener: CityClickListener? = null
    /**
     * Publicly readable, but it can only be assigned through setOnDismissCallback.
     */
    var onDismissCallback: ((City) -> Unit)? = null
        private set

    interface CityClickListener {
        fun onCityClick(city: City)
    }

    /**
     * Returns the dialog so the call can be chained onto construction before show().
     */
    fun setOnDismissCallback(onDismiss: (City) -> Unit): CityBottomSheetDialog {
        onDismissCallback = onDismiss
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_city)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The parent of mainLayout is the sheet container. If mainLayout is missing, the cast of
        // null to View throws.
        val parent = findViewById<LinearLayout>(ViewIds.mainLayout)?.parent
        val behaviour = BottomSheetBehavior.from(parent as View)

        // design_bottom_sheet is the Material bottom sheet container, so its default background is
        // replaced here.
        val sheetLayout = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        sheetLayout?.setBackgroundResource(R.drawable.bg_bottom_dialog)

        val mAdapter = CityAdapter()
        mAdapter.setOnCityClickListener(this)
        mAdapter.setCities(cities)

        // No layout manager is set in code, so the layout XML must supply a LinearLayoutManager.
        // Otherwise the cast in the divider setup below fails.
        findViewById<RecyclerView>(ViewIds.historyList)!!.adapter = mAdapter
        findViewById<RecyclerView>(ViewIds.historyList)!!.setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.historyList)!!.addItemDecoration(DividerItemDecoration(
                findViewById<RecyclerView>(ViewIds.historyList)!!.context,
                (findViewById<RecyclerView>(ViewIds.historyList)!!.layoutManager as LinearLayoutManager).orientation))

        findViewById<EditText>(ViewIds.searchEditText)!!.addTextChangedListener(object : TextWatcher {
            // Filters on the whole trimmed text after every edit, so clearing the box passes an
            // empty query to the adapter.
            override fun afterTextChanged(s: Editable) {
                mAdapter.filter(findViewById<EditText>(ViewIds.searchEditText)!!.text.toString().trim { it <= ' ' })
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }
}
