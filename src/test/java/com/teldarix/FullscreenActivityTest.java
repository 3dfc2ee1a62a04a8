/*
 * Drives the launch screen, FullscreenActivity, against a MockWebServer. Each case stores
 * credentials, queues the login answer, and starts the screen with an optional notification
 * intent. It then checks which screens were opened and in what order. The saved login decides
 * between MainActivity and PreLoginActivity, and a tapped notification's action adds a second
 * screen on top of Main.
 */
package com.teldarix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.firebase.provider.FirebaseInitProvider;
import com.teldarix.Class.User;
import com.teldarix.Utils.AppConfig;
import com.teldarix.Utils.DataProcessor;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {

    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();
    private final DataProcessor data = new DataProcessor(context);

    @Before
    public void setUp() {
        // The launch screen uses Firebase, which needs its init provider set up by hand under
        // Robolectric.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.teldarix.firebaseinitprovider");
        // ApiClient reads API_URL on every build, so pointing it at the mock server here reaches
        // every request.
        AppConfig.API_URL = server.url("/").toString();
        // Each case starts without a token, so only the stored fcmToken can fill it.
        AppConfig.DEVICE_TOKEN = "";
    }

    private static MockResponse user(String role, boolean enabled, String profile) {
        // For example, user("driver", true, "active") gives
        // {"status":200,"data":{"role":{"name":"driver"},"enabled":true,"profile":{"status":"active"}}}.
        return new MockResponse().setBody("{\"status\":200,\"data\":{\"role\":{\"name\":\"" + role
                + "\"},\"enabled\":" + enabled + ",\"profile\":{\"status\":\"" + profile + "\"}}}");
    }

    // Launches with the saved email and the login's answer queued; the screens started, in order.
    private List<String> launch(String email, MockResponse answer, Intent intent) throws Exception {
        data.setString(data.email, email);
        data.setString(data.password, "secret");
        server.enqueue(answer);
        FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
        // The launch screen finishes once it has opened its screens, so this waits out the login
        // call.
        TestLooper.waitFor(activity::isFinishing);
        List<String> started = new ArrayList<>();
        // getNextStartedActivity hands back the most recent start first, so inserting at the front
        // restores the starting order.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
            started.add(0, next.getComponent().getShortClassName() + next.getExtras());
        return started;
    }

    @Test
    public void noSavedLoginOpensPreLogin() throws Exception {
        assertEquals(List.of(".PreLoginActivitynull"), launch("", user("Driver", true, "ACTIVE"), new Intent()));
        // An empty saved email skips the login call altogether.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void savedLoginOfActiveDriverOpensMain() throws Exception {
        data.setString(data.fcmToken, "token-1");

        // Role and profile are matched ignoring case, so "driver" and "active" pass.
        assertEquals(List.of(".MainActivitynull"), launch("d@x.com", user("driver", true, "active"), new Intent()));
        // The stored fcmToken becomes the request's deviceToken.
        assertEquals("{\"email\":\"d@x.com\",\"password\":\"secret\",\"deviceToken\":\"token-1\",\"appVersion\":\"1.0\"}",
                server.takeRequest().getBody().readUtf8());
        assertTrue(User.user.getEnabled());
        // Firebase can't give a token here: the stored one stays.
        assertEquals("token-1", AppConfig.DEVICE_TOKEN);
    }

    @Test
    public void everyOtherLoginAnswerOpensPreLogin() throws Exception {
        // A 401 body, a wrong role, a disabled user, a PENDING profile, an HTTP 500 and a dropped
        // connection all fall back to PreLogin.
        for (MockResponse answer : List.of(new MockResponse().setBody("{\"status\":401}"),
                user("Manager", true, "ACTIVE"), user("Driver", false, "ACTIVE"), user("Driver", true, "PENDING"),
                new MockResponse().setResponseCode(500), new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)))
            assertEquals(List.of(".PreLoginActivitynull"), launch("d@x.com", answer, new Intent()));

        // With no active network, Utils.isOnline is false, so the offline toast shows and PreLogin
        // opens.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(List.of(".PreLoginActivitynull"), launch("d@x.com", user("Driver", true, "ACTIVE"), new Intent()));
        assertEquals(context.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationTapOpensItsScreenOverMain() throws Exception {
        // Each row is the action, the refId, and the expected second screen, or null for none.
        // CHARGING_SESSION passes refId 7 on as sessionId, and NOTIFY_ME reads stationId from a
        // JSON refId. Broken JSON or an unknown action adds nothing.
        String[][] taps = {{"rfid_activated", "", ".RFIDListActivitynull"},
                {"CHARGING_SESSION", "7", ".ChargingSessionActivityBundle[{isNotification=true, sessionId=7}]"},
                {"LOW_BALANCE", "", ".WalletActivitynull"},
                {"NOTIFY_ME", "{\"stationId\": 42}", ".StationInfoActivityBundle[{stationId=42}]"},
                {"NOTIFY_ME", "{", null}, {"UNKNOWN", "", null}};
        for (String[] tap : taps) {
            List<String> started = launch("d@x.com", user("Driver", true, "ACTIVE"),
                    new Intent().putExtra("action", tap[0]).putExtra("userId", 3).putExtra("refId", tap[1]));
            // Main always comes first, whatever the notification.
            assertEquals(".MainActivitynull", started.remove(0));
            assertEquals(tap[2] == null ? List.of() : List.of(tap[2]), started);
        }
    }
}
