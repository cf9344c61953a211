package app.map;

/** Told when a camera animation ends, or when something else stops it first. */
public interface DismissListener {
    void onDismiss();

    void onCancel();
}
