/*
 * Runs one battle screen from loading to teardown. init(step) does one loading stage per call and
 * returns the next step, or STEP_MAX once the last stage is done. The stages fill the shared
 * battle singletons with sounds, static images, map layers, roles, elements and skill resources,
 * and stages that wait on downloads return the same step or a bucketed one. After loading, doing()
 * and paint() switch on flag between the live battle and the game-over monitor. A BattleTimeout
 * overlay and then an open Activity take updates and touches ahead of the battle, and destroy()
 * releases what the stages loaded and restores the global switches init changed.
 */
package com.evrabex.game.battle;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.facebook.android.R;
import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.MainCanvas;
import com.evrabex.MainController;
import com.evrabex.MainMidlet;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.data.battle.GameOverData;
import com.evrabex.data.battle.RoundInfo;
import com.evrabex.data.room.ElementVo;
import com.evrabex.game.GameController;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.element.ElementRole;
import com.evrabex.game.battle.element.Elements;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.map.BattleMap;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.monitor.gameover.GameOver;
import com.evrabex.game.battle.monitor.gameover.GameResult;
import com.evrabex.game.battle.monitor.gamestart.GameStart;
import com.evrabex.game.battle.monitor.selfaction.SelfAction;
import com.evrabex.game.battle.monitor.waiting.CurrentPlayerTask;
import com.evrabex.game.battle.role.AngerEffect;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.role.effect.RoleCrit;
import com.evrabex.game.battle.role.effect.RoleCure;
import com.evrabex.game.battle.role.effect.RoleDodga;
import com.evrabex.game.battle.skill.BattleSkills;
import com.evrabex.game.battle.skill.EquipedSkills;
import com.evrabex.game.battle.skill.SkillRes;
import com.evrabex.game.battle.skill.bomb.ParaSkill;
import com.evrabex.game.battle.skill.player.GuideSkill;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.game.square.gametips.Tips;
import com.evrabex.game.square.marry.MarrayMsgReceiveController;
import com.evrabex.game.user.ChatListStore;
import com.evrabex.game.user.chat.RecRoleLists;
import com.evrabex.game.user.chat.allbugle.BugleTips;
import com.evrabex.game.user.chat.battlechat.BChatBtn;
import com.evrabex.game.user.chat.battlechat.BChatShortInput;
import com.evrabex.game.user.chat.battlechat.BattleChat;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.BattleHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Numbers;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.TopMessage;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiInfo;
import com.evrabex.resource.animi.AnimiInfo2;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadBins;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.resource.roleanimi.AssistantAnimi;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.TouchRect;
import com.evrabex.window.Activity;
import com.evrabex.window.Controller;
import com.evrabex.window.MessageManager;
import com.evrabex.window.uieditor.ImageWidget;

import j2ab.android.appstar.J2ABappstar;

import java.util.Iterator;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The constructor stores itself in the static instance, so getInstance returns the most recently
 * constructed controller. The controller also acts as the event callback for the activities it
 * opens.
 */
public class BattleController extends Controller implements IEventCallback {

    /**
     * Only 0, 1 and 2 are handled in init. Type 0 uses the room's music and a wider enemy spacing
     * in paintVS, and isDuplicate is true only for it. Type 1 uses random music, extra sound
     * effects and the wind display. Type 2 plays a fixed track. getWindCX returns 418 for type 0
     * and 380 otherwise.
     */
    private         byte battleType;
    /**
     * Picked and loaded in init step 0, played looping by startSound, and stopped and unloaded in
     * destroy.
     */
    public int      soundResID;

    private RoundInfo roundInfo;
    private BattleMap map;
    /**
     * Created in the constructor, unlike the other parts, so it exists before loading starts. It
     * is reset with init(-1) in the last loading stage.
     */
    private DeadAction deadAction;

    /**
     * roles, elements, skills, battleSkills and guide are bound to their singletons in step 0,
     * battleUI in step 9, monitor and powerAttack in step 30, and playersTouch in step 39.
     * heroMove is assigned only through setHeroMove, yet doingGaming, paintGaming and the touch
     * handlers dereference it while flag is FLAG_GAMING.
     */
    private BattleRoles        roles;
    private Elements           elements;
    private EquipedSkills      skills;
    private BattleSkills       battleSkills;
    private BattleUI           battleUI;
    private Guide              guide;
    private HeroMove           heroMove;
    private PowerAttack        powerAttack;
    private Monitor            monitor;                      // 各个演示状态，(开场/战斗/GM控制/等待/对战结束)
    /**
     * Built in step 39 from this controller. The touch handlers reach it only after the earlier
     * handlers in their chains have declined the touch.
     */
    private PlayersTouch       playersTouch;

    private Activity           activity;                     // 菜单、设置、聊天等界面
    private BattleTimeout      battleTimeout;                // 超时等待提示页面

    /**
     * Set when BattleMenu is opened from the back key or the menu button, so paintGaming keeps
     * drawing the highlighted menu frame. Nothing in this class clears it.
     */
    public boolean             battleMenuDrawSelected;

    /**
     * Makes the large teardown block in destroy run once. The calls before and after that block
     * still run on every destroy.
     */
    private boolean            doneDestroy;

    /**
     * True only when step 22 finds more than one player role. It gates both the drawing and the
     * touch handling of the shortcut chat button.
     */
    private boolean            shortcutChatVisible;

    private static BattleController instance;

    public static BattleController getInstance() {
        return instance;
    }

    /**
     * All of these static images are created together in step 9 and recycled and nulled in
     * destroy. Step 9 loads them only while imgBattleMenu is null.
     */
    private static Image imgBattleMenu;                     // 功能菜单按钮图
    public static Image sr_btn;                            // 暖心快捷聊天按钮图
    private static Image chat_text6;                        // 暖心快捷聊天按钮图
    private static Image imgPlayerBackground;                          // vsname(条形专用)
    private static Image imgPlayerSelected;                            // vsname(条形专用)
    private static Image imgPlayerVipSelected;                            // vsname(条形专用)
    /**
     * Drawn between the tens digit and the units digit of the wind value in paintWind.
     */
    private static Image imgWindComma;
    private static Image imgVsMonster1;                     // 条形专用
    private static Image imgVsMonster2;                     // 条形专用

    /**
     * Frame A covers VIP levels 1–2, B covers 3–4, C covers 5–7 and D covers 8–9. Other levels
     * draw no frame.
     */
    private static Image viplevelFrameA;
    private static Image viplevelFrameB;
    private static Image viplevelFrameC;
    private static Image viplevelFrameD;
    private static Image viplevelPic;                    //VIP等级PIC

    /**
     * One past the last loading stage, 40. Step 40 returns this value once the guide is
     * downloaded.
     */
    public static final byte     STEP_MAX             = 41;

    /**
     * Starts at FLAG_GAMING and is set to it again in step 40. initGameover sets FLAG_GAMEOVER and
     * destroy sets FLAG_EXIT. doing, paint and the touch handlers have no FLAG_EXIT case, so after
     * teardown they touch no battle parts.
     */
    private byte                 flag                 = 0;
    private static final byte    FLAG_GAMING          = 0;
    public static final byte     FLAG_GAMEOVER        = 1;
    private static final byte    FLAG_EXIT            = 3;

    /**
     * Set when a press lands in the strength bar. While it is set, drags that no earlier handler
     * takes are dropped instead of reaching the map. The next release that reaches it stores the x
     * position if the pointer is still inside the bar, then clears the flag.
     */
    private boolean              pressedStrength;

    /**
     * A signed value read from the room's game factor in step 0. Its sign picks how apWind is
     * drawn and its magnitude is shown as two digits. When it is zero the looping wind animation
     * does not advance.
     */
    public static byte           windFactor;
    public static byte           windAmplify;
    /**
     * Step 9 starts it on action 1, which doingWind plays through once before switching to action
     * 0.
     */
    public static AnimiPlayer    apWind;
    private static Image         imgWind;
    /**
     * Copied from the room handler in step 0. paintWind draws only when this is set and battleType
     * is 1.
     */
    public        boolean        showWind;

    /**
     * Fixed rectangles in the 800x480 layout. Their positions are set in the constructor, and
     * shortcutChatVisible gates trCSInput.
     */
    private TouchRect            trMenu;
    private TouchRect            trChat;
    private TouchRect            trCSInput;

    /**
     * Both are created in step 9, and only imgAngerFull is recycled in destroy.
     */
    public static AnimiInfo      animiAngerFull;
    public static Image          imgAngerFull;


    /**
     * When true, paintGaming skips the element background, the roles, the elements, the upper role
     * layer and the VS bars. Step 0 resets it to false.
     */
    public boolean               hideRolesAndElements;


    public int                   panelTick;
    public Paint                 panelPaint;
    /**
     * Gates battleUI.draw, powerAttack.draw and heroMove.paint in paintGaming. The other layers
     * draw regardless of it.
     */
    public boolean               showPanel            = false;

    /**
     * Only sets the type, the touch rectangles and deadAction here. Everything else waits for
     * init(step), so the getters return null until the matching stage has run.
     */
    public BattleController(byte battleType) {
        super();
        instance = this;
        Debug.v("BattleController....");
        this.battleType = battleType;
        this.trMenu = new TouchRect(758, 2, 40, 40, 2.5f);
        this.trChat = new TouchRect(2, 2, 55, 47, 2.5f);
        this.trCSInput = new TouchRect(730, 90, 72, 70,1.0f);
        this.deadAction = new DeadAction();
    }

    @Override
    public void destroy() {
        // Runs on every call, outside the once-only block, so a timeout overlay never survives a
        // destroy.
        if (battleTimeout != null) {
            battleTimeout = null;
        }
        AngerEffect.clean();
        ImagesUtil.destroySelectSkill();
        // Everything inside this block runs at most once per controller. It dereferences guide and
        // the static images directly, so it relies on steps 0 and 9 of init having run.
        if (!doneDestroy) {
            doneDestroy = true;
            // 停止演示状音乐
            SoundManager.getInstance().stopEffectWithStreamID(soundResID);
            // 删除音效
            SoundManager.getInstance().unloadEffect(R.raw.sfx_101);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_103);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_302);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_303);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_304);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_305);

            SoundManager.getInstance().unloadEffect(R.raw.sfx_308);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_309);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_310);
            // 删除BGM

            SoundManager.getInstance().unloadSound(soundResID);
            SoundManager.getInstance().unloadSound(R.raw.sfx_402);

            SoundManager.getInstance().unloadEffect(R.raw.sfx_405);

            // sfx_301 is only stopped here. clean() is where it gets unloaded.
            SoundManager.getInstance().stopSound(R.raw.sfx_301);
            SoundManager.getInstance().unloadSound(R.raw.sfx_406);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_415);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_416);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_417);
            SoundManager.getInstance().unloadEffect(R.raw.sfx_315);
            // From here on doing, paint and the touch handlers match no case and leave the battle
            // parts alone.
            flag = FLAG_EXIT;
            ConnPool.destroyBattleHandler();
            // Undoes the flag that step 0 set on the attach handler.
            ConnPool.getAttachHandler().battleMeg = false;
            BattleMessage.getInstance().setEnable(false);
            BChatBtn.clearChannel();

            BattleMessage.getInstance().clear();
            BattleTip.getInstance().clear();
            BottomMessage.getInstance().clear();
            // Nulls map, so later calls to getMap return null.
            cleanMap();
            guide.destroy();
            Guide.clean();
            guide = null;
            roles = null;
            skills = null;
            if (battleSkills != null) {
                battleSkills.clear();
                battleSkills = null;
            }

            if (monitor != null) {
                monitor.destroy();
                monitor = null;
            }

            if (powerAttack != null) {
                powerAttack.clean();
                powerAttack = null;
            }

            if (heroMove != null) {
                heroMove.destroy();
                heroMove = null;
            }

            Numbers.destroyBattle2();
            AssistantAnimi.clean();
            GuideSkill.cleanGuide();
            Effects.getInstance().destroyTopEffects();
            Effects.getInstance().destroySpecialEffects();
            SkillRes.getInstance().destroy();
            HeroRole.clean();
            BattleRole.clean();
            BattleRoles.getInstance().destroy();
            Elements.getInstance().clear();
            Tasks.getInstance().clear();
            EquipedSkills.clean();
            ParaSkill.clean();

            // Each static image is recycled and then nulled, so step 9's null check reloads them
            // for the next battle.
            imgBattleMenu.recycle();
            imgBattleMenu = null;

            sr_btn.recycle();
            sr_btn = null;

            chat_text6.recycle();
            chat_text6 = null;

            imgAngerFull.recycle();
            imgAngerFull = null;


            RoleCure.destroyCure();
            RoleCrit.destroyCrit();
            RoleDodga.destroyDodge();

            if (battleUI != null) {
                battleUI.destroy();
                battleUI = null;
            }
            Debug.v("BattleController.destroy: battleUI");
            if (activity != null) {
                activity.destroy();
                activity = null;
            }
            imgWind.recycle();
            imgWind = null;

            imgPlayerBackground.recycle();
            imgPlayerBackground = null;

            imgPlayerSelected.recycle();
            imgPlayerSelected = null;

            imgPlayerVipSelected.recycle();
            imgPlayerVipSelected = null;


            imgWindComma.recycle();
            imgWindComma = null;

            imgVsMonster1.recycle();
            imgVsMonster1 = null;

            imgVsMonster2.recycle();
            imgVsMonster2 = null;

            viplevelFrameA.recycle();
            viplevelFrameA = null;

            viplevelFrameB.recycle();
            viplevelFrameB = null;

            viplevelFrameC.recycle();
            viplevelFrameC = null;

            viplevelFrameD.recycle();
            viplevelFrameD = null;


            viplevelPic.recycle();
            viplevelPic = null;

            // Restores the global switches that step 0 and init() changed: messages may proceed
            // again and the timer value is restored.
            MessageManager.getInstance().setCanDoNext(true);
            MainController.getInstance().restoreTimeVal();
            MainCanvas.getInstance().cleanInputAndEdit();
            GameController.getInstance().setCanShowGuideOver(true);
            playersTouch = null;
            // Requests a collection after the large images and battle parts have been dropped.
            System.gc();
        }
        // Runs on every destroy call: it shows the menu bar again after init() hid it.
        FactoryChannel.setMenuBarVisible(true);
        // Reopens the newhand guide only when it is guiding and its current task index is 5.
        if (NewhandGuide.getInstance().getCurGuideTaskIndex() == 5
                && NewhandGuide.getInstance().isGuiding()) {
            NewhandGuide.getInstance().openGuide();
        }
    }

    /**
     * Per-frame update. While a timeout overlay exists, only the overlay advances and the method
     * returns early, so the battle and any open activity stay frozen.
     */
    @Override
    public void doing() {
        if (battleTimeout != null) {
            battleTimeout.doing();
            return;
        }
        switch (flag) {
        case FLAG_GAMING:
            doingGaming();
            break;
        // After game over only the monitor and the task queue advance. Roles, map and effects stop
        // updating.
        case FLAG_GAMEOVER:
            monitor.doing();
            if (monitor != null) {
                Tasks.getInstance().doing(monitor);
            }
            break;
        }
        // The open activity updates after the battle for both flags, so it sees this frame's
        // state.
        if (activity != null) {
            activity.doing();
        }
    }

    /**
     * Closes the open activity when the event comes from that activity. Events from any other
     * source are ignored, and eventResult is not read.
     */
    @Override
    public void eventCallback(EventResult eventResult, Object obj) {
        if (obj == activity) {
            activity.destroy();
            activity = null;
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public byte getBattleType() {
        return battleType;
    }

    public BattleUI getBattleUI() {
        return battleUI;
    }

    public DeadAction getDeadAction() {
        return deadAction;
    }

    public HeroMove getHeroMove() {
        return heroMove;
    }

    public BattleMap getMap() {
        return map;
    }

    public Monitor getMonitor() {
        return monitor;
    }

    public PlayersTouch getPlayersTouch() {
        return playersTouch;
    }

    public PowerAttack getPowerAttack() {
        return powerAttack;
    }

    public RoundInfo getRoundInfo() {
        return roundInfo;
    }

    /**
     * Horizontal centre of the wind display. paintVS also uses it to place the name bars.
     */
    public int getWindCX() {
        return battleType == 0 ? 418 : 380;
    }

    /**
     * Each call runs the stage named by step and returns the step to use next. A stage waiting on
     * a download returns the same step, and the ranges 4–8, 10–14, 17–21, 25–29 and 32–36 return
     * the first step of the range plus a 0–5 progress bucket, so the step leaves a range only when
     * the bucket reaches 5. Step 40 returns STEP_MAX when the guide is downloaded.
     */
    public int init(int step) {
        if (step == 0) {
            showWind = ConnPool.getRoomHandler().showWind;
            CurrentPlayerTask.CURRENT_ROUND_COUNT = 1;
            // Clears the flash state so doingGaming() skips the flash until panelTick is set again
            // along with a paint.
            panelTick = 0;
            panelPaint = null;
            // For battle types other than 0, 1 and 2, soundResID keeps its previous value.
            switch (battleType) {
            case 0:// 房间设定的背景音乐
            {
                // In the app channel with id 500, type 0 picks a random track like type 1 instead
                // of the room's music.
                if (J2ABappstar.getChannel() != null &&
                        J2ABappstar.getChannel().getChannel_id() == 500) {
                    int rndID = SimpleUtil.getRnd(SoundManager.IDS_BACKGROUND_BATTLE.length);
                    soundResID = SoundManager.IDS_BACKGROUND_BATTLE[rndID];
                    break;
                } else {
                    soundResID = ConnPool.getRoomHandler().joinRoom.pd.background_music;
                }
                break;
            }
            case 1:// 随机背景音乐
            {
                int rndID = SimpleUtil.getRnd(SoundManager.IDS_BACKGROUND_BATTLE.length);
                soundResID = SoundManager.IDS_BACKGROUND_BATTLE[rndID];
                Debug.d("BattleController.rndid = " + rndID + ",soundResID = " + soundResID);
                break;
            }
            case 2:
                soundResID = R.raw.college;
                break;
            }
            Debug.d("BattleController initstep soundResID = " + soundResID);
            SoundManager.getInstance().loadSound(soundResID);

            // Holds the message manager back during the battle. destroy sets it back to true.
            MessageManager.getInstance().setCanDoNext(false);
            roles = BattleRoles.getInstance();
            elements = Elements.getInstance();
            skills = EquipedSkills.getInstance();
            battleSkills = BattleSkills.getInstance();
            guide = Guide.getInstance();

            MainController.getInstance().restoreTimeVal();

            windFactor = ConnPool.getRoomHandler().gameFactor.windFactor;
            windAmplify = ConnPool.getRoomHandler().gameFactor.windAmplify;
            // Map mode 0 is used for hole mode and 1 otherwise, together with the room's pass id
            // and the battle type.
            map = new BattleMap(
                    ConnPool.getRoomHandler().gameHoleMode ? 0 : 1,
                    ConnPool.getRoomHandler().joinRoom.passId, battleType);


            BattleMessage.getInstance().setEnable(true);
            ChatListStore.getInstance().clean();
            TopMessage.getInstance().clean();
            RecRoleLists.getInstance().clear();// 艾特清空
            // Marks the attach handler as being in battle. destroy clears this flag.
            ConnPool.getAttachHandler().battleMeg = true;
            hideRolesAndElements = false;
            Tips.getInstance().closeTips();
            MarrayMsgReceiveController.getInstance().setOrderShow(false);
            step++;
            return step;

        } else if (step == 1) {
            SoundManager.getInstance().loadEffect(R.raw.sfx_101);
            SoundManager.getInstance().loadEffect(R.raw.sfx_103);
            SoundManager.getInstance().loadEffect(R.raw.sfx_303);
            SoundManager.getInstance().loadEffect(R.raw.sfx_302);

            // Type 1 gets its own effect set, and every other type gets sfx_405, sfx_311 and
            // sfx_315. sfx_311 is unloaded by clean(), not by destroy.
            if (battleType == 1) {
                SoundManager.getInstance().loadSound(R.raw.sfx_406);
                SoundManager.getInstance().loadEffect(R.raw.sfx_415);
                SoundManager.getInstance().loadEffect(R.raw.sfx_416);
                SoundManager.getInstance().loadEffect(R.raw.sfx_417);
            } else {
                SoundManager.getInstance().loadEffect(R.raw.sfx_405);
                SoundManager.getInstance().loadEffect(R.raw.sfx_311);
                SoundManager.getInstance().loadEffect(R.raw.sfx_315);
            }

            AssistantAnimi.load();
            GuideSkill.loadGuide();
            step++;
            return step;

        } else if (step == 2) {
            // Does not return inside the branch, so the final return hands back 2 until the map
            // description is downloaded and read.
            if (map.getMapDesc().isDownloadedMap()) {
                map.getMapDesc().read();
                SoundManager.getInstance().loadEffect(R.raw.sfx_304);
                SoundManager.getInstance().loadEffect(R.raw.sfx_305);
                step++;
            }
        } else if (step == 3) {
            SoundManager.getInstance().loadEffect(R.raw.sfx_308);
            SoundManager.getInstance().loadEffect(R.raw.sfx_309);
            SoundManager.getInstance().loadEffect(R.raw.sfx_310);
            Numbers.loadImgDamage();
            Numbers.loadImgCountdown();
            step++;
            return step;
        } else if (step >= 4 && step < 9) {
            // Example: if the layer helper returns 3, the step becomes 7. Only a return value of 5
            // moves the step on to 9.
            step = 4 + map.getMapDesc().getDownloadedLayerPercent(5);
            if (map.getMapDesc().isDownloadedLayer()) {
                map.getMapDesc().initLayers();
            }
            return step;
        } else if (step == 9) {
            // battleUI is built only inside this guard, so it is created only while the static
            // images are unloaded, which destroy guarantees.
            if (imgBattleMenu == null) {
                imgBattleMenu = ImagesUtil.createImage(R.drawable.battle_goback);
                sr_btn = ImagesUtil.createImage(R.drawable.sr_btn);
                chat_text6 = ImagesUtil.createImage(R.drawable.chat_text6);
                imgPlayerBackground = ImagesUtil.createImage("battle", "vsnamebackground");
                imgPlayerSelected = ImagesUtil.createImage("battle", "vsnameselected");
                imgPlayerVipSelected = ImagesUtil.createImage("battle", "ui_zd_vip_selected");
                imgWindComma = ImagesUtil.createImage(R.drawable.windcomma);
                imgVsMonster1 = ImagesUtil.createImage(R.drawable.battle_monster1);
                imgVsMonster2 = ImagesUtil.createImage(R.drawable.battle_monster2);
                viplevelFrameA = ImagesUtil.createImage("battle", "ui_zd_vipa");
                viplevelFrameB = ImagesUtil.createImage("battle", "ui_zd_vipb");
                viplevelFrameC = ImagesUtil.createImage("battle", "ui_zd_vipc");
                viplevelFrameD = ImagesUtil.createImage("battle", "ui_zd_vipd");
                viplevelPic = ImagesUtil.createImage("battle","ui_zd_viplv");
                battleUI = new BattleUI(this);

                imgWind = ImagesUtil.createImage(R.drawable.battle_wind);
                // apWind starts on action 1, the one-shot part, and doingWind later switches it to
                // action 0.
                apWind = new AnimiPlayer(new AnimiInfo2(R.raw.battle_wind));
                apWind.setCurrentAction(1);
                apWind.setImage(imgWind);
                apWind.setDuration(2);
                imgAngerFull = ImagesUtil.createImage(R.drawable.battle_angerfull);
                animiAngerFull = new AnimiInfo(R.raw.battle_angerfull);

                Numbers.loadImgWind();

                Boxes.loadDialog();
                RoleCure.loadCure();
                RoleCrit.loadCrit();
                RoleDodga.loadDodge();
            }
            step++;
            return step;
        } else if (step >= 10 && step < 15) {
            // Works like steps 4–8 but for map images. The step reaches 15 only when the bucket
            // returns 5.
            step = 10 + map.getMapDesc().getDownloadedImagePercent(5);

            if (map.getMapDesc().isDownloadedImage()) {
                map.getMapDesc().initImages();
            }
            return step;
        } else if (step == 15) {
            // Runs once, after every map image has been initialised.
            map.getMapDesc().initBitmaps();
            step++;
            return step;
        } else if (step == 16) {
            // Builds the battle roles from the room's player list on the loaded map.
            roles.initRoles(ConnPool.getRoomHandler().gamePlayerInfos, map);
            step++;
            return step;
        } else if (step >= 17 && step < 22) {
            // A role counts as ready only when its animation is downloaded, and when it has a pet,
            // the pet's as well.
            boolean done = true;
            int downloaded = 0;
            for (BattleRole r : roles.getRoles()) {
                if (r.getPetAnimi() != null) {
                    if (r.getRoleAnimi().isDownloaded() && r.getPetAnimi().isDownloaded()) {
                        downloaded++;
                    } else {
                        done = false;
                    }
                } else {
                    if (!r.getRoleAnimi().isDownloaded()) {
                        done = false;
                    } else {
                        downloaded++;
                    }
                }
            }
            // Example: with 3 of 4 roles ready, 17 + 15 / 4 = 20. With all 4 ready, done is true
            // and the step becomes 22, so the animations are initialised in the same call that
            // leaves the range.
            step = 17 + 5 * downloaded / roles.getRoles().size();
            if (done) {
                for (BattleRole r : roles.getRoles()) {
                    r.getRoleAnimi().init();
                    if (r.getPetAnimi() != null) {
                        r.getPetAnimi().init();
                    }
                }
            }
            return step;
        } else if (step == 22) {
            // Wraps each element the room handler sent and adds it to the shared Elements list.
            for (ElementVo ev : ConnPool.getRoomHandler().gameElements) {
                ElementRole er = ElementRole.create(ev);
                Elements.getInstance().getRoles().add(er);
            }
            shortcutChatVisible = roles.getPlayerRoles().size()>1;
            step++;
            return step;
        } else if (step == 23) {
            // Waits until every element is downloaded, then initialises them all in one call. An
            // empty element list passes at once.
            Elements es = Elements.getInstance();
            boolean downloaded = true;
            for (ElementRole e : es.getRoles()) {
                if (!e.isDownloaded()) {
                    downloaded = false;
                    break;
                }
            }
            if (downloaded) {
                for (ElementRole e : es.getRoles()) {
                    e.init();
                }
                step++;
                return step;
            }
        } else if (step == 24) {
            // Falls through to the final return, so the next step is 25.
            initSkillRes();
            step++;
        } else if (step >= 25 && step < 30) {
            // download() is called on every pass through steps 25–29, and the range is left once
            // the length bucket reaches 5.
            SkillRes.getInstance().download();
            step = 25 + SkillRes.getInstance().getDownloadLength(5);
            return step;
        } else if (step == 30) {
            Debug.d("BattleController.init:gamestart to do");
            // The opening monitor is installed before roles are marked initialised, and
            // powerAttack is built for the hero role with the battle type.
            monitor = new GameStart(this);
            Debug.d("BattleController.init:gamestart done");
            roles.setInit(true);
            Debug.d("BattleController.init:set init done");
            powerAttack = new PowerAttack(roles.getHero(), battleType);
            Debug.d("BattleController.init:powercommand done");
            step++;
            return step;
        } else if (step == 31) {
            // Starts each role's extra downloads. Steps 32–36 then wait on them as a 0–5 bucket.
            for (BattleRole r : roles.getRoles()) {
                r.initDownload();
            }
            step++;
            return step;
        } else if (step >= 32 && step < 37) {
            step = 32 + roles.getDownloadedLength(5);
            return step;
        } else if (step == 37) {
            // Starts the equipped skill downloads and prepares the round in one step. Step 38
            // waits for the skills before it starts the map download.
            EquipedSkills.getInstance().download();
            EquipedSkills.getInstance().initRound();
            step++;
            return step;
        } else if (step == 38) {
            if (EquipedSkills.getInstance().isDownloaded()) {
                map.download();
                step++;
                return step;
            }
        } else if (step == 39) {
            // The guide is enabled for the room's map id only after the map download completes,
            // and playersTouch is created at the same time.
            if (map.isDownloaded()) {
                guide.initEnable(this, ConnPool.getRoomHandler().mapId);
                playersTouch = new PlayersTouch(this);
                step++;
                return step;
            }
        } else if (step == 40) {
            // Last init step. It sets STEP_MAX and switches the controller to
            // FLAG_GAMING. Tasks start disabled.
            if (guide.isDownloaded()) {
                // Tasks are switched off here and flag is set to FLAG_GAMING, so the first frames
                // after loading run without task processing.
                Tasks.getInstance().setCanDo(false);
                deadAction.init(-1);
                flag = FLAG_GAMING;
                step = STEP_MAX;// 结束

            }
        }

        // Reached by stages that did not finish. The step comes back unchanged, so the next call
        // repeats the same stage.
        return step;
    }

    /**
     * Starts the looping battle music, hides the menu bar (destroy shows it again) and hides the
     * bugle tips (clean shows them again).
     */
    @Override
    public void init() {
        startSound();
        Debug.d("BattleController.soundResID = " + soundResID);
        FactoryChannel.setMenuBarVisible(false);
        BugleTips.getInstance().setView(false);
    }

    /**
     * Updates every battle part and only then projects roles, guide, elements, skills and effects
     * to the screen. Because map.doing runs before the toScreen calls, each part is placed with
     * this frame's map offset.
     */
    private void doingGaming() {
        doingWind();
        BattleMessage.getInstance().doing();
        BattleTip.getInstance().doing();
        BottomMessage.getInstance().doing();
        heroMove.doing();
        roles.doing();
        guide.doing();
        elements.doing();
        monitor.doing();
        Tasks.getInstance().doing(monitor);
        map.doing();
        Effects.getInstance().doing();

        roles.toScreen(map.getMapOffX(), map.getMapOffY());
        guide.toScreen(map.getMapOffX(), map.getMapOffY());
        elements.toScreen(map.getMapOffX(), map.getMapOffY());
        battleSkills.toScreen(map);
        Effects.getInstance().toScreen(map.getMapOffX(), map.getMapOffY());
        powerAttack.doingNotyourturn();

        // Flash countdown for the panel paint, one tick per frame. It needs panelPaint to be
        // non-null while panelTick > 0, because step 0 resets it to null. Values above 7 draw
        // plain. From 7 down, even ticks apply the brightening filter and odd ticks clear it.
        // Starting at 10 gives: 9, 8 plain; 7 plain, 6 bright, 5 plain, 4 bright, 3 plain, 2
        // bright, 1 plain; 0 cleared.
        if (panelTick > 0) {
            panelTick--;
            if (panelTick > 7) {
                panelPaint.setColorFilter(null);
            } else if (panelTick % 2 == 0) {
                // The matrix doubles red, green and blue and keeps alpha. A channel of 100 becomes
                // 200, and anything above 127 clamps at 255.
                ColorMatrix cm = new ColorMatrix();
                cm.set(new float[]{
                        2, 0, 0, 0, 0,
                        0, 2, 0, 0, 0,
                        0, 0, 2, 0, 0,
                        0, 0, 0, 1, 0
                });
                panelPaint.setColorFilter(new ColorMatrixColorFilter(cm));
            } else {
                panelPaint.setColorFilter(null);
            }

            if (panelTick == 0) {
                panelPaint.setColorFilter(null);
            }

        }

    }

    /**
     * Action 1 is stepped with nextFrame(false) until its last frame and then replaced by action
     * 0. Action 0 steps with nextFrame(true) only while windFactor is non-zero, so on a zero wind
     * the animation holds its current frame.
     */
    private void doingWind() {
        if (apWind.getCurrentAction() == 1) {
            apWind.nextFrame(false);
            if (apWind.isLastFrame()) {
                apWind.setCurrentAction(0);
            }
        } else {
            if (windFactor != 0) {
                apWind.nextFrame(true);
            }
        }

    }

    /**
     * True only for battleType 0.
     */
    public boolean isDuplicate() {
        return battleType == 0;
    }

    /**
     * Draws the battle from back to front on a black 800x480 fill: map background, element
     * backgrounds, map, guide, roles and elements, HUD, buttons, panels, monitor, top effects and
     * messages. monitor.drawUpper is drawn last, above everything else.
     */
    private void paintGaming(Graphics g) {
        HighGraphics.fillRect(g, 0, 0, 800, 480, 0x000000);
        map.paintBackground(g);
        if (!hideRolesAndElements) {
            elements.drawBackground(g);
        }
        map.paint(g);
        guide.drawBackground(g);
        if (!hideRolesAndElements) {
            roles.draw(g);
            elements.draw(g);
            roles.drawUpper(g);//气泡如果添加到 roles.draw(g)中会被元素遮挡
        }
        guide.draw(g);
        heroMove.paintMpBar(g);
        roles.drawDialog(g);
        BottomMessage.getInstance().draw(g);
        paintWind(g);
        if (!hideRolesAndElements) {
            paintVS(g);
        }
        map.paintSmallMap(g);

        // 新手引导时不显示菜单、聊天等按钮
        if (!Guide.getInstance().isEnable()) {
            // The menu sheet has two 40x40 frames side by side. The frame at x 40 is used while
            // the button is pressed or the menu is open.
            HighGraphics.drawImage(g, imgBattleMenu, trMenu.getRect().x, trMenu.getRect().y,
                    (battleMenuDrawSelected || trMenu.isSelected() ? 40 : 0), 0, 40, 40);

            ImagesUtil.drawChatBtn(g);
            // The shortcut button is hidden only during a SelfAction monitor whose static visible
            // flag is false.
            if (shortcutChatVisible && !((getMonitor() instanceof SelfAction) && !SelfAction.visible)) {
                // sr_btn holds two equal frames side by side. The right half is drawn while the
                // rectangle is selected.
                HighGraphics.drawImage(g, sr_btn,
                        trCSInput.getRect().x, trCSInput.getRect().y,
                        trCSInput.isSelected() ? sr_btn.getWidth() / 2 : 0,
                        0, sr_btn.getWidth() / 2, sr_btn.getHeight());

                // The label is scaled to 90% about the button centre, which is (766, 125) for the
                // 730,90,72,70 rectangle. save and restore keep that scale off everything drawn
                // after it.
                final Canvas canvas = g.getCanvas();
                canvas.save();
                canvas.scale(0.9f,0.9f,
                        trCSInput.getRect().x + trCSInput.getRect().w / 2,
                        trCSInput.getRect().y + trCSInput.getRect().h / 2
                        );

                HighGraphics.drawImage(g, chat_text6,
                        trCSInput.getRect().x + trCSInput.getRect().w / 2,
                        trCSInput.getRect().y + trCSInput.getRect().h / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
                canvas.restore();

            }

            // 死亡复活
            deadAction.paint(g);
        }

        // Special effects are drawn between battleUI and the power bar, so showPanel decides
        // whether the panel lies under them.
        if (showPanel) {
            battleUI.draw(g);
        }
        Effects.getInstance().paintSpecial(g);
        if (showPanel) {
            powerAttack.draw(g);
        }
        if (showPanel) {
            heroMove.paint(g);
        }
        monitor.draw(g);
        Effects.getInstance().paintTopEffects(g);
        BattleMessage.getInstance().draw(g);
        BattleTip.getInstance().draw(g);
        monitor.drawUpper(g);
    }



    /**
     * Only roles with showVS get a bar. Player types 1, 2 and 4 use the monster bar and every
     * other type uses the player bar.
     */
    private void paintVS(Graphics g) {
        int enemyStep = 0;
        if (battleType == 0) {
            enemyStep = 149;
        } else {
            enemyStep = 102;
        }
        // VS name bars fan out from the wind centre. For battleType 0: lX = 418 - 161 = 257 and rX
        // = 418 + 57 = 475. Allies step left by 102 px each, and enemies step right by enemyStep (149
        // for type 0, 102 otherwise).
        int lX = getWindCX() - 57 - 104;
        int rX = getWindCX() - 3 + 60;
        int x = 0;
        Iterator<BattleRole> i = BattleRoles.getInstance().getRoles().iterator();
        BattleRole r;
        while (i.hasNext()) {
            r = i.next();
            if (r.showVS()) {
                if (r.isEnemy()) {
                    x = rX;
                    rX += enemyStep;
                } else {
                    x = lX;
                    lX -= 102;
                }
                int y = 5;
                switch (r.getPlayer().playerType) {
                case 1:
                case 2:
                case 4://血条模式
                {
                    HighGraphics.drawImage(g, imgVsMonster1, x, y);
                    r.drawHead(g, x + 1, y + 1);
                    // The monster bar fills up to 99 px. 50 of 200 hp gives 24 px, and any
                    // positive hp gets at least 2 px, so 1 of 500 shows 2 px instead of 0.
                    int fillWidth = r.getDrawHp() * 99 / r.getHpMax();
                    if (r.getDrawHp() > 0) {
                        fillWidth = Math.max(fillWidth, 2);
                    }
                    HighGraphics.drawImage(g, imgVsMonster2, x + 42, y + 29, 0, 0, fillWidth, 13);

                    g.setFont(SimpleUtil.SSMALL_FONT);
                    // Draws the name centred at x + 86 in the smaller font, then puts back the
                    // small font that the rest of the screen uses.
                    UIUtil.drawTraceString(g, r.getName(), 0, x + 86, y + 8, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
                    g.setFont(SimpleUtil.SMALL_FONT);
                }
                    break;
                default:// 人物栏
                {
                    HighGraphics.clipGame(g);
                    // Non-VIP players get the plain background, plus the selection overlay 12 px
                    // up and left when selected. For VIP players the VIP selection image replaces
                    // the level frame.
                    if (r.getVipLevel() == 0) {
                        g.drawImage(imgPlayerBackground, x, y, Graphics.TOP | Graphics.LEFT);
                        if (r.isVsSelected()) {
                            g.drawImage(imgPlayerSelected, x - 12, y - 12,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                    } else {//VIP
                        if (r.isVsSelected()) {
                            g.drawImage(imgPlayerVipSelected, x - 15, y - 14, Graphics.TOP | Graphics.LEFT);
                       } else {
                            if (r.getVipLevel() >= 1 && r.getVipLevel() < 3) {//VIP1-2
                            	HighGraphics.drawImage(g, viplevelFrameA,
                                        x - 3, y - 2);
                            } else if (r.getVipLevel() >= 3 && r.getVipLevel() < 5) {
                                     HighGraphics.drawImage(g, viplevelFrameB,
                                             x - 3, y - 2);
                            } else if (r.getVipLevel() >= 5 && r.getVipLevel() < 8) {
                                HighGraphics.drawImage(g, viplevelFrameC,
                                        x - 3, y - 2);
                        	} else if (r.getVipLevel() >= 8 && r.getVipLevel() < 10) {

                                HighGraphics.drawImage(g, viplevelFrameD,
                                        x - 3, y - 2);
                            }
                        }
                        // viplevelPic holds 9 equal rows, one per level 1..9. Level 4 is cut from
                        // y = 3 * rowHeight.
                        int rowHeight = viplevelPic.getHeight() / 9;
                        // Levels outside 1–9 get no level row, and levels 8 and 9 also get frame D
                        // above.
                        if (r.getVipLevel() >= 1 && r.getVipLevel() <= 9) {
                            //vip等级显示
                            HighGraphics.clipGame(g);
                            HighGraphics.drawImage(g, viplevelPic, x + 28,
                                    y + 34, 0, rowHeight * (r.getVipLevel() - 1), viplevelPic.getWidth(), rowHeight);
                        }
                    }

                    // Same rule as the monster bar but over 89 px. Row 1 of imgBloodLine is the
                    // empty track and row 10 is the fill, cropped to fillWidth.
                    int fillWidth = r.getDrawHp() * 89 / r.getHpMax();
                    if (r.getDrawHp() > 0) {
                        fillWidth = Math.max(fillWidth, 2);
                    }
                    HighGraphics.drawImage(g, BattleRole.imgBloodLine, x + 3, y + 23, 1, 1, 89, 8);
                    HighGraphics.drawImage(g, BattleRole.imgBloodLine, x + 3, y + 23, 1, 10, fillWidth, 8);
                    HighGraphics.clipGame(g);
                    g.setFont(SimpleUtil.SSMALL_FONT);
                    // The name is centred on the bar and lifted by half the small font height.
                    UIUtil.drawTraceString(g, r.getName(), 0, x + 45, y + 17 - SimpleUtil.SMALL_FONT_HEIGHT / 2,
                            0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
                    g.setFont(SimpleUtil.SMALL_FONT);
                }
                break;
                }
            }
        }
    }

    /**
     * Draws only for battleType 1 with showWind set. A positive wind uses the draw overload with
     * the extra true flag, one pixel further left.
     */
    private void paintWind(Graphics g) {
        if (battleType == 1 && showWind) {
            int windCX = getWindCX();
            if (windFactor > 0) {
                apWind.draw(g, windCX - 2, 22, true);
            } else {
                apWind.draw(g, windCX - 1, 22);
            }
            // Example: a windFactor of -37 gives w = 37, so 3 is drawn at windCX - 5, the comma
            // follows, and 7 is drawn at windCX + 5.
            int w = Math.abs(windFactor);
            Numbers.draw(g, Numbers.TYPE_WIND, w / 10, windCX - 5, 10, 8);
            HighGraphics.drawImage(g, imgWindComma, windCX - 4, 20, 0, 0, imgWindComma.getWidth(),
                    imgWindComma.getHeight());
            Numbers.draw(g, Numbers.TYPE_WIND, w % 10, windCX + 5, 10, 4);
        }

    }

    @Override
    public void resume() {
    }

    /**
     * Releases what destroy leaves loaded (battle numbers, sfx_307, sfx_311 and sfx_301) and shows
     * the bugle tips again. It is separate from destroy and must be called on its own.
     */
    public void clean() {
        Numbers.destroyBattle();
        SoundManager.getInstance().unloadEffect(R.raw.sfx_307);
        SoundManager.getInstance().unloadEffect(R.raw.sfx_311);
        SoundManager.getInstance().unloadSound(R.raw.sfx_301);

        BugleTips.getInstance().setView(true);
    }

    /**
     * Can be called more than once: after the first call map is null and nothing happens.
     */
    public void cleanMap() {
        if (map != null) {
            map.clean();
            map = null;
        }
    }

    /**
     * Once set, the overlay takes the back key, updates, painting on top, and touches ahead of
     * everything else. checkNetTimeout creates it with kicked set to true.
     */
    public void initTimeout(boolean kicked) {
        Debug.d("BattleController.initTimeout");
        battleTimeout = new BattleTimeout(this, kicked);
    }

    /**
     * setMonitor destroys the previous monitor before the GameOver one is installed, and the flag
     * switch moves doing and paint to the game-over branch.
     */
    public void initGameover(GameOverData data) {
        setMonitor(new GameOver(this, data));
        flag = FLAG_GAMEOVER;
    }

    /**
     * Back key order: a timeout overlay quits the game, and an open activity is closed. If that
     * activity is a BattleChat with its channel selector open, only the selector closes.
     * Otherwise, in battle the guide quits the game or the battle menu opens. After the battle it
     * quits, except while the monitor is a GameResult.
     */
    @Override
    public void keyPressed(int keyCode) {
        // 返回键
        if (keyCode == KEY_BACK) {
            if (battleTimeout != null) {
                MainMidlet.getInstance().quitGame();
            } else if (activity != null) {
                if (activity instanceof BattleChat && ((BattleChat) activity).getChanelSelect() != null) {
                    ((BattleChat) activity).getChanelSelect().destroy();
                    ((BattleChat) activity).setChanelSelect(null);
                } else {
                    activity.destroy();
                    activity = null;
                }
            } else {
                switch (flag) {
                case FLAG_GAMING:
                    if (Guide.getInstance().isEnable()) {
                        MainMidlet.getInstance().quitGame();
                    } else {
                        activity = new BattleMenu(this);
                        battleMenuDrawSelected = true;
                    }
                    break;
                default:
                    if (!(monitor instanceof GameResult)) {
                        MainMidlet.getInstance().quitGame();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void keyReleased(int keyCode) {
    }

    /**
     * During game over, a GameOver monitor is drawn through paintGaming so the battlefield stays
     * behind it. Any other monitor is drawn alone, and the activity, timeout overlay and debug
     * text go on top.
     */
    @Override
    public void paint(Graphics g) {
        switch (flag) {
        case FLAG_GAMING: {
            paintGaming(g);
            break;
        }
        case FLAG_GAMEOVER:
            if (monitor instanceof GameOver) {
                paintGaming(g);
            } else {
                monitor.draw(g);
            }
            break;
        }
        if (activity != null) {
            activity.paint(g);
        }
        if (battleTimeout != null) {
            battleTimeout.paint(g);
        }
        if (Debug.SCREEN_PRINT) {
            paintDebug(g);
        }
    }

    /**
     * Darkens the screen and prints the map file name, download weights, monitor class and first
     * task, followed by the last recorded error if there is one.
     */
    private void paintDebug(Graphics g) {
        HighGraphics.fillRect(g, 0, 0, 800, 480, 0x44, 0);
        int h = SimpleUtil.SMALL_FONT_HEIGHT;
        g.setFont(SimpleUtil.SMALL_FONT);
        g.setColor(0xffffff);
        int x = 10;
        int y = 20;
        g.drawString("mapfilename=" + ConnPool.getRoomHandler().gameMapFileName, x, y,
                Graphics.TOP | Graphics.LEFT);
        y += h;
        g.drawString("DBs=" + DownloadBins.getInstance().getWeights(), x, y, Graphics.TOP
                | Graphics.LEFT);
        y += h;
        g.drawString("Monitor=" + monitor.getClass().getName(), x, y, Graphics.TOP | Graphics.LEFT);
        y += h;
        g.drawString("NTask=" + Tasks.getInstance().getFirstTask(), x, y, Graphics.TOP
                | Graphics.LEFT);
        if (Debug.ERROR != null) {
            y += h;
            Debug.ERROR.draw(g, x, y, SimpleUtil.SMALL_FONT_HEIGHT, 0xffffff);
        }
    }

    // 力度条区域（上方扩展15像素）
    private boolean isInStrengthBar(int pointerX, int pointerY) {
        // Example: a widget at (100, 400) with a 300x20 clip gives the rectangle x 100, y 385,
        // width 300, height 35.
        ImageWidget imageWidget = battleUI.ue.getImageWidget(BattleUI.KEY_STRENGTH);
        return Rectangle.isIn(pointerX, pointerY, imageWidget.x, imageWidget.y - 15, imageWidget.module.clipW,
                imageWidget.module.clipH + 15);
    }

    /**
     * Each handler in the chain returns true when it takes the drag, and the empty bodies stop the
     * search there. Skill dragging is only tried during SelfAction. A held strength bar or a
     * GameStart monitor keeps the drag from reaching the map.
     */
    @Override
    public void pointerDragged(int pointerX, int pointerY) {
        if (battleTimeout != null) {
            battleTimeout.pointerDragged(pointerX, pointerY);
        } else if (activity != null) {
            activity.pointerDragged(pointerX, pointerY);
        } else {
            switch (flag) {
            case FLAG_GAMING:
                if (BattleMessage.getInstance().pointerDragged(pointerX, pointerY)) {

                } else if (monitor.pointerDragged(pointerX, pointerY)) {

                } else if (heroMove.pointerDragged(pointerX, pointerY)) {

                } else if (powerAttack.pointerDragged(pointerX, pointerY)) {

                } else if ((monitor instanceof SelfAction) && skills.pointerDragged(pointerX,
                        pointerY)) {

                } else if (trMenu.pointerDragged(pointerX, pointerY)) {

                } else if (trChat.pointerDragged(pointerX, pointerY)) {

                } else if (playersTouch.pointerDragged(pointerX, pointerY)) {

                } else if ((shortcutChatVisible && trCSInput.pointerDragged(pointerX, pointerY))) {

                } else if (deadAction.pointerDragged(pointerX, pointerY)) {

                } else if (pressedStrength) {

                }

                else if (monitor instanceof GameStart) {
                } else {
                    map.pointerDragged(pointerX, pointerY);
                }
                break;
            case FLAG_GAMEOVER:
                if (monitor.pointerDragged(pointerX, pointerY)) {

                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Routes a press through the same chain as drags, with a click sound when the monitor, menu,
     * chat, shortcut or strength bar takes it. While the guide is enabled, the menu, chat, player,
     * shortcut and revive targets are skipped, but the strength bar and the map still respond.
     */
    @Override
    public void pointerPressed(int pointerX, int pointerY) {
        if (battleTimeout != null) {
            battleTimeout.pointerPressed(pointerX, pointerY);
        } else if (activity != null) {
            activity.pointerPressed(pointerX, pointerY);
        } else {
            switch (flag) {
            case FLAG_GAMING:
                if (BattleMessage.getInstance().pointerPressed(pointerX, pointerY)) {

                } else if (monitor.pointerPressed(pointerX, pointerY)) {
                    // The click sound plays only when the monitor reports that it took the press.
                    SoundManager.getInstance().playEffect(R.raw.sfx_001);
                } else if (heroMove.pointerPressed(pointerX, pointerY)) {

                } else if (powerAttack.pointerPressed(pointerX, pointerY)) {

                } else if ((monitor instanceof SelfAction) && skills.pointerPressed(pointerX, pointerY)) {

                } else if (!Guide.getInstance().isEnable()) {
                    if (trMenu.pointerPressed(pointerX, pointerY)) {
                        SoundManager.getInstance().playEffect(R.raw.sfx_001);
                    } else if (trChat.pointerPressed(pointerX, pointerY)) {
                        SoundManager.getInstance().playEffect(R.raw.sfx_001);
                    } else if (playersTouch.pointerPressed(pointerX, pointerY)) {

                    } else if (shortcutChatVisible && trCSInput.pointerPressed(pointerX, pointerY)) {
                        SoundManager.getInstance().playEffect(R.raw.sfx_001);
                    }  else if (deadAction.pointerPressed(pointerX, pointerY)) {

                    } else if (isInStrengthBar(pointerX, pointerY)) {
                        SoundManager.getInstance().playEffect(R.raw.sfx_001);
                        // Once set, later drags stop before the map until a release reaches the
                        // strength branch and clears it.
                        pressedStrength = true;
                    } else if (monitor instanceof GameStart) {
                    } else {
                        map.pointerPressed(pointerX, pointerY);
                    }
                } else {
                    if (isInStrengthBar(pointerX, pointerY)) {
                        SoundManager.getInstance().playEffect(R.raw.sfx_001);
                        pressedStrength = true;
                    } else if (monitor instanceof GameStart) {
                    } else {
                        map.pointerPressed(pointerX, pointerY);
                    }
                }
                break;
            case FLAG_GAMEOVER:
                monitor.pointerPressed(pointerX, pointerY);
                break;
            default:

                break;
            }
        }
    }

    /**
     * The menu, chat and shortcut buttons act on release, and only if their rectangle is still
     * selected, meaning the press started there. The chat windows get init() right after creation,
     * while BattleMenu does not.
     */
    @Override
    public void pointerReleased(int pointerX, int pointerY) {

        if (battleTimeout != null) {
            battleTimeout.pointerReleased(pointerX, pointerY);
        } else if (activity != null) {
            activity.pointerReleased(pointerX, pointerY);
        } else {
            switch (flag) {
            case FLAG_GAMING:
                if (BattleMessage.getInstance().pointerReleased(pointerX, pointerY)) {

                } else if (monitor.pointerReleased(pointerX, pointerY)) {

                } else if (heroMove.pointerReleased(pointerX, pointerY)) {

                } else if (powerAttack.pointerReleased(pointerX, pointerY)) {

                } else if ((monitor instanceof SelfAction) && !monitor.isOver()
                        && skills.pointerReleased(pointerX, pointerY)) {

                } else {
                    if (trMenu.pointerReleased(pointerX, pointerY)) {
                        if (trMenu.isSelected()) {
                            trMenu.setSelected(false);
                            activity = new BattleMenu(this);
                            battleMenuDrawSelected = true;
                        }
                    } else if (trChat.pointerReleased(pointerX, pointerY)) {
                        if (trChat.isSelected()) {
                            trChat.setSelected(false);
                            activity = new BattleChat(this);
                            activity.init();
                        }
                    }
                    else if (playersTouch.pointerReleased(pointerX, pointerY)) {

                 } else if (shortcutChatVisible && trCSInput.pointerReleased(pointerX, pointerY)) {
                        if (trCSInput.isSelected()) {
                            trCSInput.setSelected(false);
                            activity = new BChatShortInput(this);
                            activity.init();
                        }
                    } else if (deadAction.pointerReleased(pointerX, pointerY)) {

                    } else if (pressedStrength) {
                        // The strength x is remembered only when the release is inside the bar,
                        // and the press flag is cleared either way.
                        if (isInStrengthBar(pointerX, pointerY)) {
                            battleUI.rememberStrengthX = pointerX;
                        }

                        pressedStrength = false;
                    } else if (monitor instanceof GameStart) {
                    } else {
                        map.pointerReleased(pointerX, pointerY);
                    }
                }
                break;

            case FLAG_GAMEOVER:// 游戏结束
                if (monitor.pointerReleased(pointerX, pointerY)) {

                }
                break;
            default:

                break;
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBattleTimeout(BattleTimeout battleTimeout) {
        this.battleTimeout = battleTimeout;
    }

    public void setHeroMove(HeroMove heroMove) {
        this.heroMove = heroMove;
    }

    /**
     * The old monitor is destroyed before the new one is stored, so its resources are released
     * even if nothing else holds it.
     */
    public void setMonitor(Monitor monitor) {
        if (this.monitor != null) {
            this.monitor.destroy();
            this.monitor = null;
        }
        this.monitor = monitor;
    }

    public void setRoundInfo(RoundInfo roundInfo) {
        this.roundInfo = roundInfo;
        Debug.d("BattleController.setRoundInfo = " + roundInfo);
    }

    /**
     * Plays the chosen battle track in a loop. It is called from init() and can be paired with
     * stopSound.
     */
    public void startSound() {
        SoundManager.getInstance().playSound(soundResID, true);
    }

    public void stopSound() {
        SoundManager.getInstance().stopSound(soundResID);
    }

    /**
     * Consumes the pool's timeout flag and opens a kicked timeout overlay. It does nothing while
     * an overlay already exists, so one timeout yields one overlay.
     */
    @Override
    public void checkNetTimeout() {
        if (ConnPool.isNetTimeout() && battleTimeout == null) {
            ConnPool.setNetTimeout(false);

            initTimeout(true);
        }
    }

    /**
     * Builds one animation and one image download per named skill resource, plus a final
     * hit-effect pair, so both arrays are one longer than skillResOption. With skillResOption 2,
     * slots 0 and 1 hold the named pair and slot 2 holds hiteffect.
     */
    private void initSkillRes() {
        BattleHandler hd = ConnPool.getBattleHandler();
        DownloadAnimi[] as = new DownloadAnimi[hd.skillResOption + 1];
        DownloadImage[] is = new DownloadImage[hd.skillResOption + 1];
        for (int i = 0; i < hd.skillResOption; i++) {
            as[i] = new DownloadAnimi((byte) 8, hd.skillResNames[i] + ".ani");
            is[i] = new DownloadImage(true, (byte) 8, hd.skillResNames[i]
                    + ".png");
        }
        as[hd.skillResOption] = new DownloadAnimi((byte) 8, "hiteffect.ani");
        is[hd.skillResOption] = new DownloadImage(true, (byte) 8,
                "hiteffect.png");
        SkillRes.getInstance().setDownload(as, is);
        // Cure display is turned on only when the handler asks for it, and the water setup runs
        // only for cure type 0.
        if (hd.cureShow) {
            EquipedSkills.getInstance().setCureShow(true);
            if (hd.cureType == 0) {
                EquipedSkills.getInstance().initWater();
            }
        }
    }
}
