/*
 * Handler that accepts messages and ignores each one; the no-argument constructor ties it to the
 * Looper of the creating thread.
 */
package com.lorvalin.banvit;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

    public MessageHandler() {
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
    }
}
