/*
 * Hands out Retrofit service proxies, each kept in a static field and built on the first call to
 * its getter. Every proxy comes from buildRetrofit, which joins a fresh OkHttpClient from
 * buildClient with the native base URL, the ResponseConverterFactory converter and a main-thread
 * callback executor. Plain getters pass type 1 and the "Long" getters pass type 2, so each API can
 * have two proxies with different timeouts. A single lazily created Gson is also shared, and
 * EncryptInterceptor uses it to serialise wrapped request bodies.
 */
package app.network3;

import api.CashApi;
import app.api2.DranoToApi;
import app.api2.OrderService;
import app.melsato.PpobService;

import com.telvilor.main.NativeLibrary;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import com.google.gson.Gson;

import converter.ResponseConverterFactory;

import loyalty.LoyaltyApi;

import logging.Logger;

public class ApiClient {
    private static ApiService userService;
    private static ApiService longUserService;
    private static LoyaltyApi paymentService;
    private static LoyaltyApi longPaymentService;

    private static CashApi accountService;
    private static CashApi longAccountService;

    private static OrderService orderService;
    private static OrderService longOrderService;

    private static PpobService ppobService;

    private static DranoToApi profileService;
    private static DranoToApi longProfileService;
    private static Gson gson;

    /**
     * Each of the two hosts is pinned to the same two SHA-256 key hashes, so a TLS connection to
     * either host fails unless its chain matches one of them. Hosts not listed are not pinned. A
     * new pinner is built for each client.
     */
    private static CertificatePinner buildCertificatePinner() {
        return new CertificatePinner.Builder()
                .add("api.payments.example", "sha256/Sz3kJwMbAQbwKhNfsAQsSMMeATkMRhwtH+Vz6/NB4Fk=")
                .add("api.payments.example", "sha256/okWJd2AK7clRddWBIKLY4JdR7zT84O1ryRaufp69KH8=")
                .add("apid.payments.example", "sha256/Sz3kJwMbAQbwKhNfsAQsSMMeATkMRhwtH+Vz6/NB4Fk=")
                .add("apid.payments.example", "sha256/okWJd2AK7clRddWBIKLY4JdR7zT84O1ryRaufp69KH8=")
                .build();
    }


    /**
     * This is read on each buildRetrofit call, so every proxy is bound to the URL the native
     * library returns when that proxy is first built.
     */
    public static String getBaseUrl() {
        return NativeLibrary.baseUrl();
    }

    /**
     * Type 1 gives 20 s to connect and 30 s to read or write. The proxy is cached, so later calls
     * return the same instance and client.
     */
    public static CashApi getAccountService() {
        if (accountService == null) {
            accountService = buildRetrofit(1).create(CashApi.class);
        }
        return accountService;
    }

    /**
     * Type 2 lets reads and writes wait up to 240 s. This proxy has its own OkHttpClient, separate
     * from the one behind getAccountService.
     */
    public static CashApi getLongAccountService() {
        if (longAccountService == null) {
            longAccountService = buildRetrofit(2).create(CashApi.class);
        }
        return longAccountService;
    }

    /**
     * One Gson instance is shared by every caller, including EncryptInterceptor when it builds
     * encrypted bodies.
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }


    public static LoyaltyApi getPaymentService() {
        if (paymentService == null) {
            paymentService = buildRetrofit(1).create(LoyaltyApi.class);
        }
        return paymentService;
    }


    public static LoyaltyApi getLongPaymentService() {
        if (longPaymentService == null) {
            longPaymentService = buildRetrofit(2).create(LoyaltyApi.class);
        }
        return longPaymentService;
    }

    // type 2 uses long read/write timeouts, every other type the default ones
    private static OkHttpClient buildClient(int type) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (type == 2) {
            Logger.log("Long timeOut");
            // Connect stays at 20 s, but reads and writes may take 240 s, eight times the 30 s of
            // type 1.
            builder.connectTimeout(20, TimeUnit.SECONDS).readTimeout(240, TimeUnit.SECONDS).writeTimeout(240, TimeUnit.SECONDS);
        } else if (type == 3) {
            builder.connectTimeout(20, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS);
        } else {
            builder.connectTimeout(20, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS);
        }
        // As an application interceptor it runs before the connection is made, so it can add
        // headers and swap the body of every request sent through this client.
        builder.addInterceptor(new EncryptInterceptor());
        // Pinning is applied to every client type, short and long alike.
        builder.certificatePinner(buildCertificatePinner());
        return builder.build();
    }

    public static OrderService getOrderService() {
        if (orderService == null) {
            orderService = buildRetrofit(1).create(OrderService.class);
        }
        return orderService;
    }

    public static OrderService getLongOrderService() {
        if (longOrderService == null) {
            longOrderService = buildRetrofit(2).create(OrderService.class);
        }
        return longOrderService;
    }

    /**
     * Each call creates a new Retrofit and a new OkHttpClient, so every cached proxy holds its own
     * client and connection pool.
     */
    private static Retrofit buildRetrofit(int type) {
        return new Retrofit.Builder()
                .client(buildClient(type))
                .baseUrl(getBaseUrl())
                .addConverterFactory(ResponseConverterFactory.create())
                // Callbacks reach the main thread, as Retrofit does by itself only on a device
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
    }

    public static ApiService getUserService() {
        if (userService == null) {
            userService = buildRetrofit(1).create(ApiService.class);
        }
        return userService;
    }

    /**
     * The user service under the names other callers use.
     */
    public static ApiService getService() {
        return getUserService();
    }

    public static LoyaltyApi getLoyaltyApi() {
        // This is an alias and returns the same cached instance as getPaymentService.
        return getPaymentService();
    }

    public static CashApi accountService() {
        // This is an alias and returns the same cached instance as getAccountService.
        return getAccountService();
    }

    public static ApiService getLongUserService() {
        if (longUserService == null) {
            longUserService = buildRetrofit(2).create(ApiService.class);
        }
        return longUserService;
    }

    /**
     * This service has only a type-1 proxy, with 30 s read and write timeouts.
     */
    public static PpobService getPPOBService() {
        if (ppobService == null) {
            ppobService = buildRetrofit(1).create(PpobService.class);
        }
        return ppobService;
    }

    public static DranoToApi getProfileService() {
        if (profileService == null) {
            profileService = buildRetrofit(1).create(DranoToApi.class);
        }
        return profileService;
    }


    public static DranoToApi getLongProfileService() {
        if (longProfileService == null) {
            longProfileService = buildRetrofit(2).create(DranoToApi.class);
        }
        return longProfileService;
    }

}
