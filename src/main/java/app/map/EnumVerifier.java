package app.map;

public final class EnumVerifier implements EnumValueCheck {
    public static final EnumValueCheck instance = new EnumVerifier();
    @Override
    public final boolean hasEnumValue(final int number) {
        return ConfigEnum.VALUE_MAP.findValueByNumber(number) != null;
    }
}
