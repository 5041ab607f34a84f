/*
 * Stand-in for the JPush push client (cn.jpush.android.api.JPushInterface), which no registry
 * serves. It sends no pushes; it keeps the alias it is given in the SharedPreferences file
 * "jpush" (key "alias"), as the push service would register it for the device.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).commit();
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().remove("alias").commit();
    }
}
