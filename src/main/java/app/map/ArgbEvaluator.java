package app.map;

import android.animation.TypeEvaluator;

/**
 * Interpolates packed ARGB ints. It keeps no state, so getInstance returns one shared instance.
 */
public class ArgbEvaluator implements TypeEvaluator {

    public static final ArgbEvaluator sInstance = new ArgbEvaluator();

    /**
     * Returns a shared instance of <code>ArgbEvaluator</code>.
     *
     * @return An instance of <code>ArgbEvaluator</code>.
     */
    public static ArgbEvaluator getInstance() {
        return sInstance;
    }

    /**
     * This function returns the calculated in-between value for a color
     * interpolating between two end colors according to the <code>fraction</code>
     * parameter. The <code>fraction</code> parameter is a value between 0 and 1. A value of
     * zero will cause the algorithm to return <code>startValue</code> and a value
     * of 1 will cause the algorithm to return <code>endValue</code>. The color
     * components are interpolated in linear space, the alpha component directly.
     *
     * @param fraction   A value between 0 and 1 indicating our current point
     *                   in the animation where 0 represents <code>startValue</code> and 1 represents
     *                   <code>endValue</code>.
     * @param startValue The <code>int</code> starting value for the interpolation.
     * @param endValue   The <code>int</code> ending value for the interpolation.
     * @return An interpolated value in the same format as the startValue and endValue.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        // Each 0..255 channel is scaled to 0..1, for example 0x80 gives 0.502.
        float startA = ((startInt >> 24) & 0xff) / 255.0f;
        float startR = ((startInt >> 16) & 0xff) / 255.0f;
        float startG = ((startInt >>  8) & 0xff) / 255.0f;
        float startB = ( startInt        & 0xff) / 255.0f;

        int endInt = (Integer) endValue;
        float endA = ((endInt >> 24) & 0xff) / 255.0f;
        float endR = ((endInt >> 16) & 0xff) / 255.0f;
        float endG = ((endInt >>  8) & 0xff) / 255.0f;
        float endB = ( endInt        & 0xff) / 255.0f;

        // convert from sRGB to linear
        startR = (float) Math.pow(startR, 2.2);
        startG = (float) Math.pow(startG, 2.2);
        startB = (float) Math.pow(startB, 2.2);

        endR = (float) Math.pow(endR, 2.2);
        endG = (float) Math.pow(endG, 2.2);
        endB = (float) Math.pow(endB, 2.2);

        // compute the interpolated color in linear space
        float a = startA + fraction * (endA - startA);
        float r = startR + fraction * (endR - startR);
        float g = startG + fraction * (endG - startG);
        float b = startB + fraction * (endB - startB);

        // convert back to sRGB in the [0..255] range
        a = a * 255.0f;
        // Because of the linear space, the black-to-white midpoint is 0.5^(1/2.2) × 255 ≈ 186
        // (0xBA), not 128.
        r = (float) Math.pow(r, 1.0 / 2.2) * 255.0f;
        g = (float) Math.pow(g, 1.0 / 2.2) * 255.0f;
        b = (float) Math.pow(b, 1.0 / 2.2) * 255.0f;

        // Each rounded channel is shifted back into its byte: alpha 24, red 16, green 8, blue 0.
        return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }
}
