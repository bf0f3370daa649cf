package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Paths the home tab calls: the profile, dashboard, feature tiles, points, the daily bonus, the
 * in-app rating and the push token.
 */
final class HomeRoutes {

    /** Error ids of this backend; the app shows them with their text. */
    static final String BONUS_NOT_AVAILABLE = "0031";
    static final String TEASER_NOT_FOUND = "0032";
    static final String TEASER_VOTED = "0033";

    private HomeRoutes() {
    }

    static void register(Routes routes) {
        routes.add("customer/getprofile", HomeRoutes::getProfile);
        routes.add("Dashboard/GetDashboard", HomeRoutes::getDashboard);
        routes.add("Feature/GetListFeature", HomeRoutes::getFeatureList);
        routes.add("Card/GetEzeepoints", HomeRoutes::getEzeepoints);
        routes.add("Card/GetDailyPoint", HomeRoutes::getDailyPoint);
        routes.add("Card/IssueBonusPoint", HomeRoutes::issueBonusPoint);
        routes.add("Card/GiveRateInApps", HomeRoutes::giveRateInApps);
        routes.add("Feature/GetDetailFeature", HomeRoutes::getFeatureDetail);
        routes.add("Feature/TeaserLikeAndDislike", HomeRoutes::teaserVote);
        routes.add("user/setuserfirebase", HomeRoutes::setUserFirebase);
    }

    static HomeState home(BackendRequest request) {
        return request.state.part(HomeState.class, HomeState::new);
    }

    /**
     * No body. Results: the caller's profile.
     */
    private static BackendReply getProfile(BackendRequest request) {
        return BackendReply.ok(LoyaltyRoutes.profile(request.state, request.user()));
    }

    /**
     * Body {"current_location"} or {}. Works logged out too (count_unread is then 0). Results
     * {"hot_promo", "new_deals", "deals", "featured_outlet_list", "recommend", "count_unread", …}.
     */
    private static BackendReply getDashboard(BackendRequest request) {
        HomeState home = home(request);
        BackendState.User user = request.state.userForToken(request.accessToken);

        JsonObject results = new JsonObject();
        results.add("hot_promo", array(home.hotPromo));
        results.add("new_deals", array(home.newDeals));
        results.add("deals", array(home.deals));
        results.add("featured_outlet_list", array(home.featuredOutlets));
        results.add("recommend", array(home.recommend));
        results.add("merchant_category_list", OutletRoutes.categories(request.state));
        results.add("nearby", new JsonArray());
        results.add("promo_code", new JsonArray());
        // The unread messages of the user's inbox (LoyaltyRoutes), and those a test set here.
        results.addProperty("count_unread", user == null ? 0 : home.unreadNotifications.getOrDefault(user.id, 0)
                + (int) LoyaltyRoutes.loyalty(request.state).inbox(user.id).stream().filter(n -> !n.read).count());
        return BackendReply.ok(results);
    }

    /**
     * No body. Results: the feature tiles as mfiturapps_* items.
     */
    private static BackendReply getFeatureList(BackendRequest request) {
        JsonArray results = new JsonArray();
        for (HomeState.Feature feature : home(request).features) {
            JsonObject item = new JsonObject();
            item.addProperty("mfiturapps_id", feature.id);
            item.addProperty("mfiturapps_name", feature.name);
            item.addProperty("mfiturapps_icon", feature.icon);
            item.addProperty("mfiturapps_is_teaser", feature.teaser);
            results.add(item);
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {"mfiturapps_id"}. Results the teaser (TeaserDetail): {"id", "name", "detail_picture",
     * "description" (its likes and dislikes so far), "isvote" (the caller voted already)}.
     */
    private static BackendReply getFeatureDetail(BackendRequest request) {
        return BackendReply.ok(teaserDetail(request, teaser(request, "mfiturapps_id")));
    }

    /**
     * Body {"fitur_apps", "vote" (1 like, 0 dislike)}. Records the caller's one vote on the
     * teaser. Results the teaser as Feature/GetDetailFeature answers it.
     */
    private static BackendReply teaserVote(BackendRequest request) {
        BackendState.User user = request.user();
        HomeState.Feature feature = teaser(request, "fitur_apps");
        if (feature.votes.containsKey(user.id)) {
            throw new BackendReply.Failure(400, TEASER_VOTED, "Anda sudah memberi suara untuk " + feature.name);
        }
        feature.votes.put(user.id, "1".equals(request.required("vote")) ? 1 : 0);
        return BackendReply.ok(teaserDetail(request, feature));
    }

    private static HomeState.Feature teaser(BackendRequest request, String key) {
        int id = Integer.parseInt(request.required(key));
        for (HomeState.Feature feature : home(request).features) {
            if (feature.id == id && feature.teaser) {
                return feature;
            }
        }
        throw new BackendReply.Failure(400, TEASER_NOT_FOUND, "Fitur tidak ditemukan");
    }

    private static JsonObject teaserDetail(BackendRequest request, HomeState.Feature feature) {
        BackendState.User user = request.state.userForToken(request.accessToken);
        long likes = feature.votes.values().stream().filter(vote -> vote == 1).count();
        JsonObject detail = new JsonObject();
        detail.addProperty("id", feature.id);
        detail.addProperty("name", feature.name);
        detail.addProperty("detail_picture", feature.icon);
        detail.addProperty("description", feature.name + " segera hadir: " + likes + " suka, "
                + (feature.votes.size() - likes) + " tidak suka");
        detail.addProperty("isvote", user != null && feature.votes.containsKey(user.id));
        return detail;
    }

    /**
     * No body. Results: the points of each of the caller's cards (pgm_id, balance …).
     */
    private static BackendReply getEzeepoints(BackendRequest request) {
        BackendState.User user = request.user();
        JsonArray results = new JsonArray();
        for (BackendState.Card card : user.cards) {
            results.add(SignInRoutes.card(user, card).getAsJsonArray("points").get(0));
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {}. Results {"check_bonus_point": {mpointcampagin_id, tbonus_point_id, point,
     * is_bonus_point_available, animation}, "referral_reward_point", "referral_reward_dranoto",
     * "referral_reward_evc"}: the bonus is available once a day per user.
     */
    private static BackendReply getDailyPoint(BackendRequest request) {
        BackendState.User user = request.user();
        HomeState home = home(request);

        JsonObject bonus = new JsonObject();
        bonus.addProperty("mpointcampagin_id", home.dailyBonusCampaignId);
        bonus.addProperty("tbonus_point_id", home.todaysBonusId());
        bonus.addProperty("point", String.valueOf(home.dailyBonusPoints));
        bonus.addProperty("is_bonus_point_available", home.bonusAvailable(user));
        // The box animation the bonus dialog plays (a Lottie composition): an empty one.
        bonus.addProperty("animation", "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"layers\":[]}");

        JsonObject results = new JsonObject();
        results.add("check_bonus_point", bonus);
        results.add("referral_reward_point", JsonNull.INSTANCE);
        results.add("referral_reward_dranoto", JsonNull.INSTANCE);
        results.add("referral_reward_evc", JsonNull.INSTANCE);
        return BackendReply.ok(results);
    }

    /**
     * Body {"tbonuspoint_id"} (today's bonus id) or {"card_number", "point_campaign_id"}. Adds
     * the daily points to the caller once a day. Results {"point_issued", "points", "status"}.
     */
    private static BackendReply issueBonusPoint(BackendRequest request) {
        BackendState.User user = request.user();
        HomeState home = home(request);
        JsonElement bonusId = request.json().get("tbonuspoint_id");
        boolean todays = bonusId == null || bonusId.isJsonNull() || bonusId.getAsLong() == home.todaysBonusId();
        if (!todays || !home.bonusAvailable(user)) {
            throw new BackendReply.Failure(400, BONUS_NOT_AVAILABLE, "Bonus poin hari ini sudah diambil");
        }
        home.bonusClaimedOn.put(user.id, home.today);
        user.points += home.dailyBonusPoints;

        JsonObject results = new JsonObject();
        results.addProperty("point_issued", home.dailyBonusPoints);
        results.add("points", user.cards.isEmpty() ? JsonNull.INSTANCE
                : SignInRoutes.card(user, user.cards.get(0)).getAsJsonArray("points").get(0));
        results.addProperty("status", true);
        return BackendReply.ok(results);
    }

    /**
     * No body. Records that the caller rated the app. Results {"message"}.
     */
    private static BackendReply giveRateInApps(BackendRequest request) {
        BackendState.User user = request.user();
        HomeState home = home(request);
        if (!home.ratedBy.contains(user.id)) {
            home.ratedBy.add(user.id);
        }
        JsonObject results = new JsonObject();
        results.addProperty("message", "Terima kasih atas penilaian Anda, " + user.fullName);
        return BackendReply.ok(results);
    }

    /**
     * Body {"muserfirebase_token"}. Keeps the caller's push token. Results {"muserfirebase_token"}.
     */
    private static BackendReply setUserFirebase(BackendRequest request) {
        BackendState.User user = request.user();
        String token = request.required("muserfirebase_token");
        home(request).firebaseTokens.put(user.id, token);
        JsonObject results = new JsonObject();
        results.addProperty("muserfirebase_token", token);
        return BackendReply.ok(results);
    }

    private static JsonArray array(Iterable<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(item -> array.add(item.deepCopy()));
        return array;
    }
}
