/*
 * Builds the loyalty card screen from the customer values the host activity was launched with. It
 * reads the points, loyalty id and name from the activity's intent extras and shows the available
 * points, name and id in text views styled with asset fonts. The loyalty id is also drawn as a
 * CODE_128 barcode: encodeBarcode picks a charset hint through chooseCharset, asks ZXing's
 * MultiFormatWriter for a BitMatrix and copies it into an ARGB bitmap. The listener field refers
 * to the host only between onAttach and onDetach.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class CardFragment extends Fragment {

    /**
     * Argument keys that onCreate reads into firstArg and secondArg when the fragment was given
     * arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String secondArg;
    private String firstArg;

    /**
     * Set in onAttach only when the host context implements CardFragmentListener; null otherwise
     * and after onDetach.
     */
    private CardFragmentListener listener;

    // UTF-8 is only needed when the text has characters beyond Latin-1
    private static String chooseCharset(CharSequence contents) {
        // Returns on the first char above 0xFF, so "AB12" and "" give null while any text holding
        // '€' (U+20AC) gives "UTF-8".
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Returns null for null contents or when the writer throws IllegalArgumentException, while a
     * WriterException propagates to the caller. The bitmap takes the BitMatrix's own width and
     * height, read back from result, not the requested sizes.
     */
    Bitmap encodeBarcode(String contents,
                                BarcodeFormat format,
                                int desiredWidth,
                                int desiredHeight) throws WriterException {
        // Opaque ARGB values: a set module becomes black and an unset one white.
        final int WHITE = 0xFFFFFFFF;
        final int BLACK = 0xFF000000;


        if (contents == null) {
            return null;
        }

        // The hints stay null unless UTF-8 is needed, and the writer then encodes with its default
        // settings.
        Map<EncodeHintType,Object> barcodeHints = null;
        String encoding = chooseCharset(contents);
        if (encoding != null) {
            barcodeHints = new EnumMap<EncodeHintType,Object>(EncodeHintType.class);
            barcodeHints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        BitMatrix result;

        try {
            result = multiFormatWriter.encode(contents, format,
                    desiredWidth, desiredHeight, barcodeHints);
        } catch (IllegalArgumentException e) {
            // The caller passes this null to setImageBitmap, which leaves the image view empty.
            return null;
        }

        int width = result.getWidth();
        int height = result.getHeight();
        // Row-major layout: the pixel at (x, y) sits at y * width + x, so with width 800 the pixel
        // (5, 2) lands at index 1605.
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // The stride equals width because the rows in pixels are packed with no padding between
        // them.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    public CardFragment() {
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.card, container, false);

        getContext();

        Typeface face = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Montserrat-Regular.ttf");
        Typeface face1 = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Montserrat-Bold.ttf");
        Typeface light = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Montserrat-Light.ttf");

        // The values come from the activity's launching intent, not from the fragment arguments,
        // so the host has to be started with these extras.
        Bundle bundle = getActivity().getIntent().getExtras();

        String awardedPoints = bundle.getString("AwardedPoints");
        String redeemedPoints = bundle.getString("RedeemedPoints");
        String availablePoints = bundle.getString("AvailablePoints");
        String loyaltyId = bundle.getString("LoyaltyId");
        String customerName = bundle.getString("Name");
        String mobileNumber = bundle.getString("mobileNumber");



        Log.d("AwardedPoints", awardedPoints);
        Log.d("RedeemedPoints", redeemedPoints);
        Log.d("AvailablePoints", availablePoints);
        Log.d("LoyaltyId", loyaltyId);
        Log.d("Name", customerName);
        Log.d("mobileNumber", mobileNumber);

        TextView name = (TextView)view.findViewById(R.id.name1);
        TextView points = (TextView)view.findViewById(R.id.cardPoints);
        TextView points1 = (TextView)view.findViewById(R.id.cardAvailablePoints);
        ImageView img = (ImageView)view.findViewById(R.id.imageview);

        TextView CardID = (TextView)view.findViewById(R.id.textID);
        TextView CardAvailable = (TextView)view.findViewById(R.id.available);


        CardID.setTypeface(face1);
        name.setTypeface(face);
        points.setTypeface(light);
        CardAvailable.setTypeface(face1);


        name.setText(customerName);

        // Only the available points are shown here; the awarded and redeemed values are read but
        // only logged.
        points.setText(availablePoints);
        CardID.setText(loyaltyId);

        try {
            // An 800 by 170 area is requested; a null bitmap from encodeBarcode leaves the image
            // blank.
            img.setImageBitmap(encodeBarcode(loyaltyId, BarcodeFormat.CODE_128, 800,170));
        } catch (WriterException e) {
            // On a WriterException the stack trace is printed and the view is returned without a
            // barcode.
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CardFragmentListener) {
            listener = (CardFragmentListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both fields stay null.
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference means the fragment keeps no pointer to the activity after
        // detaching.
        listener = null;
    }

    /**
     * Has no methods; a host implements it only so that onAttach stores it as the listener.
     */
    public interface CardFragmentListener {
    }
}
