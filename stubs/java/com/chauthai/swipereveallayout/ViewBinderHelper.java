package com.chauthai.swipereveallayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the SwipeRevealLayout library's ViewBinderHelper (not served): keeps each row's
 * open state by its id as rows are recycled, and with open-only-one closes the other rows when one
 * opens.
 */
public class ViewBinderHelper {
    private final Set<String> openIds = new HashSet<>();
    private final java.util.Map<String, SwipeRevealLayout> layouts = new java.util.HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        if (openIds.contains(id)) layout.open(false);
        else layout.close(false);
        layout.onOpenListener = opened -> {
            if (openOnlyOne) {
                for (java.util.Map.Entry<String, SwipeRevealLayout> other : layouts.entrySet()) {
                    if (other.getValue() != opened) other.getValue().close(true);
                }
                openIds.clear();
            }
            openIds.add(id);
        };
    }
}
