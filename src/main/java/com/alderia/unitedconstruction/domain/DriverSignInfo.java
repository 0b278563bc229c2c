/*
 * Groups a sign type, arrival, leave and work-window times, and arrival and leave coordinates, as
 * public strings read and written directly.
 */
package com.alderia.unitedconstruction.domain;

import java.io.Serializable;

public class DriverSignInfo implements Serializable {
    public String signType;
    public String arriveTime;
    public String leaveTime;
    public String workTimeStart;
    public String workTimeEnd;
    public String longitudeArrive;
    public String latitudeArrive;
    public String longitudeLeave;
    public String latitudeLeave;
}
