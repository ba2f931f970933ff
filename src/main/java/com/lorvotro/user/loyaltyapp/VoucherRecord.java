package com.lorvotro.user.loyaltyapp;

public class VoucherRecord {

    private String line2;
    private String line4;
    private String line6;
    private String type;
    private String code;
    private String loyaltyId;

    public VoucherRecord(String line2, String line4, String line6, String type, String code, String loyaltyId) {
        this.line2 = line2;
        this.line4 = line4;
        this.line6 = line6;
        this.type = type;
        this.code = code;
        this.loyaltyId = loyaltyId;
    }

    public String getLine2() {
        return line2;
    }

    public String getLine4() {
        return line4;
    }

    public String getLine6() {
        return line6;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
