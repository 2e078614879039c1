package com.transsion.gamead;

/**
 * A single error callback carrying a code and a description.
 */
public interface AdErrorListener {
    /**
     * 广告异常回调方法
     * @param errCode 错误码
     * @param errDesc 错误描述
     */
    void onError(int errCode, String errDesc);
}
