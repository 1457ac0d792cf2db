/*
 * Robolectric tests of the home screen and the pages reached from it. They cover the launch
 * buttons, font and banner, the promo strip, both policy pages, and the back-to-exit list. A
 * further test checks that public.xml ids agree with R and with the packaged resources. The promo
 * tests run a local com.sun HttpServer on the port of AppHelper.server_url, filled by serve with
 * two JSON lists and one PNG icon per colour. hits counts requests so the offline case can prove
 * nothing was fetched. waitFor pumps the main looper while loading finishes, and stopServer frees
 * the port after each test.
 */
package com.evmetix.photo.blend.collage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.photo.blend.collage.exit.AppHelper;
import com.evmetix.photo.blend.collage.exit.ExitListActivity;
import com.evmetix.photo.blend.collage.exit.Policy_web_activity;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Created by serve; stays null in tests that never serve, which stopServer allows for.
	 */
	private HttpServer server;
	/**
	 * Counts every request the server receives, including ones answered with 404.
	 */
	private final AtomicInteger hits = new AtomicInteger();
	/**
	 * Maps a request path to its response body; the server's handler thread reads it.
	 */
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();

	@After
	public void stopServer() {
		// stop(0) returns without waiting for open exchanges, so the port is freed before the next
		// test binds it.
		if (server != null) server.stop(0);
	}

	/** Serves the two promo lists (entries: name, package, icon colour) and one PNG per colour. */
	private void serve(Object[][] left, Object[][] right) throws Exception {
		// Both lists and all icons are put into files before the server starts, so the first
		// request already finds them.
		list(AppHelper.home_static_left_url, left);
		list(AppHelper.home_static_right_url, right);
		// Binds on every local address at the port taken from server_url, so the app's requests to
		// that URL reach this server.
		InetSocketAddress port = new InetSocketAddress(new URL(AppHelper.server_url).getPort());
		// Retries every 200 ms. The failure at i == 100 rethrows the BindException, after roughly
		// 20 s of waiting.
		for (int i = 0; server == null; i++) { // other builds on this machine may hold the port a while
			try {
				server = HttpServer.create(port, 0);
			} catch (java.net.BindException e) {
				if (i == 100) throw e;
				Thread.sleep(200);
			}
		}
		server.createContext("/", ex -> {
			hits.incrementAndGet();
			byte[] body = files.get(ex.getRequestURI().getPath());
			// Unknown paths get 404 with length -1, meaning no body. Known paths are sent with
			// their exact byte length.
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
	}

	private void list(String url, Object[][] apps) throws Exception {
		StringBuilder json = new StringBuilder("{\"data\":[");
		for (Object[] a : apps) {
			// The icon file name is the colour's int plus .png, so entries with the same colour
			// share one file.
			String icon = "/" + a[2] + ".png";
			// The prefix {"data":[ is 9 characters long, so a comma is written before every entry
			// after the first.
			json.append(json.length() > 9 ? "," : "").append(String.format(
					"{\"app_name\":\"%s\",\"package_name\":\"%s\",\"app_icon\":\"%s\"}",
					a[0], a[1], AppHelper.server_url + icon.substring(1)));
			// Each icon is an 8x8 square of one colour; pixel reads it back at (4, 4).
			Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			b.eraseColor((Integer) a[2]);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.PNG, 100, png);
			files.put(icon, png.toByteArray());
		}
		// The list is stored under the path of the given URL, so the app's request for that list
		// is answered with this JSON.
		files.put(new URL(url).getPath(), json.append("]}").toString().getBytes("UTF-8"));
	}

	private static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Runs at most 200 rounds of 50 ms, about 10 s. On timeout it returns quietly, leaving the
		// asserts after it to fail.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static int pixel(Activity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		// Returns 0 while no bitmap is set. The test colours are opaque, so 0 can never match
		// them.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(4, 4) : 0;
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void startsWithButtonsBannerAndFontsAndButtonsNavigate() {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher intent for the app's own package must resolve to HomeActivity.
		assertEquals(HomeActivity.class.getName(), app.getPackageManager()
				.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
		HomeActivity home = home();
		for (int id : new int[] { R.id.btstart, R.id.btrateus, R.id.btfolder })
			assertTrue(home.findViewById(id) instanceof Button && shown(home, id));
		assertTrue(shown(home, R.id.home_header_privacypolicy_layout));
		assertTrue(home.findViewById(R.id.banner_ad) instanceof AdView);
		TextView footer = home.findViewById(R.id.homestatic_lbl_footer);
		// The footer must use the very Typeface object held in HomeActivity.font_type.
		assertSame(HomeActivity.font_type, footer.getTypeface());
		Paint aller = new Paint(), font = new Paint(), plain = new Paint();
		aller.setTypeface(Typeface.createFromAsset(app.getAssets(), "Aller_Rg.ttf"));
		font.setTypeface(HomeActivity.font_type);
		// The same text measured with Aller_Rg.ttf and with the app's font agrees within 0.01 px.
		// It differs from the default typeface, which shows the font was loaded from that asset.
		assertEquals(aller.measureText("Photo Blend"), font.measureText("Photo Blend"), 0.01);
		assertNotEquals(plain.measureText("Photo Blend"), font.measureText("Photo Blend"), 0.01);

		home.findViewById(R.id.btrateus).performClick();
		Intent rate = next(home);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
		home.findViewById(R.id.btfolder).performClick();
		assertEquals(FolderActivity.class.getName(), next(home).getComponent().getClassName());
		// Opening the folder keeps home alive, while Start finishes it.
		assertFalse(home.isFinishing());
		home.findViewById(R.id.btstart).performClick();
		assertEquals(SelectBackground.class.getName(), next(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void promoStripShowsBothListsAndOpensStoreDialog() throws Exception {
		String own = RuntimeEnvironment.getApplication().getPackageName();
		// The left list's first entry is this app's own package. The left tile must skip it and
		// show the second entry.
		serve(new Object[][] { { "Own", own, Color.GREEN }, { "Left App", "com.example.left", Color.RED } },
				new Object[][] { { "Right App", "com.example.right", Color.BLUE } });
		HomeActivity home = home();
		// Waits until both icons have been downloaded, decoded and set.
		waitFor(() -> pixel(home, R.id.homestatic_img_icon_1) == Color.RED
				&& pixel(home, R.id.homestatic_img_icon_2) == Color.BLUE);
		assertTrue(shown(home, R.id.home_static_layout));
		assertTrue(shown(home, R.id.homestatic_app_layout_1) && shown(home, R.id.homestatic_app_layout_2));
		assertEquals("Left App", text(home, R.id.homestatic_txt_app_name_1));
		assertEquals("Right App", text(home, R.id.homestatic_txt_app_name_2));
		assertEquals(Color.RED, pixel(home, R.id.homestatic_img_icon_1));
		assertEquals(Color.BLUE, pixel(home, R.id.homestatic_img_icon_2));

		home.findViewById(R.id.homestatic_app_layout_1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Yes opens the store page for the tapped app's package and dismisses the dialog.
		dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
		Intent store = next(home);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.left", store.getDataString());
		assertFalse(dialog.isShowing());
		home.findViewById(R.id.homestatic_app_layout_2).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("Right App", ((TextView) dialog.findViewById(R.id.dialog_clear_txt_header)).getText().toString());
		dialog.findViewById(R.id.dialog_clear_btn_no).performClick();
		assertFalse(dialog.isShowing());
		// No dismisses the dialog without starting anything.
		assertNull(next(home));
	}

	@Test
	public void listLeftEmptyHidesItsTileAndOfflineFetchesNothing() throws Exception {
		// The left list holds only this app, so it is empty once its own entry is dropped.
		String own = RuntimeEnvironment.getApplication().getPackageName();
		serve(new Object[][] { { "Own", own, Color.GREEN } }, new Object[][] { { "Right App", "com.example.right", Color.BLUE } });
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the screen must make no requests: hits stays 0 after a 500 ms
		// pause, and the strip stays hidden.
		shadowOf(cm).setActiveNetworkInfo(null);
		HomeActivity offline = home();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, hits.get());
		assertFalse(shown(offline, R.id.home_static_layout));

		// Restores the saved network info so the second home screen loads normally.
		shadowOf(cm).setActiveNetworkInfo(online);
		HomeActivity home = home();
		waitFor(() -> pixel(home, R.id.homestatic_img_icon_2) == Color.BLUE);
		assertTrue(shown(home, R.id.home_static_layout) && shown(home, R.id.homestatic_app_layout_2));
		// The left list is empty once its own entry is dropped, so its tile is hidden while the
		// right one shows.
		assertFalse(shown(home, R.id.homestatic_app_layout_1));
	}

	@Test
	public void footerAndHeaderOpenPolicyPages() {
		HomeActivity home = home();
		// The footer leads to Policy_web_activity, and the header's privacy layout leads to
		// PrivacyPolicyActivity.
		home.findViewById(R.id.homestatic_lbl_footer).performClick();
		Intent policy = next(home);
		assertEquals(Policy_web_activity.class.getName(), policy.getComponent().getClassName());
		home.findViewById(R.id.home_header_privacypolicy_layout).performClick();
		Intent privacy = next(home);
		assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
		// Each page, started from its captured intent, must load its own AppHelper URL into its
		// WebView.
		Activity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
		assertEquals(AppHelper.privacy_policy_url,
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		page = Robolectric.buildActivity(Policy_web_activity.class, policy).setup().get();
		assertEquals(AppHelper.exit_policy_url,
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void backDeletesEditedImagesAndExitListAnswers() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "EditedImage");
		// Creates EditedImage with one file in it on external storage. Back on home must delete
		// the folder along with its contents.
		assertTrue(dir.mkdirs() && new File(dir, "a.jpg").createNewFile());
		HomeActivity home = home();
		home.onBackPressed();
		assertFalse(dir.exists());
		assertTrue(home.isFinishing());
		// Back also finishes home and opens the exit list.
		Intent exit = next(home);
		assertEquals(ExitListActivity.class.getName(), exit.getComponent().getClassName());

		Activity list = Robolectric.buildActivity(ExitListActivity.class, exit).setup().get();
		// Cancel on the exit list returns to home. The list is then rebuilt to test Yes, which
		// finishes without starting anything.
		list.findViewById(R.id.app_exit_img_cancel).performClick();
		assertEquals(HomeActivity.class.getName(), next(list).getComponent().getClassName());
		list = Robolectric.buildActivity(ExitListActivity.class, exit).setup().get();
		list.findViewById(R.id.app_exit_list_yes_layout).performClick();
		assertTrue(list.isFinishing());
		assertNull(next(list));
	}

	@Test
	public void publicXmlIdsMatchPackagedResourcesAndR() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The path is relative to the working directory, so the test runs from the module root.
		String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
		// Captures type, name and hex id from each public entry; names may contain dots.
		Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"([\\w.]+)\" id=\"0x(\\w+)\"").matcher(xml);
		StringBuilder bad = new StringBuilder();
		int n = 0;
		for (; m.find(); n++) {
			// parseUnsignedInt accepts the full 32-bit hex range, which plain parseInt rejects
			// above 7fffffff.
			int id = Integer.parseUnsignedInt(m.group(3), 16);
			int packaged = app.getResources().getIdentifier(m.group(2), m.group(1), app.getPackageName());
			// Reads the matching field of R's nested type class by reflection. Dots in a resource
			// name become underscores in the field name.
			int field = Class.forName(R.class.getName() + "$" + m.group(1))
					.getField(m.group(2).replace('.', '_')).getInt(null);
			// Each mismatch adds its entry and both ids in hex, so a failure lists them all at
			// once.
			if (packaged != id || field != id) bad.append(m.group(0)).append(" packaged=0x")
					.append(Integer.toHexString(packaged)).append(" R=0x").append(Integer.toHexString(field)).append('\n');
		}
		// Requiring more than 100 matches guards against the pattern silently matching nothing.
		assertTrue(n > 100);
		assertEquals("", bad.toString());
	}
}
