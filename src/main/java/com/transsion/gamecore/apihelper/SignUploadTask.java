/*
 * Runnable that starts a signature upload attempt through SignUploadHelper when an executor runs
 * it.
 */
package com.transsion.gamecore.apihelper;

class SignUploadTask implements Runnable {

    SignUploadTask(Object observer) {
    }

    @Override
    public void run() {
        SignUploadHelper.syncUploadSign();
    }
}
