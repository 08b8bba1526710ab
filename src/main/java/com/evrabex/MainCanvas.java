package com.evrabex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.evrabex.common.DoingManager;
import com.evrabex.net.ConnPool;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;

import javax.microedition.lcdui.Graphics;

/**
 * The game's view. Its frame loop runs on the main thread: the network replies, the frame tasks,
 * the shown controller's doing and paint, then the messages and the waiting sign, drawn into one
 * 800x480 frame that the view scales to its size. Touches are scaled back to the frame.
 */
public class MainCanvas extends View implements Runnable {

	public static final int FRAME_TIME = 50;

	private static MainCanvas instance;

	private FrameLayout frameLayout;
	private Bitmap frame;
	private Graphics graphics;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Rect viewRect = new Rect();
	private boolean running;

	MainCanvas(Context context) {
		super(context);
		instance = this;
		frame = Bitmap.createBitmap(HighGraphics.SCREEN_WIDTH, HighGraphics.SCREEN_HEIGHT,
				Bitmap.Config.ARGB_8888);
		graphics = new Graphics(new Canvas(frame));
		frameLayout = new FrameLayout(context);
		frameLayout.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		setFocusable(true);
	}

	public static MainCanvas getInstance() {
		return instance;
	}

	/** The layout over the game view that holds the native input fields. */
	public FrameLayout getFrameLayout() {
		return frameLayout;
	}

	/** The last frame drawn. */
	public Bitmap getFrame() {
		return frame;
	}

	/** Takes every native input field off the screen and hides the keyboard. */
	public void cleanInputAndEdit() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
		for (int i = frameLayout.getChildCount() - 1; i >= 0; i--) {
			if (frameLayout.getChildAt(i) != this) {
				frameLayout.removeViewAt(i);
			}
		}
	}

	void start() {
		if (!running) {
			running = true;
			handler.post(this);
		}
	}

	void stop() {
		running = false;
		handler.removeCallbacks(this);
	}

	public void run() {
		if (!running) {
			return;
		}
		if (!MainController.beRun) {
			stop();
			MainMidlet.getInstance().quitGame();
			return;
		}
		MainController.getInstance().restoreTimeVal();
		ConnPool.parsePacket();
		DoingManager.getInstance().doing();
		MainController.getInstance().doing();
		MessageManager.getInstance().doing();
		HighGraphics.clipGame(graphics);
		HighGraphics.fillRect(graphics, 0, 0, HighGraphics.SCREEN_WIDTH, HighGraphics.SCREEN_HEIGHT, 0);
		MainController.getInstance().paint(graphics);
		HighGraphics.clipGame(graphics);
		MessageManager.getInstance().draw(graphics);
		WaitingShow.draw(graphics);
		invalidate();
		if (running) {
			handler.postDelayed(this, MainController.getInstance().nextDelay(FRAME_TIME));
		}
	}

	protected void onDraw(Canvas canvas) {
		viewRect.set(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(frame, null, viewRect, framePaint);
	}

	private int toFrameX(float x) {
		return getWidth() == 0 ? (int) x : (int) (x * HighGraphics.SCREEN_WIDTH / getWidth());
	}

	private int toFrameY(float y) {
		return getHeight() == 0 ? (int) y : (int) (y * HighGraphics.SCREEN_HEIGHT / getHeight());
	}

	/** While the game waits for the server, touches are kept from the screens. */
	public boolean onTouchEvent(MotionEvent event) {
		if (WaitingShow.isShowing()) {
			return true;
		}
		int x = toFrameX(event.getX());
		int y = toFrameY(event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			MainController.getInstance().pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			MainController.getInstance().pointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			MainController.getInstance().pointerReleased(x, y);
			break;
		}
		return true;
	}
}
