/*
 * Maps one configurable field of an app's sharer registration form: its display name, type, length
 * bounds, whether it may be blank, its sort position and a system flag. The id, app, timestamps
 * and deleted flag come from BaseDomain.
 */
package com.cyvedex.share.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * One field of an app's sharer registration form; field is the code the submitted map is keyed by.
 */
@Table(name="sharer_regist_field")
public class SharerRegistField extends BaseDomain {

	private static final long serialVersionUID = -4181596213085529466L;

	/**
	 * Key under which the submitted form map holds this field's value. SharerRegistData takes the
	 * values of the "name" and "phone" fields.
	 */
	private String field;

	private String name;

	private String type;

	/**
	 * Both length bounds are nullable boxes, so a field may leave either one unset.
	 */
	private Integer maxLength;

	private Integer minLength;

	/**
	 * Nullable as well, so both a stored false and no value at all are possible.
	 */
	private Boolean notBlank;

	/**
	 * Position of the field within the form.
	 */
	private Integer sortNumber;

	private Boolean system;

    public String getField() {
        return field;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public Integer getMinLength() {
        return minLength;
    }

    public Boolean getNotBlank() {
        return notBlank;
    }

    public Integer getSortNumber() {
        return sortNumber;
    }

    public Boolean getSystem() {
        return system;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(Integer minLength) {
        this.minLength = minLength;
    }

    public void setNotBlank(Boolean notBlank) {
        this.notBlank = notBlank;
    }

    public void setSortNumber(Integer sortNumber) {
        this.sortNumber = sortNumber;
    }

    public void setSystem(Boolean system) {
        this.system = system;
    }

}
