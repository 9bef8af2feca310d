// Stand-in for cn.jpush.android.api.JPushInterface (JPush Android client). There is no push service here:
// init/onResume/onPause have nothing to start or report; the alias it was given is kept (getAlias() for tests).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static String getAlias() {
        return alias;
    }
}
