package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adding loyalty cards to a user: a new eCard (card/addecard, with an eCard promo code; a member
 * migration code brings the points of an old membership card, whose phone is verified by OTP when
 * it is not the user's), a free eCard of a brand's membership program
 * (card/AddECardJoinMembership), and a physical card handed out at a store
 * (Card/CheckRegisterStatus, then Card/VerifyCardPin for a card that has a PIN or
 * card/registernonactivecard for one that has none; a merchant's pro eCard by
 * card/registeractivecard or Card/MigrationCard). Physical cards not registered yet, promo
 * codes, old membership cards and the brand of each membership card live in CardsState, reached
 * through BackendState.part.
 */
public final class CardRoutes {

    /** Error ids of this part; the app shows them with their text. */
    static final String CARD_UNKNOWN = LoyaltyRoutes.CARD_UNKNOWN;
    static final String CARD_REGISTERED = "0043";
    static final String WRONG_PIN = LoyaltyRoutes.WRONG_PIN;
    static final String INVALID_PIN = LoyaltyRoutes.INVALID_PIN;
    static final String ALREADY_MEMBER = "0050";
    /** The app asks to go on without the old card (0305), or to verify its phone by OTP (0306). */
    static final String MEMBER_NOT_FOUND = "0305";
    static final String MEMBER_PHONE_NOT_VALID = "0306";

    /** card_status of Card/CheckRegisterStatus: 2 active (it has a PIN), 1 not active yet. */
    static final int STATUS_ACTIVE = 2;
    static final int STATUS_INACTIVE = 1;

    /**
     * A physical card printed for a store, not registered to a user yet; pin is null for a card
     * that was never activated.
     */
    public static final class PhysicalCard {
        public final String number;
        public final String pin;
        /** A merchant's pro eCard, which the sign-up with a card migrates (Card/RegisterUserAndMigrationCard). */
        public boolean proMerchant;
        /** The merchant (brand nou) of a pro eCard: registered in the app, it moves onto one of the user's cards of that merchant (Card/MigrationCard). */
        public long merchantNou;

        PhysicalCard(String number, String pin) {
            this.number = number;
            this.pin = pin;
        }
    }

    /**
     * A card of the old membership system: its points move to the eCard made with it, once the
     * phone it was registered with is the user's or was verified by OTP (verifiedFor, a user id).
     */
    public static final class OldMember {
        public final String number;
        public final String phone;
        public final long points;
        public String verifiedFor;

        OldMember(String number, String phone, long points) {
            this.number = number;
            this.phone = phone;
            this.points = points;
        }
    }

    /**
     * Physical cards by number, and the membership program (the brand's free program id) of each
     * card made by joining a brand.
     */
    public static final class CardsState {
        public final Map<String, PhysicalCard> physical = new LinkedHashMap<>();
        public final Map<String, Long> programOfCard = new LinkedHashMap<>();
        /** eCard promo codes by code: their description; member migration codes bring an old card. */
        public final Map<String, String> promoCodes = new LinkedHashMap<>();
        public final Map<String, Boolean> migrationCodes = new LinkedHashMap<>();
        /** Cards of the old membership system by number, not moved to an eCard yet. */
        public final Map<String, OldMember> oldMembers = new LinkedHashMap<>();

        /** An eCard promo code; a member migration code asks for the old membership card. */
        public void addPromoCode(String code, String description, boolean memberMigration) {
            promoCodes.put(code, description);
            migrationCodes.put(code, memberMigration);
        }

        /** A card of the old membership system, with the phone it was registered with. */
        public OldMember addOldMember(String number, String phone, long points) {
            OldMember member = new OldMember(number, phone, points);
            oldMembers.put(number, member);
            return member;
        }

        /** A physical card of a store, with its PIN or null when it was never activated. */
        public PhysicalCard printCard(String number, String pin) {
            PhysicalCard card = new PhysicalCard(number, pin);
            physical.put(number, card);
            return card;
        }
    }

    private CardRoutes() {
    }

    /**
     * This part's state, for what happens outside the app (cards printed at a store).
     */
    public static CardsState state(BackendState state) {
        return state.part(CardsState.class, CardsState::new);
    }

    static void register(Routes routes) {
        routes.add("card/addecard", CardRoutes::addECard);
        routes.add("card/AddECardJoinMembership", CardRoutes::joinMembership);
        routes.add("Card/CheckRegisterStatus", CardRoutes::checkRegisterStatus);
        routes.add("Card/VerifyCardPin", CardRoutes::verifyCardPin);
        routes.add("card/registernonactivecard", CardRoutes::registerNonActiveCard);
        routes.add("card/registeractivecard", CardRoutes::registerActiveCard);
        routes.add("Card/MigrationCard", CardRoutes::migrationCard);
        routes.add("Card/ApplyPromoCode", CardRoutes::applyPromoCode);
        routes.add("Customer/PointMigrationOTP", CardRoutes::pointMigrationOtp);
        routes.add("Customer/VerifyPointMigrationOTP", CardRoutes::verifyPointMigrationOtp);
    }

    /**
     * Body {"card_pin", "referral_code", "old_member_id"}. A new eCard with that PIN for the user;
     * answers the card (TorsaVel).
     */
    private static BackendReply addECard(BackendRequest request) {
        BackendState.User user = request.user();
        String pin = newPin(request.string("card_pin"));
        CardsState cards = state(request.state);
        String code = request.string("referral_code");
        OldMember old = null;
        if (code != null) {
            if (!cards.promoCodes.containsKey(code)) {
                throw new BackendReply.Failure(400, CARD_UNKNOWN, "Kode promo tidak ditemukan");
            }
            if (cards.migrationCodes.get(code)) {
                old = cards.oldMembers.get(request.string("old_member_id"));
                if (old == null) {
                    throw new BackendReply.Failure(400, MEMBER_NOT_FOUND, "Nomor kartu member tidak ditemukan");
                }
                if (!old.phone.equals(user.mobilePhone) && !user.id.equals(old.verifiedFor)) {
                    throw new BackendReply.Failure(400, MEMBER_PHONE_NOT_VALID,
                            "Nomor handphone kartu member berbeda, verifikasi dengan kode OTP");
                }
            }
        }
        BackendState.Card card = request.state.addCard(user, pin);
        if (old != null) {
            user.points += old.points;
            cards.oldMembers.remove(old.number);
        }
        return BackendReply.ok(card(request.state, user, card));
    }

    /**
     * Body {"code", "mobile_number"}. The eCard promo code (PromoCode).
     */
    private static BackendReply applyPromoCode(BackendRequest request) {
        request.user();
        CardsState cards = state(request.state);
        String code = request.required("code");
        if (!cards.promoCodes.containsKey(code)) {
            throw new BackendReply.Failure(400, CARD_UNKNOWN, "Kode promo tidak ditemukan");
        }
        JsonObject json = new JsonObject();
        json.addProperty("mprogramecard_code", code);
        json.addProperty("mprogramecard_short_description", cards.promoCodes.get(code));
        json.addProperty("mprogramecard_description", cards.promoCodes.get(code));
        json.addProperty("mprogramecard_is_member_migration", cards.migrationCodes.get(code));
        json.addProperty("mprogramecard_is_have_membership", cards.migrationCodes.get(code));
        return BackendReply.ok(json);
    }

    /**
     * Body {"old_membership"}. Sends an OTP to the phone the old card was registered with. Results
     * {"msg", "retry"}.
     */
    private static BackendReply pointMigrationOtp(BackendRequest request) {
        request.user();
        OldMember old = oldMember(request);
        request.state.sendOtp(old.phone);
        JsonObject results = new JsonObject();
        results.addProperty("msg", "Kode OTP telah dikirim ke " + old.phone.substring(0, 4) + "****"
                + old.phone.substring(old.phone.length() - 3));
        results.addProperty("retry", request.state.otpRetrySeconds);
        return BackendReply.ok(results);
    }

    /**
     * Body {"old_membership", "otp"}. The old card may then move to this user's eCard. Results
     * {"message"}.
     */
    private static BackendReply verifyPointMigrationOtp(BackendRequest request) {
        BackendState.User user = request.user();
        OldMember old = oldMember(request);
        if (!request.state.verifyOtp(old.phone, request.string("otp"))) {
            throw new BackendReply.Failure(400, LoyaltyRoutes.WRONG_OTP, "Kode OTP salah");
        }
        old.verifiedFor = user.id;
        JsonObject results = new JsonObject();
        results.addProperty("message", "Nomor handphone terverifikasi");
        return BackendReply.ok(results);
    }

    private static OldMember oldMember(BackendRequest request) {
        OldMember old = state(request.state).oldMembers.get(request.required("old_membership"));
        if (old == null) {
            throw new BackendReply.Failure(400, MEMBER_NOT_FOUND, "Nomor kartu member tidak ditemukan");
        }
        return old;
    }

    /**
     * Body {"card_pin", "mprogramecard_id"}. A new eCard of that merchant's program, unless the
     * user holds one already; answers the card.
     */
    private static BackendReply joinMembership(BackendRequest request) {
        BackendState.User user = request.user();
        CardsState cards = state(request.state);
        long program = Long.parseLong(request.required("mprogramecard_id"));
        OutletRoutes.Outlet brand = brand(request.state, program);
        if (brand == null) {
            throw new BackendReply.Failure(400, CARD_UNKNOWN, "Program kartu tidak ditemukan");
        }
        for (BackendState.Card held : user.cards) {
            if (Long.valueOf(program).equals(cards.programOfCard.get(held.number))) {
                throw new BackendReply.Failure(400, ALREADY_MEMBER, "Anda sudah menjadi member " + brand.name);
            }
        }
        BackendState.Card card = request.state.addCard(user, newPin(request.string("card_pin")));
        cards.programOfCard.put(card.number, program);
        return BackendReply.ok(card(request.state, user, card));
    }

    /** The brand whose free membership program has this id, or null. */
    private static OutletRoutes.Outlet brand(BackendState state, long program) {
        for (OutletRoutes.Outlet outlet : OutletRoutes.state(state).outlets) {
            if (outlet.freeProgramId != null && outlet.freeProgramId == program) {
                return outlet;
            }
        }
        return null;
    }

    /**
     * Body {"card_number"}. The state of a physical card (CardStatus).
     */
    private static BackendReply checkRegisterStatus(BackendRequest request) {
        // The sign-up with a card asks it too, before there is a session. A card someone holds is
        // active; registering it again is refused (0043).
        String number = request.required("card_number");
        boolean held = request.state.users().stream().anyMatch(user -> user.cards.stream().anyMatch(c -> c.number.equals(number)));
        PhysicalCard card = held ? null : physical(request);
        boolean active = card == null || card.pin != null;
        JsonObject json = new JsonObject();
        json.addProperty("card_status", active ? STATUS_ACTIVE : STATUS_INACTIVE);
        json.addProperty("card_status_desc", active ? "Aktif" : "Belum aktif");
        json.addProperty("mmerchant_pro_ecard", card != null && card.proMerchant);
        json.addProperty("mmerchant_nou", card == null ? 0 : card.merchantNou);
        json.addProperty("is_pin_6_digit", card == null || (card.pin != null && card.pin.length() == 6));
        return BackendReply.ok(json);
    }

    /**
     * Body {"card_number", "card_pin"}. Checks the PIN of one of the user's cards, or of a
     * physical card not registered yet, which then becomes the user's; answers the card.
     */
    private static BackendReply verifyCardPin(BackendRequest request) {
        BackendState.User user = request.user();
        String number = request.required("card_number");
        String pin = request.string("card_pin");
        for (BackendState.Card held : user.cards) {
            if (held.number.equals(number)) {
                checkPin(held.pin, pin);
                return BackendReply.ok(card(request.state, user, held));
            }
        }
        PhysicalCard physical = physical(request);
        checkPin(physical.pin, pin);
        return BackendReply.ok(card(request.state, user, register(request.state, user, physical, physical.pin)));
    }

    /**
     * Body {"card_number"}. A physical card never activated becomes the user's, without a PIN;
     * answers the card.
     */
    private static BackendReply registerNonActiveCard(BackendRequest request) {
        BackendState.User user = request.user();
        PhysicalCard physical = physical(request);
        if (physical.pin != null) {
            throw new BackendReply.Failure(400, WRONG_PIN, "Kartu ini sudah aktif, masukkan PIN kartu");
        }
        return BackendReply.ok(card(request.state, user, register(request.state, user, physical, null)));
    }

    /**
     * Body {"card_number", "card_pin", "existing_card_number"}. A merchant's pro eCard not registered
     * yet becomes the user's: onto the user's card of that merchant when one is named (as
     * Card/MigrationCard), else as a card of that merchant of its own, with its PIN (an active card's
     * must match, one never activated takes the PIN given); answers the card.
     */
    private static BackendReply registerActiveCard(BackendRequest request) {
        String existing = request.string("existing_card_number");
        if (existing != null) {
            return moveOnto(request, request.string("card_pin"), existing);
        }
        BackendState.User user = request.user();
        PhysicalCard physical = physical(request);
        String pin = request.string("card_pin");
        if (physical.pin != null) {
            checkPin(physical.pin, pin);
        }
        BackendState.Card card = register(request.state, user, physical, newPin(pin));
        OutletRoutes.Outlet brand = OutletRoutes.state(request.state).outlet(physical.merchantNou);
        if (brand != null && brand.freeProgramId != null) {
            state(request.state).programOfCard.put(card.number, brand.freeProgramId);
        }
        return BackendReply.ok(card(request.state, user, card));
    }

    /**
     * Body {"card_number", "pin", "card_number_migrate_to"}. A merchant's pro eCard not registered
     * yet moves onto the user's card of that merchant: the card takes the pro eCard's number and
     * PIN (an active one needs its PIN); answers the card.
     */
    private static BackendReply migrationCard(BackendRequest request) {
        return moveOnto(request, request.string("pin"), request.required("card_number_migrate_to"));
    }

    /** The pro eCard of the request moves onto the user's card numbered target (an active one needs its PIN). */
    private static BackendReply moveOnto(BackendRequest request, String pin, String target) {
        BackendState.User user = request.user();
        PhysicalCard physical = physical(request);
        if (physical.pin != null) {
            checkPin(physical.pin, pin);
        }
        for (int i = 0; i < user.cards.size(); i++) {
            BackendState.Card held = user.cards.get(i);
            if (held.number.equals(target)) {
                CardsState cards = state(request.state);
                BackendState.Card card = register(request.state, user, physical, physical.pin);
                user.cards.remove(card);
                user.cards.set(i, card);
                Long program = cards.programOfCard.remove(held.number);
                if (program != null) {
                    cards.programOfCard.put(card.number, program);
                }
                return BackendReply.ok(card(request.state, user, card));
            }
        }
        throw new BackendReply.Failure(400, CARD_UNKNOWN, "Kartu " + target + " tidak ditemukan");
    }

    /** The brand nou of the membership program the card was made by, or null. */
    static Long merchantOf(BackendState state, String cardNumber) {
        Long program = state(state).programOfCard.get(cardNumber);
        OutletRoutes.Outlet brand = program == null ? null : brand(state, program);
        return brand == null ? null : brand.nou;
    }

    // ---- helpers ------------------------------------------------------------------------------

    static PhysicalCard physical(BackendRequest request) {
        String number = request.required("card_number");
        for (BackendState.User user : request.state.users()) {
            for (BackendState.Card held : user.cards) {
                if (held.number.equals(number)) {
                    throw new BackendReply.Failure(400, CARD_REGISTERED, "Kartu sudah terdaftar");
                }
            }
        }
        PhysicalCard card = state(request.state).physical.get(number);
        if (card == null) {
            throw new BackendReply.Failure(400, CARD_UNKNOWN, "Kartu " + number + " tidak ditemukan");
        }
        return card;
    }

    /** The physical card joins the user's cards under its own number. */
    private static BackendState.Card register(BackendState state, BackendState.User user, PhysicalCard physical, String pin) {
        state(state).physical.remove(physical.number);
        return state.addCard(user, physical.number, pin);
    }

    private static void checkPin(String expected, String pin) {
        if (expected == null || !expected.equals(pin)) {
            throw new BackendReply.Failure(400, WRONG_PIN, "PIN kartu salah");
        }
    }

    private static String newPin(String pin) {
        if (pin == null || !pin.matches("\\d{6}")) {
            throw new BackendReply.Failure(400, INVALID_PIN, "PIN kartu harus 6 angka");
        }
        return pin;
    }

    /** The card as LoyaltyRoutes answers it, with the merchant of its membership program. */
    private static JsonObject card(BackendState state, BackendState.User user, BackendState.Card card) {
        JsonObject json = LoyaltyRoutes.card(user, card);
        json.addProperty("mmerchant_name", merchantName(state, card.number));
        return json;
    }

    /** The name of the brand whose membership program made the card; Ezeelink for the app's own card. */
    static String merchantName(BackendState state, String cardNumber) {
        Long program = state(state).programOfCard.get(cardNumber);
        return program == null ? "Ezeelink" : brand(state, program).name;
    }
}
