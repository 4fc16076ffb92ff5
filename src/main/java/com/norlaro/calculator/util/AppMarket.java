package com.norlaro.calculator.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppMarket {

    /**
     * Opens the app store's listing of the given package.
     */
    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // A new-task flag is needed when the context is not an Activity, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
