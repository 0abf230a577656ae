/*
 * Collects five fields on the registration screen. Each tap of the register button starts a new
 * RegisterTask with the fields' text at that moment.
 */
package com.melrilix.gloviusar;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.melrilix.gloviusarcloud.RegisterTask;

/**
 * New-account screen: email, password, first name, last name and country go to RegisterTask,
 * which finishes this activity when the account is created.
 */
public class RegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        EditText email = findViewById(R.id.register_email);
        EditText password = findViewById(R.id.register_password);
        EditText firstName = findViewById(R.id.register_firstname);
        EditText lastName = findViewById(R.id.register_lastname);
        EditText country = findViewById(R.id.register_country);

        // The arguments are positional: email, password, first name, last name, country. All of
        // them are trimmed except the password, which is sent exactly as typed. Repeated taps
        // start one task each.
        findViewById(R.id.register_button).setOnClickListener(v -> new RegisterTask(this).execute(
                email.getText().toString().trim(), password.getText().toString(),
                firstName.getText().toString().trim(), lastName.getText().toString().trim(),
                country.getText().toString().trim()));
    }
}
