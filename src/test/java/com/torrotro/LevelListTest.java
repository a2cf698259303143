package com.torrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrotro.helpers.SoundManager;
import com.start.aplication.template.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public class LevelListTest extends GameTest {
    private LevelsActivity levels;

    @Before
    public void openList() throws Exception {
        // Tests start offline; shopVideoAddsCoins turns the network on for its video.
        setOnline(false);
        levels = openLevelList(startGame());
    }

    private RecyclerView list() {
        return levels.findViewById(R.id.level_list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void levelOneIsPlayableAndLevelTwoWaitsForFourStars() throws Exception {
        assertEquals(View.VISIBLE, listItem(list(), 0).findViewById(R.id.play_btn).getVisibility());
        View second = listItem(list(), 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.locked_image).getVisibility());
        // With no stats saved for level 1, all four stars are still missing.
        assertEquals("Win 4 more stars on the previous level to unlock it", text(second, R.id.stars_needed));

        // Stats take the form "first field|points|points to next star|", as saved when level 1 is
        // finished. 154000 points unlock level 2.
        prefs().setStringValue("levelStats_1", "1|154000|0|");
        // A new activity is started so the list is built again from the saved stats.
        levels = start(LevelsActivity.class, new Intent(context(), LevelsActivity.class));
        second = listItem(list(), 1);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.locked_image).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.play_btn).getVisibility());

        // a sliver of the first star is drawn too
        prefs().setStringValue("levelStats_1", "1|100|0|");
        levels = start(LevelsActivity.class, new Intent(context(), LevelsActivity.class));
        listItem(list(), 0).findViewById(R.id.star_empty).draw(new Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888)));
    }

    /** What the listener hears when the camera is refused, then left off and then allowed in the app's settings. */
    private static List<String> answersFromTheSettings(Activity activity, Consumer<MasterActivity.IPermissionInterface> ask) {
        List<String> answers = new ArrayList<>();
        ask.accept(new MasterActivity.IPermissionInterface() {
            public void permissionAllowed() {
                answers.add("allowed");
            }

            public void permissionDenied() {
                answers.add("denied");
            }
        });
        // Consumes Android's own permission request, so the next started activity is the settings
        // screen.
        shadowOf(activity).getNextStartedActivityForResult(); // Android's own permission dialog
        // Request code 7 matches the code passed to checkPermision.
        activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Both returns carry RESULT_CANCELED, yet the answers are denied then allowed: what is
        // reported follows the permission as granted at the time of return.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // The camera is refused again so the next run of this helper starts from the same state.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        return answers;
    }

    @Test
    public void permissionSetInTheAppSettingsIsReported() {
        assertEquals(Arrays.asList("denied", "allowed"),
                answersFromTheSettings(levels, listener -> levels.checkPermision(Manifest.permission.CAMERA, 7, "", "", listener)));
        MainActivity main = startGame();
        assertEquals(Arrays.asList("denied", "allowed"),
                answersFromTheSettings(main, listener -> main.checkPermision(Manifest.permission.CAMERA, 7, "", "", listener)));
    }

    @Test
    public void shareCardButtonsStartTheirIntents() {
        // The share card is the adapter's last item.
        View card = listItem(list(), list().getAdapter().getItemCount() - 1);
        tap(card.findViewById(R.id.txtMoreApps));
        assertEquals("market://search?q=pub:Torrotro", shadowOf(levels).getNextStartedActivity().getDataString());
        tap(card.findViewById(R.id.txtRate));
        assertEquals("market://details?id=com.start.aplication.template", shadowOf(levels).getNextStartedActivity().getDataString());
        tap(card.findViewById(R.id.txtShare));
        // Share starts a chooser, and the send intent is its EXTRA_INTENT.
        Intent share = shadowOf(levels).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.start.aplication.template"));
    }

    @Test
    public void settingsSwitchesAreSavedAndApplied() throws Exception {
        // Waits for the music so turning it off is checked against a player that is playing.
        waitUntil(GameTest::musicPlaying);
        tap(levels.findViewById(R.id.settings_btn));
        tap(levels.findViewById(R.id.sound_btn));
        tap(levels.findViewById(R.id.music_btn));
        // The defaults are the opposite of the expected values, so a missing key fails.
        assertTrue(!prefs().getBooleanValue("soundValue", true));
        assertTrue(!prefs().getBooleanValue("musicValue", true));
        assertTrue(!SoundManager.getInstance(levels).isSoundOn());
        assertTrue(!SoundManager.getInstance(levels).isBackgroundMusicOn() && !musicPlaying());
        tap(levels.findViewById(R.id.music_btn));
        assertTrue(prefs().getBooleanValue("musicValue", false) && musicPlaying());
        tap(levels.findViewById(R.id.txtPrivacyPolicy));
        assertEquals("https://torrotro.com/privacy", shadowOf(levels).getNextStartedActivity().getDataString());
    }

    @Test
    public void choosingALanguageChangesSettingsAndTheList() {
        tap(levels.findViewById(R.id.settings_btn));
        tap(levels.findViewById(R.id.language_bgd));
        RecyclerView languages = levels.findViewById(R.id.language_list);
        // Position 1 in the language list gives the German texts checked below.
        tap(listItem(languages, 1).findViewById(R.id.country_flag));
        assertEquals("Einstellungen", ((TextView) levels.findViewById(R.id.settingsText)).getText().toString());
        levels.onBackPressed();
        // Items are shown in the new language once settings are closed.
        assertEquals("Spielen", text(listItem(list(), 0), R.id.play_text));
    }

    @Test
    public void shopVideoAddsCoins() {
        // The video counts only with the network on. It adds 50 coins, taking 100 to 150.
        setOnline(true);
        tap(levels.findViewById(R.id.clShopHolder));
        tap(onTop(levels, R.id.clWatchVideoHolder));
        assertEquals(150, prefs().getIntValue("pointsValue", 0));
        levels.onBackPressed();
        assertEquals("150", ((TextView) levels.findViewById(R.id.coins_text)).getText().toString());
    }

    @Test
    public void lockedLevelVideoGivesTheLastUnlockedLevelAStar() {
        tap(listItem(list(), 1).findViewById(R.id.clWatchVideoHolder));
        // The video on locked level 2 gives level 1 40000 points, with 39000 to its next star.
        assertEquals("0|40000|39000|", prefs().getStringValue("levelStats_1", ""));
    }

    @Test
    public void loadedBannerIsPlacedInTheList() {
        ViewGroup adView = levels.findViewById(R.id.adView);
        assertEquals(1, adView.getChildCount());
        // The banner is laid out 50 high in the ad holder.
        assertEquals(50, adView.getHeight());
    }
}
