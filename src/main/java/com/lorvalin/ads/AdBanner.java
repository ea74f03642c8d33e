/*
 * Custom view sized to the image plus a strip above it for the close icon, which it draws
 * right-aligned in that strip. Taps are handled on release. close removes the view from its
 * parent, so showing it again means adding it to a layout again.
 */
package com.lorvalin.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * An ad image with the close icon above its right corner. A tap on the icon closes it; a tap on
 * the image opens the item's link.
 */
final class AdBanner extends View {
    private final Bitmap image;
    private final Bitmap closeIcon;
    private final AdEntry entry;

    AdBanner(Context context, Bitmap image, Bitmap closeIcon, AdEntry entry) {
        super(context);
        this.image = image;
        this.closeIcon = closeIcon;
        this.entry = entry;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs: a 300x250 image with a 40x40 icon always measures 300x290.
        setMeasuredDimension(image.getWidth(), image.getHeight() + closeIcon.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon's left edge is the image width minus the icon width, so with those sizes it
        // covers x from 260 to 300.
        canvas.drawBitmap(closeIcon, image.getWidth() - closeIcon.getWidth(), 0, null);
        canvas.drawBitmap(image, 0, closeIcon.getHeight(), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so the view keeps receiving the rest of the gesture, but only
        // ACTION_UP triggers an action.
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        if (event.getY() < closeIcon.getHeight()) {
            // Taps in the strip to the left of the icon do nothing.
            if (event.getX() >= image.getWidth() - closeIcon.getWidth()) close();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entry.getLink()));
            // NEW_TASK lets the view's context start the activity even when that context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            close();
        }
        return true;
    }

    final void close() {
        // A second call does nothing, because the view no longer has a parent.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }
}
