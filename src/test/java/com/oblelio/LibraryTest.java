/*
 * Tests classes of the com.oblelio library under Robolectric. It covers the options menu of
 * CommonActivity, OrientationSensor fed by ShadowSensorManager, SchemeConverter against a fake
 * media provider, and TapjoyLib's point balance. FeedbackActivity and FakeMedia are fixtures the
 * tests build or register. The only state the tests share is the TapjoyConnect instance, which the
 * last test sets back to zero.
 */
package com.oblelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.oblelio.app.CommonActivity;
import com.oblelio.hardware.OrientationSensor;
import com.oblelio.net.SchemeConverter;
import com.oblelio.tapjoylib.TapjoyLib;
import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/** A screen of an app built on the library, setting its feedback address as subclasses do. */
	public static class FeedbackActivity extends CommonActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The address set here is the one the feedback dialog must show and the mail intent
			// must target.
			setFeedbackMailAddress("support@example.com");
		}
	}

	/** The media store: one image row, looked up by id or by its file path. */
	public static class FakeMedia extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Id 8 answers with a cursor that has no DATA column, and contentToFile then hands
			// back the URI unchanged.
			if (uri.getLastPathSegment().equals("8")) {
				// A document without a file path: its provider has no DATA column.
				MatrixCursor doc = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
				doc.addRow(new Object[] {8});
				return doc;
			}
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID, MediaStore.Images.ImageColumns.DATA});
			// A query on the collection URI ends in media rather than an id. It therefore finds
			// the row only through the path given as the first selection argument, which is how
			// fileToContent must look the path up.
			if (uri.getLastPathSegment().equals("7") || (args != null && args[0].equals("/sdcard/DCIM/a.jpg"))) {
				c.addRow(new Object[] {7, "/sdcard/DCIM/a.jpg"});
			}
			// Any other id or path gives an empty cursor, and both conversions then return their
			// input, as for the unknown file below.
			return c;
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void commonMenuSendsFeedbackAndOpensPortal() {
		FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Feedback", menu.findItem(R.id.menu_select_feed).getTitle().toString());

		shadowOf(activity).clickMenuItem(R.id.menu_select_feed);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("support@example.com"));
		// OK on the feedback dialog starts the mail intent. The idle lets the click's posted work
		// run first.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
		// The subject is the app's app_name string in brackets, followed by Feedback.
		assertEquals("[" + activity.getString(com.calrevel.optimizationbox.R.string.app_name) + "] Feedback",
				mail.getStringExtra(Intent.EXTRA_SUBJECT));

		shadowOf(activity).clickMenuItem(R.id.menu_select_portal);
		Intent portal = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, portal.getAction());
		assertEquals("http://portal.example/", portal.getDataString());

		// A device with no mail application: the feedback's OK leaves the screen running.
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(activity).clickMenuItem(R.id.menu_select_feed);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void orientationSensorGivesAnglesFromAccelerometerAndMagneticField() {
		Context context = RuntimeEnvironment.getApplication();
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sm);
		// Both sensors are added to the shadow manager before registerSensor, which then listens
		// to them.
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadow.addSensor(accel);
		shadow.addSensor(magnetic);
		final double[] angles = new double[3];
		OrientationSensor sensor = new OrientationSensor(context, new OrientationSensor.OnSensorChangedListener() {
			public void onChanged(double azimuth, double pitch, double roll) {
				angles[0] = azimuth;
				angles[1] = pitch;
				angles[2] = roll;
			}
		});

		sensor.registerSensor();
		assertTrue(shadow.hasListener(sensor, accel));
		// Phone held upright in portrait, its back towards magnetic east.
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {0f, 9.81f, 0f})
				.setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build());
		// isNewInterface stays false while only the accelerometer has reported. It turns true once
		// the magnetic field has reported too.
		assertFalse(sensor.isNewInterface());
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[] {-20f, -40f, 0f})
				.setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build());
		assertTrue(sensor.isNewInterface());
		// Angles arrive in degrees and are checked within 0.5: azimuth 90, pitch and roll 0.
		assertEquals(90.0, angles[0], 0.5);
		assertEquals(0.0, angles[1], 0.5);
		assertEquals(0.0, angles[2], 0.5);

		sensor.unregisterSensor();
		// unregisterSensor removes the listener from every sensor.
		assertFalse(shadow.hasListener(sensor));
	}

	@Test
	public void schemeConverterMapsContentToFileAndBack() {
		// Registers FakeMedia under the media authority, which the MediaStore content URIs use.
		Robolectric.setupContentProvider(FakeMedia.class, "media");
		Context context = RuntimeEnvironment.getApplication();
		Uri content = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");

		assertEquals(Uri.fromFile(new File("/sdcard/DCIM/a.jpg")), SchemeConverter.contentToFile(context, content));
		Uri document = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8");
		assertEquals(document, SchemeConverter.contentToFile(context, document));
		assertEquals(content, SchemeConverter.fileToContent(context, Uri.fromFile(new File("/sdcard/DCIM/a.jpg"))));
		Uri unknown = Uri.fromFile(new File("/sdcard/none.jpg"));
		assertEquals(unknown, SchemeConverter.fileToContent(context, unknown));
	}

	@Test
	public void tapjoyLibFetchesAndSpendsWithinTheBalance() {
		TapjoyLib.init(RuntimeEnvironment.getApplication(), "id", "key", false);
		TapjoyConnect.getTapjoyConnectInstance().setTapPoints(60);

		TapjoyLib.getTapPoint();
		// The fetch has finished when getTapPoint returns, so the balance can be read at once.
		assertTrue(TapjoyLib.isFinishUpdate());
		assertEquals(60, TapjoyLib.sPointTotal);

		TapjoyLib.spentTapPoint(50);
		// 60 minus 50 leaves 10, with status OK.
		assertEquals(TapjoyLib.UPDATESTATUS_OK, TapjoyLib.sUpdateStatus);
		assertEquals(10, TapjoyLib.sPointTotal);

		TapjoyLib.spentTapPoint(50);
		// Spending 50 with only 10 left is refused, with status NG and an error message.
		assertEquals(TapjoyLib.UPDATESTATUS_NG, TapjoyLib.sUpdateStatus);
		assertFalse(TapjoyLib.sErrorMessage.isEmpty());
		// The TapjoyConnect instance outlives the test, so its balance goes back to 0.
		TapjoyConnect.getTapjoyConnectInstance().setTapPoints(0);
	}
}
