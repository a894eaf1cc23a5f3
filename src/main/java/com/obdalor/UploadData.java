/*
 * Collects KYC document images and uploads them to a SOAP service. GetKyc_dialog opens a dialog
 * whose four image slots each open a Camera/Gallery chooser and record in the static
 * pickedDocument which slot was tapped. The camera or crop result returns through
 * onActivityResult, which passes the bitmap to setDocImage to show it and keep it as Base64 plus
 * an extension. The dialog's image views are kept in fields, so GetKyc_dialog must have run before
 * any result arrives. Submit requires the passbook and PAN images, builds an XML request from the
 * stored strings, posts it, and shows the server's STMSG reply in a toast.
 */
package com.obdalor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

import org.json.JSONObject;

public class UploadData extends  BaseActivity {
    /**
     * Static, so every instance shares it. It holds the slot ("passbook", "pancard", "aadhar" or
     * "aadharback") that the next picked image belongs to. It stays "" until a slot is tapped, and
     * while it is "" setDocImage stores nothing.
     */
    private static  String  pickedDocument="";
    /**
     * Sent as DOCTYPE. Only "PAN" or "AADHAAR" is ever assigned, switched by the Aadhaar radio in
     * the dialog.
     */
    String sDType = "PAN";
    private static final int CAMERA_REQUEST = 100;
    private static final int STORAGE_REQUEST = 200;
    ImageView imgepancard, imgadharfront, imgpassbook, imgadharback;
    RadioButton rd_adhharcard, rd_pancard;
    /**
     * Requested when Camera is chosen without camera permission; onRequestPermissionsResult reads
     * the grant results in this same order.
     */
    String[] cameraPermission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Picked once per instance: READ_MEDIA_IMAGES from API 33, READ_EXTERNAL_STORAGE below that.
     */
    String[] storagePermission = {Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE};
    LinearLayout adharlayout,panlayout;
    Button btnsubmit;

    /**
     * Base64 image for each slot. An empty string means the slot is not yet picked, and the submit
     * check relies on that. These fields belong to the activity, so their values stay between
     * dialog openings.
     */
    private String panBase64Str = "";
    private String aadharBase64Str = "";
    private String passbookBase64Str = "";
    private String aadharbackBase64Str = "";

    private String panExt = "";
    private String aadharExt = "";
    private String passbookExt = "";
    private String aadharbackExt = "";
    BasePage basePage = new BasePage();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_kyc_upload);

            getSupportActionBar();
            Updatetollfrg(getResources().getString(R.string.aeps));
            // Runs only on API 33 and above. Request code 1 matches no case in
            // onRequestPermissionsResult, so its results only reach the superclass.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                String[] permissions = {
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO,

                };

                // Check and request permissions if not granted
                if (!hasPermissions(this, permissions)) {
                    ActivityCompat.requestPermissions(this, permissions, 1); // 1 is the request code
                }
            }


    }

    /**
     * Builds and shows the upload dialog and sends bankid as BID. context is cast to Activity for
     * permission requests and for starting the camera and crop activities. Their results reach
     * this class's onActivityResult only when context is this activity.
     */
    public void GetKyc_dialog(Context context, Long bankid ) {

        final Dialog dialog = new Dialog(context, R.style.AppBottomSheetDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ps_kyc_upload);

        // Stored in fields rather than locals because setDocImage later puts the picked bitmaps
        // into them.
        imgpassbook = dialog.findViewById(R.id.proof_passbook_image);
        imgepancard = dialog.findViewById(R.id.proof_pancard_image);
        imgadharback = dialog.findViewById(R.id.proof_aadhaarcardback_image);
        imgadharfront = dialog.findViewById(R.id.proof_aadhaarcard_image);

        Button submitButton = dialog.findViewById(R.id.buttonSubmit);

        LinearLayout panlayout = dialog.findViewById(R.id.pancard_layout);
        LinearLayout adharlayout = dialog.findViewById(R.id.layout_adharcard);

        RadioButton radioPan = dialog.findViewById(R.id.radio_pan);
        RadioButton rd_adhharcard = dialog.findViewById(R.id.radio_adhar);

        // Sets the starting state. With PAN checked, the Aadhaar section is hidden; otherwise
        // sDType keeps its last value.
        if (radioPan.isChecked()) {
            sDType = "PAN";
            adharlayout.setVisibility(View.GONE);
        }

        // Only the Aadhaar radio has a listener. When it becomes checked, the type becomes AADHAAR
        // and the Aadhaar section shows. When it becomes unchecked, the type falls back to PAN and
        // the section hides.
        rd_adhharcard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (rd_adhharcard.isChecked()) {

                    sDType = "AADHAAR";
                    adharlayout.setVisibility(View.VISIBLE);

                } else {
                    sDType = "PAN";
                    adharlayout.setVisibility(View.GONE);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] permissions = {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
            };

            // Check and request permissions if not granted
            if (!hasPermissions(context, permissions)) {
                ActivityCompat.requestPermissions((Activity) context, permissions, 1); // 1 is the request code
            }
        }

        imgpassbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show() returns at once, so pickedDocument is already "passbook" by the time the user
                // picks Camera or Gallery.
                showImagePicDialog(context);
                pickedDocument="passbook";
            }
        });
        // The PAN and Aadhaar images are picked the same way.
        View.OnClickListener pick = v -> {
            showImagePicDialog(context);
            // Any view other than the PAN or Aadhaar-front image maps to "aadharback", and
            // imgadharback is the only third view given this listener. Example: tapping
            // imgadharfront sets "aadhar".
            pickedDocument = v == imgepancard ? "pancard" : v == imgadharfront ? "aadhar" : "aadharback";
        };
        imgepancard.setOnClickListener(pick);
        imgadharfront.setOnClickListener(pick);
        imgadharback.setOnClickListener(pick);







        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the passbook and PAN images are required, checked in that order, so a
                // missing passbook is reported first. The Aadhaar fields are sent even when they
                // are empty.
                if (passbookBase64Str.equals("")) {
                    BasePage.toastValidationMessage(context, context.getResources().getString(R.string.plsenterpassbookimg), R.drawable.error);
                    return;
                } else if (panBase64Str.equals("")) {
                    BasePage.toastValidationMessage(context, context.getResources().getString(R.string.plsenterpanimg) , R.drawable.error);
                    return;
                }
                    try {
                        if (!BasePage.isInternetConnected(context)) {
                            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
                            return;
                        }
                        BasePage.showProgressDialog(context);
                        // Values are joined into the XML as they are. A null bankid becomes the
                        // text "null" through String.valueOf, and an unpicked slot gives an empty
                        // element such as <ACARDF></ACARDF>.
                        String requestXml = "<MRREQ><REQTYPE>PSUD</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><DOCTYPE>" + sDType.trim() + "</DOCTYPE><BID>" + String.valueOf(bankid) + "</BID><PBOOK>" + passbookBase64Str + "</PBOOK><PBOOKE>" + passbookExt + "</PBOOKE><PCARD>" + panBase64Str + "</PCARD><PCARDE>" + panExt + "</PCARDE><ACARDF>" + aadharBase64Str + "</ACARDF><ACARDFE>" + aadharExt + "</ACARDFE><ACARDB>" + aadharbackBase64Str + "</ACARDB><ACARDBE>" + aadharbackExt + "</ACARDBE></MRREQ>";
                        String soapRequest = new BasePage().soapRequestdata(requestXml, "PS_POFSUploadDocument");

                        // getBytes() encodes with the platform default charset. The progress
                        // dialog opened above is closed in both onResponse and onError.
                        AndroidNetworking.post("https://www.payportal.example/mRechargeWSA/OtherService.asmx").setContentType("application/soap+xml").addByteBody(soapRequest.getBytes()).setTag("PS_POFSUploadDocument").setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                BasePage.closeProgressDialog();
                                if (!response.isEmpty()) {
                                    try {
                                        // The JSON is cut out of the SOAP envelope from the first
                                        // "{" to the last "}", both included. For example,
                                        // <r>{"MRRESP":{"STCODE":0}}</r> gives
                                        // {"MRRESP":{"STCODE":0}}. A body with no braces makes
                                        // substring throw, and the catch turns that into the
                                        // generic error toast.
                                        JSONObject json = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        Log.d("KycUpload", "" + json);
                                        JSONObject jobj=json.getJSONObject("MRRESP");
                                        // STCODE 0 shows STMSG with the success icon; any other
                                        // code shows it with the error icon. A missing MRRESP,
                                        // STCODE or STMSG throws into the catch.
                                        if (jobj.getInt("STCODE") == 0) {
                                            BasePage.toastValidationMessage(context, jobj.getString("STMSG"), R.drawable.success);
                                             } else {
                                            BasePage.toastValidationMessage(context, jobj.getString("STMSG"), R.drawable.error);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        BasePage.toastValidationMessage(context, context.getResources().getString(R.string.error_occured) , R.drawable.error);
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {

                                BasePage.closeProgressDialog();
                                // With a nonzero code the error body is logged too; with code 0
                                // only the detail is logged. Both cases end in the same error
                                // toast.
                                if (anError.getErrorCode() != 0) {
                                    Log.d("KycUpload", "onError errorCode : " + anError.getErrorCode());
                                    Log.d("KycUpload", "onError errorBody : " + anError.getErrorBody());
                                    Log.d("KycUpload", "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d("KycUpload", "onError errorDetail : " + anError.getErrorDetail());
                                }
                                BasePage.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        });

                    } catch (Exception e) {
                        // Failures while building or queueing the request are only printed, with
                        // no toast.
                        try {
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
        });

        dialog.show();
    }

    /**
     * Offers Camera (index 0) or Gallery (index 1). Each choice first checks its permission and
     * requests it, instead of opening anything, when it is missing.
     */
    private void showImagePicDialog(Context context ) {
        String options[] ={"Camera","Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Pick Image From");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0){
                    // Without camera permission the capture does not start; it is asked for instead.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(cameraPermission, CAMERA_REQUEST);
                        return;
                    }
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), String.valueOf(System.currentTimeMillis()) + ".jpg");
                    // With no output location on the intent, the camera app returns a small bitmap
                    // in the "data" extra, which onActivityResult reads.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    ((Activity) context).startActivityForResult(intent, CAMERA_REQUEST);
                } else if (which == 1) {
                    // Gallery access is gated on READ_MEDIA_IMAGES (READ_EXTERNAL_STORAGE below 33).
                    if (!checkStoragePermission(context)) {
                        requestStoragePermission();
                    } else {
                        pickFromGallery(context);
                    }
                }
            }
        });
        builder.create().show();
    }

    private Boolean checkStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, storagePermission[0]) == PackageManager.PERMISSION_GRANTED;
    }
    private void requestStoragePermission() {
        requestPermissions(storagePermission, STORAGE_REQUEST);
    }

    private void pickFromGallery(Context context) {
        // Opens the crop library's source chooser and cropper. The result returns to that
        // activity's onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity().start((Activity) context);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CAMERA_REQUEST:
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean storageAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (cameraAccepted && storageAccepted) {
                        pickFromGallery(this);
                    } else {
                        Toast.makeText(this, "Please Enable Camera and Storage Permissions", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // A granted storage permission opens the crop picker at once, so the user does not
            // have to choose Gallery again.
            case STORAGE_REQUEST:
                if (grantResults.length > 0) {
                    boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (storageAccepted) {
                        pickFromGallery(this);
                    } else {
                        Toast.makeText(this, "Please Enable Storage Permissions", Toast.LENGTH_LONG).show();
                    }
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture returns no data
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // The camera bitmap is always stored as JPEG.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            setDocImage(bitmap, "jpg");
        }

        // A cropped image goes to the slot that opened the picker, only on RESULT_OK.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Read before resultCode is checked; the image is used only when the crop succeeded
            // and returned a URI.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                if (result.getUri() != null) {
                    Uri croppedImageUri = result.getUri();
                    try {
                        // A URI whose text contains ".png" anywhere is stored as PNG and any other
                        // as JPEG; for example, ".../cropped_1.png" gives "png". A URI that cannot
                        // be opened throws, and the catch shows the generic error toast.
                        setDocImage(BitmapFactory.decodeStream(getContentResolver().openInputStream(croppedImageUri)),
                                croppedImageUri.toString().contains(".png") ? "png" : "jpg");
                    } catch (Exception e) {
                        BasePage.toastValidationMessage(this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                }
            }
        }
    }

    /** Shows the image in the slot that opened the picker and keeps it (base64) with its extension. */
    private void setDocImage(Bitmap bitmap, String ext) {
        // Compressed once at quality 40 in the chosen format (PNG, being lossless, ignores the
        // quality). The result is then written to the slot named by pickedDocument.
        String b64 = bitmapToBase64(bitmap, ext.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 40);
        if (pickedDocument.equals("passbook")) {
            imgpassbook.setImageBitmap(bitmap);
            passbookBase64Str = b64;
            passbookExt = ext;
        } else if (pickedDocument.equals("pancard")) {
            imgepancard.setImageBitmap(bitmap);
            panBase64Str = b64;
            panExt = ext;
        } else if (pickedDocument.equals("aadhar")) {
            imgadharfront.setImageBitmap(bitmap);
            aadharBase64Str = b64;
            aadharExt = ext;
        } else if (pickedDocument.equals("aadharback")) {
            imgadharback.setImageBitmap(bitmap);
            aadharbackBase64Str = b64;
            aadharbackExt = ext;
        }
    }



}
