// Stand-in for object storage (the COS upload): writes the file under the folder that the file
// server's "file:" host names, so that host + the returned url reads it back.
package com.cyvedex.base.advice;

import com.cyvedex.base.domain.FileServer;
import com.cyvedex.exception.WegoException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

public class FileUploadUtil {

    /**
     * Stores the image as PNG; returns "/dir/fileName".
     */
    public static String upload2Cos(BufferedImage image, String dir, String fileName, FileServer server) {
        try {
            ImageIO.write(image, "png", target(dir, fileName, server));
        } catch (IOException e) {
            throw new WegoException("文件上传失败");
        }
        return "/" + dir + "/" + fileName;
    }

    /**
     * Stores a copy of the file; returns "/dir/fileName".
     */
    public static String upload2Cos(File file, String dir, String fileName, FileServer server) {
        try {
            Files.copy(file.toPath(), target(dir, fileName, server).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new WegoException("文件上传失败");
        }
        return "/" + dir + "/" + fileName;
    }

    private static File target(String dir, String fileName, FileServer server) {
        String host = server.getHost();
        if (host == null || !host.startsWith("file:")) {
            throw new WegoException("文件服务器地址必须是file:目录");
        }
        File folder = new File(new File(URI.create(host)), dir);
        folder.mkdirs();
        return new File(folder, fileName);
    }
}
