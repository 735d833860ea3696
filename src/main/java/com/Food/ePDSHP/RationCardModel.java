/*
 * Plain data holder for one ration card, filled by Gson from a JSON object in RationCardActivity,
 * where each field name must match a JSON key. Every String field except src_No defaults to "", so
 * a key absent from the JSON leaves an empty value rather than null.
 */
package com.Food.ePDSHP;

import java.util.List;

public class RationCardModel {

    /**
     * Gson can call this package-private no-argument constructor, which runs the field
     * initialisers; this is why absent keys give "" instead of null.
     */
    RationCardModel()
    {

    }

    public RationCardModel(String src_No, String block, String cardType, String district, String fps_id, String fps_shop_name, String hof, String panchayat, String village, List<String> familyMembers) {
        this.src_No = src_No;
        this.block = block;
        this.cardType = cardType;
        this.district = district;
        this.fps_id = fps_id;
        this.fps_shop_name = fps_shop_name;
        this.hof = hof;
        this.panchayat = panchayat;
        this.village = village;
        this.familyMembers = familyMembers;
    }

    /**
     * Has no default, so it stays null when the JSON lacks the key. RationCardActivity shows it as
     * the card number and encodes it into the QR code.
     */
    String src_No;
    String block ="";
    String cardType="";
    String district="";
    String fps_id="";
    String fps_shop_name="";
    String hof="";
    String panchayat="";
    String village="";

    /**
     * Null unless the JSON or a setter supplies it; RationCardActivity reads its size to fill the
     * back face.
     */
    List<String> familyMembers;

    public String getSrc_No() {
        return src_No;
    }

    public void setSrc_No(String src_No) {
        this.src_No = src_No;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getFps_id() {
        return fps_id;
    }

    public void setFps_id(String fps_id) {
        this.fps_id = fps_id;
    }

    public String getFps_shop_name() {
        return fps_shop_name;
    }

    public void setFps_shop_name(String fps_shop_name) {
        this.fps_shop_name = fps_shop_name;
    }

    public String getHof() {
        return hof;
    }

    public void setHof(String hof) {
        this.hof = hof;
    }

    public String getPanchayat() {
        return panchayat;
    }

    public void setPanchayat(String panchayat) {
        this.panchayat = panchayat;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public List<String> getFamilyMembers() {
        return familyMembers;
    }

    public void setFamilyMembers(List<String> familyMembers) {
        this.familyMembers = familyMembers;
    }
}
