/*
 * Stand-in for the channel game SDK's process helper.
 */
package cn.uc.gamesdk;

import android.app.Application;
import android.content.Context;

public class SDKHelper {
    /**
     * True when this process is not the app's main one.
     */
    public static boolean isBackground(Context context) {
        return !context.getPackageName().equals(Application.getProcessName());
    }
}
