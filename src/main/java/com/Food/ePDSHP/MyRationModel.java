/*
 * Holds one ration line: commodity, price, quantity and date, all as strings that Gson fills by
 * field name, plus oil and lentil flags that are null until the activity sets them. equals and
 * hashCode use only the commodity, so two entries for the same commodity are equal even when their
 * quantities or dates differ.
 */
package com.Food.ePDSHP;

import java.util.Date;

public class MyRationModel {

    String Price;
    String Quantity;
    String commodity;
    Date dateItem;
    String Date;
    /**
     * These flags stay null until setOil and setLentil run, so unboxing them earlier would throw.
     */
    Boolean Oil,lentil;

    public Boolean isOil() {
        return Oil;
    }

    public void setOil(Boolean oil) {
        Oil = oil;
    }

    public Boolean isLentil() {
        return lentil;
    }

    public void setLentil(Boolean lentil) {
        this.lentil = lentil;
    }

    public MyRationModel(String commodity, String price,String quantity,String date,Date dateItem) {
        this.commodity = commodity;
        Price = price;
        Quantity=quantity;
        Date=date;
        this.dateItem=dateItem;
    }

    public MyRationModel() {
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public Date getDateItem() {
        return dateItem;
    }

    public void setDateItem(Date dateItem) {
        this.dateItem = dateItem;
    }
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MyRationModel)) {
            return false;
        }
        MyRationModel mymodel = (MyRationModel) obj;
        return this.commodity.equals(mymodel.commodity);
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = 31 * hash + this.commodity.hashCode();


        return hash;
    }
}
