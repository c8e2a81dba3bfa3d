/*
 * Holds one interval of an animation: a start and end value tied to a start and end frame, with
 * one interpolator for the whole value, separate x and y interpolators, or none. getStartProgress
 * and getEndProgress turn those frames into fractions of the composition's frame range. Each
 * computes its fraction on the first call and stores it in startProgress or endProgress. A
 * keyframe with no composition always reports progress from 0 to 1.
 */
package animation.keyframe;

import composition.AnimationComposition;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * Holds the start and end values for one interval of an animation.
 */
@SuppressWarnings("WeakerAccess")
public class Keyframe<T> {
    public final AnimationComposition composition;

    public float cachedStartValue = -3987645.8f;
    public float cachedEndValue = -3987645.8f;
    public int cachedStartFrame = 784923401;
    public int cachedEndFrame = 784923401;


    /**
     * The keyframe time for the start of this keyframe.
     */
    public final float startFrame;
    /**
     * The keyframe time for the end of this keyframe.
     */
    public Float endFrame;

    /**
     * Float.MIN_VALUE means the progress has not been computed yet. After the first getter call
     * these hold the stored fraction, so later changes to endFrame or to the composition are not
     * picked up.
     */
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;

    /**
     * The value corresponding to the {@link #startFrame} of this keyframe.
     * 对应帧的值(起始帧)
     */
    public final T startValue;
    /**
     * The value corresponding to the {@link #endFrame} of this keyframe.
     */
    public T endValue;

    /**
     * Optional interpolator for interpolating from {@link #startValue} to {@link #endValue}.
     */
    public final Interpolator interpolator;

    /**
     * Optional interpolator for the x coordinate between {@link #startValue} and {@link #endValue}.
     */
    public final Interpolator xInterpolator;
    /**
     * Optional interpolator for the y coordinate between {@link #startValue} and {@link #endValue}.
     */
    public final Interpolator yInterpolator;

    public PointF startPoint = null;
    public PointF endPoint = null;

    /**
     * Interpolates the value as a whole; the x and y interpolators stay null.
     */
    public Keyframe(AnimationComposition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * The untyped values are cast to T without a check. endFrame is left null, so getEndProgress
     * treats this keyframe as running to progress 1.
     */
    @SuppressWarnings("unchecked")
    public Keyframe(
            AnimationComposition composition,
            Object startValue, Object endValue,
            Interpolator xInterpolator,
            Interpolator yInterpolator,
            float startFrame
    ) {
        this.composition = composition;
        this.startValue = (T) startValue;
        this.endValue = (T) endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = null;
    }

    /**
     * Sets every interpolator and both frames, so one keyframe can carry both a whole-value
     * interpolator and per-axis interpolators.
     */
    public Keyframe(
            AnimationComposition composition,
            T startValue, T endValue,
            Interpolator interpolator,
            Interpolator xInterpolator,
            Interpolator yInterpolator,
            float startFrame, Float endFrame
    ) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * A constant value: start and end are the same object, there is no composition, so progress
     * runs from 0 to 1, and with no interpolator isStatic returns true.
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Adds this keyframe's frame span, as a fraction of the composition span, to the start
     * progress. For example, with composition frames 0 to 100 and keyframe frames 20 to 50, start
     * progress is 0.2 and end progress is 0.2 + 30/100 = 0.5. A null endFrame gives 1.
     */
    public final float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                float startProgress = getStartProgress();
                float frameDiff = endFrame - startFrame;
                float compDiff = composition.endFrame - composition.startFrame;
                endProgress = startProgress + frameDiff / compDiff;
            }
        }
        return endProgress;
    }

    /**
     * The offset of startFrame from the composition's first frame, divided by the composition's
     * length. For example, with composition frames 10 to 110 and startFrame 35, the result is
     * 25/100 = 0.25.
     */
    public final float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (startProgress == Float.MIN_VALUE) {
            float compStartFrame = composition.startFrame;
            startProgress = (startFrame - compStartFrame) / (composition.endFrame - compStartFrame);
        }
        return startProgress;
    }


    /**
     * True only when none of the three interpolators is set, as in the single-value constructor.
     */
    public final boolean isStatic() {
        return interpolator == null && xInterpolator == null && yInterpolator == null;
    }

    @Override
    public final String toString() {
        return "Keyframe{" +
                "startValue=" + startValue +
                ", endValue=" + endValue +
                ", startFrame=" + startFrame +
                ", endFrame=" + endFrame +
                ", interpolator=" + interpolator +
                '}';
    }
}
