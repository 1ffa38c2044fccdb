/*
 * Runs a login screen that takes an email or mobile number and a password, normalizes and checks
 * the identifier, and starts LoginAsyncTask against the login service along with device
 * identifiers from GCM registration and the telephony service. In onCreate the form can be filled
 * from intent extras, saved preferences or an SMS. When country code, identifier and password are
 * all present, login starts without a tap. loginHandler is passed to each LoginAsyncTask and gets
 * the result. On success it writes the response fields through PreferenceManager and replaces this
 * screen with HomeScreenActivity; otherwise it resets flag, the button and mIsClicked so the user
 * can retry.
 */
package com.k2b.smartshare.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.k2b.smartshare.R;
import com.k2b.smartshare.asynctasks.LoginAsyncTask;
import com.k2b.smartshare.model.CustomCountryCodesPojo;
import com.k2b.smartshare.model.LoginResponse;
import com.k2b.smartshare.utils.NetworkConnection;
import com.k2b.smartshare.utils.PhoneNumberValidation;
import com.k2b.smartshare.utils.PreferenceManager;
import com.k2b.smartshare.utils.ValidationMorE;

import java.util.ArrayList;

public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Swipe limits used by MyGestureDetector, compared against MotionEvent coordinates in pixels
	 * and fling velocity in pixels per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private Button loginButton;
	private LoginAsyncTask loginAsyncTask;
	private EditText et_userName, et_password_login;
	private ProgressBar progressBar;
	private Context context;

	/**
	 * Stored consumer id read in initUi; a non-empty value changes what onBackPressed does.
	 */
	private String consumerid = null;
	/**
	 * Re-entry guard: 1 means a login may start, 0 means one is in progress. Every failure path
	 * sets it back to 1.
	 */
	private int flag = 1;
	private String i_name = null;
	/**
	 * "E" for email or "M" for mobile. It is set by setUpFormData and the mobile branch of
	 * handleLoginButton, and it decides the input limits in refreshData and whether a password is
	 * read from SMS.
	 */
	private String signupFormat = "E";
	/**
	 * Country code saved on success through setConsumerCountryCode. It is "91" for mobile logins
	 * and "Email" when setUpFormData picks the email form.
	 */
	private String countryCode = null;
	private Intent intentGetFriends = new Intent();
	private String android_id = null;
	private String device_key = null;
	private String unique_ID = null;
	private LoginResponse loginResponse = new LoginResponse();
	boolean showLayout = false;
	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	private InputMethodManager inputManager;
	private boolean mIsClicked = false;
	private String[] login_format = { "Login Using Email", "Login Using Mobile Number" };
	private boolean firstTime = true;
	private boolean defaultCountrySelected = false;
	private ArrayList<CustomCountryCodesPojo> countryDetials;
	private TextView tv_password;
	private boolean showPassword = true;
	/**
	 * The identifier actually sent to the server, after digit stripping and any "91" prefix, saved
	 * on success through setConsumerEorM.
	 */
	private String consumer_E_or_M;
	/**
	 * Password text captured when a login is prepared, or filled from SMS in
	 * setIntentDataIfAvailable.
	 */
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_login);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		context = this;
		// initUi must run first because setIntentDataIfAvailable and setListners use the views it
		// looks up.
		initUi();
		setIntentDataIfAvailable();
		setListners();
		// The permission request is asynchronous, so the getDeviceID call below can run before
		// READ_PHONE_STATE is granted. In that case getDeviceID falls back to ANDROID_ID.
		storagePermissionGranted();

		getDeviceID();

		String mobileNumberOrEmail = et_userName.getText().toString().trim();
		password = et_password_login.getText().toString();

		// Auto-login for a prefilled form. For example, an intent carrying str_code_one "mobile",
		// an identifier and a 6-character password makes setUpFormData set countryCode to "91", so
		// all three are non-empty and handleLoginButton runs. This path leaves flag and the button
		// untouched.
		if (countryCode != null && !countryCode.isEmpty() && mobileNumberOrEmail != null && !mobileNumberOrEmail.isEmpty() && password != null && !password.isEmpty()) {
			handleLoginButton();

		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Shows a toast and returns false when NetworkConnection reports no connection; returns true
	 * otherwise.
	 */
	private boolean checkForTheNewtwork() {

		boolean isNetwork = false;

		if (!NetworkConnection.isConnected(context)) {
			Toast.makeText(context, "No Internet Connectivity", Toast.LENGTH_SHORT).show();
		} else {
			isNetwork = true;
		}
		return isNetwork;
	}

	private void initUi() {

		progressBar = (ProgressBar) findViewById(R.id.iv_progressBar_header);
		consumerid = PreferenceManager.getConsumerId(context, "consumerid");
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		loginButton = (Button) findViewById(R.id.button_login_new);
		et_userName = (EditText) findViewById(R.id.editText_username_new);
		et_password_login = (EditText) findViewById(R.id.editText_password_new);
		tv_password = (TextView) findViewById(R.id.tv_show_password_login_new);
		// The password starts masked, which matches showPassword being true, meaning the next tap
		// on the label reveals it.
		et_password_login.setTransformationMethod(PasswordTransformationMethod.getInstance());

		SpannableString content = new SpannableString("Forgot Password ?");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

	}

	private void setListners() {

		loginButton.setOnClickListener(this);

		tv_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// showPassword true means the field is currently masked. The tap reveals the text
				// and relabels the control HIDE; the next tap reverses both.
				if (showPassword) {
					showPassword = false;
					tv_password.setText("HIDE");
					et_password_login.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					showPassword = true;
					tv_password.setText("SHOW");
					et_password_login.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});

	}

	/**
	 * Registers with GCM and returns the registration id, or "" when the device is still
	 * unregistered after the retries or any exception is thrown. A non-empty id is also stored
	 * with PreferenceManager.setDeviceKey.
	 */
	private String registerForGCMAndGetDeviceKey() {
		String local_device_key = "";
		try {
			GCMRegistrar.checkDevice(getApplicationContext());
			GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
			int i = 0;
			boolean GCMregistered = false;
			// retry registration up to 10 times
			do {
				// Checks registration up to 10 times and calls register again after each failed
				// check. There is no wait between attempts, so the loop ends quickly whether or
				// not registration has finished.
				i++;
				if (GCMRegistrar.isRegistered(getApplicationContext())) {
					GCMregistered = true;
				} else {
					GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
				}
			} while (i < 10 && !GCMregistered);
			if (GCMRegistrar.isRegistered(getApplicationContext())) {
				local_device_key = GCMRegistrar.getRegistrationId(getApplicationContext());
				if (local_device_key != null && !local_device_key.isEmpty()) {
					PreferenceManager.setDeviceKey(context, local_device_key);
				} else {
					return local_device_key;
				}
			} else {
				return local_device_key;
			}
		} catch (Exception e) {
		}
		return local_device_key;
	}

	/**
	 * Fills android_id with a fixed label, device_key from GCM, and unique_ID from the telephony
	 * device id. unique_ID is then saved through setConsumerGCMID. This runs from onCreate and
	 * again before each login attempt.
	 */
	private void getDeviceID() {
		try {
			android_id = "ANDROID DEVICE";
			device_key = registerForGCMAndGetDeviceKey();
			TelephonyManager telemngr;
			telemngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (telemngr != null) {
				try {
					// Throws SecurityException when READ_PHONE_STATE has not been granted; that
					// case is turned into null so the fallback below applies.
					unique_ID = telemngr.getDeviceId();
				} catch (SecurityException e) {
					unique_ID = null;
				}
			}
			if (unique_ID == null) {
				// Used when telephony gives no id, either from a null result or a permission
				// failure.
				unique_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}

			setConsumerGCMID(unique_ID);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Switches the password field to plain text with email-address keyboard hints and hides the
	 * view that was tapped.
	 */
	public void onLetters(View v) {
		et_password_login.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		v.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button_login_new:
			handleLogin();
			break;

		default:
			break;
		}
	}

	/**
	 * Hides the keyboard, then starts a login only when the network is up and flag is 1. With no
	 * network the button stays enabled. Otherwise the button is disabled before handleLoginButton
	 * runs so a second tap cannot start another task.
	 */
	private void handleLogin() {
		inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		if (checkForTheNewtwork()) {
			loginButton.setEnabled(false);
			if (flag == 1) {
				flag = 0;
				handleLoginButton();
			}
		}
	}

	/**
	 * Email-only form of handleLoginButton. An identifier without "@" gets an alert asking for an
	 * email, and only input that ValidationMorE reports as VALID_EMAIL starts a LoginAsyncTask.
	 */
	private void handleEmailLoginButton() {
		try {
			String EorM = "M";

			String mobileNumberOrEmail = et_userName.getText().toString().trim();
			password = et_password_login.getText().toString();
			getDeviceID();

			if (mobileNumberOrEmail.contains("@")) {
				EorM = "E";
			}

			// Validation runs on the raw trimmed text, before the digit stripping in the mobile
			// branch.
			String isValidMobileOrEmail = ValidationMorE.isValidM(mobileNumberOrEmail);

			if (!mobileNumberOrEmail.equalsIgnoreCase("")) {

				if (EorM.equalsIgnoreCase("M")) {

					AlertDialog alertDialog = new AlertDialog.Builder(context).create();
					alertDialog.setMessage("Please enter valid email id");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
					alertDialog.show();

				} else if (EorM.equalsIgnoreCase("E")) {
					if (isValidMobileOrEmail.equalsIgnoreCase("VALID_EMAIL")) {

						consumer_E_or_M = mobileNumberOrEmail;

						et_userName.setError(null);

						et_password_login.setError(null);

						loginAsyncTask = new LoginAsyncTask(context, loginHandler, consumer_E_or_M, password, "http://www.loginservice.example/webservices/services/consumer/validateLogInWithDeviceUniqueId",
								android_id, device_key, unique_ID);
						loginAsyncTask.execute();
					} else if (isValidMobileOrEmail.equalsIgnoreCase("INVALID_EMAIL")) {
						Toast.makeText(context, "please enter valid Email", Toast.LENGTH_LONG).show();
						et_userName.setError("");
						flag = 1;
						loginButton.setEnabled(true);
						mIsClicked = false;
					}
				}

			}

		} catch (Exception e) {

			Toast.makeText(context, "Please try again", Toast.LENGTH_LONG).show();
			flag = 1;
			loginButton.setEnabled(true);
			mIsClicked = false;
		}
	}

	/**
	 * Decides between email and mobile by the presence of "@", checks the input with
	 * ValidationMorE, and for mobile numbers normalizes to 12 digits starting with "91" before
	 * calling LoginAsyncTask. Each failure path restores flag, the button and mIsClicked so the
	 * user can retry. Any exception gives a "Please try again" toast with the same reset.
	 */
	private void handleLoginButton() {
		try {

			String EorM = "M";

			String mobileNumberOrEmail = et_userName.getText().toString().trim();
			password = et_password_login.getText().toString();
			getDeviceID();

			if (mobileNumberOrEmail.contains("@")) {
				EorM = "E";
			}

			String isValidMobileOrEmail = ValidationMorE.isValidM(mobileNumberOrEmail);

			if (!mobileNumberOrEmail.equalsIgnoreCase("")) {

				if (EorM.equalsIgnoreCase("M")) {
					if (isValidMobileOrEmail.equalsIgnoreCase("VALID_MOBILE")) {
						signupFormat = "M";

						// keep digits only
						mobileNumberOrEmail = mobileNumberOrEmail.replaceAll("\\D+", "");
						// Thirteen digits are refused with the India-only alert, for example "+91
						// 01234 567890" after stripping.
						if (mobileNumberOrEmail.length() == 13) {

							showAlert();
							return;
						}

						// Eleven digits starting with 0 are treated as a local number with a trunk
						// zero. For example, "01234567890" becomes "1234567890" and then
						// "911234567890", which must also pass googlePhoneValidation. Any other
						// 11-digit number gets the alert. Either way this branch returns early.
						if (mobileNumberOrEmail.length() == 11) {

							// drop the leading zero and prefix the India country code
							if (mobileNumberOrEmail.startsWith("0")) {
								mobileNumberOrEmail = mobileNumberOrEmail.substring(1);
								if (mobileNumberOrEmail != null && !mobileNumberOrEmail.isEmpty()) {
									mobileNumberOrEmail = "91" + mobileNumberOrEmail;
								}

								String validMobile = PhoneNumberValidation.googlePhoneValidation(mobileNumberOrEmail);
								if (validMobile != null && validMobile.equalsIgnoreCase("VALID_MOBILE")) {
									countryCode = "91";
									consumer_E_or_M = mobileNumberOrEmail;

									et_userName.setError(null);

									et_password_login.setError(null);

									loginAsyncTask = new LoginAsyncTask(context, loginHandler, mobileNumberOrEmail, password,
											"http://www.loginservice.example/webservices/services/consumer/validateLogInWithDeviceUniqueId", android_id, device_key, unique_ID);
									loginAsyncTask.execute();
								} else {
									showAlert();
								}
							} else {
								showAlert();
							}
							return;
						}

						// Ten digits get the "91" prefix, for example "1234567890" becomes
						// "911234567890". Twelve digits are assumed to already include it.
						if (mobileNumberOrEmail.length() == 10) {
							mobileNumberOrEmail = "91" + mobileNumberOrEmail;
							countryCode = "91";
						} else if (mobileNumberOrEmail.length() == 12) {
							countryCode = "91";
						}

						// Only 12 digits can reach the server here. Lengths such as 9 or 14 end in
						// the toast and reset.
						if (mobileNumberOrEmail == null || mobileNumberOrEmail.isEmpty() || mobileNumberOrEmail.length() != 12) {
							Toast.makeText(context, "please enter valid Mobile Number", Toast.LENGTH_LONG).show();
							et_userName.setError("");
							flag = 1;
							loginButton.setEnabled(true);
							mIsClicked = false;
						} else {

							consumer_E_or_M = mobileNumberOrEmail;

							et_userName.setError(null);

							et_password_login.setError(null);

							loginAsyncTask = new LoginAsyncTask(context, loginHandler, mobileNumberOrEmail, password, "http://www.loginservice.example/webservices/services/consumer/validateLogInWithDeviceUniqueId",
									android_id, device_key, unique_ID);
							loginAsyncTask.execute();
						}
					} else {
						Toast.makeText(context, "please enter valid Mobile Number", Toast.LENGTH_LONG).show();
						et_userName.setError("");
						flag = 1;
						loginButton.setEnabled(true);
						mIsClicked = false;
					}
				} else if (EorM.equalsIgnoreCase("E")) {
					if (isValidMobileOrEmail.equalsIgnoreCase("VALID_EMAIL")) {

						consumer_E_or_M = mobileNumberOrEmail;

						et_userName.setError(null);

						et_password_login.setError(null);

						loginAsyncTask = new LoginAsyncTask(context, loginHandler, consumer_E_or_M, password, "http://www.loginservice.example/webservices/services/consumer/validateLogInWithDeviceUniqueId",
								android_id, device_key, unique_ID);
						loginAsyncTask.execute();
					} else if (isValidMobileOrEmail.equalsIgnoreCase("INVALID_EMAIL")) {
						Toast.makeText(context, "please enter valid Email", Toast.LENGTH_LONG).show();
						et_userName.setError("");
						flag = 1;
						loginButton.setEnabled(true);
						mIsClicked = false;
					}
				}

			} else {
				Toast.makeText(context, "please enter valid mobile number or email id to login", Toast.LENGTH_LONG).show();
				et_userName.setError("");
				flag = 1;
				loginButton.setEnabled(true);
				mIsClicked = false;
			}

		} catch (Exception e) {

			Toast.makeText(context, "Please try again", Toast.LENGTH_LONG).show();
			flag = 1;
			loginButton.setEnabled(true);
			mIsClicked = false;
		}
	}

	/**
	 * True only when password is non-null, not a single space and longer than 3 characters, so
	 * "abcd" passes and "abc" does not.
	 */
	private boolean validatePassword() {

		boolean isValidPassword = false;
		if (password != null && !password.equalsIgnoreCase(" ") && password.length() > 3) {
			isValidPassword = true;
		}
		return isValidPassword;
	}

	/**
	 * Applies input limits for the current signupFormat: 20 characters for mobile, or
	 * email-address input with 30 characters for email.
	 */
	private void refreshData() {
		if (signupFormat.equalsIgnoreCase("M")) {
			et_userName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		} else {
			et_userName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			et_userName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		}

	}

	/**
	 * Stores the mobile number, or "" when null so a value from an earlier login does not remain.
	 */
	private void setConsumerMobileNumberInSharedPref(String consumerMobileNumber) {
		if (consumerMobileNumber != null) {
			PreferenceManager.setConsumerMobileNumber(getApplicationContext(), consumerMobileNumber.toString());
		} else {
			PreferenceManager.setConsumerMobileNumber(getApplicationContext(), "");
		}
	}

	/**
	 * Created with the no-argument Handler constructor while the activity is being built, so
	 * messages are handled on the main thread and it is safe to touch views here.
	 */
	private Handler loginHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A null msg.obj is treated as a network failure. Otherwise the object must be a
			// LoginResponse whose status and statuscode are non-null.
			if (msg.obj != null) {

				loginResponse = (LoginResponse) msg.obj;

				// These two flags are written before the status check, so failed logins set them
				// too.
				setGCMshowORhide();
				setFirstTimeLogin();

				if (loginResponse.status.statuscode.equalsIgnoreCase("success")) {

					// On success each field is written locally. Most setters replace a missing
					// value with "" (or "0" for latitude and longitude); the id, leader id, type
					// and coupon setters leave an earlier stored value in place when the field is
					// null.
					setConsumerDataLocally(loginResponse);
					setConsumerNameLocally(loginResponse);
					setConsumerGenderLocally(loginResponse);
					setConsumerDobLocally(loginResponse);
					setConsumerAboutmeLocally(loginResponse);
					setConsumerShortNameLocally(loginResponse);

					String consumerMobileNumber = loginResponse.consumerMobileNumber;

					setConsumerMobileNumberInSharedPref(consumerMobileNumber);
					setConsumerCountryCode(countryCode);
					setConsumerEorM(consumer_E_or_M);
					setConsumerEmailLocally(loginResponse);
					setConsumerAddressLocally(loginResponse);
					setConsumerImageLocally(loginResponse);
					setConsumerLattitudeLocally(loginResponse);
					setConsumerLongitudeLocally(loginResponse);
					setConsumerCatPreferencesLocally(loginResponse);
					// Reads the password field before clearing it, so it must run while the field
					// still holds what the user typed.
					setConsumerPassword(loginResponse);
					setLeaderId(loginResponse);
					setLeaderPassword(loginResponse);
					setCouponsAvailable(loginResponse);
					setConsumerType(loginResponse);
					PreferenceManager.setHintDialog(context, "true");
					PreferenceManager.setGroupId(context, "group_id");
					PreferenceManager.setRefreshImage(context, "true");
					// Last step: opens HomeScreenActivity and finishes this screen, so the button
					// and flag are not reset on success.
					startActivityAfterlogin();

				}

				else {

					Toast.makeText(context, loginResponse.status.statusmessage, Toast.LENGTH_LONG).show();
					flag = 1;
					loginButton.setEnabled(true);
					mIsClicked = false;

				}
			} else {
				Toast.makeText(context, "Try Again: Network might be slow", Toast.LENGTH_LONG).show();
				flag = 1;
				loginButton.setEnabled(true);
				mIsClicked = false;
			}
		}

		// Stores the leader password, or "" when the response has none.
		private void setLeaderPassword(LoginResponse loginResponse) {
			if (loginResponse.leaderPassword != null) {
				PreferenceManager.setLeaderPassword(getApplicationContext(), loginResponse.leaderPassword.toString());
			} else {
				PreferenceManager.setLeaderPassword(getApplicationContext(), "");
			}
		}

		// Stores the leader id only when present and keeps any earlier value otherwise.
		private void setLeaderId(LoginResponse loginResponse) {
			if (loginResponse.leaderId != null) {
				PreferenceManager.setLeaderId(getApplicationContext(), loginResponse.leaderId.toString());
			}
		}

	};

	private void setConsumerType(LoginResponse loginResponse) {
		if (loginResponse.consumerType != null) {
			PreferenceManager.setConsumerType(getApplicationContext(), loginResponse.consumerType.toString());
		}
	}

	private void setCouponsAvailable(LoginResponse loginResponse) {
		if (loginResponse.noOfCoupons != null) {
			PreferenceManager.setCouponsAvailable(getApplicationContext(), loginResponse.noOfCoupons.toString());
		}

	}

	/**
	 * Stores the country code, "" when null. It can hold "91" or "Email" depending on how the form
	 * was set up.
	 */
	private void setConsumerCountryCode(String consumerCountryCode) {
		if (consumerCountryCode != null) {
			PreferenceManager.setStrCodeOne(getApplicationContext(), consumerCountryCode.toString());
		} else {
			PreferenceManager.setStrCodeOne(getApplicationContext(), "");
		}
	}

	/**
	 * Saves the normalized identifier that was sent to the server, or "" when none was set.
	 */
	private void setConsumerEorM(String consumer_eorm) {
		String consumerEorM = consumer_eorm;
		if (consumerEorM != null) {
			PreferenceManager.setEorM(getApplicationContext(), consumerEorM.toString());
		} else {
			PreferenceManager.setEorM(getApplicationContext(), "");
		}
	}

	private void setConsumerMobileNumber(LoginResponse loginResponse) {
		if (loginResponse.consumerMobileNumber != null) {
			PreferenceManager.setConsumerMobileNumber(getApplicationContext(), loginResponse.consumerMobileNumber.toString());
		} else {
			PreferenceManager.setConsumerMobileNumber(getApplicationContext(), "");
		}
	}

	private void setConsumerImageLocally(LoginResponse loginResponse) {
		if (loginResponse.consumerProfilePicture != null) {
			PreferenceManager.setConsumerImage(getApplicationContext(), loginResponse.consumerProfilePicture.toString());
		} else {
			PreferenceManager.setConsumerImage(getApplicationContext(), "");
		}

	}

	/**
	 * Writes a fixed "gcm_status" value regardless of the response.
	 */
	private void setGCMshowORhide() {
		PreferenceManager.setGCMStatus(getApplicationContext(), "gcm_status");
	}

	private void setConsumerAddressLocally(LoginResponse loginResponse) {
		if (loginResponse.consumerAddress != null) {
			PreferenceManager.setConsumerAddress(getApplicationContext(), loginResponse.consumerAddress.toString());
		} else {
			PreferenceManager.setConsumerAddress(getApplicationContext(), "");
		}
	}

	private void setConsumerEmailLocally(LoginResponse loginResponse) {
		if (loginResponse.consumerEmail != null) {
			PreferenceManager.setConsumerEmail(getApplicationContext(), loginResponse.consumerEmail.toString());
		} else {
			PreferenceManager.setConsumerEmail(getApplicationContext(), "");
		}
	}

	/**
	 * Saves unique_ID under the GCM id key. The value may be null when both the telephony and
	 * ANDROID_ID lookups give nothing.
	 */
	private void setConsumerGCMID(String deviceUniqueId) {

		PreferenceManager.setConsumerGCMID(getApplicationContext(), deviceUniqueId);
	}

	private void setConsumerNameLocally(LoginResponse loginResponse) {
		if (loginResponse.consumerFullName != null) {
			PreferenceManager.setConsumerName(getApplicationContext(), loginResponse.consumerFullName.toString());
		} else {
			PreferenceManager.setConsumerName(getApplicationContext(), "");
		}
	}

	private void setConsumerDobLocally(LoginResponse loginResponse) {
		if (loginResponse.dob != null) {
			PreferenceManager.setConsumerDob(getApplicationContext(), loginResponse.dob.toString());
		} else {
			PreferenceManager.setConsumerDob(getApplicationContext(), "");
		}

	}

	private void setConsumerGenderLocally(LoginResponse loginResponse) {
		if (loginResponse.gender != null) {
			PreferenceManager.setConsumerGender(getApplicationContext(), loginResponse.gender.toString());
		} else {
			PreferenceManager.setConsumerGender(getApplicationContext(), "");
		}

	}

	private void setConsumerAboutmeLocally(LoginResponse loginResponse) {
		if (loginResponse.about != null) {
			PreferenceManager.setConsumerAboutme(getApplicationContext(), loginResponse.about.toString());
		} else {
			PreferenceManager.setConsumerAboutme(getApplicationContext(), "");
		}

	}

	private void setConsumerShortNameLocally(LoginResponse loginResponse) {
		if (loginResponse.consumerShortName != null) {
			PreferenceManager.setConsumeShortrName(getApplicationContext(), loginResponse.consumerShortName.toString());
		} else {
			PreferenceManager.setConsumeShortrName(getApplicationContext(), "");
		}

	}

	private void setConsumerLattitudeLocally(LoginResponse loginResponse) {
		if (loginResponse.consumerLat != null) {
			PreferenceManager.setConsumerLatitude(getApplicationContext(), loginResponse.consumerLat.toString());
		} else {
			PreferenceManager.setConsumerLatitude(getApplicationContext(), "0");
		}
	}

	private void setConsumerLongitudeLocally(LoginResponse loginResponse) {
		if (loginResponse.consumerLng != null) {
			PreferenceManager.setConsumerLongitude(getApplicationContext(), loginResponse.consumerLng.toString());
		} else {
			PreferenceManager.setConsumerLongitude(getApplicationContext(), "0");
		}
	}

	/**
	 * Joins the category preferences with commas in list order. For example, [3, 7, 9] is stored
	 * as "3,7,9", a single item is stored alone, and null or empty stores "".
	 */
	private void setConsumerCatPreferencesLocally(LoginResponse loginResponse) {
		if (loginResponse.consumerCategoryPreferences != null && !loginResponse.consumerCategoryPreferences.isEmpty()) {
			String prefCategory = loginResponse.consumerCategoryPreferences.get(0).toString();
			String catPrefCommaSeperated = prefCategory;

			for (int i = 1; i < loginResponse.consumerCategoryPreferences.size(); i++) {
				prefCategory = loginResponse.consumerCategoryPreferences.get(i).toString();
				catPrefCommaSeperated = catPrefCommaSeperated.concat(",").concat(prefCategory);
			}
			PreferenceManager.setConsumerCatPreferences(getApplicationContext(), catPrefCommaSeperated);
		} else {
			PreferenceManager.setConsumerCatPreferences(getApplicationContext(), "");
		}
	}

	private void setConsumerDataLocally(LoginResponse loginResponse) {
		if (loginResponse.consumerId != null) {
			PreferenceManager.setConsumerId(getApplicationContext(), loginResponse.consumerId.toString());
		}
	}

	/**
	 * Saves the typed password when the response carries a consumer id, then clears the field.
	 */
	private void setConsumerPassword(LoginResponse loginResponse) {
		if (loginResponse.consumerId != null) {
			PreferenceManager.setConsumerPassword(getApplicationContext(), et_password_login.getText().toString());
			et_password_login.setText("");
		}
	}

	private void setFirstTimeLogin() {

		PreferenceManager.setFirstTimeLogin(getApplicationContext(), "true");
	}

	private void startActivityAfterlogin() {

		startActivity((new Intent(this, HomeScreenActivity.class)));
		finish();

	}

	/**
	 * Hides the soft keyboard on touches that no view consumes, and always returns true to mark
	 * the event as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// With a stored consumer id, back closes this screen. Without one, the task goes to the
		// background instead, so the login screen stays underneath.
		if (consumerid != null && !consumerid.equalsIgnoreCase("")) {
			finish();
			super.onBackPressed();
		} else {
			moveTaskToBack(true);
		}
	}

	/**
	 * Prefills the form. Intent extras take priority over saved preferences for the identifier and
	 * the str_code_one format. "email" selects the email form and any other non-null value selects
	 * mobile with "91". Exceptions are swallowed, which leaves the form partly filled.
	 */
	private void setIntentDataIfAvailable() {

		Intent i_intent = getIntent();
		String intentPassword = null;
		try {
			if (i_intent != null) {

				String intentExtraUserName = i_intent.getStringExtra("emailormobile");
				String intentExtraStrCodeOne = i_intent.getStringExtra("str_code_one");
				intentPassword = i_intent.getStringExtra("password");

				String intentStrCodeOne = intentExtraStrCodeOne != null ? intentExtraStrCodeOne : PreferenceManager.getStrCodeOne(context, "str_code_one");
				String intentUserName = intentExtraUserName != null ? intentExtraUserName : PreferenceManager.getEorM(context, "emailormobile");
				if (intentUserName != null && !intentUserName.equalsIgnoreCase("")) {
					et_userName.setText(intentUserName);
				}

				if (intentStrCodeOne != null) {

					if (intentStrCodeOne.equalsIgnoreCase("email")) {
						setUpFormData("E", getResources().getString(R.string.email_label), getResources().getString(R.string.email_label), intentUserName);
					} else {
						setUpFormData("M", "91", "India(+91)", intentUserName);
					}
				}

				// Only passwords longer than 3 characters are copied into the field.
				if (intentPassword != null && intentPassword.length() > 3) {
					et_password_login.setText(intentPassword);
				}
			}

			// When no password came with the intent and the form is in mobile mode, the password
			// is read from SMS through ValidationMorE. Since signupFormat defaults to "E", this
			// needs setUpFormData to have chosen "M" above.
			if (intentPassword == null || (intentPassword != null && intentPassword.isEmpty())) {
				if (signupFormat.equalsIgnoreCase("M")) {
					password = ValidationMorE.readPasswordFromSMS(context);
					et_password_login.setText(password);
				}
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Builds a "Please wait" dialog without showing it; the caller must call show.
	 */
	protected ProgressDialog getProgressDialog() {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait");
		return progressDialog;
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Clears the click marker each time the screen returns to the foreground.
		mIsClicked = false;
	}

	/**
	 * Sets signupFormat, countryCode ("Email" for the email form) and the identifier text, then
	 * applies the matching input limits through refreshData.
	 */
	private void setUpFormData(String format, String code, String nameNcode, String eorm) {
		try {
			if (format.equalsIgnoreCase("M")) {
				signupFormat = "M";
				countryCode = code;
				et_userName.setText(eorm);

			} else {
				signupFormat = "E";
				countryCode = "Email";
				et_userName.setText(eorm);
			}
			refreshData();

		} catch (Exception e) {

		}
	}

	/**
	 * Resets the login guard and re-enables the button before showing the India-only alert, so the
	 * user can retry after dismissing it.
	 */
	private void showAlert() {
		flag = 1;
		loginButton.setEnabled(true);
		mIsClicked = false;
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setMessage("Mobile numbers allowed only india use email option");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		alertDialog.show();
	}

	/**
	 * On API 23 and above, requests READ_PHONE_STATE when it is missing and returns false while
	 * the request is pending. Older versions and already-granted cases return true.
	 */
	public boolean storagePermissionGranted() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

				ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.READ_PHONE_STATE }, 1);
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		}
	}

	/**
	 * Fling handler for horizontal swipes. A vertical drift over 250 is ignored. A horizontal move
	 * over 120 at a speed above 200 in either direction opens SignUpActivity and finishes this
	 * screen. For example, moving from x 400 to x 250 (150 apart) at speed 300 qualifies.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					startActivity(new Intent(context, SignUpActivity.class));
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					finish();
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					startActivity(new Intent(context, SignUpActivity.class));
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					finish();
				}
			} catch (Exception e) {
			}
			// Returns false in every case, including after a swipe has opened SignUpActivity.
			return false;
		}

	}

}
