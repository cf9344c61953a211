package app.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The base of the map's sheets and of the hosted web page: a fragment that shows the layout that
 * getLayoutResId names, with the arguments it was built with; permission answers reach it as
 * EasyPermissions' callbacks. Each one's Builder gathers the arguments that it is created with.
 */
public class BuilderBase extends Fragment implements EasyPermissions.PermissionCallbacks {
    public static class Builder<B extends Builder<B>> {
        public final Bundle args = new Bundle();
    }

    public static class FragmentBuilder<B extends FragmentBuilder<B>> extends Builder<B> {
    }

    public int getLayoutResId() {
        return 0;
    }

    /** Reads the arguments that the fragment was built with. */
    public void restoreState(Bundle bundle) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getLayoutResId() == 0 ? null : inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppUtils.onPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
    }
}
