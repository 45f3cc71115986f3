/*
 * Mutable bean describing one registration field: its key, display name, type, length bounds,
 * required flag, sort order and system flag. It has plain getters and setters only. Each value is
 * stored exactly as the setter receives it.
 */
package com.cyvedex.share.model.response;

/**
 * A registration field as members and the checks see it; read from sharer_regist_field.
 */
public class SharerRegistFieldResponse {
    private String id;
    private String field;
    private String name;
    private String type;
    /**
     * The length bounds are boxed Integers that start null; this class does not relate minLength
     * to maxLength.
     */
    private Integer maxLength;
    private Integer minLength;
    /**
     * notBlank and system are boxed Booleans that start null, so using getNotBlank() or
     * getSystem() directly in an if or with ! throws NullPointerException when unset.
     */
    private Boolean notBlank;
    private Integer sortNumber;
    private Boolean system;

    public String getId() {
        return id;
    }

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

    public void setId(String id) {
        this.id = id;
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
