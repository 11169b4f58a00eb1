package com.drateto.core.util;

import com.drateto.core.disklrucache.L;
import com.drateto.core.network.Network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/** Writes cached chunks, one per line, to a file named by the key in the app's cache directory. */
public class CacheFileWriter {
    public static void write(String[] lines, String key) {
        if (Network.context == null || key == null) return;
        File f = new File(Network.context.getCacheDir(), "drateto_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                w.write(line == null ? "" : line);
                w.write('\n');
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }
}
