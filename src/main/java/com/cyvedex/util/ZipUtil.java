/*
 * Zips a directory tree by walking it recursively. Each regular file becomes an entry named by its
 * path relative to sourceDir, joined with "/". The root directory's own name is left out, so
 * sourceDir/a.txt and sourceDir/sub/b.txt become "a.txt" and "sub/b.txt".
 */
package com.cyvedex.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具
 */
public class ZipUtil {

    /** 将目录下的文件压缩到 zipFile */
    public static void doCompress(File sourceDir, File zipFile) {
        // Closing the stream at the end of the try writes the zip's central directory; an
        // IOException resurfaces as UncheckedIOException.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            compress(sourceDir, "", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void compress(File dir, String prefix, ZipOutputStream out) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a directory or cannot be read, so that branch
        // simply adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Directories only extend the prefix, so an empty subdirectory leaves no entry in
                // the archive.
                compress(file, prefix + file.getName() + "/", out);
            } else {
                out.putNextEntry(new ZipEntry(prefix + file.getName()));
                Files.copy(file.toPath(), out);
                out.closeEntry();
            }
        }
    }
}
