/*
 * Drives the splash screen under Robolectric with a ULAdvHuaweiSplash ad configured. Ad outcomes
 * are read from the lifecycle lines logged under the ULAdvManager tag. setUp starts a
 * MockWebServer, points the conversion report URL at it and merges the ad entry into the config.
 * Each test launches ULSplashActivity, answers the privacy dialog and drains the main looper
 * before reading state. Results are judged by how many lifecycle lines each event logged and by
 * the next activity the application recorded as started.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.utils.ULTool;

import com.calronia.gameapp.game70.MainActivity;
import com.calronia.gameapp.game70.R;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ULAdvHuaweiSplashTest {
	private final MockWebServer server = new MockWebServer();

	@Before
	public void setUp() throws Exception {
		server.start();
		// The server URL is rebuilt with the literal loopback address as its host, keeping the
		// server's port and the /report path.
		ULTool.mergeJsonConfig(new JsonObject()
				.add("s_sdk_huawei_convert_report_url", server.url("/report").newBuilder().host("127.0.0.1").build().toString()));
		mergeSplashSlot("splash_slot_179");
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	/**
	 * Merges a one-entry advs array that names the ad class, its key and its slot.
	 * loadFailureRemovesAdViewSkipsAndGoesOn merges again with an empty slot after setUp, so that
	 * test relies on the later merge taking effect.
	 */
	private static void mergeSplashSlot(String slotId) {
		JsonObject adv = new JsonObject().add("class", ULAdvHuaweiSplash.class.getName()).add("key", "huawei_splash").add("arg", slotId);
		ULTool.mergeJsonConfig(new JsonObject().add("advs", new JsonArray().add(adv)));
	}

	/**
	 * setup runs create, start and resume, which shows the privacy dialog. After the click, idling
	 * the main looper runs the work the click posted before the caller looks at the activity.
	 */
	private static ActivityController<ULSplashActivity> launch(boolean agree) {
		ActivityController<ULSplashActivity> controller = Robolectric.buildActivity(ULSplashActivity.class).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(agree ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/**
	 * The space after the event name keeps "request" from also matching requestSuccess or
	 * requestFailed lines, since this is a prefix match.
	 */
	private static int count(String event) {
		return (int) ShadowLog.getLogsForTag("ULAdvManager").stream()
				.filter(item -> item.msg.startsWith("onAdvObjectLifeCycle:" + event + " advertiser=ULHuaweiAdv")).count();
	}

	/**
	 * Each call takes one intent off the shadow application's queue of started activities, so null
	 * means nothing new was started since the last call.
	 */
	private static Intent nextStartedActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void appStartShowsSplashAdThenOpensGameAndStartsModules() {
		ULSplashActivity splash = launch(true).get();
		assertEquals(1, count("request"));
		assertEquals(1, count("requestSuccess"));
		assertEquals(1, count("show"));
		assertEquals(2, ((ViewGroup) splash.findViewById(R.id.ul_huawei_splash_logo)).getChildCount());

		// Two clicks must log a single click event and must not start any activity, so the splash
		// stays up.
		splash.findViewById(R.id.ul_huawei_splash_ad_view).performClick();
		splash.findViewById(R.id.ul_huawei_splash_ad_view).performClick();
		assertEquals(1, count("click"));
		assertNull(nextStartedActivity());

		// Advancing the looper clock by three seconds is enough for the ad to close, the game
		// intent to be sent and the splash to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, count("close"));
		Intent game = nextStartedActivity();
		assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The game activity is launched by hand from the captured intent. Its setup must register
		// it as the game activity and init the modules, which shows as the onInitModule! log line.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, game).setup().get();
		assertSame(main, NorroViaManager.getGameActivity());
		assertTrue(ShadowLog.getLogsForTag("ULHuaweiConvert").stream().anyMatch(item -> item.msg.equals("onInitModule!")));
	}

	@Test
	public void loadFailureRemovesAdViewSkipsAndGoesOn() {
		// An empty slot id makes the ad request fail. The ad view is then gone, skip is logged
		// instead of close, and the game still starts.
		mergeSplashSlot("");
		ULSplashActivity splash = launch(true).get();
		assertNull(splash.findViewById(R.id.ul_huawei_splash_ad_view));
		assertEquals(1, count("requestFailed"));
		assertEquals(1, count("skip"));
		assertEquals(0, count("close"));
		assertNotNull(nextStartedActivity());
	}

	@Test
	public void privacyRefusedSkipsWithoutAdView() {
		ULSplashActivity splash = launch(false).get();
		assertNull(splash.findViewById(R.id.ul_huawei_splash_ad_view));
		assertEquals(0, count("request"));
		assertEquals(1, count("skip"));
		assertNotNull(nextStartedActivity());
	}

	@Test
	public void stopRemovesAdViewAndResumeGoesOn() {
		ActivityController<ULSplashActivity> controller = launch(true);
		// Stopping while the ad shows removes the ad view and holds the game back. Only the later
		// resume starts it.
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(controller.get().findViewById(R.id.ul_huawei_splash_ad_view));
		assertNull(nextStartedActivity());

		controller.restart().start().resume();
		assertNotNull(nextStartedActivity());
	}
}
