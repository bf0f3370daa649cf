package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The market's (Ezeepasar's) part of the backend state, kept in BackendState.part(MarketState.class):
 * categories with their sub-categories, products, banners, couriers, payment types and promo codes
 * (the shop's catalogue, which tests add to), and per user the cart, wishlist, delivery addresses,
 * recent searches, notification settings and orders with their payments.
 */
public final class MarketState {

    public static final class Category {
        public final int id;
        public final String name;
        public final String key;
        /** 0 for a top-level category, else the id of its parent. */
        public final int parentId;

        Category(int id, String name, String key, int parentId) {
            this.id = id;
            this.name = name;
            this.key = key;
            this.parentId = parentId;
        }
    }

    public static final class Product {
        public final int id;
        public String name;
        public int categoryId;
        public long price;
        /** Promo price and percent, both null when the product is not on promo. */
        public Long promoPrice;
        public Float promoPercent;
        public String unitName = "pcs";
        public int weight = 250;
        public String weightName = "gram";
        /** 1 ready, 2 pre-order, anything else inactive. */
        public int stockStatusId = 1;
        /** null = no limit. */
        public Integer remainingStock;
        public Integer maxBuy;
        public int sold;
        public String description = "";
        /** Where the picture would be; nothing serves it (the app shows its placeholder). */
        public String image;
        public long createdSeq;

        Product(int id, String name) {
            this.id = id;
            this.name = name;
            this.image = "http://127.0.0.1/market/product/" + id + ".jpg";
        }

        public long effectivePrice() {
            return promoPrice != null ? promoPrice : price;
        }
    }

    public static final class Banner {
        public final int id;
        public final String name;
        public final String description;
        public final String detail;
        /** Where the picture would be; nothing serves it (the app shows its placeholder). */
        public final String image;

        Banner(int id, String name, String description, String detail) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.detail = detail;
            this.image = "http://127.0.0.1/market/banner/" + id + ".jpg";
        }
    }

    /**
     * A delivery service; its time frames are offered on every day except holidays, those in
     * full as taken (not available).
     */
    public static final class Courier {
        public final int id;
        public final String name;
        public final long price;
        public final Map<Integer, String> timeframes = new LinkedHashMap<>();
        public final Set<Integer> full = new HashSet<>();

        Courier(int id, String name, long price) {
            this.id = id;
            this.name = name;
            this.price = price;
        }
    }

    public static final class PaymentType {
        public final int id;
        public final String name;
        public final long fee;
        /** bca_va, gopay, shopeepay or wallet: which Checkout/Payment… path pays with it. */
        public final String kind;

        PaymentType(int id, String name, long fee, String kind) {
            this.id = id;
            this.name = name;
            this.fee = fee;
            this.kind = kind;
        }
    }

    /**
     * A promo code: either a fixed amount or a percentage (capped by maxAmount when > 0) off the
     * goods' total, for orders of at least minPurchase.
     */
    public static final class Promo {
        public final int id;
        public final String code;
        public final String name;
        public final String guid;
        public long amount;
        public int percent;
        public long maxAmount;
        public long minPurchase;
        public String description = "";
        public final List<String> terms = new ArrayList<>();
        public long periodTo;

        Promo(int id, String code, String name) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.guid = "PROMO-" + id;
        }

        public long discountFor(long goodsTotal) {
            long discount = percent > 0 ? goodsTotal * percent / 100 : amount;
            if (percent > 0 && maxAmount > 0) {
                discount = Math.min(discount, maxAmount);
            }
            return Math.min(discount, goodsTotal);
        }
    }

    public static final class CartLine {
        public final int id;
        public final int productId;
        public int quantity;
        public boolean checked = true;

        CartLine(int id, int productId, int quantity) {
            this.id = id;
            this.productId = productId;
            this.quantity = quantity;
        }
    }

    public static final class Address {
        public final int id;
        public String title;
        public String receiverName;
        public String receiverMobile;
        public String address;
        public String notes;
        public String blok;
        public String nomor;
        public String rt;
        public String rw;
        public Double latitude;
        public Double longitude;
        public boolean isDefault;

        Address(int id) {
            this.id = id;
        }
    }

    public static final class OrderLine {
        public final int productId;
        public final String name;
        public final int quantity;
        public final long unitPrice;
        public final Long promoPrice;
        public final Float promoPercent;
        public final int weight;
        public final String weightName;
        public final int stockStatusId;

        OrderLine(Product product, int quantity) {
            this.productId = product.id;
            this.name = product.name;
            this.quantity = quantity;
            this.unitPrice = product.price;
            this.promoPrice = product.promoPrice;
            this.promoPercent = product.promoPercent;
            this.weight = product.weight;
            this.weightName = product.weightName;
            this.stockStatusId = product.stockStatusId;
        }

        public long total() {
            return (promoPrice != null ? promoPrice : unitPrice) * quantity;
        }
    }

    /**
     * Order statuses with the ids the app's history filter (FilterBottomSheet) and order rows
     * read: 2 waiting for payment (pay again), 4 processed, 7 completed, 10 payment failed, 9
     * payment expired, 99 cancelled.
     */
    public static final int WAITING_PAYMENT = 2;
    public static final int PROCESSED = 4;
    public static final int COMPLETED = 7;
    public static final int CANCELLED = 99;
    public static final int PAYMENT_FAILED = 10;
    public static final int PAYMENT_EXPIRED = 9;

    public static final class Order {
        public final int id;
        public final String code;
        public final String userId;
        public final List<OrderLine> lines = new ArrayList<>();
        public int statusId = WAITING_PAYMENT;
        public PaymentType paymentType;
        public Courier courier;
        public String timeframeName;
        public long shippingCost;
        public long payFee;
        public long discount;
        public String promoCode;
        public long deliveryDate;
        public long createdSeconds;
        public Address address;
        /** The partner's payment reference (VA number, Gopay/ShopeePay reference). */
        public String paymentReference;
        public long expirySeconds;
        /** The wallet cashback the order earned (0: none). */
        public long cashback;

        Order(int id, String code, String userId) {
            this.id = id;
            this.code = code;
            this.userId = userId;
        }

        public long goodsTotal() {
            long total = 0;
            for (OrderLine line : lines) {
                total += line.total();
            }
            return total;
        }

        public int totalQuantity() {
            int total = 0;
            for (OrderLine line : lines) {
                total += line.quantity;
            }
            return total;
        }

        public long grandTotal() {
            return goodsTotal() + shippingCost + payFee - discount;
        }
    }

    /** Everything the market keeps for one user. */
    public static final class Shopper {
        public final List<CartLine> cart = new ArrayList<>();
        public final Set<Integer> wishlist = new LinkedHashSet<>();
        public final List<Address> addresses = new ArrayList<>();
        public final List<String> recentSearches = new ArrayList<>();
        public final List<Integer> viewedProducts = new ArrayList<>();
        public final Map<Integer, Boolean> notificationSettings = new LinkedHashMap<>();
        public String photo = "";
        public String gender = "";
        /** When the user first came to the market (seconds). */
        public final long joinedSeconds = System.currentTimeMillis() / 1000;
    }

    public final Map<Integer, Category> categories = new LinkedHashMap<>();
    public final Map<Integer, Product> products = new LinkedHashMap<>();
    public final List<Banner> banners = new ArrayList<>();
    public final Map<Integer, Courier> couriers = new LinkedHashMap<>();
    public final Map<Integer, PaymentType> paymentTypes = new LinkedHashMap<>();
    public final Map<String, Promo> promos = new LinkedHashMap<>();
    public final Map<Integer, Order> orders = new LinkedHashMap<>();
    /** Dates (yyyy-MM-dd) on which nothing is delivered. */
    public final Set<String> holidays = new LinkedHashSet<>();
    /** How many searches each keyword (lower case) had, across users. */
    public final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    /** Contact-us messages as sent: name, email, mobile, necessity, message. */
    public final List<String[]> contactMessages = new ArrayList<>();
    /** How many orders the wallet cashback pays for; each order that earned it uses one up. */
    public int cashbackQuota = 100;
    private final Map<String, Shopper> shoppers = new HashMap<>();
    private int nextId = 1;

    /**
     * A shop with two categories (one with a sub-category), five products, one banner, two
     * couriers, the four payment types and one promo code.
     */
    public MarketState() {
        Category groceries = addCategory("Sayur & Buah", 0);
        Category fruit = addCategory("Buah Segar", groceries.id);
        Category staples = addCategory("Sembako", 0);
        addProduct("Apel Fuji", fruit.id, 32_000);
        addProduct("Bayam Hijau", groceries.id, 6_000);
        Product rice = addProduct("Beras Premium 5 kg", staples.id, 72_000);
        rice.promoPrice = 65_000L;
        rice.promoPercent = 9.7f;
        addProduct("Minyak Goreng 2 L", staples.id, 38_000).remainingStock = 20;
        addProduct("Gula Pasir 1 kg", staples.id, 16_000).maxBuy = 5;
        banners.add(new Banner(nextId++, "Belanja Hemat", "Diskon sembako", "Diskon sembako setiap hari"));
        Courier regular = addCourier("Kurir Ezeepasar", 10_000);
        regular.timeframes.put(1, "08.00 - 12.00");
        regular.timeframes.put(2, "13.00 - 17.00");
        addCourier("Ambil di Depo", 0).timeframes.put(3, "09.00 - 16.00");
        paymentTypes.put(100, new PaymentType(100, "Ezeelink Wallet", 0, "wallet"));
        paymentTypes.put(101, new PaymentType(101, "BCA Virtual Account", 4_000, "bca_va"));
        paymentTypes.put(103, new PaymentType(103, "Gopay", 1_500, "gopay"));
        paymentTypes.put(104, new PaymentType(104, "ShopeePay", 1_500, "shopeepay"));
        Promo promo = addPromo("HEMAT10", "Hemat 10%");
        promo.percent = 10;
        promo.maxAmount = 20_000;
        promo.minPurchase = 50_000;
        promo.description = "Potongan 10% untuk belanja sembako";
        promo.terms.add("Minimal belanja Rp50.000");
    }

    public Category addCategory(String name, int parentId) {
        int id = nextId++;
        Category category = new Category(id, name, String.valueOf(id), parentId);
        categories.put(id, category);
        return category;
    }

    public Product addProduct(String name, int categoryId, long price) {
        Product product = new Product(nextId++, name);
        product.categoryId = categoryId;
        product.price = price;
        product.createdSeq = product.id;
        products.put(product.id, product);
        return product;
    }

    public Courier addCourier(String name, long price) {
        Courier courier = new Courier(nextId++, name, price);
        couriers.put(courier.id, courier);
        return courier;
    }

    public PaymentType addPaymentType(String name, long fee, String kind) {
        PaymentType type = new PaymentType(nextId++, name, fee, kind);
        paymentTypes.put(type.id, type);
        return type;
    }

    public Promo addPromo(String code, String name) {
        Promo promo = new Promo(nextId++, code, name);
        promo.periodTo = System.currentTimeMillis() / 1000 + 30L * 24 * 3600;
        promos.put(code.toUpperCase(), promo);
        return promo;
    }

    /** Puts [quantity] of the product named [name] in the user's cart, as an earlier visit left it. */
    public CartLine addToCart(String userId, String name, int quantity) {
        for (Product product : products.values()) {
            if (product.name.equals(name)) {
                CartLine line = new CartLine(nextId(), product.id, quantity);
                shopper(userId).cart.add(line);
                return line;
            }
        }
        throw new IllegalArgumentException("no product " + name);
    }

    /** An address the user saved earlier; the user's first one is the default. */
    public Address addAddress(String userId, String title, String receiverName, String receiverMobile, String line) {
        Shopper shopper = shopper(userId);
        Address address = new Address(nextId());
        address.title = title;
        address.receiverName = receiverName;
        address.receiverMobile = receiverMobile;
        address.address = line;
        address.isDefault = shopper.addresses.isEmpty();
        shopper.addresses.add(address);
        return address;
    }

    /**
     * An order the user placed earlier: [quantity] of the product named [name] to the user's first
     * address (one is made when there is none), sent by the first courier the next day and paid
     * with the first payment type of [kind].
     */
    public Order addOrder(String userId, String name, int quantity, String kind) {
        Shopper shopper = shopper(userId);
        if (shopper.addresses.isEmpty()) {
            addAddress(userId, "Rumah", "Penerima", "081200000000", "Jl. Melati 1");
        }
        int id = nextId();
        Order order = new Order(id, String.format("EZP%08d", id), userId);
        for (Product product : products.values()) {
            if (product.name.equals(name)) {
                order.lines.add(new OrderLine(product, quantity));
            }
        }
        order.address = shopper.addresses.get(0);
        order.courier = couriers.values().iterator().next();
        order.shippingCost = order.courier.price;
        order.paymentType = paymentTypeOfKind(kind);
        order.payFee = order.paymentType.fee;
        order.createdSeconds = java.time.Instant.now().getEpochSecond();
        order.deliveryDate = order.createdSeconds + 24 * 3600;
        orders.put(id, order);
        return order;
    }

    public Shopper shopper(String userId) {
        return shoppers.computeIfAbsent(userId, key -> new Shopper());
    }

    public PaymentType paymentTypeOfKind(String kind) {
        for (PaymentType type : paymentTypes.values()) {
            if (type.kind.equals(kind)) {
                return type;
            }
        }
        return null;
    }

    int nextId() {
        return nextId++;
    }

    /** The wallet cashbacks still to be had: the quota less the orders that earned one. */
    public int cashbacksLeft() {
        int left = cashbackQuota;
        for (Order order : orders.values()) {
            if (order.cashback > 0) {
                left--;
            }
        }
        return left;
    }

    public List<Order> ordersOf(String userId) {
        List<Order> result = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.userId.equals(userId)) {
                result.add(order);
            }
        }
        return result;
    }
}
