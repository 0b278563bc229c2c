/*
 * Wraps a resultData list of nested device entries, each holding id, name, icon, work status and
 * day price as strings.
 */
package com.alderia.unitedconstruction.domain;

import java.io.Serializable;
import java.util.List;

public class FranchiseeDeviceInfo implements Serializable {
    /**
     * Null until assigned; its entries are the nested type below.
     */
    public List<FranchiseeDeviceContent> resultData;

    public static class FranchiseeDeviceContent implements Serializable {
        public String id;
        public String machineName;
        public String icon;
        public String workStatus;
        public String priceDay;
    }
}
