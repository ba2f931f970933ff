/*
 * Immutable record of one item listing: five strings set once by the constructor and read back
 * through getters. Rating and price are kept as text, not numbers, and the constructor stores
 * whatever it is given, including null.
 */
package com.lorvotro.user.loyaltyapp;

public class ItemEntry {

    private String title;
    private String shortDescription;
    private String rating;
    private String label;
    private String price;

    public ItemEntry(String title, String shortDescription, String rating, String label, String price) {
        this.title = title;
        this.shortDescription = shortDescription;
        this.rating = rating;
        this.label = label;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getRating() {
        return rating;
    }

    public String getLabel() {
        return label;
    }

    public String getPrice() {
        return price;
    }
}
