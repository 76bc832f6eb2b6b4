/*
 * Checks the conversion report that starting MainActivity sends to a MockWebServer, and what the
 * ULHuaweiConvert shared preferences hold afterwards. Each test queues the server's answer before
 * startGame, reads the sent request with takeReport and then waits for the stored timestamp,
 * because it appears later than the request. A first start reports activate and stores firstTime.
 * A start with firstTime one day old reports retain and stores secondDayFirstTime. A 500 answer or
 * no network stores nothing.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.ULUserId;

import com.calronia.gameapp.game70.MainActivity;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ULHuaweiConvertTest {
	private final MockWebServer server = new MockWebServer();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server.start();
		ULTool.mergeJsonConfig(new JsonObject()
				.add("s_sdk_huawei_convert_report_url", server.url("/report").newBuilder().host("127.0.0.1").build().toString()));
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	private static void startGame() {
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Reads the same preferences file the code under test writes, and 0 stands for a key that was
	 * never stored.
	 */
	private long stored(String key) {
		return app.getSharedPreferences("ULHuaweiConvert", Context.MODE_PRIVATE).getLong(key, 0);
	}

	/**
	 * Waits up to 10 s for the next request, then XORs each byte with a key taken from the body
	 * length: length mod 127, or 127 when that is 0. For example, a 300-byte body gives 46 and a
	 * 254-byte body gives 127. The bytes are then parsed as UTF-8 JSON.
	 */
	private JsonObject takeReport() throws InterruptedException {
		byte[] body = server.takeRequest(10, TimeUnit.SECONDS).getBody().readByteArray();
		int factor = body.length % 127 == 0 ? 127 : body.length % 127;
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) (body[i] ^ factor);
		}
		return Json.parse(new String(body, StandardCharsets.UTF_8)).asObject();
	}

	/**
	 * Polls every 20 ms for up to 10 s, then asserts once more, so a timeout fails on the
	 * condition's final value.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void firstStartReportsActivateOnce() throws Exception {
		// The value put in the pps_oaid global setting must come back as the report's oaid field.
		Settings.Global.putString(app.getContentResolver(), "pps_oaid", "device-oaid");
		server.enqueue(new MockResponse().setBody("ok"));
		startGame();

		JsonObject report = takeReport();
		assertEquals("179", report.getString("megadataId", null));
		assertEquals(ULUserId.get(app) + "_huawei", report.getString("sdkUserId", null));
		assertEquals("huawei", report.getString("copChannelId", null));
		assertEquals("device-oaid", report.getString("oaid", null));
		assertEquals("activate", report.getString("conversionType", null));
		await(() -> stored("firstTime") != 0);

		// The second start finds firstTime set and logs "not all" without sending, so the server
		// still counts one request.
		startGame();
		assertTrue(ShadowLog.getLogsForTag("ULHuaweiConvert").stream().anyMatch(item -> item.msg.equals("not all")));
		assertEquals(1, server.getRequestCount());
	}

	@Test
	public void firstStartOnNextDayReportsRetain() throws Exception {
		// A firstTime stored exactly one day back makes this start count as the next day.
		app.getSharedPreferences("ULHuaweiConvert", Context.MODE_PRIVATE).edit()
				.putLong("firstTime", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)).commit();
		server.enqueue(new MockResponse().setBody("ok"));
		startGame();

		assertEquals("retain", takeReport().getString("conversionType", null));
		await(() -> stored("secondDayFirstTime") != 0);
	}

	@Test
	public void failedAnswerStoresNothing() throws Exception {
		server.enqueue(new MockResponse().setResponseCode(500));
		startGame();

		assertEquals("activate", takeReport().getString("conversionType", null));
		// Waiting for the onResponse: line with an empty body shows the failed answer was handled
		// before firstTime is checked to still be 0.
		await(() -> ShadowLog.getLogsForTag("ULHuaweiConvert").stream().anyMatch(item -> item.msg.equals("onResponse:")));
		assertEquals(0, stored("firstTime"));
	}

	@Test
	public void noNetworkSendsAndStoresNothing() {
		// With no active network info the app sees no connection. Both checks run right after
		// startGame with no wait.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		startGame();

		assertEquals(0, server.getRequestCount());
		assertEquals(0, stored("firstTime"));
	}
}
