package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Everything the backend replacement knows, kept in memory: app releases, feature profilings,
 * showcase ids, users with their eCards, session tokens and registration OTPs. Tests set it up
 * and read it through BackendServer.state(); routes read and change it while answering. The
 * server answers one request at a time while holding this object's lock.
 *
 * Parts with state of their own keep it in their own class, reached through part(…).
 */
public final class BackendState {

    /**
     * A published release of the app, as the version check reports it.
     */
    public static final class AppRelease {
        public final int versionCode;
        public final String versionName;
        public final boolean urgent;
        public final String changelog;

        AppRelease(int versionCode, String versionName, boolean urgent, String changelog) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.urgent = urgent;
            this.changelog = changelog;
        }
    }

    /**
     * A feature switch (mappprofiling_*); the ids are those of the app's AppProfiling constants.
     */
    public static final class Profiling {
        public final int id;
        public String name;
        public boolean active = true;
        public boolean shown = true;
        public String inactiveTitle = "";
        public String inactiveInfo = "";

        Profiling(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static final class Card {
        public final int id;
        public final String number;
        public String pin;
        public boolean active = true;

        Card(int id, String number, String pin) {
            this.id = id;
            this.number = number;
            this.pin = pin;
        }
    }

    public static final class User {
        public final String id;
        public String email;
        public String mobilePhone;
        public String fullName;
        public String birthDate;
        public String password;
        public final String referralCode;
        public final String qrCode;
        public String companyCode = "EZLINK";
        public boolean mobileVerified;
        public boolean emailVerified;
        public long points;
        public final List<Card> cards = new ArrayList<>();

        User(String id, String referralCode, String qrCode) {
            this.id = id;
            this.referralCode = referralCode;
            this.qrCode = qrCode;
        }
    }

    private static final class Otp {
        final String code;
        boolean verified;

        Otp(String code) {
            this.code = code;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final List<AppRelease> releases = new ArrayList<>();
    private final Map<Integer, Profiling> profilings = new LinkedHashMap<>();
    private final List<Integer> showcaseIds = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Map<Class<?>, Object> parts = new HashMap<>();
    private int nextUserNumber;
    private int nextCardId;

    /**
     * Seconds the app waits before it may ask for another registration OTP.
     */
    public int otpRetrySeconds;

    BackendState() {
        reset();
    }

    /**
     * Back to a fresh server: no releases, no users, no sessions, every known feature active.
     */
    public synchronized void reset() {
        releases.clear();
        profilings.clear();
        showcaseIds.clear();
        users.clear();
        sessions.clear();
        otps.clear();
        parts.clear();
        nextUserNumber = 1;
        nextCardId = 1;
        otpRetrySeconds = 60;
        String[] features = {
                "10", "Hot Promo", "11", "New Promo", "12", "Recommendation Promo", "13", "Extra Reward",
                "14", "Referral Code", "15", "Pulsa", "16", "Paket Data", "17", "Token Listrik",
                "18", "Tagihan Listrik", "19", "Transfer Point", "20", "Transfer Voucher",
                "21", "Transfer Coupon", "22", "Branelia Homepage", "23", "Branelia Payment",
                "24", "Branelia Top Up", "25", "Branelia Change PIN", "26", "Branelia Reset PIN",
                "27", "Kereta Api", "28", "Ezeepinjam", "29", "Game Voucher", "30", "Branelia ID Saya",
                "31", "Branelia Transfer", "32", "Branelia Withdraw", "33", "Seltabex",
                "34", "Promo For You", "38", "Branelia Upgrade", "39", "Branelia Passport Upgrade"};
        for (int i = 0; i < features.length; i += 2) {
            int id = Integer.parseInt(features[i]);
            profilings.put(id, new Profiling(id, features[i + 1]));
        }
    }

    // ---- releases, profilings, showcases -------------------------------------------------

    public synchronized void addAppRelease(int versionCode, String versionName, boolean urgent, String changelog) {
        releases.add(new AppRelease(versionCode, versionName, urgent, changelog));
    }

    public synchronized List<AppRelease> appReleases() {
        return new ArrayList<>(releases);
    }

    /**
     * The profiling with this id, created (active and shown) when it does not exist yet.
     */
    public synchronized Profiling profiling(int id) {
        return profilings.computeIfAbsent(id, key -> new Profiling(key, "Feature " + key));
    }

    public synchronized void removeProfiling(int id) {
        profilings.remove(id);
    }

    public synchronized List<Profiling> profilings() {
        return new ArrayList<>(profilings.values());
    }

    /**
     * The live list of showcase ids sent with the version check and the login; tests add to it.
     */
    public synchronized List<Integer> showcaseIds() {
        return showcaseIds;
    }

    // ---- users and sessions -----------------------------------------------------------------

    /**
     * Adds a registered, phone-verified user with one active eCard and returns it.
     */
    public synchronized User addUser(String email, String mobilePhone, String fullName, String password, String cardPin) {
        String number = String.format("%06d", nextUserNumber++);
        User user = new User("U" + number, "REF" + number, "QR" + number);
        user.email = email;
        user.mobilePhone = mobilePhone;
        user.fullName = fullName;
        user.password = password;
        user.mobileVerified = true;
        users.put(user.id, user);
        addCard(user, cardPin);
        return user;
    }

    public synchronized Card addCard(User user, String pin) {
        return addCard(user, String.format("9360%012d", nextCardId), pin);
    }

    /**
     * Gives the user a card with this number (a physical card registered in the app).
     */
    public synchronized Card addCard(User user, String number, String pin) {
        Card card = new Card(nextCardId++, number, pin);
        user.cards.add(card);
        return card;
    }

    /**
     * The user whose email (ignoring case) or mobile phone is the given name, or null.
     */
    public synchronized User findUser(String emailOrPhone) {
        if (emailOrPhone == null) {
            return null;
        }
        for (User user : users.values()) {
            if (emailOrPhone.equalsIgnoreCase(user.email) || emailOrPhone.equals(user.mobilePhone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /**
     * Starts a session for the user and returns its access token.
     */
    public synchronized String startSession(User user) {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        sessions.put(token.toString(), user.id);
        return token.toString();
    }

    public synchronized void endSession(String token) {
        sessions.remove(token);
    }

    public synchronized User userForToken(String token) {
        String userId = token == null ? null : sessions.get(token);
        return userId == null ? null : users.get(userId);
    }

    // ---- registration OTPs ------------------------------------------------------------------

    /**
     * Makes a new six-digit OTP for the phone, replacing an earlier one, and returns it.
     */
    public synchronized String sendOtp(String mobilePhone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        otps.put(mobilePhone, new Otp(code));
        return code;
    }

    /**
     * The last OTP sent to this phone (what the user reads from the SMS), or null.
     */
    public synchronized String otpSentTo(String mobilePhone) {
        Otp otp = otps.get(mobilePhone);
        return otp == null ? null : otp.code;
    }

    /**
     * True when the code is the last one sent to the phone; the phone then counts as verified.
     */
    public synchronized boolean verifyOtp(String mobilePhone, String code) {
        Otp otp = otps.get(mobilePhone);
        if (otp == null || !otp.code.equals(code)) {
            return false;
        }
        otp.verified = true;
        return true;
    }

    /**
     * True when the code was verified for the phone; the OTP is used up.
     */
    public synchronized boolean useVerifiedOtp(String mobilePhone, String code) {
        Otp otp = otps.get(mobilePhone);
        if (otp == null || !otp.verified || !otp.code.equals(code)) {
            return false;
        }
        otps.remove(mobilePhone);
        return true;
    }

    // ---- state of other parts ---------------------------------------------------------------

    /**
     * The state object of one part (e.g. a WalletState), created on first use; reset() drops it.
     */
    public synchronized <T> T part(Class<T> type, Supplier<T> create) {
        return type.cast(parts.computeIfAbsent(type, key -> create.get()));
    }
}
