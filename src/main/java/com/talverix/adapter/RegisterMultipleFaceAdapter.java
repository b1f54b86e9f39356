/*
 * Shows face photo slots, one per entry in photos: a File is a captured photo and null is an empty
 * slot. A slot with a photo shows the decoded image and a delete button, and an empty slot shows a
 * camera icon. Each tap becomes a call on the listener set through setListener: select or delete
 * for a photo slot, capture for an empty one. The listener must be set before the first tap,
 * because every handler calls it without a null check.
 */
package com.talverix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talverix.R;
import com.talverix.screen.activity.faceRegister.RegisterMultipleFaceAdapterListener;

import java.io.File;
import java.util.List;

public class RegisterMultipleFaceAdapter extends RecyclerView.Adapter<RegisterMultipleFaceAdapter.RegisterPhotoHolder> {
    public List photos;
    @NonNull
    public final Context context;

    public RegisterMultipleFaceAdapterListener listener;

    public RegisterMultipleFaceAdapter(@NonNull Context context, @NonNull List<File> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setListener(RegisterMultipleFaceAdapterListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RegisterPhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_multiple_face_register, parent, false);
        RegisterPhotoHolder holder = new RegisterPhotoHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RegisterPhotoHolder holder, int position) {
        // Captures the holder's adapter position in the click lambdas below, so a tap reports the
        // position the slot had when it was last bound.
        int tempPosition = holder.getAdapterPosition();
        if(photos.get(tempPosition) != null) //check and set image
        {
            holder.cameraImageView.setVisibility(View.GONE);
            holder.userImageView.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            // The file is decoded in full on every bind; decodeFile returns null for an unreadable
            // file, which leaves the image view blank.
            Bitmap cameraBitmap = BitmapFactory.decodeFile(((File)photos.get(tempPosition)).getAbsolutePath());
            holder.userImageView.setImageBitmap(cameraBitmap);
            // A tap on the photo asks the listener to select this slot.
            holder.userImageView.setOnClickListener(view -> {
                selectItem(tempPosition, view);
            });
            // The delete button asks the listener to remove this slot, and the listener decides
            // what happens to the list.
            holder.deleteButton.setOnClickListener(view -> {
                deleteItem(tempPosition,view);
            });

        }else {
            // In an empty slot only the camera icon is visible, and a tap on it asks the listener
            // to capture a photo for this position.
            holder.cameraImageView.setVisibility(View.VISIBLE);
            holder.cameraImageView.setImageResource(R.drawable.camera_2);
            holder.userImageView.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.cameraImageView.setOnClickListener(view -> {
                registerPhoto(tempPosition,view);

            });

        }
    }

    @Override
    public int getItemCount() {
        // Counts empty (null) slots as well as photos.
        return photos.size();
    }



    public class RegisterPhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView userImageView,cameraImageView;
        public Button deleteButton;

        public RegisterPhotoHolder(View itemView) {
            super(itemView);
            userImageView = itemView.findViewById(R.id.user_image_view);
            cameraImageView = itemView.findViewById(R.id.camera_imageView);
            deleteButton = itemView.findViewById(R.id.image_item_delete_button);
        }

        @Override
        public void onClick(View view) {
            listener.didSelectItemAtPosition(getAdapterPosition());
            listener.registerPhotoCamera(getAdapterPosition());

        }
    }


    public final void selectItem(int position, View view) {
        listener.didSelectItemAtPosition(position);

    }

    public final void deleteItem(int position,View view){
        listener.shouldDeleteItemAtPosition(position);
    }

    public final void registerPhoto(int position,View view){
        listener.registerPhotoCamera(position);

    }


}
