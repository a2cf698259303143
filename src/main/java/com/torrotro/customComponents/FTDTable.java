/*
 * Runs one round of a spot-the-difference game as a layout that shows the same background twice,
 * side by side. setup picks how many differences to show from the number of games played, then
 * waits for layout before cropping the background and calling addElements. addElements picks a
 * random horizontal pan and a set of non-overlapping layers that are fully visible. For each
 * visible layer it places a pair of Difference views, one per half, and hides one view of each
 * target pair. Taps on a target pair or a hint go through differenceFoundOnPosition, which draws
 * circles, plays a sound, updates counters and disables the pair. Taps on the table itself count
 * as mistakes, and progress goes out through the FTDTableCallBack that the hosting context
 * implements.
 */
package com.torrotro.customComponents;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrotro.UIApplication;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.ImageHelper;
import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.helpers.Utils;
import com.torrotro.models.Language;
import com.torrotro.models.LevelLayer;
import com.torrotro.models.LevelObjects;
import com.start.aplication.template.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

/**
 * The view registers itself as its own touch listener, so onTouch receives with view == this any
 * touch that no child consumes, plus touches that onInterceptTouchEvent takes from found pairs.
 */
public class FTDTable extends RelativeLayout implements View.OnTouchListener {

    /**
     * Kept for creating Difference views and for finishing the hosting activity when the crop in
     * setup fails.
     */
    private Context mContext;
    /**
     * Set only when the constructing context implements FTDTableCallBack, so every use below is
     * null-checked.
     */
    private FTDTableCallBack callbackDelegate;

    /**
     * The level index from setup, used as the prefix of bitmap keys such as prefix_5.png.
     */
    private String levelPrefix;
    /**
     * Static, so it is shared by every instance. It holds 1 dp in pixels, assigned in setup and
     * used to trim and offset the two background halves.
     */
    public static int middlePadding;
    /**
     * How far, in pixels, the background can be panned: its width minus half the screen width.
     */
    private int freeSpace;
    /**
     * Random pan chosen in addElements. It is subtracted from each layer's x and used as the left
     * edge of the background crop, so the layers and the background move together.
     */
    private int bgdTranslateOffset = 0;
    /**
     * Target count for this round (5, 6 or 7), fixed in setup.
     */
    private int numberOfDifferencesOnStage = 0;
    /**
     * Half the difference between screen height and view height. That many rows are cropped from
     * the top and bottom of the background, and layer y values are shifted up by the same amount.
     */
    private int verticalOffset = 0;
    /**
     * Counter used by isGameFinished. It rises only after the points animation ends or 500 ms
     * after a hint, so it lags behind the display counter.
     */
    private int numberOfDifferencesFound = 0;
    /**
     * Raised as soon as a difference is registered and sent to the callback for display.
     */
    private int numOfDifferencesFoundForDisplay = 0;
    private boolean isHintLocked = false;
    private boolean isGameStopped = false;

    /**
     * Mistakes counted inside the current five-second window; reset when the timer finishes or
     * after the fifth mistake.
     */
    private int mistakesCounter;
    /**
     * Null when no window is open. Its presence tells onTouch whether the next mistake starts a
     * new window.
     */
    private CountDownTimer mistakesTimer;

    /**
     * Difference IDs of targets not yet found. useHint draws from this pool and
     * differenceFoundOnPosition removes from it.
     */
    private ArrayList<Integer> listOfHintedIDs;
    /**
     * Pair IDs already found. It guards against registering a pair twice and drives the mistake
     * logic for found pairs.
     */
    private ArrayList<Integer> listOfDifferencesIDsFound;
    /**
     * One view per target pair, the one left visible, so useHint has a view to pass on.
     */
    private ArrayList<Difference> listOfTargetDifferences;
    /**
     * Both views of every target pair. Used to clear click listeners for a found ID and to
     * hit-test found pairs in onInterceptTouchEvent.
     */
    private ArrayList<Difference> listOfAllDifferencesAddedOnScene;
    /**
     * Layer indices whose scaled rectangle overlaps the left visible area in any way; only these
     * get views.
     */
    private ArrayList<Integer> visibleDifferenceIDs;
    /**
     * Layer indices fully inside the left visible area; only these can become targets.
     */
    private ArrayList<Integer> fullVisibleDifferenceIDs;
    /**
     * Layer indices chosen as targets; saved to preferences at the end of addElements.
     */
    private ArrayList<Integer> targetDifferenceIds;
    private Random random;
    /**
     * Level bitmaps keyed by file name.
     */
    private Map<String, Bitmap> hashMapOfLevelBitmaps;
    /**
     * Layer geometry in unscaled coordinates. Index 0 is never treated as a difference: every loop
     * over it starts at 1.
     */
    private ArrayList<LevelLayer> listOfLevelLayers;
    private Bitmap background, leftBitmap, rightBitmap;
    /**
     * Crop and target rectangles for the left half, rebuilt in addElements.
     */
    private Rect destinationRect;
    private Rect sourceRect;

    public FTDTable(Context context) {
        super(context);
        mContext = context;
        // ViewGroups skip onDraw by default, and without this the background bitmap in onDraw
        // would never be painted.
        setWillNotDraw(false);

        // Only these three lists exist from construction; the other working lists are created in
        // setup.
        visibleDifferenceIDs = new ArrayList<>();
        fullVisibleDifferenceIDs = new ArrayList<>();
        targetDifferenceIds = new ArrayList<>();

        if (context instanceof FTDTableCallBack) {
            callbackDelegate = ((FTDTableCallBack) context);
        }

        setOnTouchListener(this);
    }

    /**
     * Null until setup has run.
     */
    public ArrayList<Difference> getListOfTargetDifferences() {
        return listOfTargetDifferences;
    }

    /**
     * Uses the lagging counter, so this turns true only after the last find's animation or hint
     * delay has finished.
     */
    public boolean isGameFinished() {
        return numberOfDifferencesFound == numberOfDifferencesOnStage;
    }

    public boolean isHintLocked() {
        return isHintLocked;
    }

    public void setHintLocked(boolean hintLocked) {
        isHintLocked = hintLocked;
    }

    /**
     * Resets per-game points and the bonus multiplier, sets the target count and the view size,
     * then defers the crop and placement until layout gives the view a height.
     */
    public void setup(LevelObjects difference) {
        LevelObjectsManager.getInstance().getLevel().setPointsEarnedPerGame(0);

        UIApplication.BONUS_MULTIPLIER = 1;

        random = new Random();
        levelPrefix = difference.getLevelIndex();
        hashMapOfLevelBitmaps = difference.getMapOfLevelBitmaps();
        listOfLevelLayers = difference.getListOfLevelLayers();
        // The background is whichever bitmap comes first in the map's iteration order; the map
        // needs at least one entry or get(0) throws.
        ArrayList<Bitmap> listOfBitmaps = new ArrayList<>(hashMapOfLevelBitmaps.values());
        if (listOfBitmaps.get(0) != null) {
            background = listOfBitmaps.get(0);
        }
        setMinimumWidth((int) UIApplication.WIDTH);
        // The minimum height comes from that first bitmap, so the view is at least as tall as the
        // uncropped background.
        setMinimumHeight(listOfBitmaps.get(0).getHeight());
        middlePadding = (int) Utils.dipToPixels(getContext(), 1.0f);

        int gamesPlayed = LevelObjectsManager.getInstance().getLevel().getGamesPlayed();
        // With 0 or 1 games played there are 5 differences, with 2 or 3 there are 6, and from 4 on
        // there are 7.
        if (gamesPlayed < 2) {
            numberOfDifferencesOnStage = 5;
        } else if (gamesPlayed < 4) {
            numberOfDifferencesOnStage = 6;
        } else {
            numberOfDifferencesOnStage = 7;
        }
        // Fresh lists each setup. addElements clears them again on every retry.
        listOfDifferencesIDsFound = new ArrayList<>();
        listOfTargetDifferences = new ArrayList<>();
        listOfHintedIDs = new ArrayList<>();
        listOfAllDifferencesAddedOnScene = new ArrayList<>();
        // Posted so getHeight returns the laid-out height needed for verticalOffset.
        post(new Runnable() {
            @Override
            public void run() {
                if (background != null) {
                    // With a screen height of 1080 and a view height of 1000, the offset is 40,
                    // and 40 rows are removed from both the top and the bottom.
                    verticalOffset = (int) (UIApplication.HEIGHT - getHeight()) / 2;
                    try {
                        // A negative offset or a crop past the bitmap makes createBitmap throw.
                        // Any exception here or inside addElements ends the activity with an error
                        // toast.
                        background = Bitmap.createBitmap(background, 0, verticalOffset, background.getWidth(), background.getHeight() - verticalOffset * 2);
                        addElements();
                    } catch (Exception ex) {
                        Utils.getActivity(mContext).finish();
                        Toast.makeText(mContext, Language.getWord("errorBody"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Returns the layer's unscaled rectangle when differenceID is between 1 and size - 1,
     * otherwise null. The loop only searches for the index that equals the ID.
     */
    private Rect getRectForDifferenceID(int differenceID, ArrayList<LevelLayer> listOfLevelLayers) {

        Rect myRect = null;
        for (int i = 1; i < listOfLevelLayers.size(); i++) {
            if (differenceID == i) {
                LevelLayer levelLayerForID = listOfLevelLayers.get(i);
                myRect = new Rect(levelLayerForID.getX(), levelLayerForID.getY(), levelLayerForID.getX() + levelLayerForID.getWidth(), levelLayerForID.getY() + levelLayerForID.getHeight());
                break;
            }
        }
        return myRect;
    }

    /**
     * True when the candidate's rectangle overlaps any already chosen target, and false for an
     * empty target list. Rect.intersects is strict, so rectangles that only share an edge do not
     * count.
     */
    private boolean isDifferenceIntersectWithOthersOnStage(int differenceID, ArrayList<Integer> targetDifferenceIDs, ArrayList<LevelLayer> listOfLevelLayers) {
        Rect differenceForID = getRectForDifferenceID(differenceID, listOfLevelLayers);
        boolean didIntersectWithOthers = false;
        for (int i = 0; i < targetDifferenceIDs.size(); i++) {
            int externDifferenceID = targetDifferenceIDs.get(i);
            Rect externDifferenceRect = getRectForDifferenceID(externDifferenceID, listOfLevelLayers);
            if (differenceForID.intersects(externDifferenceRect.left, externDifferenceRect.top, externDifferenceRect.right, externDifferenceRect.bottom)) {
                didIntersectWithOthers = true;
                break;
            }
        }
        return didIntersectWithOthers;
    }

    /**
     * Writes the IDs as a pipe-terminated string; for example, [3, 7, 12] becomes 3|7|12|.
     */
    private void saveListOfDifferencesIDs(Context context, ArrayList<Integer> listOfLastDifferenceIDs) {
        String tempString = "";
        for (int i = 0; i < listOfLastDifferenceIDs.size(); i++) {
            tempString = tempString + String.valueOf(listOfLastDifferenceIDs.get(i)) + "|";
        }
        PreferencesManager.getInstance(context).setStringValue("lastTargetDifferences", tempString);
    }

    /**
     * Reverses saveListOfDifferencesIDs. split drops the trailing empty piece, so 3|7|12| becomes
     * [3, 7, 12], and a missing or empty value gives an empty list.
     */
    private ArrayList<Integer> loadLastTargetIDs(Context context) {
        ArrayList<Integer> listOfLastDifferenceIDs = new ArrayList<>();
        String tempString = PreferencesManager.getInstance(context).getStringValue("lastTargetDifferences", "");
        if (tempString != null && !tempString.equalsIgnoreCase("")) {
            String[] tempArray = tempString.split("\\|");
            for (int i = 0; i < tempArray.length; i++) {
                listOfLastDifferenceIDs.add(Integer.parseInt(tempArray[i]));
            }
        }
        return listOfLastDifferenceIDs;
    }

    /**
     * Repeats the random pan and target choice until exactly numberOfDifferencesOnStage targets
     * fit. It then creates the view pairs, saves the targets for the next round, crops the shared
     * background half and reports 0 found.
     */
    public void addElements() {
        boolean targetFound = false;
        int index;

        // Targets from the previous round, used to limit how many of them come back.
        ArrayList<Integer> listOfLastDifferenceIDs = loadLastTargetIDs(getContext());
        // The left half in screen coordinates, narrowed by three paddings and limited vertically
        // to the cropped band. With a width of 1920, a padding of 3 and an offset of 40, it is (0,
        // 40, 951, HEIGHT - 40).
        Rect myVisibleRect = new Rect(0, verticalOffset, (int) (UIApplication.WIDTH / 2) - 3 * middlePadding, (int) (UIApplication.HEIGHT - verticalOffset));

        while (!targetFound) {
            // Each attempt starts from empty lists, because a failed attempt may have filled them
            // partly.
            if (listOfDifferencesIDsFound != null) {
                listOfDifferencesIDsFound.clear();
            }
            if (listOfTargetDifferences != null) {
                listOfTargetDifferences.clear();
            }
            if (listOfHintedIDs != null) {
                listOfHintedIDs.clear();
            }
            if (targetDifferenceIds != null) {
                targetDifferenceIds.clear();
            }
            if (fullVisibleDifferenceIDs != null) {
                fullVisibleDifferenceIDs.clear();
            }
            if (visibleDifferenceIDs != null) {
                visibleDifferenceIDs.clear();
            }

            // With a background width of 3000 and a screen width of 1920, freeSpace is 3000 - 960
            // = 2040.
            freeSpace = background.getWidth() - ((int) UIApplication.WIDTH / 2);

            // The fraction is between 0.00 and 0.99, so the pan never reaches freeSpace. A
            // fraction of 0.5 gives a pan of 1020.
            float bgdXOffset = random.nextInt(100) / 100.0f;

            bgdTranslateOffset = Math.round(freeSpace * bgdXOffset);


            // When true, a candidate that was a target last round is rejected. It starts true when
            // nothing was saved, because then there is nothing to limit.
            boolean shouldFetchNewDataOnny = false;

            if (listOfLastDifferenceIDs.size() == 0) {
                shouldFetchNewDataOnny = true;
            }

            for (index = 1; index < listOfLevelLayers.size(); index++) {
                LevelLayer levelLayer = listOfLevelLayers.get(index);

                // Layer x is scaled by SCALED_BGD_WIDTH / 2048 and shifted by BGD_OFFSET and the
                // pan. For example, x = 1024 with a scaled width of 4000, an offset of 0 and a pan
                // of 1020 gives 2000 - 1020 = 980, which lies outside the left half.
                int x = Math.round(levelLayer.getX() * UIApplication.SCALED_BGD_WIDTH / 2048) - UIApplication.BGD_OFFSET - bgdTranslateOffset;
                // Unlike the second loop, y is not shifted by verticalOffset here, because
                // myVisibleRect already starts at verticalOffset.
                int y = Math.round(levelLayer.getY() * UIApplication.HEIGHT / 1024);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round(UIApplication.SCALED_BGD_WIDTH * levelLayer.getWidth() / 2048),
                        Math.round(UIApplication.HEIGHT * levelLayer.getHeight() / 1024));

                Rect myDifferenceRect = new Rect(x, y, x + layoutParams.width, y + layoutParams.height);
                // Containment either way or any overlap makes the layer visible, so partly visible
                // layers still get views, although they cannot become targets.
                if (myVisibleRect.contains(myDifferenceRect) ||
                        myVisibleRect.intersects(myDifferenceRect.left, myDifferenceRect.top,
                                myDifferenceRect.right, myDifferenceRect.bottom) || myDifferenceRect.contains(myVisibleRect)
                        || myDifferenceRect.intersects(myVisibleRect.left, myVisibleRect.top,
                        myVisibleRect.right, myVisibleRect.bottom)) {
                    visibleDifferenceIDs.add(index);
                    if (myVisibleRect.contains(myDifferenceRect)) {
                        fullVisibleDifferenceIDs.add(index);
                    }
                }
            }
            // Shuffling makes the accepted targets a random subset of the fully visible layers.
            Collections.shuffle(fullVisibleDifferenceIDs);

            int differenceIndex = 0;
            // Stops when enough targets are chosen or the candidates run out. Running out leaves
            // the count short, and the outer loop then tries another pan.
            while (targetDifferenceIds.size() < numberOfDifferencesOnStage && differenceIndex < fullVisibleDifferenceIDs.size()) {
                int differenceID = fullVisibleDifferenceIDs.get(differenceIndex);

                // While the flag is false, a repeated ID is allowed, and accepting one flips the
                // flag. From then on the else branch rejects all previous IDs, so at most one
                // target carries over from the last round.
                if (!shouldFetchNewDataOnny) {
                    if (!isDifferenceIntersectWithOthersOnStage(differenceID, targetDifferenceIds, listOfLevelLayers)) {
                        targetDifferenceIds.add(differenceID);

                        if (listOfLastDifferenceIDs != null && listOfLastDifferenceIDs.size() > 0) {
                            if (listOfLastDifferenceIDs.contains(differenceID)) {
                                shouldFetchNewDataOnny = true;
                            }
                        }
                    }
                } else {
                    // Previous IDs are excluded first, then overlap with chosen targets is checked
                    // on unscaled layer rectangles.
                    if (!listOfLastDifferenceIDs.contains(differenceID) && !isDifferenceIntersectWithOthersOnStage(differenceID, targetDifferenceIds, listOfLevelLayers)) {
                        targetDifferenceIds.add(differenceID);
                    }
                }

                differenceIndex++;
            }
            if (targetDifferenceIds.size() == numberOfDifferencesOnStage) {
                targetFound = true;
            }
        }

        // Pair IDs count the visible layers in order (0, 1, 2 and so on), so they differ from
        // layer indices. Both views of a pair share one ID.
        int counterInc = 0;
        for (index = 1; index < listOfLevelLayers.size(); index++) {
            // Visible layers that are not targets still get both views, with the same bitmap on
            // both halves and no listener, so they show no difference.
            if (visibleDifferenceIDs.contains(index)) {
                LevelLayer levelLayer = listOfLevelLayers.get(index);

                // picks on which side the target difference is shown
                boolean showFirst = true;
                // nextInt(101) gives 0 to 100, so a target is shown only on the right with a
                // probability of 50 in 101.
                if (targetDifferenceIds.contains(index) && random.nextInt(100 + 1) < 50) {
                    showFirst = false;
                }

                Difference differenceImage = new Difference(mContext);
                differenceImage.setLeftDifference(true);
                differenceImage.setDifferenceName(levelLayer.getLevelName());
                differenceImage.setDifferenceID(counterInc);
                int x = Math.round(levelLayer.getX() * UIApplication.SCALED_BGD_WIDTH / 2048) - UIApplication.BGD_OFFSET - bgdTranslateOffset;
                // Here y is shifted up by verticalOffset, because the background drawn in this
                // view has already lost that many rows at the top.
                int y = Math.round(levelLayer.getY() * UIApplication.HEIGHT / 1024) - verticalOffset;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round(UIApplication.SCALED_BGD_WIDTH * levelLayer.getWidth() / 2048),
                        Math.round(UIApplication.HEIGHT * levelLayer.getHeight() / 1024));
                // Layer index i uses the file numbered i + 1. With a prefix of 12 and an index of
                // 4, the key tried first is 12_5.png, then 5.png.
                if (hashMapOfLevelBitmaps.containsKey(levelPrefix + "_" + (index + 1) + ".png")) {
                    differenceImage.setImageBitmap(hashMapOfLevelBitmaps.get(levelPrefix + "_" + (index + 1) + ".png"));
                } else {
                    differenceImage.setImageBitmap(hashMapOfLevelBitmaps.get((index + 1) + ".png"));
                }
                differenceImage.setX(x);
                differenceImage.setY(y);

                Difference differenceImage2 = new Difference(mContext);
                differenceImage2.setLeftDifference(false);
                differenceImage2.setDifferenceName(levelLayer.getLevelName());
                differenceImage2.setDifferenceID(counterInc);
                if (hashMapOfLevelBitmaps.containsKey(levelPrefix + "_" + (index + 1) + ".png")) {
                    differenceImage2.setImageBitmap(hashMapOfLevelBitmaps.get(levelPrefix + "_" + (index + 1) + ".png"));
                } else {
                    differenceImage2.setImageBitmap(hashMapOfLevelBitmaps.get((index + 1) + ".png"));
                }
                // The twin sits exactly half a screen to the right, matching the second background
                // copy drawn in onDraw.
                differenceImage2.setX((int) (x + UIApplication.WIDTH / 2));
                differenceImage2.setY(y);

                // Both views share one LayoutParams instance, so they always have the same size.
                addView(differenceImage, layoutParams);
                addView(differenceImage2, layoutParams);

                counterInc++;
                if (targetDifferenceIds.contains(index)) {
                    if (UIApplication.TEST_MODE_ENABLED) {
                        differenceImage.setBackgroundColor(Color.BLACK);
                        differenceImage2.setBackgroundColor(Color.BLACK);
                    }

                    // Alpha 0 hides a view but still lets it receive clicks, so tapping either
                    // side of a target pair registers it.
                    if (showFirst) {
                        differenceImage.animate().alpha(1.0f).setDuration(0).start();
                        differenceImage2.animate().alpha(0.0f).setDuration(0).start();
                    } else {
                        differenceImage2.animate().alpha(1.0f).setDuration(0).start();
                        differenceImage.animate().alpha(0.0f).setDuration(0).start();
                    }

                    differenceImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            differenceFoundOnPosition((Difference) v, true, false);
                        }
                    });

                    differenceImage2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            differenceFoundOnPosition((Difference) v, true, false);
                        }
                    });
                    // Keeps the shown view of the pair, which is the one useHint passes to
                    // differenceFoundOnPosition.
                    listOfTargetDifferences.add(showFirst ? differenceImage : differenceImage2);
                    listOfAllDifferencesAddedOnScene.add(differenceImage);
                    listOfAllDifferencesAddedOnScene.add(differenceImage2);
                }
            }

        }
        // Stored so the next round can limit repeats.
        saveListOfDifferencesIDs(getContext(), targetDifferenceIds);

        // At the start every target is available to hints.
        for (int i = 0; i < listOfTargetDifferences.size(); i++) {
            listOfHintedIDs.add(listOfTargetDifferences.get(i).getDifferenceID());
        }

        // The source window starts at the pan, so the background lines up with the layer positions
        // shifted by bgdTranslateOffset.
        sourceRect = new Rect(bgdTranslateOffset, 0, (int) (UIApplication.WIDTH / 2) + bgdTranslateOffset, background.getHeight());
        destinationRect = new Rect(0, 0, (int) UIApplication.WIDTH / 2, background.getHeight());
        // Width is trimmed by three paddings to match myVisibleRect, then the corners are rounded
        // with radius 20.
        leftBitmap = Bitmap.createBitmap(background, sourceRect.left, sourceRect.top, sourceRect.right - sourceRect.left - (3 * middlePadding), sourceRect.bottom - sourceRect.top);
        leftBitmap = ImageHelper.getRoundedBitmap(leftBitmap, 20);

        // Reports 0 of N with incrementValue false, marking the initial state rather than a new
        // find.
        if (callbackDelegate != null) {
            callbackDelegate.onRefreshNumberOfDifferences(new int[]{numberOfDifferencesFound, numberOfDifferencesOnStage}, false);
        }
    }

    /**
     * Registers a found pair once; later calls for the same ID are ignored. Taps use withEffect
     * true and fromHint false, while hints use the reverse, and each path raises
     * numberOfDifferencesFound later on its own schedule.
     */
    private void differenceFoundOnPosition(final Difference differenceImage, boolean withEffect, boolean fromHint) {
        if (listOfDifferencesIDsFound != null) {
            if (!listOfDifferencesIDsFound.contains(differenceImage.getDifferenceID())) {
                final CircleView topCirlce = new CircleView(getContext());
                final CircleView bottomCircle = new CircleView(getContext());

                // Centres one circle on the tapped view and the other half a screen away, so both
                // halves get a circle whichever side was tapped.
                if (differenceImage.isLeftDifference) {
                    topCirlce.setup(new Point((int) differenceImage.getX() + differenceImage.getWidth() / 2, (int) differenceImage.getY() + differenceImage.getHeight() / 2));
                    bottomCircle.setup(new Point((int) differenceImage.getX() + differenceImage.getWidth() / 2 + (int) UIApplication.WIDTH / 2, (int) differenceImage.getY() + differenceImage.getHeight() / 2));
                } else {
                    bottomCircle.setup(new Point((int) differenceImage.getX() + differenceImage.getWidth() / 2, (int) differenceImage.getY() + differenceImage.getHeight() / 2));
                    topCirlce.setup(new Point((int) differenceImage.getX() + differenceImage.getWidth() / 2 - (int) UIApplication.WIDTH / 2, (int) differenceImage.getY() + differenceImage.getHeight() / 2));
                }

                addView(topCirlce);
                addView(bottomCircle);

                topCirlce.requestLayout();
                bottomCircle.requestLayout();

                // The sound resource comes from the difference name with spaces turned into
                // underscores. When getIdentifier returns 0 for that name, the prop_found sound
                // plays instead.
                String rawNameOfDifference = differenceImage.getDifferenceName().replace(" ", "_");
                int nameIdentifierInt = getResources().getIdentifier("raw/" + rawNameOfDifference, "raw", getContext().getPackageName());
                if (nameIdentifierInt == 0) {
                    nameIdentifierInt = getResources().getIdentifier("raw/prop_found", "raw", getContext().getPackageName());
                }
                SoundManager.getInstance(getContext()).playSounds(nameIdentifierInt);

                // Counted at once so the display updates straight away; isGameFinished waits for
                // the other counter.
                numOfDifferencesFoundForDisplay++;
                if (callbackDelegate != null) {
                    // incrementValue stays true while the display count is no more than the target
                    // count.
                    callbackDelegate.onRefreshNumberOfDifferences(new int[]{numOfDifferencesFoundForDisplay, numberOfDifferencesOnStage}, !(numOfDifferencesFoundForDisplay > numberOfDifferencesOnStage));
                }

                // Only taps award points. The points animation raises numberOfDifferencesFound
                // when it ends and then checks for the end of the game.
                if (withEffect) {
                    if (differenceImage.isLeftDifference) {
                        addPoints(topCirlce, bottomCircle, UIApplication.BONUS_MULTIPLIER);
                    } else {
                        addPoints(bottomCircle, topCirlce, UIApplication.BONUS_MULTIPLIER);
                    }
                }

                // Hints award no points. They pulse whichever of the two circles has a nonzero
                // alpha, then raise the finish counter 500 ms later, in step with the 500 ms fade.
                if (fromHint) {
                    final CircleView finalTopCirlce = differenceImage.isLeftDifference ? topCirlce : bottomCircle;
                    final CircleView finalBottomCircle = differenceImage.isLeftDifference ? bottomCircle : topCirlce;
                    finalTopCirlce.post(new Runnable() {
                        @Override
                        public void run() {
                            if (finalTopCirlce.getAlpha() > 0) {
                                animateBlurCircles(finalTopCirlce);
                                finalTopCirlce.animate().alpha(0.8f).setDuration(500).start();
                            } else {
                                animateBlurCircles(finalBottomCircle);
                                finalBottomCircle.animate().alpha(0.8f).setDuration(500).start();
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    numberOfDifferencesFound++;
                                }
                            }, 500);
                        }
                    });
                }

                // Clears the listeners on both views of the pair, so a second tap no longer
                // reaches this method.
                for (int i = 0; i < listOfAllDifferencesAddedOnScene.size(); i++) {
                    if (listOfAllDifferencesAddedOnScene.get(i).getDifferenceID() == differenceImage.getDifferenceID()) {
                        listOfAllDifferencesAddedOnScene.get(i).setOnClickListener(null);
                    }
                }

                listOfDifferencesIDsFound.add(differenceImage.getDifferenceID());
                // Removes the ID from the hint pool so useHint never picks an already found pair.
                if (listOfHintedIDs != null && !listOfHintedIDs.isEmpty()) {
                    for (int i = 0; i < listOfHintedIDs.size(); i++) {
                        if (listOfHintedIDs.get(i) == differenceImage.getDifferenceID()) {
                            listOfHintedIDs.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks a random pair still in the hint pool and registers it as a hint. Returns false when
     * the pool is empty or no target view has that ID.
     */
    public boolean useHint() {
        boolean canContinue = false;
        if (listOfHintedIDs != null && listOfHintedIDs.size() > 0) {
            Random rand = new Random();
            int randomIndex = rand.nextInt(listOfHintedIDs.size());

            int idToFind = listOfHintedIDs.get(randomIndex);
            for (int i = 0; i < listOfTargetDifferences.size(); i++) {
                if (idToFind == listOfTargetDifferences.get(i).getDifferenceID()) {
                    differenceFoundOnPosition(listOfTargetDifferences.get(i), false, true);
                    canContinue = true;
                    break;
                }
            }
        }
        return canContinue;
    }

    /**
     * Turns true as soon as the last pair is registered, before the delayed counters behind
     * isGameFinished catch up.
     */
    public boolean isGameLockedForFinish() {
        if (numberOfDifferencesOnStage == listOfDifferencesIDsFound.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Waits one second, then delivers onGameFinished only if the game was not stopped in the
     * meantime; the stop flag is read when the delay ends, not when this is called.
     */
    public void checkForGameFinish() {
        if (callbackDelegate != null && isGameFinished()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isGameStopped)
                        callbackDelegate.onGameFinished(0);
                }
            }, 1000);
        }
    }

    /**
     * Re-runs the finish check, so a finish suppressed while the game was stopped is still
     * delivered after resuming.
     */
    public void resumeGame() {
        isGameStopped = false;
        checkForGameFinish();
    }

    public void stopGame() {
        isGameStopped = true;
    }

    /**
     * Adds 10000 times the multiplier to the level's points at once (for example, 20000 for a
     * multiplier of 2), then animates a label next to topCircle. When that animation ends it
     * raises numberOfDifferencesFound and checks for the end of the game.
     */
    private void addPoints(final ImageView topCircle, final ImageView bottomCircle, int multiplier) {
        final TextView pointsTextView = new TextView(getContext());
        pointsTextView.setText("x" + multiplier + System.getProperty("line.separator") + "10.000 PTS");
        pointsTextView.setTextSize(20.0f);
        pointsTextView.setMinLines(2);
        pointsTextView.setMaxLines(2);
        pointsTextView.setTextColor(Color.WHITE);
        pointsTextView.setTypeface(FontsHelper.getInstance(getContext()).getFont());
        pointsTextView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Hidden but added now, so it is measured before the posted positioning code reads its
        // width and height.
        pointsTextView.setVisibility(INVISIBLE);
        addView(pointsTextView);

        if (LevelObjectsManager.getInstance().getLevel() != null) {
            LevelObjectsManager.getInstance().getLevel().setPointsEarnedPerGame(LevelObjectsManager.getInstance().getLevel().getPointsEarnedPerGame() + 10000 * multiplier);
        }
        // Posted so the label's width and height are known when it is positioned.
        pointsTextView.post(new Runnable() {
            @Override
            public void run() {
                // In each half the label goes to the side nearer that half's middle. With a width
                // of 1920, a circle centre at 600 is past 480 in the left half, so the label goes
                // to the circle's left.
                if (topCircle.getX() + topCircle.getLayoutParams().width / 2 <= UIApplication.WIDTH / 2) {
                    pointsTextView.setX((topCircle.getX() + topCircle.getLayoutParams().width / 2 > UIApplication.WIDTH / 4 ? topCircle.getX() - pointsTextView.getWidth() : topCircle.getX() + topCircle.getWidth()));
                } else {
                    pointsTextView.setX((topCircle.getX() + topCircle.getLayoutParams().width / 2 > (UIApplication.WIDTH * 3 / 4) ? topCircle.getX() - pointsTextView.getWidth() : topCircle.getX() + topCircle.getWidth()));
                }

                pointsTextView.setY(topCircle.getY() + topCircle.getLayoutParams().height / 2 - pointsTextView.getHeight() / 2);

                final AnimatorSet pointsAnimatorSet = new AnimatorSet();
                // Over 700 ms, after a 300 ms delay, the label rises by its own height and fades
                // from 1 to 0.1.
                pointsAnimatorSet.playTogether(ObjectAnimator.ofFloat(pointsTextView,
                                View.TRANSLATION_Y, pointsTextView.getTranslationY(), pointsTextView.getTranslationY() - pointsTextView.getHeight()).setDuration(700),
                        ObjectAnimator.ofFloat(pointsTextView, "alpha", 1f, 0.1f).setDuration(700));
                pointsAnimatorSet.setStartDelay(300);
                // The lines, blur and circle fade start together with the label, so all effects
                // begin after the same 300 ms delay.
                pointsAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        pointsTextView.setVisibility(VISIBLE);
                        animatePointsLines(pointsTextView, topCircle);
                        animateBlurCircles(topCircle);
                        topCircle.animate().alpha(0.8f).setDuration(500).start();
                        bottomCircle.animate().alpha(0.8f).setDuration(500).start();
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Removes the label from its parent, then counts the find and checks for
                        // the end of the game, in that order.
                        pointsTextView.setVisibility(INVISIBLE);
                        ((ViewGroup) pointsTextView.getParent()).removeView(pointsTextView);
                        pointsAnimatorSet.removeAllListeners();
                        numberOfDifferencesFound++;

                        checkForGameFinish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                pointsAnimatorSet.start();
            }
        });
    }

    /**
     * Adds two blur images the size of borderView, centred on it. They start scaled to 0.3 and
     * 0.05 at alpha 0.8 and animate over 1000 ms toward scales of 1.3 and 2 and alpha 0.2. Both
     * are removed when the scaleY animation of the first image ends.
     */
    private void animateBlurCircles(ImageView borderView) {
        final ImageView scaledCircle = new ImageView(getContext());
        final ImageView blurCircle = new ImageView(getContext());
        scaledCircle.setImageResource(R.drawable.blur_circle);
        blurCircle.setImageResource(R.drawable.blur_circle);
        scaledCircle.setLayoutParams(new RelativeLayout.LayoutParams(borderView.getWidth(), borderView.getHeight()));
        blurCircle.setLayoutParams(new RelativeLayout.LayoutParams(borderView.getWidth(), borderView.getHeight()));
        int x = (int) (borderView.getX() + borderView.getWidth() / 2);
        int y = (int) (borderView.getY() + borderView.getHeight() / 2);
        scaledCircle.setX(x - scaledCircle.getLayoutParams().width / 2);
        scaledCircle.setY(y - scaledCircle.getLayoutParams().height / 2);
        blurCircle.setX(x - blurCircle.getLayoutParams().width / 2);
        blurCircle.setY(y - blurCircle.getLayoutParams().height / 2);
        addView(scaledCircle);
        addView(blurCircle);

        scaledCircle.animate().scaleX(0.3f).setDuration(0).start();
        scaledCircle.animate().scaleY(0.3f).setDuration(0).start();
        blurCircle.animate().scaleX(0.05f).setDuration(0).start();
        blurCircle.animate().scaleY(0.05f).setDuration(0).start();
        scaledCircle.animate().alpha(0.8f).setDuration(0).start();
        blurCircle.animate().alpha(0.8f).setDuration(0).start();
        scaledCircle.animate().scaleX(1.3f).setDuration(1000).start();
        blurCircle.animate().scaleX(2f).setDuration(1000).start();
        blurCircle.animate().scaleY(2f).setDuration(1000).start();
        scaledCircle.animate().alpha(0.2f).setDuration(1000).start();
        blurCircle.animate().alpha(0.2f).setDuration(1000).start();
        scaledCircle.animate().scaleY(1.3f).setDuration(1000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The view's ViewPropertyAnimator keeps its listener, so it is cleared before
                // later animate() calls on the same view could run it again.
                scaledCircle.animate().setListener(null);
                scaledCircle.setVisibility(INVISIBLE);
                blurCircle.setVisibility(INVISIBLE);
                ((ViewGroup) scaledCircle.getParent()).removeView(scaledCircle);
                ((ViewGroup) blurCircle.getParent()).removeView(blurCircle);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    private void animatePointsLines(TextView pointsTextView, ImageView borderView) {
        //////HORIZONTAL LINE
        final ImageView horizontalLine = new ImageView(getContext());
        horizontalLine.setImageResource(R.drawable.line);
        // Height is 6% of the label's height, and FIT_XY stretches the drawable to this thin box.
        horizontalLine.setLayoutParams(new RelativeLayout.LayoutParams(Math.round(pointsTextView.getWidth() * 2.5f), Math.round(pointsTextView.getHeight() * 0.06f)));
        horizontalLine.setScaleType(ImageView.ScaleType.FIT_XY);
        horizontalLine.setVisibility(INVISIBLE);
        int x = (int) (pointsTextView.getX() + pointsTextView.getWidth() / 2);
        int y = (int) (pointsTextView.getY() + pointsTextView.getHeight() / 2);
        horizontalLine.setX(x - horizontalLine.getLayoutParams().width / 2);
        horizontalLine.setY(y - horizontalLine.getLayoutParams().height / 2);
        addView(horizontalLine);

        horizontalLine.animate().alpha(0.0f).setDuration(0).start();
        horizontalLine.animate().scaleX(0).setDuration(0).start();
        horizontalLine.animate().scaleY(0).setDuration(0).start();

        // A 50 ms fade-in only makes the line visible. Its end starts the 300 ms grow from scale 0
        // to 1.
        horizontalLine.animate().alpha(1.0f).setDuration(50).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                horizontalLine.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                final AnimatorSet horizontalLineAnimationSet = new AnimatorSet();
                horizontalLineAnimationSet.playTogether(ObjectAnimator.ofFloat(horizontalLine, View.SCALE_X, 0f, 1).setDuration(300),
                        ObjectAnimator.ofFloat(horizontalLine, View.SCALE_Y, 0f, 1).setDuration(300));
                // Clears the listener on the reused animator before the next chain, so the fade-in
                // end code does not run again.
                horizontalLine.animate().setListener(null);
                horizontalLineAnimationSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Shrinks only the width, to 0.3, while fading to 0.1 over 200 ms, then
                        // removes the line.
                        horizontalLine.animate().scaleX(0.3f).setDuration(200).start();
                        horizontalLine.animate().alpha(0.1f).setDuration(200).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                horizontalLine.animate().setListener(null);
                                horizontalLine.setVisibility(INVISIBLE);
                                ((ViewGroup) horizontalLine.getParent()).removeView(horizontalLine);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                horizontalLineAnimationSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();

        //////VERTICAL LINE
        final ImageView verticalLine = new ImageView(getContext());
        verticalLine.setImageResource(R.drawable.line2);
        // The vertical line is 10% as wide and 1.5 times as tall as borderView.
        verticalLine.setLayoutParams(new RelativeLayout.LayoutParams(Math.round(borderView.getWidth() * 0.1f), Math.round(borderView.getHeight() * 1.5f)));
        verticalLine.setScaleType(ImageView.ScaleType.FIT_XY);
        verticalLine.setVisibility(INVISIBLE);
        x = (int) (borderView.getX() + borderView.getWidth() / 2);
        y = (int) (borderView.getY() + borderView.getHeight() / 2);
        verticalLine.setX(x - verticalLine.getLayoutParams().width / 2);
        verticalLine.setY(y - verticalLine.getLayoutParams().height / 2);

        verticalLine.animate().scaleX(0.8f).setDuration(0).start();
        verticalLine.animate().scaleY(0.0f).setDuration(0).start();

        addView(verticalLine);

        verticalLine.animate().scaleX(1.0f).setDuration(300).start();
        // The vertical line grows from zero height over 300 ms, then narrows to 0.8 by 0.7 and
        // fades over 200 ms before being removed.
        verticalLine.animate().scaleY(1.0f).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                verticalLine.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                verticalLine.animate().setListener(null);
                verticalLine.animate().scaleX(0.8f).setDuration(200).start();
                verticalLine.animate().scaleY(0.7f).setDuration(200).start();
                verticalLine.animate().alpha(0.1f).setDuration(200).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        verticalLine.animate().setListener(null);
                        verticalLine.setVisibility(INVISIBLE);
                        ((ViewGroup) verticalLine.getParent()).removeView(verticalLine);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    /**
     * Shows two wrong-tap images centred on the touch point in this view's coordinates. They fade
     * in over 400 ms, stay for 500 ms, fade out over 200 ms and are then removed.
     */
    private void animateMistake(Point touchPoint) {
        final ImageView topCirlce = new ImageView(getContext());
        topCirlce.setImageResource(R.drawable.wrong1);
        final ImageView bottomCircle = new ImageView(getContext());
        bottomCircle.setImageResource(R.drawable.wrong2);
        // Both images are square, with a side taken from the mistakeSize dimension.
        int size = Math.round(getResources().getDimension(R.dimen.mistakeSize));
        topCirlce.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        bottomCircle.setLayoutParams(new RelativeLayout.LayoutParams(size, size));

        topCirlce.setX(touchPoint.x - topCirlce.getLayoutParams().width / 2);
        topCirlce.setY(touchPoint.y - topCirlce.getLayoutParams().height / 2);

        bottomCircle.setX(touchPoint.x - bottomCircle.getLayoutParams().width / 2);
        bottomCircle.setY(touchPoint.y - bottomCircle.getLayoutParams().height / 2);

        topCirlce.setVisibility(View.INVISIBLE);
        bottomCircle.setVisibility(View.INVISIBLE);

        addView(topCirlce);
        addView(bottomCircle);

        topCirlce.animate().alpha(0f).setDuration(0).start();
        bottomCircle.animate().alpha(0f).setDuration(0).start();

        topCirlce.animate().alpha(0f).setDuration(0).start();
        bottomCircle.animate().alpha(0f).setDuration(0).start();

        topCirlce.animate().alpha(1f).setDuration(400).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                topCirlce.setVisibility(VISIBLE);
                bottomCircle.setVisibility(VISIBLE);

                bottomCircle.animate().alpha(1f).setDuration(400).start();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                topCirlce.animate().setListener(null);
                // The bottom image starts fading when the top one does, so both disappear
                // together.
                topCirlce.animate().alpha(0f).setDuration(200).setStartDelay(500).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        bottomCircle.animate().alpha(0f).setDuration(200).start();
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ((ViewGroup) topCirlce.getParent()).removeView(topCirlce);
                        ((ViewGroup) bottomCircle.getParent()).removeView(bottomCircle);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();

    }

    /**
     * Hit-tests raw screen coordinates against the view's on-screen bounds, edges included. Views
     * hidden by alpha 0 still count.
     */
    private boolean isDifferenceTouched(View differenceView, int eventX, int eventY) {
        int[] viewLocation = new int[2];
        differenceView.getLocationOnScreen(viewLocation);
        int viewX = viewLocation[0];
        int viewY = viewLocation[1];
        int width = differenceView.getWidth();
        int height = differenceView.getHeight();
        if (eventX >= viewX && eventX <= viewX + width && eventY >= viewY && eventY <= viewY + height) {
            return true;
        }

        return false;
    }

    /**
     * Once any pair is found, a touch inside either view of a found pair is taken from the child
     * and goes to this view's onTouch, where it counts as a mistake. Clearing a listener does not
     * stop the view from consuming taps.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int touchedX = (int) ev.getRawX();
        int touchedY = (int) ev.getRawY();

        if (listOfDifferencesIDsFound != null && listOfDifferencesIDsFound.size() > 0) {
            for (int i = 0; i < listOfAllDifferencesAddedOnScene.size(); i++) {
                if (isDifferenceTouched(listOfAllDifferencesAddedOnScene.get(i), touchedX, touchedY) && listOfDifferencesIDsFound.contains(listOfAllDifferencesAddedOnScene.get(i).getDifferenceID()))
                    return true;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only ACTION_DOWN counts. Always returning true keeps the rest of the gesture on this
     * listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int touchedX = (int) motionEvent.getX();
        int touchedY = (int) motionEvent.getY();
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The table itself receives taps that missed every clickable child, plus intercepted
            // taps on found pairs, and each one is a mistake.
            if (view instanceof FTDTable) {
                if (callbackDelegate != null) {
                    callbackDelegate.resetBonusForMistake();
                }

                SoundManager.getInstance(getContext()).playSounds(R.raw.wrong);
                animateMistake(new Point(touchedX, touchedY));

                // The first mistake opens a five-second window with a count of 1. The fifth
                // mistake inside the window, for example at 0, 1, 2, 3 and 4 seconds, cancels the
                // timer, resets the count and asks for the pause screen.
                if (mistakesTimer == null) {
                    mistakesCounter++;
                    //start timer five seconds
                    mistakesTimer = new CountDownTimer(5000, 1000) {

                        public void onTick(long millisUntilFinished) {

                        }

                        // When the window expires without reaching five, the count starts over at
                        // the next mistake.
                        public void onFinish() {
                            mistakesCounter = 0;
                            mistakesTimer = null;
                        }
                    }.start();
                } else {
                    mistakesCounter++;
                    if (mistakesCounter == 5) {
                        mistakesCounter = 0;
                        mistakesTimer.cancel();
                        mistakesTimer = null;

                        if (callbackDelegate != null) {
                            callbackDelegate.showPauseScreenForMisses();
                        }
                    }
                }
            } else if (view instanceof Difference) {
                if (listOfDifferencesIDsFound != null && listOfDifferencesIDsFound.size() > 0) {
                    int differenceID = ((Difference) view).getDifferenceID();
                    if (listOfDifferencesIDsFound.contains(differenceID)) {
                        if (callbackDelegate != null) {
                            callbackDelegate.resetBonusForMistake();
                        }

                        SoundManager.getInstance(getContext()).playSounds(R.raw.wrong);
                        animateMistake(new Point(touchedX, touchedY));

                        if (mistakesTimer == null) {
                            mistakesCounter++;
                            //start timer five seconds
                            mistakesTimer = new CountDownTimer(5000, 1000) {

                                public void onTick(long millisUntilFinished) {

                                }

                                public void onFinish() {
                                    mistakesCounter = 0;
                                    mistakesTimer = null;
                                }
                            }.start();
                        } else {
                            mistakesCounter++;
                            if (mistakesCounter == 5) {
                                mistakesCounter = 0;
                                mistakesTimer.cancel();
                                mistakesTimer = null;

                                if (callbackDelegate != null) {
                                    callbackDelegate.showPauseScreenForMisses();
                                }
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Paints the one cropped background on both halves, the second copy shifted half a screen left
     * by one padding. Child views, including the Difference pairs, are drawn over it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (leftBitmap != null) {
            Paint paint = new Paint();
            canvas.save();
            canvas.drawBitmap(leftBitmap, 0, 0, paint);
            canvas.translate((int) (UIApplication.WIDTH / 2) - middlePadding, 0);
            canvas.drawBitmap(leftBitmap, 0, 0, paint);
            canvas.restore();
        }
    }


    /**
     * Implemented by the hosting context. onRefreshNumberOfDifferences receives {found, total},
     * and this class always passes 0 to onGameFinished.
     */
    public interface FTDTableCallBack {
        void onRefreshNumberOfDifferences(int[] numberOfDifferencesArray, boolean incrementValue);

        void resetBonusForMistake();

        void showPauseScreenForMisses();

        void onGameFinished(int numberOfDifferencesFound);
    }
}
