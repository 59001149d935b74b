/*
 * Checks the entry screens against the backend: Welcome's routing by stored user, LoginActivity's
 * SMS code with its resend countdown and expiry, and RegisteredActivity and PwdActivity, which
 * finish with a result code and the phone and password extras. Each flow taps the code button,
 * waits until the app stores its marker key in preferences once the backend answers, then types
 * the code CoreApi.code gives for that phone. advance moves the main looper's clock, so countdowns
 * and delays pass without real waiting.
 */
package com.cyrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.cyrelor.tab1_framg.MainActivity;
import com.yy.utils.MyReceiver;
import com.yy.utils.SPUtils;

import org.junit.Test;

import java.time.Duration;

import backend.Backend;
import backend.CoreApi;

/** Start, sign-in, registration and new password, each with the code the backend sent by SMS. */
public class SignInTest extends AppTestBase {

	/**
	 * Runs every main-thread task due within ms of looper time; unlike await, it does not wait for
	 * replies from background threads.
	 */
	static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void welcomeTakesASignedInUserToTheMainScreenWithItsId() {
		int id = signIn("13800000001");
		// Clearing the receiver's id shows that Welcome itself restores it from the saved login.
		new MyReceiver().setUserId(0);
		Welcome welcome = launch(Welcome.class);
		advance(1000);
		assertEquals(MainActivity.class.getName(), started(welcome).getComponent().getClassName());
		assertEquals(id, new MyReceiver().getUserId());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void welcomeSendsEveryoneElseToLogin() {
		Welcome welcome = launch(Welcome.class);
		advance(1000);
		assertEquals(LoginActivity.class.getName(), started(welcome).getComponent().getClassName());
	}

	@Test
	public void theRightCodeSignsANewPhoneIn() {
		final LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_numbers, "13900000002");
		Button send = (Button) login.findViewById(R.id.sendMessage);
		send.performClick();
		await(() -> SPUtils.getString(login, "msg_code") != null);
		advance(1000);
		assertEquals("300秒后重发", send.getText().toString());
		// A tap while the countdown runs is refused with a toast.
		send.performClick();
		assertEquals("5分钟后重发", lastToast());

		assertEquals("", SPUtils.getString(login, "msg_code"));
		// CoreApi.code gives the code the backend issued for this phone.
		type(login, R.id.login_password, CoreApi.code("13900000002"));
		login.findViewById(R.id.login_button).performClick();
		await(() -> SPUtils.getString(login, "my_userid") != null);
		settle();
		Backend.Row user = Backend.find("users", "UserName", "13900000002");
		assertEquals(user.str("Id"), SPUtils.getString(login, "my_userid"));
		assertEquals(user.num("Id"), new MyReceiver().getUserId());
		assertEquals("13900000002", SPUtils.getString(login, "tel"));
		Intent main = started(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// MainActivity receives the same id as the int extra UserId.
		assertEquals(user.num("Id"), main.getIntExtra("UserId", 0));
	}

	@Test
	public void aWrongCodeIsRefused() {
		final LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_numbers, "13900000004");
		login.findViewById(R.id.sendMessage).performClick();
		await(() -> SPUtils.getString(login, "msg_code") != null);
		// A code sure to differ from the real one: 000000, or 111111 if 000000 is the real code.
		type(login, R.id.login_password, "000000".equals(CoreApi.code("13900000004")) ? "111111" : "000000");
		login.findViewById(R.id.login_button).performClick();
		await(() -> "验证码错误".equals(lastToast()));
		assertNull(SPUtils.getString(login, "my_userid"));
		// A refused code creates no user row and starts no screen.
		assertTrue(Backend.table("users").isEmpty());
		assertNull(started(login));
	}

	@Test
	public void theCodeExpiresAfterFiveMinutes() {
		final LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_numbers, "13900000006");
		Button send = (Button) login.findViewById(R.id.sendMessage);
		send.performClick();
		await(() -> SPUtils.getString(login, "msg_code") != null);
		String code = CoreApi.code("13900000006");
		// 310 s is past the five-minute window: the countdown has ended and the button shows its
		// first text again.
		advance(310 * 1000);
		assertEquals("获取验证码", send.getText().toString());
		type(login, R.id.login_password, code);
		login.findViewById(R.id.login_button).performClick();
		// The expired code is refused at once, without waiting for the backend.
		assertEquals("验证码错误", lastToast());
		// After expiry a new code can be requested.
		send.performClick();
		await(() -> SPUtils.getString(login, "msg_code") != null);
	}

	/** A tap with no phone must not lock the code button. */
	@Test
	public void aTapWithoutPhoneDoesNotLockTheCodeButton() {
		final LoginActivity login = launch(LoginActivity.class);
		login.findViewById(R.id.sendMessage).performClick();
		assertEquals("请输入手机号码", lastToast());
		type(login, R.id.login_numbers, "13900000005");
		login.findViewById(R.id.sendMessage).performClick();
		await(() -> SPUtils.getString(login, "msg_code") != null);
		// The tap without a phone must not have started the countdown, so the real request is not
		// refused.
		assertFalse("5分钟后重发".equals(lastToast()));
	}

	@Test
	public void registeringHandsPhoneAndPasswordBack() {
		final RegisteredActivity reg = launch(RegisteredActivity.class);
		type(reg, R.id.registered_numbers, "13700000001");
		reg.findViewById(R.id.registered_bt).performClick();
		await(() -> SPUtils.getString(reg, "code_zhuce") != null);
		// A code of 1 cannot match, so it is refused and no user row is created.
		type(reg, R.id.registered_verificationcode, "1");
		type(reg, R.id.registered_password, "secret");
		reg.findViewById(R.id.registered_button).performClick();
		await(() -> "验证码失效".equals(lastToast()));
		assertNull(Backend.find("users", "UserName", "13700000001"));
		type(reg, R.id.registered_verificationcode, CoreApi.code("13700000001"));
		reg.findViewById(R.id.registered_button).performClick();
		await(reg::isFinishing);
		// Registration finishes with result code 1 and hands back phone and password; the backend
		// row keeps the password as typed.
		assertEquals(1, shadowOf(reg).getResultCode());
		assertEquals("13700000001", shadowOf(reg).getResultIntent().getStringExtra("UserName"));
		assertEquals("secret", shadowOf(reg).getResultIntent().getStringExtra("UserPwd"));
		assertEquals("secret", Backend.find("users", "UserName", "13700000001").str("UserPwd"));
	}

	@Test
	public void aRegisteredPhoneCannotRegisterAgain() {
		// The phone already has a row, so the right code still ends in a refusal.
		Backend.insert("users", Backend.obj("UserName", "13700000002"));
		final RegisteredActivity reg = launch(RegisteredActivity.class);
		type(reg, R.id.registered_numbers, "13700000002");
		reg.findViewById(R.id.registered_bt).performClick();
		await(() -> SPUtils.getString(reg, "code_zhuce") != null);
		type(reg, R.id.registered_verificationcode, CoreApi.code("13700000002"));
		type(reg, R.id.registered_password, "secret");
		reg.findViewById(R.id.registered_button).performClick();
		await(() -> "该手机号已注册".equals(lastToast()));
		assertFalse(reg.isFinishing());
	}

	@Test
	public void aNewPasswordIsSetAndHandedBack() {
		// The old password shows that a refused code leaves the row unchanged.
		Backend.insert("users", Backend.obj("UserName", "13600000001", "UserPwd", "old"));
		final PwdActivity pwd = launch(PwdActivity.class);
		type(pwd, R.id.pwd_numbers, "13600000001");
		pwd.findViewById(R.id.pwd_bt).performClick();
		await(() -> SPUtils.getString(pwd, "code_xinmima") != null);
		type(pwd, R.id.pwd_verificationcode, "1");
		type(pwd, R.id.pwd_newpassword, "new");
		pwd.findViewById(R.id.pwd_button).performClick();
		await(() -> "验证码失效".equals(lastToast()));
		assertEquals("old", Backend.find("users", "UserName", "13600000001").str("UserPwd"));
		type(pwd, R.id.pwd_verificationcode, CoreApi.code("13600000001"));
		pwd.findViewById(R.id.pwd_button).performClick();
		await(pwd::isFinishing);
		assertEquals("修改成功", lastToast());
		// A password change finishes with result code 2, apart from registration's 1.
		assertEquals(2, shadowOf(pwd).getResultCode());
		assertEquals("new", shadowOf(pwd).getResultIntent().getStringExtra("UserPwd"));
		assertEquals("new", Backend.find("users", "UserName", "13600000001").str("UserPwd"));
	}

	@Test
	public void anUnknownPhoneGetsNoNewPassword() {
		final PwdActivity pwd = launch(PwdActivity.class);
		type(pwd, R.id.pwd_numbers, "13600000002");
		pwd.findViewById(R.id.pwd_bt).performClick();
		await(() -> SPUtils.getString(pwd, "code_xinmima") != null);
		type(pwd, R.id.pwd_verificationcode, CoreApi.code("13600000002"));
		type(pwd, R.id.pwd_newpassword, "new");
		pwd.findViewById(R.id.pwd_button).performClick();
		// An unknown phone is refused even with the right code, and the screen stays open.
		await(() -> "该手机号未注册".equals(lastToast()));
		assertFalse(pwd.isFinishing());
	}
}
