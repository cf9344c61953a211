/*
 * Wraps a default protobuf message with its encoded info and object table, and decodes a flags
 * value from the leading characters of the info; bit 0 of the flags chooses the type and bit 1 the
 * enabled state.
 */
package app.map;

import com.google.protobuf.MessageLite;

public final class RawMessageInfo implements ConfigSource {
  public final MessageLite defaultMessage;
  public final String encodedInfo;
  public final Object[] objects;
  public final int flags;

  public RawMessageInfo(MessageLite defaultMessage, String encodedInfo, Object[] objects) {
    this.defaultMessage = defaultMessage;
    this.encodedInfo = encodedInfo;
    this.objects = objects;
    int position = 0;

    // An empty string throws here, and the loop below throws if the string ends before a character
    // under 0xD800 ends the run.
    int lower = encodedInfo.charAt(position++);
    if (lower < 0xD800) {
      this.flags = lower;
      return;
    }

    // Characters from 0xD800 up carry 13 bits each of a larger value
    int result = lower & 0x1FFF;
    int shift = 13;

    while ((lower = encodedInfo.charAt(position++)) >= 0xD800) {
      result |= (lower & 0x1FFF) << shift;
      shift += 13;
    }

    // Example: characters 0xE000 then 0x0003 give 0 from the first and 3 shifted by 13 from the
    // second, so flags is 24576, which makes getType return 2 and isEnabled false.
    result |= lower << shift;

    this.flags = result;
  }

  @Override
  public int getType() {
    return (flags & 1) == 1 ? 1 : 2;
  }

  @Override
  public boolean isEnabled() {
    return (flags & 2) == 2;
  }

  @Override
  public MessageLite getConfig() {
    return defaultMessage;
  }
}
