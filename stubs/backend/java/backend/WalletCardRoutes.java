/*
 * Simulates wallet top-ups from registered debit cards, keeping every user's cards and the top-ups
 * awaiting an OTP in one CardState held through BackendState.part. Every route passes through
 * activeUser, so a wallet without a PIN is refused. topUp is called twice for a card not yet
 * verified on the sending device: the first call stores a Pending under a new tbcaonklik_id and
 * sends an OTP to otpKey of that id, and the second, carrying that OTP and id, removes the
 * Pending, records the device on the card and credits the wallet through paid. A device already
 * recorded on the card skips the OTP step, and resendOtp only sends a fresh OTP for a stored
 * Pending of the same user. Body numbers go through number, which truncates decimals, takes a
 * missing field as 0 and turns unparsable text into error 0002. The card and top-up ids come from
 * counters in CardState that start at 1 and are advanced only under its lock.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Top-up of the e-wallet (braneLia) from a registered BCA debit card (OneKlik): the cards of each
 * user, the top-up denominations, a top-up paid with the wallet PIN, and an SMS OTP the first time
 * a card is used from a device (the OTP goes to the key "oneklik:&lt;tbcaonklik_id&gt;").
 */
public final class WalletCardRoutes {

    /** The denominations offered on the top-up screen. */
    static final long[] DENOMINATIONS = {50_000, 100_000, 200_000, 500_000};

    /** The smallest top-up (OneKlikActivityActivity: under 10000 is refused). */
    public static final long TOP_UP_MINIMUM = 10_000;

    /** One registered debit card; devices are the device_info values verified by OTP. */
    public static final class DebitCard {
        public final int id;
        public final String number;
        public final Set<String> devices = new HashSet<>();
        public boolean isDefault;

        DebitCard(int id, String number) {
            this.id = id;
            this.number = number;
        }
    }

    /** A top-up waiting for its OTP. */
    static final class Pending {
        final BackendState.User user;
        final DebitCard card;
        final long amount;
        final String device;

        Pending(BackendState.User user, DebitCard card, long amount, String device) {
            this.user = user;
            this.card = card;
            this.amount = amount;
            this.device = device;
        }
    }

    /** Every user's cards (by user id) and the top-ups waiting for an OTP (by tbcaonklik_id). */
    public static final class CardState {
        final Map<String, List<DebitCard>> cards = new HashMap<>();
        final Map<Long, Pending> pending = new HashMap<>();
        int nextCardId = 1;
        long nextOneKlikId = 1;

        synchronized List<DebitCard> cards(BackendState.User user) {
            return cards.computeIfAbsent(user.id, id -> new ArrayList<>());
        }
    }

    private WalletCardRoutes() {
    }

    static CardState state(BackendState state) {
        return state.part(CardState.class, CardState::new);
    }

    /** Registers a debit card for the user, as the bank's registration page does; the first is the default. */
    public static DebitCard registerCard(BackendState state, BackendState.User user, String number) {
        CardState cards = state(state);
        synchronized (cards) {
            DebitCard card = new DebitCard(cards.nextCardId++, number);
            card.isDefault = cards.cards(user).isEmpty();
            cards.cards(user).add(card);
            return card;
        }
    }

    public static List<DebitCard> cards(BackendState state, BackendState.User user) {
        return state(state).cards(user);
    }

    static void register(Routes routes) {
        routes.add("BraneLia/GetListDenomCardAndDebitCard", WalletCardRoutes::cardList);
        routes.add("Branelia/TopupBraneliaByOneKlik", WalletCardRoutes::topUp);
        routes.add("Branelia/ResentOTPOneKlik", WalletCardRoutes::resendOtp);
        routes.add("Branelia/DetailDebitCard", WalletCardRoutes::cardDetail);
        routes.add("Branelia/OneKlikDeleteAccount", WalletCardRoutes::deleteCard);
        routes.add("BraneLia/OneClickGetRegistrationID", WalletCardRoutes::registrationId);
    }

    /** No body. Results {"debit_card": [BankCard], "denom_topup": [DenomItem]}. */
    private static BackendReply cardList(BackendRequest request) {
        BackendState.User user = activeUser(request);
        JsonArray cards = new JsonArray();
        for (DebitCard card : cards(request.state, user)) {
            JsonObject item = new JsonObject();
            item.addProperty("dbcard_id", card.id);
            item.addProperty("bank_name", "BCA");
            item.addProperty("logo", "");
            item.addProperty("credential_number", masked(card.number));
            item.addProperty("is_default", card.isDefault);
            cards.add(item);
        }
        JsonArray denominations = new JsonArray();
        for (int i = 0; i < DENOMINATIONS.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("mtopupden_id", i + 1);
            item.addProperty("denom_value", DENOMINATIONS[i]);
            denominations.add(item);
        }
        JsonObject results = new JsonObject();
        results.add("debit_card", cards);
        results.add("denom_topup", denominations);
        return BackendReply.ok(results);
    }

    /**
     * Body {"dbcard_id", "nominal", "pin", "device_info", "otp", "tbcaonklik_id"}. The PIN must be the
     * wallet's. A card not yet verified on this device answers {"otp": {"msg", "retry",
     * "tbcaonklik_id", "nomor_hp"}} and sends an OTP; the same call with that OTP and tbcaonklik_id
     * (or a verified device) tops up: {"topup": {"amount", "trx_id", "date"}}.
     */
    private static BackendReply topUp(BackendRequest request) {
        BackendState.User user = activeUser(request);
        WalletRoutes.Wallet wallet = WalletRoutes.state(request.state).wallet(user);
        if (request.string("pin") == null || !request.string("pin").equals(wallet.pin)) {
            throw new BackendReply.Failure(400, WalletRoutes.WRONG_PIN, "PIN yang Anda masukkan salah");
        }
        CardState cards = state(request.state);
        String otp = request.string("otp");
        if (otp != null) {
            long oneKlikId = number(request, "tbcaonklik_id");
            Pending pending;
            synchronized (cards) {
                pending = cards.pending.get(oneKlikId);
            }
            if (pending == null || pending.user != user || !otp.equals(request.state.otpSentTo(otpKey(oneKlikId)))) {
                throw new BackendReply.Failure(400, WalletRoutes.WRONG_OTP, "Kode OTP salah");
            }
            synchronized (cards) {
                cards.pending.remove(oneKlikId);
                pending.card.devices.add(pending.device);
            }
            return paid(request, user, pending.amount);
        }
        DebitCard card = null;
        for (DebitCard each : cards(request.state, user)) {
            if (each.id == number(request, "dbcard_id")) {
                card = each;
            }
        }
        if (card == null) {
            throw new BackendReply.Failure(400, WalletRoutes.NOT_FOUND, "Kartu debit tidak ditemukan");
        }
        long amount = number(request, "nominal");
        if (amount < TOP_UP_MINIMUM) {
            throw new BackendReply.Failure(400, WalletRoutes.AMOUNT_TOO_LOW, "Nominal top up minimal Rp 10.000");
        }
        String device = request.string("device_info");
        if (card.devices.contains(device)) {
            return paid(request, user, amount);
        }
        long oneKlikId;
        synchronized (cards) {
            oneKlikId = cards.nextOneKlikId++;
            cards.pending.put(oneKlikId, new Pending(user, card, amount, device));
        }
        request.state.sendOtp(otpKey(oneKlikId));
        JsonObject phone = new JsonObject();
        phone.addProperty("MSISDN", user.mobilePhone);
        phone.addProperty("MSISDNID", "1");
        JsonArray phones = new JsonArray();
        phones.add(phone);
        JsonObject otpInfo = otpInfo(request, oneKlikId);
        otpInfo.add("nomor_hp", phones);
        JsonObject results = new JsonObject();
        results.add("otp", otpInfo);
        return BackendReply.ok(results);
    }

    /** Body {"tbcaonklik_id", "MSISDN", "MSISDNID"}: a new OTP for the waiting top-up. Results {"otp"}. */
    private static BackendReply resendOtp(BackendRequest request) {
        BackendState.User user = activeUser(request);
        long oneKlikId = number(request, "tbcaonklik_id");
        Pending pending;
        synchronized (state(request.state)) {
            pending = state(request.state).pending.get(oneKlikId);
        }
        if (pending == null || pending.user != user) {
            throw new BackendReply.Failure(400, WalletRoutes.NOT_FOUND, "Transaksi tidak ditemukan");
        }
        request.state.sendOtp(otpKey(oneKlikId));
        JsonObject results = new JsonObject();
        results.add("otp", otpInfo(request, oneKlikId));
        return BackendReply.ok(results);
    }

    /** Body {"mbcaokdbcard_id"}. Results: the CardDetail {"xcoid", "bank_name", "card_number", "daily_limit"}. */
    private static BackendReply cardDetail(BackendRequest request) {
        DebitCard card = ownCard(request);
        JsonObject results = new JsonObject();
        results.addProperty("xcoid", "XCO" + card.id);
        results.addProperty("bank_name", "BCA");
        results.addProperty("card_number", masked(card.number));
        results.addProperty("daily_limit", "Rp 5.000.000");
        return BackendReply.ok(results);
    }

    /** Body {"mbcaokdbcard_id"}: removes the card (the next one becomes the default). Results {"status"}. */
    private static BackendReply deleteCard(BackendRequest request) {
        DebitCard card = ownCard(request);
        List<DebitCard> cards = cards(request.state, request.user());
        synchronized (state(request.state)) {
            cards.remove(card);
            if (card.isDefault && !cards.isEmpty()) {
                cards.get(0).isDefault = true;
            }
        }
        JsonObject results = new JsonObject();
        results.addProperty("status", "Kartu berhasil dihapus");
        return BackendReply.ok(results);
    }

    /** Body {"device_id"}: a registration of this device for the bank's page. Results {"timestamp", "request_id", "random_string"}. */
    private static BackendReply registrationId(BackendRequest request) {
        BackendState.User user = activeUser(request);
        JsonObject results = new JsonObject();
        long now = System.currentTimeMillis();
        results.addProperty("timestamp", String.valueOf(now / 1000));
        results.addProperty("request_id", "REG" + user.id + "-" + now);
        results.addProperty("random_string", Long.toHexString(Double.doubleToLongBits(Math.random())));
        return BackendReply.ok(results);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static BackendReply paid(BackendRequest request, BackendState.User user, long amount) {
        WalletRoutes.Transaction transaction = WalletRoutes.state(request.state).topUp(user, amount, "BCA OneKlik");
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm", new Locale("id"));
        format.setTimeZone(TimeZone.getTimeZone("Asia/Jakarta"));
        JsonObject topup = new JsonObject();
        topup.addProperty("amount", amount);
        topup.addProperty("trx_id", transaction.number);
        topup.addProperty("date", format.format(new Date(transaction.date * 1000)));
        JsonObject results = new JsonObject();
        results.add("topup", topup);
        return BackendReply.ok(results);
    }

    private static JsonObject otpInfo(BackendRequest request, long oneKlikId) {
        JsonObject otp = new JsonObject();
        otp.addProperty("msg", "Kode OTP telah dikirim melalui SMS");
        otp.addProperty("retry", request.state.otpRetrySeconds);
        otp.addProperty("tbcaonklik_id", oneKlikId);
        return otp;
    }

    /** Where the OTP of a waiting top-up goes (BackendState.otpSentTo reads it). */
    public static String otpKey(long oneKlikId) {
        return "oneklik:" + oneKlikId;
    }

    private static BackendState.User activeUser(BackendRequest request) {
        BackendState.User user = request.user();
        if (WalletRoutes.state(request.state).wallet(user).pin == null) {
            throw new BackendReply.Failure(400, WalletRoutes.NOT_ACTIVATED, "braneLia belum diaktivasi");
        }
        return user;
    }

    private static DebitCard ownCard(BackendRequest request) {
        long id = number(request, "mbcaokdbcard_id");
        for (DebitCard card : cards(request.state, activeUser(request))) {
            if (card.id == id) {
                return card;
            }
        }
        throw new BackendReply.Failure(400, WalletRoutes.NOT_FOUND, "Kartu debit tidak ditemukan");
    }

    private static String masked(String number) {
        return "**** **** **** " + number.substring(number.length() - 4);
    }

    private static long number(BackendRequest request, String name) {
        String text = request.string(name);
        try {
            return text == null ? 0 : (long) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new BackendReply.Failure(400, "0002", name + " tidak valid");
        }
    }
}
