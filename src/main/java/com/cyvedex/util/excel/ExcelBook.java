/*
 * A download is built in order: builder, then createExcelSheet for each sheet and its columns,
 * then export. Export sets the download headers, writes every sheet in creation order into one new
 * HSSF workbook and streams it into the response.
 */
package com.cyvedex.util.excel;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel 工作簿（.xls），以下载的方式输出
 */
public class ExcelBook {

    private final List<ExcelSheet<?>> sheets = new ArrayList<>();

    public static ExcelBook builder() {
        return new ExcelBook();
    }

    public <T> ExcelSheet<T> createExcelSheet(String sheetName) {
        ExcelSheet<T> sheet = new ExcelSheet<>(sheetName);
        sheets.add(sheet);
        return sheet;
    }

    /** 写出工作簿，文件名按 UTF-8 编码 */
    public void export(String fileName, HttpServletResponse response) {
        // URLEncoder turns spaces into "+", which would not decode back to spaces in filename*, so
        // they become "%20"; e.g. "sharer list.xls" is sent as "sharer%20list.xls".
        String encoded = URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20");
        response.setContentType("application/vnd.ms-excel");
        response.setHeader("Content-Disposition", "attachment; filename=\"" + encoded + "\"; filename*=UTF-8''" + encoded);
        // Headers are set before any body bytes are written. The workbook is closed by the try,
        // while the response stream is only flushed. Sheet names within one book must differ,
        // because the workbook rejects duplicate names.
        try (Workbook workbook = new HSSFWorkbook()) {
            sheets.forEach(sheet -> sheet.writeTo(workbook));
            OutputStream out = response.getOutputStream();
            workbook.write(out);
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
