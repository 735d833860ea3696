/*
 * A contact record read only through getters: its name, mobile number and designation, each null
 * until set.
 */
package com.Food.ePDSHP;

public class DPO {
    String name;
    String mobile;
    String designation;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDesignation() {
        return designation;
    }
}
