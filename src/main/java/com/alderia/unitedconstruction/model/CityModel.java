/*
 * Holds an id and a name, both read-only through getters.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class CityModel implements Serializable {
    private String id;
    private String name;

    public String getId() { return id; }
    public String getName() { return name; }
}
