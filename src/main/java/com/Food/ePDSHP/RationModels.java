package com.Food.ePDSHP;

// One item of RationActivity's purchase history: a Commodity with the date it was bought.
public class RationModels extends Commodity {
    String date;

    public RationModels() {
        super(null, null, null, null, null);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
