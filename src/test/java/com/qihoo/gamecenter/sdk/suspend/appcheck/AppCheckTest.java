/*
 * Runs the float check against a local HTTP server that serves the icon config, with a canned
 * float-info reply, driving Robolectric's main looper by hand so the float's 3-second delayed show
 * can be run or skipped on purpose. The tests cover startup, login broadcasts, hide and reload,
 * destroy before the reply, and a forbidden manifest service. Static recorders and the singleton
 * are reset around each test so results don't carry over.
 */
package com.qihoo.gamecenter.sdk.suspend.appcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.stat.StatisticsReporter;
import com.qihoo.gamecenter.sdk.login.plugin.state.LoginPluginState;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatInfoLoader;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatWindowManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatingIconManager;
import com.qihoo.gamecenter.sdk.suspend.personal.PersonalRegistrar;
import com.qihoo.gamecenter.sdk.suspend.storage.IconStorage;
import com.qihoo.net.http.HttpClientProvider;
import com.qihoo.sdkplugging.host.ApkPluggingManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppCheckTest {

    /**
     * A new server is created per test and stopped in tearDown.
     */
    HttpServer server;
    Application app = RuntimeEnvironment.getApplication();
    Activity activity;
    AppCheck check;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the property is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon", exchange -> {
            // The url here is what the test later waits to see saved in preferences.
            byte[] body = "{\"errno\":0,\"url\":\"http://icons/1.png\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // load reads this property on every call, so setting it before init2 sends the request to
        // this server.
        System.setProperty("appcheck.icon_config_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/icon?");
        HttpClientProvider.init(app, 1, 1);
        FloatInfoLoader.FloatInfo info = new FloatInfoLoader.FloatInfo();
        info.items.addAll(Arrays.asList("gift", "forum"));
        info.iconUrl = "http://icons/float.png";
        // Static canned reply: the two items and the icon URL that the assertions expect.
        FloatInfoLoader.reply = info;
        // Both recorders are static and would otherwise keep entries from earlier tests.
        StatisticsReporter.names.clear();
        ApkPluggingManager.getInstance().loginStates.clear();
        activity = Robolectric.setupActivity(Activity.class);
        // A singleton shared across tests, which is why tearDown destroys it.
        check = AppCheck.getInstance();
    }

    @After
    public void tearDown() {
        // Destroys the shared instance so its receiver and float are gone before the next test.
        AppCheck.getInstance().destroy();
        // lets a pending 3 s show run, so the merge starts afresh in the next test
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Zero means the server stops without waiting for open exchanges.
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 seconds. Idling each round runs main-thread posts
        // while background threads make progress. The final assert fails the test on timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean receiverRegistered() {
        // A login receiver being present is taken as the sign that init2 has finished its setup.
        return !shadowOf(app).getReceiversForIntent(new Intent(PersonalRegistrar.ACTION_LOGIN)).isEmpty();
    }

    private FloatingIconManager icon() {
        return FloatingIconManager.get(activity);
    }

    private void startAndShowMenu() throws Exception {
        check.init2(activity, activity);
        waitFor(this::receiverRegistered);
        // Idling 3 seconds lets the delayed show run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void init2LoadsConfigAndShowsTheMenuAfterTheMerge() throws Exception {
        check.init2(activity, activity);
        waitFor(() -> "http://icons/1.png".equals(app.getSharedPreferences(IconStorage.PREFS, 0)
                .getString(IconStorage.KEY_URL, null)));
        waitFor(this::receiverRegistered);
        // The float counts as shown at once, but its items are not filled until the delayed show
        // runs.
        assertTrue(check.isFloatShown());
        assertNull(icon().shownItems);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("gift", "forum"), icon().shownItems);
        assertEquals("更多", icon().shownConfig.title);
        // The names and their exact order of reporting are both checked.
        assertEquals(Arrays.asList("360sdk_support_base_floaticon_show", "360sdk_float_icon",
                "360sdk_support_floaticon_show_total"), StatisticsReporter.names);
        assertEquals("http://icons/float.png", StatisticsReporter.params.get(0).get("iconurl"));
        // No forbidden component is registered here, so no toast appears.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private void broadcastLogin(String packageName) {
        // The package name extra is optional, to test broadcasts that lack it.
        Intent login = new Intent(PersonalRegistrar.ACTION_LOGIN).putExtra("login_success", true);
        if (packageName != null) {
            login.putExtra("packagename", packageName);
        }
        app.sendBroadcast(login);
        // Idling delivers the broadcast before the caller's assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginBroadcastsFromThisAppShowTheFloatOnceWithinTheMerge() throws Exception {
        startAndShowMenu();
        check.hideFloat();
        LoginPluginState.setUserId("q1");
        int loads = FloatWindowManager.menuLoads;
        // An upper-case name and, next, a missing name both count as this app. Within one merge
        // window they cause a single menu load.
        broadcastLogin(app.getPackageName().toUpperCase());
        broadcastLogin(null);
        assertTrue(check.isFloatShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(loads + 1, FloatWindowManager.menuLoads);
        assertEquals(Arrays.asList("gift", "forum"), icon().shownItems);
        check.hideFloat();
        // A broadcast from another package leaves the float hidden.
        broadcastLogin("com.other.game");
        assertFalse(check.isFloatShown());
        // Without a user id, a login broadcast does not show the float.
        LoginPluginState.setUserId(null);
        broadcastLogin(null);
        assertFalse(check.isFloatShown());
        // Three states, all true, are recorded during this test.
        assertEquals(Arrays.asList(true, true, true), ApkPluggingManager.getInstance().loginStates);
    }

    @Test
    public void hideReloadIconUrlAndDestroy() throws Exception {
        startAndShowMenu();
        check.hideFloat();
        assertFalse(check.isFloatShown());
        assertNull(icon().shownItems);
        int loads = FloatWindowManager.menuLoads;
        // Reloading loads the menu once more but does not fill the items while hidden.
        check.reloadFloatConfig();
        assertEquals(loads + 1, FloatWindowManager.menuLoads);
        assertNull(icon().shownItems);
        // The new icon URL reaches the icon even while the float is hidden.
        check.updateFloatIconUrl("http://icons/2.png");
        assertEquals("http://icons/2.png", icon().iconUrl);
        check.destroy();
        // destroy unregisters the login receiver.
        assertFalse(receiverRegistered());
    }

    @Test
    public void lateFloatInfoAfterDestroyDoesNothing() throws Exception {
        check.init2(activity, activity);
        // Destroyed before the background config request can return.
        check.destroy();
        Thread.sleep(300);
        // 300 ms lets the request finish, and 4 seconds passes the 3-second show, so any late work
        // has had its chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(receiverRegistered());
        assertFalse(check.isFloatShown());
        assertTrue(StatisticsReporter.names.isEmpty());
    }

    @Test
    public void forbiddenComponentInTheManifestToastsThenCrashes() throws Exception {
        // A service with this name in the app's manifest is what triggers the toast and the crash.
        ServiceInfo service = new ServiceInfo();
        service.packageName = app.getPackageName();
        service.name = "com.qihoo.gamecenter.sdk.suspend.local.QLocalService";
        shadowOf(app.getPackageManager()).addOrUpdateService(service);
        check.init2(activity, activity);
        // The toast comes from background work, hence the wait.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // The toast text includes the service's class name.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("检测到com.qihoo.gamecenter.sdk.suspend.local.QLocalService！"));
        // A main-thread task posted within the next 2 seconds throws, and idling surfaces the
        // exception here.
        assertThrows(RuntimeException.class, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)));
    }
}
