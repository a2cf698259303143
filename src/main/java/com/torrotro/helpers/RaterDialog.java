/*
 * Shows a star-rating prompt that either sends the user to the app's store listing or turns into a
 * feedback-mail offer. The constructors pick a SharedPreferences store and load the settings and
 * texts. show() then counts calls and checks elapsed time under the ACTIONS, LAST_PROMPT and
 * SHOW_FIRST_TIME keys before displaying. onCreate() builds and styles the views, and its touch
 * listener passes the chosen star count to ratingChanged(). A high rating calls handleRating(),
 * while a low one swaps in two buttons handled by onClick(). Once the DISABLED key is true, show()
 * returns without displaying.
 */
package com.torrotro.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.start.aplication.template.R;

/**
 * Acts as its own click listener for the two feedback buttons, but ratingChanged() attaches it
 * only after a low rating.
 */
public class RaterDialog extends Dialog implements View.OnClickListener {
	/** The {@code Context} to use. */
	Context context;
	/** The {@code SharedPreferences} to use. */
	SharedPreferences sharedPreferences;

	/**
	 * This and the views below are assigned in onCreate(), so ratingChanged() depends on the
	 * dialog having been created first.
	 */
	LinearLayout llButtons;

	TextView txtMessage;

	RatingBar ratingBar;

	TextView btnYes;

	TextView btnNo;
	/**
	 * The name of the {@code SharedPreferences} file to use with
	 * {@code SharedPreferences.Editor}
	 */
	private static final String PREF_NAME = "APP_RATER_SHARED_PREFS";
	/** If set to {@code true}, the {@code RaterDialog} won't be shown anymore. */
	public static final String DISABLED = "APP_RATER_DISABLED";
	/** The amount of time that has to pass by to prompt the dialog again. */
	long MILLISEC_TO_PROMT = 1000 * 60 * 60 * 24; // after 24 hours
	/** The default actions to prompt value. */
	public static int ACTIONS_TO_PROMPT = 1;
	/** The default minimum amount of stars for a positive rating. */
	public int MIN_STARS_FOR_RATE = 4;

	public static final String NUM_OF_SKIP = "NumOfSkipValue";
	/** Key string used in {@code SharedPreferences}. */
	private static final String SHOW_FIRST_TIME = "APP_RATER_SHOW_FIRST_TIME";
	/** Key string used in {@code SharedPreferences}. */
	private static final String LAST_PROMPT = "APP_RATER_LAST_PROMPT";
	/** Key string used in {@code SharedPreferences}. */
	private static final String ACTIONS = "APP_RATER_ACTIONS";

	/** Log tag to use */
	public static final String LOG_TAG = "RaterDialog";

	/** Address the feedback e-mail is sent to. */
	String feedbackMail;

	String RATER_RATE_POPUP_MSG = "How much do you like this app?";
	String RATER_FEEDBACK_POPUP_MSG = "Tell us what you don't like and we will fix it!";
	String RATER_FEEDBACK_YES = "Send feedback";
	String RATER_FEEDBACK_NO = "Cancel";
	/**
	 * getIdentifier returns 0 when the app has no string named app_name, so the package name is
	 * used instead; an app_name of "Notes" gives "Notes feedback". Field initializers run after
	 * super(context), so getContext() already works here.
	 */
	String RATER_FEEDBACK_SUBJECT = (getContext().getResources()
			.getIdentifier("app_name", "string", getContext().getPackageName()) == 0 ? getContext()
			.getPackageName()
			: getContext().getResources().getString(
					getContext().getResources().getIdentifier("app_name",
							"string", getContext().getPackageName())))
			+ " feedback";
	String RATER_FEEDBACK_DIALOG_SUBJECT = "Send feedback Via:";
	String RATER_ERROR_MSG = "Error while rating this app, please try again later!";
	String RATER_FEEDBACK_ERROR = "There are no email clients installed.";

	String RATER_WRITE_FEEDBACK = "erase this text and write your feedback";

	/**
	 * These are the active texts. The short constructor copies the defaults in, and the long
	 * constructor replaces any it receives that are non-null and non-empty.
	 */
	String feedbackPopupMessage;
	String feedbackPopupNoButton;
	String feedbackPopupYesButton;
	String writeFeedbackText;
	String feedbackSubject;
	String ratePopupMessage;
	String feedbackDialogSubject;
	String feedBackError;
	String ratingError;

	/**
	 * Reads the same DISABLED flag that show() checks first, so true means show() will not display
	 * anything.
	 */
	public boolean isAlreadyShown() {
		return sharedPreferences.getBoolean(DISABLED, false);
	}

	/**
	 * Uses the given preferences, or a private PREF_NAME file when null. It creates the single
	 * editor through which all later state writes go.
	 */
	public RaterDialog(Context context, SharedPreferences preferences,
			float hoursToPrompt, int actionsToPrompt, int minNumtars,
			String feedbackEmail, boolean deleteOldSharedprefs) {
		super(context);
		this.context = context;
		if (preferences != null) {
			this.sharedPreferences = preferences;
		} else {
			this.sharedPreferences = getContext().getSharedPreferences(
					PREF_NAME, Context.MODE_PRIVATE);
		}
		editor = sharedPreferences.edit();
		int versionCode = 1;
		// When asked, a stored versionCode below 1 resets versionCode, DISABLED and
		// SHOW_FIRST_TIME, so the prompt behaves as on a first run again.
		if (deleteOldSharedprefs) {
			versionCode = sharedPreferences.getInt("versionCode", 1);
			if (versionCode < 1) // < new version code
			{
				// reset shared prefs
				editor.putInt("versionCode", 1).apply();

				editor.putBoolean(DISABLED, false).apply();

				editor.putBoolean(SHOW_FIRST_TIME, true).apply();
			}
		}

		// On a disabled store this returns early, leaving the timing defaults and leaving the
		// texts and feedback address unset. show() stops on the same flag, so those values are not
		// used by it.
		if (sharedPreferences.getBoolean(DISABLED, false)) {
			return;
		} else {
			// Converts hours to milliseconds; 24f gives 24 * 3600000 = 86400000. ACTIONS_TO_PROMPT
			// is static, so the last constructed instance sets it for every instance.
			MILLISEC_TO_PROMT = (long) (hoursToPrompt * 60 * 60 * 1000);
			ACTIONS_TO_PROMPT = actionsToPrompt;
			MIN_STARS_FOR_RATE = minNumtars;
			this.feedbackMail = feedbackEmail;
		}
		// Stops taps outside the dialog from closing it, so it closes through rating, the buttons
		// or cancellation.
		setCanceledOnTouchOutside(false);

		feedbackPopupMessage = RATER_FEEDBACK_POPUP_MSG;

		feedbackPopupNoButton = RATER_FEEDBACK_NO;
		feedbackPopupYesButton = RATER_FEEDBACK_YES;

		writeFeedbackText = RATER_WRITE_FEEDBACK;

		feedbackSubject = RATER_FEEDBACK_SUBJECT;
		ratePopupMessage = RATER_RATE_POPUP_MSG;

		feedbackDialogSubject = RATER_FEEDBACK_DIALOG_SUBJECT;

		feedBackError = RATER_FEEDBACK_ERROR;
		ratingError = RATER_ERROR_MSG;
	}

	/**
	 * Same as the short constructor; non-empty texts replace the default ones.
	 */
	public RaterDialog(Context context, SharedPreferences preferences,
			float hoursToPrompt, int actionsToPrompt, int minNumtars,
			String ratePopupMsg, String ratingError, String feedbackSubject,
			String feedbackEmail, String feedbackPopupMessage,
			String feedbackDialogSubject, String feedbackYes,
			String feedbackNo, String writeFeedbackText, String feedbackError,
			boolean deleteOldSharedprefs) {
		// Runs the short constructor first, so every text has its default before the checks below.
		// A null or empty argument leaves that default in place.
		this(context, preferences, hoursToPrompt, actionsToPrompt, minNumtars,
				feedbackEmail, deleteOldSharedprefs);
		if (feedbackPopupMessage != null
				&& !feedbackPopupMessage.equalsIgnoreCase("")) {
			this.feedbackPopupMessage = feedbackPopupMessage;
		}

		if (feedbackNo != null && !feedbackNo.equalsIgnoreCase("")) {
			this.feedbackPopupNoButton = feedbackNo;
		}
		if (feedbackYes != null && !feedbackYes.equalsIgnoreCase("")) {
			this.feedbackPopupYesButton = feedbackYes;
		}

		if (writeFeedbackText != null
				&& !writeFeedbackText.equalsIgnoreCase("")) {
			this.writeFeedbackText = writeFeedbackText;
		}

		if (feedbackSubject != null && !feedbackSubject.equalsIgnoreCase("")) {
			this.feedbackSubject = feedbackSubject;
		}
		if (ratePopupMsg != null && !ratePopupMsg.equalsIgnoreCase("")) {
			this.ratePopupMessage = ratePopupMsg;
		}

		if (feedbackDialogSubject != null
				&& !feedbackDialogSubject.equalsIgnoreCase("")) {
			this.feedbackDialogSubject = feedbackDialogSubject;
		}

		if (feedbackError != null && !feedbackError.equalsIgnoreCase("")) {
			this.feedBackError = feedbackError;
		}
		if (ratingError != null && !ratingError.equalsIgnoreCase("")) {
			this.ratingError = ratingError;
		}
	}

	/**
	 * Created once in the constructor and shared by show(), ratingChanged() and onClick().
	 */
	SharedPreferences.Editor editor;

	/**
	 * Receives the star count from the rating bar's touch listener. At or above MIN_STARS_FOR_RATE
	 * it opens the store and disables future prompts only if the launch succeeded. Below that, it
	 * disables prompts at once. With the default of 4 and a feedback address set, a 3-star tap
	 * turns this dialog into the feedback view.
	 */
	void ratingChanged(int rating) {
		if (rating >= MIN_STARS_FOR_RATE) {
			int val = handleRating(getContext());
			if (val > 0) {
				editor.putBoolean(DISABLED,
						true)
						.apply();
			}
			dismiss();
		} else {
			// A low rating disables future prompts even if the user then presses the no button.
			editor.putBoolean(DISABLED,
					true).apply();
			if (feedbackMail == null
					|| feedbackMail.equalsIgnoreCase("")) {
				dismiss();
			} else {
				// Reuses the message view and hides the stars, so the same open dialog now waits
				// for onClick().
				txtMessage.setText(feedbackPopupMessage);
				ratingBar.setVisibility(View.GONE);
				llButtons.setVisibility(View.VISIBLE);
				btnYes.setText(feedbackPopupYesButton);
				btnNo.setText(feedbackPopupNoButton);
				btnNo.setOnClickListener(this);
				btnYes.setOnClickListener(this);
			}
		}
	}

	/**
	 * requestWindowFeature must run before setContentView, because the framework rejects window
	 * features requested after content is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		setContentView(R.layout.rater_dialog_layout);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		llButtons = (LinearLayout) findViewById(R.id.llButtons);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		txtMessage = (TextView) findViewById(R.id.txtMessage);
		btnYes = (TextView) findViewById(R.id.btnYes);
		btnNo = (TextView) findViewById(R.id.btnNo);
		txtMessage.setText(ratePopupMessage);

		// set size based on screen size

		double inches = getScreenSizeInInches(getContext());
		int buttonsFontSize;
		int messageFontSize;

		// Chooses sp sizes from the screen diagonal in inches. A 7-inch screen gets 35 for the
		// message and 30 for the buttons, and a 5-inch one gets 25 and 20.
		if (inches >= 10) {
			messageFontSize = 45;
			buttonsFontSize = 40;
		} else if (inches >= 6 && inches < 10) {
			messageFontSize = 35;
			buttonsFontSize = 30;
		} else {
			messageFontSize = 25;
			buttonsFontSize = 20;
		}
		btnNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonsFontSize);
		btnYes.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonsFontSize);

		txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageFontSize);

		// Returning true consumes every event, so the bar's own dragging never runs and the stars
		// are computed here. ACTION_DOWN maps the touch x to a count: x=150 on a 500px bar gives
		// (int)(0.3*5)+1 = 2. ACTION_UP passes the value from the press to ratingChanged(), not
		// the lift position. The count starts at 5 for an UP that arrives without a DOWN.
		ratingBar.setOnTouchListener(new View.OnTouchListener() {
			int stars = 5;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					ratingChanged(stars);
					v.setPressed(false);
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					stars = (int) ((event.getX() / ratingBar.getWidth()) * 5) + 1;
					ratingBar.setStepSize(1f);
					ratingBar.setRating(stars);
					ratingBar.setProgress(stars);
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {

					v.setPressed(false);
				}

				return true;
			}
		});
		// Colors come from optional app resources, with built-in fallbacks
		int res = getContext().getResources().getIdentifier("raterBgdColor",
				"color", getContext().getPackageName());
		// Each color is looked up by name in the app's own resources. A result of 0 means the app
		// defines no such color, and the built-in value is used.
		int bgdColor;
		if (res == 0) {
			bgdColor = Color.parseColor("#004a39");
		} else {
			bgdColor = getContext().getResources().getColor(res);
		}

		((TextView) findViewById(R.id.txtMessage)).setTextColor(getContext()
				.getResources().getIdentifier("raterMessageTextColor", "color",
						getContext().getPackageName()) != 0 ? getContext()
				.getResources().getColor(
						getContext().getResources().getIdentifier(
								"raterMessageTextColor", "color",
								getContext().getPackageName())) : Color
				.parseColor("#ffffffff"));

		int textColor;
		if (getContext().getResources().getIdentifier("raterButtonsTextColor",
				"color", getContext().getPackageName()) != 0) {
			textColor = getContext().getResources().getColor(
					getContext().getResources().getIdentifier(
							"raterButtonsTextColor", "color",
							getContext().getPackageName()));
		} else {
			textColor = Color.parseColor("#ffffffff");
		}
		int bgdBtnColor;
		if (getContext().getResources().getIdentifier("raterButtonsBgdColor",
				"color", getContext().getPackageName()) != 0) {
			bgdBtnColor = getContext().getResources().getColor(
					getContext().getResources().getIdentifier(
							"raterButtonsBgdColor", "color",
							getContext().getPackageName()));
		} else {
			bgdBtnColor = Color.parseColor("#4fa12a");
		}

		TextView yes = (TextView) findViewById(R.id.btnYes);
		TextView no = (TextView) findViewById(R.id.btnNo);

		yes.setTextColor(textColor);
		no.setTextColor(textColor);

		yes.setBackgroundColor(bgdBtnColor);
		no.setBackgroundColor(bgdBtnColor);

		// Builds the rounded, stroked background for the root view. Stroke and padding are given
		// in dp and converted to pixels, so at density 2.0 the 3dp stroke is 6px and the 15dp
		// padding is 30px. The corner radius of 10 is passed as raw pixels.
		GradientDrawable gradient = new GradientDrawable();
		gradient.setShape(GradientDrawable.RECTANGLE);
		gradient.setColor(bgdColor);
		gradient.setCornerRadius(10);
		int strokeDP = 3;
		int strokeSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, strokeDP, getContext()
						.getResources().getDisplayMetrics());

		gradient.setStroke(strokeSize, getContext()
				.getResources()
				.getIdentifier("raterBgdStrokeColor", "color",
						getContext().getPackageName()) != 0 ? getContext()
				.getResources().getColor(
						getContext().getResources().getIdentifier(
								"raterBgdStrokeColor", "color",
								getContext().getPackageName())) : Color
				.parseColor("#4fa12a"));
		int paddingDP = 15;
		int paddingPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, paddingDP, getContext()
						.getResources().getDisplayMetrics());
		findViewById(R.id.raterRoot).setPadding(paddingPixels, paddingPixels,
				paddingPixels, paddingPixels);
		findViewById(R.id.raterRoot).setBackgroundDrawable(gradient);
	}

	/**
	 * Every call counts as one action. The dialog displays only once the count reaches
	 * ACTIONS_TO_PROMPT, and then only on the first display or after MILLISEC_TO_PROMT has passed
	 * since LAST_PROMPT. A display resets the count to 0 and stamps the time. With 3 actions and
	 * 24 hours, the third call shows it the first time. Later, the first call that is both a day
	 * past the stamp and at a count of 3 or more shows it.
	 */
	@Override
	public void show() {
		SharedPreferences prefs = sharedPreferences;
		if (prefs.getBoolean(DISABLED, false)) {
			return;
		}
		SharedPreferences.Editor editor = this.editor;

		int actions = prefs.getInt(ACTIONS, 0) + 1;
		// commit() writes synchronously, so the new count is stored whichever branch below runs,
		// including when nothing is shown.
		editor.putInt(ACTIONS, actions).commit();

		// Get current epoch time
		long currentTime = System.currentTimeMillis();

		// Get the time recorded in the editor
		long lastPromptedTime = prefs.getLong(LAST_PROMPT, 0);

		if (actions >= ACTIONS_TO_PROMPT) {
			if (prefs.getBoolean(SHOW_FIRST_TIME, true)) {
				editor.putBoolean(SHOW_FIRST_TIME, false).putInt(ACTIONS, 0)
						.putLong(LAST_PROMPT, System.currentTimeMillis())
						.apply();
				super.show();
			} else {
				if (currentTime > lastPromptedTime + MILLISEC_TO_PROMT) {
					editor.putInt(ACTIONS, 0)
							.putLong(LAST_PROMPT, System.currentTimeMillis())
							.apply();
					super.show();
				}
			}
		} else {
			editor.putInt(ACTIONS, actions).apply();
		}

	}

	/**
	 * Passes straight to Dialog.dismiss(); ratingChanged() and onClick() close the dialog through
	 * this method.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Redirects the user a to applications store to rate this app.
	 * int 1 - success, -1 - error
	 */
	private int handleRating(Context context2) {
		// Tries the store app's market URI first. Only if no activity handles it does it fall back
		// to the web listing, and if that also throws, it shows ratingError and returns -1 so
		// ratingChanged() keeps prompts enabled.
		int res = 1;
		try {

			context2.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id="
							+ context2.getPackageName())));
		} catch (ActivityNotFoundException e) {
			try {
				context2.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://play.google.com/store/apps/details?id="
								+ context2.getPackageName())));
			} catch (Exception e1) {
				res = -1;
				Toast
						.makeText(context2, ratingError,
								Toast.LENGTH_SHORT).show();
			}
		}
		return res;
	}

	/** Prompts the user an email application to request feedback from him. */
	public int handleFeedback() {
		// Builds a mailto intent to feedbackMail with the subject and a body containing the red
		// placeholder text, a separator and the device and API details. It returns 1 when the
		// chooser starts, or -1 after any exception, once feedBackError has been shown.
		int res = 1;
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
				+ feedbackMail));
		intent.putExtra(Intent.EXTRA_SUBJECT, feedbackSubject);
		String ms = "<font color='red'>" + writeFeedbackText
				+ "</font><br>_______________________________________________________________<br><br>";
		ms += "Device:<br>";
		ms += getDeviceName();
		ms += "<br>Android API:<br>";
		ms += getAndroidVersion();
		// The body goes in as styled text produced by Html.fromHtml rather than as raw markup.
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(ms));
		try {
			getContext().startActivity(
					Intent.createChooser(intent, feedbackDialogSubject));
		} catch (Exception ex) {
			res = -1;
			Toast.makeText((Activity) context, feedBackError,
					Toast.LENGTH_SHORT).show();
		}
		return res;
	}

	/**
	 * Get the android version of the device.
	 * 
	 * @return a {@code String} with the android version.
	 */
	public String getAndroidVersion() {
		// Gives the API level followed by the release name in parentheses.
		String release = Build.VERSION.RELEASE;
		int sdkVersion = Build.VERSION.SDK_INT;
		return sdkVersion + " (" + release + ")";
	}

	/**
	 * Get the device name.
	 * 
	 * @return a {@code String} with the device model name.
	 */
	public String getDeviceName() {
		// Avoids repeating the maker when the model already starts with it; the check is
		// case-sensitive. Maker "abc" with model "Z1" gives "Abc Z1".
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Upper-cases only the first character and leaves the rest unchanged; null or empty input
	 * gives "".
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	@Override
	public void onClick(View v) {
		// The no button only closes the dialog. The yes button disables prompts when the mail
		// chooser started and then closes the dialog whether or not it started.
		switch (v.getId()) {
		case R.id.btnNo:
			dismiss();
			break;
		case R.id.btnYes:
			int val = handleFeedback();
			if (val > 0) {
				editor.putBoolean(DISABLED,
						true).apply();
			}
			dismiss();
		}
	}

	/**
	 * Estimates the diagonal from pixel size divided by densityDpi. For 1080x1920 at 480 dpi that
	 * is 2.25 by 4.0 inches, so sqrt(5.06 + 16) ≈ 4.59, and onCreate() picks the smallest fonts.
	 */
	public static double getScreenSizeInInches(Context context) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displaymetrics);

		int width = displaymetrics.widthPixels;

		int height = displaymetrics.heightPixels;

		int dens = displaymetrics.densityDpi;

		double wi = (double) width / (double) dens;

		double hi = (double) height / (double) dens;

		double screenDiagonal = Math.sqrt(Math.pow(wi, 2) + Math.pow(hi, 2));

		return screenDiagonal;

	}

}
