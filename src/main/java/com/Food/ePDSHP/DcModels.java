/*
 * A contact's name, district and mobile number, with plain getters and setters. DFSCModels and
 * InspectorModels extend it and add their own fields, such as email.
 */
package com.Food.ePDSHP;

public class DcModels {
    String name;
    String district;
    String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
