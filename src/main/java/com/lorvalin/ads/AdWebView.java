/*
 * Shows an HTML banner in a WebView sized from a fixed table of widths. adjustToScreen hides the
 * view, picks a table row from the shorter screen side, and sets the zoom and layout size. It then
 * starts a BannerConfigTask that later hands its HTML to loadHtml, which reveals the view unless
 * disable was called. Touch moves are swallowed so the banner cannot scroll.
 */
package com.lorvalin.ads;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

public final class AdWebView extends WebView {

    public AdWebView(Context context) {
        super(context);
        this.context = context;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        setWebViewClient(new AdWebViewClient(this));
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // Consume move events so the banner does not scroll
        setOnTouchListener(new MoveTouchListener(this));
        setLongClickable(false);
        enabled = true;
        loaded = false;
    }

    /**
     * Adjust size to the screen
     */
    public final void adjustToScreen() {
        // Each call resets both flags and hides the view until new HTML arrives.
        enabled = true;
        loaded = false;
        setVisibility(View.GONE);

        // The shorter side is used so orientation does not
        // change the choice.
        Display display = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenWidth = Math.min(display.getWidth(), display.getHeight());
        sizeIndex = 0;
        // Picks the largest table width not above the screen. If the screen is narrower than 240,
        // sizeIndex keeps the smallest.
        for (int i = screenWidths.length - 1; i >= 0; --i) {
            if (screenWidth >= screenWidths[i]) {
                sizeIndex = i;
                break;
            }
        }
        final int contentWidth = 320;
        // The table width becomes a zoom percent of 320-wide content: a 720x1280 screen has
        // shorter side 720, which selects index 6 and gives 720*100/320 = 225.
        final int resizeScaleWidthPercent = screenWidths[sizeIndex] * 100
                / contentWidth;
        setInitialScale(resizeScaleWidthPercent);

        boolean hasLayout = false;
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view not yet added to a parent has no layout params, so nothing is sized and no banner
        // is requested; call this after the view is in a layout.
        if (params == null) {
            hasLayout = false;
        } else {
            params.width = layoutWidths[sizeIndex] * 9 / 10; // 90% of the
                                                             // table width
            params.height = layoutHeights[sizeIndex];
            bannerHeight = params.height;
            bannerWidth = params.width;
            setLayoutParams(params);
            hasLayout = true;
        }

        if (hasLayout) {
            try {
                clearCache(true);
            } catch (Exception e) {
            }
            // The task reads or fetches the HTML off the UI thread and calls loadHtml from
            // onPostExecute.
            new BannerConfigTask(context, this).execute(new String[0]);
        }
    }

    /**
     * Null or empty HTML is ignored, leaving the view hidden.
     */
    public final void loadHtml(String html) {
        if (html != null && html.length() > 0) {
            try {
                clearHistory();
                clearFormData();
            } catch (Exception e) {
            }
            try {
                if (getSettings() != null)
                    getSettings().setDefaultTextEncodingName("utf-8");
                loadData(html, "text/html; charset=utf-8", null);
                loaded = true;
                // A banner disabled while loading is still marked loaded but stays hidden.
                if (enabled)
                    setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Null or empty URLs are dropped, and any load exception is swallowed.
     */
    @Override
    public final void loadUrl(String url) {
        try {
            if (url != null && url.length() > 0) {
                super.loadUrl(url);
            }
        } catch (Exception e) {
        }
    }

    public final void setLoaded(boolean b) {
        loaded = b;
    }

    public final boolean isBannerEnabled() {
        return enabled;
    }

    public final void disable() {
        setVisibility(View.GONE);
        enabled = false;
    }

    private float bannerHeight = 50;
    private float bannerWidth = 320;
    private boolean enabled;
    private boolean loaded;
    private Context context;
    protected static final int[] screenWidths = { 240, 320, 480, 540, 600, 640,
            720, 768, 800, 960, 1280 };
    protected static final int[] layoutWidths = { 240, 320, 480, 540, 600, 640,
            720, 768, 800, 960, 1280 };
    protected static final int[] layoutHeights = { 38, 50, 75, 84, 94, 100, 113,
            120, 125, 150, 200 };
    /**
     * These are static, so every AdWebView shares them and the latest adjustToScreen call
     * overwrites them.
     */
    protected static int sizeIndex;
    protected static int screenWidth;
}
