package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Account paths around the sign-in: forgotten and changed passwords, the customer-service phone,
 * sign-in and registration with a Google or Facebook account, and the completion of an Ezeepasar
 * account (validate, then register with an eCard).
 */
final class AccountRoutes {

    /** Error ids of this backend; the app shows them with their text. */
    static final String EMAIL_NOT_FOUND = "0041";
    static final String WRONG_OLD_PASSWORD = "0042";
    static final String SOCIAL_TOKEN_INVALID = "0043";
    static final String ALREADY_TAKEN = "0044";

    static final String COMPANY_EZEEPASAR = "EZPSR";
    static final String COMPANY_EZEELINK = "EZLINK";

    private AccountRoutes() {
    }

    static void register(Routes routes) {
        routes.add("Customer/ForgotPassword", AccountRoutes::forgotPassword);
        routes.add("User/ChangeUserPassword", AccountRoutes::changeUserPassword);
        routes.add("Customer/GetCustomerServiceMobile", AccountRoutes::customerServiceMobile);
        routes.add("User/LoginWithGoogle", request -> socialLogin(request, "google"));
        routes.add("User/LoginWithFacebook", request -> socialLogin(request, "facebook"));
        routes.add("User/RegisterWithGoogle", request -> socialRegister(request, "google"));
        routes.add("User/RegisterWithFacebook", request -> socialRegister(request, "facebook"));
        routes.add("Security/ValidateLoginRegister", AccountRoutes::validateLoginRegister);
        routes.add("Card/RegisterUserWithPhysicCard", AccountRoutes::registerUserWithPhysicCard);
    }

    /**
     * Body {"email"}. Sends a reset link to a registered email. Results {"message"}.
     */
    private static BackendReply forgotPassword(BackendRequest request) {
        String email = request.required("email");
        BackendState.User user = request.state.findUser(email);
        if (user == null || !email.equalsIgnoreCase(user.email)) {
            throw new BackendReply.Failure(400, EMAIL_NOT_FOUND, "Email tidak terdaftar");
        }
        HomeRoutes.home(request).passwordResetsSent.add(user.email);
        JsonObject results = new JsonObject();
        results.addProperty("message", "Link untuk mengatur ulang password telah dikirim ke " + user.email);
        return BackendReply.ok(results);
    }

    /**
     * Body {"muser_old_password", "muser_new_password"}. Results {"message"}.
     */
    private static BackendReply changeUserPassword(BackendRequest request) {
        BackendState.User user = request.user();
        if (!user.password.equals(request.string("muser_old_password"))) {
            throw new BackendReply.Failure(400, WRONG_OLD_PASSWORD, "Password lama salah");
        }
        user.password = request.required("muser_new_password");
        JsonObject results = new JsonObject();
        results.addProperty("message", "Password berhasil diubah");
        return BackendReply.ok(results);
    }

    /**
     * No body. Results {"mcsmobile_id", "mcsmobile_mobile", "mcsmobile_desc"}.
     */
    private static BackendReply customerServiceMobile(BackendRequest request) {
        HomeState home = HomeRoutes.home(request);
        JsonObject results = new JsonObject();
        results.addProperty("mcsmobile_id", 1);
        results.addProperty("mcsmobile_mobile", home.customerServicePhone);
        results.addProperty("mcsmobile_desc", home.customerServiceDescription);
        return BackendReply.ok(results);
    }

    /**
     * Body {"token_id", "client_id", "merchant_id"}. The token must be one the provider handed out
     * (HomeState.addSocialAccount); an account not registered yet answers 0012, which sends the
     * app to its register-with-social screens. Results as Security/GenerateToken.
     */
    private static BackendReply socialLogin(BackendRequest request, String provider) {
        HomeState.SocialAccount account = socialAccount(request, provider);
        if (account.user == null) {
            throw new BackendReply.Failure(400, SignInRoutes.USER_NOT_REGISTERED, "Akun belum terdaftar");
        }
        return BackendReply.ok(loginResults(request, account.user, false));
    }

    /**
     * Body {"token_id", "card_pin", "dob", "no_hp", "otp", "merchant_id"}. Needs the OTP verified
     * for no_hp; creates the user of the social account with an active eCard and a session.
     * Results {"user_profile", "new_card", "access_token"}.
     */
    private static BackendReply socialRegister(BackendRequest request, String provider) {
        HomeState.SocialAccount account = socialAccount(request, provider);
        String phone = request.required("no_hp");
        String pin = request.string("card_pin");
        if (pin == null || !pin.matches("\\d{6}")) {
            throw new BackendReply.Failure(400, SignInRoutes.INVALID_PIN, "PIN eCard harus 6 angka");
        }
        if (account.user != null || request.state.findUser(account.email) != null || request.state.findUser(phone) != null) {
            throw new BackendReply.Failure(400, SignInRoutes.USER_ALREADY_EXIST, "User sudah terdaftar");
        }
        if (!request.state.useVerifiedOtp(phone, request.string("otp"))) {
            throw new BackendReply.Failure(400, SignInRoutes.PHONE_NOT_VERIFIED, "Nomor handphone belum diverifikasi");
        }
        // A social account has no password of its own; the user signs in through the provider.
        BackendState.User user = request.state.addUser(account.email, phone, account.fullName, "", pin);
        user.birthDate = request.string("dob");
        user.emailVerified = true;
        account.user = user;
        return BackendReply.ok(registrationResults(request, user));
    }

    /**
     * Body {"email_unedited", "email_edited", "mobile_unedited", "mobile_edited", "password"}:
     * an Ezeepasar user confirms (or changes) the email and phone of the account to complete.
     * The edited email and phone must not belong to another user. Results as
     * Security/GenerateToken, with must_register true while the account has no eCard.
     */
    private static BackendReply validateLoginRegister(BackendRequest request) {
        BackendState.User user = request.state.findUser(request.required("email_unedited"));
        if (user == null) {
            throw new BackendReply.Failure(400, SignInRoutes.USER_NOT_REGISTERED, "User belum terdaftar");
        }
        if (!user.password.equals(request.string("password"))) {
            throw new BackendReply.Failure(400, SignInRoutes.WRONG_PASSWORD, "Email/nomor handphone atau password salah");
        }
        String email = request.required("email_edited");
        String phone = request.required("mobile_edited");
        BackendState.User emailOwner = request.state.findUser(email);
        BackendState.User phoneOwner = request.state.findUser(phone);
        if ((emailOwner != null && emailOwner != user) || (phoneOwner != null && phoneOwner != user)) {
            throw new BackendReply.Failure(400, ALREADY_TAKEN, "Email atau nomor handphone sudah dipakai akun lain");
        }
        // Nothing changes yet: the phone is verified by OTP and stored by the registration with
        // the eCard (Card/RegisterUserWithPhysicCard).
        return BackendReply.ok(loginResults(request, user, user.cards.isEmpty()));
    }

    /**
     * Body of RegistrationWithCard.createProfileRequest: {"user_id" (email), "card_pin",
     * "password", "full_name", "mobile_phone", "dob", "otp", …}. Completes an existing
     * (Ezeepasar) account: the OTP must be verified for the phone and the password must match;
     * the user gets an active eCard and becomes an Ezeelink user.
     * Results {"user_profile", "new_card", "access_token"}.
     */
    private static BackendReply registerUserWithPhysicCard(BackendRequest request) {
        if (request.string("card_number") != null) {
            return SignInRoutes.registerWithPhysicalCard(request);
        }
        BackendState.User user = request.state.findUser(request.required("user_id"));
        if (user == null) {
            throw new BackendReply.Failure(400, SignInRoutes.USER_NOT_REGISTERED, "User belum terdaftar");
        }
        if (!user.password.equals(request.string("password"))) {
            throw new BackendReply.Failure(400, SignInRoutes.WRONG_PASSWORD, "Password salah");
        }
        String pin = request.string("card_pin");
        if (pin == null || !pin.matches("\\d{6}")) {
            throw new BackendReply.Failure(400, SignInRoutes.INVALID_PIN, "PIN eCard harus 6 angka");
        }
        String phone = request.required("mobile_phone");
        if (!request.state.useVerifiedOtp(phone, request.string("otp"))) {
            throw new BackendReply.Failure(400, SignInRoutes.PHONE_NOT_VERIFIED, "Nomor handphone belum diverifikasi");
        }
        user.mobilePhone = phone;
        user.mobileVerified = true;
        String fullName = request.string("full_name");
        if (fullName != null) {
            user.fullName = fullName;
        }
        String dob = request.string("dob");
        if (dob != null) {
            user.birthDate = dob;
        }
        user.companyCode = COMPANY_EZEELINK;
        request.state.addCard(user, pin);
        return BackendReply.ok(registrationResults(request, user));
    }

    private static HomeState.SocialAccount socialAccount(BackendRequest request, String provider) {
        HomeState.SocialAccount account = HomeRoutes.home(request).socialAccount(provider, request.string("token_id"));
        if (account == null) {
            throw new BackendReply.Failure(400, SOCIAL_TOKEN_INVALID, "Token " + provider + " tidak valid");
        }
        return account;
    }

    private static JsonObject loginResults(BackendRequest request, BackendState.User user, boolean mustRegister) {
        JsonArray showcases = new JsonArray();
        request.state.showcaseIds().forEach(showcases::add);
        JsonObject results = new JsonObject();
        results.addProperty("access_token", request.state.startSession(user));
        results.add("profile", SignInRoutes.profile(user));
        results.addProperty("must_register", mustRegister);
        results.add("showcase_id", showcases);
        return results;
    }

    private static JsonObject registrationResults(BackendRequest request, BackendState.User user) {
        JsonArray cards = new JsonArray();
        for (BackendState.Card card : user.cards) {
            cards.add(SignInRoutes.card(user, card));
        }
        JsonObject results = new JsonObject();
        results.add("user_profile", SignInRoutes.profile(user));
        results.add("new_card", cards);
        results.addProperty("access_token", request.state.startSession(user));
        return results;
    }
}
