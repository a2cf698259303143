/*
 * Shows a loading screen with a hint-price row, then plays a three-word countdown in which each
 * word grows and fades, and after the third word replaces itself with PlayGameFragment.
 * onViewCreated builds the bottom row once after onCreate. animateReadySetGo resets counter and
 * starts the chain, and each finished animation's listener starts the next word. Lifecycle
 * callbacks set the two pause flags that pause or cancel the running set and later resume or
 * restart it. Nothing in this class calls animateReadySetGo, and it does nothing until
 * onCreateView has bound mTextInfo.
 */
package com.torrotro.fragment.play;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ads.CMSMasterAppCompatActivity;
import com.torrotro.UIApplication;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

public class ReadySetGoFragment extends Fragment {

    @BindView(R.id.bottom_info)
    LinearLayout mBottomInfo;

    @BindView(R.id.text_info)
    TextView mTextInfo;

    @BindView(R.id.pbLoading)
    ProgressBar mPbLoading;

    @BindView(R.id.txtLoading)
    TextView mTxtLoading;

    @BindView(R.id.rlLoadingHolder)
    LinearLayout mRlLoadingHolder;

    /**
     * isAnimationPaused is set only when pauseFragmentAnimations stops a running set, and while
     * set it keeps onAnimationEnd from advancing the countdown; isFragmentPaused mirrors whether
     * onPause ran more recently than onResume.
     */
    private boolean isAnimationPaused = false;
    private boolean isFragmentPaused = false;
    /**
     * True from onCreate until the first onViewCreated, so a later view built for the same
     * instance skips the one-time setup block.
     */
    private boolean firstInit = false;
    /**
     * Text size in dp for the loading text and the bottom row, based on 25 and scaled up on larger
     * screens in onViewCreated.
     */
    private float readySetGoTextHeight = 25;

    Unbinder unbinder;

    String text1, text2, text3;

    AnimatorSet allAnimations;

    public static ReadySetGoFragment newInstance() {
        ReadySetGoFragment fragment = new ReadySetGoFragment();
        return fragment;
    }

    public ReadySetGoFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstInit = true;

        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ready_set_go, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    public void animateReadySetGo() {
        // The loading spinner and text are hidden before the first word appears.
        if (mRlLoadingHolder != null) mRlLoadingHolder.setVisibility(View.GONE);
        text1 = Language.getWord("findTheDifference");
        text2 = Language.getWord("ready");
        text3 = Language.getWord("go");

        // Restarting at 1 means a repeated call plays the countdown again from its first word.
        counter = 1;
        showAnimation(text1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (firstInit) {
            // UIApplication.inches picks the size, with strict comparisons: 10 gives 50dp, 7 gives
            // 37.5dp, and exactly 6 gives 25dp.
            readySetGoTextHeight = UIApplication.inches > 9 ? 25 * 2f : UIApplication.inches > 6 ? 25 * 1.5f : 25f;
            mTxtLoading.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
            mTxtLoading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, readySetGoTextHeight);
            mTxtLoading.setText(Language.getWord("loading"));

            firstInit = false;

            String hintCoinsString = getString(R.string.hintCoins);
            TextView hintCoinsTxt = new TextView(getActivity());
            hintCoinsTxt.setText(hintCoinsString);
            hintCoinsTxt.setTextColor(getResources().getColor(R.color.loading_progress_text));
            hintCoinsTxt.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
            hintCoinsTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, readySetGoTextHeight);

            String coinString = " " + Language.getWord("coins") + " = 1 ";
            TextView coinTxt = new TextView(getActivity());
            coinTxt.setText(coinString);
            coinTxt.setTextColor(getResources().getColor(R.color.loading_progress_text));
            coinTxt.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
            coinTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, readySetGoTextHeight);

            String hintString = " " + Language.getWord("hint");
            TextView hintTxt = new TextView(getActivity());
            hintTxt.setText(hintString);
            hintTxt.setTextColor(getResources().getColor(R.color.loading_progress_text));
            hintTxt.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
            hintTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, readySetGoTextHeight);

            ImageView coinImg = new ImageView(getActivity());
            coinImg.setImageResource(R.drawable.finish_coin);

            ImageView hintImg = new ImageView(getActivity());
            hintImg.setImageResource(R.drawable.hint_icon);

            // Children are added left to right: the hintCoins string, the coin image, " coins = 1
            // ", the hint image, then " hint".
            mBottomInfo.setGravity(Gravity.CENTER);
            mBottomInfo.addView(hintCoinsTxt);
            mBottomInfo.addView(coinImg);
            mBottomInfo.addView(coinTxt);
            mBottomInfo.addView(hintImg);
            mBottomInfo.addView(hintTxt);
        }
    }

    /**
     * Which of the three words is playing, from 1 to 3; onAnimationEnd reads it to choose text2,
     * text3 or the switch to the game screen.
     */
    int counter = 1;

    private void showAnimation(String text) {
        if (mTextInfo == null) {
            return;
        }

        mTextInfo.setText(text);

        // The previous word ended at scale 5 and alpha 0, so these values are reset before the new
        // word is shown.
        mTextInfo.setScaleX(1f);
        mTextInfo.setScaleY(1f);
        mTextInfo.setAlpha(1f);

        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(mTextInfo, View.SCALE_X, 1f, 2f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(mTextInfo, View.SCALE_Y, 1f, 2f);

        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(scaleX1, scaleY1);
        animatorSet1.setDuration(150);

        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(mTextInfo, View.SCALE_X, 2f, 2.5f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(mTextInfo, View.SCALE_Y, 2f, 2.5f);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(scaleX2, scaleY2);
        animatorSet2.setDuration(450);

        ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(mTextInfo, View.SCALE_X, 2.5f, 5f);
        ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(mTextInfo, View.SCALE_Y, 2.5f, 5f);
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(mTextInfo, View.ALPHA, 1f, 0f);

        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(scaleX3, scaleY3, alpha3);
        animatorSet3.setDuration(150);

        // Each word runs three phases back to back: 150ms growing to 2x, 450ms to 2.5x, then 150ms
        // to 5x while fading out. That makes 750ms per word and about 2.25s for all three.
        allAnimations = new AnimatorSet();
        allAnimations.playSequentially(animatorSet1, animatorSet2, animatorSet3);
        allAnimations.removeAllListeners();

        allAnimations.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // If onPause came before this set started, it is paused or cancelled at once, so
                // it does not play while the fragment is in the background.
                if (isFragmentPaused)
                    pauseFragmentAnimations();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Before KitKat, pausing uses cancel(), which also fires onAnimationEnd. The flag
                // keeps that end event from starting the next word; on resume the same word
                // restarts instead.
                if (!isAnimationPaused) {
                    // Once the fragment is no longer visible, the listener is removed so the chain
                    // stops and does not try to show another word or switch screens.
                    if (isVisible()) {
                        if (counter == 1) {
                            counter++;
                            showAnimation(text2);
                        } else if (counter == 2) {
                            counter++;
                            showAnimation(text3);
                        } else if (counter == 3) {
                            // On the third word the listener is detached before the switch. The
                            // cast requires the host activity to be a CMSMasterAppCompatActivity,
                            // or it throws ClassCastException.
                            animator.removeAllListeners();
                            ((CMSMasterAppCompatActivity) getActivity()).replaceFragmentOnTop(PlayGameFragment.newInstance());
                        }
                    } else {
                        allAnimations.removeAllListeners();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        allAnimations.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before resuming, so an onAnimationStart fired by a restart does not
        // pause the set again.
        isFragmentPaused = false;

        resumeFragmentAnimations();
    }

    @Override
    public void onPause() {
        super.onPause();

        isFragmentPaused = true;

        pauseFragmentAnimations();
    }

    private void pauseFragmentAnimations() {
        if (allAnimations != null && allAnimations.isRunning()) {
            isAnimationPaused = true;
            // pause() keeps the current progress. On older APIs cancel() drops it, and
            // resumeFragmentAnimations then replays the current word from the beginning.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                allAnimations.pause();
            } else {
                allAnimations.cancel();
            }
        }
    }

    private void resumeFragmentAnimations() {
        if (allAnimations != null && isAnimationPaused) {
            isAnimationPaused = false;
            // A set that was cancelled rather than paused reports isPaused() false, so it goes
            // through start() and restarts from its first phase.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && allAnimations.isPaused()) {
                allAnimations.resume();
            } else {
                allAnimations.start();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After the view is destroyed, ButterKnife clears the bound view fields, so a later
        // showAnimation call hits the null check and returns.
        unbinder.unbind();
    }

}
