/*
 * Carries one keyframe's start and end values to a value callback; setValues stores only those two
 * and returns the same instance.
 */
package animation;

public class KeyframeValues<T> {

	private T startValue;
	private T endValue;

	public KeyframeValues<T> setValues(
			float relativeKeyframeStartFrame,
			float relativeKeyframeEndFrame,
			T keyframeStartValue,
			T keyframeEndValue,
			float linearKeyframeProgress,
			float traditionalInterpolatedKeyframeProgress,
			float overallProgress) {
		startValue = keyframeStartValue;
		endValue = keyframeEndValue;
		return this;
	}

}
