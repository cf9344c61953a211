package app.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.google.android.material.R$styleable;

public class ShapeAppearanceModel {
    public static final CornerSize HALF_CORNER_SIZE = new FractionCornerSize(0.5f);
    public CornerShape bottomLeftCorner;
    public CornerSize bottomLeftSize;
    public CornerShape bottomRightCorner;
    public CornerSize bottomRightSize;
    public CornerShape topLeftCorner;
    public CornerSize topLeftSize;
    public CornerShape topRightCorner;
    public CornerSize topRightSize;
    public EdgeShape bottomLeftEdge = new EdgeShape();
    public EdgeShape topRightEdge = new EdgeShape();
    public EdgeShape bottomRightEdge = new EdgeShape();
    public EdgeShape topLeftEdge = new EdgeShape();

    public interface CornerSizeTransform {
    }

    public ShapeAppearanceModel() {
        CornerShape tl = new RoundedCorner();
        this.topLeftCorner = tl;
        CornerShape tr = new RoundedCorner();
        this.topRightCorner = tr;
        CornerShape br = new RoundedCorner();
        this.bottomRightCorner = br;
        CornerShape bl = new RoundedCorner();
        this.bottomLeftCorner = bl;
        CornerSize ts = new FixedCornerSize(0.0f);
        this.topLeftSize = ts;
        CornerSize trs = new FixedCornerSize(0.0f);
        this.topRightSize = trs;
        CornerSize brs = new FixedCornerSize(0.0f);
        this.bottomRightSize = brs;
        CornerSize bls = new FixedCornerSize(0.0f);
        this.bottomLeftSize = bls;
    }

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

    public EdgeShape getTopLeftEdge() {
        return this.topLeftEdge;
    }

    public CornerShape getBottomLeftCorner() {
        return this.bottomLeftCorner;
    }

    public CornerShape getTopLeftCorner() {
        return this.topLeftCorner;
    }

    public CornerShape getTopRightCorner() {
        return this.topRightCorner;
    }

    public CornerShape getBottomRightCorner() {
        return this.bottomRightCorner;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public boolean isRoundRect(RectF bounds) {
        boolean hasEqualCornerSizes = this.bottomLeftCorner instanceof RoundedCorner && (this.topLeftCorner instanceof RoundedCorner) && (this.topRightCorner instanceof RoundedCorner) && (this.bottomRightCorner instanceof RoundedCorner);
        boolean hasCornerSizeFromEdge = this.bottomLeftEdge.getClass().equals(EdgeShape.class) && this.topRightEdge.getClass().equals(EdgeShape.class) && this.topLeftEdge.getClass().equals(EdgeShape.class) && this.bottomRightEdge.getClass().equals(EdgeShape.class);
        float cornerSize = this.topLeftSize.getSize(bounds);
        boolean hasCorrectCornerSize = this.topRightSize.getSize(bounds) == cornerSize && this.bottomLeftSize.getSize(bounds) == cornerSize && this.bottomRightSize.getSize(bounds) == cornerSize;
        return hasCornerSizeFromEdge && hasCorrectCornerSize && hasEqualCornerSizes;
    }

    public static Builder fromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return fromAttributes(context, attrs, defStyleAttr, defStyleRes, new FixedCornerSize(0));
    }

    public static Builder fromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, CornerSize defaultCornerSize) {
        TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.MaterialShape, defStyleAttr, defStyleRes);
        int shapeAppearanceResourceId = a.getResourceId(R$styleable.MaterialShape_shapeAppearance, 0);
        int shapeAppearanceOverlayResourceId = a.getResourceId(R$styleable.MaterialShape_shapeAppearanceOverlay, 0);
        a.recycle();
        return fromStyleWithDefault(context, shapeAppearanceResourceId, shapeAppearanceOverlayResourceId, defaultCornerSize);
    }

    public static Builder fromStyle(Context context, int shapeAppearanceResId, int shapeAppearanceOverlayResId) {
        return fromStyleWithDefault(context, shapeAppearanceResId, shapeAppearanceOverlayResId, new FixedCornerSize(0));
    }

    public static Builder fromStyleWithDefault(Context context, int shapeAppearanceResId, int shapeAppearanceOverlayResId, CornerSize defaultCornerSize) {
        // An overlay style is resolved on top of the base style's theme
        if (shapeAppearanceOverlayResId != 0) {
            context = new ContextThemeWrapper(context, shapeAppearanceResId);
            shapeAppearanceResId = shapeAppearanceOverlayResId;
        }
        TypedArray a = context.obtainStyledAttributes(shapeAppearanceResId, R$styleable.ShapeAppearance);
        try {
            int defCornerFamily = a.getInt(R$styleable.ShapeAppearance_cornerFamily, 0);
            int tlCornerFamily = a.getInt(R$styleable.ShapeAppearance_cornerFamilyTopLeft, defCornerFamily);
            int trCornerFamily = a.getInt(R$styleable.ShapeAppearance_cornerFamilyTopRight, defCornerFamily);
            int brCornerFamily = a.getInt(R$styleable.ShapeAppearance_cornerFamilyBottomRight, defCornerFamily);
            int blCornerFamily = a.getInt(R$styleable.ShapeAppearance_cornerFamilyBottomLeft, defCornerFamily);
            CornerSize defCornerSize = getCornerSize(a, R$styleable.ShapeAppearance_cornerSize, defaultCornerSize);
            CornerSize tlCornerSize = getCornerSize(a, R$styleable.ShapeAppearance_cornerSizeTopLeft, defCornerSize);
            CornerSize trCornerSize = getCornerSize(a, R$styleable.ShapeAppearance_cornerSizeTopRight, defCornerSize);
            CornerSize brCornerSize = getCornerSize(a, R$styleable.ShapeAppearance_cornerSizeBottomRight, defCornerSize);
            CornerSize blCornerSize = getCornerSize(a, R$styleable.ShapeAppearance_cornerSizeBottomLeft, defCornerSize);
            Builder shapeAppearanceBuilder = new Builder();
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

    public static CornerSize getCornerSize(TypedArray a, int attr, CornerSize defaultSize) {
        TypedValue value = a.peekValue(attr);
        if (value == null) {
            return defaultSize;
        }
        // 5 = dimension, 6 = fraction
        if (value.type == 5) {
            return new FixedCornerSize(TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
        }
        if (value.type == 6) {
            return new FractionCornerSize(value.getFraction(1.0f, 1.0f));
        }
        return defaultSize;
    }

    public ShapeAppearanceModel withCornerSize(float size) {
        return toBuilder().setAllCornerSizes(size).build();
    }

    public ShapeAppearanceModel withTransform(CornerSizeTransform transformer) {
        Builder builder = toBuilder();
        CornerSize originalTopLeftCornerSize = this.topLeftSize;
        CornerSizeMapper mapper = (CornerSizeMapper) transformer;
        builder.topLeftSize = mapper.apply(originalTopLeftCornerSize);
        CornerSize originalTopRightCornerSize = this.topRightSize;
        builder.topRightSize = mapper.apply(originalTopRightCornerSize);
        CornerSize originalBottomLeftCornerSize = this.bottomLeftSize;
        builder.bottomLeftSize = mapper.apply(originalBottomLeftCornerSize);
        CornerSize originalBottomRightCornerSize = this.bottomRightSize;
        builder.bottomRightSize = mapper.apply(originalBottomRightCornerSize);
        return builder.build();
    }

    public static final class Builder {
        public CornerShape bottomLeftCorner;
        public CornerSize bottomLeftSize;
        public CornerShape bottomRightCorner;
        public CornerSize bottomRightSize;
        public CornerShape topLeftCorner;
        public CornerSize topLeftSize;
        public CornerShape topRightCorner;
        public CornerSize topRightSize;
        public EdgeShape bottomLeftEdge = new EdgeShape();
        public EdgeShape topRightEdge = new EdgeShape();
        public EdgeShape bottomRightEdge = new EdgeShape();
        public EdgeShape topLeftEdge = new EdgeShape();

        public Builder setAllCornerSizes(float cornerSize) {
            return setTopLeftCornerSize(cornerSize).setTopRightCornerSize(cornerSize).setBottomRightCornerSize(cornerSize).setBottomLeftCornerSize(cornerSize);
        }

        public Builder setBottomLeftCornerSize(float bottomLeftCornerSize) {
            this.bottomLeftSize = new FixedCornerSize(bottomLeftCornerSize);
            return this;
        }

        public Builder setBottomRightCornerSize(float bottomRightCornerSize) {
            this.bottomRightSize = new FixedCornerSize(bottomRightCornerSize);
            return this;
        }

        public Builder setTopLeftCornerSize(float topLeftCornerSize) {
            this.topLeftSize = new FixedCornerSize(topLeftCornerSize);
            return this;
        }

        public Builder setTopRightCornerSize(float topRightCornerSize) {
            this.topRightSize = new FixedCornerSize(topRightCornerSize);
            return this;
        }

        public Builder setBottomRightCorner(CornerShape bottomRightCorner) {
            this.bottomRightCorner = bottomRightCorner;
            float size = sizeOf(bottomRightCorner);
            if (size != -1.0f) {
                setBottomRightCornerSize(size);
            }
            return this;
        }

        public Builder setTopLeftCorner(CornerShape topLeftCorner) {
            this.topLeftCorner = topLeftCorner;
            float size = sizeOf(topLeftCorner);
            if (size != -1.0f) {
                setTopLeftCornerSize(size);
            }
            return this;
        }

        public Builder setTopRightCorner(CornerShape topRightCorner) {
            this.topRightCorner = topRightCorner;
            float size = sizeOf(topRightCorner);
            if (size != -1.0f) {
                setTopRightCornerSize(size);
            }
            return this;
        }

        public Builder setBottomLeftCorner(CornerShape bottomLeftCorner) {
            this.bottomLeftCorner = bottomLeftCorner;
            float size = sizeOf(bottomLeftCorner);
            if (size != -1.0f) {
                setBottomLeftCornerSize(size);
            }
            return this;
        }

        public Builder setBottomRightEdge(EdgeShape bottomRightEdge) {
            this.bottomRightEdge = bottomRightEdge;
            return this;
        }

        public ShapeAppearanceModel build() {
            return new ShapeAppearanceModel(this);
        }

        public Builder() {
            CornerShape tl = new RoundedCorner();
            this.topLeftCorner = tl;
            CornerShape tr = new RoundedCorner();
            this.topRightCorner = tr;
            CornerShape br = new RoundedCorner();
            this.bottomRightCorner = br;
            CornerShape bl = new RoundedCorner();
            this.bottomLeftCorner = bl;
            CornerSize ts = new FixedCornerSize(0.0f);
            this.topLeftSize = ts;
            CornerSize trs = new FixedCornerSize(0.0f);
            this.topRightSize = trs;
            CornerSize brs = new FixedCornerSize(0.0f);
            this.bottomRightSize = brs;
            CornerSize bls = new FixedCornerSize(0.0f);
            this.bottomLeftSize = bls;
        }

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
        public static float sizeOf(CornerShape corner) {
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
