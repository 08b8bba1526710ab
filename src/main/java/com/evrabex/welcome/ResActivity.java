/*
 * Builds an abstract loading screen: a diagonal gradient fill, an image slideshow in a frame, two
 * character images, a loading bar driven by step, and rotating tip strings taken from the login
 * handler. Subclasses advance step and implement drawPercent, which paint calls last so its output
 * sits on top. doing moves the slideshow and switches the tip every three seconds. All images are
 * loaded when the object is built and released by destroyRes; after that, paint cannot run,
 * because it draws fields that destroyRes has set to null.
 */
package com.evrabex.welcome;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.facebook.android.R;
import com.evrabex.common.Rectangle;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.control.MFSlideshow;
import com.evrabex.window.control.specialdraw.LoadingBg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ResActivity extends Activity {

	private Image imgPlayerBoy = ImagesUtil
			.createImage(R.drawable.ui_jz_boy);// 人物
	private Image imgPlayerGirl = ImagesUtil
			.createImage(R.drawable.ui_jz_girl);// 人物

	private Image imgTipsBg = ImagesUtil
			.createImage(R.drawable.init_img_tip);
	private Image imgTips = ImagesUtil.createImage(R.drawable.init_img_tipva);

	// 下载进度背景
	private Image imgLoadingside = ImagesUtil
			.createImage(R.drawable.ui_jz_cb);

	// 提示信息下标
	private int tipIndex;
	// 计时器
	private long curTime;

	/** 检查进度 */
	private int checkStep;

	protected int step;

	private Boxes boxes = new Boxes();

	private Paint shaderPaint;

	/** 轮播的图片 */
	private Image[] images;
	
	private MFSlideshow mSlideshow;

	protected ResActivity() {
		boxes.loadBoxImg33();
		shaderPaint = new Paint();
		// The gradient runs from the bottom-left corner (0,480) to the top-right corner (800,0) of
		// the 800x480 screen, and CLAMP holds the end colours past those points.
		shaderPaint.setShader(new LinearGradient(0, 480, 800, 0, 0xFF005D8A,
				0xFF03001C, Shader.TileMode.CLAMP));
		images = new Image[6];
		images[0] = ImagesUtil.createImage(R.drawable.ui_jz_dt);
		images[1] = ImagesUtil.createImage(R.drawable.ui_jz_fb);
		images[2] = ImagesUtil.createImage(R.drawable.ui_jz_jh);
		images[3] = ImagesUtil.createImage(R.drawable.ui_jz_jj);
		images[4] = ImagesUtil.createImage(R.drawable.ui_jz_sz);
		images[5] = ImagesUtil.createImage(R.drawable.ui_jz_xk);
		mSlideshow = new MFSlideshow(images, 5000);
		// Centres the slideshow horizontally on the 800-pixel screen; for example, a
		// 600-pixel-wide first image gives x = 400 - 300 = 100, at y 30. Every slide is assumed to
		// match the first image's size.
		mSlideshow.setRect(new Rectangle(400-(images[0].getWidth()/2), 30, images[0].getWidth(), images[0].getHeight()));
		loadingBg = new LoadingBg();
	}

	protected void destroyRes() {
		boxes.destroyBoxImg33();
		this.imgPlayerBoy.recycle();
		this.imgPlayerBoy = null;
		this.imgPlayerGirl.recycle();
		this.imgPlayerGirl = null;
		this.imgLoadingside.recycle();
		imgLoadingside = null;
		this.imgTipsBg.recycle();
		this.imgTipsBg = null;
		this.imgTips.recycle();
		this.imgTips = null;
		loadingBg.destroy();
		// images is always built with six entries, so none is null on the first call; a second
		// call would fail here and at the earlier recycle calls.
		for (int i = 0; i < images.length; i++) {
			images[i].recycle();
			images[i] = null;
		}
	}

	public void doing() {
		mSlideshow.doing();
		if (ConnPool.getLoginHandler().tips != null
				&& ConnPool.getLoginHandler().tips.length > 0) {
			// curTime starts at 0, so the first frame that has tips passes this check and moves
			// tipIndex to 1 at once. With three tips the index then cycles 1, 2, 0, 1 every three
			// seconds.
			if (System.currentTimeMillis() - curTime > 3000) {
				tipIndex++;
				if (ConnPool.getLoginHandler().tips.length <= tipIndex)
					tipIndex = 0;
				curTime = System.currentTimeMillis();
			}
		}

		// checkStep goes from 0 to 1 on the first call and is then pinned at 100, so after that
		// first frame it never changes again.
		if (checkStep < 100)
			checkStep++;
		if (checkStep == 1) {
			checkStep = 100;
		}
	}

	private int loadingOffset ;
	private LoadingBg loadingBg;
	
	protected void doingAnimi() {
		// Only English regions animate: loadingOffset steps 0, 14, 28, 42 (28 is not > 28), then
		// resets to 0.
		if (Region.isEn()) {
			if (loadingOffset > 28) {
				loadingOffset = 0;
			}else {
				loadingOffset += 14;
			}
		}
	}
	
	protected void drawBackground(Graphics g) {
		g.setClip(0, 0, 800, 480);
		final Canvas canvas = g.getCanvas();
		canvas.save();
		canvas.drawRect(0, 0, 800, 480, shaderPaint);
		canvas.restore();
		mSlideshow.draw(g);
		// The frame starts 12 pixels left of and 10 pixels above the slideshow (y 20 versus 30),
		// and is 22 and 24 pixels larger, so it surrounds the images with a margin.
		boxes.draw(g, Boxes.TYPE_BOX_33, mSlideshow.rect.x-12, 20, mSlideshow.rect.w+22, mSlideshow.rect.h+24);
		
		HighGraphics.drawImage(g, imgPlayerGirl, 18, 166, 0, 0,
				imgPlayerGirl.getWidth(), imgPlayerGirl.getHeight());
		HighGraphics.drawImage(g, imgPlayerBoy, 615, 146, 0, 0,
				imgPlayerBoy.getWidth(), imgPlayerBoy.getHeight());
	}

	protected abstract void drawPercent(Graphics g, int x, int y);
	
	public void paint(Graphics g) {
		drawBackground(g);
		HighGraphics.drawImage(g, imgLoadingside, 190, 363, 0, 0, 40, 34);
		// The same corner image is drawn rotated at x 570, mirroring the one at x 190 so it caps
		// both ends of the bar drawn from x 230.
		HighGraphics.drawImageRotate(g, imgLoadingside, 570, 363, 40, 37, 0, 0, 2);
		loadingBg.drawLoading(g, 230, 390, step);
		// 提示信息
		ImagesUtil.drawFillImage(g, imgTipsBg, 168, 425, 465,32, 0, 0, 11,
				32, 12, 0, 16, 32);
		HighGraphics.drawImage(g, imgTips, 175, 432, 0, 0, 61, 20);
		g.setFont(SimpleUtil.SSMALL_FONT);
		if (ConnPool.getLoginHandler().tips != null
				&& ConnPool.getLoginHandler().tips.length > 0) {
			// tipIndex is bounded only by doing, so doing must run at least once after the tips
			// array changes before paint indexes it.
			HighGraphics.drawString(g, ConnPool.getLoginHandler().tips[tipIndex],
					238, 435, 0xffffff);
		}
		g.setFont(SimpleUtil.SMALL_FONT);

		// 进度
		drawPercent(g, 400, 380);
	}
	
	protected void setLoadingDouble(Boolean isDouble) {
		loadingBg.setDouble(isDouble);
	}
}
