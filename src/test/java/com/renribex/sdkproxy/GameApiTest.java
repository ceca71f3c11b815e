/*
 * Robolectric tests that call GameApi the way a game does, answered by UCGameSdk, MdidSdkHelper
 * and a local SdkServer. Before each test, setUp resets the static singletons and config, starts a
 * new server on a free port, points both base URLs at it, and runs sdkInit and onCreate. Every
 * listener callback goes through the inner Game, which turns it into a text event on a blocking
 * queue that the tests read with next(). SDK calls are checked through the log lines UCGameSdk
 * writes under its tag, and server state through the server's public maps.
 */
package com.renribex.sdkproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import cn.uc.gamesdk.UCGameSdk;

import com.demo.dhyx.util.SpUtil;
import com.demo.dhyx.util.UploadUtil;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkproxy.config.GameConfig;
import com.renribex.sdkproxy.entity.AuthEntity;
import com.renribex.sdkproxy.entity.ChanelConfig;
import com.renribex.sdkproxy.entity.RoleEntity;
import com.renribex.sdkproxy.listener.SdkExitListener;
import com.renribex.sdkproxy.listener.SdkInitListener;
import com.renribex.sdkproxy.listener.SdkLoginListener;
import com.renribex.sdkproxy.listener.SdkPayListener;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/**
 * Each call as a game makes it, against the SDK stand-in and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameApiTest {
    /**
     * Callbacks may arrive on other threads, so a blocking queue lets next() wait for asynchronous
     * results instead of racing them.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final Game game = new Game();
    private Object got;
    private AuthEntity auth;
    private String raw;
    private SdkServer server;
    private Application app;
    private Activity activity;
    private GameApi api;

    @Before
    public void setUp() throws Exception {
        // GameApi.mInstance and UCGameSdk.sdk are static singletons. Clearing them by reflection
        // makes getInstance and defaultSdk build fresh objects, so receivers registered in an
        // earlier test do not get this test's events.
        for (Field field : new Field[]{GameApi.class.getDeclaredField("mInstance"), UCGameSdk.class.getDeclaredField("sdk")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        com.renribex.sdkcommunication.GameConfig.IMEI = null;
        // Port 0 lets the system pick a free port, which port() reads back.
        server = new SdkServer(0);
        GameConfig.SDK_URL = "http://127.0.0.1:" + server.port() + "/";
        // The one local server answers the paths of both the SDK host and the log host.
        com.renribex.sdkcommunication.GameConfig.LOG_URL = GameConfig.SDK_URL;
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChanelConfig.SdkConfig sdkConfig = new ChanelConfig.SdkConfig();
        sdkConfig.setScrren_oritentation(0);
        ChanelConfig config = new ChanelConfig();
        config.setAppid("1001");
        config.setAppkey("appkey");
        config.setGameid("77");
        config.setCpid("5");
        config.setChannelid("uc");
        config.setSdkConfig(sdkConfig);
        api = GameApi.getInstance();
        // sdkInit runs before every test, so the init event is already queued when a test starts;
        // login() clears it.
        api.sdkInit(app, config, game);
        api.onCreate(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hostCreatesTheManifestsApplication() {
        // Robolectric builds the Application class named in the manifest, so this checks which
        // class the manifest names.
        assertTrue(app instanceof GameApiApplication);
    }

    @Test
    public void sdkInitLoadsTheChannelConfig() throws Exception {
        assertEquals("init", next());
        assertSame(app, got);
        assertEquals("1001", GameConfig.APPID);
        assertEquals("appkey", GameConfig.APPKEY);
        assertEquals("77", GameConfig.GAMEID);
        assertEquals("5", GameConfig.CPID);
        assertEquals("uc", GameConfig.CHANNEL_ID);
    }

    @Test
    public void loginInitsOnceThenChecksTheSidAtTheServer() throws Exception {
        String uid = login();
        // computeIfAbsent gives each new sid 10000 plus the map's size, so after one login this
        // uid is the map's only value.
        assertEquals(server.uids.values().iterator().next(), uid);
        assertEquals(uid, GameConfig.UID);
        assertEquals("77", auth.getGameid());
        assertEquals("uc", auth.getChannel());
        // 32 characters is the length of an MD5 digest printed as hex.
        assertEquals(32, auth.getSign().length());
        // The raw result is the server's JSON string with slashes escaped as \/, and its sign
        // parameter must match the parsed one.
        assertTrue(raw, raw.startsWith("\"http:\\/\\/") && raw.contains("&sign=" + auth.getSign()));
        // The SDK log is empty after setUp, so the first login both initialises the SDK and logs
        // in; the second login adds only a login line.
        assertEquals(List.of("initSdk {gameParams=gameId=1001, orientation=LANDSCAPE}", "login"), sdkLog());

        login();
        assertEquals(List.of("initSdk {gameParams=gameId=1001, orientation=LANDSCAPE}", "login", "login"), sdkLog());
        assertEquals(2, server.uids.size());
    }

    @Test
    public void loginErrors() throws Exception {
        login();
        // Event 5 is a failed login and event 2 a failed init; both reach the game as code -1 with
        // the SDK's message.
        UCGameSdk.defaultSdk().raise(5, "denied");
        assertEquals("error -1 denied", next());
        UCGameSdk.defaultSdk().raise(2, "failed");
        assertEquals("error -1 failed", next());
        assertEquals(1, sdkLog().stream().filter(line -> line.startsWith("initSdk")).count());
        // Event 4 carries the login sid. An empty one must give "no sid", the same text the server
        // sends with status 400 for an empty sid.
        UCGameSdk.defaultSdk().raise(4, "");
        assertEquals("error -1 no sid", next());
        // The server reads the game id from the query part that has no '=', so an empty game id
        // comes back empty in the answer.
        GameConfig.GAMEID = "";
        login();
        assertEquals("", auth.getGameid());

        // Nothing is expected to listen on port 1, so the request fails and the game gets the
        // one-argument onError(-1).
        GameConfig.SDK_URL = "http://127.0.0.1:1/";
        api.sdkLogin(activity, game, false);
        assertEquals("error -1", next());
    }

    @Test
    public void logoutReachesTheGameUntilDestroy() throws Exception {
        login();
        // Event 13 is a logout from the SDK, expected as onLoginBack only between GameApi's
        // onCreate and onDestroy.
        UCGameSdk.defaultSdk().raise(13, null);
        assertEquals("back", next());
        api.onDestroy(activity);
        UCGameSdk.defaultSdk().raise(13, null);
        // poll returns null when no event arrives within 200 ms, which is how the test sees
        // silence.
        assertNull(events.poll(200, TimeUnit.MILLISECONDS));
        api.onCreate(activity);
        UCGameSdk.defaultSdk().raise(13, null);
        assertEquals("back", next());
    }

    @Test
    public void exitAndExitCancelled() throws Exception {
        login();
        api.sdkExit(game, activity);
        assertEquals("exit", next());
        assertSame(activity, got);
        UCGameSdk.defaultSdk().raise(16, "cancel");
        assertEquals("cancel", next());
    }

    @Test
    public void reportHandsTheRoleToTheSdk() throws Exception {
        // Before any login, the report must not reach the SDK at all.
        api.sdkReport(activity, role(), 0, 0);
        assertEquals(List.of(), sdkLog());

        login();
        api.sdkReport(activity, role(), 0, 0);
        // Index 2 comes after the initSdk and login lines written by login().
        String report = sdkLog().get(2);
        for (String param : new String[]{"roleId=r1", "roleName=Hero", "roleLevel=12", "zoneId=s1", "zoneName=Server 1", "roleCTime="}) {
            assertTrue(report, report.contains(param));
        }
    }

    @Test
    public void payIsSignedRecordedThenHandedToTheSdk() throws Exception {
        String uid = login();
        CommonPay pay = new CommonPay();
        pay.setPrice("6");
        pay.setTxid("tx1");
        pay.setWid("gem");
        pay.setUserdata("data");
        api.sdkPayPrice(pay, game, activity);
        await(() -> sdkLog().size() == 3);
        // The recorded amount "60.0" for price "6", set against the SDK's amount=6, shows the
        // server gets a differently formatted value from the SDK.
        assertEquals("60.0", server.orders.get("tx1").get("amount"));
        String sdkPay = sdkLog().get(2);
        for (String param : new String[]{"amount=6", "cpOrderId=tx1", "accountId=" + uid, "callbackInfo=data"}) {
            assertTrue(sdkPay, sdkPay.contains(param));
        }
        assertTrue(sdkPay, sdkPay.matches(".*sign=[0-9a-f]{32}.*"));

        // payAdd refuses a repeated txid with code 2, and its message must reach payError.
        api.sdkPayPrice(pay, game, activity);
        assertEquals("payError order already recorded", next());
    }

    @Test
    public void activationReportsTheOaidOnce() throws Exception {
        // MdidSdkHelper reads ANDROID_ID, so setting it here decides the OAID that the activation
        // reports.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "oaid1");
        UploadUtil.uploadActivation(app);
        // isFristInstall in mv_util turns true only once the server has recorded the activation.
        await(() -> MvUtil.getBoolean(app, "isFristInstall"));
        assertEquals("oaid1", server.devices.get("oaid1").get("imei"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "oaid2");
        UploadUtil.uploadActivation(app);
        // A fixed wait, because the expected outcome is that nothing happens; the server must
        // still hold only oaid1.
        Thread.sleep(300);
        assertEquals(List.of("oaid1"), List.copyOf(server.devices.keySet()));
    }

    @Test
    public void activationWithoutOaidKeepsAUuidAndRetriesUntilRecorded() throws Exception {
        // No ANDROID_ID is set in this test and the log server is unreachable, so the test expects
        // a generated UUID in sp_util while isFristInstall stays false.
        com.renribex.sdkcommunication.GameConfig.LOG_URL = "http://127.0.0.1:1/";
        UploadUtil.uploadActivation(app);
        Thread.sleep(500);
        assertFalse(MvUtil.getBoolean(app, "isFristInstall"));
        String uuid = SpUtil.getUuid(app);
        assertEquals(36, uuid.length());

        // With IMEI cleared and the server reachable, the retry must report the stored UUID, not a
        // new one.
        com.renribex.sdkcommunication.GameConfig.IMEI = null;
        com.renribex.sdkcommunication.GameConfig.LOG_URL = GameConfig.SDK_URL;
        UploadUtil.uploadActivation(app);
        await(() -> MvUtil.getBoolean(app, "isFristInstall"));
        assertEquals(List.of(uuid), List.copyOf(server.devices.keySet()));
    }

    private String login() throws Exception {
        // Drops leftovers such as the init event, so that next() returns this login's result.
        events.clear();
        api.sdkLogin(activity, game, false);
        String event = next();
        assertTrue(event, event.startsWith("login "));
        return auth.getGameUid();
    }

    private RoleEntity role() {
        RoleEntity role = new RoleEntity();
        role.setRoleid("r1");
        role.setRolename("Hero");
        role.setLevel("12");
        role.setServerid("s1");
        role.setServername("Server 1");
        return role;
    }

    private String next() throws InterruptedException {
        return events.poll(10, TimeUnit.SECONDS);
    }

    private static List<String> sdkLog() {
        return ShadowLog.getLogsForTag("UCGameSdk").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 100 ms for about 10 seconds at most, then asserts once more, so a timeout
        // fails while the condition is still false.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Serves as every listener GameApi takes. Each callback sets the outer fields before queueing
     * its event, so a test that has taken the event sees them already set.
     */
    private class Game implements SdkInitListener, SdkLoginListener, SdkPayListener, SdkExitListener {
        @Override
        public void onSucceed(Context context) {
            got = context;
            events.add("init");
        }

        @Override
        public void onLoginSuccess(AuthEntity authEntity, String result) {
            auth = authEntity;
            raw = result;
            events.add("login " + authEntity.getGameUid());
        }

        @Override
        public void onError(int code) {
            events.add("error " + code);
        }

        @Override
        public void onError(int code, String msg) {
            events.add("error " + code + " " + msg);
        }

        @Override
        public void onLoginBack() {
            events.add("back");
        }

        @Override
        public void payError(String msg) {
            events.add("payError " + msg);
        }

        @Override
        public void onExit(Activity activity) {
            got = activity;
            events.add("exit");
        }

        @Override
        public void cancelExit() {
            events.add("cancel");
        }
    }
}
