package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Top-up of the e-wallet (braneLia) by bank transfer: each bank gives every wallet a virtual
 * account made of the bank's prefix and the owner's phone number; money paid into it at the bank
 * (payVirtualAccount, what the bank's notice does) is credited to that wallet as a top-up. The
 * list starts with the debit card (OneKlik) entry of WalletCardRoutes.
 */
public final class WalletTopUpRoutes {

    /** The banks of the top-up list: code, name, virtual account prefix. */
    static final String[][] BANKS = {
            {"014", "BCA", "39358"},
            {"008", "Mandiri", "89608"},
            {"009", "BNI", "98810"},
    };

    private WalletTopUpRoutes() {
    }

    static void register(Routes routes) {
        routes.add("BraneLia/GetTopUpInfo", WalletTopUpRoutes::topUpInfo);
        routes.add("BraneLia/TopUpBankList", WalletTopUpRoutes::bankList);
        routes.add("BraneLia/TopUpBankDetail", WalletTopUpRoutes::bankDetail);
        WalletCardRoutes.register(routes);
    }

    /**
     * The caller's virtual account at the bank of that prefix: the prefix, then the phone number
     * without its leading 0.
     */
    public static String virtualAccount(String prefix, BackendState.User user) {
        return prefix + user.mobilePhone.replaceFirst("^0", "");
    }

    /**
     * Money paid into a virtual account at the bank: the owning wallet is credited and the top-up
     * recorded. Returns false for an account that belongs to no activated wallet.
     */
    public static boolean payVirtualAccount(BackendState state, String account, long amount) {
        for (String[] bank : BANKS) {
            if (account.startsWith(bank[2])) {
                BackendState.User user = state.findUser("0" + account.substring(bank[2].length()));
                if (user != null && WalletRoutes.state(state).wallet(user).pin != null) {
                    WalletRoutes.state(state).topUp(user, amount, bank[1]);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * No body. Results: the banks (BankInfo {"bank_name", "bank_code", "virtual_account",
     * "bank_logo_url", "bank_channel"}), each with its channels and their steps naming the
     * caller's virtual account.
     */
    private static BackendReply topUpInfo(BackendRequest request) {
        BackendState.User user = request.user();
        if (WalletRoutes.state(request.state).wallet(user).pin == null) {
            throw new BackendReply.Failure(400, WalletRoutes.NOT_ACTIVATED, "braneLia belum diaktivasi");
        }
        JsonArray banks = new JsonArray();
        // First the debit card entry (the app's BankInfo.isTargetBank, code 0141): no virtual account.
        JsonObject oneKlik = new JsonObject();
        oneKlik.addProperty("bank_name", "BCA OneKlik");
        oneKlik.addProperty("bank_code", "0141");
        oneKlik.addProperty("bank_logo_url", "");
        banks.add(oneKlik);
        for (String[] bank : BANKS) {
            String account = virtualAccount(bank[2], user);
            JsonArray channels = new JsonArray();
            channels.add(channel("ATM " + bank[1],
                    "Masukkan kartu ATM dan PIN " + bank[1],
                    "Pilih menu Transfer ke Virtual Account",
                    "Masukkan nomor Virtual Account <b>" + account + "</b>",
                    "Masukkan nominal top up dan ikuti petunjuk selanjutnya"));
            channels.add(channel("Mobile Banking " + bank[1],
                    "Masuk ke aplikasi mobile banking " + bank[1],
                    "Pilih m-Transfer lalu Virtual Account",
                    "Masukkan nomor Virtual Account <b>" + account + "</b>",
                    "Masukkan nominal top up dan PIN mobile banking Anda"));
            JsonObject info = new JsonObject();
            info.addProperty("bank_name", bank[1]);
            info.addProperty("bank_code", bank[0]);
            info.addProperty("virtual_account", account);
            info.addProperty("bank_logo_url", "");
            info.add("bank_channel", channels);
            banks.add(info);
        }
        return BackendReply.ok(banks);
    }

    /** No body. Results: the banks (BankInfo {"bank_id", "bank_name", "bank_desc", "bank_logo"}), ids from 1. */
    private static BackendReply bankList(BackendRequest request) {
        JsonArray banks = new JsonArray();
        for (int i = 0; i < BANKS.length; i++) {
            banks.add(bankInfo(i));
        }
        return BackendReply.ok(banks);
    }

    /**
     * Body {"bank_id"}. Results: the Bank (its BankInfo, "prefix" and "code", which make the caller's
     * virtual account, and "howtopay": each channel's steps).
     */
    private static BackendReply bankDetail(BackendRequest request) {
        String id = request.required("bank_id");
        int index = Integer.parseInt(id.replaceAll("\\.0$", "")) - 1;
        if (index < 0 || index >= BANKS.length) {
            throw new BackendReply.Failure(400, "0404", "Bank tidak ditemukan");
        }
        String prefix = BANKS[index][2];
        String account = virtualAccount(prefix, request.user());
        JsonObject bank = bankInfo(index);
        bank.addProperty("prefix", prefix);
        bank.addProperty("code", account.substring(prefix.length()));
        JsonArray howToPay = new JsonArray();
        for (String via : new String[] {"ATM", "Mobile Banking"}) {
            JsonObject channel = channel(via + " " + BANKS[index][1], "Pilih menu Transfer ke Virtual Account",
                    "Masukkan nomor Virtual Account <b>" + account + "</b>", "Masukkan nominal top up");
            JsonObject instruction = new JsonObject();
            instruction.addProperty("mpayinst_id", howToPay.size() + 1);
            instruction.add("mpayinst_name", channel.get("bank_chan_name"));
            instruction.add("payment_instruction", channel.get("bank_chan_top_up"));
            howToPay.add(instruction);
        }
        bank.add("howtopay", howToPay);
        return BackendReply.ok(bank);
    }

    private static JsonObject bankInfo(int index) {
        JsonObject info = new JsonObject();
        info.addProperty("bank_id", index + 1);
        info.addProperty("bank_name", BANKS[index][1]);
        info.addProperty("bank_desc", "Virtual Account " + BANKS[index][1]);
        info.addProperty("bank_logo", "http://127.0.0.1/wallet/bank/" + BANKS[index][0] + ".png");
        return info;
    }

    private static JsonObject channel(String name, String... steps) {
        JsonArray list = new JsonArray();
        for (String step : steps) {
            list.add(step);
        }
        JsonObject channel = new JsonObject();
        channel.addProperty("bank_chan_name", name);
        channel.add("bank_chan_top_up", list);
        return channel;
    }
}
