package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The e-wallet (braneLia): activation with a PIN, balance, transfer to another user, history and
 * its detail, PIN check, change and reset by OTP, and the session PIN of the legacy screens. Each
 * user's wallet lives in WalletState, reached through BackendState.part.
 */
public final class WalletRoutes {

    /** Error ids of this part; the app shows them with their text. */
    static final String NOT_ACTIVATED = "0031";
    static final String ALREADY_ACTIVATED = "0032";
    static final String WRONG_PIN = "0033";
    static final String INVALID_PIN = "0034";
    /** The app reads this id as "not enough braneLia balance" (ErrorMessage.isNotEnoughBraneliaBalance). */
    static final String BALANCE_TOO_LOW = "2103";
    static final String RECEIVER_UNKNOWN = "0036";
    static final String AMOUNT_TOO_LOW = "0037";
    static final String WRONG_OTP = "0038";
    static final String NOT_FOUND = "0039";

    /** Transaction categories as TransactionHistory reads them (102 payment, 105 top-up). */
    public static final int CATEGORY_PAYMENT = 102;
    public static final int CATEGORY_TRANSFER = 104;
    public static final int CATEGORY_TOP_UP = 105;

    /** Card statuses as app.model.Card reads them. */
    public static final int STATUS_UPGRADE_PENDING = 100;
    public static final int STATUS_BASIC = 101;
    public static final int STATUS_PRIME = 102;
    public static final int STATUS_UPGRADE_REJECTED = 103;

    /** The fee of one transfer, and its smallest amount (TransferBraneliaViewModel: over 9999). */
    public static final long TRANSFER_FEE = 1000;
    public static final long TRANSFER_MINIMUM = 10000;

    private static final ZoneId ZONE = ZoneId.of("Asia/Jakarta");

    /** The kind of a transaction by its category, as the legacy history names it. */
    private static final Map<Integer, String> KINDS = Map.of(CATEGORY_PAYMENT, "Pembayaran",
            WalletServiceRoutes.CATEGORY_WITHDRAW, "Tarik Dana",
            CATEGORY_TRANSFER, "Transfer", CATEGORY_TOP_UP, "Top Up");

    /**
     * One money movement of one wallet.
     */
    public static final class Transaction {
        public final int id;
        public final String number;
        public final int category;
        public final String name;
        public final long amount;
        public final long fee;
        public final boolean credit;
        public final long date;
        public String message;
        public String senderName;
        public String senderMobile;
        public String receiverName;
        public String receiverMobile;
        /** The feature that made a payment (fitur_nou, e.g. "6" a game top-up) and its record there. */
        public String feature;
        public long reference;
        /** Where the money came from or went: a top-up's bank, a payment's merchant (null: see name). */
        public String place;

        Transaction(int id, int category, String name, long amount, long fee, boolean credit, long date) {
            this.id = id;
            this.number = String.format("TRX%08d", id);
            this.category = category;
            this.name = name;
            this.amount = amount;
            this.fee = fee;
            this.credit = credit;
            this.date = date;
        }
    }

    /**
     * One user's wallet; pin is null until it is activated.
     */
    public static final class Wallet {
        public String pin;
        public long balance;
        public int cardStatus = STATUS_BASIC;
        public int identityType;
        public String rejectReason;
        /** How many upgrade requests the wallet sent; the last one's id. */
        public int upgradeRequests;
        public String resetOtp;
        public boolean resetOtpVerified;
        /** The last PIN sent by SMS after a forgotten PIN. */
        public String smsPin;
        /** The new PIN last sent by e-mail after a forgotten PIN, until the user confirms it. */
        public String emailPin;
        /** Whether the pop-up that greets a Prime wallet was answered already (it shows once). */
        public boolean primePopupShown;
        /**
         * The wallet session lasts until this time (epoch ms); past it the wallet's calls answer 401
         * until the PIN opens a new one (Branelia/generatetokenapps).
         */
        public long sessionUntil = Long.MAX_VALUE;
        public final List<Transaction> transactions = new ArrayList<>();
    }

    /**
     * Every user's wallet, by user id.
     */
    public static final class WalletState {
        private final Map<String, Wallet> wallets = new HashMap<>();
        private int nextTransactionId = 1;

        public synchronized Wallet wallet(BackendState.User user) {
            return wallets.computeIfAbsent(user.id, id -> new Wallet());
        }

        /**
         * Credits a top-up (as a bank transfer to the virtual account would) and records it.
         */
        public synchronized Transaction topUp(BackendState.User user, long amount, String bank) {
            Wallet wallet = wallet(user);
            wallet.balance += amount;
            Transaction transaction = record(wallet, CATEGORY_TOP_UP, "Top Up " + bank, amount, 0, true);
            transaction.place = bank;
            return transaction;
        }

        /**
         * Moves nominal plus the fee out of sender's wallet and nominal into receiver's, recording
         * both sides; returns the sent and the received record.
         */
        public synchronized Transaction[] transfer(BackendState.User sender, BackendState.User receiver, long nominal,
                                                   String message) {
            Wallet from = wallet(sender);
            Wallet to = wallet(receiver);
            from.balance -= nominal + TRANSFER_FEE;
            to.balance += nominal;
            Transaction sent = record(from, CATEGORY_TRANSFER, "Transfer ke " + receiver.fullName, nominal,
                    TRANSFER_FEE, false);
            Transaction received = record(to, CATEGORY_TRANSFER, "Transfer dari " + sender.fullName, nominal, 0,
                    true);
            for (Transaction transaction : new Transaction[]{sent, received}) {
                transaction.message = message;
                transaction.senderName = sender.fullName;
                transaction.senderMobile = sender.mobilePhone;
                transaction.receiverName = receiver.fullName;
                transaction.receiverMobile = receiver.mobilePhone;
            }
            return new Transaction[]{sent, received};
        }

        synchronized Transaction record(Wallet wallet, int category, String name, long amount, long fee, boolean credit) {
            Transaction transaction = new Transaction(nextTransactionId++, category, name, amount, fee, credit,
                    System.currentTimeMillis() / 1000);
            wallet.transactions.add(0, transaction);
            return transaction;
        }
    }

    private WalletRoutes() {
    }

    /**
     * The wallet state of the server (for tests: set balances, read transactions).
     */
    public static WalletState state(BackendState state) {
        return state.part(WalletState.class, WalletState::new);
    }

    static void register(Routes routes) {
        routes.add("BraneLia/RegisterUser", WalletRoutes::registerUser);
        routes.add("Branelia/Activation", WalletRoutes::activation);
        routes.add("BraneLia/GetBalance", WalletRoutes::getBalance);
        routes.add("Branelia/History", WalletRoutes::history);
        routes.add("Branelia/HistoryDetail", WalletRoutes::historyDetail);
        routes.add("Branelia/CheckUser", WalletRoutes::checkUser);
        routes.add("Branelia/TransferBraneLia", WalletRoutes::transfer);
        routes.add("Branelia/VerifyPIN", WalletRoutes::verifyPin);
        routes.add("BraneLia/ChangePin", WalletRoutes::changePin);
        routes.add("BraneLia/SendOTPResetPIN", WalletRoutes::sendOtpResetPin);
        routes.add("BraneLia/VerifyResetPINOTP", WalletRoutes::verifyResetPinOtp);
        routes.add("BraneLia/ChangePINWithoutOld", WalletRoutes::changePinWithoutOld);
        routes.add("Branelia/generatetokenapps", WalletRoutes::generateTokenApps);
        routes.add("BraneLia/GetHistoryTransaksi", WalletRoutes::historyTransaksi);
        routes.add("BraneLia/HistoryDetailBranelia", WalletRoutes::historyDetailBranelia);
        routes.add("branelia/gethistory", WalletRoutes::teztunaiHistory);
        routes.add("Branelia/ForgotPIN", WalletRoutes::forgotPin);
        routes.add("BraneLia/ResetPin", WalletRoutes::forgotPin);
        routes.add("Branelia/SendEmailForgotPIN", WalletRoutes::sendEmailForgotPin);
        routes.add("BraneLia/GetProfileQR", WalletRoutes::profileQr);
        WalletTopUpRoutes.register(routes);
        WalletServiceRoutes.register(routes);
        WalletPushRoutes.register(routes);
        WalletUpgradeRoutes.register(routes);
    }

    // ---- activation and balance ---------------------------------------------------------------

    /**
     * Body {"pin"}: activates the caller's wallet with a six-digit PIN. Results {"status"}.
     */
    private static BackendReply registerUser(BackendRequest request) {
        Wallet wallet = state(request.state).wallet(request.user());
        if (wallet.pin != null) {
            throw new BackendReply.Failure(400, ALREADY_ACTIVATED, "Akun braneLia sudah terdaftar");
        }
        wallet.pin = sixDigits(request.string("pin"));
        JsonObject results = new JsonObject();
        results.addProperty("status", "Aktivasi braneLia berhasil");
        return BackendReply.ok(results);
    }

    /**
     * Body {"mobile_number", "pin"}: activates the caller's wallet with that PIN (the market's
     * activation). Results: the Customer {"mobile_number"}.
     */
    private static BackendReply activation(BackendRequest request) {
        String phone = request.required("mobile_number");
        registerUser(request);
        JsonObject customer = new JsonObject();
        customer.addProperty("mobile_number", phone);
        return BackendReply.ok(customer);
    }

    /**
     * No body. Results: the Card {"saldo", "is_active", "CardStatusID", "CardIsPrime",
     * "IdentityType", "reason"}; a wallet not activated reads is_active false and saldo 0.
     */
    private static BackendReply getBalance(BackendRequest request) {
        Wallet wallet = state(request.state).wallet(request.user());
        JsonObject card = new JsonObject();
        card.addProperty("saldo", wallet.balance);
        card.addProperty("is_active", wallet.pin != null);
        card.addProperty("CardStatusID", wallet.cardStatus);
        card.addProperty("CardIsPrime", wallet.cardStatus == STATUS_PRIME);
        card.addProperty("IdentityType", wallet.identityType);
        card.addProperty("reason", wallet.rejectReason);
        return BackendReply.ok(card);
    }

    // ---- history ------------------------------------------------------------------------------

    /**
     * Body {"period", "category", "page", "row_per_page"}: period 0 all, 1 today, 2 this week,
     * 3 this month, 4 last month; category 0 all, else that category. Newest first, one page.
     */
    private static BackendReply history(BackendRequest request) {
        Wallet wallet = activeWallet(request);
        int period = integer(request, "period", 0);
        int category = integer(request, "category", 0);
        int page = Math.max(1, integer(request, "page", 1));
        int rows = Math.max(1, integer(request, "row_per_page", 100));

        List<Transaction> matching = new ArrayList<>();
        for (Transaction transaction : wallet.transactions) {
            if ((category == 0 || transaction.category == category) && inPeriod(transaction.date, period)) {
                matching.add(transaction);
            }
        }
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(matching.size(), page * rows); i++) {
            results.add(history(matching.get(i)));
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {"id_trx"}. Results: the TransferTransaction, with transfer_detail for transfers.
     */
    private static BackendReply historyDetail(BackendRequest request) {
        Wallet wallet = activeWallet(request);
        int id = integer(request, "id_trx", 0);
        for (Transaction transaction : wallet.transactions) {
            if (transaction.id == id) {
                return BackendReply.ok(detail(transaction));
            }
        }
        throw new BackendReply.Failure(400, NOT_FOUND, "Transaksi tidak ditemukan");
    }

    /**
     * Legacy history: body {"page", "row_per_page" (default 10)}, as TeztunaiHistory.
     */
    private static BackendReply historyTransaksi(BackendRequest request) {
        Wallet wallet = activeWallet(request);
        int page = Math.max(1, integer(request, "page", 1));
        int rows = Math.max(1, integer(request, "row_per_page", 10));
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(wallet.transactions.size(), page * rows); i++) {
            Transaction transaction = wallet.transactions.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("tezetunai_id", transaction.id);
            item.addProperty("judul", transaction.name);
            item.addProperty("trans_id", transaction.number);
            item.addProperty("keterangan", transaction.message == null ? "" : transaction.message);
            // tran_type as the app's row reads it: 100 money in (green, no sign), 101 money out
            // (red, with "-" before the amount).
            item.addProperty("amount", String.valueOf(transaction.amount + transaction.fee));
            item.addProperty("tran_type", transaction.credit ? 100 : 101);
            item.addProperty("date", transaction.date);
            results.add(item);
        }
        return BackendReply.ok(results);
    }

    /**
     * The legacy history by pages: body {"page" (from 0), "row_per_page" (default 15)}, newest
     * first, with next_page while rows are left; or {"teztunai_code"}: that one transaction. As
     * TeztunaiTransaction: the kind and the place (a top-up's bank, a payment's merchant), the
     * debit or credit type id (the category), and the amount paid or received.
     */
    private static BackendReply teztunaiHistory(BackendRequest request) {
        Wallet wallet = activeWallet(request);
        String code = request.string("teztunai_code");
        int page = Math.max(0, integer(request, "page", 0));
        int rows = Math.max(1, integer(request, "row_per_page", 15));
        List<Transaction> matching = new ArrayList<>();
        for (Transaction transaction : wallet.transactions) {
            if (code == null || code.equals(transaction.number)) {
                matching.add(transaction);
            }
        }
        JsonArray results = new JsonArray();
        for (int i = page * rows; i < Math.min(matching.size(), (page + 1) * rows); i++) {
            Transaction transaction = matching.get(i);
            String place = transaction.place != null ? transaction.place
                    : transaction.category == CATEGORY_TRANSFER
                    ? (transaction.credit ? transaction.senderName : transaction.receiverName) : transaction.name;
            JsonObject item = new JsonObject();
            item.addProperty("transaction_name", KINDS.getOrDefault(transaction.category, transaction.name));
            item.addProperty(transaction.credit ? "cr_type_id" : "db_type_id", transaction.category);
            item.addProperty(transaction.credit ? "top_up_location" : "merchant_name", place);
            item.addProperty("teztunai_code", transaction.number);
            item.addProperty("teztunai_agile_process_date", transaction.date);
            item.addProperty("transaction_amount", transaction.amount + transaction.fee);
            item.addProperty("teztunai_status_id", 2);
            item.addProperty("teztunai_status_name", "Berhasil");
            results.add(item);
        }
        return BackendReply.page(results, matching.size() > (page + 1) * rows ? page + 1 : null);
    }

    /**
     * Legacy history detail: body {"teztunai_id"} (the id of a history row). Results: the
     * TransactionRecord {"no_transaksi", "date", "customer" {name, mobile_number}, "amount",
     * "message", "type_transaksi", "trans_type_code", "code_transaksi"}.
     */
    private static BackendReply historyDetailBranelia(BackendRequest request) {
        Wallet wallet = activeWallet(request);
        int id = integer(request, "teztunai_id", 0);
        for (Transaction transaction : wallet.transactions) {
            if (transaction.id == id) {
                JsonObject customer = new JsonObject();
                customer.addProperty("name", transaction.credit ? transaction.senderName : transaction.receiverName);
                customer.addProperty("mobile_number", transaction.credit ? transaction.senderMobile : transaction.receiverMobile);
                JsonObject record = new JsonObject();
                record.addProperty("no_transaksi", transaction.number);
                record.addProperty("date", transaction.date);
                record.add("customer", customer);
                record.addProperty("amount", String.valueOf(transaction.amount + transaction.fee));
                record.addProperty("message", transaction.message);
                record.addProperty("type_transaksi", transaction.name);
                record.addProperty("trans_type_code", transaction.category);
                record.addProperty("code_transaksi", transaction.category);
                return BackendReply.ok(record);
            }
        }
        throw new BackendReply.Failure(400, NOT_FOUND, "Transaksi tidak ditemukan");
    }

    // ---- transfer -----------------------------------------------------------------------------

    /**
     * Body {"mobile_number"}: the activated wallet of another user. Results {"name",
     * "mobile_number", "transfer_fee"}.
     */
    private static BackendReply checkUser(BackendRequest request) {
        BackendState.User sender = request.user();
        activeWallet(request);
        BackendState.User receiver = receiver(request, sender);
        JsonObject results = new JsonObject();
        results.addProperty("name", receiver.fullName);
        results.addProperty("mobile_number", receiver.mobilePhone);
        results.addProperty("transfer_fee", TRANSFER_FEE);
        return BackendReply.ok(results);
    }

    /**
     * Body {"pin", "mobile_number", "amount", "trf_message"}: amount is the total the sender pays
     * (nominal plus fee). Moves the nominal to the receiver and records both sides. Results: the
     * sender's TransferTransaction.
     */
    private static BackendReply transfer(BackendRequest request) {
        BackendState.User sender = request.user();
        Wallet from = activeWallet(request);
        checkPin(from, request.string("pin"));
        BackendState.User receiver = receiver(request, sender);

        long total = amount(request.required("amount"));
        long nominal = total - TRANSFER_FEE;
        if (nominal < TRANSFER_MINIMUM) {
            throw new BackendReply.Failure(400, AMOUNT_TOO_LOW, "Minimal transfer Rp 10.000");
        }
        if (total > from.balance) {
            throw new BackendReply.Failure(400, BALANCE_TOO_LOW, "Saldo braneLia tidak mencukupi");
        }
        String message = request.string("trf_message");

        return BackendReply.ok(detail(state(request.state).transfer(sender, receiver, nominal, message)[0]));
    }

    // ---- PIN ----------------------------------------------------------------------------------

    /**
     * Body {"pin"}: checks the wallet PIN. Results {"status"}.
     */
    private static BackendReply verifyPin(BackendRequest request) {
        Wallet wallet = activeWallet(request);
        checkPin(wallet, request.string("pin"));
        JsonObject results = new JsonObject();
        results.addProperty("status", "PIN benar");
        return BackendReply.ok(results);
    }

    /**
     * Body {"oldpin", "newpin"} (the legacy screen sends "oldPin", "newPin"). Results {"status"}.
     */
    private static BackendReply changePin(BackendRequest request) {
        Wallet wallet = activeWallet(request);
        String oldPin = request.string("oldpin") != null ? request.string("oldpin") : request.string("oldPin");
        String newPin = request.string("newpin") != null ? request.string("newpin") : request.string("newPin");
        checkPin(wallet, oldPin);
        wallet.pin = sixDigits(newPin);
        JsonObject results = new JsonObject();
        results.addProperty("status", "PIN berhasil diubah");
        return BackendReply.ok(results);
    }

    /**
     * Body {"mobile_phone"}: must be the caller's phone; sends a new reset OTP. Results {"msg",
     * "mobile_phone", "retry"}.
     */
    private static BackendReply sendOtpResetPin(BackendRequest request) {
        BackendState.User user = request.user();
        Wallet wallet = activeWallet(request);
        String phone = request.string("mobile_phone");
        if (phone != null && !phone.equals(user.mobilePhone)) {
            throw new BackendReply.Failure(400, RECEIVER_UNKNOWN, "Nomor handphone tidak sesuai dengan akun");
        }
        wallet.resetOtp = request.state.sendOtp("reset-pin:" + user.id);
        wallet.resetOtpVerified = false;
        JsonObject results = new JsonObject();
        results.addProperty("msg", "Kode OTP telah dikirim ke " + user.mobilePhone);
        results.addProperty("mobile_phone", user.mobilePhone);
        results.addProperty("retry", request.state.otpRetrySeconds);
        return BackendReply.ok(results);
    }

    /**
     * Body {"otp"}: the last reset OTP sent. Results {"status"}.
     */
    private static BackendReply verifyResetPinOtp(BackendRequest request) {
        Wallet wallet = activeWallet(request);
        String otp = request.string("otp");
        if (wallet.resetOtp == null || !wallet.resetOtp.equals(otp)) {
            throw new BackendReply.Failure(400, WRONG_OTP, "Kode OTP salah");
        }
        wallet.resetOtpVerified = true;
        JsonObject results = new JsonObject();
        results.addProperty("status", "OTP benar");
        return BackendReply.ok(results);
    }

    /**
     * Body {"otp", "newpin"}: the verified reset OTP, used up here. Results {"status"}.
     */
    private static BackendReply changePinWithoutOld(BackendRequest request) {
        Wallet wallet = activeWallet(request);
        String otp = request.string("otp");
        if (!wallet.resetOtpVerified || wallet.resetOtp == null || !wallet.resetOtp.equals(otp)) {
            throw new BackendReply.Failure(400, WRONG_OTP, "Kode OTP salah");
        }
        wallet.pin = sixDigits(request.string("newpin"));
        wallet.resetOtp = null;
        wallet.resetOtpVerified = false;
        JsonObject results = new JsonObject();
        results.addProperty("status", "PIN berhasil diubah");
        return BackendReply.ok(results);
    }

    /**
     * Body {"pin"}: re-opens the wallet session (an hour) with the wallet PIN. Results: the
     * Token {"access_token", "expired", "timeRequest"}.
     */
    private static BackendReply generateTokenApps(BackendRequest request) {
        BackendState.User user = request.user();
        Wallet wallet = state(request.state).wallet(user);
        if (wallet.pin == null) {
            throw new BackendReply.Failure(400, NOT_ACTIVATED, "braneLia belum diaktivasi");
        }
        checkPin(wallet, request.string("pin"));
        wallet.sessionUntil = System.currentTimeMillis() + 3600_000L;
        JsonObject token = new JsonObject();
        token.addProperty("access_token", request.state.startSession(user));
        token.addProperty("expired", 3600);
        token.addProperty("timeRequest", System.currentTimeMillis() / 1000);
        return BackendReply.ok(token);
    }

    /**
     * Body {"mobile_number"} (or "mobile_phone", "phone"): the caller's own phone. A new six-digit
     * PIN replaces the old one and goes out by SMS (kept in Wallet.smsPin). Results {"message"}.
     * Body {"pin"} (the market's screen): the PIN last sent by e-mail, which becomes the PIN.
     */
    private static BackendReply forgotPin(BackendRequest request) {
        BackendState.User user = request.user();
        Wallet wallet = activeWallet(request);
        String emailed = request.string("pin");
        if (emailed != null) {
            if (wallet.emailPin == null || !wallet.emailPin.equals(emailed)) {
                throw new BackendReply.Failure(400, WRONG_OTP, "PIN dari email tidak sesuai");
            }
            wallet.pin = wallet.emailPin;
            wallet.emailPin = null;
            JsonObject results = new JsonObject();
            results.addProperty("message", "PIN braneLia Anda telah diganti");
            return BackendReply.ok(results);
        }
        String phone = request.string("mobile_number");
        if (phone == null) {
            phone = request.string("mobile_phone") != null ? request.string("mobile_phone") : request.string("phone");
        }
        if (phone == null || !phone.equals(user.mobilePhone)) {
            throw new BackendReply.Failure(400, RECEIVER_UNKNOWN, "Nomor handphone tidak sesuai dengan akun");
        }
        wallet.pin = request.state.sendOtp("sms-pin:" + user.id);
        wallet.smsPin = wallet.pin;
        JsonObject results = new JsonObject();
        results.addProperty("message", "PIN baru telah dikirim melalui SMS ke " + user.mobilePhone);
        return BackendReply.ok(results);
    }

    /**
     * No body: a new six-digit PIN goes to the caller's e-mail (kept in Wallet.emailPin); it holds
     * once Branelia/ForgotPIN confirms it. Results {"message"}.
     */
    private static BackendReply sendEmailForgotPin(BackendRequest request) {
        BackendState.User user = request.user();
        Wallet wallet = activeWallet(request);
        wallet.emailPin = request.state.sendOtp("email-pin:" + user.id);
        JsonObject results = new JsonObject();
        results.addProperty("message", "PIN baru telah dikirim ke " + user.email);
        return BackendReply.ok(results);
    }

    /**
     * No body: the caller's "My ID" QR for receiving a transfer. Results {"title", "subtitle",
     * "qr_content"}; the QR holds the phone the transfer is sent to.
     */
    private static BackendReply profileQr(BackendRequest request) {
        BackendState.User user = request.user();
        activeWallet(request);
        JsonObject results = new JsonObject();
        results.addProperty("title", user.fullName);
        results.addProperty("subtitle", user.mobilePhone);
        results.addProperty("qr_content", user.mobilePhone);
        return BackendReply.ok(results);
    }

    // ---- helpers ------------------------------------------------------------------------------

    static Wallet activeWallet(BackendRequest request) {
        Wallet wallet = state(request.state).wallet(request.user());
        if (wallet.pin == null) {
            throw new BackendReply.Failure(400, NOT_ACTIVATED, "braneLia belum diaktivasi");
        }
        if (System.currentTimeMillis() > wallet.sessionUntil) {
            throw new BackendReply.Failure(401, "0401", "Sesi braneLia berakhir");
        }
        return wallet;
    }

    private static void checkPin(Wallet wallet, String pin) {
        if (pin == null || !pin.equals(wallet.pin)) {
            throw new BackendReply.Failure(400, WRONG_PIN, "PIN yang Anda masukkan salah");
        }
    }

    private static String sixDigits(String pin) {
        if (pin == null || !pin.matches("\\d{6}")) {
            throw new BackendReply.Failure(400, INVALID_PIN, "PIN harus 6 angka");
        }
        return pin;
    }

    /**
     * The receiver named by mobile_number: another user whose wallet is activated.
     */
    private static BackendState.User receiver(BackendRequest request, BackendState.User sender) {
        String phone = request.required("mobile_number");
        BackendState.User receiver = request.state.findUser(phone);
        if (receiver == null || receiver == sender || state(request.state).wallet(receiver).pin == null) {
            throw new BackendReply.Failure(400, RECEIVER_UNKNOWN, "Nomor tujuan tidak terdaftar di braneLia");
        }
        return receiver;
    }

    private static long amount(String text) {
        try {
            return Long.parseLong(text.replaceAll("[.,]", ""));
        } catch (NumberFormatException e) {
            throw new BackendReply.Failure(400, "0002", "Nominal tidak valid");
        }
    }

    private static int integer(BackendRequest request, String name, int fallback) {
        JsonElement value = request.json().get(name);
        if (value == null || value.isJsonNull()) {
            return fallback;
        }
        try {
            return value.getAsInt();
        } catch (NumberFormatException e) {
            throw new BackendReply.Failure(400, "0002", name + " tidak valid");
        }
    }

    /**
     * True when the epoch second lies in the period (0 all, 1 today, 2 this week from Monday,
     * 3 this month, 4 last month), in Jakarta time.
     */
    static boolean inPeriod(long epochSecond, int period) {
        LocalDate day = ZonedDateTime.ofInstant(java.time.Instant.ofEpochSecond(epochSecond), ZONE).toLocalDate();
        LocalDate today = LocalDate.now(ZONE);
        switch (period) {
            case 1:
                return day.equals(today);
            case 2:
                return !day.isBefore(today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))) && !day.isAfter(today);
            case 3:
                return day.getYear() == today.getYear() && day.getMonth() == today.getMonth();
            case 4:
                LocalDate last = today.minus(1, ChronoUnit.MONTHS);
                return day.getYear() == last.getYear() && day.getMonth() == last.getMonth();
            default:
                return true;
        }
    }

    private static JsonObject history(Transaction transaction) {
        JsonObject item = new JsonObject();
        item.addProperty("category", transaction.category);
        item.addProperty("id_trx", transaction.id);
        item.addProperty("no_trx", transaction.number);
        item.addProperty("name", transaction.name);
        item.addProperty("amount", transaction.amount + transaction.fee);
        item.addProperty("sub_amount", transaction.amount);
        item.addProperty("amount_fee", transaction.fee);
        item.addProperty("date", transaction.date);
        item.addProperty("status", "Berhasil");
        item.addProperty("header_text", transaction.credit ? "Dana Masuk" : "Dana Keluar");
        item.addProperty("is_credit", transaction.credit);
        return item;
    }

    private static JsonObject detail(Transaction transaction) {
        JsonObject item = history(transaction);
        item.addProperty("reff_id", transaction.feature == null ? transaction.id : transaction.reference);
        item.addProperty("fitur_nou", transaction.feature);
        item.addProperty("method_trx", "braneLia");
        if (transaction.category == CATEGORY_TRANSFER) {
            JsonObject transfer = new JsonObject();
            transfer.addProperty("message", transaction.message);
            transfer.addProperty("sender_name", transaction.senderName);
            transfer.addProperty("sender_mobile", transaction.senderMobile);
            transfer.addProperty("receive_name", transaction.receiverName);
            transfer.addProperty("receive_mobile", transaction.receiverMobile);
            item.add("transfer_detail", transfer);
        } else {
            item.add("transfer_detail", JsonNull.INSTANCE);
        }
        return item;
    }
}
