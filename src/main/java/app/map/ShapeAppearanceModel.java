/*
 * Describes a shape's four corners and four edges. Each corner has a treatment, such as
 * RoundedCorner or CutCorner, and a size that is either absolute pixels or relative to the bounds.
 * Models come from the nested Builder: a fresh one, one copied from a model by toBuilder, or one
 * read from theme styles by fromAttributes and fromStyleWithDefault, which resolve each corner's
 * family and size with fallback to shared defaults. The Builder's corner setters also copy any
 * size carried by the treatment into the matching size field. withCornerSize and withTransform
 * return new models, and isRoundRect tests whether the shape is a uniform plain rounded rectangle.
 */
package app.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RelativeCornerSize;

public class ShapeAppearanceModel {
    /**
     * A relative corner size of 0.5, resolved against the bounds each time a size is requested.
     */
    public static final CornerSize HALF_CORNER_SIZE = new RelativeCornerSize(0.5f);
    public CornerTreatment bottomLeftCorner;
    public CornerSize bottomLeftSize;
    public CornerTreatment bottomRightCorner;
    public CornerSize bottomRightSize;
    public CornerTreatment topLeftCorner;
    public CornerSize topLeftSize;
    public CornerTreatment topRightCorner;
    public CornerSize topRightSize;
    /**
     * Each edge starts as the base EdgeTreatment class, and isRoundRect needs exactly that class
     * on all four edges.
     */
    public EdgeTreatment bottomLeftEdge = new EdgeTreatment();
    public EdgeTreatment topRightEdge = new EdgeTreatment();
    public EdgeTreatment bottomRightEdge = new EdgeTreatment();
    public EdgeTreatment topLeftEdge = new EdgeTreatment();

    /**
     * Interface with no methods of its own. withTransform casts any instance to the library's
     * CornerSizeUnaryOperator, so an implementation must also implement that interface.
     */
    public interface CornerSizeTransform {
    }

    /**
     * Default shape: RoundedCorner on every corner with an absolute size of 0, so every corner is
     * square in effect, plus four plain edges.
     */
    public ShapeAppearanceModel() {
        CornerTreatment tl = new RoundedCorner();
        this.topLeftCorner = tl;
        CornerTreatment tr = new RoundedCorner();
        this.topRightCorner = tr;
        CornerTreatment br = new RoundedCorner();
        this.bottomRightCorner = br;
        CornerTreatment bl = new RoundedCorner();
        this.bottomLeftCorner = bl;
        CornerSize ts = new AbsoluteCornerSize(0.0f);
        this.topLeftSize = ts;
        CornerSize trs = new AbsoluteCornerSize(0.0f);
        this.topRightSize = trs;
        CornerSize brs = new AbsoluteCornerSize(0.0f);
        this.bottomRightSize = brs;
        CornerSize bls = new AbsoluteCornerSize(0.0f);
        this.bottomLeftSize = bls;
    }

    /**
     * Copies references rather than objects, so the model shares treatment and size instances with
     * the builder. Assigning new values in the builder later leaves this model as it was.
     */
    public ShapeAppearanceModel(Builder builder) {
        this.topLeftCorner = builder.topLeftCorner;
        this.topRightCorner = builder.topRightCorner;
        this.bottomRightCorner = builder.bottomRightCorner;
        this.bottomLeftCorner = builder.bottomLeftCorner;
        this.topLeftSize = builder.topLeftSize;
        this.topRightSize = builder.topRightSize;
        this.bottomRightSize = builder.bottomRightSize;
        this.bottomLeftSize = builder.bottomLeftSize;
        this.topLeftEdge = builder.topLeftEdge;
        this.topRightEdge = builder.topRightEdge;
        this.bottomRightEdge = builder.bottomRightEdge;
        this.bottomLeftEdge = builder.bottomLeftEdge;
    }

    public EdgeTreatment getTopLeftEdge() {
        return this.topLeftEdge;
    }

    public CornerTreatment getBottomLeftCorner() {
        return this.bottomLeftCorner;
    }

    public CornerTreatment getTopLeftCorner() {
        return this.topLeftCorner;
    }

    public CornerTreatment getTopRightCorner() {
        return this.topRightCorner;
    }

    public CornerTreatment getBottomRightCorner() {
        return this.bottomRightCorner;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns a builder holding this model's current references. Editing it and calling build
     * yields a new model and leaves this one unchanged.
     */
    public Builder toBuilder() {
        return new Builder(this);
    }

    /**
     * Returns true only when all four corners are RoundedCorner, all four edges are exactly
     * EdgeTreatment, and all four sizes resolve to the same value for these bounds. Example: 8, 8,
     * 8, 8 px pass, while 8, 8, 8, 0 fail.
     */
    public boolean isRoundRect(RectF bounds) {
        // Despite the variable name, this checks only that every corner treatment is a
        // RoundedCorner and does not compare sizes.
        boolean hasEqualCornerSizes = this.bottomLeftCorner instanceof RoundedCorner && (this.topLeftCorner instanceof RoundedCorner) && (this.topRightCorner instanceof RoundedCorner) && (this.bottomRightCorner instanceof RoundedCorner);
        // Uses getClass().equals rather than instanceof, so any subclass of EdgeTreatment on an
        // edge makes the result false.
        boolean hasCornerSizeFromEdge = this.bottomLeftEdge.getClass().equals(EdgeTreatment.class) && this.topRightEdge.getClass().equals(EdgeTreatment.class) && this.topLeftEdge.getClass().equals(EdgeTreatment.class) && this.bottomRightEdge.getClass().equals(EdgeTreatment.class);
        // The top-left size, resolved against the bounds, is the reference value. The others are
        // compared with exact float equality, so an absolute size and a relative size pass when
        // they resolve to the same pixels.
        float cornerSize = this.topLeftSize.getCornerSize(bounds);
        boolean hasCorrectCornerSize = this.topRightSize.getCornerSize(bounds) == cornerSize && this.bottomLeftSize.getCornerSize(bounds) == cornerSize && this.bottomRightSize.getCornerSize(bounds) == cornerSize;
        return hasCornerSizeFromEdge && hasCorrectCornerSize && hasEqualCornerSizes;
    }

    /**
     * Resolves the view's shape attributes, with a zero absolute corner size as the last fallback.
     */
    public static Builder fromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return fromAttributes(context, attrs, defStyleAttr, defStyleRes, new AbsoluteCornerSize(0));
    }

    /**
     * Reads only the base and overlay style references from the view attributes, and both read as
     * 0 when unset. The corner values come from those styles in fromStyleWithDefault.
     */
    public static Builder fromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, CornerSize defaultCornerSize) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialShape, defStyleAttr, defStyleRes);
        int shapeAppearanceResourceId = a.getResourceId(R.styleable.MaterialShape_shapeAppearance, 0);
        int shapeAppearanceOverlayResourceId = a.getResourceId(R.styleable.MaterialShape_shapeAppearanceOverlay, 0);
        // Recycling here is possible because both resource ids are already copied into ints.
        a.recycle();
        return fromStyleWithDefault(context, shapeAppearanceResourceId, shapeAppearanceOverlayResourceId, defaultCornerSize);
    }

    /**
     * Same as fromStyleWithDefault, with a zero absolute size as the last fallback.
     */
    public static Builder fromStyle(Context context, int shapeAppearanceResId, int shapeAppearanceOverlayResId) {
        return fromStyleWithDefault(context, shapeAppearanceResId, shapeAppearanceOverlayResId, new AbsoluteCornerSize(0));
    }

    /**
     * The family falls back from the per-corner attribute to cornerFamily and then to 0. The size
     * falls back from the per-corner attribute to cornerSize and then to defaultCornerSize.
     * Example: cornerSize 8dp with cornerSizeTopLeft 50% gives a relative 0.5 at top-left and 8dp
     * in pixels at the other three corners.
     */
    public static Builder fromStyleWithDefault(Context context, int shapeAppearanceResId, int shapeAppearanceOverlayResId, CornerSize defaultCornerSize) {
        // An overlay style is resolved on top of the base style's theme
        if (shapeAppearanceOverlayResId != 0) {
            // The base style becomes the theme of a wrapper context and the overlay becomes the
            // style that is read, so attributes the overlay leaves unset can still resolve through
            // the base. Without an overlay, the base style is read directly.
            context = new ContextThemeWrapper(context, shapeAppearanceResId);
            shapeAppearanceResId = shapeAppearanceOverlayResId;
        }
        TypedArray a = context.obtainStyledAttributes(shapeAppearanceResId, R.styleable.ShapeAppearance);
        // The finally block recycles the TypedArray on every exit, including when a read throws.
        try {
            int defCornerFamily = a.getInt(R.styleable.ShapeAppearance_cornerFamily, 0);
            int tlCornerFamily = a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopLeft, defCornerFamily);
            int trCornerFamily = a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopRight, defCornerFamily);
            int brCornerFamily = a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomRight, defCornerFamily);
            int blCornerFamily = a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomLeft, defCornerFamily);
            // The shared cornerSize, or defaultCornerSize when it is unset, becomes the fallback
            // for each corner's own size attribute.
            CornerSize defCornerSize = getCornerSize(a, R.styleable.ShapeAppearance_cornerSize, defaultCornerSize);
            CornerSize tlCornerSize = getCornerSize(a, R.styleable.ShapeAppearance_cornerSizeTopLeft, defCornerSize);
            CornerSize trCornerSize = getCornerSize(a, R.styleable.ShapeAppearance_cornerSizeTopRight, defCornerSize);
            CornerSize brCornerSize = getCornerSize(a, R.styleable.ShapeAppearance_cornerSizeBottomRight, defCornerSize);
            CornerSize blCornerSize = getCornerSize(a, R.styleable.ShapeAppearance_cornerSizeBottomLeft, defCornerSize);
            Builder shapeAppearanceBuilder = new Builder();
            // Set the treatment first and the size second. The treatment setter may overwrite the
            // size with the treatment's own size, and the assignment that follows puts the styled
            // size back.
            shapeAppearanceBuilder.setTopLeftCorner(UiUtils.createCornerShape(tlCornerFamily));
            shapeAppearanceBuilder.topLeftSize = tlCornerSize;
            shapeAppearanceBuilder.setTopRightCorner(UiUtils.createCornerShape(trCornerFamily));
            shapeAppearanceBuilder.topRightSize = trCornerSize;
            shapeAppearanceBuilder.setBottomRightCorner(UiUtils.createCornerShape(brCornerFamily));
            shapeAppearanceBuilder.bottomRightSize = brCornerSize;
            shapeAppearanceBuilder.setBottomLeftCorner(UiUtils.createCornerShape(blCornerFamily));
            shapeAppearanceBuilder.bottomLeftSize = blCornerSize;
            return shapeAppearanceBuilder;
        } finally {
            a.recycle();
        }
    }

    /**
     * A dimension becomes an absolute pixel size and a fraction becomes a relative size. A missing
     * attribute or any other value type falls back to defaultSize. Example: 8dp at density 2 gives
     * AbsoluteCornerSize(16).
     */
    public static CornerSize getCornerSize(TypedArray a, int attr, CornerSize defaultSize) {
        TypedValue value = a.peekValue(attr);
        if (value == null) {
            return defaultSize;
        }
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return new AbsoluteCornerSize(TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
        }
        if (value.type == TypedValue.TYPE_FRACTION) {
            // Both multipliers are 1, so the stored fraction comes back unscaled; for example, 50%
            // becomes RelativeCornerSize(0.5).
            return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
        }
        return defaultSize;
    }

    /**
     * Gives all four corners the same absolute size and keeps the treatments and edges. Example:
     * 12f puts AbsoluteCornerSize(12) at each corner.
     */
    public ShapeAppearanceModel withCornerSize(float size) {
        return toBuilder().setAllCornerSizes(size).build();
    }

    /**
     * Passes each of the four current sizes through the mapper, while treatments and edges carry
     * over unchanged into the new model.
     */
    public ShapeAppearanceModel withTransform(CornerSizeTransform transformer) {
        Builder builder = toBuilder();
        // Throws ClassCastException when transformer does not also implement
        // CornerSizeUnaryOperator.
        com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator mapper = (com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator) transformer;
        builder.topLeftSize = mapper.apply(this.topLeftSize);
        builder.topRightSize = mapper.apply(this.topRightSize);
        builder.bottomLeftSize = mapper.apply(this.bottomLeftSize);
        builder.bottomRightSize = mapper.apply(this.bottomRightSize);
        return builder.build();
    }

    /**
     * Mutable holder for the same twelve fields as the model. Setters return this for chaining,
     * and build copies the current references into a new model.
     */
    public static final class Builder {
        public CornerTreatment bottomLeftCorner;
        public CornerSize bottomLeftSize;
        public CornerTreatment bottomRightCorner;
        public CornerSize bottomRightSize;
        public CornerTreatment topLeftCorner;
        public CornerSize topLeftSize;
        public CornerTreatment topRightCorner;
        public CornerSize topRightSize;
        public EdgeTreatment bottomLeftEdge = new EdgeTreatment();
        public EdgeTreatment topRightEdge = new EdgeTreatment();
        public EdgeTreatment bottomRightEdge = new EdgeTreatment();
        public EdgeTreatment topLeftEdge = new EdgeTreatment();

        /**
         * Sets each corner in turn, giving each its own new AbsoluteCornerSize object.
         */
        public Builder setAllCornerSizes(float cornerSize) {
            return setTopLeftCornerSize(cornerSize).setTopRightCornerSize(cornerSize).setBottomRightCornerSize(cornerSize).setBottomLeftCornerSize(cornerSize);
        }

        public Builder setBottomLeftCornerSize(float bottomLeftCornerSize) {
            this.bottomLeftSize = new AbsoluteCornerSize(bottomLeftCornerSize);
            return this;
        }

        public Builder setBottomRightCornerSize(float bottomRightCornerSize) {
            this.bottomRightSize = new AbsoluteCornerSize(bottomRightCornerSize);
            return this;
        }

        public Builder setTopLeftCornerSize(float topLeftCornerSize) {
            this.topLeftSize = new AbsoluteCornerSize(topLeftCornerSize);
            return this;
        }

        public Builder setTopRightCornerSize(float topRightCornerSize) {
            this.topRightSize = new AbsoluteCornerSize(topRightCornerSize);
            return this;
        }

        /**
         * Stores the treatment and, when sizeOf finds a size on it, replaces the bottom-right size
         * with that value as an absolute size; otherwise the current size stays. Example: a
         * RoundedCorner of size 10 sets AbsoluteCornerSize(10).
         */
        public Builder setBottomRightCorner(CornerTreatment bottomRightCorner) {
            this.bottomRightCorner = bottomRightCorner;
            float size = sizeOf(bottomRightCorner);
            if (size != -1.0f) {
                setBottomRightCornerSize(size);
            }
            return this;
        }

        /**
         * Same rule as setBottomRightCorner, applied to the top-left corner.
         */
        public Builder setTopLeftCorner(CornerTreatment topLeftCorner) {
            this.topLeftCorner = topLeftCorner;
            float size = sizeOf(topLeftCorner);
            if (size != -1.0f) {
                setTopLeftCornerSize(size);
            }
            return this;
        }

        /**
         * Same rule as setBottomRightCorner, applied to the top-right corner.
         */
        public Builder setTopRightCorner(CornerTreatment topRightCorner) {
            this.topRightCorner = topRightCorner;
            float size = sizeOf(topRightCorner);
            if (size != -1.0f) {
                setTopRightCornerSize(size);
            }
            return this;
        }

        /**
         * Same rule as setBottomRightCorner, applied to the bottom-left corner.
         */
        public Builder setBottomLeftCorner(CornerTreatment bottomLeftCorner) {
            this.bottomLeftCorner = bottomLeftCorner;
            float size = sizeOf(bottomLeftCorner);
            if (size != -1.0f) {
                setBottomLeftCornerSize(size);
            }
            return this;
        }

        /**
         * The only edge setter; the other edges change only by assigning their public fields.
         */
        public Builder setBottomRightEdge(EdgeTreatment bottomRightEdge) {
            this.bottomRightEdge = bottomRightEdge;
            return this;
        }

        public ShapeAppearanceModel build() {
            return new ShapeAppearanceModel(this);
        }

        /**
         * Uses the same defaults as the model's no-argument constructor: RoundedCorner everywhere
         * with zero absolute sizes and plain edges.
         */
        public Builder() {
            CornerTreatment tl = new RoundedCorner();
            this.topLeftCorner = tl;
            CornerTreatment tr = new RoundedCorner();
            this.topRightCorner = tr;
            CornerTreatment br = new RoundedCorner();
            this.bottomRightCorner = br;
            CornerTreatment bl = new RoundedCorner();
            this.bottomLeftCorner = bl;
            CornerSize ts = new AbsoluteCornerSize(0.0f);
            this.topLeftSize = ts;
            CornerSize trs = new AbsoluteCornerSize(0.0f);
            this.topRightSize = trs;
            CornerSize brs = new AbsoluteCornerSize(0.0f);
            this.bottomRightSize = brs;
            CornerSize bls = new AbsoluteCornerSize(0.0f);
            this.bottomLeftSize = bls;
        }

        /**
         * Copies references, so the builder starts out sharing the previous model's treatment,
         * size and edge instances.
         */
        public Builder(ShapeAppearanceModel previousShapeAppearance) {
            this.topLeftCorner = previousShapeAppearance.topLeftCorner;
            this.topRightCorner = previousShapeAppearance.topRightCorner;
            this.bottomRightCorner = previousShapeAppearance.bottomRightCorner;
            this.bottomLeftCorner = previousShapeAppearance.bottomLeftCorner;
            this.topLeftSize = previousShapeAppearance.topLeftSize;
            this.topRightSize = previousShapeAppearance.topRightSize;
            this.bottomRightSize = previousShapeAppearance.bottomRightSize;
            this.bottomLeftSize = previousShapeAppearance.bottomLeftSize;
            this.topLeftEdge = previousShapeAppearance.topLeftEdge;
            this.topRightEdge = previousShapeAppearance.topRightEdge;
            this.bottomRightEdge = previousShapeAppearance.bottomRightEdge;
            this.bottomLeftEdge = previousShapeAppearance.bottomLeftEdge;
        }

        // Returns -1 when the corner shape carries no size of its own
        public static float sizeOf(CornerTreatment corner) {
            // Only RoundedCorner and CutCorner have their size read here.
            if (corner instanceof RoundedCorner) {
                return ((RoundedCorner) corner).size;
            }
            if (corner instanceof CutCorner) {
                return ((CutCorner) corner).size;
            }
            return -1.0f;
        }
    }
}
