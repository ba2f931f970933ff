/*
 * Shows a customer's loyalty points and a barcode of their loyalty ID, built from five string
 * extras on the launching Intent. onCreate first fills views of the item_vp1 layout. It then
 * replaces the content with a RelativeLayout built in code and adds labelled point values, the
 * customer name, a CODE_128 barcode and the ID as text. encodeBarcode turns the ID into a Bitmap
 * through ZXing, and findEncoding decides whether a character-set hint is needed. When any point
 * extra is missing, the screen shows only a single "0".
 */
package com.lorvotro.user.loyaltyapp;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.EnumMap;
import java.util.Map;

public class DisplayCard extends AppCompatActivity {

    /**
     * Views from the item_vp1 layout; onCreate fills them before that layout is replaced by the
     * one built in code.
     */
    TextView awardedView;
    TextView redeemedView;
    TextView availableView;
    TextView loyaltyIdView;

    // Returns "UTF-8" when a character lies outside Latin-1, otherwise null.
    private static String findEncoding(CharSequence input) {
        // Checks every char in turn; for example "café" has é at 233 and gives null, while "€" at
        // 8364 gives "UTF-8". An empty input returns null.
        for (int i = 0; i < input.length(); ++i) {
            char c = input.charAt(i);
            if (c > 255) {
                return "UTF-8";

            }
        }
        return null;
    }

    /**
     * Renders contents as a barcode bitmap. Null contents, or an IllegalArgumentException from the
     * writer, both give null, while a WriterException goes to the caller. The character-set hint
     * is passed only when findEncoding asks for UTF-8, so Latin-1 text is encoded with no hints at
     * all.
     */
    Bitmap encodeBarcode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        if (contents == null) {
            return null;
        }

        String encoding = findEncoding(contents);
        Map<EncodeHintType, Object> hints = null;
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contents, format, width, height, hints);
        } catch (IllegalArgumentException e) {
            return null;
        }
        // The bitmap is sized from the matrix the writer returned, not from the requested width
        // and height, so the pixel array and the setPixels stride always match it.
        int w = result.getWidth();
        int h = result.getHeight();

        // Row-major buffer: pixel (x, y) sits at y * w + x, so with w = 670 the point (5, 2) is
        // index 1345.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                // Set modules become opaque black and unset ones opaque white, so the ARGB_8888
                // bitmap has no transparent areas.
                pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_vp1);

        String awardedPoints = getIntent().getStringExtra("AwardedPoints");
        String redeemedPoints = getIntent().getStringExtra("RedeemedPoints");
        String availablePoints = getIntent().getStringExtra("AvailablePoints");
        String loyaltyID = getIntent().getStringExtra("LoyaltyId");
        String name = getIntent().getStringExtra("Name");

        awardedView = (TextView) findViewById(R.id.textView3);
        redeemedView = (TextView) findViewById(R.id.textView5);
        availableView = (TextView) findViewById(R.id.textView7);
        loyaltyIdView = (TextView) findViewById(R.id.textView);
        awardedView.setText(awardedPoints);
        redeemedView.setText(redeemedPoints);
        availableView.setText(availablePoints);
        loyaltyIdView.setText(loyaltyID);

        // From here the screen is a RelativeLayout built in code, with the bg2 drawable as its
        // background; every view below is added to it.
        RelativeLayout mainLayout = new RelativeLayout(this);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mainLayout.setBackgroundResource(R.drawable.bg2);
        setContentView(mainLayout);

        TextView awardedText = new TextView(this);
        TextView awardedPointsResult = new TextView(this);
        TextView redeemedPoint = new TextView(this);
        TextView redeemedPointsResult = new TextView(this);
        TextView availablePoint = new TextView(this);
        TextView name_txt = new TextView(this);
        TextView availablePointsResult = new TextView(this);
        TextView textDesc1 = new TextView(this);
        TextView textDesc2 = new TextView(this);
        TextView textDesc3 = new TextView(this);
        TextView textDesc4 = new TextView(this);
        TextView textDesc5 = new TextView(this);
        TextView textDesc6 = new TextView(this);
        TextView textDesc7 = new TextView(this);
        TextView textDesc8 = new TextView(this);
        TextView textDesc9 = new TextView(this);

        // When any of the three point values is missing, only the awarded result is shown, as "0".
        if(awardedPoints == null || redeemedPoints == null || availablePoints == null)
        {
            awardedPointsResult.setText("0");
            mainLayout.addView(awardedPointsResult);
        }
        else {
            name_txt.setText(name);
            awardedText.setText("Awarded Points are: ");
            awardedPointsResult.setText(awardedPoints);
            redeemedPoint.setText("Redeemed Points are: ");
            redeemedPointsResult.setText(redeemedPoints);
            availablePoint.setText("Available Points are: ");
            availablePointsResult.setText(availablePoints);
            textDesc1.setText("");
            textDesc2.setText("");
            textDesc3.setText("");
            textDesc4.setText("");
            textDesc5.setText("");
            textDesc6.setText("");
            textDesc7.setText("");
            textDesc8.setText("");
            textDesc9.setText("Points");

            // Only the label, value and name views get the white colour and the custom font; the
            // textDesc views keep the default style.
            awardedText.setTextColor(getResources().getColor(R.color.White));
            awardedPointsResult.setTextColor(getResources().getColor(R.color.White));
            redeemedPoint.setTextColor(getResources().getColor(R.color.White));
            redeemedPointsResult.setTextColor(getResources().getColor(R.color.White));
            availablePoint.setTextColor(getResources().getColor(R.color.White));
            availablePointsResult.setTextColor(getResources().getColor(R.color.White));
            name_txt.setTextColor(getResources().getColor(R.color.White));

            // Loaded from the app's assets once and shared by all seven styled views.
            Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/ElMessiri-Regular.ttf");

            awardedText.setTypeface(myfont);
            awardedPointsResult.setTypeface(myfont);
            redeemedPoint.setTypeface(myfont);
            redeemedPointsResult.setTypeface(myfont);
            availablePoint.setTypeface(myfont);
            availablePointsResult.setTypeface(myfont);
            name_txt.setTypeface(myfont);

            // None of these views gets layout rules, so RelativeLayout places each one at its
            // top-left corner and later additions draw over earlier ones; the add order therefore
            // sets the stacking.
            mainLayout.addView(textDesc1);
            mainLayout.addView(textDesc2);
            mainLayout.addView(textDesc3);
            mainLayout.addView(textDesc7);
            mainLayout.addView(textDesc8);
            mainLayout.addView(name_txt);
            mainLayout.addView(textDesc6);
            mainLayout.addView(awardedText);
            mainLayout.addView(awardedPointsResult);
            mainLayout.addView(textDesc4);
            mainLayout.addView(redeemedPoint);
            mainLayout.addView(redeemedPointsResult);
            mainLayout.addView(textDesc5);
            mainLayout.addView(availablePoint);
            mainLayout.addView(availablePointsResult);

            ImageView barcode = new ImageView(this);
            // Padding is in pixels, and it is what moves the image down and right, since the view
            // has no layout rules; the bitmap starts 910 px from the top and 36 px from the left.
            barcode.setPadding(36, 910, 0, 0);

            try {
                // Encodes the loyalty ID at a requested 670 by 70. A null ID, or one the writer
                // rejects, yields null, which leaves the ImageView blank; a WriterException is
                // only logged.
                barcode.setImageBitmap(encodeBarcode(loyaltyID, BarcodeFormat.CODE_128, 670, 70));
            } catch (WriterException e) {
                e.printStackTrace();
            }
            mainLayout.addView(barcode);

            Button print = new Button(this);

            TextView txtBarcode = new TextView(this);
            // Padding again places the text, 250 px from the left and 955 px down, inside the band
            // from 910 to 910 + 70 = 980 px requested for the barcode.
            txtBarcode.setPadding(250, 955, 0, 0);
            txtBarcode.setTextSize(10);
            txtBarcode.setGravity(Gravity.CENTER_HORIZONTAL);
            txtBarcode.setText(loyaltyID);
            txtBarcode.setTextColor(getResources().getColor(R.color.black));
            mainLayout.addView(txtBarcode);


        }

    }
}
