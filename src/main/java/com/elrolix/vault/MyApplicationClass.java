/*
 * Runs the app-wide auto-logout timer. One Handler and one DisconnectRunnable are created with the
 * application. Activities call resetTimer, extendTimeout or cancelTimer, and each of these first
 * removes the pending callback, so at most one logout is ever queued. Every restart rereads the
 * delay from preferences.
 */
package com.elrolix.vault;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import com.elrolix.vault.core.VaultManager;

/* Global Application Class to manage the Auto Logout Timer
   Starting the Timer results in a delayed callback to the Disconnect Runnable
   Cancel Timer cancels the Runnable
   No Explicit destroy implemented for Application Class
 */
public class MyApplicationClass extends Application
{
    private Handler handler;
    private Runnable logoutRunnable;
    /**
     * The delay in milliseconds. It is static and shared, and loadTimeout overwrites it on every
     * reset or extension.
     */
    public static int logoutDelay = 60000;

    public MyApplicationClass()
    {
        handler = new AppHandler(this);
        logoutRunnable = new DisconnectRunnable(this);
    }

    //Function restarts the auto logout timer
    public void resetTimer()
    {
        loadTimeout();
        handler.removeCallbacks(logoutRunnable);
        handler.postDelayed(logoutRunnable, logoutDelay);
    }

    //Function to Extend the Timeout threshold by 30 seconds
    public void extendTimeout()
    {
        loadTimeout();
        // The extension is added to the freshly loaded setting, not to the previous delay. For
        // example, "60" gives 60000 + 30000 = 90000 ms, and calling again still gives 90000.
        logoutDelay += 30000;
        handler.removeCallbacks(logoutRunnable);
        handler.postDelayed(logoutRunnable, logoutDelay);
    }

    //Function to cancel the Timer
    public void cancelTimer()
    {
        handler.removeCallbacks(logoutRunnable);
    }

    //Function to get Auto logout from Preferences
    public void loadTimeout()
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The preference holds seconds as a string, for example "60", and is multiplied into
        // milliseconds.
        logoutDelay = Integer.parseInt(sharedPreferences.getString("pref_key_auto_logout", "60")) * 1000;
        VaultManager.log("DISCONNECT TIME " + logoutDelay/1000 + "  seconds");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

}
