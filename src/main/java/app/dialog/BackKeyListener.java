/*
 * Key listener that keeps a dialog open on the Back key and lets every other key through
 * unhandled.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    BackKeyListener(UpgradeDialog upgradeDialog) {
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Returning true consumes both the down and up events of Back.
        return true;
    }
}
