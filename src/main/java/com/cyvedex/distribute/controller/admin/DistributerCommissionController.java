/*
 * Lists and exports a store's distributor commission records for the admin console. All three
 * endpoints scope the query to the current app id, turn a blank type into "sharer", and hand the
 * filters and a Page to the service. The page endpoints return the Page with its list filled in.
 * The export renders the v1.1 rows into a spreadsheet written straight to the response. The v1.1
 * query adds an order-number filter and a richer row type, and the export reuses that query.
 */
package com.cyvedex.distribute.controller.admin;

import com.simple.mybatis.Page;
import com.cyvedex.distribute.enums.DistributerCommissionOrderTypeEnum;
import com.cyvedex.distribute.enums.DistributerCommissionStatusEnum;
import com.cyvedex.distribute.model.response.DistributerCommissionAdminPageResponse;
import com.cyvedex.distribute.model.response.DistributerCommissionAdminPageResponseV2;
import com.cyvedex.distribute.service.impl.DistributerCommissionService;
import com.cyvedex.util.StringUtil;
import com.cyvedex.util.excel.ExcelBook;
import com.cyvedex.util.excel.ExcelSheet;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.text.DecimalFormat;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminDistributerCommissionController")
public class DistributerCommissionController extends SimpleController {

    @Autowired
    private DistributerCommissionService service;

    @GetMapping("/api/admin/v1/distributer-commission/page")
    public RestResponse selectPage(
        String name,
        String appellation,
        String mobile,
        String type,
        String status,
        String fromOrderTitle,
        HttpServletRequest request
    ) {
        String appId = getAppId();
        Page page = buildPage(request);
        // Without a type, the query is narrowed to sharer commissions rather than covering every
        // type.
        if (StringUtil.isBlank(type)) {
            type = "sharer";
        }
        List<DistributerCommissionAdminPageResponse> list
                = service.selectPageForAdmin(name, appellation, mobile, type, status, fromOrderTitle, appId, page);
        page.setList(list);
        return RestResponse.success(page);
    }

    @GetMapping("/api/admin/v1.1/distributer-commission/page")
    public RestResponse selectPage2(
            String appellation,
            String name,
            String mobile,
            String type,
            String status,
            String fromOrderTitle,
            String fromOrderNumber,
            HttpServletRequest request
    ) {
        String appId = getAppId();
        Page page = buildPage(request);
        if (StringUtil.isBlank(type)) {
            type = "sharer";
        }
        List<DistributerCommissionAdminPageResponseV2> list
                = service.selectPageForAdminV2(appellation, name, mobile, fromOrderNumber, type, status, fromOrderTitle, appId, page);
        page.setList(list);
        return RestResponse.success(page);
    }

    @GetMapping("/api/admin/v1.1/distributer-commission/export")
    public void export2(
            String appellation,
            String name,
            String mobile,
            String type,
            String status,
            String fromOrderTitle,
            String fromOrderNumber,
            HttpServletRequest request, HttpServletResponse response
    ) {
        String appId = getAppId();
        Page page = buildPage(request);
        // The export fetches a single page enlarged to 10000 rows. Records beyond that page are
        // not written to the file.
        page.setPageSize(10000);
        if (StringUtil.isBlank(type)) {
            type = "sharer";
        }
        List<DistributerCommissionAdminPageResponseV2> list
                = service.selectPageForAdminV2(appellation, name, mobile,fromOrderNumber, type, status, fromOrderTitle, appId, page);
        ExcelBook excelBook = ExcelBook.builder();
        ExcelSheet<DistributerCommissionAdminPageResponseV2> sheet = excelBook.createExcelSheet("推广订单");
        sheet.setDataList(list);
        DecimalFormat formatter = new DecimalFormat("#######0.00");
        sheet.addCell("交易时间", 12, "createTime");
        // Appellation and mobile are joined with no separator, and StringBuilder writes a null
        // part as the text "null".
        sheet.addCell("购买人信息", 24, i ->
                new StringBuilder().append(i.getBuyerAppellation()).append(i.getBuyerMobile()).toString());
        // Joins name, level and a fixed suffix. For example, a level-2 distributor named A renders
        // as A2级推广员.
        sheet.addCell("推广员信息", 24, i ->
                new StringBuilder().append(i.getName()).append(i.getLevel()).append("级推广员").toString());
        sheet.addCell("推广员手机", 12, "mobile");
        sheet.addCell("订单类型", 10, i -> {
            String fromOrderType = i.getFromOrderType();
            // An unknown order type code falls back to the raw code instead of a description.
            DistributerCommissionOrderTypeEnum e = DistributerCommissionOrderTypeEnum.get(fromOrderType);
            return e == null ? fromOrderType : e.description();
        });
        sheet.addCell("商品名称", 30, "fromOrderTitle");
        // Amount is multiplied by 0.01 and printed with exactly two decimals and at least one
        // integer digit. For example, 1234 becomes 12.34 and 5 becomes 0.05.
        sheet.addCell("奖励金额", 10, i -> formatter.format(i.getAmount() * 0.01));
        sheet.addCell("商户", 20, "store");
        sheet.addCell("状态", 10, i -> {
            String thisStatus = i.getStatus();
            // Same fallback as the order type: an unrecognised status shows its raw code.
            DistributerCommissionStatusEnum e = DistributerCommissionStatusEnum.get(thisStatus);
            return e == null ? thisStatus : e.description();
        });
        // The workbook is written into the servlet response as an .xls download, which is why the
        // method returns nothing.
        excelBook.export("推广订单.xls", response);
    }
}
