/*
 * Keeps the game's single socket connection and one handler per server module in static fields,
 * each created on first use by its getter. parsePacket() drives incoming traffic by letting the
 * connection parse input and then checking for a timeout. Each packet is routed by
 * parsePacket(Packet) to the handler whose module code equals the high byte of its type, creating
 * that handler if needed. send and sendNoReply stamp the hero id before handing packets to the
 * connection. Only destroyBattleHandler drops a handler.
 */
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
 * Holds the one game connection and one lazily created handler per module. Each handler is made
 * with its MODULE, the module code that parsePacket(Packet) routes to it.
 */
public class ConnPool {
	/**
	 * Created lazily by getGameConn and never set back to null here; close shuts this same object
	 * without replacing it.
	 */
	private static SocketConn gameConn;
	/**
	 * Each handler field stays null until its getter runs, so reading a field directly before then
	 * sees null.
	 */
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
	 * Goes through getGameConn, so calling it before any connection exists first creates one and
	 * then closes it.
	 */
	public static void close() {
		getGameConn().close();
	}
	
	/**
	 * Only drops the reference; the next getBattleHandler call, including one made by parsePacket
	 * for a battle packet, builds a new handler object.
	 */
	public static void destroyBattleHandler(){
		battleHandler = null;
	}
	
	/**
	 * Same pattern as every getter here: a null check, construction with the type's MODULE code,
	 * then the cached instance on later calls.
	 */
	public static AttachHandler getAttachHandler(){
		if(attachHandler==null){
			attachHandler = new AttachHandler(AttachHandler.MODULE);
		}
		return attachHandler;
	}
	
	public static AuctionHandler getAuctionHandler() {
		if(auctionHandler==null){
			auctionHandler = new AuctionHandler(AuctionHandler.MODULE);
		}
		return auctionHandler;
	}
	
	
	
	public static AvatarHandler getAvatarHandler() {
		if(avatarHandler==null){
			avatarHandler = new AvatarHandler(AvatarHandler.MODULE);
		}
		return avatarHandler;
	}
	
	/**
	 * After destroyBattleHandler this returns a new instance, while callers still holding the old
	 * reference keep the old object.
	 */
	public static BattleHandler getBattleHandler() {
		if(battleHandler==null){
			battleHandler = new BattleHandler(BattleHandler.MODULE);
		}
		return battleHandler;
	}
	
	public static ElementHandler getElementHandler(){
		if(elementHandler==null)
			elementHandler = new ElementHandler(ElementHandler.MODULE);
		return elementHandler;
	}
	
	public static FameHallHandler getFameHallHandler() {
		if(fameHallHandler == null)
			fameHallHandler = new FameHallHandler(FameHallHandler.MODULE);
		return fameHallHandler;
	}
	
	/**
	 * The one connection every method here uses; the first call constructs it.
	 */
	public static SocketConn getGameConn() {
		if(gameConn==null){
			gameConn = new SocketConn();
		}
		return gameConn;
	}
	
	public static InvitedFriHandler getInvitedHandler() {
		if(invitedHandler == null) {
			invitedHandler = new InvitedFriHandler(InvitedFriHandler.MODULE);
		}
		return invitedHandler;
	}
	
	/**
	 * The VIP screens read and clear flags on this instance, which works only because the null
	 * check returns the same object on every call.
	 */
	public static ItemHandler getItemHandler() {
		if(itemHandler==null){
			itemHandler = new ItemHandler(ItemHandler.MODULE);
		}
		return itemHandler;
	}
	
	public static LoginHandler getLoginHandler() {
		if(loginHandler==null){
			loginHandler = new LoginHandler(LoginHandler.MODULE);
		}	
		return loginHandler;
	}
	
	public static MailHandler getMailHandler() {
		if(mailHandler==null){
			mailHandler = new MailHandler(MailHandler.MODULE);
		}
		return mailHandler;
	}
	
	public static PayHandler getPayHandler() {
		if(payHandler==null){
			payHandler = new PayHandler(PayHandler.MODULE);
		}
		return payHandler;
	}
	
	public static PetHandler getPetHandler() {
		if(petHandler==null){
			petHandler = new PetHandler(PetHandler.MODULE);
		}
		return petHandler;
	}
	
	public static PodiumHandler getPodiumHandler() {
		if(podiumHandler == null) {
			podiumHandler = new PodiumHandler(PodiumHandler.MODULE);
		}
		return podiumHandler;
	}
	
	public static PushToClientHandler getPushToClientHandler() {
		if(pushToClientHandler==null){
			pushToClientHandler = new PushToClientHandler(PushToClientHandler.MODULE);
		}
		return pushToClientHandler;
	}
	
	public static PveHandler getPveHandler() {
		if(pveHandler==null){
			pveHandler = new PveHandler(PveHandler.MODULE);
		}
		return pveHandler;
	}
	
	public static ResHandler getResHandler() {
		if(resHandler==null){
			resHandler = new ResHandler(ResHandler.MODULE);
		}
		return resHandler;
	}
	
	public static RoleHandler getRoleHandler() {
		if(roleHandler==null){
			roleHandler = new RoleHandler(RoleHandler.MODULE);
		}
		return roleHandler;
	}
	
	public static RoomHandler getRoomHandler() {
		if(roomHandler==null){
			roomHandler = new RoomHandler(RoomHandler.MODULE);
		}
		return roomHandler;
	}
	
	public static SkillHandler getSkillHandler() {
		if(skillHandler==null){
			skillHandler = new SkillHandler(SkillHandler.MODULE);
		}
		return skillHandler;
	}
	
	public static SociatyHandler getSociatyHandler() {
		if(sociatyHandler==null){
			sociatyHandler = new SociatyHandler(SociatyHandler.MODULE);
		}
		return sociatyHandler;
	}
	
	public static TaskHandler getTaskHandler() {
		if(taskHandler==null){
			taskHandler = new TaskHandler(TaskHandler.MODULE);
		}
		return taskHandler;
	}
	
	public static WeddingHandler getWeddingHandler() {
		if(weddingHandler == null) {
			weddingHandler = new WeddingHandler(WeddingHandler.MODULE);
		}
		return weddingHandler;
	}
	
	/**
	 * Creates the connection if none exists yet, then reports its timeout state.
	 */
	public static boolean isNetTimeout() {
		return getGameConn().isNetTimeout();
	}
	
	/**
	 * Called repeatedly. Each call lets the connection parse pending input first and only then
	 * runs the timeout check, so input parsed in this call is handled before the check.
	 */
	public static void parsePacket() {
		getGameConn().parsePacket();
		getGameConn().checkTimeout();//判断是否超时
	}
	
	/**
	 * The module code is the type's high byte, so type 0x0805 goes to ItemHandler (module 8). Codes
	 * 12 and 17, codes above 23 and negative types match no case and are dropped without notice.
	 */
	public static void parsePacket(Packet packet) {
		// For type 0x1502, type >> 8 gives 0x15 = 21; the whole packet, type included, goes to the
		// chosen handler.
		int type = packet.getType();
		// Case labels must be distinct compile-time constants, so two handlers sharing a MODULE
		// value would not compile.
		switch(type>>8){
		case LoginHandler.MODULE:
			ConnPool.getLoginHandler().parse(packet);
			break;
		case RoleHandler.MODULE:
			ConnPool.getRoleHandler().parse(packet);
			break;
		case TaskHandler.MODULE:
			ConnPool.getTaskHandler().parse(packet);
			break;
		case RoomHandler.MODULE:
			ConnPool.getRoomHandler().parse(packet);
			break;
		case MailHandler.MODULE:
			ConnPool.getMailHandler().parse(packet);
			break;
		// After destroyBattleHandler, a battle packet recreates the handler here.
		case BattleHandler.MODULE:
			ConnPool.getBattleHandler().parse(packet);
			break;
		case PveHandler.MODULE:
			ConnPool.getPveHandler().parse(packet);
			break;
		case SkillHandler.MODULE:
			ConnPool.getSkillHandler().parse(packet);
			break;
		case ItemHandler.MODULE:
			ConnPool.getItemHandler().parse(packet);
			break;
		case AuctionHandler.MODULE:
			ConnPool.getAuctionHandler().parse(packet);
			break;
		case AttachHandler.MODULE:
			ConnPool.getAttachHandler().parse(packet);
			break;
		case SociatyHandler.MODULE:
			ConnPool.getSociatyHandler().parse(packet);
			break;
		case PayHandler.MODULE:
			ConnPool.getPayHandler().parse(packet);
			break;
		case ElementHandler.MODULE:
			ConnPool.getElementHandler().parse(packet);
			break;
		case ResHandler.MODULE:
			ConnPool.getResHandler().parse(packet);
			break;
		case FameHallHandler.MODULE:
			ConnPool.getFameHallHandler().parse(packet);
			break;
		case PodiumHandler.MODULE:
			ConnPool.getPodiumHandler().parse(packet);
			break;
		case InvitedFriHandler.MODULE:
			ConnPool.getInvitedHandler().parse(packet);
			break;
		case AvatarHandler.MODULE:
			ConnPool.getAvatarHandler().parse(packet);
			break;
		case WeddingHandler.MODULE:
			ConnPool.getWeddingHandler().parse(packet);
			break;
		case PetHandler.MODULE:
			ConnPool.getPetHandler().parse(packet);
			break;
		case PushToClientHandler.MODULE:
			ConnPool.getPushToClientHandler().parse(packet);
			break;
		}
	}
	
	public static void send(Packet packet) {
		// Overwrites any id already set on the packet with the hero id from WriteThread before
		// passing the packet to the connection.
		packet.setId(WriteThread.getHeroID());		
		getGameConn().handleClientRequest(packet);
	}

	/** A request that the server answers with nothing: no reply is waited for (SocketConn.TIMEOUT). */
	public static void sendNoReply(Packet packet) {
		packet.setId(WriteThread.getHeroID());
		// The false argument is the only difference from send.
		getGameConn().handleClientRequest(packet, false);
	}
	
	public static void setNetTimeout(boolean netTimeout) {
		// Reads the field directly instead of calling getGameConn, so a connection must have been
		// made earlier; before that, gameConn is null.
		gameConn.setNetTimeout(netTimeout);
	}
	
}
