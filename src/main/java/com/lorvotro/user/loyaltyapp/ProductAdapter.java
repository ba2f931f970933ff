/*
 * Shows a list of Transaction records in a RecyclerView, one layout_products card per record with
 * its transaction id, date, loyalty id and amount. Binding also sets up the card and its image so
 * that a tap opens the screen activity with the same four values as extras. onCreateViewHolder and
 * onBindViewHolder forward to typed methods. Fonts loaded in the constructor are set on each
 * holder when it is created, with the amount in bold.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {

    /**
     * Static, so each new adapter reloads both faces and replaces them for all instances.
     */
    private static Typeface regularTypeface, boldTypeface;

    private Context context;
    private List<Transaction> products;

    public ProductAdapter(Context ctx, List<Transaction> products) {
        this.context = ctx;
        this.products = products;
        regularTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/OpenSans-Regular.ttf");
        boldTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/OpenSans-Bold.ttf");
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card layout parameters from the
        // RecyclerView and leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_products, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ProductViewHolder) holder, position);
    }

    public void bindViewHolder(ProductViewHolder holder, int position) {
        // Final so the click listeners below can capture the record of this bind.
        final Transaction transaction = products.get(position);

        holder.titleView.setText(transaction.getTransactionId());
        holder.descriptionView.setText(transaction.getDate());
        holder.ratingView.setText(String.valueOf(transaction.getLoyaltyId()));
        holder.priceView.setText(String.valueOf(transaction.getAmount()));

        // Listeners are set again on every bind, so a recycled holder opens the record it now
        // shows, not the one it showed before.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no new-task flag, so the adapter's context should be an
                // Activity for startActivity to work.
                Intent detailIntent = new Intent(context, screen.class);

                detailIntent.putExtra("date", transaction.getDate());
                detailIntent.putExtra("transactionID", transaction.getTransactionId());
                detailIntent.putExtra("loyaltyID", transaction.getLoyaltyId());
                detailIntent.putExtra("amount", transaction.getAmount());

                context.startActivity(detailIntent);
            }
        });
        // Builds the same intent as the card listener, so a tap on the image and a tap on the card
        // open the same detail.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent detailIntent = new Intent(context, screen.class);

                detailIntent.putExtra("date", transaction.getDate());
                detailIntent.putExtra("transactionID", transaction.getTransactionId());
                detailIntent.putExtra("loyaltyID", transaction.getLoyaltyId());
                detailIntent.putExtra("amount", transaction.getAmount());

                context.startActivity(detailIntent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createProductViewHolder(viewGroup, i);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView descriptionView;
        TextView ratingView;
        TextView priceView;
        ImageView imageView;
        CardView cardView;

        public ProductViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.textViewTitle);
            descriptionView = (TextView) itemView.findViewById(R.id.textViewShortDesc);
            ratingView = (TextView) itemView.findViewById(R.id.textViewRating);
            priceView = (TextView) itemView.findViewById(R.id.textViewPrice);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            cardView = (CardView) itemView.findViewById(R.id.cardlink);

            titleView.setTypeface(regularTypeface);
            descriptionView.setTypeface(regularTypeface);
            ratingView.setTypeface(regularTypeface);
            priceView.setTypeface(boldTypeface);
        }
    }

}
