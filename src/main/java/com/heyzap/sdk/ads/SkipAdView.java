/*
 * Builds a transparent overlay for a playing ad: a white progress strip and a large countdown
 * number along the bottom left, with close and skip buttons added only on request. Taps on the
 * overlay, the close area and the skip area reach listener as onAdClick, onClose and onSkip; while
 * listener is null they do nothing. The caller drives updateCountdown with the remaining time and
 * a progress fraction, and the view applies both on the UI thread. addSkipButton can hold the skip
 * area disabled behind its own CountDownTimer, relabelling it each tick until the delay runs out.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heyzap.internal.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class SkipAdView extends FrameLayout
{
    /**
     * Created by addSkipButton; null until that is called.
     */
    TextView skipText;
    RelativeLayout skipContainer;
    /**
     * Label shown on the skip button once it becomes tappable; set it before addSkipButton for it
     * to take effect.
     */
    public String skipLabel;
    public View progressBar;
    public AdViewListener listener;
    public TextView countdownText;
    /**
     * Built lazily on the first updateCountdown call and reused afterwards.
     */
    private SimpleDateFormat secondsFormat;
    private RelativeLayout closeContainer;
    
    public SkipAdView(final Context context) {
        super(context);
        this.skipLabel = "Skip";
        this.setBackgroundColor(Color.TRANSPARENT);
        // A tap anywhere on the overlay not consumed by a child counts as an ad click.
        this.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                if (SkipAdView.this.listener != null) {
                    SkipAdView.this.listener.onAdClick();
                }
            }
        });
        (this.progressBar = new RelativeLayout(this.getContext())).setBackgroundColor(Color.WHITE);
        // Starts zero pixels wide and 4 dp tall; updateCountdown sets the width.
        final FrameLayout.LayoutParams progressLp = new FrameLayout.LayoutParams(0, Utils.dpToPx(this.getContext(), 4));
        progressLp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        this.addView(this.progressBar, progressLp);
        this.countdownText = new TextView(this.getContext());
        this.countdownText.setTextColor(Color.WHITE);
        this.countdownText.setGravity(Gravity.CENTER);
        // The extra 10 px padding applies only on screens Utils does not treat as large.
        if (!Utils.isLargeScreen(this.getContext())) this.countdownText.setPadding(10, 10, 10, 10);
        // This overrides the centre gravity set above, so the text ends up left-aligned.
        this.countdownText.setGravity(Gravity.LEFT);
        this.countdownText.setTextSize(40.0f);
        // The same shadow is used on the skip text.
        this.countdownText.setShadowLayer(0.01f, -2.0f, 2.0f, Color.GRAY);
        final FrameLayout.LayoutParams countdownLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        countdownLp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        countdownLp.leftMargin = Utils.dpToPx(this.getContext(), 12);
        this.addView(this.countdownText, countdownLp);
    }
    
    /**
     * Sets the countdown label from millis and the progress strip width from percentage as a
     * fraction of screen width: 0.25 on a 1080 px wide display gives 270 px. The view's context
     * must be an Activity, because the update is posted through runOnUiThread.
     */
    public final void updateCountdown(final int millis, final float percentage) {
        final DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
        if (this.secondsFormat == null) {
            this.secondsFormat = new SimpleDateFormat("s", Locale.US);
        }
        String prettyDate = "";
        // Below one second the label stays empty, hiding the number. The pattern prints only the
        // seconds field of millis read as a time, so 5300 gives 5.
        if (millis >= 1000) {
            prettyDate = this.secondsFormat.format(Integer.valueOf(millis));
        }
        final SpannableString label = new SpannableString(prettyDate);
        // The bold span applies to the whole label.
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), 0);
        ((Activity)this.getContext()).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (label != null) SkipAdView.this.countdownText.setText(label);
                final ViewGroup.LayoutParams params = SkipAdView.this.progressBar.getLayoutParams();
                params.width = (int)(percentage * metrics.widthPixels);
                SkipAdView.this.progressBar.setLayoutParams(params);
            }
        });
    }
    
    /**
     * Adds a 100 by 100 dp tap target in the top right corner whose click reports onClose, with
     * the close icon at its right edge and 10 dp padding above and to the right. Each call adds
     * another container.
     */
    public final void addCloseButton() {
        (this.closeContainer = new RelativeLayout(this.getContext())).setBackgroundColor(Color.TRANSPARENT);
        this.closeContainer.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                if (SkipAdView.this.listener != null) {
                    SkipAdView.this.listener.onClose();
                }
            }
        });
        final ImageView closeButton = new ImageView(this.getContext());
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setPadding(0, Utils.dpToPx(this.getContext(), 10), Utils.dpToPx(this.getContext(), 10), 0);
        final RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.closeContainer.addView(closeButton, closeLp);
        final FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(Utils.dpToPx(this.getContext(), 100), Utils.dpToPx(this.getContext(), 100));
        containerLp.gravity = Gravity.TOP | Gravity.RIGHT;
        this.addView(this.closeContainer, containerLp);
    }
    
    /**
     * Adds the skip area at the right edge. When delay is false the label shows at once; otherwise
     * the area is disabled so clicks are ignored, and a timer counts down skipDelay milliseconds,
     * updating the label every 100 ms and enabling the area when it finishes.
     */
    public final void addSkipButton(final Boolean delay, final long skipDelay) {
        (this.skipContainer = new RelativeLayout(this.getContext())).setBackgroundColor(Color.TRANSPARENT);
        this.skipContainer.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                if (SkipAdView.this.listener != null) {
                    SkipAdView.this.listener.onSkip();
                }
            }
        });
        final LinearLayout layout = new LinearLayout(this.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(0, Utils.dpToPx(this.getContext(), 9), Utils.dpToPx(this.getContext(), 9), 0);
        this.skipText = new TextView(this.getContext());
        this.skipText.setTextSize(20.0f);
        this.skipText.setTextColor(Color.WHITE);
        this.skipText.setGravity(Gravity.CENTER);
        this.skipText.setShadowLayer(0.01f, -2.0f, 2.0f, Color.GRAY);
        int extraRightPadding = 0;
        // Before Honeycomb both the label and the icon get an extra 7 dp of right padding; on
        // later versions it stays 0.
        if (Utils.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) extraRightPadding = Utils.dpToPx(this.getContext(), 7);
        // The negative top padding pulls the label up by 2 dp.
        this.skipText.setPadding(Utils.dpToPx(this.getContext(), 7), Utils.dpToPx(this.getContext(), -2), extraRightPadding, 0);
        layout.addView(this.skipText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final ImageView img = new ImageView(this.getContext());
        img.setImageResource(android.R.drawable.ic_media_next);
        if (Utils.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) img.setPadding(0, 0, extraRightPadding, 0);
        layout.addView(img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final RelativeLayout.LayoutParams layoutLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.skipContainer.addView(layout, layoutLp);
        // The large 200x150 dp container is aligned right, which gives a wide tap area
        // around the small label.
        final FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(Utils.dpToPx(this.getContext(), 200), Utils.dpToPx(this.getContext(), 150));
        containerLp.gravity = Gravity.RIGHT;
        this.addView(this.skipContainer, containerLp);
        // delay is unboxed here, so it must not be null.
        if (!delay) {
            this.skipContainer.setVisibility(View.VISIBLE);
            final SpannableString skipTextLabel = new SpannableString(this.skipLabel);
            skipTextLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, skipTextLabel.length(), 0);
            this.skipText.setText(skipTextLabel);
        }
        else {
            this.skipContainer.setEnabled(false);
            new CountDownTimer(skipDelay, 100L) {
                public final void onTick(final long ms) {
                    // Rounding up keeps the label from reading 0 before onFinish runs: 2350 ms
                    // shows "Skip in 3", and 900 ms shows "Skip in 1".
                    final int seconds = (int)Math.ceil(ms / 1000.0);
                    final String countdownLabel = "Skip in " + String.format("%d", seconds);
                    final SpannableString skipTextLabel = new SpannableString(countdownLabel);
                    skipTextLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, skipTextLabel.length(), 0);
                    SkipAdView.this.skipText.setText(skipTextLabel);
                }
                
                // Re-enables the skip area so a tap reaches onSkip, and restores the plain
                // skipLabel in white.
                public final void onFinish() {
                    SkipAdView.this.skipContainer.setEnabled(true);
                    final SpannableString skipTextLabel = new SpannableString(SkipAdView.this.skipLabel);
                    skipTextLabel.setSpan(new StyleSpan(Typeface.BOLD), 0, skipTextLabel.length(), 0);
                    SkipAdView.this.skipText.setText(skipTextLabel);
                    SkipAdView.this.skipText.setTextColor(Color.WHITE);
                }
            }.start();
        }
    }
}
