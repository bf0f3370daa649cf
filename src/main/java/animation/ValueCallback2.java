/*
 * Supplies the value for an animated property, which is the constant passed to the constructor
 * unless a subclass overrides getValue.
 */
package animation;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

public class ValueCallback2<T> {
	/**
	 * A single holder is reused across calls, so each getInterpolatedValue overwrites the values
	 * the previous call left in it.
	 */
	private final KeyframeValues<T> keyframeValues = new KeyframeValues<T>();
	protected T value = null;

	public ValueCallback2(T value) {
		this.value = value;
	}

	public final void setAnimation(BaseKeyframeAnimation<?, ?> animation) {
	}

	public final T getInterpolatedValue(
			float startFrame,
			float endFrame,
			T startValue,
			T endValue,
			float linearKeyframeProgress,
			float inflateFilledKeyFrameProgress,
			float progress) {
		return getValue(
				keyframeValues.setValues(
						startFrame,
						endFrame,
						startValue,
						endValue,
						linearKeyframeProgress,
						inflateFilledKeyFrameProgress,
						progress));
	}

	public T getValue(KeyframeValues<T> keyframeValues) {
		return value;
	}

}
