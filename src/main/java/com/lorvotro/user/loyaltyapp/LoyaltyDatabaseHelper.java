/*
 * Keeps a local SQLite table of loyalty records, with one row per insert, every value stored as
 * text and an auto-incrementing ID. insertRecord writes a row through the writable database, and
 * getLatestRecord reads back only the row with the highest ID.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LoyaltyDatabaseHelper extends SQLiteOpenHelper {
    private static final String logTag="c";
    public LoyaltyDatabaseHelper(Context c){
        super(c,"Loyalty.db",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(" create table LoyaltyApp(ID INTEGER PRIMARY KEY AUTOINCREMENT ,Token TEXT ,Name TEXT ,NIC TEXT,MobileNumber TEXT,TransactionId TEXT,LoyaltyId TEXT,AwardedPoints TEXT,RedeemedPoints TEXT,AvailablePoints TEXT)");
        Log.d(logTag, "Database created sucessfully");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any version change drops the table and every saved row before recreating it.
        db.execSQL("DROP TABLE IF EXISTS LoyaltyApp");
        onCreate(db);
    }

    public boolean insertRecord(String token ,String serviceUserName ,String nic, String mobileNumber , String transactionId, String loyaltyId, String awardedPoints, String redeemedPoints, String availablePoints ){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values= new ContentValues();
     values.put("Token",token);
     values.put("NIC",nic);
        values.put("AwardedPoints",awardedPoints);
        values.put("RedeemedPoints",redeemedPoints);
        values.put("AvailablePoints",availablePoints);
        values.put("LoyaltyId",loyaltyId);
     values.put("Name",serviceUserName) ;
     values.put("TransactionId",transactionId);
     values.put("MobileNumber",mobileNumber);
        long rowId=db.insert("LoyaltyApp", null,values);
     // SQLiteDatabase.insert returns -1 when the row could not be written, which becomes false
     // here.
     if(rowId==-1)
         return false;

     else
         return true;
    }

    public Cursor getLatestRecord(){
        SQLiteDatabase db= this.getWritableDatabase();
        // With AUTOINCREMENT the ID only grows, so descending ID with LIMIT 1 picks the newest
        // row. An empty table gives a cursor with no rows, and the caller must close the cursor.
        Cursor cursor= db.rawQuery("Select * from LoyaltyApp ORDER BY ID DESC LIMIT 1 ",null);
        return cursor;
    }
}
