package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the start-to-home part (HomeRoutes, AccountRoutes), reached through
 * BackendState.part(HomeState.class, HomeState::new): what the home tab shows, the daily bonus,
 * the customer-service phone and the accounts the social sign-in stand-ins hand out tokens for.
 */
public final class HomeState {

    /**
     * A feature tile of the home screen (the app's Teaser).
     */
    public static final class Feature {
        public final int id;
        public final String name;
        public final String icon;
        public final boolean teaser;
        /** The vote of each user id on this teaser: 1 like, 0 dislike. */
        public final Map<String, Integer> votes = new HashMap<>();

        Feature(int id, String name, String icon, boolean teaser) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.teaser = teaser;
        }
    }

    /**
     * An account of a social sign-in provider ("google" or "facebook"), known by the token the
     * provider gives the app.
     */
    public static final class SocialAccount {
        public final String provider;
        public final String email;
        public final String fullName;
        /** The user registered with this account, or null while it is not registered. */
        public BackendState.User user;

        SocialAccount(String provider, String email, String fullName) {
            this.provider = provider;
            this.email = email;
            this.fullName = fullName;
        }
    }

    /** Dashboard lists, in the JSON shapes the app reads (Voucher, OutletPromo, Outlet). */
    public final List<JsonObject> hotPromo = new ArrayList<>();
    public final List<JsonObject> newDeals = new ArrayList<>();
    public final List<JsonObject> recommend = new ArrayList<>();
    public final List<JsonObject> deals = new ArrayList<>();
    public final List<JsonObject> featuredOutlets = new ArrayList<>();
    public final List<Feature> features = new ArrayList<>();

    /** Unread notifications per user id, reported as the dashboard's count_unread. */
    public final Map<String, Integer> unreadNotifications = new HashMap<>();

    /** Points the daily bonus gives, and the campaign it belongs to. */
    public int dailyBonusPoints = 10;
    public long dailyBonusCampaignId = 1;
    /** The day each user id last claimed the daily bonus. */
    final Map<String, LocalDate> bonusClaimedOn = new HashMap<>();
    /** The day the server takes as today (tests may move it). */
    public LocalDate today = LocalDate.now();

    public String customerServicePhone = "+6280000000000";
    public String customerServiceDescription = "Layanan Pelanggan Ezeelink";

    /** Users who rated the app, and the push token each user id sent last. */
    public final List<String> ratedBy = new ArrayList<>();
    public final Map<String, String> firebaseTokens = new HashMap<>();

    /** Emails a password reset was sent to, in order. */
    public final List<String> passwordResetsSent = new ArrayList<>();

    final Map<String, SocialAccount> socialAccounts = new LinkedHashMap<>();

    public void addFeature(int id, String name, String icon, boolean teaser) {
        features.add(new Feature(id, name, icon, teaser));
    }

    /**
     * Makes the provider know an account and returns the token it hands the app for it.
     */
    public String addSocialAccount(String provider, String email, String fullName) {
        String token = provider + "-token-" + (socialAccounts.size() + 1);
        socialAccounts.put(token, new SocialAccount(provider, email, fullName));
        return token;
    }

    SocialAccount socialAccount(String provider, String token) {
        SocialAccount account = token == null ? null : socialAccounts.get(token);
        return account != null && account.provider.equals(provider) ? account : null;
    }

    /**
     * The id of today's bonus: one a day, so a claim answers only the offer of its own day.
     */
    long todaysBonusId() {
        return today.toEpochDay();
    }

    boolean bonusAvailable(BackendState.User user) {
        return !today.equals(bonusClaimedOn.get(user.id));
    }
}
