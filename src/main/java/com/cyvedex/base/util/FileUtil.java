/*
 * Static file helpers: one copies what a URL serves into a local file, the other streams an Apache
 * POI workbook to the HTTP response as a download. Each turns an IOException into a WegoException.
 */
package com.cyvedex.base.util;

import com.cyvedex.exception.WegoException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;

public class FileUtil {

    /**
     * Reads the file at url (any url java.net.URL opens, file: included) into dir/fileName,
     * creating dir when missing.
     */
    public static void downloadFile(String url, String fileName, String dir) {
        File folder = new File(dir);
        // The result is not checked; a folder that still cannot be made shows up as the
        // IOException from the copy below.
        folder.mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            // REPLACE_EXISTING lets a second download under the same name overwrite the first
            // instead of failing.
            Files.copy(in, new File(folder, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new WegoException("文件下载失败：" + url);
        }
    }

    /**
     * Writes the workbook to the response as an attachment named fileName.
     */
    public static void downLoadExcel(String fileName, HttpServletResponse response, Workbook workbook) {
        try {
            response.setCharacterEncoding("UTF-8");
            response.setContentType("application/vnd.ms-excel");
            response.setHeader("Content-Disposition",
                    "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
            OutputStream out = response.getOutputStream();
            workbook.write(out);
            out.flush();
        } catch (IOException e) {
            throw new WegoException("文件导出失败");
        }
    }
}
