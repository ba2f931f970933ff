/*
 * Checks four app rules in isolation under Robolectric. A CardFragment barcode encoder must give
 * null for a null value and for a CODE_128 value with a non-ASCII letter, yet encode mixed-script
 * text into a QR code that ZXing reads back unchanged. A CustomTypefaceSpan must fake on the paint
 * whatever bold or italic its own typeface lacks. A FlipAnimation must swap two views' visibility
 * past its midpoint and swap them back after reverse(). LoyaltyDatabaseHelper.getLatestRecord must
 * return only the last inserted row.
 */
package com.lorvotro.user.loyaltyapp;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.Transformation;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode gives Bitmap real pixel storage, which the QR round trip in the first test
 * depends on when it reads the drawn modules back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /** The four encoders (CardFragment, DisplayCard, VoucherAdapter, screen) are alike; one stands for all. */
    @Test
    public void barcodeEncoderTakesNullAndUtf8() throws Exception {
        CardFragment card = new CardFragment();
        assertNull(card.encodeBarcode(null, BarcodeFormat.CODE_128, 800, 170));
        // A CODE_128 value containing "ü" also comes back as null, not as an exception, since the
        // test would fail on a throw.
        assertNull(card.encodeBarcode("Grün", BarcodeFormat.CODE_128, 800, 170));

        Bitmap qr = card.encodeBarcode("Grün 名前", BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The bitmap's ARGB pixels go back through ZXing's own reader, so the equality proves the
        // umlaut and the Japanese characters survive encoding exactly.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("Grün 名前", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void typefaceSpanFakesTheStylesItsTypefaceLacks() {
        TextPaint paint = new TextPaint();
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
        // The paint asks for bold-italic but the span's typeface is plain, so the span fakes both:
        // fake bold turns on, the skew becomes -0.25, and the paint ends up holding the span's
        // typeface.
        new CustomTypefaceSpan("sans-serif", Typeface.DEFAULT).updateDrawState(paint);
        assertTrue(paint.isFakeBoldText());
        assertEquals(-0.25f, paint.getTextSkewX(), 0f);
        assertEquals(Typeface.DEFAULT, paint.getTypeface());

        TextPaint bold = new TextPaint();
        bold.setTypeface(Typeface.DEFAULT_BOLD);
        // The span's typeface is already bold, so nothing is faked; updateMeasureState follows the
        // same rule as updateDrawState.
        new CustomTypefaceSpan("sans-serif", Typeface.DEFAULT_BOLD).updateMeasureState(bold);
        assertFalse(bold.isFakeBoldText());
        assertEquals(0f, bold.getTextSkewX(), 0f);
    }

    @Test
    public void flipSwapsViewsAtTheMidpointAndBack() {
        View front = new View(RuntimeEnvironment.getApplication());
        View back = new View(RuntimeEnvironment.getApplication());
        back.setVisibility(View.GONE);
        FlipAnimation flip = new FlipAnimation(front, back);
        // initialize is called here as the animation framework would call it before the first
        // frame, so applyTransformation can be driven by hand.
        flip.initialize(100, 100, 100, 100);
        // At 0.45 the flip has not reached its midpoint, so the front still shows; at 0.51 it has
        // passed the midpoint and the two views have swapped.
        flip.applyTransformation(0.45f, new Transformation());
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
        flip.applyTransformation(0.51f, new Transformation());
        assertEquals(View.GONE, front.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());

        // After reverse(), the same 0.51 step swaps the views back, which checks the midpoint rule
        // in the opposite direction.
        flip.reverse();
        flip.applyTransformation(0.51f, new Transformation());
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void databaseGivesOnlyTheNewestRow() {
        LoyaltyDatabaseHelper db = new LoyaltyDatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(db.insertRecord("t1", "First", "n", "m", "x", "1", "1", "0", "1"));
        assertTrue(db.insertRecord("t2", "Second", "n", "m", "x", "1", "2", "0", "2"));
        // The try-with-resources block closes the cursor. The cursor must hold exactly one row,
        // the second insert (Name "Second", Token "t2"), and not the whole table.
        try (Cursor latest = db.getLatestRecord()) {
            assertEquals(1, latest.getCount());
            latest.moveToFirst();
            assertEquals("Second", latest.getString(latest.getColumnIndex("Name")));
            assertEquals("t2", latest.getString(latest.getColumnIndex("Token")));
        }
    }
}
