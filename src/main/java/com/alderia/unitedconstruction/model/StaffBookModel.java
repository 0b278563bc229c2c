/*
 * Serializable bean for one directory entry: a category name, a person's name and a phone number,
 * stored as unchecked strings.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class StaffBookModel implements Serializable {
    private String categoryName;
    private String name;
    private String phone;

    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
}
