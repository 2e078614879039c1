/*
 * Shows a "Shortcut added successfully!" message for any broadcast it receives, without reading
 * the intent.
 */
package com.transsion.gamead.deeplink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import message.MessageUtils;

public class ShortcutBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		MessageUtils.show("Shortcut added successfully!");
	}
}
