/*
 * Corner-size operator that passes relative corner sizes through and wraps every other corner size
 * in an AdjustedCornerSize built from the stored value.
 */
package app.map;

import com.google.android.material.shape.AdjustedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

public class ScaledTransformWrapper implements ShapeAppearanceModel.CornerSizeUnaryOperator {

    public final float scale;

    public ScaledTransformWrapper(MaterialShapeDrawable delegatedCornerSizeTransform, float scale) {
        this.scale = scale;
    }

    @Override
    public CornerSize apply(CornerSize cornerSize) {
        // A RelativeCornerSize is a fraction of the shape's bounds, so it is returned as is. Any
        // other size is offset by the stored value; for example, an 8 px corner with a value of 2
        // becomes 10 px.
        if (cornerSize instanceof RelativeCornerSize) return cornerSize;
        return new AdjustedCornerSize(this.scale, cornerSize);
    }
}
