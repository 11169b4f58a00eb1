/*
 * Reads a whole InputStream into a String with the platform default charset, then closes the
 * reader and the stream in the finally block. An IOException is logged and an empty string is
 * returned, so to callers a failed read looks like empty input.
 */
package com.wellebex.stream;

import com.wellebex.gmubase.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 描述: StreamUtils
 */

public class StreamUtils {
  public static String readToString(InputStream inputStream) {
    BufferedReader bufferedReader = null;
    try {
      // available() only sizes the initial buffer; reading goes on until read returns -1.
      StringBuilder stringBuilder = new StringBuilder(inputStream.available() + 10);
      bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
      char[] buffer = new char[4096];
      int len;
      while ((len = bufferedReader.read(buffer)) > 0) {
        stringBuilder.append(buffer, 0, len);
      }
      return stringBuilder.toString();
    } catch (IOException e) {
      e.printStackTrace();
      LogUtils.e("", e.getMessage());
    } finally {
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (IOException e) {
          LogUtils.e("FileUtils loadAsset: ", e.getMessage());

        }
      }
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          LogUtils.e("FileUtils loadAsset: ", e.getMessage());
        }
      }
    }
    return "";
  }
}
