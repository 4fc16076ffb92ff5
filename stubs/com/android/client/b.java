/*
 * Stand-in for the closed ad and analytics SDK that the app links against, which no registry
 * serves. It shows no ads and sends nothing: each call only logs what it was asked, under the tag
 * "b". f(), the SDK's online config, returns the system property com.android.client.config (JSON
 * such as {"version":2}), or null when it is unset.
 */
package com.android.client;

import android.content.Context;
import android.util.Log;

public class b {
    private static final String TAG = "b";

    /** Start of the SDK for an application or a screen. */
    public static void a(Context context) {
        Log.i(TAG, "create " + context.getClass().getName());
    }

    public static void a() {
        Log.i(TAG, "start");
    }

    public static void b(Context context) {
        Log.i(TAG, "resume " + context.getClass().getName());
    }

    public static void c() {
        Log.i(TAG, "pause");
    }

    public static void b() {
        Log.i(TAG, "stop");
    }

    public static void d() {
        Log.i(TAG, "destroy");
    }

    /** Shows the ad of the given placement. */
    public static void a(String placement) {
        Log.i(TAG, "ad " + placement);
    }

    /** Records an analytics event. */
    public static void a(String category, String action, String label, int value) {
        Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
    }

    /** Asks the user to rate the app. */
    public static void e() {
        Log.i(TAG, "rate");
    }

    /** The online config as JSON, or null when none is set. */
    public static String f() {
        return System.getProperty("com.android.client.config");
    }
}
