/*
 * Rebuilds the app's dynamic launcher shortcuts from scratch on each publishShortcuts call. It
 * first removes every existing dynamic shortcut, then stops for a logged-out user, who is left
 * with none. On API 25 and above it gets ShortcutManager through the application context holder
 * and reads four profiling entries from AppProfilingManager2. It builds a ShortcutInfo for each
 * entry that passes its checks, with an intent from a SplashScreenV2Activity factory. The
 * resulting list goes to ShortcutManager in one setDynamicShortcuts call.
 */
package com.telvilor.main;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import app.catalog.AppProfilingManager2;
import app.catalog.UserManager2;

import com.telvilor.main.activities.v2.SplashScreenV2Activity;
import com.telvilor.main.model.appprofiling.AppProfiling;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes the home-screen shortcuts for a logged-in user. The payment and top-up shortcuts also
 * need branelia to be enabled. Each shortcut is shown only when its profiling entry exists and is
 * marked shown.
 */
public class ShortcutHelper {
    public static void publishShortcuts() {
        // Clearing first means that a user who is now logged out, or whose entries are now hidden,
        // keeps no stale shortcuts from an earlier call.
        clearShortcuts();

        boolean isLogin = UserManager2.isLoggedIn();
        if (!isLogin) {
            return;
        }

        // ShortcutManager exists only from API 25 (N_MR1), so on older devices nothing happens
        // after the clear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            final EzeelinkApplication.ContextHolder holder = EzeelinkApplication.contextHolder;
            ShortcutManager shortcutManager = holder.requireInstance()
                    .getSystemService(ShortcutManager.class);
            // getSystemService may return null, and then no shortcuts are published.
            if (shortcutManager == null) {
                return;
            }
            AppProfiling appProfilingPayment = AppProfilingManager2.getBraneliaPaymentProfiling();
            AppProfiling appProfilingTopUp = AppProfilingManager2.getBraneliaTopUpProfiling();
            AppProfiling appProfilingPromo = AppProfilingManager2.getHotPromoProfiling();
            AppProfiling appProfilingPromoTerbaru = AppProfilingManager2.getNewPromoProfiling();

            List<ShortcutInfo> shortcuts = new ArrayList<>();
            // Payment and top-up also require isBraneliaEnabled. A null entry, or one whose
            // isShown is false, skips that shortcut, so the final list may hold anywhere from zero
            // to four entries.
            if(UserManager2.isBraneliaEnabled() && appProfilingPayment != null && appProfilingPayment.isShown()) {

                Intent intent = SplashScreenV2Activity.Companion.braneliaQrIntent(holder.requireInstance());
                // ShortcutInfo.Builder rejects an intent without an action, so each of the four
                // intents gets the same LOCATION_SHORTCUT action before build.
                intent.setAction("LOCATION_SHORTCUT");
                // Each id identifies the shortcut to ShortcutManager, and the four ids used here
                // differ, as ids within one setDynamicShortcuts list must.
                shortcuts.add(new ShortcutInfo.Builder(holder.requireInstance(), "BRANELIA_PAYMENT")
                        .setShortLabel("Pembayaran")
                        .setLongLabel("Pembayaran")
                        .setIcon(Icon.createWithResource(holder.requireInstance(), R.drawable.ic_branelia_payment))
                        .setIntent(intent)
                        .build());
            }
            if(UserManager2.isBraneliaEnabled() && appProfilingTopUp != null && appProfilingTopUp.isShown()) {
                Intent intent = SplashScreenV2Activity.Companion.braneliaTopUpIntent(holder.requireInstance());
                intent.setAction("LOCATION_SHORTCUT");
                shortcuts.add(new ShortcutInfo.Builder(holder.requireInstance(), "BRANELIA_TOP_UP")
                        .setShortLabel("Top up")
                        .setLongLabel("Top up branelia")
                        .setIcon(Icon.createWithResource(holder.requireInstance(), R.drawable.ic_branelia_top_up))
                        .setIntent(intent)
                        .build());
            }
            // The two promo shortcuts depend only on their own profiling entries, not on
            // isBraneliaEnabled, and they share one icon.
            if(appProfilingPromo != null && appProfilingPromo.isShown()) {

                Intent intent = SplashScreenV2Activity.Companion.dranotoHotPromoIntent(holder.requireInstance());
                intent.setAction("LOCATION_SHORTCUT");
                shortcuts.add(new ShortcutInfo.Builder(holder.requireInstance(), "BRANELIA_HOT_DEALS")
                        .setShortLabel("Hot Promo")
                        .setLongLabel("Hot Promo")
                        .setIcon(Icon.createWithResource(holder.requireInstance(), R.drawable.ic_deals_v2))
                        .setIntent(intent)
                        .build());
            }
            if(appProfilingPromoTerbaru != null && appProfilingPromoTerbaru.isShown()) {

                Intent intent = SplashScreenV2Activity.Companion.dranotoNewPromoIntent(holder.requireInstance());
                intent.setAction("LOCATION_SHORTCUT");
                shortcuts.add(new ShortcutInfo.Builder(holder.requireInstance(), "BRANELIA_NEW_DEALS")
                        .setShortLabel("Promo Terbaru")
                        .setLongLabel("Promo Terbaru")
                        .setIcon(Icon.createWithResource(holder.requireInstance(), R.drawable.ic_deals_v2))
                        .setIntent(intent)
                        .build());
            }
            // Replaces the whole dynamic set with the list built above; an empty list leaves no
            // dynamic shortcuts.
            shortcutManager.setDynamicShortcuts(shortcuts);
        }
    }

    /**
     * Removes all dynamic shortcuts on API 25 and above, and does nothing on older devices or when
     * the manager is unavailable. publishShortcuts calls it before anything else.
     */
    public static void clearShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = EzeelinkApplication.contextHolder.requireInstance()
                    .getSystemService(ShortcutManager.class);
            if (shortcutManager == null) {
                return;
            }
            shortcutManager.removeAllDynamicShortcuts();
        }
    }

}
