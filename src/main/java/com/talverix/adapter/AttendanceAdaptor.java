/*
 * Shows history failure records in a RecyclerView, one history_layout_item row per record, with
 * its clock-in date, its log text and a photo decoded from Base64. Each PhotoHolder finds its
 * three views once, when it is created. bindPhoto fills those views for the record at a position.
 * A tap on a row calls the listener given to the constructor with true and the row's adapter
 * position.
 */
package com.talverix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.talverix.R;
import com.talverix.model.attendance.history.HistoryFailureModel;

import java.util.ArrayList;

public class AttendanceAdaptor extends RecyclerView.Adapter<AttendanceAdaptor.PhotoHolder> {
    /**
     * Holds the caller's list as given; onBindViewHolder casts each element to
     * HistoryFailureModel.
     */
    public ArrayList items;
    /**
     * Receives row clicks for this adapter instance.
     */
    public AttendanceAdaptorClickListner attachmentAdaptorClickListner;
    public Context context;


    public AttendanceAdaptor(ArrayList<HistoryFailureModel> mlistModel, Context context, AttendanceAdaptorClickListner listner) {
        items = mlistModel;
        this.context = context;
        attachmentAdaptorClickListner = listner;
    }

    public interface AttendanceAdaptorClickListner {
        public void onItemClicked(Boolean isPersonSelected, int postion);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        holder.bindPhoto((HistoryFailureModel) items.get(position));

    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_layout_item, parent, false);
        }

        return new PhotoHolder(view);
    }

    public class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView logText;
        public TextView nameText;
        public AppCompatImageView userImage;

        public PhotoHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            logText = (TextView) itemView.findViewById(R.id.log_textview);
            nameText = (TextView) itemView.findViewById(R.id.name_textview);
            userImage = (AppCompatImageView) itemView.findViewById(R.id.user_imageView);
        }

        public void bindPhoto(HistoryFailureModel model) {


            nameText.setText(model.getClockInDate());

            // A null log string shows as empty text, so a recycled row never keeps the previous
            // record's log.
            if (model.getLogString() != null) {

                logText.setText(model.getLogString() != null ? model.getLogString() : "");
            } else {
                logText.setText("");
            }


            //convert base64 image to bitmap
            byte[] bytes = Base64.decode(model.getImageBase64(), Base64.DEFAULT);
            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image,
            // and setImageBitmap(null) then leaves the image view empty.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            userImage.setImageBitmap(bitmap);
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition gives RecyclerView.NO_POSITION (-1) if the row is no longer
            // bound, so the listener can receive -1.
            attachmentAdaptorClickListner.onItemClicked(true, getAdapterPosition());

        }
    }
}
