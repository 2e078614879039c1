/*
 * Shows the privacy policy page in a full-screen WebView with a fixed title, and reports a
 * "privacy"/"read" analytics event each time the activity is created; the up arrow, when an action
 * bar exists, closes it.
 */
package com.transsion.gamead.policy;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.gamead.GameAdUtils;
import com.transsion.gamead.proguard.GameAdLogger;

public class PolicyActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameAdLogger.logDebug("GAD_Info", "Create Policy Activity.");
        WebView view = new WebView(this);
        setContentView(view);
        ActionBar bar = getActionBar();
        // Some themes have no action bar, so getActionBar returns null and the up arrow is simply
        // not shown.
        if (bar != null)
            bar.setDisplayHomeAsUpEnabled(true);
        setTitle("User Privacy Policy");
        view.loadUrl("https://www.policy.example/static/h5sdk_policy/en.html");
        GameAdUtils.reportAnalytics("privacy", "read", "", "");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Finishing handles the up arrow, yet the call still falls through to the superclass,
        // whose return value is passed back.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

}
