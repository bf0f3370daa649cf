/*
 * Describes one animation segment running from startValue to endValue between startFrame and
 * endFrame, and places it on the composition's 0-to-1 progress range. Start and end progress are
 * computed lazily from the composition and then cached, and the typed getters cache the unboxed
 * start and end values, with sentinel field values meaning not yet computed. With no composition,
 * as with the single-value constructor, the keyframe spans the whole range from 0 to 1 and holds
 * one constant value.
 */
package animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T> {
	public PointF endPoint;
	public Float endFrame;
	private final LottieComposition composition;
	public T endValue;
	private float endProgress;
	private int cachedEndInt;
	private float cachedEndFloat;
	public final Interpolator interpolator;
	public final float startFrame;
	private float cachedStartFloat;
	public PointF startPoint;
	private float startProgress;
	public final T startValue;
	private int cachedStartInt;
	public float getEndProgress() {
		if (composition == null) {
			return 1f;
		}

		// The end is the start progress plus the segment length as a fraction of the whole
		// duration; for example, a composition starting at frame 0 and lasting 100 frames, with
		// startFrame 10 and endFrame 30, gives 0.1 + 0.2 = 0.3. A null endFrame runs the keyframe
		// to the end of the range.
		if (this.endProgress == Float.MIN_VALUE) {
			if (this.endFrame == null) {
				this.endProgress = 1f;
			} else {
				float startProgress = getStartProgress();
				float endValueStartProgress =
						(this.endFrame - this.startFrame) / composition.getDurationFrames();
				this.endProgress = startProgress + endValueStartProgress;
			}
		}

		return endProgress;
	}
	public boolean containsProgress(float progress) {
		// The range is half-open, so a progress exactly at the end belongs to the next keyframe
		// and not to this one.
		return progress >= getStartProgress() && progress < getEndProgress();
	}
	public float getEndFloatValue() {
		if (cachedEndFloat == -3987645.8f) {
			// Throws ClassCastException unless endValue is a Float, and the other typed getters
			// likewise need their own types.
			cachedEndFloat = (Float) endValue;
		}
		return cachedEndFloat;
	}
	public Keyframe(T startValue) {
		// Sentinel values mark caches that have not been computed yet.
		this.cachedStartFloat = -3987645.8f;
		this.cachedEndFloat = -3987645.8f;
		this.cachedStartInt = 784923401;
		this.cachedEndInt = 784923401;
		this.startProgress = Float.MIN_VALUE;
		this.endProgress = Float.MIN_VALUE;
		this.startPoint = null;
		this.endPoint = null;
		this.composition = null;
		this.startValue = startValue;
		this.endValue = startValue;
		this.interpolator = null;
		this.startFrame = Float.MIN_VALUE;
		this.endFrame = Float.MAX_VALUE;
	}
	public int getEndIntValue() {
		if (cachedEndInt == 784923401) {
			cachedEndInt = (Integer) endValue;
		}
		return cachedEndInt;
	}
	public Keyframe(
			LottieComposition composition,
			T startValue,
			T endValue,
			Interpolator interpolator,
			float startFrame,
			Float endFrame) {
		// Sentinel values mark caches that have not been computed yet.
		this.cachedStartFloat = -3987645.8f;
		this.cachedEndFloat = -3987645.8f;
		this.cachedStartInt = 784923401;
		this.cachedEndInt = 784923401;
		this.startProgress = Float.MIN_VALUE;
		this.endProgress = Float.MIN_VALUE;
		this.startPoint = null;
		this.endPoint = null;
		this.composition = composition;
		this.startValue = startValue;
		this.endValue = endValue;
		this.interpolator = interpolator;
		this.startFrame = startFrame;
		this.endFrame = endFrame;
	}
	public float getStartProgress() {
		if (composition == null) {
			return 0;
		}

		if (this.startProgress == Float.MIN_VALUE) {
			// The offset from the composition's first frame, divided by its length in frames.
			this.startProgress =
					(this.startFrame - composition.getStartFrame()) / composition.getDurationFrames();
		}
		return this.startProgress;
	}
	public float getStartFloatValue() {
		if (cachedStartFloat == -3987645.8f) {
			cachedStartFloat = (Float) startValue;
		}
		return cachedStartFloat;
	}
	public int getStartIntValue() {
		if (cachedStartInt == 784923401) {
			cachedStartInt = (Integer) startValue;
		}
		return cachedStartInt;
	}
	public boolean hasNoInterpolator() {
		return interpolator == null;
	}
	@Override
	public String toString() {
		return "Keyframe{"
				+ "startValue="
				+ startValue
				+ ", endValue="
				+ endValue
				+ ", startFrame="
				+ startFrame
				+ ", endFrame="
				+ endFrame
				+ ", interpolator="
				+ interpolator
				+ '}';
	}
}
