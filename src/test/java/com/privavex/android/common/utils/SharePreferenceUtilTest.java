package com.privavex.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privavex.android.AppTestCase;

import org.junit.Test;

public class SharePreferenceUtilTest extends AppTestCase {

	@Test
	public void loginStateAndLogoutKeepsDeviceState() {
		assertTrue(SharePreferenceUtil.isFirstStart());
		assertFalse(SharePreferenceUtil.isLogin());
		SharePreferenceUtil.setFirstStart(false);
		SharePreferenceUtil.setLastConsultPhone("13800000000");
		SharePreferenceUtil.setLoginUuid("u-1");
		SharePreferenceUtil.setUserid("10001");
		SharePreferenceUtil.setPhonenum("13900000000");
		SharePreferenceUtil.setBusiness(true);
		SharePreferenceUtil.setUpLoad(true);
		assertTrue(SharePreferenceUtil.isLogin());

		SharePreferenceUtil.logout();

		assertFalse(SharePreferenceUtil.isLogin());
		assertEquals("", SharePreferenceUtil.getUserid());
		assertEquals("", SharePreferenceUtil.getPhonenum());
		assertFalse(SharePreferenceUtil.isBusiness());
		assertFalse(SharePreferenceUtil.isUpLoad());
		assertFalse(SharePreferenceUtil.isFirstStart());
		assertEquals("13800000000", SharePreferenceUtil.getLastConsultPhone());
	}
}
