package app.map;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The fields that a form checks together, and the first of them that is invalid. */
public class ValidationGroup {
    public interface Groupable {
        boolean hasError();
    }

    public final List<Groupable> members = new ArrayList<>();
    public View firstInvalidView;
}
