/*
 * Tests the change-phone screen, which is opened in the @Before method with a logged-in user whose
 * number is 13800000000. It checks local validation, the code countdown, a wrong code, the correct
 * code, and that the stored phone changes only after the confirmation dialog is accepted. It also
 * checks that a non-JSON answer gives a generic error. A number that belongs to another user is
 * refused and the countdown stops, leaving both accounts able to log in.
 */
package com.privavex.android.modules.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;

import com.privavex.android.R;
import com.privavex.android.common.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

public class UpdatePhoneNumTest extends AccountTestCase {

	UpdatePhoneNum u;
	Button codeBtn;

	@Before
	public void open() {
		logIn("13800000000");
		u = Robolectric.buildActivity(UpdatePhoneNum.class).setup().get();
		codeBtn = (Button) u.findViewById(R.id.vertify_btn);
	}

	void requestCode(String phone) {
		type(u, R.id.updatetel_et, phone);
		codeBtn.performClick();
	}

	void submit(String code) {
		type(u, R.id.vertify_et, code);
		u.findViewById(R.id.update_phonenum_tv).performClick();
	}

	@Test
	public void codeWithCountdownThenTheSentCodeChangesTheNumber() throws Exception {
		requestCode("");
		assertEquals("请填写手机号", toast());
		requestCode("14812345678");
		// This number fails the screen's own format check, so no request is sent for it.
		assertEquals("请填写正确的手机号", toast());
		submit("1234");
		assertEquals("请先获取验证码", toast());
		// Every refusal so far was made locally, so the stub has seen no request.
		assertTrue(api.requests().isEmpty());

		requestCode("15912345678");
		// The wait is on the screen's canSendVerify field; after it the button shows the countdown
		// and cannot be clicked.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return u.canSendVerify;
			}
		});
		assertTrue(codeBtn.getText().toString().endsWith(" 秒后重试"));
		assertFalse(codeBtn.isClickable());

		submit("12345");
		awaitToast("验证码错误");
		// sentCode() returns the code the stub issued for that number.
		submit(api.sentCode("15912345678"));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// Still the old number: it is stored only when the dialog's positive button is pressed.
		assertEquals("13800000000", SharePreferenceUtil.getPhonenum());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("15912345678", SharePreferenceUtil.getPhonenum());
		// The stub now accepts the new number with the same password.
		assertTrue(logsIn("15912345678", "123456"));

		// Status 200 with an HTML body instead of the expected answer must give the generic
		// "验证失败,未知错误" toast.
		api.set("/company_api/api/v1/authCode/updatePhoneAuth/uuid", 200, "<html>502 Bad Gateway</html>");
		submit("12345");
		awaitToast("验证失败,未知错误");
	}

	@Test
	public void anotherUsersNumberIsRefusedAndTheCountdownStops() throws Exception {
		requestCode("13900000000");
		awaitToast("该手机号已被使用");
		// After the refusal the button shows its original label and can be clicked again.
		assertEquals("获取验证码", codeBtn.getText().toString());
		assertTrue(codeBtn.isClickable());
		// Both users still log in with their own numbers, so the refused change altered nothing on
		// the stub.
		assertTrue(logsIn("13900000000", "654321"));
		assertTrue(logsIn("13800000000", "123456"));
	}
}
