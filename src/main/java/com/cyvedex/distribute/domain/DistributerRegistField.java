/*
 * A row of distributer_regist_field describing one form field: its key, display name, type, length
 * limits, required flag, order and whether it is a system field. This class holds the values and
 * enforces none of them; maxLength, minLength, notBlank, sort and system are boxed types, so each
 * can be null.
 */
package com.cyvedex.distribute.domain;

import com.simple.mybatis.annotation.Table;
import com.cyvedex.domain.BaseDomain;

/**
 * A field of an app's distributer registration form. type is a FieldTypeEnum value; system fields are seeded.
 */
@Table(name="distributer_regist_field")
public class DistributerRegistField extends BaseDomain {
    private static final long serialVersionUID = -4207890502962912647L;
    /**
     * The key of the field in the submitted form, apart from its display name.
     */
    private String field;
    private String name;
    private String type;
    /**
     * Nullable; this class does not check it against minLength.
     */
    private Integer maxLength;
    private Integer minLength;
    /**
     * A Boolean that may be null, so callers should not unbox it directly.
     */
    private Boolean notBlank;
    /**
     * The position of the field in the form, with no range kept here.
     */
    private Integer sort;
    /**
     * Set for the fields that are seeded, to tell them apart from fields an app adds itself.
     */
    private Boolean system;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public Integer getMinLength() {
        return minLength;
    }

    public void setMinLength(Integer minLength) {
        this.minLength = minLength;
    }

    public Boolean getNotBlank() {
        return notBlank;
    }

    public void setNotBlank(Boolean notBlank) {
        this.notBlank = notBlank;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Boolean getSystem() {
        return system;
    }

    public void setSystem(Boolean system) {
        this.system = system;
    }
}
