/*
 * Immutable record of one purchase: id, amount, date and loyalty id, all set by the constructor
 * and returned as stored text, so amount and date are neither parsed nor checked.
 */
package com.lorvotro.user.loyaltyapp;

public class Transaction {

    private String transactionId;
    private String amount;
    private String date;
    private String loyaltyId;

    public Transaction(String transactionId, String amount, String date, String loyaltyId) {
        this.transactionId = transactionId;
        this.amount = amount;
        this.date = date;
        this.loyaltyId = loyaltyId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getLoyaltyId() {
        return loyaltyId;
    }
}
