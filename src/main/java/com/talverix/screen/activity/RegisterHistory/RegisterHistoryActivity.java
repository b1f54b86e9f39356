/*
 * Lists registered employees with a search box and lets the user remove either a whole
 * registration or single extra face images. onResume refills the list each time: in the
 * FaceTemplate mode it reads directly from the presenter, and otherwise it asks for code 300,
 * which onSuccess sorts and shows. Tapping a FaceTemplate row that has not failed first downloads
 * its templates. When that returns with images, a dialog shows up to three thumbnails, and
 * deleting one sends code 301, whose success path either drops the row or reloads the thumbnails.
 * The selected row and the face index are fields shared by these callbacks, so each must be set
 * before its request goes out.
 */
package com.talverix.screen.activity.RegisterHistory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.talverix.R;
import com.talverix.adapter.RegisterMultipleFaceAdapter;
import com.talverix.adapter.RegisteredUserAdaptor;
import com.talverix.app.BuilderApp;
import com.talverix.db.model.FaceTemplate;
import com.talverix.model.Register.RegisterRequest;
import com.talverix.model.Register.RegisterResponse;
import com.talverix.model.attendance.Register.GetRegisterDetailResponse;
import com.talverix.model.templates.DownloadTemplateResponse;
import com.talverix.screen.activity.base.BaseActivity;
import com.talverix.screen.activity.faceRegister.RegisterMultipleFaceAdapterListener;
import com.talverix.util.AlertHandler;
import com.talverix.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

/**
 * Shows registered users in one of two modes, picked by presenter.getNewTalveRixStatus(): local
 * FaceTemplate rows or GetRegisterDetailResponse rows. Presenter results come back through
 * onSuccess and onError tagged with a request code: 300 loads users, 301 deletes, 302 uploads and
 * 303 downloads templates.
 */
public class RegisterHistoryActivity extends BaseActivity implements RegisterHistoryContract.View, RegisteredUserAdaptor.RegisteredUserAdaptorClickListener {

    /**
     * Written by initializeDagger through the generated members injector. createRecyclerView reads
     * the mode from it, so it must be set before initComponent runs.
     */
    @Inject
    public RegisterHistoryPresenter presenter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.editText_EmployeeName)
    EditText employeeNameEditText;

    public RegisteredUserAdaptor userAdapter;
    /**
     * Set when a row tap starts a template download. onSuccess(303) checks it to decide whether to
     * open the delete dialog, and showDeleteEmployeeImage clears it.
     */
    public boolean pendingFaceDeletion = false;
    /**
     * createRecyclerView creates only one of these two lists, the one matching the mode, so the
     * other stays null.
     */
    public ArrayList oldUserList;
    public ArrayList faceTemplateList;
    /**
     * The row that the current download or delete refers to. It is reset to null after a
     * whole-user delete succeeds or after any delete (301) fails.
     */
    public FaceTemplate selectedFaceTemplate;
    public GetRegisterDetailResponse selectedOldUser;
    public RegisterMultipleFaceAdapter faceImageAdapter;
    /**
     * Existing face files for selectedFaceTemplate in first, second, third order, with absent
     * faces left out. It is created together with faceImageAdapter in setupFaceImageList.
     */
    public ArrayList faceImageFiles;
    /**
     * These three dialog views are null until showDeleteEmployeeImage has run once. The thumbnail
     * handlers, clearFaceImages and loadFaceImages depend on them.
     */
    public RecyclerView attachmentRecyclerView;
    public AppCompatImageView dialogImageView;
    public Dialog deleteDialog;
    /**
     * "" means the whole user, while "2" or "3" means a single extra face. onSuccess(301) uses it
     * to choose between dropping the row and reloading the thumbnails.
     */
    public String faceIndexToDelete;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_history;
    }

    @Override
    public void initComponent() {
        initToolBar(true, "");
        recyclerView = findViewById(R.id.recycler_view);
        employeeNameEditText = findViewById(R.id.editText_EmployeeName);
        // Starts as "" so the equalsIgnoreCase checks in onSuccess(301) never meet null.
        faceIndexToDelete = "";

        createRecyclerView();

        employeeNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A hardware Enter key arrives with a non-null event. The soft keyboard's Done
                // button can pass a null event with IME_ACTION_DONE. Either one runs the search.
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    searchEmployee();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Empties the thumbnail strip after a whole-user delete. setupFaceImageList must already have
     * created the list and adapter.
     */
    private void clearFaceImages() {
        faceImageFiles.clear();
        faceImageAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new list and adapter every time the dialog opens, so thumbnails from an earlier
     * dialog are not carried over. The list stays empty until loadFaceImages fills it.
     */
    private void setupFaceImageList() {
        attachmentRecyclerView.setVisibility(View.VISIBLE);
        faceImageFiles = new ArrayList();
        RecyclerView.LayoutManager gridLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        faceImageAdapter  = new RegisterMultipleFaceAdapter(getApplicationContext(), faceImageFiles);
        faceImageAdapter.setListener(new RegisterMultipleFaceAdapterListener() {
            @Override
            public void shouldDeleteItemAtPosition(int position) {

                // The thumbnail's face maps to the delete index: the first gives "" (whole user),
                // the second "2" and the third "3". The dialog closes before the request goes out.
                position = faceNumberAt(position);
                deleteDialog.dismiss();
                if (position == 0){
                    faceIndexToDelete = "";
                    presenter.deleteRegisteredUsers(selectedFaceTemplate, 301, faceIndexToDelete);
                } else if (position == 1){
                    faceIndexToDelete = "2";
                    presenter.deleteRegisteredUsers(selectedFaceTemplate, 301, faceIndexToDelete);
                } else if (position == 2){
                    faceIndexToDelete = "3";
                    presenter.deleteRegisteredUsers(selectedFaceTemplate, 301, faceIndexToDelete);
                }
            }
            @Override
            public void registerPhotoCamera(int key) {

            }
            @Override
            public void didSelectItemAtPosition(int position) {

                // Shows the tapped face at full size in the dialog's main image. If the presenter
                // returns null for that face, the current image is left in place.
                position = faceNumberAt(position);
                if (position == 0){

                    File file = presenter.getRegisteredFirstImage(selectedFaceTemplate.getCardNo());
                    if (file != null) {
                        dialogImageView.setImageURI(Uri.fromFile(file));
                    }
                } else if (position == 1) {

                    File file = presenter.getRegisteredSecondImage(selectedFaceTemplate.getCardNo());
                    if (file != null) {
                        dialogImageView.setImageURI(Uri.fromFile(file));
                    }
                } else if (position == 2) {

                    File file = presenter.getRegisteredThirdImage(selectedFaceTemplate.getCardNo());
                    if (file != null) {
                        dialogImageView.setImageURI(Uri.fromFile(file));
                    }
                }
            }

            @Override
            public void shouldEditItemAtPosition(int key) {

            }
        });

        // A horizontal strip, one thumbnail per existing face.
        attachmentRecyclerView.setLayoutManager(gridLayoutManager);
        attachmentRecyclerView.setAdapter(faceImageAdapter);
    }

    /**
     * loadFaceImages skips missing files, so a thumbnail's position is not always its face's: 0 for
     * the first face, 1 for the second, 2 for the third.
     */
    private int faceNumberAt(int position) {
        Object file = faceImageFiles.get(position);
        // File.equals compares paths. If the presenter returns null for the first face, this check
        // is false and falls through.
        if (file.equals(presenter.getRegisteredFirstImage(selectedFaceTemplate.getCardNo()))) {
            return 0;
        }
        // Anything that is neither the first nor the second face counts as the third. For example,
        // with only the first and third files present, position 1 holds the third file, fails both
        // checks and maps to 2.
        return file.equals(presenter.getRegisteredSecondImage(selectedFaceTemplate.getCardNo())) ? 1 : 2;
    }

    /**
     * Rebuilds the thumbnails from the presenter's files. For example, files for the first and
     * third faces give a two-item list, which is why faceNumberAt is needed to map positions back
     * to faces.
     */
    public final void loadFaceImages() {

        faceImageFiles.clear();

        File file = presenter.getRegisteredFirstImage(selectedFaceTemplate.getCardNo());
        if (file != null) {
            faceImageFiles.add(file);
        }

        File file2 = presenter.getRegisteredSecondImage(selectedFaceTemplate.getCardNo());
        if (file2 != null) {
            faceImageFiles.add(file2);
        }

        File file3 = presenter.getRegisteredThirdImage(selectedFaceTemplate.getCardNo());
        if (file3 != null) {
            faceImageFiles.add(file3);
        }

        faceImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindView() {
        // Binds the annotated fields and the text watcher for employeeNameChangeListener, then
        // hands the returned unbinder to the base class.
        setUnBinder(ButterKnife.bind(this));
    }

    /**
     * Picks the backing list and the adapter constructor once from
     * presenter.getNewTalveRixStatus(). Later methods re-check the same flag and assume the
     * matching list exists.
     */
    public void createRecyclerView() {

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager1);
        // Nested scrolling is turned off for this list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

        if (presenter.getNewTalveRixStatus()) {
            faceTemplateList = new ArrayList();
            userAdapter = new RegisteredUserAdaptor(faceTemplateList, true, this, this);
        } else {
            oldUserList = new ArrayList();
            userAdapter = new RegisteredUserAdaptor(oldUserList, this, this);
        }
        recyclerView.setAdapter(userAdapter);
    }

    @Override
    public void initializeDagger() {
        BuilderApp.getAppInstance(this).getAppComponent().inject(this);
    }

    @Override
    public void initializePresenter() {

        // Registers this view so the presenter can report through onSuccess and onError, and
        // stores the presenter in mPresenter for the base class.
        presenter.setView(this);
        this.mPresenter = presenter;
    }

    @Override
    public void onError(String str, int arg1) {
        // Shows the message for any failed request. Only a failed delete (301) also clears the
        // selected template.
        AlertHandler.showAlertDialog(str, this);
        if (arg1 == 301) {
            selectedFaceTemplate = null;
        }
    }

    @Override
    public void onResume() {

        // Runs on every return to the foreground, so the list is reloaded each time rather than
        // only once.
        super.onResume();

        if (presenter.getNewTalveRixStatus()) {
            List<FaceTemplate> faceTemplates = presenter.getFaceTemplates();
            populateData(faceTemplates);
        } else {
            // Results for this mode come back through onSuccess with code 300.
            presenter.getRegisteredUsers(300);
        }
    }

    @Override
    public void onItemClicked(Boolean bool, int arg1) {

        if (presenter.getNewTalveRixStatus()) {
            selectedFaceTemplate = (FaceTemplate) (faceTemplateList).get(arg1);
            if (!selectedFaceTemplate.getIsfailed()) {
                // Marks this download as one that should open the delete dialog when
                // onSuccess(303) returns.
                pendingFaceDeletion = true;
                // The request identifies the user by card number, name and employee code.
                RegisterRequest registerRequest = new RegisterRequest();
                registerRequest.setFaceUniqueID(selectedFaceTemplate.getCardNo());
                registerRequest.setEmployeeName(selectedFaceTemplate.getName());
                registerRequest.setUserEmpCode(selectedFaceTemplate.getEmployeeCode());
                presenter.downloadFaceTemplates(registerRequest, 303);
            } else {
                // In this branch getIsfailed() is true, so the message is the retry text on its
                // own and the buttons read RETRY and Cancel. The retry branch below downloads
                // again without setting pendingFaceDeletion itself.
                AlertHandler.showAlertDialog(selectedFaceTemplate.getIsfailed() ? getString(R.string.text_retry_user) : getString(R.string.text_delete_user) + ' ' + selectedFaceTemplate.getName() + '?', selectedFaceTemplate.getIsfailed() ? "RETRY" : "DELETE", "Cancel", this, new AlertHandler.AlertCallBack() {

                    public void AlertOnClickSuccess(Boolean bool) {
                        // bool is true when the positive button was pressed.
                        if (bool && !selectedFaceTemplate.getIsfailed()) {
                            presenter.deleteRegisteredUsers(selectedFaceTemplate, 301, "");
                        } else if (bool && selectedFaceTemplate.getIsfailed()) {
                            RegisterRequest registerRequest = new RegisterRequest();
                            registerRequest.setFaceUniqueID(selectedFaceTemplate.getCardNo());
                            registerRequest.setEmployeeName(selectedFaceTemplate.getName());
                            registerRequest.setUserEmpCode(selectedFaceTemplate.getEmployeeCode());
                            presenter.downloadFaceTemplates(registerRequest, 303);
                        }
                    }
                });
            }
        } else {
            // Rows in this mode always ask for confirmation before sending delete code 301. The
            // chosen row is held in selectedOldUser for onSuccess.
            selectedOldUser = (GetRegisterDetailResponse) oldUserList.get(arg1);
            AlertHandler.showAlertDialog(getString(R.string.text_delete_user) + ' ' + selectedOldUser.getUserEmpName() + '?', "DELETE", "Cancel", this, new AlertHandler.AlertCallBack() {
                public void AlertOnClickSuccess(Boolean bool) {
                    if (bool) {
                        presenter.oldDeleteRegisteredUsers(selectedOldUser, 301);
                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(Object objectType, int syncCase) {

        switch (syncCase) {
            // face template download finished
            case 303:
            {
                // Only a download started by a row tap can open the dialog. If the response has no
                // face images, the template list is reloaded instead.
                if (pendingFaceDeletion) {
                    DownloadTemplateResponse response = (DownloadTemplateResponse) objectType;
                    if (response.faceImages.size() > 0) {
                        showDeleteEmployeeImage();
                    } else {
                        List<FaceTemplate> faceTemplates = presenter.getFaceTemplates();
                        populateData(faceTemplates);
                    }
                } else {
                    // A download without a pending deletion, such as the retry from the alert,
                    // only redraws the list.
                    userAdapter.notifyDataSetChanged();
                }
                break;
            }
            // registered user deleted
            case 301:
            {
                if (presenter.getNewTalveRixStatus()) {
                    RegisterResponse response = (RegisterResponse) objectType;
                    // The card number is read before selectedFaceTemplate may be nulled below,
                    // because deleteFaceTemplates still needs it.
                    String faceUniqueID = selectedFaceTemplate.getCardNo();

                    if (faceIndexToDelete.equalsIgnoreCase("")) {
                        faceTemplateList.remove(selectedFaceTemplate);
                        userAdapter.notifyDataSetChanged();
                        selectedFaceTemplate = null;

                        AlertHandler.showAlertDialog(response.getStatus(), this);

                        clearFaceImages();
                    }

                    // Local template data is removed for both a whole user and a single face,
                    // using the same index the delete request used.
                    presenter.deleteFaceTemplates(faceUniqueID, faceIndexToDelete);

                    // After a single-face delete the thumbnails are rebuilt, so the removed face
                    // disappears and later thumbnails shift left.
                    if (!faceIndexToDelete.equalsIgnoreCase("")) {
                        loadFaceImages();
                    }
                } else {
                    // Device id and file name are copied before the row is removed and the record
                    // deleted.
                    String deviceIDN = selectedOldUser.getDeviceIDN();
                    String datFileName = selectedOldUser.getDatFileName();
                    oldUserList.remove(selectedOldUser);
                    userAdapter.notifyDataSetChanged();

                    presenter.deleteRegisteredData(selectedOldUser);

                    // The data file is uploaded again with code 302 only when the record's device
                    // id matches presenter.getIMEINumber(), ignoring case.
                    if (presenter.getIMEINumber().equalsIgnoreCase(deviceIDN)) {
                        presenter.uploadData(datFileName, 302);
                    }
                    selectedOldUser = null;
                }
                break;
            }
            // registered users loaded
            case 300:
            {
                // A null result leaves the current list unchanged.
                if (objectType != null) {
                    List<GetRegisterDetailResponse> responseList = (List<GetRegisterDetailResponse>) objectType;

                    // newest first
                    Collections.sort(responseList, new Comparator() {

                        public int compareCreatedOnDesc(GetRegisterDetailResponse first, GetRegisterDetailResponse second) {
                            // Swapping the arguments gives descending order of the getCreatedOn()
                            // text, compared ignoring case.
                            return second.getCreatedOn().compareToIgnoreCase(first.getCreatedOn());
                        }

                        @Override
                        public int compare(Object arg2, Object arg3) {
                            return this.compareCreatedOnDesc(((GetRegisterDetailResponse) arg2), ((GetRegisterDetailResponse) arg3));
                        }
                    });

                    populateOldData(responseList);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs on every keystroke through the binding's text watcher. An empty box reloads the full
     * list; any other text filters by the typed name.
     */
    @OnTextChanged(value = {R.id.editText_EmployeeName}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void employeeNameChangeListener() {

        if (presenter.getNewTalveRixStatus()) {
            faceTemplateList.clear();
            if (employeeNameEditText.getText().length() == 0) {
                List<FaceTemplate> faceTemplates = presenter.getFaceTemplates();
                populateData(faceTemplates);
            } else {
                List<FaceTemplate> faceTemplates = presenter.getFaceTemplatesUsers(employeeNameEditText.getText().toString());
                populateData(faceTemplates);
            }
        } else {
            oldUserList.clear();
            if (employeeNameEditText.getText().length() == 0) {
                List<GetRegisterDetailResponse> responseList = presenter.getAllRegisteredUsers();
                populateOldData(responseList);
            } else {
                List<GetRegisterDetailResponse> responseList = presenter.getRegisteredUsers(employeeNameEditText.getText().toString());
                populateOldData(responseList);
            }
        }
    }

    /**
     * Replaces the shown rows with the given list and redraws the whole adapter.
     */
    public void populateData(List<FaceTemplate> list) {
        faceTemplateList.clear();
        faceTemplateList.addAll(list);
        userAdapter.notifyDataSetChanged();
    }

    public void populateOldData(List<GetRegisterDetailResponse> list) {
        oldUserList.clear();
        oldUserList.addAll(list);
        userAdapter.notifyDataSetChanged();
    }

    /**
     * Runs from Enter or Done. Unlike employeeNameChangeListener, it passes even an empty box
     * straight to the name query.
     */
    public void searchEmployee() {
        if (presenter.getNewTalveRixStatus()) {
            faceTemplateList.clear();
            List<FaceTemplate> faceTemplates = presenter.getFaceTemplatesUsers(employeeNameEditText.getText().toString());
            populateData(faceTemplates);
        } else {
            oldUserList.clear();
            List<GetRegisterDetailResponse> responseList = presenter.getRegisteredUsers(employeeNameEditText.getText().toString());
            populateOldData(responseList);
        }
    }

    public void showDeleteEmployeeImage() {
        // Cleared first so that a later plain download does not open the dialog again.
        pendingFaceDeletion = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.failure_popup, null);
        attachmentRecyclerView = (RecyclerView) dialogView.findViewById(R.id.attachment_recycler_view);
        TextView text = (TextView)dialogView.findViewById(R.id.text_view_name);
        TextView textViewTitle = (TextView)dialogView.findViewById(R.id.text_view_title);
        textViewTitle.setText(getString(R.string.delete_registered_face));
        text.setVisibility(View.VISIBLE);
        text.setTextSize(14);
        text.setText(getString(R.string.text_delete_user) + " " + selectedFaceTemplate.getName() + "?.\n Deleting the first face will delete second and third faces also.");

        builder.setView(dialogView);
        builder.setCancelable(true);

        dialogImageView = (AppCompatImageView) dialogView.findViewById(R.id.dialog_imageview);
        // The main image starts with Util.getMediaFile for this card number until a thumbnail is
        // tapped.
        File file = Util.getMediaFile(this, selectedFaceTemplate.getCardNo());
        dialogImageView.setImageURI(Uri.fromFile(file));

        // Order matters: setupFaceImageList creates the list and adapter that loadFaceImages then
        // fills.
        setupFaceImageList();
        loadFaceImages();

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // Kept in a field so the thumbnail delete handler can dismiss it before sending the
        // request.
        deleteDialog = builder.create();
        deleteDialog.show();
    }
}
