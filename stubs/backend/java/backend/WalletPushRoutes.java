package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The e-wallet's (braneLia) payments asked from a merchant's EDC and approved in the app: the EDC
 * asks for an amount (the app gets a push naming the request), the owner reads the request,
 * approves it with the wallet PIN (the balance falls, the payment is recorded) or cancels it.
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

        PaymentRequest(long id, BackendState.User user, String merchant, long amount) {
            this.id = id;
            this.user = user;
            this.merchant = merchant;
            this.amount = amount;
        }
    }

    /** The payment requests by id. */
    public static final class PushState {
        private final Map<Long, PaymentRequest> requests = new HashMap<>();
        private long nextId = 5001;

        /** A merchant's EDC asks the owner of user's wallet for amount; the push names the returned id. */
        public synchronized PaymentRequest requestPayment(BackendState.User user, String merchant, long amount) {
            PaymentRequest request = new PaymentRequest(nextId++, user, merchant, amount);
            requests.put(request.id, request);
            return request;
        }

        synchronized PaymentRequest find(BackendRequest request) {
            String id = request.string("treqpay_id");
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
     * Body {"pin", "treqpay_id"}: pays a waiting request from the wallet, with the PIN.
     * Results {"status"}.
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
            payment.status = STATUS_PAID;
        }
        JsonObject results = new JsonObject();
        results.addProperty("status", "Pembayaran berhasil");
        return BackendReply.ok(results);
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
