/*
 * Runs the game screen: onViewCreated builds an FTDTable from the level held by
 * LevelObjectsManager, sets up the pause and hint buttons, and runs a tutorial overlay while the
 * "tutorialPast" preference is false. The tutorial goes through tutorial text, then a dimmed
 * overlay with a circular hole over the first target difference, then more text, then the hole
 * over the hint button; AutoScaleTextView callbacks and taps on the foreground move it along
 * through shared counters. A bonus bar drains from 100 to 0 over three seconds after each
 * difference found, and finding another before it empties raises UIApplication.BONUS_MULTIPLIER.
 * PauseFragment reaches this fragment through a static listener, and the bar is paused and resumed
 * around it.
 */
package com.torrotro.fragment.play;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torrotro.PlayActivity;
import com.torrotro.UIApplication;
import com.torrotro.customComponents.AutoScaleTextView;
import com.torrotro.customComponents.FTDTable;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.ImageHelper;
import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.start.aplication.template.R;

public class PlayGameFragment extends Fragment implements AutoScaleTextView.ITextAnimationCallback, PauseFragment.IPauseFragmentChanged {

	/**
	 * Hint cost used when R.string.hintCoins cannot be parsed as an int.
	 */
	private static final int DECREASE_COINS_AMOUNT = 50;
	@BindView(R.id.txtDifferencesFound)
	TextView mTxtDifferencesFound;
	@BindView(R.id.bonusProgress)
	ProgressBar mBonusProgress;
	@BindView(R.id.txtPause)
	TextView mTxtPause;
	@BindView(R.id.clPause)
	ConstraintLayout mClPause;
	@BindView(R.id.txtHint)
	TextView mTxtHint;
	@BindView(R.id.clHint)
	ConstraintLayout mClHint;
	@BindView(R.id.clButtonsHolder)
	ConstraintLayout mClButtonsHolder;
	@BindView(R.id.root)
	ConstraintLayout mRoot;
	@BindView(R.id.rlDifferenceHolder)
	RelativeLayout mRlDifferenceHolder;
	@BindView(R.id.rlAdViewHolder)
	RelativeLayout mRlAdViewHolder;
	@BindView(R.id.rlProgress)
	RelativeLayout mRlProgress;
	@BindView(R.id.clPlayBoardHolder)
	ConstraintLayout mClPlayBoardHolder;
	@BindView(R.id.rlLeftPictureHolder)
	RelativeLayout mRlLeftPictureHolder;
	@BindView(R.id.rlRightPictureHolder)
	RelativeLayout mRlRightPictureHolder;
	@BindView(R.id.imgTutorialBackground)
	ImageView mImgTutorialBackground;
	@BindView(R.id.imgTutorialForeground)
	ImageView mImgTutorialForeground;
	@BindView(R.id.imgFairy)
	ImageView mImgFairy;
	@BindView(R.id.txtTapToContinue)
	TextView mTxtTapToContinue;
	@BindView(R.id.rlTutorialTextHolder)
	ConstraintLayout mRlTutorialTextHolder;
	@BindView(R.id.txtTutorial)
	AutoScaleTextView mTxtTutorial;
	@BindView(R.id.rlTutorialHolder)
	ConstraintLayout mRlTutorialHolder;
	@BindView(R.id.imgCoinsToDecrease)
	ImageView mImgCoinsToDecrease;
	@BindView(R.id.txtCoinsToDecrease)
	TextView mTxtCoinsToDecrease;
	@BindView(R.id.rlDecreaseCoinsHolder)
	RelativeLayout mRlDecreaseCoinsHolder;
	Unbinder unbinder;
	/**
	 * Set by onAnimationCancel, which Android calls before onAnimationEnd on cancel(), so that end
	 * handler can tell a cancel from the bar running out; it is cleared after each end.
	 */
	boolean isCancelled = false;
	private FTDTable ftdTable;
	/**
	 * Time of the last accepted button click from SystemClock.elapsedRealtime; clicks less than
	 * 1000 ms later are dropped.
	 */
	private long mLastClickTime = 0;
	/**
	 * Tutorial taps accepted on the foreground image, reset or rewound when a tap only finishes
	 * the typing text.
	 */
	private int tutorialClickCounter = 0;
	/**
	 * How many tutorial texts have been shown in full, by finishing or by being skipped: 1 after
	 * the first text and 2 after the second.
	 */
	private int tutorialAnimationTextFinishedCounter = 0;
	/**
	 * True until the first difference is tapped through the hole; after that the next hole is
	 * placed over the hint button.
	 */
	private boolean findTutorialDifference = true;
	private boolean textAnimationStarted = false;
	/**
	 * Hole centre and radius in screen pixels, written by showUserWhereToClick and read by the
	 * touch listener.
	 */
	private float mCircleCenterX;
	private float mCircleCenterY;
	private float mCircleRadius;
	private Bitmap tempBitmap;
	private boolean bonusAnimationPaused = false;
	/**
	 * Play time saved before cancelling the bar, used only below KitKat where Animator.pause() is
	 * not available.
	 */
	private long bonusAnimationProgress = 0;
	/**
	 * Created lazily by resetBonusProgress and set to null after a mistake, so the next difference
	 * builds a new one.
	 */
	private ObjectAnimator bonusProgressAnimation;

	public void setBonusAnimationPaused(boolean bonusAnimationPaused) {
		this.bonusAnimationPaused = bonusAnimationPaused;
	}

	public boolean isBonusAnimationPaused() {
		return bonusAnimationPaused;
	}

	public static PlayGameFragment newInstance() {
		return new PlayGameFragment();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
		// With no level objects there is nothing to play, so the host activity is finished;
		// onViewCreated makes its own check and shows an error toast instead.
		if (LevelObjectsManager.getInstance().getLevelObjects() == null) {
			getActivity().finish();
		}
		// Static registration so PauseFragment can call onPauseFragmentClosed; onDestroy clears it
		// only if it still points to this instance.
		PauseFragment.pauseFragmentChangedListener = this;

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_gameplay, container, false);
		unbinder = ButterKnife.bind(this, v);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// ftdTable stays null until onViewCreated has found a usable level, so these lifecycle
		// calls are skipped otherwise.
		if (ftdTable != null) {
			ftdTable.resumeGame();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (ftdTable != null) {
			ftdTable.stopGame();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// After unbind the bound view fields no longer refer to live views, which is why later
		// animation callbacks check them for null.
		unbinder.unbind();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (PauseFragment.pauseFragmentChangedListener == this)
			PauseFragment.pauseFragmentChangedListener = null;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The level must exist and have at least one bitmap; otherwise only an error toast is
		// shown and ftdTable stays null.
		if (LevelObjectsManager.getInstance().getLevelObjects() != null && LevelObjectsManager.getInstance().getLevelObjects().getMapOfLevelBitmaps() != null &&
				LevelObjectsManager.getInstance().getLevelObjects().getMapOfLevelBitmaps().size() > 0) {
			Log.e("ftd_tagic", PlayGameFragment.class.getCanonicalName() + " : loaded level index -> " + LevelObjectsManager.getInstance().getLevelObjects().getLevelIndex());
			mBonusProgress.setProgress(0);
			mTxtDifferencesFound.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
			mTxtPause.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
			mTxtPause.setText(Language.getWord("pause"));
			mTxtPause.setTextColor(getContext().getResources().getColor(R.color.gamePauseBtnColor));
			mTxtHint.setTypeface(FontsHelper.getInstance(getActivity()).getFont());
			mTxtHint.setText(Language.getWord("hint"));
			mTxtHint.setTextColor(getContext().getResources().getColor(R.color.gameHintBtnColor));
			mRlDecreaseCoinsHolder.setVisibility(View.INVISIBLE);
			mRlTutorialHolder.setVisibility(View.INVISIBLE);
			mImgTutorialBackground.setVisibility(View.INVISIBLE);

			ftdTable = new FTDTable(getContext());

			mClPlayBoardHolder.addView(ftdTable);
			ftdTable.setup(LevelObjectsManager.getInstance().getLevelObjects());
			// Posting waits until the table has been added and laid out, and the extra 300 ms
			// delay runs the tutorial after that; getView() is checked because the view may be
			// gone by then.
			ftdTable.post(new Runnable() {
				@Override
				public void run() {
					// "tutorialPast" becomes true after the first successful paid hint, which ends
					// the tutorial for later games.
					if (!PreferencesManager.getInstance(getContext()).getBooleanValue("tutorialPast", false)) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (getView() != null)
									animateTutorialEnter(Language.getWord("hello"));
							}
						}, 300l);
					}
				}
			});
		} else {
			Toast.makeText(getContext(), Language.getWord("errorBody"), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Dims the screen, slides the fairy in from the left, the skip label in from the right and the
	 * text box up from the bottom, each over 1000 ms, and starts typing textToShow only once the
	 * text box has arrived.
	 */
	private void animateTutorialEnter(final String textToShow) {
		mImgTutorialForeground.setVisibility(View.VISIBLE);
		mImgTutorialBackground.setBackgroundColor(Color.BLACK);
		mImgTutorialBackground.setAlpha(0.6f);
		mTxtTutorial.setTextAnimationCallbackListener(PlayGameFragment.this);
		mTxtTutorial.setTypeface(FontsHelper.getInstance(getContext()).getFont());
		mTxtTapToContinue.setTypeface(FontsHelper.getInstance(getContext()).getFont());
		mRlTutorialHolder.setVisibility(View.VISIBLE);
		mImgTutorialBackground.setVisibility(View.VISIBLE);
		mTxtTutorial.setText("");
		mTxtTapToContinue.setText(Language.getWord("skip"));
		mTxtTapToContinue.setShadowLayer(2, 0, 0, Color.BLACK);
		//animate fairy
		float x = mImgFairy.getTranslationX();
		// Each view first jumps off screen by its own size with a zero-length animation, then
		// animates back to the translation it had before, so the layout position stays the same
		// for later calls.
		mImgFairy.animate().translationXBy(-mImgFairy.getWidth()).setDuration(0).start();
		mImgFairy.animate().translationX(x).setDuration(1000).start();
		//animate text
		x = mTxtTapToContinue.getTranslationX();
		mTxtTapToContinue.animate().translationXBy(mTxtTapToContinue.getWidth()).setDuration(0).start();
		mTxtTapToContinue.animate().translationX(x).setDuration(1000).start();
		//animate text with background
		float y = mRlTutorialTextHolder.getTranslationY();
		mRlTutorialTextHolder.animate().translationYBy(mRlTutorialTextHolder.getHeight()).setDuration(0).start();
		mRlTutorialTextHolder.animate().translationY(y).setDuration(1000).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (mTxtTutorial != null) {
					mTxtTutorial.setTypeface(FontsHelper.getInstance(getContext()).getFont());
					mTxtTutorial.animateText(textToShow);
					// The size is set again after animateText so the text uses the
					// tutorialTextSize dimension.
					mTxtTutorial.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tutorialTextSize));
					mTxtTutorial.invalidate();
				}
				if (mRlTutorialTextHolder != null) {
					// A ViewPropertyAnimator keeps its listener for later animate() calls, so it
					// is removed here to stop this end handler running again when the text box is
					// next moved.
					mRlTutorialTextHolder.animate().setListener(null);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		}).start();
	}

	/**
	 * Exit from the tutorial mode will show the tutorial hole and asks the user to click inside it
	 *
	 * @param findTutorialDifference If true the hole is placed over the first difference, otherwise over the hint button
	 */
	private void animateTutorialExit(final boolean findTutorialDifference) {
		// Slides the tutorial views out, puts them back at their saved translations with no
		// animation so the next entry starts from the same place, then cuts the hole over the next
		// target.
		mImgTutorialForeground.setVisibility(View.GONE);
		if (mTxtTutorial != null) {
			mTxtTutorial.stopAnimation();
		}
		final float fairyX = mImgFairy.getTranslationX();
		mImgFairy.animate().translationXBy(-mImgFairy.getWidth()).setDuration(1000).start();
		final float tapToContinueX = mTxtTapToContinue.getTranslationX();
		// The skip label moves to an absolute x of UIApplication.WIDTH, not by its own width as on
		// entry.
		mTxtTapToContinue.animate().translationX(UIApplication.WIDTH).setDuration(1000).start();
		final float textHolderY = mRlTutorialTextHolder.getTranslationY();
		mRlTutorialTextHolder.animate().translationYBy(mRlTutorialTextHolder.getHeight()).setDuration(1000).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mImgFairy.animate().translationX(fairyX).setDuration(0).start();
				mTxtTapToContinue.animate().translationX(tapToContinueX).setDuration(0).start();
				mRlTutorialTextHolder.animate().translationY(textHolderY).setDuration(0).start();
				mRlTutorialHolder.setVisibility(View.GONE);
				mRlTutorialTextHolder.animate().setListener(null);
				// In the difference step the hole goes over element 0 of the table's target
				// differences, otherwise over the hint button.
				PlayGameFragment.this.showUserWhereToClick(findTutorialDifference ? ftdTable.getListOfTargetDifferences().get(0) : mClHint, findTutorialDifference);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		}).start();
	}

	/**
	 * Centre is the view's screen position plus half its size, e.g. a 101 by 60 view at (200, 400)
	 * gives (250, 430) after int division. The dimmed overlay is captured to a bitmap, a circle is
	 * masked out of it, and the result becomes the overlay background before touch forwarding is
	 * attached.
	 */
	private void showUserWhereToClick(View view, boolean findTutorialDifference) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		mCircleCenterX = location[0] + view.getWidth() / 2;
		mCircleCenterY = location[1] + view.getHeight() / 2;
		mCircleRadius = getResources().getDimension(R.dimen.tutorialCircleRadius);
		tempBitmap = ImageHelper.getBitmapFromView(mImgTutorialBackground);
		tempBitmap = ImageHelper.maskVisibleCircleInBitmap(tempBitmap, mCircleCenterX, mCircleCenterY, mCircleRadius);
		mImgTutorialBackground.setBackgroundDrawable(new BitmapDrawable(tempBitmap));
		mImgTutorialBackground.setOnTouchListener(new OnTutorialDifferenceClickedListener(view, findTutorialDifference));
	}

	@Override
	public void onTextAnimationStarted() {
		textAnimationStarted = true;
	}

	@Override
	public void onTextAnimationStopped() {
		// The null check covers a callback arriving after the views were unbound.
		if (mTxtTapToContinue != null) {
			mTxtTapToContinue.setText(Language.getWord("tapToContinue"));
		}
	}

	@Override
	public void onTextAnimationFinished() {
		tutorialAnimationTextFinishedCounter++;
		textAnimationStarted = false;
	}

	@Override
	public void onPauseFragmentClosed() {
		resumeBonusProgress();
	}

	/**
	 * Called while the game is paused and its necessary to pause the bonus animation
	 */
	private void pauseBonusProgress(){
		// Only a running bar is frozen; the flag lets resumeBonusProgress know there is something
		// to resume.
		if (bonusProgressAnimation != null && bonusProgressAnimation.isRunning()) {
			setBonusAnimationPaused(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				bonusProgressAnimation.pause();
			} else {
				// Below KitKat the elapsed time is saved and the bar cancelled; the cancel sets
				// isCancelled, so the multiplier is not reset.
				bonusAnimationProgress = bonusProgressAnimation.getCurrentPlayTime();
				bonusProgressAnimation.cancel();
			}

		}
	}

	/**
	 * Called when the game is resuming and it is necessary to resume the bonus animation
	 */
	private void resumeBonusProgress() {
		if (bonusProgressAnimation != null && isBonusAnimationPaused()) {
			setBonusAnimationPaused(false);


			// On KitKat and up a bar paused with pause() is resumed; otherwise it is restarted and
			// moved forward, e.g. a bar stopped at 1200 of 3000 ms resumes at progress 60.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && bonusProgressAnimation.isPaused()) {
				bonusProgressAnimation.resume();
			} else {
				bonusProgressAnimation.start();
				bonusProgressAnimation.setCurrentPlayTime(bonusAnimationProgress);
			}

		}
	}

	/**
	 * Forwards a touch inside the tutorial circle over the target view as a click on that view
	 */
	class OnTutorialDifferenceClickedListener implements View.OnTouchListener {
		/**
		 * The target's bounds are taken once, in screen coordinates, when the listener is built.
		 */
		public OnTutorialDifferenceClickedListener(View targetView, boolean findDifference) {
			this.targetView = targetView;
			this.findDifference = findDifference;
			int[] location = new int[2];
			targetView.getLocationOnScreen(location);
			this.targetViewRect = new Rect(location[0], location[1], location[0] + targetView.getWidth(), location[1] + targetView.getHeight());
		}

		View targetView;
		boolean findDifference;
		Rect targetViewRect;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN is handled; returning true for it below means taps anywhere on the
			// overlay do not reach the views beneath.
			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				return false;
			}

			boolean isInCircle = inCircle(event.getX(), event.getY(), mCircleCenterX, mCircleCenterY, mCircleRadius);
			if (isInCircle) {
				// A tap counts only if it is inside both the circle and the target's bounds, and
				// then it is passed on as a click on the target.
				if (targetViewRect.contains((int) event.getX(), (int) event.getY())) {
					targetView.callOnClick();

					if (UIApplication.TEST_MODE_ENABLED) {
						Toast.makeText(getContext(), "Clicked", Toast.LENGTH_SHORT).show();
					}

					// Removed at once so a second tap during the fade cannot click the target
					// again.
					PlayGameFragment.this.mImgTutorialBackground.setOnTouchListener(null);
					PlayGameFragment.this.mImgTutorialBackground.animate().alpha(0).setDuration(500).setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							PlayGameFragment.this.mImgTutorialBackground.setVisibility(View.GONE);
							PlayGameFragment.this.mImgTutorialBackground.animate().setListener(null);
							// After the difference step the hole's target moves to the hint button
							// and the second text is shown; after the hint step the overlay simply
							// stays hidden.
							if (findDifference) {
								findTutorialDifference = false;
								animateTutorialEnter(Language.getWord("bravo"));
							}
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					}).start();
				}
			}
			return true;
		}
	}

	/**
	 * Calculate if a point is inside a circle
	 *
	 * @param px     The x coordinate of the point
	 * @param py     The y coordinate of the point
	 * @param cx     The x coordinate of the circle center
	 * @param cy     The y coordinate of the circle center
	 * @param radius The radius of the circle
	 * @return If the point is in the circle
	 */
	private boolean inCircle(float px, float py, float cx, float cy, float radius) {
		// Strict comparison puts points on the edge outside, e.g. centre (0, 0), radius 10 and
		// point (6, 8) give 36 + 64 = 100, which is not below 100.
		return Math.pow((px - cx), 2) + Math.pow((py - cy), 2) < Math.pow(radius, 2);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	public void refreshNumberOfDifferences(int[] differences, boolean resetBonus) {
		// Shows the two counts as "first \ second", e.g. {3, 7} is shown as "3 \ 7".
		mTxtDifferencesFound.setText(String.valueOf(differences[0] + " \\ " + differences[1]));

		// The bar restarts only while the first count has not passed the second.
		if (resetBonus && differences[0] <= differences[1]) {

			resetBonusProgress();
		}
		// When the counts are equal the bar is stopped and emptied; the cancel sets isCancelled,
		// so the multiplier keeps its value.
		if (differences[0] == differences[1]) {
			if (bonusProgressAnimation != null) {
				bonusProgressAnimation.cancel();
				mBonusProgress.setProgress(0);
			}
		}
	}

	/**
	 * Called when a difference is found and it is necessary to reset bonus progress bar
	 */
	public void differenceFound() {
		resetBonusProgress();
	}

	/**
	 * Used to reset the progress bar for bonus
	 */
	private void resetBonusProgress() {

		// Lazy setup: the bar's progress property goes from 100 down to 0 in a straight line over
		// 3000 ms.
		if (bonusProgressAnimation == null) {
			bonusProgressAnimation = ObjectAnimator.ofInt(mBonusProgress, "progress", 100, 0);
			bonusProgressAnimation.setDuration(3000);
			bonusProgressAnimation.setInterpolator(new LinearInterpolator());
			bonusProgressAnimation.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Running out without a cancel means no difference was found in time, so the
					// multiplier drops back to 1.
					if (!isCancelled) {
						UIApplication.BONUS_MULTIPLIER = 1;
					}
					isCancelled = false;
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					isCancelled = true;
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
		}
		// A difference found while the bar is still running raises the multiplier by one, up to 6,
		// e.g. three quick finds take it from 1 to 3; the cancel keeps that value and start()
		// refills the bar.
		if (bonusProgressAnimation.isRunning()) {
			if (UIApplication.BONUS_MULTIPLIER < 6) {
				UIApplication.BONUS_MULTIPLIER += 1;
			}
			bonusProgressAnimation.cancel();
		}
		bonusProgressAnimation.start();
	}

	/**
	 * The reset parameters for bonus in case of a mistake click
	 */
	public void resetBonusForMistake() {
		// A mistake stops the bar, drops the animator so it is built again, empties the bar and
		// resets the multiplier to 1.
		if (bonusProgressAnimation != null && bonusProgressAnimation.isRunning()) {
			bonusProgressAnimation.cancel();
		}
		bonusProgressAnimation = null;
		if (mBonusProgress != null) {
			mBonusProgress.setProgress(0);
		}
		UIApplication.BONUS_MULTIPLIER = 1;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Unlike the pause button, this opens the pause screen without freezing the bonus bar.
	 */
	public void showPausedFragment() {
		PauseFragment fragment = PauseFragment.newInstance();
		((PlayActivity) getActivity()).addFragmentOnTop(fragment);
	}

	@OnClick({R.id.clPause, R.id.clHint, R.id.imgTutorialForeground})
	public void onViewClicked(View view) {
		// One 1000 ms debounce is shared by pause, hint and the tutorial foreground, so a quick
		// tap on a different button is dropped too.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		switch (view.getId()) {
			case R.id.clPause:
				// Pausing is ignored once the table has locked the game for finishing.
				if (ftdTable != null && !ftdTable.isGameLockedForFinish()) {
					((PlayActivity) getActivity()).addFragmentOnTop(PauseFragment.newInstance());
					SoundManager.getInstance(getContext()).playSounds(R.raw.click);
					pauseBonusProgress();
				}
				break;
			case R.id.clHint:
				// Coins are kept in the "pointsValue" preference; the hint price comes from a
				// string resource, falling back to DECREASE_COINS_AMOUNT.
				int coins = PreferencesManager.getInstance(getContext()).getIntValue("pointsValue", 0);
				int hintCoins = DECREASE_COINS_AMOUNT;
				try {
					hintCoins = Integer.parseInt(getString(R.string.hintCoins));
				} catch (Exception e) {
				}
				if (coins >= hintCoins) {
					if (ftdTable != null && !ftdTable.isGameLockedForFinish()) {
						// Coins are taken only when useHint reports a hint was used; the first
						// such hint also marks the tutorial as done.
						if (ftdTable.useHint()) {
							if (!PreferencesManager.getInstance(getContext()).getBooleanValue("tutorialPast", false)) {
								PreferencesManager.getInstance(getContext()).setBooleanValue("tutorialPast", true);
							}
							coins -= hintCoins;
							PreferencesManager.getInstance(getContext()).setIntValue("pointsValue", coins);
							showDecreaseCoinsAnimation();
						}

					}
				} else {
					// With too few coins the player is offered a video for coins.
					Toast.makeText(getContext(), Language.getWord("notEnoughCoins"), Toast.LENGTH_SHORT).show();
					((PlayActivity) getActivity()).addFragmentOnTop(WatchVideoForCoinsFragment.newInstance());
				}
				break;
			case R.id.imgTutorialForeground:
				// Taps before the first text has started typing are ignored.
				if (tutorialAnimationTextFinishedCounter == 0 && !textAnimationStarted) {
					return;
				}
				// Ignores taps after the first step has ended and before the second text starts
				// typing, unless that text is already fully shown.
				if (tutorialClickCounter == 1 && !textAnimationStarted && tutorialAnimationTextFinishedCounter < 2) {
					return;
				}

				tutorialClickCounter++;
				// First tap: exit if the first text is fully shown; otherwise the typing is
				// skipped and the counters are set back so the next tap exits.
				if (tutorialClickCounter == 1) {
					if (tutorialAnimationTextFinishedCounter == 1) {
						animateTutorialExit(findTutorialDifference);
					} else {
						if (mTxtTutorial != null) {
							mTxtTutorial.stopAnimation();
						}
						// mTxtTutorial is used here even when the null check above fails.
						mTxtTutorial.setText(Language.getWord("hello"));
						tutorialAnimationTextFinishedCounter = 1;
						tutorialClickCounter = 0;
						textAnimationStarted = false;
					}
				} else if (tutorialClickCounter == 2 && textAnimationStarted) {
					// Second stage while typing: exit if the second text is fully shown, else skip
					// its typing and rewind the click count so the next tap exits.
					if (tutorialAnimationTextFinishedCounter == 2) {
						animateTutorialExit(findTutorialDifference);
					} else {
						if (mTxtTutorial != null) {
							mTxtTutorial.stopAnimation();
						}
						mTxtTutorial.setText(Language.getWord("bravo"));
						tutorialAnimationTextFinishedCounter = 2;
						tutorialClickCounter = 1;
						textAnimationStarted = false;

					}
				} else if (tutorialClickCounter == 2 && !textAnimationStarted && tutorialAnimationTextFinishedCounter == 2) {
					// Second text already fully shown and not typing, so this tap ends the
					// tutorial.
					animateTutorialExit(findTutorialDifference);

				}
				break;
		}
	}

	/**
	 * Animates the coins spent on a hint
	 */
	private void showDecreaseCoinsAnimation() {
		// The activity check stops the animation from starting while the screen is closing.
		if (mRlDecreaseCoinsHolder != null) {
			if (getActivity().isFinishing()) {
				return;
			}
			// The coin badge jumps to the right edge at the table's bottom, e.g. with WIDTH 1080
			// and a 200 px badge it starts at x 880, then over 1000 ms fades to 0.1 while moving
			// to two thirds of WIDTH and half the table height.
			mRlDecreaseCoinsHolder.animate().translationX(UIApplication.WIDTH - mRlDecreaseCoinsHolder.getWidth()).setDuration(0).start();
			mRlDecreaseCoinsHolder.animate().translationY(Math.round((float) ftdTable.getHeight() - mRlDecreaseCoinsHolder.getHeight())).setDuration(0).start();
			mRlDecreaseCoinsHolder.setVisibility(View.VISIBLE);
			mRlDecreaseCoinsHolder.setAlpha(1);
			mRlDecreaseCoinsHolder.animate().alpha(0.1f).setDuration(1000).start();
			mRlDecreaseCoinsHolder.animate().translationX(Math.round(UIApplication.WIDTH * 2 / 3)).setDuration(1000).start();
			mRlDecreaseCoinsHolder.animate().translationY(Math.round(ftdTable.getHeight() / 2)).setDuration(1000).setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// By the end of the animation the views may be unbound or the activity
					// closing, so nothing more is done then.
					if (mRlDecreaseCoinsHolder == null || getActivity().isFinishing()) {
						return;
					}
					mRlDecreaseCoinsHolder.animate().setListener(null);
					mRlDecreaseCoinsHolder.setVisibility(View.INVISIBLE);
					if (ftdTable != null) {
						// The table's finish check runs only after the coin animation has ended.
						ftdTable.checkForGameFinish();

					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			}).start();
		}
	}
}
