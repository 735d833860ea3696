/*
 * Data holder for one godown entry: incharge name, mobile number, godown name and headquarters.
 * GodownFragment fills it with Gson from the service reply, matching JSON keys to these field
 * names.
 */
package com.Food.ePDSHP;

public class Godown {
    String godownName;
    String hq;
    String inchargeName;
    String mobile;

    /**
     * Argument order differs from field order: incharge name and mobile come first.
     */
    public Godown(String inchargeName, String mobile, String godownName, String hq) {
        this.inchargeName = inchargeName;
        this.mobile = mobile;
        this.godownName = godownName;
        this.hq = hq;
    }

    public String getGodownName() {
        return godownName;
    }

    public void setGodownName(String godownName) {
        this.godownName = godownName;
    }

    public String getHq() {
        return hq;
    }

    public void setHq(String hq) {
        this.hq = hq;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getInchargeName() {
        return inchargeName;
    }

    public void setInchargeName(String inchargeName) {
        this.inchargeName = inchargeName;
    }

}
