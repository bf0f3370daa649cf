package com.telvilor.main.market

import com.telvilor.main.AppTest
import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import address.GetShippingRequest
import address.ListDepoRequest
import app.api.detail.DetailService
import app.cart2.StockStatus
import app.cashback.CheckCashBackRequest
import app.checkout.api.CheckoutService
import app.data.ItemSource
import app.data.ListSource
import app.data.SearchFlowSource
import app.data.SearchSource
import app.model2.Address2
import app.network.CategoryFetcher
import app.network.ProductDetailFetcher
import app.network.ProductListFetcher
import app.network.ProfileFetcher
import app.network.customer.CustomerApi
import app.network.request.ATCRequest
import app.network2.ResponseWrapper
import app.network3.Resource
import app.payment.model.PaymentRedirect
import app.payment.model.VirtualAccountPayment
import app.payment2.GopayRequest
import app.payment2.PaymentBCARequest
import app.payment2.ShopeePayRequest
import backend.BackendCipher
import backend.BackendServer
import backend.MarketRoutes
import backend.MarketState
import checkout.CheckoutViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import payment2.PaymentApi
import request.HistoryRequest
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.security.MessageDigest
import java.util.Base64
import java.util.TimeZone

/**
 * Job 7, checkout: the products in the cart go to CheckoutViewModel as the cart screen hands them
 * over; the view model picks the address, first delivery day and courier, takes the BCA virtual
 * account payment, computes the totals and pays; the order is then in the history
 * (Customer/GetListHistory) with the same grand total. Paid with Gopay, the view model hands over
 * the partner's payment page and the order waits for payment. The view model's sources are the
 * app's market services (the repositories around them wait for the session store).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MarketCheckoutTest : AppTest() {

    private val server = BackendServer.shared()
    private lateinit var retrofit: Retrofit

    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        // The shop's delivery days are days in Jakarta, as on the users' phones.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"))
        server.state().reset()
        val user = server.state().addUser("dewi@example.com", "081377778888", "Dewi", "rahasia1", "123456")
        val token = server.state().startSession(user)
        retrofit = Retrofit.Builder()
            .baseUrl(server.url())
            .client(OkHttpClient.Builder().addInterceptor(AppLikeInterceptor(token)).build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        MarketRoutes.state(server.state()).products.values
            .filter { it.name.startsWith("Beras") || it.name.startsWith("Bayam") }
            .forEach { retrofit.create(CartList::class.java).addToCart(ATCRequest(it.id, 2)).blockingFirst() }
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
    }

    @Test
    fun cartIsCheckedOutWithVirtualAccountAndShowsInHistory() {
        val viewModel = checkoutViewModel()
        val paid = mutableListOf<VirtualAccountPayment>()
        viewModel.virtualAccountResponse.observeForever { paid.add(it) }
        viewModel.grandTotal.observeForever { }

        viewModel.refreshAddress()
        viewModel.loadInitialData()
        viewModel.loadPayments()
        idle()
        viewModel.selectPayment(viewModel.payments.value!!.first { it.paytypeId == 101 })
        idle()
        // goods: 2 × 65,000 (promo price) + 2 × 6,000; courier 10,000; VA fee 4,000
        assertEquals(142_000L, viewModel.totalPrice.value)
        assertEquals(142_000L + 10_000L + 4_000L, viewModel.grandTotal.value)

        viewModel.submitPayment()
        idle()
        assertEquals(156_000L, paid.single().totalAmount)

        val history = retrofit.create(CustomerApi::class.java).getListHistory(HistoryRequest()).blockingFirst().data!!.results!!
        assertEquals(1, history.size)
        assertEquals(156_000L, history[0].grandTotal)
        assertEquals(MarketState.WAITING_PAYMENT, history[0].statusId)
    }

    @Test
    fun gopayHandsOverItsPaymentPageAndTheOrderWaits() {
        val viewModel = checkoutViewModel()
        val pages = mutableListOf<PaymentRedirect>()
        viewModel.gopayResponse.observeForever { pages.add(it) }
        viewModel.grandTotal.observeForever { }
        viewModel.refreshAddress()
        viewModel.loadInitialData()
        viewModel.loadPayments()
        idle()
        viewModel.selectPayment(viewModel.payments.value!!.first { it.paytypeId == 103 })
        idle()
        // goods 142,000; courier 10,000; Gopay fee 1,500
        assertEquals(153_500L, viewModel.grandTotal.value)

        viewModel.submitPayment()
        idle()
        assertTrue(pages.single().redirectUrl!!.startsWith("gojek://gopay/"))
        val order = retrofit.create(CustomerApi::class.java).getListHistory(HistoryRequest()).blockingFirst().data!!.results!!.single()
        assertEquals(153_500L, order.grandTotal)
        assertEquals(MarketState.WAITING_PAYMENT, order.statusId)
    }

    /**
     * The checkout of the cart's ready lines as the cart screen hands them over, on the app's
     * market services.
     */
    private fun checkoutViewModel(): CheckoutViewModel {
        val checkout = retrofit.create(CheckoutService::class.java)
        val payment = retrofit.create(PaymentApi::class.java)
        val carts = retrofit.create(CartList::class.java).getCartList().blockingFirst().data!!.results!!.readyStock!!
        addAddress()

        return CheckoutViewModel(
            carts,
            object : SearchSource {
                override fun search(param: ListDepoRequest): LiveData<Resource<ArrayList<app.model2.DepoAddressItem>>> = MutableLiveData()
            },
            object : ListSource {
                override fun getList(): LiveData<Resource<ArrayList<Address2>>> =
                    MutableLiveData(Resource.success(retrofit.create(Addresses::class.java).getAreas().blockingFirst().data!!.results))
            },
            object : SearchFlowSource {
                override fun searchFlow(params: GetShippingRequest) = checkout.getExpeditionsByDate(params).resource()
            },
            object : ItemSource {
                override fun observeItems() = checkout.getCustomDateHolidayExpedition().resource()
            },
            object : ProductListFetcher {
                override fun fetchProducts() = payment.getPaymentTypes().resource()
            },
            object : ProductDetailFetcher {
                override fun fetchProductDetail(request: PaymentBCARequest) = payment.payVaBca(request).resource()
            },
            object : CategoryFetcher {
                override fun fetchCategory(request: GopayRequest) = payment.payGopay(request).resource()
            },
            object : ProfileFetcher {
                override fun fetchProfile(request: ShopeePayRequest) = payment.payShopee(request).resource()
            },
            object : DetailService {
                override fun fetchDetail(request: CheckCashBackRequest) = Observable.never<Resource<app.model.cashback.CashbackDetail>>()
            })
    }

    private fun addAddress() {
        val body = JsonObject().apply {
            addProperty("address_id", 0)
            addProperty("receiver_name", "Dewi")
            addProperty("receiver_mobile", "081377778888")
            addProperty("address", "Jl. Kenanga 2")
        }
        retrofit.create(Addresses::class.java).save(body).blockingFirst()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T> Observable<ResponseWrapper<T>>.resource(): Observable<Resource<T>> =
        map { Resource.success(it.data?.results) }

    /** The app's cart and address calls, in the Rx form (the app's own use LiveData adapters). */
    interface CartList {
        @retrofit2.http.POST("Cart/GetCartList")
        fun getCartList(): Observable<ResponseWrapper<StockStatus>>

        @retrofit2.http.POST("Cart/AddCart")
        fun addToCart(@retrofit2.http.Body request: ATCRequest): Observable<ResponseWrapper<JsonObject>>
    }

    interface Addresses {
        @retrofit2.http.POST("Address/GetListAddress")
        fun getAreas(): Observable<ResponseWrapper<ArrayList<Address2>>>

        @retrofit2.http.POST("Address/AddOrEditAddress")
        fun save(@retrofit2.http.Body body: JsonObject): Observable<ResponseWrapper<JsonObject>>
    }

    /** Signs and encrypts each request as the app's SignatureInterceptor does. */
    private class AppLikeInterceptor(private val token: String) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val original = chain.request()
            val url = original.url.toString()
            val value = System.getProperty("native.getHeaderValue", "")
            val hash = MessageDigest.getInstance("SHA-1")
                .digest(Base64.getEncoder().encodeToString(value.toByteArray()).toByteArray())
                .joinToString("") { "%02X".format(it) }
            val plain = Buffer().also { original.body?.writeTo(it) }.readUtf8()
            val body = Gson().toJson(mapOf("data" to BackendCipher.encrypt(plain)))
            return chain.proceed(original.newBuilder()
                .header("sign", Base64.getEncoder().encodeToString("0;$url;Basic $hash".toByteArray()))
                .header("access_token", token)
                .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build())
        }
    }
}
