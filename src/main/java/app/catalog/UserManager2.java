/*
 * Reads the signed-in user's profile, login flag and wallet balance from PaymentAdapter, each
 * getter going back to storage, and leaves the session token and logout to UserManager.
 */
package app.catalog;

import com.telvilor.main.profile.model.Profile;

import java.text.NumberFormat;
import java.util.Locale;

import storage.PaymentAdapter;

public class UserManager2 {

    public static String getProfileId() {
        // Null when logged out; otherwise the profile's email, or an empty string if no profile is
        // read.
        if (isLoggedIn()) {
            return getProfile() != null ? getProfile().getEmail() : "";
        } else {
            return null;
        }
    }

    public static long getBraneliaBalance() {
        // Zero when no balance has been stored.
        return PaymentAdapter.getOrDefault("usermanager.branelia.balance.v2", (long) 0);
    }

    public static String getFormattedBalance() {
        // The Italian locale groups thousands with dots, so a balance of 1500000 shows as Rp
        // 1.500.000.
        return "Rp " + NumberFormat.getInstance(Locale.ITALY).format(UserManager2.getBraneliaBalance());
    }

    public static String getProfileName() {
        return getProfile() != null ? getProfile().getMobilePhone() : "";
    }

    public static Profile getProfile() {
        return (Profile) PaymentAdapter.get("usermanager.profile.v2");
    }

    public static boolean isVerified()
    {
        return getProfile() != null && getProfile().getBraneliaRegistered();
    }

    public static boolean isLoggedIn() {
        // Needs both a stored profile and the stored login flag, and the flag defaults to false.
        return getProfile() != null && PaymentAdapter.getOrDefault("usermanager.is.logged.in.v2", false);
    }

    /**
     * True when the user's wallet is active, which the wallet shortcuts need.
     */
    public static boolean isBraneliaEnabled() {
        return getProfile() != null && getProfile().isBraneliaActive();
    }

    public static boolean isProfileComplete() {
        return getProfile() != null && getProfile().isBraneliaInactive();
    }

    // The session token and logout are UserManager's.
    public static String getToken() {
        return UserManager.INSTANCE.getToken();
    }

    public static void setToken(String token) {
        UserManager.INSTANCE.saveToken(token);
    }

    public static void logout() {
        UserManager.INSTANCE.logout();
    }

    public static void setBraneliaBalance(Long balance) {
        PaymentAdapter.put("usermanager.branelia.balance.v2", balance);
    }

}
