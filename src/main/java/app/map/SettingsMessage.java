package app.map;

/**
 * Generated message with an int, a long and a string field.
 */
public final class SettingsMessage extends UnitType<SettingsMessage, SettingsMessage.SettingsMessageBuilder>
    implements ProtoMessageOrBuilder {

  public static volatile UnitTypeParser<SettingsMessage> PARSER;

  public int privacy_;
  public long lastUpdated_;
  public String label_ = "";

  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
    // Dispatches the generated message operations
    switch (MethodSwitch.TABLE[method - 1]) {
      case 1: {
        return new SettingsMessage();
      }
      case 2: {
        return new SettingsMessageBuilder();
      }
      case 3: {
        Object[] objects = {"", "", ""};
        return new EncodedMessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 4: {
        return DEFAULT_INSTANCE;
      }
      case 5: {
        UnitTypeParser<SettingsMessage> parser = PARSER;
        if (parser == null) {
          synchronized (SettingsMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new UnitType.DefaultParser<>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      case 6: {
        return (byte) 1;
      }
      case 7: {
        return null;
      }
      default:
        throw new UnsupportedOperationException();
    }
  }

  public static final SettingsMessage DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new SettingsMessage();
    UnitType.defaultInstanceMap.put(SettingsMessage.class, DEFAULT_INSTANCE);
  }

  /**
   * Class to build the type message.
   */
  public static final class SettingsMessageBuilder
      extends UnitType.Builder<SettingsMessage, SettingsMessageBuilder>
      implements ProtoMessageOrBuilder {
    public SettingsMessageBuilder() {
      super(DEFAULT_INSTANCE);
    }
  }

}
