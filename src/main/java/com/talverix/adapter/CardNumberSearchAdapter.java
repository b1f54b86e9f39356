/*
 * Lists FaceTemplate entries as "employee code - name" rows from layout_cardlist. A tap on a row's
 * text reports that entry's card number, name, code and adapter position to the
 * CardNumberSearchAdapterClickListener. The constructor first has the app's component fill the
 * injected loginUtil field, then stores the list, context and listener.
 */
package com.talverix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverix.R;
import com.talverix.app.BuilderApp;
import com.talverix.db.model.FaceTemplate;
import com.talverix.util.LoginUtil;

import java.util.ArrayList;

import javax.inject.Inject;

public class CardNumberSearchAdapter extends RecyclerView.Adapter<CardNumberSearchAdapter.PhotoHolder> {
    public ArrayList items;
    /**
     * Each instance reports to the listener it was built with.
     */
    public CardNumberSearchAdapterClickListener attachmentAdaptorClickListner;
    public Context context;

    @Inject
    public LoginUtil loginUtil;

    public CardNumberSearchAdapter(ArrayList<FaceTemplate> mlistModel, Context context, CardNumberSearchAdapterClickListener listner) {
        // Injection runs before the other fields are set, and it needs BuilderApp.getAppInstance
        // to return an app whose component is already built.
        BuilderApp.getAppInstance(context).getAppComponent().inject(this);

        items = mlistModel;
        this.context = context;
        attachmentAdaptorClickListner = listner;

    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        holder.bindPhoto((FaceTemplate) items.get(position));

    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cardlist, parent, false);
        }

        return new PhotoHolder(view);
    }

    public class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;

        public PhotoHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            nameText = (TextView) itemView.findViewById(R.id.name_textview);
        }

        public void bindPhoto(FaceTemplate data) {


            nameText.setText(data.getEmployeeCode() + " - " + data.getName());

            // The click listener sits on the name text, not the row, and is replaced on every bind
            // so it always refers to the entry now shown; the row's own onClick below does
            // nothing.
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attachmentAdaptorClickListner.onEmployeeClicked(data.getCardNo(), data.getName(), data.getEmployeeCode(), getAdapterPosition());

                }
            });
        }

        @Override
        public void onClick(View v) {
        }
    }

    public interface CardNumberSearchAdapterClickListener {
        public void onEmployeeClicked(String cardNumber, String name, String empCode, int postion);


    }
}
