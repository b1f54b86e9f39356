/*
 * Lists registered users in one of two modes fixed at construction: local FaceTemplate records, or
 * GetRegisterDetailResponse entries. useTemplates picks which list getItemCount, onBindViewHolder
 * and bindPhoto read, and the list for the other mode stays null. In template mode the row's
 * button reads retry or delete, depending on whether the record failed. In either mode a tap on
 * the button reports true and the adapter position to the listener.
 */
package com.talverix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.talverix.R;
import com.talverix.db.model.FaceTemplate;
import com.talverix.model.attendance.Register.GetRegisterDetailResponse;

import java.util.ArrayList;

public class RegisteredUserAdaptor extends RecyclerView.Adapter<RegisteredUserAdaptor.PhotoHolder> {

    /**
     * Set only by the second constructor, so it is null in template mode.
     */
    public ArrayList detailItems;
    /**
     * Set only by the first constructor, so it is null when useTemplates is false.
     */
    public ArrayList templates;
    public Context context;
    /**
     * Boxed, and unboxed in getItemCount, onBindViewHolder and bindPhoto, so the first constructor
     * must not receive null.
     */
    public Boolean useTemplates;

    /**
     * Held per instance, so the holders of each RegisteredUserAdaptor use the listener passed to
     * its own constructor.
     */
    public RegisteredUserAdaptorClickListener attachmentAdaptorClickListner;


    public RegisteredUserAdaptor(ArrayList<FaceTemplate> templates, Boolean useTemplates, Context context, RegisteredUserAdaptorClickListener attachmentAdaptorClickListner) {
        this.templates = templates;
        this.context = context;
        this.useTemplates = useTemplates;
        this.attachmentAdaptorClickListner = attachmentAdaptorClickListner;
    }

    public RegisteredUserAdaptor(ArrayList<GetRegisterDetailResponse> detailItems, Context context, RegisteredUserAdaptorClickListener attachmentAdaptorClickListner) {
        this.detailItems = detailItems;
        this.context = context;
        // Detail mode always turns template reading off, whatever other adapters use.
        this.useTemplates = false;
        this.attachmentAdaptorClickListner = attachmentAdaptorClickListner;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.registered_user_list_item, parent, false);
                break;
        }
        return new PhotoHolder(v);
    }

    @Override
    public int getItemCount() {
        // Counts only the list of the active mode.
        return useTemplates ? templates.size() : detailItems.size();
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        if (useTemplates) {
            holder.bindPhoto((FaceTemplate) templates.get(position));
        } else {
            holder.bindPhoto((GetRegisterDetailResponse) detailItems.get(position));
        }
    }


    public interface RegisteredUserAdaptorClickListener {
        void onItemClicked(Boolean isChecked, int position);
    }

    public class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView idView;
        public Button deleteButton;
        public AppCompatImageView imageView;
        public AppCompatImageView secondImageView;
        public AppCompatImageView thirdImageView;

        public PhotoHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameView = (TextView) itemView.findViewById(R.id.name_value_textview);
            idView = (TextView) itemView.findViewById(R.id.id_value_textview);
            deleteButton = (Button) itemView.findViewById(R.id.delete_button);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.user_image_view);
            secondImageView = (AppCompatImageView) itemView.findViewById(R.id.user_image_view_second);
            thirdImageView = (AppCompatImageView) itemView.findViewById(R.id.user_image_view_third);
            deleteButton.setOnClickListener(this);
        }

        public void bindPhoto(Object obj) {
            if (useTemplates) {
                FaceTemplate result = (FaceTemplate) obj;
                // Shown as the name with the code in brackets, for example 'Name (E12)'.
                nameView.setText(result.getName() + " (" + result.getEmployeeCode() + ")");
                // Concatenating with an empty string turns the card number into text, so setText
                // receives a String and never an int resource id.
                idView.setText("" + result.getCardNo());
                // A failed record offers retry in the primary colour, and any other record offers
                // delete in the reject colour; the same button and the same callback serve both.
                if (result.getIsfailed()) {
                    deleteButton.setText(context.getString(R.string.text_retry));
                    deleteButton.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                } else {
                    deleteButton.setText(context.getString(R.string.text_delete));
                    deleteButton.setBackgroundColor(context.getResources().getColor(R.color.reject_color));
                }
            } else {
                // Detail mode sets only the two text views, and the button keeps the layout's own
                // text and colour; holders never switch modes within one adapter.
                GetRegisterDetailResponse result = (GetRegisterDetailResponse) obj;
                nameView.setText(result.getUserEmpName() + " (" + result.getUserEmpCode() + ")");
                idView.setText("" + result.getFacePersistentID());
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete_button:
                    // The flag is always true, so it does not say whether the button read retry or
                    // delete.
                    attachmentAdaptorClickListner.onItemClicked(true, getAdapterPosition());
                    break;
            }
        }
    }
}
