/*
 * A sheet's columns are three parallel lists (titles, widths, value functions), and addCell
 * appends to all three so index i always describes one column. writeTo puts the titles in row 0
 * and one row per data object beneath. Each cell comes from applying column i's function to that
 * object.
 */
package com.cyvedex.util.excel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Excel 工作表：每一列由标题、宽度（字数）和取值方式组成，每个数据对象一行
 */
public class ExcelSheet<T> {

    private final String name;
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> widths = new ArrayList<>();
    private final List<Function<T, String>> values = new ArrayList<>();
    private List<T> dataList = new ArrayList<>();

    ExcelSheet(String name) {
        this.name = name;
    }

    public void setDataList(List<T> dataList) {
        // A null list becomes empty, so the sheet then writes only its header row.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    /** 按属性取值；日期格式为 yyyy-MM-dd HH:mm:ss，空值为空串 */
    public ExcelSheet<T> addCell(String title, int width, String property) {
        return addCell(title, width, data -> {
            // The property is read by name when the sheet is written, not when addCell runs. An
            // unknown property name therefore fails only at export time.
            Object value = new BeanWrapperImpl(data).getPropertyValue(property);
            if (value instanceof Date) {
                // A new formatter per cell avoids sharing a SimpleDateFormat; it formats in the
                // JVM default time zone.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
            }
            return value == null ? "" : value.toString();
        });
    }

    public ExcelSheet<T> addCell(String title, int width, Function<T, String> valueFunction) {
        titles.add(title);
        widths.add(width);
        values.add(valueFunction);
        return this;
    }

    void writeTo(Workbook workbook) {
        Sheet sheet = workbook.createSheet(name);
        Row header = sheet.createRow(0);
        for (int i = 0; i < titles.size(); i++) {
            header.createCell(i).setCellValue(titles.get(i));
            // width counts characters and is doubled, capped at 255, and multiplied by 256, the
            // sheet's width unit. E.g. 10 gives 20*256=5120, and 200 caps at 255*256.
            sheet.setColumnWidth(i, Math.min(255, widths.get(i) * 2) * 256);
        }
        for (int r = 0; r < dataList.size(); r++) {
            // Data rows start at 1 because row 0 holds the titles.
            Row row = sheet.createRow(r + 1);
            for (int i = 0; i < values.size(); i++) {
                row.createCell(i).setCellValue(values.get(i).apply(dataList.get(r)));
            }
        }
    }
}
