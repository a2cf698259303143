/*
 * Static helpers that read a stream or URL into a preference string, convert dp to pixels, and
 * build rounded, optionally stroked button backgrounds from resources or from Constants values.
 * Others shorten titles, find the Activity behind a Context, and open a rating dialog or the store
 * page. Both shape builders rely on convertDpToPixel.
 */
package com.torrotro.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.start.aplication.template.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;

public class Utils {

	/**
	 * Decodes the whole stream as UTF-8 in 4096-char chunks until read returns -1; the caller owns
	 * the stream and must close it.
	 */
	public static String getStringFromInputStream(InputStream in) throws IOException {
        final int CHARS = 4096;
        char buf[] = new char[CHARS];
        int read;
        InputStreamReader xr = new InputStreamReader(in, "UTF8");
        StringWriter xw = new StringWriter();
        while (-1 != (read = xr.read(buf)))
                xw.write(buf, 0, read);
        return xw.toString();
	}
	
	public static void saveXMLFromServer(Context context, String strUrl, String key) throws Exception{
		URL url = new URL(strUrl);
		// Blocking network read; try-with-resources closes the stream, and failures propagate.
		try (InputStream in = url.openStream()) {
			String result = Utils.getStringFromInputStream(in);
			PreferencesManager.getInstance(context).setStringValue(key, result);
		}
	}
	
	/**
	 * Uses the given context's metrics without rounding, unlike convertDpToPixel.
	 */
	public static float dipToPixels(Context c, float dipValue) {
		DisplayMetrics metrics = c.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}	
	
	/**
	 * 5dp corners and a 3dp stroke are each switched on when the matching string resource equals
	 * YES in any case.
	 */
	public static GradientDrawable getListNativeRadiusActionButtonShape(Activity mainActivity) {
		GradientDrawable radiusActionButtonShape = new GradientDrawable();
		radiusActionButtonShape.setShape(GradientDrawable.RECTANGLE);
		if(mainActivity.getResources().getString(R.string.levelsListNativeCtaRadius).equalsIgnoreCase("YES")){
			float _topLeftRadius = convertDpToPixel(5);
			float _topRightRadius = convertDpToPixel(5);
			float _bottomLeftRadius = convertDpToPixel(5);
			float _bottomRightRadius = convertDpToPixel(5);
			// Holds an x and y radius per corner, in the order top-left, top-right, bottom-right,
			// bottom-left.
			float[] radius = new float[] { _topLeftRadius, _topLeftRadius, _topRightRadius, _topRightRadius, _bottomRightRadius,
					_bottomRightRadius, _bottomLeftRadius, _bottomLeftRadius };
			radiusActionButtonShape.setCornerRadii(radius);
		}
	    radiusActionButtonShape.setColor(mainActivity.getResources().getColor(R.color.levelsListNativeCtaBgdColor));
	    
	    if(mainActivity.getResources().getString(R.string.levelsListNativeCtaStroke).equalsIgnoreCase("YES")){
			float borderWidth = 3;
			int strokeColor = mainActivity.getResources().getColor(R.color.levelsListNativeCtaStrokeColor);
			radiusActionButtonShape.setStroke((int)convertDpToPixel((int)borderWidth), strokeColor);
	    }
	    return radiusActionButtonShape;
	}
	
	/**
	 * Flags and colors come from Constants keys, and colors are stored as hex digits, so '#' is
	 * prepended.
	 */
	public static void setRadiusCTAShape(TextView mRadiusCTAView, String textColorKey, String colorKey, String strokeKey, String strokeColorKey, 
			String radiusKey, int radius, int borderWidth){
		GradientDrawable radiusCTAShape = new GradientDrawable();
		radiusCTAShape.setShape(GradientDrawable.RECTANGLE);
		if(Constants.getInstance().getValue(radiusKey).equalsIgnoreCase("YES")){
			float _topLeftRadius = convertDpToPixel(radius);
			float _topRightRadius = convertDpToPixel(radius);
			float _bottomLeftRadius = convertDpToPixel(radius);
			float _bottomRightRadius = convertDpToPixel(radius);
			float[] radii = new float[] { _topLeftRadius, _topLeftRadius, _topRightRadius, _topRightRadius, _bottomRightRadius,
					_bottomRightRadius, _bottomLeftRadius, _bottomLeftRadius };
			radiusCTAShape.setCornerRadii(radii);
		}
		
		radiusCTAShape.setColor(Color.parseColor("#"+Constants.getInstance().getValue(colorKey)));

	    if(Constants.getInstance().getValue(strokeKey).equalsIgnoreCase("YES")){
	    	radiusCTAShape.setStroke((int)convertDpToPixel(borderWidth), Color.parseColor("#"+Constants.getInstance().getValue(strokeColorKey)));
	    }
	    mRadiusCTAView.setTextColor(Color.parseColor("#"+Constants.getInstance().getValue(textColorKey)));
	    mRadiusCTAView.setBackgroundDrawable(radiusCTAShape);
	}
	
	/**
	 * Scales by densityDpi over 160 and rounds, e.g. 5dp at 480 dpi gives 15.0.
	 */
	public static float convertDpToPixel(float dp) {
		Resources resources = Resources.getSystem();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return Math.round(px);
	}
	
	/**
	 * Titles over 20 characters become their first 20 plus an ellipsis, 21 in all; null or shorter
	 * titles come back unchanged.
	 */
	public static String formatTitleText(String title){
		if(title != null && !title.equalsIgnoreCase("") && title.length() > 20){
			String formatedText = title.subSequence(0, 20)+"\u2026";

			return formatedText;
		}
		return title;
	}
	
	/**
	 * Follows base contexts through the ContextWrapper chain until it reaches an Activity; returns
	 * null otherwise.
	 */
	public static Activity getActivity(Context cont)
	{
		if (cont == null)
			return null;
		else if (cont instanceof Activity)
			return (Activity)cont;
		else if (cont instanceof ContextWrapper)
			return getActivity(((ContextWrapper)cont).getBaseContext());

		return null;
	}
	
	public static void onRateClick(Context mainActivity, DialogInterface.OnDismissListener listener){

	    RaterDialog dialog = new RaterDialog(mainActivity, PreferencesManager.getInstance(mainActivity).getPref(), 0f, 
	    		1, 4, mainActivity.getString(R.string.feedbackMail), false);
	    dialog.show();
	    dialog.setOnDismissListener(listener);	    
	}
	
	/**
	 * Tries the market link, then the web store URL, and shows an error toast if both fail.
	 */
	public static void rateApp(Context mActivity)
	{
	try {
	    Intent rateIntent = rateIntentForUrl("market://details", mActivity);
	    mActivity.startActivity(rateIntent);
	}
	catch (ActivityNotFoundException e) {
	    try {
	        Intent rateIntent2 = rateIntentForUrl("http://play.google.com/store/apps/details", mActivity);
	        mActivity.startActivity(rateIntent2);
	    } 
	    catch (Exception e2) 
	    {
	        Toast.makeText(mActivity, mActivity.getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
	    }
	}
	}
	private static Intent rateIntentForUrl(String url, Context activity)
	{
	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, activity.getPackageName())));
	return intent;
	}
}
