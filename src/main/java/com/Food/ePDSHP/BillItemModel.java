/*
 * Holds one bill entry: its date as text, an optional Date, a RationCardModel and the list of
 * MyRationModel items on the bill. Each constructor fills a subset and leaves the other fields
 * null; the getters and setters pass the stored objects and list through without copying.
 */
package com.Food.ePDSHP;

import java.util.ArrayList;
import java.util.Date;

public class BillItemModel {

    RationCardModel billItem;
    /**
     * BillItemAdapter parses this with the pattern "MM/dd/yy hh:mm:ss aa" and splits it at the
     * first space, so it must contain one.
     */
    String dateString;
    Date dateItem;
    ArrayList<MyRationModel> bill;


    public BillItemModel() {

    }
    public BillItemModel(String _dateString,Date _dateItem,RationCardModel _billItem, ArrayList<MyRationModel> _bill) {
        dateString = _dateString;
        dateItem = _dateItem;
        billItem = _billItem;
        bill = _bill;
    }
    public BillItemModel( ArrayList<MyRationModel> _bill) {
        bill = _bill;
    }

    public BillItemModel(String _dateString,  ArrayList<MyRationModel> _bill) {
        dateString = _dateString;
        bill = _bill;
    }


    public RationCardModel getBillItem() {
        return billItem;
    }

    public void setBillItem(RationCardModel billItem) {
        this.billItem = billItem;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public Date getDateItem() {
        return dateItem;
    }

    public void setDateItem(Date dateItem) {
        this.dateItem = dateItem;
    }

    public ArrayList<MyRationModel> getBill() {
        return bill;
    }

    public void setBill(ArrayList<MyRationModel> bill) {
        this.bill = bill;
    }
}
