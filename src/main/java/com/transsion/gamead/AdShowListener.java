/*
 * Callbacks for the display stage of an ad: shown, impression, click, close, and a failed show
 * with a code and a message.
 */
package com.transsion.gamead;

public interface AdShowListener {
    /**
     * 展示广告回调，包括成功/失败
     */
    void onShow();

    /**
     * 广告被关闭
     */
    void onClose();

    /**
     * 如果广告展示失败会回调此方法
     */
    void onShowFailed(int errorCode, String errorMessage);

    void onClick();

    void onAdImpression();
}
