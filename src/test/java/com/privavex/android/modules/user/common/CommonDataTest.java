package com.privavex.android.modules.user.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.privavex.android.AppTestCase;
import com.privavex.android.application.App78Application;
import com.privavex.android.modules.user.entity.PreferenceBean;
import com.privavex.android.modules.user.entity.SearchLabelBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CommonDataTest extends AppTestCase {

	private static List<String> names(List<SearchLabelBean> labels) {
		List<String> names = new ArrayList<String>();
		for (SearchLabelBean label : labels) {
			names.add(label.getName());
		}
		return names;
	}

	@Test
	public void labelsAndPreferencesFromAssets() throws Exception {
		CommonData data = CommonData.getInstance();
		data.init(App78Application.getInstance());

		List<PreferenceBean> prefs = data.getPreferenceBeans(App78Application.getInstance());
		assertEquals(3, prefs.size());
		assertEquals("火锅", prefs.get(0).getContents().get(0).getName());
		assertEquals("童装", data.getPreferenceBeanHashMap(App78Application.getInstance()).get("202").getName());

		SearchLabelBean people = data.getPeopleBeans().get(1);
		assertEquals("2", people.getCid());
		assertEquals("投资人数", people.getDesc());
		assertEquals(SearchLabelBean.PEOPLE_INT, people.getDescCode());
		assertEquals(SearchLabelBean.CATA_INT, data.getCateBeans().get(0).getDescCode());

		List<SearchLabelBean> money = data.getMoneyBeans();
		assertEquals("[5万以下, 5-10万, 10-20万, 20-50万, 50万以上]", names(money).toString());

		List<SearchLabelBean> picked = data.getRandomMoneyBeans(3);
		assertEquals(3, picked.size());
		List<String> order = names(money);
		for (int i = 1; i < picked.size(); i++) {
			assertTrue(order.indexOf(picked.get(i - 1).getName()) < order.indexOf(picked.get(i).getName()));
		}
		boolean lastPicked = false;
		for (int i = 0; i < 50 && !lastPicked; i++) {
			Thread.sleep(2);
			lastPicked = data.getRandomMoneyBeans(4).contains(money.get(4));
		}
		assertTrue(lastPicked);
		assertSame(money, data.getRandomMoneyBeans(5));
		assertEquals(2, data.getRandomCateBeans(2).size());
	}
}
