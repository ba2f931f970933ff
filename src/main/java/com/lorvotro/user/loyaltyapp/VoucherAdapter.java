/*
 * Shows a list of voucher records as flip cards in a RecyclerView, using a gift layout or a credit
 * layout chosen from each record's type text. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all test the lowercased type for "gift", so the casts made while binding line
 * up with the holders that were created. Binding fills the text fields and draws the record's
 * trimmed code as a CODE_128 barcode through encodeBarcode. A tap on a card flips it via flipCard
 * and then reports the view and its adapter position to the optional listener.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class VoucherAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Each call of onBindViewHolder overwrites this, so it holds the bitmap of whichever row was
     * bound last.
     */
    Bitmap barcodeBitmap;
    /**
     * Stored by reference, so later changes to the caller's list show up here; getItemCount reads
     * its size directly.
     */
    private List<VoucherRecord> items;



    public VoucherAdapter(Context context, List<VoucherRecord> items) {

        this.context = context;
        this.items = items;
    }
    // UTF-8 is only needed when a character lies outside Latin-1
    private static String encodingFor(CharSequence str) {
        // Stops at the first character above 255, so "AB1" yields null and gets no character-set
        // hint at all.
        for (int index = 0; index < str.length(); index++) {
            if (str.charAt(index) > 255) {
                return "UTF-8";
            }
        }
        return null;
    }
    /**
     * Both holders check this for null before calling it, so the card still flips when no listener
     * is set.
     */
    private OnItemClickListener listener;
    public interface OnItemClickListener {      /// item cient callback mehtod [two parameter]
        /**
         * Called after the flip has started, with the tapped item view and its adapter position.
         */
        void onItemClick(View itemView, int position);
    }





    /**
     * Holder for gift records; it looks up the five child views once and registers itself as the
     * click handler for the whole item.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView  amountText,balanceText,validityText,loyaltyText;
        ImageView barcodeImage;



        public GiftViewHolder(View itemView) {
            super(itemView);

            amountText = itemView.findViewById(R.id.txt2);
            balanceText = itemView.findViewById(R.id.txt4);
            validityText = itemView.findViewById(R.id.txt6);
            barcodeImage = itemView.findViewById(R.id.imageview);
            loyaltyText =itemView.findViewById(R.id.loyalty);
            itemView.setOnClickListener(this);

        }
        /**
         * getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is changing,
         * and that value is passed on as is.
         */
        public void onClick(View v) { // 2 item click

           flipCard(v);  // flip
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Same fields and click behaviour as GiftViewHolder, but built from the credit layout, which
     * binding expects to have the same ids.
     */
    class CreditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView  amountText,balanceText,validityText,loyaltyText;
        ImageView barcodeImage;



        public CreditViewHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.txt2);
            balanceText = itemView.findViewById(R.id.txt4);
            validityText = itemView.findViewById(R.id.txt6);
            barcodeImage = itemView.findViewById(R.id.imageview);
            loyaltyText =itemView.findViewById(R.id.loyalty);
            itemView.setOnClickListener(this);

        }
        public void onClick(View v) { // 2 item click

            flipCard(v);  // flip
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Looks the views up inside the tapped item, so each card flips on its own. When the face is
     * GONE, reverse() is called, so the direction depends on which side is visible now.
     */
    private void flipCard(View itemView) {
        View rootLayout = itemView.findViewById(R.id.main_activity_root);
        View cardFace=itemView.findViewById(R.id.main_activity_card_face);
        View cardBack=itemView.findViewById(R.id.main_activity_card_back);
        FlipAnimation flipAnimation = new FlipAnimation(cardFace,cardBack);
        if (cardFace.getVisibility() == View.GONE)
        {
            flipAnimation.reverse();
        }
        rootLayout.startAnimation(flipAnimation);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns null for a null string or when the writer throws IllegalArgumentException. A
     * WriterException goes to the caller.
     */
    Bitmap encodeBarcode(String str, BarcodeFormat format, int widthInPixels, int heightInPixels) throws WriterException {
        if (str == null) {
            return null;
        }
        String encoding = encodingFor(str);
        Map<EncodeHintType, Object> hints = null;
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(str, format, widthInPixels, heightInPixels, hints);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        // The size is read back from the matrix rather than assumed to be the requested 576 by
        // 140.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        // Fills the array row by row, so cell (x, y) lands at y*width + x. With a width of 576,
        // cell (3, 2) is index 1155.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // A case-insensitive substring test, so "Gift Card" takes this branch. A type containing
        // both words counts as gift, which matches getItemViewType.
        if (items.get(position).getType().toLowerCase().contains("gift"))
        {
            GiftViewHolder itemHolder = (GiftViewHolder) holder;



            itemHolder.loyaltyText.setText(items.get(position).getCode().trim());
            itemHolder.amountText.setText(items.get(position).getAmount());
            itemHolder.balanceText.setText(items.get(position).getBalance());
            itemHolder.validityText.setText(items.get(position).getValidity());

            String data = (items.get(position).getCode().trim());

            // On a WriterException the image is not replaced, so a recycled row can keep an
            // earlier barcode.
            try {
                barcodeBitmap = encodeBarcode(data, BarcodeFormat.CODE_128, 576, 140);
                itemHolder.barcodeImage.setImageBitmap(barcodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }

        }
        else if (items.get(position).getType().toLowerCase().contains("credit"))
        {
            CreditViewHolder itemHolder =  (CreditViewHolder) holder;

            itemHolder.loyaltyText.setText(items.get(position).getCode().trim());
            itemHolder.amountText.setText(items.get(position).getAmount());
            itemHolder.balanceText.setText(items.get(position).getBalance());
            itemHolder.validityText.setText(items.get(position).getValidity());

            String data = (items.get(position).getCode().trim());

            try {
                barcodeBitmap = encodeBarcode(data, BarcodeFormat.CODE_128, 576, 140);
                itemHolder.barcodeImage.setImageBitmap(barcodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        else
        {
            // Reached when the type has neither word; the CreditViewHolder from getItemViewType
            // then gets no new text or image.
            Toast.makeText(context,"Empty",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // 0 selects the gift layout, and 1 covers everything else, including types that say
        // neither gift nor credit.
        if (items.get(position).getType().toLowerCase().contains("gift")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType comes from getItemViewType: 0 inflates the gift layout and any other value the
        // credit layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.gift_voucher_layout, null);
            holder = new GiftViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.credit_voucher_layout, null);
            holder = new CreditViewHolder(view);
        }
        return holder;
    }
}
