package com.evrabex.net;

import com.evrabex.net.handler.AttachHandler;
import com.evrabex.net.handler.AuctionHandler;
import com.evrabex.net.handler.AvatarHandler;
import com.evrabex.net.handler.BattleHandler;
import com.evrabex.net.handler.ElementHandler;
import com.evrabex.net.handler.FameHallHandler;
import com.evrabex.net.handler.InvitedFriHandler;
import com.evrabex.net.handler.ItemHandler;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.net.handler.MailHandler;
import com.evrabex.net.handler.PayHandler;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.net.handler.PodiumHandler;
import com.evrabex.net.handler.PushToClientHandler;
import com.evrabex.net.handler.PveHandler;
import com.evrabex.net.handler.ResHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.net.handler.RoomHandler;
import com.evrabex.net.handler.SkillHandler;
import com.evrabex.net.handler.SociatyHandler;
import com.evrabex.net.handler.TaskHandler;
import com.evrabex.net.handler.WeddingHandler;
import com.evrabex.net.socket.SocketConn;
import com.evrabex.net.socket.WriteThread;

/**
 * Holds the one game connection and one lazily created handler per module. The number passed to
 * each handler is the module code that parsePacket(Packet) routes to it, so the two must change
 * together.
 */
public class ConnPool {
	private static SocketConn gameConn;
	private static LoginHandler loginHandler;
	private static RoleHandler roleHandler;
	private static TaskHandler taskHandler;
	private static RoomHandler roomHandler;
	private static MailHandler mailHandler;
	private static BattleHandler battleHandler;
	private static PveHandler pveHandler;
	private static ItemHandler itemHandler;
	private static SkillHandler skillHandler;
	private static AuctionHandler auctionHandler;
	private static AttachHandler attachHandler;
	private static SociatyHandler sociatyHandler;
	private static PayHandler payHandler;
	private static ElementHandler elementHandler;
	private static ResHandler resHandler;
	private static FameHallHandler fameHallHandler;
	private static PodiumHandler podiumHandler;
	private static InvitedFriHandler invitedHandler;
	private static AvatarHandler avatarHandler;
	private static WeddingHandler weddingHandler;
	private static PetHandler petHandler;
	private static PushToClientHandler pushToClientHandler;
	
	/**
	 * Creates the connection first if none exists yet.
	 */
	public static void close() {
		getGameConn().close();
	}
	
	/**
	 * The next getBattleHandler call builds a fresh handler, so any state held by the old one is
	 * dropped.
	 */
	public static void destroyBattleHandler(){
		battleHandler = null;
	}
	
	public static AttachHandler getAttachHandler(){
		if(attachHandler==null){
			attachHandler = new AttachHandler(10);
		}
		return attachHandler;
	}
	
	public static AuctionHandler getAuctionHandler() {
		if(auctionHandler==null){
			auctionHandler = new AuctionHandler(9);
		}
		return auctionHandler;
	}
	
	
	
	public static AvatarHandler getAvatarHandler() {
		if(avatarHandler==null){
			avatarHandler = new AvatarHandler(20);
		}
		return avatarHandler;
	}
	
	public static BattleHandler getBattleHandler() {
		if(battleHandler==null){
			battleHandler = new BattleHandler(5);
		}
		return battleHandler;
	}
	
	public static ElementHandler getElementHandler(){
		if(elementHandler==null)
			elementHandler = new ElementHandler(14);
		return elementHandler;
	}
	
	public static FameHallHandler getFameHallHandler() {
		if(fameHallHandler == null)
			fameHallHandler = new FameHallHandler(16);
		return fameHallHandler;
	}
	
	public static SocketConn getGameConn() {
		if(gameConn==null){
			gameConn = new SocketConn();
		}
		return gameConn;
	}
	
	public static InvitedFriHandler getInvitedHandler() {
		if(invitedHandler == null) {
			invitedHandler = new InvitedFriHandler(19);
		}
		return invitedHandler;
	}
	
	/**
	 * VIP pages poll and reset this handler's vipDataEnable and updateVipDataEnable flags.
	 */
	public static ItemHandler getItemHandler() {
		if(itemHandler==null){
			itemHandler = new ItemHandler(8);
		}
		return itemHandler;
	}
	
	public static LoginHandler getLoginHandler() {
		if(loginHandler==null){
			loginHandler = new LoginHandler(0);
		}	
		return loginHandler;
	}
	
	public static MailHandler getMailHandler() {
		if(mailHandler==null){
			mailHandler = new MailHandler(4);
		}
		return mailHandler;
	}
	
	public static PayHandler getPayHandler() {
		if(payHandler==null){
			payHandler = new PayHandler(13);
		}
		return payHandler;
	}
	
	public static PetHandler getPetHandler() {
		if(petHandler==null){
			petHandler = new PetHandler(22);
		}
		return petHandler;
	}
	
	public static PodiumHandler getPodiumHandler() {
		if(podiumHandler == null) {
			podiumHandler = new PodiumHandler(18);
		}
		return podiumHandler;
	}
	
	public static PushToClientHandler getPushToClientHandler() {
		if(pushToClientHandler==null){
			pushToClientHandler = new PushToClientHandler(23);
		}
		return pushToClientHandler;
	}
	
	public static PveHandler getPveHandler() {
		if(pveHandler==null){
			pveHandler = new PveHandler(6);
		}
		return pveHandler;
	}
	
	public static ResHandler getResHandler() {
		if(resHandler==null){
			resHandler = new ResHandler(15);
		}
		return resHandler;
	}
	
	public static RoleHandler getRoleHandler() {
		if(roleHandler==null){
			roleHandler = new RoleHandler(1);
		}
		return roleHandler;
	}
	
	public static RoomHandler getRoomHandler() {
		if(roomHandler==null){
			roomHandler = new RoomHandler(3);
		}
		return roomHandler;
	}
	
	public static SkillHandler getSkillHandler() {
		if(skillHandler==null){
			skillHandler = new SkillHandler(7);
		}
		return skillHandler;
	}
	
	public static SociatyHandler getSociatyHandler() {
		if(sociatyHandler==null){
			sociatyHandler = new SociatyHandler(11);
		}
		return sociatyHandler;
	}
	
	public static TaskHandler getTaskHandler() {
		if(taskHandler==null){
			taskHandler = new TaskHandler(2);
		}
		return taskHandler;
	}
	
	public static WeddingHandler getWeddingHandler() {
		if(weddingHandler == null) {
			weddingHandler = new WeddingHandler(21);
		}
		return weddingHandler;
	}
	
	/**
	 * Asking creates the connection if none exists yet.
	 */
	public static boolean isNetTimeout() {
		return getGameConn().isNetTimeout();
	}
	
	public static void parsePacket() {
		getGameConn().parsePacket();
		getGameConn().checkTimeout();//判断是否超时
	}
	
	/**
	 * The module code is the type's high byte, so type 0x0805 goes to case 8, ItemHandler. Codes
	 * 12 and 17, codes above 23 and negative types match no case and are dropped without notice.
	 */
	public static void parsePacket(Packet packet) {
		int type = packet.getType();
		switch(type>>8){
		case 0 :
			ConnPool.getLoginHandler().parse(packet);
			break;
		case 1 :
			ConnPool.getRoleHandler().parse(packet);
			break;
		case 2 :
			ConnPool.getTaskHandler().parse(packet);
			break;
		case 3 :
			ConnPool.getRoomHandler().parse(packet);
			break;
		case 4 :
			ConnPool.getMailHandler().parse(packet);
			break;
		case 5 :	
			ConnPool.getBattleHandler().parse(packet);
			break;
		case 6 : 
			ConnPool.getPveHandler().parse(packet);
			break;
		case 7 :
			ConnPool.getSkillHandler().parse(packet);
			break;
		case 8 :
			ConnPool.getItemHandler().parse(packet);
			break;
		case 9 :
			ConnPool.getAuctionHandler().parse(packet);
			break;
		case 10:
			ConnPool.getAttachHandler().parse(packet);
			break;
		case 11:
			ConnPool.getSociatyHandler().parse(packet);
			break;
		case 13 :
			ConnPool.getPayHandler().parse(packet);
			break;
		case 14 :
			ConnPool.getElementHandler().parse(packet);
			break;
		case 15 :
			ConnPool.getResHandler().parse(packet);
			break;
		case 16 :
			ConnPool.getFameHallHandler().parse(packet);
			break;
		case 18 :
			ConnPool.getPodiumHandler().parse(packet);
			break;
		case 19 :
			ConnPool.getInvitedHandler().parse(packet);
			break;
		case 20 :
			ConnPool.getAvatarHandler().parse(packet);
			break;
		case 21 :
			ConnPool.getWeddingHandler().parse(packet);
			break;
		case 22 :
			ConnPool.getPetHandler().parse(packet);
			break;
		case 23 :
			ConnPool.getPushToClientHandler().parse(packet);
			break;
		}
	}
	
	public static void send(Packet packet) {
		// Overwrites any id set by the caller with the hero id before handing the packet on.
		packet.setId(WriteThread.getHeroID());		
		getGameConn().handleClientRequest(packet);
	}

	/** A request that the server answers with nothing: no reply is waited for (SocketConn.TIMEOUT). */
	public static void sendNoReply(Packet packet) {
		packet.setId(WriteThread.getHeroID());
		getGameConn().handleClientRequest(packet, false);
	}
	
	/**
	 * Uses the field directly, so the connection must already exist through getGameConn. Otherwise
	 * this throws NullPointerException.
	 */
	public static void setNetTimeout(boolean netTimeout) {
		gameConn.setNetTimeout(netTimeout);
	}
	
}
