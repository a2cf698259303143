/*
 * Shows a finished level's results and then moves the player on. newInstance puts points, coins
 * text, stars and points-to-next-star into the argument bundle, and onCreate unpacks them.
 * onCreateView binds the views, sets the star progress and places the continue area by screen
 * size; onViewCreated fills in the texts. onFirstInit hides the panels and starts one sequential
 * animation with sounds, which onPause and onResume pause and resume, or cancel and restart.
 * Tapping continue proceeds when a rating dialog is dismissed, at once when no interstitial is
 * shown, or when interstitial 1 reports closed; onContinue then notifies the static callback and
 * finishes the activity.
 */
package com.torrotro.fragment.play;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ads.AdsController;
import com.torrotro.UIApplication;
import com.torrotro.customComponents.AutoScaleTextView;
import com.torrotro.customComponents.ProgressStarsView;
import com.torrotro.fragment.BaseFragment;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.helpers.Utils;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

/**
 * Fragment shown when a level is finished.
 * Use the {@link FinishFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FinishFragment extends BaseFragment {

    /**
     * Static, so one listener is shared by every instance and stays set after this fragment is
     * gone; onContinue skips it when it is null.
     */
    public static IFinishFragmentCallback finishFragmentCallbackListener;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls the
     * bound view fields below.
     */
    Unbinder unbinder;
    @BindView(R.id.stars_bgd)
    ImageView mStarsBgd;

    @BindView(R.id.points_won_container)
    RelativeLayout mPointsWonContainer;
    @BindView(R.id.coins_reward_container)
    RelativeLayout mCoinsRewardContainer;
    @BindView(R.id.starsEarndedContainer)
    LinearLayout starsEarndedContainer;
    @BindView(R.id.won_all_star_container)
    RelativeLayout mWonAllStarContainer;
    @BindView(R.id.coins_txt)
    TextView mCoinsTxt;
    @BindView(R.id.points_won_txt)
    TextView mPointsWonTxt;
    @BindView(R.id.star_progress)
    AutoScaleTextView mStarProgress;
    @BindView(R.id.won_all_star_txt)
    TextView mWonAllStarTxt;
    @BindView(R.id.coins_image)
    ImageView mCoinsImage;
    @BindView(R.id.star_empty)
    ProgressStarsView mStarEmpty;
    @BindView(R.id.guideline_horizontal)
    Guideline mGuidelineHorizontal;
    @BindView(R.id.guideline_horizontal_top)
    Guideline mGuidelineHorizontalTop;
    @BindView(R.id.guideline_horizontal_botom)
    Guideline mGuidelineHorizontalBotom;
    @BindView(R.id.guideline_vertical)
    Guideline mGuidelineVertical;
    @BindView(R.id.guideline_ver_light)
    Guideline mGuidelineVerLight;
    @BindView(R.id.guideline_ver_right)
    Guideline mGuidelineVerRight;
    @BindView(R.id.continue_container)
    RelativeLayout mContinueContainer;
    @BindView(R.id.continue_txt)
    TextView mContinueTxt;

    /**
     * Filled from the argument bundle in onCreate; without arguments these keep their 0, null and
     * 0f defaults.
     */
    private int pointsWon;
    private String coinsReward;
    /**
     * A fractional count out of five. The star view uses it as a fraction, while the label and the
     * sound loop use its truncated whole part. For example, 3.7 draws 0.74 of the stars, reads
     * "3/5" and plays the star sound three times.
     */
    private float starsEarned;
    private int pointsToNextStar;

    /**
     * Built by setAnimations; onPause and onResume act on it only when it is non-null.
     */
    private AnimatorSet finishDialogAnimatorSet;
    /**
     * True only between an onPause that caught the sequence running and the next onResume.
     */
    private boolean isAnimationPaused = false;
    /**
     * Set when the whole sequence ends, and it stops setAnimations from building the sequence
     * again.
     */
    private boolean finishDialogAnimatorSetFinished;

    public FinishFragment() {
        // Required empty public constructor
    }

    public AnimatorSet getFinishDialogAnimatorSet() {
        return finishDialogAnimatorSet;
    }

    /**
     * Called from onContinue just before the hosting activity is finished.
     */
    public interface IFinishFragmentCallback {
        void onContinueButtonClicked();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Points won.
     * @param param2 Coins reward.
     * @param param3 Stars earned.
     * @param param4 Points to next star.
     * @return A new instance of fragment FinishFragment.
     */
    public static FinishFragment newInstance(int param1, String param2, float param3, int param4) {
        FinishFragment fragment = new FinishFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putFloat(ARG_PARAM3, param3);
        args.putInt(ARG_PARAM4, param4);
        // The fragment is registered with the ads controller as soon as it is created, before it
        // is attached or has views.
        AdsController.getInstance().setListener(fragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is read with the getter for its type; a key missing from the bundle yields 0,
        // null or 0f.
        if (getArguments() != null) {
            pointsWon = getArguments().getInt(ARG_PARAM1);
            coinsReward = getArguments().getString(ARG_PARAM2);
            starsEarned = getArguments().getFloat(ARG_PARAM3);
            pointsToNextStar = getArguments().getInt(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_finish, container, false);
        // Binding must happen before the star view and the guideline below are touched, because
        // those fields are null until then.
        unbinder = ButterKnife.bind(this, view);
        // Stars are divided by five; for example, 2 stars gives 0.4. invalidate makes the custom
        // view redraw with the new value.
        mStarEmpty.setProgress(starsEarned / 5F);
        mStarEmpty.invalidate();
        Guideline topOfContinueHolderGuideline = (Guideline) view.findViewById(R.id.topOfContinueHolderGuideline);
        // Physical size is checked before pixel height. A 10-inch screen gets 0.6 and a 7-inch one
        // 0.55. Smaller screens fall through to height, where 1280 or 720 pixels gives 0.6 and 480
        // gives 0.65.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topOfContinueHolderGuideline.getLayoutParams();
        // place the continue holder depending on screen size
        if (UIApplication.screenInches > 9.0) {
            params.guidePercent = 0.6f;
        } else if (UIApplication.screenInches > 6.0) {
            params.guidePercent = 0.55f;
        } else if (UIApplication.HEIGHT >= 1080) {
            params.guidePercent = 0.6f;
        } else if (UIApplication.HEIGHT >= 720) {
            params.guidePercent = 0.6f;
        } else {
            params.guidePercent = 0.65f;
        }
        // Setting the params again makes the layout apply the new percentage.
        topOfContinueHolderGuideline.setLayoutParams(params);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Texts are filled in here, after onCreateView has bound the views.
        setDrawable();
    }

    @Override
    public void onFirstInit() {
        // Every panel starts transparent so that the sequence can fade each one in from nothing.
        mStarsBgd.setAlpha(0f);
        mPointsWonContainer.setAlpha(0f);
        mWonAllStarContainer.setAlpha(0f);
        starsEarndedContainer.setAlpha(0f);
        mCoinsRewardContainer.setAlpha(0f);
        mContinueContainer.setAlpha(0f);
        setAnimations();
    }

    public void setAnimations() {
        // Runs only when the fragment is visible, the sequence has not completed and the panels
        // are still bound. Otherwise it does nothing, including after completion or after
        // onDestroyView.
        if (isVisible() && !finishDialogAnimatorSetFinished && mPointsWonContainer != null && mCoinsRewardContainer != null && starsEarndedContainer != null && mWonAllStarContainer != null) {
            // Each panel pops in by shrinking from five times its size to normal while fading in,
            // over 300 ms.
            final ObjectAnimator pointsWonScaleX = ObjectAnimator.ofFloat(mPointsWonContainer, View.SCALE_X, 5f, 1f);
            final ObjectAnimator pointsWonScaleY = ObjectAnimator.ofFloat(mPointsWonContainer, View.SCALE_Y, 5f, 1f);
            final ObjectAnimator pointsWonAlpha = ObjectAnimator.ofFloat(mPointsWonContainer, View.ALPHA, 0f, 1f);
            final AnimatorSet pointsWonSet = new AnimatorSet();
            pointsWonSet.playTogether(pointsWonScaleX, pointsWonScaleY, pointsWonAlpha);
            pointsWonSet.setDuration(300);
            pointsWonSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    SoundManager.getInstance(getContext()).playSounds(R.raw.finishmenupointswon);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Each sub-set drops its own listener when it ends. If the whole sequence is
                    // restarted later, sub-sets that had already ended play no sound again.
                    pointsWonSet.removeListener(this);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            final ObjectAnimator coinsScaleX = ObjectAnimator.ofFloat(mCoinsRewardContainer, View.SCALE_X, 5f, 1f);
            final ObjectAnimator coinsScaleY = ObjectAnimator.ofFloat(mCoinsRewardContainer, View.SCALE_Y, 5f, 1f);
            final ObjectAnimator coinsAlpha = ObjectAnimator.ofFloat(mCoinsRewardContainer, View.ALPHA, 0f, 1f);
            final AnimatorSet coinsSet = new AnimatorSet();
            coinsSet.playTogether(coinsScaleX, coinsScaleY, coinsAlpha);
            coinsSet.setDuration(300);
            coinsSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    SoundManager.getInstance(getContext()).playSounds(R.raw.finishmenucoinsreward);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    coinsSet.removeListener(this);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            final ObjectAnimator starsScaleX = ObjectAnimator.ofFloat(starsEarndedContainer, View.SCALE_X, 5f, 1f);
            final ObjectAnimator starsScaleY = ObjectAnimator.ofFloat(starsEarndedContainer, View.SCALE_Y, 5f, 1f);
            final ObjectAnimator starsAlpha = ObjectAnimator.ofFloat(starsEarndedContainer, View.ALPHA, 0f, 1f);
            // The stars background is animated in the same set, so it lands together with the
            // stars.
            final ObjectAnimator starsBgdScaleX = ObjectAnimator.ofFloat(mStarsBgd, View.SCALE_X, 5f, 1f);
            final ObjectAnimator starsBgdScaleY = ObjectAnimator.ofFloat(mStarsBgd, View.SCALE_Y, 5f, 1f);
            final ObjectAnimator starsBgdAlpha = ObjectAnimator.ofFloat(mStarsBgd, View.ALPHA, 0f, 1f);
            final AnimatorSet starsSet = new AnimatorSet();
            starsSet.playTogether(starsScaleX, starsScaleY, starsAlpha, starsBgdScaleX, starsBgdScaleY, starsBgdAlpha);
            starsSet.setDuration(300);
            starsSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    SoundManager.getInstance(getContext()).playSounds(R.raw.finishmenustarswon);
                    // Posted with zero delay on this thread's looper, so the loop runs just after
                    // the set starts. It issues the star sound once per whole star, back to back;
                    // for example, 3.7 stars issues it three times.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < (int) starsEarned; i++) {
                                SoundManager.getInstance(getContext()).playSounds(R.raw.winstar);
                            }
                        }
                    }, 0);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    starsSet.removeListener(this);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            // Slides the next-star panel horizontally from the stars panel's x to its own x. Both
            // positions are read when setAnimations runs, not when this step plays.
            final ObjectAnimator allStarsX = ObjectAnimator.ofFloat(mWonAllStarContainer, View.X, starsEarndedContainer.getX(), mWonAllStarContainer.getX());
            // Alpha stays at 1 throughout; its only effect is to make the panel, hidden by
            // onFirstInit, fully visible as its slide begins.
            final ObjectAnimator allStarsAlpha = ObjectAnimator.ofFloat(mWonAllStarContainer, View.ALPHA, 1f, 1f);
            final AnimatorSet allStarsSet = new AnimatorSet();
            allStarsSet.playTogether(allStarsX, allStarsAlpha);
            allStarsSet.setDuration(300);
            allStarsSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    SoundManager.getInstance(getContext()).playSounds(R.raw.finishmenunextstar);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    allStarsSet.removeListener(this);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // The continue button only fades in, with the animator's default duration.
            final ObjectAnimator continueAlpha = ObjectAnimator.ofFloat(mContinueContainer, View.ALPHA, 0f, 1f);
            finishDialogAnimatorSet = new AnimatorSet();
            // The order is fixed: points, coins, stars, next-star slide, then continue, each
            // starting when the previous one ends.
            finishDialogAnimatorSet.playSequentially(pointsWonSet, coinsSet, starsSet, allStarsSet, continueAlpha);
            finishDialogAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Android also calls onAnimationEnd after a cancel, so the pre-KitKat cancel
                    // in onPause lands here too. The flag then blocks setAnimations, and onResume
                    // restarts this same set directly.
                    finishDialogAnimatorSet.removeAllListeners();
                    finishDialogAnimatorSetFinished = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            finishDialogAnimatorSet.start();
        }
    }

    private void setDrawable() {
        // The label and the value are joined with a newline so that the number sits under the
        // word.
        mPointsWonTxt.setText(Language.getWord("pointsWon") + "\n" + pointsWon);
        mPointsWonTxt.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mPointsWonTxt.setTextColor(getContext().getResources().getColor(R.color.finishPointsWonTextColor));

        mCoinsTxt.setText(Language.getWord("coinsReward"));
        mCoinsTxt.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mCoinsTxt.setTextColor(getContext().getResources().getColor(R.color.finishCoinsTextColor));

        // Shows whole stars over a fixed five; for example, 3.7 shows "3/5".
        mStarProgress.setText((int) starsEarned + "/" + 5);
        mStarProgress.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mStarProgress.setTextColor(getContext().getResources().getColor(R.color.finishStarsTextColor));

        // A positive remainder shows the word followed directly by the number, so 120 appends
        // "120" with no space. Zero or a negative value shows the all-stars word instead.
        mWonAllStarTxt.setText((pointsToNextStar > 0 ? Language.getWord("pointsToNextStar") + pointsToNextStar : Language.getWord("allStars")));
        mWonAllStarTxt.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mWonAllStarTxt.setTextColor(getContext().getResources().getColor(R.color.finishPointsToNextTextColor));

        mContinueTxt.setText(Language.getWord("continue"));
        mContinueTxt.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
        mContinueTxt.setTextColor(getContext().getResources().getColor(R.color.finishContinueBtnTextColor));
    }

    @Override
    public void onResume() {
        super.onResume();
        // if the finish dialog animation was interrupted while running, resume or restart it
        if (finishDialogAnimatorSet != null && isAnimationPaused) {
            // Cleared first, so a second onResume with no pause in between does nothing.
            isAnimationPaused = false;
            // AnimatorSet pausing is gated on KitKat. A paused set continues where it stopped;
            // otherwise, as after the pre-KitKat cancel, it replays from the beginning after a 300
            // ms delay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && finishDialogAnimatorSet.isPaused()) {
                finishDialogAnimatorSet.resume();
            } else {
                finishDialogAnimatorSet.setStartDelay(300);
                finishDialogAnimatorSet.start();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Only a running sequence is marked, so onResume never restarts one that had finished or
        // never began.
        if (finishDialogAnimatorSet != null && finishDialogAnimatorSet.isRunning()) {
            isAnimationPaused = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                finishDialogAnimatorSet.pause();
            } else {
                // Cancel leaves the panels at whatever alpha they had reached, so all of them are
                // reset to transparent for the restart in onResume.
                finishDialogAnimatorSet.cancel();
                mStarsBgd.setAlpha(0f);
                mPointsWonContainer.setAlpha(0f);
                mWonAllStarContainer.setAlpha(0f);
                starsEarndedContainer.setAlpha(0f);
                mCoinsRewardContainer.setAlpha(0f);
                mContinueContainer.setAlpha(0f);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings; the null checks in setAnimations keep a later call from touching
        // the cleared views.
        unbinder.unbind();
    }

    @OnClick(R.id.continue_container)
    public void onViewClicked() {
        // The stored counter reads 4 when absent and is decremented after every tap, so taps read
        // 4, 3, 2, 1, 0. The fifth tap shows the rating dialog and continues on dismissal. Later
        // taps read negative values and take the interstitial branch.
        if (PreferencesManager.getInstance(getContext()).getIntValue("NumOfSkipValue", 4) == 0) {
            Utils.onRateClick(getActivity(), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface di) {
                    onContinue();
                }
            });
        } else if (!AdsController.getInstance().showInterstitial(getActivity(), 1)) {
            // A false result means no interstitial was shown, so the game continues at once; on a
            // true result, continuing is left to interstitialClosed.
            onContinue();
        }
        // Runs on every tap after the branch above, and it reads the stored value again rather
        // than reusing the first read.
        PreferencesManager.getInstance(getContext()).setIntValue("NumOfSkipValue", PreferencesManager.getInstance(getContext()).getIntValue("NumOfSkipValue", 4) - 1);

    }

    @Override
    public void interstitialClosed(int id) {
        super.interstitialClosed(id);
        // Only interstitial 1, the one onViewClicked requests, leads on, and only while attached;
        // the step is posted to the UI thread before it finishes the activity.
        if (id == 1 && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onContinue();
                }
            });
        }
    }

    private void onContinue() {
        if (finishFragmentCallbackListener != null) {
            finishFragmentCallbackListener.onContinueButtonClicked();
        }
        // getActivity is not checked here, so onContinue has to run while the fragment is
        // attached; the listener is told before the activity closes.
        getActivity().finish();
        SoundManager.getInstance(getContext()).playSounds(R.raw.click);

    }
}
