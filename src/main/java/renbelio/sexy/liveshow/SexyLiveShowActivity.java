/*
 * Shows one of three fixed sets of drawable images in a ViewFlipper that has two screens, a level
 * menu and a single-picture screen. A level button sets type, then showPicture switches to the
 * picture screen at index 0, and the Next and Preview buttons move position through that level's
 * array. Together, type and position pick the image that SaveSDcard writes as a JPEG to external
 * storage and that SetWallPaper installs as wallpaper. Both actions are reached from the options
 * menu, which onPrepareOptionsMenu shows only on the picture screen. Back returns from the picture
 * screen to the menu, and from the menu it opens an exit dialog.
 */
package renbelio.sexy.liveshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This activity is the click listener for the three level buttons through onClick, and it is also
 * an item-click listener whose callback does nothing.
 */
public class SexyLiveShowActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * These are ViewFlipper child indexes, so they must follow the child order in the mainslide
	 * layout.
	 */
	private static final int SLIDE_MAIN_SCREEN = 0;
	private static final int SLIDE_LIST_PICTURE_SCREEN = 1;
	private final static String TYPE = "type";
	private Context aContext;
	private Button btn;

	/**
	 * These values are the case labels used throughout the class. The starting type of 0 matches
	 * no case, so nothing is drawn or saved until a level is chosen.
	 */
	private static final int TYPE_LEVEL_1 = 1;
	private static final int TYPE_LEVEL_2 = 2;
	private static final int TYPE_LEVEL_3 = 3;
	/**
	 * type selects the array that showPicture, both step buttons, SaveSDcard and SetWallPaper read
	 * from, and only onClick assigns it.
	 */
	public int type;
	/**
	 * position is an index into the array chosen by type, and the step buttons keep it between 0
	 * and length minus 1.
	 */
	public int position;
	private ViewFlipper viewFlipper;
	private static final int DIALOG_EXIT = 0;
	private static final int DIALOG_ABOUT = 1;
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	private AdView adView;
	private final String adMobPublisherId = "YOUR_ADMOB_PUBLISHER_ID";
	private static final int MENU_SAVE_SDCARD = 0;
	private static final int MENU_SAVE_WALLPAPER = 1;

	
	/**
	 * This is three quarters of the display width, set in onCreate, so a 480-pixel-wide display
	 * gives 360.
	 */
	private int maxValueWidth;

	/**
	 * Level 1 and level 2 hold 24 ids each and level 3 holds 27, and Next walks through them in
	 * the order listed here.
	 */
	private static final int[] list_level1 = new int[] { R.drawable.a1,
			R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5,
			R.drawable.a6, R.drawable.a7, R.drawable.a8, R.drawable.a9,
			R.drawable.a10, R.drawable.a11, R.drawable.a12, R.drawable.a13,
			R.drawable.a14, R.drawable.a15, R.drawable.a16, R.drawable.a18,
			R.drawable.a19, R.drawable.a20, R.drawable.a23, R.drawable.a24,
			R.drawable.a25, R.drawable.a26, R.drawable.a27 };
	private static final int[] list_level2 = new int[] { R.drawable.b1,
			R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5,
			R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9,
			R.drawable.b10, R.drawable.b11, R.drawable.b12, R.drawable.b13,
			R.drawable.b14, R.drawable.b15, R.drawable.b17, R.drawable.b18,
			R.drawable.b19, R.drawable.b20, R.drawable.b21, R.drawable.b22,
			R.drawable.b25, R.drawable.b26, R.drawable.b27 };
	private static final int[] list_level3 = new int[] { R.drawable.c3,
			R.drawable.c5, R.drawable.c6, R.drawable.c7, R.drawable.c8,
			R.drawable.c9, R.drawable.c10, R.drawable.c13, R.drawable.c14,
			R.drawable.c15, R.drawable.c16, R.drawable.c17, R.drawable.c18,
			R.drawable.c20, R.drawable.c21, R.drawable.c22, R.drawable.c23,
			R.drawable.c26, R.drawable.c27, R.drawable.c28, R.drawable.c29,
			R.drawable.c30, R.drawable.c31, R.drawable.c33, R.drawable.c34,
			R.drawable.c35, R.drawable.c36 };


	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, because the platform rejects window
		// features requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aContext = getBaseContext();
		setContentView(R.layout.mainslide);

		// The flipper must be found before showMainMenu runs, because slide uses it.
		viewFlipper = (ViewFlipper) this.findViewById(R.id.vfMainFliper1);
		Display display = ((WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		maxValueWidth = 3 * display.getWidth() / 4;
		position = 0;
		type = 0;

		 // prefs must be set before any button click, because onClick calls prefs.edit().
		 prefs = PreferenceManager.getDefaultSharedPreferences(aContext);
		// currentScreen starts at -1, so this first slide always runs and shows child 0.
		showMainMenu();

		// The banner is added to the adview_1 container and requests an ad as soon as the activity
		// is created.
		adView = new AdView(this, AdSize.BANNER, adMobPublisherId);
		LinearLayout layout = (LinearLayout) findViewById(R.id.adview_1);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
	}

	private void showMainMenu() {
		// btn is only a scratch reference that is reassigned for each lookup, while every button
		// keeps its own listener.
		slide(SLIDE_MAIN_SCREEN, true);
		btn = (Button) findViewById(R.id.btn_Level1);
		btn.setOnClickListener(this);
		btn = (Button) findViewById(R.id.btn_Level2);
		btn.setOnClickListener(this);
		btn = (Button) findViewById(R.id.btn_Level3);
		btn.setOnClickListener(this);
	}

	private void showPicture() {
		// Every entry to the picture screen restarts at the first image of the chosen level.
		slide(SLIDE_LIST_PICTURE_SCREEN, true);
		position = 0;
		final ImageView img = (ImageView) findViewById(R.id.imgView);
		// A type of 0 matches no case, so the image keeps whatever background it already had.
		switch (type) {
		case TYPE_LEVEL_1:
			img.setBackgroundResource(list_level1[position]);
			break;
		case TYPE_LEVEL_2:
			img.setBackgroundResource(list_level2[position]);
			break;
		case TYPE_LEVEL_3:
			img.setBackgroundResource(list_level3[position]);
			break;
		}
		// New listeners are created on each call and replace the earlier ones, and each captures
		// this img view.
		btn = (Button) findViewById(R.id.btn_Next);

		// btn_Next steps forward and btn_Preview steps backward, and both wrap around. In level 1
		// (length 24), forward from 23 goes to 0 and backward from 0 goes to 23.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is incremented first and then wrapped, so in level 3 position 26
				// becomes 27, which is past 26, and resets to 0.
				position++;
				switch (type) {
				case TYPE_LEVEL_1:
					if (position > (list_level1.length - 1))
						position = 0;
					img.setBackgroundResource(list_level1[position]);
					break;

				case TYPE_LEVEL_2:
					if (position > (list_level2.length - 1))
						position = 0;
					img.setBackgroundResource(list_level2[position]);
					break;

				case TYPE_LEVEL_3:
					if (position > (list_level3.length - 1))
						position = 0;
					img.setBackgroundResource(list_level3[position]);
					break;
				}
			}
		});

		btn = (Button) findViewById(R.id.btn_Preview);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The index is decremented first and then wrapped, so in level 2 position 0
				// becomes -1 and is set to 23.
				position--;
				switch (type) {

				case TYPE_LEVEL_1:
					if (position < 0)
						position = list_level1.length - 1;

					img.setBackgroundResource(list_level1[position]);
					break;

				case TYPE_LEVEL_2:
					if (position < 0)
						position = list_level2.length - 1;

					img.setBackgroundResource(list_level2[position]);
					break;

				case TYPE_LEVEL_3:
					if (position < 0)
						position = list_level3.length - 1;

					img.setBackgroundResource(list_level3[position]);
					break;
				}

			}
		});
	}

	/**
	 * The path is built from type and position, so type 2 at position 5 gives sexy_pic_2_5.jpg in
	 * the external storage root, and saving the same image again overwrites it.
	 */
	public void SaveSDcard() {

		String savedFileName = Environment
				.getExternalStorageDirectory().getPath()
				+ "/"
				+ "sexy_pic_"
				+ type
				+ "_"
				+ position + ".jpg";
		File file = new File(savedFileName);

		// Any existing file is removed before createNewFile, so the write starts from an empty
		// file.
		if (file.exists()) {
			file.delete();
		}

		try {
			file.createNewFile();
			FileOutputStream fileoutputstream = new FileOutputStream(file);
			// The whole resource is decoded and written straight into the stream as a JPEG at
			// quality 100.
			switch (type) {
			case TYPE_LEVEL_1:
				createScaledBitmap(list_level1[position]).compress(
						Bitmap.CompressFormat.JPEG, 100, fileoutputstream);
				break;
			case TYPE_LEVEL_2:
				createScaledBitmap(list_level2[position]).compress(
						Bitmap.CompressFormat.JPEG, 100, fileoutputstream);
				break;
			case TYPE_LEVEL_3:
				createScaledBitmap(list_level3[position]).compress(
						Bitmap.CompressFormat.JPEG, 100, fileoutputstream);
				break;
			}
			fileoutputstream.close();

			Toast.makeText(aContext, "Image has saved to SD card",
					Toast.LENGTH_SHORT).show();
			System.out.println("Save OK");

		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			Toast.makeText(aContext, "Image could not be saved to SD card",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Decodes the drawable resource into a Bitmap with default options, and no resizing happens
	 * here.
	 */
	private Bitmap createScaledBitmap(int drawable)
			throws FileNotFoundException, IOException,
			IllegalArgumentException {
		return BitmapFactory.decodeResource(getResources(), drawable);
	}

	/**
	 * Reads the raw bytes of the current image's resource, decodes them, closes the stream and
	 * then passes the bitmap to setWallpaper. An IOException from either step is only printed, so
	 * the user sees no message when it fails.
	 */
	public void SetWallPaper() {
		InputStream is = null;
		switch (type) {
		case TYPE_LEVEL_1:
			is = this.getResources().openRawResource(list_level1[position]);
			break;
		case TYPE_LEVEL_2:
			is = this.getResources().openRawResource(list_level2[position]);
			break;
		case TYPE_LEVEL_3:
			is = this.getResources().openRawResource(list_level3[position]);
			break;
		}
		Bitmap bmp = BitmapFactory.decodeStream(is);
		try {
			is.close();
			getApplicationContext().setWallpaper(bmp);
			Toast.makeText(aContext, "Set wall paper successful",
					Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A value of -1 means no screen has been shown yet, and no flipper index equals it.
	 */
	private int currentScreen = -1;
	private int lastScreen = -1;

	/**
	 * With skipIfSame true, asking for the screen already shown does nothing. Otherwise the
	 * flipper jumps to that child and lastScreen keeps the previous index.
	 */
	private void slide(int newSlide, boolean skipIfSame) {
		if (!skipIfSame || newSlide != currentScreen) {
			viewFlipper.setInAnimation(inFromRightAnimation());
			viewFlipper.setOutAnimation(outToLeftAnimation());

			viewFlipper.setDisplayedChild(newSlide);
			lastScreen = currentScreen;
			currentScreen = newSlide;
		}
	}

	/**
	 * The new child enters from one parent-width to the right, and a duration of 0 makes the
	 * change appear at once.
	 */
	private Animation inFromRightAnimation() {
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(0);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	/**
	 * This mirrors inFromRightAnimation by moving the old child one parent-width to the left, also
	 * with a duration of 0.
	 */
	private Animation outToLeftAnimation() {

		Animation outToLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outToLeft.setDuration(0);
		outToLeft.setInterpolator(new AccelerateInterpolator());
		return outToLeft;
	}

	/**
	 * Only the three level buttons register this activity as their listener. Each sets type before
	 * calling showPicture, so the first image comes from the matching array.
	 */
	public void onClick(View v) {
		int viewID = v.getId();
		editor = prefs.edit();

		switch (viewID) {
		case R.id.btn_Level1:
			type = TYPE_LEVEL_1;
			showPicture();
			break;
		case R.id.btn_Level2:
			type = TYPE_LEVEL_2;
			showPicture();
			break;
		case R.id.btn_Level3:
			type = TYPE_LEVEL_3;
			showPicture();
			break;
		}
	}

	/**
	 * Back is consumed on both screens: the picture screen returns to the menu and the menu opens
	 * the exit dialog. Other keys, or Back while currentScreen is -1, get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentScreen == SLIDE_LIST_PICTURE_SCREEN) {
				showMainMenu();
				return true;
			} else if (currentScreen == SLIDE_MAIN_SCREEN) {
				showDialog(DIALOG_EXIT);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void BackEventTouch() {
	}

	public void onItemClick(AdapterView<?> parent, View clickedView,
			int position, long id) {

	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void openOptionsMenu() {
	}

	/**
	 * Both items are in group 0, so onPrepareOptionsMenu can show or hide them together.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_SAVE_SDCARD, 0, "Save SDCard");
		menu.add(0, MENU_SAVE_WALLPAPER, 0, "Set Wall Paper");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * This runs before each menu display, and the save actions appear only on the picture screen,
	 * where type and position name an image.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (currentScreen == SLIDE_LIST_PICTURE_SCREEN) {
			menu.setGroupVisible(0, true);
		} else {
			menu.setGroupVisible(0, false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Unknown ids return false, so the platform can handle them.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		switch (id) {
		case MENU_SAVE_SDCARD:
			SaveSDcard();
			break;
		case MENU_SAVE_WALLPAPER:
			SetWallPaper();
			break;
		default:
			result = false;
			break;

		}
		return result;
	}

	/**
	 * showDialog calls this once per id and reuses the dialog afterwards. The exit items come from
	 * the exit string array, and the indexes 0 to 3 below must match its order.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;

		switch (id) {
		case DIALOG_EXIT:
			dialog = new AlertDialog.Builder(SexyLiveShowActivity.this)
					.setTitle("Sexy Show")
					.setItems(R.array.exit, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int index) {

							switch (index) {
							// Index 0 opens the app's store page in a viewer activity.
							case 0:
								Intent i = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://market.android.com/details?id=renbelio.sexy.liveshow"));
								startActivity(i);
								break;
							case 1:
								finish();
								break;
							case 2:
								// Index 2 closes the dialog without leaving the app, and index 3
								// opens the about dialog.
								dismissDialog(DIALOG_EXIT);
								break;
							case 3:
								showDialog(DIALOG_ABOUT);
								break;
							default:
								break;
							}
						}

					}).create();
			break;
		case DIALOG_ABOUT:
			dialog = new AlertDialog.Builder(SexyLiveShowActivity.this).create();
			dialog.setTitle("About Us");
			dialog.setMessage(" Email: info@example.com\n Skype:examplecontact");

			dialog.setButton("Close", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// Because it is not cancelable, Back does not close the about dialog, and only Close
			// dismisses it.
			dialog.setCancelable(false);
			break;
		}
		return dialog;
	}
}
