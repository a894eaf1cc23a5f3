/*
 * Runs the sign-in screen. It checks the typed id, then the password, then the connection, and
 * stops at the first failure with a single toast. When all three pass, it hands the id and
 * password to AsynctaskLogin, whose callback either stores the login, builds the tile tables and
 * moves on to HomePage, or shows the service's message.
 */
package com.obdalor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.AsyncLib.AsynctaskLogin;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.LoginLib;

/**
 * Sign-in, the app's start: the service checks the login id and password ("Login") and its reply becomes
 * the session; the login is stored, the home tiles are built and HomePage opens. A refused sign-in shows
 * the service's message.
 */
public class LoginPage extends AppCompatActivity {
    EditText loginId, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginpage);
        loginId = findViewById(R.id.et_loginid);
        password = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> signIn());
    }

    private void signIn() {
        // The id is trimmed but the password is not, so "  abc " is sent as "abc" while spaces
        // typed in a password are kept.
        final String uid = loginId.getText().toString().trim();
        final String pwd = password.getText().toString();
        if (uid.isEmpty()) {
            BasePage.toastValidationMessage(this, getString(R.string.plsenterloginid), R.drawable.error);
        } else if (pwd.isEmpty()) {
            BasePage.toastValidationMessage(this, getString(R.string.plsenterpassword), R.drawable.error);
        } else if (!BasePage.isInternetConnected(this)) {
            BasePage.toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
        } else {
            new AsynctaskLogin(this, result -> {
                // A result of "0" means success; any other value leaves the user here with the
                // text that ResponseString holds.
                if (result.equals("0")) {
                    // The stored id and password are the ones checked above, not values re-read
                    // from the fields.
                    new DatabaseHelper(this).insertLoginDetail(uid, pwd);
                    // Both LoginLib calls run before HomePage starts, so its tiles are ready when
                    // it opens.
                    LoginLib.setHashMap();
                    LoginLib.setFunctions();
                    startActivity(new Intent(this, HomePage.class));
                    // Finishing removes the sign-in screen from the back stack, so Back from
                    // HomePage does not return here.
                    finish();
                } else {
                    BasePage.toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
                }
            }, uid, pwd).onPreExecute("Login");
        }
    }
}
