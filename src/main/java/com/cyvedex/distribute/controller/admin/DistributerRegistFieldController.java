/*
 * Admin endpoints that list, add, delete and edit the registration form fields of a distributor
 * app, each scoped to the caller's app id. Insert and update both pass their raw request strings
 * through checkInput, which validates them and builds the entity to write. Delete and update then
 * reload the stored row and refuse it unless it exists and belongs to the same app. Rows flagged
 * as system fields cannot be deleted, and on update their type and required flag must stay as
 * stored.
 */
package com.cyvedex.distribute.controller.admin;

import com.cyvedex.distribute.domain.DistributerRegistField;
import com.cyvedex.distribute.enums.FieldTypeEnum;
import com.cyvedex.distribute.model.response.DistributerRegistFieldAdminListResponse;
import com.cyvedex.distribute.service.impl.DistributerRegistFieldService;
import com.cyvedex.exception.WegoException;
import com.cyvedex.util.BaseDomainUtil;
import com.cyvedex.util.Checker;
import com.cyvedex.util.StringUtil;
import com.cyvedex.web.controller.SimpleController;
import com.cyvedex.web.response.RestResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController("adminDistributerRegistFieldController")
public class DistributerRegistFieldController extends SimpleController {

	@Autowired
    private DistributerRegistFieldService service;
    
    @GetMapping("/api/admin/v1/distributer-regist-field/list")
    public RestResponse selectList(){
    	String appId = getAppId();
    	// Only the current app's fields are loaded, and each row is converted to an admin list
    	// response in the order the service returns them.
    	List<DistributerRegistField> list = service.selectList(appId);
    	return RestResponse.success(toResponseList(list));
    }
    
    @PostMapping("/api/admin/v1/distributer-regist-field/insert")
    public RestResponse insert(
    	String name,
    	String field,
    	@RequestParam(required = false, name = "maxLength") String maxLengthString,
    	Boolean notBlank,
    	String type,
    	@RequestParam(required = false, name = "sort") String sortString
    ) {
    	try {
    		String method = "insert";
    		// The minimum length is not a request parameter; it is fixed at "0" here and in
    		// update.
    		String minLengthString = "0";
    		DistributerRegistField fieldDb = this.checkInput(name, field, maxLengthString, minLengthString, notBlank, type, sortString, method);
    		// The entity from checkInput already carries the base domain data for this app, so it
    		// is written as built and echoed back in the response.
    		service.insert(fieldDb);
        	return RestResponse.success(fieldDb, "添加成功");
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
    }
    
    @PostMapping("/api/admin/v1/distributer-regist-field/delete")
    public RestResponse delete(
    	String id
    ) {
    	try {
    		Checker.checkBlankAndLength(id, "id", 32);
        	DistributerRegistField field = service.selectById(id);
        	// A field from another app is reported as nonexistent, the same as a missing id, and
        	// this check runs before getSystem so a null row is never dereferenced.
        	Checker.checkCondition(field == null || !StringUtil.equals(field.getAppId(), getAppId()), "该字段不存在");
        	boolean system = field.getSystem();
        	Checker.checkCondition(system, "系统自带数据不可删除");
        	service.updateDelete(id);
        	return RestResponse.success("删除成功");
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
    }
    
    @PostMapping("/api/admin/v1/distributer-regist-field/update")
    public RestResponse update(
    	String name,
    	String field,
    	@RequestParam(required = false, name = "maxLength") String maxLengthString,
    	Boolean notBlank,
    	String type,
    	@RequestParam(required = false, name = "sort") String sortString,
    	String id
    ) {
    	try {
    		Checker.checkBlankAndLength(id, "id", 32);
    		String minLengthString = "0";
    		// checkInput runs before the stored row is loaded, so malformed input fails first even
    		// for an unknown id. In update mode the entity it returns holds only name, lengths,
    		// sort and update time, so type, required flag and field code are validated but not
    		// copied onto param.
    		DistributerRegistField param = this.checkInput(name, field, maxLengthString, minLengthString, notBlank, type, sortString, "update");
    		param.setId(id);
    		
    		DistributerRegistField fieldDb = service.selectById(id);
        	Checker.checkCondition(fieldDb == null || !StringUtil.equals(fieldDb.getAppId(), getAppId()), "该字段不存在");
        	boolean system = fieldDb.getSystem();
        	if(system) {
        		String typeDb = fieldDb.getType();
        		Checker.checkCondition(!StringUtil.equals(typeDb, type), "系统自带数据不可修改类型");

        		boolean notBlankDb = fieldDb.getNotBlank();
        		// XOR is true when the two flags differ: stored true and requested false gives
        		// true, and the change is refused. notBlank cannot be null here because checkInput
        		// already rejected null.
        		Checker.checkCondition(notBlankDb ^ notBlank, "系统自带数据不可修改必填");
        	}
        	
        	service.updateSelective(param);
        	return RestResponse.success("修改成功");
		} catch (WegoException e) {
			return RestResponse.exception(e);
		}
    }
    
    private DistributerRegistField checkInput(
    	String name, 
    	String fieldCode, 
    	String maxLengthString, 
    	String minLengthString,
    	Boolean notBlank,
    	String type,
    	String sortString, 
    	String method
    ) {
    	// The name must be non-blank and within 32 characters; the field code goes through a
    	// separate check with a 64-character limit.
    	Checker.checkBlankAndLength(name, "字段名称", 32);
    	Checker.checkBlankOrLength(fieldCode, "字段代码", 64);
    	// Blank numeric inputs default to "0" before parsing, so an omitted maxLength or sort is
    	// stored as 0.
    	if(StringUtil.isBlank(maxLengthString)) maxLengthString = "0";
    	if(StringUtil.isBlank(minLengthString)) minLengthString = "0";
    	if(StringUtil.isBlank(sortString)) sortString = "0";
    	
    	int maxLength = Checker.checkStringIsUnsignedInteger(maxLengthString, "最大填写长度");
    	int minLength = Checker.checkStringIsUnsignedInteger(minLengthString, "最小填写长度");
    	int sort = Checker.checkStringIsUnsignedInteger(sortString, "序号");
    	// A minimum equal to the maximum is accepted; only a strictly larger minimum is rejected.
    	Checker.checkCondition(minLength > maxLength, "最小填写长度不能超过最大填写长度");
    	
    	Checker.checkNull(notBlank, "是否必填");
    	Checker.checkCondition(!FieldTypeEnum.isValid(type), "错误的类型");
    	
    	String appId = getAppId();
    	DistributerRegistField field = new DistributerRegistField();
    	
    	// Insert builds a complete new row initialised for this app with system set to false. Any
    	// other method builds a partial entity holding only the editable values and stamps the
    	// update time.
    	if(StringUtil.equals(method, "insert")) {
    		BaseDomainUtil.initBaseDomain(field, appId);	
    		field.setField(fieldCode);
        	field.setMaxLength(maxLength);
        	field.setMinLength(minLength);
        	field.setName(name);
        	field.setNotBlank(notBlank);
        	field.setSort(sort);
        	field.setSystem(false);
        	field.setType(type);
    	} else {
    		field.setMaxLength(maxLength);
        	field.setMinLength(minLength);
        	field.setName(name);
        	field.setSort(sort);
        	field.setUpdateTime(new Date());
    	}
    	
    	return field;
    }
    
	private List<DistributerRegistFieldAdminListResponse> toResponseList(List<DistributerRegistField> list) {
		// The output list is presized to the input, and the mapping is one response per row.
		List<DistributerRegistFieldAdminListResponse> responseList = new ArrayList<>(list.size());
		for(DistributerRegistField fieldDb : list) {
			responseList.add(new DistributerRegistFieldAdminListResponse(fieldDb));
		}
		return responseList;
	}
}
