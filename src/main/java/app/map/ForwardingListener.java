/*
 * Dismiss listener that reports both dismissal and cancellation to
 * MapController.onCameraAnimationFinished for its owner, so either outcome ends the same way.
 */
package app.map;

public class ForwardingListener implements DismissListener {
    public final MapController owner;

    public ForwardingListener(final MapController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        MapController.onCameraAnimationFinished(this.owner);
    }

    @Override
    public void onCancel() {
        MapController.onCameraAnimationFinished(this.owner);
    }
}
