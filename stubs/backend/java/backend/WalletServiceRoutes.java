package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The e-wallet's (braneLia) FAQ and its withdrawal to the owner's bank accounts: the banks, the
 * owner's saved accounts (at most three, the first one the default), the fee of a withdrawal and
 * the withdrawal itself with the wallet PIN.
 */
public final class WalletServiceRoutes {

    /** Transaction category of a withdrawal (the app reads only 102 and 105). */
    public static final int CATEGORY_WITHDRAW = 103;
    /** The fee of one withdrawal, and its smallest amount. */
    public static final long WITHDRAW_FEE = 2500;
    public static final long WITHDRAW_MINIMUM = 10000;
    static final int MAX_ACCOUNTS = 3;

    /** The banks an account can be at: id, code, name. */
    static final String[][] BANKS = {
            {"1", "014", "BCA"},
            {"2", "008", "Mandiri"},
            {"3", "009", "BNI"},
    };

    /**
     * One saved bank account of a wallet owner.
     */
    public static final class BankAccount {
        public final int id;
        public final String bankId;
        public final String number;
        public final String name;

        BankAccount(int id, String bankId, String number, String name) {
            this.id = id;
            this.bankId = bankId;
            this.number = number;
            this.name = name;
        }
    }

    /**
     * The FAQ and every owner's bank accounts, by user id.
     */
    public static final class ServiceState {
        /** The FAQ of the wallet: {name, question, answer} each, in the order shown. */
        public final List<String[]> faq = new ArrayList<>();
        private final Map<String, List<BankAccount>> accounts = new HashMap<>();
        private int nextAccountId = 1;

        public synchronized List<BankAccount> accounts(BackendState.User user) {
            return accounts.computeIfAbsent(user.id, id -> new ArrayList<>());
        }

        public synchronized BankAccount addAccount(BackendState.User user, String bankId, String number, String name) {
            BankAccount account = new BankAccount(nextAccountId++, bankId, number, name);
            accounts(user).add(account);
            return account;
        }
    }

    private WalletServiceRoutes() {
    }

    public static ServiceState state(BackendState state) {
        return state.part(ServiceState.class, ServiceState::new);
    }

    /**
     * A payment of amount from the owner's wallet to a merchant (as the merchant's cashier or EDC
     * takes it): the balance falls and the payment is recorded. False when the balance is short.
     */
    public static boolean pay(BackendState state, BackendState.User user, long amount, String merchant) {
        WalletRoutes.WalletState wallets = WalletRoutes.state(state);
        WalletRoutes.Wallet wallet = wallets.wallet(user);
        synchronized (wallets) {
            if (amount > wallet.balance) {
                return false;
            }
            wallet.balance -= amount;
            wallets.record(wallet, WalletRoutes.CATEGORY_PAYMENT, "Bayar " + merchant, amount, 0, false).place = merchant;
        }
        return true;
    }

    static void register(Routes routes) {
        routes.add("BraneLia/GetFAQ", WalletServiceRoutes::faq);
        routes.add("Branelia/GetBank", WalletServiceRoutes::banks);
        routes.add("Branelia/GetBankAccount", WalletServiceRoutes::bankAccounts);
        routes.add("Branelia/InsertRek", WalletServiceRoutes::insertAccount);
        routes.add("Branelia/GetWithdrawFee", WalletServiceRoutes::withdrawFee);
        routes.add("Branelia/WithdrawBranelia", WalletServiceRoutes::withdraw);
    }

    /**
     * No body: the wallet's FAQ as FaqItem {"mfaq_name", "mfaq_question", "mfaq_answer"}.
     */
    private static BackendReply faq(BackendRequest request) {
        activeWallet(request);
        JsonArray results = new JsonArray();
        for (String[] entry : state(request.state).faq) {
            JsonObject item = new JsonObject();
            item.addProperty("mfaq_name", entry[0]);
            item.addProperty("mfaq_question", entry[1]);
            item.addProperty("mfaq_answer", entry[2]);
            results.add(item);
        }
        return BackendReply.ok(results);
    }

    /**
     * No body: the banks as Bank {"mbank_id", "mbank_code", "mbank_name", "mbank_desc"}.
     */
    private static BackendReply banks(BackendRequest request) {
        activeWallet(request);
        JsonArray results = new JsonArray();
        for (String[] bank : BANKS) {
            JsonObject item = new JsonObject();
            item.addProperty("mbank_id", Integer.parseInt(bank[0]));
            item.addProperty("mbank_code", bank[1]);
            item.addProperty("mbank_name", bank[2]);
            item.addProperty("mbank_desc", "Bank " + bank[2]);
            results.add(item);
        }
        return BackendReply.ok(results);
    }

    /**
     * No body: the caller's accounts as BankAccount {"rek_id", "rek_no", "rek_name", "logo",
     * "is_default"}; the first saved one is the default.
     */
    private static BackendReply bankAccounts(BackendRequest request) {
        activeWallet(request);
        JsonArray results = new JsonArray();
        List<BankAccount> accounts = state(request.state).accounts(request.user());
        for (int i = 0; i < accounts.size(); i++) {
            BankAccount account = accounts.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("rek_id", account.id);
            item.addProperty("rek_no", account.number);
            item.addProperty("rek_name", account.name);
            item.addProperty("logo", "");
            item.addProperty("is_default", i == 0);
            results.add(item);
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {"bank_id", "nomor_rek", "nama_rek"}: saves an account of a known bank, at most three.
     * Results: the saved account in the same keys.
     */
    private static BackendReply insertAccount(BackendRequest request) {
        activeWallet(request);
        String bankId = request.string("bank_id");
        String number = request.string("nomor_rek");
        String name = request.string("nama_rek");
        if (bank(bankId) == null) {
            throw new BackendReply.Failure(400, "0002", "Bank tidak dikenal");
        }
        if (number == null || !number.matches("\\d{6,16}") || name == null || name.trim().isEmpty()) {
            throw new BackendReply.Failure(400, "0002", "Nomor atau nama rekening tidak valid");
        }
        ServiceState service = state(request.state);
        if (service.accounts(request.user()).size() >= MAX_ACCOUNTS) {
            throw new BackendReply.Failure(400, "0002", "Maksimal 3 rekening");
        }
        service.addAccount(request.user(), bankId, number, name.trim());
        JsonObject results = new JsonObject();
        results.addProperty("bank_id", Integer.parseInt(bankId));
        results.addProperty("nomor_rek", number);
        results.addProperty("nama_rek", name.trim());
        return BackendReply.ok(results);
    }

    /**
     * Body {"mrek_id", "amount"}: the fee of withdrawing amount to that account. Results:
     * BankTransferInfo {"rek_no", "rek_name", "bank_name", "bank_logo", "fee_bank", "rek_id"}.
     */
    private static BackendReply withdrawFee(BackendRequest request) {
        activeWallet(request);
        BankAccount account = account(request);
        JsonObject results = new JsonObject();
        results.addProperty("rek_no", account.number);
        results.addProperty("rek_name", account.name);
        results.addProperty("bank_name", bank(account.bankId)[2]);
        results.addProperty("bank_logo", "");
        results.addProperty("fee_bank", WITHDRAW_FEE);
        results.addProperty("rek_id", account.id);
        return BackendReply.ok(results);
    }

    /**
     * Body {"pin", "mrek_id", "amount"}: takes amount plus the fee from the wallet, with the PIN.
     * Results {"error_id", "error_text"} of the done withdrawal.
     */
    private static BackendReply withdraw(BackendRequest request) {
        WalletRoutes.Wallet wallet = activeWallet(request);
        String pin = request.string("pin");
        if (pin == null || !pin.equals(wallet.pin)) {
            throw new BackendReply.Failure(400, WalletRoutes.WRONG_PIN, "PIN yang Anda masukkan salah");
        }
        BankAccount account = account(request);
        long amount = amount(request);
        if (amount < WITHDRAW_MINIMUM) {
            throw new BackendReply.Failure(400, WalletRoutes.AMOUNT_TOO_LOW, "Minimal penarikan Rp 10.000");
        }
        if (amount + WITHDRAW_FEE > wallet.balance) {
            throw new BackendReply.Failure(400, WalletRoutes.BALANCE_TOO_LOW, "Saldo braneLia tidak mencukupi");
        }
        wallet.balance -= amount + WITHDRAW_FEE;
        WalletRoutes.state(request.state).record(wallet, CATEGORY_WITHDRAW,
                "Tarik Dana ke " + bank(account.bankId)[2] + " " + account.number, amount, WITHDRAW_FEE, false);
        JsonObject results = new JsonObject();
        results.addProperty("error_id", BackendReply.SUCCESS_ID);
        results.addProperty("error_text", "Penarikan berhasil");
        return BackendReply.ok(results);
    }

    // ---- helpers ------------------------------------------------------------------------------

    static WalletRoutes.Wallet activeWallet(BackendRequest request) {
        return WalletRoutes.activeWallet(request);
    }

    private static String[] bank(String id) {
        for (String[] bank : BANKS) {
            if (bank[0].equals(id)) {
                return bank;
            }
        }
        return null;
    }

    /** The caller's account named by mrek_id. */
    private static BankAccount account(BackendRequest request) {
        String id = request.string("mrek_id");
        for (BankAccount account : state(request.state).accounts(request.user())) {
            if (String.valueOf(account.id).equals(id)) {
                return account;
            }
        }
        throw new BackendReply.Failure(400, WalletRoutes.NOT_FOUND, "Rekening tidak ditemukan");
    }

    /** The amount of the body, sent as a decimal number (e.g. 50000.0). */
    private static long amount(BackendRequest request) {
        try {
            return (long) Double.parseDouble(request.required("amount"));
        } catch (NumberFormatException e) {
            throw new BackendReply.Failure(400, "0002", "Nominal tidak valid");
        }
    }
}
