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
