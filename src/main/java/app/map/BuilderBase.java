package app.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The base of the map's sheets and of the hosted web page: a fragment that shows the layout that
 * getLayoutId names. Each one's Builder gathers the arguments that it is created with.
 */
public class BuilderBase extends Fragment {
    public static class Builder<B extends Builder<B>> {
        public final Bundle args = new Bundle();
    }

    public static class FragmentBuilder<B extends FragmentBuilder<B>> extends Builder<B> {
    }

    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }
}
