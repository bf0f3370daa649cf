package app.data

import androidx.lifecycle.LiveData
import app.model2.Address2
import app.network3.Resource
import java.util.ArrayList

interface ListSource {
    /**
     * Takes no input and returns LiveData, unlike ItemSource and SearchFlowSource.
     */
    fun getList(): LiveData<Resource<ArrayList<Address2>>>
}
