package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Search: a user's recent searches, the brands picked most from results (popular), the latest
 * deals, and the search by keyword near a position (brands with their deal and nearest stores);
 * the older search's brand and deal tabs search each on its own.
 * Kept in SearchState, reached through BackendState.part.
 */
public final class SearchRoutes {

    /** Rows of one page of results or latest deals. */
    static final int PAGE_SIZE = 10;
    /** Recent searches kept per user. */
    static final int RECENT_KEPT = 10;

    /** The keywords each user id searched (newest first) and how often each brand nou was picked. */
    public static final class SearchState {
        public final Map<String, List<String>> recent = new LinkedHashMap<>();
        public final Map<Long, Integer> picks = new LinkedHashMap<>();
    }

    private SearchRoutes() {
    }

    public static SearchState state(BackendState state) {
        return state.part(SearchState.class, SearchState::new);
    }

    static void register(Routes routes) {
        routes.add("Search/GetRecentSearch", SearchRoutes::recent);
        routes.add("Search/DeleteRecent", SearchRoutes::deleteRecent);
        routes.add("Search/GetPopularSearch", SearchRoutes::popular);
        routes.add("Search/InsertPopularSearch", SearchRoutes::pick);
        routes.add("Search/GetLatestDranoto", SearchRoutes::latestDeals);
        routes.add("Search/Searching", SearchRoutes::search);
        routes.add("Dashboard/OutletStoreSearch", SearchRoutes::searchBrands);
        routes.add("Dashboard/DranoToSearch", SearchRoutes::searchDeals);
    }

    /** Stores shown under each brand in the brand search; the rest are behind its store list. */
    static final int STORES_SHOWN = 2;

    /**
     * Body {"keywords", "current_location"?, "page"}. The brands whose name or category matches,
     * each with its STORES_SHOWN nearest stores and the count of all its stores.
     */
    private static BackendReply searchBrands(BackendRequest request) {
        request.user();
        String needle = request.required("keywords").toLowerCase(Locale.ROOT);
        double[] here = OutletRoutes.location(request);
        List<OutletRoutes.Outlet> found = new ArrayList<>();
        for (OutletRoutes.Outlet outlet : OutletRoutes.state(request.state).outlets) {
            if (outlet.name.toLowerCase(Locale.ROOT).contains(needle) || outlet.category.toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(outlet);
            }
        }
        JsonArray results = new JsonArray();
        for (OutletRoutes.Outlet outlet : page(request, found)) {
            JsonObject item = OutletRoutes.outlet(outlet, false);
            List<OutletRoutes.Store> stores = new ArrayList<>(outlet.stores);
            if (here != null) {
                stores.sort((a, b) -> Double.compare(OutletRoutes.distance(here, a), OutletRoutes.distance(here, b)));
            }
            JsonArray shown = new JsonArray();
            for (OutletRoutes.Store store : stores.subList(0, Math.min(STORES_SHOWN, stores.size()))) {
                shown.add(OutletRoutes.store(store, here));
            }
            item.add("store_list", shown);
            results.add(item);
        }
        return BackendReply.ok(results);
    }

    /** Body {"keywords", "current_location"?, "page"}. The deals whose name or brand matches. */
    private static BackendReply searchDeals(BackendRequest request) {
        BackendState.User user = request.user();
        String needle = request.required("keywords").toLowerCase(Locale.ROOT);
        BillsRoutes.BillsState bills = BillsRoutes.state(request.state);
        List<BillsRoutes.Deal> found = new ArrayList<>();
        for (BillsRoutes.Deal deal : bills.deals.values()) {
            if (deal.name.toLowerCase(Locale.ROOT).contains(needle) || deal.outlet.toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(deal);
            }
        }
        JsonArray results = new JsonArray();
        for (BillsRoutes.Deal deal : page(request, found)) {
            JsonObject item = BillsRoutes.dealJson(bills, user, deal);
            // Whether the deal's brand has other deals.
            item.addProperty("other_dranoto", bills.deals.values().stream().filter(d -> d.outlet.equalsIgnoreCase(deal.outlet)).count() > 1);
            results.add(item);
        }
        return BackendReply.ok(results);
    }

    /** No body. The user's recent keywords, newest first. */
    private static BackendReply recent(BackendRequest request) {
        BackendState.User user = request.user();
        JsonArray results = new JsonArray();
        List<String> keywords = state(request.state).recent.getOrDefault(user.id, List.of());
        for (int i = 0; i < keywords.size(); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("tsearch_recent_id", i + 1);
            item.addProperty("tsearch_recent_name", keywords.get(i));
            results.add(item);
        }
        return BackendReply.ok(results);
    }

    /** No body. Forgets the user's recent keywords; results {"deleted": how many}. */
    private static BackendReply deleteRecent(BackendRequest request) {
        BackendState.User user = request.user();
        List<String> removed = state(request.state).recent.remove(user.id);
        JsonObject results = new JsonObject();
        results.addProperty("deleted", removed == null ? 0 : removed.size());
        return BackendReply.ok(results);
    }

    /** No body. The brands picked from results, most picked first. */
    private static BackendReply popular(BackendRequest request) {
        SearchState search = state(request.state);
        List<Map.Entry<Long, Integer>> picks = new ArrayList<>(search.picks.entrySet());
        picks.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray results = new JsonArray();
        for (Map.Entry<Long, Integer> pick : picks) {
            OutletRoutes.Outlet outlet = OutletRoutes.state(request.state).outlet(pick.getKey());
            if (outlet != null) {
                JsonObject item = new JsonObject();
                item.addProperty("outlet_nou", outlet.nou);
                item.addProperty("moutlet_name", outlet.name);
                results.add(item);
            }
        }
        return BackendReply.ok(results);
    }

    /** Body {"outlet_nou"}. Counts a pick of the brand from the results. */
    private static BackendReply pick(BackendRequest request) {
        String text = request.required("outlet_nou");
        long nou = Long.parseLong(text);
        if (OutletRoutes.state(request.state).outlet(nou) == null) {
            throw new BackendReply.Failure(400, OutletRoutes.NOT_FOUND, "Brand tidak ditemukan");
        }
        SearchState search = state(request.state);
        synchronized (search) {
            search.picks.merge(nou, 1, Integer::sum);
        }
        JsonObject results = new JsonObject();
        results.addProperty("picks", search.picks.get(nou));
        return BackendReply.ok(results);
    }

    /** Body {"page"}. One page of the deals on sale, newest first. */
    private static BackendReply latestDeals(BackendRequest request) {
        BackendState.User user = request.user();
        BillsRoutes.BillsState bills = BillsRoutes.state(request.state);
        List<BillsRoutes.Deal> deals = new ArrayList<>(bills.deals.values());
        deals.sort((a, b) -> Long.compare(b.id, a.id));
        JsonArray results = new JsonArray();
        for (BillsRoutes.Deal deal : page(request, deals)) {
            results.add(BillsRoutes.dealJson(bills, user, deal));
        }
        return BackendReply.ok(results);
    }

    /**
     * Body {"key", "current_location", "address", "page"}. The brands whose name, category or deal
     * matches the keyword, each with its first deal and its stores nearest first; the keyword
     * becomes the user's newest recent search.
     */
    private static BackendReply search(BackendRequest request) {
        BackendState.User user = request.user();
        String key = request.required("key");
        String needle = key.toLowerCase(Locale.ROOT);
        BillsRoutes.BillsState bills = BillsRoutes.state(request.state);
        SearchState search = state(request.state);
        synchronized (search) {
            List<String> recent = search.recent.computeIfAbsent(user.id, id -> new ArrayList<>());
            recent.removeIf(keyword -> keyword.equalsIgnoreCase(key));
            recent.add(0, key);
            if (recent.size() > RECENT_KEPT) {
                recent.remove(RECENT_KEPT);
            }
        }
        double[] here = OutletRoutes.location(request);
        List<OutletRoutes.Outlet> found = new ArrayList<>();
        for (OutletRoutes.Outlet outlet : OutletRoutes.state(request.state).outlets) {
            BillsRoutes.Deal deal = dealOf(bills, outlet);
            if (outlet.name.toLowerCase(Locale.ROOT).contains(needle)
                    || outlet.category.toLowerCase(Locale.ROOT).contains(needle)
                    || (deal != null && deal.name.toLowerCase(Locale.ROOT).contains(needle))) {
                found.add(outlet);
            }
        }
        JsonArray results = new JsonArray();
        for (OutletRoutes.Outlet outlet : page(request, found)) {
            JsonObject item = new JsonObject();
            item.addProperty("moutlet_nou", outlet.nou);
            item.addProperty("moutlet_name", outlet.name);
            item.addProperty("moutlet_logo", "");
            item.addProperty("moutlet_banner_url", "");
            JsonArray tags = new JsonArray();
            tags.add(outlet.category);
            item.add("hastag", tags);
            BillsRoutes.Deal deal = dealOf(bills, outlet);
            if (deal != null) {
                JsonObject dranoto = BillsRoutes.dealJson(bills, user, deal);
                // Whether the brand has more deals than the one shown.
                dranoto.addProperty("other_dranoto", bills.deals.values().stream().filter(d -> d.outlet.equalsIgnoreCase(outlet.name)).count() > 1);
                item.add("dranoto", dranoto);
            }
            List<OutletRoutes.Store> stores = new ArrayList<>(outlet.stores);
            if (here != null) {
                stores.sort((a, b) -> Double.compare(OutletRoutes.distance(here, a), OutletRoutes.distance(here, b)));
            }
            JsonArray storeList = new JsonArray();
            for (OutletRoutes.Store store : stores) {
                storeList.add(OutletRoutes.store(store, here));
            }
            item.add("store", storeList);
            results.add(item);
        }
        return BackendReply.ok(results);
    }

    /** The first deal on sale at the brand (deals name their brand), or null. */
    private static BillsRoutes.Deal dealOf(BillsRoutes.BillsState bills, OutletRoutes.Outlet outlet) {
        for (BillsRoutes.Deal deal : bills.deals.values()) {
            if (deal.outlet.equalsIgnoreCase(outlet.name)) {
                return deal;
            }
        }
        return null;
    }

    /** The items of page "page" (from 0). */
    private static <T> List<T> page(BackendRequest request, List<T> items) {
        JsonElement page = request.json().get("page");
        int from = page == null || page.isJsonNull() ? 0 : page.getAsInt();
        int start = Math.min(items.size(), from * PAGE_SIZE);
        return items.subList(start, Math.min(items.size(), start + PAGE_SIZE));
    }
}
