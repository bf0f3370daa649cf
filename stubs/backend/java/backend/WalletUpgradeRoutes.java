package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The upgrade of a braneLia wallet to Prime (Pro on the legacy screens): the identity data form's
 * profile and countries, the upload of the identity photo and the selfie, which puts the wallet's
 * upgrade in progress, the reason of a rejected upgrade and the pop-up that greets a Prime wallet.
 * The review itself is the backend's own work: reject (or approve) decides a request in progress.
 */
public final class WalletUpgradeRoutes {

    static final String UPGRADE_NOT_ALLOWED = "0040";
    static final String FILE_MISSING = "0041";
    /** The id the app reads as "profile not complete" (ErrorMessage.isUserProfileNotComplete). */
    static final String PROFILE_NOT_COMPLETE = "0001";

    /** The identity types: e-KTP (also the legacy KTP upload, which sends none) and passport. */
    public static final int IDENTITY_EKTP = 1;
    public static final int IDENTITY_PASSPORT = 2;

    /** The countries of the passport form's nationality: id, ISO3 code, name. */
    static final String[][] COUNTRIES = {
            {"62", "IDN", "Indonesia"},
            {"60", "MYS", "Malaysia"},
            {"65", "SGP", "Singapore"},
    };

    private WalletUpgradeRoutes() {
    }

    static void register(Routes routes) {
        routes.add("BraneLia/GetProfile", WalletUpgradeRoutes::profile);
        routes.add("Region/GetCountry", WalletUpgradeRoutes::countries);
        routes.add("BraneLia/CheckCompleteProfile", WalletUpgradeRoutes::checkCompleteProfile);
        routes.add("BraneLia/UpgradeAccount", WalletUpgradeRoutes::upgradeAccount);
        routes.add("BraneLia/GetRejectReason", WalletUpgradeRoutes::rejectReason);
        routes.add("Dashboard/GetPopupPrime", WalletUpgradeRoutes::popupPrime);
    }

    /**
     * The review of the user's upgrade in progress refuses it for [reason]: the wallet goes back to
     * its basic status, showing the reason, until the user sends the documents again.
     */
    public static void reject(BackendState state, BackendState.User user, String reason) {
        WalletRoutes.Wallet wallet = WalletRoutes.state(state).wallet(user);
        if (wallet.cardStatus != WalletRoutes.STATUS_UPGRADE_PENDING) {
            throw new IllegalStateException("No upgrade in progress");
        }
        wallet.cardStatus = WalletRoutes.STATUS_UPGRADE_REJECTED;
        wallet.rejectReason = reason;
    }

    /**
     * No body. Results: the caller's profile as customer/getprofile gives it, with what the
     * identity data form saved through customer/setprofile.
     */
    private static BackendReply profile(BackendRequest request) {
        return BackendReply.ok(LoyaltyRoutes.profile(request.state, request.user()));
    }

    /**
     * Results: the countries (Country {"mcountry_id", "mcountry_iso3", "mcountry_name"}).
     */
    private static BackendReply countries(BackendRequest request) {
        request.user();
        JsonArray list = new JsonArray();
        for (String[] country : COUNTRIES) {
            JsonObject json = new JsonObject();
            json.addProperty("mcountry_id", country[0]);
            json.addProperty("mcountry_iso3", country[1]);
            json.addProperty("mcountry_name", country[2]);
            list.add(json);
        }
        return BackendReply.ok(list);
    }

    /**
     * No body: the legacy Pro upgrade's check that the profile holds the full name and the birth
     * date; otherwise error 0001 naming what is missing. Results {"status"}.
     */
    private static BackendReply checkCompleteProfile(BackendRequest request) {
        BackendState.User user = request.user();
        upgradable(request);
        if (user.fullName == null || user.fullName.isBlank()) {
            throw new BackendReply.Failure(400, PROFILE_NOT_COMPLETE, "Lengkapi nama di profil Anda sebelum upgrade");
        }
        if (user.birthDate == null || user.birthDate.isBlank()) {
            throw new BackendReply.Failure(400, PROFILE_NOT_COMPLETE, "Lengkapi tanggal lahir di profil Anda sebelum upgrade");
        }
        JsonObject results = new JsonObject();
        results.addProperty("status", "Profil lengkap");
        return BackendReply.ok(results);
    }

    /**
     * Multipart: the identity photo ("IdentityFile", legacy "ktp"), the selfie ("selfieFile",
     * legacy "selfie") and "IdentityType" (1 e-KTP, 2 passport; absent on the legacy screens: 1).
     * A basic or rejected wallet's upgrade goes in progress. Results {"status", "mreqregis_id"}.
     */
    private static BackendReply upgradeAccount(BackendRequest request) {
        WalletRoutes.Wallet wallet = upgradable(request);
        JsonObject body = request.json();
        if (!file(body, "IdentityFile") && !file(body, "ktp")) {
            throw new BackendReply.Failure(400, FILE_MISSING, "Foto identitas belum diunggah");
        }
        if (!file(body, "selfieFile") && !file(body, "selfie")) {
            throw new BackendReply.Failure(400, FILE_MISSING, "Foto selfie belum diunggah");
        }
        String type = request.string("IdentityType");
        int identityType = type == null ? IDENTITY_EKTP : Integer.parseInt(type);
        if (identityType != IDENTITY_EKTP && identityType != IDENTITY_PASSPORT) {
            throw new BackendReply.Failure(400, "0002", "IdentityType tidak valid");
        }
        wallet.cardStatus = WalletRoutes.STATUS_UPGRADE_PENDING;
        wallet.identityType = identityType;
        wallet.rejectReason = null;
        wallet.upgradeRequests++;
        JsonObject results = new JsonObject();
        results.addProperty("status", "Data Anda sedang kami verifikasi");
        results.addProperty("mreqregis_id", String.valueOf(wallet.upgradeRequests));
        return BackendReply.ok(results);
    }

    /**
     * Body {"mreqregis_id"}: the caller's last upgrade request. Results: RejectInfo
     * {"reject_reason"} while it stands rejected.
     */
    private static BackendReply rejectReason(BackendRequest request) {
        WalletRoutes.Wallet wallet = WalletRoutes.state(request.state).wallet(request.user());
        String id = request.string("mreqregis_id");
        if (wallet.cardStatus != WalletRoutes.STATUS_UPGRADE_REJECTED
                || (id != null && !id.equals(String.valueOf(wallet.upgradeRequests)))) {
            throw new BackendReply.Failure(400, WalletRoutes.NOT_FOUND, "Pengajuan upgrade tidak ditemukan");
        }
        JsonObject results = new JsonObject();
        results.addProperty("reject_reason", wallet.rejectReason);
        return BackendReply.ok(results);
    }

    /**
     * No body: asked by the home for a Prime wallet (status 102); the pop-up that greets it is
     * offered once, later asks are refused. Results {"status"}.
     */
    private static BackendReply popupPrime(BackendRequest request) {
        WalletRoutes.Wallet wallet = WalletRoutes.state(request.state).wallet(request.user());
        if (wallet.pin == null || wallet.cardStatus != WalletRoutes.STATUS_PRIME || wallet.primePopupShown) {
            throw new BackendReply.Failure(400, WalletRoutes.NOT_FOUND, "Tidak ada pop-up Prime");
        }
        wallet.primePopupShown = true;
        JsonObject results = new JsonObject();
        results.addProperty("status", "braneLia Anda sudah Prime");
        return BackendReply.ok(results);
    }

    /** The caller's activated wallet, which must be basic or have its last upgrade rejected. */
    private static WalletRoutes.Wallet upgradable(BackendRequest request) {
        WalletRoutes.Wallet wallet = WalletRoutes.state(request.state).wallet(request.user());
        if (wallet.pin == null) {
            throw new BackendReply.Failure(400, WalletRoutes.NOT_ACTIVATED, "braneLia belum diaktivasi");
        }
        if (wallet.cardStatus == WalletRoutes.STATUS_UPGRADE_PENDING) {
            throw new BackendReply.Failure(400, UPGRADE_NOT_ALLOWED, "Upgrade Anda sedang dalam proses verifikasi");
        }
        if (wallet.cardStatus == WalletRoutes.STATUS_PRIME) {
            throw new BackendReply.Failure(400, UPGRADE_NOT_ALLOWED, "braneLia Anda sudah Prime");
        }
        return wallet;
    }

    private static boolean file(JsonObject body, String name) {
        JsonElement part = body.get(name);
        return part != null && part.isJsonObject() && part.getAsJsonObject().get("size").getAsLong() > 0;
    }
}
