/*
 * Holds an id with start and end times as directly accessed public strings.
 */
package com.alderia.unitedconstruction.domain;

import java.io.Serializable;

public class DriverRentInfo implements Serializable {
    public String id;
    public String startTime;
    public String endTime;
}
