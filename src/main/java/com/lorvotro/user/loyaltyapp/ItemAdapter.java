/*
 * Feeds a RecyclerView with one row per ItemEntry from the list passed in. Each row inflates
 * layout_items and gets the entry's title, short description, rating, label and price in its text
 * views. The framework's onCreateViewHolder and onBindViewHolder cast and forward to the typed
 * create and bind methods. Fonts loaded in the constructor are applied once per holder, when it is
 * created.
 */
package com.lorvotro.user.loyaltyapp;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {

    /**
     * Static, so every new adapter reloads both faces from assets and replaces them for all
     * instances; holders read them only when they are created.
     */
    private static Typeface regularTypeface, boldTypeface;

    private Context context;
    /**
     * Held by reference, and rows read from it directly, so later changes to the list show only
     * after the caller notifies the adapter.
     */
    private List<ItemEntry> items;

    public ItemAdapter(Context ctx, List<ItemEntry> items) {
        this.context = ctx;
        this.items = items;
        regularTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/OpenSans-Regular.ttf");
        boldTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/OpenSans-Bold.ttf");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_items, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder, position);
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        // position comes from RecyclerView and lies in 0..getItemCount()-1 at bind time.
        ItemEntry item = items.get(position);

        holder.titleView.setText(item.getTitle());
        holder.descriptionView.setText(item.getShortDescription());
        // Rating, label and price go through String.valueOf, so a number is shown as text instead
        // of being taken as a resource id by setText(int).
        holder.ratingView.setText(String.valueOf(item.getRating()));
        holder.textView.setText(String.valueOf(item.getLabel()));
        holder.priceView.setText(String.valueOf(item.getPrice()));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView descriptionView;
        TextView ratingView;
        TextView priceView;
        TextView textView;


        public ItemViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.textViewTitle);
            descriptionView = (TextView) itemView.findViewById(R.id.textViewShortDesc);
            ratingView = (TextView) itemView.findViewById(R.id.textViewRating);
            priceView = (TextView) itemView.findViewById(R.id.textViewPrice);
            textView = (TextView) itemView.findViewById(R.id.textView);


            // Only these four views get the regular face; the label view keeps the font from the
            // layout.
            titleView.setTypeface(regularTypeface);
            descriptionView.setTypeface(regularTypeface);
            ratingView.setTypeface(regularTypeface);
            priceView.setTypeface(regularTypeface);

        }
    }

}
