/*
 * Keeps one lazily created instance holding DuplicateData and PassData entries and fills it from
 * three kinds of packets. pasre builds the entries, the dupIndex and passIndex lookup tables and
 * the static dup_size and pass_size, so it must run before parsePass, finishPass, the icon methods
 * or any lookup by ID. parsePass then applies unlock and finish flags, stage texts and unlock
 * levels, and finishPass updates one entry after a clear. Lookups by ID are linear scans through
 * the index tables.
 */
package com.evrabex.data.duplicate;

import com.facebook.android.R;
import com.evrabex.adapter.Debug;
import com.evrabex.data.duplicate.array.MainlandArray;
import com.evrabex.data.duplicate.data.DuplicateData;
import com.evrabex.data.duplicate.data.Mainland;
import com.evrabex.data.duplicate.data.PassData;
import com.evrabex.net.Packet;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

public class MainlandDatas extends MainlandArray {

	private static MainlandDatas instance;

	/**
	 * Difficulties 1 to 4 map to difs[0] to difs[3]; any other value, including 0, falls back to
	 * difs[0].
	 */
	public static String[] difs = Strings.getStringArray(R.array.dup_dif_texts);
	public static String getDifStr(int dif){
		switch (dif) {
			case 1:
				return difs[0];
			case 2:
				return difs[1];
			case 3:
				return difs[2];
			case 4:
				return difs[3];
		}
		return difs[0];
	}

	public static final byte LAND_SIZE = 1;

	/**
	 * These counts are static and are set only by pasre; clean() clears only the instance, so they
	 * keep their last values.
	 */
	private static byte dup_size;
	private static byte pass_size;
	/** 根据副本ID查找本副本在地图数组的下标位置 */
	private int[][] dupIndex;
	/** 根据关卡ID查找本关卡在地图数组的下标位置 */
	private int[][] passIndex;

	public DuplicateData defaultDup;
	public boolean isWin;
	public boolean isExit;

	/**
	 * Builds a fallback entry with id 0, icon "fb_1" and the first name string; loadDupIcon and
	 * destroyDupIcon include it.
	 */
	public MainlandDatas(){
		super(LAND_SIZE);

		String[] names = Strings.getStringArray(R.array.dup_name);
		defaultDup = new DuplicateData(0);
		defaultDup.id = 0;
		defaultDup.iconName = "fb_1";
		defaultDup.name = names[0];
	}
	public static MainlandDatas getInstance(){
		if(instance==null){
			instance = new MainlandDatas();
		}
		return instance;
	}
	public void clean() {
		instance = null;
	}

	/**
	 * The header option gives the number of entry records; each holds an ID, the highest unlocked
	 * difficulty, and then, for difficulties 1 to 4, an unlock threshold short and a finish
	 * bitmask short.
	 */
	public void parsePass(Packet pack) {
		byte ddCount = pack.getOption();
		Debug.i("MainlandDatas  parsePass  ddCount="+ddCount);
		for(byte i=0; i<ddCount; i++){
			byte dupID = pack.decodeByte();
			DuplicateData dd = getDupDataByID(dupID);
			dd.unlockMaxDif = pack.decodeByte();
			Debug.i("MainlandDatas.diffculty="+dd.unlockMaxDif);
			for(byte j=1;j<5;j++){//1 , 2 , 3 , 4难度的关卡开启信息
				int bar = pack.decodeShort();
				Debug.i("DuplicateDatas.bar="+bar);
				for(byte k=0; k<dd.passSize; k++){
					PassData pd = dd.passArray.getPassData(k);
					// Pass IDs are the entry ID times 100 plus position+1, so the third pass of
					// entry 3 is 303; a threshold of 303 unlocks 301, 302 and 303 for that
					// difficulty.
					pd.id = dd.id*100+(k+1);//联合ID数字T*100+N
					if(pd.id<=bar){
						pd.unlock[j] = true;
						dd.unlock = true;
						// pasre sets column 0 of every dupIndex row to 0, so this always marks
						// lands[0].
						lands[dupIndex[i][0]].unlock = true;
					}else{
						pd.unlock[j] = false;
					}
				}
				int finshBar = pack.decodeShort();
				for(byte k=0; k<dd.passSize; k++){
					PassData pd = dd.passArray.getPassData(k);
					// Bit k+1 marks pass k and bit 0 is unused; for example, a mask of 6 (binary
					// 110) marks passes 0 and 1 finished.
					pd.finsih[j] = (((finshBar>>k+1)&1)==1);
				}
			}
		}

		byte passCount = pack.decodeByte();
		Debug.i("DuplicateDatas.passCount="+passCount);
		for(byte i=0; i<passCount; i++){
			if(i<pass_size){
				PassData pd = getPassData(i);
				pd.id = pack.decodeShort();
				pd.difficultyText = pack.decodeString();
				pd.npcElement = pack.decodeInt();
				pd.mtDifficulty = MultiText.parse(pd.difficultyText, SimpleUtil.SMALL_FONT, 100);
				pd.introText = pack.decodeString();
				pd.mtIntro = MultiText.parse(pd.introText, SimpleUtil.SMALL_FONT, 100);
			}else{
				// Entries past the stored pass size are read and dropped.
				pack.decodeShort();
				pack.decodeString();
				pack.decodeInt();
				pack.decodeString();
			}
		}

		// Unlock levels for IDs with no matching entry are read and discarded, which keeps the
		// packet position correct.
		byte dupCount = pack.decodeByte();
		Debug.i("DuplicateDatas  dupCount="+dupCount);
		for(byte i=0; i<dupCount; i++){
			byte id = pack.decodeByte();
			short unlockLevel = pack.decodeShort();
			if(getDupDataByID(id)!=null){
				getDupDataByID(id).unlockLevel = unlockLevel;
			}
		}

	}

	/**
	 * The option gives the entry count and the packet id gives the pass count; each entry record
	 * holds passSize, ID, slot, name, icon and a single flag, followed by passSize pass records.
	 */
	public void pasre(Packet pack) {

		Debug.i("MainlandDatas pasre");
		byte dupCount = pack.getOption();
		int passCount = pack.getId();
		dupIndex = new int[dupCount][2];
		passIndex = new int[passCount][3];
		lands[0] = new Mainland(dupCount);
		Debug.i("MainlandDatas dupCount="+dupCount+"  passCount"+passCount);
		for(byte j=0; j<dupCount; j++){
			DuplicateData dd = new DuplicateData(pack.decodeByte());
			dd.id = pack.decodeByte();
			dupIndex[j][0] = 0;
			dupIndex[j][1] = pack.decodeByte();
			dd.name = pack.decodeString();
			dd.iconName = pack.decodeString();
			dd.isSingle = pack.decodeBoolean();
			for(byte k=0; k<dd.passSize; k++){
				PassData pd = new PassData();
				pd.index = pack.decodeInt();
				// passIndex rows are addressed by the decoded pd.index, so every index must lie in
				// 0 to passCount-1.
				passIndex[pd.index][0] = 0;
				passIndex[pd.index][1] = pack.decodeByte();
				passIndex[pd.index][2] = pack.decodeByte();
				pd.boss = pack.decodeBoolean();
				// Two music slots exist per entry slot, the second for boss passes; for example,
				// slot 2 with a boss gives index 5.
				int index = dupIndex[j][1]*2+(pd.boss?1:0);
				pd.background_music = SoundManager.IDS_BACKGROUND_DUP_BATTLE[index];
				dd.passArray.setPassData(passIndex[pd.index][2], pd);
			}
			lands[dupIndex[j][0]].dupArray.setDupData(dupIndex[j][1], dd);
		}

		dup_size = dupCount;
		pass_size = (byte) passCount;
	}

	public int[] getPassInLandIndex(int index){
		return passIndex[index];
	}

	/**
	 * Follows the passIndex row to a land, an entry slot and a pass slot in turn.
	 */
	private PassData getPassData(int index){
		return lands[passIndex[index][0]].dupArray.getDupData(passIndex[index][1]).passArray.getPassData(passIndex[index][2]);
	}
	private DuplicateData getDuplicateData(int index){
		return lands[dupIndex[index][0]].dupArray.getDupData(dupIndex[index][1]);
	}
	/**
	 * Returns the first entry whose id matches, or null if none does.
	 */
	public DuplicateData getDupDataByID(int id){
		DuplicateData dd;
		for(byte i=0; i<dup_size; i++){
			dd = getDuplicateData(i);
			if(dd.id==id){
				return dd;
			}
		}
		return null;
	}
	public PassData getPassDataByID(int id){
		PassData pd;
		for(byte i=0; i<pass_size; i++){
			pd = getPassData(i);
			if(pd.id==id){
				return pd;
			}

		}
		return null;
	}

	/**
	 * Raises unlockMaxDif and posts a message only when the cleared difficulty is higher than
	 * before; then it rewrites that difficulty's unlock and finish flags using the same threshold
	 * and bit layout as parsePass.
	 */
	public void finishPass(Packet pack){//完成关卡
		byte dupID = pack.getOption();
		short finishID = pack.decodeShort();
		short passFinishID = pack.decodeShort();
		byte dif = pack.decodeByte();
		Debug.i("DuplicateDatas.initPassLimit.dupId="+dupID);
		Debug.i("DuplicateDatas.initPassLimit.unlockMaxID="+finishID);
		Debug.i("DuplicateDatas.initPassLimit.finishPassID="+passFinishID);
		Debug.i("DuplicateDatas.initPassLimit.dif="+dif);
		DuplicateData dd = getDupDataByID(dupID);
		if (dd.unlockMaxDif < dif) {
			dd.unlockMaxDif = dif;
			MessageManager.getInstance().addMessageItem(new MessageItem(String.format(Strings.getString(R.string.room_open_dup_dif), dd.name, MainlandDatas.getDifStr(dif))));
		}
		
		if(!dd.unlock){
			//第一次通关副本
			dd.unlock = true;
			dd.isFristOpen = true;
			// Row dupID-1 of dupIndex is used here, so ID 1 maps to the first row.
			if(!lands[dupIndex[dupID-1][0]].unlock){//开启新副本地图
				lands[dupIndex[dupID-1][0]].unlock = true;
				lands[dupIndex[dupID-1][0]].isFristOpen = true;
				lands[dupIndex[dupID-1][0]].isShow = true;
			}
			MessageManager.getInstance().addMessageItem(new MessageItem(String.format(Strings.getString(R.string.room_open_dup), dd.name)));
		}
		
		for(int i=0; i<dd.passSize; i++){
			PassData pd = dd.passArray.getPassData(i);
			pd.finsih[dif]  = (((passFinishID>>i+1)&1)==1);
			if(pd.id<=finishID){
				pd.unlock[dif] = true;
				pd.isFristOpen[dif] = true;
			}else{
				pd.unlock[dif] = false;
			}
		}
	}

	/**
	 * Loads icons for all dup_size entries built by pasre, plus the fallback entry.
	 */
	public void loadDupIcon(){
		DuplicateData dd;
		for(byte i=0; i<dup_size; i++){
			dd = getDuplicateData(i);
			dd.loadIcon();
		}
		defaultDup.loadIcon();
	}

	public void destroyDupIcon(){
		DuplicateData dd;
		for(byte i=0; i<dup_size; i++){
			dd = getDuplicateData(i);
			dd.destroyIcon();
		}
		defaultDup.destroyIcon();
	}
}
