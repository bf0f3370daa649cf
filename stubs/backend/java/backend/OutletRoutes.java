package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Merchants and stores (brands, a brand's outlet, its deals and stores, store detail, the promos
 * of outlets) and promo codes (list, detail, apply). Kept in OutletState, reached through
 * BackendState.part.
 */
public final class OutletRoutes {

    static final String NOT_FOUND = "0061";
    static final String PROMO_CODE_INVALID = "0062";
    static final String PROMO_CODE_EXPIRED = "0063";
    static final String PROMO_CODE_OTHER_FEATURE = "0064";

    /** moutletpromo_ref_type_id values the app dispatches on (OutletPromo). */
    public static final int PROMO_BRAND = 101;
    public static final int PROMO_STORE = 102;
    /** A promo of a merchant category: its ref id is the category's id. */
    public static final int PROMO_MERCHANT_CATEGORY = 105;
    public static final int PROMO_REFERRAL = 106;
    public static final int PROMO_CODE = 107;

    /** OutletItem.type of a deal. */
    static final int ITEM_DEAL = 2;

    /** A brand (the app's Outlet) with its stores. */
    public static final class Outlet {
        public final long nou;
        public final String name;
        public final String description;
        public final String category;
        public final List<Store> stores = new ArrayList<>();
        /** The id of the brand's free membership eCard program (join from the brand page), or null. */
        public Long freeProgramId;
        /** The id of the brand's membership eCard program got at its stores (not free), or null. */
        public Long storeProgramId;

        Outlet(long nou, String name, String description, String category) {
            this.nou = nou;
            this.name = name;
            this.description = description;
            this.category = category;
        }
    }

    /** A store of a brand, at a position. */
    public static final class Store {
        public final long nou;
        public final Outlet outlet;
        public final String name;
        public final String address;
        public final String phone;
        public final double latitude;
        public final double longitude;

        Store(long nou, Outlet outlet, String name, String address, String phone, double latitude, double longitude) {
            this.nou = nou;
            this.outlet = outlet;
            this.name = name;
            this.address = address;
            this.phone = phone;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /** A promo banner of a brand, pointing at what it promotes (refType, refId). */
    public static final class OutletPromo {
        public final long nou;
        public final Outlet outlet;
        public final int refType;
        public final long refId;
        public final String title;

        OutletPromo(long nou, Outlet outlet, int refType, long refId, String title) {
            this.nou = nou;
            this.outlet = outlet;
            this.refType = refType;
            this.refId = refId;
            this.title = title;
        }
    }

    /** A promo code for one feature of the app (mfitur_code), valid until periodTo (seconds). */
    public static final class PromoCode {
        public final long id;
        public final String name;
        public final String code;
        public final String category;
        public final String featureCode;
        public final long periodTo;
        public final long discount;
        public final List<String> terms = new ArrayList<>();

        PromoCode(long id, String name, String code, String category, String featureCode, long periodTo, long discount) {
            this.id = id;
            this.name = name;
            this.code = code;
            this.category = category;
            this.featureCode = featureCode;
            this.periodTo = periodTo;
            this.discount = discount;
        }
    }

    /**
     * This part's state: brands, stores, outlet promos, promo codes, the codes each user id
     * applied and the codes added to each purchase (by the purchase's unique_code).
     */
    public static final class OutletState {
        public final List<Outlet> outlets = new ArrayList<>();
        public final List<Store> stores = new ArrayList<>();
        public final List<OutletPromo> promos = new ArrayList<>();
        public final List<PromoCode> promoCodes = new ArrayList<>();
        public final Map<String, List<String>> appliedCodes = new LinkedHashMap<>();
        public final Map<String, List<PromoCode>> purchaseCodes = new LinkedHashMap<>();
        private long nextNou = 1000;

        public synchronized Outlet addOutlet(String name, String description, String category) {
            Outlet outlet = new Outlet(nextNou++, name, description, category);
            outlets.add(outlet);
            return outlet;
        }

        public synchronized Store addStore(Outlet outlet, String name, String address, String phone, double latitude, double longitude) {
            Store store = new Store(nextNou++, outlet, name, address, phone, latitude, longitude);
            outlet.stores.add(store);
            stores.add(store);
            return store;
        }

        public synchronized OutletPromo addPromo(Outlet outlet, int refType, long refId, String title) {
            OutletPromo promo = new OutletPromo(nextNou++, outlet, refType, refId, title);
            promos.add(promo);
            return promo;
        }

        public synchronized PromoCode addPromoCode(String name, String code, String category, String featureCode, long periodTo, long discount) {
            PromoCode promoCode = new PromoCode(nextNou++, name, code, category, featureCode, periodTo, discount);
            promoCodes.add(promoCode);
            return promoCode;
        }

        Outlet outlet(long nou) {
            return outlets.stream().filter(outlet -> outlet.nou == nou).findFirst().orElse(null);
        }

        Store store(long nou) {
            return stores.stream().filter(store -> store.nou == nou).findFirst().orElse(null);
        }
    }

    private OutletRoutes() {
    }

    public static OutletState state(BackendState state) {
        return state.part(OutletState.class, OutletState::new);
    }

    static void register(Routes routes) {
        routes.add("merchant/getallmerchant", OutletRoutes::allMerchants);
        routes.add("merchant/getmerchantoutlet", OutletRoutes::merchantOutlet);
        routes.add("Dranoto/GetDranoToPromoAndDeals", OutletRoutes::promoAndDeals);
        routes.add("Store/GetStoreByOutlet", OutletRoutes::storesOfOutlet);
        routes.add("Store/GetStoreDetail", OutletRoutes::storeDetail);
        routes.add("Store/GetNearby", OutletRoutes::nearbyStores);
        routes.add("Outlet/GetOutletPromo", OutletRoutes::outletPromo);
        routes.add("Cashback/GetPromoCodeList", OutletRoutes::promoCodes);
        routes.add("Cashback/GetPromoCodeDetail", OutletRoutes::promoCodeDetail);
        routes.add("Cashback/PromoCodeAdd", OutletRoutes::applyPromoCode);
        routes.add("Dranoto/GetDranoToPromoListByPromoCode", OutletRoutes::dealsOfPromoCode);
        routes.add("program/getmgmdata", OutletRoutes::referralProgram);
        routes.add("User/CheckReferralCode", OutletRoutes::checkReferralCode);
    }

    // ---- brands and stores -------------------------------------------------------------------

    /** Body {"page", "row_per_page"}. One page of all brands, by name. */
    private static BackendReply allMerchants(BackendRequest request) {
        List<Outlet> outlets = new ArrayList<>(state(request.state).outlets);
        outlets.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        JsonArray results = new JsonArray();
        for (Object outlet : page(request, outlets)) {
            results.add(outlet((Outlet) outlet, false));
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {"moutlet_nou", "moutlet_category_id", …}. The brand as a one-element list, with its
     * stores; without a nou, the brands of the category, by name.
     */
    private static BackendReply merchantOutlet(BackendRequest request) {
        JsonArray results = new JsonArray();
        if (request.string("moutlet_nou") == null && request.string("moutlet_category_id") != null) {
            long category = number(request, "moutlet_category_id");
            List<Outlet> outlets = new ArrayList<>(state(request.state).outlets);
            outlets.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
            for (Outlet outlet : outlets) {
                if (categoryId(outlet) == category) {
                    results.add(outlet(outlet, false));
                }
            }
            return BackendReply.ok(results);
        }
        Outlet outlet = outletOf(request, "moutlet_nou");
        results.add(outlet(outlet, true));
        return BackendReply.ok(results);
    }

    /** Stores this close (km) to a position are near it. */
    public static final double NEARBY_KM = 5;

    /** Body {"current_location"}. The stores within NEARBY_KM of the position, nearest first. */
    private static BackendReply nearbyStores(BackendRequest request) {
        double[] here = location(request);
        if (here == null) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Lokasi tidak diketahui");
        }
        List<Store> stores = new ArrayList<>();
        for (Store store : state(request.state).stores) {
            if (distance(here, store) <= NEARBY_KM) {
                stores.add(store);
            }
        }
        stores.sort((a, b) -> Double.compare(distance(here, a), distance(here, b)));
        JsonArray results = new JsonArray();
        for (Store store : stores) {
            results.add(store(store, here));
        }
        return BackendReply.ok(results);
    }

    /** Body {"outlet_nou"}. The brand's deals (its outlet promos) as OutletItems. */
    private static BackendReply promoAndDeals(BackendRequest request) {
        Outlet outlet = outletOf(request, "outlet_nou");
        JsonArray results = new JsonArray();
        for (OutletPromo promo : state(request.state).promos) {
            if (promo.outlet == outlet) {
                JsonObject item = new JsonObject();
                item.addProperty("type", ITEM_DEAL);
                item.add("deal", promo(promo));
                results.add(item);
            }
        }
        return BackendReply.ok(results);
    }

    /** Body {"outlet_nou", "current_location"?}. The brand's stores, nearest first when a position is sent. */
    private static BackendReply storesOfOutlet(BackendRequest request) {
        Outlet outlet = outletOf(request, "outlet_nou");
        double[] here = location(request);
        List<Store> stores = new ArrayList<>(outlet.stores);
        if (here != null) {
            stores.sort((a, b) -> Double.compare(distance(here, a), distance(here, b)));
        }
        JsonArray results = new JsonArray();
        for (Store store : stores) {
            results.add(store(store, here));
        }
        return BackendReply.ok(results);
    }

    /** Body {"mstore_nou", "current_location"?}. The store with its brand, the brand's other stores and deals. */
    private static BackendReply storeDetail(BackendRequest request) {
        Store store = state(request.state).store(number(request, "mstore_nou"));
        if (store == null) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Toko tidak ditemukan");
        }
        double[] here = location(request);
        JsonObject json = store(store, here);
        JsonArray others = new JsonArray();
        for (Store other : store.outlet.stores) {
            if (other != store) {
                others.add(store(other, here));
            }
        }
        json.add("mstore_other_store", others);
        JsonArray deals = new JsonArray();
        for (OutletPromo promo : state(request.state).promos) {
            if (promo.outlet == store.outlet) {
                JsonObject item = new JsonObject();
                item.addProperty("type", ITEM_DEAL);
                item.add("deal", promo(promo));
                deals.add(item);
            }
        }
        json.add("mstore_deals", deals);
        return BackendReply.ok(json);
    }

    /** Body {"moutletpromo_nou"}. The promo as a one-element list (empty when unknown). */
    private static BackendReply outletPromo(BackendRequest request) {
        long nou = number(request, "moutletpromo_nou");
        JsonArray results = new JsonArray();
        for (OutletPromo promo : state(request.state).promos) {
            if (promo.nou == nou) {
                results.add(promo(promo));
            }
        }
        return BackendReply.ok(results);
    }

    /**
     * An outlet promo as the app's OutletPromo, also as the dashboard's "deals" carry it. Its
     * detail page is served by this backend.
     */
    public static JsonObject promo(OutletPromo promo) {
        JsonObject json = new JsonObject();
        json.addProperty("moutletpromo_nou", promo.nou);
        json.addProperty("moutletpromo_outlet_nou", promo.outlet.nou);
        json.addProperty("moutletpromo_banner_file_url", "https://promo.example/banners/" + promo.nou + ".jpg");
        json.addProperty("moutletpromo_detail_full_url", "https://promo.example/deals/" + promo.nou);
        json.addProperty("moutletpromo_ref_id", promo.refId);
        json.addProperty("moutletpromo_ref_type_id", promo.refType);
        json.addProperty("mmerchant_name", promo.outlet.name);
        json.addProperty("moutletpromo_title", promo.title);
        return json;
    }

    /** A brand as the app's Outlet; with its stores when asked. */
    public static JsonObject outlet(Outlet outlet, boolean withStores) {
        JsonObject json = new JsonObject();
        json.addProperty("moutlet_nou", outlet.nou);
        json.addProperty("moutlet_id", "OUT" + outlet.nou);
        json.addProperty("moutlet_name", outlet.name);
        json.addProperty("moutlet_description", outlet.description);
        json.addProperty("moutlet_logo_url", "");
        json.addProperty("store_count", outlet.stores.size());
        json.addProperty("is_user_already_join", false);
        json.addProperty("mmerchant_is_free_ecard", outlet.freeProgramId != null);
        Long programId = outlet.freeProgramId != null ? outlet.freeProgramId : outlet.storeProgramId;
        if (programId != null) {
            JsonObject program = new JsonObject();
            program.addProperty("mprogramecard_id", programId);
            program.addProperty("mprogramecard_description", "Member " + outlet.name);
            program.addProperty("membership_display_text", "Member " + outlet.name);
            json.add("moutlet_default_program_ecard", program);
        }
        JsonObject category = new JsonObject();
        category.addProperty("mcategory_id", categoryId(outlet));
        category.addProperty("mcategory_name", outlet.category);
        json.add("moutlet_category", category);
        if (withStores) {
            JsonArray stores = new JsonArray();
            for (Store store : outlet.stores) {
                stores.add(store(store, null));
            }
            json.add("store_list", stores);
        }
        return json;
    }

    /**
     * The merchant categories, as the dashboard's merchant_category_list: one for each category
     * the brands have, in the order they first appear, its icons Base64 PNG images.
     */
    static JsonArray categories(BackendState state) {
        JsonArray results = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (Outlet outlet : state(state).outlets) {
            if (seen.contains(outlet.category)) {
                continue;
            }
            seen.add(outlet.category);
            JsonObject category = new JsonObject();
            category.addProperty("mcategory_id", categoryId(outlet));
            category.addProperty("mcategory_name", outlet.category);
            category.addProperty("mcategory_header_url", "");
            category.addProperty("mcategory_icon_url_active", icon(0x1E88E5));
            category.addProperty("mcategory_icon_url_inactive", icon(0x9E9E9E));
            results.add(category);
        }
        return results;
    }

    /** A 24x24 PNG of one colour, in Base64. */
    private static String icon(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(24, 24, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 24; x++) {
            for (int y = 0; y < 24; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return java.util.Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /** The id of the brand's category. */
    public static long categoryId(Outlet outlet) {
        return Math.abs(outlet.category.hashCode() % 100);
    }

    static JsonObject store(Store store, double[] here) {
        JsonObject json = new JsonObject();
        json.addProperty("mstore_nou", store.nou);
        json.addProperty("mstore_id", "ST" + store.nou);
        json.addProperty("mstore_name", store.name);
        json.addProperty("mstore_address", store.address);
        json.addProperty("mstore_phone", store.phone);
        json.addProperty("latitude", store.latitude);
        json.addProperty("longitude", store.longitude);
        json.addProperty("jarak", here == null ? 0 : Math.round(distance(here, store) * 1000));
        json.addProperty("total_all_store", store.outlet.stores.size());
        json.add("mstore_outlet_detail", outlet(store.outlet, false));
        return json;
    }

    /** The distance in km between a position and a store (haversine). */
    static double distance(double[] here, Store store) {
        double lat1 = Math.toRadians(here[0]);
        double lat2 = Math.toRadians(store.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(store.longitude - here[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** "current_location" ("latitude,longitude"), or null when not sent. */
    static double[] location(BackendRequest request) {
        String text = request.string("current_location");
        if (text == null || !text.contains(",")) {
            return null;
        }
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static Outlet outletOf(BackendRequest request, String field) {
        Outlet outlet = state(request.state).outlet(number(request, field));
        if (outlet == null) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Brand tidak ditemukan");
        }
        return outlet;
    }

    private static long number(BackendRequest request, String field) {
        String value = request.required(field);
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new BackendReply.Failure(400, NOT_FOUND, field + " tidak dikenal");
        }
    }

    /** The items of page "page" (from 0) of "row_per_page" (10 when absent). */
    private static List<?> page(BackendRequest request, List<?> items) {
        JsonElement page = request.json().get("page");
        JsonElement rows = request.json().get("row_per_page");
        int from = page == null || page.isJsonNull() ? 0 : page.getAsInt();
        int size = rows == null || rows.isJsonNull() ? 10 : rows.getAsInt();
        int start = Math.min(items.size(), from * size);
        return items.subList(start, Math.min(items.size(), start + size));
    }

    // ---- referral ------------------------------------------------------------------------------

    /** Points a member gets for each friend who joins with the member's referral code. */
    public static final int REFERRAL_POINTS = 50;

    /**
     * No body. The member-get-member program (MGMData): its description, and the share text with
     * the "[referal_code]" place the app fills with the user's code.
     */
    private static BackendReply referralProgram(BackendRequest request) {
        request.user();
        JsonObject results = new JsonObject();
        results.addProperty("mmemgetmem_desc", "Ajak teman bergabung dan dapatkan " + REFERRAL_POINTS
                + " Ezeepoin untuk setiap teman yang mendaftar dengan kode referral Anda");
        results.addProperty("mmemgetmem_share_text", "Daftar Ezeelink dengan kode referral [referal_code] dan dapatkan "
                + REFERRAL_POINTS + " Ezeepoin");
        results.addProperty("mmemgetmem_image_header_url", "");
        return BackendReply.ok(results);
    }

    /**
     * Body {"referral_code"}, sent while signing up. The member whose code it is
     * {"referral_code", "full_name"}; a code no member has is refused.
     */
    private static BackendReply checkReferralCode(BackendRequest request) {
        String code = request.required("referral_code");
        BackendState.User owner = referrer(request.state, code);
        if (owner == null) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Kode referral tidak ditemukan");
        }
        JsonObject results = new JsonObject();
        results.addProperty("referral_code", code);
        results.addProperty("full_name", owner.fullName);
        return BackendReply.ok(results);
    }

    /** The member whose referral code is [code], or null. */
    static BackendState.User referrer(BackendState state, String code) {
        for (BackendState.User user : state.users()) {
            if (user.referralCode.equals(code)) {
                return user;
            }
        }
        return null;
    }

    // ---- promo codes -------------------------------------------------------------------------

    /** Body {"fitur_code", "product_id", "page", "row_per_page"}. The codes still valid, of the feature when one is sent. */
    private static BackendReply promoCodes(BackendRequest request) {
        request.user();
        String feature = request.string("fitur_code");
        long now = System.currentTimeMillis() / 1000;
        List<PromoCode> codes = new ArrayList<>();
        for (PromoCode code : state(request.state).promoCodes) {
            if (code.periodTo >= now && (feature == null || feature.equals(code.featureCode))) {
                codes.add(code);
            }
        }
        JsonArray results = new JsonArray();
        for (Object code : page(request, codes)) {
            results.add(promoCode((PromoCode) code, false));
        }
        return BackendReply.ok(results);
    }

    /** Body {"mcb_id"}. The code with its category, feature and terms. */
    private static BackendReply promoCodeDetail(BackendRequest request) {
        request.user();
        long id = number(request, "mcb_id");
        for (PromoCode code : state(request.state).promoCodes) {
            if (code.id == id) {
                return BackendReply.ok(promoCode(code, true));
            }
        }
        throw new BackendReply.Failure(400, NOT_FOUND, "Kode promo tidak ditemukan");
    }

    /**
     * Body {"promo_code", "fitur_code", "product_id", "payment_type", "qty", "unique_code"}. Applies a
     * valid code of the feature: results {"promo": [{"tcb_id", "promo_code", "amount", …}], "cashback": []}.
     */
    private static BackendReply applyPromoCode(BackendRequest request) {
        BackendState.User user = request.user();
        String text = request.required("promo_code");
        OutletState outlets = state(request.state);
        PromoCode code = outlets.promoCodes.stream().filter(c -> c.code.equalsIgnoreCase(text)).findFirst().orElse(null);
        if (code == null) {
            throw new BackendReply.Failure(400, PROMO_CODE_INVALID, "Kode promo tidak valid");
        }
        if (code.periodTo < System.currentTimeMillis() / 1000) {
            throw new BackendReply.Failure(400, PROMO_CODE_EXPIRED, "Kode promo sudah berakhir");
        }
        String feature = request.string("fitur_code");
        if (feature != null && !feature.equals(code.featureCode)) {
            throw new BackendReply.Failure(400, PROMO_CODE_OTHER_FEATURE, "Kode promo tidak berlaku untuk transaksi ini");
        }
        List<String> applied = outlets.appliedCodes.computeIfAbsent(user.id, key -> new ArrayList<>());
        applied.add(code.code);
        String purchase = request.string("unique_code");
        if (purchase != null) {
            outlets.purchaseCodes.computeIfAbsent(purchase, key -> new ArrayList<>()).add(code);
        }
        JsonArray promo = new JsonArray();
        promo.add(appliedCode(code, applied.size()));
        return promoResponse(promo);
    }

    /** An applied code as the promo list of PromoResponse reads it: tcb_id is its number among the user's. */
    static JsonObject appliedCode(PromoCode code, int tcbId) {
        JsonObject item = new JsonObject();
        item.addProperty("tcb_id", tcbId);
        item.addProperty("promo_code", code.code);
        item.addProperty("amount", code.discount);
        item.addProperty("promo_type", 1);
        item.addProperty("promo_desc", code.name);
        item.addProperty("promo_type_name", "Potongan");
        item.addProperty("percentage", 0.0);
        return item;
    }

    /** PromoResponse: the applied codes, no cashback. */
    static BackendReply promoResponse(JsonArray promo) {
        JsonObject results = new JsonObject();
        results.add("promo", promo);
        results.add("cashback", new JsonArray());
        return BackendReply.ok(results);
    }

    /**
     * Body {"mcb_id", "page", "row_per_page"}. The deals (BillsRoutes) a still valid code of the
     * voucher feature (33112) can be used on: those in stock that cost more than its discount.
     */
    private static BackendReply dealsOfPromoCode(BackendRequest request) {
        BackendState.User user = request.user();
        long id = number(request, "mcb_id");
        PromoCode code = state(request.state).promoCodes.stream().filter(c -> c.id == id).findFirst().orElse(null);
        if (code == null) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Kode promo tidak ditemukan");
        }
        if (code.periodTo < System.currentTimeMillis() / 1000) {
            throw new BackendReply.Failure(400, PROMO_CODE_EXPIRED, "Kode promo sudah berakhir");
        }
        if (!"33112".equals(code.featureCode)) {
            throw new BackendReply.Failure(400, PROMO_CODE_OTHER_FEATURE, "Kode promo bukan untuk voucher");
        }
        BillsRoutes.BillsState bills = BillsRoutes.state(request.state);
        List<BillsRoutes.Deal> deals = new ArrayList<>();
        for (BillsRoutes.Deal deal : bills.deals.values()) {
            if (deal.stock > 0 && deal.cashPrice > code.discount) {
                deals.add(deal);
            }
        }
        JsonArray results = new JsonArray();
        for (Object deal : page(request, deals)) {
            JsonObject item = BillsRoutes.dealJson(bills, user, (BillsRoutes.Deal) deal);
            // a list row (Voucher) reads other_dranoto as whether its outlet sells other deals
            item.addProperty("other_dranoto", bills.deals.values().stream()
                    .anyMatch(d -> d != deal && d.outlet.equals(((BillsRoutes.Deal) deal).outlet)));
            results.add(item);
        }
        return BackendReply.ok(results);
    }

    private static JsonObject promoCode(PromoCode code, boolean detail) {
        JsonObject json = new JsonObject();
        json.addProperty("mcb_id", code.id);
        json.addProperty("mcb_name", code.name);
        json.addProperty("mcb_banner_promo", "");
        json.addProperty("mcb_promo_code", code.code);
        json.addProperty("mcb_period_to", code.periodTo);
        if (detail) {
            JsonArray terms = new JsonArray();
            code.terms.forEach(terms::add);
            json.add("mcb_tnc", terms);
            json.addProperty("promo_category", code.category);
            json.addProperty("mfitur_code", code.featureCode);
        }
        return json;
    }
}
