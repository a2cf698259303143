/*
 * Turns a mixed list of Level entries and other items into level cards and a separate empty-item
 * card with rate, more-apps and share buttons. setList records the id of the first locked level,
 * and setData uses it to decide which locked card shows how many stars it needs. Each level card
 * loads its cover from the app's files directory. A locked card shows a darkened cover and unlock
 * text. An unlocked card shows star progress and runs a repeating shine sweep over the play button
 * through a per-holder Handler and Runnable. Play clicks go through one shared listener that reads
 * the position from the button tag and forwards the Level to IOnLevelClickListener.
 */
package com.torrotro.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ads.AdsController;
import com.torrotro.UIApplication;
import com.torrotro.customComponents.AutoScaleTextView;
import com.torrotro.customComponents.ProgressStarsView;
import com.torrotro.helpers.Constants;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.SoundManager;
import com.torrotro.helpers.Utils;
import com.torrotro.helpers.share.ShareManager;
import com.torrotro.models.Language;
import com.torrotro.models.Level;
import com.start.aplication.template.R;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class LevelsAdapter extends AdapterWithNativeAndShare {
    /**
     * May be null; play clicks are then ignored, and no click sound plays either.
     */
    private IOnLevelClickListener listener;
    /**
     * Colours are resolved once in the constructor so binding does not look up resources for every
     * card.
     */
    int levelsStarsLblTextColor;
    int levelsPointsLblTextColor;
    int levelsLockedLblColor;
    int levelsPlayTextColor;
    int levelsLockedOverlayColor;
    int levelsNativeLoaderColor;
    /**
     * Set only by setList, so it stays 0 until setList runs, and it keeps its old value if a new
     * list has no locked level.
     */
    int firstLockedId;


    /**
     * Walks mData in order, remembers the last unlocked Level before the first locked one, and
     * gives it enough points for one more star. The start value is a cast of entry 0, so the first
     * entry must be a Level. An empty or null list does nothing.
     */
    public void addOneStarToLastUnlockedVideo() {
        if (mData != null && mData.size() > 0) {
            Level lastLevel = (Level) mData.get(0);
            for (Object o : mData) {
                if (o instanceof Level) {
                    if (((Level) o).isLocked()) {
                        break;
                    } else {
                        lastLevel = (Level) o;
                    }
                }
            }
            // Adds exactly the points still missing for the next star, e.g. 120 earned with 30 to
            // go becomes 150; the stats are then saved and every card rebinds.
            lastLevel.setPointsEarned(lastLevel.getPointsEarned() + lastLevel.getPointsToNextStar());
            lastLevel.saveLevelStats(mActivity);
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the given list itself as mData, then finds the first Level whose isLocked is true, so
     * the unlock hint in setData appears on that card only.
     */
    public void setList(ArrayList<Object> list) {
        mData = list;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) instanceof Level) {
                if (((Level) mData.get(i)).isLocked()) {
                    firstLockedId = ((Level) mData.get(i)).getId();
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindEmptyItem(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * The base constructor runs first; the colour lookups below need the activity's resources.
     */
    public LevelsAdapter(Activity activity, IOnLevelClickListener listener, ArrayList<Object> list, NativeAdSettings settings, boolean showAds) {
        super(activity, list, settings, showAds);
        this.listener = listener;

        levelsStarsLblTextColor = activity.getResources().getColor(R.color.levelsStarsLblTextColor);
        levelsPointsLblTextColor = activity.getResources().getColor(R.color.levelsPointsLblTextColor);
        levelsLockedLblColor = activity.getResources().getColor(R.color.levelsLockedLblColor);
        levelsPlayTextColor = activity.getResources().getColor(R.color.levelsPlayTextColor);
        levelsLockedOverlayColor = activity.getResources().getColor(R.color.levelsLockedOverlayColor);
        levelsNativeLoaderColor = activity.getResources().getColor(R.color.levelsNativeLoaderColor);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        // Inflates through mActivity rather than the inflater passed in.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_level, parent, false);
        return new LevelHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createEmptyViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.empty_list_item, parent, false);
        return new EmptyHolder(view);
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, int position) {
        // Only level cards are filled here; any other holder type is left as it was created.
        if (holder instanceof LevelHolder)
            ((LevelHolder) holder).setData(position);
    }

    public class LevelHolder extends RecyclerView.ViewHolder {

        /**
         * Views are injected by ButterKnife in the constructor; each id must exist in item_level
         * or binding fails.
         */
        @BindView(R.id.guideline_top)
        Guideline mGuidelineTop;
        @BindView(R.id.levels_bg)
        ImageView mLevelsBg;
        @BindView(R.id.level_preview)
        ImageView mLevelPreview;
        @BindView(R.id.guideline_bottom)
        Guideline mGuidelineBottom;
        @BindView(R.id.play_btn)
        ImageView mPlayBtn;
        @BindView(R.id.play_text)
        TextView mPlayText;
        @BindView(R.id.points_needed_container)
        ImageView mPointsNeededContainer;
        @BindView(R.id.star_single)
        ImageView mStarSingle;
        @BindView(R.id.points_needed_text)
        TextView mPointsNeededText;
        @BindView(R.id.star_progress_bg)
        ImageView mStarProgressBg;
        @BindView(R.id.star_empty)
        ProgressStarsView mStarEmpty;
        @BindView(R.id.star_progress)
        TextView mStarProgress;

        @BindView(R.id.locked_image)
        ConstraintLayout mLockedImage;
        @BindView(R.id.stars_needed)
        TextView mStarsNeeded;
        @BindView(R.id.shine)
        ImageView shine;
        /**
         * Kept across shine passes so setShine can skip starting a new sweep while one is still
         * running.
         */
        ObjectAnimator animator;
        @BindView(R.id.videoRewardText)
        AutoScaleTextView videoRewardText;
        @BindView(R.id.clWatchVideoHolder)
        ConstraintLayout mClWatchVideoHolder;
        @BindView(R.id.watch_video_txt)
        TextView mWatchVideoTxt;

        /**
         * Created lazily on the first unlocked bind and reused for the holder's lifetime, so
         * removeCallbacks in setData can cancel the pending shine of the previous item.
         */
        Handler mHandler;
        Runnable mRunnable;
        /**
         * Read by the Runnable when it fires, which stops the shine loop once this holder has been
         * rebound to a locked level.
         */
        boolean isLocked = false;
        /**
         * Position last bound; onAnimationEnd compares it with getAdapterPosition to stop shining
         * after the holder is recycled.
         */
        int position;

        LevelHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            mPlayText.setTypeface(FontsHelper.getInstance(mActivity).getFont());
            mPointsNeededText.setTypeface(FontsHelper.getInstance(mActivity).getFont());
            mStarProgress.setTypeface(FontsHelper.getInstance(mActivity).getFont());
            mStarsNeeded.setTypeface(FontsHelper.getInstance(mActivity).getFont());

            // Small screens of 4 inches or less get a smaller vertical bias, moving the star
            // progress background higher, e.g. 0.09 instead of 0.15.
            if (UIApplication.inches <= 4) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mStarProgressBg.getLayoutParams();
                params.verticalBias = 0.09f;
            } else {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mStarProgressBg.getLayoutParams();
                params.verticalBias = 0.15f;
            }

            // These two views are null-checked here, so the text setup is skipped when the layout
            // lacks them.
            if (mWatchVideoTxt != null) {
                mWatchVideoTxt.setText(Language.getWord("watchVideo"));
                mWatchVideoTxt.setTypeface(FontsHelper.getInstance(mActivity).getFont());
                mWatchVideoTxt.setTextColor(mActivity.getResources().getColor(R.color.shopWatchVideoColor));
            }
            if (videoRewardText != null) {
                // The label reads the translated watch-video word followed by " = 1 ".
                videoRewardText.setText(Language.getWord("watchVideo") + " = 1 ");
                videoRewardText.setTypeface(FontsHelper.getInstance(mActivity).getFont());
                videoRewardText.setTextColor(mActivity.getResources().getColor(R.color.shopWatchVideoColor));
            }

            mStarProgressBg.invalidate();
        }

        /**
         * Rebinds this holder to the Level at pos. It loads the cover, then switches every view
         * between the locked and unlocked layouts. For unlocked levels it schedules the shine
         * loop.
         */
        public void setData(int pos) {
            position = pos;
            Bitmap b = null;
            final Level level = (Level) mData.get(pos);

            // Cancels any shine queued for the previous item so a recycled card does not animate
            // for data it no longer shows.
            if (mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
            }

            // Looks in the files directory's "resources" folder for a file whose name contains
            // "level<id>_cover", e.g. "level3_cover" for id 3.
            File f = new File(mActivity.getFilesDir().getAbsolutePath() + File.separator + "resources");
            File[] filteredFiles = f.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (file.getName().contains("level" + level.getId() + "_cover"))
                        return true;
                    return false;
                }
            });

            // listFiles returns null when the folder is missing, and its order is unspecified, so
            // with several matches any one may be used; without a match b stays null and the
            // preview is cleared.
            if(filteredFiles != null && filteredFiles.length > 0)
            {
                // decodeStream returns null for data it cannot decode, which also leaves the
                // preview empty.
                try (FileInputStream coverStream = new FileInputStream(filteredFiles[0])) {
                    b = BitmapFactory.decodeStream(coverStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            isLocked = level.isLocked();

            // The tag carries the bound position to the shared mOnClickListener, which has no
            // other way to know which card was tapped.
            mPlayBtn.setTag(pos);
            mPlayBtn.setOnClickListener(mOnClickListener);

            if (mClWatchVideoHolder != null) {
                mClWatchVideoHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundManager.getInstance(mActivity).playSounds(R.raw.click);
                        // When AdsController reports that the rewarded video was not shown, the
                        // user gets the "videoUnavailable" toast instead.
                        boolean show = AdsController.getInstance().showReward(mActivity, 3);
                        if (!show) {
                            Toast.makeText(mActivity, Language.getWord("videoUnavailable"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            if (level.isLocked()) {
                // Locked covers are shown tinted by imageWithMultiply; unlocked ones use the plain
                // bitmap.
                mLevelPreview.setImageBitmap(imageWithMultiply(b));
                videoRewardText.setVisibility(View.VISIBLE);
                mClWatchVideoHolder.setVisibility(View.VISIBLE);
                mLockedImage.setVisibility(View.VISIBLE);
                mStarsNeeded.setVisibility(View.VISIBLE);

                mPlayBtn.setVisibility(View.INVISIBLE);
                mPlayText.setVisibility(View.INVISIBLE);
                mPointsNeededContainer.setVisibility(View.INVISIBLE);
                mStarSingle.setVisibility(View.INVISIBLE);
                mPointsNeededText.setVisibility(View.INVISIBLE);
                mStarProgressBg.setVisibility(View.INVISIBLE);
                mStarEmpty.setVisibility(View.INVISIBLE);
                mStarProgress.setVisibility(View.INVISIBLE);
                shine.setVisibility(View.INVISIBLE);

                mStarsNeeded.setTextColor(levelsLockedLblColor);
                // Only the first locked level tells how many stars unlock it; later locked levels
                // just say "locked".
                if (level.getId() == firstLockedId) {
                    if (level.getNumOfStarsToUnlockCurrentLevel() > 1) {
                        // The number is put in by replacing every "5" in the translated text, e.g.
                        // needing 3 stars turns "5" into "3"; exactly one star uses the separate
                        // singular text.
                        mStarsNeeded.setText(Language.getWord("unlockLevelStars5").replace("5", level.getNumOfStarsToUnlockCurrentLevel() + ""));
                    } else {
                        mStarsNeeded.setText(Language.getWord("unlockLevelStars1"));
                    }
                } else {
                    mStarsNeeded.setText(Language.getWord("locked"));
                }

            } else {
                mLevelPreview.setImageBitmap(b);
                videoRewardText.setVisibility(View.INVISIBLE);
                mClWatchVideoHolder.setVisibility(View.INVISIBLE);
                mLockedImage.setVisibility(View.INVISIBLE);
                mStarsNeeded.setVisibility(View.INVISIBLE);

                mPlayBtn.setVisibility(View.VISIBLE);
                mPlayText.setVisibility(View.VISIBLE);
                mPointsNeededContainer.setVisibility(View.VISIBLE);
                mStarSingle.setVisibility(View.VISIBLE);
                mPointsNeededText.setVisibility(View.VISIBLE);
                mStarProgressBg.setVisibility(View.VISIBLE);
                mStarEmpty.setVisibility(View.VISIBLE);
                mStarProgress.setVisibility(View.VISIBLE);

                float starsForLevel = level.getStarsForLevel();
                int totalStars = 5;
                // Progress is a fraction of five stars, e.g. 3 stars gives 0.6 and the label
                // "3/5"; the label truncates any fractional star count.
                mStarEmpty.setProgress(level.getStarsForLevel() / 5f);
                mStarProgress.setText((int) starsForLevel + "/" + totalStars);
                mStarProgress.setTextColor(levelsStarsLblTextColor);
                mStarProgress.invalidate();

                mPointsNeededText.setTextColor(levelsPointsLblTextColor);
                mPlayText.setTextColor(levelsPlayTextColor);

                mPointsNeededText.setText("");
                // A positive remainder shows the prefix followed by the number, e.g. 40; zero or
                // less shows the all-stars text.
                mPointsNeededText.setText(level.getPointsToNextStar() > 0 ? Language.getWord("pointsToNextStar") + level.getPointsToNextStar() : Language.getWord("allStars"));

                mPointsNeededText.requestLayout();
                mPlayText.setText(Language.getWord("play"));

                if (mHandler == null) {
                    mHandler = new Handler();
                }
                if (mRunnable == null) {
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Checks isLocked when it fires rather than when posted, since the
                            // holder may have been rebound to a locked level during the delay.
                            if (!isLocked) {
                                setShine();
                            } else {
                                mHandler.removeCallbacks(this);
                            }
                        }
                    };
                }
                // The first sweep starts 2000 ms after binding; later sweeps follow 1000 ms after
                // each one ends.
                mHandler.postDelayed(mRunnable, 2000);

            }
        }

        /**
         * Returns a mutable copy of the cover with gameplay_bg multiplied over it, which darkens
         * the cover. The background is drawn from the top-left at its own size, and edge pixels
         * are stretched by CLAMP when it is smaller than the cover. A null source is returned
         * unchanged.
         */
        private Bitmap imageWithMultiply(Bitmap source) {
            Bitmap result = source;
            if(source != null) {
                result = source.copy(source.getConfig(), true);
                Bitmap sourceBg = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.gameplay_bg);
                Bitmap sourceBitmap = sourceBg.copy(sourceBg.getConfig(), true);
                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

                Shader shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                paint.setShader(shader);
                canvas.drawRect(0, 0, result.getWidth(), result.getHeight(), paint);
            }
            return result;
        }

        /**
         * Shows the shine a quarter of its height above its layout position and slides it across
         * the play button over 1500 ms. Example: with the button at x 100 and 200 wide and the
         * shine 80 wide, X goes from 60 to 260. Nothing new starts while a sweep is running.
         */
        private void setShine() {
            shine.setVisibility(View.VISIBLE);
            shine.setTranslationY(-shine.getHeight() / 4);
            if (animator == null || !animator.isRunning()) {
                animator = ObjectAnimator.ofFloat(shine, View.X, mPlayBtn.getX() - shine.getWidth() / 2, mPlayBtn.getX() + mPlayBtn.getWidth() - shine.getWidth() / 2);
                animator.setDuration(1500);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        shine.setVisibility(View.INVISIBLE);
                        // Reschedules only while the holder still sits at the bound position;
                        // otherwise the loop ends.
                        if (getAdapterPosition() == position) {
                            mHandler.postDelayed(mRunnable, 1000);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            }
        }

    }

    /**
     * One listener shared by all cards; the tag set in setData gives the position.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = ((Integer) v.getTag()).intValue();
            if (listener != null) {
                // Looks up the Level currently at that position in mData, then plays the click
                // sound after the listener returns.
                listener.onItemClick((Level) mData.get(position), position);
                SoundManager.getInstance(mActivity).playSounds(R.raw.click);
            }
        }
    };


    /**
     * Implemented by the screen hosting the list to react to a tapped level.
     */
    public interface IOnLevelClickListener {
        void onItemClick(Level level, int position);
    }

    /**
     * The empty-item card offering rate, more-apps and share actions, each a TextView from
     * empty_list_item that must be present.
     */
    class EmptyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView txtRate, txtMoreApps, txtShare;

        public EmptyHolder(View itemView) {
            super(itemView);

            txtMoreApps = (TextView) itemView.findViewById(R.id.txtMoreApps);
            txtRate = (TextView) itemView.findViewById(R.id.txtRate);
            txtShare = (TextView) itemView.findViewById(R.id.txtShare);

            txtMoreApps.setTypeface(FontsHelper.getInstance(mActivity).getFont());
            txtRate.setTypeface(FontsHelper.getInstance(mActivity).getFont());
            txtShare.setTypeface(FontsHelper.getInstance(mActivity).getFont());

            txtShare.setBackground(Utils.getListNativeRadiusActionButtonShape(mActivity));
            txtRate.setBackground(Utils.getListNativeRadiusActionButtonShape(mActivity));
            txtMoreApps.setBackground(Utils.getListNativeRadiusActionButtonShape(mActivity));
            txtMoreApps.setTextColor(mActivity.getResources().getColor(R.color.levelsListNativeCtaTextColor));
            txtRate.setTextColor(mActivity.getResources().getColor(R.color.levelsListNativeCtaTextColor));
            txtShare.setTextColor(mActivity.getResources().getColor(R.color.levelsListNativeCtaTextColor));

            txtMoreApps.setOnClickListener(this);
            txtRate.setOnClickListener(this);
            txtShare.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Dispatches on the tapped view's id; any other view is ignored.
            switch (view.getId()) {
                case R.id.txtMoreApps:
                    moreApps(mActivity);
                    break;
                case R.id.txtRate:
                    rateApp(mActivity);
                    break;
                case R.id.txtShare:
                    // Shares this app's store web page, built from the running package name.
                    ShareManager.getInstance().initShareManager(mActivity, null,
                            "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName(), "", "");
                    ShareManager.getInstance().shareViaSocialNetworks();
                    break;
            }
        }


        /**
         * Tries the store app first and falls back to the store web page when no activity handles
         * the market link; if that fails too, a toast is shown.
         */
        private void rateApp(Activity mActivity) {
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mActivity.getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mActivity.getPackageName())));
                } catch (Exception e1) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Searches the store by the publisher value stored under "moreApps" in Constants; any
         * failure retries with the web search, and a toast is shown if both fail.
         */
        private void moreApps(Activity mActivity) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=pub:" + Constants.getInstance().getValue("moreApps")));
            try {
                mActivity.startActivity(intent);
            } catch (Exception e) {
                try {
                    intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + Constants.getInstance().getValue("moreApps")));
                    mActivity.startActivity(intent);
                } catch (Exception e1) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
