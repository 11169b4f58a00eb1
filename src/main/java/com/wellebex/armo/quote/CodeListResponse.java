/*
 * Parses a code-list reply. After the 16-byte header come a 2-byte count, a flag byte and an
 * item-size byte, then count entries of an 8-byte CodeInfo followed by itemSize bytes. Entries are
 * built only when the flag is 0; otherwise getItems returns null.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

import java.util.ArrayList;

public class CodeListResponse extends BaseResponse
{
  private short count;
  private byte flag;
  private byte itemSize;
  private ArrayList<CodeEntry> items = null;

  public CodeListResponse(byte[] packet)
    throws Exception
  {
    super(packet);

    this.count = ByteConverter.toShort(packet, 16);
    this.flag = packet[18];

    if (this.flag == 0) {
      int offset = 20;
      this.itemSize = packet[19];

      this.items = new ArrayList();

      // A negative count from the signed short gives an empty list.
      for (int i = 0; i < this.count; i++) {
        this.items.add(new CodeEntry(packet, offset));
        // The stride uses itemSize, while CodeEntry always reads four ints; for example, itemSize
        // 16 puts entries 24 bytes apart.
        offset += 8 + this.itemSize;
      }
    }
  }

  public ArrayList<CodeEntry> getItems() {
    return this.items;
  }

  public static class CodeEntry
  {
    public CodeInfo code;
    public int thirdValue;
    public int fourthValue;
    public int secondValue;
    public int firstValue;

    /**
     * Reads the CodeInfo and then 16 bytes of ints, so each entry needs 24 bytes from offset.
     */
    public CodeEntry(byte[] data, int offset)
      throws Exception
    {
      this.code = new CodeInfo(data, offset);
      offset += 8;

      this.firstValue = ByteConverter.toInt(data, offset);
      offset += 4;
      this.secondValue = ByteConverter.toInt(data, offset);
      offset += 4;
      this.thirdValue = ByteConverter.toInt(data, offset);
      offset += 4;
      this.fourthValue = ByteConverter.toInt(data, offset);
    }
  }
}
