package com.cydanor.lovephotoframes;

import android.graphics.BitmapFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the app catalog, one <app> element per entry with <name>, <url> and <image> (the icon's
 * URL), and puts the entries in MainActivity.apps.
 */
public final class XmlParser {

	/**
	 * Downloads the catalog and every icon. Any failure throws before apps is replaced, so a bad
	 * catalog leaves the previous list.
	 */
	public final void parseXmlData(String url) throws Exception {
		Document document;
		InputStream in = new URL(url).openStream();
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
		NodeList nodes = document.getElementsByTagName("app");
		List<AppInfo> list = new ArrayList<AppInfo>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Element app = (Element)nodes.item(i);
			AppInfo info = new AppInfo();
			info.setAppName(text(app, "name"));
			info.setAppUrl(text(app, "url"));
			InputStream image = new URL(text(app, "image")).openStream();
			try {
				info.setImage(BitmapFactory.decodeStream(image));
			} finally {
				image.close();
			}
			list.add(info);
		}
		MainActivity.apps = list;
	}

	private final static String text(Element app, String tag) {
		return app.getElementsByTagName(tag).item(0).getTextContent().trim();
	}
}
