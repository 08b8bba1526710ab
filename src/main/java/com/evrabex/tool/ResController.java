package com.evrabex.tool;

import com.evrabex.adapter.Debug;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * The local stores of downloaded files. get/add keep them in the app's private files as
 * rms<rmsID>/<storeName>; getFromLocal reads the full-resource package, the class-path resources
 * /res/<rmsID>/<storeName>. A stored picture is one header byte 0x02 and the PNG bytes, stored
 * under its download name + "x" (see DownloadBin, DownloadImage).
 */
public class ResController {

	/** 图片记录的头 */
	private static final int IMAGE_HEAD = 0x02;
	/** DownloadImage stores pictures under the download name and this suffix. */
	private static final String PNG_X = "x";

	public static String getKey(byte rmsID, String name) {
		return rmsID + "/" + name;
	}

	/** The stored file, null when there is none. */
	public static ResData get(byte rmsID, String storeName) {
		File file = getFile(rmsID, storeName);
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			return newResData(rmsID, storeName, read(new FileInputStream(file)));
		} catch (IOException e) {
			Debug.w("ResController.get: ", file, " ", e);
			return null;
		}
	}

	/** Stores the data under its store name, replacing what was there. */
	public static void add(byte rmsID, ResData resData) {
		File file = getFile(rmsID, resData.getStoreName());
		if (file == null || resData.getData() == null) {
			return;
		}
		file.getParentFile().mkdirs();
		File tmp = new File(file.getPath() + ".tmp");
		try {
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				out.write(resData.getData());
			} finally {
				out.close();
			}
			if (!tmp.renameTo(file)) {
				file.delete();
				tmp.renameTo(file);
			}
		} catch (IOException e) {
			Debug.w("ResController.add: ", file, " ", e);
			tmp.delete();
		}
	}

	/** The file of the full-resource package, null when it has none. */
	public static ResData getFromLocal(byte rmsID, String storeName) {
		InputStream is = ResController.class.getResourceAsStream("/res/" + rmsID + "/" + storeName);
		if (is == null) {
			return null;
		}
		try {
			return newResData(rmsID, storeName, read(is));
		} catch (IOException e) {
			Debug.w("ResController.getFromLocal: ", storeName, " ", e);
			return null;
		}
	}

	/** A stored picture (storeName = download name + "x"), null when there is none. */
	public static Image getImage(byte rmsID, String storeName) {
		return toImage(get(rmsID, storeName));
	}

	/** A picture of the full-resource package (storeName = download name + "x"). */
	public static Image getImageFromLocal(byte rmsID, String storeName) {
		return toImage(getFromLocal(rmsID, storeName));
	}

	/**
	 * Decodes under the download name, as DownloadImage.parse does, so both share one cached
	 * bitmap.
	 */
	private static Image toImage(ResData rd) {
		if (rd == null || rd.getData() == null || rd.getData().length == 0) {
			return null;
		}
		byte[] bs = rd.getData();
		int off = bs[0] == IMAGE_HEAD ? 1 : 0;
		String name = rd.getStoreName();
		if (name.endsWith(PNG_X)) {
			name = name.substring(0, name.length() - PNG_X.length());
		}
		try {
			return Image.createImage(rd.getRmsID(), name, new ByteArrayInputStream(bs, off, bs.length - off));
		} catch (IOException e) {
			Debug.w("ResController.toImage: ", name, " ", e);
			return null;
		}
	}

	private static ResData newResData(byte rmsID, String storeName, byte[] data) {
		ResData rd = new ResData(rmsID);
		rd.setKey(storeName);
		rd.setStoreName(storeName);
		rd.setData(data);
		return rd;
	}

	private static File getFile(byte rmsID, String storeName) {
		if (J2ABMIDletActivity.DEFAULT_ACTIVITY == null || storeName == null) {
			return null;
		}
		File dir = new File(J2ABMIDletActivity.DEFAULT_ACTIVITY.getFilesDir(), "rms" + rmsID);
		return new File(dir, storeName);
	}

	private static byte[] read(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			is.close();
		}
	}
}
