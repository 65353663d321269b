/*
 * Shows a four-digit PIN keypad that either sets a new PIN or checks the one stored under the
 * "saved_pwd" preference, an empty value meaning none is set. Each key press goes through onClick,
 * which appends to pwd, counts digits in click_count and redraws the four indicator dots through
 * buttonselect. The fourth digit triggers validation, which acts after a short delay. In setup,
 * the first entry and a matching second entry lead on to ResetPassword. In check mode, a match
 * closes the screen and a miss opens ResetPassword in its "forgot" mode.
 */
package com.rs.filemanager.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rs.filemanager.R;
import com.rs.filemanager.ResetPassword;

/**
 * The activity is its own click listener, so one onClick serves every digit key plus clear and
 * backspace.
 */
public class LockActivity extends Activity implements View.OnClickListener {

    /**
     * The four *_check buttons are entry-progress dots rather than keys: they get no click
     * listener and only change background.
     */
    Button button1, button2, button3, button4, button5, button6,
            button7, button8, button9, button0, back_space, clear, first_check, second_check, third_check, fourth_check;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    int width, height;
    /**
     * pwd holds the digits typed so far in the current entry; fstpwd keeps the first setup entry
     * so the second one can be compared against it.
     */
    String pwd,fstpwd;
    /**
     * click_count matches pwd.length() and stays between 0 and 4; mycnt is 0 until the first setup
     * entry is accepted and 1 afterwards.
     */
    int click_count,mycnt;
    TextView toptext;
    /**
     * Builds the keypad, picks the prompt according to whether a PIN is stored, and sizes the dots
     * and keys from the screen width.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_newtype);
        // Preferences are named after the package, so this is the same file that holds "saved_pwd"
        // in the checks below.
        pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        mycnt=0;
        pwd="";
        editor = pref.edit();
        button0 = (Button) findViewById(R.id.button0);
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        button3 = (Button) findViewById(R.id.button3);
        button4 = (Button) findViewById(R.id.button4);
        button5 = (Button) findViewById(R.id.button5);
        button6 = (Button) findViewById(R.id.button6);
        button7 = (Button) findViewById(R.id.button7);
        button8 = (Button) findViewById(R.id.button8);
        button9 = (Button) findViewById(R.id.button9);
        back_space = (Button) findViewById(R.id.back_space);
        clear = (Button) findViewById(R.id.clear);
        first_check = (Button) findViewById(R.id.first_check);
        second_check = (Button) findViewById(R.id.second_check);
        third_check = (Button) findViewById(R.id.third_check);
        fourth_check = (Button) findViewById(R.id.fourth_check);
        first_check.setBackgroundResource(R.drawable.round_button);
        second_check.setBackgroundResource(R.drawable.round_button);
        third_check.setBackgroundResource(R.drawable.round_button);
        fourth_check.setBackgroundResource(R.drawable.round_button);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        button0.setOnClickListener(this);

        back_space.setOnClickListener(this);
        clear.setOnClickListener(this);

        toptext=(TextView)findViewById(R.id.toptext);

        // Only the setup prompt is set here; with a PIN already stored the layout's own text
        // stays.
        if(pref.getString("saved_pwd","").equals("")){
            toptext.setText("Please set password first");
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;
        ViewGroup.LayoutParams fst = first_check.getLayoutParams();
        // Sizes come from width only, so dots and keys stay square; on a 1080 px wide screen each
        // dot is 72 px and each key below is 216 px.
        fst.height = width / 15;
        fst.width = width / 15;
        ViewGroup.LayoutParams scnd = second_check.getLayoutParams();
        scnd.width = width / 15;
        scnd.height = width / 15;
        ViewGroup.LayoutParams trd = third_check.getLayoutParams();
        trd.width = width / 15;
        trd.height = width / 15;
        ViewGroup.LayoutParams frth = fourth_check.getLayoutParams();
        frth.width = width / 15;
        frth.height = width / 15;
        ViewGroup.LayoutParams btn1 = button1.getLayoutParams();
        btn1.height = width / 5;
        btn1.width = width / 5;
        ViewGroup.LayoutParams btn2 = button2.getLayoutParams();
        btn2.height = width / 5;
        btn2.width = width / 5;
        ViewGroup.LayoutParams btn3 = button3.getLayoutParams();
        btn3.height = width / 5;
        btn3.width = width / 5;
        ViewGroup.LayoutParams btn4 = button4.getLayoutParams();
        btn4.height = width / 5;
        btn4.width = width / 5;
        ViewGroup.LayoutParams btn5 = button5.getLayoutParams();
        btn5.height = width / 5;
        btn5.width = width / 5;
        ViewGroup.LayoutParams btn6 = button6.getLayoutParams();
        btn6.height = width / 5;
        btn6.width = width / 5;
        ViewGroup.LayoutParams btn7 = button7.getLayoutParams();
        btn7.height = width / 5;
        btn7.width = width / 5;
        ViewGroup.LayoutParams btn8 = button8.getLayoutParams();
        btn8.height = width / 5;
        btn8.width = width / 5;
        ViewGroup.LayoutParams btn9 = button9.getLayoutParams();
        btn9.height = width / 5;
        btn9.width = width / 5;
        ViewGroup.LayoutParams btn0 = button0.getLayoutParams();
        btn0.height = width / 5;
        btn0.width = width / 5;
    }

    /**
     * Every digit case follows the same pattern: append, count, redraw, and validate once the
     * count reaches exactly 4.
     */
    @Override
    public void onClick(View v) {
        // After four digits only clear and backspace get through, so extra taps during
        // validation's delay cannot push the entry past four.
        if (click_count >= 4 && v.getId() != R.id.clear && v.getId() != R.id.back_space) {
            return;
        }
        switch (v.getId()) {
            case R.id.button1:
                pwd = pwd + "1";
                click_count++;
                buttonselect();
                if (click_count == 4) {
                    // validation does not reset the count itself; its delayed runnable does, so
                    // keys stay blocked until that runs.
                    validation();
                }
                break;
            case R.id.button2:
                pwd = pwd + "2";
                click_count++;
                buttonselect();
                if (click_count == 4) {
                    validation();
                }
                break;
            case R.id.button3:
                pwd = pwd + "3";
                click_count++;
                buttonselect();
                if (click_count == 4) {
                    validation();
                }
                break;
            case R.id.button4:
                pwd = pwd + "4";
                click_count++;
                buttonselect();
                if (click_count == 4) {
                    validation();
                }
                break;
            case R.id.button5:
                pwd = pwd + "5";
                click_count++;
                buttonselect();
                if (click_count == 4) {
                    validation();
                }
                break;
            case R.id.button6:
                pwd = pwd + "6";
                click_count++;
                buttonselect();
                if (click_count == 4) {
                    validation();
                }
                break;
            case R.id.button7:
                pwd = pwd + "7";
                click_count++;
                buttonselect();
                if (click_count == 4) {
                    validation();
                }
                break;
            case R.id.button8:
                pwd = pwd + "8";
                click_count++;
                buttonselect();
                if (click_count == 4) {
                    validation();
                }
                break;
            case R.id.button9:
                pwd = pwd + "9";
                click_count++;
                buttonselect();
                if (click_count == 4) {
                    validation();
                }
                break;
            case R.id.clear:
                // Clearing resets both the text and the counter together, keeping click_count
                // equal to the length of pwd.
                pwd = "";
                click_count = 0;
                buttonselect();
                break;
            case R.id.button0:
                pwd = pwd + "0";
                click_count++;
                buttonselect();
                if (click_count == 4) {
                    validation();
                }
                break;
            case R.id.back_space:
                // At zero digits nothing is removed; otherwise substring(0, length - 1) on an
                // empty pwd would throw.
                if (click_count != 0) {
                    click_count--;
                    // Each digit adds exactly one character, so dropping the last character undoes
                    // the last key press; for example, "123" with a count of 3 becomes "12" with a
                    // count of 2.
                    pwd = pwd.substring(0, pwd.length() - 1);
                    buttonselect();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With a password set, leaving the lock screen closes the app and goes home
        if(!pref.getString("saved_pwd","").equals(""))
        {
            // The static MainActivity.mainActivity reference is finished first, so the app's main
            // screen does not remain behind the lock.
            MainActivity.mainActivity.finish();
            finish();
            // A HOME intent with FLAG_ACTIVITY_NEW_TASK brings the launcher to the front, which is
            // needed when starting it from outside a task.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }
        else {
            finish();
        }
    }


    /**
     * Fills the first click_count dots with select_color and resets the rest to round_button; for
     * example, a count of 2 fills dots one and two. Counts outside 0 to 4 leave the dots
     * unchanged, but onClick never produces them.
     */
    private void buttonselect() {
        switch (click_count) {
            case 0:
                first_check.setBackgroundResource(R.drawable.round_button);
                second_check.setBackgroundResource(R.drawable.round_button);
                third_check.setBackgroundResource(R.drawable.round_button);
                fourth_check.setBackgroundResource(R.drawable.round_button);
                break;
            case 1:
                first_check.setBackgroundResource(R.drawable.select_color);
                second_check.setBackgroundResource(R.drawable.round_button);
                third_check.setBackgroundResource(R.drawable.round_button);
                fourth_check.setBackgroundResource(R.drawable.round_button);
                break;
            case 2:
                first_check.setBackgroundResource(R.drawable.select_color);
                second_check.setBackgroundResource(R.drawable.select_color);
                third_check.setBackgroundResource(R.drawable.round_button);
                fourth_check.setBackgroundResource(R.drawable.round_button);
                break;
            case 3:
                first_check.setBackgroundResource(R.drawable.select_color);
                second_check.setBackgroundResource(R.drawable.select_color);
                third_check.setBackgroundResource(R.drawable.select_color);
                fourth_check.setBackgroundResource(R.drawable.round_button);
                break;
            case 4:
                first_check.setBackgroundResource(R.drawable.select_color);
                second_check.setBackgroundResource(R.drawable.select_color);
                third_check.setBackgroundResource(R.drawable.select_color);
                fourth_check.setBackgroundResource(R.drawable.select_color);
                break;
        }
    }

    /**
     * Called with a full four-digit pwd. The work runs on a Handler delay so the fourth dot is
     * seen filled before the entry is reset. The runnable reads pwd when it runs, not when it is
     * posted.
     */
    private void validation() {
        // No password stored yet: the first entry is kept and must be confirmed by a second one
        if (pref.getString("saved_pwd","").equals("")){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // First pass: keep the entry as fstpwd, move mycnt to 1 and clear the keypad
                    // for the confirming entry.
                    if(mycnt==0) {
                        toptext.setText("Plase re enter your password");
                        mycnt++;
                        fstpwd=pwd;
                        click_count=0;
                        pwd = "";
                        buttonselect();
                    }
                    else {
                        // mycnt is not reset on a mismatch, so each later entry is compared with
                        // the same fstpwd rather than starting setup again.
                        if (pwd.equals(fstpwd)) {
                            Toast.makeText(getApplicationContext(), "pwd saved", Toast.LENGTH_SHORT).show();
                            // ResetPassword stores the PIN together with its security question.
                            Intent myIntent = new Intent(LockActivity.this, ResetPassword.class);
                            // The new PIN is passed along instead of being written here; "forgot"
                            // false tells ResetPassword this is a first setup.
                            myIntent.putExtra("prevPwd", pwd);
                            myIntent.putExtra("forgot", false);
                            startActivity(myIntent);

                            // Finishing here removes the keypad from the back stack, so backing
                            // out of ResetPassword does not return to it.
                            finish();
                        } else {
                            toptext.setText("Password not matched reenter again");
                            click_count = 0;
                            pwd = "";
                            buttonselect();

                        }
                    }
                }
            }, 1000);

        }
        else {
            // Check mode uses a shorter 300 ms delay, and the stored value is read again at run
            // time, not when the delay is posted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pref.getString("saved_pwd","").equals(pwd)) {
                        Toast.makeText(getApplicationContext(), "ok", Toast.LENGTH_SHORT).show();
                        // A correct PIN just closes this screen, uncovering whatever started it.
                        finish();
                    } else {
                        // The entry is reset before ResetPassword opens, so on return the keypad
                        // is empty and ready for another try.
                        click_count = 0;
                        pwd = "";
                        buttonselect();
                        Toast.makeText(getApplicationContext(), "incorrect pwd", Toast.LENGTH_SHORT).show();
                        Intent myIntent = new Intent(LockActivity.this, ResetPassword.class);
                        // "forgot" true starts ResetPassword in recovery mode. This activity is
                        // not finished, so it stays underneath.
                        myIntent.putExtra("forgot", true);
                        startActivity(myIntent);
                    }
                }
            }, 300);

        }
    }

}
