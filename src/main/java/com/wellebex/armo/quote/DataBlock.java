/*
 * Builds one block of a request: a 16-byte header, then a 2-byte count and 2-byte flags, both low
 * byte first, then each item's bytes in the order added. The count grows with each addItem until
 * the block is finalized. seal finalizes it and, if the count is still 0, derives one from the
 * body length. The header must be set before seal or serialize, since both read it.
 */
package com.wellebex.armo.quote;

import java.util.ArrayList;

public class DataBlock
{
  private PacketHeader header;
  private short count;
  private short flags;
  private boolean finalized = false;

  private ArrayList<IQuoteRequest> items = null;

  public DataBlock() {
    this.count = 0;

    this.items = new ArrayList();
  }

  public PacketHeader getHeader()
  {
    return this.header;
  }

  public void addItem(IQuoteRequest item)
  {
    // After finalizing, items are still appended but no longer counted.
    if (!this.finalized) {
      this.count = ((short)(this.count + 1));
    }

    this.items.add(item);
  }

  public void addBlock(IQuoteRequest block)
  {
    addItem(block);
  }

  public void setHeader(PacketHeader header)
  {
    this.header = header;
  }

  public void setCount(short count)
  {
    this.count = count;
  }

  public void setFinalized(boolean finalized)
  {
    this.finalized = finalized;
  }

  public void seal()
  {
    this.finalized = true;

    int totalLength = getTotalLength();

    // For type 3082 the count becomes the body length in bytes. For other types it is the number
    // of 8-byte units, rounded up; for example, a 28-byte body gives ceil(28 / 8) = 4.
    if (this.count == 0)
      if (this.header.getType() == 3082)
        this.count = (short)(totalLength - 20);
      else
        this.count = ((short)(int)Math.ceil((totalLength - 20) / 8.0D));
  }

  public void setFlags(short flags)
  {
    this.flags = flags;
  }

  public byte[] serialize()
    throws Exception
  {
    validate();

    int offset = 0;

    // Sized from the items' getLength values, so the buffer matches what the loop below copies.
    byte[] sb = new byte[getTotalLength()];

    System.arraycopy(this.header.toByteArray(), 0, sb, 0, 16);
    offset += 16;

    sb[offset] = ((byte)(this.count & 0xFF));
    offset++;
    sb[offset] = ((byte)(this.count >> 8 & 0xFF));

    offset++;

    sb[offset] = ((byte)(this.flags & 0xFF));
    offset++;
    sb[offset] = ((byte)(this.flags >> 8 & 0xFF));

    offset++;

    if (this.items != null) {
      for (int i = 0; i < this.items.size(); i++) {
        IQuoteRequest item = this.items.get(i);

        byte[] data = item.toByteArray();

        // Copies getLength() bytes of each item, so each item's toByteArray must return at least
        // that many.
        System.arraycopy(data, 0, sb, offset, item.getLength());
        offset += item.getLength();
      }
    }
    return sb;
  }

  public int getTotalLength()
  {
    // 20 covers the header plus the count and flags fields.
    int length = 20;

    if (this.items != null) {
      for (int i = 0; i < this.items.size(); i++) {
        IQuoteRequest obj = this.items.get(i);

        length += obj.getLength();
      }
    }

    return length;
  }

  public void validate()
    throws Exception
  {
  }
}
