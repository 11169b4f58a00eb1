/*
 * Holds the 16-byte header that starts every packet and converts it to and from bytes. The layout
 * is a 2-byte type, a flags byte, a sub-flags byte, a 4-byte sequence, then the 8-byte CodeInfo.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

public class PacketHeader
  implements IQuoteRequest
{
  private int type;
  private byte flags = 0;

  private byte subFlags = 0;
  private int sequence;
  private CodeInfo codeInfo;

  public int getType()
  {
    return this.type;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  public void setCodeInfo(CodeInfo codeInfo) {
    this.codeInfo = codeInfo;
  }

  public CodeInfo getCodeInfo() {
    return this.codeInfo;
  }

  public byte[] toByteArray()
  {
    byte[] b = new byte[16];
    int offset = 0;
    // The type is written low byte first and cut to 16 bits.
    b[0] = ((byte)(this.type & 0xFF));
    offset++;

    b[1] = ((byte)(this.type >> 8 & 0xFF));

    offset++;

    b[offset] = this.flags;

    offset++;

    b[offset] = this.subFlags;

    offset++;

    System.arraycopy(ByteConverter.fromInt(this.sequence), 0, b, offset, 4);

    offset += 4;

    // Without a CodeInfo the last 8 bytes stay zero.
    if (this.codeInfo != null) {
      System.arraycopy(this.codeInfo.toByteArray(), 0, b, offset, 8);
    }

    return b;
  }

  public PacketHeader()
  {
    this(0);
  }

  /**
   * The argument sets the flags byte, not the type; the no-argument constructor passes 0.
   */
  public PacketHeader(int flags)
  {
    this.flags = ((byte)flags);
  }

  public PacketHeader(byte[] b)
  {
    this(b, 0);
  }

  public PacketHeader(byte[] b, int offset)
  {
    // A null or short buffer leaves every field at its default and codeInfo null.
    if ((b == null) || (b.length < offset + 16)) {
      return;
    }
    // Read unsigned, so types above 32767 stay positive.
    this.type = ByteConverter.readUnsignedShort(b, offset);
    offset += 2;

    this.flags = b[offset];

    offset++;

    this.subFlags = b[offset];

    offset++;

    this.sequence = ByteConverter.toInt(b, offset);

    offset += 4;

    this.codeInfo = new CodeInfo(b, offset);
  }

  public void check()
  {
  }

  public int getLength()
  {
    return 16;
  }
}
