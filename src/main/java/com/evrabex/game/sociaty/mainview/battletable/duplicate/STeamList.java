/*
 * Shows the members of a guild duplicate team as a scrollable list and keeps that list ordered.
 * The members live in the handler's shared dupRoleVos list. The sort methods reorder it in place,
 * and RectList reads it back through drawLine once per visible row. List selections reach
 * eventCallback and set pressIndex, which drives both the highlighted row and getSelectRole.
 * Callers pass a column to updateType, which cycles ascending, descending and back to the default
 * level order. sort then applies that order and moves the local hero to the front.
 */
package com.evrabex.game.sociaty.mainview.battletable.duplicate;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.sociaty.SDupRoleVo;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.specialdraw.BarDraw;

import java.util.Collections;
import java.util.Comparator;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class STeamList extends Control implements IListDrawLine, IEventCallback {

	private RectList rectList;
	private SociatyHandler sociatyHandler;
	private Image s_text81;
	/**
	 * A row index, not a role: it starts at 0 and only changes on a list selection, so reordering
	 * dupRoleVos changes which member it points at.
	 */
	private int pressIndex;
	private BarDraw barDraw;

	/**
	 * The sort column: 0 is the default level-descending order, 1 is level, 2 is fighting and 3 is
	 * contribution, matching the branches in sort.
	 */
	private byte currType;
	/**
	 * The sort direction for currType 1 to 3: 1 is ascending and 2 is descending, while 0 goes
	 * with the default type.
	 */
	private byte currPattern;
	private boolean inTeam;// 玩家是否在队伍中
	private boolean isLeader;// 队长标志

	public STeamList() {
		s_text81 = ImagesUtil.createImage(R.drawable.s_text81);
		rectList = new RectList(126, 156, 334, 264, 0, 45);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		sociatyHandler = ConnPool.getSociatyHandler();
		barDraw = new BarDraw();
		// Loads the role-level images that rows use when they draw each member's level.
		Numbers.loadImgRoleLevel();
	}

	/**
	 * Draws one member's name, contribution and fighting text centred at x+50, x+203 and x+293,
	 * with the level image at x+131. Text is vertically centred at (lineHeight - font height) / 2,
	 * so a 45 px row with a 15 px font puts it 15 px down. Pressed rows use white text and others
	 * black.
	 */
	private void specialDraw(Graphics g, SDupRoleVo vo, int x, int y, boolean looked) {
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, vo.name, x + 50, y + (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, looked ? 0xffffff : 0);
		ImagesUtil.drawRoleLevel(g, vo.level, x + 131, y + 10);
		HighGraphics.drawString(g, vo.contribution + "", x + 203, y + (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, looked ? 0xffffff : 0);
		HighGraphics.drawString(g, vo.fighting + "", x + 293, y + (rectList.getLineHeight() - SimpleUtil.SSMALL_FONT_HEIGHT) / 2, Graphics.HCENTER, looked ? 0xffffff : 0);
		// Restores the small font after the extra-small row text, since the rest of the screen
		// draws with it.
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	/**
	 * Advances the direction when the same column is chosen again: pattern 1 goes to 2, and 2 goes
	 * to 3, which wraps to pattern 0 and type 0, so a third choice drops back to the default level
	 * order.
	 */
	private void updatePattern() {
		currPattern++;
		if (currPattern >= 3) {
			currPattern = 0;
			currType = 0;
		}
	}

	/**
	 * Recomputes membership from scratch by clearing inTeam first, so unlike doing it can also
	 * turn the flag off.
	 */
	public void checkSelfInTeam() {// 检查自己是否在队伍中
		inTeam = false;
		for (int i = 0; i < sociatyHandler.dupRoleVos.size(); i++) {
			if (sociatyHandler.dupRoleVos.get(i).roleId == HeroData.getInstance().id) {
				inTeam = true;
				break;
			}
		}
	}

	@Override
	public void destroy() {
		s_text81.recycle();
		s_text81 = null;
		rectList.destroy();
		barDraw.destroy();
	}

	@Override
	public void doing() {
		rectList.doing();
		// This loop only ever raises inTeam; clearing it needs checkSelfInTeam or setIsInTeam.
		for (int i = 0; i < sociatyHandler.dupRoleVos.size(); i++) {
			if (sociatyHandler.dupRoleVos.get(i).roleId == HeroData.getInstance().id) {
				inTeam = true;
			}
		}
	}

	public void draw(Graphics g) {
		rectList.draw(g);
		// An empty team draws a wrapped tip instead of rows, and the text is parsed every frame at
		// the list width of 334.
		if (sociatyHandler.dupRoleVos.size() == 0) {
			MultiText mt = MultiText.parse(Strings.getString(R.string.sociaty_fight_tip1), SimpleUtil.SMALL_FONT, 334);
			HighGraphics.clipGame(g);
			mt.draw(g, rectList.getRectArea().x + 10, rectList.getRectArea().y + 10, SimpleUtil.SMALL_FONT_HEIGHT, 0xffffff);
		}
	}

	@Override
	public void drawLine(Graphics g, int index, int x, int y, boolean looked) {
		// Rows past the end of dupRoleVos are left blank.
		if (index < sociatyHandler.dupRoleVos.size()) {
			barDraw.drawListBar(g, x, y, rectList.getRectArea().w, rectList.getLineHeight(), pressIndex == index, null);
			// Vertical dividers between the name, level, contribution and fighting columns.
			barDraw.drawIsolation(g, x + 100, rectList.getLineHeight() / 2 + y);
			barDraw.drawIsolation(g, x + 160, rectList.getLineHeight() / 2 + y);
			barDraw.drawIsolation(g, x + 247, rectList.getLineHeight() / 2 + y);

			specialDraw(g, sociatyHandler.dupRoleVos.get(index), x, y, pressIndex == index);
			// Marks the captain's row with an image 10 px in from its right edge.
			if (sociatyHandler.captainId == sociatyHandler.dupRoleVos.get(index).roleId) {
				HighGraphics.drawImage(g, s_text81, x + rectList.getRectArea().w - 10, y + rectList.getLineHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	@Override
	public void eventCallback(EventResult er, Object from) {
		// Only event 0 from the list counts, and an index of -1 is ignored so the previous
		// selection stays highlighted.
		if (from == rectList && er.event == 0) {
			if (rectList.getSelectedIndex() != -1) {
				pressIndex = rectList.getSelectedIndex();
			}
		}
	}

	public byte getCurrPattern() {
		return currPattern;
	}

	public byte getCurrType() {
		return currType;
	}

	public SDupRoleVo getSelectRole() {
		// Returns null when pressIndex is past the end, which includes an empty team, since
		// pressIndex starts at 0.
		return pressIndex >= sociatyHandler.dupRoleVos.size() ? null : sociatyHandler.dupRoleVos.get(pressIndex);
	}

	public boolean isInTeam() {
		return inTeam;
	}

	public boolean isLeader() {
		return isLeader;
	}

	public void pointerDragged(int x, int y) {
		rectList.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		rectList.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		rectList.pointerReleased(x, y);
	}

	/**
	 * Gives the list the current member count, so it should follow any change in the size of
	 * dupRoleVos.
	 */
	public void resumeCount() {
		rectList.resumeCount(sociatyHandler.dupRoleVos.size());
	}

	/**
	 * Sets the callback field inherited from Control; rectList keeps reporting to this object.
	 */
	public void setIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	public void setIsInTeam(boolean isInTeam) {
		this.inTeam = isInTeam;
	}

	public void setIsLeader(boolean isLeader) {
		this.isLeader = isLeader;
	}

	/**
	 * Reorders the shared dupRoleVos in place by currType and currPattern, then moves the local
	 * hero to index 0. Collections.sort is stable, so members with equal keys keep their previous
	 * order. Pattern 0 with a nonzero type compares everything as equal and leaves the order
	 * unchanged.
	 */
	public void sort() {
		// Default order: highest level first, whatever currPattern is.
		if (currType == 0) {
			Collections.sort(sociatyHandler.dupRoleVos, new Comparator<SDupRoleVo>() {// 排序用的
						@Override
						public int compare(SDupRoleVo object1, SDupRoleVo object2) {
							if (object1.level > object2.level) {
								return -1;
							} else if (object1.level < object2.level) {
								return 1;
							} else {
								return 0;
							}
						}
					});
		} else if (currType == 3) {
			// Contribution order: pattern 1 is ascending and pattern 2 descending.
			Collections.sort(sociatyHandler.dupRoleVos, new Comparator<SDupRoleVo>() {// 排序用的
						@Override
						public int compare(SDupRoleVo object1, SDupRoleVo object2) {
							if (currPattern == 1) {
								if (object1.contribution < object2.contribution) {
									return -1;
								} else if (object1.contribution > object2.contribution) {
									return 1;
								} else {
									return 0;
								}
							} else if (currPattern == 2) {
								if (object1.contribution < object2.contribution) {
									return 1;
								} else if (object1.contribution > object2.contribution) {
									return -1;
								} else {
									return 0;
								}
							} else {
								return 0;
							}
						}
					});
		} else if (currType == 2) {
			// Fighting order, with the same pattern rule as contribution.
			Collections.sort(sociatyHandler.dupRoleVos, new Comparator<SDupRoleVo>() {// 排序用的
						@Override
						public int compare(SDupRoleVo object1, SDupRoleVo object2) {
							if (currPattern == 1) {
								if (object1.fighting < object2.fighting) {
									return -1;
								} else if (object1.fighting > object2.fighting) {
									return 1;
								} else {
									return 0;
								}
							} else if (currPattern == 2) {
								if (object1.fighting < object2.fighting) {
									return 1;
								} else if (object1.fighting > object2.fighting) {
									return -1;
								} else {
									return 0;
								}
							} else {
								return 0;
							}
						}
					});
		} else if (currType == 1) {
			// Level order, where pattern 1 puts the lowest level first, unlike the default branch.
			Collections.sort(sociatyHandler.dupRoleVos, new Comparator<SDupRoleVo>() {// 排序用的
						@Override
						public int compare(SDupRoleVo object1, SDupRoleVo object2) {
							if (currPattern == 1) {
								if (object1.level < object2.level) {
									return -1;
								} else if (object1.level > object2.level) {
									return 1;
								} else {
									return 0;
								}
							} else if (currPattern == 2) {
								if (object1.level < object2.level) {
									return 1;
								} else if (object1.level > object2.level) {
									return -1;
								} else {
									return 0;
								}
							} else {
								return 0;
							}
						}
					});
		}
		// Pulls the hero's entry out and reinserts it at the front, so after any sort the player
		// sees their own row first; if the hero is not in the team, nothing moves.
		SDupRoleVo heroVo = null;
		for (int i = 0; i < sociatyHandler.dupRoleVos.size(); i++) {
			if (sociatyHandler.dupRoleVos.get(i).roleId == HeroData.getInstance().id) {
				heroVo = sociatyHandler.dupRoleVos.get(i);
				sociatyHandler.dupRoleVos.remove(i);
				break;
			}
		}
		if (heroVo != null) {
			sociatyHandler.dupRoleVos.add(0, heroVo);
		}
	}

	/**
	 * For a non-leader, moves the given role to the front. A roleId of 0, the hero's own id or an
	 * id not in the list changes nothing. A moved role lands ahead of the hero that sort placed
	 * first.
	 */
	public void sortDupTeamRole(int roleId) {// 非队长时将指定角色移到列表首位
		if (roleId != 0 && !isLeader) {
			for (int i = 0; i < sociatyHandler.dupRoleVos.size(); i++) {
				if (sociatyHandler.dupRoleVos.get(i).roleId == roleId && roleId != HeroData.getInstance().id) {
					SDupRoleVo sd = sociatyHandler.dupRoleVos.get(i);
					sociatyHandler.dupRoleVos.remove(i);
					sociatyHandler.dupRoleVos.add(0, sd);
					break;
				}
			}
		}
	}

	/**
	 * A new column starts ascending, and the same column again goes through updatePattern. For
	 * example, with currType 2 and pattern 1, updateType(2) switches to descending, and one more
	 * call resets to the default level order.
	 */
	public void updateType(byte type) {// 更新排序方式，type为排序字段，如等级(1)，战力(2)，贡献(3)
		if (currType == type) {
			updatePattern();
		} else {
			currType = type;
			currPattern = 1;
		}
	}

}
