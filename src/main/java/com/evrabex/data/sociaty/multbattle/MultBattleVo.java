/*
 * Decodes a team dungeon battle report in packet order: the left-side win flag, the round count
 * and one SingleAttack per round, then exp and wealth. The list of dropped items follows only when
 * the left side won. destroy() empties the rounds and the items.
 */
package com.evrabex.data.sociaty.multbattle;

import com.evrabex.adapter.Debug;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * 多人副本战报
 *
 */
public class MultBattleVo {

    public ArrayList<SingleAttack> singleAttacks = new ArrayList<SingleAttack>();
    public boolean leftWin;
    public int round; //单次战斗的回合
    public int exp;
    public int wealth;
    public ItemsArray itemsArray;


    public MultBattleVo(Packet packet) {
        leftWin = packet.decodeBoolean();
        // The round count is an int; each round decodes one SingleAttack in order, and 0 rounds
        // leaves the list empty.
        round = packet.decodeInt();
        for (int i = 0; i < round; i++) {
            Debug.w("this" + (i + 1) + "round -------------------------");
            singleAttacks.add(new SingleAttack(packet));
        }
        exp = packet.decodeInt();
        Debug.w("get exp：" + exp);
        wealth = packet.decodeInt();
        Debug.w("get wealth：" + wealth);
        // Items follow only on a win, so after a loss itemsArray stays null and readers must check
        // it.
        if (leftWin) {
            byte count = packet.decodeByte();
            Debug.w("get items count：" + count);
            itemsArray = new ItemsArray(count, true);
            for (int i = 0; i < count; i++) {
                itemsArray.append(new ItemValue(packet));
            }
        }
    }


    //清除数据
    public void destroy() {
        singleAttacks.clear();
        // The null check covers losing reports, which never build an item list; nulling the field
        // also makes a second call skip the cleanup.
        if (itemsArray != null) {
            itemsArray.cleanAll();
            itemsArray = null;
        }
        Debug.w("destroy multDupBattleData");
    }
}
