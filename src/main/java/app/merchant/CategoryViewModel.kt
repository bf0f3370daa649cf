/*
 * Fetches the merchant outlets of one category and exposes loading, completion, result and error
 * values as asSingleEvent views of private MutableLiveData. loadOutlets builds its query from
 * whatever category it is given but does not store it. reloadOutlets repeats the query only for
 * the category that restoreState read from a Bundle, so restoreState must run first for a reload
 * to do anything.
 */
package app.merchant

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage2
import app.network3.ApiServices
import app.network3.toLogoutAware
import app.util2.asSingleEvent
import outlet.model.Category
import outlet.model.Outlet

class CategoryViewModel : ViewModel() {

    private val mutableLoading = MutableLiveData<Boolean>()
    val loadingData = mutableLoading.asSingleEvent()

    private val mutableCompleted = MutableLiveData<Boolean>()
    val completedData = mutableCompleted.asSingleEvent()

    private val mutableOutletList = MutableLiveData<ArrayList<Outlet>>()
    val outletListData = mutableOutletList.asSingleEvent()

    private val mutableErrorData = MutableLiveData<ErrorMessage2>()
    val errorData = mutableErrorData.asSingleEvent()

    /* public variables */

    var category: Category? = null
        /**
         * Only restoreState assigns this; loadOutlets never stores the category it was called
         * with.
         */
        private set
    var categories: ArrayList<Category>? = null
        private set
    /**
     * Unlike category and categories, callers can assign this one directly.
     */
    var selectedCategory: Category? = null

    /* public api */

    fun loadOutlets(category: Category) {

        ApiServices.primaryApiFactory
            .getMerchantOutletsResult(Outlet.queryByCategory(category))
            .toLogoutAware()
            .doOnSubscribe { mutableLoading.value = true }
            .doFinally { mutableCompleted.value = true }
            .onSuccess { result, _ -> mutableOutletList.value = result }
            .onError { mutableErrorData.value = it }
            .execute()
    }

    fun reloadOutlets() {

        // Does nothing while category is null, for example before restoreState or when the Bundle
        // lacked the key.
        category?.also { category ->
            loadOutlets(category)
        }
    }

    fun restoreState(bundle : Bundle) {

        // A missing key gives null, but a value of another type under this key makes the hard cast
        // throw ClassCastException.
        category =
            bundle.get("MerchantV2Activity.Category") as Category?

        categories =
            bundle.get("MerchantV2Activity.Categories") as? ArrayList<Category>
    }
}
