/*
 * Loads one image resource, from a local store when possible and otherwise through a shared
 * DownloadBin, and draws it once available. Loading goes step by step. The first download() call
 * only checks local storage and obtains the bin. Each later call drives the bin and, once its data
 * has arrived, decodes it into an Image and drops the bin. The draw methods register the object
 * once with DoingManager, whose doing() and isDoingOver() interface this class implements.
 */
package com.evrabex.resource.download;

import android.graphics.Paint;

import com.evrabex.adapter.Debug;
import com.evrabex.common.Consts;
import com.evrabex.common.DoingManager;
import com.evrabex.common.IDoing;
import com.evrabex.net.ResInfo;
import com.evrabex.tool.ResController;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DownloadImage extends DownloadBase implements IDoing {

	private static final String PNG_X = "x";
	public static final String EXTENSION_NAME = ".png";
	private Image img;
	private boolean hasput;
	private DownloadBin db;

	public DownloadImage(byte rmsid, String fileName) {
		this(true, rmsid, fileName, null);
	}

	/**
	 * Wraps an image that is already loaded; no key is set and download() returns at once.
	 */
	public DownloadImage(Image image) {
		img = image;
		downloaded = true;
	}

	public DownloadImage(boolean rmsStore, byte rmsid, String fileName) {
		this(rmsStore, rmsid, fileName, null);
	}

	public DownloadImage(boolean rmsStore, byte rmsid, String fileName, Image image) {
		this.rmsStore = rmsStore;
		rmsID = rmsid;
		downloadName = fileName;
		downloadKey = ResController.getKey(rmsid, fileName);
		rmsData = null;
		downloaded = false;
		downloading = false;
		img = image;
	}

	private void parse(byte[] bs) {
		Debug.d("DownloadImage.parse:resid = ", rmsID, ",", downloadKey);
		try {
			// Skips the first byte, the prefix DownloadBin adds because the store name ends in
			// "x".
			ByteArrayInputStream is = new ByteArrayInputStream(bs, 1, bs.length - 1);
			img = Image.createImage(rmsID, downloadName, is);
		} catch (Exception e) {
			Debug.e("DownloadImage.parse:" + downloadKey + "下载错误");
		}
	}

	public void destroy() {
		if (img != null) {
			img.recycle();
			img = null;
		}
	}

	@Override
	public void doing() {
		if (downloaded) {
			return;
		}
		if (downloading) {
			return;
		}
		download();
	}

	@Override
	public void download() {
		download(true);
	}

	public void download(boolean autoWithX) {
		//如果下载已经成功了就返回
		if (downloaded) {
			return;
		}
		//如果请求下载资源还没有建立的话
		if (db == null) {
			if (Consts.FULL_RES_VERSION) {
				img = ResController.getImageFromLocal(rmsID, downloadName + PNG_X);
				if (img != null) {
					downloaded = true;
					return;
				}
			} else if (rmsStore) {
				Debug.d("DownloadImage.download:name = ", downloadName, ",rmsid = ", rmsID);
				img = ResController.getImage(rmsID, downloadName + PNG_X);
				if (img != null) {
					downloaded = true;
					return;
				}
			}
			// Returns the pooled bin if another object already asked for this resource. The
			// network request itself starts on the next call.
			db = DownloadBins.createDownloadBin(rmsStore, rmsID, downloadName, downloadName + PNG_X);
		} else {
			db.download();
			if (db.isDownloaded()) {
				parse(db.getResData().getData());
				// downloaded becomes true even when parse() fails and img stays null, so no
				// further attempt is made.
				db = null;
				downloaded = true;
			}
		}
	}

	@Override
	public void downloadCallback(ResInfo resInfo) {
	}

	public final int draw(Graphics g, int x, int y, int anchor) {
		// Resets the clip to the 800 by 480 area before drawing. Returns the image height, or 0
		// while no image is loaded.
		int h = 0;
		if (img != null) {
			g.setClip(0, 0, 800, 480);
			g.drawImage(img, x, y, anchor);
			h = img.getHeight();
		}
		//如果还没有提交doingmanager 则提交
		if (!hasput) {
			hasput = true;
			DoingManager.getInstance().put(this);
		}
		return h;
	}

	public final int draw(Graphics g, int x, int y, int anchor, boolean autoDoing) {
		int h = 0;
		if (img != null) {
			g.drawImage(img, x, y, anchor);
			h = img.getHeight();
		}
		//如果还没有提交doingmanager 则提交
		if (autoDoing && !hasput) {
			hasput = true;
			DoingManager.getInstance().put(this);
		}
		return h;
	}

	public final int draw(Graphics g, int x, int y, int anchor, boolean autoDoing, Paint paint) {
		int h = 0;
		if (img != null) {
			g.drawImage(img, x, y, anchor, paint);
			h = img.getHeight();
		}
		//如果还没有提交doingmanager 则提交
		if (autoDoing && !hasput) {
			hasput = true;
			DoingManager.getInstance().put(this);
		}
		return h;
	}

	public Image getImg() {
		// Runs a single download step. The first step only obtains the bin, so null can still be
		// returned.
		if (img == null) {
			download();
		}
		return img;
	}

	@Override
	public boolean isDoingOver() {
		return downloaded;
	}
}
