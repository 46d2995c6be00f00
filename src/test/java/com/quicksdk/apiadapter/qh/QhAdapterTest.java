/*
 * Drives the channel adapters (user, extend, pay, sdk and activity) through a launched
 * MainActivity and checks what the game is told. Game and Switch implement the notifier interfaces
 * and append one line per callback to the static heard list, so each test asserts an exact ordered
 * transcript. setUp registers the notifiers, clears heard and Matrix's static records, marks pay
 * idle and then launches the activity; that launch adds the first "success". Tests queue a JSON
 * answer in Matrix.replies under a function code before a call, and read the screen that was asked
 * for from the last Intent in Matrix.intents. Login and switch calls with no queued answer end as
 * a cancel.
 */
package com.quicksdk.apiadapter.qh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.egret.launcher.PPJTAPP.MainActivity;
import org.egret.launcher.PPJTAPP.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QhAdapterTest {

    /** What the game's scripts hear, one line a call. */
    static final List<String> heard = new ArrayList<>();

    /**
     * One object serves five notifier interfaces because their overloads differ by parameter
     * count; the pay callbacks carry the cpOrderID.
     */
    static class Game implements InitNotifier, LoginNotifier, LogoutNotifier, PayNotifier, ExitNotifier {
        public void onSuccess() { heard.add("success"); }
        public void onSuccess(UserInfo u) { heard.add("login " + u.getUID() + " " + u.getUserName() + " " + u.getToken()); }
        public void onCancel() { heard.add("cancel"); }
        public void onFailed(String message, String trace) { heard.add("failed " + message); }
        /**
         * An empty sdkOrderID shows as two spaces, as in "paid  cp1".
         */
        public void onSuccess(String sdkOrderID, String cpOrderID, String extras) { heard.add("paid " + sdkOrderID + " " + cpOrderID); }
        public void onCancel(String cpOrderID) { heard.add("pay cancel " + cpOrderID); }
        public void onFailed(String cpOrderID, String message, String trace) { heard.add("pay failed " + cpOrderID + " " + message); }
    }

    /**
     * Kept apart from Game because its three callbacks have the same signatures as
     * LoginNotifier's, so one class could not tell login from switch.
     */
    static class Switch implements SwitchAccountNotifier {
        public void onSuccess(UserInfo u) { heard.add("switched " + u.getToken()); }
        public void onCancel() { heard.add("switch cancel"); }
        public void onFailed(String message, String trace) { heard.add("switch failed"); }
    }

    MainActivity activity;

    @Before
    public void setUp() {
        Game game = new Game();
        QuickSDK sdk = QuickSDK.getInstance();
        sdk.setInitNotifier(game);
        sdk.setLoginNotifier(game);
        sdk.setLogoutNotifier(game);
        sdk.setPayNotifier(game);
        sdk.setExitNotifier(game);
        sdk.setSwitchAccountNotifier(new Switch());
        // The list is cleared after the notifiers are set but before the activity launches, so the
        // init "success" is always the first entry.
        heard.clear();
        Matrix.replies.clear();
        Matrix.intents.clear();
        Matrix.statEvents.clear();
        // isPayIdle is static and a test may leave a pay open, so it is reset here.
        PayAdapter.isPayIdle = true;
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private Intent lastIntent() {
        return Matrix.intents.get(Matrix.intents.size() - 1);
    }

    /**
     * Queues a successful answer with the token for code 257, so the login that follows succeeds.
     */
    private void login(String token) {
        Matrix.replies.put(257, "{\"errno\":0,\"data\":{\"access_token\":\"" + token + "\"}}");
        UserAdapter.getInstance().login(activity);
    }

    @Test
    public void initReportsReadyAndDispatchesMatrixCodes() {
        assertEquals(Arrays.asList("success"), heard);
        assertTrue(SdkAdapter.getInstance().isShowExitDialog());
        // Code 7 is reported to the login notifier as a failure with the code and params in its
        // message. An empty 257 reaches login as a cancel, and an empty 258 reaches switch as a
        // cancel.
        Matrix.callBack.execute(activity, 7, "boom");
        Matrix.callBack.execute(activity, 257, "");
        Matrix.callBack.execute(activity, 258, "");
        assertEquals(Arrays.asList("success", "failed functionCode:7,functionParams:boom", "cancel", "switch cancel"), heard);
    }

    @Test
    public void loginCancelledThenLoggedInWithTheToken() {
        // With no answer queued, this first login ends as a cancel but still records the screen's
        // Intent.
        UserAdapter.getInstance().login(activity);
        Intent screen = lastIntent();
        assertEquals(257, screen.getIntExtra("function_code", 0));
        assertTrue(screen.getBooleanExtra("screen_orientation", false));
        assertTrue(screen.getBooleanExtra("login_show_close_icon", false));
        login("tok1");
        // The UID 0 and "userName" in this line come from the adapter itself; only the token is
        // taken from the answer.
        assertEquals(Arrays.asList("success", "cancel", "login 0 userName tok1"), heard);
        assertEquals("tok1", UserAdapter.getInstance().getUserInfo(activity).getChannelToken());
    }

    @Test
    public void replyRulesDecideErrorsAndTokens() {
        // An empty object or a non-numeric errno counts as an error, errno 0 does not, and text
        // that is not JSON is not treated as an error here.
        assertTrue(UserAdapter.isErrorResponse("{}"));
        assertTrue(UserAdapter.isErrorResponse("{\"errno\":\"x\"}"));
        assertFalse(UserAdapter.isErrorResponse("{\"errno\":0}"));
        assertFalse(UserAdapter.isErrorResponse("not json"));
        assertNull(UserAdapter.parseAccessToken("{\"data\":{}}"));
        // ExtendAdapter gives the same verdicts: errno -1 is an error and text that is not JSON is
        // not.
        assertTrue(ExtendAdapter.isErrorResponse("{\"errno\":-1}"));
        assertFalse(ExtendAdapter.isErrorResponse("not json"));
        assertEquals("t", ExtendAdapter.parseAccessToken("{\"data\":{\"access_token\":\"t\"}}"));
    }

    @Test
    public void logoutOnlyWithAUser() {
        login("tok1");
        UserAdapter.getInstance().logout(activity);
        // Logout asks for screen 265 and clears the user.
        assertEquals(265, lastIntent().getIntExtra("function_code", 0));
        assertNull(UserAdapter.getInstance().getUserInfo(activity));
        int screens = Matrix.intents.size();
        // With no user left, a second logout launches no screen and adds no "success".
        UserAdapter.getInstance().logout(activity);
        assertEquals(screens, Matrix.intents.size());
        assertEquals(Arrays.asList("success", "login 0 userName tok1", "success"), heard);
    }

    @Test
    public void switchAccountCancelledThenSwitched() {
        ExtendAdapter extend = ExtendAdapter.getInstance();
        // Only 107 is accepted here, and it maps to screen code 258.
        assertTrue(extend.isFunctionSupported(107));
        assertFalse(extend.isFunctionSupported(108));
        extend.callFunction(activity, 107);
        assertEquals(258, lastIntent().getIntExtra("function_code", 0));
        Matrix.replies.put(258, "{\"errno\":0,\"data\":{\"access_token\":\"tok2\"}}");
        extend.callFunction(activity, 107);
        assertEquals(Arrays.asList("success", "switch cancel", "switched tok2"), heard);
    }

    /**
     * Level and power are strings so that tests can feed values that are not numbers.
     */
    private static GameRoleInfo role(String level, String power) {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("3");
        role.setServerName("S3");
        role.setGameRoleID("r9");
        role.setGameRoleName("Hero");
        role.setGameRoleLevel(level);
        role.setGameRolePower(power);
        role.setFriendlist("[]");
        return role;
    }

    @Test
    public void roleDataReportedAsCreateEnterThenLevelUp() {
        login("tok1");
        UserAdapter user = UserAdapter.getInstance();
        // These three calls are recorded as createRole, enterServer and levelUp, in that order.
        user.setGameRoleInfo(activity, role("1", "100"), true);
        user.setGameRoleInfo(activity, role("2", "200"), false);
        user.setGameRoleInfo(activity, role("3", "strong"), false);
        List<Map> stats = Matrix.statEvents;
        assertEquals(Arrays.asList("createRole", "enterServer", "levelUp"),
                Arrays.asList(stats.get(0).get("type"), stats.get(1).get("type"), stats.get(2).get("type")));
        Map last = stats.get(2);
        // Numeric strings arrive as numbers ("3" becomes 3, "200" becomes 200). The non-numeric
        // power "strong" and the friendlist "[]" are replaced by fixed text.
        assertEquals(3, last.get("zoneid"));
        assertEquals("S3", last.get("zonename"));
        assertEquals("Hero", last.get("rolename"));
        assertEquals(3, last.get("rolelevel"));
        assertEquals(200, stats.get(1).get("power"));
        assertEquals("无帮派", last.get("power"));
        assertEquals("无", last.get("friendlist"));
    }

    @Test
    public void roleFallbacksForMissingAndNonNumericFields() {
        // A null role gives "gameRoleId" as the ID and level 0.
        CheckGameRoleInfo.setGameRoleInfo(null);
        assertEquals("gameRoleId", CheckGameRoleInfo.getGameRoleID());
        assertEquals(0, CheckGameRoleInfo.getGameRoleLevel());
        // The non-numeric level "12a" reads 0, and a null power gets the same fixed text as a
        // non-numeric one.
        CheckGameRoleInfo.setGameRoleInfo(role("12a", null));
        assertEquals(0, CheckGameRoleInfo.getGameRoleLevel());
        assertEquals("无帮派", CheckGameRoleInfo.getGameRolePower());
        GameRoleInfo empty = new GameRoleInfo();
        // After the empty role, the name still reads "Hero" from the previous role while the
        // server ID reads 0.
        CheckGameRoleInfo.setGameRoleInfo(empty);
        assertEquals("Hero", CheckGameRoleInfo.getGameRoleName());
        assertEquals(0, CheckGameRoleInfo.getServerID());
    }

    private static OrderInfo order(double amount, int count) {
        OrderInfo order = new OrderInfo();
        order.setAmount(amount);
        order.setCount(count);
        order.setGoodsName("Gold");
        order.setGoodsID("g1");
        order.setCpOrderID("cp1");
        return order;
    }

    @Test
    public void payScreenGetsTheOrderAndAnswersEachWay() {
        login("tok1");
        PayAdapter pay = PayAdapter.getInstance();
        // An amount of 0.29 is sent as "29" and a count of 5 prefixes the name as "5Gold". With no
        // answer queued, this pay reports a failure for cp1.
        pay.pay(activity, "ord1", "Gold", order(0.29, 5), role("1", "1"));
        Intent screen = lastIntent();
        assertEquals(1025, screen.getIntExtra("function_code", 0));
        assertEquals("29", screen.getStringExtra("amount"));
        assertEquals("5Gold", screen.getStringExtra("product_name"));
        assertEquals(PayAdapter.CALLBACK_URL + "10001", screen.getStringExtra("notify_uri"));
        assertEquals("PPJTAPP", screen.getStringExtra("app_name"));
        assertEquals("Hero", screen.getStringExtra("app_user_name"));
        assertEquals("ord1", screen.getStringExtra("app_order_id"));
        assertEquals("tok1", screen.getStringExtra("access_token"));
        // The user id extra carries the UID 0 that login produced.
        assertEquals("0", screen.getStringExtra("qihoo_user_id"));
        // error_code 0 means paid; the success carries an empty sdkOrderID.
        Matrix.replies.put(1025, "{\"error_code\":0}");
        // An empty order id falls back to the cpOrderID, 6 becomes "600", and a count of 1 leaves
        // the name unprefixed.
        pay.pay(activity, "", "Gold", order(6, 1), null);
        assertEquals("600", lastIntent().getStringExtra("amount"));
        assertEquals("Gold", lastIntent().getStringExtra("product_name"));
        assertEquals("cp1", lastIntent().getStringExtra("app_order_id"));
        // A null order fails at once with an empty cpOrderID and launches no pay screen.
        pay.pay(activity, "ord4", "Gold", null, null);
        // error_code 1 is reported as a cancel of the pay.
        Matrix.replies.put(1025, "{\"error_code\":1}");
        pay.pay(activity, "ord3", "Gold", order(1, 1), null);
        assertEquals(Arrays.asList("success", "login 0 userName tok1", "pay failed cp1 支付失败", "paid  cp1",
                "pay failed  没有订单信息", "pay cancel cp1"), heard);
        // Every one of these outcomes leaves the pay idle again.
        assertTrue(PayAdapter.isPayIdle);
    }

    @Test
    public void resumingWithAPayOpenCancelsIt() {
        UserAdapter.getInstance().logout(activity);
        heard.clear();
        // Paying while logged out fails at once, and the resume that follows finds nothing open.
        PayAdapter.getInstance().pay(activity, "ord0", "Gold", order(1, 1), null);
        ActivityAdapter.getInstance().onResume(activity);
        login("tok1");
        // error_code 9 is neither success nor cancel, so the pay stays open until a resume cancels
        // it; the second resume adds nothing.
        Matrix.replies.put(1025, "{\"error_code\":9}");
        PayAdapter.getInstance().pay(activity, "ord1", "Gold", order(1, 1), null);
        assertFalse(PayAdapter.isPayIdle);
        ActivityAdapter.getInstance().onResume(activity);
        ActivityAdapter.getInstance().onResume(activity);
        assertTrue(PayAdapter.isPayIdle);
        Matrix.replies.put(1025, "not json");
        PayAdapter.getInstance().pay(activity, "ord2", "Gold", order(1, 1), null);
        ActivityAdapter.getInstance().onResume(activity);
        // Four lines: the logged-out failure, the login, the cancel from the first resume, and the
        // failure for the non-JSON answer.
        assertEquals(4, heard.size());
        assertTrue(heard.get(0).startsWith("pay failed cp1"));
        assertEquals("pay cancel cp1", heard.get(2));
        assertTrue(heard.get(3).startsWith("pay failed cp1"));
    }

    @Test
    public void exitConfirmedReportsExitServerOnlyWhileLoggedIn() {
        SdkAdapter sdk = SdkAdapter.getInstance();
        sdk.exit(activity);
        // Exit with no answer shows screen 2050 but tells the game nothing.
        assertEquals(2050, lastIntent().getIntExtra("function_code", 0));
        assertEquals(Arrays.asList("success"), heard);
        login("tok1");
        // Answer {"which":2} confirms exit, which reports exitServer only while a user is logged
        // in and tells the exit notifier "success".
        Matrix.replies.put(2050, "{\"which\":2}");
        sdk.exit(activity);
        assertEquals("exitServer", Matrix.statEvents.get(0).get("type"));
        UserAdapter.getInstance().logout(activity);
        // The answer is still queued, so this exit succeeds again, but with no user it adds no
        // stat event.
        sdk.exit(activity);
        assertEquals(1, Matrix.statEvents.size());
        assertEquals(Arrays.asList("success", "login 0 userName tok1", "success", "success", "success"), heard);
    }

    @Test
    public void lifecycleReachesMatrixAndFindsResources() {
        ActivityAdapter adapter = ActivityAdapter.getInstance();
        // Resolves a resource by name and type to the app's generated id.
        assertEquals(R.drawable.icon, ActivityAdapter.getResId("icon", "drawable"));
        adapter.onPause(activity);
        adapter.onStop(activity);
        adapter.onRestart(activity);
        adapter.onNewIntent(new Intent());
        adapter.onActivityResult(activity, 1, 0, null);
        // The flag is cleared first so that the assertion proves it was this onDestroy that set
        // it.
        Matrix.destroyed = false;
        adapter.onDestroy(activity);
        assertTrue(Matrix.destroyed);
    }
}
