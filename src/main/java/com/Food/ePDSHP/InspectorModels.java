package com.Food.ePDSHP;

// An inspector: a contact of a district, for one block.
public class InspectorModels extends DcModels {
    String block;
    String email;

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
