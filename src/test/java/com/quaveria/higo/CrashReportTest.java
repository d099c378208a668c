package com.quaveria.higo;

import static com.quaveria.higo.Screens.launch;
import static com.quaveria.higo.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.nordetia.sdk.mxcrashreportlib.MxCrashReport;
import com.nordetia.sdk.mxcrashreportlib.MxCrashReportField;
import com.nordetia.sdk.mxcrashreportlib.annotation.MxCrashReportAnnotation;
import com.nordetia.sdk.util.ResourceUtils;
import com.quaveria.higo.activity.StartActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandIns;

/** J27: the payment SDK's crash reporter, set up when the app starts, sends an uncaught exception to the gateway. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void anUncaughtExceptionIsReportedToTheGatewayAndGoesOnToTheSystemHandler() throws Exception {
		// The gateway from Screens.servers() is where the report is looked for.
		StandIns servers = Screens.servers();
		// stands for the system's handler, which the SDK's interceptor hands the crash on to
		AtomicReference<Throwable> system = new AtomicReference<>();
		// Restored after the wait, so later tests keep the handler the runner had.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> system.set(e));
		// Launching StartActivity sets the reporter up, as at app start.
		launch(StartActivity.class);
		// nanoTime makes the message unique, so only this crash's report matches.
		String boom = "J27 crash " + System.nanoTime();
		// the SDK answers on the crashing thread's looper, as on the app's main thread
		new Thread(() -> {
			Looper.prepare();
			throw new IllegalStateException(boom);
		}).start();
		String[] report = new String[1];
		// Waits for both the report and the hand-on to the system handler; peek keeps the matching
		// body.
		until(() -> servers.gateway.crashReports().stream().filter(r -> r.contains(boom)).peek(r -> report[0] = r).count() > 0 && system.get() != null);
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertEquals(boom, system.get().getMessage());

		JSONObject body = new JSONObject(report[0]);
		assertEquals("android", body.getString("channel"));
		assertEquals("YOUR_PAY_APP_ID", body.getString("appid"));
		assertEquals("YOUR_PAY_PARTNER_ID", body.getString("partnerid"));
		// errorinfos is a JSON object sent as a string inside the body, so it is parsed again.
		JSONObject info = new JSONObject(body.getString("errorinfos"));
		TreeSet<String> keys = new TreeSet<>();
		info.keys().forEachRemaining(keys::add);
		// Exactly these five fields, compared as sets so their order does not matter.
		assertEquals(new TreeSet<>(Arrays.asList("ANDROID_VERSION", "PACKAGE_NAME", "PHONE_MODEL", "STACK_TRACE", "USER_IP")), keys);
		assertEquals("com.quaveria.higo", info.getString("PACKAGE_NAME"));
		assertTrue(info.getString("STACK_TRACE").startsWith("java.lang.IllegalStateException: " + boom));
		// The trace reaches the throwing lambda in this class.
		assertTrue(info.getString("STACK_TRACE").contains("CrashReportTest"));
	}

	/** An app context whose class carries the reporter's configuration. */
	@MxCrashReportAnnotation(customCrashReportFields = { MxCrashReportField.STACK_TRACE })
	static class ConfiguredContext extends ContextWrapper {
		ConfiguredContext(Context base) {
			super(base);
		}
	}

	@Test
	public void aContextCarryingTheConfigurationSetsUpTheReporterAlone() throws Exception {
		StandIns servers = Screens.servers();
		AtomicReference<Throwable> system = new AtomicReference<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> system.set(e));
		// Without StartActivity, the application is handed to ResourceUtils before the reporter is
		// set up.
		ResourceUtils.setApplication(RuntimeEnvironment.getApplication());
		// The reporter takes its fields from the annotation on the context's class.
		MxCrashReport.initCrashReport(new ConfiguredContext(RuntimeEnvironment.getApplication()));
		String boom = "J27 context crash " + System.nanoTime();
		new Thread(() -> {
			Looper.prepare();
			throw new IllegalStateException(boom);
		}).start();
		String[] report = new String[1];
		until(() -> servers.gateway.crashReports().stream().filter(r -> r.contains(boom)).peek(r -> report[0] = r).count() > 0 && system.get() != null);
		Thread.setDefaultUncaughtExceptionHandler(before);
		// only the field the context's configuration names
		JSONObject info = new JSONObject(new JSONObject(report[0]).getString("errorinfos"));
		assertEquals(1, info.length());
		assertTrue(info.getString("STACK_TRACE").startsWith("java.lang.IllegalStateException: " + boom));
	}
}
