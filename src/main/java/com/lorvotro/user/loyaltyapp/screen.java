/*
 * Shows one loyalty transaction as a card. onCreate binds the layout views, applies one font, then
 * starts two Volley POST requests keyed by the "amount" and "transactionID" intent extras. The
 * first request fills the summary views and draws the transaction key as a Code 128 barcode
 * through createBarcodeBitmap. The second fills a table with one row per payment, adding rows as
 * it goes. Volley delivers both responses on the main thread after onCreate has returned, in
 * either order, and the item details button passes the same two extras on to ItemDetails.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class screen extends AppCompatActivity {
    /**
     * Views from transactionTypeView through textIdView, plus the two payment cells, get server
     * data or a font. summaryView through redeemedView are only given the font in onCreate and
     * keep their layout text.
     */
    TextView transactionTypeView, itemsView, storeView, subtotalPriceView, amountView, discountView, paymentAmountView, paymentTypeView, businessDateView, transactionIdView, awardedPointsView, redeemedPointsView, textIdView, summaryView, paymentView, transactionView, loyaltyPointsView, receiptView, subtotalView, vatView, totalVatView, dateView, tranIdView, awardedView, redeemedView;
    TableLayout tableLayout;
    /**
     * Starts as the row from the layout. loadPaymentDetails replaces it with each row it creates,
     * so it always names the last row added.
     */
    TableRow paymentRow;
    Button itemDetailsButton;
    CardView paymentCardView;
    LinearLayout paymentLayout;
    /**
     * Created in onCreate before the payment request starts, because the response callback appends
     * one PaymentItem per payment entry to it.
     */
    ArrayList<PaymentItem>paymentItems;
    ImageView barcodeView;

    /**
     * Returns at the first char above 0xFF, which Latin-1 cannot hold. For "AB12" the loop ends
     * and null comes back, meaning no charset hint; for a string holding '€' (U+20AC) it returns
     * "UTF-8".
     */
    private static String pickCharset(CharSequence response) {
        // Use UTF-8 if the input can't be encoded as ISO-8859-1
        for (int i = 0; i < response.length(); i++) {
            if (response.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Sends the card request and returns at once; the listener runs later. Both extras are read
     * here, at call time, and captured as finals so getParams can send them.
     */
    private void loadTransactionCard(){

        transactionTypeView.toString().trim();
        itemsView.toString().trim();
        storeView.toString().trim();
        subtotalPriceView.toString().trim();
        amountView.toString().trim();
        discountView.toString().trim();
        businessDateView.toString().trim();
        transactionIdView.toString().trim();
        awardedPointsView.toString().trim();
        redeemedPointsView.toString().trim();

        final String amount = this.getIntent().getStringExtra("amount");
        final String transactionId = this.getIntent().getStringExtra("transactionID");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.loyalty-points.example/historycard.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Any missing key or non-JSON body throws JSONException, which skips
                            // the rest of the handler and shows a toast. "login" is read before
                            // the status check, so a reply without that array fails even when
                            // success is not "1".
                            JSONObject obj = new JSONObject(response);

                            String status = obj.getString("success");

                            JSONArray jsonArray = obj.getJSONArray("login");

                            // Nothing is shown unless success is exactly the string "1". If the
                            // array holds several entries, each one overwrites the same views, so
                            // the last entry is what stays on screen.
                            if(status.equals("1")){

                                for (int i = 0; i <jsonArray.length(); i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String transactionID = jsonObject.getString("TransactionID").trim();
                                    String trxAmount = jsonObject.getString("Amount").trim();
                                    String trxBussinesDate = jsonObject.getString("TrxBusinessDate").trim();
                                    String loyaltyID = jsonObject.getString("LoyaltyID").trim();
                                    String transactionKey = jsonObject.getString("TransactionKey").trim();
                                    String awardedPoints = jsonObject.getString("AwardedPoints").trim();
                                    String redeemedPoints = jsonObject.getString("RedeemedPoints").trim();
                                    String tYPESale = jsonObject.getString("TYPESale").trim();
                                    String tYPERefund = jsonObject.getString("TYPERefund").trim();
                                    String discount = jsonObject.getString("Discount").trim();
                                    String subtotal = jsonObject.getString("SubTotal").trim();

                                    // Only a TYPERefund of "1" marks a refund. Any other value,
                                    // including "0" or "", shows a sale. TYPESale is not consulted
                                    // here; it is only logged.
                                    if (tYPERefund.equals("1")){
                                        transactionTypeView.setText("Refund Transaction");
                                    }else {
                                        transactionTypeView.setText("Sale Transaction");
                                    }

                                    // itemsView gets the transaction ID and storeView the business
                                    // date, the same values that transactionIdView and
                                    // businessDateView get below.
                                    itemsView.setText(transactionID);
                                    storeView.setText(trxBussinesDate);
                                    subtotalPriceView.setText(subtotal);
                                    amountView.setText(trxAmount);
                                    discountView.setText(discount);
                                    businessDateView.setText(trxBussinesDate);
                                    transactionIdView.setText(transactionID);
                                    awardedPointsView.setText(awardedPoints);
                                    redeemedPointsView.setText(redeemedPoints);
                                    textIdView.setText(transactionKey);

                                    try
                                    {
                                        // Fixed target size for the barcode image. ZXing may
                                        // return a matrix of a different size, and the bitmap
                                        // takes the matrix's own dimensions.
                                        int widthPix = 900;
                                        int heightPix = 170;

                                        // A null return, from unencodable content, makes
                                        // setImageBitmap clear the image. A WriterException is
                                        // only printed, and the other fields stay filled.
                                        Bitmap bitmap = createBarcodeBitmap(transactionKey, BarcodeFormat.CODE_128, widthPix, heightPix);
                                        barcodeView.setImageBitmap(bitmap);
                                    }
                                    catch (WriterException e1){
                                        e1.printStackTrace();
                                    }

                                    Log.d("TransactionID: ", transactionID);
                                    Log.d("Amount: ", trxAmount);
                                    Log.d("TrxBusinessDate: ", trxBussinesDate);
                                    Log.d("LoyaltyID: ", loyaltyID);
                                    Log.d("TransactionKey: ", transactionKey);
                                    Log.d("AwardedPoints: ", awardedPoints);
                                    Log.d("RedeemedPoints: ", redeemedPoints);
                                    Log.d("TYPESale: ", tYPESale);
                                    Log.d("TYPERefund: ", tYPERefund);
                                    Log.d("Discount: ", discount);
                                    Log.d("SubTotal: ", subtotal);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            Toast.makeText(screen.this, "Login Failed due to Mismatch Mobile Number and/or Password " , Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(screen.this, "Login Failed " , Toast.LENGTH_SHORT).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("LoyaltyId", amount);
                params.put("TransactionID", transactionId);

                return params;
            }
        };
        // Each loader builds its own queue, so the card and payment requests run independently and
        // can finish in any order.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Uses the same two parameters as loadTransactionCard but a payment endpoint. The response is
     * turned into table rows.
     */
    private void loadPaymentDetails(){

        final String amount = this.getIntent().getStringExtra("amount");
        final String transactionId = this.getIntent().getStringExtra("transactionID");

        Log.d("LoyaltyId", amount);
        Log.d("transactionID", transactionId);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.loyalty-points.example/historyPaymentDetails.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);

                            String status = obj.getString("success");

                            JSONArray jsonArray = obj.getJSONArray("login");

                            // With an empty array, or with success other than "1", the layout's
                            // own row keeps its layout text.
                            if (status.equals("1")) {

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String transactionID = jsonObject.getString("TransactionID").trim();
                                    String loyaltyId1 = jsonObject.getString("LoyaltyID").trim();
                                    String transactionKey = jsonObject.getString("TransactionKey").trim();
                                    String paymentType = jsonObject.getString("PaymentType").trim();
                                    String paymentAmount = jsonObject.getString("PaymentAmount").trim();
                                    String changeDue = jsonObject.getString("ChangeDue").trim();

                                    Log.d("PaymentType", paymentType);

                                    paymentItems.add(new PaymentItem(transactionID, transactionKey, loyaltyId1, paymentType, paymentAmount, changeDue));

                                    // Writes into whichever cells the fields point at now: the
                                    // layout row for the first entry, and after that the row
                                    // created in the previous pass.
                                    paymentTypeView.setText(paymentType);
                                    paymentAmountView.setText(paymentAmount);

                                    paymentTypeView.setPadding(5,10,15,2);
                                    paymentAmountView.setPadding(5,10,15,2);

                                    // A new empty row for the next payment, if there is one
                                    if (i < jsonArray.length() - 1) {
                                        paymentRow = new TableRow(screen.this);
                                        paymentTypeView = new TextView(screen.this);
                                        paymentAmountView = new TextView(screen.this);

                                        paymentTypeView.setPadding(5,10,15,2);
                                        paymentAmountView.setPadding(5,10,15,2);
                                        // Only the new amount cells are right-aligned here. The
                                        // first row's alignment comes from the layout.
                                        paymentAmountView.setGravity(Gravity.RIGHT);
                                        tableLayout.addView(paymentRow);
                                        // Column 1 (amounts) takes the spare width. Setting it
                                        // again on each added row has the same effect as setting
                                        // it once.
                                        tableLayout.setColumnStretchable(1,true);
                                        tableLayout.setPadding(10,10,10,0);
                                        paymentRow.addView(paymentTypeView);
                                        paymentRow.addView(paymentAmountView);
                                    }

                                    Log.d("paymentType1", paymentType);
                                    Log.d("paymentAmount1", paymentAmount);

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(screen.this, "Login Failed " , Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(screen.this, "Login Failed " , Toast.LENGTH_SHORT).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("LoyaltyId", amount);
                params.put("TransactionID", transactionId);

                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Returns null for a null input. It also returns null when the writer rejects the content with
     * IllegalArgumentException, for example characters the chosen format cannot encode. A
     * WriterException goes up to the caller.
     */
    Bitmap createBarcodeBitmap(String response, BarcodeFormat format, int widthPix, int heightPix) throws WriterException {
        if (response == null) {
            return null;
        }

        EnumMap<EncodeHintType, Object> hints = null;
        // Hints stay null for Latin-1 text, so the writer's default charset applies. A
        // CHARACTER_SET hint is added only when pickCharset found a wider char.
        String encoding = pickCharset(response);
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        MultiFormatWriter myWriter = new MultiFormatWriter();
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = myWriter.encode(response, format, widthPix, heightPix, hints);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int bmWidth = bitMatrix.getWidth();
        int bmHeight = bitMatrix.getHeight();
        // One ARGB int per module, in row-major order. With a width of 900, pixel (3, 2) sits at
        // index 2 × 900 + 3 = 1803.
        int[] pixels = new int[bmWidth * bmHeight];

        for (int y = 0; y < bmHeight; y++) {
            int offset = y * bmWidth;

            for (int x = 0; x < bmWidth; x++) {
                // Set bits become black bars and clear bits white gaps.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        Color.BLACK : Color.WHITE;
            }
        }

        // ARGB_8888 uses 4 bytes per pixel, so a 900 × 170 matrix takes 153,000 pixels, about
        // 612,000 bytes.
        Bitmap bitmap  = Bitmap.createBitmap(bmWidth, bmHeight,
                Bitmap.Config. ARGB_8888 );
        // The stride equals bmWidth because the array packs rows with no padding.
        bitmap.setPixels(pixels, 0, bmWidth, 0, 0, bmWidth, bmHeight);

        return bitmap;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.screen);
        // show the custom action bar view
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar);
        getSupportActionBar().setTitle("Transaction Card");
        // The back image lives in the custom action bar layout, so it is looked up there, not in
        // the activity layout. Tapping it closes this screen.
        ImageView backButton = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must exist before loadPaymentDetails runs, because its callback appends to it.
        paymentItems = new ArrayList<>();

        final String transactionId = getIntent().getStringExtra("transactionID");
        final String amount = getIntent().getStringExtra("amount");

        // Loaded once from the app's assets and applied to every text view field below.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");

        tableLayout = (TableLayout) findViewById(R.id.tableLayout);
        paymentRow = (TableRow) findViewById(R.id.tableRow);
        itemDetailsButton = (Button) findViewById(R.id.itemDetails);
        paymentLayout = (LinearLayout) findViewById(R.id.paymentDetailsRelativeView);
        paymentCardView = (CardView) findViewById(R.id.paymentDetailsCardView);
        transactionTypeView = (TextView) findViewById(R.id.Total);
        itemsView = (TextView) findViewById(R.id.items);
        storeView = (TextView) findViewById(R.id.store);
        subtotalPriceView = (TextView) findViewById(R.id.subtotalprice);
        amountView = (TextView) findViewById(R.id.amount);
        discountView = (TextView) findViewById(R.id.Disc);
        paymentAmountView = (TextView) findViewById(R.id.paymentAmount);
        paymentTypeView = (TextView) findViewById(R.id.paymentType);
        businessDateView = (TextView) findViewById(R.id.buisnessDate);
        transactionIdView = (TextView) findViewById(R.id.transactionid);
        awardedPointsView = (TextView) findViewById(R.id.awardedpoints);
        redeemedPointsView = (TextView) findViewById(R.id.redeemedPoints);
        barcodeView = (ImageView) findViewById(R.id.barcode);
        textIdView = (TextView) findViewById(R.id.textID);
        summaryView = (TextView) findViewById(R.id.summary);
        paymentView = (TextView) findViewById(R.id.payment);
        transactionView = (TextView) findViewById(R.id.transaction);
        loyaltyPointsView = (TextView) findViewById(R.id.loyaltyPoints);
        receiptView = (TextView) findViewById(R.id.receipt);
        subtotalView = (TextView) findViewById(R.id.subtotal);
        vatView = (TextView) findViewById(R.id.vat);
        totalVatView = (TextView) findViewById(R.id.totalvat);
        dateView = (TextView) findViewById(R.id.date);
        tranIdView = (TextView) findViewById(R.id.tranid);
        awardedView = (TextView) findViewById(R.id.awarded);
        redeemedView = (TextView) findViewById(R.id.redeemed);

        transactionTypeView.setTypeface(typeface);
        itemsView.setTypeface(typeface);
        storeView.setTypeface(typeface);
        subtotalPriceView.setTypeface(typeface);
        amountView.setTypeface(typeface);
        discountView.setTypeface(typeface);
        paymentAmountView.setTypeface(typeface);
        paymentTypeView.setTypeface(typeface);
        businessDateView.setTypeface(typeface);
        transactionIdView.setTypeface(typeface);
        awardedPointsView.setTypeface(typeface);
        redeemedPointsView.setTypeface(typeface);
        textIdView.setTypeface(typeface);
        summaryView.setTypeface(typeface);
        paymentView.setTypeface(typeface);
        transactionView.setTypeface(typeface);
        loyaltyPointsView.setTypeface(typeface);
        receiptView.setTypeface(typeface);
        subtotalView.setTypeface(typeface);
        vatView.setTypeface(typeface);
        totalVatView.setTypeface(typeface);
        dateView.setTypeface(typeface);
        tranIdView.setTypeface(typeface);
        awardedView.setTypeface(typeface);
        redeemedView.setTypeface(typeface);

        // Both loaders only queue requests. The views fill later, once the responses arrive, so
        // the views must already be bound here.
        loadTransactionCard();
        loadPaymentDetails();

        String transactionKey = textIdView.getText().toString();

        itemDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "amount" extra is passed on under the key "loyaltyID", together with the
                // transaction ID.
                Intent intent = new Intent(screen.this, ItemDetails.class);
                intent.putExtra("loyaltyID", amount);
                intent.putExtra("transactionID", transactionId);
                startActivity(intent);
            }
        });

        String loyaltyId = getIntent().getStringExtra("amount");
    }
}
