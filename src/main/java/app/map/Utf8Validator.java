package app.map;

public final class Utf8Validator extends Utf8Processor {
  @Override
  public int validateUtf8(int state, byte[] bytes, int index, int limit) {
    if (state != 0) {
      // the character that the previous chunk cut off is finished first; its state holds the lead
      // byte and, inverted above it, the continuation bytes already read
      if (index >= limit) {
        return state;
      }
      byte byte1 = (byte) state;
      if (byte1 < (byte) 0xE0) {
        if (byte1 < (byte) 0xC2 || bytes[index++] > (byte) 0xBF) {
          return -1;
        }
      } else if (byte1 < (byte) 0xF0) {
        byte byte2 = (byte) ~(state >> 8);
        if (byte2 == 0) {
          byte2 = bytes[index++];
          if (index >= limit) {
            return byte1 ^ (byte2 << 8);
          }
        }
        if (byte2 > (byte) 0xBF || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
            || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0) || bytes[index++] > (byte) 0xBF) {
          return -1;
        }
      } else {
        byte byte2 = (byte) ~(state >> 8);
        byte byte3 = 0;
        if (byte2 == 0) {
          byte2 = bytes[index++];
          if (index >= limit) {
            return byte1 ^ (byte2 << 8);
          }
        } else {
          byte3 = (byte) (state >> 16);
        }
        if (byte3 == 0) {
          byte3 = bytes[index++];
          if (index >= limit) {
            return byte1 ^ (byte2 << 8) ^ (byte3 << 16);
          }
        }
        if (byte2 > (byte) 0xBF || ((byte1 << 28) + (byte2 + 0x70)) >> 30 != 0
            || byte3 > (byte) 0xBF || bytes[index++] > (byte) 0xBF) {
          return -1;
        }
      }
    }
    while (index < limit && bytes[index] >= 0) {
      index++;
    }
    if (index >= limit) {
      return 0;
    }
    while (index < limit) {
      byte byte1 = bytes[index++];
      if (byte1 < 0) {
        if (byte1 < (byte) 0xE0) {
          if (index >= limit) {
            return byte1;
          }
          byte byte2 = bytes[index++];
          // overlong or continuation lead byte? lead byte must be at least 0xC2
          if (byte2 > (byte) 0xBF || byte1 < (byte) 0xC2) {
            return -1;
          }
        } else if (byte1 < (byte) 0xF0) {
          if (index >= limit - 1) {
            return Utf8Utils.validatePartial(bytes, index, limit);
          }
          byte byte2 = bytes[index++];
          byte byte3 = bytes[index++];
          // 3 byte sequence
          // overlong? 4 most significant bits must not all be zero
          // surrogate? 5 most significant bits must not be 27:
          // bytes where first 5 bits are 11011 is between 0xD800 and 0xDFFF inclusive
          if (byte2 > (byte) 0xBF || byte3 > (byte) 0xBF || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
              || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)) {
            return -1;
          }
        } else {
          if (index >= limit - 2) {
            return Utf8Utils.validatePartial(bytes, index, limit);
          }
          byte byte2 = bytes[index++];
          byte byte3 = bytes[index++];
          byte byte4 = bytes[index++];
          // overlong? 4 most significant bits must not all be zero
          // too large? abcde > 10000 where abcde is the 5 most significant bits
          if (byte2 > (byte) 0xBF || ((byte1 << 28) + (byte2 + 0x70)) >> 30 != 0
              || byte3 > (byte) 0xBF || byte4 > (byte) 0xBF) {
            return -1;
          }
        }
      }
    }
    return 0;
  }
}
