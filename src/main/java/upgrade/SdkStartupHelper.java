package upgrade;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.apihelper.SignUploadHelper;

/**
 * Start-up work run once at the end of GameAdManager.initSdk: the app signature upload, on the
 * executor, as SignUploadHelper's own retries run.
 */
public class SdkStartupHelper {
    public static void start() {
        GameCoreInitializer.get().executor.execute(new Runnable() {
            @Override
            public void run() {
                SignUploadHelper.doUpload();
            }
        });
    }
}
