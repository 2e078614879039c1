/*
 * Hands the signature upload to SingleThreadPoolUtil as a Runnable, so start returns without
 * running the upload on the calling thread.
 */
package upgrade;

import com.transsion.gamecore.apihelper.SignUploadHelper;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

/**
 * Start-up work run once at the end of GameAdManager.initSdk: the app signature upload, queued on
 * the single thread behind the config task, which sets the app key the upload carries.
 */
public class SdkStartupHelper {
    public static void start() {
        SingleThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                SignUploadHelper.doUpload();
            }
        });
    }
}
