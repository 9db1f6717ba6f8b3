package com.seltavex.tbdapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.time.Duration;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;

public class AccountTest extends AppTestCase {

	private static final String LIMIT = "You have reached the maximum number of 4 devices allowed for a single account. Please create a new account using a different email address.";

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private String lastCode() {
		String mail = server.lastMail();
		return mail.substring(mail.length() - 4);
	}

	/** An account with this email and password, verified from the device imei, made by another device. */
	private String account(String email, String imei) throws Exception {
		String id = call("register_new?email=" + email + "&password=pw&imei=" + imei + "&regid=r&type=1&country=X&city=&zip=")
				.getString("id");
		call("submitCode?id=" + id + "&code=" + lastCode());
		return id;
	}

	private Register_Email fillSignUp(String email) {
		Register_Email form = follow(start(After_SplashActivity.class), R.id.mRegisterScreen, Register_Email.class);
		type(form, R.id.emailId, email);
		type(form, R.id.password, "secret");
		type(form, R.id.conPass, "secret");
		((CheckBox) form.findViewById(R.id.chk)).setChecked(true);
		return form;
	}

	@Test
	public void signUpAndVerifyTheEmail() throws Exception {
		After_SplashActivity after = start(After_SplashActivity.class);
		Register_Email form = follow(after, R.id.mRegisterScreen, Register_Email.class);
		assertTrue(after.isFinishing());
		Spinner country = (Spinner) form.findViewById(R.id.selectCountry);
		select(country, 1);
		assertEquals(View.VISIBLE, form.findViewById(R.id.zipLayout).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.cityLayout).getVisibility());
		select(country, 5);
		assertEquals(View.GONE, form.findViewById(R.id.zipLayout).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.cityLayout).getVisibility());

		String[] steps = { "Please enter a valid email address.", "Please enter a password.",
				"Please enter a confirm password.", "Passwords entered do not match.",
				"Please review and accept the Policy and Terms and Conditions." };
		int[] fields = { R.id.emailId, R.id.password, R.id.conPass, R.id.conPass };
		String[] values = { "ann@example.com", "secret", "other", "secret" };
		for (int i = 0; i < steps.length; i++) {
			click(form, R.id.mSend);
			assertEquals(steps[i], dialogText(R.id.txt));
			click(dialog(), R.id.mClose);
			if (i < fields.length) {
				type(form, fields[i], values[i]);
			}
		}
		((CheckBox) form.findViewById(R.id.chk)).setChecked(true);
		click(form, R.id.mSend);
		assertTrue(dialogText(R.id.txt).startsWith("An email verification code will be sent to ann@example.com."));
		click(dialog(), R.id.yes);
		assertEquals("Email verification code successfully sent to \nann@example.com !", dialogText(R.id.txt));
		click(dialog(), R.id.mClose);
		assertTrue(form.isFinishing());
		Code_Acticvity code = start(Code_Acticvity.class, nextStarted(form));

		click(code, R.id.mSendCode);
		assertEquals("Please enter your verification code.", dialogText(R.id.txt));
		type(code, R.id.code, "12345");
		click(code, R.id.mSendCode);
		assertEquals("Incorrect Verification Code.", dialogText(R.id.txt));

		// resend the code
		int mails = server.mails.size();
		click(code, R.id.resendPopUp);
		click(dialog(), R.id.verify);
		click(dialog(), R.id.yes);
		assertEquals("Email verification code successfully sent to \nann@example.com !", dialogText(R.id.txt));
		assertEquals(mails + 1, server.mails.size());

		// "email wrong" returns to the form, filled, the email in red
		click(code, R.id.resendPopUp);
		click(dialog(), R.id.verify);
		click(dialog(), R.id.mClose);
		assertTrue(code.isFinishing());
		form = start(Register_Email.class, nextStarted(code));
		assertEquals("ann@example.com", text(form, R.id.emailId));
		assertEquals(Color.RED, ((EditText) form.findViewById(R.id.emailId)).getCurrentTextColor());
		assertEquals("secret", text(form, R.id.password));

		code = start(Code_Acticvity.class);
		type(code, R.id.code, lastCode());
		click(code, R.id.mSendCode);
		assertEquals(HomeActivityFrame.class.getName(), nextStarted(code).getComponent().getClassName());
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("Code_verify", ""));
	}

	@Test
	public void signUpWithoutTelephonyBeforeThePushIdArrives() throws Exception {
		shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setDeviceId(null);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		Register_Email form = fillSignUp("dan@example.com");
		runStartedServices();
		cannedBackend("{\"status\":\"1\",\"id\":\"7\"}");
		click(form, R.id.mSend);
		click(dialog(), R.id.yes);
		assertTrue(cannedQuery.contains("&regid=" + GCMRegistrar.getRegistrationId(app) + "&imei=a1b2c3&"));
	}

	@Test
	public void signUpRefusals() throws Exception {
		account("bob@example.com", "111");
		Register_Email form = fillSignUp("bob@example.com");
		click(form, R.id.mSend);
		click(dialog(), R.id.yes);
		assertEquals("Email already exists.", dialogText(R.id.txt));

		for (String imei : new String[] { "222", "333", "444" }) {
			call("login?email=bob@example.com&password=pw&imei=" + imei + "&regid=r&type=1");
		}
		form = fillSignUp("bob@example.com");
		click(form, R.id.mSend);
		click(dialog(), R.id.yes);
		assertEquals(LIMIT, dialogText(R.id.txt));
	}

	@Test
	public void logIn() throws Exception {
		String bob = account("bob@example.com", "111");
		call("register_new?email=carl@example.com&password=pw&imei=555&regid=r&type=1&country=X&city=&zip=");
		LoginActivity login = follow(start(After_SplashActivity.class), R.id.mLoginScreen, LoginActivity.class);
		click(login, R.id.mLogin);
		assertEquals("Please enter your email", toast());
		type(login, R.id.emailId, "bob@example");
		click(login, R.id.mLogin);
		assertEquals("Please enter your password", toast());
		type(login, R.id.password, "pw");
		click(login, R.id.mLogin);
		assertEquals("Enter valid email", toast());

		type(login, R.id.emailId, "bob@example.com");
		type(login, R.id.password, "wrong");
		click(login, R.id.mLogin);
		assertEquals("Wrong email or password", dialogText(R.id.txt));
		type(login, R.id.emailId, "carl@example.com");
		type(login, R.id.password, "pw");
		click(login, R.id.mLogin);
		assertEquals("Email is not verified yet", dialogText(R.id.txt));

		type(login, R.id.emailId, "bob@example.com");
		click(login, R.id.mLogin);
		assertEquals(HomeActivityFrame.class.getName(), nextStarted(login).getComponent().getClassName());
		assertEquals(bob, PreferenceManager.getDefaultSharedPreferences(app).getString("id", ""));

	}

	@Test
	public void fourDevicesAnAccount() throws Exception {
		account("bob@example.com", "111");
		for (String imei : new String[] { "222", "333", "444" }) {
			call("login?email=bob@example.com&password=pw&imei=" + imei + "&regid=r&type=1");
		}
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.emailId, "bob@example.com");
		type(login, R.id.password, "pw");
		click(login, R.id.mLogin);
		assertEquals(LIMIT, dialogText(R.id.txt));
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("id", ""));
	}

	@Test
	public void forgottenPassword() throws Exception {
		account("bob@example.com", "111");
		LoginActivity login = follow(start(After_SplashActivity.class), R.id.mLoginScreen, LoginActivity.class);
		ForgetPassword screen = follow(login, R.id.mForgetPass, ForgetPassword.class);
		click(screen, R.id.sendInvitation);
		assertEquals("Please, enter the email!", toast());
		type(screen, R.id.enterEmail, "bob@example.com");
		click(screen, R.id.sendInvitation);
		assertEquals("New Password link sent to your mail.", dialogText(R.id.txt));
		assertTrue(server.lastMail().startsWith("MAIL to bob@example.com: password reset link"));
		click(dialog(), R.id.mClose);
		assertTrue(screen.isFinishing());
	}
}
