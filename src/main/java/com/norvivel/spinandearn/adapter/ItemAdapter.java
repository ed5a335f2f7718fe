/*
 * Feeds a RecyclerView from a list of WalletEntry, where each entry's getKind value chooses the
 * row type. Kind 1 is a wallet row showing serial number, name, date, time and coin amount. Kind 2
 * is a banner row whose ad view is created and loaded when the holder is built. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all rely on these same two values.
 */
package com.norvivel.spinandearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvivel.spinandearn.R;
import com.norvivel.spinandearn.model.WalletEntry;
import com.norvivel.spinandearn.utilities.NativeBannerAdHelper;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so rows reflect the caller's list once the caller notifies the adapter.
     */
    List<WalletEntry> items;
    private Context context;

    public ItemAdapter(Context context, List<WalletEntry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText, timeText, dateText, amountText, serialText;

        public ItemViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.textsc);
            timeText = view.findViewById(R.id.texttm);
            dateText = view.findViewById(R.id.textdt);
            amountText = view.findViewById(R.id.textc);
            serialText = view.findViewById(R.id.srno);
        }
    }

    /**
     * The ad view is built and loaded once per holder in the constructor; nothing is bound per
     * position, so a recycled holder keeps its ad.
     */
    public class BannerAdHolder extends RecyclerView.ViewHolder implements NativeBannerAdHelper.AdPlacement {

        BannerAdHolder(View view) {
            super(view);
            AdView adView = new AdView(context, context.getResources().getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
            // Add the ad view to the holder's container
            LinearLayout adContainer = view.findViewById(R.id.banner_container_content_all_drafting);
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only kinds 1 and 2 produce a holder here.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {

            case 1: {
                v = inflater.inflate(R.layout.list_item, parent, false);
                holder = new ItemViewHolder(v);
                break;
            }

            case 2: {
                v = inflater.inflate(R.layout.banner_ads, parent, false);
                holder = new BannerAdHolder(v);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // set the data in items

        switch (holder.getItemViewType()) {

            // Kind 2 rows need no binding because the ad is set up in BannerAdHolder.
            case 1: {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                WalletEntry entry = items.get(position);
                // Shows the entry's own stored position plus one, not the adapter position; for
                // example getPosition() 0 shows "1". Prefixing "" makes a String, so setText does
                // not treat the number as a resource id.
                itemHolder.serialText.setText("" + (entry.getPosition() + 1));
                itemHolder.titleText.setText(entry.getName());
                itemHolder.dateText.setText(entry.getDate());
                itemHolder.timeText.setText(entry.getTime());
                itemHolder.amountText.setText(entry.getCoin());
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The value returned must be 1 or 2 to match the cases in onCreateViewHolder.
        return items.get(position).getKind();
    }
}
