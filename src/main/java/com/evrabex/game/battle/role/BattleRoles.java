package com.evrabex.game.battle.role;

import com.evrabex.data.role.HeroData;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.HeroMove;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.resource.roleanimi.HeroAnimi;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Every role of the battle, in the order the server listed them (later roles are drawn over
 * earlier ones), with the hero, the assistant and the role whose turn it is.
 */
public class BattleRoles {

	private static BattleRoles instance;

	private ArrayList<BattleRole> roles = new ArrayList<BattleRole>();
	private HeroRole hero;
	private int currentPlayerID;
	private boolean drawYourturn;
	private boolean init;

	private BattleRoles() {
	}

	public static BattleRoles getInstance() {
		if (instance == null) {
			instance = new BattleRoles();
		}
		return instance;
	}

	/**
	 * Builds the roles: the hero from the entry of the logged-in role, players and computer
	 * players (playerType 0, -1) as players, the others as monsters. Roles on the other side of
	 * the hero (mapID above 20 or not) are enemies.
	 */
	public void initRoles(ArrayList<GamePlayerVo> vos, BattleMap map) {
		roles.clear();
		hero = null;
		// the heroes' bodies, before any of them is built (a first login comes here before the square)
		HeroAnimi.load();
		boolean heroLeft = false;
		for (GamePlayerVo vo : vos) {
			if (vo.rid == HeroData.getInstance().id) {
				heroLeft = vo.mapID > 20;
			}
		}
		for (GamePlayerVo vo : vos) {
			BattleRole r;
			if (vo.rid == HeroData.getInstance().id) {
				r = hero = new HeroRole(map, vo);
			} else if (vo.playerType == GamePlayerVo.TYPE_PLAYER || vo.playerType == GamePlayerVo.TYPE_BOT) {
				r = new PlayerRole(map, vo);
			} else {
				r = new MonsterRole(map, vo);
			}
			r.setEnemy((vo.mapID > 20) != heroLeft);
			roles.add(r);
		}
		// the stick that moves and aims the hero
		BattleController battle = BattleController.getInstance();
		if (hero != null && battle != null) {
			if (battle.getHeroMove() == null) {
				battle.setHeroMove(new HeroMove(battle, hero));
			} else {
				battle.getHeroMove().setRole(hero);
				battle.getHeroMove().init();
			}
		}
	}

	public ArrayList<BattleRole> getRoles() {
		return roles;
	}

	public int size() {
		return roles.size();
	}

	public BattleRole get(int id) {
		for (BattleRole r : roles) {
			if (r.getID() == id) {
				return r;
			}
		}
		return null;
	}

	public BattleRole getByMapID(byte mapID) {
		for (BattleRole r : roles) {
			if (r.getMapID() == mapID && r.getPlayer() != null) {
				return r;
			}
		}
		return null;
	}

	public HeroRole getHero() {
		return hero;
	}

	public AssistantRole getAssistant() {
		for (BattleRole r : roles) {
			if (r instanceof AssistantRole) {
				return (AssistantRole) r;
			}
		}
		return null;
	}

	public ArrayList<PlayerRole> getPlayerRoles() {
		ArrayList<PlayerRole> list = new ArrayList<PlayerRole>();
		for (BattleRole r : roles) {
			if (r instanceof PlayerRole) {
				list.add((PlayerRole) r);
			}
		}
		return list;
	}

	public void addRole(BattleRole role) {
		roles.add(role);
	}

	public ArrayList<BattleRole> filter(ICheckBattleRole check) {
		ArrayList<BattleRole> list = new ArrayList<BattleRole>();
		for (BattleRole r : roles) {
			if (check.checkBattleRole(r)) {
				list.add(r);
			}
		}
		return list;
	}

	/** The role whose body is at the point, null if none. */
	public BattleRole checkAttacked(int x, int y) {
		for (int i = roles.size() - 1; i >= 0; i--) {
			BattleRole r = roles.get(i);
			if (r.isHit(x, y)) {
				return r;
			}
		}
		return null;
	}

	public int getCurrentPlayerID() {
		return currentPlayerID;
	}

	public void setCurrentPlayerID(int id) {
		currentPlayerID = id;
	}

	public BattleRole getCurrentPlayer() {
		return get(currentPlayerID);
	}

	/** Whether the "your turn" mark is drawn over the current player. */
	public void setDrawYourturn(boolean draw) {
		drawYourturn = draw;
	}

	public boolean isDrawYourturn() {
		return drawYourturn;
	}

	/** Set once the battle is built: the roles start their frames. */
	public void setInit(boolean init) {
		this.init = init;
	}

	public boolean isInit() {
		return init;
	}

	/** A dialog that is still being read. */
	public boolean hasDialog() {
		for (BattleRole r : roles) {
			if (r.getDialog() != null && !r.getDialog().isOver()) {
				return true;
			}
		}
		return false;
	}

	/** A dialog that holds the battle back (every dialog still being read on a shown role). */
	public boolean hasBlockDialog() {
		for (BattleRole r : roles) {
			if (r.isVisible() && r.getDialog() != null && !r.getDialog().isOver()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasEffect() {
		for (BattleRole r : roles) {
			if (!r.getRoleEffects().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/** Every role may take another command. */
	public boolean canBreak() {
		for (BattleRole r : roles) {
			if (!r.getCommand().canBreak()) {
				return false;
			}
		}
		return true;
	}

	/** 0..scale as the roles' looks are ready; scale exactly when all are. */
	public int getDownloadedLength(int scale) {
		if (roles.isEmpty()) {
			return scale;
		}
		int n = 0;
		for (BattleRole r : roles) {
			if (r.getRoleAnimi() == null || r.getRoleAnimi().isDownloaded()) {
				n++;
			}
		}
		return n * scale / roles.size();
	}

	public void doing() {
		if (!init) {
			return;
		}
		for (int i = 0; i < roles.size(); i++) {
			roles.get(i).doing();
		}
	}

	public void toScreen(int camX, int camY) {
		for (BattleRole r : roles) {
			r.toScreen(camX, camY);
		}
	}

	public void draw(Graphics g) {
		for (BattleRole r : roles) {
			r.draw(g);
		}
	}

	public void drawUpper(Graphics g) {
		for (BattleRole r : roles) {
			r.drawUpper(g);
		}
		BattleRole current = getCurrentPlayer();
		if (drawYourturn && current != null && current.isVisible()) {
			YourTurnMark.draw(g, current);
		}
	}

	public void drawDialog(Graphics g) {
		for (BattleRole r : roles) {
			r.drawDialog(g);
		}
	}

	public void destroy() {
		for (BattleRole r : roles) {
			r.destroy();
		}
		roles.clear();
		hero = null;
		currentPlayerID = 0;
		init = false;
		instance = null;
	}
}
