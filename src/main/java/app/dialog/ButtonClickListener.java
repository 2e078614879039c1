/*
 * Adapts a plain view click into a dialog button callback by passing the owning UpgradeDialog's
 * AlertDialog and the button index 0 to the wrapped listener.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

class ButtonClickListener
        implements View.OnClickListener {
    final UpgradeDialog dialog;
    final DialogInterface.OnClickListener listener;

    ButtonClickListener(UpgradeDialog upgradeDialog, DialogInterface.OnClickListener listener) {
        this.dialog = upgradeDialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View w) {
        // A null listener turns the click into a no-op.
        if (this.listener != null) {
            this.listener.onClick(this.dialog.dialog, 0);
        }
    }
}
