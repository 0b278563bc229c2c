/*
 * Holds a name and an id; the name has a getter and a setter, while the id can only be set.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class FragmentDataModel implements Serializable {
    private String name;
    private String id;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setId(String id) { this.id = id; }
}
