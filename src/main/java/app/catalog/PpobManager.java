/*
 * Keeps the PPOB catalog in PaymentAdapter as three lists (products, provider prefixes and payment
 * categories), answers queries over them, and builds the JSON bodies for purchase, inquiry,
 * gift-card and payment requests. saveCatalog writes the three lists, and each getter reads its
 * list back from storage on every call, falling back to a new empty list when nothing has been
 * saved. Products are split by type: type 001 products are listed as buyable and type 004 products
 * as payable, and each set can be narrowed to one provider.
 */
package app.catalog;

import android.text.TextUtils;

import app.cashback4.CashbackInfo;
import app.network3.ApiClient;
import com.telvilor.main.ppob.homeppob.model.PaymentCategory;
import com.telvilor.main.ppob.homeppob.model.Product;
import com.telvilor.main.ppob.homeppob.model.Provider;
import com.google.gson.JsonObject;
import zaldero.PaymentType;
import zaldero.PpobCatalog;

import java.util.ArrayList;

import storage.PaymentAdapter;

public class PpobManager {

    public static void saveCatalog(PpobCatalog ppobCatalog) {
        // A null catalog leaves all three stored lists as they were; otherwise all three are
        // overwritten from it.
        if (ppobCatalog != null) {
            setProducts(ppobCatalog.getProductList());
            setProviders(ppobCatalog.getProviderPrefixList());
            setPaymentCategories(ppobCatalog.getPaymentCategoryList());
        }
    }

    public static JsonObject buildPurchaseRequest(int productId, String userPin, String phoneNumber, CashbackInfo cashbackInfo, String uniqueCode) {
        JsonObject jsonObject = new JsonObject();
        // These property names form the body that is sent, so renaming one changes the request
        // itself.
        jsonObject.addProperty("product_id", productId);

        jsonObject.addProperty("user_pin", userPin);
        jsonObject.addProperty("phone_number", phoneNumber);

        jsonObject.addProperty("unique_code", uniqueCode);
        return jsonObject;
    }

    public static JsonObject buildInquiryRequest(int productId, String userPin, long inquiryId, CashbackInfo cashbackInfo, String uniqueCode) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("product_id", productId);

        jsonObject.addProperty("user_pin", userPin);
        jsonObject.addProperty("inquiry_id", inquiryId);

        jsonObject.addProperty("unique_code", uniqueCode);
        return jsonObject;
    }

    public static JsonObject buildGiftCardRequest(int productId, String phoneNumber, ArrayList<Object> giftCardList) {
        JsonObject jsonObject = new JsonObject();
        // Turned into a JSON tree with the Gson instance from ApiClient, then nested as an array
        // under gift_card_list.
        jsonObject.add("gift_card_list", ApiClient.getGson().toJsonTree(giftCardList));
        jsonObject.addProperty("product_id", productId);

        jsonObject.addProperty("phone_number", phoneNumber);

        return jsonObject;
    }

    public static JsonObject buildGiftCardPaymentRequest(int productId, long inquiryId, ArrayList<Object> giftCardList) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("gift_card_list", ApiClient.getGson().toJsonTree(giftCardList));
        jsonObject.addProperty("product_id", productId);

        jsonObject.addProperty("inquiry_id", inquiryId);

        return jsonObject;
    }

    public static JsonObject buildPaymentRequest(int productId, int paymentId, String phoneNumber) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("product_id", productId);
        jsonObject.addProperty("payment_id", paymentId);

        jsonObject.addProperty("phone_number", phoneNumber);

        return jsonObject;
    }

    public static JsonObject buildPaymentInquiryRequest(int productId, int paymentId, long inquiryId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("product_id", productId);
        jsonObject.addProperty("payment_id", paymentId);

        jsonObject.addProperty("inquiry_id", inquiryId);

        return jsonObject;
    }

    public static ArrayList<Product> getBuyableProducts() {
        ArrayList<Product> list = new ArrayList<>();
        for (Product product : getProducts()) {
            if (product.isProductType001()) {
                list.add(product);
            }
        }
        return list;
    }

    public static ArrayList<Product> getBuyableProductsByProvider(Provider provider) {
        ArrayList<Product> products = new ArrayList<>();
        // Starts from the already type-filtered list and keeps entries whose provider id equals
        // the given provider's, so the provider argument must not be null.
        for (Product product : getBuyableProducts()) {
            if (product.isProductType001()
                    && product.getProviderId().equals(provider.getProviderId())) {
                products.add(product);
            }
        }
        return products;
    }

    public static ArrayList<PaymentCategory> getPaymentCategories() {
        return PaymentAdapter.getOrDefault("ppob.payment.categories.v2", new ArrayList<PaymentCategory>());
    }

    public static PaymentType getActivePaymentMethod() {
        // Scans categories in stored order and returns from the first category-two entry that has
        // a matching type; a category-two entry without one lets the scan go on to later
        // categories, and null comes back when nothing matches.
        for (PaymentCategory category : getPaymentCategories()) {
            // The active category is the one the payment screens take their options from
            // (isCategoryTwo), and its active types are those activePaymentTypes keeps.
            if (category.isCategoryTwo()) {

                for (PaymentType paymentType : category.getActivePaymentTypes()) {
                    if (paymentType.isCategoryFirst()) {
                        return paymentType;
                    }
                }
            }
        }
        return null;
    }

    public static ArrayList<Product> getProducts() {
        return PaymentAdapter.getOrDefault("ppob.product.v2", new ArrayList<Product>());
    }

    public static Provider findProviderByPrefix(String phoneNumber) {
        // Null or empty input matches no provider.
        if (TextUtils.isEmpty(phoneNumber)) return null;

        for (Provider provider : getProviders()) {
            // Longer numbers match when they start with the prefix, for example 08123456 against
            // prefix 0812; a number no longer than the prefix must equal it exactly, so 081 does
            // not match 0812. The first matching provider in stored order wins, so overlapping
            // prefixes depend on list order.
            if (phoneNumber.length() > provider.getFixPrefix().length()) {
                if (TextUtils.equals(provider.getFixPrefix(), phoneNumber.substring(0, provider.getFixPrefix().length()))) {
                    return provider;
                }
            } else if (phoneNumber.equals(provider.getFixPrefix())) {
                return provider;
            }
        }
        return null;
    }

    public static ArrayList<Provider> getProviders() {
        return PaymentAdapter.getOrDefault("ppob.provider.v2", new ArrayList<Provider>());
    }

    public static ArrayList<Product> getPayableProducts() {
        ArrayList<Product> list = new ArrayList<>();
        for (Product product : getProducts()) {
            if (product.isProductType004()) {
                list.add(product);
            }
        }
        return list;
    }

    public static ArrayList<Product> getPayableProductsByProvider(Provider provider) {
        ArrayList<Product> products = new ArrayList<>();
        // The same provider narrowing as for buyable products, applied to the type 004 list.
        for (Product product : getPayableProducts()) {
            if (product.isProductType004()
                    && product.getProviderId().equals(provider.getProviderId())) {
                products.add(product);
            }
        }
        return products;
    }

    /**
     * Each key in these setters must match the one its getter reads.
     */
    public static void setPaymentCategories(ArrayList<PaymentCategory> paymentCategories) {
        PaymentAdapter.put("ppob.payment.categories.v2", paymentCategories);
    }

    public static void setProducts(ArrayList<Product> products) {
        PaymentAdapter.put("ppob.product.v2", products);
    }

    public static void setProviders(ArrayList<Provider> providers) {
        PaymentAdapter.put("ppob.provider.v2", providers);
    }

}
