package app.map;

public class ScaledTransformWrapper implements ShapeModel.CornerTransform {

    public final float scale;

    public ScaledTransformWrapper(ShapeSource delegatedCornerSizeTransform, float scale) {
        this.scale = scale;
    }

    @Override
    public CornerExtent apply(CornerExtent cornerSize) {
        if (cornerSize instanceof RelativeCorner) return cornerSize;
        return new ScaledCorner(this.scale, cornerSize);
    }
}
