package ZallaRel;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A shot: the boss's (type 30), 菲儿's crossbow bolt (50) or her holy water (60). It flies by its
 * speed every tick until its centre reaches a solid tile, and it can hit only once it is clear of
 * the one who fired it.
 */
public class MovingObject{

  // A shot must fly its own size plus this many pixels before it can hit.
  static final int CLEAR_DISTANCE=12;

  private static Image shotImg=null;

  private int type=0;
  private int hitPower=0;
  private int speedX=0;
  private int speedY=0;
  private int x=0;
  private int y=0;
  private int width=0;
  private int height=0;
  private int startX=0;
  private int startY=0;
  private boolean destroy=false;

  public MovingObject(int type,int x,int y,int width,int height){
    this.type=type;
    this.x=x;
    this.y=y;
    this.width=width;
    this.height=height;
    startX=x;
    startY=y;
  }

  /**
   * Starts a live shot with its box at (x, y).
   */
  public void Initial(int type,int hitPower,int speedX,int speedY,int x,int y,int width,
    int height){
    this.type=type;
    this.hitPower=hitPower;
    this.speedX=speedX;
    this.speedY=speedY;
    this.x=x;
    this.y=y;
    this.width=width;
    this.height=height;
    startX=x;
    startY=y;
    destroy=false;
  }

  /**
   * Moves by its speed; it is destroyed once its centre is on a wall, closed door or treasure.
   */
  public void Run(){
    if(destroy){
      return;
    }
    x+=speedX;
    y+=speedY;
    int tileX=Tile(x+width/2);
    int tileY=Tile(y+height/2);
    int roomData=Room.GetRoomData(tileX,tileY);
    if(Room.IsWallId(Room.GetFloorData(tileX,tileY))||
      Room.IsCloseDoorXId(roomData)||Room.IsCloseDoorYId(roomData)||
      Room.IsCloseTreasureId(roomData)||Room.IsOpenTreasureId(roomData)){
      destroy=true;
    }
  }

  private static int Tile(int p){
    return(p>=0?p/GameConstant.TILE_SIZE:(p-GameConstant.TILE_SIZE+1)/GameConstant.TILE_SIZE);
  }

  /**
   * True once it has flown far enough to have left its shooter, so it never hits the shooter.
   */
  public boolean CanAttack(){
    return(destroy==false&&
      Math.abs(x-startX)+Math.abs(y-startY)>=Math.max(width,height)+CLEAR_DISTANCE);
  }

  public Rectangle GetBounds(){
    return(new Rectangle(x,y,width,height));
  }

  public int GetHitPower(){
    return(hitPower);
  }

  /**
   * The direction it flies: 0 up, 1 down, 2 left, 3 right.
   */
  public int GetDirection(){
    if(speedY<0){
      return(0);
    }
    if(speedY>0){
      return(1);
    }
    if(speedX<0){
      return(2);
    }
    return(3);
  }

  /**
   * Draws its picture from shot.png (type 30 the 25 by 25 cut at 0, 50 and 60 the 20 by 20 cuts at
   * 25 and 50).
   */
  public void Draw(Graphics g,int scrOffsetX,int scrOffsetY){
    if(destroy){
      return;
    }
    if(shotImg==null){
      try{
        shotImg=Image.createImage("/ZallaRel/Images/Object/shot.png");
      }catch(Exception e){
      }
    }
    int srcX=0;
    int size=25;
    if(type==50){
      srcX=25;
      size=20;
    }else if(type==60){
      srcX=50;
      size=20;
    }
    if(shotImg!=null&&srcX+size<=shotImg.getWidth()&&size<=shotImg.getHeight()){
      g.drawRegion(shotImg,srcX,0,size,size,Sprite.TRANS_NONE,
        x+scrOffsetX+(width-size)/2,y+scrOffsetY+(height-size)/2,Graphics.LEFT|Graphics.TOP);
    }
  }

  public boolean IsDestroy(){
    return(destroy);
  }

  public void SetDestroy(boolean destroy){
    this.destroy=destroy;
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
}
