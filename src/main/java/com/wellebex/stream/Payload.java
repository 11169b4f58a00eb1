/*
 * Public-field holder for a file name, MIME type, bytes, parameters and a key.
 */
package com.wellebex.stream;

import java.util.Map;

/**
 *  描述: Payload
 */
public class Payload {
  public String fileName; // 文件名称
  public String mimeType;
  public byte[] data;
  public Map<String,Object> params;
  public String key;
}
