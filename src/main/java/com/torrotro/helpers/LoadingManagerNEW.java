/*
 * Builds a full-screen loading overlay inside the activity's content view, made of a background
 * image, a horizontal progress bar and two text labels. A CountDownTimer fills the bar, and the
 * overlay is then finished and faded out. One shared instance keeps the generated view ids, the
 * decoded bitmap and the isShowing, isHiding and isActivityPaused flags across calls, so the
 * lifecycle hooks (onCreate, cmsStarted, onPause) and the interstitial outcome methods all act on
 * the same overlay. Control runs from showLoading to startAnimationOfProgress, then to hideLoading
 * (from the timer's end or an interstitial method), then animateLoadingContainer, and finally
 * clearAll, which removes the views, recycles the bitmap and resets the flags. Sizes, positions
 * and text styles come from integer string resources, each of which selects a fixed fraction of
 * the screen.
 */
package com.torrotro.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrotro.MainActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.start.aplication.template.R;

import java.util.Locale;

public class LoadingManagerNEW {
    private int loadingWidth;
    private int loadingHeight;
    private int marginBottomInPixels;
    /**
     * Elapsed milliseconds in the bar's 0..loadingDuration scale, raised by loadingTick on each
     * timer tick and reset to 0 when a new timer starts.
     */
    private int progressStatus = 0;
    /**
     * View ids are regenerated with View.generateViewId on each showLoading; until the first show
     * they hold -1 (View.NO_ID), and findViewById returns null for that id.
     */
    private int progressBarId = -1;
    private int loadingContainerId = -1;
    private int progressTextId = -1;
    /**
     * Positional format for the progress label, e.g. elapsed 1200 and total 10000 give "1200 of
     * 10000".
     */
    private String formatProgress = "%1$d of %2$d";
    /**
     * Percent format; the doubled %% prints a literal percent sign, so 45 gives "45 %".
     */
    private String formatProgressPercent = "%1$d %%";
    private boolean showPercent = false;
    /**
     * Timer length in milliseconds, also used as the bar's max, so elapsed time maps one to one
     * onto progress units.
     */
    private int loadingDuration = 10000;
    private int loadingTick = 60;
    /**
     * isHiding is true while the finishing animation or fade runs; isShowing is true from overlay
     * creation until clearAll; both are reset only in clearAll.
     */
    private boolean isHiding = false;
    private boolean isShowing = false;
    private boolean isActivityPaused = false;
    private CountDownTimer loadingTimer;
    /**
     * Last decoded background bitmap, kept so clearAll can recycle it when the overlay is removed.
     */
    private Bitmap bmp;
    private ILoadingManagerCallback listener;
    private static LoadingManagerNEW mLoadingManagerInstance;
    /**
     * Refreshed in showLoading before any child view is built; createProgress,
     * loadResourceToImageView and the posted Y placement read it.
     */
    private DisplayMetrics display;
    /**
     * Kept between showConsent calls and rebuilt only when missing or owned by a different
     * activity.
     */
    AlertDialog alertDialog;

    public void setListener(ILoadingManagerCallback listener){
        this.listener = listener;
    }

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object, so
     * all overlay state outlives individual activities.
     */
    public static LoadingManagerNEW getInstance(){
        if(mLoadingManagerInstance==null){
            mLoadingManagerInstance = new LoadingManagerNEW();
        }
        return mLoadingManagerInstance;
    }

    /**
     * Cancels the timer so its onFinish cannot start hideLoading while paused. If no hide is in
     * progress, the overlay is removed at once; during a hide, the end callbacks check
     * isActivityPaused and clear it themselves. The flag also makes later hideLoading calls clear
     * without animating.
     */
    public void onPause(Activity activity){
        if(loadingTimer!=null){
            loadingTimer.cancel();
        }
        if(!isHiding) {
            clearAll(activity,(RelativeLayout)activity.findViewById(loadingContainerId));
        }
        isActivityPaused = true;
    }

    /**
     * An interstitial is ready: finish the bar, possibly show the ad, then fade the overlay. The
     * listener is not notified on this path.
     */
    public void startInterstitialAvaiableForActionID(Activity activity, InterstitialAd interstitial){
        hideLoading(activity,true,interstitial);
    }

    /**
     * No interstitial: finish the bar, fade the overlay and notify the listener.
     */
    public void startInterstitialUnavaiableForActionID(Activity activity){
        hideLoading(activity,false,null);
    }

    /**
     * Clearing the paused flag lets later hideLoading calls animate instead of just clearing. When
     * ads are disabled nothing is shown and the listener is not called here.
     */
    public void cmsStarted(Activity activity, boolean isAdsEnabled){
        isActivityPaused = false;
        //toggle loading
        if(isAdsEnabled) {
            showLoading(activity);
        }
    }

    public void onCreate(Activity activity){
        showLoading(activity);
    }

    /**
     * Scales by the larger of the two screen-to-bitmap ratios so the image covers both dimensions,
     * e.g. a 1080x1920 screen and a 540x1280 bitmap give ratios 2.0 and 1.5, so scale 2.0 yields
     * 1080x2560. The FIT_XY image view then stretches it to its bounds.
     */
    private void loadResourceToImageView(String name,ImageView image,Activity activity){
        bmp = BitmapFactory.decodeResource(activity.getResources(), activity.getResources().getIdentifier(name, "drawable",
                activity.getPackageName()));
        if(bmp!=null) {
            float scale = Math.max((float) display.widthPixels / bmp.getWidth(), (float) display.heightPixels / bmp.getHeight());
            if (bmp.getWidth() > 0 && bmp.getHeight() > 0) {
                bmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * scale), (int) (bmp.getHeight() * scale), true);
                image.setImageBitmap(bmp);
            }
        }
    }

    /**
     * Each setting is read from a string resource with Integer.valueOf, which throws
     * NumberFormatException on non-numeric text. The computed loadingHeight and loadingWidth are
     * kept in fields because createTextView reuses them.
     */
    private ProgressBar createProgress(final Activity activity){
        final ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);

        //set id to progress bar
        progressBarId = View.generateViewId();
        progressBar.setId(progressBarId);

        // Settings 1 to 6 map to 1.5% to 6% of screen height, e.g. 3 on a 1920 px screen gives
        // (int)57.6 = 57 px; any other number is used as a raw pixel height.
        loadingHeight = Integer.valueOf(activity.getString(R.string.loading_height));
        switch (loadingHeight){
            case 1:
                loadingHeight =(int)(display.heightPixels * 0.015);
                break;
            case 2:
                loadingHeight =(int)(display.heightPixels * 0.020);
                break;
            case 3:
                loadingHeight =(int)(display.heightPixels * 0.030);
                break;
            case 4:
                loadingHeight =(int)(display.heightPixels * 0.040);
                break;
            case 5:
                loadingHeight =(int)(display.heightPixels * 0.050);
                break;
            case 6:
                loadingHeight =(int)(display.heightPixels * 0.060);
                break;
        }

        // Settings 1 to 9 map to 40% down to 1% of screen width. The result is not the bar width
        // but the padding unit used for horizontal placement below; any other number is used as
        // raw pixels.
        loadingWidth = Integer.valueOf(activity.getString(R.string.loading_width));
        switch (loadingWidth){
            case 1:
                loadingWidth =(int)(display.widthPixels * 0.40);
                break;
            case 2:
                loadingWidth =(int)(display.widthPixels * 0.35);
                break;
            case 3:
                loadingWidth =(int)(display.widthPixels * 0.30);
                break;
            case 4:
                loadingWidth =(int)(display.widthPixels * 0.25);
                break;
            case 5:
                loadingWidth =(int)(display.widthPixels * 0.20);
                break;
            case 6:
                loadingWidth =(int)(display.widthPixels * 0.15);
                break;
            case 7:
                loadingWidth =(int)(display.widthPixels * 0.10);
                break;
            case 8:
                loadingWidth =(int)(display.widthPixels * 0.05);
                break;
            case 9:
                loadingWidth =(int)(display.widthPixels * 0.01);
                break;
        }


        // The bar spans the full parent width; its visible extent comes from the horizontal
        // padding.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeight);
        //align to bottom of parent
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Settings 1 to 7 map to a bottom margin of 97% down to 3% of screen height, so a higher
        // setting puts the bar lower, e.g. 4 on 1920 px gives a 960 px margin.
        marginBottomInPixels = Integer.valueOf(activity.getString(R.string.loading_vertical_position));
        switch (marginBottomInPixels){
            case 1:
                marginBottomInPixels =(int)(display.heightPixels * 0.97);
                break;
            case 2:
                marginBottomInPixels =(int)(display.heightPixels * 0.89);
                break;
            case 3:
                marginBottomInPixels =(int)(display.heightPixels * 0.80);
                break;
            case 4:
                marginBottomInPixels =(int)(display.heightPixels * 0.50);
                break;
            case 5:
                marginBottomInPixels =(int)(display.heightPixels * 0.20);
                break;
            case 6:
                marginBottomInPixels =(int)(display.heightPixels * 0.09);
                break;
            case 7:
                marginBottomInPixels =(int)(display.heightPixels * 0.03);
                break;
        }

        params.setMargins(0, 0, 0, marginBottomInPixels);

        progressBar.setLayoutParams(params);
        // Setting 1 pads 5dp on the left and twice the unit on the right (bar at left), 2 pads the
        // unit on both sides (centered), and 3 mirrors 1 (bar at right). E.g. width setting 2 on
        // 1080 px gives 378 px each side in case 2, leaving 324 px of bar.
        switch (Integer.valueOf(activity.getString(R.string.loading_horizontal_position))){
            case 1:
                progressBar.setPadding((int)convertDpToPixel(5),0,loadingWidth * 2,0);
                break;
            case 2:
                progressBar.setPadding(loadingWidth,0,loadingWidth,0);
                break;
            case 3:
                progressBar.setPadding(loadingWidth * 2,0,(int)convertDpToPixel(5),0);
                break;
        }
        progressBar.setIndeterminate(false);
        progressBar.setMax(loadingDuration);

        progressBar.setProgress(0);

        progressBar.setProgressDrawable(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.loading_style_horizontal,null));
        // The empty listener makes the bar clickable, so touches on it are consumed instead of
        // reaching views beneath the overlay.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //no action
            }
        });
        // Posted so it runs after layout, when getHeight is known. It then sets the top edge
        // directly, e.g. 1920 - 57 - 960 = 903 px.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setY(display.heightPixels - progressBar.getHeight() - marginBottomInPixels);
            }
        });
        return progressBar;
    }

    /**
     * Full-screen background that prefers the drawable "loading_splash", then "android_v", and
     * otherwise falls back to plain black. getIdentifier returns 0 when a name is not found.
     */
    private ImageView createLoadingBgImage(Activity activity) {
        ImageView imageLoadingBg = new ImageView(activity);
        imageLoadingBg.setId(View.generateViewId());
        imageLoadingBg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        imageLoadingBg.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoadingBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //no action
            }
        });
        if(activity!=null && activity.getResources().getIdentifier("loading_splash","drawable",activity.getPackageName())!=0){
            loadResourceToImageView("loading_splash",imageLoadingBg,activity);
        }
        else if(activity!=null && activity.getResources().getIdentifier("android_v","drawable",activity.getPackageName())!=0) {
            loadResourceToImageView("android_v",imageLoadingBg,activity);
        }
        else{
            imageLoadingBg.setBackgroundColor(Color.parseColor("#000000"));
        }

        return imageLoadingBg;
    }

    /**
     * Runs only when MainActivity.isNetworkAvailable is true and no overlay is showing. Order
     * matters: display must be set before the children are built, and the progress bar must be
     * created before the text views, because createTextView uses progressBarId, loadingHeight and
     * loadingWidth.
     */
    private void showLoading(final Activity activity){
        if(MainActivity.isNetworkAvailable(activity) && !isShowing){
            display = activity.getResources().getDisplayMetrics();
            isShowing = true;
            RelativeLayout rl = new RelativeLayout(activity);
            loadingContainerId = View.generateViewId();
            rl.setId(loadingContainerId);
            rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //no action
                }
            });
            rl.addView(createLoadingBgImage(activity));
            rl.addView(createProgress(activity));
            TextView tv = new TextView(activity);
            tv.setTextColor(ContextCompat.getColor(activity,R.color.loading_loading_text));
            // The first label shows the loading text, placed by its own position setting.
            createTextView(activity,tv,Integer.valueOf(activity.getString(R.string.loading_loading_text_position)));
            rl.addView(tv);
            TextView tvProgress = new TextView(activity);
            tvProgress.setTextColor(ContextCompat.getColor(activity,R.color.loading_progress_text));
            progressTextId = View.generateViewId();
            tvProgress.setId(progressTextId);



            // The progress label starts with the loading text from createTextView and is
            // overwritten on the first tick.
            createTextView(activity,tvProgress,Integer.valueOf(activity.getString(R.string.loading_progress_text_position)));
            //percent style
            if(activity.getString(R.string.loading_progress_text_style).equalsIgnoreCase("1"))
            {
                showPercent = true;
            }
            rl.addView(tvProgress);

            ((ViewGroup)((ViewGroup)activity.findViewById(Window.ID_ANDROID_CONTENT)).getChildAt(0)).addView(rl);
            // The overlay is attached to the first child of the content frame, which the cast
            // requires to be a ViewGroup; clearAll removes it from the same parent. The timer
            // starts only after attachment because it finds views through the activity.
            startAnimationOfProgress(activity);
        }
        else if(!MainActivity.isNetworkAvailable(activity) && listener!=null){
            // Without network no overlay is built and the listener is told at once, so the caller
            // can continue. With network but an overlay already showing, nothing happens.
            listener.onLoadingHidden();
        }
    }

    /**
     * Position 0 hides the label with zero-size params, 1 places it above the bar, 2 stretches it
     * vertically over the bar, and 3 puts it below by aligning its top with the bar and adding the
     * bar's height as a top margin. Every label is also aligned left and right to the bar and
     * padded like it, so the text centers over the visible bar segment.
     */
    private void createTextView(Activity activity,TextView tv,int position){
        tv.setMaxLines(1);
        tv.setTypeface(null, Typeface.BOLD);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv.setGravity(Gravity.CENTER);
        switch (position){
            //hidden
            case 0:
                rp = new RelativeLayout.LayoutParams(0, 0);
                break;
            //above the bar
            case 1:
                rp.addRule(RelativeLayout.ABOVE, progressBarId);
                break;
            //over the bar
            case 2:
                rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                rp.addRule(RelativeLayout.ALIGN_TOP, progressBarId);
                rp.addRule(RelativeLayout.ALIGN_BOTTOM, progressBarId);
                break;
            //below the bar
            case 3:
                rp.addRule(RelativeLayout.ALIGN_TOP, progressBarId);
                rp.setMargins(0, loadingHeight, 0, 0);
                break;
        }

        switch (Integer.valueOf(activity.getString(R.string.loading_horizontal_position))){
            case 1:
                tv.setPadding((int)convertDpToPixel(5),0,loadingWidth * 2,0);
                break;
            case 2:
                tv.setPadding(loadingWidth,0,loadingWidth,0);
                break;
            case 3:
                tv.setPadding(loadingWidth * 2,0,(int)convertDpToPixel(5),0);
                break;
        }

        rp.addRule(RelativeLayout.ALIGN_LEFT, progressBarId);
        rp.addRule(RelativeLayout.ALIGN_RIGHT, progressBarId);

        tv.setLayoutParams(rp);
        tv.setText(activity.getString(R.string.loading_loading_text));
        // Height settings 1 to 6 give 8 to 20 sp text; other values keep the TextView default
        // size.
        switch (Integer.valueOf(activity.getString(R.string.loading_height))){
            case 1:
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                break;
            case 2:
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                break;
            case 3:
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            case 4:
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            case 5:
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;
            case 6:
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                break;
        }
    }

    /**
     * Views are looked up by their stored ids, so the overlay must already be attached. Any
     * earlier timer is cancelled so two timers cannot advance the same count.
     */
    private void startAnimationOfProgress(final Activity activity){
        final ProgressBar progressBar = (ProgressBar)activity.findViewById(progressBarId);
        final TextView progressText = (TextView)activity.findViewById(progressTextId);
        if(progressBar!=null) {
            progressStatus = 0;
            if(loadingTimer!=null){
                loadingTimer.cancel();
            }
            loadingTimer = new CountDownTimer(loadingDuration,loadingTick) {

                // Counts by adding loadingTick rather than reading millisUntilFinished, e.g. after
                // 10 ticks the count is 600, shown as "600 of 10000" or "6 %". The bar is updated
                // only while the count is within its max.
                public void onTick(long millisUntilFinished) {
                    // Progress bar progress
                    progressStatus += loadingTick;
                    // Update ui controls
                    if(progressStatus<=loadingDuration) {
                        progressBar.setProgress(progressStatus);
                    }
                    if(progressText!=null){
                        if(showPercent){
                            progressText.setText(String.format(Locale.US,formatProgressPercent, progressStatus*100/loadingDuration));
                        }
                        else {
                            progressText.setText(String.format(Locale.US, formatProgress, progressStatus, loadingDuration));
                        }
                    }
                }

                // When the timer runs out with no ad decision, the overlay finishes as if no
                // interstitial were available.
                public void onFinish() {
                    // Hide loading
                    hideLoading(activity,false,null);
                }
            }.start();
        }
    }

    /**
     * If a hide is already running, nothing is showing, the activity is paused or the activity is
     * finishing, the overlay is removed at once with no animation and no listener call.
     */
    private void hideLoading(final Activity activity,final boolean isInterstitialLoaded,final InterstitialAd interstitialAd){
        if(isHiding || !isShowing || isActivityPaused || activity.isFinishing()){
            clearAll(activity,(RelativeLayout)activity.findViewById(loadingContainerId));
            return;
        }
        final ProgressBar progressBar = (ProgressBar)activity.findViewById(progressBarId);
        final TextView progressText = (TextView)activity.findViewById(progressTextId);
        isHiding = true;
        if(loadingTimer!=null){
            loadingTimer.cancel();
        }
        // Defaults used when the bar cannot be found, giving a 50 to 100 animation; otherwise the
        // animation runs from current progress to max, e.g. 4200 to 10000 over one second.
        int currentVal = 50;
        int maxVal = 100;
        if(progressBar!=null) {
            currentVal = progressBar.getProgress();
            maxVal = progressBar.getMax();
        }
        final ValueAnimator animator = ValueAnimator.ofInt(currentVal,maxVal );
        animator.setDuration(1000);
        animator.addListener(new android.animation.AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation){
                super.onAnimationEnd(animation);
                // Detaches this end listener once it has run.
                animator.removeAllListeners();
                if(isInterstitialLoaded) {
                    if (isActivityPaused || activity.isFinishing()) {
                        clearAll(activity,(RelativeLayout)activity.findViewById(loadingContainerId));
                    } else {
                        // The ad is shown only when the stored "firstTimeValue" reads false (true
                        // is passed as the second argument). The key is then set to false, so the
                        // first pass through here skips the ad and later passes show it.
                        if (!PreferencesManager.getInstance(activity).getBooleanValue("firstTimeValue", true)) {
                            //show interstitial
                            if (interstitialAd != null) {
                                interstitialAd.show();
                            }
                        }
                        PreferencesManager.getInstance(activity).setBooleanValue("firstTimeValue", false);
                        // The fade starts 500 ms after the ad show call.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                animateLoadingContainer(activity);
                            }
                        }, 500);
                    }
                }
                else{
                    animateLoadingContainer(activity);
                    if(listener!=null){
                        listener.onLoadingHidden();
                    }
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(progressBar!=null) {
                    progressBar.setProgress((int) animation.getAnimatedValue());
                }
                if(progressText!=null){
                    if(showPercent){
                        // The percent is taken against loadingDuration, e.g. an animated value of
                        // 7500 gives "75 %".
                        progressText.setText(String.format(Locale.US,formatProgressPercent,(int) animation.getAnimatedValue()*100/loadingDuration));
                    }
                    else {
                        progressText.setText(String.format(Locale.US, formatProgress, (int) animation.getAnimatedValue(), loadingDuration));
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Fades the container's alpha to 0 over 300 ms, then removes it. Nothing happens if the
     * activity is finishing or the container is not found.
     */
    private void animateLoadingContainer(final Activity activity){
        if(!activity.isFinishing()){
            final RelativeLayout loadingContainerR = (RelativeLayout)activity.findViewById(loadingContainerId);
            if(loadingContainerR!=null) {
                loadingContainerR.animate()
                        .alpha(0.0f)
                        .setDuration(300)
                        .setInterpolator(new LinearInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The listener is cleared because a view's property animator keeps
                                // it for later animations on the same view.
                                loadingContainerR.animate().setListener(null);
                                clearAll(activity,loadingContainerR);
                            }
                        });
                loadingContainerR.animate().start();
            }
        }
    }

    /**
     * A null container (e.g. not found by id) skips view removal but still resets isHiding and
     * isShowing, so the next showLoading can build a fresh overlay.
     */
    private void clearAll(Activity activity,RelativeLayout rl) {

        if (rl != null) {
            rl.removeAllViews();
            if (bmp != null) {
                // Recycled only after the views holding it are removed.
                bmp.recycle();
                bmp = null;
            }
            rl.setVisibility(View.GONE);
            ((ViewGroup)((ViewGroup)activity.findViewById(Window.ID_ANDROID_CONTENT)).getChildAt(0)).removeView(rl);
        }
        isHiding = false;
        isShowing = false;
    }

    /**
     * Converts using the system density dpi over 160 and rounds, e.g. 5dp at 480 dpi gives 15 px.
     */
    private float convertDpToPixel(float dp){
        float px = Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
        return px;
    }

    /**
     * Called when the overlay ends without an interstitial, or at once when no network is
     * available.
     */
    interface ILoadingManagerCallback {
        void onLoadingHidden();
    }

    /**
     * Truncates instead of rounding, e.g. 20dp at density 3.0 gives 60 px.
     */
    static int dpToPx(int dp){
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Shows the overlay, then cancels its timer so the bar stays at 0 behind the dialog until the
     * user agrees.
     */
    public void showConsent(final Activity activity,final String privacyPolicyUrl){
        showLoading(activity);
        if(loadingTimer!=null){
            loadingTimer.cancel();
        }

        if(alertDialog==null || alertDialog.getOwnerActivity() != activity) {
            alertDialog = new AlertDialog.Builder(
                    new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar)).create();
            alertDialog.setOwnerActivity(activity);
            alertDialog.setTitle(activity.getString(R.string.ppTitle));
            TextView tv = new TextView(activity);
            tv.setPadding(dpToPx(20), 0, dpToPx(20), 0);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setText(activity.getString(R.string.ppMesage));
            tv.setGravity(Gravity.CENTER_HORIZONTAL);

            alertDialog.setView(tv);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ppAgreeBtn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Agreeing removes the frozen overlay and calls showLoading again, which
                    // builds a new overlay with a running timer when the network is available.
                    clearAll(activity,(RelativeLayout)activity.findViewById(loadingContainerId));
                    showLoading(activity);
                    alertDialog.dismiss();
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.ppPolicyBtn), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // An empty URL does nothing. A failure to start the viewing activity is only
                    // printed. AlertDialog closes itself after any button press, so a later
                    // showConsent call is what shows it again.
                    if(privacyPolicyUrl.length()>0) {
                        try {
                            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl));
                            activity.startActivity(browse);
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
            });
            // Back and outside touches cannot close the dialog; only its buttons can.
            alertDialog.setCancelable(false);
        }
        if(!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }
}
