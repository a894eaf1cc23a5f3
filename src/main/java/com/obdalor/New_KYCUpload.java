/*
 * Collects identity-document numbers and images for a KYC submission and posts them as one SOAP
 * request. Tapping a document image opens a camera-or-gallery dialog and records in the static
 * pickedDocument which document is being filled. onActivityResult then uses pickedDocument to send
 * the returned image to the matching preview and to that document's Base64 string and extension
 * field. The submit button checks the typed numbers and the PAN image. SubmitData then sends every
 * number, Base64 string and extension along with selectedMcode, the code of the member the upload
 * is for. A missing camera or storage grant starts a permission request, and
 * onRequestPermissionsResult continues by opening the cropper.
 */
package com.obdalor;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.InterfaceLib.MTCallbackint;
import com.norvalia.sRequestClass;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.obdalor.CrashingReport.ExceptionHandler;
import com.obdalor.adapter.AutoCompleteAdapter2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

import static android.os.Environment.DIRECTORY_DCIM;

/**
 * Implements PermissionListener for the PermissionHelper built in requestPermission, and
 * MTCallbackint, whose callMethod takes no action here. All image, number and member state lives
 * in the fields below and is read directly by SubmitData.
 */
public class New_KYCUpload extends BaseActivity implements PermissionListener, MTCallbackint{
    private EditText editPan, editAadhar, editDriving, editElection, editGST;
    private ImageView imgPancard, imgAadhar, imgDriving, imgElection, imgGST,imgAadharback;
    private RadioButton rdbSelf;
    private LinearLayout memberLayout;
    private Button submitBtn;
    /**
     * Stays null when GetList returns null. In that case no adapter or listeners are attached, and
     * selectedMcode keeps the value set in onCreate.
     */
    private ArrayList<AutocompletetextviewGeSe> memberArray = null;
    private AutoCompleteTextView memberView;
    private AutoCompleteAdapter2 memberAdapter;
    /**
     * Member code sent with the upload. onCreate starts it at ResponseString.getMemberCode(). The
     * rdbSelf toggle restores or clears it, and a pick from memberView replaces it. An empty value
     * is sent as it is, without any check.
     */
    private String selectedMcode = "";

    /**
     * Base64 image bodies, one per document. An empty string means no image is attached yet. Only
     * panBase64Str is required before submit; the others go out empty when unset. Each is
     * overwritten by the latest successful pick for its document and is cleared after a successful
     * upload.
     */
    private String panBase64Str = "", aadharBase64Str = "",  drivingBase64Str ="", electionBase64Str ="", gstBase64Str ="",aadharbackBase64Str = "", memberBase64Str="";
    /**
     * Extension sent with each Base64 body. It is "png" when the image URI contains ".png" and
     * "jpg" otherwise, so a ".jpeg" URI also gives "jpg".
     */
    private String panExt="", aadharExt="",drivingExt="",electionExt="",gstExt="",aadharbackExt="";
    /**
     * Request code for the storage-permission request, matched in onRequestPermissionsResult.
     */
    private static final int STORAGE_REQUEST = 200;
    /**
     * Serves as the request code for both the camera-permission request and the capture activity.
     * Permission results and activity results arrive through different callbacks, so the shared
     * value is routed separately in each.
     */
    private static final int CAMERA_REQUEST = 100;
    // which document the next picked image belongs to
    private static String pickedDocument = "";

    String[] mStringArray;
    int FILE_SELECT_IMAGE = 236;
    /**
     * The order matters: index 0 is CAMERA and index 1 is WRITE_EXTERNAL_STORAGE, and
     * onRequestPermissionsResult reads grantResults by these positions.
     */
    String cameraPermission[];
    String storagePermission[];
    PermissionHelper permissionHelper;
    /**
     * Request code given to PermissionHelper in requestPermission.
     */
    private int PERMISSIONS_REQUEST=5000;

    /**
     * Binds the views, asks for media permissions, and sets up member selection when the member
     * type qualifies. It then wires the submit button and the six image pickers, each of which
     * tags pickedDocument with its own key.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_kycupload);

        Updatetollfrg(getResources().getString(R.string.kyc_upload));



        // From API 33 the media-specific read permissions exist, so they are requested together
        // with storage and camera whenever hasPermissions returns false for this set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] PERMISSIONS = {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
            };

            if (!hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
            }
        }

        // This check also passes on API 33 and above, so a second request with the same code 1 can
        // follow the first. Code 1 matches no case in onRequestPermissionsResult. The outcome is
        // only recorded by the system and checked again when a picker is opened.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] PERMISSIONS = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };

            if (!hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
            }
        }


        cameraPermission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A single-entry array, so grantResults[0] in the STORAGE_REQUEST case refers to this
        // permission: READ_MEDIA_IMAGES from API 33, and READ_EXTERNAL_STORAGE before that.
        storagePermission = new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE};

        editPan = findViewById(R.id.proof_pancard_no);
        editAadhar = findViewById(R.id.proof_aadhaarcard_no);
        editDriving = findViewById(R.id.proof_driving_no);
        editElection = findViewById(R.id.proof_election_no);
        editGST = findViewById(R.id.proof_gst_no);

        imgAadharback = findViewById(R.id.proof_aadhaarcardback_image);
        imgPancard = findViewById(R.id.proof_pancard_image);
        imgAadhar = findViewById(R.id.proof_aadhaarcard_image);
        imgDriving = findViewById(R.id.proof_driving_image);
        imgElection = findViewById(R.id.proof_election_image);
        imgGST = findViewById(R.id.proof_gst_image);



        rdbSelf = findViewById(R.id.rdbSelf);
        memberView = findViewById(R.id.autoCompleteMember);
        memberLayout = findViewById(R.id.memberLayou);

        submitBtn = findViewById(R.id.submitBtn);

        // Default target of the upload. Only the member-selection branch below can change it
        // afterwards.
        selectedMcode = ResponseString.getMemberCode();
        // The member picker is shown only when Constants.membertype is exactly one less than
        // Constants.rtlevel. For example, with rtlevel 4 only membertype 3 sees it. Every other
        // type hides the picker and always uploads for the default code.
        if (Constants.membertype == (Constants.rtlevel - 1)) {

            memberLayout.setVisibility(View.VISIBLE);


            // GetList is called with an empty filter. A null result skips all the wiring below,
            // leaving the picker visible but with no adapter and no selection handling.
            memberArray = GetList(this, "");

            if (memberArray != null) {
                memberAdapter = new AutoCompleteAdapter2(this, R.layout.autocompletetextview_layout,
                        memberArray);
                // Suggestions appear only after three characters have been typed.
                memberView.setThreshold(3);
                memberView.setAdapter(memberAdapter);

                rdbSelf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Checked means the upload is for the default code, so the picker hides
                        // and that code returns. Unchecked clears selectedMcode, so until a member
                        // is picked an empty code would be sent.
                        if (isChecked) {
                            memberView.setVisibility(View.GONE);
                            selectedMcode = ResponseString.getMemberCode();
                        } else {
                            memberView.setVisibility(View.VISIBLE);
                            selectedMcode = "";
                        }
                    }
                });


                memberView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {


                        // getItem(position) reads from the adapter's current list. A count of zero
                        // skips the lookup and leaves selectedMcode unchanged.
                        if (memberAdapter.getCount() > 0) {
                            try {

                                closeKeyboard(New_KYCUpload.this);
                                // The keyboard is closed first, so it is already hidden if the
                                // lookup below throws.
                                AutocompletetextviewGeSe member = memberAdapter.getItem(
                                        position);
                                // The chosen entry's getAmcode() becomes the code sent on submit,
                                // replacing the default or empty value.
                                selectedMcode = member.getAmcode();


                            } catch (Exception ex) {

                                // On failure the selection keeps its previous value, and
                                // ExceptionHandler is installed as the default handler for
                                // uncaught exceptions.
                                Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(New_KYCUpload.this));

                            }

                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            }
        } else {
            memberLayout.setVisibility(View.GONE);
        }


        // Only this handler starts an upload. It reads the five number fields at click time, so
        // edits made after an image pick are still included.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    String pan,aadhar, election, gst,driving;
                    pan = editPan.getText().toString();
                    aadhar = editAadhar.getText().toString();
                    election = editElection.getText().toString();
                    gst = editGST.getText().toString();
                    driving = editDriving.getText().toString();


                    // Validation runs in a fixed order and stops at the first failure: PAN number,
                    // then at least one of the four other numbers, then the PAN image. For
                    // example, a typed PAN, only a typed GST number and an attached PAN image pass
                    // and submit with the other numbers empty. The checks test only for emptiness,
                    // so a field holding spaces counts as filled.
                    if (pan.length() <= 0) {
                        toastValidationMessage(New_KYCUpload.this,"Enter Pan Number",R.drawable.error);
                        editPan.requestFocus();
                        return;
                    }
                    else if ((aadhar.length() <= 0) && (election.length() <= 0)&& (gst.length() <= 0)&& (driving.length() <= 0)) {
                        toastValidationMessage(New_KYCUpload.this,"Please Enter Details Of Aadhaar Card OR Driving License OR Election Card OR GST No.",R.drawable.error);
                        editAadhar.requestFocus();
                        return;
                    }
                    else if (panBase64Str.equals("")) {
                        toastValidationMessage(New_KYCUpload.this, "Please Select Pan Card Image", R.drawable.error);
                        imgPancard.requestFocus();
                        return ;
                    }
                    else {
                        // SubmitData reads the Base64 and extension fields directly, so only the
                        // typed numbers are passed in.
                        SubmitData(pan,aadhar, election, gst,driving);
                    }

                } catch (Exception e) {
                    // Any exception while reading the fields or starting the submit is only
                    // printed; the user sees no message.
                    e.printStackTrace();
                }

            }
        });


        // Each image click opens the dialog and then sets pickedDocument. The dialog shows
        // asynchronously, so the assignment is in place before the user picks an option and before
        // any result returns. Because the field is static, the last tag set is also what a result
        // delivered to a recreated instance of this screen sees.
        imgPancard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePicDialog();

                pickedDocument = "pancard";
            }
        });

        // "aadhar" routes the next result to imgAadhar, aadharBase64Str and aadharExt.
        imgAadhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePicDialog();

                pickedDocument = "aadhar";
            }
        });

        // "aadharback" routes to the back-side preview and its own Base64 and extension fields,
        // which have no typed number.
        imgAadharback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePicDialog();

                pickedDocument = "aadharback";
            }
        });

        // "driving" routes to imgDriving and the driving fields.
        imgDriving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePicDialog();

                pickedDocument = "driving";
            }
        });

        // "election" routes to imgElection and the election fields.
        imgElection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePicDialog();

                pickedDocument = "election";
            }
        });

        // "gst" routes to imgGST and the gst fields.
        imgGST.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePicDialog();

                pickedDocument = "gst";
            }
        });

    }


    /**
     * Lets the user choose between the camera and the crop screen. Item 0 is the camera and item 1
     * is the gallery. A dismissed dialog does nothing, but pickedDocument has already been set by the
     * caller.
     */
    private void showImagePicDialog() {
        // The position of each label is the which value tested below: 0 starts the camera and 1
        // goes to the cropper.
        String[] options = {"Camera", "Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Pick Image From");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

                // The camera route checks only CAMERA here. The permission request it falls back
                // to also asks for write storage, and both must be granted for that result handler
                // to proceed.
                if (which == 0) {
                    // Without camera permission the capture does not start; the permission is
                    // asked for instead.
                    if (ContextCompat.checkSelfPermission(New_KYCUpload.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestCameraPermission();
                        return;
                    }
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File cameraPictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // onActivityResult matches CAMERA_REQUEST. No output URI is passed, so the
                    // camera returns only the small thumbnail in the "data" extra.
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }
                else if (which == 1) {

                    // Without read access the request goes out first. pickFromGallery then runs
                    // from onRequestPermissionsResult once access is granted, so the user does not
                    // have to tap the option again.
                    if (!checkStoragePermission()) {
                        requestStoragePermission();
                    }
                    else {
                        pickFromGallery();
                    }

                }
            }
        });
        builder.create().show();
    }

    /**
     * Starts as false, so below API 21 it always reports no permission. From API 21 it reflects
     * READ_EXTERNAL_STORAGE, and from API 33 the READ_MEDIA_IMAGES result replaces that value. For
     * example, on API 34 with READ_EXTERNAL_STORAGE granted but READ_MEDIA_IMAGES denied, it
     * returns false.
     */
    private Boolean checkStoragePermission() {
        boolean result = false;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    private void requestStoragePermission() {
        // Asks for the single permission chosen in onCreate, tagged STORAGE_REQUEST so the result
        // reaches the storage case.
        requestPermissions(storagePermission, STORAGE_REQUEST);
    }

    /**
     * Returns true only when both CAMERA and READ_MEDIA_IMAGES are granted; either one missing
     * gives false.
     */
    private Boolean checkCameraPermission() {
        boolean cameraGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        boolean mediaImagesGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                == PackageManager.PERMISSION_GRANTED;
        return cameraGranted && mediaImagesGranted;
    }

    private void requestCameraPermission() {
        // Asks for CAMERA and WRITE_EXTERNAL_STORAGE in that order, under CAMERA_REQUEST.
        requestPermissions(cameraPermission, CAMERA_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the two codes below are handled. Results for code 1 from onCreate, and for any
        // other code, fall through without action.
        switch (requestCode) {
            case CAMERA_REQUEST:
                // An empty grantResults, which arises when the request is interrupted, ends the
                // case without any message.
                if (grantResults.length > 0) {
                    boolean cameraAccept = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeStorageAccept = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // When both are granted the cropper opens rather than the camera, so the user
                    // continues through the cropper's own source chooser.
                    if (cameraAccept && writeStorageAccept) {
                        pickFromGallery();
                    }
                    else {
                        Toast.makeText(this, "Please Enable Camera and Storage Permissions", Toast.LENGTH_LONG).show();
                    }
                }

                break;
            case STORAGE_REQUEST:
                if (grantResults.length > 0) {
                    // Index 0 holds the one read permission taken from storagePermission, whatever
                    // the variable name suggests.
                    boolean writeStorageAccept = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (writeStorageAccept) {
                        pickFromGallery();
                    }
                    else {
                        Toast.makeText(this, "Please Enable Storage Permissions", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Called from the dialog's gallery option and from both permission-result cases, so every
     * granted permission leads here.
     */
    private void pickFromGallery() {
        // The cropper library opens its own image source chooser. Its result returns to
        // onActivityResult with CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity().start(New_KYCUpload.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two separate blocks follow, one per request code: the cropper result and the camera
        // thumbnail. Both choose their target by pickedDocument and both end by storing a Base64
        // string and an extension for that document.
        if (requestCode==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            // A cancelled crop returns a different result code and leaves every field unchanged.
            if (resultCode==RESULT_OK) {

                // Only the block matching pickedDocument runs. An unknown or empty pickedDocument drops the
                // image silently.
                if (pickedDocument.equals("pancard")) {
                    try {
                        // The extension test below searches the whole URI string rather than only
                        // its end, so any URI containing ".jpg", ".jpeg" or ".png" passes.
                        Uri mImageUri = result.getUri();

                        // Only the PAN block preloads the preview through Picasso. The decoded
                        // bitmap is also set directly below once the format check passes.
                        Picasso.get()
                                .load(mImageUri)
                                .into(imgPancard);
                        getFileName(mImageUri,New_KYCUpload.this);

                        if (mImageUri.toString().contains(".jpg") || mImageUri.toString().contains(".jpeg") || mImageUri.toString().contains(".png")) {
                            try {
                                // Decodes the full image through the content resolver. A missing
                                // stream raises FileNotFoundException, which is printed and leaves
                                // the previous Base64 value in place.
                                Bitmap bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(mImageUri));
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                imgPancard.setImageBitmap(bmp);
                                // Sizes the preview to 200 pixels high and 150 wide, stretched
                                // with FIT_XY.
                                setimagesize(200, 150, imgPancard);

                                // The stored format follows the URI: ".png" gives PNG data with
                                // extension "png", and anything else gives JPEG with "jpg". Both
                                // pass 40 to bitmapToBase64. For example, a URI ending in
                                // "cropped.jpeg" yields JPEG data tagged "jpg".
                                if (mImageUri.toString().contains(".png")) {
                                    panExt = "png";
                                    panBase64Str = bitmapToBase64(bmp, Bitmap.CompressFormat.PNG, 40);
                                }
                                else {
                                    panExt = "jpg";
                                    panBase64Str = bitmapToBase64(bmp, Bitmap.CompressFormat.JPEG, 40);
                                }


                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            // A URI with none of the three extensions only shows this message, and
                            // the document's Base64 string keeps its previous value.
                            toastValidationMessage(this,"Support Only Image Formats(JPG,PNG)",R.drawable.error);
                        }
                    } catch (Exception e) {
                    }
                }

                // Same steps as the PAN block, writing to imgAadhar, aadharExt and
                // aadharBase64Str. Any other exception is swallowed silently by the catch at the
                // end.
                if (pickedDocument.equals("aadhar")) {
                    try {
                        Uri mImageUri = result.getUri();

                        getFileName(mImageUri,New_KYCUpload.this);

                        if (mImageUri.toString().contains(".jpg") || mImageUri.toString().contains(".jpeg") || mImageUri.toString().contains(".png")) {
                            try {
                                Bitmap bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(mImageUri));
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                imgAadhar.setImageBitmap(bmp);
                                setimagesize(200, 150, imgAadhar);
                                if (mImageUri.toString().contains(".png")) {
                                    aadharExt = "png";
                                    aadharBase64Str = bitmapToBase64(bmp, Bitmap.CompressFormat.PNG, 40);
                                }
                                else {
                                    aadharExt = "jpg";
                                    aadharBase64Str = bitmapToBase64(bmp, Bitmap.CompressFormat.JPEG, 40);
                                }





                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            toastValidationMessage(this,"Support Only Image Formats(JPG,PNG)",R.drawable.error);
                        }
                    } catch (Exception e) {
                    }
                }

                // Same steps for the back side, filling imgAadharback and the aadharback fields.
                if (pickedDocument.equals("aadharback")) {
                    try {
                        Uri mImageUri = result.getUri();

                        getFileName(mImageUri,New_KYCUpload.this);

                        if (mImageUri.toString().contains(".jpg") || mImageUri.toString().contains(".jpeg") || mImageUri.toString().contains(".png")) {
                            try {
                                Bitmap bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(mImageUri));
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                imgAadharback.setImageBitmap(bmp);
                                setimagesize(200, 150, imgAadharback);

                                if (mImageUri.toString().contains(".png")) {
                                    aadharbackExt = "png";
                                    aadharbackBase64Str = bitmapToBase64(bmp, Bitmap.CompressFormat.PNG, 40);
                                }
                                else {
                                    aadharbackExt = "jpg";
                                    aadharbackBase64Str = bitmapToBase64(bmp, Bitmap.CompressFormat.JPEG, 40);
                                }


                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            toastValidationMessage(this,"Support Only Image Formats(JPG,PNG)",R.drawable.error);
                        }
                    } catch (Exception e) {
                    }
                }

                // Same steps for the driving image and its fields.
                if (pickedDocument.equals("driving")) {
                    try {
                        Uri mImageUri = result.getUri();

                        getFileName(mImageUri,New_KYCUpload.this);

                        if (mImageUri.toString().contains(".jpg") || mImageUri.toString().contains(".jpeg") || mImageUri.toString().contains(".png")) {
                            try {
                                Bitmap bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(mImageUri));
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                imgDriving.setImageBitmap(bmp);
                                setimagesize(200, 150, imgDriving);
                                if (mImageUri.toString().contains(".png")) {
                                    drivingExt = "png";
                                    drivingBase64Str = bitmapToBase64(bmp, Bitmap.CompressFormat.PNG, 40);
                                }
                                else {
                                    drivingExt = "jpg";
                                    drivingBase64Str = bitmapToBase64(bmp, Bitmap.CompressFormat.JPEG, 40);
                                }



                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            toastValidationMessage(this,"Support Only Image Formats(JPG,PNG)",R.drawable.error);
                        }
                    } catch (Exception e) {
                    }
                }

                // Same steps for the election image and its fields.
                if (pickedDocument.equals("election")) {
                    try {
                        Uri mImageUri = result.getUri();

                        getFileName(mImageUri,New_KYCUpload.this);

                        if (mImageUri.toString().contains(".jpg") || mImageUri.toString().contains(".jpeg") || mImageUri.toString().contains(".png")) {
                            try {
                                Bitmap bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(mImageUri));
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                imgElection.setImageBitmap(bmp);
                                setimagesize(200, 150, imgElection);
                                if (mImageUri.toString().contains(".png")) {
                                    electionExt = "png";
                                    electionBase64Str = bitmapToBase64(bmp, Bitmap.CompressFormat.PNG, 40);
                                }
                                else {
                                    electionExt = "jpg";
                                    electionBase64Str = bitmapToBase64(bmp, Bitmap.CompressFormat.JPEG, 40);
                                }




                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            toastValidationMessage(this,"Support Only Image Formats(JPG,PNG)",R.drawable.error);
                        }
                    } catch (Exception e) {
                    }
                }

                // Same steps for the GST image and its fields.
                if (pickedDocument.equals("gst")) {
                    try {
                        Uri mImageUri = result.getUri();

                        getFileName(mImageUri,New_KYCUpload.this);

                        if (mImageUri.toString().contains(".jpg") || mImageUri.toString().contains(".jpeg") || mImageUri.toString().contains(".png")) {
                            try {
                                Bitmap bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(mImageUri));
                                ByteArrayOutputStream out = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                imgGST.setImageBitmap(bmp);
                                setimagesize(200, 150, imgGST);
                                if (mImageUri.toString().contains(".png")) {
                                    gstExt = "png";
                                    gstBase64Str = bitmapToBase64(bmp, Bitmap.CompressFormat.PNG, 40);
                                }
                                else {
                                    gstExt = "jpg";
                                    gstBase64Str = bitmapToBase64(bmp, Bitmap.CompressFormat.JPEG, 40);
                                }

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            toastValidationMessage(this,"Support Only Image Formats(JPG,PNG)",R.drawable.error);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }


        // The capture result is handled without checking resultCode. When the user cancels, data
        // is null, and the resulting NullPointerException from getExtras is caught by the block's
        // catch, leaving all fields unchanged.
        if (requestCode==CAMERA_REQUEST) {

            if (pickedDocument.equals("pancard")) {
                try {
                    // No output URI was given to the capture intent, so the "data" extra holds
                    // only a small thumbnail bitmap. The uploaded image therefore has thumbnail
                    // resolution.
                    Bitmap bmp = (Bitmap) data.getExtras().get("data");

                    File outputDir = getCacheDir();
                    // Files go into a hidden .temp folder under the app cache directory. mkdir
                    // simply returns false when the folder already exists.
                    File tempDir = new File(outputDir.getAbsolutePath() + "/.temp/");
                    tempDir.mkdir();


                    File thumbFile = null;
                    try {
                        // createTempFile puts a unique part between the "topup" prefix and the
                        // ".jpg" suffix, so repeated captures do not overwrite each other. If it
                        // fails, thumbFile stays null, the stream steps below fail, and the outer
                        // catch ends the block.
                        thumbFile = File.createTempFile("topup", ".jpg", tempDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // The thumbnail is written as JPEG at quality 100 and then read back from the
                    // file. The preview and upload therefore come from the same bytes the cropper
                    // path would see.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    byte[] bitmapdata = bytes.toByteArray();

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(thumbFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.write(bitmapdata);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }



                    // The file URI of the temp file always contains ".jpg", so the check below
                    // passes and camera images are always stored with extension "jpg".
                    Uri mImageUri = Uri.fromFile(thumbFile);
                    getFileName(mImageUri,New_KYCUpload.this);

                    if (mImageUri.toString().contains(".jpg") || mImageUri.toString().contains(".jpeg") || mImageUri.toString().contains(".png")) {
                        try {
                            // The file is decoded back through the content resolver, which accepts
                            // file URIs as well as content URIs.
                            Bitmap fileBmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(mImageUri));
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            fileBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            imgPancard.setImageBitmap(fileBmp);
                            setimagesize(200, 150, imgPancard);
                            if (mImageUri.toString().contains(".png")) {
                                panExt = "png";
                                panBase64Str = bitmapToBase64(fileBmp, Bitmap.CompressFormat.PNG, 40);
                            }
                            else {
                                panExt = "jpg";
                                panBase64Str = bitmapToBase64(fileBmp, Bitmap.CompressFormat.JPEG, 40);
                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        toastValidationMessage(this,"Support Only Image Formats(JPG,PNG)",R.drawable.error);
                    }

                } catch (Exception e) {
                }
            }

            // Same as the PAN capture, storing into imgAadhar and the aadhar fields.
            if (pickedDocument.equals("aadhar")) {
                try {
                    Bitmap bmp = (Bitmap) data.getExtras().get("data");

                    File outputDir = getCacheDir();
                    File tempDir = new File(outputDir.getAbsolutePath() + "/.temp/");
                    tempDir.mkdir();


                    File thumbFile = null;
                    try {
                        thumbFile = File.createTempFile("topup", ".jpg", tempDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    byte[] bitmapdata = bytes.toByteArray();

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(thumbFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.write(bitmapdata);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }



                    Uri mImageUri = Uri.fromFile(thumbFile);
                    getFileName(mImageUri,New_KYCUpload.this);

                    if (mImageUri.toString().contains(".jpg") || mImageUri.toString().contains(".jpeg") || mImageUri.toString().contains(".png")) {
                        try {
                            Bitmap fileBmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(mImageUri));
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            fileBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            imgAadhar.setImageBitmap(fileBmp);
                            setimagesize(200, 150, imgAadhar);
                            if (mImageUri.toString().contains(".png")) {
                                aadharExt = "png";
                                aadharBase64Str = bitmapToBase64(fileBmp, Bitmap.CompressFormat.PNG, 40);
                            }
                            else {
                                aadharExt = "jpg";
                                aadharBase64Str = bitmapToBase64(fileBmp, Bitmap.CompressFormat.JPEG, 40);
                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        toastValidationMessage(this,"Support Only Image Formats(JPG,PNG)",R.drawable.error);
                    }

                } catch (Exception e) {
                }
            }

            // Same capture steps for the back side, filling imgAadharback and the aadharback
            // fields.
            if (pickedDocument.equals("aadharback")) {
                try {
                    Bitmap bmp = (Bitmap) data.getExtras().get("data");

                    File outputDir = getCacheDir();
                    File tempDir = new File(outputDir.getAbsolutePath() + "/.temp/");
                    tempDir.mkdir();


                    File thumbFile = null;
                    try {
                        thumbFile = File.createTempFile("topup", ".jpg", tempDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    byte[] bitmapdata = bytes.toByteArray();

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(thumbFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.write(bitmapdata);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }



                    Uri mImageUri = Uri.fromFile(thumbFile);
                    getFileName(mImageUri,New_KYCUpload.this);

                    if (mImageUri.toString().contains(".jpg") || mImageUri.toString().contains(".jpeg") || mImageUri.toString().contains(".png")) {
                        try {
                            Bitmap fileBmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(mImageUri));
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            fileBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            imgAadharback.setImageBitmap(fileBmp);
                            setimagesize(200, 150, imgAadharback);
                            if (mImageUri.toString().contains(".png")) {
                                aadharbackExt = "png";
                                aadharbackBase64Str = bitmapToBase64(fileBmp, Bitmap.CompressFormat.PNG, 40);
                            }
                            else {
                                aadharbackExt = "jpg";
                                aadharbackBase64Str = bitmapToBase64(fileBmp, Bitmap.CompressFormat.JPEG, 40);
                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        toastValidationMessage(this,"Support Only Image Formats(JPG,PNG)",R.drawable.error);
                    }

                } catch (Exception e) {
                }
            }

            // Same capture steps for the driving image and its fields.
            if (pickedDocument.equals("driving")) {
                try {
                    Bitmap bmp = (Bitmap) data.getExtras().get("data");

                    File outputDir = getCacheDir();
                    File tempDir = new File(outputDir.getAbsolutePath() + "/.temp/");
                    tempDir.mkdir();


                    File thumbFile = null;
                    try {
                        thumbFile = File.createTempFile("topup", ".jpg", tempDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    byte[] bitmapdata = bytes.toByteArray();

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(thumbFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.write(bitmapdata);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }



                    Uri mImageUri = Uri.fromFile(thumbFile);
                    getFileName(mImageUri, New_KYCUpload.this);

                    if (mImageUri.toString().contains(".jpg") || mImageUri.toString().contains(".jpeg") || mImageUri.toString().contains(".png")) {
                        try {
                            Bitmap fileBmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(mImageUri));
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            fileBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            imgDriving.setImageBitmap(fileBmp);
                            setimagesize(200, 150, imgDriving);
                            if (mImageUri.toString().contains(".png")) {
                                drivingExt = "png";
                                drivingBase64Str = bitmapToBase64(fileBmp, Bitmap.CompressFormat.PNG, 40);
                            } else {
                                drivingExt = "jpg";
                                drivingBase64Str = bitmapToBase64(fileBmp, Bitmap.CompressFormat.JPEG, 40);
                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        toastValidationMessage(this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                    }

                } catch (Exception e) {
                }
            }

            // Same capture steps for the election image and its fields.
            if (pickedDocument.equals("election")) {
                try {
                    Bitmap bmp = (Bitmap) data.getExtras().get("data");

                    File outputDir = getCacheDir();
                    File tempDir = new File(outputDir.getAbsolutePath() + "/.temp/");
                    tempDir.mkdir();


                    File thumbFile = null;
                    try {
                        thumbFile = File.createTempFile("topup", ".jpg", tempDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    byte[] bitmapdata = bytes.toByteArray();

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(thumbFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.write(bitmapdata);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }



                    Uri mImageUri = Uri.fromFile(thumbFile);
                    getFileName(mImageUri,New_KYCUpload.this);

                    if (mImageUri.toString().contains(".jpg") || mImageUri.toString().contains(".jpeg") || mImageUri.toString().contains(".png")) {
                        try {
                            Bitmap fileBmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(mImageUri));
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            fileBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            imgElection.setImageBitmap(fileBmp);
                            setimagesize(200, 150, imgElection);
                            if (mImageUri.toString().contains(".png")) {
                                electionExt = "png";
                                electionBase64Str = bitmapToBase64(fileBmp, Bitmap.CompressFormat.PNG, 40);
                            }
                            else {
                                electionExt = "jpg";
                                electionBase64Str = bitmapToBase64(fileBmp, Bitmap.CompressFormat.JPEG, 40);
                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        toastValidationMessage(this,"Support Only Image Formats(JPG,PNG)",R.drawable.error);
                    }

                } catch (Exception e) {
                }
            }

            // Same capture steps for the GST image and its fields.
            if (pickedDocument.equals("gst")) {
                try {
                    Bitmap bmp = (Bitmap) data.getExtras().get("data");

                    File outputDir = getCacheDir();
                    File tempDir = new File(outputDir.getAbsolutePath() + "/.temp/");
                    tempDir.mkdir();


                    File thumbFile = null;
                    try {
                        thumbFile = File.createTempFile("topup", ".jpg", tempDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    byte[] bitmapdata = bytes.toByteArray();

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(thumbFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.write(bitmapdata);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }



                    Uri mImageUri = Uri.fromFile(thumbFile);
                    getFileName(mImageUri,New_KYCUpload.this);

                    if (mImageUri.toString().contains(".jpg") || mImageUri.toString().contains(".jpeg") || mImageUri.toString().contains(".png")) {
                        try {
                            Bitmap fileBmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(mImageUri));
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            fileBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            imgGST.setImageBitmap(fileBmp);
                            setimagesize(200, 150, imgGST);
                            if (mImageUri.toString().contains(".png")) {
                                gstExt = "png";
                                gstBase64Str = bitmapToBase64(fileBmp, Bitmap.CompressFormat.PNG, 40);
                            }
                            else {
                                gstExt = "jpg";
                                gstBase64Str = bitmapToBase64(fileBmp, Bitmap.CompressFormat.JPEG, 40);
                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        toastValidationMessage(this,"Support Only Image Formats(JPG,PNG)",R.drawable.error);
                    }

                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Parameters come in the order height, then width, so the calls with (200, 150) make a view
     * 200 pixels tall and 150 wide. The values are raw pixels, not dp, and FIT_XY stretches the
     * bitmap to fill them without keeping its aspect ratio.
     */
    private void setimagesize(int height, int width, ImageView image) {
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // Changes the height and width to the specified *pixels*
        params.height = height;
        params.width = width;
        image.setScaleType(ImageView.ScaleType.FIT_XY);
    }


    /**
     * Sends one SOAP request carrying the typed numbers, selectedMcode and all six image fields,
     * with images not attached sent as empty strings. The call is asynchronous: the listener
     * closes the progress dialog and shows the server's message, and on success it resets the
     * form.
     */
    private void SubmitData(String pan, String aadhar, String election, String gst,String driving) {

        try {
            // With no connection only a toast appears, and the progress dialog is never shown.
            if (!isInternetConnected(this))
            {
                toastValidationMessage(this, this.getResources().getString(R.string.checkinternet), R.drawable.error);
                return ;
            }
            showProgressDialog(this);

            // The payload order is set by sRequestClass.getnewKYCUpload: the operation tag "MKU",
            // the member code, then each document's number, Base64 data and extension. The back
            // side carries only data and extension. soapRequestdata wraps the result under the
            // action name MemberKYCUpload.
            String data = soapRequestdata(sRequestClass.getnewKYCUpload("MKU",selectedMcode,pan, panBase64Str, panExt, aadhar, aadharBase64Str,aadharExt,
                    aadharbackBase64Str, aadharbackExt, driving, drivingBase64Str, drivingExt, election,
                    electionBase64Str, electionExt, gst, gstBase64Str, gstExt), "MemberKYCUpload");


            // Posts the raw SOAP bytes with the SOAP 1.2 content type. The tag names the request
            // within AndroidNetworking, and HIGH priority places it ahead of lower-priority queued
            // requests.
            AndroidNetworking.post("https://www.service.example/mRechargeWSA/Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(data.getBytes())
                    .setTag("MemberKYCUpload")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            BasePage.closeProgressDialog();
                            // An empty body only closes the dialog, and the user gets no message.
                            if (!response.isEmpty()) {
                                BasePage.closeProgressDialog();
                                try {
                                    // The JSON sits inside the SOAP envelope, so the text from the
                                    // first "{" to the last "}" is parsed. For example,
                                    // <r>{"MRRESP":{"STCODE":0}}</r> gives
                                    // {"MRRESP":{"STCODE":0}}. With no braces, indexOf returns -1
                                    // and substring throws, which leads to the generic error
                                    // message below.
                                    JSONObject obj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));


                                    Log.d("KycUpload", String.valueOf(obj));
                                    JSONObject mainObj = obj.getJSONObject("MRRESP");
                                    // STCODE 0 means success. Any other code shows STMSG as an
                                    // error and keeps all entered numbers and images so the user
                                    // can retry.
                                    int status = mainObj.getInt("STCODE");

                                    if (status == 0) {
                                        BasePage.toastValidationMessage(New_KYCUpload.this,mainObj.getString("STMSG"), R.drawable.success);

                                        // The two-argument getDrawable with a theme exists from
                                        // API 21, so older devices use the one-argument form. Both
                                        // branches put the system gallery icon back in every
                                        // preview.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            imgPancard.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                            imgAadhar.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                            imgAadharback.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                            imgDriving.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                            imgElection.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                            imgGST.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        }
                                        else {
                                            imgPancard.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                            imgAadhar.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                            imgAadharback.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                            imgDriving.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                            imgElection.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                            imgGST.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        }

                                        // The previews, typed numbers and attached images are
                                        // reset; selectedMcode keeps its value.
                                        panBase64Str = aadharBase64Str = aadharbackBase64Str = drivingBase64Str = electionBase64Str = gstBase64Str = "";
                                        // Clearing the number fields together with the Base64
                                        // strings means the next submit again needs a PAN number
                                        // and a new PAN image.
                                        editPan.setText("");
                                        editAadhar.setText("");
                                        editDriving.setText("");
                                        editElection.setText("");
                                        editGST.setText("");

                                    } else {
                                        BasePage.toastValidationMessage(New_KYCUpload.this,mainObj.getString("STMSG"), R.drawable.error);
                                    }
                                }
                                catch(Exception e) {
                                    e.printStackTrace();
                                    // Reached for a malformed body or for a missing MRRESP, STCODE
                                    // or STMSG key, and shows one generic message.
                                    BasePage.toastValidationMessage(New_KYCUpload.this,getResources().getString(R.string.error_occured),R.drawable.error);
                                }
                            }

                        }

                        @Override
                        public void onError(ANError anError) {
                            BasePage.closeProgressDialog();
                            // A non-zero code means an HTTP response arrived, so its code and body
                            // are logged too; otherwise only the detail text is logged. The user
                            // sees the same generic message either way.
                            if (anError.getErrorCode() != 0) {

                                Log.d("KycUpload", "onError errorCode : " + anError.getErrorCode());
                                Log.d("KycUpload", "onError errorBody : " + anError.getErrorBody());
                                Log.d("KycUpload", "onError errorDetail : " + anError.getErrorDetail());
                            } else {
                                Log.d("KycUpload", "onError errorDetail : " + anError.getErrorDetail());
                            }
                            BasePage.toastValidationMessage(New_KYCUpload.this,getResources().getString(R.string.error_occured),R.drawable.error);
                        }
                    });
        } catch (Exception ex) {
            // Exceptions while building or starting the request are only printed.
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public void onBackPressed() {

        // Back always returns to HomePage. CLEAR_TOP removes any activities above an existing
        // HomePage, the extra carries "home" under "backpage", and finish closes this screen, so
        // entered data is lost.
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage","home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
        return;
    }

    /**
     * Builds a PermissionHelper that asks for the camera permission under PERMISSIONS_REQUEST and
     * shows the given rationale. Its results come back to onPermissionsGranted and
     * onPermissionsDenied.
     */
    private void requestPermission(String[] permission) {
            permissionHelper = PermissionHelper.Builder()
                    .with(this)
                    .requestCode(PERMISSIONS_REQUEST)
                    .setPermissionResultCallback(this)
                    .askFor(Permission.CAMERA)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();

            permissionHelper.requestPermissions();
    }

    /**
     * Takes no action; the picking flow continues from onRequestPermissionsResult instead.
     */
    @Override
    public void onPermissionsGranted(int requestCode,ArrayList<String> grantedPermissions) {
    }

    /**
     * Takes no action on denial either.
     */
    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissions) {
    }

    /**
     * MTCallbackint callback; takes no action here.
     */
    @Override
    public void callMethod(int id) {

    }

    /**
     * Decodes a file into the view at reduced size. A bounds-only pass reads the image dimensions,
     * then inSampleSize shrinks the image by the smaller of the width and height ratios, so the
     * result still covers the view. For example, a 4000 by 3000 photo in a 400 by 200 view gives
     * min(10, 15) = 10.
     */
    private void setPic(String path, ImageView iv) {
        // Get the dimensions of the View
        int targetW = iv.getWidth();
        int targetH = iv.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // Decode the image file into a Bitmap sized to fill the View
        bmOptions.inJustDecodeBounds = false;
        // BitmapFactory rounds the sample size down to a power of two, so 10 becomes 8 and the
        // 4000 by 3000 photo decodes at 500 by 375.
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        iv.setImageBitmap(BitmapFactory.decodeFile(path, bmOptions));
    }

    /**
     * Scales so the longer side equals newMaxDimension while keeping the aspect ratio. An image
     * whose longer side already fits is returned as it is, and a square image takes the height
     * branch. For example, with limit 500, a bitmap 1000 wide and 2000 high becomes 250 by 500,
     * and one 2000 wide and 1000 high becomes 500 by 250.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int newMaxDimension) {
        try {
            if (bitmap.getHeight() >= bitmap.getWidth()) {
                // keep in the height
                if (bitmap.getHeight() <= newMaxDimension) {
                    return bitmap;
                }
                // The computed width is truncated by the int cast. For example, 500 × (333 / 1000)
                // gives 166.5, which becomes 166.
                return Bitmap.createScaledBitmap(bitmap, (int) ((double) newMaxDimension * ((double) bitmap.getWidth() / bitmap.getHeight())), newMaxDimension, false);
            } else {
                // keep in the width
                if (bitmap.getWidth() <= newMaxDimension) {
                    return bitmap;
                }
                return Bitmap.createScaledBitmap(bitmap, newMaxDimension, (int) ((double) newMaxDimension * ((double) bitmap.getHeight() / bitmap.getWidth())), false);
            }
        } catch (Exception e) {

        }
        // Reached only when scaling throws, and returns the input bitmap unchanged.
        return bitmap;
    }

}
