/*
 * Parses a reply whose body after the 16-byte header is a 2-byte item count, then a table of
 * 2-byte item sizes, then the items back to back. Each item is copied into its own array.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

import java.util.ArrayList;

public class ByteArrayListResponse extends BaseResponse
{
  private ArrayList<byte[]> items = null;

  public ByteArrayListResponse(byte[] packet)
    throws Exception
  {
    super(packet);

    short count = ByteConverter.toShort(packet, 16);
    // Checks that the size table fits before reading it; for example, a count of 3 needs at least
    // 18 + 6 = 24 bytes.
    if ((count < 0) || (packet.length < 18 + count * 2)) {
      throw new Exception("CompAnsData types count out of range");
    }
    this.items = new ArrayList(count);

    short[] sizeList = new short[count];

    int offset = 18;

    for (int i = 0; i < count; i++) {
      sizeList[i] = ByteConverter.toShort(packet, offset);
      offset += 2;
    }

    for (int i = 0; i < count; i++) {
      // Each size is checked against the bytes left from the current offset, so a bad size throws
      // instead of reading past the end.
      if ((sizeList[i] < 0) || (sizeList[i] > packet.length - offset)) {
        throw new Exception("CompAnsData types size out of range");
      }
      byte[] itemData = new byte[sizeList[i]];
      System.arraycopy(packet, offset, itemData, 0, sizeList[i]);

      this.items.add(itemData);

      offset += sizeList[i];
    }
  }

  public int getCount() {
    if (this.items == null) {
      // -1 marks that no list was built.
      return -1;
    }
    return this.items.size();
  }

  public byte[] getItem(int i)
    throws Exception
  {
    if (this.items == null) {
      throw new Exception("CompAnsData types : null");
    }
    // A negative index passes this check and is rejected by ArrayList.get.
    if (this.items.size() <= i) {
      throw new Exception("CompAnsData types size() <= index");
    }
    return this.items.get(i);
  }
}
