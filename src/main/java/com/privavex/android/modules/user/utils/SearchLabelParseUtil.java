/*
 * Parses one label file into a flat list in a single pass, copying the enclosing labels element's
 * desc and descCode into each label before the list is sorted.
 */
package com.privavex.android.modules.user.utils;

import android.util.Xml;

import com.privavex.android.modules.user.entity.SearchLabelBean;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads a label file (data/cate.xml, people.xml, money.xml): a root &lt;labels desc=""
 * descCode=""&gt; holding &lt;label cid="" name=""/&gt; elements. Each label gets the file's desc and
 * descCode; the list comes back in SearchLabelBean order (money labels by amount).
 */
public class SearchLabelParseUtil {

	public static List<SearchLabelBean> parse(InputStream is) throws Exception {
		List<SearchLabelBean> result = new ArrayList<SearchLabelBean>();
		// Defaults used for any label that appears before a labels element.
		String desc = "";
		int descCode = 0;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			// Only start tags matter, so end tags and text are skipped.
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if ("labels".equals(parser.getName())) {
				desc = parser.getAttributeValue(null, "desc");
				// descCode must be an integer. A missing or non-numeric value throws
				// NumberFormatException, and no list is returned.
				descCode = Integer.parseInt(parser.getAttributeValue(null, "descCode"));
			} else if ("label".equals(parser.getName())) {
				SearchLabelBean bean = new SearchLabelBean();
				bean.setCid(parser.getAttributeValue(null, "cid"));
				bean.setName(parser.getAttributeValue(null, "name"));
				bean.setDesc(desc);
				bean.setDescCode(descCode);
				result.add(bean);
			}
		}
		// The stream is closed only when the whole file parses.
		is.close();
		// Sorting uses SearchLabelBean's own ordering, so this list's order follows that class
		// rather than the file.
		Collections.sort(result);
		return result;
	}
}
