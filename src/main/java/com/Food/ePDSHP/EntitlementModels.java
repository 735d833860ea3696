package com.Food.ePDSHP;

// One row of EntitlementCalculator's list: the commodity, quantity and cost of a Commodity.
public class EntitlementModels extends Commodity {

    public EntitlementModels() {
        super(null, null, null, null, null);
    }
}
