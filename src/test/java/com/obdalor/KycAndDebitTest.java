/*
 * Robolectric tests of the KYC upload screen, the document upload dialog and a distributor's
 * member debit. The helpers type into fields, tap the camera or gallery entry in the image
 * chooser, and answer the gallery request with a real image file written to the cache. The debit
 * test first syncs the member list, so that the screen's autocomplete has members to suggest, then
 * walks through input checks, a refused debit, a successful one and the last-recharge dialog. Each
 * test signs in the session it needs first.
 */
package com.obdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskMemberList;
import com.norvalia.BeansLib.ResponseString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class KycAndDebitTest {

    @Test
    public void kycUploadSendsPanAndAadhaarAndRefusesWhatLacksThePan() throws Exception {
        TestSupport.signInRetailer();
        New_KYCUpload screen = Robolectric.buildActivity(New_KYCUpload.class).setup().get();
        assertEquals("KYC Upload", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // The member field is hidden in this retailer session.
        assertEquals(View.GONE, screen.findViewById(R.id.memberLayou).getVisibility());
        type(screen, R.id.proof_aadhaarcard_no, "123412341234");
        screen.findViewById(R.id.submitBtn).performClick();
        // An Aadhaar number alone is refused, and the dialog asks for the PAN number.
        assertEquals("Enter Pan Number", TestSupport.dialogMessage());

        // the camera, not yet allowed, asks for its permission instead of starting
        screen.findViewById(R.id.proof_pancard_image).performClick();
        // Item 0 is Camera; the camera permission has not been granted, so the screen asks for it
        // instead of starting the camera.
        choose(0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // the gallery asks for the permission it checks (READ_MEDIA_IMAGES on SDK 35), then opens
        screen.findViewById(R.id.proof_pancard_image).performClick();
        chooseGallery();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The grant is delivered for request code 200 with result 0, which is PERMISSION_GRANTED,
        // and that starts the picker that giveImage answers.
        screen.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{0});
        giveImage(screen, "pan.jpg", 60);
        // The second image is a png, so both encodings pass through the upload.
        pickImage(screen, R.id.proof_aadhaarcard_image, "aadhaar.png", 70);

        type(screen, R.id.proof_pancard_no, "ABCDE1234F");
        screen.findViewById(R.id.submitBtn).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogMessage().startsWith("KYC documents"));
        assertEquals("KYC documents of RT1001 received: PAN, PAN image, Aadhaar, Aadhaar image",
                TestSupport.dialogMessage());
        // A successful upload clears the PAN field.
        assertEquals("", ((EditText) screen.findViewById(R.id.proof_pancard_no)).getText().toString());

        // the images sent are not kept for the next upload
        type(screen, R.id.proof_pancard_no, "ABCDE1234F");
        type(screen, R.id.proof_aadhaarcard_no, "123412341234");
        screen.findViewById(R.id.submitBtn).performClick();
        // The images are dropped after sending, so the same numbers with no new images are refused
        // at the PAN image.
        assertEquals("Please Select Pan Card Image", TestSupport.dialogMessage());
    }

    @Test
    public void documentUploadDialogSendsThePassbookAndThePanCard() throws Exception {
        TestSupport.signInRetailer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        UploadData screen = Robolectric.buildActivity(UploadData.class).setup().get();
        screen.GetKyc_dialog(screen, 7L);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // In this dialog the Aadhaar section is hidden, and submitting with no passbook image is
        // refused first.
        assertEquals(View.GONE, sheet.findViewById(R.id.layout_adharcard).getVisibility());
        sheet.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Please select the passbook image", TestSupport.dialogMessage());

        pickImage(screen, sheet.findViewById(R.id.proof_passbook_image), "passbook.jpg", 80);
        pickImage(screen, sheet.findViewById(R.id.proof_pancard_image), "pancard.png", 90);
        sheet.findViewById(R.id.buttonSubmit).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogMessage().startsWith("Documents"));
        assertEquals("Documents uploaded: Passbook, PAN card", TestSupport.dialogMessage());
    }

    @Test
    public void distributorDebitsTheChosenWalletOfAChildAndLastRechargesListIt() {
        TestSupport.signInDistributor();
        // A one-element array lets the callback lambda set a flag that the wait can read.
        boolean[] synced = {false};
        // The member list is fetched and stored before memberdebit opens, so the autocomplete has
        // members to suggest.
        new AsynctaskMemberList(Robolectric.buildActivity(BaseActivity.class).setup().get(), r -> synced[0] = true,
                "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL")
                .onPreExecute("GetMemberList");
        TestSupport.waitUntil(() -> synced[0]);
        memberdebit screen = Robolectric.buildActivity(memberdebit.class).setup().get();
        assertEquals("Member Debit", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // Wallet index 1 is the DMR wallet, as the balance label below shows.
        BigDecimal before = pickMemberWallet(screen, "Gupta", 1);
        assertEquals("DMR Balance", ((TextView) screen.findViewById(R.id.txt_bal)).getText().toString());
        assertEquals("RT1002", ((TextView) screen.findViewById(R.id.topup_mcode)).getText().toString());

        type(screen, R.id.topup_amnt, "50");
        type(screen, R.id.reason, "Short paid");
        type(screen, R.id.smspin, "1111");
        screen.findViewById(R.id.button).performClick();
        // With a valid amount the wrong PIN 1111 is refused.
        assertEquals("Please enter the correct SMS PIN.", TestSupport.dialogMessage());
        // With "." and the same wrong PIN, the amount message appears, so the amount is checked
        // before the PIN.
        type(screen, R.id.topup_amnt, ".");
        screen.findViewById(R.id.button).performClick();
        assertEquals(screen.getString(R.string.plsentercrectamnt), TestSupport.dialogMessage());

        // a refused debit keeps the chosen wallet for the next try
        type(screen, R.id.smspin, "4321");
        type(screen, R.id.topup_amnt, "999999");
        // An amount of 999999 is more than the balance; the confirmation ends with the wallet
        // balance, and after the server refuses, the wallet stays chosen, so the retry at 50 needs
        // no new pick.
        assertTrue(confirm(screen).endsWith("DMR Balance : " + before.toPlainString()));
        TestSupport.waitUntil(() -> TestSupport.dialogMessage().startsWith("Amount is more"));
        type(screen, R.id.topup_amnt, "50");
        confirm(screen);
        TestSupport.waitUntil(() -> TestSupport.dialogMessage().startsWith("Rs "));
        assertTrue(TestSupport.dialogMessage().startsWith("Rs 50.00 debited from RT1002 (DMR wallet)."));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) screen.findViewById(R.id.topup_amnt)).getText().toString());
        // BigDecimal equality compares scale too; for example a 2-scale balance minus 50 keeps 2
        // places, so it matches the shown text exactly.
        assertEquals(before.subtract(new BigDecimal("50")), pickMemberWallet(screen, "RT1002", 1));

        screen.lastRechargeStatus(screen);
        // The dialog appears only after an asynchronous fetch, so the test polls for it; the new
        // debit is its first row.
        TestSupport.waitUntil(() -> screen.getFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment recharges = (DialogFragment) screen.getFragmentManager().findFragmentByTag("dialog");
        ListView list = recharges.getView().findViewById(R.id.listLastRecharge);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Member Debit  RT1002", ((TextView) row.findViewById(R.id.trn_service)).getText().toString());
        assertEquals("50.00  Success", ((TextView) row.findViewById(R.id.trn_amount)).getText().toString());
        // The refresh replaces the adapter with a new instance, which the wait detects by
        // identity.
        Object shown = list.getAdapter();
        recharges.getView().findViewById(R.id.btnReferesh).performClick();
        TestSupport.waitUntil(() -> list.getAdapter() != shown);
        assertTrue(list.getAdapter().getCount() > 0);
        recharges.getView().findViewById(R.id.btnCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recharges.getDialog() != null && recharges.getDialog().isShowing());
    }


    /** Types into the member field, takes the one suggestion, picks the wallet; returns its balance shown. */
    private static BigDecimal pickMemberWallet(memberdebit screen, String text, int wallet) {
        AutoCompleteTextView member = screen.findViewById(R.id.autoCompleteTextView1);
        member.setText(text);
        // The wait needs exactly one suggestion; the item click is then invoked with null parent
        // and view, so the listener must work from the position alone.
        TestSupport.waitUntil(() -> member.getAdapter().getCount() == 1);
        member.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, wallet, wallet);
        TestSupport.waitUntil(() -> screen.findViewById(R.id.topup_layout2).getVisibility() == View.VISIBLE);
        return new BigDecimal(((TextView) screen.findViewById(R.id.topup_bal1)).getText().toString());
    }

    /** Submits and confirms the debit; returns the confirmation's text. */
    private static String confirm(memberdebit screen) {
        screen.findViewById(R.id.button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before OK is clicked, because clicking dismisses the dialog.
        String text = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return text;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps "Gallery" in the latest "Pick Image From" dialog (platform or AppCompat). */
    private static void chooseGallery() {
        choose(1);
    }

    /** Taps item 0 (Camera) or 1 (Gallery) in the latest "Pick Image From" dialog. */
    private static void choose(int item) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may be a platform or an AppCompat AlertDialog, and each type has its
        // own getListView.
        ListView items = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView()
                : ((androidx.appcompat.app.AlertDialog) d).getListView();
        items.performItemClick(null, item, item);
    }

    private static void pickImage(Activity screen, int viewId, String name, int size) throws Exception {
        pickImage(screen, screen.findViewById(viewId), name, size);
    }

    private static void pickImage(Activity screen, View image, String name, int size) throws Exception {
        image.performClick();
        chooseGallery();
        giveImage(screen, name, size);
    }

    /** The picker was started for request 203; it hands back an image file of the given size. */
    private static void giveImage(Activity screen, String name, int size) throws Exception {
        // This consumes the started request and checks that it is a GET_CONTENT pick with request
        // code 203.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals(203, started.requestCode);
        File file = new File(screen.getCacheDir(), name);
        // One pixel's colour depends on the size, so images of different sizes make files with
        // different content.
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        img.setRGB(size / 2, size / 2, 0xff0000 + size);
        // ImageIO.write returns false when no writer exists for the format; a name ending in "png"
        // is written as png, and any other name as jpg.
        assertTrue(ImageIO.write(img, name.endsWith("png") ? "png" : "jpg", file));
        // The file's URI is handed back as a successful result of the pick request.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
