/*
 * Holds a sign type name, an arrival time and arrival coordinates as public strings with no
 * accessors.
 */
package com.alderia.unitedconstruction.domain;

import java.io.Serializable;

public class WorkStatusInfo implements Serializable {
    public String signTypeName;
    public String arriveTime;
    public String latitudeArrive;
    public String longitudeArrive;
}
