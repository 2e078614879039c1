/*
 * Click handler that closes a NoNetDialog, marks the no-network prompt as handled so later checks
 * stop reopening it, and reports the click.
 */
package app.dialog;

import android.view.View;

import com.transsion.gamead.GameAdUtils;

class DismissClickListener
        implements View.OnClickListener {

    final NoNetDialog dialog;
    DismissClickListener(NoNetDialog noNetDialog) {
        this.dialog = noNetDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        NoNetDialog.handled = true;
        GameAdUtils.reportAnalytics("NoNetDialog", "click", null,null);
    }
}
