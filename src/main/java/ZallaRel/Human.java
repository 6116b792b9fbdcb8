package ZallaRel;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A character on the map: the player (types 20 凯达 and 21 菲儿), the boss 宙斯 (type 22) and the
 * partners that events play with a player type. It keeps its place, action, hit points, weapons
 * and items, plays one step of its action per tick and draws itself from a sheet of square frames,
 * one row per direction and one column per pose.
 */
public class Human{

  /*Directions*/
  static final int UP=0;
  static final int DOWN=1;
  static final int LEFT=2;
  static final int RIGHT=3;

  /*Actions*/
  static final int STAND=0;
  static final int WALK=1;
  static final int RUN=2;
  static final int ATTACK=3;
  static final int CHARGE=4;
  static final int STARTLED=5;
  static final int HURT=6;
  static final int DYING=7;
  static final int SPELL=8;
  static final int HOLD_ITEM=10;

  /*Action lengths in ticks. An action goes back to standing on its last tick.*/
  static final int ATTACK_TICKS=4;
  static final int ATTACK_HIT=2;
  static final int CHARGE_TICKS=6;
  static final int CHARGE_MOVE_TICKS=4;
  static final int CHARGE_HIT=4;
  static final int CHARGE_SPEED=8;
  static final int STARTLED_TICKS=8;
  static final int HURT_TICKS=6;
  static final int DYING_TICKS=10;
  static final int SPELL_TICKS=10;
  static final int HOLD_ITEM_TICKS=20;
  static final int INVISIBLE_TICKS=30;

  /*Reach and sight in pixels*/
  static final int LEG_HEIGHT=8;
  static final int REACH=20;
  static final int SIGHT_X=176;
  static final int SIGHT_Y=178;
  // The boss attacks once it is within this many pixels of the target's line, and stops closing
  // in at BOSS_CLOSE. It waits BOSS_COOLDOWN ticks between attacks.
  static final int BOSS_ALIGN=6;
  static final int BOSS_CLOSE=18;
  static final int BOSS_COOLDOWN=30;

  /*Items*/
  static final int NUM_SLOT=18;
  static final int FIRST_ITEM_SLOT=3;
  static final int FREEZE_ITEM=3;
  static final int FIRST_AID_KIT=4;
  static final int FREEZE_TICKS=100;
  static final int HEAL_HP=50;

  /*Sheet columns; walking and attacking use two columns each*/
  static final int COL_WALK=0;
  static final int COL_ATTACK=2;
  static final int COL_HURT=4;
  static final int COL_STARTLED=5;
  static final int COL_POSE=6;
  static final int COL_DYING=7;
  static final int COL_STAND=8;
  static final int COL_DEAD=9;

  protected int type=0;
  protected Image img=null;
  protected int frameSize=24;
  private String name="";

  private int x=0;
  private int y=0;
  private int width=0;
  private int height=0;
  private int direction=DOWN;
  private int action=STAND;
  private int actionTick=0;
  // The move action (walk or run) that a held arrow key keeps up.
  private int moveAction=WALK;
  // Set while an event script runs this character, so that a walk it leaves behind ends with it.
  private boolean inEvent=false;

  private int hp=0;
  private int maxHP=0;
  private boolean dead=false;
  private boolean destroy=false;
  private int invisibleTimer=0;
  private int attackCooldown=0;

  private int[] item=new int[NUM_SLOT];
  private int numWeapon=0;
  private int weaponId=0;

  private String[] message=null;
  private int messageTimer=0;

  private static Image itemImg=null;

  public Human(int type,int x,int y,int width,int height){
    this.type=type;
    this.x=x;
    this.y=y;
    this.width=width;
    this.height=height;
    for(int i=0;i<item.length;i++){
      item[i]=-1;
    }
  }

  /**
   * Loads the sheet and starts the character as the Image version does. A failed load leaves it
   * without a sheet, as LoadInitialGameImage does.
   */
  public void Initial(String name,int type,String imagePath,int hp,int frameSize){
    Image image=null;
    try{
      image=Image.createImage(imagePath);
    }catch(Exception e){
    }
    Initial(name,type,image,hp,frameSize);
  }

  /**
   * Starts the character alive, standing, with this sheet, type, max HP and HP. Place, direction,
   * weapons and items stay as they are.
   */
  public void Initial(String name,int type,Image image,int hp,int frameSize){
    this.name=name;
    this.type=type;
    img=image;
    this.frameSize=frameSize;
    maxHP=hp;
    this.hp=hp;
    ResetState();
  }

  /**
   * Back to the start of a game: the start spot of map 0, full HP and only weapon 0.
   */
  public void 复位(){
    x=127;
    y=444;
    direction=DOWN;
    hp=maxHP;
    for(int i=0;i<item.length;i++){
      item[i]=-1;
    }
    item[0]=0;
    numWeapon=1;
    weaponId=0;
    ResetState();
  }

  private void ResetState(){
    dead=false;
    destroy=false;
    action=STAND;
    actionTick=0;
    moveAction=WALK;
    inEvent=false;
    invisibleTimer=0;
    attackCooldown=0;
    messageTimer=0;
  }

  public int GetType(){
    return(type);
  }

  public void SetDirection(int direction){
    if(direction>=UP&&direction<=RIGHT){
      this.direction=direction;
    }
  }

  public int GetDirection(){
    return(direction);
  }

  /**
   * Forces the action from its first frame. A hurt with no HP left becomes dying; a dead
   * character comes back only when it has HP again (a continue sets full HP, then hurt).
   */
  public void SetAction(int action){
    if(action==HURT&&hp<=0){
      action=DYING;
    }
    if(dead){
      if(hp<=0){
        return;
      }
      dead=false;
    }else if(action==DYING&&this.action==DYING){
      return;
    }
    this.action=action;
    actionTick=0;
    if(action==HURT){
      invisibleTimer=INVISIBLE_TICKS;
    }
    if(action==WALK||action==RUN){
      moveAction=action;
    }
  }

  /**
   * Switches the action unless an attack, charge, hurt or dying is running. The same action keeps
   * its frame.
   */
  public void ChangeAction(int action){
    if(dead||this.action==action||IsBusy()){
      return;
    }
    SetAction(action);
  }

  public int GetAction(){
    return(action);
  }

  private boolean IsBusy(){
    return(action==ATTACK||action==CHARGE||action==HURT||action==DYING);
  }

  /**
   * Plays one tick of the current action: walking and running move, the other actions count
   * their frames and go back to standing, dying ends dead.
   */
  public void Run(){
    if(dead||destroy){
      return;
    }
    // A walk that an event script leaves behind stops once play goes on; in play only held keys
    // keep a walk up.
    if(GameManager.playEvent){
      inEvent=true;
    }else if(inEvent){
      inEvent=false;
      if(action==WALK||action==RUN){
        SetAction(STAND);
      }
    }
    NextFrame();
    switch(action){
      case WALK:
        Step(direction,GetSpeedX());
        break;
      case RUN:
        Step(direction,GetSpeedX()*2);
        break;
      case ATTACK:
        EndAfter(ATTACK_TICKS);
        break;
      case CHARGE:
        if(actionTick<=CHARGE_MOVE_TICKS){
          Step(direction,CHARGE_SPEED);
        }
        EndAfter(CHARGE_TICKS);
        break;
      case STARTLED:
        EndAfter(STARTLED_TICKS);
        break;
      case HURT:
        if(hp<=0){
          SetAction(DYING);
        }else{
          EndAfter(HURT_TICKS);
        }
        break;
      case DYING:
        if(actionTick>=DYING_TICKS){
          dead=true;
        }
        break;
      case SPELL:
        EndAfter(SPELL_TICKS);
        break;
      case HOLD_ITEM:
        EndAfter(HOLD_ITEM_TICKS);
        break;
    }
  }

  private void EndAfter(int ticks){
    if(actionTick>=ticks){
      SetAction(STAND);
    }
  }

  /**
   * Counts one tick of the current action and of the invisibility after a hurt.
   */
  protected void NextFrame(){
    actionTick++;
    if(invisibleTimer>0){
      invisibleTimer--;
    }
  }

  /**
   * One tick for a character that follows a target point. The boss (type 22) lines up with a
   * target within sight, closes in and attacks it; a boss off the map (parked) waits. Other types
   * only play their action.
   */
  public void Run(int targetX,int targetY){
    if(type!=22){
      Run();
      return;
    }
    if(IsDead()){
      return;
    }
    if(attackCooldown>0){
      attackCooldown--;
    }
    if(action!=STAND&&action!=WALK&&action!=RUN){
      Run();
      return;
    }
    int dx=targetX-GetCenterLocationX();
    int dy=targetY-GetCenterLocationY();
    int adx=Math.abs(dx);
    int ady=Math.abs(dy);
    if(adx>SIGHT_X||ady>SIGHT_Y||
      Room.GetFloorData(Tile(GetCenterLocationX()),Tile(GetLegLocationY()))==-1){
      if(action!=STAND){
        SetAction(STAND);
      }
      NextFrame();
      return;
    }
    // xSmaller: the target is nearer on the x axis than on the y axis.
    boolean xSmaller=adx<ady;
    int faceDirection=xSmaller?(dy<0?UP:DOWN):(dx<0?LEFT:RIGHT);
    if(Math.min(adx,ady)<=BOSS_ALIGN&&attackCooldown==0){
      direction=faceDirection;
      SetAction(ATTACK);
      attackCooldown=BOSS_COOLDOWN;
      Run();
      return;
    }
    NextFrame();
    boolean moved=false;
    if(Math.min(adx,ady)>BOSS_ALIGN){
      // Line up with the target first.
      moved=StepToward(xSmaller?dx:dy,xSmaller)||StepToward(xSmaller?dy:dx,!xSmaller);
    }else if(Math.max(adx,ady)>BOSS_CLOSE){
      moved=StepToward(xSmaller?dy:dx,!xSmaller)||StepToward(xSmaller?dx:dy,xSmaller);
    }
    if(moved){
      ChangeAction(WALK);
    }else{
      direction=faceDirection;
      if(action!=STAND){
        SetAction(STAND);
      }
    }
  }

  /**
   * Moves at most the speed toward a point d pixels away on one axis and faces that way. True if
   * it moved.
   */
  protected boolean StepToward(int d,boolean horizontal){
    int speed=GetSpeedX();
    int step=d>speed?speed:(d<-speed?-speed:d);
    if(step==0){
      return(false);
    }
    if(horizontal){
      direction=step<0?LEFT:RIGHT;
      return(Move(step,0));
    }
    direction=step<0?UP:DOWN;
    return(Move(0,step));
  }

  /**
   * Moves distance pixels in a direction, as far as the way is free.
   */
  protected boolean Step(int direction,int distance){
    switch(direction){
      case UP:
        return(Move(0,-distance));
      case DOWN:
        return(Move(0,distance));
      case LEFT:
        return(Move(-distance,0));
      default:
        return(Move(distance,0));
    }
  }

  /**
   * Moves pixel by pixel, first on x then on y, and stops on each axis where the leg area would
   * touch a solid tile. True if it moved at all.
   */
  protected boolean Move(int dx,int dy){
    boolean moved=false;
    int step=dx>0?1:-1;
    for(int i=Math.abs(dx);i>0;i--){
      if(IsFree(x+step,y)==false){
        break;
      }
      x+=step;
      moved=true;
    }
    step=dy>0?1:-1;
    for(int i=Math.abs(dy);i>0;i--){
      if(IsFree(x,y+step)==false){
        break;
      }
      y+=step;
      moved=true;
    }
    return(moved);
  }

  /**
   * True when the leg area at top-left (posX, posY) lies on passable tiles. The area is smaller
   * than a tile, so its corners are enough.
   */
  private boolean IsFree(int posX,int posY){
    int left=Tile(posX);
    int right=Tile(posX+width-1);
    int top=Tile(posY+height-LEG_HEIGHT);
    int bottom=Tile(posY+height-1);
    return(IsPassable(left,top)&&IsPassable(right,top)&&
      IsPassable(left,bottom)&&IsPassable(right,bottom));
  }

  private static boolean IsPassable(int tileX,int tileY){
    if(Room.IsWallId(Room.GetFloorData(tileX,tileY))){
      return(false);
    }
    int roomData=Room.GetRoomData(tileX,tileY);
    return(Room.IsCloseDoorXId(roomData)==false&&Room.IsCloseDoorYId(roomData)==false&&
      Room.IsCloseTreasureId(roomData)==false&&Room.IsOpenTreasureId(roomData)==false);
  }

  /**
   * The tile that holds pixel p; pixels left of or above the map give negative tiles.
   */
  private static int Tile(int p){
    return(p>=0?p/GameConstant.TILE_SIZE:(p-GameConstant.TILE_SIZE+1)/GameConstant.TILE_SIZE);
  }

  public void SetLocation(int x,int y){
    this.x=x;
    this.y=y;
  }

  public void KeyUp(){
    KeyMove(UP);
  }

  public void KeyDown(){
    KeyMove(DOWN);
  }

  public void KeyLeft(){
    KeyMove(LEFT);
  }

  public void KeyRight(){
    KeyMove(RIGHT);
  }

  /**
   * A held arrow key turns a standing or moving character and keeps it moving with the move
   * action the key press chose, also after an attack or hurt has ended.
   */
  private void KeyMove(int direction){
    inEvent=false;
    if(dead||(action!=STAND&&action!=WALK&&action!=RUN)){
      return;
    }
    this.direction=direction;
    if(action==STAND){
      SetAction(moveAction);
    }
  }

  /**
   * Opens the closed treasure the character faces and gives what it holds; otherwise attacks.
   */
  public void KeyFire(){
    if(dead||action==DYING){
      return;
    }
    // The tile next to the one under its feet, the way it faces.
    int tileX=GetPosX();
    int tileY=GetPosY();
    switch(direction){
      case UP:
        tileY--;
        break;
      case DOWN:
        tileY++;
        break;
      case LEFT:
        tileX--;
        break;
      default:
        tileX++;
        break;
    }
    if(Room.IsCloseTreasureId(Room.GetRoomData(tileX,tileY))){
      OpenTreasure(tileX,tileY);
    }else{
      ChangeAction(ATTACK);
    }
  }

  /**
   * Takes the treasure's entry (itemId*10000 + x*100 + y) out of the current map's item list,
   * marks the treasure open and gives the weapon or item.
   */
  private void OpenTreasure(int tileX,int tileY){
    Room.SetRoomData(Room.OPEN_TREASURE,tileX,tileY);
    int[][] allItem=Map.GetAllItemId();
    int mapId=Map.GetMapId();
    if(allItem==null||mapId<0||mapId>=allItem.length||allItem[mapId]==null){
      return;
    }
    int[] list=allItem[mapId];
    for(int i=0;i<list.length;i++){
      if(list[i]%10000==tileX*100+tileY){
        int itemId=list[i]/10000;
        int[] rest=new int[list.length-1];
        for(int j=0,k=0;j<list.length;j++){
          if(j!=i){
            rest[k++]=list[j];
          }
        }
        allItem[mapId]=rest;
        if(itemId<FIRST_ITEM_SLOT){
          SetNewWeapon(itemId);
        }else{
          AddNewItem(itemId);
        }
        // Holds up what it found; the ghosts and the boss wait meanwhile.
        SetAction(HOLD_ITEM);
        return;
      }
    }
  }

  /**
   * false (a key was released) stops a walk or run; a held key (true) changes nothing.
   */
  public void SetKeyHold(boolean hold){
    if(hold==false&&(action==WALK||action==RUN)){
      SetAction(STAND);
    }
  }

  /**
   * True on the one hit tick of an attack or charge.
   */
  public boolean IsAttack(){
    if(dead||destroy){
      return(false);
    }
    return((action==ATTACK&&actionTick==ATTACK_HIT)||
      (action==CHARGE&&actionTick==CHARGE_HIT));
  }

  /**
   * The reach in front of the leg area; it also covers the front half of the leg area, so a
   * character standing on this one is hit too.
   */
  public Rectangle GetAttackArea(){
    int legTop=y+height-LEG_HEIGHT;
    switch(direction){
      case UP:
        return(new Rectangle(x-4,legTop-REACH,width+8,REACH+LEG_HEIGHT/2));
      case DOWN:
        return(new Rectangle(x-4,legTop+LEG_HEIGHT/2,width+8,REACH+LEG_HEIGHT/2));
      case LEFT:
        return(new Rectangle(x-REACH,legTop-4,REACH+width/2,LEG_HEIGHT+8));
      default:
        return(new Rectangle(x+width/2,legTop-4,REACH+width/2,LEG_HEIGHT+8));
    }
  }

  public Rectangle GetLegArea(){
    return(new Rectangle(x,y+height-LEG_HEIGHT,width,LEG_HEIGHT));
  }

  /**
   * Players hit by their weapon, the boss and the ghosts by their type; the spirit 爸爸 (6) not
   * at all.
   */
  public int GetAttackPower(){
    int weapon=weaponId<0?0:(weaponId>2?2:weaponId);
    switch(type){
      case 20:
        return(10+weapon*10);
      case 21:
        return(weapon==0?8:(weapon==1?15:25));
      case 22:
        return(10);
      case 6:
        return(0);
      case 23:
      case 25:
      case 26:
        return(10);
      case 24:
        return(15);
      default:
        return(5+type);
    }
  }

  public int GetDefensePower(){
    switch(type){
      case 20:
        return(10);
      case 21:
        return(6);
      case 22:
        return(20);
      default:
        return(5);
    }
  }

  /**
   * The walk speed in pixels per tick; running is twice as fast.
   */
  public int GetSpeedX(){
    switch(type){
      case 20:
      case 21:
        return(3);
      case 22:
        return(2);
      case 24:
      case 6:
        return(1);
      case 23:
      case 25:
      case 26:
        return(2);
      default:
        return(1+type%2);
    }
  }

  /**
   * True when a wall or closed door lies on the line from its feet to the point.
   */
  public boolean IsObstruction(int x,int y){
    int startX=GetCenterLocationX();
    int startY=GetLegLocationY();
    int dx=x-startX;
    int dy=y-startY;
    // Samples at most 5 pixels apart.
    int numStep=Math.max(Math.abs(dx),Math.abs(dy))/5+1;
    for(int i=0;i<=numStep;i++){
      int tileX=Tile(startX+dx*i/numStep);
      int tileY=Tile(startY+dy*i/numStep);
      int roomData=Room.GetRoomData(tileX,tileY);
      if(Room.IsWallId(Room.GetFloorData(tileX,tileY))||
        Room.IsCloseDoorXId(roomData)||Room.IsCloseDoorYId(roomData)){
        return(true);
      }
    }
    return(false);
  }

  public boolean IsInvisible(){
    return(invisibleTimer>0);
  }

  public boolean IsDead(){
    return(dead||destroy);
  }

  public void SetDestroy(boolean destroy){
    this.destroy=destroy;
  }

  public void SetHP(int hp){
    this.hp=hp;
  }

  public int GetHP(){
    return(hp);
  }

  public void SetMaxHP(int maxHP){
    this.maxHP=maxHP;
  }

  public int GetMaxHP(){
    return(maxHP);
  }

  public int GetLocationX(){
    return(x);
  }

  public int GetLocationY(){
    return(y);
  }

  public int GetWidth(){
    return(width);
  }

  public int GetHeight(){
    return(height);
  }

  public int GetCenterLocationX(){
    return(x+width/2);
  }

  public int GetCenterLocationY(){
    return(y+height/2);
  }

  public int GetLegLocationY(){
    return(y+height-1);
  }

  public int GetPosX(){
    return(GetCenterLocationX()/GameConstant.TILE_SIZE);
  }

  public int GetPosY(){
    return(GetLegLocationY()/GameConstant.TILE_SIZE);
  }

  public int GetItem(int slot){
    if(slot<0||slot>=item.length){
      return(-1);
    }
    return(item[slot]);
  }

  public void SetItem(int slot,int id){
    if(slot>=0&&slot<item.length){
      item[slot]=id;
    }
  }

  public int GetNumWeapon(){
    return(numWeapon);
  }

  public void SetNumWeapon(int numWeapon){
    this.numWeapon=numWeapon;
  }

  public int GetWeaponId(){
    return(weaponId);
  }

  public void SetWeaponId(int weaponId){
    this.weaponId=weaponId;
  }

  /**
   * Puts a weapon not carried yet into the next free weapon slot (0 to 2). It is not equipped.
   */
  public void SetNewWeapon(int weaponId){
    for(int i=0;i<FIRST_ITEM_SLOT;i++){
      if(item[i]==weaponId){
        return;
      }
    }
    for(int i=0;i<FIRST_ITEM_SLOT;i++){
      if(item[i]==-1){
        item[i]=weaponId;
        numWeapon++;
        return;
      }
    }
  }

  /**
   * Puts the item into the first free item slot (3 to 17); with none free it is lost.
   */
  public void AddNewItem(int itemId){
    for(int i=FIRST_ITEM_SLOT;i<item.length;i++){
      if(item[i]==-1){
        item[i]=itemId;
        return;
      }
    }
  }

  /**
   * Takes one of that item away.
   */
  public void RemoveItem(int itemId){
    for(int i=FIRST_ITEM_SLOT;i<item.length;i++){
      if(item[i]==itemId){
        item[i]=-1;
        return;
      }
    }
  }

  /**
   * Uses the item in slot 3 to 17. The freezing item is used up and returns the ticks the enemies
   * stay frozen; the first-aid kit heals and is used up; others do nothing. Returns 0 but for the
   * freezing item.
   */
  public int UseItem(int slot){
    if(slot<FIRST_ITEM_SLOT||slot>=item.length){
      return(0);
    }
    if(item[slot]==FREEZE_ITEM){
      item[slot]=-1;
      return(FREEZE_TICKS);
    }
    if(item[slot]==FIRST_AID_KIT){
      item[slot]=-1;
      hp=Math.min(hp+HEAL_HP,maxHP);
    }
    return(0);
  }

  /**
   * Draws its frame with the feet at the bottom of the frame, centred on the box. Nothing when
   * destroyed; lying when dead; every other pair of ticks is skipped while invisible.
   */
  public void Draw(Graphics g,int scrOffsetX,int scrOffsetY){
    if(destroy){
      return;
    }
    if(dead==false&&invisibleTimer>0&&(invisibleTimer/2)%2==1){
      return;
    }
    int column=GetFrameColumn();
    if(img!=null&&(column+1)*frameSize<=img.getWidth()&&
      (direction+1)*frameSize<=img.getHeight()){
      g.drawRegion(img,column*frameSize,direction*frameSize,frameSize,frameSize,
        Sprite.TRANS_NONE,x+scrOffsetX+(width-frameSize)/2,y+scrOffsetY+height-frameSize,
        Graphics.LEFT|Graphics.TOP);
    }
  }

  private int GetFrameColumn(){
    if(dead){
      return(COL_DEAD);
    }
    switch(action){
      case WALK:
        return(COL_WALK+(actionTick/2)%2);
      case RUN:
        return(COL_WALK+actionTick%2);
      case ATTACK:
        return(COL_ATTACK+(actionTick<ATTACK_HIT?0:1));
      case CHARGE:
        return(COL_ATTACK+1);
      case STARTLED:
        return(COL_STARTLED);
      case HURT:
        return(COL_HURT);
      case DYING:
        return(COL_DYING);
      case SPELL:
      case HOLD_ITEM:
        return(COL_POSE);
      default:
        return(COL_STAND);
    }
  }

  /**
   * Shows the lines for that many paints; events renew them every tick with 1.
   */
  public void SetMessage(String[] lines,int ticks){
    message=lines;
    messageTimer=ticks;
  }

  public int GetMessageTimer(){
    return(messageTimer);
  }

  /**
   * A box at the bottom of the screen, sized to the lines, with the speaker's name on top. Each
   * call counts the message timer down by one.
   */
  public void DrawMessage(Graphics g){
    if(messageTimer>0){
      messageTimer--;
    }
    if(message==null){
      return;
    }
    // Map.Draw leaves the clip on the view; the box reaches below it.
    g.setClip(0,0,176,208);
    g.setFont(GameManager.font1);
    int lineHeight=GameManager.font1.getHeight();
    int boxHeight=(message.length+1)*lineHeight+8;
    int boxY=208-boxHeight;
    g.setColor(0x000080);
    g.fillRect(0,boxY,176,boxHeight);
    g.setColor(0xFFFFFF);
    g.drawRect(0,boxY,175,boxHeight-1);
    g.setColor(0xFFFF00);
    g.drawString(name,6,boxY+4,Graphics.LEFT|Graphics.TOP);
    g.setColor(0xFFFFFF);
    for(int i=0;i<message.length;i++){
      if(message[i]!=null){
        g.drawString(message[i],6,boxY+4+(i+1)*lineHeight,Graphics.LEFT|Graphics.TOP);
      }
    }
  }

  /**
   * The 176 by 30 status bar: HP as a bar and a number, and the equipped weapon's icon.
   */
  public void DrawMenu(Graphics g,int x,int y){
    // Map.Draw leaves the clip on the view, which ends where the bar starts.
    g.setClip(0,0,176,208);
    g.setFont(GameManager.font1);
    g.setColor(0x000040);
    g.fillRect(x,y,176,30);
    g.setColor(0xFFFFFF);
    g.drawString("生命",x+4,y+8,Graphics.LEFT|Graphics.TOP);
    g.setColor(0x400000);
    g.fillRect(x+34,y+10,80,10);
    if(maxHP>0&&hp>0){
      g.setColor(0xFF0000);
      g.fillRect(x+34,y+10,Math.min(hp,maxHP)*80/maxHP,10);
    }
    g.setColor(0xFFFFFF);
    g.drawString(""+(hp<0?0:hp),x+118,y+8,Graphics.LEFT|Graphics.TOP);
    g.setColor(0xFFCC00);
    g.drawRect(x+150,y+4,21,21);
    DrawItem(g,weaponId,x+151,y+5);
  }

  /**
   * One 20 by 20 icon of item.png, column = id (weapons 0 to 2, items 3 to 9); nothing for -1.
   */
  public void DrawItem(Graphics g,int id,int x,int y){
    if(id<0){
      return;
    }
    if(itemImg==null){
      try{
        itemImg=Image.createImage("/ZallaRel/Images/Item/item.png");
      }catch(Exception e){
      }
    }
    if(itemImg!=null&&(id+1)*20<=itemImg.getWidth()&&itemImg.getHeight()>=20){
      g.drawRegion(itemImg,id*20,0,20,20,Sprite.TRANS_NONE,x,y,Graphics.LEFT|Graphics.TOP);
    }
  }
}
