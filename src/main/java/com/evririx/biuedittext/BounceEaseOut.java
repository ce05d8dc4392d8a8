/*
 * Bounce ease-out curve: t = currentTime/duration falls into one of four parabolic arcs split at
 * 1/2.75, 2/2.75 and 2.5/2.75. Between arcs the fraction of changeValue dips back only to 0.75,
 * 0.9375 and 0.984375, and at t = 1 the value lands on beginValue + changeValue.
 */
package com.evririx.biuedittext;

public class BounceEaseOut extends BaseEasingMethod {

	public BounceEaseOut(float duration) {
		super(duration);
	}

	@Override
	public Float calculate(float currentTime, float beginValue,
			float changeValue, float duration) {
		if ((currentTime /= duration) < (1 / 2.75f)) {
			return changeValue * (7.5625f * currentTime * currentTime)
					+ beginValue;
		} else if (currentTime < (2 / 2.75f)) {
			return changeValue
					* (7.5625f * (currentTime -= (1.5f / 2.75f)) * currentTime + 0.75f)
					+ beginValue;
		} else if (currentTime < (2.5 / 2.75f)) {
			return changeValue
					* (7.5625f * (currentTime -= (2.25f / 2.75f)) * currentTime + 0.9375f)
					+ beginValue;
		} else {
			return changeValue
					* (7.5625f * (currentTime -= (2.625f / 2.75f)) * currentTime + 0.984375f)
					+ beginValue;
		}
	}

}
