package app.map;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A fragment manager as its lifecycle dispatcher sees it (AndroidX keeps a manager's parent and
 * dispatcher to its package): the fragment that hosts it, null for an activity's, and its
 * dispatcher; one for each AndroidX manager.
 */
public class HostFragmentManager {
    private static final Map<FragmentManager, HostFragmentManager> hosts = new WeakHashMap<>();

    public final Fragment parent;
    public final FragmentLifecycleDispatcher lifecycleDispatcher;

    public HostFragmentManager(Fragment parent) {
        this.parent = parent;
        this.lifecycleDispatcher = new FragmentLifecycleDispatcher(this);
    }

    /** The manager's host: one for each manager, made for an activity's manager when first asked for. */
    public static synchronized HostFragmentManager of(FragmentManager manager) {
        HostFragmentManager host = hosts.get(manager);
        if (host == null) {
            host = new HostFragmentManager(null);
            hosts.put(manager, host);
        }
        return host;
    }

    public abstract static class LifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    }
}
