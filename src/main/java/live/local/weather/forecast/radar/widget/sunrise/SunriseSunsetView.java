package live.local.weather.forecast.radar.widget.sunrise;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.time.TimeOfDay;
import live.local.weather.forecast.radar.R;

/**
 * Half-circle arc from rise (left) to set (right) with the sun, or the moon when isMoon is set,
 * placed on it at the current local time. The part already travelled is drawn solid, the rest
 * dashed. When the diff key differs from the one of the last update, the body moves along the arc
 * from the rise point to its place; otherwise it is placed at once.
 */
public class SunriseSunsetView extends View {
    public boolean isMoon = false;

    public TimeOfDay sunriseTime;
    public TimeOfDay sunsetTime;
    /**
     * An empty diffKey differs from a null drawnKey, so the first update always animates.
     */
    public String diffKey = "";
    public String drawnKey = null;

    /** Share of the way from rise to set, 0 to 1. */
    public float progress = 0f;
    public ValueAnimator animator;

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint travelledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();

    public SunriseSunsetView(Context context) {
        super(context);
        init(context);
    }

    public SunriseSunsetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SunriseSunsetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(1.5f * density);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.sun_arc_track));
        trackPaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        travelledPaint.setStyle(Paint.Style.STROKE);
        travelledPaint.setStrokeWidth(2 * density);
        bodyPaint.setStyle(Paint.Style.FILL);
    }

    public void setDiffKey(String diffKey) {
        this.diffKey = diffKey;
    }

    public void setSunriseTime(TimeOfDay sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public void setSunsetTime(TimeOfDay sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    /**
     * Places the body for the given local time in minutes after midnight. A set time before the
     * rise time (the moon often rises in the evening) is read as on the next day.
     */
    public void update(int currentMinutes) {
        float target = 0f;
        if (sunriseTime != null && sunsetTime != null) {
            // Minutes after midnight; for example, 6:45 gives 405.
            int rise = sunriseTime.hour * 60 + sunriseTime.minute;
            int set = sunsetTime.hour * 60 + sunsetTime.minute;
            int now = currentMinutes;
            // Example: the moon rises at 20:00 (1200) and sets at 06:00 (360, moved to 1800). At
            // 02:00, now is 120 and becomes 1560, so target is (1560 - 1200) / 600 = 0.6. Equal
            // rise and set times count as a full day.
            if (set <= rise) {
                set += 24 * 60;
                if (now < rise) now += 24 * 60;
            }
            // Times before the rise or after the set clamp to the two ends of the arc.
            if (now <= rise) target = 0f;
            else if (now >= set) target = 1f;
            else target = (now - rise) / (float) (set - rise);
        }

        // Cancelled first, so a running animation cannot overwrite the new progress.
        if (animator != null) animator.cancel();
        boolean sameKey = diffKey == null ? drawnKey == null : diffKey.equals(drawnKey);
        // Recorded before any animation runs, so a second update with the same key jumps straight
        // to its place.
        drawnKey = diffKey;
        if (sameKey) {
            progress = target;
            invalidate();
        } else {
            // The animation always starts at the rise point, not at the current progress.
            animator = ValueAnimator.ofFloat(0f, target);
            animator.setDuration(1000);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float bodyRadius = 7 * density;
        // Inset by the body radius, so the circle is not clipped at the ends or at the bottom.
        float left = getPaddingLeft() + bodyRadius;
        float right = getWidth() - getPaddingRight() - bodyRadius;
        float bottom = getHeight() - getPaddingBottom() - bodyRadius;
        // The radius is limited by both half the width and the height, and the arc sits on the
        // bottom line.
        float radius = Math.min((right - left) / 2f, bottom - getPaddingTop() - bodyRadius);
        // A view too small for an arc draws nothing.
        if (radius <= 0) return;
        float centerX = (left + right) / 2f;
        arcBounds.set(centerX - radius, bottom - radius, centerX + radius, bottom + radius);

        int bodyColor = ContextCompat.getColor(getContext(), isMoon ? R.color.moon_body : R.color.sun_body);
        travelledPaint.setColor(bodyColor);
        bodyPaint.setColor(bodyColor);

        // Android angles run clockwise from 3 o'clock, with y growing down. Starting at 180 and
        // sweeping 180 traces the upper half from left to right.
        canvas.drawArc(arcBounds, 180f, 180f, false, trackPaint);
        canvas.drawArc(arcBounds, 180f, 180f * progress, false, travelledPaint);

        // Example: a progress of 0.5 gives 270 degrees, where cos is 0 and sin is -1, which is the
        // top point at (centerX, bottom - radius).
        double angle = Math.toRadians(180.0 + 180.0 * progress);
        float x = (float) (centerX + radius * Math.cos(angle));
        float y = (float) (bottom + radius * Math.sin(angle));
        canvas.drawCircle(x, y, bodyRadius, bodyPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the update listener from invalidating a view that is no longer attached.
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
