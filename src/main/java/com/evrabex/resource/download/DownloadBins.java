/*
 * Keeps one pool of DownloadBin objects keyed by ResController.getKey(rmsID, downloadName), so
 * callers asking for the same resource share one bin and its request. createDownloadBin() returns
 * the pooled bin, or creates and stores a new one. put() removes the entry at index 0 once
 * MAX_COUNT entries are held.
 */
package com.evrabex.resource.download;

import com.evrabex.tool.ResController;
import com.evrabex.tool.VectorHash;

/**
 * 存放下载二进制池的类
 */
public class DownloadBins {

	/**
	 * 最多存放的个数和空间(2M)
	 */
	private static int MAX_COUNT = 100;
	private static int MAX_WEIGHT = 0x200000;

	/**
	 * 存放数组
	 */
	private VectorHash bins;
	private static DownloadBins instance;

	private DownloadBins() {
		bins = new VectorHash(MAX_COUNT);
	}

	public static DownloadBin createDownloadBin(boolean rmsStore, byte rmsID,
			String downloadName) {
		// The store name equals the download name here, so the bin stores its data without a
		// prefix byte.
		return createDownloadBin(rmsStore, rmsID, downloadName, downloadName);
	}

	public static DownloadBin createDownloadBin(boolean rmsStore, byte rmsID,
			String downloadName, String storeName) {
		// A pooled bin keeps the rmsStore flag and store name it was first created with; arguments
		// from later calls are ignored.
		String key = ResController.getKey(rmsID, downloadName);
		DownloadBin db;
		if (getInstance().containsKey(key)) {
			db = getInstance().getByKey(key);
		} else {
			db = new DownloadBin(rmsStore, rmsID, downloadName, storeName);
			getInstance().put(db);
		}
		return db;
	}

	public static DownloadBins getInstance() {
		if (instance == null) {
			instance = new DownloadBins();
		}
		return instance;
	}

	/**
	 * 获取数据占的空间
	 * 
	 * @param db
	 * @return
	 */
	public static int getWeight(DownloadBin db) {
		if (!db.isDownloaded()) {
			return 0;
		}
		return db.getResData().getData().length;
	}

	/**
	 * 剔除无用资源
	 */
	private void trim() {
		bins.remove(0);
	}

	/**
	 * 清理没有下载完成的
	 */
	public void clearNotDownloaded() {
		// Walks backwards so that removing index i leaves the indices still to visit unchanged.
		for (int i = bins.size() - 1; i >= 0; i--) {
			if (!((DownloadBin) bins.getByIndex(i)).isDownloaded()) {
				bins.remove(i);
			}
		}
	}

	public boolean containsKey(String key) {
		return bins.containsKey(key);
	}

	public DownloadBin getByKey(String key) {
		return (DownloadBin) bins.getByKey(key);
	}

	public int getSize() {
		return bins.size();
	}

	/**
	 * 得到总共所占有的空间
	 * 
	 * @return 按K为单位
	 */
	public int getWeights() {
		int weight = 0;
		for (int i = 0; i < bins.size(); i++) {
			DownloadBin db = (DownloadBin) bins.getByIndex(i);
			if (db.getResData() == null || db.getResData().getData() == null) {
				continue;
			}
			weight += db.getResData().getData().length;
		}
		// Integer division: 1500 bytes in total are reported as 1.
		return weight / 1024;
	}

	public void put(DownloadBin db) {
		if (!bins.containsKey(db.downloadKey)) {
			if (bins.size() >= MAX_COUNT) {
				trim();
			}
			bins.put(db.downloadKey, db);
		}
	}

	public void remove(DownloadBin db) {
		if (bins.containsKey(db.getDownloadKey())) {
			bins.remove(db.getDownloadKey());
		}
	}

}
