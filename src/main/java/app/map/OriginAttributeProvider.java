/*
 * NamedRegistry of OriginAttribute values, constructed with the name OriginAttributeProvider.
 */
package app.map;

import java.util.HashMap;

public final class OriginAttributeProvider extends NamedRegistry<OriginAttribute> {
    public OriginAttributeProvider() {
        super("OriginAttributeProvider");
        new HashMap<>();
    }
}
