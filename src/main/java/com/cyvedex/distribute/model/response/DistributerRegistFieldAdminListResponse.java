/*
 * Immutable copy of a registration field definition for listing. The constructor reads nine
 * properties from the row once and exposes them only through getters, so the response keeps the
 * values it had at construction.
 */
package com.cyvedex.distribute.model.response;

import com.cyvedex.distribute.domain.DistributerRegistField;

/**
 * A registration form field as the admin and web screens show it.
 */
public class DistributerRegistFieldAdminListResponse {
    private String id;
    private String field;
    private String name;
    private String type;
    private Integer maxLength;
    private Integer minLength;
    private Boolean notBlank;
    private Integer sort;
    private Boolean system;

    /**
     * Needs a non-null row; a null argument fails with NullPointerException on the first getter.
     */
    public DistributerRegistFieldAdminListResponse(DistributerRegistField registField) {
        this.id = registField.getId();
        this.field = registField.getField();
        this.name = registField.getName();
        this.type = registField.getType();
        this.maxLength = registField.getMaxLength();
        this.minLength = registField.getMinLength();
        // Boxed Booleans are copied as they are, so a missing flag stays null rather than becoming
        // false, and readers must handle null.
        this.notBlank = registField.getNotBlank();
        this.sort = registField.getSort();
        this.system = registField.getSystem();
    }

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

    public Integer getSort() {
        return sort;
    }

    public Boolean getSystem() {
        return system;
    }
}
