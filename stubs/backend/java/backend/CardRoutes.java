package backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adding loyalty cards to a user: a new eCard (card/addecard), a free eCard of a merchant's
 * membership program (card/AddECardJoinMembership), and a physical card handed out at a store
 * (Card/CheckRegisterStatus, then Card/VerifyCardPin for a card that has a PIN or
 * card/registernonactivecard for one that has none). Physical cards not registered yet and the
 * merchant of each membership card live in CardsState, reached through BackendState.part.
 */
public final class CardRoutes {

    /** Error ids of this part; the app shows them with their text. */
    static final String CARD_UNKNOWN = LoyaltyRoutes.CARD_UNKNOWN;
    static final String CARD_REGISTERED = "0043";
    static final String WRONG_PIN = LoyaltyRoutes.WRONG_PIN;
    static final String INVALID_PIN = LoyaltyRoutes.INVALID_PIN;
    static final String ALREADY_MEMBER = "0050";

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

        PhysicalCard(String number, String pin) {
            this.number = number;
            this.pin = pin;
        }
    }

    /**
     * Physical cards by number, and the membership program (id and merchant name) of each card
     * made by joining a merchant.
     */
    public static final class CardsState {
        public final Map<String, PhysicalCard> physical = new LinkedHashMap<>();
        public final Map<String, Long> programOfCard = new LinkedHashMap<>();
        public final Map<Long, String> programs = new LinkedHashMap<>();

        /** A physical card of a store, with its PIN or null when it was never activated. */
        public PhysicalCard printCard(String number, String pin) {
            PhysicalCard card = new PhysicalCard(number, pin);
            physical.put(number, card);
            return card;
        }

        /** A merchant's free membership program (the outlet's default program eCard). */
        public void addProgram(long id, String merchantName) {
            programs.put(id, merchantName);
        }
    }

    private CardRoutes() {
    }

    /**
     * This part's state, for what happens outside the app (cards printed, programs offered).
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
    }

    /**
     * Body {"card_pin", "referral_code", "old_member_id"}. A new eCard with that PIN for the user;
     * answers the card (TorsaVel).
     */
    private static BackendReply addECard(BackendRequest request) {
        BackendState.User user = request.user();
        BackendState.Card card = request.state.addCard(user, newPin(request.string("card_pin")));
        return BackendReply.ok(card(request.state, user, card));
    }

    /**
     * Body {"card_pin", "mprogramecard_id"}. A new eCard of that merchant's program, unless the
     * user holds one already; answers the card.
     */
    private static BackendReply joinMembership(BackendRequest request) {
        BackendState.User user = request.user();
        CardsState cards = state(request.state);
        long program = Long.parseLong(request.required("mprogramecard_id"));
        if (!cards.programs.containsKey(program)) {
            throw new BackendReply.Failure(400, CARD_UNKNOWN, "Program kartu tidak ditemukan");
        }
        for (BackendState.Card held : user.cards) {
            if (Long.valueOf(program).equals(cards.programOfCard.get(held.number))) {
                throw new BackendReply.Failure(400, ALREADY_MEMBER, "Anda sudah menjadi member " + cards.programs.get(program));
            }
        }
        BackendState.Card card = request.state.addCard(user, newPin(request.string("card_pin")));
        cards.programOfCard.put(card.number, program);
        return BackendReply.ok(card(request.state, user, card));
    }

    /**
     * Body {"card_number"}. The state of a physical card not registered yet (CardStatus).
     */
    private static BackendReply checkRegisterStatus(BackendRequest request) {
        request.user();
        PhysicalCard card = physical(request);
        JsonObject json = new JsonObject();
        json.addProperty("card_status", card.pin == null ? STATUS_INACTIVE : STATUS_ACTIVE);
        json.addProperty("card_status_desc", card.pin == null ? "Belum aktif" : "Aktif");
        json.addProperty("mmerchant_pro_ecard", false);
        json.addProperty("is_pin_6_digit", card.pin != null && card.pin.length() == 6);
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

    // ---- helpers ------------------------------------------------------------------------------

    private static PhysicalCard physical(BackendRequest request) {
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
        Long program = state(state).programOfCard.get(card.number);
        json.addProperty("mmerchant_name", program == null ? "Ezeelink" : state(state).programs.get(program));
        return json;
    }
}
