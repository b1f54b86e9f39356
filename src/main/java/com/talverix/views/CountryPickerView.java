/*
 * Dialog fragment that lists countries vertically and reports the tapped country to a listener.
 * newInstance puts the title into the arguments. onCreateView inflates the layout, applies that
 * title and a fixed window size when arguments exist, and finds the RecyclerView. onViewCreated
 * then builds the adapter over dataArrayList and fills the list. The adapter reports a tapped
 * position through onItemClicked, which dismisses the dialog and hands the matching model to the
 * listener from setListener, so setListener must be called before any tap.
 */
package com.talverix.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talverix.R;

import java.util.ArrayList;

public class CountryPickerView extends DialogFragment implements CountyPickerAdaptor.CountyPickerAdaptorClickListner {
    public RecyclerView recyclerView;
    public LinearLayoutManager linearLayoutManager;
    public ArrayList<CountryPickerModel> dataArrayList;
    public com.talverix.views.CountyPickerAdaptor adaptor;

    public CountyPickerViewClickListner listener;

    public CountryPickerView() {
    }

    public static CountryPickerView newInstance(String title) {
        CountryPickerView frag = new CountryPickerView();
        Bundle args = new Bundle();
        args.putString("pickerDialogTitle", title);
        frag.setArguments(args);
        return frag;
    }

    //helper method for crating model for passing to adapter
    public CountryPickerModel createCountry(String title, String imgName, int id) {
        CountryPickerModel model = new CountryPickerModel();
        model.name = title;
        model.endPointId = id;
        // Looks up the drawable by name in the activity's package at runtime; getIdentifier
        // returns 0 when no such drawable exists, so the row gets resource id 0. Needs the
        // fragment to be attached, because it uses getActivity and getResources.
        model.imageResourceId = (getResources().getIdentifier(imgName, "drawable", getActivity().getPackageName()));
        return model;
    }

    //RecyclerView Logic and base-setup for recyclerView section
    public void createRecyclerView() {
        // The adapter is given this same list instance, so rows added later appear after
        // notifyDataSetChanged; assigning a new list to this field afterwards would not reach the
        // adapter.
        dataArrayList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        adaptor = new CountyPickerAdaptor(dataArrayList, getActivity(), this);
        recyclerView.setAdapter(adaptor);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_country_picker_view, null);

        Bundle bundle = getArguments();
        // Title and window size are only applied when arguments are present, as newInstance sets
        // them.
        if (bundle != null) {
            String title = bundle.getString("pickerDialogTitle");
            getDialog().setTitle(title);
            int width = getResources().getDimensionPixelSize(R.dimen.info_dialog_width);
            int height = getResources().getDimensionPixelSize(R.dimen.info_dialog_height);
            getDialog().getWindow().setLayout(width, height);
        }

        //recycler view
        recyclerView = view.findViewById(R.id.country_recycler);

        return view;
    }

    @Override
    public void onItemClicked(Boolean dueDate, int pos) {
        dismiss();
        // pos indexes dataArrayList directly, relying on adapter positions following list order.
        listener.onItemClicked(dataArrayList.get(pos));

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // createRecyclerView must run first, because populateData adds to the list and notifies
        // the adapter that it creates.
        createRecyclerView();
        populateData();

    }

    //Populate country data
    public void populateData() {
        //recycler button Data
        dataArrayList.add(createCountry("Singapore", "flag_sg", 0));
        dataArrayList.add(createCountry("Malaysia", "flag_my", 1));
        dataArrayList.add(createCountry("Hong kong", "flag_hk", 2));
        dataArrayList.add(createCountry("India", "flag_in", 3));
        dataArrayList.add(createCountry("Australia", "flag_aus", 4));
        // Ids follow the COUNTRY_* constants rather than the row index. For example, New Zealand
        // gets id 6 but sits at index 5.
        dataArrayList.add(createCountry("New Zealand", "flag_nz", 6));

        adaptor.notifyDataSetChanged();
    }

    public void setListener(CountyPickerViewClickListner listener) {
        this.listener = listener;
    }

    public interface CountyPickerViewClickListner {
        void onItemClicked(CountryPickerModel model);
    }

}
