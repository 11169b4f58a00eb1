/*
 * Parses one fixed-layout record of stock figures. It holds a 2-byte type, a 2-byte status, then
 * three values, stored as 8-byte longs in long format or as 4-byte ints otherwise, then two ints.
 * The getters after the constructor return the same fields under a second set of names.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;

public class StockOtherData
{
  private boolean longFormat = false;
  private int dataType;
  private short status;
  private long valueOne;
  private long valueTwo;
  private long valueThree;
  private byte flagByte;
  private int intValueOne;
  private int intValueTwo;

  public StockOtherData()
  {
  }

  public int getDataType()
  {
    return this.dataType;
  }

  public long getValueOne() {
    return this.valueOne;
  }

  public long getValueTwo() {
    return this.valueTwo;
  }

  public long getValueThree() {
    return this.valueThree;
  }

  public int getIntValueOne() {
    return this.intValueOne;
  }

  public int getIntValueTwo() {
    return this.intValueTwo;
  }

  public short getStatus() {
    return this.status;
  }

  public byte getFlagByte() {
    return this.flagByte;
  }

  public StockOtherData(byte[] data, int pos, boolean isLongFormat)
    throws Exception
  {
    // Checks for 24 bytes from pos, the size of the short format (2 + 2 + 12 + 4 + 4). The long
    // format reads 2 + 2 + 24 + 4 + 4 = 36 bytes.
    if (data.length < pos + 24) {
      throw new Exception("Can't Construct StockOtherData Object");
    }
    this.longFormat = isLongFormat;
    // Read through a signed short, so values above 32767 come out negative.
    this.dataType = ByteConverter.toShort(data, pos);
    pos += 2;

    this.status = ByteConverter.toShort(data, pos);
    pos += 2;

    if (this.longFormat) {
      this.valueOne = ByteReader.toLong(data, pos);
      pos += 8;
      this.valueTwo = ByteReader.toLong(data, pos);
      pos += 8;
      this.valueThree = ByteReader.toLong(data, pos);
      pos += 8;
    }
    else {
      // Each 4-byte int is widened to long with its sign kept.
      this.valueOne = ByteConverter.toInt(data, pos);
      pos += 4;
      this.valueTwo = ByteConverter.toInt(data, pos);
      pos += 4;
      this.valueThree = ByteConverter.toInt(data, pos);
      pos += 4;
    }

    // flagByte and intValueOne both start at pos, so flagByte is the first byte of that int.
    this.flagByte = data[pos];
    this.intValueOne = ByteConverter.toInt(data, pos);
    pos += 4;
    this.intValueTwo = ByteConverter.toInt(data, pos);
  }

  // Names of the fields as the quote packets read them.

  /** Time of the record (minutes of the day). */
  public int getTime() {
    return this.dataType;
  }

  public int getTimeSecond() {
    return this.status;
  }

  public long getCurrentVolume() {
    return this.valueOne;
  }

  public long getOuterVolume() {
    return this.valueTwo;
  }

  public long getInnerVolume() {
    return this.valueThree;
  }

  public byte getStatusFlag() {
    return this.flagByte;
  }

  public int getTradeStatus() {
    return this.intValueOne;
  }

  public int getSuspendStatus() {
    return this.intValueTwo;
  }
}
