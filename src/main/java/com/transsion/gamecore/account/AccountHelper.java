package com.transsion.gamecore.account;

import com.transsion.ga.AthenaAnalytics;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.AccountInfo;
import com.transsion.gamecore.util.ConditionChecker;

import appcontext.AppContextProvider;

public class AccountHelper {
    /**
     * Built on the first call and then reused for the process; the method is synchronized, so no
     * caller sees it half filled.
     */
    static AccountInfo accountInfo;
    public static synchronized AccountInfo getAccountInfo() {
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
            accountInfo.appKey = GameCoreInitializer.get().appKey;
            if (ConditionChecker.isAvailable()) {
                accountInfo.uid = AthenaAnalytics.getAppVAID(AppContextProvider.getContext());
            } else {
                // uid falls back to an empty string, never null, so callers need no null check.
                accountInfo.uid = "";
            }
        }
        return accountInfo;
    }
}
