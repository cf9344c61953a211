package app.map;

import androidx.fragment.app.Fragment;

/**
 * The content of a feature screen (also named FeatureFragment): FeatureActivity hands it the back
 * key, which it handles itself.
 */
public abstract class BaseFragment extends Fragment {
    /** Handles the back key; true when it was consumed. */
    public abstract boolean handleBackPress();
}
