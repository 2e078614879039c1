/*
 * Looks up the server base URL for the current env and caches it with the env it came from, so the
 * config asset is read and parsed only on the first call or after the env changes. Both statics
 * are guarded by the class lock of the synchronized getter.
 */
package com.transsion.gamecore.httprequest;

import com.transsion.gamecore.GameCoreInitializer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK server's base URL: the "host" of the current env's block in the app's
 * assets/game_sdk_config.json ("release" reads the "online" block).
 */
public class HostEnv {
    private static String host;
    private static String hostEnv;

    public static synchronized String getHost() {
        String env = GameCoreInitializer.get().env;
        // Reloads when nothing is cached or the env differs from the cached one; env must be
        // non-null, since equals is called on it.
        if (host == null || !env.equals(hostEnv)) {
            String block = "release".equals(env) ? "online" : env;
            try (InputStream is = GameCoreInitializer.get().application.getAssets().open("game_sdk_config.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = is.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                host = new JSONObject(out.toString("UTF-8")).getJSONObject(block).getString("host");
                // hostEnv is set only after a host parsed, so a failed read leaves the cache as it
                // was and the next call tries again.
                hostEnv = env;
            } catch (IOException | org.json.JSONException e) {
                throw new IllegalStateException("No host for env " + env + " in game_sdk_config.json", e);
            }
        }
        return host;
    }
}
