/*
 * A pop-up box that shows one role's detail panel, sized CRoleEShow.W by CRoleEShow.H. The
 * constructor asks CRelation for the relation to that role, and the panel is built only when
 * CRelation reports event 0; until then only the box is drawn. Panel event 0 discards the panel
 * and asks for the relation again, so it is rebuilt with the new relation; event 1 closes the
 * pop-up. doing() ticks CRelation every frame so its reply can be delivered.
 */
package com.evrabex.game.square.community;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.citysuqare.RDetData;
import com.evrabex.window.control.popbox.PopBox;

import javax.microedition.lcdui.Graphics;

public class CRoleEActivity extends PopBox implements IEventCallback {
	private RDetData roleData;
	private CRoleEShow equipShow;
	private int boxX;
	private int boxY;
	private byte type;

	/**
	 * rDetData must not be null, because its id is read here.
	 */
	public CRoleEActivity(int x, int y, RDetData rDetData) {
		roleData = rDetData;
		boxX = x;
		boxY = y;
		type = 0;
		setBoxRectangle(x, y, CRoleEShow.W, CRoleEShow.H);
		CRelation.getInstance().reqRelation(roleData.id);
		CRelation.getInstance().setIEventCallback(this);
	}

	@Override
	public void back() {
		destroy();
	}

	@Override
	public void destroy() {
		super.destroy();
		if (equipShow != null) {
			equipShow.destroy();
			equipShow = null;
		}
	}

	@Override
	public void doing() {
		if (equipShow != null) {
			equipShow.doing();
		}
		CRelation.getInstance().doing();
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		if (equipShow != null) {
			equipShow.draw(g);
		}
	}

	@Override
	public void eventCallback(EventResult result, Object sourceObject) {
		if (sourceObject == equipShow) {
			if (result.event == 0) {
				equipShow.destroy();
				equipShow = null;
				CRelation.getInstance().reqRelation(roleData.id);
				CRelation.getInstance().setIEventCallback(this);
			} else if (result.event == 1) {
				destroy();
			}
		} else if (sourceObject == CRelation.getInstance()) {
			if (result.event == 0) {
				// The pop-up always creates its panel with init(true).
				equipShow = new CRoleEShow(boxX, boxY, roleData, CRelation.getInstance().getCurRelation(), activity);
				equipShow.init(true);
				equipShow.setEventCallback(this);
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (equipShow != null) {
			equipShow.pointerDragged(x, y);
		}
	}

	/**
	 * The panel gets the press first, then the box's own handling supplies the return value.
	 */
	@Override
	public boolean pointerPressed(int x, int y) {
		if (equipShow != null) {
			equipShow.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		// On release the order is reversed: the box handles the event before the panel.
		super.pointerReleased(x, y);
		if (equipShow != null) {
			equipShow.pointerReleased(x, y);
		}
	}

	@Override
	public void resume() {
		if (equipShow != null) {
			equipShow.resume();
		}
	}

	public void setType(byte type) {
		this.type = type;
	}
}
