/*
 * Handles an incoming deep link whose query carries cmd and url, and always finishes without
 * showing any UI of its own. With cmd=shortcut it asks the launcher to pin a shortcut that reopens
 * the page in TwaActivity or GmaActivity; with cmd=load it opens the page at once in one of those
 * activities; both paths report analytics. The SDK is switched off first through
 * GameAds.setSdkEnabled(false), and this activity does not switch it back on.
 */
package com.transsion.gamead.deeplink;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.transsion.gamead.DrawableIds;
import com.transsion.gamead.GameAdUtils;
import com.transsion.gamead.GameAds;
import com.transsion.gamecore.util.GameSDKUtils;

import java.net.URLDecoder;

import appcontext.AppContextProvider;

import message.MessageUtils;

public class DeeplinkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GameAds.setSdkEnabled(false);

        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            // The link is re-parsed from its string form, and cmd and url are read from its own
            // query.
            Uri data = Uri.parse(intent.getData().toString());
            String cmd = data.getQueryParameter("cmd");
            String url = data.getQueryParameter("url");
            GameSDKUtils.LOG.info("Receive deeplink: " + data.toString());

            // Both parameters are required; if either is missing, the only effect is finish().
            if (!TextUtils.isEmpty(cmd) && !TextUtils.isEmpty(url)) {
                // getQueryParameter has already decoded the value once, so this pass removes a
                // second layer of encoding: https%253A becomes https:.
                url = URLDecoder.decode(url);
                String scheme = Uri.parse(url).getScheme();
                // Only web pages are opened or pinned.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    finish();
                    return;
                }
                if (cmd.equals("shortcut")) {
                    // The cast assumes the shortcut icon resource is a bitmap; any other drawable
                    // type throws ClassCastException.
                    Drawable drawable = getResources().getDrawable(DrawableIds.game_shortcut);
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    String icon = "";
                    // A url that already has a shortcut is not requested again; the else branch
                    // reports "exist" and shows a message instead.
                    if (!GameAdUtils.hasShortcut(url, icon)) {
                        String tempName = data.getQueryParameter("name");
                        String name;
                        // A missing name falls back to "game"; a name that is present is decoded
                        // once more, in the same way as url.
                        if (TextUtils.isEmpty(tempName)) {
                            name = "game";
                        } else {
                            name = URLDecoder.decode(tempName);
                        }
                        Context context = AppContextProvider.getContext();
                        // On launchers that cannot pin shortcuts, nothing is reported or
                        // requested.
                        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                            GameAdUtils.reportAnalytics("shortcut", "add", "new", url);
                            if (!TextUtils.isEmpty(name)) {
                                Uri uri = Uri.parse(url);
                                Intent i = new Intent(context, TwaActivity.class);

                                // orientation=1 in the target page's own query selects the WebView
                                // host GmaActivity; any other value uses TwaActivity.
                                if ("1".equals(uri.getQueryParameter("orientation"))) {
                                    i = new Intent(context, GmaActivity.class);
                                }

                                // shortcut intents must carry an action
                                i.setAction("test");
                                i.putExtra("shortcut_url", url);
                                IconCompat iconCompat = IconCompat.createWithBitmap(bitmap);

                                // The url serves as the shortcut ID, so a second pin request for
                                // the same url targets the same ID.
                                ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, url)
                                        .setShortLabel(name)
                                        .setIcon(iconCompat)
                                        .setIntent(i)
                                        .build();

                                // This broadcast is limited to this package and is sent when the
                                // launcher confirms the pin; its action is the package name
                                // followed by .action.SHORTCUT_CREATE.
                                Intent createdIntent = new Intent(AppContextProvider.getContext().getPackageName() + ".action.SHORTCUT_CREATE");
                                createdIntent.setPackage(AppContextProvider.getContext().getPackageName());

                                // name.hashCode() is the request code, so two shortcuts with the
                                // same name share one PendingIntent, which FLAG_UPDATE_CURRENT
                                // overwrites; newer Android releases require the FLAG_IMMUTABLE
                                // mutability flag.
                                ShortcutManagerCompat.requestPinShortcut(context, info,
                                        PendingIntent.getBroadcast(context, name.hashCode(), createdIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
                            }
                        }
                    } else {
                        GameAdUtils.reportAnalytics("shortcut", "add", "exist", url);
                        MessageUtils.show("Shortcut already exists!");
                    }
                } else if (cmd.equals("load")) {//加载悬浮球
                    String type;
                    // screen is read from the target page's query, not from the deep link.
                    String screen = Uri.parse(url).getQueryParameter("screen");

                    // screen=1 loads the page in GmaActivity's WebView, and any other value, or
                    // none, opens TwaActivity; NEW_TASK starts the target in its own task.
                    if ("1".equals(screen)) {
                        type = "webview";
                        Intent i = new Intent(this, GmaActivity.class);
                        i.putExtra("gamesdk_url", url);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } else {
                        type = "twa";
                        Intent i = new Intent(this, TwaActivity.class);
                        i.putExtra("gamesdk_url", url);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                    // type records which host was used, "webview" or "twa".
                    GameAdUtils.reportAnalytics("float_h5", "load", type, url);
                } else if (cmd.equals("click") && data.getQueryParameter("pkg") != null) {
                    URLDecoder.decode(data.getQueryParameter("pkg"));
                }
            }

        }

        // Every path reaches this call except the rejected scheme, which finishes earlier.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
