/*
 * Stateless Android helpers for checking connectivity, logging response times, reading the status
 * bar height and closing the soft keyboard.
 */
package com.teldarix.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.teldarix.R;

import retrofit2.Response;

public class Utils {

    public static void checkConnectivity(Context context) {
        // Only warns, and the caller still decides whether to go on.
        if (!isOnline(context))
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
    }

    public static boolean isOnline(Context context) {
        NetworkInfo networkInfo =
                ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the manager gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void printResponseTime(Response response) {
        okhttp3.Response raw = response.raw();
        // Both times come from OkHttp's raw response, so a request sent at 1000 and received at
        // 1250 logs "<url> 250 ms".
        Log.d("ResponseTime", raw.request().url() + " "
                + (raw.receivedResponseAtMillis() - raw.sentRequestAtMillis()) + " ms");
    }

    public static int getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when the system has no such dimen, and the height then falls
        // back to 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever view in the window has
     * focus.
     */
    public static void hideKeyBoard(Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
