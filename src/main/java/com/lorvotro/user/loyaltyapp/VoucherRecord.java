/*
 * Holds one voucher's amount, balance, validity, type, code and loyalty id as strings. The
 * constructor sets every field and the getters read them back, and no method here changes a field
 * after construction.
 */
package com.lorvotro.user.loyaltyapp;

public class VoucherRecord {

    private String amount;
    private String balance;
    private String validity;
    private String type;
    private String code;
    private String loyaltyId;

    public VoucherRecord(String amount, String balance, String validity, String type, String code, String loyaltyId) {
        this.amount = amount;
        this.balance = balance;
        this.validity = validity;
        this.type = type;
        this.code = code;
        this.loyaltyId = loyaltyId;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getValidity() {
        return validity;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
