/*
 * Checks the shared helpers that the background jobs rely on. Settings are read back through
 * PrefUtils and also straight from the settings file by its name. The CUID comes from a system
 * setting, with a backup file as the fallback. Response bodies are read as text or as an empty
 * string. Oversized pictures are decoded scaled down to the screen, and upload bodies are
 * gzip-compressed. Each test uses Robolectric's application, so nothing is stored before a test
 * begins.
 */
package com.zendalia.stategy.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the jobs rest on: settings, the CUID backup file, response bodies, picture decoding,
 * upload compression.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {
	/**
	 * The Settings.System key this test clears so that createCuid cannot take the CUID from the
	 * system setting.
	 */
	private static final String CUID_KEY = "com.zendalia.stub.cuid.20140311.v1";

	@Test
	public void settingsRoundTripThroughTheOneSettingsFile() {
		// Nothing has been stored yet, so both reads return the given defaults.
		assertEquals("none", PrefUtils.getString("login_token", "none"));
		assertEquals(-1, PrefUtils.getInt("is_compel_update", -1));
		PrefUtils.putString("login_token", "t1");
		PrefUtils.putInt("is_compel_update", 1);
		// Thirty days in milliseconds is 2,592,000,000, more than an int can hold, so this checks
		// the long path.
		PrefUtils.putLong("hj_upapps_freq", 86400000L * 30);
		PrefUtils.putBoolean("is_splash", true);
		assertEquals("t1", PrefUtils.getString("login_token", ""));
		assertEquals(1, PrefUtils.getInt("is_compel_update", -1));
		assertEquals(86400000L * 30, PrefUtils.getLong("hj_upapps_freq", 0));
		assertTrue(PrefUtils.getBoolean("is_splash", false));
		// the same file CommonInfoProducer and the statistics read
		assertEquals("t1", RuntimeEnvironment.getApplication()
				.getSharedPreferences(StrategyConstants.SETTINGS_NAME, Context.MODE_PRIVATE)
				.getString("login_token", null));
	}

	@Test
	public void cuidBackupFileIsWrittenEncryptedAndReadBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		CommonInfoProducer producer = CommonInfoProducer.getInstance(context);
		ContentResolver resolver = context.getContentResolver();
		File backup = new File(Environment.getExternalStorageDirectory(), "zendalia/.cuid");
		// With both the system setting and the backup file gone, createCuid has to make a new
		// CUID.
		Settings.System.putString(resolver, CUID_KEY, "");
		backup.delete();

		String cuid = producer.createCuid();
		assertTrue(cuid.matches("[0-9a-f]{32}"));
		assertTrue(backup.exists());
		// The backup must not hold the CUID as plain text.
		assertFalse(new String(Files.readAllBytes(backup.toPath()), "utf-8").contains(cuid));

		// With only the system setting cleared, the same CUID comes back from the backup file.
		Settings.System.putString(resolver, CUID_KEY, "");
		assertEquals(cuid, producer.createCuid());

		// Removing both sources again gives a different CUID.
		Settings.System.putString(resolver, CUID_KEY, "");
		backup.delete();
		assertNotEquals(cuid, producer.createCuid());

		String encrypted = producer.encryptWithCuid("90015a");
		assertNotEquals("90015a", encrypted);
		assertEquals("90015a", producer.decryptWithCuid(encrypted));
	}

	@Test
	public void responseBodyIsReadAsTextOrEmpty() throws Exception {
		BasicHttpResponse response = new BasicHttpResponse(
				new BasicStatusLine(HttpVersion.HTTP_1_1, 200, "OK"));
		// A response with no entity reads as an empty string.
		assertEquals("", NetworkUtils.readResponse(response));
		// Chinese text in a UTF-8 entity must come back unchanged.
		response.setEntity(new StringEntity("{\"error_code\":0,\"about\":\"攻略\"}", "utf-8"));
		assertEquals("{\"error_code\":0,\"about\":\"攻略\"}", NetworkUtils.readResponse(response));
	}

	@Test
	public void bigPicturesAreDecodedScaledDownToTheScreen() throws Exception {
		Display display = ((WindowManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		// A picture half the screen's width and ten times its height is expected to come out
		// exactly the screen's height tall.
		assertEquals("tall and narrow", h, decoded(w / 2, h * 10).getHeight());
		// A picture twice the screen in both directions is expected to come out exactly the
		// screen's width wide.
		assertEquals("twice the screen both ways", w, decoded(w * 2, h * 2).getWidth());
	}

	private static Bitmap decoded(int width, int height) throws Exception {
		File file = File.createTempFile("picture", ".png");
		// The desktop ImageIO writes a real black PNG of the given size, and the app's decoder
		// then reads it from the file path.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return AndroidUtils.decodeSampledBitmap(file.getPath());
	}

	@Test
	public void uploadBodyIsGzipOfTheData() throws Exception {
		byte[] data = "[[\"com.tencent.game\"],[\"com.example.app\"]]".getBytes("utf-8");
		byte[] packed = NetworkUtils.compress(data);
		// Unzipping the packed bytes must give back the original data byte for byte.
		assertArrayEquals(data, new GZIPInputStream(new ByteArrayInputStream(packed)).readAllBytes());
	}
}
