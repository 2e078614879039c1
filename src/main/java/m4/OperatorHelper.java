/*
 * Reads the SIM operator code from the telephony service through the app context.
 */
package m4;

import android.content.Context;
import android.telephony.TelephonyManager;

import appcontext.AppContextProvider;

public class OperatorHelper {

    /**
     * The SIM operator (MCC + MNC), "" when there is none.
     */
    public static String getOperator() {
        TelephonyManager tm = (TelephonyManager) AppContextProvider.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        // A missing service and a null code both give "", so callers never get null.
        return operator == null ? "" : operator;
    }
}
