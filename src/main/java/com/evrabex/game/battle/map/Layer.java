/*
 * Loads one map layer in stages. The constructor queues its binary description, read parses it
 * into sizes, image downloads, clip modules and placed widgets, and initImages fills each module's
 * image. read needs isDownloadedLayer true, initImages needs isDownloadedImages true, and recycle
 * releases the image downloads.
 */
package com.evrabex.game.battle.map;

import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.resource.download.DownloadBin;
import com.evrabex.resource.download.DownloadBins;
import com.evrabex.resource.download.DownloadImage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class Layer {

	public String fileName;

	public ImageWidget[] widgets;
	public ImageModule[] modules;

	private DownloadImage[] dimgs;
	private byte dimgCount;

	private DownloadBin db;

	public short moduleCount;
	public short widgetCount;

	public short width;
	public short height;

	public Layer(String fileName) {
		this.fileName = fileName;
		db = DownloadBins.createDownloadBin(true, (byte) 2, fileName);
		DoingManager.getInstance().put(db);
	}

	public void initImages() {
		for (int i = 0; i < moduleCount; i++) {
			modules[i].img = dimgs[modules[i].imgindex].getImg();
		}
	}

	/**
	 * Re-triggers each download on every poll and stops at the first unfinished one.
	 */
	public boolean isDownloadedImages() {
		for (int i = 0; i < dimgCount; i++) {
			dimgs[i].download();
			if (!dimgs[i].isDownloaded()) {
				return false;
			}
		}
		return true;
	}

	public boolean isDownloadedLayer() {
		return db.isDownloaded();
	}

	/**
	 * Big-endian layout: width, height; image count byte plus a UTF name each; module count with
	 * index byte and four clip shorts each; widget count with position, scale byte, angle, module
	 * index and rotate each. A parse error prints the trace and keeps what was read.
	 */
	public void read() {
		DataInputStream dis = null;
		byte[] data = db.getResData().getData();
		try {
			dis = new DataInputStream(new ByteArrayInputStream(data));

			width = dis.readShort();
			height = dis.readShort();
			Debug.d("Layer.read:filename = " + fileName + ",w = " + width + ",h = " + height, ", length=", data.length);

			// 初始化图片文件
			{
				dimgCount = dis.readByte();
				dimgs = new DownloadImage[dimgCount];
				for (int i = 0; i < dimgCount; i++) {
					String filename = dis.readUTF();
					dimgs[i] = new DownloadImage(true, (byte) 2, filename);
					DoingManager.getInstance().put(dimgs[i]);
				}
			}

			moduleCount = dis.readShort();
			modules = new ImageModule[moduleCount];
			for (int i = 0; i < moduleCount; i++) {
				ImageModule module = new ImageModule();
				module.imgindex = dis.readByte();
				module.clipX = dis.readShort();
				module.clipY = dis.readShort();
				module.clipW = dis.readShort();
				module.clipH = dis.readShort();
				modules[i] = module;
			}

			widgetCount = dis.readShort();
			widgets = new ImageWidget[widgetCount];
			for (int i = 0; i < widgetCount; i++) {
				ImageWidget widget = new ImageWidget();
				widget.posX = dis.readShort();
				widget.posY = dis.readShort();
				// Scale is stored in tenths: 15 reads as 1.5.
				widget.scale = dis.readByte() / 10f;
				widget.angle = dis.readShort();
				short moduleIndex = dis.readShort();

				// Widgets reference modules by index, so modules must be fully read first.
				widget.module = modules[moduleIndex];
				widget.rotate = dis.readShort();
				widgets[i] = widget;
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * 释放已下载的图片资源
	 */
	public void recycle() {
		// dimgCount is left as is; the per-entry check covers a layer that was never read.
		for(int i = 0; i<dimgCount; i++){
			if(dimgs != null && dimgs[i] != null){
				dimgs[i].destroy();
			}
		}
		dimgs = null;
	}
}
