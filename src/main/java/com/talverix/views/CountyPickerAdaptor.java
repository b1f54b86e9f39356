/*
 * RecyclerView adapter that renders the owner's list of CountryPickerModel rows and forwards taps
 * by position. Every row uses view type 0, so onCreateViewHolder inflates country_list_item for
 * each holder. onBindViewHolder copies a model's flag and name into the holder. Each holder is its
 * own row's click listener and passes the tapped adapter position, with a true flag, to the
 * listener given to the constructor.
 */
package com.talverix.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.talverix.R;

import java.util.ArrayList;

public class CountyPickerAdaptor extends RecyclerView.Adapter<CountyPickerAdaptor.PhotoHolder> {

    public Context context;
    /**
     * Holds the caller's list reference, not a copy, so rows the owner adds show up once it calls
     * notifyDataSetChanged; items are cast back to CountryPickerModel on bind.
     */
    public ArrayList dataList;
    /**
     * Held per instance, so the holders of each adapter use the listener passed to its own
     * constructor.
     */
    public com.talverix.views.CountyPickerAdaptor.CountyPickerAdaptorClickListner attachmentAdaptorClickListner;


    /**
     * Constructor for Adaptor Class
     *
     * @param myDataList
     */
    public CountyPickerAdaptor(ArrayList<CountryPickerModel> myDataList, Context context, CountyPickerAdaptor.CountyPickerAdaptorClickListner clickListener) {
        this.dataList = myDataList;
        this.context = context;
        this.attachmentAdaptorClickListner = clickListener;

    }

    /**
     * Helper method to get item count.
     *
     * @return list count
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /*
     * Method to bind a country item to its holder*/
    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        holder.bindPhoto((CountryPickerModel) dataList.get(position));
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Only case 0 inflates a view; since getItemViewType returns 0 for every position, view is
        // not left null here.
        switch (viewType) {
            case 0: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.country_list_item, parent, false);
                break;
            }
        }
        return new PhotoHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    public interface CountyPickerAdaptorClickListner {
        void onItemClicked(Boolean dueDate, int pos);
    }

    /*
     * ViewHolder for a country row
     * with supporting method
     */
    public class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView icon;
        public TextView title;

        public PhotoHolder(View itemView, int viewType) {
            super(itemView);
            // The position is read with getAdapterPosition at click time, so a recycled holder
            // reports whichever row it is currently bound to.
            itemView.setOnClickListener(this);
            icon = itemView.findViewById(R.id.row_icon);
            title = itemView.findViewById(R.id.row_title);
        }

        public void bindPhoto(CountryPickerModel bundleData) {
            icon.setImageResource(bundleData.imageResourceId);
            title.setText(bundleData.name);
        }

        /*
         * Listener for clicking an item*/
        @Override
        public void onClick(View view) {
            // The first argument is always true; CountryPickerView ignores it and uses only the
            // position.
            attachmentAdaptorClickListner.onItemClicked(true, getAdapterPosition());
        }
    }
}
