/*
 * Routes each market path to a handler that reads and changes the MarketState kept in the shared
 * BackendState, and answers through BackendReply, with bad input reported as a thrown
 * BackendReply.Failure carrying a status, a code and a message. Checkout gathers the checked cart
 * lines in placeOrder, which does every check and runs the pay step before it touches stock, cart
 * or orders. A partner payment leaves its order waiting until markPaid; a wallet payment moves the
 * order to processed at once.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The market (Ezeepasar): products, categories, banners, search, wishlist, cart, delivery
 * addresses, shipping, promo codes, cashback, checkout with its payment partners, order history and
 * the market account. Paths are those of the app's market interfaces (cart.CartApi,
 * app.network.service.ProductService, app.address.api.AddressService, remote.MarketService,
 * payment2.PaymentApi, app.promo.api.PromoApi, app.checkout.*, app.network.customer.CustomerApi,
 * app.network.profile.ProfileApi, app.api.dashboard.DashboardApi, app.api3.ContactUsApi,
 * app.product.api.ProductCategoryApi). Dates go out as epoch seconds, as the app reads them.
 *
 * The payment partners (BCA virtual account, Gopay, ShopeePay) are plain stand-ins: paying makes
 * an order waiting for payment with a partner reference; it stays unpaid until a test calls
 * markPaid(…), which moves it to processed.
 */
public final class MarketRoutes {

    private static final ZoneId ZONE = ZoneId.of("Asia/Jakarta");

    private MarketRoutes() {
    }

    public static void register(Routes routes) {
        routes.add("Dashboard/ListBanner", MarketRoutes::banners);
        routes.add("Product/GetCategory", MarketRoutes::categories);
        routes.add("Product/GetCatandSubCatProduct", MarketRoutes::subCategories);
        routes.add("Product/GetProductDashboard", MarketRoutes::dashboard);
        routes.add("Product/GetProductByType", MarketRoutes::productsByType);
        routes.add("Product/GetProductByCategory", MarketRoutes::productsByCategory);
        routes.add("Product/GetProductDetail", MarketRoutes::productDetail);
        routes.add("Product/GetOtherProduct", MarketRoutes::otherProducts);
        routes.add("Product/UpdateWishlist", MarketRoutes::toggleWishlist);

        routes.add("Dashboard/Search", MarketRoutes::search);
        routes.add("Dashboard/ListRecentSearch", MarketRoutes::recentSearches);
        routes.add("Dashboard/DeleteRecentSearch", MarketRoutes::deleteRecentSearch);
        routes.add("Dashboard/Contactus", MarketRoutes::contactUs);

        routes.add("Cart/AddCart", MarketRoutes::addCart);
        routes.add("Cart/BuyNow", MarketRoutes::buyNow);
        routes.add("Cart/GetCartList", MarketRoutes::cartList);
        routes.add("Cart/AddMinusItemQty", MarketRoutes::updateQuantity);
        routes.add("Cart/UpdateCartChecklist", MarketRoutes::updateChecklist);
        routes.add("Cart/DeleteCart", MarketRoutes::deleteCart);
        routes.add("Cart/CartCount", MarketRoutes::cartCount);

        routes.add("Address/GetListAddress", MarketRoutes::addresses);
        routes.add("Address/GetAddressDetail", MarketRoutes::addressDetail);
        routes.add("Address/AddOrEditAddress", MarketRoutes::saveAddress);
        routes.add("Address/DeleteAddress", MarketRoutes::deleteAddress);
        routes.add("Address/ListDepo", MarketRoutes::depots);

        routes.add("Checkout/GetCustomDateHolidayExpedisi", MarketRoutes::shippingSchedule);
        routes.add("Checkout/GetListExpedisiByDate", MarketRoutes::couriers);
        routes.add("Checkout/CheckCashback", MarketRoutes::checkCashback);
        routes.add("Checkout/GetListPaymentType", MarketRoutes::paymentTypes);
        routes.add("Checkout/PaymentVABCA", request -> payWithPartner(request, "bca_va"));
        routes.add("Checkout/PaymentGopay", request -> payWithPartner(request, "gopay"));
        routes.add("Checkout/PaymentShopee", request -> payWithPartner(request, "shopeepay"));
        routes.add("Checkout/GetPaymentShopeeDetail", MarketRoutes::shopeeDetail);
        routes.add("Checkout/PaymentBraneLia", MarketRoutes::payWithWallet);

        routes.add("Promo/ListPromosi", MarketRoutes::promoBanners);
        routes.add("Promo/DetailPromosi", MarketRoutes::promoBannerDetail);
        routes.add("Promo/GetList", MarketRoutes::promoList);
        routes.add("Promo/Detail", MarketRoutes::promoDetail);
        routes.add("Promo/UsePromo", MarketRoutes::usePromo);

        routes.add("Customer/GetListHistory", MarketRoutes::history);
        routes.add("Customer/GetHistoryDetail", MarketRoutes::historyDetail);
        routes.add("Customer/ReOrder", MarketRoutes::reOrder);

        routes.add("Profile/GetProfile", MarketRoutes::profile);
        routes.add("Profile/SaveProfile", MarketRoutes::saveProfile);
        routes.add("Profile/UpdatePassword", MarketRoutes::updatePassword);
        routes.add("Profile/Forgotpassword", request -> ok("email", request.user().email));
        routes.add("Profile/VerifyEmail", MarketRoutes::verifyEmail);
        routes.add("Profile/DeletePhoto", MarketRoutes::deletePhoto);
        routes.add("Profile/UploadPhoto", MarketRoutes::uploadPhoto);
        routes.add("Profile/ListWishlist", MarketRoutes::wishlist);
        routes.add("Profile/DeleteWishlist", MarketRoutes::deleteWishlist);
        routes.add("Profile/ListNotification", MarketRoutes::notificationSettings);
        routes.add("Profile/UpdateNotification", MarketRoutes::updateNotification);
    }

    /**
     * The market state of the server (for tests: add products, promos; read orders).
     */
    public static MarketState state(BackendState state) {
        return state.part(MarketState.class, MarketState::new);
    }

    /**
     * What the payment partner reports once the customer has paid: the order moves on to
     * processed. Returns false when the order is unknown or not waiting for payment.
     */
    public static boolean markPaid(BackendState backend, String paymentReference) {
        synchronized (backend) {
            for (MarketState.Order order : state(backend).orders.values()) {
                if (paymentReference.equals(order.paymentReference) && order.statusId == MarketState.WAITING_PAYMENT) {
                    order.statusId = MarketState.PROCESSED;
                    return true;
                }
            }
            return false;
        }
    }

    // ---- catalogue ------------------------------------------------------------------------------

    private static BackendReply banners(BackendRequest request) {
        JsonArray results = new JsonArray();
        for (MarketState.Banner banner : state(request.state).banners) {
            results.add(bannerJson(banner));
        }
        return BackendReply.ok(results);
    }

    /** The top-level categories (product.Category). */
    private static BackendReply categories(BackendRequest request) {
        JsonArray results = new JsonArray();
        for (MarketState.Category category : state(request.state).categories.values()) {
            if (category.parentId == 0) {
                results.add(categoryJson(category));
            }
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {"layer_id", "layer_key"}: the category itself followed by its sub-categories, as
     * LayerInfo rows; layer_id 0 lists the top-level categories.
     */
    private static BackendReply subCategories(BackendRequest request) {
        MarketState market = state(request.state);
        int layerId = intOf(request, "layer_id", 0);
        JsonArray results = new JsonArray();
        MarketState.Category parent = market.categories.get(layerId);
        if (parent != null) {
            results.add(layerJson(parent));
        }
        for (MarketState.Category category : market.categories.values()) {
            if (category.parentId == layerId) {
                results.add(layerJson(category));
            }
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {"prod_type"}: one home-screen section. 1 newest, 2 best selling, 3 like the user's
     * searches, 4 bought before (buy again), 5 recommended (the user's viewed products' categories),
     * 6 on promo, 7 matching the most searched keywords. Up to ten products.
     */
    private static BackendReply dashboard(BackendRequest request) {
        int type = intOf(request, "prod_type", 1);
        List<MarketState.Product> products = productsOfType(request, type);
        return BackendReply.ok(productsJson(request, products.subList(0, Math.min(10, products.size()))));
    }

    /**
     * Body {"prod_type", "sort_item", "page", "row_per_page"}: a whole section, sorted and paged.
     */
    private static BackendReply productsByType(BackendRequest request) {
        List<MarketState.Product> products = productsOfType(request, intOf(request, "prod_type", 1));
        return BackendReply.ok(productsJson(request, sortedPage(request, products)));
    }

    /**
     * Body {"layer_id", "layer_key", "sort_item", "page", "row_per_page"}: the products of the
     * category and its sub-categories.
     */
    private static BackendReply productsByCategory(BackendRequest request) {
        MarketState market = state(request.state);
        int layerId = intOf(request, "layer_id", 0);
        List<MarketState.Product> products = new ArrayList<>();
        for (MarketState.Product product : market.products.values()) {
            MarketState.Category category = market.categories.get(product.categoryId);
            if (product.categoryId == layerId || (category != null && category.parentId == layerId)) {
                products.add(product);
            }
        }
        return BackendReply.ok(productsJson(request, sortedPage(request, products)));
    }

    /**
     * Body {"product_id", "is_submit_search"}: one product with its description and whether the
     * signed-in user wishes it; the view counts for the user's recommendations.
     */
    private static BackendReply productDetail(BackendRequest request) {
        MarketState.Product product = product(request, intOf(request, "product_id", 0));
        BackendState.User user = request.state.userForToken(request.accessToken);
        JsonObject json = productJson(request, product);
        MarketState.Category category = state(request.state).categories.get(product.categoryId);
        json.addProperty("category_name", category == null ? "" : category.name);
        json.addProperty("product_description", product.description);
        json.addProperty("is_wished", user != null && state(request.state).shopper(user.id).wishlist.contains(product.id));
        if (user != null) {
            List<Integer> viewed = state(request.state).shopper(user.id).viewedProducts;
            viewed.remove((Integer) product.id);
            viewed.add(0, product.id);
        }
        return BackendReply.ok(json);
    }

    /** Body {"product_id"}: other products of the same category. */
    private static BackendReply otherProducts(BackendRequest request) {
        MarketState.Product product = product(request, intOf(request, "product_id", 0));
        List<MarketState.Product> others = new ArrayList<>();
        for (MarketState.Product other : state(request.state).products.values()) {
            if (other.id != product.id && other.categoryId == product.categoryId) {
                others.add(other);
            }
        }
        return BackendReply.ok(productsJson(request, others));
    }

    /** Body {"prod_id"}: adds the product to the wishlist or takes it off; results the new state. */
    private static BackendReply toggleWishlist(BackendRequest request) {
        MarketState.Shopper shopper = state(request.state).shopper(request.user().id);
        int productId = product(request, intOf(request, "prod_id", 0)).id;
        boolean wished = shopper.wishlist.add(productId);
        if (!wished) {
            shopper.wishlist.remove(productId);
        }
        return BackendReply.ok(new com.google.gson.JsonPrimitive(wished ? "Produk ditambahkan ke wishlist" : "Produk dihapus dari wishlist"));
    }

    // ---- search and contact ----------------------------------------------------------------

    /**
     * Body {"keyword", "is_submit"}: products whose name holds the keyword, the suggestion (the
     * first such product's name), and for a submitted search the recent search it is remembered
     * as (SearchData: suggest is a string, recent one RecentSearchItem).
     */
    private static BackendReply search(BackendRequest request) {
        MarketState market = state(request.state);
        String keyword = request.string("keyword") == null ? "" : request.string("keyword");
        boolean submitted = request.json().has("is_submit") && request.json().get("is_submit").getAsBoolean();
        BackendState.User user = request.state.userForToken(request.accessToken);
        List<MarketState.Product> found = new ArrayList<>();
        for (MarketState.Product product : market.products.values()) {
            if (product.name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                found.add(product);
            }
        }
        JsonElement recentItem = JsonNull.INSTANCE;
        if (submitted && !keyword.isEmpty()) {
            market.searchCounts.merge(keyword.toLowerCase(Locale.ROOT), 1, Integer::sum);
            if (user != null) {
                List<String> recent = market.shopper(user.id).recentSearches;
                recent.remove(keyword);
                recent.add(0, keyword);
                recentItem = recentJson(market.shopper(user.id)).get(0);
            }
        }
        JsonObject results = new JsonObject();
        results.addProperty("suggest", found.isEmpty() ? null : found.get(0).name);
        results.add("recent", recentItem);
        results.add("product_list", productsJson(request, found));
        return BackendReply.ok(results);
    }

    private static BackendReply recentSearches(BackendRequest request) {
        return BackendReply.ok(recentJson(state(request.state).shopper(request.user().id)));
    }

    /** Body {"tsearch_recent_id"}: 0 clears all, else the one search (ids count from 1). */
    private static BackendReply deleteRecentSearch(BackendRequest request) {
        List<String> recent = state(request.state).shopper(request.user().id).recentSearches;
        int id = intOf(request, "tsearch_recent_id", 0);
        if (id == 0) {
            recent.clear();
        } else if (id <= recent.size()) {
            recent.remove(id - 1);
        } else {
            throw new BackendReply.Failure(400, "0404", "Pencarian tidak ditemukan");
        }
        return BackendReply.ok(recentJson(state(request.state).shopper(request.user().id)));
    }

    private static BackendReply contactUs(BackendRequest request) {
        String[] fields = {"hubkami_name", "hubkami_email", "hubkami_mobile", "hubkami_keperluan", "hubkami_pesan"};
        String[] message = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            message[i] = request.required(fields[i]);
        }
        state(request.state).contactMessages.add(message);
        return ok("status", true);
    }

    // ---- cart -----------------------------------------------------------------------------------

    /** Body {"product_id", "quantity"}: adds to the line of that product (or a new line). */
    private static BackendReply addCart(BackendRequest request) {
        MarketState market = state(request.state);
        MarketState.Shopper shopper = market.shopper(request.user().id);
        MarketState.Product product = product(request, intOf(request, "product_id", 0));
        int quantity = intOf(request, "quantity", 1);
        MarketState.CartLine line = lineOf(shopper, product.id);
        setQuantity(market, shopper, product, (line == null ? 0 : line.quantity) + quantity);
        return ok("cart", shopper.cart.size());
    }

    /**
     * Body {"product_id", "qty"}: buy now puts the product in the cart with that quantity as the
     * only checked line; results the products to check out (CartProducts). Product 0 (the cart's
     * "Beli Sekarang") checks out the checked lines as they are; each must still be in stock
     * within its limit, else 0096 (the cart changed).
     */
    private static BackendReply buyNow(BackendRequest request) {
        MarketState market = state(request.state);
        MarketState.Shopper shopper = market.shopper(request.user().id);
        int productId = intOf(request, "product_id", 0);
        if (productId == 0) {
            boolean any = false;
            for (MarketState.CartLine line : shopper.cart) {
                if (!line.checked) {
                    continue;
                }
                any = true;
                MarketState.Product product = market.products.get(line.productId);
                int limit = limitOf(product);
                if (!inStock(product) || (limit >= 0 && line.quantity > limit)) {
                    throw new BackendReply.Failure(400, "0096", "Stok " + product.name + " berubah");
                }
            }
            if (!any) {
                throw new BackendReply.Failure(400, "0400", "Pilih produk yang ingin dibeli");
            }
        } else {
            MarketState.Product product = product(request, productId);
            setQuantity(market, shopper, product, intOf(request, "qty", 1));
            for (MarketState.CartLine line : shopper.cart) {
                line.checked = line.productId == product.id;
            }
        }
        JsonObject results = new JsonObject();
        results.add("product", cartLinesJson(request, shopper, true));
        return BackendReply.ok(results);
    }

    /** StockStatus: the lines whose product can be bought, and those out of stock. */
    private static BackendReply cartList(BackendRequest request) {
        MarketState market = state(request.state);
        MarketState.Shopper shopper = market.shopper(request.user().id);
        JsonArray ready = new JsonArray();
        JsonArray out = new JsonArray();
        for (MarketState.CartLine line : shopper.cart) {
            MarketState.Product product = market.products.get(line.productId);
            (inStock(product) ? ready : out).add(cartLineJson(request, line, product));
        }
        JsonObject results = new JsonObject();
        results.add("ready_stock", ready);
        results.add("out_of_stock", out);
        return BackendReply.ok(results);
    }

    /** Body {"product_id", "qty"}: the new quantity of that line; 0 removes it. */
    private static BackendReply updateQuantity(BackendRequest request) {
        MarketState market = state(request.state);
        MarketState.Shopper shopper = market.shopper(request.user().id);
        MarketState.Product product = product(request, intOf(request, "product_id", 0));
        setQuantity(market, shopper, product, intOf(request, "qty", 0));
        return ok("cart", shopper.cart.size());
    }

    /** Body {"ListID": [{"tcartlog_id", "status"}]}: checks or unchecks lines. */
    private static BackendReply updateChecklist(BackendRequest request) {
        MarketState.Shopper shopper = state(request.state).shopper(request.user().id);
        for (JsonElement element : array(request, "ListID")) {
            JsonObject item = element.getAsJsonObject();
            MarketState.CartLine line = line(shopper, item.get("tcartlog_id").getAsInt());
            line.checked = item.get("status").getAsBoolean();
        }
        return ok("cart", shopper.cart.size());
    }

    /** Body {"ListID": [tcartlog_id…]}: removes those lines. */
    private static BackendReply deleteCart(BackendRequest request) {
        MarketState.Shopper shopper = state(request.state).shopper(request.user().id);
        for (JsonElement element : array(request, "ListID")) {
            shopper.cart.remove(line(shopper, element.getAsInt()));
        }
        return ok("cart", shopper.cart.size());
    }

    private static BackendReply cartCount(BackendRequest request) {
        BackendState.User user = request.state.userForToken(request.accessToken);
        return ok("cart", user == null ? 0 : state(request.state).shopper(user.id).cart.size());
    }

    // ---- addresses ------------------------------------------------------------------------------

    private static BackendReply addresses(BackendRequest request) {
        JsonArray results = new JsonArray();
        for (MarketState.Address address : state(request.state).shopper(request.user().id).addresses) {
            results.add(addressJson(address, false));
        }
        return BackendReply.ok(results);
    }

    private static BackendReply addressDetail(BackendRequest request) {
        MarketState.Shopper shopper = state(request.state).shopper(request.user().id);
        return BackendReply.ok(addressJson(address(shopper, intOf(request, "address_id", 0)), true));
    }

    /**
     * Body as AddOrEditAddressRequest; address_id 0 adds. The first address, or one sent as
     * default, becomes the only default.
     */
    private static BackendReply saveAddress(BackendRequest request) {
        MarketState market = state(request.state);
        MarketState.Shopper shopper = market.shopper(request.user().id);
        int id = intOf(request, "address_id", 0);
        MarketState.Address address;
        if (id == 0) {
            address = new MarketState.Address(market.nextId());
            shopper.addresses.add(address);
        } else {
            address = address(shopper, id);
        }
        address.title = request.string("address_title");
        address.receiverName = request.required("receiver_name");
        address.receiverMobile = request.required("receiver_mobile");
        address.address = request.required("address");
        address.notes = request.string("address_notes");
        address.blok = request.string("address_blok");
        address.nomor = request.string("address_nomor");
        address.rt = request.string("address_rt");
        address.rw = request.string("address_rw");
        address.latitude = doubleOf(request, "address_latitude");
        address.longitude = doubleOf(request, "address_longitude");
        boolean makeDefault = shopper.addresses.size() == 1
                || (request.json().has("address_is_default") && !request.json().get("address_is_default").isJsonNull()
                && request.json().get("address_is_default").getAsBoolean());
        if (makeDefault) {
            for (MarketState.Address other : shopper.addresses) {
                other.isDefault = other == address;
            }
        }
        return ok("address_id", address.id);
    }

    /** Body {"address_id"}; when the default goes, the first one left becomes the default. */
    private static BackendReply deleteAddress(BackendRequest request) {
        MarketState.Shopper shopper = state(request.state).shopper(request.user().id);
        MarketState.Address address = address(shopper, intOf(request, "address_id", 0));
        shopper.addresses.remove(address);
        if (address.isDefault && !shopper.addresses.isEmpty()) {
            shopper.addresses.get(0).isDefault = true;
        }
        return ok("address_id", address.id);
    }

    /** Body {"address_latitude", "address_longitude"}: the depots (pickup couriers), nearest first. */
    private static BackendReply depots(BackendRequest request) {
        JsonArray results = new JsonArray();
        for (MarketState.Courier courier : state(request.state).couriers.values()) {
            if (courier.price == 0) {
                JsonObject depot = new JsonObject();
                depot.addProperty("address_id", courier.id);
                depot.addProperty("address_name", courier.name);
                depot.addProperty("address", courier.name);
                depot.addProperty("address_is_default", false);
                depot.addProperty("depo_name", courier.name);
                results.add(depot);
            }
        }
        return BackendReply.ok(results);
    }

    // ---- shipping, cashback, payment ----------------------------------------------------------

    /**
     * The first delivery day (tomorrow, skipping holidays), the custom-date window (that day to 14
     * days on) and the holidays, as epoch seconds.
     */
    private static BackendReply shippingSchedule(BackendRequest request) {
        MarketState market = state(request.state);
        LocalDate first = LocalDate.now(ZONE).plusDays(1);
        while (market.holidays.contains(first.toString())) {
            first = first.plusDays(1);
        }
        JsonObject results = new JsonObject();
        results.addProperty("date_kirim", seconds(first));
        results.addProperty("date_kirim_custom", seconds(first));
        results.addProperty("min_date_kirim_custom", seconds(first));
        results.addProperty("max_date_kirim_custom", seconds(first.plusDays(14)));
        JsonArray holidays = new JsonArray();
        for (String holiday : market.holidays) {
            JsonObject item = new JsonObject();
            item.addProperty("date", seconds(LocalDate.parse(holiday)));
            holidays.add(item);
        }
        results.add("list_holiday_date", holidays);
        return BackendReply.ok(results);
    }

    /**
     * Body {"date_kirim": "yyyy-MM-dd", "address_id"}: the couriers for that day with their
     * time frames; none on a holiday or a past day.
     */
    private static BackendReply couriers(BackendRequest request) {
        MarketState market = state(request.state);
        address(market.shopper(request.user().id), intOf(request, "address_id", 0));
        LocalDate date = date(request);
        JsonArray results = new JsonArray();
        if (!market.holidays.contains(date.toString()) && date.isAfter(LocalDate.now(ZONE))) {
            for (MarketState.Courier courier : market.couriers.values()) {
                results.add(courierJson(courier));
            }
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {"address_id", "payment_id", "expedisi_id"}: the cashback the checked items earn with
     * that payment: 5% of the goods (at most 10,000) when paying with the wallet while the quota
     * has cashbacks left, else none (no detail).
     */
    private static BackendReply checkCashback(BackendRequest request) {
        MarketState market = state(request.state);
        MarketState.Shopper shopper = market.shopper(request.user().id);
        MarketState.PaymentType type = market.paymentTypes.get(intOf(request, "payment_id", 0));
        long value = type != null && type.kind.equals("wallet") && market.cashbacksLeft() > 0
                ? cashbackFor(checkedTotal(market, shopper)) : 0;
        if (value == 0) {
            return BackendReply.ok(null);
        }
        JsonObject results = new JsonObject();
        results.addProperty("cashback_value", String.valueOf(value));
        results.addProperty("mcb_mcbtype_id", 101);
        results.addProperty("mcbtype_name", "Cashback Saldo");
        JsonArray terms = new JsonArray();
        terms.add("Cashback 5% maksimal Rp10.000 untuk pembayaran dengan saldo");
        results.add("mcb_snk", terms);
        results.addProperty("mcb_desc", "Kamu mendapat cashback");
        results.addProperty("cashback_value_text", "Rp" + value);
        return BackendReply.ok(results);
    }

    /** The payment types, with the user's wallet balance on the wallet one. */
    private static BackendReply paymentTypes(BackendRequest request) {
        request.user();
        JsonArray results = new JsonArray();
        for (MarketState.PaymentType type : state(request.state).paymentTypes.values()) {
            JsonObject json = new JsonObject();
            json.addProperty("paytype_id", type.id);
            json.addProperty("paytype_name", type.name);
            json.addProperty("img", "http://127.0.0.1/market/payment/" + type.id + ".png");
            json.addProperty("paytype_fee", type.fee);
            if (type.kind.equals("wallet")) {
                WalletRoutes.Wallet wallet = WalletRoutes.state(request.state).wallet(request.user());
                JsonObject balance = new JsonObject();
                balance.addProperty("is_active", wallet.pin != null);
                balance.addProperty("saldo", wallet.balance);
                json.add("branelia", balance);
            }
            results.add(json);
        }
        return BackendReply.ok(results);
    }

    /**
     * Body as PaymentBCARequest / GopayRequest / ShopeePayRequest: makes the order of the checked
     * cart lines, waiting for payment with a partner reference, and empties those lines.
     */
    private static BackendReply payWithPartner(BackendRequest request, String kind) {
        MarketState market = state(request.state);
        MarketState.Order order = placeOrder(request, kind);
        order.expirySeconds = order.createdSeconds + 24 * 3600;
        JsonObject results = new JsonObject();
        switch (kind) {
            case "bca_va":
                order.paymentReference = "12345" + String.format("%011d", order.id);
                results.addProperty("va_number", order.paymentReference);
                results.addProperty("company_code", "12345");
                results.addProperty("total_amount", order.grandTotal());
                results.addProperty("tbcava_id", order.id);
                results.addProperty("order_id", order.id);
                // countdownSec is the epoch second the payment expires at (the app counts down to it).
                results.addProperty("countdownSec", order.expirySeconds);
                results.addProperty("payment_img", "");
                JsonArray steps = new JsonArray();
                steps.add("Pilih m-Transfer > BCA Virtual Account");
                steps.add("Masukkan nomor " + order.paymentReference);
                steps.add("Bayar Rp" + order.grandTotal());
                results.add("payment_instruction", steps);
                break;
            case "gopay":
                order.paymentReference = "GOPAY-" + order.code;
                results.addProperty("token", order.paymentReference);
                results.addProperty("redirect_url", "gojek://gopay/merchanttransfer?ref=" + order.paymentReference);
                break;
            default:
                order.paymentReference = "SHOPEE-" + order.code;
                results.addProperty("redirect_url_app", "shopeeid://main?ref=" + order.paymentReference);
                results.addProperty("redirect_url_http", "https://shopee.example/pay?ref=" + order.paymentReference);
                results.addProperty("request_id", String.valueOf(order.id));
                results.addProperty("debug_msg", "");
                results.addProperty("errcode", 0);
                break;
        }
        return BackendReply.ok(results);
    }

    /**
     * Body as BraneliaPaymentRequest (with the wallet "pin"): pays the order of the checked cart
     * lines from the wallet balance at once, so it goes straight to processed; with is_cashback
     * the wallet is credited the cashback (cashbackFor), or, when the quota has none left, nothing is
     * paid (1005). Both movements show in the wallet history.
     */
    private static BackendReply payWithWallet(BackendRequest request) {
        WalletRoutes.WalletState wallets = WalletRoutes.state(request.state);
        WalletRoutes.Wallet wallet = wallets.wallet(request.user());
        if (wallet.pin == null) {
            throw new BackendReply.Failure(400, "0501", "braneLia belum diaktivasi");
        }
        if (!wallet.pin.equals(request.string("pin"))) {
            throw new BackendReply.Failure(400, "0502", "PIN yang Anda masukkan salah");
        }
        boolean cashback = request.json().has("is_cashback") && !request.json().get("is_cashback").isJsonNull()
                && request.json().get("is_cashback").getAsBoolean();
        if (cashback && state(request.state).cashbacksLeft() <= 0) {
            throw new BackendReply.Failure(400, "1005", "Kuota cashback sudah habis");
        }
        MarketState.Order placed = placeOrder(request, "wallet", order -> {
            if (order.grandTotal() > wallet.balance) {
                throw new BackendReply.Failure(400, "0503", "Saldo braneLia tidak cukup");
            }
        });
        wallet.balance -= placed.grandTotal();
        placed.paymentReference = wallets.record(wallet, WalletRoutes.CATEGORY_PAYMENT, "Ezeepasar " + placed.code,
                placed.grandTotal(), 0, false).number;
        placed.statusId = MarketState.PROCESSED;
        if (cashback && cashbackFor(placed.goodsTotal()) > 0) {
            placed.cashback = cashbackFor(placed.goodsTotal());
            wallet.balance += placed.cashback;
            wallets.record(wallet, WalletRoutes.CATEGORY_PAYMENT, "Cashback " + placed.code, placed.cashback, 0, true);
        }
        JsonObject results = new JsonObject();
        results.addProperty("order_id", placed.id);
        return BackendReply.ok(results);
    }

    /** Body {"order_id"}: the ShopeePay order: its code, when payment expires (epoch second), amount, status. */
    private static BackendReply shopeeDetail(BackendRequest request) {
        MarketState.Order order = order(request, intOf(request, "order_id", 0));
        JsonObject results = new JsonObject();
        results.addProperty("order_code", order.code);
        results.addProperty("redirect_url_app", "shopeeid://main?ref=" + order.paymentReference);
        results.addProperty("expired_time", order.expirySeconds);
        JsonArray steps = new JsonArray();
        steps.add("Buka aplikasi Shopee dan selesaikan pembayaran");
        results.add("instruction_detail", steps);
        results.addProperty("order_id", order.id);
        results.addProperty("order_status_id", order.statusId);
        results.addProperty("amount", order.grandTotal());
        return BackendReply.ok(results);
    }

    /**
     * Makes the order of the user's checked cart lines from the request's address, day, courier
     * and time frame, payment and promo code; the lines leave the cart.
     */
    static MarketState.Order placeOrder(BackendRequest request, String kind) {
        return placeOrder(request, kind, order -> { });
    }

    /**
     * Like placeOrder(request, kind), with pay run on the order before anything changes: a
     * failure it throws leaves the cart, stock and orders as they were.
     */
    static MarketState.Order placeOrder(BackendRequest request, String kind, java.util.function.Consumer<MarketState.Order> pay) {
        MarketState market = state(request.state);
        BackendState.User user = request.user();
        MarketState.Shopper shopper = market.shopper(user.id);
        MarketState.PaymentType type = market.paymentTypes.get(intOf(request, "payment_id", 0));
        if (type == null || !type.kind.equals(kind)) {
            throw new BackendReply.Failure(400, "0101", "Metode pembayaran tidak sesuai");
        }
        MarketState.Address address = address(shopper, intOf(request, "address_id", 0));
        MarketState.Courier courier = market.couriers.get(intOf(request, "expedisi_id", 0));
        if (courier == null) {
            throw new BackendReply.Failure(400, "0102", "Pilih pengiriman");
        }
        LocalDate date = date(request);
        if (market.holidays.contains(date.toString()) || !date.isAfter(LocalDate.now(ZONE))) {
            throw new BackendReply.Failure(400, "0103", "Tanggal pengiriman tidak tersedia");
        }
        int timeframeId = intOf(request, "timeframe_id", 0);
        if (timeframeId != 0 && (!courier.timeframes.containsKey(timeframeId) || courier.full.contains(timeframeId))) {
            throw new BackendReply.Failure(400, "1006", "Waktu pengiriman tidak tersedia");
        }
        List<MarketState.CartLine> checked = new ArrayList<>();
        for (MarketState.CartLine line : shopper.cart) {
            if (line.checked && inStock(market.products.get(line.productId))) {
                checked.add(line);
            }
        }
        if (checked.isEmpty()) {
            throw new BackendReply.Failure(400, "1004", "Tidak ada produk yang dipilih atau stoknya habis");
        }
        int id = market.nextId();
        MarketState.Order order = new MarketState.Order(id, String.format("EZP%08d", id), user.id);
        for (MarketState.CartLine line : checked) {
            MarketState.Product product = market.products.get(line.productId);
            order.lines.add(new MarketState.OrderLine(product, line.quantity));
        }
        order.paymentType = type;
        order.courier = courier;
        order.timeframeName = courier.timeframes.get(timeframeId);
        order.shippingCost = courier.price;
        order.payFee = type.fee;
        String promoCode = request.string("promo_code");
        if (promoCode != null) {
            MarketState.Promo promo = promo(market, promoCode);
            checkPromo(promo, order.goodsTotal());
            order.promoCode = promo.code;
            order.discount = promo.discountFor(order.goodsTotal());
        }
        order.deliveryDate = seconds(date);
        order.createdSeconds = Instant.now().getEpochSecond();
        order.address = address;
        pay.accept(order);
        for (MarketState.CartLine line : checked) {
            MarketState.Product product = market.products.get(line.productId);
            product.sold += line.quantity;
            if (product.remainingStock != null) {
                product.remainingStock -= line.quantity;
            }
            shopper.cart.remove(line);
        }
        market.orders.put(order.id, order);
        return order;
    }

    /** The cashback a wallet payment earns: 5% of the goods, at most 10,000. */
    static long cashbackFor(long goodsTotal) {
        return Math.min(goodsTotal * 5 / 100, 10_000);
    }

    // ---- promos ---------------------------------------------------------------------------------

    private static BackendReply promoBanners(BackendRequest request) {
        return banners(request);
    }

    /** Body {"bannerId"}. */
    private static BackendReply promoBannerDetail(BackendRequest request) {
        int id = intOf(request, "bannerId", 0);
        for (MarketState.Banner banner : state(request.state).banners) {
            if (banner.id == id) {
                JsonObject json = bannerJson(banner);
                json.addProperty("mbanner_detail", banner.detail);
                return BackendReply.ok(json);
            }
        }
        throw new BackendReply.Failure(400, "0404", "Promo tidak ditemukan");
    }

    /** Body {"promo_code"}: the promo codes whose code holds the text (all when empty). */
    private static BackendReply promoList(BackendRequest request) {
        String filter = request.string("promo_code") == null ? "" : request.string("promo_code").toUpperCase(Locale.ROOT);
        JsonArray results = new JsonArray();
        for (MarketState.Promo promo : state(request.state).promos.values()) {
            if (promo.code.contains(filter)) {
                results.add(promoJson(promo));
            }
        }
        return BackendReply.ok(results);
    }

    /** Body {"guid"}. */
    private static BackendReply promoDetail(BackendRequest request) {
        String guid = request.required("guid");
        for (MarketState.Promo promo : state(request.state).promos.values()) {
            if (promo.guid.equals(guid)) {
                JsonObject json = promoJson(promo);
                json.addProperty("mpromcod_desc", promo.description);
                json.addProperty("mpromcod_min_purchase", promo.minPurchase);
                JsonArray terms = new JsonArray();
                promo.terms.forEach(terms::add);
                json.add("mpromcod_snk", terms);
                return BackendReply.ok(json);
            }
        }
        throw new BackendReply.Failure(400, "0404", "Promo tidak ditemukan");
    }

    /**
     * Body {"promo_code", "address_id", "expedisi_id", "payment_id"}: the discount the code gives
     * on the checked cart lines (PromoSummary).
     */
    private static BackendReply usePromo(BackendRequest request) {
        MarketState market = state(request.state);
        MarketState.Shopper shopper = market.shopper(request.user().id);
        MarketState.Promo promo = promo(market, request.required("promo_code"));
        long goods = checkedTotal(market, shopper);
        checkPromo(promo, goods);
        long discount = promo.discountFor(goods);
        JsonObject json = promoJson(promo);
        json.addProperty("total_promo_amount", discount);
        json.addProperty("message_text", "Kamu hemat Rp" + discount);
        return BackendReply.ok(json);
    }

    // ---- order history ------------------------------------------------------------------------

    /**
     * Body {"statusID": [..], "dateID", "date_from", "date_to", "page", "row_per_page"}: the user's
     * orders, newest first; an empty statusID means every status. dateID 1 is any date, 2 today,
     * 3 this week, 4 this month, 5 last month, 6 date_from..date_to (yyyy-MM-dd).
     */
    private static BackendReply history(BackendRequest request) {
        MarketState market = state(request.state);
        List<Integer> statuses = new ArrayList<>();
        if (request.json().has("statusID")) {
            for (JsonElement element : request.json().getAsJsonArray("statusID")) {
                statuses.add(element.getAsInt());
            }
        }
        int dateId = intOf(request, "dateID", 1);
        LocalDate today = LocalDate.now(ZONE);
        LocalDate from = null;
        LocalDate to = today;
        switch (dateId) {
            case 2: from = today; break;
            case 3: from = today.minusDays(today.getDayOfWeek().getValue() - 1); break;
            case 4: from = today.withDayOfMonth(1); break;
            case 5: from = today.withDayOfMonth(1).minusMonths(1); to = today.withDayOfMonth(1).minusDays(1); break;
            case 6: from = parseDate(request.string("date_from")); to = parseDate(request.string("date_to")); break;
            default: break;
        }
        List<MarketState.Order> orders = market.ordersOf(request.user().id);
        orders.sort(Comparator.comparingInt((MarketState.Order order) -> order.id).reversed());
        JsonArray results = new JsonArray();
        for (MarketState.Order order : orders) {
            LocalDate created = Instant.ofEpochSecond(order.createdSeconds).atZone(ZONE).toLocalDate();
            boolean inDates = from == null || (!created.isBefore(from) && !created.isAfter(to));
            if (inDates && (statuses.isEmpty() || statuses.contains(order.statusId))) {
                results.add(orderJson(market, order, false));
            }
        }
        return BackendReply.ok(page(request, results));
    }

    /** Body {"order_id"}: the order with its delivery, payment, promo and cashback. */
    private static BackendReply historyDetail(BackendRequest request) {
        return BackendReply.ok(orderJson(state(request.state), order(request, intOf(request, "order_id", 0)), true));
    }

    /** Body {"order_id"}: puts the order's products back in the cart (buy again), checked. */
    private static BackendReply reOrder(BackendRequest request) {
        MarketState market = state(request.state);
        MarketState.Order order = order(request, intOf(request, "order_id", 0));
        MarketState.Shopper shopper = market.shopper(order.userId);
        for (MarketState.CartLine line : shopper.cart) {
            line.checked = false;
        }
        for (MarketState.OrderLine orderLine : order.lines) {
            MarketState.Product product = market.products.get(orderLine.productId);
            if (product == null || !inStock(product)) {
                continue;
            }
            MarketState.CartLine line = lineOf(shopper, product.id);
            setQuantity(market, shopper, product, (line == null ? 0 : line.quantity) + orderLine.quantity);
            lineOf(shopper, product.id).checked = true;
        }
        return ok("cart", shopper.cart.size());
    }

    // ---- market account -------------------------------------------------------------------------

    private static BackendReply profile(BackendRequest request) {
        return BackendReply.ok(customerJson(request, request.user()));
    }

    /** Body {"name", "birth_date", "gender", "email", "phone_number"}. */
    private static BackendReply saveProfile(BackendRequest request) {
        BackendState.User user = request.user();
        String email = request.required("email");
        BackendState.User other = request.state.findUser(email);
        if (other != null && other != user) {
            throw new BackendReply.Failure(400, "0201", "Email sudah dipakai");
        }
        if (!email.equalsIgnoreCase(user.email)) {
            user.emailVerified = false;
        }
        user.fullName = request.required("name");
        user.birthDate = request.string("birth_date");
        user.email = email;
        user.mobilePhone = request.required("phone_number");
        state(request.state).shopper(user.id).gender = request.string("gender") == null ? "" : request.string("gender");
        return BackendReply.ok(customerJson(request, user));
    }

    /** Body {"old_passwd", "new_passwd", "confirm_new_passwd"}. */
    private static BackendReply updatePassword(BackendRequest request) {
        BackendState.User user = request.user();
        if (!request.required("old_passwd").equals(user.password)) {
            throw new BackendReply.Failure(400, "0202", "Password lama salah");
        }
        String password = request.required("new_passwd");
        if (!password.equals(request.required("confirm_new_passwd"))) {
            throw new BackendReply.Failure(400, "0203", "Konfirmasi password tidak sama");
        }
        if (password.length() < 6) {
            throw new BackendReply.Failure(400, "0204", "Password minimal 6 karakter");
        }
        user.password = password;
        return ok("status", true);
    }

    private static BackendReply verifyEmail(BackendRequest request) {
        BackendState.User user = request.user();
        return ok("email", user.email);
    }

    private static BackendReply deletePhoto(BackendRequest request) {
        BackendState.User user = request.user();
        state(request.state).shopper(user.id).photo = "";
        return BackendReply.ok(customerJson(request, user));
    }

    /** The multipart photo is not read back; the profile gets a photo address of its own. */
    private static BackendReply uploadPhoto(BackendRequest request) {
        BackendState.User user = request.user();
        state(request.state).shopper(user.id).photo = "https://img.example/customer/" + user.id + ".jpg";
        return BackendReply.ok(customerJson(request, user));
    }

    private static BackendReply wishlist(BackendRequest request) {
        MarketState market = state(request.state);
        List<MarketState.Product> products = new ArrayList<>();
        for (int id : market.shopper(request.user().id).wishlist) {
            products.add(market.products.get(id));
        }
        JsonObject results = new JsonObject();
        results.add("ListWishlist", productsJson(request, products));
        return BackendReply.ok(results);
    }

    /** Body {"product_id"}. */
    private static BackendReply deleteWishlist(BackendRequest request) {
        MarketState.Shopper shopper = state(request.state).shopper(request.user().id);
        if (!shopper.wishlist.remove(intOf(request, "product_id", 0))) {
            throw new BackendReply.Failure(400, "0404", "Produk tidak ada di wishlist");
        }
        return ok("total", shopper.wishlist.size());
    }

    private static final String[][] NOTIFICATION_GROUPS = {
            {"1", "ORDER", "Status Pesanan", "Kabar pesanan dan pembayaran"},
            {"2", "PROMO", "Promo", "Promo dan diskon terbaru"},
            {"3", "INFO", "Info", "Informasi Ezeepasar"}};

    private static BackendReply notificationSettings(BackendRequest request) {
        BackendState.User user = request.user();
        Map<Integer, Boolean> settings = state(request.state).shopper(user.id).notificationSettings;
        JsonArray results = new JsonArray();
        for (String[] group : NOTIFICATION_GROUPS) {
            int id = Integer.parseInt(group[0]);
            JsonObject json = new JsonObject();
            json.addProperty("mcustnotification_id", id);
            json.addProperty("mcustnotification_customer_id", Integer.parseInt(user.id.replaceAll("\\D", "")));
            json.addProperty("mcustnotification_firebasetypegroup_id", id);
            json.addProperty("mfirebasetypegroup_code", group[1]);
            json.addProperty("mfirebasetypegroup_name", group[2]);
            json.addProperty("mfirebasetypegroup_desc", group[3]);
            json.addProperty("mcustnotification_is_enable", settings.getOrDefault(id, true));
            results.add(json);
        }
        return BackendReply.ok(results);
    }

    /** Body {"firebasetypegroup_id", "status"}. */
    private static BackendReply updateNotification(BackendRequest request) {
        int id = intOf(request, "firebasetypegroup_id", 0);
        if (id < 1 || id > NOTIFICATION_GROUPS.length) {
            throw new BackendReply.Failure(400, "0404", "Pengaturan tidak ditemukan");
        }
        state(request.state).shopper(request.user().id).notificationSettings
                .put(id, request.json().get("status").getAsBoolean());
        return ok("status", true);
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static List<MarketState.Product> productsOfType(BackendRequest request, int type) {
        MarketState market = state(request.state);
        BackendState.User user = request.state.userForToken(request.accessToken);
        MarketState.Shopper shopper = user == null ? null : market.shopper(user.id);
        List<MarketState.Product> all = new ArrayList<>(market.products.values());
        List<MarketState.Product> result = new ArrayList<>();
        switch (type) {
            case 2:
                all.sort(Comparator.comparingInt((MarketState.Product p) -> p.sold).reversed());
                for (MarketState.Product product : all) {
                    if (product.sold > 0) {
                        result.add(product);
                    }
                }
                return result;
            case 3:
                if (shopper != null) {
                    result.addAll(matching(all, shopper.recentSearches));
                }
                return result;
            case 4:
                if (user != null) {
                    for (MarketState.Order order : market.ordersOf(user.id)) {
                        for (MarketState.OrderLine line : order.lines) {
                            MarketState.Product product = market.products.get(line.productId);
                            if (product != null && !result.contains(product)) {
                                result.add(product);
                            }
                        }
                    }
                }
                return result;
            case 5:
                if (shopper != null) {
                    for (int viewed : shopper.viewedProducts) {
                        MarketState.Product seen = market.products.get(viewed);
                        for (MarketState.Product product : all) {
                            if (seen != null && product.categoryId == seen.categoryId && !result.contains(product)) {
                                result.add(product);
                            }
                        }
                    }
                }
                return result;
            case 6:
                for (MarketState.Product product : all) {
                    if (product.promoPrice != null) {
                        result.add(product);
                    }
                }
                return result;
            case 7:
                List<Map.Entry<String, Integer>> counts = new ArrayList<>(market.searchCounts.entrySet());
                counts.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
                List<String> keywords = new ArrayList<>();
                for (Map.Entry<String, Integer> entry : counts) {
                    keywords.add(entry.getKey());
                }
                return matching(all, keywords);
            default:
                all.sort(Comparator.comparingLong((MarketState.Product p) -> p.createdSeq).reversed());
                return all;
        }
    }

    private static List<MarketState.Product> matching(List<MarketState.Product> products, List<String> keywords) {
        List<MarketState.Product> result = new ArrayList<>();
        for (String keyword : keywords) {
            for (MarketState.Product product : products) {
                if (product.name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)) && !result.contains(product)) {
                    result.add(product);
                }
            }
        }
        return result;
    }

    /** sort_item 1 A-Z, 2 Z-A, 3 lowest price, 4 highest price (else as listed); then the page. */
    private static List<MarketState.Product> sortedPage(BackendRequest request, List<MarketState.Product> products) {
        List<MarketState.Product> sorted = new ArrayList<>(products);
        switch (intOf(request, "sort_item", 0)) {
            case 1: sorted.sort(Comparator.comparing(p -> p.name.toLowerCase(Locale.ROOT))); break;
            case 2: sorted.sort(Comparator.comparing((MarketState.Product p) -> p.name.toLowerCase(Locale.ROOT)).reversed()); break;
            case 3: sorted.sort(Comparator.comparingLong(MarketState.Product::effectivePrice)); break;
            case 4: sorted.sort(Comparator.comparingLong(MarketState.Product::effectivePrice).reversed()); break;
            default: break;
        }
        int rows = Math.max(1, intOf(request, "row_per_page", 100));
        int page = Math.max(1, intOf(request, "page", 1));
        int from = Math.min(sorted.size(), (page - 1) * rows);
        return sorted.subList(from, Math.min(sorted.size(), from + rows));
    }

    /** The page of a JSON list (page counts from 1; 0 is read as 1). */
    private static JsonArray page(BackendRequest request, JsonArray all) {
        int rows = Math.max(1, intOf(request, "row_per_page", 100));
        int page = Math.max(1, intOf(request, "page", 1));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) {
            result.add(all.get(i));
        }
        return result;
    }

    private static void setQuantity(MarketState market, MarketState.Shopper shopper, MarketState.Product product, int quantity) {
        MarketState.CartLine line = lineOf(shopper, product.id);
        if (quantity <= 0) {
            if (line != null) {
                shopper.cart.remove(line);
            }
            return;
        }
        if (!inStock(product)) {
            throw new BackendReply.Failure(400, "0301", "Stok " + product.name + " habis");
        }
        int limit = limitOf(product);
        if (limit >= 0 && quantity > limit) {
            throw new BackendReply.Failure(400, "0302", "Maksimal pembelian " + product.name + " adalah " + limit);
        }
        if (line == null) {
            shopper.cart.add(new MarketState.CartLine(market.nextId(), product.id, quantity));
        } else {
            line.quantity = quantity;
        }
    }

    /** The most one order may hold: the remaining stock and max_buy, whichever is lower; -1 = none. */
    private static int limitOf(MarketState.Product product) {
        int limit = -1;
        if (product.remainingStock != null) {
            limit = product.remainingStock;
        }
        if (product.maxBuy != null) {
            limit = limit < 0 ? product.maxBuy : Math.min(limit, product.maxBuy);
        }
        return limit;
    }

    private static boolean inStock(MarketState.Product product) {
        return product != null && (product.stockStatusId == 1 || product.stockStatusId == 2)
                && (product.remainingStock == null || product.remainingStock > 0);
    }

    private static long checkedTotal(MarketState market, MarketState.Shopper shopper) {
        long total = 0;
        for (MarketState.CartLine line : shopper.cart) {
            MarketState.Product product = market.products.get(line.productId);
            if (line.checked && inStock(product)) {
                total += product.effectivePrice() * line.quantity;
            }
        }
        return total;
    }

    private static MarketState.CartLine lineOf(MarketState.Shopper shopper, int productId) {
        for (MarketState.CartLine line : shopper.cart) {
            if (line.productId == productId) {
                return line;
            }
        }
        return null;
    }

    private static MarketState.CartLine line(MarketState.Shopper shopper, int id) {
        for (MarketState.CartLine line : shopper.cart) {
            if (line.id == id) {
                return line;
            }
        }
        throw new BackendReply.Failure(400, "0404", "Produk tidak ada di keranjang");
    }

    private static MarketState.Product product(BackendRequest request, int id) {
        MarketState.Product product = state(request.state).products.get(id);
        if (product == null) {
            throw new BackendReply.Failure(400, "0404", "Produk tidak ditemukan");
        }
        return product;
    }

    private static MarketState.Address address(MarketState.Shopper shopper, int id) {
        for (MarketState.Address address : shopper.addresses) {
            if (address.id == id) {
                return address;
            }
        }
        throw new BackendReply.Failure(400, "0404", "Alamat tidak ditemukan");
    }

    private static MarketState.Order order(BackendRequest request, int id) {
        MarketState.Order order = state(request.state).orders.get(id);
        if (order == null || !order.userId.equals(request.user().id)) {
            throw new BackendReply.Failure(400, "0404", "Pesanan tidak ditemukan");
        }
        return order;
    }

    private static MarketState.Promo promo(MarketState market, String code) {
        MarketState.Promo promo = market.promos.get(code.toUpperCase(Locale.ROOT));
        if (promo == null) {
            throw new BackendReply.Failure(400, "0401", "Kode promo tidak ditemukan");
        }
        return promo;
    }

    private static void checkPromo(MarketState.Promo promo, long goodsTotal) {
        if (promo.periodTo < Instant.now().getEpochSecond()) {
            throw new BackendReply.Failure(400, "0402", "Kode promo sudah berakhir");
        }
        if (goodsTotal < promo.minPurchase) {
            throw new BackendReply.Failure(400, "0403", "Minimal belanja Rp" + promo.minPurchase + " untuk kode promo ini");
        }
    }

    private static int intOf(BackendRequest request, String name, int otherwise) {
        String value = request.string(name);
        try {
            return value == null ? otherwise : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new BackendReply.Failure(400, "0002", name + " tidak valid");
        }
    }

    private static Double doubleOf(BackendRequest request, String name) {
        String value = request.string(name);
        return value == null ? null : Double.valueOf(value);
    }

    private static JsonArray array(BackendRequest request, String name) {
        JsonElement value = request.json().get(name);
        if (value == null || !value.isJsonArray()) {
            throw new BackendReply.Failure(400, "0002", name + " harus diisi");
        }
        return value.getAsJsonArray();
    }

    private static LocalDate date(BackendRequest request) {
        LocalDate date = parseDate(request.required("date_kirim"));
        if (date == null) {
            throw new BackendReply.Failure(400, "0002", "date_kirim tidak valid");
        }
        return date;
    }

    private static LocalDate parseDate(String text) {
        try {
            return text == null ? null : LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw new BackendReply.Failure(400, "0002", "Tanggal tidak valid: " + text);
        }
    }

    private static long seconds(LocalDate date) {
        return date.atStartOfDay(ZONE).toEpochSecond();
    }

    /** A birth date the app sent (yyyy-MM-dd or dd-MM-yyyy) as epoch seconds; 0 when unknown. */
    private static long birthSeconds(String text) {
        if (text == null) {
            return 0;
        }
        String[] parts = text.split("[-/]");
        try {
            if (parts.length == 3 && parts[0].length() == 4) {
                return seconds(LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
            }
            if (parts.length == 3) {
                return seconds(LocalDate.of(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]), Integer.parseInt(parts[0])));
            }
        } catch (RuntimeException e) {
            return 0;
        }
        return 0;
    }

    private static BackendReply ok(String name, Object value) {
        JsonObject results = new JsonObject();
        if (value instanceof Number) {
            results.addProperty(name, (Number) value);
        } else if (value instanceof Boolean) {
            results.addProperty(name, (Boolean) value);
        } else {
            results.addProperty(name, String.valueOf(value));
        }
        return BackendReply.ok(results);
    }

    // ---- JSON -----------------------------------------------------------------------------------

    private static JsonObject categoryJson(MarketState.Category category) {
        JsonObject json = new JsonObject();
        json.addProperty("id", category.id);
        json.addProperty("name", category.name);
        json.addProperty("img", "");
        json.addProperty("layer_id", category.id);
        json.addProperty("layer_key", category.key);
        return json;
    }

    private static JsonObject layerJson(MarketState.Category category) {
        JsonObject json = new JsonObject();
        json.addProperty("layer_id", category.id);
        json.addProperty("name", category.name);
        json.addProperty("img", "");
        json.addProperty("layer_key", category.key);
        return json;
    }

    private static JsonObject bannerJson(MarketState.Banner banner) {
        JsonObject json = new JsonObject();
        json.addProperty("mbanner_id", banner.id);
        json.addProperty("mbanner_name", banner.name);
        json.addProperty("mbanner_desc", banner.description);
        json.addProperty("mbanner_image", banner.image);
        json.addProperty("publish_date", LocalDate.now(ZONE).toString());
        return json;
    }

    private static JsonArray productsJson(BackendRequest request, List<MarketState.Product> products) {
        JsonArray array = new JsonArray();
        for (MarketState.Product product : products) {
            array.add(productJson(request, product));
        }
        return array;
    }

    private static JsonObject productJson(BackendRequest request, MarketState.Product product) {
        MarketState.Category category = state(request.state).categories.get(product.categoryId);
        JsonObject json = new JsonObject();
        if (category != null) {
            json.add("category", categoryJson(category));
        }
        json.addProperty("product_id", product.id);
        json.addProperty("product_name", product.name);
        json.addProperty("product_image", product.image);
        json.addProperty("product_price", product.price);
        json.addProperty("product_unit_name", product.unitName);
        json.addProperty("product_weight", product.weight);
        json.addProperty("product_weight_name", product.weightName);
        json.addProperty("product_stat_stock_id", product.stockStatusId);
        json.addProperty("product_stat_stock_name", product.stockStatusId == 1 ? "Ready Stock" : product.stockStatusId == 2 ? "Pre Order" : "Tidak Aktif");
        json.addProperty("product_promo_percent", product.promoPercent);
        json.addProperty("product_promo_price", product.promoPrice);
        json.addProperty("remaining_stock", product.remainingStock);
        json.addProperty("max_buy", product.maxBuy);
        json.addProperty("product_terjual", product.sold);
        return json;
    }

    private static JsonArray cartLinesJson(BackendRequest request, MarketState.Shopper shopper, boolean checkedOnly) {
        JsonArray array = new JsonArray();
        for (MarketState.CartLine line : shopper.cart) {
            if (!checkedOnly || line.checked) {
                array.add(cartLineJson(request, line, state(request.state).products.get(line.productId)));
            }
        }
        return array;
    }

    private static JsonObject cartLineJson(BackendRequest request, MarketState.CartLine line, MarketState.Product product) {
        JsonObject json = productJson(request, product);
        json.addProperty("tcartlog_id", line.id);
        json.addProperty("quantity", line.quantity);
        json.addProperty("is_checked", line.checked);
        return json;
    }

    private static JsonArray recentJson(MarketState.Shopper shopper) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < shopper.recentSearches.size(); i++) {
            JsonObject json = new JsonObject();
            json.addProperty("tsearch_recent_id", i + 1);
            json.addProperty("tsearch_recent_name", shopper.recentSearches.get(i));
            array.add(json);
        }
        return array;
    }

    private static JsonObject addressJson(MarketState.Address address, boolean detailed) {
        JsonObject json = new JsonObject();
        json.addProperty("address_id", address.id);
        json.addProperty("address_name", address.title);
        json.addProperty("receiver_name", address.receiverName);
        json.addProperty("receiver_mobile", address.receiverMobile);
        json.addProperty("address", address.address);
        json.addProperty("address_is_default", address.isDefault);
        if (detailed) {
            json.addProperty("address_notes", address.notes);
            json.addProperty("address_blok", address.blok);
            json.addProperty("address_nomor", address.nomor);
            json.addProperty("address_rt", address.rt);
            json.addProperty("address_rw", address.rw);
            json.addProperty("address_latitude", address.latitude);
            json.addProperty("address_longitude", address.longitude);
        }
        return json;
    }

    private static JsonObject courierJson(MarketState.Courier courier) {
        JsonObject json = new JsonObject();
        json.addProperty("expedisi_id", courier.id);
        json.addProperty("nama", courier.name);
        json.addProperty("price", courier.price);
        JsonArray timeframes = new JsonArray();
        for (Map.Entry<Integer, String> entry : courier.timeframes.entrySet()) {
            JsonObject timeframe = new JsonObject();
            timeframe.addProperty("id", entry.getKey());
            timeframe.addProperty("name", entry.getValue());
            timeframe.addProperty("is_available", !courier.full.contains(entry.getKey()));
            timeframes.add(timeframe);
        }
        json.add("timeframe", timeframes);
        return json;
    }

    private static JsonObject promoJson(MarketState.Promo promo) {
        JsonObject json = new JsonObject();
        json.addProperty("mpromcod_id", promo.id);
        json.addProperty("mpromcod_promo_type_id", 102);
        json.addProperty("mpromcod_name", promo.name);
        json.addProperty("mpromotype_name", promo.percent > 0 ? "Persen" : "Potongan");
        json.addProperty("mpromcod_code", promo.code);
        json.addProperty("mpromcod_cat_id", 0);
        json.addProperty("mpromcod_guid", promo.guid);
        json.addProperty("mpromcod_banner_url", "");
        json.addProperty("mpromcod_period_to", Instant.ofEpochSecond(promo.periodTo).atZone(ZONE).toLocalDate().toString());
        json.addProperty("mpromcod_period_to_format", Instant.ofEpochSecond(promo.periodTo).atZone(ZONE).toLocalDate().toString());
        return json;
    }

    private static final Map<Integer, String> STATUS_NAMES = Map.of(
            MarketState.WAITING_PAYMENT, "Menunggu Pembayaran", MarketState.PROCESSED, "Diproses",
            MarketState.COMPLETED, "Selesai", MarketState.CANCELLED, "Dibatalkan",
            MarketState.PAYMENT_FAILED, "Pembayaran Gagal", MarketState.PAYMENT_EXPIRED, "Pembayaran Kedaluwarsa");

    private static JsonObject orderJson(MarketState market, MarketState.Order order, boolean detailed) {
        JsonObject json = new JsonObject();
        json.addProperty("tord_id", order.id);
        json.addProperty("tord_code", order.code);
        json.addProperty("tord_status_id", order.statusId);
        json.addProperty("mordstat_desc", STATUS_NAMES.get(order.statusId));
        json.addProperty("mpaytype_name", order.paymentType.name);
        json.addProperty("tord_total_qty", order.totalQuantity());
        json.addProperty("tord_ongkir", order.shippingCost);
        json.addProperty("tord_total_price", order.goodsTotal());
        json.addProperty("tord_grand_total", order.grandTotal());
        json.addProperty("tord_total_product_qty", order.lines.size());
        json.addProperty("tord_crtdt", order.createdSeconds);
        json.addProperty("tord_pay_type_id", order.paymentType.id);
        boolean waiting = order.statusId == MarketState.WAITING_PAYMENT;
        json.addProperty("link_payment", !waiting ? null : order.paymentType.kind.equals("gopay")
                ? "gojek://gopay/merchanttransfer?ref=" + order.paymentReference
                : order.paymentType.kind.equals("shopeepay") ? "shopeeid://main?ref=" + order.paymentReference : null);
        json.addProperty("link_payment_HTTP", waiting && order.paymentType.kind.equals("shopeepay")
                ? "https://shopee.example/pay?ref=" + order.paymentReference : null);
        JsonArray items = new JsonArray();
        for (MarketState.OrderLine line : order.lines) {
            JsonObject item = new JsonObject();
            MarketState.Product product = market.products.get(line.productId);
            // The product's picture (Picasso refuses an empty path).
            item.addProperty("torditem_prod_image", product != null ? product.image : "");
            item.addProperty("torditem_prod_name", line.name);
            item.addProperty("torditem_berat", line.weight);
            item.addProperty("msatberat_name", line.weightName);
            item.addProperty("torditem_qty", line.quantity);
            item.addProperty("mstatjual_name", line.stockStatusId == 2 ? "Pre Order" : "Ready Stock");
            item.addProperty("torditem_total", line.total());
            item.addProperty("torditem_harga_satuan", line.unitPrice);
            item.addProperty("mprodpromo_price_value", line.promoPrice == null ? 0 : line.promoPrice);
            item.addProperty("mprodpromo_percent", line.promoPercent);
            item.addProperty("mprod_mstatstok_id", line.stockStatusId);
            items.add(item);
        }
        json.add("order_items", items);
        if (detailed) {
            json.addProperty("mexpedisi_name", order.courier.name);
            json.addProperty("tord_packaging_price", 0);
            json.addProperty("tord_penerima_hp", order.address.receiverMobile);
            json.addProperty("tord_penerima_nama", order.address.receiverName);
            json.addProperty("tord_pengiriman_alamat", order.address.address);
            json.addProperty("tord_pengiriman_catatan", order.address.notes);
            json.addProperty("tord_pay_fee", order.payFee);
            json.addProperty("tord_pay_ref_id", order.paymentReference);
            json.addProperty("tord_expedisi_resi", (String) null);
            json.addProperty("tord_promo_type_id", order.promoCode == null ? 0 : 1);
            json.addProperty("tord_discount_amount", order.discount);
            json.addProperty("tord_promo_code", order.promoCode);
            json.addProperty("tord_delivery_date", order.deliveryDate);
            json.addProperty("timeframe_name", order.timeframeName);
            if (order.cashback > 0) {
                JsonObject cashback = new JsonObject();
                cashback.addProperty("cashback_value", String.valueOf(order.cashback));
                cashback.addProperty("mcb_mcbtype_id", 101);
                cashback.addProperty("mcbtype_name", "Cashback Saldo");
                json.add("cashback", cashback);
            }
        }
        return json;
    }

    private static JsonObject customerJson(BackendRequest request, BackendState.User user) {
        MarketState.Shopper shopper = state(request.state).shopper(user.id);
        JsonObject json = new JsonObject();
        json.addProperty("customer_id", Integer.parseInt(user.id.replaceAll("\\D", "")));
        json.addProperty("customer_email", user.email);
        json.addProperty("customer_mobile", user.mobilePhone);
        json.addProperty("customer_name", user.fullName);
        json.addProperty("created_date", shopper.joinedSeconds);
        json.addProperty("customer_photo", shopper.photo);
        json.addProperty("customer_is_verified", user.mobileVerified);
        json.addProperty("customer_password_not_null", user.password != null);
        json.addProperty("customer_ezTunai_activated", false);
        json.addProperty("date_of_birth", birthSeconds(user.birthDate));
        json.addProperty("customer_gender", shopper.gender);
        json.addProperty("is_verify_email", user.emailVerified);
        return json;
    }
}
