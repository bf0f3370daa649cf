/*
 * Answers the splash screen's single path from BackendState: it picks the highest release above
 * the caller's version_code, marks it urgent when any skipped release is urgent, and copies every
 * feature switch and showcase id into the reply.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Paths the start (splash screen) calls.
 */
final class StartRoutes {

    private StartRoutes() {
    }

    static void register(Routes routes) {
        routes.add("layout/getAppVersionAndProfiling", StartRoutes::appVersionAndProfiling);
    }

    /**
     * Body {"device_nou", "version_code"}. Results {"app_version", "app_profiling", "showcase_id"}:
     * app_version is the newest release above the caller's version_code (null when it is up to
     * date), urgent when any release it skips is urgent; app_profiling lists every feature switch.
     */
    private static BackendReply appVersionAndProfiling(BackendRequest request) {
        int installed = request.json().has("version_code") ? request.json().get("version_code").getAsInt() : 0;

        BackendState.AppRelease newest = null;
        boolean urgent = false;
        for (BackendState.AppRelease release : request.state.appReleases()) {
            if (release.versionCode <= installed) {
                continue;
            }
            urgent |= release.urgent;
            if (newest == null || release.versionCode > newest.versionCode) {
                newest = release;
            }
        }

        JsonElement appVersion = JsonNull.INSTANCE;
        if (newest != null) {
            JsonObject version = new JsonObject();
            version.addProperty("tappver_versioncode", newest.versionCode);
            version.addProperty("tappver_versionname", newest.versionName);
            version.addProperty("tappver_is_urgent", urgent);
            version.addProperty("tappver_changelog", newest.changelog);
            appVersion = version;
        }

        JsonArray profilings = new JsonArray();
        for (BackendState.Profiling profiling : request.state.profilings()) {
            JsonObject item = new JsonObject();
            item.addProperty("mappprofiling_id", profiling.id);
            item.addProperty("mappprofiling_name", profiling.name);
            item.addProperty("mappprofiling_is_active", profiling.active);
            item.addProperty("mappprofiling_is_shown", profiling.shown);
            item.addProperty("mappprofiling_inactive_title", profiling.inactiveTitle);
            item.addProperty("mappprofiling_inactive_info", profiling.inactiveInfo);
            profilings.add(item);
        }

        JsonArray showcases = new JsonArray();
        request.state.showcaseIds().forEach(showcases::add);

        JsonObject results = new JsonObject();
        results.add("app_version", appVersion);
        results.add("app_profiling", profilings);
        results.add("showcase_id", showcases);
        return BackendReply.ok(results);
    }
}
