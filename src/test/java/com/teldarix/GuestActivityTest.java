/*
 * Exercises the guest screen, GuestActivity, against a MockWebServer. It covers searching a
 * station reference that is typed in or scanned from a QR code, how each failed lookup is told to
 * the user, and the charging-session poll at start. Helpers queue one answer per search, wait for
 * the progress dialog to close, and read the latest dialog or snackbar. Answers arrive on the main
 * thread, so every wait idles the main looper through TestLooper.
 */
package com.teldarix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.teldarix.Utils.AppConfig;
import com.teldarix.Utils.ResponseMessage;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class GuestActivityTest {

    private final MockWebServer server = new MockWebServer();
    private GuestActivity activity;

    @Before
    public void setUp() {
        // Set before the activity is built, so its start-up requests reach the mock server.
        AppConfig.API_URL = server.url("/").toString();
        // With no token the screen's start sends no session poll, and
        // emptyOrOfflineSearchIsNotSent relies on this to count zero requests.
        AppConfig.DEVICE_TOKEN = "";
        activity = Robolectric.buildActivity(GuestActivity.class).setup().get();
    }

    private static MockResponse data(String data) {
        // For example, data("{\"stationId\":42}") gives {"status":200,"data":{"stationId":42}}.
        return new MockResponse().setBody("{\"status\":200,\"data\":" + data + "}");
    }

    // Searches the typed reference with the API's answer queued.
    private void search(String referNo, MockResponse answer) throws Exception {
        // A null answer queues nothing, for searches that must not reach the server.
        if (answer != null)
            server.enqueue(answer);
        ((TextView) activity.findViewById(R.id.editTextStationId)).setText(referNo);
        activity.findViewById(R.id.buttonSearchStationByID).performClick();
        answered();
    }

    // Waits while the progress shows, that is until the answer is in.
    private static void answered() throws Exception {
        // Takes the latest dialog to be the progress dialog; if none has been shown, the wait is
        // skipped.
        Dialog progress = ShadowDialog.getLatestDialog();
        if (progress != null)
            TestLooper.waitFor(() -> !progress.isShowing());
    }

    // The user is told the message in the latest dialog, else in a snackbar.
    private void assertTold(String how, int message) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that has already closed doesn't count, so a snackbar is looked for instead.
        boolean inDialog = dialog != null && dialog.isShowing();
        if (!inDialog)
            TestLooper.waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        TextView told = inDialog ? dialog.findViewById(android.R.id.message) : activity.findViewById(R.id.snackbar_text);
        // Putting the channel and the text in one string makes a failure show both, as in expected
        // "dialog <text>" against actual "snackbar <text>".
        assertEquals(how + " " + activity.getString(message), (inDialog ? "dialog " : "snackbar ") + told.getText());
    }

    @Test
    public void typedReferenceOpensStationInfo() throws Exception {
        search("REF7", data("{\"stationId\":42}"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuestStationInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(42, started.getIntExtra("stationId", 0));
        // The reference goes into the path, followed by orgId 1 and a timestamp.
        assertTrue(server.takeRequest().getPath().startsWith("/guest/stations/REF7?orgId=1&timestamp="));
    }

    @Test
    public void failedLookupsAreTold() throws Exception {
        // A station id of 0 counts as not found.
        search("REF7", data("{\"stationId\":0}"));
        assertTold("dialog", R.string.invalid_station_id);
        // A 404 with exactly this message gives the same notice as id 0.
        search("REF7", new MockResponse().setBody("{\"status\":404,\"message\":\"" + ResponseMessage.STATION_ID_NOT_EXISTS + "\"}"));
        assertTold("dialog", R.string.invalid_station_id);
        // Any other failure status in the body gives the generic notice.
        search("REF7", new MockResponse().setBody("{\"status\":500,\"message\":\"Other\"}"));
        assertTold("dialog", R.string.somthing_went_wrong);
        // An HTTP error is told in a dialog, while a dropped connection is told in a snackbar;
        // both say server_failed.
        search("REF7", new MockResponse().setResponseCode(500));
        assertTold("dialog", R.string.server_failed);
        search("REF7", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        assertTold("snackbar", R.string.server_failed);
        // None of the failed lookups opened a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyOrOfflineSearchIsNotSent() throws Exception {
        search("", null);
        assertTold("snackbar", R.string.enter_station_id);

        // A fresh screen is built so the first snackbar can't be found again.
        activity = Robolectric.buildActivity(GuestActivity.class).setup().get();
        // Removing the active network makes Utils.isOnline false before any request is sent.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search("REF7", null);
        assertTold("snackbar", R.string.no_internet_connection);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void scannedReferenceIsSearched() throws Exception {
        activity.findViewById(R.id.buttonQRScanner).performClick();
        // The first tap asks for the camera under CAMERA_ACCESS_PERMISSIONS_REQUEST, and granting
        // it lets the screen open the scanner.
        assertEquals(AppConfig.CAMERA_ACCESS_PERMISSIONS_REQUEST, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(AppConfig.CAMERA_ACCESS_PERMISSIONS_REQUEST,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        server.enqueue(data("{\"stationId\":42}"));
        // The reference is taken from the end of the scanned URL, REF7 here.
        scanned("https://example.com/stations/REF7");
        answered();
        assertTrue(server.takeRequest().getPath().startsWith("/guest/stations/REF7?"));

        // With the camera already granted, a second tap opens the scanner straight away.
        activity.findViewById(R.id.buttonQRScanner).performClick();
        // A URL that ends in the slash yields no reference and is refused.
        scanned("https://example.com/stations/");
        assertTold("snackbar", R.string.invalid_QR_code);
    }

    // The scanner, opened for its result, returns the text.
    private void scanned(String text) {
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QRCodeScannerActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertEquals(AppConfig.QR_SCANNER_REQUEST_CODE, scanner.requestCode);
        // Delivers the text under "result", the extra that QRCodeScannerActivity returns, to the
        // screen's onActivityResult.
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", text));
    }

    @Test
    public void backClosesTheScreen() {
        activity.findViewById(R.id.imageButtonBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chargingSessionInProgressOpensIt() throws Exception {
        // The token must be set before the screen is built, because the poll runs at its start.
        AppConfig.DEVICE_TOKEN = "token-1";
        server.enqueue(data("{\"status\":\"CHARGING_IN_PROGRESS\"}"));
        activity = Robolectric.buildActivity(GuestActivity.class).setup().get();

        TestLooper.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(GuestChargingSessionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.takeRequest().getPath().startsWith("/guest/chargingSession?deviceToken=token-1&"));

        // Uses the same broadcast name that AutoRefresh uses; after it arrives, the screen is
        // expected to be finishing.
        activity.sendBroadcast(new Intent(GuestActivity.class.getName()).putExtra("action", "OTHER"));
        TestLooper.waitFor(activity::isFinishing);
    }
}
