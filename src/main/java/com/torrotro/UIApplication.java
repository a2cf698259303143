/*
 * Sets up process-wide state when the app starts: it measures the screen into static fields, loads
 * sounds on a background task, prepares the language data, builds download paths from the package
 * name and seeds the stored coin balance. The static size fields are filled by two paths:
 * getScreenSizeInInches runs in onCreate and sets inches and scale as a side effect, while WIDTH
 * and HEIGHT stay unset until some caller runs setDeviceDimensions. The remaining static helpers
 * answer single questions about ad settings and connectivity.
 */
package com.torrotro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.torrotro.helpers.Constants;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Class for Application purposes
 */

public class UIApplication extends MultiDexApplication {
	/**
	 * Landscape-normalised screen size in pixels, written only by setDeviceDimensions.
	 */
	public static float WIDTH;
	public static float HEIGHT;
	/**
	 * Display density, enlarged for larger screens by getScreenSizeInInches.
	 */
	public static float scale;
	public static double inches;
	public static double screenInches;

	public static int BGD_OFFSET;
	public static int PLAYABLE_WIDTH;
	public static int NUM_OF_COVER_IMAGES = 30;
    public static int BONUS_MULTIPLIER = 1;
    public static boolean TEST_MODE_ENABLED = false;

	public static int SCALED_BGD_WIDTH;

    public UIApplication() {
        super();
    }

	@Override
	public void onCreate() {
		super.onCreate();

        // Also sets the static inches and scale fields as a side effect.
        screenInches = getScreenSizeInInches(getApplicationContext());

        loadSoundsAsync();
        Language.getInstance().init(getApplicationContext());

		// Set unique id for AppConstants.IDENTITY_ID
		AppConstants.IDENTITY_ID = getPackageName();
		// Appends the package name to the base URL, so the URL is specific to this app.
		AppConstants.LEVELS_VERSION_URL = AppConstants.LEVELS_VERSION_URL + AppConstants.IDENTITY_ID;

		// Set unzip location for downloaded levels
		AppConstants.UNZIP_FOLDER_LOCATION = getFilesDir().getAbsolutePath() + File.separator + getPackageName();
        // -1 marks a balance that was never stored, so the starting coins are written only on
        // first launch and an existing balance is kept.
        if (PreferencesManager.getInstance(this).getIntValue("pointsValue", -1) == -1) {
            PreferencesManager.getInstance(this).setIntValue("pointsValue", Integer.parseInt(getString(R.string.startCoins)));
        }

        // With test mode on, the balance is overwritten to 100000 on every launch, even after
        // first-launch seeding.
        if (TEST_MODE_ENABLED) {
            PreferencesManager.getInstance(this).setIntValue("pointsValue", 100000);
        }
    }

    /**
     * Runs sound setup off the main thread, so sounds may still be loading after onCreate returns.
     */
    private void loadSoundsAsync(){
        AsyncTask<Void, Void, Void> loadSoundTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The music on/off state is set before the menu track is loaded, and the sound
                // state before any effect is loaded.
                SoundManager.getInstance(getApplicationContext()).setBackgroundMusicState(PreferencesManager.getInstance(UIApplication.this.getApplicationContext()).getBooleanValue("musicValue", true));
                SoundManager.getInstance(getApplicationContext()).loadBackgroundMusic(R.raw.music_menu, true, 0.75f);
                SoundManager.getInstance(getApplicationContext()).initSoundPool(5);
                SoundManager.getInstance(getApplicationContext()).setSoundState(PreferencesManager.getInstance(UIApplication.this.getApplicationContext()).getBooleanValue("soundValue", true));
                SoundManager.getInstance(getApplicationContext()).loadSounds(R.raw.click, R.raw.showmenuanimation);

                // Reflection over the generated raw resource class finds every raw file without
                // listing them by hand.
                Field[] field = R.raw.class.getFields();
                ArrayList rawResList = new ArrayList();

                // Collect every other raw resource as a sound effect
                for(int i=0; i<field.length; i++){
                    // These four are skipped because the menu music, click and menu-animation
                    // sounds are loaded above and the game track is not a sound effect.
                    if(field[i].getName().equalsIgnoreCase("music_game") ||
                        field[i].getName().equalsIgnoreCase("music_menu") ||
                        field[i].getName().equalsIgnoreCase("showmenuanimation") ||
                        field[i].getName().equalsIgnoreCase("click")){
                        continue;
                    }
                    Log.i("Raw Asset: ", field[i].getName());
                    try{
                        if(field[i].getType() == int.class){
                            // For a static field the object argument is ignored, so this reads the
                            // resource id itself.
                            rawResList.add(field[i].getInt(field[i]));
                        }
                    } catch (IllegalAccessException e){
                        e.printStackTrace();
                    } catch (IllegalArgumentException e){
                        e.printStackTrace();
                    }
                }

                // With no remaining raw files, loadSounds is not called a second time.
                if(!rawResList.isEmpty()) {
                    int[] soundsToLoad = new int[rawResList.size()];
                    for(int i=0; i<rawResList.size(); i++){
                        soundsToLoad[i] = (Integer) rawResList.get(i);
                    }
                    SoundManager.getInstance(getApplicationContext()).loadSounds(soundsToLoad);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        };

        loadSoundTask.execute();
    }

	/**
	 * Keeps WIDTH as the longer side whatever the orientation, e.g. a 1080x1920 portrait display
	 * gives WIDTH 1920 and HEIGHT 1080.
	 */
	public static void setDeviceDimensions(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displaymetrics);

		if (displaymetrics.widthPixels >= displaymetrics.heightPixels) {
			UIApplication.WIDTH = displaymetrics.widthPixels;
			UIApplication.HEIGHT = displaymetrics.heightPixels;
		} else {
			UIApplication.WIDTH = displaymetrics.heightPixels;
			UIApplication.HEIGHT = displaymetrics.widthPixels;
		}
	}

	/**
	 * Get screen size in S.I. inches
	 *
	 * @param context
	 * @return screen diagonal in inches
	 */
	public static double getScreenSizeInInches(Context context) {
		double diagonalScreen;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		int height = displaymetrics.heightPixels;
		int densityDpi = displaymetrics.densityDpi;

		// Pixels divided by dots per inch gives inches, e.g. 1080x1920 at 480 dpi gives 2.25 by 4,
		// and a diagonal of about 4.59.
		double wi = (double) width / (double) densityDpi;
		double hi = (double) height / (double) densityDpi;
		double x = Math.pow(wi, 2);
		double y = Math.pow(hi, 2);
		diagonalScreen = Math.sqrt(x + y);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double screenWidth = dm.widthPixels * dm.widthPixels;
		double screenHeight = dm.heightPixels * dm.heightPixels;
		// Recomputes the diagonal from the resources' metrics into the static field that drives
		// the scale choice below.
		inches = Math.sqrt(screenWidth + screenHeight) / dm.densityDpi;

		scale = dm.density;
		// Over 9 inches doubles the density (2.0 becomes 4.0), over 6 multiplies it by 1.5, and
		// anything smaller keeps it, so a 4.59-inch phone keeps its density.
		if(inches > 9) {
			scale = scale * 2; // Tablets
		} else if(inches > 6) {
			scale = (float) (scale * 1.5); // Small Tablets
		} // Smartphones just use default scale density

		return diagonalScreen;
	}

	/**
	 * Check for NativeAds whether to show them or not.
	 *
	 * @param level_key Current Level passed key
	 * @return whether the native ads should or not
	 */
	public static boolean checkForNative(String level_key) {
		// A level with no stored value shows native ads. A stored value shows them only when it is
		// exactly "YES", case-sensitive.
		if (Constants.getInstance().getValue(level_key) != null) {
			if (Constants.getInstance().getValue(level_key).equals("YES")) {
				return true;
			} else {
				return false;
			}
		}

		return true;
	}

	/**
	 * Check if network is available or not
	 *
	 * @param context
	 * @return true or false
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// False when there is no active network, and also when one exists but is not connected.
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
	}
}
