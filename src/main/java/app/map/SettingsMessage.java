/*
 * Lite protobuf message with privacy, lastUpdated and label fields; all of its generated
 * operations go through dynamicMethod. A static block creates and registers the default instance
 * before any case can return it. The builder starts from that instance, and the parser is built
 * lazily from it.
 */
package app.map;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Generated message with an int, a long and a string field.
 */
public final class SettingsMessage extends GeneratedMessageLite<SettingsMessage, SettingsMessage.SettingsMessageBuilder>
    implements MessageLiteOrBuilder {

  public static volatile Parser<SettingsMessage> PARSER;

  public int privacy_;
  public long lastUpdated_;
  public String label_ = "";

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    // Dispatches the generated message operations
    switch (MethodToInvokeSwitchMap.switchMap[method.ordinal()]) {
      case 1: {
        return new SettingsMessage();
      }
      case 2: {
        return new SettingsMessageBuilder();
      }
      case 3: {
        Object[] objects = {"", "", ""};
        return newMessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 4: {
        return DEFAULT_INSTANCE;
      }
      case 5: {
        // Double-checked locking: PARSER is volatile, so threads that see it non-null skip the
        // lock, and the second read inside the lock keeps two threads from each building a parser.
        Parser<SettingsMessage> parser = PARSER;
        if (parser == null) {
          synchronized (SettingsMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
    registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
  }

  /**
   * Class to build the type message.
   */
  public static final class SettingsMessageBuilder
      extends GeneratedMessageLite.Builder<SettingsMessage, SettingsMessageBuilder>
      implements MessageLiteOrBuilder {
    public SettingsMessageBuilder() {
      super(DEFAULT_INSTANCE);
    }
  }

}
