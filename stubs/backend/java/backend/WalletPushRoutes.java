package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The e-wallet's (braneLia) operations asked at a counter and approved in the app with the wallet
 * PIN: a payment asked from a merchant's EDC (read, paid or cancelled), a purchase left pending at
 * a merchant (read as its bill, paid) and a cash withdrawal asked at an agent's store (read,
 * confirmed: amount and fee leave the wallet). The app gets a push naming the request.
 */
public final class WalletPushRoutes {

    /** Status of a request waiting for the owner, approved (paid), cancelled. */
    public static final int STATUS_WAITING = 100;
    public static final int STATUS_PAID = 101;
    public static final int STATUS_CANCELLED = 102;

    /**
     * One payment asked from an EDC.
     */
    public static final class PaymentRequest {
        public final long id;
        public final BackendState.User user;
        public final String merchant;
        public final long amount;
        public int status = STATUS_WAITING;
        /** The recorded payment once paid. */
        public WalletRoutes.Transaction transaction;
        /** For a pending purchase: the product bought, its unit price and quantity (else null). */
        public String product;
        public long unitPrice;
        public int quantity;

        PaymentRequest(long id, BackendState.User user, String merchant, long amount) {
            this.id = id;
            this.user = user;
            this.merchant = merchant;
            this.amount = amount;
        }
    }

    /** Status of a cash withdrawal waiting for the owner's PIN, and done. */
    public static final int CASHOUT_WAITING = 103;
    public static final int CASHOUT_DONE = 101;
    /** The agent's fee of one cash withdrawal, and how long a request waits (seconds). */
    public static final long CASHOUT_FEE = 2500;
    static final long CASHOUT_VALID_SECONDS = 15 * 60;

    /**
     * One cash withdrawal asked at an agent's store.
     */
    public static final class CashoutRequest {
        public final long id;
        public final BackendState.User user;
        public final String store;
        public final long amount;
        public final long created = System.currentTimeMillis() / 1000;
        public int status = CASHOUT_WAITING;

        CashoutRequest(long id, BackendState.User user, String store, long amount) {
            this.id = id;
            this.user = user;
            this.store = store;
            this.amount = amount;
        }
    }

    /** The payment and cash withdrawal requests by id. */
    public static final class PushState {
        private final Map<Long, PaymentRequest> requests = new HashMap<>();
        private final Map<Long, CashoutRequest> cashouts = new HashMap<>();
        private long nextId = 5001;

        /** An agent's store asks to pay out amount from user's wallet; the push names the returned id. */
        public synchronized CashoutRequest requestCashout(BackendState.User user, String store, long amount) {
            CashoutRequest request = new CashoutRequest(nextId++, user, store, amount);
            cashouts.put(request.id, request);
            return request;
        }

        synchronized CashoutRequest findCashout(BackendRequest request) {
            String id = request.string("tcashoutreq_id");
            CashoutRequest found = null;
            try {
                found = id == null ? null : cashouts.get((long) Double.parseDouble(id));
            } catch (NumberFormatException e) {
                // no such request
            }
            if (found == null || found.user != request.user()) {
                throw new BackendReply.Failure(400, WalletRoutes.NOT_FOUND, "Transaksi tidak ditemukan");
            }
            return found;
        }

        /** A merchant's EDC asks the owner of user's wallet for amount; the push names the returned id. */
        public synchronized PaymentRequest requestPayment(BackendState.User user, String merchant, long amount) {
            PaymentRequest request = new PaymentRequest(nextId++, user, merchant, amount);
            requests.put(request.id, request);
            return request;
        }

        /** A purchase of quantity times product at merchant, left for user to pay with the PIN. */
        public synchronized PaymentRequest requestPurchase(BackendState.User user, String merchant, String product,
                                                           long unitPrice, int quantity) {
            PaymentRequest request = requestPayment(user, merchant, unitPrice * quantity);
            request.product = product;
            request.unitPrice = unitPrice;
            request.quantity = quantity;
            return request;
        }

        synchronized PaymentRequest find(BackendRequest request) {
            return find(request, "treqpay_id");
        }

        synchronized PaymentRequest find(BackendRequest request, String key) {
            String id = request.string(key);
            PaymentRequest found = null;
            try {
                found = id == null ? null : requests.get((long) Double.parseDouble(id));
            } catch (NumberFormatException e) {
                // no such request
            }
            if (found == null || found.user != request.user()) {
                throw new BackendReply.Failure(400, WalletRoutes.NOT_FOUND, "Transaksi tidak ditemukan");
            }
            return found;
        }
    }

    private WalletPushRoutes() {
    }

    public static PushState state(BackendState state) {
        return state.part(PushState.class, PushState::new);
    }

    static void register(Routes routes) {
        routes.add("BraneLia/GetRequestPaymentEDC", WalletPushRoutes::paymentRequest);
        routes.add("BraneLia/PaymentTunaiByPin", WalletPushRoutes::pay);
        routes.add("BraneLia/CancelPaymentEDC", WalletPushRoutes::cancel);
        routes.add("BraneLia/GetPendingTransET", WalletPushRoutes::pendingPurchase);
        routes.add("BraneLia/CashoutHistoryDetail", WalletPushRoutes::cashoutRequest);
        routes.add("BraneLia/ConfirmCashoutBraneLia", WalletPushRoutes::confirmCashout);
    }

    /**
     * Body {"treqpay_id"}: the request as Transaction {"trans_id", "merchant_name", "merchant_logo",
     * "amount", "saldo" (the balance now), "status_id", "treqpay_id"}.
     */
    private static BackendReply paymentRequest(BackendRequest request) {
        WalletRoutes.Wallet wallet = WalletServiceRoutes.activeWallet(request);
        return BackendReply.ok(json(state(request.state).find(request), wallet));
    }

    /**
     * Body {"pin", "treqpay_id"} (also as BraneLia/PaymentTunaiByPIN: paths match without regard to
     * case): pays a waiting request (an EDC payment or a pending purchase) from
     * the wallet, with the PIN. Results {"status", "message"}.
     */
    private static BackendReply pay(BackendRequest request) {
        WalletRoutes.Wallet wallet = WalletServiceRoutes.activeWallet(request);
        String pin = request.string("pin");
        if (pin == null || !pin.equals(wallet.pin)) {
            throw new BackendReply.Failure(400, WalletRoutes.WRONG_PIN, "PIN yang Anda masukkan salah");
        }
        WalletRoutes.WalletState wallets = WalletRoutes.state(request.state);
        synchronized (wallets) {
            PaymentRequest payment = state(request.state).find(request);
            if (payment.status != STATUS_WAITING) {
                throw new BackendReply.Failure(400, WalletRoutes.NOT_FOUND, "Transaksi sudah tidak berlaku");
            }
            if (payment.amount > wallet.balance) {
                throw new BackendReply.Failure(400, WalletRoutes.BALANCE_TOO_LOW, "Saldo braneLia tidak mencukupi");
            }
            wallet.balance -= payment.amount;
            payment.transaction = wallets.record(wallet, WalletRoutes.CATEGORY_PAYMENT, "Bayar " + payment.merchant,
                    payment.amount, 0, false);
            payment.transaction.place = payment.merchant;
            payment.status = STATUS_PAID;
        }
        JsonObject results = new JsonObject();
        results.addProperty("status", "Pembayaran berhasil");
        results.addProperty("message", "Pembayaran berhasil");
        return BackendReply.ok(results);
    }

    /**
     * Body {"pending_trans_id"}: a pending purchase as BillPayment {"request_payment_id",
     * "mobile_number", "total_payment", "discount", "tax", "merchant_invoice_no", "bill_detail"
     * [{"product_name", "unit_price", "qty", "total"}], "process_date", "status_id"}.
     */
    private static BackendReply pendingPurchase(BackendRequest request) {
        WalletServiceRoutes.activeWallet(request);
        PaymentRequest purchase = state(request.state).find(request, "pending_trans_id");
        JsonObject bill = new JsonObject();
        bill.addProperty("request_payment_id", purchase.id);
        bill.addProperty("mobile_number", purchase.user.mobilePhone);
        bill.addProperty("total_payment", purchase.amount);
        bill.addProperty("discount", 0);
        bill.addProperty("tax", 0);
        bill.addProperty("merchant_invoice_no", "INV" + purchase.id);
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        if (purchase.product != null) {
            JsonObject item = new JsonObject();
            item.addProperty("product_name", purchase.product);
            item.addProperty("unit_price", purchase.unitPrice);
            item.addProperty("qty", purchase.quantity);
            item.addProperty("total", purchase.amount);
            items.add(item);
        }
        bill.add("bill_detail", items);
        bill.addProperty("process_date", System.currentTimeMillis() / 1000);
        // The bill's own statuses: 101 still to pay (the app offers payment only then), 103 paid,
        // 102 cancelled.
        bill.addProperty("status_id", purchase.status == STATUS_WAITING ? 101 : purchase.status == STATUS_PAID ? 103 : 102);
        return BackendReply.ok(bill);
    }

    /**
     * Body {"treqpay_id"}: cancels a waiting request. Results {"status"}.
     */
    private static BackendReply cancel(BackendRequest request) {
        WalletServiceRoutes.activeWallet(request);
        PaymentRequest payment = state(request.state).find(request);
        synchronized (state(request.state)) {
            if (payment.status != STATUS_WAITING) {
                throw new BackendReply.Failure(400, WalletRoutes.NOT_FOUND, "Transaksi sudah tidak berlaku");
            }
            payment.status = STATUS_CANCELLED;
        }
        JsonObject results = new JsonObject();
        results.addProperty("status", "Pembayaran dibatalkan");
        return BackendReply.ok(results);
    }

    /**
     * Body {"tcashoutreq_id"}: the cash withdrawal as CashoutRequest; a waiting one past its time
     * shows as expired.
     */
    private static BackendReply cashoutRequest(BackendRequest request) {
        WalletServiceRoutes.activeWallet(request);
        return BackendReply.ok(json(state(request.state).findCashout(request)));
    }

    /**
     * Body {"pin", "tcashoutreq_id"}: pays out a waiting cash withdrawal from the wallet (amount and
     * fee), with the PIN. Results: the done CashoutRequest.
     */
    private static BackendReply confirmCashout(BackendRequest request) {
        WalletRoutes.Wallet wallet = WalletServiceRoutes.activeWallet(request);
        String pin = request.string("pin");
        if (pin == null || !pin.equals(wallet.pin)) {
            throw new BackendReply.Failure(400, WalletRoutes.WRONG_PIN, "PIN yang Anda masukkan salah");
        }
        WalletRoutes.WalletState wallets = WalletRoutes.state(request.state);
        synchronized (wallets) {
            CashoutRequest cashout = state(request.state).findCashout(request);
            if (cashout.status != CASHOUT_WAITING || expired(cashout)) {
                throw new BackendReply.Failure(400, WalletRoutes.NOT_FOUND, "Transaksi sudah tidak berlaku");
            }
            if (cashout.amount + CASHOUT_FEE > wallet.balance) {
                throw new BackendReply.Failure(400, WalletRoutes.BALANCE_TOO_LOW, "Saldo braneLia tidak mencukupi");
            }
            wallet.balance -= cashout.amount + CASHOUT_FEE;
            wallets.record(wallet, WalletServiceRoutes.CATEGORY_WITHDRAW, "Tarik Tunai di " + cashout.store,
                    cashout.amount, CASHOUT_FEE, false).place = cashout.store;
            cashout.status = CASHOUT_DONE;
            return BackendReply.ok(json(cashout));
        }
    }

    private static boolean expired(CashoutRequest cashout) {
        return System.currentTimeMillis() / 1000 > cashout.created + CASHOUT_VALID_SECONDS;
    }

    private static JsonObject json(CashoutRequest cashout) {
        boolean expired = cashout.status == CASHOUT_WAITING && expired(cashout);
        JsonObject item = new JsonObject();
        item.addProperty("tcashoutreq_id", cashout.id);
        item.addProperty("tcashoutreq_mobile", cashout.user.mobilePhone);
        item.addProperty("tcashoutreq_amount", cashout.amount);
        item.addProperty("tcashoutreq_fee", CASHOUT_FEE);
        item.addProperty("tcashoutreq_exp_timestamp", cashout.created + CASHOUT_VALID_SECONDS);
        item.addProperty("tcashoutreq_crtdt_timestamp", cashout.created);
        item.addProperty("mstore_name", cashout.store);
        item.addProperty("status_id", expired ? 104 : cashout.status);
        item.addProperty("status_name", expired ? "Kedaluwarsa" : cashout.status == CASHOUT_DONE ? "Berhasil" : "Menunggu Konfirmasi");
        return item;
    }

    private static JsonObject json(PaymentRequest payment, WalletRoutes.Wallet wallet) {
        JsonObject item = new JsonObject();
        item.addProperty("trans_id", payment.transaction != null ? payment.transaction.number : "");
        item.addProperty("merchant_name", payment.merchant);
        item.addProperty("merchant_logo", "");
        item.addProperty("amount", payment.amount);
        item.addProperty("saldo", wallet.balance);
        item.addProperty("status_id", payment.status);
        item.addProperty("treqpay_id", payment.id);
        return item;
    }
}
