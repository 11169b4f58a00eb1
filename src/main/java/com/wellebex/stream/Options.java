/*
 * Request options for a URL, body, headers, content type, expected result Type and timeout in
 * milliseconds. Because the constructor is private, they are created only through the nested
 * Builder. The constructor applies defaults: a null type becomes text and a zero timeout becomes
 * 30000 ms.
 */
package com.wellebex.stream;

import java.util.HashMap;
import java.util.Map;

/**
 *  描述: 请求参数
 */
public class Options {
  //请求路径
  private String url;
  //请求参数
  private String body;
  //请求头
  private Map<String, String> headers;
  //请求参数的content-type
  private String contentType;
  // 期望返回结果类型,
  private Type type = Type.text;
  //超时时间
  private int timeout = 30 * 1000;

  private Options(String url, String body, Map<String, String> headers, String contentType, Type type, int timeout) {
    this.url = url;
    this.body = body;
    // The Builder's own header map is stored without copying, so later addHeader calls on the same
    // Builder also change this Options.
    this.headers = headers;
    this.contentType = contentType;
    this.type = type == null ? Type.text : type;
    // Only zero is replaced; a negative value is kept.
    this.timeout = timeout == 0 ? 30 * 1000 : timeout;
  }

  public String getUrl() {
    return url;
  }

  public String getBody() {
    return body;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public String getContentType() {
    return contentType;
  }

  public Type getType() {
    return type;
  }

  public int getTimeout() {
    return timeout;
  }

  public static class Builder {
    private String url;
    private String body;
    private Map<String, String> headers = new HashMap<>();
    private String contentType;
    private Type type;
    /**
     * Stays 0 unless set, and build turns 0 into the 30000 ms default.
     */
    private int timeout;

    public Builder() {
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    public Builder setBody(String body) {
      this.body = body;
      return this;
    }

    public Builder addHeader(String key, String value) {
      headers.put(key, value);
      return this;
    }

    public Builder setContentType(String contentType) {
      this.contentType = contentType;
      return this;
    }

    /**
     * Exact, case-sensitive match on enum names: "json" and "jsonp" select those types, and
     * anything else, including null, gives text.
     */
    public Builder setType(String type) {
      if (Type.json.name().equals(type)) {
        this.type = Type.json;
      } else if (Type.jsonp.name().equals(type)) {
        this.type = Type.jsonp;
      } else {
        this.type = Type.text;
      }
      return this;
    }

    public Builder setTimeout(int timeout) {
      this.timeout = timeout;
      return this;
    }

    public Options build() {
      return new Options(url, body, headers, contentType, type, timeout);
    }
  }

  public enum Type {
    json, text, jsonp
  }
}
