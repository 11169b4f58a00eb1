/*
 * Reads and writes one variable-length stock record. It holds a 2-byte total length, four ints,
 * two 2-byte chars, then strings each preceded by a one-byte length, and ends with three ints.
 * useLongKey picks the layout of one field after the English name: a third length-prefixed string
 * when true, a 4-byte numeric code when false. The stored length sets both the size of
 * toByteArray's buffer and getLength, so it must cover every field for serialization to fit.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;
import com.wellebex.armo.t2sdk.common.util.bytes.ByteReader;

public class StockInfoRecord
  implements IQuoteRequest
{
  /**
   * Record size from the first two bytes; it stays 0 when the buffer was too short to parse.
   */
  public short length = 0;
  private boolean useLongKey = false;
  private int firstValue;
  private int secondValue;
  private int thirdValue;
  private int fourthValue;
  private char categoryCode;
  private char statusCode;
  private String name = "";
  private String englishName = "";
  private String extraName = "";
  private int numericCode;
  private String remark = "";
  private int extraC;
  private int extraA;
  private int extraB;

  public int getFirstValue()
  {
    return this.firstValue;
  }

  public int getSecondValue() {
    return this.secondValue;
  }

  public int getThirdValue() {
    return this.thirdValue;
  }

  public int getFourthValue() {
    return this.fourthValue;
  }

  public char getCategoryCode() {
    return this.categoryCode;
  }

  public char getStatusCode() {
    return this.statusCode;
  }

  public String getName() {
    return this.name;
  }

  public int getLength() {
    return this.length;
  }

  public String getEnglishName() {
    return this.englishName;
  }

  public int getNumericCode() {
    return this.numericCode;
  }

  public String getRemark() {
    return this.remark;
  }

  public int getExtraC() {
    return this.extraC;
  }

  public int getExtraA() {
    return this.extraA;
  }

  public int getExtraB() {
    return this.extraB;
  }

  public String getExtraName() {
    return this.extraName;
  }

  public void check()
    throws Exception
  {
  }

  public byte[] toByteArray()
  {
    // Sized by the stored length, not by the field contents.
    byte[] b = new byte[this.length];

    int offset = 0;

    System.arraycopy(ByteConverter.fromShort(this.length), 0, b, offset, 2);
    offset += 2;

    System.arraycopy(ByteConverter.fromInt(this.firstValue), 0, b, offset, 4);
    offset += 4;
    System.arraycopy(ByteConverter.fromInt(this.secondValue), 0, b, offset, 4);
    offset += 4;
    System.arraycopy(ByteConverter.fromInt(this.thirdValue), 0, b, offset, 4);
    offset += 4;
    System.arraycopy(ByteConverter.fromInt(this.fourthValue), 0, b, offset, 4);
    offset += 4;

    // Each char is written through fromShort as 2 bytes.
    System.arraycopy(ByteConverter.fromShort(this.categoryCode), 0, b, offset, 2);
    offset += 2;
    System.arraycopy(ByteConverter.fromShort(this.statusCode), 0, b, offset, 2);
    offset += 2;

    // Only the first of the four bytes that fromInt returns is copied as the one-byte prefix. The
    // length counts the bytes of the default-charset encoding, not characters.
    System.arraycopy(ByteConverter.fromInt(this.name.getBytes().length), 0, b, offset, 1);
    offset += 1;
    System.arraycopy(this.name.getBytes(), 0, b, offset, this.name.getBytes().length);
    offset += this.name.getBytes().length;

    System.arraycopy(ByteConverter.fromInt(this.englishName.getBytes().length), 0, b, offset, 1);
    offset += 1;
    System.arraycopy(this.englishName.getBytes(), 0, b, offset, this.englishName.getBytes().length);
    offset += this.englishName.getBytes().length;

    // Must match the useLongKey the reader will use, since it decides whether a string or an int
    // goes here.
    if (this.useLongKey) {
      System.arraycopy(ByteConverter.fromInt(this.extraName.getBytes().length), 0, b, offset, 1);
      offset += 1;
      System.arraycopy(this.extraName.getBytes(), 0, b, offset, this.extraName.getBytes().length);
      offset += this.extraName.getBytes().length;
    }
    else {
      System.arraycopy(ByteConverter.fromInt(this.numericCode), 0, b, offset, 4);

      offset += 4;
    }

    System.arraycopy(ByteConverter.fromInt(this.remark.getBytes().length), 0, b, offset, 1);
    offset += 1;
    System.arraycopy(this.remark.getBytes(), 0, b, offset, this.remark.getBytes().length);
    offset += this.remark.getBytes().length;

    System.arraycopy(ByteConverter.fromInt(this.extraC), 0, b, offset, 4);
    offset += 4;

    System.arraycopy(ByteConverter.fromInt(this.extraA), 0, b, offset, 4);
    // extraB sits 4 bytes after extraA; the offset is not advanced because nothing follows.
    System.arraycopy(ByteConverter.fromInt(this.extraB), 0, b, offset + 4, 4);

    return b;
  }

  public StockInfoRecord(byte[] packet, int offset, boolean useLongKey)
  {
    this.useLongKey = useLongKey;
    // A null or too-short buffer leaves every field at its default.
    if ((packet == null) || (packet.length < offset + 39)) {
      return;
    }
    this.length = ByteConverter.toShort(packet, offset);
    offset += 2;

    // A length of 0 or less stops parsing after the length field, leaving the other fields at
    // their defaults.
    if (this.length <= 0) {
      return;
    }

    this.firstValue = ByteConverter.toInt(packet, offset);
    offset += 4;
    this.secondValue = ByteConverter.toInt(packet, offset);
    offset += 4;
    this.thirdValue = ByteConverter.toInt(packet, offset);
    offset += 4;
    this.fourthValue = ByteConverter.toInt(packet, offset);
    offset += 4;

    this.categoryCode = ByteReader.readChar(packet, offset);
    offset += 2;
    this.statusCode = ByteReader.readChar(packet, offset);
    offset += 2;

    // The length byte is signed, so a value above 127 reads as negative. The string is then
    // skipped, and the negative length is still added to offset.
    byte len = packet[offset];
    offset++;
    if (len > 0) {
      this.name = ByteConverter.readString(packet, offset, len);
    }
    offset += len;

    len = packet[offset];
    offset++;
    if (len > 0) {
      this.englishName = ByteConverter.readString(packet, offset, len);
    }
    offset += len;

    // Must be the same flag the writer used; otherwise every later field is read from the wrong
    // position.
    if (this.useLongKey) {
      len = packet[offset];
      offset++;
      if (len > 0) {
        this.extraName = ByteConverter.readString(packet, offset, len);
      }
      offset += len;
    }
    else {
      this.numericCode = ByteConverter.toInt(packet, offset);
      offset += 4;
    }

    len = packet[offset];
    offset++;
    if (len > 0) {
      this.remark = ByteConverter.readString(packet, offset, len);
    }
    offset += len;

    this.extraC = ByteConverter.toInt(packet, offset);
    offset += 4;

    this.extraA = ByteConverter.toInt(packet, offset);
    // Read 4 bytes apart from the same offset, mirroring toByteArray.
    this.extraB = ByteConverter.toInt(packet, offset + 4);
  }
}
