/*
 * Shows a password screen that either creates a new password through an enter-then-confirm pair of
 * steps or checks typed text against the stored one. State comes from the app-private
 * SharedPreferences keys "saved_pwd" and "ispasswordenabled" and the "resetpwd" intent extra. Set
 * mode runs when no password is stored or a reset is requested; otherwise the screen checks the
 * entry. The OK button, the hardware Enter key and the keyboard Done action all run the same
 * steps, with count and firstPwd carrying the first entry into the confirm step. A confirmed
 * password goes to ResetPassword as "prevPwd", and a correct check opens MainActivity.
 */
package com.rs.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rs.filemanager.Activities.MainActivity;

public class SetPassword extends Activity {
	EditText passwordEdit;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * Step counter for set mode: 0 before the first entry and 1 after it, so every later valid
	 * submission is compared with firstPwd.
	 */
	int count=0;
	String firstPwd;
	TextView messageText;
	TextView forgotPwd;
	Button okButton;
	int width;
	int height;
	/**
	 * Taken from the "resetpwd" extra; true forces set mode even when a password is already
	 * stored.
	 */
	boolean resetPwd;
	boolean isreset=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		preferences=getSharedPreferences(getPackageName(), MODE_PRIVATE);
		editor=preferences.edit();
		// When the "ispasswordenabled" flag is on and this launch is not a reset, MainActivity is
		// started and this activity is finished.
		if(preferences.getBoolean("ispasswordenabled", false) && !getIntent().getBooleanExtra("resetpwd", false)){
			//already enabled
		
			Intent myIntent =new Intent(SetPassword.this, MainActivity.class);		  
			startActivity(myIntent);			
			finish();
			
		}
		setContentView(R.layout.setpassword);
		
		DisplayMetrics metricsB = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metricsB);
	    width = metricsB.widthPixels;
	    height = metricsB.heightPixels;
		
		passwordEdit=(EditText)findViewById(R.id.password_edittext);
		// Sizes the field to the screen width divided by 1.8, e.g. 1080 px wide gives (int)600.0 =
		// 600 px.
		passwordEdit.getLayoutParams().width=(int)(width/1.8f);
		passwordEdit.setHintTextColor(Color.WHITE);
		messageText=(TextView)findViewById(R.id.passwordtext);
		forgotPwd=(TextView)findViewById(R.id.forgotTv);
		okButton=(Button)findViewById(R.id.passok);
		
		// getExtras() is null when the activity is started without any extras, so the flag falls
		// back to false here.
		if(getIntent().getExtras()!=null){
			resetPwd=getIntent().getExtras().getBoolean("resetpwd");
		}else{
			 resetPwd=false;
		}
	
		if(preferences.getString("saved_pwd", "").equals(""))
			messageText.setText("Enter you password");
		else
			messageText.setText("Enter your password");
		
		// The forgot-password link starts hidden; editclick reveals it after a wrong entry in
		// check mode.
		forgotPwd.setVisibility(View.GONE);
		// The hint tells check mode (password stored, no reset) apart from set mode.
		if (!preferences.getString("saved_pwd", "").equals("") && !resetPwd) {
			// already password was set
			passwordEdit.setHint("Enter your password");
		}else{
			passwordEdit.setHint("Enter your new password");
		}
		forgotPwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			// go to forgot password activity
				Intent myIntent = new Intent(SetPassword.this,ResetPassword.class);
				// forgot=true tells ResetPassword the user came from the forgot link, unlike the
				// false sent after a confirmed new password.
				myIntent.putExtra("forgot",true);
				startActivity(myIntent);
				
				finish();
			}
		});
		
		passwordEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				 boolean handled = false;
			        // Enter is consumed on both key down and key up, but editclick runs only on
			        // ACTION_DOWN, so one press submits once.
			        if (keyCode == KeyEvent.KEYCODE_ENTER) {
			        	if (event.getAction() == KeyEvent.ACTION_DOWN) {
			        		editclick();
			        	}
			            handled = true;
			        }
				return handled;
			}
		});
		
		passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        boolean handled = false;
		        // Covers soft keyboards that send the Done action instead of an Enter key event.
		        if (actionId == EditorInfo.IME_ACTION_DONE) {
		        	editclick();
		            handled = true;
		        }
		        return handled;
		    }
		});
		
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Picks the mode with the same test as editclick: set mode when nothing is stored
				// or a reset was requested.
				if(preferences.getString("saved_pwd", "").equals("") || resetPwd){
					//set password and confirm
				
					if(passwordEdit.getText().toString().length()>=4){
						if(count==0){									
							//one
							count++;
							firstPwd=passwordEdit.getText().toString();
							passwordEdit.setText("");
							messageText.setText("Confirm your password");
						}else{
							//second
							//password matching
							if(firstPwd.equals(""+passwordEdit.getText().toString())){
								//right password								
								Intent myIntent =new Intent(SetPassword.this, ResetPassword.class);
								// Only hands the confirmed password to ResetPassword; nothing is
								// written to preferences here.
								myIntent.putExtra("prevPwd",passwordEdit.getText().toString());
								myIntent.putExtra("forgot", false);
								startActivity(myIntent);
								finish();
								
							}else{
								//wrong password
								passwordEdit.setText("");
								messageText.setText("Password not matched\n Re enter again");
								Toast.makeText(getApplicationContext(), "Password not matched\n Re enter again", Toast.LENGTH_SHORT).show();
							}
						}
						
					}else{
						
						Toast.makeText(getApplicationContext(), "Enter minimul 4 letters", Toast.LENGTH_SHORT).show();
					}
				}else{
					//check with password
					if(preferences.getString("saved_pwd", "").equals(passwordEdit.getText().toString())){
						// right password
					
						Intent myIntent = new Intent(SetPassword.this, MainActivity.class);		  
						startActivity(myIntent);			
						finish();
						
					}else{
						// A wrong entry from the button clears the field but, unlike editclick,
						// leaves the forgot-password link hidden.
						messageText.setText("Password doen't match \n Enter Correct password");
						passwordEdit.setText("");
					}
				}
			}			
		});
		
	}
	/**
	 * Submission handler for the Enter key and the Done action; it runs the same set-or-check
	 * steps as the OK button, sharing count and firstPwd with it.
	 */
	private void editclick() {
		if(preferences.getString("saved_pwd", "").equals("") || resetPwd){
			//set password and confirm
		
			if(passwordEdit.getText().toString().length()>=4){
				if(count==0){									
					//one
					count++;
					firstPwd=passwordEdit.getText().toString();
					passwordEdit.setText("");
					messageText.setText("Confirm your password");
				}else{
					//second
					//password matching
					if(firstPwd.equals(""+passwordEdit.getText().toString())){
						//right password								
						Intent myIntent =new Intent(SetPassword.this, ResetPassword.class);
						myIntent.putExtra("prevPwd",passwordEdit.getText().toString());
						myIntent.putExtra("forgot", false);
						startActivity(myIntent);
						finish();
						
					}else{
						//wrong password
						passwordEdit.setText("");
						messageText.setText("Password not matched\n Re enter again");
						Toast.makeText(getApplicationContext(), "Password not matched\n Re enter again", Toast.LENGTH_SHORT).show();
					}
				}
				
			}else{
				
				Toast.makeText(getApplicationContext(), "Enter minimul 4 letters", Toast.LENGTH_SHORT).show();
			}
		}else{
			//check with password
			if(preferences.getString("saved_pwd", "").equals(passwordEdit.getText().toString())){
				// right password				
				Intent myIntent =new Intent(SetPassword.this, MainActivity.class);
				startActivity(myIntent);
				finish();
				
			}else{
				// Only on this keyboard path does a wrong password reveal the forgot-password
				// link.
				forgotPwd.setVisibility(View.VISIBLE);
				messageText.setText("Password doesn't match \n Enter Correct password");
				passwordEdit.setText("");
			}
		}
		
	}
}
