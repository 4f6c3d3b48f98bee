/*
 * Runs the register, login, forgotten-password and reset-password screens through helpers
 * inherited from MeTestBase, checking the stored login token, error hints and whether each screen
 * finishes. Register and reset take a verification code that askCode() waits for the server to
 * record, and the test then types that code back in. login() clears the stored token first, so a
 * token found afterwards comes from that login alone.
 */
package com.zendalia.stategy.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.KiHan.gl.wx.R;
import com.zendalia.stategy.TestSupport;
import com.zendalia.stategy.common.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J23: register with the server's code, log in, forgotten password then a new one. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends MeTestBase {
	private static final String USER = "13800000000"; // the stand-in's user, password 123456

	private Activity login(String phone, String password) {
		PrefUtils.putString("login_token", "");
		// Screen 51 is the login screen, filled in and submitted here.
		Activity login = screen(51);
		type(login, R.id.ed_login_phone, phone);
		type(login, R.id.ed_login_password, password);
		click(login, R.id.tv_login_submit);
		return login;
	}

	private void askCode(Activity a, int phoneId, int buttonId, String phone) {
		type(a, phoneId, phone);
		click(a, buttonId);
		// The code only exists once the request has reached the server, so the test waits before
		// reading it.
		TestSupport.waitFor(() -> server.verifyCode(phone) != null, 5000);
	}

	@Test
	public void registerWithTheCodeThenLogIn() {
		// Screen 54 is registration. Finishing it must leave a token stored, and logging in again
		// with the new password must work.
		Activity register = screen(54);
		askCode(register, R.id.ed_register_phone, R.id.tv_register_get_code, "13912345678");
		type(register, R.id.ed_register_code, server.verifyCode("13912345678"));
		type(register, R.id.ed_register_password, "secret1");
		click(register, R.id.tv_register_submit);
		TestSupport.waitFor(register::isFinishing, 5000);
		assertFalse(PrefUtils.getString("login_token", "").isEmpty());

		Activity login = login("13912345678", "secret1");
		TestSupport.waitFor(login::isFinishing, 5000);
		assertFalse(PrefUtils.getString("login_token", "").isEmpty());
		// The first login request is expected to have arrived over TLS.
		assertTrue("password sent over TLS", server.requests("/usercenter/user/login").get(0).secure);
	}

	@Test
	public void emptyFieldsAreNotSentAndRefusalsShowTheServersReason() {
		Activity login = login("", "");
		// With empty fields the screen shows the fill-all hint and sends no request.
		assertEquals(app.getString(R.string.me_fill_all), text(login, R.id.tv_login_error_hint));
		assertTrue(server.requests("/usercenter/user/login").isEmpty());

		type(login, R.id.ed_login_phone, USER);
		type(login, R.id.ed_login_password, "wrong-password");
		click(login, R.id.tv_login_submit);
		// A wrong password shows the server's reason, and the screen stays open.
		TestSupport.waitFor(() -> text(login, R.id.tv_login_error_hint).equals("手机号或密码错误"), 5000);
		assertFalse(login.isFinishing());
	}

	@Test
	public void forgottenPasswordThenNewPassword() {
		click(login("", ""), R.id.tv_login_forget);
		Activity forgot = start(shadowOf(app).getNextStartedActivity());
		askCode(forgot, R.id.ed_forget_phone, R.id.tv_forget_get_code, USER);
		type(forgot, R.id.ed_forget_code, server.verifyCode(USER));
		click(forgot, R.id.tv_forget_submit);
		TestSupport.waitFor(forgot::isFinishing, 5000);
		Intent next = shadowOf(app).getNextStartedActivity();
		// A confirmed code finishes the forgot screen and opens screen 53 to set the new password.
		assertEquals(53, next.getIntExtra("postion", 0));

		Activity reset = start(next);
		String proxyPort = System.getProperty("https.proxyPort");
		System.setProperty("https.proxyPort", "1"); // no server answers: the network error shows
		try {
			click(reset, R.id.tv_passwoed_reset_submit);
			TestSupport.waitFor(() -> reset.findViewById(R.id.tv_passwoed_reset_error_hint).getVisibility() == View.VISIBLE, 5000);
		} finally {
			// The old port is restored even if the wait fails, so later tests reach the server.
			System.setProperty("https.proxyPort", proxyPort);
		}
		assertEquals("网络错误,请稍后再试", text(reset, R.id.tv_passwoed_reset_error_hint));
		type(reset, R.id.ed_passwoed_reset_password, "654321");
		type(reset, R.id.ed_passwoed_reset_password_two, "654321");
		click(reset, R.id.tv_passwoed_reset_submit);
		TestSupport.waitFor(reset::isFinishing, 5000);

		Activity login = login(USER, "654321");
		// Logging in with the new password proves that the reset took effect.
		TestSupport.waitFor(login::isFinishing, 5000);
	}
}
