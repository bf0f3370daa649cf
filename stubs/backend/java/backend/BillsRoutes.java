/*
 * Answers the bills routes from one BillsState that state() creates lazily through
 * BackendState.part, so reset() drops it. Handlers report errors by throwing BackendReply.Failure.
 * Payment is taken in one of four ways: the wallet balance after a PIN check, user.points, spend()
 * across gift cards in list order, or a VaOrder whose onPaid step runs only when payVirtualAccount
 * is called. That step finishes the pending order and credits any cashback booked under
 * tcashback_id. Gift cards, inquiries, PPOB transactions, vouchers, cashback bookings, game orders
 * and payment codes all take their ids from one shared nextId counter.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bills and vouchers: the PPOB catalog (pulsa, paket data, PLN), purchases and payments by
 * braneLia wallet and PIN, by points, by gift cards (Seltabex) or by virtual account, the PPOB
 * history, the dranoTo deals (list, detail, wishlist, purchase, my vouchers, redeem), the gift
 * cards and the game top-ups (games, player validation, payment). Everything lives in
 * BillsState, reached through BackendState.part; wallet balances and their history are the
 * wallet part's (WalletRoutes).
 *
 * The virtual-account gateway is a plain stand-in: it issues a payment code for the amount due
 * and the order stays unpaid until a test pays the code (BillsState.payVirtualAccount).
 */
public final class BillsRoutes {

    /** Error ids of this part; the app shows them with their text. */
    static final String INVALID_NUMBER = "0041";
    static final String PRODUCT_UNAVAILABLE = "0042";
    static final String POINTS_TOO_LOW = "0043";
    static final String GIFT_CARD_TOO_LOW = "0044";
    static final String METER_UNKNOWN = "0045";
    static final String NOT_FOUND = "0046";
    static final String VOUCHER_USED = "0047";
    static final String CODE_UNKNOWN = "0048";
    static final String WRONG_STORE = "0049";

    /**
     * Payment type ids as the app's PaymentType reads them: type 1 (category 4) is paid in points,
     * as the success dialogs and receipts show it; type 2 (category 5) is the gift card.
     */
    public static final int PAY_BRANELIA = 13;
    public static final int PAY_POINTS = 1;
    public static final int PAY_GIFT_CARD = 2;
    public static final int PAY_VA_BCA = 21;
    public static final int PAY_VA_MANDIRI = 22;

    /** Cashback type of CashbackInfo paid in points. */
    static final int CASHBACK_POINTS = 100;

    /** Currency ids of PaymentCurrency: 101 points, 102 rupiah. */
    static final int CURRENCY_POINT = 101;
    static final int CURRENCY_RUPIAH = 102;

    /** Product type ids: 001 pulsa, 002 PLN, 004 paket data. */
    public static final String TYPE_PULSA = "001";
    public static final String TYPE_PLN = "002";
    public static final String TYPE_DATA = "004";

    /** PPOB status codes. */
    static final String STATUS_SUCCESS = "00";
    static final String STATUS_PENDING = "01";

    /** Gift card status ids as the app reads them: 1 active, 3 used up, 4 expired. */
    public static final int GIFT_ACTIVE = 1;
    public static final int GIFT_USED_UP = 3;
    public static final int GIFT_EXPIRED = 4;

    public static final class Provider {
        public final String id;
        public final String name;
        public final List<String> prefixes;

        Provider(String id, String name, List<String> prefixes) {
            this.id = id;
            this.name = name;
            this.prefixes = prefixes;
        }
    }

    public static final class Product {
        public final int id;
        public final String providerId;
        public final String providerName;
        public final String typeId;
        public final String name;
        public final long price;
        public final long pointPrice;

        Product(int id, Provider provider, String typeId, String name, long price, long pointPrice) {
            this.id = id;
            this.providerId = provider.id;
            this.providerName = provider.name;
            this.typeId = typeId;
            this.name = name;
            this.price = price;
            this.pointPrice = pointPrice;
        }
    }

    public static final class PaymentType {
        public final int id;
        public final String name;
        public final int categoryId;
        public final int fee;
        public final String vaPrefix;

        PaymentType(int id, String name, int categoryId, int fee, String vaPrefix) {
            this.id = id;
            this.name = name;
            this.categoryId = categoryId;
            this.fee = fee;
            this.vaPrefix = vaPrefix;
        }
    }

    /** A cashback of value points on the products of a type paid with one of the payment types. */
    public static final class CashbackOffer {
        public final String typeId;
        public final String name;
        public final long value;
        public final List<Integer> paymentIds;

        CashbackOffer(String typeId, String name, long value, List<Integer> paymentIds) {
            this.typeId = typeId;
            this.name = name;
            this.value = value;
            this.paymentIds = paymentIds;
        }
    }

    /** A cashback booked for a user (t_cashback_id) for an order paid with the payment type. */
    static final class CashbackBooking {
        final long id;
        final String userId;
        final CashbackOffer offer;
        final PaymentType payment;

        CashbackBooking(long id, String userId, CashbackOffer offer, PaymentType payment) {
            this.id = id;
            this.userId = userId;
            this.offer = offer;
            this.payment = payment;
        }
    }

    /** A PLN customer: a 12-digit meter number buys tokens, any other number pays a bill. */
    public static final class PlnCustomer {
        public final String number;
        public final String name;
        public final String tariff;
        public final long bill;

        PlnCustomer(String number, String name, String tariff, long bill) {
            this.number = number;
            this.name = name;
            this.tariff = tariff;
            this.bill = bill;
        }
    }

    static final class Inquiry {
        final long id;
        final String userId;
        final PlnCustomer customer;
        final Product product;
        final boolean token;

        Inquiry(long id, String userId, PlnCustomer customer, Product product, boolean token) {
            this.id = id;
            this.userId = userId;
            this.customer = customer;
            this.product = product;
            this.token = token;
        }

        long amount() {
            return token ? product.price : customer.bill;
        }
    }

    /** One PPOB purchase or payment of one user. */
    public static final class PpobTransaction {
        public final String id;
        public final String userId;
        public final Product product;
        public final String target;
        public final PaymentType payment;
        public final long value;
        public long createdSeconds;
        public String status;
        public String paymentTranId = "";
        public String plnToken;
        /** How often the token was sent again. */
        public int tokenResends;

        PpobTransaction(String id, String userId, Product product, String target, PaymentType payment, long value) {
            this.id = id;
            this.userId = userId;
            this.product = product;
            this.target = target;
            this.payment = payment;
            this.value = value;
            this.createdSeconds = System.currentTimeMillis() / 1000;
        }
    }

    public static final class GiftCard {
        public final long id;
        public final String code;
        public final String brand;
        public final long brandNou;
        public double balance;
        public long expirySeconds;
        public String ownerId;
        /** What the card paid for, oldest first. */
        public final List<GiftCardUse> uses = new ArrayList<>();

        GiftCard(long id, String code, String brand, long brandNou, double balance, long expirySeconds) {
            this.id = id;
            this.code = code;
            this.brand = brand;
            this.brandNou = brandNou;
            this.balance = balance;
            this.expirySeconds = expirySeconds;
        }

        int status() {
            if (expirySeconds < System.currentTimeMillis() / 1000) {
                return GIFT_EXPIRED;
            }
            return balance > 0 ? GIFT_ACTIVE : GIFT_USED_UP;
        }
    }

    /** One payment a gift card made: what it paid for, the amount taken and when. */
    public static final class GiftCardUse {
        public final String docNo;
        public final String what;
        public final long amount;
        public final long seconds;

        GiftCardUse(String docNo, String what, long amount) {
            this.docNo = docNo;
            this.what = what;
            this.amount = amount;
            this.seconds = System.currentTimeMillis() / 1000;
        }
    }

    /** A dranoTo deal on sale. */
    public static final class Deal {
        public final long id;
        public final String name;
        public final String outlet;
        public final long cashPrice;
        public final long pointPrice;
        public int stock;
        public int sold;
        /** The one store that takes the deal, its PIN, and how it validates a redeem (101 QR, 102 PIN). */
        public final long storeNou;
        public String storePin;
        public int validation = 101;
        /** The deal is offered for 90 days from when it is added (seconds). */
        public final long endSeconds = System.currentTimeMillis() / 1000 + 90L * 24 * 3600;

        Deal(long id, String name, String outlet, long cashPrice, long pointPrice, int stock, int sold) {
            this.id = id;
            this.name = name;
            this.outlet = outlet;
            this.cashPrice = cashPrice;
            this.pointPrice = pointPrice;
            this.stock = stock;
            this.sold = sold;
            this.storeNou = 500000 + id;
            this.storePin = String.format("%06d", id * 37 % 1_000_000);
        }
    }

    /** One bought voucher of a deal, owned by a user. */
    public static final class OwnedVoucher {
        public final long id;
        public final Deal deal;
        public String ownerId;
        public final String code;
        public long createdSeconds;
        public long usedSeconds;
        public long usedStoreNou;
        public long billAmount;

        OwnedVoucher(long id, Deal deal, String ownerId, String code) {
            this.id = id;
            this.deal = deal;
            this.ownerId = ownerId;
            this.code = code;
            this.createdSeconds = System.currentTimeMillis() / 1000;
        }
    }

    /** One paid purchase of deals (a cart): its vouchers, what was paid and how; its id is its first voucher's. */
    public static final class DealPurchase {
        public final long id;
        public final String userId;
        public final List<OwnedVoucher> vouchers;
        public final long total;
        public final PaymentType payment;

        DealPurchase(String userId, List<OwnedVoucher> vouchers, long total, PaymentType payment) {
            this.id = vouchers.get(0).id;
            this.userId = userId;
            this.vouchers = vouchers;
            this.total = total;
            this.payment = payment;
        }
    }

    /** One amount of a game product: its price in rupiah and in points. */
    public static final class GameDenomination {
        public final String id;
        public final String name;
        public final long amount;
        public final long points;

        GameDenomination(String id, String name, long amount, long points) {
            this.id = id;
            this.name = name;
            this.amount = amount;
            this.points = points;
        }
    }

    /** A product of a game (e.g. its diamonds): the player-account field it asks for and its amounts. */
    public static final class GameProduct {
        public final String code;
        public final String name;
        public final String fieldName;
        public final List<GameDenomination> denominations = new ArrayList<>();

        GameProduct(String code, String name, String fieldName) {
            this.code = code;
            this.name = name;
            this.fieldName = fieldName;
        }
    }

    /** A mobile game sold by top-up, with the player accounts it knows (id to nickname). */
    public static final class Game {
        public final String code;
        public final String name;
        public final List<GameProduct> products = new ArrayList<>();
        public final Map<String, String> players = new LinkedHashMap<>();

        Game(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    /** A top-up of one player account, made when the account is validated and paid afterwards. */
    public static final class GameOrder {
        public final int id;
        public final String userId;
        public final Game game;
        public final GameProduct product;
        public final GameDenomination denomination;
        public final String player;
        public final String nickname;
        public PaymentType payment;
        public long paidSeconds;

        GameOrder(int id, String userId, Game game, GameProduct product, GameDenomination denomination,
                  String player, String nickname) {
            this.id = id;
            this.userId = userId;
            this.game = game;
            this.product = product;
            this.denomination = denomination;
            this.player = player;
            this.nickname = nickname;
        }
    }

    /** An order waiting for its virtual-account payment; completing it runs onPaid. */
    public static final class VaOrder {
        public final String code;
        public final String userId;
        public final long amount;
        public final long expirySeconds;
        public boolean paid;
        final Runnable onPaid;

        VaOrder(String code, String userId, long amount, long expirySeconds, Runnable onPaid) {
            this.code = code;
            this.userId = userId;
            this.amount = amount;
            this.expirySeconds = expirySeconds;
            this.onPaid = onPaid;
        }
    }

    /**
     * The catalog, orders, gift cards and vouchers of the bills part. A fresh state has three
     * operators with pulsa and paket data, PLN tokens, two PLN customers, four payment types,
     * four deals and a points cashback on PLN paid by virtual account; tests add gift cards and
     * customers.
     */
    public static final class BillsState {
        public final List<Provider> providers = new ArrayList<>();
        public final List<Product> products = new ArrayList<>();
        public final List<PaymentType> paymentTypes = new ArrayList<>();
        public final List<CashbackOffer> cashbackOffers = new ArrayList<>();
        final Map<Long, CashbackBooking> cashbackBookings = new HashMap<>();
        public final Map<String, PlnCustomer> plnCustomers = new LinkedHashMap<>();
        public final List<PpobTransaction> transactions = new ArrayList<>();
        public final Map<Long, GiftCard> giftCards = new LinkedHashMap<>();
        public final Map<Long, Deal> deals = new LinkedHashMap<>();
        public final List<OwnedVoucher> vouchers = new ArrayList<>();
        /** The paid deal purchases by id (DranoTo/GetTransactionHistory's tevouchercart_id). */
        public final Map<Long, DealPurchase> dealPurchases = new LinkedHashMap<>();
        public final Map<String, List<Long>> wishlists = new HashMap<>();
        public final Map<String, VaOrder> vaOrders = new LinkedHashMap<>();
        /** Failed gift-card activations per user id; the third blocks activation. */
        public final Map<String, Integer> activationFailures = new HashMap<>();
        /** Printed dranoTo codes not yet activated, each worth one voucher of its deal. */
        public final Map<String, Deal> voucherCodes = new LinkedHashMap<>();
        /** Failed dranoTo code activations per user id; the third blocks activation. */
        public final Map<String, Integer> voucherCodeFailures = new HashMap<>();
        final Map<Long, Inquiry> inquiries = new HashMap<>();
        public final Map<String, Game> games = new LinkedHashMap<>();
        public final Map<Integer, GameOrder> gameOrders = new LinkedHashMap<>();
        /** The gift card FAQ: question and answer pairs. */
        public final List<String[]> giftCardFaq = new ArrayList<>();
        private long nextId = 1;

        BillsState() {
            giftCardFaq.add(new String[]{"Apa itu Seltabex?", "Seltabex adalah kartu hadiah digital dari brand pilihan."});
            giftCardFaq.add(new String[]{"Berapa lama Seltabex berlaku?", "Seltabex berlaku satu tahun sejak diterbitkan."});
            Provider telkomsel = provider("1", "Telkomsel", "0811", "0812", "0813", "0821", "0822", "0852", "0853");
            Provider indosat = provider("2", "Indosat", "0814", "0815", "0816", "0855", "0856", "0857", "0858");
            Provider xl = provider("3", "XL", "0817", "0818", "0819", "0859", "0877", "0878");
            Provider pln = new Provider("9", "PLN", List.of());
            int id = 101;
            for (Provider provider : List.of(telkomsel, indosat, xl)) {
                products.add(new Product(id++, provider, TYPE_PULSA, provider.name + " 10.000", 11000, 110));
                products.add(new Product(id++, provider, TYPE_PULSA, provider.name + " 25.000", 25500, 255));
                products.add(new Product(id++, provider, TYPE_PULSA, provider.name + " 50.000", 50000, 500));
                products.add(new Product(id++, provider, TYPE_DATA, provider.name + " Data 5GB 30 Hari", 60000, 600));
            }
            products.add(new Product(201, pln, TYPE_PLN, "Token PLN 20.000", 21500, 215));
            products.add(new Product(202, pln, TYPE_PLN, "Token PLN 50.000", 51500, 515));
            products.add(new Product(203, pln, TYPE_PLN, "Tagihan PLN", 2500, 25));
            paymentTypes.add(new PaymentType(PAY_BRANELIA, "braneLia", 8, 0, null));
            paymentTypes.add(new PaymentType(PAY_POINTS, "EzeePoint", 4, 0, null));
            paymentTypes.add(new PaymentType(PAY_GIFT_CARD, "Seltabex", 5, 0, null));
            paymentTypes.add(new PaymentType(PAY_VA_BCA, "BCA Virtual Account", 2, 4000, "39358"));
            paymentTypes.add(new PaymentType(PAY_VA_MANDIRI, "Mandiri Virtual Account", 2, 4500, "88608"));
            cashbackOffers.add(new CashbackOffer(TYPE_PLN, "Cashback EzeePoint", 100,
                    List.of(PAY_VA_BCA, PAY_VA_MANDIRI)));
            addPlnCustomer("123456789012", "BUDI SANTOSO", "R1/1300VA", 0);
            addPlnCustomer("53210001234", "SITI AMINAH", "R1/900VA", 187500);
            addDeal("Kopi Susu Gratis", "Kopi Kenangan Senja", 25000, 250, 50, 40);
            addDeal("Diskon 50% Pizza", "Pizza Rumah", 45000, 450, 20, 5);
            addDeal("Voucher Bioskop 2D", "Layar Kita", 35000, 350, 30, 12);
            addDeal("Es Teh Jumbo", "Teh Manis", 8000, 80, 100, 70);
            Game legends = addGame("MLBB", "Mobile Legends");
            GameProduct diamonds = new GameProduct("MLBB-DM", "Diamonds", "User ID");
            diamonds.denominations.add(new GameDenomination("MLBB-86", "86 Diamonds", 20000, 200));
            diamonds.denominations.add(new GameDenomination("MLBB-172", "172 Diamonds", 40000, 400));
            legends.products.add(diamonds);
            Game fire = addGame("FF", "Free Fire");
            GameProduct fireDiamonds = new GameProduct("FF-DM", "Diamonds", "Player ID");
            fireDiamonds.denominations.add(new GameDenomination("FF-100", "100 Diamonds", 15000, 150));
            fire.products.add(fireDiamonds);
        }

        private Provider provider(String id, String name, String... prefixes) {
            Provider provider = new Provider(id, name, List.of(prefixes));
            providers.add(provider);
            return provider;
        }

        public synchronized PlnCustomer addPlnCustomer(String number, String name, String tariff, long bill) {
            PlnCustomer customer = new PlnCustomer(number, name, tariff, bill);
            plnCustomers.put(number, customer);
            return customer;
        }

        public synchronized Game addGame(String code, String name) {
            Game game = new Game(code, name);
            games.put(code, game);
            return game;
        }

        public synchronized Deal addDeal(String name, String outlet, long cashPrice, long pointPrice, int stock, int sold) {
            Deal deal = new Deal(1000 + deals.size() + 1, name, outlet, cashPrice, pointPrice, stock, sold);
            deals.put(deal.id, deal);
            return deal;
        }

        /**
         * A gift card not yet activated by anyone; its code is what the user types or scans.
         */
        public synchronized GiftCard addGiftCard(String code, String brand, double balance) {
            long id = nextId++;
            GiftCard card = new GiftCard(id, code, brand, 7000 + id, balance,
                    System.currentTimeMillis() / 1000 + 365L * 24 * 3600);
            giftCards.put(id, card);
            return card;
        }

        public synchronized Product product(int id) {
            for (Product product : products) {
                if (product.id == id) {
                    return product;
                }
            }
            return null;
        }

        public synchronized PaymentType paymentType(int id) {
            for (PaymentType type : paymentTypes) {
                if (type.id == id) {
                    return type;
                }
            }
            return null;
        }

        /**
         * The operator of a phone number by its prefix (a +62/62 start reads as 0), or null.
         */
        public synchronized Provider providerOf(String phone) {
            String number = normalize(phone);
            for (Provider provider : providers) {
                for (String prefix : provider.prefixes) {
                    if (number.startsWith(prefix)) {
                        return provider;
                    }
                }
            }
            return null;
        }

        public synchronized List<PpobTransaction> transactionsOf(BackendState.User user) {
            List<PpobTransaction> list = new ArrayList<>();
            for (PpobTransaction transaction : transactions) {
                if (transaction.userId.equals(user.id)) {
                    list.add(transaction);
                }
            }
            return list;
        }

        public synchronized List<OwnedVoucher> vouchersOf(BackendState.User user) {
            List<OwnedVoucher> list = new ArrayList<>();
            for (OwnedVoucher voucher : vouchers) {
                if (user.id.equals(voucher.ownerId)) {
                    list.add(voucher);
                }
            }
            return list;
        }

        /**
         * What the bank reports when the payment code is paid: the order is completed.
         */
        public synchronized void payVirtualAccount(String code) {
            VaOrder order = vaOrders.get(code);
            if (order == null) {
                throw new IllegalArgumentException("no payment code " + code);
            }
            if (!order.paid) {
                order.paid = true;
                order.onPaid.run();
            }
        }

        /**
         * The text of the QR code the store of a deal shows: {"snou": store nou}, encrypted with the
         * app's cipher.
         */
        public synchronized String storeQr(Deal deal) {
            JsonObject payload = new JsonObject();
            payload.addProperty("snou", deal.storeNou);
            return BackendCipher.encrypt(payload.toString());
        }

        /**
         * The user buys the product for the phone with a virtual account of that payment type, as
         * PaymentGateway/GetVirtualAccountNumber does (for tests); returns the pending transaction,
         * whose paymentTranId is the payment code.
         */
        public synchronized PpobTransaction buyWithVirtualAccount(BackendState.User user, int productId, String phone, int paymentId) {
            PaymentType payment = paymentType(paymentId);
            Product product = product(productId);
            String code = payment.vaPrefix + String.format("%011d", nextId() * 7919 % 100_000_000_000L);
            PpobTransaction pending = new PpobTransaction("PPOB" + nextId(), user.id, product, phone, payment, product.price);
            pending.status = STATUS_PENDING;
            pending.paymentTranId = code;
            transactions.add(pending);
            vaOrders.put(code, new VaOrder(code, user.id, product.price + payment.fee,
                    System.currentTimeMillis() / 1000 + 24 * 3600, () -> pending.status = STATUS_SUCCESS));
            return pending;
        }

        /** Gives the user one voucher of the deal, as a purchase would (for tests). */
        public synchronized OwnedVoucher issueVoucher(BackendState.User user, Deal deal) {
            return issueVouchers(this, user, List.of(deal)).get(0);
        }

        /**
         * The user's top-up of [denomId] for the player account the game knows as [player], paid
         * with points, as Game/ValidateGameUser and Game/TopUpGameByReedemPoint would (for tests).
         */
        public synchronized GameOrder topUpGame(BackendState.User user, String denomId, String player) {
            for (Game game : games.values()) {
                for (GameProduct product : game.products) {
                    for (GameDenomination denomination : product.denominations) {
                        if (denomination.id.equals(denomId) && game.players.containsKey(player)) {
                            GameOrder order = new GameOrder((int) nextId(), user.id, game, product, denomination,
                                    player, game.players.get(player));
                            user.points -= denomination.points;
                            order.payment = paymentType(PAY_POINTS);
                            order.paidSeconds = System.currentTimeMillis() / 1000;
                            gameOrders.put(order.id, order);
                            return order;
                        }
                    }
                }
            }
            throw new IllegalArgumentException("no game account " + player + " for " + denomId);
        }

        /** Pays [amount] for [what] with the card, as a purchase would (for tests). */
        public synchronized void useGiftCard(GiftCard card, long amount, String what) {
            spend(List.of(card), amount, what);
        }

        synchronized long nextId() {
            return nextId++;
        }
    }

    private BillsRoutes() {
    }

    /**
     * The bills state of the server (for tests: add gift cards, pay payment codes, read orders).
     */
    public static BillsState state(BackendState state) {
        return state.part(BillsState.class, BillsState::new);
    }

    static void register(Routes routes) {
        routes.add("PPOB/GetInitializeDataPPOB", BillsRoutes::catalog);
        routes.add("PPOB/GetPLNProduct", BillsRoutes::plnCatalog);
        routes.add("PPOB/PLNInquiry", BillsRoutes::plnInquiry);
        routes.add("PPOB/PurchasePPOBByBraneLia", BillsRoutes::purchaseByWallet);
        routes.add("PPOB/PaymentPPOBByBraneLia", BillsRoutes::purchaseByWallet);
        routes.add("PPOB/PurchasePPOB", BillsRoutes::purchase);
        routes.add("PPOB/PaymentPPOB", BillsRoutes::purchase);
        routes.add("PPOB/PurchasePPOBBySeltabex", BillsRoutes::purchase);
        routes.add("PPOB/GetTransactionHistory", BillsRoutes::history);
        routes.add("PaymentGateway/GetVirtualAccountNumber", BillsRoutes::virtualAccount);
        routes.add("PaymentGateway/GetVirtualAccount", BillsRoutes::virtualAccount);
        routes.add("Cashback/PromoCodeDelete", BillsRoutes::deletePromoCode);
        routes.add("Cashback/GetBundleCashbackAndBooking", BillsRoutes::cashbacks);
        routes.add("DranoTo/GetDranoToPromoList", BillsRoutes::dealList);
        routes.add("DranoTo/GetListDranoTo", BillsRoutes::dealsForYou);
        routes.add("Dranoto/GetDranoToPromoDetail", BillsRoutes::dealDetail);
        routes.add("dranoto/updateevoucherwishlist", BillsRoutes::wishlist);
        routes.add("dranoto/GetDranotoWishlist", BillsRoutes::wishlistDeals);
        routes.add("BraneLia/BulkBuyVoucherByBraneLia", BillsRoutes::buyDealsByWallet);
        routes.add("DranoTo/BulkBuyVoucherByRedeemPoint", BillsRoutes::buyDealsByPoints);
        routes.add("DranoTo/BulkBuyVoucherByGiftCard", BillsRoutes::buyDealsByGiftCard);
        routes.add("DranoTo/BulkBuyVoucherBySeltabex", BillsRoutes::buyDealsByGiftCard);
        routes.add("DranoTo/GetTransactionHistory", BillsRoutes::dealPurchase);
        routes.add("DranoTo/GetDranoToDetail", BillsRoutes::myVoucher);
        routes.add("DranoTo/GetMyDranoToSegregation", BillsRoutes::myUnusedVouchers);
        routes.add("DranoTo/CheckBlockActivationDranotoCode", BillsRoutes::voucherCodeBlock);
        routes.add("DranoTo/ActivationDranoToCode", BillsRoutes::activateVoucherCode);
        routes.add("DranoTo/GetMyDranoToCaseTransfer", BillsRoutes::myUsedVouchers);
        routes.add("DranoTo/RedeemMyVoucher", BillsRoutes::redeemVoucher);
        routes.add("DranoTo/BulkRedeemDranoTo", BillsRoutes::redeemVouchers);
        routes.add("Customer/GetProfileByPhone", BillsRoutes::profileByPhone);
        routes.add("Dranoto/BulkTransferDranoTo", BillsRoutes::transferVouchers);
        routes.add("GiftCard/ActivationKodeSeltabex", BillsRoutes::activateGiftCard);
        routes.add("GiftCard/GetListSeltabex", BillsRoutes::activeGiftCards);
        routes.add("GiftCard/GetAllActiveSeltabex", BillsRoutes::activeGiftCards);
        routes.add("GiftCard/GetSeltabexHabisTerpakai", BillsRoutes::usedGiftCards);
        routes.add("GiftCard/ActivationKodeEzgiftStatus", BillsRoutes::activationStatus);
        routes.add("GiftCard/CheckSeltabexNewUser", BillsRoutes::giftCardNewUser);
        routes.add("GiftCard/GetSeltabexActiveGroupByBrand", BillsRoutes::activeGiftCardsByBrand);
        routes.add("GiftCard/GetDetailSeltabex", BillsRoutes::giftCardDetail);
        routes.add("GiftCard/GetSeltabexExpired", BillsRoutes::expiredGiftCards);
        routes.add("GiftCard/GetHistoryDetail", BillsRoutes::giftCardHistory);
        routes.add("GiftCard/GetSeltabexFAQ", BillsRoutes::giftCardFaq);
        routes.add("GiftCard/GetSeltabexHistoryAll", BillsRoutes::allGiftCardHistory);
        routes.add("PPOB/ResendReceiptTokenPLN", BillsRoutes::resendPlnToken);
        routes.add("Game/GetGameList", BillsRoutes::gameList);
        routes.add("Game/GetGameDetail", BillsRoutes::gameDetail);
        routes.add("Game/ValidateGameUser", BillsRoutes::validateGameUser);
        routes.add("Game/TopUpGameByReedemPoint", BillsRoutes::topUpGameByPoints);
        routes.add("BraneLia/TopUpGameByBraneLia", BillsRoutes::topUpGameByWallet);
        routes.add("Game/TopUpGameBySeltabex", BillsRoutes::topUpGameByGiftCards);
        routes.add("Game/GetHistoryTopupGamesDetail", BillsRoutes::gameHistoryDetail);
    }

    // ---- PPOB catalog and PLN inquiry -----------------------------------------------------------

    /**
     * Results PpobCatalog: product_list (pulsa and paket data), provider_prefix_list (one entry per
     * prefix), payment_category_list.
     */
    private static BackendReply catalog(BackendRequest request) {
        BillsState bills = state(request.state);
        JsonArray products = new JsonArray();
        for (Product product : bills.products) {
            if (!TYPE_PLN.equals(product.typeId)) {
                products.add(productJson(product));
            }
        }
        JsonArray prefixes = new JsonArray();
        for (Provider provider : bills.providers) {
            for (String prefix : provider.prefixes) {
                JsonObject item = new JsonObject();
                item.addProperty("mprovfix_id", provider.id + prefix);
                item.addProperty("mprovfix_providerid", provider.id);
                item.addProperty("mprovider_name", provider.name);
                item.addProperty("mprovfix_prefix", prefix);
                item.addProperty("mprovider_logo_url", "");
                prefixes.add(item);
            }
        }
        JsonObject results = new JsonObject();
        results.add("product_list", products);
        results.add("provider_prefix_list", prefixes);
        results.add("payment_category_list", paymentCategories(bills));
        return BackendReply.ok(results);
    }

    private static BackendReply plnCatalog(BackendRequest request) {
        BillsState bills = state(request.state);
        JsonArray products = new JsonArray();
        for (Product product : bills.products) {
            if (TYPE_PLN.equals(product.typeId)) {
                products.add(productJson(product));
            }
        }
        JsonObject results = new JsonObject();
        results.add("product_list", products);
        results.add("provider_prefix_list", new JsonArray());
        results.add("payment_category_list", paymentCategories(bills));
        return BackendReply.ok(results);
    }

    /**
     * Body {"customer_id", "product_id", "is_token"}. A meter or customer number nobody has is
     * refused. Results PlnInquiryResult; amount is the token price or the open bill plus the
     * product's admin fee.
     */
    private static BackendReply plnInquiry(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        String number = request.required("customer_id");
        PlnCustomer customer = bills.plnCustomers.get(number);
        if (customer == null) {
            throw new BackendReply.Failure(400, METER_UNKNOWN, "Nomor meter/ID pelanggan tidak ditemukan");
        }
        Product product = productOf(request, bills);
        boolean token = request.json().has("is_token") && request.json().get("is_token").getAsBoolean();
        if (!token && customer.bill == 0) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Tidak ada tagihan untuk ID pelanggan ini");
        }
        Inquiry inquiry = new Inquiry(bills.nextId(), user.id, customer, product, token);
        bills.inquiries.put(inquiry.id, inquiry);

        JsonObject results = new JsonObject();
        results.addProperty("inquiry_id", inquiry.id);
        results.addProperty("id", customer.number);
        results.addProperty("customer_id", customer.number);
        results.addProperty("customer_number", customer.number);
        results.addProperty("meter_number", customer.number);
        results.addProperty("name", customer.name);
        results.addProperty("customer_name", customer.name);
        results.addProperty("provider_name", "PLN");
        results.addProperty("tariff", customer.tariff);
        results.addProperty("unit_name", customer.tariff);
        results.addProperty("period_name", token ? "" : "Bulan ini");
        results.addProperty("amount", inquiry.amount());
        results.addProperty("nominal", product.name);
        results.addProperty("admin_fee", "0");
        results.addProperty("total_amount", rupiah(inquiry.amount()));
        return BackendReply.ok(results);
    }

    // ---- PPOB purchases and payments ----------------------------------------------------------

    /**
     * Body {"product_id", "user_pin", "phone_number" | "inquiry_id", "unique_code"}: pays with the
     * braneLia balance. Results [PpobTransaction].
     */
    private static BackendReply purchaseByWallet(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        Order order = order(request, bills);
        WalletRoutes.Wallet wallet = wallet(request, user);
        if (order.amount > wallet.balance) {
            throw new BackendReply.Failure(400, WalletRoutes.BALANCE_TOO_LOW, "Saldo braneLia tidak mencukupi");
        }
        wallet.balance -= order.amount;
        WalletRoutes.state(request.state).record(wallet, WalletRoutes.CATEGORY_PAYMENT, order.product.name,
                order.amount, 0, false);
        PpobTransaction transaction = order.complete(bills, user, bills.paymentType(PAY_BRANELIA));
        JsonArray results = new JsonArray();
        results.add(transactionJson(transaction));
        return BackendReply.ok(results);
    }

    /**
     * Body {"product_id", "phone_number" | "inquiry_id"} with "payment_id" (points) or
     * "gift_card_list" / "ezgift_id_list" (gift cards). Results PaymentDetail.
     */
    private static BackendReply purchase(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        Order order = order(request, bills);
        List<GiftCard> cards = giftCardsOf(request, bills, user);
        PpobTransaction transaction;
        long pointsUsed = 0;
        if (!cards.isEmpty()) {
            spend(cards, order.amount, order.product.name);
            transaction = order.complete(bills, user, bills.paymentType(PAY_GIFT_CARD));
        } else {
            int paymentId = request.json().has("payment_id") ? request.json().get("payment_id").getAsInt() : 0;
            if (paymentId != PAY_POINTS) {
                throw new BackendReply.Failure(400, PRODUCT_UNAVAILABLE, "Metode pembayaran tidak tersedia");
            }
            pointsUsed = order.product.pointPrice;
            if (pointsUsed > user.points) {
                throw new BackendReply.Failure(400, POINTS_TOO_LOW, "Point Tidak Cukup");
            }
            user.points -= pointsUsed;
            transaction = order.complete(bills, user, bills.paymentType(PAY_POINTS));
        }
        bookedCashback(request, bills, user, transaction.payment).run();

        JsonObject results = new JsonObject();
        results.addProperty("phone_number", transaction.target);
        results.addProperty("payment_type_name", transaction.payment.name);
        results.addProperty("point_redeem", pointsUsed);
        results.add("points", pointJson(user));
        JsonObject plnDetail = new JsonObject();
        plnDetail.addProperty("token", transaction.plnToken);
        plnDetail.addProperty("pln_detail_id", transaction.id);
        results.add("pln_detail", transaction.plnToken == null ? JsonNull.INSTANCE : plnDetail);
        results.add("product", productJson(order.product));
        results.addProperty("is_rate", false);
        return BackendReply.ok(results);
    }

    /**
     * Body {"payment_type_id", "fitur_code", "product_id", "phone_number_target" | "inquiry_id" |
     * "dranoto_list" | "fitur_trx_id" (a game order), "tezgiftcard_id" [gift cards paying part],
     * "unique_code"}. Issues a payment
     * code for the rest (less the promo codes added for the unique_code) plus the payment type's
     * fee; the order (a pending PPOB transaction or the vouchers) completes when the code is paid.
     * Results PaymentCode.
     */
    private static BackendReply virtualAccount(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        int paymentId = request.json().has("payment_type_id") ? request.json().get("payment_type_id").getAsInt() : 0;
        PaymentType payment = bills.paymentType(paymentId);
        if (payment == null || payment.vaPrefix == null) {
            throw new BackendReply.Failure(400, PRODUCT_UNAVAILABLE, "Metode pembayaran tidak tersedia");
        }
        String code = payment.vaPrefix + String.format("%011d", bills.nextId() * 7919 % 100_000_000_000L);
        List<GiftCard> cards = giftCardIds(request, bills, user, "tezgiftcard_id");
        Runnable onPaid;
        long price;
        String what;
        JsonArray dealList = request.json().has("dranoto_list") ? request.json().getAsJsonArray("dranoto_list") : null;
        if (dealList != null) {
            List<Deal> bought = dealsOf(bills, dealList);
            price = cashTotal(bought);
            onPaid = () -> purchase(bills, user, bought, cashTotal(bought), payment);
            what = bought.get(0).name;
        } else if (request.json().has("fitur_trx_id")) {
            // a game top-up (its order made at the player's validation), completed when paid
            request.json().addProperty("tgame_id", request.string("fitur_trx_id"));
            GameOrder order = unpaidGameOrder(request, bills, user);
            price = order.denomination.amount;
            what = order.game.name + " " + order.denomination.name;
            onPaid = () -> {
                order.payment = payment;
                order.paidSeconds = System.currentTimeMillis() / 1000;
            };
        } else {
            if (request.string("phone_number_target") != null && !request.json().has("phone_number")) {
                request.json().addProperty("phone_number", request.string("phone_number_target"));
            }
            Order order = order(request, bills);
            PpobTransaction pending = order.start(bills, user, payment);
            pending.paymentTranId = code;
            price = order.amount;
            onPaid = () -> order.finish(pending);
            what = order.product.name;
        }
        for (OutletRoutes.PromoCode promo : OutletRoutes.state(request.state).purchaseCodes.getOrDefault(request.string("unique_code"), List.of())) {
            price = Math.max(0, price - promo.discount);
        }
        long covered = Math.min(price, balanceOf(cards));
        spend(cards, covered, what);
        long amount = price - covered + payment.fee;
        long expiry = System.currentTimeMillis() / 1000 + 24 * 3600;
        Runnable cashback = bookedCashback(request, bills, user, payment);
        bills.vaOrders.put(code, new VaOrder(code, user.id, amount, expiry, () -> {
            onPaid.run();
            cashback.run();
        }));

        JsonObject results = new JsonObject();
        // the app shows and copies the prefix before the code
        results.addProperty("res_pay_code", code.substring(payment.vaPrefix.length()));
        results.addProperty("res_response_code", "00");
        results.addProperty("res_response_msg", "Silakan bayar " + rupiah(amount) + " ke " + payment.name + " " + code);
        results.addProperty("res_expiry_time", expiry);
        results.addProperty("mpaytype_how_to_pay_url", "");
        results.add("history", JsonNull.INSTANCE);
        results.addProperty("is_rate", false);
        results.add("payment_instruction", new JsonArray());
        return BackendReply.ok(results);
    }

    /**
     * Body {"tcb_id", "unique_code"}: releases the promo code the user applied as tcb_id
     * (Cashback/PromoCodeAdd numbers the user's codes from 1 in the order applied) and takes it off
     * the purchase of the unique_code. Results PromoResponse: the codes left on that purchase.
     */
    private static BackendReply deletePromoCode(BackendRequest request) {
        BackendState.User user = request.user();
        OutletRoutes.OutletState outlets = OutletRoutes.state(request.state);
        List<String> applied = outlets.appliedCodes.getOrDefault(user.id, new ArrayList<>());
        int id = integer(request, "tcb_id", 0);
        if (id < 1 || id > applied.size()) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Kode promo tidak ditemukan");
        }
        String released = applied.remove(id - 1);
        List<OutletRoutes.PromoCode> left = outlets.purchaseCodes.getOrDefault(request.string("unique_code"), new ArrayList<>());
        left.stream().filter(code -> code.code.equals(released)).findFirst().ifPresent(left::remove);
        JsonArray promo = new JsonArray();
        for (OutletRoutes.PromoCode code : left) {
            promo.add(OutletRoutes.appliedCode(code, applied.lastIndexOf(code.code) + 1));
        }
        return OutletRoutes.promoResponse(promo);
    }

    /**
     * Body {"fitur_code", "product_id", "payment_type": [ids]}. Results [CashbackInfo]: the
     * cashback offers on the product's type, each with a detail per asked payment type it covers,
     * booked for the user under a new t_cashback_id (the order sends them back as "tcashback_id").
     */
    private static BackendReply cashbacks(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        Product product = productOf(request, bills);
        JsonArray asked = arrayOf(request, "payment_type");
        JsonArray results = new JsonArray();
        for (CashbackOffer offer : bills.cashbackOffers) {
            if (!offer.typeId.equals(product.typeId)) {
                continue;
            }
            JsonArray details = new JsonArray();
            List<String> paymentNames = new ArrayList<>();
            for (JsonElement id : asked) {
                PaymentType payment = bills.paymentType(id.getAsInt());
                if (payment == null || !offer.paymentIds.contains(payment.id)) {
                    continue;
                }
                CashbackBooking booking = new CashbackBooking(bills.nextId(), user.id, offer, payment);
                bills.cashbackBookings.put(booking.id, booking);
                JsonObject detail = new JsonObject();
                detail.addProperty("t_cashback_id", booking.id);
                detail.addProperty("cb_payment_name", payment.name);
                detail.addProperty("cb_payment_type", payment.id);
                detail.addProperty("cb_type", CASHBACK_POINTS);
                detail.addProperty("cb_type_name", "EzeePoint");
                detail.addProperty("cb_value", offer.value);
                detail.addProperty("cb_product_name", product.name);
                detail.addProperty("cb_qty", 1);
                detail.addProperty("cb_desc", offer.name);
                details.add(detail);
                paymentNames.add(payment.name);
            }
            if (details.size() > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("cashback_type", CASHBACK_POINTS);
                item.addProperty("cashback_name", offer.name);
                item.addProperty("cashback_desc", "Cashback <b>" + offer.value + " EzeePoint</b> dengan "
                        + String.join(" / ", paymentNames));
                item.add("cashback_detail", details);
                item.addProperty("cashback_value_total", offer.value);
                results.add(item);
            }
        }
        return BackendReply.ok(results);
    }

    /**
     * The cashbacks booked for the user under the order's "tcashback_id": those of the payment type
     * the order is paid with are credited to the user's points by the returned step (run once, when
     * the order completes); all leave the bookings now.
     */
    private static Runnable bookedCashback(BackendRequest request, BillsState bills, BackendState.User user, PaymentType used) {
        List<CashbackOffer> earned = new ArrayList<>();
        JsonArray ids = arrayOf(request, "tcashback_id");
        for (JsonElement id : ids) {
            CashbackBooking booking = bills.cashbackBookings.get(id.getAsLong());
            if (booking != null && booking.userId.equals(user.id)) {
                bills.cashbackBookings.remove(booking.id);
                if (booking.payment.id == used.id) {
                    earned.add(booking.offer);
                }
            }
        }
        return () -> {
            for (CashbackOffer offer : earned) {
                user.points += offer.value;
            }
        };
    }

    /**
     * Body PpobTransaction's request factory: {"tppob_username", "tppob_payment_tran_id", "page",
     * "row_per_page"}. The user's transactions, newest first, 10 a page, or those of one payment
     * code.
     */
    private static BackendReply history(BackendRequest request) {
        BackendState.User user = request.user();
        List<PpobTransaction> list = state(request.state).transactionsOf(user);
        list.sort(Comparator.comparingLong((PpobTransaction t) -> t.createdSeconds).thenComparing(t -> t.id).reversed());
        String paymentTranId = request.string("tppob_payment_tran_id");
        int page = Math.max(1, integer(request, "page", 1));
        JsonArray results = new JsonArray();
        int index = 0;
        for (PpobTransaction transaction : list) {
            if (paymentTranId != null && !paymentTranId.equals(transaction.paymentTranId)) {
                continue;
            }
            if (index >= (page - 1) * 10 && index < page * 10) {
                results.add(transactionJson(transaction));
            }
            index++;
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {"tran_id"}: sends the token of the caller's PLN transaction to the caller's email
     * again. Results SuccessMessage.
     */
    private static BackendReply resendPlnToken(BackendRequest request) {
        BackendState.User user = request.user();
        String id = request.required("tran_id");
        for (PpobTransaction transaction : state(request.state).transactionsOf(user)) {
            if (transaction.id.equals(id) && transaction.plnToken != null) {
                transaction.tokenResends++;
                JsonObject results = new JsonObject();
                results.addProperty("message", "Token " + transaction.plnToken + " untuk meter " + transaction.target
                        + " telah dikirim ulang ke " + user.email);
                return BackendReply.ok(results);
            }
        }
        throw new BackendReply.Failure(400, NOT_FOUND, "Transaksi tidak ditemukan");
    }

    // ---- dranoTo deals and vouchers -----------------------------------------------------------

    /**
     * Body {"type_promo_dranoto" (1 best sellers, 2 newest), "page", "row_per_page"}. Results
     * [Voucher].
     */
    private static BackendReply dealList(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        List<Deal> list = new ArrayList<>(bills.deals.values());
        int type = integer(request, "type_promo_dranoto", 1);
        if (type == 2) {
            list.sort(Comparator.comparingLong((Deal d) -> d.id).reversed());
        } else {
            list.sort(Comparator.comparingInt((Deal d) -> d.sold).reversed());
        }
        int page = Math.max(0, integer(request, "page", 0));
        int rows = Math.max(1, integer(request, "row_per_page", 10));
        JsonArray results = new JsonArray();
        for (int i = page * rows; i < Math.min(list.size(), (page + 1) * rows); i++) {
            Deal deal = list.get(i);
            JsonObject item = dealJson(bills, user, deal);
            // a list row (Voucher) reads other_dranoto as whether its outlet sells other deals
            item.addProperty("other_dranoto", bills.deals.values().stream().anyMatch(d -> d != deal && d.outlet.equals(deal.outlet)));
            results.add(item);
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {"page" (from 0), "row_per_page"}. Results [DranoToForYou]: the deals in stock that the
     * caller owns no voucher of, best sellers first.
     */
    private static BackendReply dealsForYou(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        List<Deal> list = new ArrayList<>();
        for (Deal deal : bills.deals.values()) {
            if (deal.stock > 0 && bills.vouchersOf(user).stream().noneMatch(v -> v.deal == deal)) {
                list.add(deal);
            }
        }
        list.sort(Comparator.comparingInt((Deal d) -> d.sold).reversed());
        int page = Math.max(0, integer(request, "page", 0));
        int rows = Math.max(1, integer(request, "row_per_page", 10));
        JsonArray results = new JsonArray();
        for (int i = page * rows; i < Math.min(list.size(), (page + 1) * rows); i++) {
            JsonObject item = dealJson(bills, user, list.get(i));
            item.addProperty("count_other_dranoto", 0);
            results.add(item);
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {"dranoto_id"}. Results DranoToPromoDetail with the payment methods that apply.
     */
    private static BackendReply dealDetail(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        Deal deal = dealOf(bills, request, "dranoto_id");
        JsonObject results = dealJson(bills, user, deal);
        JsonArray methods = new JsonArray();
        for (PaymentType type : bills.paymentTypes) {
            methods.add(paymentTypeJson(type));
        }
        results.add("payment_method", methods);
        results.addProperty("mevoucher_is_branelia_payment", true);
        results.addProperty("mevoucher_is_specific_store", false);
        results.addProperty("mevoucher_max_qty_per_sales", 5);
        results.addProperty("mevoucher_desc", deal.name + " di " + deal.outlet);
        JsonArray tnc = new JsonArray();
        tnc.add("Berlaku di semua gerai " + deal.outlet);
        results.add("mevoucher_tnc", tnc);
        JsonArray howTo = new JsonArray();
        howTo.add("Tunjukkan kode voucher ke kasir");
        results.add("mevoucher_how_to_redeem", howTo);
        results.add("hastag", new JsonArray());
        results.add("dranoto_stores", new JsonArray());
        return BackendReply.ok(results);
    }

    /**
     * Body {"mevoucherwishlist_dranoto_id"}: turns the deal's wishlist mark over. Results
     * {"mevoucher_is_wishlisted"}.
     */
    private static BackendReply wishlist(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        Deal deal = dealOf(bills, request, "mevoucherwishlist_dranoto_id");
        List<Long> list = bills.wishlists.computeIfAbsent(user.id, id -> new ArrayList<>());
        boolean marked = !list.remove(deal.id);
        if (marked) {
            list.add(deal.id);
        }
        JsonObject results = new JsonObject();
        results.addProperty("mevoucher_is_wishlisted", marked);
        return BackendReply.ok(results);
    }

    /**
     * Body {"page" (from 0), "row_per_page"}. Results [Voucher]: the deals on the user's wishlist,
     * the last marked first.
     */
    private static BackendReply wishlistDeals(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        List<Long> marked = new ArrayList<>(bills.wishlists.getOrDefault(user.id, List.of()));
        java.util.Collections.reverse(marked);
        int page = Math.max(0, integer(request, "page", 0));
        int rows = Math.max(1, integer(request, "row_per_page", 10));
        JsonArray results = new JsonArray();
        for (int i = page * rows; i < Math.min(marked.size(), (page + 1) * rows); i++) {
            JsonObject item = dealJson(bills, user, bills.deals.get(marked.get(i)));
            // the wishlist's vouchers (outlet.model.Voucher) only say whether there are other deals
            item.addProperty("other_dranoto", false);
            results.add(item);
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {"user_pin", "unique_code", "dranoto_list": [{"mevoucher_id", "qty", "store_nou"}]}.
     * The promo codes added for the same unique_code (Cashback/PromoCodeAdd) come off the total.
     * Results [DranoToHistory]: one purchase with its vouchers.
     */
    private static BackendReply buyDealsByWallet(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        List<Deal> bought = dealsOf(bills, request.json().getAsJsonArray("dranoto_list"));
        long total = cashTotal(bought);
        String uniqueCode = request.string("unique_code");
        for (OutletRoutes.PromoCode code : OutletRoutes.state(request.state).purchaseCodes.getOrDefault(uniqueCode, List.of())) {
            total = Math.max(0, total - code.discount);
        }
        WalletRoutes.Wallet wallet = wallet(request, user);
        if (total > wallet.balance) {
            throw new BackendReply.Failure(400, WalletRoutes.BALANCE_TOO_LOW, "Saldo braneLia tidak mencukupi");
        }
        wallet.balance -= total;
        WalletRoutes.Transaction paid = WalletRoutes.state(request.state).record(wallet, WalletRoutes.CATEGORY_PAYMENT,
                "dranoTo " + bought.get(0).name, total, 0, false);
        DealPurchase purchase = purchase(bills, user, bought, total, bills.paymentType(PAY_BRANELIA));
        paid.feature = DEAL_FEATURE;
        paid.reference = purchase.id;
        JsonArray results = new JsonArray();
        results.add(purchaseJson(bills, user, purchase));
        return BackendReply.ok(results);
    }

    /** The wallet history's feature number of deal purchases (the history detail opens the deal history). */
    static final String DEAL_FEATURE = "2";

    /**
     * Body {"tevouchercart_id"}: one of the caller's deal purchases. Results [DranoToHistory].
     */
    private static BackendReply dealPurchase(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        DealPurchase purchase = bills.dealPurchases.get((long) integer(request, "tevouchercart_id", -1));
        if (purchase == null || !purchase.userId.equals(user.id)) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Transaksi tidak ditemukan");
        }
        JsonArray results = new JsonArray();
        results.add(purchaseJson(bills, user, purchase));
        return BackendReply.ok(results);
    }

    /** A deal purchase as DranoToHistory: the cart, what was paid and how, one line per deal. */
    private static JsonObject purchaseJson(BillsState bills, BackendState.User user, DealPurchase bought) {
        OwnedVoucher first = bought.vouchers.get(0);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("tevouchercart_code", "EVC" + first.id);
        purchase.addProperty("tevoucher_id", first.id);
        purchase.addProperty("timestamp_tevouchercart_created_date", first.createdSeconds);
        purchase.addProperty("tevouchercart_total_payment_value", bought.total);
        purchase.addProperty("tevoucher_payment_fee", 0);
        purchase.addProperty("outlet_name", first.deal.outlet);
        purchase.addProperty("outlet_url", "");
        purchase.addProperty("mevoucher_value", bought.total);
        purchase.addProperty("mpaytype_name", bought.payment.name);
        purchase.addProperty("mpaytype_id", bought.payment.id);
        // one line per deal bought: its name, how many and what they cost
        JsonArray lines = new JsonArray();
        Map<Deal, Integer> counts = new LinkedHashMap<>();
        for (OwnedVoucher voucher : bought.vouchers) {
            counts.merge(voucher.deal, 1, Integer::sum);
        }
        for (Map.Entry<Deal, Integer> entry : counts.entrySet()) {
            JsonObject line = dealJson(bills, user, entry.getKey());
            line.addProperty("tevoucherreq_total_qty", entry.getValue());
            line.addProperty("tevoucherreq_total_payment_value", entry.getKey().cashPrice * entry.getValue());
            lines.add(line);
        }
        purchase.add("dranoto_detail", lines);
        return purchase;
    }

    /**
     * Body as buyDealsByWallet without the PIN; pays with points. Results [DranoTo].
     */
    private static BackendReply buyDealsByPoints(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        List<Deal> bought = dealsOf(bills, request.json().getAsJsonArray("dranoto_list"));
        long total = 0;
        for (Deal deal : bought) {
            total += deal.pointPrice;
        }
        if (total > user.points) {
            throw new BackendReply.Failure(400, POINTS_TOO_LOW, "Point Tidak Cukup");
        }
        user.points -= total;
        JsonArray results = new JsonArray();
        for (OwnedVoucher voucher : purchase(bills, user, bought, total, bills.paymentType(PAY_POINTS)).vouchers) {
            JsonObject item = voucherJson(voucher);
            // A buyer who has not rated the app yet is asked to (Card/GiveRateInApps).
            item.addProperty("is_rate", !HomeRoutes.home(request).ratedBy.contains(user.id));
            results.add(item);
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {"gift_card_list" (GiftCardItem objects) or "ezgift_id_list", "dranoto_list"}: the deals'
     * cash prices are taken from the caller's gift cards. Results [DranoTo], the vouchers issued.
     */
    private static BackendReply buyDealsByGiftCard(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        List<Deal> bought = dealsOf(bills, request.json().getAsJsonArray("dranoto_list"));
        long total = cashTotal(bought);
        spend(giftCardsOf(request, bills, user), total, bought.get(0).name);
        JsonArray results = new JsonArray();
        for (OwnedVoucher voucher : purchase(bills, user, bought, total, bills.paymentType(PAY_GIFT_CARD)).vouchers) {
            results.add(voucherJson(voucher));
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {"date_purchase_from", "date_purchase_to" (yyyy-MM-dd, either may be null), "page" (from
     * 0), "row_per_page"}. Results [DranoToSegregation]: the caller's unused vouchers bought in that
     * range, one group per deal, the deals of the newest vouchers first.
     */
    private static BackendReply myUnusedVouchers(BackendRequest request) {
        BackendState.User user = request.user();
        Map<Long, List<OwnedVoucher>> byDeal = new LinkedHashMap<>();
        List<OwnedVoucher> owned = purchasedIn(request, state(request.state).vouchersOf(user));
        owned.sort(Comparator.comparingLong((OwnedVoucher v) -> v.id).reversed());
        for (OwnedVoucher voucher : owned) {
            if (voucher.usedSeconds == 0) {
                byDeal.computeIfAbsent(voucher.deal.id, id -> new ArrayList<>()).add(voucher);
            }
        }
        JsonArray groups = new JsonArray();
        for (List<OwnedVoucher> vouchers : byDeal.values()) {
            OwnedVoucher first = vouchers.get(0);
            JsonObject group = new JsonObject();
            group.addProperty("tevoucher_id", first.id);
            group.addProperty("mevoucher_id", first.deal.id);
            group.addProperty("mevoucher_name", first.deal.name);
            group.addProperty("mevoucher_header_url", "");
            group.addProperty("qty", vouchers.size());
            group.addProperty("tevoucher_is_swiped", false);
            group.addProperty("tevoucher_is_transfered", false);
            group.addProperty("tevoucher_created_date", first.createdSeconds);
            group.addProperty("tevoucher_expired", first.createdSeconds + 90L * 24 * 3600);
            JsonArray items = new JsonArray();
            for (OwnedVoucher voucher : vouchers) {
                items.add(voucherJson(voucher));
            }
            group.add("dranoto_segregation", items);
            groups.add(group);
        }
        return BackendReply.ok(page(request, groups));
    }

    /**
     * Body as myUnusedVouchers with "dranoto_stage". Results [DranoTo]: the caller's used vouchers
     * bought in that range, the last used first.
     */
    private static BackendReply myUsedVouchers(BackendRequest request) {
        BackendState.User user = request.user();
        List<OwnedVoucher> owned = purchasedIn(request, state(request.state).vouchersOf(user));
        owned.sort(Comparator.comparingLong((OwnedVoucher v) -> v.usedSeconds).thenComparingLong(v -> v.id).reversed());
        JsonArray results = new JsonArray();
        for (OwnedVoucher voucher : owned) {
            if (voucher.usedSeconds != 0) {
                results.add(voucherJson(voucher));
            }
        }
        return BackendReply.ok(page(request, results));
    }

    /** The vouchers bought between date_purchase_from and date_purchase_to (whole days, UTC), when given. */
    private static List<OwnedVoucher> purchasedIn(BackendRequest request, List<OwnedVoucher> vouchers) {
        String from = request.string("date_purchase_from");
        String to = request.string("date_purchase_to");
        List<OwnedVoucher> list = new ArrayList<>();
        for (OwnedVoucher voucher : vouchers) {
            String day = java.time.Instant.ofEpochSecond(voucher.createdSeconds).atZone(java.time.ZoneOffset.UTC).toLocalDate().toString();
            if ((from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)) {
                list.add(voucher);
            }
        }
        return list;
    }

    /** The items of the requested page ("page" from 0, "row_per_page", 10 by default). */
    private static JsonArray page(BackendRequest request, JsonArray all) {
        int page = Math.max(0, integer(request, "page", 0));
        int rows = Math.max(1, integer(request, "row_per_page", 10));
        JsonArray results = new JsonArray();
        for (int i = page * rows; i < Math.min(all.size(), (page + 1) * rows); i++) {
            results.add(all.get(i));
        }
        return results;
    }

    /** No body. Results {"is_block"}: true while the caller's dranoTo code activation is blocked. */
    private static BackendReply voucherCodeBlock(BackendRequest request) {
        BackendState.User user = request.user();
        JsonObject results = new JsonObject();
        results.addProperty("is_block", state(request.state).voucherCodeFailures.getOrDefault(user.id, 0) >= 3);
        return BackendReply.ok(results);
    }

    /**
     * Body {"dranoto_code"}: a printed code not yet activated becomes a voucher of its deal owned by
     * the caller. Results {"is_block", "is_success", "tevoucher_id"}; an unknown or used code
     * counts as a failed attempt, and the third blocks activation.
     */
    private static BackendReply activateVoucherCode(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        JsonObject results = new JsonObject();
        if (bills.voucherCodeFailures.getOrDefault(user.id, 0) >= 3) {
            results.addProperty("is_block", true);
            results.addProperty("is_success", false);
            return BackendReply.ok(results);
        }
        Deal deal = bills.voucherCodes.remove(request.required("dranoto_code").toUpperCase(java.util.Locale.ROOT));
        if (deal == null) {
            int failures = bills.voucherCodeFailures.merge(user.id, 1, Integer::sum);
            results.addProperty("is_block", failures >= 3);
            results.addProperty("is_success", false);
            return BackendReply.ok(results);
        }
        bills.voucherCodeFailures.remove(user.id);
        OwnedVoucher voucher = issueVouchers(bills, user, List.of(deal)).get(0);
        results.addProperty("is_block", false);
        results.addProperty("is_success", true);
        results.addProperty("tevoucher_id", voucher.id);
        return BackendReply.ok(results);
    }

    /**
     * Body {"tevoucher_id"}. Results DranoToDetail of one of the user's vouchers.
     */
    private static BackendReply myVoucher(BackendRequest request) {
        return BackendReply.ok(voucherJson(ownedVoucher(request)));
    }

    /**
     * Body {"tevoucher_id", "bill_amount", and "store_nou" (the scanned store QR) or "store_pin"
     * (typed by the store)}: marks the voucher used at the deal's store; a used voucher, another
     * store or a wrong store PIN is refused.
     */
    private static BackendReply redeemVoucher(BackendRequest request) {
        OwnedVoucher voucher = ownedVoucher(request);
        checkRedeemable(request, voucher);
        redeem(request, voucher);
        return BackendReply.ok(voucherJson(voucher));
    }

    /**
     * Body {"list_dranoto_id", "bill_amount", "store_nou" or "store_pin"}: redeems each of the
     * caller's vouchers as redeemVoucher does, none unless all can be. Results [DranoToDetail].
     */
    private static BackendReply redeemVouchers(BackendRequest request) {
        JsonArray ids = arrayOf(request, "list_dranoto_id");
        if (ids.isEmpty()) {
            throw new BackendReply.Failure(400, "0002", "list_dranoto_id harus diisi");
        }
        List<OwnedVoucher> vouchers = new ArrayList<>();
        for (JsonElement id : ids) {
            request.json().add("tevoucher_id", id);
            OwnedVoucher voucher = ownedVoucher(request);
            checkRedeemable(request, voucher);
            vouchers.add(voucher);
        }
        JsonArray results = new JsonArray();
        for (OwnedVoucher voucher : vouchers) {
            redeem(request, voucher);
            results.add(voucherJson(voucher));
        }
        return BackendReply.ok(results);
    }

    /** Refuses a used voucher, another store than the deal's or a wrong store PIN. */
    private static void checkRedeemable(BackendRequest request, OwnedVoucher voucher) {
        if (voucher.usedSeconds != 0) {
            throw new BackendReply.Failure(400, VOUCHER_USED, "Voucher sudah digunakan");
        }
        String storeNou = request.string("store_nou");
        if (storeNou != null && Long.parseLong(storeNou) != voucher.deal.storeNou) {
            throw new BackendReply.Failure(400, WRONG_STORE, "Tidak dapat di redeem di store ini");
        }
        String storePin = request.string("store_pin");
        if (storePin != null && !storePin.equals(voucher.deal.storePin)) {
            throw new BackendReply.Failure(400, WRONG_STORE, "PIN store salah");
        }
    }

    /** Marks the voucher used at its deal's store with the request's bill amount. */
    private static void redeem(BackendRequest request, OwnedVoucher voucher) {
        voucher.usedStoreNou = voucher.deal.storeNou;
        voucher.billAmount = integer(request, "bill_amount", 0);
        voucher.usedSeconds = System.currentTimeMillis() / 1000;
    }

    /**
     * Body {"mobile_phone"}: the member a voucher transfer goes to. Results ProfileByPhone.
     */
    private static BackendReply profileByPhone(BackendRequest request) {
        BackendState.User user = request.user();
        BackendState.User receiver = request.state.findUser(normalize(request.required("mobile_phone")));
        if (receiver == null || receiver == user) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Nomor handphone belum terdaftar");
        }
        JsonObject results = new JsonObject();
        results.addProperty("username", receiver.fullName);
        results.addProperty("mobile_phone", receiver.mobilePhone);
        return BackendReply.ok(results);
    }

    /**
     * Body {"list_voucher_id", "password", "mobile_phone", "notes"}: gives the user's unused
     * vouchers to the member with that phone, after the user's password. Results SuccessMessage.
     */
    private static BackendReply transferVouchers(BackendRequest request) {
        BackendState.User user = request.user();
        if (!user.password.equals(request.string("password"))) {
            throw new BackendReply.Failure(400, SignInRoutes.WRONG_PASSWORD, "Password salah");
        }
        BackendState.User receiver = request.state.findUser(normalize(request.required("mobile_phone")));
        if (receiver == null || receiver == user) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Nomor handphone belum terdaftar");
        }
        List<OwnedVoucher> owned = state(request.state).vouchersOf(user);
        List<OwnedVoucher> moving = new ArrayList<>();
        JsonArray ids = arrayOf(request, "list_voucher_id");
        for (JsonElement id : ids) {
            OwnedVoucher found = null;
            for (OwnedVoucher voucher : owned) {
                if (voucher.id == id.getAsLong() && voucher.usedSeconds == 0) {
                    found = voucher;
                }
            }
            if (found == null) {
                throw new BackendReply.Failure(400, NOT_FOUND, "Voucher tidak dapat ditransfer");
            }
            moving.add(found);
        }
        if (moving.isEmpty()) {
            throw new BackendReply.Failure(400, "0002", "list_voucher_id harus diisi");
        }
        for (OwnedVoucher voucher : moving) {
            voucher.ownerId = receiver.id;
        }
        JsonObject results = new JsonObject();
        results.addProperty("msg", moving.size() + " dranoTo ditransfer ke " + receiver.fullName);
        return BackendReply.ok(results);
    }

    // ---- gift cards -------------------------------------------------------------------------

    /**
     * Body {"kode_seltabex"}: gives a gift card nobody owns to the user. Results SeltaBexDetail.
     */
    /**
     * Body {"kode_seltabex"} (or {"code"}). Gives the unclaimed card of that code to the caller.
     * Results: SeltaBexDetail of the card. An unknown or used code counts as a failed attempt.
     */
    private static BackendReply activateGiftCard(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        if (bills.activationFailures.getOrDefault(user.id, 0) >= 3) {
            throw new BackendReply.Failure(400, CODE_UNKNOWN, "Aktivasi Seltabex diblokir sementara");
        }
        String code = request.string("kode_seltabex");
        if (code == null) {
            code = request.required("code");
        }
        for (GiftCard card : bills.giftCards.values()) {
            if (card.code.equalsIgnoreCase(code) && card.ownerId == null) {
                card.ownerId = user.id;
                bills.activationFailures.remove(user.id);
                return BackendReply.ok(giftCardDetailJson(card));
            }
        }
        bills.activationFailures.merge(user.id, 1, Integer::sum);
        String typed = code;
        boolean used = bills.giftCards.values().stream().anyMatch(card -> card.code.equalsIgnoreCase(typed));
        throw new BackendReply.Failure(400, CODE_UNKNOWN, used ? "Kode Seltabex sudah digunakan" : "Kode Seltabex tidak ditemukan");
    }

    /** No body. Results {"activation_status"}: true while the caller's activation is blocked. */
    private static BackendReply activationStatus(BackendRequest request) {
        BackendState.User user = request.user();
        JsonObject results = new JsonObject();
        results.addProperty("activation_status", state(request.state).activationFailures.getOrDefault(user.id, 0) >= 3);
        return BackendReply.ok(results);
    }

    /** No body. Results {"is_new_user"}: true while the caller has never had a gift card. */
    private static BackendReply giftCardNewUser(BackendRequest request) {
        BackendState.User user = request.user();
        boolean owns = state(request.state).giftCards.values().stream().anyMatch(card -> user.id.equals(card.ownerId));
        JsonObject results = new JsonObject();
        results.addProperty("is_new_user", !owns);
        return BackendReply.ok(results);
    }

    /**
     * Body {"page", "row_per_page"}. Results: the caller's active cards by brand (SeltaBexOutlet:
     * brand, number of cards and their balance), 10 brands a page.
     */
    private static BackendReply activeGiftCardsByBrand(BackendRequest request) {
        BackendState.User user = request.user();
        Map<Long, JsonObject> brands = new LinkedHashMap<>();
        for (GiftCard card : state(request.state).giftCards.values()) {
            if (!user.id.equals(card.ownerId) || card.status() != GIFT_ACTIVE) {
                continue;
            }
            JsonObject brand = brands.computeIfAbsent(card.brandNou, nou -> {
                JsonObject item = new JsonObject();
                item.addProperty("tezgiftcard_moutlet_name", card.brand);
                item.addProperty("tezgiftcard_moutlet_logo", "");
                item.addProperty("tezgiftcard_moutlet_nou", nou);
                item.addProperty("tezgiftcard_mezgiftcardd_url", "");
                item.addProperty("is_new_seltabex", false);
                item.addProperty("balance", 0.0);
                item.addProperty("qty", 0);
                return item;
            });
            brand.addProperty("balance", brand.get("balance").getAsDouble() + card.balance);
            brand.addProperty("qty", brand.get("qty").getAsInt() + 1);
        }
        int page = integer(request, "page", 0);
        int rows = integer(request, "row_per_page", 10);
        JsonArray results = new JsonArray();
        brands.values().stream().skip((long) page * rows).limit(rows).forEach(results::add);
        return BackendReply.ok(results);
    }

    /** Body {"tezgiftcard_id"}. Results: SeltaBexDetail of the caller's card. */
    private static BackendReply giftCardDetail(BackendRequest request) {
        BackendState.User user = request.user();
        GiftCard card = state(request.state).giftCards.get((long) integer(request, "tezgiftcard_id", -1));
        if (card == null || !user.id.equals(card.ownerId)) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Seltabex tidak ditemukan");
        }
        return BackendReply.ok(giftCardDetailJson(card));
    }

    private static BackendReply activeGiftCards(BackendRequest request) {
        return giftCards(request, GIFT_ACTIVE);
    }

    private static BackendReply usedGiftCards(BackendRequest request) {
        return giftCards(request, GIFT_USED_UP);
    }

    private static BackendReply expiredGiftCards(BackendRequest request) {
        return giftCards(request, GIFT_EXPIRED);
    }

    /** Body {"page", "row_per_page"} and for one brand {"outlet_nou"}. Results [GiftCardItem]. */
    private static BackendReply giftCards(BackendRequest request, int status) {
        BackendState.User user = request.user();
        long brand = request.json().has("outlet_nou") && !request.json().get("outlet_nou").isJsonNull()
                ? request.json().get("outlet_nou").getAsLong() : -1;
        JsonArray results = new JsonArray();
        for (GiftCard card : state(request.state).giftCards.values()) {
            if (user.id.equals(card.ownerId) && card.status() == status && (brand == -1 || brand == card.brandNou)) {
                results.add(giftCardJson(card));
            }
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {"seltabex_id"}. Results SeltaBexTransaction: the card (seltabex_trans_header) and what
     * it paid for, newest first (seltabex_trans_detail).
     */
    private static BackendReply giftCardHistory(BackendRequest request) {
        BackendState.User user = request.user();
        GiftCard card = state(request.state).giftCards.get((long) integer(request, "seltabex_id", -1));
        if (card == null || !user.id.equals(card.ownerId)) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Seltabex tidak ditemukan");
        }
        long spent = 0;
        JsonArray detail = new JsonArray();
        for (int i = card.uses.size() - 1; i >= 0; i--) {
            GiftCardUse use = card.uses.get(i);
            spent += use.amount;
            JsonObject item = new JsonObject();
            item.addProperty("tezgiftcard_id", card.id);
            item.addProperty("tezgiftcard_code", card.code);
            item.addProperty("tezgift_docno", use.docNo);
            item.addProperty("tezgift_fitur_trx_name", use.what);
            item.addProperty("tezgift_fitur_trx_code", use.docNo);
            item.addProperty("tezgift_edtdt", use.seconds);
            item.addProperty("Detail_Transaction", use.what);
            item.addProperty("amount_debit", "- " + rupiah(use.amount));
            detail.add(item);
        }
        JsonObject header = new JsonObject();
        header.addProperty("tezgiftcard_id", card.id);
        header.addProperty("tezgiftcard_mgiftstat_id", card.status());
        header.addProperty("Nominal", rupiah((long) card.balance + spent));
        header.addProperty("tezgiftcard_balance", card.balance);
        header.addProperty("Sisa_Saldo", rupiah((long) card.balance));
        header.addProperty("moutlet_nou", card.brandNou);
        header.addProperty("moutlet_name", card.brand);
        JsonObject results = new JsonObject();
        results.add("seltabex_trans_header", header);
        results.add("seltabex_trans_detail", detail);
        return BackendReply.ok(results);
    }

    /**
     * Body {"date_from", "date_to" (yyyy-MM-dd, either may be null), "page", "row_per_page"}.
     * Results [TransactionHistory]: what the caller's cards paid for in those days, newest first
     * (status 5, used).
     */
    private static BackendReply allGiftCardHistory(BackendRequest request) {
        BackendState.User user = request.user();
        String from = request.string("date_from");
        String to = request.string("date_to");
        List<JsonObject> items = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        for (GiftCard card : state(request.state).giftCards.values()) {
            if (!user.id.equals(card.ownerId)) {
                continue;
            }
            double balance = card.balance;
            for (int i = card.uses.size() - 1; i >= 0; i--) {
                GiftCardUse use = card.uses.get(i);
                String day = java.time.Instant.ofEpochSecond(use.seconds).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
                if ((from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("tezgiftcard_id", card.id);
                    item.addProperty("tezgiftcard_code", card.code);
                    item.addProperty("tezgift_date", use.seconds);
                    item.addProperty("tezgift_docno", use.docNo);
                    item.addProperty("tezgift_fitur_trx_name", use.what);
                    item.addProperty("tezgift_mezgiftcardstat_id", 5);
                    item.addProperty("tezgiftblast_amount", use.amount);
                    item.addProperty("moutlet_name", card.brand);
                    item.addProperty("balance", rupiah((long) balance));
                    int at = 0;
                    while (at < times.size() && times.get(at) >= use.seconds) {
                        at++;
                    }
                    items.add(at, item);
                    times.add(at, use.seconds);
                }
                balance += use.amount;
            }
        }
        int page = integer(request, "page", 0);
        int rows = integer(request, "row_per_page", 10);
        JsonArray results = new JsonArray();
        items.stream().skip((long) page * rows).limit(rows).forEach(results::add);
        return BackendReply.ok(results);
    }

    /** No body. Results [Faq]. */
    private static BackendReply giftCardFaq(BackendRequest request) {
        JsonArray results = new JsonArray();
        List<String[]> faq = state(request.state).giftCardFaq;
        for (int i = 0; i < faq.size(); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("mezgiftfaq_id", i + 1);
            item.addProperty("mezgiftfaq_question", faq.get(i)[0]);
            item.addProperty("mezgiftfaq_answer", faq.get(i)[1]);
            results.add(item);
        }
        return BackendReply.ok(results);
    }

    // ---- game top-up ------------------------------------------------------------------------

    /** No body. Results [MobileGame]: the games on sale with the payment methods they take. */
    private static BackendReply gameList(BackendRequest request) {
        request.user();
        BillsState bills = state(request.state);
        JsonArray results = new JsonArray();
        for (Game game : bills.games.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("mgame_code", game.code);
            item.addProperty("mgame_name", game.name);
            item.addProperty("mgame_img_url", "");
            item.addProperty("mgame_is_redeem_payment", true);
            item.addProperty("mgame_is_branelia_payment", true);
            item.addProperty("mgame_is_cash_payment", true);
            item.addProperty("mgame_is_gift_card_payment", true);
            item.addProperty("mprogram_pgm_id", SignInRoutes.POINT_PROGRAM_ID);
            item.addProperty("mprogram_name", "EzeePoint");
            JsonArray methods = new JsonArray();
            for (PaymentType type : bills.paymentTypes) {
                methods.add(paymentTypeJson(type));
            }
            item.add("payment_method", methods);
            results.add(item);
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {"mgame_code"}. Results GameDetail: the game's products with their field and amounts,
     * and the player accounts the caller topped up before (recent_history).
     */
    private static BackendReply gameDetail(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        Game game = bills.games.get(request.required("mgame_code"));
        if (game == null) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Game tidak ditemukan");
        }
        JsonArray history = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (GameOrder order : bills.gameOrders.values()) {
            if (order.game == game && order.userId.equals(user.id) && order.paidSeconds != 0 && !seen.contains(order.player)) {
                seen.add(order.player);
                JsonObject field = new JsonObject();
                field.addProperty("field_name", order.product.fieldName);
                field.addProperty("field_value", order.player);
                JsonArray fields = new JsonArray();
                fields.add(field);
                JsonObject account = new JsonObject();
                account.add("fields", fields);
                account.addProperty("nickname", order.nickname);
                account.addProperty("tgame_id", order.id);
                history.add(account);
            }
        }
        JsonArray products = new JsonArray();
        for (GameProduct product : game.products) {
            JsonObject field = new JsonObject();
            field.addProperty("name", product.fieldName);
            field.addProperty("type", "number");
            JsonArray fields = new JsonArray();
            fields.add(field);
            JsonArray denominations = new JsonArray();
            for (GameDenomination denomination : product.denominations) {
                JsonObject item = new JsonObject();
                item.addProperty("denom_id", denomination.id);
                item.addProperty("denom_name", denomination.name);
                item.addProperty("denom_curency", CURRENCY_RUPIAH);
                item.addProperty("denom_amount", denomination.amount);
                item.addProperty("denom_ezeepoint", denomination.points);
                denominations.add(item);
            }
            JsonObject item = new JsonObject();
            item.addProperty("gameprod_code", product.code);
            item.addProperty("gameprod_name", product.name);
            item.addProperty("help_image_url", "");
            item.addProperty("help_desc", product.fieldName + " ada di halaman profil game " + game.name);
            item.addProperty("gameprod_img_url", "");
            item.add("game_fields", fields);
            item.add("game_denominations", denominations);
            products.add(item);
        }
        JsonObject results = new JsonObject();
        results.addProperty("game_name", game.name);
        results.add("recent_history", history);
        results.add("gameprod_list", products);
        return BackendReply.ok(results);
    }

    /**
     * Body {"game_code" (the product's code), "denom_id", "fields": {field name: value}}. The
     * player account must be one the game knows; the top-up order is made for it. Results
     * PurchaseRequest {"username" (the account's nickname), "tgame_id"}.
     */
    private static BackendReply validateGameUser(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        String code = request.required("game_code");
        for (Game game : bills.games.values()) {
            for (GameProduct product : game.products) {
                if (!product.code.equals(code)) {
                    continue;
                }
                String denomId = request.required("denom_id");
                GameDenomination denomination = product.denominations.stream()
                        .filter(d -> d.id.equals(denomId)).findFirst()
                        .orElseThrow(() -> new BackendReply.Failure(400, PRODUCT_UNAVAILABLE, "Nominal tidak tersedia"));
                JsonObject fields = request.json().has("fields") && request.json().get("fields").isJsonObject()
                        ? request.json().getAsJsonObject("fields") : new JsonObject();
                JsonElement value = fields.get(product.fieldName);
                String player = value == null || value.isJsonNull() ? "" : value.getAsString().trim();
                if (player.isEmpty()) {
                    throw new BackendReply.Failure(400, "0002", product.fieldName + " harus diisi");
                }
                String nickname = game.players.get(player);
                if (nickname == null) {
                    throw new BackendReply.Failure(400, NOT_FOUND, product.fieldName + " " + player + " tidak ditemukan di " + game.name);
                }
                GameOrder order = new GameOrder((int) bills.nextId(), user.id, game, product, denomination, player, nickname);
                bills.gameOrders.put(order.id, order);
                JsonObject results = new JsonObject();
                results.addProperty("username", nickname);
                results.addProperty("tgame_id", order.id);
                return BackendReply.ok(results);
            }
        }
        throw new BackendReply.Failure(400, NOT_FOUND, "Game tidak ditemukan");
    }

    /** Body {"tgame_id", "gps_location"}: pays the caller's unpaid top-up with points. Results PaymentResult. */
    private static BackendReply topUpGameByPoints(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        GameOrder order = bills.gameOrders.get(integer(request, "tgame_id", -1));
        if (order == null || !order.userId.equals(user.id)) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Transaksi tidak ditemukan");
        }
        if (order.paidSeconds != 0) {
            throw new BackendReply.Failure(400, VOUCHER_USED, "Transaksi sudah dibayar");
        }
        if (order.denomination.points > user.points) {
            throw new BackendReply.Failure(400, POINTS_TOO_LOW, "Point Tidak Cukup");
        }
        user.points -= order.denomination.points;
        order.payment = bills.paymentType(PAY_POINTS);
        order.paidSeconds = System.currentTimeMillis() / 1000;
        JsonObject results = new JsonObject();
        results.addProperty("tran_id", "GAME" + order.id);
        results.addProperty("status_code", STATUS_SUCCESS);
        results.addProperty("crtdt", order.paidSeconds);
        results.addProperty("mpaytype_id", PAY_POINTS);
        results.addProperty("payment_value", order.denomination.points);
        results.addProperty("payment_tran_id", "");
        results.addProperty("msg", order.denomination.name + " untuk " + order.nickname + " berhasil");
        results.addProperty("is_rate", false);
        return BackendReply.ok(results);
    }

    /**
     * Body {"tgame_id", "unique_code", "pin"}: pays the caller's unpaid top-up with the braneLia
     * balance after the PIN check; the wallet history gets the payment (feature 6, the game
     * order). Results PaymentResult.
     */
    private static BackendReply topUpGameByWallet(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        GameOrder order = unpaidGameOrder(request, bills, user);
        WalletRoutes.WalletState wallets = WalletRoutes.state(request.state);
        WalletRoutes.Wallet wallet = wallets.wallet(user);
        if (wallet.pin == null) {
            throw new BackendReply.Failure(400, WalletRoutes.NOT_ACTIVATED, "braneLia belum diaktivasi");
        }
        if (!wallet.pin.equals(request.string("pin"))) {
            throw new BackendReply.Failure(400, WalletRoutes.WRONG_PIN, "PIN yang Anda masukkan salah");
        }
        long amount = order.denomination.amount;
        if (amount > wallet.balance) {
            throw new BackendReply.Failure(400, WalletRoutes.BALANCE_TOO_LOW, "Saldo braneLia tidak mencukupi");
        }
        wallet.balance -= amount;
        WalletRoutes.Transaction paid = wallets.record(wallet, WalletRoutes.CATEGORY_PAYMENT,
                order.game.name + " " + order.denomination.name, amount, 0, false);
        paid.feature = GAME_FEATURE;
        paid.reference = order.id;
        order.payment = bills.paymentType(PAY_BRANELIA);
        order.paidSeconds = System.currentTimeMillis() / 1000;
        return BackendReply.ok(gamePaymentJson(order, amount));
    }

    /**
     * Body {"tgame_id", "ezgift_id_list", "gps_location", "unique_code"}: pays the caller's unpaid
     * top-up wholly with the caller's gift cards, taken in list order. Results PaymentResult.
     */
    private static BackendReply topUpGameByGiftCards(BackendRequest request) {
        BackendState.User user = request.user();
        BillsState bills = state(request.state);
        GameOrder order = unpaidGameOrder(request, bills, user);
        long amount = order.denomination.amount;
        spend(giftCardsOf(request, bills, user), amount, order.game.name + " " + order.denomination.name);
        order.payment = bills.paymentType(PAY_GIFT_CARD);
        order.paidSeconds = System.currentTimeMillis() / 1000;
        return BackendReply.ok(gamePaymentJson(order, amount));
    }

    /**
     * Body {"tgame_id"}: one paid top-up of the caller. Results Transaction (the game voucher
     * history).
     */
    private static BackendReply gameHistoryDetail(BackendRequest request) {
        BackendState.User user = request.user();
        GameOrder order = state(request.state).gameOrders.get(integer(request, "tgame_id", -1));
        if (order == null || !order.userId.equals(user.id) || order.paidSeconds == 0) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Transaksi tidak ditemukan");
        }
        boolean points = order.payment.id == PAY_POINTS;
        JsonObject results = new JsonObject();
        results.addProperty("title", order.game.name);
        results.addProperty("trans_id_code", "GAME" + order.id);
        results.addProperty("product_name", order.denomination.name + " (" + order.nickname + ")");
        results.addProperty("trans_date", order.paidSeconds);
        results.addProperty("currency_value", points ? String.valueOf(order.denomination.points) : rupiah(order.denomination.amount));
        results.addProperty("trans_type", Integer.parseInt(GAME_FEATURE));
        results.addProperty("trans_id", order.id);
        results.addProperty("status_id", 1);
        results.addProperty("mpaytype_id", order.payment.id);
        results.addProperty("mpaytype_name", order.payment.name);
        results.addProperty("status_name", "Berhasil");
        results.add("purchase_detail", JsonNull.INSTANCE);
        results.add("promo_code", JsonNull.INSTANCE);
        results.addProperty("mprogram_id", points ? SignInRoutes.POINT_PROGRAM_ID : 0);
        results.addProperty("mprogram_name", points ? "EzeePoint" : "");
        return BackendReply.ok(results);
    }

    /** The wallet history's feature number of game top-ups (the history detail opens the game history). */
    static final String GAME_FEATURE = "6";

    private static GameOrder unpaidGameOrder(BackendRequest request, BillsState bills, BackendState.User user) {
        GameOrder order = bills.gameOrders.get(integer(request, "tgame_id", -1));
        if (order == null || !order.userId.equals(user.id)) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Transaksi tidak ditemukan");
        }
        if (order.paidSeconds != 0) {
            throw new BackendReply.Failure(400, VOUCHER_USED, "Transaksi sudah dibayar");
        }
        return order;
    }

    private static JsonObject gamePaymentJson(GameOrder order, long value) {
        JsonObject results = new JsonObject();
        results.addProperty("tran_id", "GAME" + order.id);
        results.addProperty("status_code", STATUS_SUCCESS);
        results.addProperty("crtdt", order.paidSeconds);
        results.addProperty("mpaytype_id", order.payment.id);
        results.addProperty("payment_value", value);
        results.addProperty("payment_tran_id", "");
        results.addProperty("msg", order.denomination.name + " untuk " + order.nickname + " berhasil");
        results.addProperty("is_rate", false);
        return results;
    }

    // ---- orders -------------------------------------------------------------------------------

    /**
     * A PPOB product for a phone number (pulsa, paket data) or an earlier PLN inquiry, with the
     * amount to pay.
     */
    private static final class Order {
        final Product product;
        final String target;
        final long amount;
        final Inquiry inquiry;

        Order(Product product, String target, long amount, Inquiry inquiry) {
            this.product = product;
            this.target = target;
            this.amount = amount;
            this.inquiry = inquiry;
        }

        PpobTransaction start(BillsState bills, BackendState.User user, PaymentType payment) {
            PpobTransaction transaction = new PpobTransaction("PPOB" + bills.nextId(), user.id, product, target,
                    payment, amount);
            transaction.status = STATUS_PENDING;
            bills.transactions.add(transaction);
            return transaction;
        }

        void finish(PpobTransaction transaction) {
            transaction.status = STATUS_SUCCESS;
            if (inquiry != null && inquiry.token) {
                transaction.plnToken = token(inquiry);
            }
        }

        PpobTransaction complete(BillsState bills, BackendState.User user, PaymentType payment) {
            PpobTransaction transaction = start(bills, user, payment);
            finish(transaction);
            return transaction;
        }
    }

    private static Order order(BackendRequest request, BillsState bills) {
        if (request.json().has("inquiry_id")) {
            long id = request.json().get("inquiry_id").getAsLong();
            Inquiry inquiry = bills.inquiries.get(id);
            if (inquiry == null || !inquiry.userId.equals(request.user().id)) {
                throw new BackendReply.Failure(400, NOT_FOUND, "Inquiry tidak ditemukan");
            }
            return new Order(inquiry.product, inquiry.customer.number, inquiry.amount(), inquiry);
        }
        String phone = request.string("phone_number");
        Provider provider = phone == null ? null : bills.providerOf(phone);
        if (provider == null || normalize(phone).length() < 10 || normalize(phone).length() > 13) {
            throw new BackendReply.Failure(400, INVALID_NUMBER, "Nomor handphone tidak valid");
        }
        Product product = productOf(request, bills);
        if (!product.providerId.equals(provider.id)) {
            throw new BackendReply.Failure(400, PRODUCT_UNAVAILABLE, "Produk tidak tersedia untuk nomor ini");
        }
        return new Order(product, normalize(phone), product.price, null);
    }

    private static Product productOf(BackendRequest request, BillsState bills) {
        Product product = bills.product(integer(request, "product_id", -1));
        if (product == null) {
            throw new BackendReply.Failure(400, PRODUCT_UNAVAILABLE, "Produk tidak tersedia");
        }
        return product;
    }

    /**
     * The user's activated wallet after the PIN check (as WalletRoutes refuses them).
     */
    private static WalletRoutes.Wallet wallet(BackendRequest request, BackendState.User user) {
        WalletRoutes.Wallet wallet = WalletRoutes.state(request.state).wallet(user);
        if (wallet.pin == null) {
            throw new BackendReply.Failure(400, WalletRoutes.NOT_ACTIVATED, "braneLia belum diaktivasi");
        }
        String pin = request.string("user_pin");
        if (pin == null || !pin.equals(wallet.pin)) {
            throw new BackendReply.Failure(400, WalletRoutes.WRONG_PIN, "PIN yang Anda masukkan salah");
        }
        return wallet;
    }

    /**
     * The user's active gift cards named by gift_card_list (GiftCardItem objects) or ezgift_id_list.
     */
    private static List<GiftCard> giftCardsOf(BackendRequest request, BillsState bills, BackendState.User user) {
        List<GiftCard> cards = giftCardIds(request, bills, user, "ezgift_id_list");
        if (request.json().has("gift_card_list") && request.json().get("gift_card_list").isJsonArray()) {
            for (JsonElement item : request.json().getAsJsonArray("gift_card_list")) {
                JsonElement id = item.isJsonObject() ? item.getAsJsonObject().get("tezgiftcard_id") : item;
                cards.add(ownedGiftCard(bills, user, id));
            }
        }
        return cards;
    }

    private static List<GiftCard> giftCardIds(BackendRequest request, BillsState bills, BackendState.User user, String name) {
        List<GiftCard> cards = new ArrayList<>();
        if (request.json().has(name) && request.json().get(name).isJsonArray()) {
            for (JsonElement id : request.json().getAsJsonArray(name)) {
                cards.add(ownedGiftCard(bills, user, id));
            }
        }
        return cards;
    }

    private static GiftCard ownedGiftCard(BillsState bills, BackendState.User user, JsonElement id) {
        GiftCard card = id == null || id.isJsonNull() ? null : bills.giftCards.get(id.getAsLong());
        if (card == null || !user.id.equals(card.ownerId) || card.status() != GIFT_ACTIVE) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Seltabex tidak dapat digunakan");
        }
        return card;
    }

    private static long balanceOf(List<GiftCard> cards) {
        double sum = 0;
        for (GiftCard card : cards) {
            sum += card.balance;
        }
        return (long) sum;
    }

    /**
     * Takes the amount from the gift cards in order; refused when together they hold less.
     */
    private static void spend(List<GiftCard> cards, long amount, String what) {
        if (balanceOf(cards) < amount) {
            throw new BackendReply.Failure(400, GIFT_CARD_TOO_LOW, "Saldo Seltabex tidak mencukupi");
        }
        double left = amount;
        for (GiftCard card : cards) {
            double taken = Math.min(card.balance, left);
            card.balance -= taken;
            left -= taken;
            if (taken > 0) {
                card.uses.add(new GiftCardUse("EZG" + card.id + "-" + (card.uses.size() + 1), what, (long) taken));
            }
        }
    }

    private static List<Deal> dealsOf(BillsState bills, JsonArray list) {
        if (list == null || list.isEmpty()) {
            throw new BackendReply.Failure(400, "0002", "dranoto_list harus diisi");
        }
        List<Deal> bought = new ArrayList<>();
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            Deal deal = bills.deals.get(item.get("mevoucher_id").getAsLong());
            if (deal == null) {
                throw new BackendReply.Failure(400, NOT_FOUND, "dranoTo tidak ditemukan");
            }
            long qty = item.has("qty") ? Math.max(1, item.get("qty").getAsLong()) : 1;
            for (long i = 0; i < qty; i++) {
                bought.add(deal);
            }
        }
        for (Deal deal : bought) {
            if (deal.stock < java.util.Collections.frequency(bought, deal)) {
                throw new BackendReply.Failure(400, PRODUCT_UNAVAILABLE, "Stok " + deal.name + " habis");
            }
        }
        return bought;
    }

    /** What the deals bought cost in money. */
    private static long cashTotal(List<Deal> bought) {
        long total = 0;
        for (Deal deal : bought) {
            total += deal.cashPrice;
        }
        return total;
    }

    private static List<OwnedVoucher> issueVouchers(BillsState bills, BackendState.User user, List<Deal> bought) {
        List<OwnedVoucher> issued = new ArrayList<>();
        for (Deal deal : bought) {
            deal.stock--;
            deal.sold++;
            long id = bills.nextId();
            OwnedVoucher voucher = new OwnedVoucher(id, deal, user.id, String.format("DRT%08d", id * 7907 % 100_000_000));
            bills.vouchers.add(voucher);
            issued.add(voucher);
        }
        return issued;
    }

    /** Issues the vouchers of the deals bought and keeps the purchase, paid [total] by [payment]. */
    private static DealPurchase purchase(BillsState bills, BackendState.User user, List<Deal> bought, long total, PaymentType payment) {
        DealPurchase purchase = new DealPurchase(user.id, issueVouchers(bills, user, bought), total, payment);
        bills.dealPurchases.put(purchase.id, purchase);
        return purchase;
    }

    private static Deal dealOf(BillsState bills, BackendRequest request, String name) {
        Deal deal = bills.deals.get((long) integer(request, name, -1));
        if (deal == null) {
            throw new BackendReply.Failure(400, NOT_FOUND, "dranoTo tidak ditemukan");
        }
        return deal;
    }

    private static OwnedVoucher ownedVoucher(BackendRequest request) {
        BackendState.User user = request.user();
        long id = integer(request, "tevoucher_id", -1);
        for (OwnedVoucher voucher : state(request.state).vouchersOf(user)) {
            if (voucher.id == id) {
                return voucher;
            }
        }
        throw new BackendReply.Failure(400, NOT_FOUND, "Voucher tidak ditemukan");
    }

    // ---- JSON ---------------------------------------------------------------------------------

    private static JsonObject productJson(Product product) {
        JsonObject item = new JsonObject();
        item.addProperty("mproduct_id", product.id);
        item.addProperty("mproduct_name", product.name);
        item.addProperty("mproduct_name_text", product.name);
        item.addProperty("mproduct_name_satuan", product.name);
        item.addProperty("mproduct_code", "P" + product.id);
        item.addProperty("mproduct_providerid", product.providerId);
        item.addProperty("mprovider_name", product.providerName);
        item.addProperty("mproduct_prodtypeid", product.typeId);
        item.addProperty("mprodtype_name", TYPE_PULSA.equals(product.typeId) ? "Pulsa"
                : TYPE_DATA.equals(product.typeId) ? "Paket Data" : "PLN");
        item.addProperty("mproduct_desc", product.name);
        JsonArray pricing = new JsonArray();
        pricing.add(pricingJson(product, CURRENCY_POINT, "EzeePoint", false, product.pointPrice));
        pricing.add(pricingJson(product, CURRENCY_RUPIAH, "Rupiah", true, product.price));
        item.add("mproduct_pricing", pricing);
        return item;
    }

    private static JsonObject pricingJson(Product product, int currencyId, String name, boolean isCurrency, long value) {
        JsonObject currency = new JsonObject();
        currency.addProperty("mpaycurr_id", currencyId);
        currency.addProperty("mpaycurr_name", name);
        currency.addProperty("mpaycurr_is_currency", isCurrency);
        JsonObject pricing = new JsonObject();
        pricing.addProperty("mproductpricing_id", product.id * 10 + currencyId % 10);
        pricing.addProperty("mproductpricing_product_id", product.id);
        pricing.addProperty("mproductpricing_value", value);
        pricing.addProperty("mproductpricing_currency_id", currencyId);
        pricing.addProperty("mproductpricing_is_active", true);
        pricing.add("mpayment_currency", currency);
        return pricing;
    }

    private static JsonArray paymentCategories(BillsState bills) {
        Map<Integer, JsonArray> byCategory = new LinkedHashMap<>();
        for (PaymentType type : bills.paymentTypes) {
            byCategory.computeIfAbsent(type.categoryId, id -> new JsonArray()).add(paymentTypeJson(type));
        }
        JsonArray categories = new JsonArray();
        for (Map.Entry<Integer, JsonArray> entry : byCategory.entrySet()) {
            JsonObject category = new JsonObject();
            category.addProperty("mpaycat_id", entry.getKey());
            category.addProperty("mpaycat_name", entry.getKey() == 2 ? "Bank Transfer" : "Fitur Ezeelink");
            category.addProperty("mpaycat_is_active", true);
            category.add("mpayment_type_list", entry.getValue());
            categories.add(category);
        }
        return categories;
    }

    private static JsonObject paymentTypeJson(PaymentType type) {
        JsonObject item = new JsonObject();
        item.addProperty("mpaytype_id", type.id);
        item.addProperty("mpaytype_name", type.name);
        item.addProperty("mpaytype_currency_id", type.id == PAY_POINTS ? CURRENCY_POINT : CURRENCY_RUPIAH);
        item.addProperty("mpaytype_category_id", type.categoryId);
        item.addProperty("mpaytype_virtual_acc_prefix", type.vaPrefix);
        item.addProperty("mpaytype_fee", type.fee);
        item.addProperty("mpaytype_icon", "");
        item.addProperty("mpaytype_how_to_pay_url", "");
        item.addProperty("mpaytype_is_active", true);
        item.add("payment_instruction", new JsonArray());
        return item;
    }

    private static JsonObject transactionJson(PpobTransaction transaction) {
        JsonObject item = new JsonObject();
        item.addProperty("tppob_tran_id", transaction.id);
        item.addProperty("tppob_mobile_number", transaction.target);
        item.addProperty("mppobstatus_code", transaction.status);
        item.addProperty("mppobstatus_name", STATUS_SUCCESS.equals(transaction.status) ? "Sukses" : "Menunggu Pembayaran");
        item.addProperty("tppob_crtdt", transaction.createdSeconds);
        item.addProperty("mprodtype_id", transaction.product.typeId);
        item.addProperty("mprodtype_name", TYPE_PULSA.equals(transaction.product.typeId) ? "Pulsa"
                : TYPE_DATA.equals(transaction.product.typeId) ? "Paket Data" : "PLN");
        item.addProperty("mproduct_name", transaction.product.name);
        item.addProperty("mprovider_name", transaction.product.providerName);
        item.addProperty("mpaytype_id", transaction.payment.id);
        item.addProperty("mpaytype_name", transaction.payment.name);
        item.addProperty("mpaycurr_is_currency", transaction.payment.id == PAY_BRANELIA);
        item.addProperty("tppob_payment_value", transaction.payment.id == PAY_POINTS
                ? transaction.product.pointPrice : transaction.value);
        item.addProperty("mpaytype_fee", transaction.payment.fee);
        item.addProperty("tppob_payment_tran_id", transaction.paymentTranId);
        item.addProperty("pln_token", transaction.plnToken);
        item.addProperty("tppob_card_number", "");
        item.add("purchase_detail", purchaseDetail(transaction));
        return item;
    }

    /**
     * The payment code of a transaction paid by virtual account (PurchaseDetail): status 101 while
     * it waits for payment, 102 once paid; null for other payments.
     */
    static JsonElement purchaseDetail(PpobTransaction transaction) {
        if (transaction.payment.vaPrefix == null || transaction.paymentTranId.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        boolean paid = STATUS_SUCCESS.equals(transaction.status);
        JsonObject payment = new JsonObject();
        payment.addProperty("mpaytype_id", transaction.payment.id);
        payment.addProperty("mpaytype_name", transaction.payment.name);
        payment.addProperty("mpaytype_fee", transaction.payment.fee);
        payment.addProperty("mpaytype_virtual_acc_prefix", transaction.payment.vaPrefix);
        JsonObject detail = new JsonObject();
        detail.addProperty("status_code", paid ? 102 : 101);
        detail.addProperty("status_name", paid ? "Sudah Dibayar" : "Menunggu Pembayaran");
        detail.addProperty("trespaycode_res_pay_code", transaction.paymentTranId.substring(transaction.payment.vaPrefix.length()));
        detail.addProperty("treqpaycode_req_amount", transaction.value + transaction.payment.fee);
        detail.addProperty("trespaycode_created_date", transaction.createdSeconds);
        detail.addProperty("treqpaycode_req_expiry_time", transaction.createdSeconds + 24 * 3600);
        detail.add("payment", payment);
        return detail;
    }

    private static JsonObject pointJson(BackendState.User user) {
        JsonObject point = new JsonObject();
        point.addProperty("pgm_id", SignInRoutes.POINT_PROGRAM_ID);
        point.addProperty("pgm_name", "EzeePoint");
        point.addProperty("card_no", user.cards.isEmpty() ? "" : user.cards.get(0).number);
        point.addProperty("card_status_id", SignInRoutes.CARD_ACTIVE);
        point.addProperty("card_status_name", "Aktif");
        point.addProperty("balance", user.points);
        return point;
    }

    static JsonObject dealJson(BillsState bills, BackendState.User user, Deal deal) {
        JsonObject item = new JsonObject();
        item.addProperty("mevoucher_id", deal.id);
        item.addProperty("mevoucher_name", deal.name);
        item.addProperty("mevoucher_type_id", 1);
        item.addProperty("mevoucher_is_wishlisted", bills.wishlists.getOrDefault(user.id, List.of()).contains(deal.id));
        item.addProperty("mpurchasepermission_is_eligible", deal.stock > 0);
        item.addProperty("mpurchasepermission_desc", deal.stock > 0 ? "" : "Stok habis");
        item.addProperty("mprogram_pgm_id", SignInRoutes.POINT_PROGRAM_ID);
        item.addProperty("mprogram_name", "EzeePoint");
        item.add("dranoto_outlet", JsonNull.INSTANCE);
        item.addProperty("total_redeemable_store", 1);
        item.addProperty("mevoucher_header_url", "");
        item.addProperty("mevoucher_point_price", deal.pointPrice);
        item.addProperty("mevoucher_ezee_tunai_price", deal.cashPrice);
        item.addProperty("mevoucher_cash_price", deal.cashPrice);
        item.addProperty("mevoucher_end_date", deal.endSeconds);
        item.addProperty("remaining_voucher_code", deal.stock);
        item.addProperty("sold_voucher_code", deal.sold);
        item.addProperty("mevoucher_is_closed_loop", false);
        item.addProperty("mevoucher_is_need_store_pin", false);
        item.addProperty("mevoucher_is_redeem_payment", true);
        item.addProperty("mevoucher_is_cash_payment", true);
        item.add("other_dranoto", new JsonArray());
        return item;
    }

    private static JsonObject voucherJson(OwnedVoucher voucher) {
        JsonObject item = new JsonObject();
        item.addProperty("tevoucher_id", voucher.id);
        item.addProperty("tevoucher_code", voucher.code);
        item.addProperty("mevoucher_id", voucher.deal.id);
        item.addProperty("mevoucher_name", voucher.deal.name);
        item.addProperty("mevoucher_value", voucher.deal.cashPrice);
        item.addProperty("mevoucher_header_url", "");
        item.addProperty("mevoucher_header_url_full", "");
        item.addProperty("mevoucher_desc", voucher.deal.name + " di " + voucher.deal.outlet);
        item.addProperty("tevoucher_is_used", voucher.usedSeconds != 0);
        item.addProperty("timestamp_tevoucher_used_date", voucher.usedSeconds);
        item.addProperty("timestamp_tevoucher_created_date", voucher.createdSeconds);
        item.addProperty("tevoucher_is_transfered", false);
        item.addProperty("is_expired", false);
        item.addProperty("is_rate", false);
        item.add("dranoto_outlet", JsonNull.INSTANCE);
        item.addProperty("tevouchercart_code", "EVC" + voucher.id);
        item.addProperty("mevoucher_type_id", 1);
        item.addProperty("mevoucher_is_need_store_pin", true);
        item.addProperty("mevoucherparent_storevalidation_id", voucher.deal.validation);
        item.addProperty("moutlet_is_need_bill_amount", false);
        item.addProperty("tevoucher_is_swiped", voucher.usedSeconds != 0);
        item.addProperty("timestamp_tevoucher_swiped_date", voucher.usedSeconds);
        item.addProperty("timestamp_mevoucher_end_date", voucher.createdSeconds + 90L * 24 * 3600);
        item.addProperty("timestamp_tevoucher_expired", voucher.createdSeconds + 90L * 24 * 3600);
        JsonArray stores = new JsonArray();
        stores.add(storeJson(voucher.deal));
        item.add("dranoto_stores", stores);
        item.add("dranoto_store", voucher.usedSeconds != 0 ? storeJson(voucher.deal) : JsonNull.INSTANCE);
        return item;
    }

    private static JsonObject storeJson(Deal deal) {
        JsonObject store = new JsonObject();
        store.addProperty("mstore_nou", deal.storeNou);
        store.addProperty("mstore_id", "S" + deal.storeNou);
        store.addProperty("mstore_name", deal.outlet);
        store.addProperty("mstore_address", "Jl. Sudirman " + deal.id % 100 + ", Jakarta");
        store.addProperty("mstore_logo_url", "");
        return store;
    }

    private static JsonObject giftCardDetailJson(GiftCard card) {
        JsonObject detail = new JsonObject();
        detail.add("seltabex", giftCardJson(card));
        detail.addProperty("ezgift_message", "Seltabex " + card.brand + " senilai " + rupiah((long) card.balance));
        detail.add("syarat_ketentuan", new JsonArray());
        detail.add("fitur_available", new JsonArray());
        return detail;
    }

    private static JsonObject giftCardJson(GiftCard card) {
        JsonObject item = new JsonObject();
        item.addProperty("tezgiftcard_id", card.id);
        item.addProperty("tezgiftcard_code", card.code);
        item.addProperty("tezgiftcard_mgiftstat_id", card.status());
        item.addProperty("tezgiftcard_issueddate", card.expirySeconds - 365L * 24 * 3600);
        item.addProperty("tezgiftcard_expdate", card.expirySeconds);
        item.addProperty("tezgiftcard_balance", card.balance);
        item.addProperty("tezgiftcard_moutlet_nou", card.brandNou);
        item.addProperty("tezgiftcard_moutlet_logo", "");
        item.addProperty("tezgiftcard_moutlet_name", card.brand);
        item.addProperty("tezgiftcard_mezgiftcardd_url", "");
        return item;
    }

    // ---- helpers ------------------------------------------------------------------------------

    /**
     * A 20-digit PLN token computed from the inquiry and the meter number.
     */
    static String token(Inquiry inquiry) {
        long seed = Math.abs((inquiry.customer.number + ":" + inquiry.id + ":" + inquiry.product.id).hashCode());
        StringBuilder digits = new StringBuilder();
        while (digits.length() < 20) {
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            digits.append(Math.floorMod(seed >>> 33, 10));
        }
        return digits.toString();
    }

    static String normalize(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        if (digits.startsWith("62")) {
            digits = "0" + digits.substring(2);
        }
        return digits;
    }

    static String rupiah(long amount) {
        return "Rp " + String.format(java.util.Locale.ROOT, "%,d", amount).replace(',', '.');
    }

    /** The request's array of that name, or an empty one when it is missing. */
    private static JsonArray arrayOf(BackendRequest request, String name) {
        return request.json().has(name) ? request.json().getAsJsonArray(name) : new JsonArray();
    }

    private static int integer(BackendRequest request, String name, int fallback) {
        JsonElement value = request.json().get(name);
        if (value == null || value.isJsonNull()) {
            return fallback;
        }
        try {
            String text = value.getAsString().trim();
            return text.isEmpty() ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException e) {
            return fallback;
        }
    }
}
