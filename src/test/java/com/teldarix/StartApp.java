/*
 * Runs the real launch path once under Robolectric and prints each screen the launch screen
 * opened. The server address, saved login and an optional notification come from system
 * properties. It waits for the launch screen to finish, as the tests do, so the server's answers
 * are in first.
 */
package com.teldarix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.provider.FirebaseInitProvider;
import com.teldarix.Utils.AppConfig;
import com.teldarix.Utils.DataProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as the Android host (see README.md); prints the screens started.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.teldarix.firebaseinitprovider");
        // Without -Dapi the configured default address is kept.
        AppConfig.API_URL = System.getProperty("api", AppConfig.API_URL);
        DataProcessor dataProcessor = new DataProcessor(RuntimeEnvironment.getApplication());
        dataProcessor.setString(dataProcessor.email, System.getProperty("email", ""));
        dataProcessor.setString(dataProcessor.password, System.getProperty("password", ""));

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Notification extras are added only when action is given; refId defaults to "" and userId
        // to 0.
        if (System.getProperty("action") != null)
            intent.putExtra("action", System.getProperty("action")).putExtra("refId", System.getProperty("refId", ""))
                    .putExtra("userId", Integer.getInteger("userId", 0));
        FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
        TestLooper.waitFor(activity::isFinishing);

        // The most recent start comes out first, so screens print in the reverse of the order they
        // opened.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
            System.out.println("Started " + started.getComponent().getShortClassName() + " " + started.getExtras());
    }
}
