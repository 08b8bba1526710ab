/*
 * Runs the guild screen from the shared SociatyHandler. init sends the guild info request, and
 * doing() polls the handler's flags every frame: the info reply chooses between the no-guild form
 * and the members tab, the team reply fills the team list, a fight reply opens SDupBattleView, and
 * a friend reply posts a message. showGuild and showTab decide which buttons, lists and edit
 * fields exist. paint and the pointer handlers act on whichever of memberList, teamList and option
 * is non-null at the time. Management actions wait for a confirmation box before their request is
 * sent.
 */
package com.evrabex.game.sociaty;

import com.facebook.android.R;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.sociaty.SDupRoleVo;
import com.evrabex.data.sociaty.SDuplInfoData;
import com.evrabex.data.sociaty.SociatyDetailVo;
import com.evrabex.game.sociaty.baseinfo.SPermission;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.game.sociaty.mainview.SCloud;
import com.evrabex.game.sociaty.mainview.battletable.duplicate.SDupBattleView;
import com.evrabex.game.sociaty.mainview.battletable.duplicate.STeamList;
import com.evrabex.game.sociaty.mainview.main.SLList;
import com.evrabex.game.sociaty.mainview.main.SROption;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.game.user.chat.ChatRoom;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.EditTextChangeCheck;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The guild's main view under drifting clouds. Without a guild the role can found one, or answer
 * the invitation that waits. In a guild: the members (sortable by column; a tap opens a member's
 * options, with the management the rank allows; a rank that may take members in invites a role
 * by name) and the guild duplicates: the team kind (join, leave, and the captain's fight) and the
 * single kind, fought alone; a fight plays back in SDupBattleView.
 */
public class SociatyView extends Activity implements IEventCallback, IAbsoluteLayoutItem {

	/**
	 * The tab field holds one of these, or -1 before any tab is shown.
	 */
	public static final int		TAB_MEMBERS		= 0;
	public static final int		TAB_TEAM		= 1;

	/** Buttons: close, the two tabs, create, join or leave, fight, invite, accept, refuse, the other kind. */
	public static final int		BTN_CLOSE		= 0;
	/**
	 * Indexes follow the order of addItem in init. drawLayoutItem takes label index − 1 from an
	 * array, because the close button has no text.
	 */
	public static final int		BTN_MEMBERS		= 1;
	public static final int		BTN_TEAM		= 2;
	public static final int		BTN_CREATE		= 3;
	public static final int		BTN_JOIN		= 4;
	public static final int		BTN_FIGHT		= 5;
	public static final int		BTN_INVITE		= 6;
	public static final int		BTN_ACCEPT		= 7;
	public static final int		BTN_REFUSE		= 8;
	public static final int		BTN_KIND		= 9;

	/** Member columns that sort (x, w, SLList type), over the list at y 123. */
	private static final int[][]	MEMBER_SORTS	= { { 246, 50, SLList.TYPE_LEVEL },
			{ 356, 69, SLList.TYPE_FIGHTING }, { 425, 65, SLList.TYPE_CONTRIBUTION },
			{ 548, 76, SLList.TYPE_OFFLINE } };
	/** Team columns that sort (x, w, STeamList type), over the list at y 126. */
	private static final int[][]	TEAM_SORTS		= { { 226, 60, 1 }, { 286, 87, 3 }, { 373, 87, 2 } };

	/**
	 * The handler's flags are set by server replies and cleared here as they are consumed.
	 */
	private SociatyHandler		handler			= ConnPool.getSociatyHandler();
	private SCloud[]			clouds;
	private ButtonLayout		btnLayout;
	private ButtonLayout		sortLayout;
	private Image				imgClose, imgBtn;
	/**
	 * Stays -1 until showTab runs; paint shows the no-guild text only while it is -1.
	 */
	private int					tab				= -1;
	private boolean				hasGuild;
	private EditTextShow		nameText;
	private EditTextShow		inviteText;
	/** The kind of guild duplicate looked at (SDuplInfoData.TYPE_*). */
	private byte				dupKind			= SDuplInfoData.TYPE_TEAM;
	private SLList				memberList;
	private SROption			option;
	private STeamList			teamList;
	private MessageBox			mb;
	/**
	 * manageAction and manageId keep the management action waiting on its confirmation box; 0
	 * means none waits.
	 */
	private byte				manageAction;
	private int					manageId;
	/** The member asked to be a friend. */
	private String				friendName;

	public void init() {
		SCloud.loadImage();
		clouds = new SCloud[] { new SCloud((byte) 0), new SCloud((byte) 1), new SCloud((byte) 2),
				new SCloud((byte) 3) };
		imgClose = ImagesUtil.createImage(R.drawable.box_close);
		imgBtn = ImagesUtil.createImage(R.drawable.btn_2t_b);
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// The close image holds the normal and pressed states side by side, so the item is half
		// the image wide. A 60 px image gives a 30 px item at x 764.
		btnLayout.addItem(800 - imgClose.getWidth() / 2 - 6, 6, imgClose.getWidth() / 2, imgClose.getHeight());
		btnLayout.addItem(520, 66, 110, 40, false);
		btnLayout.addItem(640, 66, 110, 40, false);
		btnLayout.addItem(340, 290, 120, 46, false);
		btnLayout.addItem(500, 370, 120, 46, false);
		btnLayout.addItem(640, 370, 120, 46, false);
		btnLayout.addItem(660, 210, 120, 46, false);
		btnLayout.addItem(250, 370, 120, 46, false);
		btnLayout.addItem(430, 370, 120, 46, false);
		btnLayout.addItem(565, 300, 120, 40, false);
		// This layout has no item drawer; drawSortHeads paints the headers itself.
		sortLayout = new ButtonLayout(null, null);
		sortLayout.setDrawRect(0, 0, 800, 480);
		sortLayout.setIEventCallback(this);
		// Cleared before the request so a reply left over from an earlier opening is not taken for
		// this one.
		handler.sociatyInfoEnable = false;
		// a fight sent while the view was closed is not played back
		handler.multBattleEnable = false;
		handler.reqSociatyInfo();
		WaitingShow.show();
	}

	public SLList getMemberList() {
		return memberList;
	}

	public STeamList getTeamList() {
		return teamList;
	}

	public SROption getOption() {
		return option;
	}

	/**
	 * The accept and refuse buttons show only outside a guild and only while an invitation waits.
	 * Joining a guild drops the name field and opens the members tab.
	 */
	private void showGuild(boolean in) {
		hasGuild = in;
		btnLayout.setItemVisible(BTN_MEMBERS, in);
		btnLayout.setItemVisible(BTN_TEAM, in);
		btnLayout.setItemVisible(BTN_CREATE, !in);
		btnLayout.setItemVisible(BTN_ACCEPT, !in && handler.inviteWaiting);
		btnLayout.setItemVisible(BTN_REFUSE, !in && handler.inviteWaiting);
		if (in) {
			if (nameText != null) {
				nameText.destroy();
				nameText = null;
			}
			showTab(TAB_MEMBERS);
		} else if (nameText == null) {
			// The name field is created only once, so repeated info replies without a guild keep
			// what was typed.
			nameText = new EditTextShow("", new Rectangle(300, 230, 200, 36), 8);
		}
	}

	/**
	 * Every tab change closes the options, destroys both lists and rebuilds the sort headers, so
	 * at most one list exists at a time.
	 */
	private void showTab(int tab) {
		this.tab = tab;
		closeOption();
		if (memberList != null) {
			memberList.destroy();
			memberList = null;
		}
		if (teamList != null) {
			teamList.destroy();
			teamList = null;
		}
		sortLayout.removeALl();
		int[][] sorts = tab == TAB_MEMBERS ? MEMBER_SORTS : TEAM_SORTS;
		for (int[] s : sorts) {
			// The headers sit at y 123 over the member list and at y 126 over the team list.
			sortLayout.addItem(s[0], tab == TAB_MEMBERS ? 123 : 126, s[1], 30);
		}
		if (tab == TAB_MEMBERS) {
			memberList = new SLList();
			memberList.setEventCallback(this);
		} else {
			teamList = new STeamList();
			teamList.setIEventCallback(this);
			// The team list starts empty until the reply for this kind is handled in doing().
			handler.dupTeamEnable = false;
			handler.reqDupTeam(dupKind);
			WaitingShow.show();
		}
		// a rank that may take members in invites by name
		boolean invite = tab == TAB_MEMBERS && SelfPermission.getInstance().canDo(SelfPermission.RIGHT_APPROVE);
		// The invite field is created or destroyed to follow the tab and the rank's right to take
		// members in; an existing field keeps its text.
		if (invite && inviteText == null) {
			inviteText = new EditTextShow("", new Rectangle(650, 164, 140, 36), 8);
		} else if (!invite && inviteText != null) {
			inviteText.destroy();
			inviteText = null;
		}
		btnLayout.setItemVisible(BTN_INVITE, invite);
		// Joining applies only to the team kind; fight and the kind switch show on the team tab
		// for both kinds.
		btnLayout.setItemVisible(BTN_JOIN, tab == TAB_TEAM && dupKind == SDuplInfoData.TYPE_TEAM);
		btnLayout.setItemVisible(BTN_FIGHT, tab == TAB_TEAM);
		btnLayout.setItemVisible(BTN_KIND, tab == TAB_TEAM);
	}

	private void closeOption() {
		if (option != null) {
			option.destroy();
			option = null;
		}
	}

	public void doing() {
		EditTextChangeCheck.getInstance().checkChange();
		for (SCloud c : clouds) {
			c.doing();
		}
		if (handler.sociatyInfoEnable) {
			handler.sociatyInfoEnable = false;
			WaitingShow.cancel();
			// Option 0 means the role is in a guild.
			showGuild(handler.sociatyInfoOption == 0);
		}
		if (memberList != null) {
			memberList.doing();
		}
		if (option != null) {
			option.doing();
		}
		if (teamList != null) {
			// The reply is handled only while the team list exists. One that arrives on the
			// members tab stays set until the team tab clears it before its next request.
			if (handler.dupTeamEnable) {
				handler.dupTeamEnable = false;
				WaitingShow.cancel();
				// The order matters: leader status first, then the sort, then the captain moved to
				// the front, then the check for the hero in the team and the counts, which follow
				// the rebuilt order.
				teamList.setIsLeader(handler.captainId == HeroData.getInstance().id);
				teamList.sort();
				teamList.sortDupTeamRole(handler.captainId);
				teamList.checkSelfInTeam();
				teamList.resumeCount();
			}
			teamList.doing();
		}
		if (handler.multBattleEnable) {
			handler.multBattleEnable = false;
			WaitingShow.cancel();
			// Only option 0 opens the playback; any other value just closes the waiting sign.
			if (handler.multBattleOption == 0) {
				show(new SDupBattleView());
			}
		}
		if (ConnPool.getRoleHandler().makeFriendsEnable) {
			ConnPool.getRoleHandler().makeFriendsEnable = false;
			// friendName was stored when the request was sent, so the message names that member.
			MessageManager.getInstance().addMessageItem(new MessageItem(ConnPool.getRoleHandler().makeFriendsOption == 0
					? Strings.format(R.string.square_friend_added, friendName) : ConnPool.getRoleHandler().makeFriendsError));
		}
	}

	public void paint(Graphics g) {
		HighGraphics.clipGame(g);
		HighGraphics.fillRect(g, 0, 0, 800, 480, 0x6fa6d6);
		for (SCloud c : clouds) {
			c.draw(g);
		}
		HighGraphics.clipGame(g);
		g.setFont(SimpleUtil.LARGE_FONT);
		UIUtil.drawTraceString(g, hasGuild ? handler.sociatyName : Strings.getString(R.string.user_sociaty_title), 0,
				400, 12, 0xffffff, 0x16395c, Graphics.HCENTER);
		g.setFont(SimpleUtil.SMALL_FONT);
		if (hasGuild) {
			String info = String.format(Strings.getString(R.string.user_sociaty_info), handler.sociatyLevel,
					handler.sociatyMembers, SPermission.getPermissionName(SelfPermission.getInstance().permission),
					SelfPermission.getInstance().contribution);
			UIUtil.drawTraceString(g, info, 0, 40, 76, 0xffffff, 0x16395c, Graphics.LEFT);
			drawSortHeads(g);
			if (memberList != null) {
				memberList.draw(g);
			}
			// The single kind shows a tip wrapped to 334 px in place of the team list; the
			// duplicate panel shows for both kinds.
			if (teamList != null && isSingle()) {
				MultiText.parse(Strings.getString(R.string.user_sociaty_single_tip), SimpleUtil.SMALL_FONT, 334).draw(g,
						136, 166, SimpleUtil.SMALL_FONT_HEIGHT, 0xffffff);
			} else if (teamList != null) {
				teamList.draw(g);
			}
			if (teamList != null) {
				drawTeamInfo(g);
			}
		} else if (tab == -1 && nameText != null) {
			String text = handler.inviteWaiting ? Strings.format(R.string.user_sociaty_invite_text, handler.inviter,
					handler.inviteSociatyName) : Strings.getString(R.string.user_sociaty_none);
			UIUtil.drawTraceString(g, text, 0, 400, 190, 0xffffff, 0x16395c, Graphics.HCENTER);
		}
		btnLayout.draw(g);
		// The options are drawn last, over everything else.
		if (option != null) {
			option.draw(g);
		}
	}

	private void drawSortHeads(Graphics g) {
		String[] names = Strings.getStringArray(tab == TAB_MEMBERS ? R.array.user_sociaty_member_sorts
				: R.array.user_sociaty_team_sorts);
		g.setFont(SimpleUtil.SSMALL_FONT);
		// Header names are indexed by sort item, so each string array must have as many entries as
		// its sort table: four for members, three for teams.
		for (int i = 0; i < sortLayout.getItemCount(); i++) {
			Rectangle r = sortLayout.getRectangle(i);
			UIUtil.drawShadowFrame(g, r.x + 1, r.y, r.w - 2, r.h, 0x2c4f72, 220);
			HighGraphics.drawString(g, names[i], r.x + r.w / 2, r.y + 6, Graphics.HCENTER, 0xffffff);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	private void drawTeamInfo(Graphics g) {
		// No panel is drawn until the duplicate info has arrived.
		if (handler.dupInfo == null) {
			return;
		}
		UIUtil.drawShadowFrame(g, 480, 126, 290, 230, 0, 120);
		HighGraphics.drawString(g, handler.dupInfo.name, 625, 136, Graphics.HCENTER, 0xffe14a);
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawString(g, String.format(Strings.getString(R.string.user_sociaty_dup_level),
				handler.dupInfo.minLevel, handler.dupInfo.maxLevel), 625, 170, Graphics.HCENTER, 0xffffff);
		for (int i = 0; i < handler.dupInfo.items.getSize(); i++) {
			// Reward items are 60 px apart from x 520: the third item is drawn at 640.
			handler.dupInfo.items.getByIndex(i).draw(g, 520 + i * 60, 240, true);
		}
		g.setFont(SimpleUtil.SMALL_FONT);
	}

	public void drawLayoutItem(Graphics g, int index, int x, int y, int w, int h, boolean selected) {
		if (index == BTN_CLOSE) {
			// Pressed shows the right half of the close image, the normal state the left half.
			HighGraphics.drawImage(g, imgClose, x, y, selected ? w : 0, 0, w, h);
			return;
		}
		// The button of the open tab stays drawn as pressed.
		boolean chosen = index == BTN_MEMBERS && tab == TAB_MEMBERS || index == BTN_TEAM && tab == TAB_TEAM;
		int bh = imgBtn.getHeight() / 2;
		HighGraphics.drawFillImage(g, imgBtn, x, y, w, h, 0, selected || chosen ? bh : 0, imgBtn.getWidth(), bh);
		// BTN_JOIN (4) takes entry 3, for example.
		String label = Strings.getStringArray(R.array.user_sociaty_btns)[index - 1];
		// The join button reads leave while the hero is in a team.
		if (index == BTN_JOIN && teamList != null && teamList.isInTeam()) {
			label = Strings.getString(R.string.user_sociaty_leave);
		} else if (index == BTN_KIND) {
			// The kind button names the other kind, the one a tap switches to.
			label = Strings.getStringArray(R.array.user_sociaty_kinds)[1 - dupKind];
		}
		g.setFont(SimpleUtil.SMALL_FONT);
		UIUtil.drawTraceString(g, label, 0, x + w / 2, y + (h - SimpleUtil.SMALL_FONT_HEIGHT) / 2, 0xffffff,
				0x1c3d63, Graphics.HCENTER);
	}

	/** A member's action from the options: management asks first, the rest is done at once. */
	private void memberAction(int action) {
		// option is non-null here because only the option box's callback leads to this method.
		SociatyDetailVo vo = option.getDetailVo();
		switch (action) {
		case SROption.ACTION_INFO:
			mb = new MessageBox(this);
			mb.init(String.format(Strings.getString(R.string.user_sociaty_member_info), vo.name, vo.level,
					SPermission.getPermissionName(vo.permission), vo.fighting, vo.contribution), MessageBox.TYPE_TIP,
					0xffffff);
			show(new TipActivity(mb, this));
			break;
		case SROption.ACTION_FRIEND:
			friendName = vo.name;
			ConnPool.getRoleHandler().makeFriendsEnable = false;
			ConnPool.getRoleHandler().reqMakeFriends(vo.id);
			break;
		case SROption.ACTION_PRIVATE:
			show(new ChatRoom(vo.name));
			break;
		case SROption.ACTION_MAIL:
			MessageManager.getInstance().addMessageItem(
					new MessageItem(Strings.getString(R.string.user_sociaty_no_mail)));
			break;
		default:
			// Every other action is a management action. Its query text is taken at action −
			// ACTION_MOVEOUT, so those actions must be consecutive from ACTION_MOVEOUT.
			manageAction = (byte) action;
			manageId = vo.id;
			mb = new MessageBox(this);
			mb.initQuery(String.format(Strings.getStringArray(R.array.user_sociaty_manage_query)[action
					- SROption.ACTION_MOVEOUT], vo.name));
			show(new TipActivity(mb, this));
			break;
		}
		// The options close after every action, including the ones that open a box.
		closeOption();
	}

	public void eventCallback(EventResult result, Object source) {
		// Only a confirmed box (event 0) with an action waiting sends a request; an info box
		// leaves manageAction at 0, so nothing is sent. The action is cleared either way.
		if (source == mb) {
			mb.destroy();
			mb = null;
			if (result.event == 0 && manageAction != 0) {
				handler.reqManage(manageAction, manageId);
				WaitingShow.show();
			}
			manageAction = 0;
		} else if (source == memberList && result.event == SROption.ACTION_INFO) {
			closeOption();
			option = new SROption(memberList.getSelectedVo(result.value));
			option.setEventCallback(this);
		} else if (source == option) {
			// Event 0 carries the chosen action; any other event only closes the options.
			if (result.event == 0) {
				memberAction(result.value);
			} else {
				closeOption();
			}
		} else if (source == sortLayout && result.event == 0) {
			// result.value is the header's index, and the third column of the table gives the sort
			// type for the list that exists.
			int type = (tab == TAB_MEMBERS ? MEMBER_SORTS : TEAM_SORTS)[result.value][2];
			if (memberList != null) {
				memberList.updateType((byte) type);
				memberList.sort();
			} else if (teamList != null) {
				teamList.updateType((byte) type);
				teamList.sort();
			}
		} else if (source == btnLayout && result.event == 0) {
			switch (result.value) {
			case BTN_CLOSE:
				destroy();
				break;
			case BTN_MEMBERS:
				showTab(TAB_MEMBERS);
				break;
			case BTN_TEAM:
				showTab(TAB_TEAM);
				break;
			case BTN_CREATE:
				// The name is trimmed before it is sent.
				handler.reqCreateSociaty(nameText.getInputStr().trim());
				WaitingShow.show();
				break;
			case BTN_JOIN:
				// The local in-team flag drops at once, so the button reads join again before the
				// reply comes.
				if (teamList.isInTeam()) {
					teamList.setIsInTeam(false);
					handler.reqLeaveDupTeam();
				} else {
					handler.reqJoinDupTeam();
				}
				WaitingShow.show();
				break;
			case BTN_FIGHT:
				handler.reqDupFight();
				WaitingShow.show();
				break;
			case BTN_INVITE:
				// An invite shows no waiting sign.
				handler.reqInvite(inviteText.getInputStr().trim());
				break;
			case BTN_ACCEPT:
			case BTN_REFUSE:
				// Accept and refuse send the same request with true or false.
				handler.reqAnswer(result.value == BTN_ACCEPT);
				WaitingShow.show();
				break;
			case BTN_KIND:
				// Switching the kind reopens the team tab, which asks for the teams of the new
				// kind.
				dupKind = (byte) (1 - dupKind);
				showTab(TAB_TEAM);
				break;
			}
		}
	}

	/** The guild duplicate looked at is of the single kind. */
	private boolean isSingle() {
		// False until the duplicate info has arrived.
		return handler.dupInfo != null && handler.dupInfo.type == SDuplInfoData.TYPE_SINGLE;
	}

	/** The team member chosen in the team list, null when none. */
	public SDupRoleVo getSelectedTeamRole() {
		return teamList == null ? null : teamList.getSelectRole();
	}

	/**
	 * The first back closes open options; the next one closes the view.
	 */
	public void back() {
		if (option != null) {
			closeOption();
		} else {
			destroy();
		}
	}

	public void destroy() {
		super.destroy();
		WaitingShow.cancel();
		// imgClose is nulled on the first call, so a second destroy skips the freeing.
		if (imgClose != null) {
			imgClose.recycle();
			imgClose = null;
			imgBtn.recycle();
			SCloud.destroyImage();
			closeOption();
			if (memberList != null) {
				memberList.destroy();
			}
			if (teamList != null) {
				teamList.destroy();
			}
			if (nameText != null) {
				nameText.destroy();
			}
			if (inviteText != null) {
				inviteText.destroy();
			}
		}
	}

	public void pointerPressed(int x, int y) {
		// While the options are open, every pointer event goes to them alone.
		if (option != null) {
			option.pointerPressed(x, y);
			return;
		}
		// Otherwise each control gets the event, so one tap can reach both the buttons and a list.
		btnLayout.pointerPressed(x, y);
		sortLayout.pointerPressed(x, y);
		if (memberList != null) {
			memberList.pointerPressed(x, y);
		}
		if (teamList != null) {
			teamList.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (option != null) {
			option.pointerDragged(x, y);
			return;
		}
		btnLayout.pointerDragged(x, y);
		sortLayout.pointerDragged(x, y);
		if (memberList != null) {
			memberList.pointerDragged(x, y);
		}
		if (teamList != null) {
			teamList.pointerDragged(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (option != null) {
			option.pointerReleased(x, y);
			return;
		}
		btnLayout.pointerReleased(x, y);
		sortLayout.pointerReleased(x, y);
		if (memberList != null) {
			memberList.pointerReleased(x, y);
		}
		if (teamList != null) {
			teamList.pointerReleased(x, y);
		}
	}
}
