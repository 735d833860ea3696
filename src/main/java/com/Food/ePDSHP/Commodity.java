/*
 * Plain holder for one commodity's name, cost, market cost, quantity and savings, all kept as
 * strings with matching getters and setters.
 */
package com.Food.ePDSHP;

public class Commodity {
    String commodity;
    String cost;
    String marketCost;
    String quantity;
    String savings;

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getMarketCost() {
        return marketCost;
    }

    public void setMarketCost(String marketCost) {
        this.marketCost = marketCost;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSavings() {
        return savings;
    }

    public void setSavings(String savings) {
        this.savings = savings;
    }


    /**
     * Arguments run commodity, cost, marketCost, quantity, savings, so quantity comes after
     * marketCost; swapping two adjacent string arguments still compiles.
     */
    public Commodity(String commodity, String cost, String marketCost, String quantity, String savings) {
        this.commodity = commodity;
        this.cost = cost;
        this.marketCost = marketCost;
        this.quantity = quantity;
        this.savings = savings;
    }
}
