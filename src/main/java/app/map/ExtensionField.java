package app.map;

/** A message extension's field, as its extension set keys it (protobuf keeps its own to its package). */
public interface ExtensionField<T extends ExtensionField<T>> {
}
