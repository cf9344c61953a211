package app.map;

import com.google.android.material.shape.CutCornerTreatment;

/** Material's cut corner, with the size that it was made with readable (Material keeps it to its package); -1 for none. */
public class CutCorner extends CutCornerTreatment {
    public final float size;

    public CutCorner() {
        this.size = -1.0f;
    }

    public CutCorner(float size) {
        super(size);
        this.size = size;
    }
}
