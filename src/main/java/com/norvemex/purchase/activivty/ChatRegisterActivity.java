/*
 * Registration screen that creates a chat account through the EMChatManager SDK. register reads
 * three fields, checks each for emptiness and that both passwords match, and shows a toast and
 * stops at the first failure. Otherwise it shows a progress dialog and calls the SDK on a new
 * thread. Success or error is posted back to the UI thread, which dismisses the dialog and reports
 * the outcome. The BaseActivity hooks are left empty, and the layout is set in onCreate.
 */
package com.norvemex.purchase.activivty;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.norvemex.purchase.base.BaseActivity;
import com.norvemex.purchase.base.MyApplication;
import com.zjfx.zandehall.R;

/**
 * register screen
 */
public class ChatRegisterActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_register);
	}
	
	/**
	 * register
	 * 
	 * @param view
	 */
	public void register(View view) {
		// All three inputs are trimmed, so whitespace-only input counts as empty and passwords are
		// compared without surrounding spaces.
		final String username = ((EditText) findViewById(R.id.username)).getText().toString().trim();
		final String pwd = ((EditText) findViewById(R.id.password)).getText().toString().trim();
		String confirm_pwd = ((EditText) findViewById(R.id.confirm_password)).getText().toString().trim();
		
		if (TextUtils.isEmpty(username)) {
		    Toast.makeText(this, getResources().getString(R.string.User_name_cannot_be_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (TextUtils.isEmpty(pwd)) {
		    Toast.makeText(this, getResources().getString(R.string.Password_cannot_be_empty), Toast.LENGTH_SHORT).show();
		    return;
		}
		
		if (TextUtils.isEmpty(confirm_pwd)) {
            Toast.makeText(this, getResources().getString(R.string.Confirm_password_cannot_be_empty), Toast.LENGTH_SHORT).show();
            return;
        }
		
		// Compared after trimming, so "abc " and "abc" are accepted as matching.
		if (!pwd.equals(confirm_pwd)) {
		    Toast.makeText(this, getResources().getString(R.string.Two_input_password), Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage(getResources().getString(R.string.Is_the_registered));
			pd.show();
			
			// Message strings are resolved here, before the thread starts, and captured as finals
			// for use in the callbacks.
			final String registeredText = getResources().getString(R.string.Registered_successfully);
			final String failedText = getResources().getString(R.string.Registration_failed);
			final String networkErrorText = getResources().getString(R.string.network_anomalies);
			final String userExistsText = getResources().getString(R.string.User_already_exists);
			final String noPermissionText = getResources().getString(R.string.registration_failed_without_permission);
			// The SDK call runs on a plain background thread; every dialog and toast update is
			// sent back through runOnUiThread.
			new Thread(new Runnable() {
				public void run() {
					try {
						// call method in SDK
						EMChatManager.getInstance().createAccountOnServer(username, pwd);
						runOnUiThread(new Runnable() {
							public void run() {
								// Dismissing is skipped when the activity is already finishing, so
								// the dialog is not touched while its window is being torn down.
								if (!ChatRegisterActivity.this.isFinishing())
									pd.dismiss();
								// save current user
								MyApplication.getInstance().setUserName(username);
								Toast.makeText(getApplicationContext(), registeredText, Toast.LENGTH_SHORT).show();
								finish();
							}
						});
					} catch (final EaseMobException e) {
						runOnUiThread(new Runnable() {
							public void run() {
								if (!ChatRegisterActivity.this.isFinishing())
									pd.dismiss();
								// Each recognised code gets its own prepared message; any other
								// code falls through to the generic failure text.
								int errorCode=e.getErrorCode();
								// SDK error codes: no network, user exists, unauthorized
								if(errorCode==-1001){
								    Toast.makeText(getApplicationContext(), networkErrorText, Toast.LENGTH_SHORT).show();
								}else if(errorCode==-1015){
								    Toast.makeText(getApplicationContext(), userExistsText, Toast.LENGTH_SHORT).show();
								}else if(errorCode==-1021){
								    Toast.makeText(getApplicationContext(), noPermissionText, Toast.LENGTH_SHORT).show();
								}else{
								    // The generic case appends the exception message to the
								    // failure text so the SDK's reason is visible.
								    Toast.makeText(getApplicationContext(), failedText+e.getMessage(), Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
			}).start();

		}
	}

	/**
	 * return
	 * 
	 * @param view
	 */
	public void back(View view) {
		// Closes the screen without registering.
		finish();
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void processClick(View v) {
		
	}
}
