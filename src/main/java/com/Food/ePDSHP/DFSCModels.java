package com.Food.ePDSHP;

// A district food and supplies controller: a contact of a district, with an office address.
public class DFSCModels extends DcModels {
    String address;
    String email;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
