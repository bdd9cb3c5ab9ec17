/*
 * Logs a named analytics event, with no parameters, through the Firebase Analytics instance
 * obtained from the given context.
 */
package br.com.aldevo.taxista.firebase;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsMetrix
{
	public static void registerEvent(String event, Context context) {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
		mFirebaseAnalytics.logEvent(event, null);
	}
}
