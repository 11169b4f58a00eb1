/*
 * Combines DataBlocks into one packet of type 36862: a 16-byte header, a 2-byte block count, a
 * 2-byte length per block, then each block's serialized bytes. addBlock records each block's
 * length at the moment it is added, so a block should be complete first. serialize calls prepare,
 * which throws when no block was added.
 */
package com.wellebex.armo.quote;

import java.util.ArrayList;

public class MultiBlockPacket
{
  private PacketHeader header = new PacketHeader();
  private ArrayList<DataBlock> blocks;
  private short blockCount;
  private ArrayList<Short> blockLengths;
  private int totalLength;

  public MultiBlockPacket()
  {
    this.header.setType(36862);

    this.blocks = new ArrayList();
    this.blockCount = 0;
    this.blockLengths = new ArrayList();
    this.totalLength = 20;
  }

  public int getTotalLength()
  {
    return this.totalLength;
  }

  public void addBlock(DataBlock block)
  {
    this.blocks.add(block);
    this.blockCount = ((short)(this.blockCount + 1));

    // Stored as a short; a block that grows after this call no longer matches the stored length or
    // totalLength.
    short length = (short)block.getTotalLength();
    // Two bytes for this block's entry in the length table.
    this.totalLength += 2;
    this.blockLengths.add(new Short(length));

    this.totalLength += length;
  }

  public byte[] serialize()
    throws Exception
  {
    prepare();

    byte[] sb = new byte[getTotalLength()];

    System.arraycopy(this.header.toByteArray(), 0, sb, 0, 16);

    int offset = 16;

    sb[offset] = ((byte)(this.blockCount & 0xFF));
    offset++;

    sb[offset] = ((byte)(this.blockCount >> 8 & 0xFF));

    offset++;

    for (int i = 0; i < this.blockLengths.size(); i++) {
      short length = this.blockLengths.get(i).shortValue();
      sb[(offset++)] = ((byte)(length & 0xFF));
      sb[(offset++)] = ((byte)(length >> 8 & 0xFF));
    }

    for (int i = 0; i < this.blocks.size(); i++) {
      DataBlock block = this.blocks.get(i);

      byte[] bytes = block.serialize();

      // Copies exactly getTotalLength() bytes of each block's output.
      System.arraycopy(bytes, 0, sb, offset, block.getTotalLength());

      offset += block.getTotalLength();
    }

    return sb;
  }

  public void prepare()
    throws Exception
  {
    if (this.blocks.size() < 1) {
      throw new Exception("AskData is not initialized.");
    }

    // Any addBlock raises blockCount to at least 1, so this recount runs only when the count was
    // never incremented.
    if (this.blockCount < 1) {
      this.blockCount = ((short)this.blocks.size());

      for (int i = 0; i < this.blocks.size(); i++) {
        DataBlock block = this.blocks.get(i);

        this.totalLength += block.getTotalLength();
      }
    }
  }
}
