/*
 * Callback for paged float-ad requests, told when a request starts and when its result arrives.
 */
package com.transsion.gamead.proguard;

public interface FloatAdLoadListener {

    void onRequestStarted(int startPage, int pageSize);

    void onLoaded(DataResult<CountResult> dataResult);

}
