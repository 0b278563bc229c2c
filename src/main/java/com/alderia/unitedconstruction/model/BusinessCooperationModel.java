/*
 * Carries a logo and a name through private fields with a getter and setter each; both start null
 * and are stored unchanged.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class BusinessCooperationModel implements Serializable {
    private String logo;
    private String name;

    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
