/*
 * Runs a fixed-size 176 by 208 game screen as a stage machine: gameStage decides what paint draws
 * and what each key does, moving through logo, title, character choice, play, pause menus, save
 * loading, help and the ending. Initial must run first because every other method reads the actors
 * and map it creates, and Run then schedules a GameManagerTimerTask on this manager every 80 ms.
 * During play CollisionDetection applies damage between the player, one boss, five enemy slots and
 * three projectile slots. CollectDrawingObject and SortDrawing share drawOrder and drawLocY to
 * draw the visible actors between tile rows by depth. gameMode, temp01 to temp03 and tempBool01
 * are reused by every stage as cursor, scroll offset and flag, and SaveGameData and LoadGameData
 * store the player, map id and three map tables as one flat int record.
 */
package ZallaRel;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameManager extends FullCanvas implements GameConstant{

  /**
   * Milliseconds that Run uses both as the first delay and as the period of the timer.
   */
  static final int REFRESH_RATE=80;

  /*Game stage*/
  static final int LOGO_STAGE=0;
  /**
   * Each stage value is compared with gameStage. paint has no case of its own for TITLE_STAGE, so
   * its default branch draws the title screen.
   */
  static final int TITLE_STAGE=1;
  static final int START_GAME_STAGE=2;
  static final int PLAY_STAGE=3;
  static final int GAME_END_STAGE=4;
  static final int PAUSE_STAGE=5;
  static final int LOAD_GAME_STAGE=6;
  static final int LOAD_SAVE_STAGE=7;
  static final int HELP_STAGE=8;

  /**
   * Shared source for Random(range).
   */
  static Random random=new Random();
  /**
   * paint sets this font first, and most text widths in this class are measured with it, so the
   * centering math matches what is drawn.
   */
  public static Font font1=Font.getFont(Font.FACE_MONOSPACE,
    Font.STYLE_PLAIN,Font.SIZE_SMALL);
  /**
   * Static event state written by ShowEvent. While playEvent is true, keyPressed drops every key,
   * and 复位 puts the three values back to -1, -1 and false.
   */
  static int eventId=-1;
  static int eventTimer=-1;
  static boolean playEvent=false;
  /**
   * Set by Run and cancelled by Stop. Each Run call replaces both references.
   */
  private Timer timer=null;
  private TimerTask timerTask=null;

  /**
   * Holds the title cursor after LoadInitialGameImage but the intro backdrop after LoadPlayerImage
   * or LoadGameData. paint uses it in both roles: as the cursor on the title screen and as the
   * full-screen backdrop of character choice.
   */
  private Image cursorImg=null;
  /**
   * Hold the logo and title images at first and later the two player sprite sheets.
   * DrawCharacterInfo and the pause equip screen clip a 24 by 24 portrait from the sheets, so
   * those screens need the later load.
   */
  Image playerImg1=null;
  Image playerImg2=null;
  /**
   * Current stage, one of the constants above. ChangeStage and Pause keep oldGameStage as the
   * stage to return to.
   */
  int gameStage=LOGO_STAGE;
  private int oldGameStage=LOGO_STAGE;
  /**
   * This class only sets and reads this value: 40 on reset, 0 on ChangeStage, 120 on title
   * navigation, 30 after a save and 50 to close the finale. paint shows the saved message while it
   * is above 0 and the ending text once it reaches 50.
   */
  int delayStageChange=20;
  /**
   * Cursor whose range depends on the stage: 0 to 2 on the title, 0 or 1 for character choice and
   * the yes/no box, 0 to 5 in the pause menu, 3 to 17 in the item grid, or a weapon slot in the
   * equip screen.
   */
  int gameMode=0;
  /**
   * Scratch values. temp01 is the scroll offset of help and story text and the blink counter of
   * character choice. temp02 is the line step of scrolling text or the pause submenu that is open.
   * temp03 keeps the cannot-save message up while it is above 0.
   */
  int temp01=0;
  int temp02=0;
  int temp03=0;
  /**
   * Flips to blink the character choice border and the loading text.
   */
  boolean toggle=false;
  /**
   * While true, paint draws nothing for the current stage; LOAD_GAME_STAGE only blanks the screen.
   * ChangeStage, Pause and 复位 raise it.
   */
  boolean newStage=true;
  /**
   * Per-stage flag: a character chosen in START_GAME_STAGE, a submenu open in PAUSE_STAGE, a load
   * that succeeded in LOAD_SAVE_STAGE, or a confirm pressed in GAME_END_STAGE.
   */
  boolean tempBool01=false;
  /**
   * CollectDrawingObject sets it and only the end of SortDrawing clears it, so
   * CollectDrawingObject rebuilds the depth lists at most once per SortDrawing call and not while
   * SortDrawing is walking them.
   */
  boolean lockSortDrawing=false;
  boolean gameEnd=false;
  boolean bossStage=false;
  /**
   * isBossDead also decides whether START_GAME_STAGE shows character choice or the intro story.
   */
  boolean isBossDead=false;
  /**
   * Result of player.UseItem from the item menu; 复位 puts it back to 0.
   */
  int stopEnemy=0;

  /**
   * Each keyPressed leaves at most one direction or fire flag set through SetControlKeys, and any
   * key release in PLAY_STAGE clears them all.
   */
  boolean isKeyUp=false;
  boolean isKeyDown=false;
  boolean isKeyLeft=false;
  boolean isKeyRight=false;
  boolean isKeyFire=false;

  /**
   * Camera offset added to world coordinates when drawing. Values of 0 or less mean the view has
   * scrolled right or down, and SortDrawing and CollectDrawingObject negate them to get the world
   * position of the view's top-left corner.
   */
  int scrOffsetX=0;
  int scrOffsetY=0;
  /**
   * Parallel arrays that CollectDrawingObject fills and sorts together by y. drawOrder holds the
   * player's type (20 or 21), the boss's type (22 from Initial), 0 to 4 for an enemy slot, or 30
   * to 32 for projectile slots 0 to 2. drawLocY holds the foot or bottom y used as the depth key.
   * Both stay null until the first collection.
   */
  private int[] drawLocY=null;
  private int[] drawOrder=null;

  /**
   * Action passed to player.ChangeAction on each direction key: 1, or 2 when walkToggle is on for
   * a player that is not type 20.
   */
  private int playerAction=1;
  private boolean walkToggle=false;

  /**
   * Created once in Initial and reused. Idle enemy slots and the boss stay allocated with 0 HP and
   * are marked destroyed instead of being set to null.
   */
  Human player=null;
  Human boss01=null;
  Enemy[] enemy=null;
  MovingObject[] movObj=null;
  Map map=null;

  /**
   * Owner, used only to end the program from the title and pause menus.
   */
  private ZallaRel_2 main=null;
  ThaiManager thMan=null;
  /**
   * When false, SortDrawing skips non-wall floor tiles with ids of 110 or more under actors, and
   * the plain floor and room tiles of rows that have no actor.
   */
  public static boolean drawStupidLoop=false;
  
  /**
   * Loads the logo and title images, then builds the player, the boss and five enemy slots. The
   * boss and the enemies start with 0 HP and marked destroyed. The three projectile slots get ids
   * 30 to 32, the same ids CollectDrawingObject writes into drawOrder. The map is set up last,
   * with id -1.
   */
  public void Initial(ZallaRel_2 main){
    int i=0;
    this.main=main;

    LoadInitialGameImage();
    
    player=new Human(20,127,444,16,24);
    player.Initial("凯达",20,
      "/ZallaRel/Images/Player/player01.png",100,24);
    boss01=new Human(22,-500,-500,16,24);
    boss01.Initial("宙斯",22,
      "/ZallaRel/Images/Enemy/boss01.png",500,24);
    boss01.SetHP(0);
    boss01.SetDestroy(true);
    enemy=new Enemy[5];
    for(i=0;i<enemy.length;i++){
      enemy[i]=new Enemy(0,120+i*24,220,24,24);
      enemy[i].Initial("幽灵",0+i,
        "/ZallaRel/Images/Enemy/enemy.png",10,24);
      enemy[i].SetHP(0);
      enemy[i].SetDestroy(true);
    }
    movObj=new MovingObject[3];
    for(i=0;i<movObj.length;i++){
      movObj[i]=new MovingObject(30+i,-1,-1,31,31);
      movObj[i].SetDestroy(true);
    }
    thMan=new ThaiManager("/ZallaRel/Images/font.png",176,208);
    map=new Map();
    map.InitialGameData();
    map.Initial(-1);
  }
  
  /**
   * Only resets to the logo stage; the timer is started separately by Run.
   */
  public void Start(){
    复位();
  }

  /**
   * Cancels the task and its timer. If Run has never been called both fields are null, and the
   * resulting exception is swallowed.
   */
  public void Stop(){
    try{
      timerTask.cancel();
      timer.cancel();
    }catch(Exception e){}
  }

  /**
   * Each call starts a new Timer that runs a GameManagerTimerTask tick every 80 ms after an
   * initial 80 ms delay. Stop cancels only the timer from the latest call.
   */
  public void Run(){
      timer=new Timer();
      timerTask=new GameManagerTimerTask(this);
      timer.schedule(timerTask,REFRESH_RATE,REFRESH_RATE);
  }

  /**
   * Puts every stage, menu, key and event value back to its starting state and resets the map and
   * player. Start and the pause menu's reset entry call it, and the logo stage then waits with a
   * delay of 40.
   */
  public void 复位(){
    gameStage=LOGO_STAGE;
    oldGameStage=LOGO_STAGE;
    delayStageChange=40;
    newStage=true;
    toggle=false;
    lockSortDrawing=false;
    gameEnd=false;
    bossStage=false;
    isBossDead=false;
    temp01=0;
    temp02=0;
    gameMode=0;
    stopEnemy=0;
    SetControlKeys(false,false,false,false,false);
    walkToggle=false;
    playerAction=1;
    eventId=-1;
    eventTimer=-1;
    playEvent=false;

    map.复位();
    player.复位();
    // The ghosts and the boss of the game left behind go too: a load does not pass the map
    // loading that clears them for a new game.
    boss01.SetHP(0);
    boss01.SetDestroy(true);
    for(int i=0;i<enemy.length;i++){
      enemy[i].SetHP(0);
      enemy[i].SetDestroy(true);
    }
  }

  /**
   * Each failed load is swallowed and leaves the fields as they were, which is null on the first
   * call.
   */
  public void LoadInitialGameImage() {
    try{
      cursorImg=Image.createImage("/ZallaRel/Images/Title/cursor.png");
      playerImg1=Image.createImage("/ZallaRel/Images/Title/logo.png");
      playerImg2=Image.createImage("/ZallaRel/Images/Title/title.png");
    }catch (Exception ioe) {
    }
  }

  /**
   * Replaces the title images with the intro backdrop and both player sprite sheets, so after this
   * call the logo and title images are gone. Errors are swallowed.
   */
  public void LoadPlayerImage(){
     try{
      cursorImg=Image.createImage("/ZallaRel/Images/Title/intro.png");
      playerImg1=Image.createImage("/ZallaRel/Images/Player/player01.png");
      playerImg2=Image.createImage("/ZallaRel/Images/Player/player02.png");
     }catch (Exception e) {}
  }

  //------------------- Game Function ---------------------------

  public boolean IsPause(){
    return(gameStage==PAUSE_STAGE);
  }
  
  /**
   * Logo and title cannot be paused. Pausing while already paused does nothing, so oldGameStage
   * keeps the stage from before the first pause. Resuming restores that stage without raising
   * newStage.
   */
  public void Pause(boolean isPause){
    if(gameStage==LOGO_STAGE||gameStage==TITLE_STAGE){
      return;
    }
    if(isPause&&IsPause()==false){
      oldGameStage=gameStage;
      gameStage=PAUSE_STAGE;
      newStage=true;
    }else if(isPause==false){
      gameStage=oldGameStage;
    }
  }
  
  /**
   * True only when the boss and all five enemy slots report dead; the pause menu allows saving
   * only then. A live boss returns false without the enemies being checked.
   */
  public boolean IsAllEnemyDead(){
    if(boss01.IsDead()){
      for(int i=0;i<enemy.length;i++){
        if(enemy[i].IsDead()==false){
          return(false);
        }
      }
    }else{
      return(false);
    }
    return(true);
  }

  /**
   * Returns false only when asked to enter LOAD_GAME_STAGE while already in it. From any stage but
   * pause, the current stage becomes oldGameStage, the delay goes to 0 and newStage is raised.
   * From pause only gameStage changes, so oldGameStage still names the stage that was paused.
   */
  public boolean ChangeStage(int newStage){
    if(newStage==LOAD_GAME_STAGE&&gameStage==LOAD_GAME_STAGE){
      return(false);
    }

    if(gameStage!=PAUSE_STAGE){
      oldGameStage=gameStage;      
      gameStage=newStage;
      delayStageChange=0;
      this.newStage=true;
    }else{
      gameStage=newStage;
    }
    
    return(true);
  }

  public int GetOldGameStage(){
    return(oldGameStage);
  }

  /**
   * Static so that actors can start an event; while the flag stays set, keyPressed ignores all
   * input.
   */
  public static void ShowEvent(int eId){
    eventId=eId;
    playEvent=true;
    eventTimer=1000;
  }
  
  /**
   * nextInt() % range lies between -(range-1) and range-1, and dropping the sign gives 0 to
   * range-1. For example -7 % 5 is -2, which is returned as 2. A range of 0 throws
   * ArithmeticException.
   */
  public static int Random(int range){
    int result=random.nextInt()%range;

    return(result<0?-result:result);
  }

  /**
   * Launches projectile slot id only if that slot is free. The signed speed goes on the axis of
   * the direction (0 up, 1 down, 2 left, 3 right), and the box is placed against the given point
   * on that side. Boxes are 20 by 20, or 25 by 25 for type 30: a type 30 shot fired up from
   * (100,50) gets its box at (88,25). Any other direction leaves the slot free.
   */
  public void Fire(int id,int type,int direct,int hitPow,int speed,
    int initPosX,int initPosY){

    if(movObj[id].IsDestroy()==false){
      return;
    }

    int imgWidth=20;
    int imgHeight=20;

    if(type==30){
      imgWidth=25;
      imgHeight=25;
    }
    
    switch(direct){
      case 0:
        movObj[id].Initial(type,hitPow,0,-speed,
          initPosX-imgWidth/2,initPosY-imgHeight,imgWidth,imgHeight);
        break;
      case 1:
        movObj[id].Initial(type,hitPow,0,speed,
          initPosX-imgWidth/2,initPosY,imgWidth,imgHeight);
        break;
      case 2:
        movObj[id].Initial(type,hitPow,-speed,0,
          initPosX-imgWidth,initPosY-imgHeight/2,imgWidth,imgHeight);
        break;
      case 3:
        movObj[id].Initial(type,hitPow,speed,0,
          initPosX,initPosY-imgHeight/2,imgWidth,imgHeight);
        break;
    }    
  }

  /**
   * All of this tick's hit checks run inside one try. An exception skips every check after it for
   * that tick, and drawOrder is null until CollectDrawingObject has run.
   */
  public void CollisionDetection(){
    int j=0;

    try{
        // Applies when the player attacks while holding at least one weapon. A type 21 player also
        // shoots through slot 0: type 50 at speed 10 with weapon 1, or type 60 at speed 8 with
        // weapon 2. If slot 0 is busy, no shot is fired.
        if(player.IsAttack()&&
          player.GetNumWeapon()>0){
          if(player.GetType()==21){
            if(player.GetWeaponId()==1){
              Fire(0,50,player.GetDirection(),
                player.GetAttackPower(),10,player.GetCenterLocationX(),
                player.GetCenterLocationY());
            }else if(player.GetWeaponId()==2){
              Fire(0,60,player.GetDirection(),
                player.GetAttackPower(),8,player.GetCenterLocationX(),
                player.GetCenterLocationY());
            }
          }

          // Melee: each live enemy whose leg area meets the attack area, and that is not blocked,
          // loses the player's attack power and is turned to the player's direction. It takes
          // action 7 when its HP reaches 0 or less, otherwise action 6.
          Rectangle attRec=player.GetAttackArea();
          for(j=0;j<enemy.length;j++){
            if(enemy[j].IsDead()==false&&enemy[j].GetHP()>0&&
              attRec.Intersects(enemy[j].GetLegArea())&&
              player.IsObstruction(enemy[j].GetCenterLocationX(),
              enemy[j].GetLegLocationY())==false){
              enemy[j].SetHP(enemy[j].GetHP()-player.GetAttackPower());
              enemy[j].SetDirection(player.GetDirection());
              if(enemy[j].GetHP()<=0){
                enemy[j].SetAction(7);
              }else{
                enemy[j].SetAction(6);
              }
            }
          }
          // The boss takes melee damage the same way, but only while visible, and it keeps its own
          // direction.
          if(boss01!=null&&boss01.IsDead()==false&&boss01.GetHP()>0&&
            boss01.IsInvisible()==false&&
            attRec.Intersects(boss01.GetLegArea())&&
            player.IsObstruction(boss01.GetCenterLocationX(),
            boss01.GetLegLocationY())==false){
            boss01.SetHP(boss01.GetHP()-player.GetAttackPower());
            if(boss01.GetHP()<=0){
              boss01.SetAction(7);
            }else{
              boss01.SetAction(6);
            }
          }

        }
      // The player is hurt only while visible and not already in action 6, so damage does not
      // repeat during one hurt action.
      if(player.IsInvisible()==false&&player.GetAction()!=6){
        if(boss01!=null&&boss01.IsAttack()&&player.GetHP()>0){
          // Slot 0 is left for the player. The boss fires a type 30 shot of power 10 at speed 8
          // through the first free slot of 1 and 2, or fires nothing if both are busy.
          for(j=1;j<movObj.length;j++){
            if(movObj[j].IsDestroy()){
              Fire(j,30,boss01.GetDirection(),
                10,8,boss01.GetCenterLocationX(),
                boss01.GetCenterLocationY());
              break;
            }
          }  

          Rectangle attRec=boss01.GetAttackArea();
          if(attRec.Intersects(player.GetLegArea())&&
              boss01.IsObstruction(player.GetCenterLocationX(),
              player.GetLegLocationY())==false){

            player.SetHP(player.GetHP()-boss01.GetAttackPower());
            player.SetAction(6);
          }
        }

        // drawOrder always holds the player, so a length above 1 means some enemy, shot or boss
        // was listed as visible. Only then is contact damage checked, and the break limits it to
        // the first touching enemy in each tick.
        if(drawOrder.length>1){
          Rectangle rec=player.GetLegArea();
          for(j=0;j<enemy.length;j++){
            if(enemy[j].IsDead()==false&&player.GetHP()>0&&
              rec.Intersects(enemy[j].GetLegArea())&&
              enemy[j].IsObstruction(player.GetCenterLocationX(),
              player.GetLegLocationY())==false){

              player.SetHP(player.GetHP()-enemy[j].GetAttackPower());
              player.SetAction(6);
              break;
            }
          }
        }
      }

      // Each active projectile that can attack spends itself on the first live enemy it overlaps.
      // If no enemy was hit, it then tries the boss and after that the player.
      for(int i=0;i<movObj.length;i++){

        if(movObj[i].IsDestroy()==false&&movObj[i].CanAttack()){

          Rectangle rec=movObj[i].GetBounds();
          for(j=0;j<enemy.length;j++){
            if(enemy[j].IsDead()==false&&enemy[j].GetHP()>0&&
                rec.Intersects(enemy[j].GetLegArea())){

              enemy[j].SetHP(enemy[j].GetHP()-
                                      movObj[i].GetHitPower());
              enemy[j].SetDirection(movObj[i].GetDirection());

              if(enemy[j].GetHP()<=0){
                enemy[j].SetAction(7);
              }else{
                enemy[j].SetAction(6);
              }
              movObj[i].SetDestroy(true);
              break;
            }
          }
          // The boss cannot be hit by a projectile while it is already in action 6. A projectile
          // spent on an enemy above hits nothing more.
          if(movObj[i].IsDestroy()==false&&boss01!=null&&
            boss01.IsDead()==false&&boss01.GetHP()>0&&
            boss01.IsInvisible()==false&&boss01.GetAction()!=6&&
            rec.Intersects(boss01.GetLegArea())){
            
            boss01.SetHP(boss01.GetHP()-movObj[i].GetHitPower());
            if(boss01.GetHP()<=0){
              boss01.SetAction(7);
            }else{
              boss01.SetAction(6);
            }
            movObj[i].SetDestroy(true);
          }else if(movObj[i].IsDestroy()==false&&player.GetHP()>0&&
            player.IsInvisible()==false&&player.GetAction()!=6&&
            rec.Intersects(player.GetLegArea())){

            player.SetHP(player.GetHP()-movObj[i].GetHitPower());
            player.SetAction(6);
            movObj[i].SetDestroy(true);
          }
        }
       }
    }catch(Exception e){
    }
  }

  /**
   * Rebuilds the depth lists from what is in or near the view. The player is always listed. Live
   * enemies and projectiles are listed when their box overlaps the 176 by 178 area above the menu.
   * The ten-entry buffers fit the most there can be: 1 player, 5 enemies, 3 projectiles and 1
   * boss.
   */
  public void CollectDrawingObject(int playerLocY,
    int scrOffsetX,int scrOffsetY){
    int i=0;

    if(lockSortDrawing){
      return;
    }
    lockSortDrawing=true;

    int counter=0;
    int[] visibleList=new int[10];
    int[] yLoc=new int[10];

    visibleList[counter]=player.GetType();
    yLoc[counter++]=playerLocY;

    // The negated offsets are the view's world position. With scrOffsetX at -100 the view spans x
    // 100 to 276, so an enemy at x 90 that is 24 wide ends at 114 and is listed.
    scrOffsetX=-scrOffsetX;
    scrOffsetY=-scrOffsetY;

    int minX=0;
    int minY=0;
    int maxX=0;
    int maxY=0;
    for(i=0;i<enemy.length;i++){
      if(enemy[i].IsDead()==false){
        minX=enemy[i].GetLocationX();
        minY=enemy[i].GetLocationY();
        maxX=minX+enemy[i].GetWidth();
        maxY=minY+enemy[i].GetHeight();
        if(minX<scrOffsetX+176&&
          maxX>scrOffsetX&&
          minY<scrOffsetY+178&&
          maxY>scrOffsetY){

          visibleList[counter]=i;
          yLoc[counter++]=enemy[i].GetLegLocationY();
        }
      }
    }
    
    for(i=0;i<movObj.length;i++){
      if(movObj[i].IsDestroy()==false){
        minX=movObj[i].GetLocationX();
        minY=movObj[i].GetLocationY();
        maxX=minX+movObj[i].GetWidth();
        maxY=minY+movObj[i].GetHeight();
        if(minX<scrOffsetX+176&&
          maxX>scrOffsetX&&
          minY<scrOffsetY+178&&
          maxY>scrOffsetY){
          
          visibleList[counter]=30+i;
          yLoc[counter++]=movObj[i].GetLocationY()+movObj[i].GetHeight();
        }else{
          // A projectile outside the view is freed here, which is how a slot is recycled once its
          // shot leaves the screen.
          movObj[i].SetDestroy(true);
        }
      }
    }

    // A living boss is listed wherever it is; a dead boss is listed only on map 16.
    if(boss01!=null){
      if(boss01.IsDead()){
        if(Map.GetMapId()==16){
          visibleList[counter]=boss01.GetType();
          yLoc[counter++]=boss01.GetLegLocationY();
        }
      }else{
        visibleList[counter]=boss01.GetType();
        yLoc[counter++]=boss01.GetLegLocationY();
      }
    }

    // The entries are copied into arrays of exact size, then sorted by y.
    drawOrder=new int[counter];
    drawLocY=new int[counter];
    for(i=0;i<counter;i++){
      drawOrder[i]=visibleList[i];
      drawLocY[i]=yLoc[i];
    }

    QuickSort();
  }

  /**
   * Sorts drawLocY in ascending order in place and moves the drawOrder entries with it.
   */
  public void QuickSort(){
    int numElements=drawOrder.length;
    RecQuickSort(0,numElements-1);
  }

  /**
   * A range of one element or fewer is already sorted. Otherwise the last element of the range is
   * the pivot.
   */
  public void RecQuickSort(int left,int right){
    if(right-left<=0){
      return;
    }else{
      int pivot=drawLocY[right];

      int partition=PartitionIt(left,right,pivot);
      RecQuickSort(left,partition-1);
      RecQuickSort(partition+1,right);
    }
  }

  /**
   * The left scan needs no bound because the pivot itself at index right stops it. The right scan
   * stops at a value not above the pivot, or at index 0. With y values 50, 30, 40 and pivot 40,
   * the scans stop at 0 and 1 and swap to 30, 50, 40. Next they stop at 1 and 0 and cross, the
   * pivot swap gives 30, 40, 50, and 1 is returned.
   */
  public int PartitionIt(int left,int right,int pivot){
    int leftPtr=left-1;
    int rightPtr=right;

    while(true){
      while(drawLocY[++leftPtr]<pivot); //Find bigger

      while(rightPtr>0&&drawLocY[--rightPtr]>pivot); //Find smaller

      if(leftPtr>=rightPtr){
        break;
      }else{
        Swap(leftPtr,rightPtr);
      }
    }
    Swap(leftPtr,right); //Restore pivot

    return(leftPtr);
  }

  /**
   * Swaps both arrays at once, so each id keeps its y.
   */
  public void Swap(int dex1,int dex2){
    int valueTemp=drawLocY[dex1];
    int orderTemp=drawOrder[dex1];

    drawLocY[dex1]=drawLocY[dex2];
    drawOrder[dex1]=drawOrder[dex2];

    drawLocY[dex2]=valueTemp;
    drawOrder[dex2]=orderTemp;
  }

  /**
   * Draws actors and map tiles row by row from the top of the view. Actors whose key lies above a
   * row's bottom edge are drawn before that row's wall and room tiles, so lower rows cover the
   * actors behind them. A row with no such actors draws only treasure, door and optional floor
   * tiles. Rows left after the last actor are drawn by the final loop.
   */
  public void SortDrawing(Graphics g){
    int startPosX=scrOffsetX;
    int startPosY=scrOffsetY;
    int maxSizeX=map.GetRoomSizeX();
    int maxSizeY=map.GetRoomSizeY();

    // A positive offset means the room starts inside the screen, so the tile scan starts at world
    // 0. Otherwise the negated offset is the view's world corner.
    if(startPosX>0){
      startPosX=0;
    }else{
      startPosX=-startPosX;
    }
    if(startPosY>0){
      startPosY=0;
    }else{
      startPosY=-startPosY;
    }
    
    // Tile range of the visible area, clamped to the room so that tile lookups stay inside it.
    int posX=startPosX/TILE_SIZE;
    int posY=startPosY/TILE_SIZE;
    int endPosX=(startPosX+176)/TILE_SIZE;
    int endPosY=(startPosY+178)/TILE_SIZE;
    
    posX=posX<0?0:posX;
    posY=posY<0?0:posY;
    
    endPosX=endPosX>(maxSizeX-1)?(maxSizeX-1):endPosX;
    endPosY=endPosY>(maxSizeY-1)?(maxSizeY-1):endPosY;
    
    startPosX=posX*TILE_SIZE;
    // startPosY becomes the bottom edge of row posY in world pixels and serves as that row's depth
    // threshold.
    startPosY=(posY+1)*TILE_SIZE;

    int roomData=-1;
    int floorData=-1;
    int count=0;
    int numDraw=0;
    int nextPosX=posX;
    // Screen position of the first tile in the current row. yOffset is the row's top edge, one
    // tile above startPosY, shifted by the camera.
    int xOffset=startPosX+scrOffsetX;
    int yOffset=startPosY+scrOffsetY-TILE_SIZE;

    // Actors whose key is above the top of the view are passed over without being drawn.
    while(drawLocY[count]<(-scrOffsetY)){
      count++;
    }
    
    try{
    while(count<drawOrder.length){
      if(startPosY>drawLocY[count]){

        // numDraw scans for the first actor at or below this row's bottom edge, or runs one past
        // the last entry. With keys 10, 20, 90 and a bottom edge of 32, it stops at 2, so two
        // actors are drawn in this row.
        numDraw=count;
        while(startPosY>drawLocY[numDraw]){
          if((numDraw+1)>=drawOrder.length){
            numDraw++;
            break;
          }
          numDraw++;
        }
        
        //Draw floor under the character first
        if(drawStupidLoop){
          for(;nextPosX<=endPosX;nextPosX++){
            floorData=Room.GetFloorData(nextPosX,posY);
            if(floorData>=110&&Room.IsWallId(floorData)==false){
              Room.DrawObjData(g,floorData,xOffset,yOffset);
            }
            xOffset+=TILE_SIZE;
          }
          nextPosX=posX;
          xOffset=startPosX+scrOffsetX;
        }

        numDraw-=count;
        int id=0;
        while(numDraw-->0){
          // The id picks the actor: 20 and 21 are the player (the boss is drawn first if it has
          // one of those types), 22 is the boss, below 30 is an enemy slot, and 30 or more is a
          // projectile slot.
          id=drawOrder[count++];
          switch(id){
            case 20:
            case 21:
              if(boss01.GetType()==20||
                  boss01.GetType()==21){
                boss01.Draw(g,scrOffsetX,scrOffsetY);  
              }
              player.Draw(g,scrOffsetX,scrOffsetY);
              break;
            case 22:              
              boss01.Draw(g,scrOffsetX,scrOffsetY);     
              break;
            default:
              if(id<30){
                enemy[id].Draw(g,scrOffsetX,scrOffsetY);
              }else if(id>=30){
                movObj[id-30].Draw(g,scrOffsetX,scrOffsetY);
              }    
          }
        }
        //Draw floor top of character
        for(;nextPosX<=endPosX;nextPosX++){
          floorData=Room.GetFloorData(nextPosX,posY);
          roomData=Room.GetRoomData(nextPosX,posY);
          if(Room.IsWallId(floorData)){
            Room.DrawObjData(g,floorData,xOffset,yOffset);
          }
          if(roomData!=-1){
            Room.DrawObjData(g,roomData,xOffset,yOffset);
          }
          xOffset+=TILE_SIZE;
        }          
      }else{
        //Draw object (item) & floor and background; treasures and doors
        // are drawn over their floor
        for(int i=nextPosX;i<=endPosX;i++){
          roomData=Room.GetRoomData(i,posY);
          floorData=Room.GetFloorData(i,posY);
          if(Room.IsCloseTreasureId(roomData)||
              Room.IsOpenTreasureId(roomData)||
              Room.IsCloseDoorXId(roomData)||
              Room.IsCloseDoorYId(roomData)||
              Room.IsOpenDoorYId(roomData)){//Floor is below the object
            if(floorData>=110&&drawStupidLoop){
              Room.DrawObjData(g,floorData,xOffset,yOffset);
            }
            Room.DrawObjData(g,roomData,xOffset,yOffset);
          }else if((roomData>=110||floorData>=110)&&drawStupidLoop){
            if(floorData!=-1){
              Room.DrawObjData(g,floorData,xOffset,yOffset);
            }
            if(roomData!=-1){
              Room.DrawObjData(g,roomData,xOffset,yOffset);
            }
          }
          xOffset+=TILE_SIZE;
        }
      }
      // Moves to the next row: x goes back to the first column, and the threshold and screen y
      // move down one tile.
      nextPosX=posX;
      xOffset=startPosX+scrOffsetX;
      startPosY+=TILE_SIZE;
      yOffset+=TILE_SIZE;

      posY++;
    }

    //Draw extra object (item or floor)
    for(int i=posY;i<=endPosY;i++){
      for(int j=nextPosX;j<=endPosX;j++){
        roomData=Room.GetRoomData(j,posY);
        floorData=Room.GetFloorData(j,posY);
        if(Room.IsCloseTreasureId(roomData)||
            Room.IsOpenTreasureId(roomData)||
            Room.IsCloseDoorXId(roomData)||
            Room.IsCloseDoorYId(roomData)||
            Room.IsOpenDoorYId(roomData)){
          if(floorData>=110&&drawStupidLoop){
            Room.DrawObjData(g,floorData,xOffset,yOffset);
          }
          Room.DrawObjData(g,roomData,xOffset,yOffset);
        }else if((roomData>=110||floorData>=110)&&drawStupidLoop){
          if(floorData!=-1){
            Room.DrawObjData(g,floorData,xOffset,yOffset);
          }
          if(roomData!=-1){
            Room.DrawObjData(g,roomData,xOffset,yOffset);
          }
        }
        xOffset+=TILE_SIZE;
      }      
      nextPosX=posX;
      xOffset=startPosX+scrOffsetX;
      startPosY+=TILE_SIZE;
      yOffset+=TILE_SIZE;

      posY++;
    }
    }catch(Exception e){
    }
    // Releases the lock taken by CollectDrawingObject, so the next call can rebuild the lists.
    lockSortDrawing=false;
  }

  /**
   * Handles each press according to the key and the current stage. Every key is ignored while an
   * event plays.
   */
  protected void keyPressed(int keyCode) {
    if(playEvent){
      return;
    }
    switch(keyCode){
      // Keys 0 and 5 attack in any stage: the player takes action 3 and only the fire flag is left
      // set.
      case KEY_NUM0:
      case KEY_NUM5:
        player.ChangeAction(3);
        SetControlKeys(false,false,false,false,true);
        break;
      // For a type 20 player, 7 and 9 give action 4 and keep action 1 for walking. Any other
      // player switches later movement between action 1 and action 2.
      case KEY_NUM7:
      case KEY_NUM9:
        if(player.GetType()==20){
            playerAction=1;
            player.ChangeAction(4);
        }else{
          walkToggle=!walkToggle;
          playerAction=(walkToggle?2:1);
        }
        break;
      case -7://Right soft key
        // Outside play and pause this key goes back: help to title, the title ends the program,
        // and anything else goes to the logo. In play or pause it toggles pause.
        if(gameStage!=PLAY_STAGE&&gameStage!=PAUSE_STAGE){
          if(gameStage==HELP_STAGE){
            ChangeStage(TITLE_STAGE);
          }else if(gameStage==TITLE_STAGE){
            main.TerminateProgram();
          }else{
            ChangeStage(LOGO_STAGE);
          }
        }else{
          if(playEvent){
            break;
          }
          if(IsPause()==false){
            Pause(true);
          }else{
            Pause(false);
          }
        }
        break;
      // -6 and -5 share this confirm branch, which acts on the current stage and gameMode.
      case -6:
      case -5:
        if(gameStage==TITLE_STAGE){
          if(gameMode==0){
            ChangeStage(START_GAME_STAGE);
          }else if(gameMode==1){
            ChangeStage(LOAD_SAVE_STAGE);
          }else{
            ChangeStage(HELP_STAGE);
          }
        }else if(gameStage==LOGO_STAGE){
          ChangeStage(TITLE_STAGE);
        }else if(gameStage==START_GAME_STAGE){
          
          // The first confirm sets up the player from the highlighted sheet: type 20 for choice 0,
          // type 21 otherwise. Later confirms, while isBossDead shows the intro story, set the
          // delay to 0.
          if(tempBool01==false){
            if(gameMode==0){
              player.Initial("凯达",20,
                playerImg1,100,24);
            }else{
              player.Initial("菲儿",21,
                playerImg2,100,24);
            }
            tempBool01=true;
          }else{
            if(isBossDead){
              delayStageChange=0;
            }
          }
        }else if(gameStage==PLAY_STAGE){
          SetControlKeys(false,false,false,false,true);
        }else if(gameStage==PAUSE_STAGE){
          // With a submenu or the cannot-save message open, confirm either uses the highlighted
          // item (item submenu, temp02 is 1) or closes back to the main menu with the cursor at 0.
          if(tempBool01||temp03>0){
            if(temp02==1){
              stopEnemy=player.UseItem(gameMode);
            }else{
              gameMode=0;
              tempBool01=false;
            }
            break;
          }
          // Opening a main menu entry records it in temp02 and marks a submenu open before acting
          // on it.
          temp02=gameMode;
          tempBool01=true;
          switch(gameMode){
            case 0://Continue
              Pause(false);
              break;
            case 1://Item
              gameMode=3;
              break;
            case 2://Equip
              // Equip moves the cursor to the first of item slots 0 to 2 that holds the current
              // weapon id. If none does, the cursor keeps the weapon id itself.
              gameMode=player.GetWeaponId();
              for(int i=0;i<3;i++){
                if(player.GetItem(i)==gameMode){
                  gameMode=i;
                  break;
                }
              }
              break;
            case 3://Save
              // Saving is allowed only once all foes are dead. A delay of 30 then shows the saved
              // message; otherwise temp03 of 30 shows why saving was refused.
              if(IsAllEnemyDead()){
                SaveGameData();

                delayStageChange=30;
              }else{
                temp03=30;
              }
              break;
            case 4://Reset
              复位();
              break;
            case 5://Exit
              main.TerminateProgram();
              break;
          }
        }else if(gameStage==HELP_STAGE){
          ChangeStage(TITLE_STAGE);
        }else if(gameStage==LOAD_SAVE_STAGE){
          // When no saved data was loaded, confirm returns to the title.
          if(tempBool01==false){
            ChangeStage(TITLE_STAGE);
          }
        }else if(gameStage==GAME_END_STAGE){
          // At the finale, confirm sets the delay to 50, which switches paint to the ending text.
          // Before the finale, confirm raises tempBool01.
          if(gameEnd){
            delayStageChange=50;
          }else{
            tempBool01=true;
          }
        }
        break;
      case -4://Right
        if(gameStage==PLAY_STAGE){
          // A direction flag is set only on a fresh press, which clears the other flags, while
          // ChangeAction runs on every press.
          if(isKeyRight==false){
            SetControlKeys(false,false,false,true,false);
          }
          
          player.ChangeAction(playerAction);
        }else if(gameStage==PAUSE_STAGE){
          // The item grid holds slots 3 to 17, five per row. Right and left step one slot and wrap
          // between 17 and 3.
          if(tempBool01&&temp02==1){
            gameMode++;
            if(gameMode>=18){
              gameMode=3;
            }
          }          
        }else if(gameStage==GAME_END_STAGE){
          // The yes/no box highlights Yes for 0 and No for 1.
          gameMode=1;
        }

        break;
      case -3://Left
        if(gameStage==PLAY_STAGE){
          if(isKeyLeft==false){
            SetControlKeys(false,false,true,false,false);
          }
          
          player.ChangeAction(playerAction);
        }else if(gameStage==PAUSE_STAGE){
          if(tempBool01&&temp02==1){
            gameMode--;
            if(gameMode<3){
              gameMode=17;
            }
          }          
        }else if(gameStage==GAME_END_STAGE){
          gameMode=0;
        }
        break;
      case -1://Up
        if(gameStage==PLAY_STAGE){
          if(isKeyUp==false){
            SetControlKeys(true,false,false,false,false);
          }
          
          player.ChangeAction(playerAction);
        }else if(gameStage==TITLE_STAGE){
          // Title choices wrap over 0 to 2, and each move sets the delay to 120.
          gameMode--;
          if(gameMode<0){
            gameMode=2;
          }
          delayStageChange=120;
        }else if(gameStage==LOGO_STAGE){
          ChangeStage(TITLE_STAGE);
        }else if(gameStage==START_GAME_STAGE){
          gameMode--;
          if(gameMode<0){
            gameMode=1;
          }
        }else if(gameStage==PAUSE_STAGE){
          if(tempBool01==false){
            gameMode--;
            if(gameMode<0){
              gameMode=5;
            }
          }else if(temp02==1){
            //Wrap from the top row of items to the bottom row
            if(gameMode-5<3){
              gameMode=18-(5-gameMode)-3;
            }else{
              gameMode-=5;
            }
          }else{
            // In the equip screen the cursor cycles over the carried weapons and equips each one
            // it reaches. With no weapons, nothing moves.
            if(player.GetNumWeapon()>0){
              gameMode--;
              if(gameMode<0){
                gameMode=player.GetNumWeapon()-1;
              }
              player.SetWeaponId(player.GetItem(gameMode));
            }
          }
        }else if(gameStage==HELP_STAGE){
          // Up scrolls the help text back by one line step only while it is scrolled (temp01 below
          // 0), and keeps temp01 at temp02 or less.
          if(temp01+temp02<temp02){
            temp01+=temp02;
          }
          
          if(temp01>temp02){
            temp01=temp02;
          }
        }

        break;
      case -2://Down
        if(gameStage==PLAY_STAGE){
          if(isKeyDown==false){
            SetControlKeys(false,true,false,false,false);
          }
          
          player.ChangeAction(playerAction);
        }else if(gameStage==TITLE_STAGE){
          gameMode++;
          if(gameMode>2){
            gameMode=0;
          }
          delayStageChange=120;
        }else if(gameStage==LOGO_STAGE){
          ChangeStage(TITLE_STAGE);
        }else if(gameStage==START_GAME_STAGE){
          gameMode++;
          if(gameMode>1){
            gameMode=0;
          }
        }else if(gameStage==PAUSE_STAGE){
          if(tempBool01==false){
            gameMode++;
            if(gameMode>5){
              gameMode=0;
            }
          }else if(temp02==1){
            //Wrap from the bottom row of items to the top row
            gameMode+=5;
            if(gameMode>=18){
              gameMode=gameMode-(18-3);
            }
          }else{
            if(player.GetNumWeapon()>0){
              gameMode++;
              if(gameMode>(player.GetNumWeapon()-1)){
                gameMode=0;
              }
              player.SetWeaponId(player.GetItem(gameMode));
            }              
          }
        }else if(gameStage==HELP_STAGE){
          // Down scrolls the help text by one line step, but no further than -200.
          temp01-=temp02;

          if(temp01<-200){
            temp01=-200;
          }
        }
        
        break;
    }
  }

  /**
   * Any key release in play clears every direction and fire flag, not only those of the released
   * key.
   */
  protected void keyReleased(int keyCode) {
    if(gameStage==PLAY_STAGE){
      SetControlKeys(false,false,false,false,false);
      player.SetKeyHold(false);
    }
  }

  /**
   * A repeating key in play marks the player's key as held until the next release.
   */
  protected void keyRepeated(int keyCode) {
    if(gameStage==PLAY_STAGE){
      player.SetKeyHold(true);
    }
  }

  protected void pointerDragged(int x,int y){}
  protected void pointerPressed(int x,int y){}
  protected void pointerReleased(int x,int y){}

  /**
   * Writes all five flags at once, so a call with one flag true leaves the others false.
   */
  public void SetControlKeys(boolean keyUp,boolean keyDown,boolean keyLeft,
      boolean keyRight,boolean keyFire){
    isKeyUp=keyUp;
    isKeyDown=keyDown;
    isKeyLeft=keyLeft;
    isKeyRight=keyRight;
    isKeyFire=keyFire;
  }
  
  /**
   * Draws the current stage; most stages draw nothing while newStage is raised.
   */
  public void paint(Graphics g) {
    int temp1=0;
    int temp2=0;
    int temp3=0;

    String s=new String();

    g.setFont(font1);
    switch (gameStage) {
      case LOGO_STAGE:
        if (newStage) {
          return;
        }
        g.setColor(0);
        g.setClip(0, 0, 176, 208);
        g.fillRect(0, 0, 176, 208);

        // The logo is centered on the black screen, with the clip narrowed to the logo's column.
        temp1=(176 - playerImg1.getWidth()) / 2;
        g.setClip(temp1, 0, playerImg1.getWidth(), 208);
        g.drawImage(playerImg1, temp1,
                   (208 - playerImg1.getHeight()) / 2, g.LEFT | g.TOP);

        break;
      case START_GAME_STAGE:
        if(newStage){
          return;
        }
        g.setClip(0,0,176,208);
        g.drawImage(cursorImg,0,0,g.LEFT|g.TOP);

        if(isBossDead==false){

          // temp01 counts paints and toggle flips every fifth one, so the border of the selected
          // box blinks between white and blue.
          if(--temp01<=0){
            temp01=5;
            toggle=!toggle;
          }
          DrawMessage(g,"选择角色",5);
          temp1=10;
          temp2=35;
          // Both boxes are 156 wide with 10 px margins, and the second sits 85 px below the first
          // (80 tall plus a 5 px gap).
          temp3=176-(temp1*2);
          DrawMessageBox(g,temp1,temp2,temp3,80,20,18,3,
            gameMode==0&&toggle?0xFFFFFF:0x0000FF,0xA6CAF0);

          DrawCharacterInfo(g,20,temp1,temp2,0);

          temp2+=80+5;
          DrawMessageBox(g,temp1,temp2,temp3,80,20,18,3,
            gameMode==1&&toggle?0xFFFFFF:0x0000FF,0xA6CAF0);

          DrawCharacterInfo(g,21,temp1,temp2,0);          

        }else{
          // Intro story of the chosen character, scrolled by temp01 with 17 px lines. Each lone
          // temp+=temp02 leaves a blank line.
          g.setColor(0xFF0000);
          int temp=0;
          temp02=17;
          if(player.GetType()==20){
            g.drawString("1999年三月5日...",5,temp01+(temp+=temp02),20);
            g.drawString("我收到一封来自",5,temp01+(temp+=temp02),20);
            g.drawString("雅典娜的信件...",5,temp01+(temp+=temp02),20);
            g.drawString("是有关15年前我",5,temp01+(temp+=temp02),20);
            g.drawString("父亲神秘失踪的。",5,temp01+(temp+=temp02),20);
            temp+=temp02;
            g.drawString("在那封信中，她",5,temp01+(temp+=temp02),20);
            g.drawString("提到了一个地方。",5,temp01+(temp+=temp02),20);
            g.drawString("有人在那里最后",5,temp01+(temp+=temp02),20);
            g.drawString("一次看到了父亲...",5,temp01+(temp+=temp02),20);
            temp+=temp02;
            g.drawString("...波特兰官邸...",5,temp01+(temp+=temp02),20);
            temp+=temp02;
            g.drawString("为什么？我会在这里...",5,temp01+(temp+=temp02),20);
            g.drawString("去寻找他最后的足迹...",5,temp01+(temp+=temp02),20);            
          }else{
            g.drawString("1999年三月7日...",5,temp01+(temp+=temp02),20);
            g.drawString("我从一个陌生的",5,temp01+(temp+=temp02),20);
            g.drawString("地方醒来。",5,temp01+(temp+=temp02),20);
            g.drawString("我感到非常沮丧...",5,temp01+(temp+=temp02),20);
            g.drawString("怎么会这样?",5,temp01+(temp+=temp02),20);
            g.drawString("我不知道。",5,temp01+(temp+=temp02),20);
            temp+=temp02;
            g.drawString("或许... 答案就",5,temp01+(temp+=temp02),20);
            g.drawString("隐藏在那门后。",5,temp01+(temp+=temp02),20);
            g.drawString("这道门已经被尘",5,temp01+(temp+=temp02),20);
            g.drawString("封了15年之久...",5,temp01+(temp+=temp02),20);
            temp+=temp02;
            g.drawString("现在... 我将再一",5,temp01+(temp+=temp02),20);
            g.drawString("次的打开它。",5,temp01+(temp+=temp02),20);
          }
        }
        break;
      case PLAY_STAGE:
        if(newStage){
          return;
        }
        // Draws the map first, then the actors and tiles sorted by depth, then the player's
        // message or the bottom menu at y 178. That menu position is why the view height elsewhere
        // is 178.
        map.Draw(g,scrOffsetX,scrOffsetY);
        
        SortDrawing(g);
        
        if(player.GetMessageTimer()>0){
          player.DrawMessage(g);
        }else{
          player.DrawMenu(g,0,178);
        }
        
        if(boss01!=null&&boss01.GetMessageTimer()>0){
          boss01.DrawMessage(g);
        }
        // Only enemy slot 0 shows a message, and only when its type is 23, 24, 0 or 6.
        if(enemy[0].GetType()==23||
          enemy[0].GetType()==24||
          enemy[0].GetType()==0||
          enemy[0].GetType()==6){
          if(enemy[0].GetMessageTimer()>0){
            enemy[0].DrawMessage(g);
          }  
        }
        
        break;
      case GAME_END_STAGE:
        if(newStage){
          return;
        }
        g.setClip(0,0,176,208);     
        // Before the finale this shows the continue box with gameMode as the highlight. At the
        // finale it shows the closing word while the delay is below 50, and the character's ending
        // text once the delay reaches 50.
        if(gameEnd==false){
          DrawYesNoBox(g,"  继续?  ",70,gameMode);
        }else{
          g.setColor(0);
          g.fillRect(0,0,176,208);
          g.setColor(0xFFFFFF);
          if(delayStageChange<50){
            g.drawString("结束...",80,100,20);
          }else{
            int temp=0;
            temp02=15;
            if(player.GetType()==20){
              g.drawString("终于, ... 凯达成功逃离",5,temp01+(temp+=temp02),20);
              g.drawString("出波特兰官邸。",5,temp01+(temp+=temp02),20);
              temp+=temp02;
              g.drawString("但是给宙斯带来烦恼的",5,temp01+(temp+=temp02),20);
              g.drawString("最后一句话是什么意思呢?",5,temp01+(temp+=temp02),20);
              temp+=temp02;
              g.drawString("那将成为凯达始终将",5,temp01+(temp+=temp02),20);
              g.drawString("要面对的问题。",5,temp01+(temp+=temp02),20);
            }else{
              g.drawString("菲儿最终从波特兰",5,temp01+(temp+=temp02),20);
              g.drawString("官邸逃了出来。",5,temp01+(temp+=temp02),20);
              temp+=temp02;
              g.drawString("她感觉非常舒心，",5,temp01+(temp+=temp02),20);
              g.drawString("所有烦事都已成过去...",5,temp01+(temp+=temp02),20);
              temp+=temp02;
              g.drawString("即使这事实是残酷的...",5,temp01+(temp+=temp02),20);
              g.drawString("但她还是非常愿意知晓...",5,temp01+(temp+=temp02),20);
              g.drawString("并且她将永远将它",5,temp01+(temp+=temp02),20);
              g.drawString("记在心中...",5,temp01+(temp+=temp02),20);
            }
          }
        }

        break;
      case PAUSE_STAGE:
        if(newStage){
          return;
        }
        g.setClip(0,0,176,208);
        
        // Main pause menu of six entries, 100 wide and starting at y 30, with gameMode as the
        // highlighted entry.
        if(tempBool01==false){
          String[] list={"继续","道具","装备","保存","复位","退出"};
          DrawMenu(g,list,gameMode,30,100);
        }else if(temp02==1){
          // Item grid: a 170 wide box at x 3 holding fifteen 24 px cells 30 px apart, five per row
          // with rows 28 px apart. The highlighted item's description goes at y 130.
          temp3=170;
          temp1=(176-temp3)/2;
          temp2=30;
          DrawMessageBox(g,temp1,temp2,temp3,130,18,17,3,0x0000FF,0xA6CAF0);
          DrawMessage(g,"道具使用",temp1+4,temp2-8,80,21,
            0x0000FF,0x0000FF,0xFFFFFF);

          temp1+=12;
          temp2+=15;
          int temp=0;
          int num=0;
          for(int i=3;i<18;i++){
            temp=num*30;
            DrawMessageBox(g,temp1+temp,temp2,
              24,24,24,23,2,gameMode==i?0x0000FF:0xFFCC00,0xFFFCD9);

            player.DrawItem(g,player.GetItem(i),temp1+temp+2,temp2+2);
            num++;
            if(num>4){
              num=0;
              temp2+=28;
            }

            g.setClip(0,0,176,208);
            if(gameMode==i){
              DrawMessage(g,Map.GetItemInfo(player.GetItem(i)),
                temp1-3,130,temp3-18,21,0x0000FF,0x0000FF,0xFFFFFF);
            }
          }
        }else if(temp03>0){
          // Shown while temp03 is above 0 after a refused save.
          Draw2LinesMessage(g,"不能保存，直至你","消灭所有的敌人。",80,100);
        }else if(delayStageChange>0){
          DrawMessage(g,"成功保存",90);
        }else{
          // Equip screen: portrait, stats, and the selected weapon between two red arrows that
          // move apart as temp01 grows. DirectGraphics takes ARGB colours, so 0xFFFF0000 is opaque
          // red.
          temp3=170;
          temp1=(176-temp3)/2;
          temp2=30;
          DrawMessageBox(g,temp1,temp2,temp3,130,18,17,3,0x0000FF,0xA6CAF0);
          DrawMessage(g,"武器装备",temp1+4,temp2-8,80,21,
            0x0000FF,0x0000FF,0xFFFFFF);

          temp2+=10;
          DirectGraphics dg=DirectUtils.getDirectGraphics(g);
          temp3=55;
          dg.fillTriangle(temp1+13,temp2+temp3-temp01,
            temp1+22,temp2+temp3-temp01-10,
            temp1+31,temp2+temp3-temp01,0xFFFF0000);
          temp3+=30;
          dg.fillTriangle(temp1+13,temp2+temp3+temp01,
            temp1+22,temp2+temp3+temp01+10,
            temp1+31,temp2+temp3+temp01,0xFFFF0000);
              
          DrawMessageBox(g,temp1+10,temp2+58,24,24,24,23,2,0xFFCC00,0xFFFCD9);
          player.DrawItem(g,player.GetItem(gameMode),temp1+10+2,temp2+58+2);

          String weaponName=null;

          g.setColor(0);
          // The clip and the image offset cut out the same 24 by 24 portrait that
          // DrawCharacterInfo shows, starting 192 px right and 72 px down inside the sheet.
          g.setClip(temp1+10,temp2+10,24,24);
          if(player.GetType()==20){
            g.drawImage(playerImg1,temp1-182,temp2-62,g.LEFT|g.TOP);
            temp1+=40;
            g.setClip(0,0,176,208);
            temp2+=10;
            g.drawString("姓名："+"凯达",temp1,temp2,20);
            temp2+=15;
            g.drawString("特技："+"撞击",temp1,temp2,20);
            switch(player.GetItem(gameMode)){
              case 0:
                weaponName="青锋剑";
                break;
              case 1:
                weaponName="血之剑";
                break;
              case 2:
                weaponName="毁灭之剑";
                break;
            }

          }else{
            g.drawImage(playerImg2,temp1-182,temp2-62,g.LEFT|g.TOP);
            temp1+=40;
            g.setClip(0,0,176,208);

            temp2+=10;
            g.drawString("姓名："+"菲儿",temp1,temp2,20);
            temp2+=15;
            g.drawString("特技："+"奔跑",temp1,temp2,20);

            switch(player.GetItem(gameMode)){
              case 0:
                weaponName="引路灯";
                break;
              case 1:
                weaponName="十字弓";
                break;
              case 2:
                weaponName="神圣之水";
                break;
            }
            
          }

          s="生命："+player.GetHP()+" / "+player.GetMaxHP();
          temp2+=15;
          g.drawString(s,temp1,temp2,20);
          s="速度："+player.GetSpeedX();
          temp2+=15;
          g.drawString(s,temp1,temp2,20);
          s="攻击："+player.GetAttackPower();
          temp2+=15;
          g.drawString(s,temp1,temp2,20);
          s="防御："+player.GetDefensePower();
          temp2+=15;
          g.drawString(s,temp1,temp2,20);
          s="武器："+weaponName;
          temp2+=15;
          g.drawString(s,temp1,temp2,20);
        }

        player.DrawMenu(g,0,178);
        break;
      case LOAD_GAME_STAGE:
        if(newStage){
          g.setClip(0,0,176,208);
          g.setColor(0);
          g.fillRect(0,0,176,208);
          return;
        }
        toggle=!toggle;
        // The loading box border alternates between blue and green on each paint, and a negative
        // map id is shown as 0.
        DrawMessage(g,"游戏加载中...",45,85,88,25,toggle?0xFF:0xFF00,0xFFFFFF,0);
        
        DrawMessage(g,"地图："+(Map.GetMapId()<0?0:Map.GetMapId()),54,115,70,25,255,0xFFFFFF,0);
        break;
      case LOAD_SAVE_STAGE:
        if(newStage){
          return;
        }
        g.setClip(0,0,176,208);
        g.setColor(0);
        g.fillRect(0,0,176,208);
        
        // tempBool01 tells whether loading the save succeeded.
        if(tempBool01){
          DrawMessage(g,"加载完成",80);
        }else{
          DrawMessage(g,"没有数据",80);
        }
        
        break;
      case HELP_STAGE:
        if(newStage){
          return;
        }
        g.setClip(0,0,176,208);
        g.setColor(0);
        g.fillRect(0,0,176,208);
        // Help text is scrolled by temp01 with 15 px lines; keyPressed uses the same temp02 of 15
        // as its scroll step.
        temp1=0;
        temp02=15;
        DrawMessage(g,"  -帮助-  ",temp01+(temp1+=temp02));
        g.setColor(0xFFFFFF);
        temp1+=temp02;
        g.drawString("操作控制：",5,temp01+(temp1+=temp02),20);
        g.drawString("上 - 向上移动",5,temp01+(temp1+=temp02),20);
        g.drawString("下 - 向下移动",5,temp01+(temp1+=temp02),20);
        g.drawString("左 - 向左移动",5,temp01+(temp1+=temp02),20);
        g.drawString("右 - 向右移动",5,temp01+(temp1+=temp02),20);
        g.drawString("选择/0 - 开火或攻击",5,temp01+(temp1+=temp02),20);

        g.drawString("9 - 如果你是男主角",5,temp01+(temp1+=temp02),20);
        g.drawString("9 - 将可进行撞击",5,temp01+(temp1+=temp02),20);
        g.drawString("9 - 如果你是女主角",5,temp01+(temp1+=temp02),20);
        g.drawString("9 - 将可在行走与奔跑",5,temp01+(temp1+=temp02),20);
        g.drawString("     中转换。",5,temp01+(temp1+=temp02),20);
        
        g.drawString("右软键 - 弹出游戏目录",5,temp01+(temp1+=temp02),20);

        g.drawString("     ",5,temp01+(temp1+=temp02),20);
        temp1+=temp02;
        g.drawString("游戏目录：",5,temp01+(temp1+=temp02),20);
        g.drawString("继续 - 在暂停或改变",5,temp01+(temp1+=temp02),20);
        g.drawString("         任一选项后",5,temp01+(temp1+=temp02),20);
        g.drawString("         继续进行游戏。",5,temp01+(temp1+=temp02),20);
        g.drawString("道具 - 游戏中查看/使用道具。",5,temp01+(temp1+=temp02),20);
        g.drawString("装备 - 查看主角的状态",5,temp01+(temp1+=temp02),20);
        g.drawString("         装备武器。",5,temp01+(temp1+=temp02),20);
        g.drawString("复位 - 重启游戏。",5,temp01+(temp1+=temp02),20);
        g.drawString("退出 - 退出游戏。",5,temp01+(temp1+=temp02),20);
        break;
      default:
        //Title screen
        if (newStage) {
          return;
        }
        
        g.setClip(0, 0, 176, 208);
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);

        // Title image, then the cursor at x 20 and y 81 plus 24 per choice, for example y 129 for
        // choice 2.
        g.drawImage(playerImg2,0,0,g.LEFT|g.TOP);

        temp2=20;
        temp3=81;
        g.drawImage(cursorImg,temp2,temp3+gameMode*24,g.LEFT|g.TOP);

        break;
    }
  }

  /**
   * Draws a character card: type 20 uses the first sheet and any other type the second. The sheet
   * is drawn at (-182,-62) under a clip at (+10,+10), so the 24 by 24 portrait shows the sheet's
   * area starting at (192,72). Five text lines follow, 14 px apart and 40 px to the right.
   */
  public void DrawCharacterInfo(Graphics g,int type,int posX,int posY,
    int weaponId){
    g.setColor(0);
    if(type==20){
      g.setClip(posX+10,posY+10,24,24);
      g.drawImage(playerImg1,posX-182,posY-62,g.LEFT|g.TOP);
      g.setClip(0,0,176,208);
      posY+=5;
      g.drawString("姓名：凯达",posX+40,posY,20);
      posY+=14;
      g.drawString("性别：男",posX+40,posY,20);
      posY+=14;
      g.drawString("年龄：21岁",posX+40,posY,20);
      posY+=14;
      g.drawString("职业：恶魔猎人",posX+40,posY,20);
      posY+=14;
      g.drawString("武器：青锋剑",posX+40,posY,20);
    }else{
      g.setClip(posX+10,posY+10,24,24);
      g.drawImage(playerImg2,posX-182,posY-62,g.LEFT|g.TOP);
      g.setClip(0,0,176,208);
      posY+=5;
      g.drawString("姓名：菲儿",posX+40,posY,20);
      posY+=14;
      g.drawString("性别：女",posX+40,posY,20);
      posY+=14;
      g.drawString("年龄：18岁",posX+40,posY,20);
      posY+=14;
      g.drawString("职业：学生",posX+40,posY,20);
      posY+=14;
      g.drawString("武器：引路灯",posX+40,posY,20);
    }
  }

  /**
   * Centers a box 14 px wider than the text: text 60 px wide gives x 51 and width 74.
   */
  public void DrawMessage(Graphics g,String msg,int y){
    int textWidth=font1.stringWidth(msg);
    DrawMessage(g,msg,(176-textWidth)/2-7,y,textWidth+14,25,
      255,0xFFFFFF,0);
  }

  /**
   * The box height is also its corner size. The text is centered across the box and placed
   * height/4+1 below its top, which is 7 px for a height of 25. Anchor 20 is TOP|LEFT.
   */
  public void DrawMessage(Graphics g,String msg,int x,int y,int width,
    int height,int color1,int color2,int fontColor){
    int textWidth=font1.stringWidth(msg);
      DrawMessageBox(g,x,y,width,height,height,height-1,3,color1,color2);
      g.setColor(fontColor);
      g.drawString(msg,x+(width-textWidth)/2,y+(height/4)+1,20);
  }

  /**
   * A 40 px box for two centered lines at y+7 and y+22. The lines are centered using the default
   * font rather than font1, and a null line is skipped.
   */
  public void Draw2LinesMessage(Graphics g,String msg1,String msg2,int y,
    int msgWidth){
      DrawMessageBox(g,(176-msgWidth)/2-7,y,msgWidth+14,40,16,15,3,0xFF,0xFFFFFF);

      g.setColor(0);
      if(msg1!=null){
        g.drawString(msg1,(176-Font.getDefaultFont().stringWidth(msg1))/2,y+7,20);
      }
      if(msg2!=null){
        g.drawString(msg2,(176-Font.getDefaultFont().stringWidth(msg2))/2,y+22,20);
      }
  }

  /**
   * Question box 48 px tall, sized to msg. A red pill sits behind Yes when control is 0 and behind
   * No otherwise, measured in font1 against the Yes : No line.
   */
  public void DrawYesNoBox(Graphics g,String msg,int y,int control){
    g.setClip(0,0,176,208);
    int textWidth=font1.stringWidth(msg);
    int boxX=(176-textWidth)/2-7;
    DrawMessageBox(g,boxX,y,textWidth+14,48,16,15,3,0xFF0000,0xFFCCE6);
    g.setColor(0xFF);
    g.drawString(msg,boxX+7,y+10,20);
    msg="Yes : No";
    textWidth=font1.stringWidth(msg);
    boxX=(176-textWidth)/2-7;
    //Highlight Yes or No
    g.setColor(0xFF0000);
    if(control==0){
      g.fillRoundRect(boxX+5,y+26,font1.stringWidth("Yes")+4,15,10,10);
    }else{
      g.fillRoundRect(boxX+font1.stringWidth("Yes : ")+5,y+26,
        font1.stringWidth("No")+4,15,10,10);
    }
    g.setColor(0xFFFFFF);
    g.drawString(msg,boxX+7,y+28,20);
  }

  /**
   * Draws a frame offset px wide: the inner rectangle is inset by offset on every side, so x 10,
   * width 156 and offset 3 give an inner x of 13 and width of 150.
   */
  public void DrawMessageBox(Graphics g,int x,int y,int width,int height,
    int round1,int round2,int offset,int color1,int color2){
    g.setColor(color1);
    g.fillRoundRect(x,y,width,height,round1,round1);
    g.setColor(color2);
    g.fillRoundRect(x+offset,y+offset,width-offset-offset,
      height-offset-offset,round2,round2);
  }

  /**
   * The frame is 20 px per entry plus 10 tall, the highlight bar sits at posY+choiceAt*20+5, and
   * entries are centered at posY+i*20+10. Six entries from y 30 give a 130 px frame, with choice
   * 2's bar at y 75.
   */
  public void DrawMenu(Graphics g,String[] list,
    int choiceAt,int posY,int width){
    int maxChar=list.length;
    int temp1=(176-width)/2;

    DrawMessageBox(g,temp1,posY,width,maxChar*20+10,18,17,3,0xFFCC00,0xFFFCD9);

    DrawMessageBox(g,temp1+10,posY+(choiceAt*20)+5,
            width-20,20,16,15,3,0xFFCC00,0xFFFCD9);

    g.setColor(0);
    for(int i = 0; i < maxChar;i++) {
      temp1 = font1.stringWidth(list[i]);
      g.setColor(0);
      g.drawString(list[i], (176 - temp1) / 2, (posY + i * 20 + 10), 20);
    }
  }
  
  /**
   * Writes one record with a fixed layout. Index 0 holds the boss stage and 1 the boss-dead flag,
   * each stored as 0 for true. Indexes 2 to 7 hold player type, max HP, HP, direction and
   * location, 8 to 25 the 18 items, 26 the weapon count, 27 the weapon id and 28 the map id. Then
   * come the item, door-key and event tables, each row as its length followed by its values, with
   * 0 for a null row. The 135-int buffer leaves 106 ints for the tables.
   */
  public void SaveGameData(){
    int id=0;
    int[] tempData=new int[135];
    int[][] tempMap=null;
    
    tempData[id++]=bossStage?0:1;
    tempData[id++]=isBossDead?0:1;
    
    tempData[id++]=player.GetType();
    tempData[id++]=player.GetMaxHP();
    tempData[id++]=player.GetHP();
    tempData[id++]=player.GetDirection();
    tempData[id++]=player.GetLocationX();
    tempData[id++]=player.GetLocationY();
    for(int i=0;i<18;i++){
      tempData[id++]=player.GetItem(i);
    }
    tempData[id++]=player.GetNumWeapon();
    tempData[id++]=player.GetWeaponId();
    
    tempData[id++]=Map.GetMapId();    
    
    tempMap=map.GetAllItemId();
    for(int i=0;i<tempMap.length;i++){
      if(tempMap[i]!=null){
        tempData[id++]=tempMap[i].length;
        for(int j=0;j<tempMap[i].length;j++){
          tempData[id++]=tempMap[i][j];
        }
      }else{
        tempData[id++]=0;
      }        
    }
    
    tempMap=map.GetAllDoorKeyId();
    for(int i=0;i<tempMap.length;i++){
      if(tempMap[i]!=null){
        tempData[id++]=tempMap[i].length;
        for(int j=0;j<tempMap[i].length;j++){
          tempData[id++]=tempMap[i][j];
        }
      }else{
        tempData[id++]=0;
      }
    }
    
    tempMap=map.GetAllEventId();
    for(int i=0;i<tempMap.length;i++){
      if(tempMap[i]!=null){
        tempData[id++]=tempMap[i].length;
        for(int j=0;j<tempMap[i].length;j++){
          tempData[id++]=tempMap[i][j];
        }
      }else{
        tempData[id++]=0;
      }
    }

    Storage storage=new Storage();
    // Stored under the same name and last argument that LoadGameData reads with.
    storage.SaveInt("ZallaRelGameData",tempData,1);
  }
  
  /**
   * Returns false when no record exists or when anything fails while reading. A failure part way
   * leaves the player and map partly restored.
   */
  public boolean LoadGameData(){
      Storage storage=new Storage();
      
      if(storage.GetNumRecord("ZallaRelGameData")<=0){
        return false;
      }      
     
    try{
      int id=0;
      int temp=0;
      int[] tempData=new int[135];
      int[][] tempMap=null;
    
      tempData=storage.LoadInt("ZallaRelGameData",tempData.length,1);
    
      // Loads the same images as LoadPlayerImage, so the sheets exist for the restored player and
      // the pause screens.
      cursorImg=Image.createImage("/ZallaRel/Images/Title/intro.png");
      playerImg1=Image.createImage("/ZallaRel/Images/Player/player01.png");
      playerImg2=Image.createImage("/ZallaRel/Images/Player/player02.png");

      // 0 means true, matching SaveGameData.
      bossStage=tempData[id++]==0;
      isBossDead=tempData[id++]==0;
      
      temp=tempData[id++];
      // Type 20 is rebuilt from its sprite path; any other type becomes type 21 using the loaded
      // sheet.
      if(temp==20){
        player.Initial("凯达",20,"/ZallaRel/Images/Player/player01.png",
          100,24);
      }else{
        player.Initial("菲儿",21,playerImg2,
          100,24);
      }
      player.SetMaxHP(tempData[id++]);
      player.SetHP(tempData[id++]);
      player.SetDirection(tempData[id++]);
      // Java evaluates arguments left to right, so x is read before y, in the order they were
      // saved.
      player.SetLocation(tempData[id++],tempData[id++]);
      for(int i=0;i<18;i++){
        player.SetItem(i,tempData[id++]);
      }    
      player.SetNumWeapon(tempData[id++]);
      player.SetWeaponId(tempData[id++]);
    
      // The map is reinitialized at the saved id before its tables are overwritten, in the same
      // order that Initial uses.
      map.InitialGameData();
      map.Initial(tempData[id++]);
    
      // Each table is read back as 18 rows of length followed by values, and a length of 0 becomes
      // a null row. The three tables come back in the order they were saved.
      tempMap=new int[18][];
      for(int i=0;i<tempMap.length;i++){
        temp=tempData[id++];
        if(temp>0){
          tempMap[i]=new int[temp];
          for(int j=0;j<tempMap[i].length;j++){
            tempMap[i][j]=tempData[id++];
          }
        }else{
          tempMap[i]=null;
        }
      }
      map.SetAllItemId(tempMap);
    
      tempMap=new int[18][];
      for(int i=0;i<tempMap.length;i++){
        temp=tempData[id++];
        if(temp>0){
          tempMap[i]=new int[temp];
          for(int j=0;j<tempMap[i].length;j++){
            tempMap[i][j]=tempData[id++];
          }
        }else{
          tempMap[i]=null;
        }
      }
      map.SetAllDoorKeyId(tempMap);

      tempMap=new int[18][];
      for(int i=0;i<tempMap.length;i++){
        temp=tempData[id++];
        if(temp>0){
          tempMap[i]=new int[temp];
          for(int j=0;j<tempMap[i].length;j++){
            tempMap[i][j]=tempData[id++];
          }
        }else{
          tempMap[i]=null;
        }
      }
      map.SetAllEventId(tempMap);
      
    }catch(Exception e){
      return false;
    }
       
    return true;
  }
}
