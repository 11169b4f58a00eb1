/*
 * Resolves a resource reference, base, against its source URL. Base comes back unchanged when the
 * source is empty or base is absolute, and a source without a scheme counts as a file URI.
 * resolveRelativePath builds relative results from the source's scheme and authority. For file
 * sources it returns null when a dot-relative result leaves the allowed local prefixes, and
 * resolveUri passes that null on.
 */
package com.wellebex.stream;

import android.net.Uri;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.AppConfig;

import java.net.URI;
import java.util.List;

/**
 * 描述: ResourceUriResolver
 */

public class ResourceUriResolver {
  /**
   * Resource type keys; in this class only imageType changes how a URI is resolved.
   */
  public static String requestType = "request";
  public static String imageType = "image";
  public static String fontType = "font";
  public static String videoType = "video";
  public static String linkType = "link";
  public static String bundleType = "bundle";
  public static String webType = "web";
  public static String othersType = "others";

  /**
   * 解析资源地址
   *
   * @param sourceUrl      解析的 url
   * @param resourcsUrlKey 资源类型
   * @param base           待解析的地址
   * @return 解析后的 Uri，越权访问时返回 null
   */
  public static Uri resolveUri(String sourceUrl, String resourcsUrlKey, Uri base) {
    if (TextUtils.isEmpty(sourceUrl)) {
      return base;
    }
    Uri uri = Uri.parse(sourceUrl);
    // A bare path such as /x/a.html gets the file scheme and an empty authority.
    if (uri != null && uri.getScheme() == null) {
      uri = uri.buildUpon().scheme("file").build();
      if (uri.getAuthority() == null) {
        uri = uri.buildUpon().authority("").build();
      }
    }
    Uri.Builder uriBuilder = base.buildUpon();
    if (base.isRelative()) {
      // For an empty path, as in "" or "#top", the source itself is returned; only an empty base
      // for the image type is returned as is.
      if (base.getEncodedPath().length() == 0) {
        // 图片类型且地址为空时返回原地址
        if (imageType.equals(resourcsUrlKey) && TextUtils.isEmpty(base.toString())) {
          return base;
        } else {
          return uri;
        }
      }
      uriBuilder = resolveRelativePath(uriBuilder, uri, base);
      return uriBuilder == null ? null : uriBuilder.build();
    }
    return base;
  }

  private static Uri.Builder resolveRelativePath(Uri.Builder uriBuilder, Uri uri, Uri base) {
    // A protocol-relative base such as //host/b.png keeps its host and path and only takes the
    // source's scheme.
    if (base.getAuthority() != null) {
      return uriBuilder.scheme(uri.getScheme());
    }
    // Uses the source's scheme and authority with an empty path, keeping base's query and
    // fragment.
    uriBuilder.encodedAuthority(uri.getEncodedAuthority())
        .scheme(uri.getScheme())
        .path(null);
    if (base.getPath().startsWith("/")) {
      if ("file".equals(uri.getScheme())) {
        if (uri.getEncodedPath().startsWith(AppConfig.QII_LOCAL_PATH)) {
          uriBuilder.appendEncodedPath(AppConfig.QII_LOCAL_PATH.substring(1, AppConfig.QII_LOCAL_PATH.length() - 1));
        } else if (uri.getEncodedPath().startsWith(AppConfig.QII_LOCAL_STREAM_PATH)) {
          uriBuilder.appendEncodedPath(AppConfig.QII_LOCAL_STREAM_PATH.substring(1, AppConfig.QII_LOCAL_STREAM_PATH.length() - 1));
          // The two segments after the stream prefix are kept too: a source path of that prefix
          // plus a/b/c.html adds a and b before the base path.
          String decodePath = uri.getEncodedPath().substring(AppConfig.QII_LOCAL_STREAM_PATH.length());
          Uri decodeUri = Uri.parse(decodePath);
          List<String> pathSegments = decodeUri.getPathSegments();
          if (pathSegments != null && pathSegments.size() > 1) {
            uriBuilder.appendEncodedPath(pathSegments.get(0));
            uriBuilder.appendEncodedPath(pathSegments.get(1));
          }
        }
      }
      // The leading slash is removed because appendEncodedPath adds its own separator.
      uriBuilder.appendEncodedPath(base.getEncodedPath().substring(1));
    } else if (base.getPath().startsWith("./") || base.getPath().startsWith("../") || base.getPathSegments().contains("..")) {
      // 以 uri 为基准解析相对路径
      try {
        URI uri1 = URI.create(uri.buildUpon().toString());
        uri1 = uri1.resolve(base.buildUpon().toString());
        Uri uri2 = Uri.parse(uri1.toString());
        // 安全控制不能访问其他路径下的文件
        if ("file".equals(uri.getScheme())) {
          // For file sources the result must start with a local prefix, and, as checked below,
          // with the same prefix as the source.
          if (TextUtils.isEmpty(uri2.getEncodedPath())
              || !(uri2.getEncodedPath().startsWith(AppConfig.QII_LOCAL_PATH) || uri2.getEncodedPath().startsWith(AppConfig.QII_LOCAL_STREAM_PATH))) {
            return null;
          }
          if (uri.getEncodedPath().startsWith(AppConfig.QII_LOCAL_PATH)) {
            if (!uri2.getEncodedPath().startsWith(AppConfig.QII_LOCAL_PATH)) {
              return null;
            }
          } else {
            if (!uri2.getEncodedPath().startsWith(AppConfig.QII_LOCAL_STREAM_PATH)) {
              return null;
            }
            // Under the stream prefix, the first two segments after it must also appear in the
            // source path, e.g. a/b for .../a/b/x.png; fewer than two segments gives null.
            String decodePath = uri2.getEncodedPath().substring(uri2.getEncodedPath().indexOf(AppConfig.QII_LOCAL_STREAM_PATH) + AppConfig.QII_LOCAL_STREAM_PATH.length());
            Uri decodeUri = Uri.parse(decodePath);
            List<String> pathSegments = decodeUri.getPathSegments();
            if (pathSegments != null && pathSegments.size() > 1) {
              String key = pathSegments.get(0) + "/" + pathSegments.get(1);
              if (!uri.getEncodedPath().contains(key)) {
                return null;
              }

            } else {
              return null;
            }

          }
        }
        return uri2.buildUpon();
      } catch (Exception e) {
        return null;
      }
    } else {
      List<String> uriSegments = uri.getPathSegments();
      // For a plain relative base the source's directory is kept, dropping the last segment unless
      // the path ends with /, so /p/q/a.html plus img/b.png gives /p/q/img/b.png.
      int limit = !uri.getPath().endsWith("/") ? 1 : 0;
      int size = uriSegments.size() - limit;

      for (int i = 0; i < size; i++) {
        uriBuilder.appendEncodedPath(uriSegments.get(i));
      }

      uriBuilder.appendEncodedPath(base.getEncodedPath());
    }

    return uriBuilder;
  }
}
