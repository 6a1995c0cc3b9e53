/*
 * Robolectric tests drive the activity through its real layout: each test gets a fresh activity
 * from start(), clicks buttons, dispatches key events to the window's decor view, and reads which
 * ViewFlipper child and which drawable resource is on screen. Child 0 is the level menu and child
 * 1 the picture viewer. Back on the viewer returns to the menu, and Back on the menu opens the
 * exit dialog that several tests share through exitDialog(). The wallpaper test reads the bitmap
 * that ShadowHostWallpaperManager kept in its static field.
 */
package renbelio.sexy.liveshow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SexyLiveShowActivityTest {
	/**
	 * Replaced by each call to start(), which the options-menu test also calls midway to get back
	 * to a new activity on the menu.
	 */
	private SexyLiveShowActivity activity;

	@Before
	public void start() {
		// setup() runs the activity through create, start, resume and visible, so the layout and
		// banner exist before any test step.
		activity = Robolectric.buildActivity(SexyLiveShowActivity.class).setup().get();
	}

	private int shownChild() {
		return ((ViewFlipper) activity.findViewById(R.id.vfMainFliper1)).getDisplayedChild();
	}

	private int shownPicture() {
		// Compares resource ids rather than pixels, so it only works while the image view's
		// background is loaded from a drawable resource id.
		return shadowOf(activity.findViewById(R.id.imgView).getBackground()).getCreatedFromResId();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Only ACTION_DOWN is sent; the result says whether any view or the activity handled the key.
	 */
	private boolean key(int keyCode) {
		return activity.getWindow().getDecorView()
				.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	private Menu optionsMenu() {
		// The menu key makes Robolectric build the options menu, which the shadow then returns.
		key(KeyEvent.KEYCODE_MENU);
		return shadowOf(activity).getOptionsMenu();
	}

	@Test
	public void startShowsLevelMenuAndLoadedBanner() {
		assertEquals(0, shownChild());
		LinearLayout banner = (LinearLayout) activity.findViewById(R.id.adview_1);
		assertEquals(1, banner.getChildCount());
		AdView ad = (AdView) banner.getChildAt(0);
		assertEquals("Ad banner (stand-in)", ad.getText().toString());
		assertTrue(ad.getHeight() > 0);
	}

	@Test
	public void levelButtonsShowFirstPictureAndBackReturnsToMenu() {
		int[] buttons = { R.id.btn_Level1, R.id.btn_Level2, R.id.btn_Level3 };
		// Level 3 starts at c3, not c1.
		int[] first = { R.drawable.a1, R.drawable.b1, R.drawable.c3 };
		for (int i = 0; i < buttons.length; i++) {
			click(buttons[i]);
			assertEquals(1, shownChild());
			assertEquals(first[i], shownPicture());
			click(R.id.btn_Next);
			assertTrue(key(KeyEvent.KEYCODE_BACK));
			assertEquals(0, shownChild());
		}
	}

	@Test
	public void stepButtonsWrapAtTheLevelsOwnLength() {
		click(R.id.btn_Level1);
		click(R.id.btn_Next);
		assertEquals(R.drawable.a2, shownPicture());
		click(R.id.btn_Preview);
		click(R.id.btn_Preview);
		assertEquals(R.drawable.a27, shownPicture());
		assertEquals(23, activity.position);

		key(KeyEvent.KEYCODE_BACK);
		click(R.id.btn_Level3);
		click(R.id.btn_Preview);
		assertEquals(R.drawable.c36, shownPicture());
		assertEquals(26, activity.position);
		for (int i = 0; i < 27; i++) {
			click(R.id.btn_Next);
		}
		assertEquals(R.drawable.c36, shownPicture());
		click(R.id.btn_Next);
		assertEquals(R.drawable.c3, shownPicture());
	}

	/**
	 * Back on the menu must open the dialog; its items 0 to 3 are used below as rate, exit, cancel
	 * and about.
	 */
	private AlertDialog exitDialog() {
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Sexy Show", shadowOf(dialog).getTitle().toString());
		assertArrayEquals(activity.getResources().getTextArray(R.array.exit), shadowOf(dialog).getItems());
		return dialog;
	}

	@Test
	public void exitDialogRatesExitsAndCancels() {
		shadowOf(exitDialog()).clickOnItem(0);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://market.android.com/details?id=renbelio.sexy.liveshow", rate.getDataString());

		AlertDialog dialog = exitDialog();
		shadowOf(dialog).clickOnItem(2);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals(0, shownChild());

		shadowOf(exitDialog()).clickOnItem(1);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutDialogClosesOnlyWithClose() {
		shadowOf(exitDialog()).clickOnItem(3);
		// Runs queued main-thread work so the About dialog is showing before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About Us", shadowOf(about).getTitle().toString());
		assertEquals(" Email: info@example.com\n Skype:examplecontact", shadowOf(about).getMessage().toString());
		View decor = about.getWindow().getDecorView();
		// Both down and up are sent because a dialog acts on Back at key up; it still showing
		// means Back cannot cancel it.
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(about.isShowing());
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(about.isShowing());
	}

	@Test
	public void optionsMenuShowsItemsOnlyOnTheViewer() {
		Menu menu = optionsMenu();
		assertEquals("Save SDCard", menu.getItem(0).getTitle());
		assertEquals("Set Wall Paper", menu.getItem(1).getTitle());
		assertFalse(menu.getItem(0).isVisible() || menu.getItem(1).isVisible());

		start();
		click(R.id.btn_Level1);
		menu = optionsMenu();
		assertTrue(menu.getItem(0).isVisible() && menu.getItem(1).isVisible());
		// An item id the activity does not know is left unhandled.
		assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(99)));
	}

	@Test
	public void saveSdCardWritesShownPictureAsJpeg() throws Exception {
		click(R.id.btn_Level2);
		click(R.id.btn_Next);
		File file = new File(Environment.getExternalStorageDirectory(), "sexy_pic_2_1.jpg");
		// Three bytes written first: decodeFile only yields the full picture if saving replaces
		// this content.
		try (FileOutputStream earlier = new FileOutputStream(file)) {
			earlier.write(new byte[] { 1, 2, 3 });
		}
		assertTrue(optionsMenu().performIdentifierAction(0, 0));

		Bitmap shown = BitmapFactory.decodeResource(activity.getResources(), R.drawable.b2);
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		assertEquals(shown.getWidth(), saved.getWidth());
		assertEquals(shown.getHeight(), saved.getHeight());
		// JPEG is lossy, so size is exact but the colour only within a tolerance.
		assertSameColour(shown.getPixel(10, 10), saved.getPixel(10, 10));
		assertEquals("Image has saved to SD card", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setWallPaperUsesShownPicture() {
		click(R.id.btn_Level2);
		click(R.id.btn_Next);
		assertTrue(optionsMenu().performIdentifierAction(1, 0));

		// Decoding the raw stream skips the density scaling decodeResource applies, so size and
		// pixel match the wallpaper bitmap exactly.
		Bitmap shown = BitmapFactory.decodeStream(activity.getResources().openRawResource(R.drawable.b2));
		Bitmap wallpaper = ShadowHostWallpaperManager.wallpaper;
		assertEquals(shown.getWidth(), wallpaper.getWidth());
		assertEquals(shown.getPixel(10, 10), wallpaper.getPixel(10, 10));
		assertEquals("Set wall paper successful", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Each RGB channel may differ by at most 7; alpha is ignored.
	 */
	private static void assertSameColour(int expected, int actual) {
		assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 8
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
	}
}
