package app.map;

import com.google.android.material.shape.RoundedCornerTreatment;

/** Material's rounded corner, with the radius that it was made with readable (Material keeps it to its package); -1 for none. */
public class RoundedCorner extends RoundedCornerTreatment {
    public final float size;

    public RoundedCorner() {
        this.size = -1.0f;
    }

    public RoundedCorner(float size) {
        super(size);
        this.size = size;
    }
}
