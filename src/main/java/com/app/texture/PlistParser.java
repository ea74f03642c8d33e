/*
 * Reads plist XML from the assets through DOM and collects each named sprite frame, together with
 * its sheet, into one shared map that getEntry serves. load takes the root's first dict element:
 * its first dict child describes the sheet and its second lists the frames. parseSheet and
 * parseEntries read values by their position among child elements, so the files need a fixed key
 * order. Frames from every loaded sheet share the one map, and a name that is loaded twice keeps
 * the later frame.
 */
package com.app.texture;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

import com.lorvalin.ads.AdsHelper;
import com.engine.util.DeviceSetup;

/**
 * Class for parsing sprite sheet plist files
 */
public final class PlistParser {
	/**
	 * Shared parser. PlistTexture looks up its frames in this instance, so a sheet must be loaded
	 * here before its textures are built.
	 */
	public static PlistParser instance = new PlistParser();
	public static int counter = 0;
	/**
	 * Maps each frame name to its SpriteFrame across all loaded sheets.
	 */
	private HashMap entries;

	private PlistParser() {
		entries = new HashMap();
	}

	private static SheetInfo parseSheet(Element sheetDictTag, int id) {
		SheetInfo sheet = new SheetInfo();
		ArrayList elements = getChildElements(sheetDictTag, null);
		// Values sit at positions 1 and 3 after their keys. If the first key is "width", width is
		// at 1 and height at 3; otherwise the two swap.
		String widthKey = getText((Element) elements.get(0));
		String width = "";
		String height = "";
		if (widthKey.equals("width")) {
			width = getText((Element) elements.get(1));
			height = getText((Element) elements.get(3));
		} else {
			height = getText((Element) elements.get(1));
			width = getText((Element) elements.get(3));
		}
		sheet.width = Integer.parseInt(width);
		sheet.height = Integer.parseInt(height);
		sheet.id = id;

		return sheet;
	}

	/**
	 * 获取内容
	 * 
	 * @param e
	 * @return
	 */
	private static String getText(Element e) {
		// Joins the trimmed data of every text child, so whitespace and line breaks around a value
		// are dropped before it is parsed.
		String result = "";
		NodeList childNodes = e.getChildNodes();
		int count = childNodes.getLength();
		for (int i = 0; i < count; ++i) {
			Node currentNode = childNodes.item(i);
			if (currentNode instanceof Text) {
				Text currentText = (Text) currentNode;
				result = result + currentText.getData().trim();
			}
		}
		return result;
	}

	private static ArrayList getChildElements(Element parentTag, String tagName) {
		final ArrayList list = new ArrayList();
		NodeList childNodes = parentTag.getChildNodes();
		int count = childNodes.getLength();
		for (int i = 0; i < count; ++i) {
			Node currentNode = childNodes.item(i);
			if (currentNode instanceof Element) {
				Element currentElement = (Element) currentNode;
				// A null tag name keeps every child element; otherwise only elements whose tag
				// matches exactly are kept.
				if ((tagName == null)
						|| (tagName.equals(currentElement.getTagName())))
					list.add(currentElement);
			}
		}
		return list;
	}

	private void parseEntries(Element dictTag, SheetInfo sheet) {
		ArrayList elements = getChildElements(dictTag, null);
		int count = elements.size();
		// Children alternate between a key and that frame's dict, so each loop step consumes two
		// elements and i moves by two.
		for (int i = 0; i < count;) {
			SpriteFrame entry = new SpriteFrame();
			entry.sheet = sheet;
			entry.name = getText((Element) elements.get(i));
			ArrayList subElements = getChildElements(
					(Element) elements.get(i + 1), null);
			// Inside a frame dict each value follows its key at odd positions 1 to 15, in this
			// order: x, y, width, height, offsetX, offsetY, originalWidth, originalHeight.
			entry.x = Integer.parseInt(getText((Element) subElements.get(1)));
			entry.y = Integer.parseInt(getText((Element) subElements.get(3)));
			entry.width = Integer.parseInt(getText((Element) subElements
					.get(5)));
			entry.height = Integer.parseInt(getText((Element) subElements
					.get(7)));
			entry.offsetX = Float.parseFloat(getText((Element) subElements
					.get(9)));
			entry.offsetY = Float.parseFloat(getText((Element) subElements
					.get(11)));
			entry.originalWidth = Integer.parseInt(getText((Element) subElements
					.get(13)));
			entry.originalHeight = Integer.parseInt(getText((Element) subElements
					.get(15)));

			// The frame name is the map key, so a later frame with the same name replaces the
			// earlier one.
			entries.put(entry.name, entry);
			i += 2;
		}
	}

	public final SpriteFrame getEntry(String key) {
		return ((SpriteFrame) entries.get(key));
	}

	/**
	 * Parse the meta-data file \plistFileName\ of the image \imageFileName\
	 * and put its entries to the internal map.
	 * 
	 * @param mode
	 * @param format
	 * @param imageFileName
	 *            - file name of image
	 * @param plistFileName
	 *            - file name of plist
	 * @param sheetId
	 *            - id of the sheet
	 */
	public final void load(int mode, int format, String imageFileName,
			String plistFileName, int sheetId) {
		// Both names are resolved under gp/data/, and the sheet keeps this prefixed image path.
		imageFileName = "gp/data/" + imageFileName;
		plistFileName = "gp/data/" + plistFileName;
		try {
			javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory
					.newInstance();
			// Validation is off, so the file is only parsed, not checked against a document type.
			factory.setNamespaceAware(true);
			factory.setValidating(false);
			javax.xml.parsers.DocumentBuilder builder = factory
					.newDocumentBuilder();
			java.io.InputStream plist = AdsHelper.openAsset(DeviceSetup.getAssets(), plistFileName);
			org.w3c.dom.Document doc = builder.parse(new InputSource(plist));
			plist.close();
			Element root = doc.getDocumentElement();
			// Finds the first dict under the root, then its dict children: the first is the sheet
			// and the second the frames.
			ArrayList list = getChildElements(root, "dict");
			list = getChildElements((Element) list.get(0), "dict");
			SheetInfo sheet = parseSheet((Element) list.get(0), sheetId);
			sheet.imagePath = imageFileName;
			sheet.mode = mode;
			sheet.format = format;
			// The same SheetInfo is shared by every frame parsed from this file.
			parseEntries((Element) list.get(1), sheet);
		} catch (Exception e) {
			// Any failure, whether a missing asset, bad XML, a missing element or a bad number, is
			// rethrown as an Error that wraps the cause.
			throw new Error(e);
		}
	}
}
