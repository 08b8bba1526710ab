/*
 * Checks that the game's data classes read packets the way the server's Records helpers and this
 * test's own writers lay them out. Each packet is written to bytes and read back as the client
 * receives it. Most tests feed packets straight into the parsers, while the hero test logs a
 * prepared role in through GameHost. Several records are read back to back from one packet, so a
 * parser that takes a byte too many or too few breaks the next record's assertions.
 */
package com.evrabex.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evrabex.GameHost;
import com.evrabex.GameTestRunner;
import com.evrabex.data.battle.GameOverData;
import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.duplicate.data.DuplicateData;
import com.evrabex.data.duplicate.data.PassData;
import com.evrabex.data.item.BagItems;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.role.VipData;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.data.skill.SkillArray;
import com.evrabex.data.skill.SkillValue;
import com.evrabex.data.store.StoreItemVo;
import com.evrabex.game.GameController;
import com.evrabex.net.Packet;
import com.evrabex.net.socket.WriteThread;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.welcome.ServerListView;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.MessageManager;

import j2ab.android.appstar.J2ABMIDletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import standin.server.Records;
import standin.server.World;

/** The rules of the game's data that the jobs rest on, read from packets as the server writes them. */
@RunWith(GameTestRunner.class)
public class DataRulesTest {

	/**
	 * Item kinds shared by the tests. kind's arguments are id, name, ptype, subtype and quality,
	 * and SWORD's quality 2 is the frame colour that the drawing test checks.
	 */
	private static final Records.ItemKind SWORD = kind(301, "鐵劍", 3, 1, 2);
	private static final Records.ItemKind STONE = kind(412, "強化石", 4, 1, 1);

	private static Records.ItemKind kind(int id, String name, int ptype, int subtype, int quality) {
		Records.ItemKind k = new Records.ItemKind(id, name, ptype, subtype);
		k.quality = quality;
		return k;
	}

	/** The packet as the client receives it. */
	private static Packet received(Packet p) throws IOException {
		// Going through write and Packet.read means each test sees the bytes the client gets, not
		// the Packet object the writer filled.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		p.write(new DataOutputStream(bytes));
		return Packet.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
	}

	private static ItemValue item(int key, int count, Records.ItemKind k) throws IOException {
		Packet p = new Packet(0);
		// The number just before the kind comes back as getBuyPrice, as 10 does for the stones in
		// the battle test.
		Records.writeItem(p, key, count, false, -1, 0, 0, k);
		return new ItemValue(received(p));
	}

	@Test
	public void heroDataArrivesWithTheRoleLogin() throws Exception {
		// The role is made and entered in the server's world before the client logs in, so the
		// values set here arrive with the role login.
		GameHost host = new GameHost().start();
		try {
			World w = host.server.getWorld();
			World.Role r = w.createRole(w.login("eve", "pw5"), "小艾", (byte) 1);
			w.enter(r);
			r.gold = 1234;
			r.ticket = 56;
			r.vipLevel = 3;
			r.isVip = true;
			r.commentUrl = "http://127.0.0.1/comment";
			// Only slots 1 and 3 are set; the client reads the other slots as empty strings.
			r.equipKeys[1] = "w1";
			r.equipKeys[3] = "f1";
			assertTrue(host.waitFor(MainMenu.class, 100));
			host.frames(10);
			host.login("eve", "pw5");
			assertTrue(host.waitFor(ServerListView.class, 60));
			host.frames(10);
			// Taps the server list to enter the game; GameController comes on top once the role
			// login is in.
			host.tap(540, 306);
			assertTrue(host.waitFor(GameController.class, 60));

			HeroData hero = HeroData.getInstance();
			assertEquals(r.id, hero.id);
			// Matches WriteThread.getHeroID, the id that the pay test puts in MOL's address.
			assertEquals(WriteThread.getHeroID(), hero.id);
			assertEquals("小艾", hero.name);
			assertEquals(1, hero.gender);
			assertEquals(1, hero.level);
			assertEquals(1234, hero.gold);
			assertEquals(56, hero.ticket);
			assertTrue(hero.isVip);
			assertEquals(3, hero.vipLevel);
			assertEquals(3, VipData.getInstance().vipLevel);
			assertArrayEquals(new String[] { "", "w1", "", "f1" }, hero.equip.keys);
			// a fashion dress hides the body layers until it is taken off or hidden
			assertFalse(hero.equip.isCanShowNotFashion());
			hero.equip.drawFashionDress = false;
			assertTrue(hero.equip.isCanShowNotFashion());
			hero.equip.drawFashionDress = true;
			// Emptying slot 3, which held the fashion key f1, shows the body layers again even
			// with drawFashionDress on.
			hero.setEquipDataKey((byte) 3, "");
			assertTrue(hero.equip.isCanShowNotFashion());
			// the comment link is offered once
			assertTrue(hero.isCanComment());
			hero.comment();
			assertFalse(hero.isCanComment());
		} finally {
			host.stop();
		}
	}

	@Test
	public void itemsArraysKeepFixedSlotsOrAPackedList() throws Exception {
		// The capacity that follows is BagItems.ONE_SIZE.
		BagItems.init((short) 100);
		BagItems bag = BagItems.getInstance();
		assertEquals(BagItems.ONE_SIZE, bag.getMaxCount());
		ItemValue sword = item(0, 1, SWORD);
		ItemValue stones = item(1, 5, STONE);
		// Its count of 0 is what resume treats as used up below.
		ItemValue potion = item(2, 0, kind(801, "回血藥", 8, 4, 1));
		bag.append(sword);
		bag.append(stones);
		bag.append(potion);
		assertEquals(3, bag.getSize());
		assertSame(stones, bag.getByKey((short) 1));
		assertNull(bag.getByKey((short) 9));
		// a fixed slot stays empty until the next item fills it
		bag.removeByIndex(1);
		// These sizes agree with size being one past the last filled slot: the hole at index 1
		// leaves it at 3, and dropping slot 2 brings it to 2.
		assertNull(bag.getByIndex(1));
		assertEquals(3, bag.getSize());
		bag.append(stones);
		assertSame(stones, bag.getByIndex(1));
		// resume drops what is used up
		bag.resume();
		assertNull(bag.getByIndex(2));
		assertEquals(2, bag.getSize());

		// a packed list closes up, and null replaces by removing
		ItemsArray list = new ItemsArray((short) 4, false);
		list.append(sword);
		list.append(stones);
		list.append(potion);
		list.remove(0);
		assertSame(stones, list.getByIndex(0));
		assertSame(potion, list.getByIndex(1));
		assertEquals(2, list.getSize());
		list.replaceByIndex(0, null);
		assertSame(potion, list.getByIndex(0));
		assertEquals(1, list.getSize());

		// equipment keeps an item in the slot of its key
		ItemsArray equip = new ItemsArray((short) 12, true);
		ItemValue worn = sword.getCopy();
		worn.setKey((short) 1);
		equip.replaceByKey((short) 1, worn);
		assertSame(worn, equip.getByIndex(1));
		// Only slot 1 is filled, so size is 2; clearing that slot takes size to 0.
		assertEquals(2, equip.getSize());
		ItemValue better = item(1, 1, kind(302, "鋼劍", 3, 1, 3));
		equip.replaceByKey((short) 1, better);
		assertSame(better, equip.getByKey((short) 1));
		equip.replaceByKey((short) 1, null);
		assertNull(equip.getByIndex(1));
		assertEquals(0, equip.getSize());
		// a copy has its own count over the same base
		worn.setCount(7);
		assertEquals(1, sword.getCount());
		assertSame(sword.getItemBase(), worn.getItemBase());
		// one array can't hold more than its slots
		ItemsArray two = new ItemsArray((short) 2, true);
		two.append(sword);
		two.append(stones);
		two.append(potion);
		// The third append finds no free slot and is dropped.
		assertEquals(2, two.getSize());
		assertNull(two.getByKey((short) 2));
	}

	@Test
	public void anItemIsDrawnCentredInItsQualityFrame() throws Exception {
		Robolectric.buildActivity(J2ABMIDletActivity.class).setup();
		ItemValue sword = item(3, 1, SWORD);
		Image icon = Image.createImage("data_rules_icon", 20, 20);
		Graphics ig = icon.getGraphics();
		ig.setColor(0xff0000);
		ig.fillRect(0, 0, 20, 20);
		// Replaces the sword's picture with a solid red 20 px square, so that its place on the
		// bitmap can be measured.
		sword.getItemBase().di = new DownloadImage(icon);
		Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		sword.draw(new Graphics(new Canvas(b)), 50, 50, false);
		// Drawn centred at (50, 50), the icon covers 40 to 59 on each axis, so (41, 59) is red and
		// (39, 50) stays clear.
		assertEquals(0xffff0000, b.getPixel(50, 50));
		assertEquals(0xffff0000, b.getPixel(41, 59));
		assertEquals(0, b.getPixel(39, 50));
		// quality 2 is green, around the 48 px square
		assertEquals(0xff000000 | ItemValue.getQualityColor(2), b.getPixel(26, 50));
		assertEquals(0xff000000 | ItemValue.getQualityColor(2), b.getPixel(50, 73));
		assertEquals(0, b.getPixel(25, 50));

	}

	@Test
	public void shopItemsAndSkillsParseAsTheServerWritesThem() throws Exception {
		Packet p = new Packet(0);
		// After the id come the flag that makes this a gift, price pairs such as {3, 200} read
		// back as prices[1], the state, the discount, maxCount and the kind.
		Records.writeStoreItem(p, 7, true, new int[][] { { 1, 30 }, { 3, 200 } }, 3, 8, 99, kind(950, "時裝", 3, 9, 4));
		Records.writeStoreItem(p, 8, false, new int[][] { { 0, 15 } }, 1, 0, 20, STONE);
		p = received(p);
		// Both records are read in turn from the one packet.
		StoreItemVo gift = new StoreItemVo(p);
		StoreItemVo stone = new StoreItemVo(p);
		assertEquals(7, gift.ID);
		assertEquals("禮券", gift.payStr);
		assertArrayEquals(new int[] { 3, 200 }, gift.prices[1]);
		assertEquals(8, gift.discount);
		assertEquals(99, gift.maxCount);
		// gifts are bound
		assertTrue(gift.getItemBase().isBind());
		assertEquals("時裝", gift.getItemBase().getName());
		// no discount unless state 3, so the next record reads right
		assertEquals(0, stone.discount);
		assertEquals("點券", stone.payStr);
		assertFalse(stone.getItemBase().isBind());
		assertEquals(412, stone.getItemBase().getId());
		assertEquals("7天", StoreItemVo.getStringByTime(1));
		assertEquals("365天", StoreItemVo.getStringByTime(4));
		assertEquals("永久", StoreItemVo.getStringByTime(9));

		// The upgrade checks below read the hero's level, gold and ticket, so these are set first;
		// clean drops skills left from earlier use of the singleton.
		HeroData hero = HeroData.getInstance();
		hero.level = 6;
		hero.gold = 200;
		hero.ticket = 100;
		SkillArray.getInstance().clean();
		SkillArray skills = SkillArray.getInstance();
		// The byte given to Packet is 0 for this full list and 1 for the updates below; the short
		// after it is the record count.
		Packet list = new Packet(0, (byte) 0);
		list.encodeShort(3);
		// power needs hero level 5 and 300 in pay type 0; combo needs level 10, 50 in pay type 1
		// and skill 1 at level 3; weapon has no next level. At level 6 with 200 gold and 100
		// tickets, power may upgrade but can't pay, and combo can pay but may not upgrade.
		writeSkill(list, 1, 0, 2, true, 5, 0, 300, -1);
		writeSkill(list, 2, 1, 1, false, 10, 1, 50, 1);
		writeSkill(list, 3, 2, 1, false, -1, 0, 0, -1);
		skills.addSkill(received(list));
		assertTrue(SkillArray.isReq);
		SkillValue power = skills.getSkillByIndex(1);
		SkillValue combo = skills.getSkillByIndex(2);
		SkillValue weapon = skills.getSkillByIndex(3);
		// lifeTime is the int that writeSkill adds only for TYPE_WEAPON, so type 2 was read as a
		// weapon; having no next level sets isMaxLevel.
		assertEquals(60, weapon.lifeTime);
		assertTrue(weapon.isMaxLevel);
		assertTrue(power.isCanUpgrade());
		assertFalse(power.isMoneyEnough());
		assertTrue(combo.isMoneyEnough());
		assertFalse(combo.isCanUpgrade());
		assertTrue(skills.isHasStudySkill());
		skills.unlockSkill();
		assertTrue(weapon.unlock);
		assertFalse(combo.unlock);
		// one skill is replaced in its place; an unknown one is dropped
		Packet update = new Packet(0, (byte) 1);
		update.encodeShort(1);
		// Index 1 at level 3 replaces the first skill in its place.
		writeSkill(update, 1, 0, 3, true, 5, 0, 300, -1);
		skills.addSkill(received(update));
		Packet unknown = new Packet(0, (byte) 1);
		unknown.encodeShort(1);
		writeSkill(unknown, 9, 0, 1, true, 5, 0, 300, -1);
		skills.addSkill(received(unknown));
		assertEquals(3, skills.getSkillArray().size());
		assertEquals(3, skills.getSkillArray().get(0).level);
		// combo needs skill 1 at level 3, which it now has
		hero.level = 12;
		assertTrue(combo.isCanUpgrade());
	}

	/** A SkillValue record; upgradeLevel -1 means no next level, needIndex -1 no skill needed. */
	private static void writeSkill(Packet p, int index, int type, int level, boolean unlock, int upgradeLevel,
			int payType, int money, int needIndex) {
		// Fields must come in the order SkillValue reads them; the weapon's int and each optional
		// block appear only after their type or flag.
		p.encodeShort(index);
		p.encodeInt(index * 10);
		p.encodeInt(index);
		p.encodeString("技能" + index);
		p.encodeByte(level);
		p.encodeString("說明");
		p.encodeBoolean(unlock);
		p.encodeByte(5);
		p.encodeByte(type);
		if (type == SkillValue.TYPE_WEAPON) {
			p.encodeInt(60);
		}
		p.encodeBoolean(false);
		p.encodeBoolean(upgradeLevel >= 0);
		if (upgradeLevel >= 0) {
			p.encodeInt(index * 10 + 1);
			p.encodeString("下一級");
			p.encodeShort(upgradeLevel);
			p.encodeByte(payType);
			p.encodeInt(money);
			p.encodeBoolean(needIndex >= 0);
			if (needIndex >= 0) {
				p.encodeByte(1);
				p.encodeShort(needIndex);
				p.encodeString("技能" + needIndex);
				p.encodeShort(3);
			}
			p.encodeBoolean(false);
		}
	}

	/**
	 * Texts of the message manager's queued items in queue order, read from private fields.
	 */
	@SuppressWarnings("unchecked")
	private static List<String> messages() throws Exception {
		java.lang.reflect.Field f = MessageManager.class.getDeclaredField("items");
		f.setAccessible(true);
		java.lang.reflect.Field t = com.evrabex.window.control.MessageItem.class.getDeclaredField("text");
		t.setAccessible(true);
		List<String> texts = new ArrayList<String>();
		for (Object item : (List<Object>) f.get(MessageManager.getInstance())) {
			texts.add((String) t.get(item));
		}
		return texts;
	}

	@Test
	public void duplicatePassesUnlockAndFinishByTheServersBars() throws Exception {
		MainlandDatas map = new MainlandDatas();
		// two duplicates: 森林 with 3 passes, 沙漠 with 2, the last a boss
		Packet passes = new Packet(0, (byte) 2);
		// Each entry of dups is the pass count, the duplicate id and a byte that is repeated in
		// each pass record; the passes are then looked up as 101 to 103 and 201 to 202.
		passes.setId(5);
		int[][] dups = { { 3, 1, 0 }, { 2, 2, 1 } };
		int global = 0;
		for (int[] d : dups) {
			passes.encodeByte(d[0]);
			passes.encodeByte(d[1]);
			passes.encodeByte(d[2]);
			passes.encodeString(d[1] == 1 ? "森林" : "沙漠");
			passes.encodeString("fb_" + d[1]);
			passes.encodeBoolean(false);
			for (int k = 0; k < d[0]; k++) {
				passes.encodeInt(global++);
				passes.encodeByte(d[2]);
				passes.encodeByte(k);
				// The boss flag is set only for 沙漠's second pass.
				passes.encodeBoolean(d[1] == 2 && k == 1);
			}
		}
		map.pasre(received(passes));
		Packet state = new Packet(0, (byte) 2);
		// For each duplicate, this writes its id and an unlock byte (1 only for 森林), then for each
		// difficulty 1 to 4 the highest open pass and a bit set of finished passes.
		for (int dup = 1; dup <= 2; dup++) {
			state.encodeByte(dup);
			state.encodeByte(dup == 1 ? 1 : 0);
			for (int dif = 1; dif <= 4; dif++) {
				// 森林, difficulty 1: passes up to 102 open, the first one finished (bit 1)
				boolean open = dup == 1 && dif == 1;
				state.encodeShort(open ? 102 : 0);
				state.encodeShort(open ? 0x2 : 0);
			}
		}
		state.encodeByte(0);
		state.encodeByte(1);
		state.encodeByte(2);
		// Of the trailing values, the short 10 comes back as 沙漠's unlockLevel.
		state.encodeShort(10);
		map.parsePass(received(state));

		DuplicateData forest = map.getDupDataByID(1);
		DuplicateData desert = map.getDupDataByID(2);
		assertTrue(forest.unlock);
		assertFalse(desert.unlock);
		assertEquals(10, desert.unlockLevel);
		// unlock and finsih are indexed by difficulty; bit 1 of 0x2 marks 101, the first pass, as
		// finished.
		assertTrue(map.getPassDataByID(102).unlock[1]);
		assertFalse(map.getPassDataByID(103).unlock[1]);
		assertFalse(map.getPassDataByID(101).unlock[2]);
		assertTrue(map.getPassDataByID(101).finsih[1]);
		assertFalse(map.getPassDataByID(102).finsih[1]);
		assertTrue(desert.passArray.getPassData(1).boss);
		// the last open pass is picked
		assertEquals(102, forest.getSelectedPass(1).id);
		// one of 森林's three passes finished: a third of it
		forest.calcFinishPer();
		// One of three passes gives 33, with the fraction dropped.
		assertEquals(33, forest.finsihPer);

		// finishing 森林 opens 沙漠 at difficulty 1, with its first pass finished
		int before = messages().size();
		Packet finish = new Packet(0, (byte) 2);
		// Finishes pass 201 with finished bits 0x2 and a final byte 1.
		finish.encodeShort(201);
		finish.encodeShort(0x2);
		finish.encodeByte(1);
		map.finishPass(received(finish));
		assertTrue(desert.unlock);
		assertTrue(desert.isFristOpen);
		assertEquals(1, desert.unlockMaxDif);
		PassData first = map.getPassDataByID(201);
		assertTrue(first.unlock[1] && first.isFristOpen[1] && first.finsih[1]);
		assertFalse(map.getPassDataByID(202).unlock[1]);
		List<String> texts = messages();
		// The two messages queue in order: the difficulty opening first, then the duplicate
		// opening.
		assertEquals(before + 2, texts.size());
		assertEquals("副本「沙漠」開啟了簡單難度！", texts.get(before));
		assertEquals("副本「沙漠」已開啟！", texts.get(before + 1));
		assertTrue(map.getLandData(0).hasFristOpenDup());
	}

	@Test
	public void battleRecordsReadBackToBack() throws Exception {
		// The game-over record holds a flag, six shorts 100 to 105, six award flags, an item count
		// of 2 with its items, and the pet values.
		Packet over = new Packet(0, (byte) 1);
		over.encodeBoolean(true);
		for (int i = 0; i < 6; i++) {
			over.encodeShort(100 + i);
		}
		boolean[] awards = { false, true, false, true, false, false };
		for (boolean a : awards) {
			over.encodeBoolean(a);
		}
		over.encodeByte(2);
		Records.writeItem(over, 0, 1, false, 60, 0, 0, SWORD);
		Records.writeItem(over, 1, 3, false, -1, 5, 10, STONE);
		over.encodeBoolean(true);
		over.encodeInt(40);
		over.encodeString("pet1");
		over.encodeInt(4);
		over.encodeInt(90);
		GameOverData data = new GameOverData(received(over));
		// Two flags are true, so awardCount is 2 and awards holds their positions 1 and 3;
		// extraHonor comes back as the last short, 105.
		assertEquals(2, data.awardCount);
		assertEquals(1, data.awards[0]);
		assertEquals(3, data.awards[1]);
		assertEquals(105, data.extraHonor);
		assertEquals("強化石", data.lotteryItems[1].getItemBase().getName());
		assertEquals(3, data.lotteryItems[1].getCount());
		assertEquals(10, data.lotteryItems[1].getBuyPrice());
		assertEquals(4, data.petLevel);
		assertEquals(90, data.petMaxExp);

		// a boss's soldiers come one after the other in one packet
		Packet soldiers = new Packet(0, (byte) 2);
		String[] none = { "", "", "", "" };
		Records.writePlayer(soldiers, 501, "小兵", 0, 1, 0, 10, 1, 3, 8, 300, false, 0, none, 0);
		Records.writePlayer(soldiers, 502, "小兵", 0, 1, 0, 10, 1, 24, 9, 300, false, 60,
				new String[] { "", "w2", "", "" }, 4);
		soldiers = received(soldiers);
		// The first soldier is read only to move past its bytes; the second reading right shows
		// that each record takes exactly its own length.
		new GamePlayerVo(soldiers);
		GamePlayerVo second = new GamePlayerVo(soldiers);
		assertEquals(502, second.rid);
		assertEquals(24, second.mapID);
		assertEquals(9, second.angle);
		assertEquals(60, second.playerData.angerBombRadius);
		assertEquals("w2", second.equip.keys[1]);
		assertEquals(4, second.equip.weaponFront);
	}
}
