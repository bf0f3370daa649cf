package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loyalty cards (list, detail, points, vouchers and coupons of a card, delete, PIN change and reset
 * by OTP, PIN migration, transfers of points, vouchers and coupons, card history), the inbox of
 * notifications with its settings, and the profile (photo, email and phone verification, edit,
 * cities and villages). Points are the user's balance in BackendState (the first card shows it);
 * everything else of this part lives in LoyaltyState, reached through BackendState.part.
 */
public final class LoyaltyRoutes {

    /** Error ids of this part; the app shows them with their text. */
    static final String CARD_UNKNOWN = "0041";
    static final String WRONG_PIN = "0042";
    static final String INVALID_PIN = "0043";
    static final String NOT_ENOUGH = "0044";
    static final String RECEIVER_UNKNOWN = "0045";
    static final String WRONG_OTP = "0046";
    static final String NOT_FOUND = "0047";
    static final String LAST_CARD = "0048";
    static final String AMOUNT_TOO_LOW = "0049";

    /** Card statuses as TorsaVel reads them: 100 usable, 101 suspended. */
    public static final int CARD_ACTIVE = 100;
    public static final int CARD_SUSPENDED = 101;

    /** loyalty_type_id of a card transaction (Point.LOYALTY_ID, voucher status two, coupon three). */
    public static final int TYPE_POINT = 1;
    public static final int TYPE_VOUCHER = 2;
    public static final int TYPE_COUPON = 3;

    /** Voucher and coupon statuses (vc_status_id): 1 usable, 3 redeemed. */
    public static final int VOUCHER_ACTIVE = 1;
    public static final int VOUCHER_REDEEMED = 3;

    /**
     * A voucher or coupon held by a card (the app reads both as voucher.Voucher).
     */
    public static final class Voucher {
        public final String code;
        public final String name;
        public final String merchantId;
        public final String merchantName;
        public double balance;
        public int statusId = VOUCHER_ACTIVE;
        public final long purchased;
        public final long expires;

        public Voucher(String code, String name, String merchantId, String merchantName, double balance, long purchased, long expires) {
            this.code = code;
            this.name = name;
            this.merchantId = merchantId;
            this.merchantName = merchantName;
            this.balance = balance;
            this.purchased = purchased;
            this.expires = expires;
        }
    }

    /**
     * One movement on one card, as the card history shows it.
     */
    public static final class Transaction {
        public final String id;
        public final int loyaltyType;
        public final String typeName;
        public final double value;
        public final double balanceBefore;
        public final double balanceAfter;
        public final String otherCard;
        public final long date;
        public final String code;

        Transaction(String id, int loyaltyType, String typeName, double value, double balanceBefore,
                    double balanceAfter, String otherCard, long date, String code) {
            this.id = id;
            this.loyaltyType = loyaltyType;
            this.typeName = typeName;
            this.value = value;
            this.balanceBefore = balanceBefore;
            this.balanceAfter = balanceAfter;
            this.otherCard = otherCard;
            this.date = date;
            this.code = code;
        }
    }

    /**
     * One message of a user's inbox (PushNotification).
     */
    public static final class Notification {
        public final long id;
        public final String typeCode;
        public final String title;
        public final String message;
        public final String sessionId;
        public final long created;
        public boolean read;

        Notification(long id, String typeCode, String title, String message, String sessionId, long created) {
            this.id = id;
            this.typeCode = typeCode;
            this.title = title;
            this.message = message;
            this.sessionId = sessionId;
            this.created = created;
        }
    }

    /**
     * A redemption at a store till (points, or part of a voucher's balance) that waits for the
     * card owner's PIN in the app.
     */
    public static final class PendingRedeem {
        public final String id;
        public final String cardNumber;
        public final int loyaltyType;
        public final long value;
        public final String voucherCode;
        public final String storeName;
        public final String merchantName;
        public final long created;
        public boolean done;

        PendingRedeem(String id, String cardNumber, int loyaltyType, long value, String voucherCode,
                      String storeName, String merchantName, long created) {
            this.id = id;
            this.cardNumber = cardNumber;
            this.loyaltyType = loyaltyType;
            this.value = value;
            this.voucherCode = voucherCode;
            this.storeName = storeName;
            this.merchantName = merchantName;
            this.created = created;
        }
    }

    /**
     * Everything of this part: vouchers, coupons and history by card number, inboxes and the
     * switched-off notification groups by user id, the user's profile extras, the regions.
     */
    public static final class LoyaltyState {
        public final Map<String, List<Voucher>> vouchers = new LinkedHashMap<>();
        public final Map<String, List<Voucher>> coupons = new LinkedHashMap<>();
        public final Map<String, List<Transaction>> history = new LinkedHashMap<>();
        public final Map<String, List<Notification>> inbox = new LinkedHashMap<>();
        public final Map<String, List<Integer>> groupsOff = new LinkedHashMap<>();
        public final Map<String, JsonObject> profileExtras = new LinkedHashMap<>();
        public final Map<String, String> photos = new LinkedHashMap<>();
        public final Map<String, String> emailCodes = new LinkedHashMap<>();
        /** Redemptions a till sent to be confirmed with the card PIN, by id. */
        public final Map<String, PendingRedeem> pending = new LinkedHashMap<>();
        /** Cities by id (id, name), and the villages of each city (id, name, zip). */
        public final Map<String, String> cities = new LinkedHashMap<>();
        public final Map<String, List<String[]>> villages = new LinkedHashMap<>();
        private int nextId = 1;

        LoyaltyState() {
            cities.put("3171", "Jakarta Selatan");
            cities.put("3273", "Bandung");
            villages.put("3171", new ArrayList<>(List.of(new String[]{"3171010", "Kebayoran Baru", "12110"},
                    new String[]{"3171020", "Cilandak", "12430"})));
            villages.put("3273", new ArrayList<>(List.<String[]>of(new String[]{"3273010", "Coblong", "40132"})));
        }

        public int nextId() {
            return nextId++;
        }

        public List<Voucher> vouchers(String cardNumber) {
            return vouchers.computeIfAbsent(cardNumber, key -> new ArrayList<>());
        }

        public List<Voucher> coupons(String cardNumber) {
            return coupons.computeIfAbsent(cardNumber, key -> new ArrayList<>());
        }

        public List<Transaction> history(String cardNumber) {
            return history.computeIfAbsent(cardNumber, key -> new ArrayList<>());
        }

        public List<Notification> inbox(String userId) {
            return inbox.computeIfAbsent(userId, key -> new ArrayList<>());
        }

        /**
         * Puts a message at the top of the user's inbox and returns it.
         */
        public Notification notify(BackendState.User user, String typeCode, String title, String message, String sessionId) {
            Notification notification = new Notification(nextId(), typeCode, title, message, sessionId, System.currentTimeMillis() / 1000);
            inbox(user.id).add(0, notification);
            return notification;
        }

        /**
         * The data of the push message that delivers an inbox message to the app (what FCMService
         * reads as PushNotification).
         */
        public Map<String, String> push(Notification notification) {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("type_notif_code", notification.typeCode);
            data.put("title", notification.title);
            data.put("message", notification.message);
            data.put("tfirebase_id", String.valueOf(notification.id));
            data.put("session_id", notification.sessionId);
            return data;
        }

        /**
         * A till asks to redeem points (voucherCode null) or a voucher's balance from the card of
         * this user; the user gets a VERIFICATION_REDEEM_EDC message to confirm it with the PIN.
         */
        public PendingRedeem requestRedeem(BackendState.User user, String cardNumber, long value, String voucherCode,
                                           String storeName, String merchantName) {
            return requestRedeem(user, cardNumber, value, voucherCode, storeName, merchantName, "VERIFICATION_REDEEM_EDC");
        }

        /**
         * The same, with the message type the app opens it by: VERIFICATION_REDEEM_EDC (the till's
         * PIN screen) or VERIFICATION (PIN on App).
         */
        public PendingRedeem requestRedeem(BackendState.User user, String cardNumber, long value, String voucherCode,
                                           String storeName, String merchantName, String typeCode) {
            String id = "PR" + String.format("%06d", nextId());
            PendingRedeem redeem = new PendingRedeem(id, cardNumber, voucherCode == null ? TYPE_POINT : TYPE_VOUCHER,
                    value, voucherCode, storeName, merchantName, System.currentTimeMillis() / 1000);
            pending.put(id, redeem);
            notify(user, typeCode, "Konfirmasi Penukaran",
                    "Konfirmasi penukaran di " + storeName + " dengan PIN kartu Anda", id);
            return redeem;
        }

        /**
         * Moves points between the first cards of two users, writes both card histories and tells
         * the receiver; returns the transfer's id.
         */
        public String transferPoints(BackendState.User user, BackendState.User receiver, long amount) {
            String from = user.cards.get(0).number;
            String to = receiver.cards.get(0).number;
            String tranId = "TP" + String.format("%08d", nextId());
            long now = System.currentTimeMillis() / 1000;
            history(from).add(0, new Transaction(tranId, TYPE_POINT, "Transfer Poin", -amount, user.points,
                    user.points - amount, to, now, null));
            history(to).add(0, new Transaction(tranId, TYPE_POINT, "Terima Poin", amount, receiver.points,
                    receiver.points + amount, from, now, null));
            user.points -= amount;
            receiver.points += amount;
            notify(receiver, "EZEEPOINT_NOTIF", "Terima Poin",
                    "Anda menerima " + amount + " poin dari " + user.fullName, to);
            return tranId;
        }

        /**
         * Gives the card a voucher (or coupon when coupon is true) and returns it.
         */
        public Voucher give(String cardNumber, boolean coupon, String name, String merchantId, String merchantName, double balance) {
            long now = System.currentTimeMillis() / 1000;
            Voucher voucher = new Voucher((coupon ? "CP" : "VC") + String.format("%06d", nextId()), name, merchantId,
                    merchantName, balance, now, now + 90L * 24 * 3600);
            (coupon ? coupons(cardNumber) : vouchers(cardNumber)).add(voucher);
            return voucher;
        }
    }

    /** Notification groups a user can switch off (NotificationGroup); the inbox tabs ask by the same ids. */
    static final String GROUP_PROMO = "11";
    static final String GROUP_ACTIVITY = "12";
    private static final String[][] GROUPS = {
            {GROUP_ACTIVITY, "Transaksi", "Pembayaran, transfer dan poin"},
            {GROUP_PROMO, "Promo", "Promo dan penawaran merchant"}};

    private LoyaltyRoutes() {
    }

    static LoyaltyState loyalty(BackendState state) {
        return state.part(LoyaltyState.class, LoyaltyState::new);
    }

    /**
     * This part's state, for what happens outside the app (a till asking for a redemption).
     */
    public static LoyaltyState state(BackendState state) {
        return loyalty(state);
    }

    static void register(Routes routes) {
        routes.add("Card/GetCardBalance", LoyaltyRoutes::cardBalance);
        routes.add("Card/GetDetailCard", LoyaltyRoutes::cardDetail);
        routes.add("card/getpoint", LoyaltyRoutes::points);
        routes.add("card/getvoucherlist", request -> voucherList(request, false));
        routes.add("card/getcouponlist", request -> voucherList(request, true));
        routes.add("customer/deletecard", LoyaltyRoutes::deleteCard);
        routes.add("Card/ChangePin", LoyaltyRoutes::changePin);
        routes.add("card/MigrationPIN", LoyaltyRoutes::changePin);
        routes.add("Card/SendOTPForgotPIN", LoyaltyRoutes::sendOtpForgotPin);
        routes.add("Card/VerifyOTPForgotPIN", LoyaltyRoutes::verifyOtpForgotPin);
        routes.add("Card/ChangePinWithOtp", LoyaltyRoutes::changePinWithOtp);
        routes.add("Card/TransferEzeepoints", LoyaltyRoutes::transferPoints);
        routes.add("Card/TransferVoucher", request -> transferVoucher(request, false));
        routes.add("Card/TransferCoupon", request -> transferVoucher(request, true));
        routes.add("Card/GetLoyaltyCardTransaction", LoyaltyRoutes::cardHistory);
        routes.add("Card/GetMonthHistory", LoyaltyRoutes::monthHistory);
        routes.add("Card/GetHistoryByMonth", LoyaltyRoutes::historyByMonth);
        routes.add("PINOnApp/GetPendingTransaction", LoyaltyRoutes::pendingRedeem);
        routes.add("Card/GetPendingTransactionRedeem", LoyaltyRoutes::pendingRedeem);
        routes.add("PINOnApp/VerifyRedeemPOSByPIN", LoyaltyRoutes::verifyRedeem);
        routes.add("Notification/GetNotificationHistory", LoyaltyRoutes::notifications);
        routes.add("Notification/UpdateNotificationIsRead", LoyaltyRoutes::readNotification);
        routes.add("Notification/GetUserNotificationSetting", LoyaltyRoutes::notificationSettings);
        routes.add("Notification/UpdateNotificationSetting", LoyaltyRoutes::updateNotificationSetting);
        routes.add("Customer/UploadProfilePicture", LoyaltyRoutes::uploadPhoto);
        routes.add("customer/verifyemail", LoyaltyRoutes::verifyEmail);
        routes.add("customer/generatemobilenumberotp", LoyaltyRoutes::phoneOtp);
        routes.add("customer/verifymobilenumberotp", LoyaltyRoutes::verifyPhone);
        routes.add("customer/setprofile", LoyaltyRoutes::setProfile);
        routes.add("region/getcity", LoyaltyRoutes::cities);
        routes.add("region/getvillage", LoyaltyRoutes::villages);
    }

    // ---- cards --------------------------------------------------------------------------------

    /**
     * Body {"card_list", "mmerchant_nou"}. The user's cards, each with its points.
     */
    private static BackendReply cardBalance(BackendRequest request) {
        BackendState.User user = request.user();
        // With "mmerchant_nou" (the card list of a merchant), only the cards of that merchant.
        String merchant = request.string("mmerchant_nou");
        JsonArray cards = new JsonArray();
        for (BackendState.Card card : user.cards) {
            if (merchant == null || String.valueOf(CardRoutes.merchantOf(request.state, card.number)).equals(merchant)) {
                cards.add(card(user, card));
            }
        }
        return BackendReply.ok(cards);
    }

    /**
     * Body {"card_number"}. Results {"card_detail", "total_close_loop_point"}.
     */
    private static BackendReply cardDetail(BackendRequest request) {
        BackendState.User user = request.user();
        BackendState.Card card = ownCard(user, request.required("card_number"));
        JsonObject results = new JsonObject();
        results.add("card_detail", card(user, card));
        results.addProperty("total_close_loop_point", user.cards.indexOf(card) == 0 ? user.points : 0);
        return BackendReply.ok(results);
    }

    /**
     * Body {"card_number"} (optional). The point programs of the card, or of the first card.
     */
    private static BackendReply points(BackendRequest request) {
        BackendState.User user = request.user();
        String number = request.string("card_number");
        BackendState.Card card = number == null ? firstCard(user) : ownCard(user, number);
        JsonArray points = new JsonArray();
        points.add(point(user, card));
        return BackendReply.ok(points);
    }

    /**
     * Body {"card_number"}. The card's usable vouchers (or coupons).
     */
    private static BackendReply voucherList(BackendRequest request, boolean coupons) {
        BackendState.User user = request.user();
        BackendState.Card card = ownCard(user, request.required("card_number"));
        LoyaltyState loyalty = loyalty(request.state);
        JsonArray list = new JsonArray();
        for (Voucher voucher : coupons ? loyalty.coupons(card.number) : loyalty.vouchers(card.number)) {
            if (voucher.balance > 0 && voucher.statusId == VOUCHER_ACTIVE) {
                list.add(voucher(card.number, voucher));
            }
        }
        return BackendReply.ok(list);
    }

    /**
     * Body {"card_number", "card_pin", "force_delete"}. Removes the card (not the last one) and
     * answers the cards left.
     */
    private static BackendReply deleteCard(BackendRequest request) {
        BackendState.User user = request.user();
        BackendState.Card card = ownCard(user, request.required("card_number"));
        checkPin(card, request.string("card_pin"));
        if (user.cards.size() == 1) {
            throw new BackendReply.Failure(400, LAST_CARD, "Kartu ini tidak bisa dihapus");
        }
        user.cards.remove(card);
        return cardBalance(request);
    }

    /**
     * Body {"card_number", "old_pin", "new_pin"}. Results {"message"}.
     */
    private static BackendReply changePin(BackendRequest request) {
        BackendState.User user = request.user();
        BackendState.Card card = ownCard(user, request.required("card_number"));
        checkPin(card, request.string("old_pin"));
        card.pin = newPin(request.string("new_pin"));
        return message("PIN kartu " + card.number + " berhasil diubah");
    }

    /**
     * Body {"card_number"}. Sends an OTP to the phone of the card's owner. Results {"msg", "retry"}.
     */
    private static BackendReply sendOtpForgotPin(BackendRequest request) {
        BackendState.User user = request.user();
        ownCard(user, request.required("card_number"));
        request.state.sendOtp(user.mobilePhone);
        JsonObject results = new JsonObject();
        results.addProperty("msg", "Kode OTP telah dikirim ke " + user.mobilePhone);
        results.addProperty("retry", request.state.otpRetrySeconds);
        return BackendReply.ok(results);
    }

    /**
     * Body {"card_number", "otp"}. Results {"message"}.
     */
    private static BackendReply verifyOtpForgotPin(BackendRequest request) {
        BackendState.User user = request.user();
        ownCard(user, request.required("card_number"));
        if (!request.state.verifyOtp(user.mobilePhone, request.string("otp"))) {
            throw new BackendReply.Failure(400, WRONG_OTP, "Kode OTP salah");
        }
        return message("Kode OTP benar");
    }

    /**
     * Body {"card_number", "kode_otp", "new_pin"}; the OTP must have been verified. Results
     * {"message"}.
     */
    private static BackendReply changePinWithOtp(BackendRequest request) {
        BackendState.User user = request.user();
        BackendState.Card card = ownCard(user, request.required("card_number"));
        String pin = newPin(request.string("new_pin"));
        if (!request.state.useVerifiedOtp(user.mobilePhone, request.string("kode_otp"))) {
            throw new BackendReply.Failure(400, WRONG_OTP, "Kode OTP salah");
        }
        card.pin = pin;
        return message("PIN kartu " + card.number + " berhasil diubah");
    }

    /**
     * Body {"phone_number_to", "pgm_id", "point_amount"}. Moves points from the user to the user
     * of that phone. Results TransferStatus.
     */
    private static BackendReply transferPoints(BackendRequest request) {
        BackendState.User user = request.user();
        String phone = request.required("phone_number_to");
        long amount = number(request, "point_amount");
        BackendState.User receiver = request.state.findUser(phone);
        if (receiver == null || receiver == user || receiver.cards.isEmpty()) {
            throw new BackendReply.Failure(400, RECEIVER_UNKNOWN, "Nomor tujuan tidak terdaftar");
        }
        if (amount > user.points) {
            throw new BackendReply.Failure(400, NOT_ENOUGH, "Poin tidak cukup");
        }
        firstCard(user);
        return BackendReply.ok(transferStatus(loyalty(request.state).transferPoints(user, receiver, amount)));
    }

    /**
     * Body {"merchant_id", "card_number_from", "card_number_to", "vc_code", "transfer_amount",
     * "card_pin"}. Moves part of a voucher's (or coupon's) balance to another card, where it
     * becomes a voucher of its own. Results TransferStatus.
     */
    private static BackendReply transferVoucher(BackendRequest request, boolean coupon) {
        BackendState.User user = request.user();
        BackendState.Card from = ownCard(user, request.required("card_number_from"));
        checkPin(from, request.string("card_pin"));
        String toNumber = request.required("card_number_to");
        BackendState.User receiver = owner(request.state, toNumber);
        if (receiver == null || toNumber.equals(from.number)) {
            throw new BackendReply.Failure(400, RECEIVER_UNKNOWN, "Kartu tujuan tidak terdaftar");
        }
        LoyaltyState loyalty = loyalty(request.state);
        String code = request.required("vc_code");
        Voucher voucher = null;
        for (Voucher held : coupon ? loyalty.coupons(from.number) : loyalty.vouchers(from.number)) {
            if (held.code.equals(code)) {
                voucher = held;
            }
        }
        if (voucher == null) {
            throw new BackendReply.Failure(400, NOT_FOUND, (coupon ? "Kupon" : "Voucher") + " tidak ditemukan");
        }
        long amount = number(request, "transfer_amount");
        if (amount > voucher.balance) {
            throw new BackendReply.Failure(400, NOT_ENOUGH, "Saldo " + (coupon ? "kupon" : "voucher") + " tidak cukup");
        }
        double before = voucher.balance;
        voucher.balance -= amount;
        Voucher received = loyalty.give(toNumber, coupon, voucher.name, voucher.merchantId, voucher.merchantName, amount);
        String tranId = (coupon ? "TC" : "TV") + String.format("%08d", loyalty.nextId());
        long now = System.currentTimeMillis() / 1000;
        int type = coupon ? TYPE_COUPON : TYPE_VOUCHER;
        loyalty.history(from.number).add(0, new Transaction(tranId, type, "Transfer " + (coupon ? "Kupon" : "Voucher"),
                -amount, before, voucher.balance, toNumber, now, voucher.code));
        loyalty.history(toNumber).add(0, new Transaction(tranId, type, "Terima " + (coupon ? "Kupon" : "Voucher"),
                amount, 0, amount, from.number, now, received.code));
        loyalty.notify(receiver, coupon ? "COUPON_NOTIF" : "VOUCHER_NOTIF", "Terima " + (coupon ? "Kupon" : "Voucher"),
                "Anda menerima " + voucher.name + " dari " + user.fullName, toNumber);
        return BackendReply.ok(transferStatus(tranId));
    }

    /**
     * Body {"card_number"}. The card's movements, newest first.
     */
    private static BackendReply cardHistory(BackendRequest request) {
        BackendState.User user = request.user();
        String tranId = request.string("loyalty_tran_id");
        if (tranId != null) {
            // Body {"loyalty_tran_id"}: the one movement of the user's cards with that id.
            for (BackendState.Card own : user.cards) {
                for (Transaction transaction : loyalty(request.state).history(own.number)) {
                    if (transaction.id.equals(tranId)) {
                        return BackendReply.ok(transactions(request.state, user, own, List.of(transaction)));
                    }
                }
            }
            return BackendReply.ok(new JsonArray());
        }
        BackendState.Card card = ownCard(user, request.required("card_number"));
        return BackendReply.ok(transactions(request.state, user, card, loyalty(request.state).history(card.number)));
    }

    private static JsonArray transactions(BackendState state, BackendState.User user, BackendState.Card card, List<Transaction> transactions) {
        JsonArray list = new JsonArray();
        for (Transaction transaction : transactions) {
            JsonObject json = new JsonObject();
            json.addProperty("transaction_id", transaction.id);
            json.addProperty("loyalty_type_id", transaction.loyaltyType);
            json.addProperty("loyalty_type_name", transaction.loyaltyType == TYPE_POINT ? "Poin"
                    : transaction.loyaltyType == TYPE_VOUCHER ? "Voucher" : "Kupon");
            json.addProperty("transaction_type_name", transaction.typeName);
            json.addProperty("merchant_name", CardRoutes.merchantName(state, card.number));
            json.addProperty("transaction_value", transaction.value);
            json.addProperty("balance_before", transaction.balanceBefore);
            json.addProperty("balance_after", transaction.balanceAfter);
            json.addProperty("card_number", card.number);
            json.addProperty("card_number_transfered", transaction.otherCard);
            json.addProperty("transaction_date", transaction.date);
            json.addProperty("transaction_qty", 1);
            if (transaction.loyaltyType == TYPE_POINT) {
                json.add("pgm_info", point(user, card));
            }
            list.add(json);
        }
        return list;
    }

    private static final String[] MONTHS = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember"};

    /** The month (1-12) and year of a time in seconds, in the server's zone. */
    private static java.time.LocalDate day(long seconds) {
        return java.time.Instant.ofEpochSecond(seconds).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * No body. The months in which the user's cards moved, newest first (MonthHistory).
     */
    private static BackendReply monthHistory(BackendRequest request) {
        BackendState.User user = request.user();
        java.util.TreeSet<Integer> months = new java.util.TreeSet<>(java.util.Comparator.reverseOrder());
        for (BackendState.Card card : user.cards) {
            for (Transaction transaction : loyalty(request.state).history(card.number)) {
                java.time.LocalDate day = day(transaction.date);
                months.add(day.getYear() * 100 + day.getMonthValue());
            }
        }
        for (BillsRoutes.PpobTransaction purchase : BillsRoutes.state(request.state).transactionsOf(user)) {
            java.time.LocalDate day = day(purchase.createdSeconds);
            months.add(day.getYear() * 100 + day.getMonthValue());
        }
        for (BillsRoutes.DealPurchase purchase : BillsRoutes.state(request.state).dealPurchases.values()) {
            if (purchase.userId.equals(user.id)) {
                java.time.LocalDate day = day(purchase.vouchers.get(0).createdSeconds);
                months.add(day.getYear() * 100 + day.getMonthValue());
            }
        }
        JsonArray list = new JsonArray();
        for (int month : months) {
            JsonObject json = new JsonObject();
            json.addProperty("year", month / 100);
            json.addProperty("month", month % 100);
            json.addProperty("month_name", MONTHS[month % 100 - 1]);
            list.add(json);
        }
        return BackendReply.ok(list);
    }

    /**
     * Body {"month", "year"}. The movements of the user's cards in that month, newest first
     * (History of type loyalty, all done).
     */
    private static BackendReply historyByMonth(BackendRequest request) {
        BackendState.User user = request.user();
        int month = Integer.parseInt(request.required("month"));
        int year = Integer.parseInt(request.required("year"));
        List<Transaction> found = new ArrayList<>();
        for (BackendState.Card card : user.cards) {
            for (Transaction transaction : loyalty(request.state).history(card.number)) {
                java.time.LocalDate day = day(transaction.date);
                if (day.getYear() == year && day.getMonthValue() == month) {
                    found.add(transaction);
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.date, a.date));
        JsonArray list = new JsonArray();
        for (Transaction transaction : found) {
            JsonObject json = new JsonObject();
            json.addProperty("trans_id", transaction.id);
            json.addProperty("trans_id_code", transaction.id);
            json.addProperty("type", 1);
            json.addProperty("trans_type", "1000");
            json.addProperty("title", transaction.typeName);
            json.addProperty("product_name", transaction.loyaltyType == TYPE_POINT ? "Poin" : transaction.code);
            json.addProperty("trans_date", transaction.date);
            json.addProperty("currency_value", (transaction.value > 0 ? "+" : "") + String.format(java.util.Locale.ROOT, "%,.0f", transaction.value).replace(',', '.')
                    + (transaction.loyaltyType == TYPE_POINT ? " Poin" : ""));
            json.addProperty("status_id", 2);
            json.addProperty("status_name", "Berhasil");
            list.add(json);
        }
        // Purchases of pulsa, data and PLN (PPOB, trans_type 1001), by their payment code: status 7
        // while the payment code waits to be paid.
        for (BillsRoutes.PpobTransaction purchase : BillsRoutes.state(request.state).transactionsOf(user)) {
            java.time.LocalDate day = day(purchase.createdSeconds);
            if (day.getYear() != year || day.getMonthValue() != month) {
                continue;
            }
            boolean paid = BillsRoutes.STATUS_SUCCESS.equals(purchase.status);
            JsonObject json = new JsonObject();
            json.addProperty("trans_id", purchase.paymentTranId);
            json.addProperty("trans_id_code", purchase.id);
            json.addProperty("type", 2);
            json.addProperty("trans_type", "1001");
            json.addProperty("title", purchase.product.name);
            json.addProperty("product_name", purchase.target);
            json.addProperty("trans_date", purchase.createdSeconds);
            json.addProperty("currency_value", "Rp " + String.format(java.util.Locale.ROOT, "%,d", purchase.value).replace(',', '.'));
            json.addProperty("status_id", paid ? 2 : 7);
            json.addProperty("status_name", paid ? "Berhasil" : "Menunggu Pembayaran");
            list.add(json);
        }
        // Deal purchases (dranoTo, trans_type 1002) by their cart, which the deal history opens.
        for (BillsRoutes.DealPurchase purchase : BillsRoutes.state(request.state).dealPurchases.values()) {
            BillsRoutes.OwnedVoucher first = purchase.vouchers.get(0);
            java.time.LocalDate day = day(first.createdSeconds);
            if (!purchase.userId.equals(user.id) || day.getYear() != year || day.getMonthValue() != month) {
                continue;
            }
            JsonObject json = new JsonObject();
            json.addProperty("trans_id", purchase.id);
            json.addProperty("trans_id_code", "EVC" + purchase.id);
            json.addProperty("trans_type", "1002");
            json.addProperty("title", first.deal.name);
            json.addProperty("product_name", first.deal.outlet);
            json.addProperty("trans_date", first.createdSeconds);
            json.addProperty("currency_value", purchase.payment.id == BillsRoutes.PAY_POINTS ? purchase.total + " Poin" : BillsRoutes.rupiah(purchase.total));
            json.addProperty("status_id", 2);
            json.addProperty("status_name", "Berhasil");
            list.add(json);
        }
        return BackendReply.ok(list);
    }

    // ---- redemption at a till by card PIN -----------------------------------------------------

    /**
     * Body {"pending_trans_id"}. The waiting redemption of one of the user's cards
     * (PendingTransaction).
     */
    private static BackendReply pendingRedeem(BackendRequest request) {
        BackendState.User user = request.user();
        PendingRedeem redeem = loyalty(request.state).pending.get(request.required("pending_trans_id"));
        if (redeem == null || redeem.done) {
            throw new BackendReply.Failure(400, "0301", "Transaksi tidak ditemukan atau sudah selesai");
        }
        BackendState.Card card = ownCard(user, redeem.cardNumber);
        JsonObject json = new JsonObject();
        json.addProperty("transaction_id", redeem.id);
        json.addProperty("merchant_name", redeem.merchantName);
        json.addProperty("store_name", redeem.storeName);
        json.addProperty("loyalty_type_id", redeem.loyaltyType);
        json.addProperty("loyalty_type_name", redeem.loyaltyType == TYPE_POINT ? "Poin" : "Voucher");
        json.addProperty("transaction_type_name", "Penukaran");
        json.addProperty("transaction_date", redeem.created);
        json.addProperty("card_number", card.number);
        // The screen's title says what is redeemed; the PIN entry shows while it waits for the PIN.
        json.addProperty("title", "Penukaran " + redeem.value + (redeem.loyaltyType == TYPE_POINT ? " Poin" : " Voucher"));
        json.addProperty("is_title_visible", !redeem.done);
        if (redeem.loyaltyType == TYPE_POINT) {
            json.addProperty("redeem_point_value", redeem.value);
            json.add("pgm_info", point(user, card));
        } else {
            json.addProperty("redeem_vc_value", redeem.value);
            for (Voucher voucher : loyalty(request.state).vouchers(card.number)) {
                if (voucher.code.equals(redeem.voucherCode)) {
                    json.add("voucher", voucher(card.number, voucher));
                }
            }
        }
        return BackendReply.ok(json);
    }

    /**
     * Body {"card_pin", "pendingtrans_id", "gps_location"}. Takes the points or the voucher
     * balance from the card. Results {"message"}.
     */
    private static BackendReply verifyRedeem(BackendRequest request) {
        BackendState.User user = request.user();
        LoyaltyState loyalty = loyalty(request.state);
        PendingRedeem redeem = loyalty.pending.get(request.required("pendingtrans_id"));
        if (redeem == null || redeem.done) {
            throw new BackendReply.Failure(400, "0301", "Transaksi tidak ditemukan atau sudah selesai");
        }
        BackendState.Card card = ownCard(user, redeem.cardNumber);
        checkPin(card, request.string("card_pin"));
        long now = System.currentTimeMillis() / 1000;
        if (redeem.loyaltyType == TYPE_POINT) {
            if (user.cards.indexOf(card) != 0 || redeem.value > user.points) {
                throw new BackendReply.Failure(400, NOT_ENOUGH, "Poin tidak cukup");
            }
            loyalty.history(card.number).add(0, new Transaction(redeem.id, TYPE_POINT, "Penukaran Poin", -redeem.value,
                    user.points, user.points - redeem.value, null, now, null));
            user.points -= redeem.value;
        } else {
            Voucher voucher = null;
            for (Voucher held : loyalty.vouchers(card.number)) {
                if (held.code.equals(redeem.voucherCode)) {
                    voucher = held;
                }
            }
            if (voucher == null || redeem.value > voucher.balance) {
                throw new BackendReply.Failure(400, NOT_ENOUGH, "Saldo voucher tidak cukup");
            }
            loyalty.history(card.number).add(0, new Transaction(redeem.id, TYPE_VOUCHER, "Penukaran Voucher", -redeem.value,
                    voucher.balance, voucher.balance - redeem.value, null, now, voucher.code));
            voucher.balance -= redeem.value;
            if (voucher.balance == 0) {
                voucher.statusId = VOUCHER_REDEEMED;
            }
        }
        redeem.done = true;
        return message("Penukaran di " + redeem.storeName + " berhasil");
    }

    // ---- notifications ------------------------------------------------------------------------

    /**
     * Body {"group_id"} (optional: 12 activity, 11 promotions). The user's inbox, newest first.
     */
    private static BackendReply notifications(BackendRequest request) {
        BackendState.User user = request.user();
        String group = request.string("group_id");
        JsonArray list = new JsonArray();
        for (Notification notification : loyalty(request.state).inbox(user.id)) {
            boolean promo = notification.typeCode.startsWith("PROMO");
            if (group != null && !group.equals(promo ? GROUP_PROMO : GROUP_ACTIVITY)) {
                continue;
            }
            JsonObject json = new JsonObject();
            json.addProperty("tfirebase_id", notification.id);
            json.addProperty("tfirebase_title", notification.title);
            json.addProperty("tfirebase_messsage", notification.message);
            json.addProperty("mfirebasetype_code", notification.typeCode);
            json.addProperty("tfirebase_session_id", notification.sessionId);
            json.addProperty("tfirebase_is_read", notification.read);
            json.addProperty("tfirebase_crreate_date_timestamp", notification.created);
            list.add(json);
        }
        return BackendReply.ok(list);
    }

    /**
     * Body {"tfirebase_id"}. Marks it read. Results {"unread"}: the messages still unread.
     */
    private static BackendReply readNotification(BackendRequest request) {
        BackendState.User user = request.user();
        long id = number(request, "tfirebase_id");
        int unread = 0;
        boolean found = false;
        for (Notification notification : loyalty(request.state).inbox(user.id)) {
            if (notification.id == id) {
                notification.read = true;
                found = true;
            }
            unread += notification.read ? 0 : 1;
        }
        if (!found) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Notifikasi tidak ditemukan");
        }
        JsonObject results = new JsonObject();
        results.addProperty("unread", unread);
        return BackendReply.ok(results);
    }

    private static BackendReply notificationSettings(BackendRequest request) {
        BackendState.User user = request.user();
        List<Integer> off = loyalty(request.state).groupsOff.computeIfAbsent(user.id, key -> new ArrayList<>());
        JsonArray list = new JsonArray();
        for (String[] group : GROUPS) {
            JsonObject json = new JsonObject();
            json.addProperty("group_id", Integer.parseInt(group[0]));
            json.addProperty("group_name", group[1]);
            json.addProperty("group_desc", group[2]);
            json.addProperty("is_enable", !off.contains(Integer.parseInt(group[0])));
            list.add(json);
        }
        return BackendReply.ok(list);
    }

    /**
     * Body {"group_id", "is_enable"}. Answers the groups with their new states.
     */
    private static BackendReply updateNotificationSetting(BackendRequest request) {
        BackendState.User user = request.user();
        int group = (int) number(request, "group_id");
        if (!String.valueOf(group).equals(GROUP_PROMO) && !String.valueOf(group).equals(GROUP_ACTIVITY)) {
            throw new BackendReply.Failure(400, NOT_FOUND, "Grup notifikasi tidak ditemukan");
        }
        List<Integer> off = loyalty(request.state).groupsOff.computeIfAbsent(user.id, key -> new ArrayList<>());
        off.remove(Integer.valueOf(group));
        if (!request.json().get("is_enable").getAsBoolean()) {
            off.add(group);
        }
        return notificationSettings(request);
    }

    // ---- profile ------------------------------------------------------------------------------

    /**
     * Multipart part "image" (its file name and size). Keeps the image as the user's new photo,
     * under a URL of its file name, and answers the profile; an upload without an image is refused.
     */
    private static BackendReply uploadPhoto(BackendRequest request) {
        BackendState.User user = request.user();
        JsonElement image = request.json().get("image");
        if (image == null || !image.isJsonObject() || image.getAsJsonObject().get("size").getAsLong() == 0) {
            throw new BackendReply.Failure(400, "0002", "image harus diisi");
        }
        LoyaltyState loyalty = loyalty(request.state);
        loyalty.photos.put(user.id, "http://127.0.0.1/photo/" + user.id + "/" + loyalty.nextId() + "/"
                + image.getAsJsonObject().get("filename").getAsString());
        return BackendReply.ok(profile(request.state, user));
    }

    /**
     * Body {"muser_username"}. Sends the verification mail: the email counts as verified once the
     * user follows the link (tests call verifyEmailLink). Results {"msg", "retry"}.
     */
    private static BackendReply verifyEmail(BackendRequest request) {
        BackendState.User user = request.user();
        String code = String.format("%06d", loyalty(request.state).nextId());
        loyalty(request.state).emailCodes.put(user.id, code);
        JsonObject results = new JsonObject();
        results.addProperty("msg", "Email verifikasi telah dikirim ke " + user.email);
        results.addProperty("retry", request.state.otpRetrySeconds);
        return BackendReply.ok(results);
    }

    /**
     * The user opens the link of the verification mail.
     */
    public static void verifyEmailLink(BackendState state, BackendState.User user) {
        if (loyalty(state).emailCodes.remove(user.id) != null) {
            user.emailVerified = true;
        }
    }

    /**
     * Body {"mobile_phone"}. Sends an OTP to that phone. Results {"msg", "retry"}.
     */
    private static BackendReply phoneOtp(BackendRequest request) {
        request.user();
        String phone = request.required("mobile_phone");
        request.state.sendOtp(phone);
        JsonObject results = new JsonObject();
        results.addProperty("msg", "Kode OTP telah dikirim ke " + phone);
        results.addProperty("retry", request.state.otpRetrySeconds);
        return BackendReply.ok(results);
    }

    /**
     * Body {"mobile_phone", "otp"}. The phone becomes the user's verified phone. Answers the
     * profile.
     */
    private static BackendReply verifyPhone(BackendRequest request) {
        BackendState.User user = request.user();
        String phone = request.required("mobile_phone");
        if (!request.state.verifyOtp(phone, request.string("otp"))) {
            throw new BackendReply.Failure(400, WRONG_OTP, "Kode OTP salah");
        }
        BackendState.User other = request.state.findUser(phone);
        if (other != null && other != user) {
            throw new BackendReply.Failure(400, SignInRoutes.USER_ALREADY_EXIST, "Nomor handphone sudah terdaftar");
        }
        user.mobilePhone = phone;
        user.mobileVerified = true;
        return BackendReply.ok(profile(request.state, user));
    }

    /**
     * Body: the app's Profile. Takes the name, birth date, sex, address, city and village, and the
     * identity data of the wallet upgrade's form; answers the profile.
     */
    private static BackendReply setProfile(BackendRequest request) {
        BackendState.User user = request.user();
        JsonObject body = request.json();
        String name = request.string("user_full_name");
        if (name != null) {
            user.fullName = name;
        }
        String birthDate = request.string("user_bod");
        if (birthDate != null) {
            user.birthDate = birthDate;
        }
        JsonObject extras = loyalty(request.state).profileExtras.computeIfAbsent(user.id, key -> new JsonObject());
        for (String field : new String[]{"user_sex", "user_full_address", "user_zip_code", "user_city", "user_village", "user_province", "user_district",
                "user_no_id", "birth_place", "mcustomer_job", "nationality", "ibu_kandung", "mcustomer_identity_type_id"}) {
            if (body.has(field) && !body.get(field).isJsonNull()) {
                extras.add(field, body.get(field));
            }
        }
        return BackendReply.ok(profile(request.state, user));
    }

    /**
     * The profile as customer/getprofile answers it, with this part's extras (photo, address).
     */
    static JsonObject profile(BackendState state, BackendState.User user) {
        JsonObject profile = SignInRoutes.profile(user);
        LoyaltyState loyalty = loyalty(state);
        profile.addProperty("user_photo_profile", loyalty.photos.get(user.id));
        // a user whose braneLia wallet is activated (has its PIN) is registered with it, and has
        // its status (101 basic, 100 upgrading, 102 Prime, 103 upgrade rejected)
        WalletRoutes.Wallet wallet = WalletRoutes.state(state).wallet(user);
        profile.addProperty("is_branelia_registered", wallet.pin != null);
        profile.addProperty("branelia_status_id", wallet.pin != null ? wallet.cardStatus : 0);
        JsonObject extras = loyalty.profileExtras.get(user.id);
        if (extras != null) {
            extras.entrySet().forEach(entry -> profile.add(entry.getKey(), entry.getValue()));
        }
        return profile;
    }

    private static BackendReply cities(BackendRequest request) {
        JsonArray list = new JsonArray();
        loyalty(request.state).cities.forEach((id, name) -> {
            JsonObject city = new JsonObject();
            city.addProperty("mcity_id", id);
            city.addProperty("mcity_name", name);
            list.add(city);
        });
        return BackendReply.ok(list);
    }

    /**
     * Body {"mvillage_id", "mvillage_district_id"}: the villages of the city whose id the app's
     * VillageRequest sends as mvillage_district_id (its district-or-city id).
     */
    private static BackendReply villages(BackendRequest request) {
        JsonArray list = new JsonArray();
        for (String[] village : loyalty(request.state).villages.getOrDefault(request.required("mvillage_district_id"), List.of())) {
            JsonObject json = new JsonObject();
            json.addProperty("mvillage_id", village[0]);
            json.addProperty("mvillage_name", village[1]);
            json.addProperty("mvillage_zip_code", village[2]);
            list.add(json);
        }
        return BackendReply.ok(list);
    }

    // ---- helpers ------------------------------------------------------------------------------

    /**
     * One card as TorsaVel reads it; the first card of a user carries the user's points.
     */
    static JsonObject card(BackendState.User user, BackendState.Card card) {
        JsonObject json = SignInRoutes.card(user, card);
        json.addProperty("card_status_code", card.active ? CARD_ACTIVE : CARD_SUSPENDED);
        json.addProperty("card_status_name", card.active ? "Aktif" : "Diblokir");
        JsonArray points = new JsonArray();
        points.add(point(user, card));
        json.add("points", points);
        return json;
    }

    static JsonObject point(BackendState.User user, BackendState.Card card) {
        JsonObject json = new JsonObject();
        json.addProperty("pgm_id", SignInRoutes.POINT_PROGRAM_ID);
        json.addProperty("pgm_name", "Ezeepoint");
        json.addProperty("card_no", card.number);
        json.addProperty("card_status_id", card.active ? CARD_ACTIVE : CARD_SUSPENDED);
        json.addProperty("card_status_name", card.active ? "Aktif" : "Diblokir");
        long balance = user.cards.indexOf(card) == 0 ? user.points : 0;
        json.addProperty("balance", balance);
        // The whole balance lapses at the end of the year.
        json.addProperty("point_will_be_expired", balance);
        json.addProperty("date_expired", pointsExpire());
        return json;
    }

    /** When points lapse: the last second of this year (seconds). */
    static long pointsExpire() {
        return java.time.LocalDate.now().withDayOfYear(1).plusYears(1)
                .atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond() - 1;
    }

    private static JsonObject voucher(String cardNumber, Voucher voucher) {
        JsonObject json = new JsonObject();
        json.addProperty("vc_code", voucher.code);
        json.addProperty("card_number", cardNumber);
        json.addProperty("vc_name", voucher.name);
        json.addProperty("vc_description", voucher.name + " dari " + voucher.merchantName);
        json.addProperty("vc_purchase_date_timestamp", voucher.purchased);
        json.addProperty("vc_expired_timestamp", voucher.expires);
        json.addProperty("vc_status", voucher.statusId == VOUCHER_ACTIVE ? "Aktif" : "Sudah dipakai");
        json.addProperty("vc_status_id", voucher.statusId);
        json.addProperty("merchant_id", voucher.merchantId);
        json.addProperty("merchant_name", voucher.merchantName);
        json.addProperty("balance", voucher.balance);
        return json;
    }

    private static JsonObject transferStatus(String tranId) {
        JsonObject json = new JsonObject();
        json.addProperty("tran_id", tranId);
        json.addProperty("mm_tran_id", "MM" + tranId);
        json.addProperty("tran_status", "SUCCESS");
        json.addProperty("tran_errcode", BackendReply.SUCCESS_ID);
        json.addProperty("process_date", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        return json;
    }

    private static BackendReply message(String text) {
        JsonObject results = new JsonObject();
        results.addProperty("message", text);
        return BackendReply.ok(results);
    }

    private static BackendState.Card ownCard(BackendState.User user, String number) {
        for (BackendState.Card card : user.cards) {
            if (card.number.equals(number)) {
                return card;
            }
        }
        throw new BackendReply.Failure(400, CARD_UNKNOWN, "Kartu " + number + " tidak ditemukan");
    }

    private static BackendState.Card firstCard(BackendState.User user) {
        if (user.cards.isEmpty()) {
            throw new BackendReply.Failure(400, CARD_UNKNOWN, "Anda belum memiliki kartu");
        }
        return user.cards.get(0);
    }

    private static BackendState.User owner(BackendState state, String cardNumber) {
        for (BackendState.User user : state.users()) {
            for (BackendState.Card card : user.cards) {
                if (card.number.equals(cardNumber)) {
                    return user;
                }
            }
        }
        return null;
    }

    private static void checkPin(BackendState.Card card, String pin) {
        if (card.pin == null || !card.pin.equals(pin)) {
            throw new BackendReply.Failure(400, WRONG_PIN, "PIN kartu salah");
        }
    }

    private static String newPin(String pin) {
        if (pin == null || !pin.matches("\\d{6}")) {
            throw new BackendReply.Failure(400, INVALID_PIN, "PIN kartu harus 6 angka");
        }
        return pin;
    }

    private static long number(BackendRequest request, String name) {
        String text = request.required(name);
        long value;
        try {
            value = (long) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new BackendReply.Failure(400, "0002", name + " harus angka");
        }
        if (value <= 0 && !name.equals("tfirebase_id")) {
            throw new BackendReply.Failure(400, AMOUNT_TOO_LOW, "Jumlah harus lebih dari 0");
        }
        return value;
    }
}
