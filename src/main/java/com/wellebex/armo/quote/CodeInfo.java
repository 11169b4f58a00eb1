/*
 * Represents a security code and its 16-bit code type, and converts them to and from an 8-byte
 * wire form: 2 bytes of type, low byte first, then 6 bytes of code. How the 6 code bytes are
 * filled depends on the type. Four values of the type's high byte use a 6-byte key looked up in
 * the shared static maps. One market writes the code as a 4-byte int, and the rest write the
 * code's string bytes. When DtkConfig reports logging enabled, codes pass through CodeAliasUtils
 * when set and when parsed from bytes.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.quote.d.CodeAliasUtils;
import com.wellebex.armo.quote.codes.CodeTypeMasks;
import com.wellebex.armo.sdk.common.busi.codec.QuoteUtils;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.utils.NumberUtils;
import com.wellebex.armo.t2sdk.common.core.util.ByteConverter;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CodeInfo
  implements IQuoteRequest, Serializable
{
  public static final int LENGTH = 8;
  /**
   * Shared by every instance. longCode2BytesMap gives the 6-byte key for a code in toByteArray,
   * and bytes2LongCodeMap maps a key's hex string back to the code when parsing. This class only
   * reads them.
   */
  public static Map<String, byte[]> longCode2BytesMap = new ConcurrentHashMap();
  public static Map<String, String> bytes2LongCodeMap = new ConcurrentHashMap();
  private String code;
  private int codeType;

  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }

    if (obj == null) {
      return false;
    }

    if (getClass() != obj.getClass()) {
      return false;
    }

    CodeInfo other = (CodeInfo)obj;

    // Two null codes compare equal whatever their types; otherwise both code and type must match.
    if (this.code == null) {
      if (other.code != null) {
        return false;
      }
    }
    else if ((!this.code.equals(other.code)) || (this.codeType != other.getCodeType())) {
      return false;
    }

    return true;
  }

  public String getCode()
  {
    return this.code;
  }

  public int getCodeType() {
    return this.codeType;
  }

  public int getKind() {
    return this.codeType & 0xFF;
  }

  public int getMarket()
  {
    return getMarket(61440);
  }

  public int hashCode() {
    int result = 1;
    // Hashes only the code, which keeps it consistent with equals because equal objects always
    // have equal codes.
    result = 31 * result + (this.code == null ? 0 : this.code.hashCode());

    return result;
  }

  public boolean isFuturesOptionMarket()
  {
    // Looks only at the high byte of the type and compares it with four fixed values.
    int cm = this.codeType & 0xFF00;
    return (cm == 29440) || (cm == 29696) || (cm == 29952) || (cm == 30208);
  }

  public void setCode(String code)
  {
    this.code = code;

    // The alias conversion uses whatever type is set at this moment, so the order of setCode and
    // setCodeType changes the result.
    if (DtkConfig.getInstance().isLogEnabled())
      this.code = CodeAliasUtils.toStandardCode(code, this.codeType);
  }

  public void setCodeType(short codeType)
  {
    this.codeType = codeType;
    // Masking to 16 bits turns a negative short into its unsigned value; for example, (short)-1
    // becomes 65535. The conversion below receives the unmasked short.
    this.codeType &= 65535;

    if (DtkConfig.getInstance().isLogEnabled())
      this.code = CodeAliasUtils.toStandardCode(this.code, codeType);
  }

  public byte[] toByteArray()
  {
    byte[] b = new byte[8];
    b[0] = ((byte)(this.codeType & 0xFF));
    b[1] = ((byte)(this.codeType >> 8 & 0xFF));
    byte[] cb;
    if (isFuturesOptionMarket()) {
      cb = new byte[6];

      // The key for this code has to be in the map; its bytes are copied into a 6-byte buffer.
      byte[] value = longCode2BytesMap.get(this.code);

      System.arraycopy(value, 0, cb, 0, value.length);
    }
    else if (28672 == CodeTypeMasks.maskMarket(this.codeType)) {
      // code is a number, written as a 4-byte int
      cb = new byte[6];
      // Integer.valueOf requires the code to be a decimal number; the 4 int bytes are followed by
      // two zero bytes.
      System.arraycopy(ByteConverter.fromInt(Integer.valueOf(this.code).intValue()), 0, cb, 0, 4);
      cb[4] = 0;
      cb[5] = 0;
    }
    else if (DtkConfig.getInstance().isLogEnabled()) {
      cb = CodeAliasUtils.toLegacyCode(this.code, this.codeType).getBytes();
    } else {
      cb = this.code.getBytes();
    }

    // A code longer than 6 bytes is not copied, so the code area stays all zero.
    if (cb.length <= 6)
      System.arraycopy(cb, 0, b, 2, cb.length);
    return b;
  }

  public CodeInfo()
  {
  }

  public CodeInfo(String code, int codeType)
  {
    this.code = code;
    this.codeType = codeType;
    this.codeType &= 65535;

    if (DtkConfig.getInstance().isLogEnabled())
      this.code = CodeAliasUtils.toStandardCode(code, codeType);
  }

  /**
   * Parses "type-code"; for example, "4353-600000" gives type 4353 and code 600000. The type text
   * is parsed with 4353 as the default. Text without a dash leaves code null and type 0, and
   * fragments after the second are ignored. No alias conversion is applied here.
   */
  public CodeInfo(String codeString)
  {
    if (codeString == null) {
      return;
    }
    String[] codeFrags = codeString.split("-");
    if ((codeFrags == null) || (codeFrags.length < 2)) {
      return;
    }
    this.code = codeFrags[1];

    this.codeType = NumberUtils.parseIntOrDefault(codeFrags[0], 4353);
    this.codeType &= 65535;
  }

  public CodeInfo(byte[] b) {
    this(b, 0);
  }

  public CodeInfo(byte[] b, int offset)
  {
    // A null or too-short buffer leaves code null and type 0.
    if ((b == null) || (b.length < offset + 8)) {
      return;
    }

    this.codeType = (b[(offset + 0)] & 0xFF);
    // The high byte is signed, and masking restores the unsigned value. For example, bytes 1 and
    // -111 give 1 - 28416 = -28415, which the mask turns into 37121.
    this.codeType += b[(offset + 1)] * 256;
    this.codeType &= 65535;

    offset += 2;
    if (isFuturesOptionMarket()) {
      byte[] longKey = new byte[6];
      System.arraycopy(b, offset, longKey, 0, 6);
      // An unknown key gives a null code.
      this.code = bytes2LongCodeMap.get(QuoteUtils.toHexString(longKey));
    }
    else if (28672 == CodeTypeMasks.maskMarket(this.codeType)) {
      this.code = String.valueOf(ByteConverter.toInt(b, offset));
    }
    else {
      // Decodes with the platform default charset and cuts at the first zero byte. If there is no
      // zero byte, all six characters are kept, and so they are when the first byte is zero.
      this.code = new String(b, offset, 6);

      int length = this.code.indexOf(0);
      if (length > 0) {
        this.code = this.code.substring(0, length);
      }
    }

    if (DtkConfig.getInstance().isLogEnabled())
      this.code = CodeAliasUtils.toStandardCode(this.code, this.codeType);
  }

  public void check()
  {
  }

  public int getLength()
  {
    return 8;
  }

  public int getMarket(int mask) {
    return mask & this.codeType;
  }

  /**
   * Overload chosen only when the argument's static type is CodeInfo. With a null code it ignores
   * the type, and a null argument throws NullPointerException.
   */
  public boolean equals(CodeInfo other) {
    if (this.code == null) {
      return other.getCode() == null;
    }
    return (this.code.equals(other.getCode())) && (this.codeType == other.getCodeType());
  }
}
