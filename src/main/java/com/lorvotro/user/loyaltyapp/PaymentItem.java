/*
 * Holds six strings describing one payment, all set by the constructor and kept as text, including
 * the amount and the change due. The class declares no getters or setters.
 */
package com.lorvotro.user.loyaltyapp;

public class PaymentItem {

    private String transactionId;
    private String transactionKey;
    private String loyaltyId;
    private String paymentType;
    private String paymentAmount;
    private String changeDue;

    public PaymentItem(String transactionId, String transactionKey, String loyaltyId, String paymentType, String paymentAmount, String changeDue) {
        this.transactionId = transactionId;
        this.transactionKey = transactionKey;
        this.loyaltyId = loyaltyId;
        this.paymentType = paymentType;
        this.paymentAmount = paymentAmount;
        this.changeDue = changeDue;
    }
}
