/*
 * Abstract base that a game activity extends to run the ad flow. initialize creates the AdManager,
 * adds the HTML banner at the bottom of the content view and starts the install report. prepareAd
 * starts an AdLoadTask, and AdManager.finishLoad calls back onLoaded, which shows a waiting popup
 * on the UI thread. initialize must run before every other instance method, since they all use
 * activity and manager.
 */
package com.lorvalin.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvalin.stubs.Billing;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The game's ad client: the cross-promotion popup loaded by AdLoadTask, the HTML banner, the
 * install report, and coin purchases.
 */
public abstract class AdBase {
    /** GameActivity's quit dialog. */
    private static final int ID_DIALOG_ACCEPT_QUIT_GAME = 124;

    /**
     * Static, so it is shared by all instances and set by the most recent openPopup; openPopup
     * must run before any purchase can complete.
     */
    private static PurchaseListener listener;
    private Activity activity;
    private AdManager manager;
    private AdWebView banner;
    /**
     * The AdBanner currently or most recently shown; it is kept after close so showAd can tell it
     * has been detached.
     */
    private AdBanner shown;
    /**
     * True from openPopup until a ready ad has been shown.
     */
    private boolean popupPending;
    private int slot;

    protected final void initialize(Activity activity, String sourceId) {
        this.activity = activity;
        // A static setting, so the last initialize call applies to every instance.
        AdSettings.sourceId = sourceId;
        manager = new AdManager(this, activity);
        ScorePreferences prefs = new ScorePreferences(activity);
        banner = new AdWebView(activity);
        // The banner wraps its content and sits centred at the bottom, over the game view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // This changes the view hierarchy, so initialize must run on the UI thread.
        content().addView(banner, params);
        banner.adjustToScreen();
        new ReportTask(activity, prefs).execute();
    }

    private ViewGroup content() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * Starts loading ads unless some are ready today, a load is running, or a load this hour
     * found nothing.
     */
    protected final void prepareAd() {
        Date now = new Date();
        // && binds tighter than ||, so this returns when loading is set, or when ready is set and
        // lastReadyDate equals today's day-month-year stamp, or when lastAttemptStamp equals that
        // stamp with the current hour appended.
        if (manager.loading || manager.ready && new SimpleDateFormat("ddMMyyyy").format(now).equals(manager.lastReadyDate)
                || new SimpleDateFormat("ddMMyyyyHH").format(now).equals(manager.lastAttemptStamp)) {
            return;
        }
        // Set before the task starts, so a second call made while it runs returns early;
        // AdManager.finishLoad clears it.
        manager.loading = true;
        new AdLoadTask(manager, activity).execute();
    }

    protected final boolean isAdReady() {
        // ready alone is not enough; the pair list must also be non-empty.
        return manager.ready && !manager.adPairs.isEmpty();
    }

    /**
     * Shows the first loaded pair's image over the game.
     */
    protected final void showAd() {
        // Does nothing while the previous banner is still attached; a closed one, with a null
        // parent, can be replaced.
        if (!isAdReady() || shown != null && shown.getParent() != null) return;
        // Always the first pair, so repeated shows use the same image while the list is unchanged.
        shown = manager.adPairs.get(0).image;
        // Must run on the UI thread, which onLoaded ensures when it calls this.
        content().addView(shown, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    protected final void hideAd() {
        if (shown != null) shown.close();
    }

    /**
     * The start-up popup, shown once an ad is loaded; the listener gets the coins of purchases.
     */
    protected final void openPopup(PurchaseListener listener) {
        AdBase.listener = listener;
        popupPending = true;
        // If an ad is already ready, the popup shows on the next UI-thread turn; otherwise the
        // later onLoaded call from finishLoad shows it.
        onLoaded();
    }

    final void onLoaded() {
        // onLoaded is called from the loading thread or the UI thread, so the check is posted to
        // the UI thread, where popupPending and the views are touched.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The flag is cleared first, so one openPopup shows at most one popup.
                if (popupPending && isAdReady()) {
                    popupPending = false;
                    showAd();
                }
            }
        });
    }

    protected final void setSlot(int slot) {
        this.slot = slot;
    }

    /**
     * Frees the ad views and asks the player to confirm quitting.
     */
    protected final void releaseAd() {
        hideAd();
        // The banner is disabled before it is removed from the content view.
        banner.disable();
        content().removeView(banner);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The id goes to the activity's managed-dialog mechanism, which builds the dialog
                // through its onCreateDialog.
                activity.showDialog(ID_DIALOG_ACCEPT_QUIT_GAME);
            }
        });
    }

    /**
     * Asks the store to buy a product; once it is paid, the listener gets its coins on the UI
     * thread.
     */
    public static void purchase(Activity activity, String productId, final int coins) {
        // Coins are delivered only when Billing.purchase returns true; the caller decides the
        // number of coins.
        if (Billing.purchase(productId)) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Calls the static listener from the most recent openPopup on any instance.
                    listener.onPurchase(coins);
                }
            });
        }
    }
}
