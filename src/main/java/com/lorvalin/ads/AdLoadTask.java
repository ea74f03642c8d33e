/*
 * Loads the ad configuration XML in the background, taking the document named adtoolcfg or the
 * fallback document when that gives null. It copies its settings and lists into the shared
 * AdManager and picks ads whose packages are not installed, up to a set count. For each picked ad,
 * loadBanner fetches an image and an icon, from cache or over HTTP, and scales them to the screen.
 * When both load, they are paired in manager.adPairs. The ready flag and timestamps record whether
 * any ad was picked. AdManager.finishLoad runs at the end on every path, even after a parse
 * failure.
 */
package com.lorvalin.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Display;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class AdLoadTask extends AsyncTask {
    /**
     * Shared state this task fills: its lists, maps, slot size, ready flag and stamps are written
     * from the background thread.
     */
    final AdManager manager;
    
    /**
     * Subdirectories for the large image and the icon; each is used both as the cache folder and
     * as the middle part of the download URL.
     */
    private final String imagePathPrefix;
    private final String iconPathPrefix;
    /**
     * Used to decode the icon resource and to check which packages are installed.
     */
    private Context context;

    public AdLoadTask(AdManager manager, Context context) {
	super();
	this.manager = manager;

	imagePathPrefix = "d/";
	iconPathPrefix = "n/";

	this.context = context;

    }

    /**
     * Reads from the local cache under subDir first and falls back to HTTP at prefix + subDir +
     * file name. Returns null when neither gives a stream or the file is no image. Only a freshly
     * downloaded image is written back to the cache.
     */
    private AdBanner loadBanner(Context context, String subDir, String prefix, AdEntry entry) {
	AdBanner banner = null;

	// With prefix ads/ and subDir d/, a file name x.png gives the URL ads/d/x.png.
	final String urlStr = prefix + subDir + entry.getFileName();
	InputStream is = null;
	boolean needSave = false;

	is = AdManager.openCached(entry.getFileName(), subDir);
	
	if (is == null) {
	    // A malformed URL or failed connection is printed and leaves is null, so no banner is
	    // made.
	    try {
		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.addRequestProperty("User-Agent", "Mozilla/4.76");

		is = conn.getInputStream();
		needSave = is != null;
	    } catch (MalformedURLException e) {
		e.printStackTrace();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}

	    if (is != null) {
		// This icon's height, iconHeight, is added to the image height in the landscape-image cases
		// below, so room is left for it.
		Bitmap iconMask = BitmapFactory.decodeResource(context.getResources(), android.R.drawable.ic_delete);
		int iconHeight = iconMask.getHeight();

		Bitmap bottom = BitmapFactory.decodeStream(is);
		try {
		    is.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		// A file that is no image gives no banner.
		if (bottom == null) return null;

		// Screen size comes from the manager's window manager, so the scale follows the current
		// orientation.
		Display display = manager.windowManager.getDefaultDisplay();
		
		int sWidth = display.getWidth();
		int sHeight = display.getHeight();
		
		// Fit the image into 95% of the screen
		sWidth = sWidth * 95 / 100;
		sHeight = sHeight * 95 / 100;
	    
		float w, h;
		
		int iWidth = bottom.getWidth();
		
		// Landscape screen. A wide image is scaled so its height plus iconHeight fills sHeight:
		// with sHeight 456, a 400x200 image and iconHeight 48, the ratio is 456/248, about 1.84, giving about
		// 735x367. Any other image is scaled so its width equals sHeight.
		if (sWidth > sHeight) {	
		    
		    if (bottom.getWidth() > bottom.getHeight()) {
			float ratio = (float)sHeight / (bottom.getHeight() + iconHeight);
			w = ratio * bottom.getWidth();
			h = ratio * bottom.getHeight();
		    } else {
			float ratio = (float)sHeight / bottom.getWidth();
			w = ratio * bottom.getWidth();
			h = ratio * bottom.getHeight();
		    }
		} else {
		    // Portrait screen. A tall image is scaled so its width fills sWidth; any other image
		    // is scaled so its height plus iconHeight fills sWidth.
		    if (bottom.getHeight() > bottom.getWidth()) {
			// With sWidth 1026 (95% of 1080), a 300x400 image gets ratio 3.42 and becomes
			// 1026x1368.
			float ratio = (float)sWidth / bottom.getWidth();
			w = ratio * bottom.getWidth();
			h = ratio * bottom.getHeight();
		    } else {
			float ratio = (float)sWidth / (bottom.getHeight() + iconHeight);
			w = ratio * bottom.getWidth();
			h = ratio * bottom.getHeight();
		    }		    
		}
	    
		// The float sizes are truncated, so 735.48 x 367.74 becomes 735x367; the scaled copy, not
		// the decoded original, is what gets cached.
		Bitmap image = Bitmap.createScaledBitmap(bottom, (int)w, (int)h, true);
	    
		if (image != null) {
		    banner = new AdBanner(context, image, iconMask, entry);

		    if (needSave) {
			AdManager.saveImage(image, entry.getFileName(), subDir);
		    }
		}
	    }	

	return banner;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
	// Start download
	try {
	    // When both loaders give null, parsing is skipped and only finishLoad runs.
	    Document doc = AdManager.loadXml("adtoolcfg");
	    if (doc == null) doc = AdManager.loadFallbackXml();
	    
	    if (doc != null) {
		    try {
		    doc.getDocumentElement().normalize();

		    NodeList itemList = doc.getElementsByTagName("item");
		    // Each lookup below takes item(0) of a required element; if one is missing, the null
		    // node throws, the inner catch prints it, and all later parsing, including the other
		    // links, is skipped.
		    Node node = doc.getElementsByTagName("popup_dir").item(0);
		    String prefix = node.getTextContent();
		    
		    // The slash lets prefix + subDir join cleanly: ads becomes ads/.
		    if (!prefix.endsWith("/")) prefix = new StringBuilder(String.valueOf(prefix)).append("/").toString();

		    node = doc.getElementsByTagName("setup").item(0);
		    final String setupInfos = node.getTextContent();
		    // setup holds maxItem;slotWidth;slotHeight as integers; too few parts or a non-number
		    // throws and ends parsing like a missing element.
		    final String[] sInfo = setupInfos.split(";");
		    final int maxItem = Integer.parseInt(sInfo[0]);

		    manager.slotWidth = Integer.parseInt(sInfo[1]);
		    manager.slotHeight = Integer.parseInt(sInfo[2]);

		    node = doc.getElementsByTagName("config").item(0);
		    final String cfUrls = node.getTextContent();
		    final String[] cInfo = cfUrls.split(";");

		    // The config, google and shortcut lists are appended to the manager's lists in order;
		    // nothing here clears them first.
		    for (int i = 0; i < cInfo.length; i++) {
			manager.configUrls.add(cInfo[i]);
		    }

		    node = doc.getElementsByTagName("google").item(0);		
		    final String googlePacks = node.getTextContent();
		    final String[] gInfo = googlePacks.split(";");

		    for (int i = 0; i < gInfo.length; i++) {
			manager.googlePackages.add(gInfo[i]);
		    }
		    
		    node = doc.getElementsByTagName("shortcut").item(0);		
		    final String shortcuts = node.getTextContent();
		    final String[] siInfo = shortcuts.split(";");

		    for (int i = 0; i < siInfo.length; i++) {
			manager.shortcuts.add(siInfo[i]);
			System.out.println("AdTool: SC + " + siInfo[i]);
		    }
		    
		    // With no item elements, ready and both stamps are left as they were.
		    if (itemList.getLength() > 0) {
			List<AdEntry> entries = new ArrayList<AdEntry>();

			itemloop:
				for (int i = 0; i < itemList.getLength(); i++) {
				    Node item = itemList.item(i);
				    Element e = null;

				    if (item.getNodeType() == Node.ELEMENT_NODE) {
					e = (Element) item;
					Node nameNode = e.getElementsByTagName("name").item(0);
					String name = nameNode.getTextContent();
					nameNode = e.getElementsByTagName("package").item(0);
					String pack = nameNode.getTextContent();
					nameNode = e.getElementsByTagName("link").item(0);
					String link = nameNode.getTextContent();

					if (link.contains("gensub=gvn")) {
					    // The placeholder query part is replaced with this app's source id and
					    // package.
					    link = link.replace("gensub=gvn", "gensub=" + AdSettings.sourceId + "&srcpack=" + manager.sourcePackage);
					}

					// package may list several names split by ';'; the ad is dropped if any one is
					// installed, and only the first name is stored in the entry. Text made only of
					// semicolons splits to an empty array, and the item is skipped.
					String[] packInfo = pack.split(";");

					if (packInfo.length > 0) {
					    boolean installed = false;

					    for (int j = 0; j < packInfo.length; j++) {
						if (AdManager.isInstalled(context, packInfo[j])) {
						    installed = true;
						    break;
						}
					    }

					    if (!installed) {
						entries.add(new AdEntry(name, packInfo[0], link));

						// The limit is checked after adding, so maxItem 3 stops at the third
						// uninstalled ad, and a maxItem of 0 or less still keeps one.
						if (entries.size() >= maxItem) break itemloop;
					    } else {
						continue;
					    }
					}
				    }
				}

			if (entries.size() > 0) {
			    for (int i = 0; i < entries.size(); i++) {
				final AdEntry entry = entries.get(i);

				if (entry == null) continue;

				AdBanner iconBanner = null;
				AdBanner imageBanner = null;

				// Both the image and the icon must load, or this ad gets no pair.
				imageBanner = loadBanner(context, imagePathPrefix, prefix, entry);		
				iconBanner = loadBanner(context, iconPathPrefix, prefix, entry);		

				if (imageBanner != null && iconBanner != null) {
				    AdPair pair = new AdPair(iconBanner, imageBanner);
				    manager.adPairs.add(pair);
				}
			    }			

			    // ready is set once any ad was picked, even if no pair loaded; the date is kept to
			    // the day here but to the hour for a failed attempt below.
			    manager.ready = true;

			    SimpleDateFormat f = new SimpleDateFormat("ddMMyyyy");
			    manager.lastReadyDate = f.format(new Date());

			    System.out.println("AdTool ready !!!");
			} else {
			    SimpleDateFormat f = new SimpleDateFormat("ddMMyyyyHH");
			    manager.lastAttemptStamp = f.format(new Date());
			    manager.ready = false;
			}
		    }		 
		    
		    NodeList otherList = doc.getElementsByTagName("other");
		    
	            if (otherList.getLength() > 0) {
            		for (int i = 0; i < otherList.getLength(); i++) {
            		    Node item = otherList.item(i);
            		    Element e = null;
            		    
            		    if (item.getNodeType() == Node.ELEMENT_NODE) {
            			e = (Element) item;
            			Node nameNode = e.getElementsByTagName("package").item(0);
            			String pack = nameNode.getTextContent();
            			nameNode = e.getElementsByTagName("link").item(0);
            			String link = nameNode.getTextContent();
            			
				if (link.contains("gensub=gvn")) {
				    link = link.replace("gensub=gvn", "gensub=" + AdSettings.sourceId + "&srcpack=" + manager.sourcePackage);
				}
            			
            			// The first link seen for a package wins; a later other element with the
            			// same package, or one already in the map, is ignored.
            			if (!manager.otherLinks.containsKey(pack)) {
            			    manager.otherLinks.put(pack, link);
            			}
            		    }
            		}
	            }		    
		} catch (Exception e1) {
			    e1.printStackTrace();
		}
	    }
	}
	
	catch (Exception e) {
	    e.printStackTrace();
	}

	// Both catches fall through to here, so the manager is told the load finished whether or not
	// it succeeded.
	AdManager.finishLoad(this.manager);
	return "";
    }

    @Override
    protected final void onPreExecute() {  
    }

    @Override
    public final void onCancelled() {
	this.cancel(true);
    }
}
