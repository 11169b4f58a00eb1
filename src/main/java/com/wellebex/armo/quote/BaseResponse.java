/*
 * Base for parsed reply packets: it reads the 16-byte PacketHeader at the given offset and keeps a
 * reference to the whole packet in data.
 */
package com.wellebex.armo.quote;

public class BaseResponse
{
  protected PacketHeader header;
  protected byte[] data = null;

  public BaseResponse()
  {
  }

  public PacketHeader getHeader()
  {
    return this.header;
  }

  public BaseResponse(int type)
  {
    this.header = new PacketHeader();
    this.header.setType(type);
  }

  public BaseResponse(byte[] packet)
  {
    this(packet, 0);
  }

  public BaseResponse(byte[] packet, int offset)
  {
    // A null packet, or one too short for a header, leaves header and data null instead of
    // throwing.
    if ((packet == null) || (packet.length < offset + 16)) {
      return;
    }
    this.header = new PacketHeader(packet, offset);

    this.data = packet;
  }

  /**
   * Reads the body after the header; replies with a body override it.
   */
  protected void parseBody(byte[] inBuffer, int offset) throws Exception
  {
  }
}
