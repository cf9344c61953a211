package app.map;

/** Receives the damage that the editor saved, or null when it closed without one. */
public interface DamageAddedListener {
    void onDamageAdded(DamageItemModel model);
}
