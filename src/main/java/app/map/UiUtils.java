package app.map;

import com.google.android.material.shape.CornerTreatment;

/** The corner of a shape appearance's corner family (Material's own maker is kept to its package): 1 cut, else rounded. */
public final class UiUtils {
    private UiUtils() {
    }

    public static CornerTreatment createCornerShape(int cornerFamily) {
        return cornerFamily == 1 ? new CutCorner() : new RoundedCorner();
    }
}
