/*
 * Builds the preference tree with a stack of elements that are open but not yet closed.
 */
package com.privavex.android.modules.user.utils;

import android.util.Xml;

import com.privavex.android.modules.user.entity.PreferenceBean;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Reads data/preferences.xml: nested &lt;preference code="" name=""&gt; elements under the root;
 * the elements inside one are its contents.
 */
public class PreferenceParseUtil {

	/**
	 * A start tag creates a bean, files it under the innermost open bean (or in the results if
	 * none is open) and pushes it. The matching end tag pops it. For example, a <preference
	 * code="a"> containing a <preference code="b"/> returns [a], with b in a's contents.
	 */
	public static List<PreferenceBean> parse(InputStream is) throws Exception {
		List<PreferenceBean> result = new ArrayList<PreferenceBean>();
		LinkedList<PreferenceBean> open = new LinkedList<PreferenceBean>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			// Events without a preference name, such as text or other tags, are skipped, so only
			// preference elements affect the stack.
			if (!"preference".equals(parser.getName())) {
				continue;
			}
			if (event == XmlPullParser.START_TAG) {
				PreferenceBean bean = new PreferenceBean();
				bean.setCode(parser.getAttributeValue(null, "code"));
				bean.setName(parser.getAttributeValue(null, "name"));
				bean.setContents(new ArrayList<PreferenceBean>());
				if (open.isEmpty()) {
					result.add(bean);
				} else {
					open.getLast().getContents().add(bean);
				}
				open.add(bean);
			} else if (event == XmlPullParser.END_TAG) {
				// The pull parser reports a self-closing element as both a start and an end tag,
				// so leaves are pushed and popped like any other element.
				open.removeLast();
			}
		}
		// Closed only after a complete parse; if the parser throws, the stream stays open.
		is.close();
		return result;
	}
}
