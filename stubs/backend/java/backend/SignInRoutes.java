package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Sign-in, registration (phone OTP, then account and eCard) and logout.
 */
final class SignInRoutes {

    /** Error ids the app reacts to (com.telvilor.main.model.ErrorMessage, ErrorMessage2). */
    static final String USER_ALREADY_EXIST = "0011";
    static final String USER_NOT_REGISTERED = "0012";
    /** Error ids of this backend; the app shows them with their text. */
    static final String WRONG_PASSWORD = "0013";
    static final String WRONG_OTP = "0021";
    static final String PHONE_NOT_VERIFIED = "0022";
    static final String INVALID_PIN = "0023";

    /** The loyalty program the app reads as its own points (Point.EZEEPOINT_PGM_ID). */
    static final long POINT_PROGRAM_ID = 10002;
    static final int CARD_ACTIVE = LoyaltyRoutes.CARD_ACTIVE;
    static final int CARD_INACTIVE = LoyaltyRoutes.CARD_SUSPENDED;

    private SignInRoutes() {
    }

    static void register(Routes routes) {
        routes.add("Security/GenerateToken", SignInRoutes::generateToken);
        routes.add("Customer/RequestRegisterCustomerOTP", SignInRoutes::requestRegisterOtp);
        routes.add("Customer/VerifyRegisterCustomerOTP", SignInRoutes::verifyRegisterOtp);
        routes.add("User/GetUser", SignInRoutes::getUser);
        routes.add("Card/RegisterUserAndAddECard", SignInRoutes::registerUserAndAddECard);
        routes.add("Customer/Logout", SignInRoutes::logout);
        routes.add("Card/RegisterUserAndMigrationCard", SignInRoutes::registerWithPhysicalCard);
        routes.add("Card/GetCardUserOwner", SignInRoutes::cardOwner);
    }

    /**
     * Body {"cust_email" | "mobile_number", "cust_password", "client_id", "merchant_id"}.
     * Results {"access_token", "profile", "must_register", "showcase_id"}.
     */
    private static BackendReply generateToken(BackendRequest request) {
        String name = request.string("cust_email");
        if (name == null) {
            name = request.string("mobile_number");
        }
        BackendState.User user = request.state.findUser(name);
        if (user == null) {
            throw new BackendReply.Failure(400, USER_NOT_REGISTERED, "User belum terdaftar");
        }
        if (!user.password.equals(request.string("cust_password"))) {
            throw new BackendReply.Failure(400, WRONG_PASSWORD, "Email/nomor handphone atau password salah");
        }

        JsonArray showcases = new JsonArray();
        request.state.showcaseIds().forEach(showcases::add);

        JsonObject results = new JsonObject();
        results.addProperty("access_token", request.state.startSession(user));
        results.add("profile", profile(user));
        results.addProperty("must_register", false);
        results.add("showcase_id", showcases);
        return BackendReply.ok(results);
    }

    /**
     * Body {"mobile_phone"}. Sends a new OTP to a phone no user has yet, or whose user is an
     * Ezeepasar account still to complete (no eCard). Results {"msg", "retry"}.
     */
    private static BackendReply requestRegisterOtp(BackendRequest request) {
        String phone = request.required("mobile_phone");
        BackendState.User owner = request.state.findUser(phone);
        if (owner != null && !(AccountRoutes.COMPANY_EZEEPASAR.equals(owner.companyCode) && owner.cards.isEmpty())) {
            throw new BackendReply.Failure(400, USER_ALREADY_EXIST, "Nomor handphone sudah terdaftar");
        }
        request.state.sendOtp(phone);

        JsonObject results = new JsonObject();
        results.addProperty("msg", "Kode OTP telah dikirim ke " + phone);
        results.addProperty("retry", request.state.otpRetrySeconds);
        return BackendReply.ok(results);
    }

    /**
     * Body {"mobile_phone", "otp"}. Results {"mobile_phone", "is_verified"}.
     */
    private static BackendReply verifyRegisterOtp(BackendRequest request) {
        String phone = request.required("mobile_phone");
        if (!request.state.verifyOtp(phone, request.required("otp"))) {
            throw new BackendReply.Failure(400, WRONG_OTP, "Kode OTP salah");
        }
        JsonObject results = new JsonObject();
        results.addProperty("mobile_phone", phone);
        results.addProperty("is_verified", true);
        return BackendReply.ok(results);
    }

    /**
     * Body {"muser_username"} (an email or phone). Answers the user when one exists, else error
     * 0012, which the registration takes as "free to register".
     */
    private static BackendReply getUser(BackendRequest request) {
        BackendState.User user = request.state.findUser(request.required("muser_username"));
        if (user == null) {
            throw new BackendReply.Failure(400, USER_NOT_REGISTERED, "User belum terdaftar");
        }
        JsonObject results = new JsonObject();
        results.addProperty("muser_username", user.email);
        results.addProperty("muser_full_name", user.fullName);
        return BackendReply.ok(results);
    }

    /**
     * Body of RegistrationWithCard.createReferralRequest: {"user_id" (email), "card_pin",
     * "password", "full_name", "mobile_phone", "dob", "otp", "user_referral_code", …}. Needs the OTP
     * verified for that phone. Creates the user with an active eCard and a session; the member whose
     * referral code it carries earns OutletRoutes.REFERRAL_POINTS. The phone sign-up's PIN screen
     * (SignUpUserWithECardActivity) sends a RegistrationSocmedRequest {"no_hp", "card_pin", "dob",
     * "otp", …} instead: a user of that phone alone, without email or password.
     * Results {"user_profile", "new_card", "access_token"}.
     */
    private static BackendReply registerUserAndAddECard(BackendRequest request) {
        boolean phoneOnly = request.string("no_hp") != null;
        String email = phoneOnly ? null : request.required("user_id");
        String phone = phoneOnly ? request.string("no_hp") : request.required("mobile_phone");
        String password = phoneOnly ? null : request.required("password");
        String pin = request.string("card_pin");
        if (pin == null || !pin.matches("\\d{6}")) {
            throw new BackendReply.Failure(400, INVALID_PIN, "PIN eCard harus 6 angka");
        }
        if (request.state.findUser(email) != null || request.state.findUser(phone) != null) {
            throw new BackendReply.Failure(400, USER_ALREADY_EXIST, "User sudah terdaftar");
        }
        if (!request.state.useVerifiedOtp(phone, request.string("otp"))) {
            throw new BackendReply.Failure(400, PHONE_NOT_VERIFIED, "Nomor handphone belum diverifikasi");
        }

        BackendState.User user = request.state.addUser(email, phone, request.string("full_name"), password, pin);
        user.birthDate = request.string("dob");
        BackendState.User referrer = OutletRoutes.referrer(request.state, String.valueOf(request.string("user_referral_code")));
        if (referrer != null) {
            referrer.points += OutletRoutes.REFERRAL_POINTS;
        }

        JsonArray cards = new JsonArray();
        for (BackendState.Card card : user.cards) {
            cards.add(card(user, card));
        }
        JsonObject results = new JsonObject();
        results.add("user_profile", profile(user));
        results.add("new_card", cards);
        results.addProperty("access_token", request.state.startSession(user));
        return BackendReply.ok(results);
    }

    /**
     * The sign-up with a physical card: Card/RegisterUserWithPhysicCard with a "card_number"
     * (RegistrationWithCard.createActiveCardRequest with the card's PIN, or
     * createVerificationRequest for a card never activated) and Card/RegisterUserAndMigrationCard
     * (createCardRequest, a merchant's pro eCard). Body {"full_name", "dob", "mobile_phone",
     * "email", "password", "card_number", "card_pin", "otp", …}; needs the OTP verified for the
     * phone. A card someone holds is refused with 0043, a wrong PIN with 0023. Creates the user
     * holding the card, with a session. Results {"user_profile", "new_card", "access_token"}.
     */
    static BackendReply registerWithPhysicalCard(BackendRequest request) {
        CardRoutes.PhysicalCard physical = CardRoutes.physical(request);
        String pin = request.string("card_pin");
        if (physical.pin != null && !physical.pin.equals(pin)) {
            throw new BackendReply.Failure(400, INVALID_PIN, "PIN kartu salah");
        }
        String phone = request.required("mobile_phone");
        if (request.state.findUser(phone) != null) {
            throw new BackendReply.Failure(400, USER_ALREADY_EXIST, "Nomor handphone sudah terdaftar");
        }
        if (!request.state.useVerifiedOtp(phone, request.string("otp"))) {
            throw new BackendReply.Failure(400, PHONE_NOT_VERIFIED, "Nomor handphone belum diverifikasi");
        }

        BackendState.User user = request.state.addUser(request.string("email"), phone, request.string("full_name"),
                request.string("password"), null);
        user.birthDate = request.string("dob");
        user.cards.clear();
        CardRoutes.state(request.state).physical.remove(physical.number);
        BackendState.Card card = request.state.addCard(user, physical.number, physical.pin);

        JsonArray cards = new JsonArray();
        cards.add(card(user, card));
        JsonObject results = new JsonObject();
        results.add("user_profile", profile(user));
        results.add("new_card", cards);
        results.addProperty("access_token", request.state.startSession(user));
        return BackendReply.ok(results);
    }

    /**
     * Body {"card_number"}. Who holds the card (CardInfo): {"mcustomercard_card_number",
     * "muser_username", "mcustomer_mobile", "mcarddesign_design_type_url"}.
     */
    private static BackendReply cardOwner(BackendRequest request) {
        String number = request.required("card_number");
        for (BackendState.User user : request.state.users()) {
            for (BackendState.Card card : user.cards) {
                if (card.number.equals(number)) {
                    JsonObject results = new JsonObject();
                    results.addProperty("mcustomercard_card_number", card.number);
                    results.addProperty("muser_username", user.email);
                    results.addProperty("mcustomer_mobile", user.mobilePhone);
                    results.addProperty("mcarddesign_design_type_url", "");
                    return BackendReply.ok(results);
                }
            }
        }
        throw new BackendReply.Failure(400, CardRoutes.CARD_UNKNOWN, "Kartu " + number + " tidak ditemukan");
    }

    /**
     * No body; ends the session of the access_token header. Results {"message"}.
     */
    private static BackendReply logout(BackendRequest request) {
        BackendState.User user = request.user();
        request.state.endSession(request.accessToken);
        JsonObject results = new JsonObject();
        results.addProperty("message", "Sampai jumpa, " + user.fullName);
        return BackendReply.ok(results);
    }

    /**
     * The user as the app's Profile reads it (user_*, mcustomer_*, total_points …).
     */
    static JsonObject profile(BackendState.User user) {
        JsonObject profile = new JsonObject();
        profile.addProperty("user_id", user.email);
        profile.addProperty("user_full_name", user.fullName);
        profile.addProperty("user_bod", user.birthDate);
        profile.addProperty("user_mobile_phone", user.mobilePhone);
        profile.addProperty("user_email", user.email);
        profile.addProperty("mcustomer_mobile_is_verified", user.mobileVerified);
        profile.addProperty("muser_email_is_verified", user.emailVerified);
        profile.addProperty("user_referral_code", user.referralCode);
        profile.addProperty("qr_code", user.qrCode);
        profile.addProperty("company_code", user.companyCode);
        JsonArray points = new JsonArray();
        if (!user.cards.isEmpty()) {
            points.add(point(user, user.cards.get(0)));
        }
        profile.add("total_points", points);
        return profile;
    }

    /**
     * One eCard as the app's TorsaVel reads it.
     */
    static JsonObject card(BackendState.User user, BackendState.Card card) {
        JsonObject json = new JsonObject();
        json.addProperty("mcustomercard_id", card.id);
        json.addProperty("mcustomercard_card_number", card.number);
        json.addProperty("muser_full_name", user.fullName);
        json.addProperty("muser_username", user.email);
        json.addProperty("muser_email", user.email);
        json.addProperty("card_status_code", card.active ? CARD_ACTIVE : CARD_INACTIVE);
        json.addProperty("card_status_name", card.active ? "Aktif" : "Tidak Aktif");
        json.addProperty("mcustomercard_is_active", card.active);
        json.addProperty("is_6_pin", card.pin != null && card.pin.length() == 6);
        JsonArray points = new JsonArray();
        points.add(point(user, card));
        json.add("points", points);
        return json;
    }

    private static JsonObject point(BackendState.User user, BackendState.Card card) {
        JsonObject json = new JsonObject();
        json.addProperty("pgm_id", POINT_PROGRAM_ID);
        json.addProperty("pgm_name", "Ezeepoint");
        json.addProperty("card_no", card.number);
        json.addProperty("card_status_id", card.active ? CARD_ACTIVE : CARD_INACTIVE);
        json.addProperty("card_status_name", card.active ? "Aktif" : "Tidak Aktif");
        json.addProperty("balance", user.points);
        json.addProperty("date_expired", LoyaltyRoutes.pointsExpire());
        return json;
    }
}
