/*
 * Reads the app version and the feature profiling list, saved together as one
 * CheckVersionAndAppProfiling object in PaymentAdapter, and picks entries out of that list by
 * their feature flags. Every getter reads storage again, so results follow the last
 * saveVersionAndAppProfiling call. The single-entry lookups walk the list in order and return the
 * first entry whose flag is set, or null when none matches or nothing has been saved. Saving
 * writes the key the getters read and also hands the same object to AppProfilingManager.
 */
package app.catalog;

import com.telvilor.main.model.appprofiling.AppProfiling;
import com.telvilor.main.model.appprofiling.AppVersion;
import com.telvilor.main.model.appprofiling.CheckVersionAndAppProfiling;

import java.util.ArrayList;

import storage.PaymentAdapter;

public class AppProfilingManager2 {

    public static ArrayList<AppProfiling> getAppProfilings() {
        // Reads storage up to three times; with no saved result or a null list it returns a new
        // empty list, so every lookup below finds nothing and returns null instead of failing.
        if (getVersionAndProfiling() != null && getVersionAndProfiling().getAppProfilings() != null)
            return getVersionAndProfiling().getAppProfilings();
        return new ArrayList<>();
    }

    /**
     * Unlike getAppProfilings, there is no null check here, so a saved result must already exist.
     */
    public static AppVersion getAppVersion() {
        return getVersionAndProfiling().getAppVersion();
    }

    public static AppProfiling getBuyPulsaProfiling() {
        // If several entries carry the same flag, only the first in list order is ever returned.
        for (AppProfiling appProfiling : getAppProfilings()) {
            if (appProfiling.isBuyPulsa()) {
                return appProfiling;
            }
        }

        return null;
    }
    public static CheckVersionAndAppProfiling getVersionAndProfiling() {
        // The same key string appears again in saveVersionAndAppProfiling, and both must stay
        // identical or saved data is never found.
        return (CheckVersionAndAppProfiling) PaymentAdapter.get("AppProfilingManager.VESION_AND_APP_PROFILING.v2");
    }

    public static AppProfiling getExtraRewardProfiling() {
        for (AppProfiling appProfiling : getAppProfilings()) {
            if (appProfiling.isExtraReward()) {
                return appProfiling;
            }
        }
        return null;
    }

    public static AppProfiling getBraneliaChangePinProfiling() {
        for (AppProfiling appProfiling : getAppProfilings()) {
            if (appProfiling.isBraneliaChangePin()) {
                return appProfiling;
            }
        }

        return null;
    }

    public static AppProfiling getBraneliaPaymentProfiling() {
        for (AppProfiling appProfiling : getAppProfilings()) {
            if (appProfiling.isBraneliaPayment()) {
                return appProfiling;
            }
        }

        return null;
    }

    public static AppProfiling getBraneliaResetPinProfiling() {
        for (AppProfiling appProfiling : getAppProfilings()) {
            if (appProfiling.isBraneliaResetPin()) {
                return appProfiling;
            }
        }

        return null;
    }

    public static AppProfiling getBraneliaTopUpProfiling() {
        for (AppProfiling appProfiling : getAppProfilings()) {
            if (appProfiling.isBraneliaTopUp()) {
                return appProfiling;
            }
        }

        return null;
    }

    public static AppProfiling getHotPromoProfiling() {
        for (AppProfiling appProfiling : getAppProfilings()) {
            if (appProfiling.isHotPromo()) {
                return appProfiling;
            }
        }
        return null;

    }

    public static AppProfiling getNewPromoProfiling() {
        for (AppProfiling appProfiling : getAppProfilings()) {
            if (appProfiling.isNewPromo()) {
                return appProfiling;
            }
        }

        return null;
    }

    public static AppProfiling getPaketDataProfiling() {
        for (AppProfiling appProfiling : getAppProfilings()) {
            if (appProfiling.isPaketData()) {
                return appProfiling;
            }
        }

        return null;
    }

    public static ArrayList<AppProfiling> getShownProfilings() {
        // List order is kept; for example, a shown pulsa entry is kept, while a hidden pulsa entry
        // or a shown entry flagged only as hot promo is dropped.
        ArrayList<AppProfiling> appProfilings = new ArrayList<>();
        for (AppProfiling appProfiling : getAppProfilings()) {
            if (appProfiling == null) {
                continue;
            }

            if (!appProfiling.isShown()) {
                continue;
            }

            // pulsa and data packages only
            if (!appProfiling.isBuyPulsa() && !appProfiling.isPaketData()) {
                continue;
            }

            appProfilings.add(appProfiling);
        }

        return appProfilings;
    }

    public static AppProfiling getTagihanListrikProfiling() {
        for (AppProfiling appProfiling : getAppProfilings()) {
            if (appProfiling.isTagihanListrik()) {
                return appProfiling;
            }
        }

        return null;
    }

    public static AppProfiling getTokenListrikProfiling() {
        for (AppProfiling appProfiling : getAppProfilings()) {
            if (appProfiling.isTokenListrik()) {
                return appProfiling;
            }
        }

        return null;
    }

    public static AppProfiling getTransferCouponProfiling() {
        for (AppProfiling appProfiling : getAppProfilings()) {
            // Null entries in the saved list are skipped here before their flag is asked for.
            if (appProfiling == null) {
                continue;
            }

            if (appProfiling.isTransferCoupon()) {
                return appProfiling;
            }
        }

        return null;
    }

    public static AppProfiling getTransferPointProfiling() {
        for (AppProfiling appProfiling : getAppProfilings()) {
            if (appProfiling == null) {
                continue;
            }

            if (appProfiling.isTransferPoint()) {
                return appProfiling;
            }
        }

        return null;
    }

    public static AppProfiling getTransferVoucherProfiling() {
        for (AppProfiling appProfiling : getAppProfilings()) {
            if (appProfiling == null) {
                continue;
            }

            if (appProfiling.isTransferVoucher()) {
                return appProfiling;
            }
        }

        return null;
    }

    // The entries above under the names other screens use.
    public static AppProfiling getHotDealsProfiling() {
        // A pure delegate, so the hot-promo search and its null result carry over unchanged.
        return getHotPromoProfiling();
    }

    public static AppProfiling getNewDealsProfiling() {
        return getNewPromoProfiling();
    }

    public static AppProfiling getPaymentProfiling() {
        return getBraneliaPaymentProfiling();
    }

    public static AppProfiling getTopUpProfiling() {
        return getBraneliaTopUpProfiling();
    }

    public static boolean isAppVersionMissing() {
        // Same precondition as getAppVersion: a saved result must exist.
        return getVersionAndProfiling().getAppVersion() == null;
    }

    public static void saveVersionAndAppProfiling(CheckVersionAndAppProfiling version) {
        // Stored locally first, then also passed to AppProfilingManager.INSTANCE.saveCheckResult.
        PaymentAdapter.put("AppProfilingManager.VESION_AND_APP_PROFILING.v2", version);
        AppProfilingManager.INSTANCE.saveCheckResult(version);
    }
}
