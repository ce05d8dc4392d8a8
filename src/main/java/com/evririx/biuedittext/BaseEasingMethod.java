/*
 * Turns an animation fraction into an eased value: evaluate scales the fraction to elapsed time
 * over the stored duration, then hands the start, the change and the duration to the subclass's
 * calculate.
 */
package com.evririx.biuedittext;

import android.animation.TypeEvaluator;

/**
 * 缓动函数基类：按动画进度算出当前值
 */
public abstract class BaseEasingMethod implements TypeEvaluator<Number> {
    protected float mDuration;

    public BaseEasingMethod(float duration) {
        mDuration = duration;
    }

    /**
     * @param t 已过时间 @param b 起始值 @param c 变化量 @param d 总时长
     */
    public abstract Float calculate(float t, float b, float c, float d);

    @Override
    public final Float evaluate(float fraction, Number startValue, Number endValue) {
        float t = mDuration * fraction;
        float b = startValue.floatValue();
        // For example, start 10, end 30, fraction 0.5 and duration 1000 give calculate t=500,
        // b=10, c=20, d=1000.
        float c = endValue.floatValue() - b;
        return calculate(t, b, c, mDuration);
    }
}
