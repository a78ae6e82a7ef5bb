package com.privavex.android.modules.user.activity.fragmentactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.privavex.android.AppTestCase;
import com.privavex.android.R;
import com.privavex.android.common.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

public class MyUpLoadProjectActivityTest extends AppTestCase {

	public static final String UPLOAD = "/78_api/api/v1/my/project/upload";
	static final int[] FIELDS = {R.id.username_et, R.id.idnumber_et, R.id.companyname_et,
			R.id.legalrepresentative_et, R.id.contactway_et, R.id.companyaddress_et};
	public static final String[] GOOD = {"王小明", "11010119900307123X", "杭州茶香餐饮管理有限公司", "王小明",
			"0571-88776655", "杭州市西湖区文三路100号"};

	@Before
	public void login() {
		SharePreferenceUtil.setLoginUuid("uuid-10001");
		SharePreferenceUtil.setUserid("10001");
	}

	public static MyUpLoadProjectActivity open(Intent intent) {
		MyUpLoadProjectActivity a = Robolectric.buildActivity(MyUpLoadProjectActivity.class, intent).setup().get();
		idle();
		return a;
	}

	public static void fill(Activity a, String... values) {
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) a.findViewById(FIELDS[i])).setText(values[i]);
		}
	}

	@Test
	public void uploadPostsTheFormAndOpensMyProjectsOnUnderReview() throws Exception {
		final MyUpLoadProjectActivity a = open(new Intent(RuntimeEnvironment.getApplication(),
				MyUpLoadProjectActivity.class).putExtra("from", "upload"));
		assertEquals("上传项目", ((TextView) a.findViewById(R.id.title_middle_tv)).getText().toString());
		fill(a, GOOD);
		a.findViewById(R.id.next_bt).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		Map<String, String> form = api.posted(UPLOAD);
		assertEquals("10001", form.get("userid"));
		assertEquals("王小明", form.get("realName"));
		assertEquals("11010119900307123X", form.get("idCardNo"));
		assertEquals("0571-88776655", form.get("phone"));
		assertEquals("杭州市西湖区文三路100号", form.get("companyAddress"));
		assertTrue(SharePreferenceUtil.isUpLoad());

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MyProjectActivity.class.getName(), next.getComponent().getClassName());
		MyProjectActivity p = Robolectric.buildActivity(MyProjectActivity.class, next).setup().get();
		assertEquals(0, ((ViewPager) p.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("杭州茶香餐饮管理有限公司", MyProjectActivityTest.rowText(p, 0, 0, R.id.myproject_name_tv));
		assertEquals("审核中", MyProjectActivityTest.rowText(p, 0, 0, R.id.myproject_status_tv));
	}

	@Test
	public void eachBadFieldIsRefusedAndNothingIsPosted() throws Exception {
		MyUpLoadProjectActivity a = open(new Intent(RuntimeEnvironment.getApplication(),
				MyUpLoadProjectActivity.class).putExtra("from", "upload"));
		String[][] cases = {
				{"", GOOD[1], GOOD[2], GOOD[3], GOOD[4], GOOD[5], "请填写完整您要上传的资料!"},
				{GOOD[0], GOOD[1], GOOD[2], GOOD[3], "138 1234 5678", GOOD[5], "请填写正确的联系方式"},
				{"欧阳王小明欧阳王小明欧阳明", GOOD[1], GOOD[2], GOOD[3], GOOD[4], GOOD[5], "姓名不能超过12个字"},
				{GOOD[0], GOOD[1], GOOD[2], "ABCDEFGHIJKLMNOPQRSTUVWXY", GOOD[4], GOOD[5], "法人代表不能超过12个字"},
				{GOOD[0], GOOD[1], GOOD[2], GOOD[3], GOOD[4], "浙江省杭州市西湖区文三路一百号华星科技大厦二十层二零零一号房间", "公司地址不能超过30个字"},
				{GOOD[0], "1101011990030712X4", GOOD[2], GOOD[3], GOOD[4], GOOD[5], "请填写正确的身份证号"},
		};
		for (String[] c : cases) {
			fill(a, c);
			a.findViewById(R.id.next_bt).performClick();
			idle();
			assertEquals(c[0] + "/" + c[1] + "/" + c[3] + "/" + c[4] + "/" + c[5], c[6], ShadowToast.getTextOfLatestToast());
		}
		Thread.sleep(300);
		assertNull(api.posted(UPLOAD));
		assertFalse(a.isFinishing());
	}

	@Test
	public void aRefusedUploadShowsTheServerTextAndStays() throws Exception {
		api.set(UPLOAD, 200, "{\"respondcode\":\"0\",\"responddesc\":\"该公司已提交过项目\"}");
		final MyUpLoadProjectActivity a = open(new Intent(RuntimeEnvironment.getApplication(),
				MyUpLoadProjectActivity.class).putExtra("from", "upload"));
		fill(a, GOOD);
		a.findViewById(R.id.next_bt).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "该公司已提交过项目".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(SharePreferenceUtil.isUpLoad());
	}
}
