/*
 * Shrinks its text size until the wrapped text fits the view's inner height, never going above the
 * size last set, and fits again on every size or text change. It can also type a string one letter
 * at a time on the main thread, posting the same Runnable every LETTER_DELAY ms. Start, stop and
 * finish are reported through an optional callback. Each letter step goes through setText, so the
 * text is fitted again as it grows.
 */
package com.torrotro.customComponents;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text shrinks until it fits its box; it also types a text letter by letter (animateText).
 */
public class AutoScaleTextView extends TextView {
    /**
     * Milliseconds between letters: a 10-letter text takes about 500 ms to type out.
     */
    private static final long LETTER_DELAY = 50;

    /**
     * The upper bound for fitting, taken from the initial size and from each setTextSize call.
     * fitText goes through super.setTextSize, so it never lowers this bound.
     */
    private float maxTextSize;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITextAnimationCallback textAnimationCallback;
    private String animatedText;
    private int shownLetters;

    public interface ITextAnimationCallback {
        void onTextAnimationStarted();

        void onTextAnimationStopped();

        void onTextAnimationFinished();
    }

    public AutoScaleTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public void setTextAnimationCallbackListener(ITextAnimationCallback listener) {
        textAnimationCallback = listener;
    }

    /**
     * Types the text letter by letter: started now, finished when all of it is shown.
     */
    public void animateText(String text) {
        // Drops a pending step of an earlier typing so two typings never interleave; the earlier
        // one gets neither a stopped nor a finished callback.
        handler.removeCallbacks(typeNextLetter);
        animatedText = text;
        shownLetters = 0;
        setText("");
        if (textAnimationCallback != null) {
            textAnimationCallback.onTextAnimationStarted();
        }
        handler.postDelayed(typeNextLetter, LETTER_DELAY);
    }

    /**
     * Cuts the typing short.
     */
    public void stopAnimation() {
        handler.removeCallbacks(typeNextLetter);
        // Reports stopped only while typing is still under way; once it has finished, animatedText
        // is already null, so a late call is silent.
        if (animatedText != null) {
            animatedText = null;
            if (textAnimationCallback != null) {
                textAnimationCallback.onTextAnimationStopped();
            }
        }
    }

    private final Runnable typeNextLetter = new Runnable() {
        @Override
        public void run() {
            if (animatedText == null) {
                return;
            }
            // Example: for "Hi" the first step shows "H" and posts again, the second shows "Hi"
            // and finishes. An empty string finishes on the first step without changing the text.
            if (shownLetters < animatedText.length()) {
                shownLetters++;
                setText(animatedText.substring(0, shownLetters));
            }
            if (shownLetters < animatedText.length()) {
                handler.postDelayed(this, LETTER_DELAY);
            } else {
                animatedText = null;
                if (textAnimationCallback != null) {
                    textAnimationCallback.onTextAnimationFinished();
                }
            }
        }
    };

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Every explicit size change becomes the new ceiling, and the text is fitted against it at
        // once.
        maxTextSize = getTextSize();
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    private void fitText() {
        // The room left for text inside the compound paddings. Before layout this is zero or less,
        // and fitting waits for onSizeChanged.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0 || maxTextSize <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Lays the text out at the trial size and steps down one pixel at a time. Example: with a
        // 40 px ceiling, text that is too tall at 40 and 39 but fits at 38 ends at 38. The loop
        // stops at 1 px even if the text still does not fit.
        while (size > 1 && new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true).getHeight() > height) {
            size--;
            paint.setTextSize(size);
        }
        // An unchanged size is not set again, which avoids a needless relayout.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
