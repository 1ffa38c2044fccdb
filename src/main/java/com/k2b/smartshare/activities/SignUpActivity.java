/*
 * Collects a mobile number or email, normalizes it and asks a remote verification service to send
 * a code, then moves on to LoginActivity. A button tap passes a network check into handleSignup,
 * which picks the mobile or email path, starts VerifyEmailOrMobileAsyncTask and hands it
 * getVerificationResponseHandler. The handler's message leads to goToConfirmationScreen and then
 * startActivityForNew, which save the chosen contact through PreferenceManager and pass it as
 * extras. signupFormat, countryCode, contactNumber and consumer_E_or_M carry state from validation
 * to that screen switch. mIsClicked blocks repeat taps while a request is pending and is reset in
 * several failure branches, on dialog cancel and in onResume.
 */
package com.k2b.smartshare.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.k2b.smartshare.R;
import com.k2b.smartshare.asynctasks.VerifyEmailOrMobileAsyncTask;
import com.k2b.smartshare.model.CustomLeaderPojo;
import com.k2b.smartshare.model.StatusCode;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PhoneNumberValidation;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.ValidationMorE;

import java.util.List;

public class SignUpActivity extends Activity implements OnClickListener {

	/**
	 * Replaced with a new task on each request, since an AsyncTask can only be executed once.
	 */
	private VerifyEmailOrMobileAsyncTask verifyEmailOrMobileAsyncTask;
	private String consumerid = null;
	CustomLeaderPojo customLeader = new CustomLeaderPojo();
	/**
	 * Starts as "E", so setProperUserHintsKeyboard in onCreate sets up email-style input;
	 * handleSignup sets it to "M" only after a valid mobile check.
	 */
	private String signupFormat = "E";
	private String contactNumber;
	private String countryCode = null;
	private Button btn_sign_up;

	private EditText emailOrMobile;
	private Context context;
	private TextView tv_header;
	private String consumer_E_or_M;
	/**
	 * Set on the first tap and checked before any request, so a second tap is ignored until a
	 * branch clears it.
	 */
	private boolean mIsClicked = false;
	String countryCodeValue = null;
	String countryName = null;
	private AlertDialog showConfirmDialog;
	String mobileNumberOrEmail;
	String tenDigitNumber;
	List<String> defaultPhoneNumberDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_sign_up);
		context = SignUpActivity.this;
		initUi();
		setListners();
		setProperUserHintsKeyboard();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	private void initUi() {
		// Read once here and used only by onBackPressed to decide between backgrounding the task
		// and finishing.
		consumerid = PreferenceManager.getConsumerId(context, "consumerid");
		emailOrMobile = (EditText) findViewById(R.id.email_mobile_editText_new);
		tv_header = (TextView) findViewById(R.id.tv_footer_signup_new);
		btn_sign_up = (Button) findViewById(R.id.btn_signup);
		// This number input type is replaced by setProperUserHintsKeyboard while signupFormat is
		// still "E".
		emailOrMobile.setInputType(InputType.TYPE_CLASS_NUMBER);

		String from_forgot_password = getIntent().getStringExtra("from_forgot_password");

		// The forgot-password extra changes only the button label; the request sent is the same.
		if (from_forgot_password != null && from_forgot_password.equalsIgnoreCase("true")) {
			btn_sign_up.setText("Send");
		} else {
			btn_sign_up.setText(getResources().getString(R.string.activity_signup_button_text));
		}
	}

	private void setListners() {

		btn_sign_up.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIsClicked != true) {
					mIsClicked = true;
					checkForTheNetworkAndSignup();
				}
			}
		});

	}

	private void setProperUserHintsKeyboard() {
		if (signupFormat.equalsIgnoreCase("M")) {
			emailOrMobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		} else {
			emailOrMobile.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			emailOrMobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		}
	}

	private boolean checkForTheInternet() {
		boolean connected = false;
		if (NetworkConnection.isConnected(context) != true) {
			Toast.makeText(context, "No Internet Connectivity", Toast.LENGTH_SHORT).show();
		} else {
			connected = true;
		}
		return connected;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_signup:
			break;
		}
	}

	private void checkForTheNetworkAndSignup() {
		// The flag is cleared here so the user can tap again once connectivity returns.
		if (NetworkConnection.isConnected(context) != true) {
			mIsClicked = false;
			Toast.makeText(context, "No Internet Connectivity", Toast.LENGTH_SHORT).show();
		} else {
			handleSignup();
		}
	}

	// SignUp btn click
	private void handleSignup() {
		try {
			ProgressBar iv_progressBar_header = (ProgressBar) findViewById(R.id.iv_progressBar_header);
			// Input defaults to the mobile path; only an "@" switches it to email.
			String EorM = "M";
			mobileNumberOrEmail = emailOrMobile.getText().toString().trim();
			// input containing @ is treated as an email
			if (mobileNumberOrEmail.contains("@")) {
				EorM = "E";
			}
			// One validator result serves both paths and is compared against VALID_MOBILE,
			// VALID_EMAIL and INVALID_EMAIL.
			String isValidMobileOrEmail = ValidationMorE.isValidM(mobileNumberOrEmail);
			if (!mobileNumberOrEmail.equalsIgnoreCase("")) {
				if (EorM.equalsIgnoreCase("M")) {
					if (isValidMobileOrEmail.equalsIgnoreCase("VALID_MOBILE")) {

						signupFormat = "M";
						// Strips every non-digit, so "+91 98765-43210" becomes the 12-digit
						// "919876543210".
						mobileNumberOrEmail = mobileNumberOrEmail.replaceAll("\\D+", "");
						// Thirteen digits are rejected with the India-only dialog.
						if (mobileNumberOrEmail.length() == 13) {
							showAlert();
						} else if (mobileNumberOrEmail.length() == 11) {
							if (mobileNumberOrEmail.startsWith("0")) {
								mobileNumberOrEmail = mobileNumberOrEmail.substring(1);
								if (mobileNumberOrEmail != null && !mobileNumberOrEmail.isEmpty()) {
									mobileNumberOrEmail = "91" + mobileNumberOrEmail;
								}
								String validMobile = PhoneNumberValidation.googlePhoneValidation(mobileNumberOrEmail);
								if (validMobile != null && validMobile.equalsIgnoreCase("VALID_MOBILE")) {
									// Here contactNumber keeps the full 91-prefixed digits, not
									// just the ten-digit local part.
									countryCode = "91";
									contactNumber = mobileNumberOrEmail;
									emailOrMobile.setError(null);
									verifyEmailOrMobileAsyncTask = new VerifyEmailOrMobileAsyncTask(context,
											getVerificationResponseHandler, countryCode, contactNumber,
											"https://api.sharehub.example/webservices/services/consumer/generateVerificationCode/",
											"YOUR_APP_ID");
									verifyEmailOrMobileAsyncTask.execute();
								} else {
									showAlert();
								}
							} else {
								showAlert();
							}

						} else {
							// Ten digits get "91" prepended for validation; twelve digits have
							// their first two forced to country code "91". Other lengths reach
							// validation with countryCode left from an earlier attempt.
							if (mobileNumberOrEmail.length() == 10) {
								contactNumber = mobileNumberOrEmail;
								mobileNumberOrEmail = "91" + mobileNumberOrEmail;
								countryCode = "91";
							} else if (mobileNumberOrEmail.length() == 12) {
								tenDigitNumber = mobileNumberOrEmail.substring(2, 12);
								contactNumber = tenDigitNumber;
								countryCode = "91";
							}
							String validMobile = PhoneNumberValidation.googlePhoneValidation(mobileNumberOrEmail);
							if (validMobile != null && validMobile.equalsIgnoreCase("VALID_MOBILE")) {
								if ((mobileNumberOrEmail != null || !mobileNumberOrEmail.isEmpty())
										&& !mobileNumberOrEmail.equalsIgnoreCase("INVALID_MOBILENUMBER")) {
									// contactNumber is overwritten with the prefixed value, so
									// ten-digit input "9876543210" is sent as "919876543210".
									contactNumber = mobileNumberOrEmail;
									emailOrMobile.setError(null);
									verifyEmailOrMobileAsyncTask = new VerifyEmailOrMobileAsyncTask(context,
											getVerificationResponseHandler, countryCode, contactNumber,
											"https://api.sharehub.example/webservices/services/consumer/generateVerificationCode/",
											"YOUR_APP_ID");
									verifyEmailOrMobileAsyncTask.execute();
								} else {
									Toast.makeText(context, "please enter valid Mobile Number", Toast.LENGTH_LONG).show();
									emailOrMobile.setError("");
									mIsClicked = false;
								}
							} else {
								Toast.makeText(context, "please enter valid Mobile Number", Toast.LENGTH_LONG).show();
								emailOrMobile.setError("");
								mIsClicked = false;
							}
						}
					} else {
						Toast.makeText(context, "please enter valid Mobile Number", Toast.LENGTH_LONG).show();
						emailOrMobile.setError("");
						mIsClicked = false;
					}
				} else if (EorM.equalsIgnoreCase("E")) {
					if (isValidMobileOrEmail.equalsIgnoreCase("VALID_EMAIL")) {
						consumer_E_or_M = mobileNumberOrEmail;
						emailOrMobile.setError(null);
						// For email the literal "email" takes the country-code argument, matching
						// the "email" value startActivityForNew stores.
						verifyEmailOrMobileAsyncTask = new VerifyEmailOrMobileAsyncTask(context,
								getVerificationResponseHandler, "email", mobileNumberOrEmail,
								"https://api.sharehub.example/webservices/services/consumer/generateVerificationCode/",
								"YOUR_APP_ID");
						verifyEmailOrMobileAsyncTask.execute();
					} else if (isValidMobileOrEmail.equalsIgnoreCase("INVALID_EMAIL")) {
						Toast.makeText(context, "please enter valid Email", Toast.LENGTH_LONG).show();
						emailOrMobile.setError("");
						mIsClicked = false;
					}
				}
			} else {
				Toast.makeText(context, "please enter valid mobile number or email id to get password", Toast.LENGTH_LONG).show();
				emailOrMobile.setError("");
				mIsClicked = false;
			}
		} catch (Exception e) {
			Toast.makeText(context, "Please try again", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Created on the main thread at field initialization, so handleMessage runs on the UI thread;
	 * msg.obj is expected to be a StatusCode.
	 */
	private Handler getVerificationResponseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			response = new StatusCode();
			if (msg.obj != null) {
				response = (StatusCode) msg.obj;
				// "success" and any other non-null status both lead to the confirmation screen,
				// the latter after showing the server message; a null status code matches neither
				// branch.
				if (response != null && "success".equalsIgnoreCase(response.statuscode)) {

					final int delayMillis = 10000;

					// goToConfirmationScreen is called right after posting, not from inside the
					// delayed Runnable, so it does not wait for the delay.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						}
					}, delayMillis);

					goToConfirmationScreen();
				} else if (response != null && response.statuscode != null) {
					mIsClicked = false;

					Toast.makeText(context, "" + response.statusmessage, Toast.LENGTH_SHORT).show();

					goToConfirmationScreen();
				}
			} else {
				mIsClicked = false;
				Toast.makeText(context, "Failed to send, try later", Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Written only by the handler and read only within the same handleMessage call.
	 */
	private StatusCode response;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = this.getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// Without a stored consumer id the task is sent to the background instead of closing this
		// screen.
		if (consumerid == null || consumerid.equalsIgnoreCase("")) {
			moveTaskToBack(true);
			return;
		} else {
			finish();
		}
		super.onBackPressed();
	}

	private void goToConfirmationScreen() {
		Intent i = new Intent();
		String password = "";

		// Only the mobile path tries to read a password from SMS; a non-empty result skips the
		// dialog and goes straight to login.
		if (signupFormat.equalsIgnoreCase("M")) {

			password = ValidationMorE.readPasswordFromSMS(context);
		}

		if (password != null && !password.isEmpty()) {
			i = new Intent(SignUpActivity.this, LoginActivity.class);

			startActivityForNew(i);
		} else {
			View alertDialogView = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
			showConfirmDialog = new AlertDialog.Builder(context).create();
			Button btn_ok = (Button) alertDialogView.findViewById(R.id.btn_alert_ok);
			Button btn_cancel = (Button) alertDialogView.findViewById(R.id.btn_alert_cancel);
			TextView tv_alert_status = (TextView) alertDialogView.findViewById(R.id.tv_alert_status);
			String bodyText = getResources().getString(R.string.sign_up_confirm_alert_body);
			// The "XXXX" placeholder in the string resource is replaced with the normalized input,
			// e.g. "919876543210" for a mobile.
			bodyText = bodyText.replace("XXXX", mobileNumberOrEmail);
			tv_alert_status.setText(bodyText);
			showConfirmDialog.setView(alertDialogView);
			btn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancelling keeps the user on this screen, so taps must be allowed again.
					mIsClicked = false;
					showConfirmDialog.dismiss();
				}
			});

			btn_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i = new Intent(SignUpActivity.this, LoginActivity.class);
					startActivityForNew(i);
				}
			});
			showConfirmDialog.show();
		}
	}

	/**
	 * LoginActivity receives the same three values that are saved in preferences; finish removes
	 * this screen from the back stack.
	 */
	private void startActivityForNew(Intent i) {
		if (signupFormat.equalsIgnoreCase("M")) {
			i.putExtra("signupFormat", "M");
			i.putExtra("countryCode", countryCode);
			i.putExtra("emailormobile", contactNumber);
			PreferenceManager.setStrOne(getApplicationContext(), "M");
			PreferenceManager.setStrCodeOne(getApplicationContext(), countryCode);
			PreferenceManager.setEorM(getApplicationContext(), contactNumber);

		} else {
			i.putExtra("signupFormat", "E");
			i.putExtra("countryCode", "email");
			i.putExtra("emailormobile", consumer_E_or_M);
			PreferenceManager.setStrOne(getApplicationContext(), "E");
			PreferenceManager.setStrCodeOne(getApplicationContext(), "email");
			PreferenceManager.setEorM(getApplicationContext(), consumer_E_or_M);

		}

		startActivity(i);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen always re-enables the sign-up button.
		mIsClicked = false;
	}

	private void showAlert() {
		// Reset before showing the dialog, since every branch that calls this is a rejected
		// number.
		mIsClicked = false;
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// Setting Dialog Message
		alertDialog.setMessage("Mobile numbers allowed only india use email option");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

}
