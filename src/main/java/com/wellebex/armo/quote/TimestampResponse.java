/*
 * Parses a reply made of the 16-byte header followed by an 8-byte timestamp.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;

public class TimestampResponse extends BaseResponse
{
  private long timestamp;

  public TimestampResponse(byte[] data)
    throws Exception
  {
    this(data, 0);

    // data is set only by this constructor; the offset form leaves it null.
    this.data = data;
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  public TimestampResponse(byte[] data, int offset)
    throws Exception
  {
    // The implicit super() call does nothing, so the header and timestamp are read only here.
    this.header = new PacketHeader(data, offset);
    this.timestamp = ByteReader.toLong(data, offset + 16);
  }
}
