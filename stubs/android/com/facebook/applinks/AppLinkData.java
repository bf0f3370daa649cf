package com.facebook.applinks;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's deferred app link lookup (not served by Maven Central). There is no
 * Facebook here, so there is never a deferred link: the handler is told null.
 */
public class AppLinkData {

    private AppLinkData() {
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    /** Told the deferred app link, or null when there is none. */
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
