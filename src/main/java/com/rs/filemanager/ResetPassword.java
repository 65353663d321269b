/*
 * Handles the security question used for PIN recovery, in one of two modes chosen by the boolean
 * 'forgot' extra. In setup mode the user picks a question from the spinner and types an answer;
 * editclick stores the PIN passed in 'prevPwd', the answer and the question index, then returns to
 * MainActivity. In recovery mode the stored question is shown as text in place of the spinner, and
 * a matching answer opens SetPassword with 'resetpwd' set. The Done button, the Enter key and the
 * keyboard's Done action all lead to editclick.
 */
package com.rs.filemanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rs.filemanager.Activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class ResetPassword extends AppCompatActivity {

    Spinner spinner;
    /**
     * selection holds the spinner index chosen during setup and is saved as savedPosition; it
     * stays 0 until the user picks another question.
     */
    int selection = 0, width, height;
    TextView done, cancel, forgotTv;
    EditText editText;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    boolean forgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();
        spinner = (Spinner) findViewById(R.id.spinner);
        done = (TextView) findViewById(R.id.textView3);
        cancel = (TextView) findViewById(R.id.textView);
        forgotTv = (TextView) findViewById(R.id.forgotTv);
        editText = (EditText) findViewById(R.id.editText);
        List<String> categories = new ArrayList<>();
        forgotTv.setVisibility(View.GONE);
        // The question order matters: savedPosition is an index into this list, so reordering or
        // inserting entries would make recovery show a different question from the one that was
        // answered.
        categories.add("What primary school did you attend?");
        categories.add("Your father's name?");
        categories.add("Your mother's name?");
        categories.add("Your spouse's name?");
        categories.add("What was the name of the first company you worked for?");
        categories.add("What is your car's license plate number?");
        categories.add("Your best childwood friend?");
        categories.add("Where were you born?");
        categories.add("Custom problem");

        // getExtras must not return null, so the launching intent always has to carry extras; a
        // missing 'forgot' key reads as false, which means setup mode.
        forgot = getIntent().getExtras().getBoolean("forgot");

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editclick();

            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Both the down and up events of Enter are consumed, but editclick runs only on
                // the down event, so one key press submits once.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        editclick();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editclick();
                    handled = true;
                }
                return handled;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        if (!forgot) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
        } else {
            forgotTv.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            // When no question has been saved, the index defaults to 0 and the first question is
            // shown.
            forgotTv.setText(categories.get(preferences.getInt("savedPosition", 0)) + "");
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selection = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    private void editclick() {
        if (!forgot) {
            // An empty answer is rejected with a toast and nothing is stored.
            if (!editText.getText().toString().equals("")) {
                // All three values go out in a single commit, so the PIN, the answer and the
                // question index are stored together.
                editor.putString("saved_pwd", getIntent().getStringExtra("prevPwd"));
                editor.putString("savedName", editText.getText().toString());
                editor.putInt("savedPosition", selection);
                editor.commit();
                Intent i = new Intent(ResetPassword.this, MainActivity.class);
                // the main screen already open, not a second one that asks for the PIN again
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
            } else
                Toast.makeText(this, "Enter Some thing", Toast.LENGTH_SHORT).show();
        } else {
            // The typed answer must equal the stored one exactly, including case and spaces; on a
            // mismatch the field is cleared for another try.
            if (editText.getText().toString().equals(preferences.getString("savedName", ""))) {
                Intent i = new Intent(ResetPassword.this, SetPassword.class);
                i.putExtra("resetpwd", true);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(this, "Wrong Answer Try again", Toast.LENGTH_SHORT).show();
                editText.setText("");
            }
        }

    }
}
