/*
 * Runs the sign-in screen against the shared client returned by
 * GloviusARActivity.getGloviusARClient(). The email field is prefilled from that client's cached
 * credential, and each button starts its own route. The Google route finishes in onActivityResult.
 * The screen also closes itself on each resume once the credential reports a login.
 */
package com.melrilix.gloviusar;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.melrilix.gloviusarcloud.LoginTask;
import com.melrilix.gloviusarcloud.ThirdPartyLoginTask;

/**
 * Sign-in screen: email and password through LoginTask, Google sign-in through the main client's
 * GoogleSignInClient and ThirdPartyLoginTask, and a way to RegisterActivity. The tasks finish
 * this activity when the login succeeds.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Sent with the Google sign-in intent and checked in onActivityResult; results carrying any
     * other code are ignored.
     */
    static final int GOOGLE_SIGN_IN_CODE = 9001;

    private EditText email;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        email = findViewById(R.id.login_email);
        password = findViewById(R.id.login_password);
        // Only the email is prefilled; the password field always starts empty.
        email.setText(GloviusARActivity.getGloviusARClient().getCredential().getCachedEmail());

        // The email is trimmed but the password goes exactly as typed, so leading or trailing
        // spaces stay part of it. Each tap starts a new task.
        findViewById(R.id.login_button).setOnClickListener(v ->
                new LoginTask(this).execute(email.getText().toString().trim(), password.getText().toString()));
        // The account chooser's result comes back to onActivityResult under GOOGLE_SIGN_IN_CODE.
        findViewById(R.id.login_google_button).setOnClickListener(v ->
                startActivityForResult(GloviusARActivity.getGloviusARClient().getGoogleSignInClient().getSignInIntent(),
                        GOOGLE_SIGN_IN_CODE));
        findViewById(R.id.login_register_button).setOnClickListener(v ->
                startActivity(new Intent(this, RegisterActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a successful registration: there is nothing left to sign in to.
        if (GloviusARActivity.getGloviusARClient().getCredential().isLoggedIn()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != GOOGLE_SIGN_IN_CODE) {
            return;
        }
        try {
            // getResult throws ApiException when the sign-in failed or was cancelled, which leads
            // to the failure toast instead of a login.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            // The account's email, the provider name "google" and the account's id token go to the
            // task in that order.
            new ThirdPartyLoginTask(this).execute(account.getEmail(), "google", account.getIdToken());
        } catch (ApiException e) {
            Toast.makeText(this, getString(R.string.loginfail), Toast.LENGTH_SHORT).show();
        }
    }
}
