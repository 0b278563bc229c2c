/*
 * Pairs an id with a list of CityModel entries, exposed only through getters; getList returns the
 * held list itself, not a copy.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;
import java.util.List;

public class CityAssociatedModel implements Serializable {
    private String id;
    private List<CityModel> list;

    public String getId() { return id; }
    public List<CityModel> getList() { return list; }
}
