/*
 * Walks through one full app start and prints what happens instead of asserting it: the privacy
 * dialog text, the view tree of the splash and game screens, and the decoded report the server
 * received. The main looper is advanced in half-second steps until the splash starts an activity,
 * and that intent is used to build MainActivity. The server is closed by try-with-resources, only
 * after the onResponse:ok line is logged or about ten seconds have passed.
 */
package com.calronia.gameapp.game70;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would, with the host's part and no more: the report server is a
 * MockWebServer on this machine, the user agrees to the privacy policy, and Android's launch of
 * the game's activity is done by hand. Prints the app's log, each screen's views and the report.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Sends Robolectric's captured log lines to standard output as they are written.
        ShadowLog.stream = System.out;
        try (MockWebServer server = new MockWebServer()) {
            // The answer is queued before the server starts, so the first request gets "ok".
            server.enqueue(new MockResponse().setBody("ok"));
            server.start();
            ULTool.mergeJsonConfig(new JsonObject().add("s_sdk_huawei_convert_report_url",
                    server.url("/android/huaweiupload").newBuilder().host("127.0.0.1").build().toString()));

            Activity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("== privacy dialog: " + shadowOf(dialog).getMessage());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== splash screen");
            print(splash.getWindow().getDecorView(), "  ");

            Intent game = null;
            // Each pass advances the looper clock by 500 ms and checks for a started intent. The
            // loop ends only when the splash starts one.
            while (game == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            Activity main = Robolectric.buildActivity(MainActivity.class, game).setup().get();
            System.out.println("== game screen");
            print(main.getWindow().getDecorView(), "  ");

            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            byte[] body = request.getBody().readByteArray();
            // The key is the body length mod 127, or 127 when that is 0. For example, 381 bytes
            // gives 381 % 127 = 0, so every byte is XORed with 127.
            int factor = body.length % 127 == 0 ? 127 : body.length % 127;
            for (int i = 0; i < body.length; i++) {
                body[i] = (byte) (body[i] ^ factor);
            }
            System.out.println("== report server received " + request.getRequestLine() + ": " + new String(body, StandardCharsets.UTF_8));
            // Keeps the server open for at most 500 × 20 ms = 10 s until the reply is logged, so
            // the exchange ends before the server closes.
            for (int i = 0; i < 500 && ShadowLog.getLogsForTag("ULHuaweiConvert").stream().noneMatch(item -> item.msg.equals("onResponse:ok")); i++) {
                Thread.sleep(20);
            }
        }
    }

    /**
     * Prints visible views depth-first, indenting two more spaces per level. Each line shows the
     * class name, the resource entry name when the id is positive, and quoted text for a TextView.
     * A view that is not VISIBLE is skipped along with all of its children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
