package ZallaRel;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The two tile layers of the loaded map, all static. The floor layer holds walls, floor and link
 * area tiles; the room layer holds treasures and doors on top of the floor. Tiles are 30 by 30
 * pixels and are addressed by column x and row y. Map fills the layers when it loads a map.
 */
public class Room{

  /*Floor layer ids*/
  static final int WALL=19;
  static final int FLOOR=110;
  static final int LINK_AREA=111;

  /*Room layer ids*/
  static final int CLOSE_TREASURE=50;
  static final int OPEN_TREASURE=51;
  static final int CLOSE_DOOR_X=52;
  static final int CLOSE_DOOR_Y=53;
  static final int OPEN_DOOR_Y=54;

  // Indexed [y][x]; -1 is nothing.
  static int[][] floorData=new int[0][0];
  static int[][] roomData=new int[0][0];

  private static Image floorImg=null;
  private static Image wallImg=null;
  private static Image objectImg=null;

  /**
   * The floor tile at column x, row y, or -1 for nothing and off the map.
   */
  public static int GetFloorData(int x,int y){
    if(y<0||y>=floorData.length||x<0||x>=floorData[y].length){
      return(-1);
    }
    return(floorData[y][x]);
  }

  /**
   * The treasure or door at column x, row y, or -1 for nothing and off the map.
   */
  public static int GetRoomData(int x,int y){
    if(y<0||y>=roomData.length||x<0||x>=roomData[y].length){
      return(-1);
    }
    return(roomData[y][x]);
  }

  public static void SetFloorData(int value,int x,int y){
    if(y>=0&&y<floorData.length&&x>=0&&x<floorData[y].length){
      floorData[y][x]=value;
    }
  }

  public static void SetRoomData(int value,int x,int y){
    if(y>=0&&y<roomData.length&&x>=0&&x<roomData[y].length){
      roomData[y][x]=value;
    }
  }

  public static boolean IsWallId(int id){
    return(id==WALL);
  }

  public static boolean IsLinkAreaId(int id){
    return(id==LINK_AREA);
  }

  public static boolean IsCloseTreasureId(int id){
    return(id==CLOSE_TREASURE);
  }

  public static boolean IsOpenTreasureId(int id){
    return(id==OPEN_TREASURE);
  }

  public static boolean IsCloseDoorXId(int id){
    return(id==CLOSE_DOOR_X);
  }

  public static boolean IsCloseDoorYId(int id){
    return(id==CLOSE_DOOR_Y);
  }

  public static boolean IsOpenDoorYId(int id){
    return(id==OPEN_DOOR_Y);
  }

  /**
   * Draws tile id with its top-left corner at screen point (x, y). Floor tiles (110 and above),
   * walls and room objects each come from their own sheet of 30 by 30 tiles, one column per id.
   */
  public static void DrawObjData(Graphics g,int id,int x,int y){
    if(floorImg==null){
      try{
        floorImg=Image.createImage("/ZallaRel/Images/Map/floor.png");
        wallImg=Image.createImage("/ZallaRel/Images/Map/wall.png");
        objectImg=Image.createImage("/ZallaRel/Images/Map/object.png");
      }catch(Exception e){
        return;
      }
    }
    Image img=objectImg;
    int column=id-CLOSE_TREASURE;
    if(id>=FLOOR){
      img=floorImg;
      column=id-FLOOR;
    }else if(IsWallId(id)){
      img=wallImg;
      column=0;
    }
    if(column<0||(column+1)*GameConstant.TILE_SIZE>img.getWidth()){
      return;
    }
    g.drawRegion(img,column*GameConstant.TILE_SIZE,0,GameConstant.TILE_SIZE,
      GameConstant.TILE_SIZE,Sprite.TRANS_NONE,x,y,Graphics.LEFT|Graphics.TOP);
  }
}
