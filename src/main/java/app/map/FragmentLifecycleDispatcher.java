/*
 * Relays fragment lifecycle events to registered callback holders, walking up through the managers
 * of enclosing fragments. Each dispatch method first forwards the same event, with onlyRecursive
 * set to true, to the dispatcher of the manager that holds this manager's parent fragment. Only
 * after that does it loop over its own holders. Because every ancestor repeats this step, the
 * outermost manager's holders are visited first and the manager where the event started is visited
 * last. With onlyRecursive true, a holder is considered only if its recursive flag is set; the
 * top-level call passes false, so every local holder is considered.
 */
package app.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentLifecycleDispatcher {
    /**
     * Copy-on-write list: each loop iterates a snapshot, so holders added or removed during a
     * dispatch do not disturb it and raise no ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<CallbackHolder> callbacks = new CopyOnWriteArrayList<>();
    /**
     * The manager whose parent fragment, if there is one, decides where the upward walk goes next.
     */
    public final HostFragmentManager fragmentManager;

    public FragmentLifecycleDispatcher(HostFragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void dispatchOnAttach(Fragment f, Context context, boolean onlyRecursive) {
        // A null parent means this manager is at the top, so the walk stops here and only local
        // holders are visited.
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            // Ancestors see the event only through holders flagged recursive, hence true here. For
            // example, an event starting in a child manager first reaches the top-level manager's
            // recursive holders, then every holder of the child manager.
            HostFragmentManager.of(parent.getParentFragmentManager())
                    .lifecycleDispatcher.dispatchOnAttach(f, context, true);
        }
        for (CallbackHolder holder: callbacks) {
            // A direct call (false) takes every holder, while a forwarded call (true) takes only
            // the recursive ones.
            if (!onlyRecursive || holder.recursive) {
                // a matching holder fails with a NullPointerException
                HostFragmentManager.LifecycleCallbacks callback = holder.callback;
                throw null;
            }
        }
    }

    /**
     * Same ancestor-first walk as dispatchOnAttach, here for the context-detach event and its
     * Context.
     */
    public void dispatchOnContextDetach(Fragment f, Context context, boolean onlyRecursive) {
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            HostFragmentManager.of(parent.getParentFragmentManager())
                    .lifecycleDispatcher.dispatchOnContextDetach(f, context, true);
        }
        for (CallbackHolder holder: callbacks) {
            if (!onlyRecursive || holder.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = holder.callback;
                throw null;
            }
        }
    }
    /**
     * Create event: the saved-state bundle is passed up unchanged, so ancestors see the same
     * object.
     */
    public void dispatchOnCreate(Fragment f, Bundle savedInstanceState, boolean onlyRecursive) {
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            HostFragmentManager.of(parent.getParentFragmentManager())
                    .lifecycleDispatcher.dispatchOnCreate(f, savedInstanceState, true);
        }
        for (CallbackHolder holder: callbacks) {
            if (!onlyRecursive || holder.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = holder.callback;
                throw null;
            }
        }
    }

    /**
     * Destroy event: it carries only the fragment, and ancestors are still reached before local
     * holders.
     */
    public void dispatchOnDestroy(Fragment f, boolean onlyRecursive) {
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            HostFragmentManager.of(parent.getParentFragmentManager())
                    .lifecycleDispatcher.dispatchOnDestroy(f, true);
        }
        for (CallbackHolder holder: callbacks) {
            if (!onlyRecursive || holder.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = holder.callback;
                throw null;
            }
        }
    }

    /**
     * Start event, walked the same way: recursive holders of the ancestors first, then this
     * manager's filtered holders.
     */
    public void dispatchOnStart(Fragment f, boolean onlyRecursive) {
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            HostFragmentManager.of(parent.getParentFragmentManager())
                    .lifecycleDispatcher.dispatchOnStart(f, true);
        }
        for (CallbackHolder holder: callbacks) {
            if (!onlyRecursive || holder.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = holder.callback;
                throw null;
            }
        }
    }

    /**
     * Resume event, with the same order and recursive filter as the start dispatch.
     */
    public void dispatchOnResume(Fragment f, boolean onlyRecursive) {
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            HostFragmentManager.of(parent.getParentFragmentManager())
                    .lifecycleDispatcher.dispatchOnResume(f, true);
        }
        for (CallbackHolder holder: callbacks) {
            if (!onlyRecursive || holder.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = holder.callback;
                throw null;
            }
        }
    }

    /**
     * Pause event: the ancestor call is made before any local holder is checked, so the ancestors'
     * handling happens first.
     */
    public void dispatchOnPause(Fragment f, boolean onlyRecursive) {
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            HostFragmentManager.of(parent.getParentFragmentManager())
                    .lifecycleDispatcher.dispatchOnPause(f, true);
        }
        for (CallbackHolder holder: callbacks) {
            if (!onlyRecursive || holder.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = holder.callback;
                throw null;
            }
        }
    }

    /**
     * Activity-created event with its saved-state bundle, forwarded upward before local holders.
     */
    public void dispatchOnActivityCreated(
            Fragment f, Bundle savedInstanceState, boolean onlyRecursive) {
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            HostFragmentManager.of(parent.getParentFragmentManager())
                    .lifecycleDispatcher.dispatchOnActivityCreated(f, savedInstanceState, true);
        }
        for (CallbackHolder holder: callbacks) {
            if (!onlyRecursive || holder.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = holder.callback;
                throw null;
            }
        }
    }

    /**
     * Save-state event: the same outState bundle is forwarded upward before local holders are
     * checked.
     */
    public void dispatchOnSaveInstanceState(
            Fragment f, Bundle outState, boolean onlyRecursive) {
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            HostFragmentManager.of(parent.getParentFragmentManager())
                    .lifecycleDispatcher.dispatchOnSaveInstanceState(f, outState, true);
        }
        for (CallbackHolder holder: callbacks) {
            if (!onlyRecursive || holder.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = holder.callback;
                throw null;
            }
        }
    }

    /**
     * Stop event, mirroring the start dispatch in both order and filtering.
     */
    public void dispatchOnStop(Fragment f, boolean onlyRecursive) {
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            HostFragmentManager.of(parent.getParentFragmentManager())
                    .lifecycleDispatcher.dispatchOnStop(f, true);
        }
        for (CallbackHolder holder: callbacks) {
            if (!onlyRecursive || holder.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = holder.callback;
                throw null;
            }
        }
    }

    /**
     * View-created event without the view, carrying only the saved-state bundle.
     */
    public void dispatchOnViewCreated(Fragment f, Bundle savedInstanceState,
                               boolean onlyRecursive) {
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            HostFragmentManager.of(parent.getParentFragmentManager())
                    .lifecycleDispatcher.dispatchOnViewCreated(f, savedInstanceState, true);
        }
        for (CallbackHolder holder: callbacks) {
            if (!onlyRecursive || holder.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = holder.callback;
                throw null;
            }
        }
    }

    /**
     * View-created event that also carries the created View, forwarded with it up the chain.
     */
    public void dispatchOnViewCreatedWithView(Fragment f, View v,
                                       Bundle savedInstanceState, boolean onlyRecursive) {
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            HostFragmentManager.of(parent.getParentFragmentManager())
                    .lifecycleDispatcher.dispatchOnViewCreatedWithView(f, v, savedInstanceState, true);
        }
        for (CallbackHolder holder: callbacks) {
            if (!onlyRecursive || holder.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = holder.callback;
                throw null;
            }
        }
    }

    /**
     * Detach event, using the same upward walk with onlyRecursive set to true for every ancestor.
     */
    public void dispatchOnDetach(Fragment f, boolean onlyRecursive) {
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            HostFragmentManager.of(parent.getParentFragmentManager())
                    .lifecycleDispatcher.dispatchOnDetach(f, true);
        }
        for (CallbackHolder holder: callbacks) {
            if (!onlyRecursive || holder.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = holder.callback;
                throw null;
            }
        }
    }
    /**
     * Pre-attach event: ancestors first, then this manager's holders.
     */
    public void dispatchOnPreAttach(Fragment f, boolean onlyRecursive) {
        Fragment parent = fragmentManager.parent;
        if (parent != null) {
            HostFragmentManager.of(parent.getParentFragmentManager())
                    .lifecycleDispatcher.dispatchOnPreAttach(f, true);
        }
        for (CallbackHolder holder: callbacks) {
            if (!onlyRecursive || holder.recursive) {
                HostFragmentManager.LifecycleCallbacks callback = holder.callback;
                throw null;
            }
        }
    }

    /**
     * One registration, pairing a callbacks object with whether it is also reached by events
     * forwarded from nested managers.
     */
    public static final class CallbackHolder {

        /**
         * When true, the holder is also considered for events forwarded from child managers. When
         * false, it is considered only for events started in this manager.
         */
        public boolean recursive;

        public HostFragmentManager.LifecycleCallbacks callback;
    }
}
