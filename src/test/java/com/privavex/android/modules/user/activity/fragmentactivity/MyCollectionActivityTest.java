package com.privavex.android.modules.user.activity.fragmentactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.privavex.android.AppTestCase;
import com.privavex.android.R;
import com.privavex.android.common.db.DBHelper;
import com.privavex.android.modules.project.ProjectDetailActivity;
import com.privavex.android.modules.project.entity.UserCollect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyCollectionActivityTest extends AppTestCase {

	private void collect(String userid, String id, String type, String name, long time) throws Exception {
		UserCollect c = new UserCollect();
		c.setUserid(userid);
		c.setCollectId(id);
		c.setType(type);
		c.setName(name);
		c.setCollectTime(time);
		DBHelper.getInstance(RuntimeEnvironment.getApplication()).getUserCollectDao().create(c);
	}

	private static ListView tab(MyCollectionActivity a, int index) {
		return (ListView) a.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.collect_lv);
	}

	private static String name(ListView lv, int position) {
		return ((UserCollect) lv.getAdapter().getItem(position)).getName();
	}

	@Test
	public void tabsListAndOpenTheUsersCollects() throws Exception {
		collect("10001", "101", UserCollect.TYPE_PROJECT, "鲜果奶茶", 1000);
		collect("10001", "102", UserCollect.TYPE_PROJECT, "小面馆", 2000);
		collect("10001", "301", UserCollect.TYPE_TOPIC, "开店怎么选址", 3000);
		collect("10002", "103", UserCollect.TYPE_PROJECT, "洗衣连锁", 4000);
		MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class,
				new Intent().putExtra("message", "10001")).setup().get();
		idle();
		ListView projects = tab(a, 0);
		ListView topics = tab(a, 1);
		assertEquals(2, projects.getAdapter().getCount());
		assertEquals("小面馆", name(projects, 0));
		assertEquals("鲜果奶茶", name(projects, 1));
		assertEquals(1, topics.getAdapter().getCount());
		assertEquals("开店怎么选址", name(topics, 0));

		projects.performItemClick(projects.getChildAt(0), 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("pid"));
	}
}
