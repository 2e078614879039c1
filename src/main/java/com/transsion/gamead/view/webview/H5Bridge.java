/*
 * Defines the object an H5WebView registers with its page and the two listener contracts it
 * reports through. Data calls from the page go straight to Listener on the bridge thread, while
 * finish and titleStyle are posted to the main looper because they change the host's UI. Listeners
 * are set later through the web view and may be null, so every call checks for one first.
 */
package com.transsion.gamead.view.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The JavaScript bridges an H5 page can call through an {@link H5WebView}.
 */
public class H5Bridge {

    /**
     * The bridge every H5WebView exposes to its page as {@code window.CommonBridge}.
     * Page calls: {@code CommonBridge.pageLoadFinish()}, {@code CommonBridge.redDotsNumber(n)},
     * {@code CommonBridge.finish()} and {@code CommonBridge.titleStyle(style)}.
     */
    public static class CommonBridge {

        /**
         * The global name the page sees; changing it breaks pages that call CommonBridge.
         */
        public static final String NAME = "CommonBridge";

        /**
         * Bound to the main looper when the bridge is built, so UI requests reach the main thread
         * whichever thread created the bridge.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private Listener listener;
        private UIListener uiListener;

        /**
         * Page events; called on the thread the page calls on.
         */
        public interface Listener {
            void receiverPageLoadFinish();

            void receiverRedDotsNumber(int redDotsNumber);
        }

        /**
         * Requests to the page's host UI; called on the main thread.
         */
        public interface UIListener {
            void finish();

            /**
             * @param style 0 title bar with share, 1 title bar without share, 2 no title bar.
             */
            void titleStyle(int style);
        }

        void setListener(Listener listener) {
            this.listener = listener;
        }

        void setUIListener(UIListener uiListener) {
            this.uiListener = uiListener;
        }

        @JavascriptInterface
        public void pageLoadFinish() {
            // Read once into a local, so a listener cleared between the check and the call cannot
            // lead to a null call.
            Listener l = listener;
            if (l != null) {
                l.receiverPageLoadFinish();
            }
        }

        @JavascriptInterface
        public void redDotsNumber(int number) {
            Listener l = listener;
            if (l != null) {
                l.receiverRedDotsNumber(number);
            }
        }

        @JavascriptInterface
        public void finish() {
            // Posted rather than called directly, because @JavascriptInterface methods run on a
            // WebView background thread. uiListener is read only when the task runs, so a listener
            // set in between is used; titleStyle below works the same way.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (uiListener != null) {
                        uiListener.finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void titleStyle(final int style) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (uiListener != null) {
                        uiListener.titleStyle(style);
                    }
                }
            });
        }
    }
}
