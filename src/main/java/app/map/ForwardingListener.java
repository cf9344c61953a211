package app.map;

public class ForwardingListener implements DismissListener {
    public final MapController owner;

    public ForwardingListener(final MapController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        MapController.hideTouchCatch(this.owner);
    }

    @Override
    public void onCancel() {
        MapController.hideTouchCatch(this.owner);
    }
}
