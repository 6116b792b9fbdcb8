package ZallaRel;

import javax.microedition.lcdui.Graphics;

/**
 * The 18 maps of the game and what is left in them: the items still in closed treasures, the
 * doors still locked and the events not yet played. Each map is a walled rectangle of 30 by 30
 * pixel tiles, kept as one string per row. Initial(mapId) turns the loaded map into Room's two
 * layers and then applies that map's lists. The lists are static, since the player's code and
 * the save code reach them through the class.
 */
public class Map{

  private static final int NUM_MAP=18;

  // A new game starts here, on tile (4,15) of map 0.
  private static final int START_X=127;
  private static final int START_Y=444;

  /*Map layouts*/
  // One char per tile, rows from the top:
  // '#' wall
  // '.' floor (events are put on floor tiles by the event lists)
  // 'L' link area holding a room link
  // 'D' door holding a room link; it is shut while the door list holds it
  // 'd' door without a link, open
  // 'T' treasure; it is closed while the item list holds it
  private static final String[][] LAYOUT={
    { // 0: the entrance hall, where a new game starts
      "####L####",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "####.####",
      "#.......#",
      "#.......#",
      "#....T..#",
      "#########"
    },
    { // 1: the hall with 凯达's secret door
      "####L#####",
      "#........#",
      "#........#",
      "#........#",
      "L........L",
      "##D......#",
      "#........#",
      "#........#",
      "#.########",
      "#L########"
    },
    { // 2
      "##########",
      "#T.......#",
      "L........#",
      "#........#",
      "#........#",
      "#........#",
      "#........#",
      "#........#",
      "#........L",
      "##########"
    },
    { // 3
      "##########",
      "#T.......#",
      "#........L",
      "#........#",
      "#........#",
      "#........#",
      "#........#",
      "#........#",
      "#......T.#",
      "########L#"
    },
    { // 4: the first well
      "####L#####",
      "#........#",
      "#........#",
      "#........#",
      "#........#",
      "#........#",
      "#........#",
      "#........#",
      "#........#",
      "#.......T#",
      "##########"
    },
    { // 5
      "###############",
      "#............T#",
      "#.............#",
      "#.............#",
      "L.............#",
      "#.............#",
      "#.............#",
      "#.............#",
      "#####.#########",
      "#####L#########"
    },
    { // 6
      "########L##",
      "#.........#",
      "#.........#",
      "#.........#",
      "#.........#",
      "#.........L",
      "#.........#",
      "#.........#",
      "#....T....#",
      "###########"
    },
    { // 7
      "########",
      "#......#",
      "#.....T#",
      "L......L",
      "#......#",
      "#......#",
      "########"
    },
    { // 8: the second well
      "##########",
      "#T.......#",
      "#........#",
      "#........#",
      "#........#",
      "L........#",
      "##########"
    },
    { // 9
      "######L####",
      "#.........#",
      "#.........#",
      "#.........#",
      "#.........#",
      "#.........L",
      "#.........#",
      "#........T#",
      "##L########"
    },
    { // 10
      "##########",
      "#T.......L",
      "#........#",
      "#........#",
      "#........#",
      "#........#",
      "#........#",
      "##L#######"
    },
    { // 11
      "##########L##",
      "L..........T#",
      "#...........#",
      "#...........#",
      "#...........#",
      "#...........#",
      "#...........#",
      "#...........#",
      "#...........#",
      "#...........#",
      "#...........L",
      "#...........#",
      "#T..........#",
      "#############"
    },
    { // 12: the last well, with 菲儿's secret door (6,2) and the final door (2,0)
      "##D#######",
      "#...######",
      "#...##D###",
      "#.......T#",
      "#........#",
      "#........#",
      "#........#",
      "#........#",
      "####.#####",
      "####L#####"
    },
    { // 13
      "#########",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "L.......#",
      "#.......#",
      "#.......#",
      "#......T#",
      "#########"
    },
    { // 14
      "############",
      "#..........#",
      "#..........#",
      "#..........#",
      "L..........#",
      "#..........#",
      "#..........#",
      "#T........T#",
      "############"
    },
    { // 15: 菲儿's boss room; event 90 seals the way out at (4,8)
      "#########",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "####.####",
      "####L####"
    },
    { // 16: 凯达's boss room; event 91 shuts the door at (4,7)
      "#########",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "####d####",
      "####.####",
      "####L####"
    },
    { // 17: the way out, where the ending plays
      "#########",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "#.......#",
      "###.#####",
      "###L#####"
    }
  };

  /*Room links*/
  // Per map: {x, y, target map, entry tile x, entry tile y}. The player enters the target map
  // standing on the entry tile, which is never a link tile.
  // Map graph: 0-1; 1-2, 1-5, 1-9, 1-16 (locked door); 2-3; 3-4; 5-6; 6-7; 7-8; 9-10; 9-13;
  // 10-11; 11-12; 11-14; 12-15 (locked door); 12-17 (locked door).
  private static final int[][][] LINK={
    {{4,0,1,1,8}},
    {{1,9,0,4,1},{0,4,2,8,8},{9,4,5,1,4},{4,0,9,2,7},{2,5,16,4,8}},
    {{9,8,1,1,4},{0,2,3,8,2}},
    {{9,2,2,1,2},{8,9,4,4,1}},
    {{4,0,3,8,8}},
    {{0,4,1,8,4},{5,9,6,8,1}},
    {{8,0,5,5,8},{10,5,7,1,3}},
    {{0,3,6,9,5},{7,3,8,1,5}},
    {{0,5,7,6,3}},
    {{2,8,1,4,1},{6,0,10,2,6},{10,5,13,1,9}},
    {{2,7,9,6,1},{9,1,11,1,1}},
    {{0,1,10,8,1},{10,0,12,4,8},{12,10,14,1,4}},
    {{4,9,11,10,1},{6,2,15,4,8},{2,0,17,3,8}},
    {{0,9,9,9,5}},
    {{0,4,11,11,10}},
    {{4,9,12,6,4}},
    {{4,9,1,2,6}},
    {{3,9,12,2,2}}
  };

  /*Lists at the start of a game*/
  // Items in closed treasures: itemId*10000+x*100+y. Weapons 0-2; 3 时间沙漏, 4 急救包,
  // 7, 8, 9 精灵之石. Each stone lies on the way to the well that takes it.
  private static final int[][] START_ITEM={
    {4*10000+5*100+15},                     // 0
    {},                                     // 1
    {1*10000+1*100+1},                      // 2: weapon 1
    {4*10000+1*100+1,7*10000+7*100+8},      // 3: stone 7 before the well in map 4
    {3*10000+8*100+9},                      // 4
    {4*10000+13*100+1},                     // 5
    {2*10000+5*100+8},                      // 6: weapon 2
    {8*10000+6*100+2},                      // 7: stone 8 before the well in map 8
    {4*10000+1*100+1},                      // 8
    {4*10000+9*100+7},                      // 9
    {3*10000+1*100+1},                      // 10
    {9*10000+11*100+1,4*10000+1*100+12},    // 11: stone 9 before the well in map 12
    {4*10000+8*100+3},                      // 12
    {3*10000+7*100+12},                     // 13
    {4*10000+1*100+7,3*10000+10*100+7},     // 14
    {},                                     // 15
    {},                                     // 16
    {}                                      // 17
  };

  // Locked doors: x*100+y. Event 14 opens (2,5) of map 1 for 凯达 and (6,2) of map 12 for 菲儿;
  // either boss win opens (2,0) of map 12.
  private static final int[][] START_DOOR={
    {},{2*100+5},{},{},{},{},{},{},{},{},{},{},{2*100+0,6*100+2},{},{},{},{},{}
  };

  // Events not yet played: eventId*10000+x*100+y. Event 99 adds event 5 at (1,7) of map 1 for
  // 菲儿.
  private static final int[][] START_EVENT={
    {2*10000+4*100+13,3*10000+4*100+12,99*10000+4*100+1},   // 0: arrival, then 99
    {},                                     // 1
    {},                                     // 2
    {},                                     // 3
    {11*10000+4*100+5},                     // 4: the first well
    {13*10000+5*100+7},                     // 5: 菲儿 meets 凯达 again
    {},                                     // 6
    {},                                     // 7
    {12*10000+8*100+2},                     // 8: the second well
    {30*10000+2*100+6},                     // 9: the first memo
    {},                                     // 10
    {},                                     // 11
    {14*10000+4*100+7},                     // 12: the last well
    {31*10000+4*100+1},                     // 13: the second memo
    {},                                     // 14
    {90*10000+4*100+8},                     // 15: 菲儿's boss
    {91*10000+4*100+8},                     // 16: 凯达's boss
    {98*10000+3*100+8,110*10000+3*100+7}    // 17: the ending
  };
  // SaveGameData holds at most 52 list values. At the start there are 17 items, 3 doors and 13
  // events, 33 in all; lists only shrink after that, except that event 99 adds event 5 just before
  // it removes itself.

  private static int[][] allItemId=new int[NUM_MAP][];
  private static int[][] allDoorKeyId=new int[NUM_MAP][];
  private static int[][] allEventId=new int[NUM_MAP][];

  private static int curMapId=-1;
  private int nextMapId=-1;
  private int iniPlayerLocX=START_X;
  private int iniPlayerLocY=START_Y;
  private boolean loadMapOk=true;

  public Map(){}

  /**
   * Sets every map's item, door and event lists to the start of a game.
   */
  public void InitialGameData(){
    int[][] items=new int[NUM_MAP][];
    int[][] doors=new int[NUM_MAP][];
    int[][] events=new int[NUM_MAP][];
    for(int i=0;i<NUM_MAP;i++){
      items[i]=new int[START_ITEM[i].length];
      System.arraycopy(START_ITEM[i],0,items[i],0,items[i].length);
      doors[i]=new int[START_DOOR[i].length];
      System.arraycopy(START_DOOR[i],0,doors[i],0,doors[i].length);
      events[i]=new int[START_EVENT[i].length];
      System.arraycopy(START_EVENT[i],0,events[i],0,events[i].length);
    }
    // The setters also show the new lists in the loaded map, if there is one.
    SetAllItemId(items);
    SetAllDoorKeyId(doors);
    SetAllEventId(events);
  }

  /**
   * Loads map mapId into Room at once: the layout first, with every treasure open and every door
   * open, then the map's lists close the treasures and doors they hold and mark their event
   * tiles. A map id of -1 (or any id out of range) means no map yet: the next map is -1 too and
   * the entry spot is the start of a new game.
   */
  public void Initial(int mapId){
    loadMapOk=false;
    if(mapId<0||mapId>=NUM_MAP){
      curMapId=-1;
      nextMapId=-1;
      iniPlayerLocX=START_X;
      iniPlayerLocY=START_Y;
      Room.floorData=new int[0][0];
      Room.roomData=new int[0][0];
      loadMapOk=true;
      return;
    }

    curMapId=mapId;
    BuildRoom();
    loadMapOk=true;
  }

  /**
   * Lays the loaded map into Room: its layout with every treasure and door open, then the map's
   * lists close the treasures and doors they hold and mark their event tiles.
   */
  private static void BuildRoom(){
    if(curMapId<0){
      return;
    }
    String[] rows=LAYOUT[curMapId];
    int sizeY=rows.length;
    int sizeX=rows[0].length();
    int[][] floor=new int[sizeY][sizeX];
    int[][] room=new int[sizeY][sizeX];
    for(int y=0;y<sizeY;y++){
      for(int x=0;x<sizeX;x++){
        room[y][x]=-1;
        switch(rows[y].charAt(x)){
          case '#':
            floor[y][x]=Room.WALL;
            break;
          case 'L':
            floor[y][x]=Room.LINK_AREA;
            break;
          case 'D':
            floor[y][x]=Room.LINK_AREA;
            room[y][x]=Room.OPEN_DOOR_Y;
            break;
          case 'd':
            floor[y][x]=Room.FLOOR;
            room[y][x]=Room.OPEN_DOOR_Y;
            break;
          case 'T':
            floor[y][x]=Room.FLOOR;
            room[y][x]=Room.OPEN_TREASURE;
            break;
          default:
            floor[y][x]=Room.FLOOR;
        }
      }
    }
    Room.floorData=floor;
    Room.roomData=room;

    int[] list=allItemId[curMapId];
    for(int i=0;list!=null&&i<list.length;i++){
      Room.SetRoomData(Room.CLOSE_TREASURE,(list[i]/100)%100,list[i]%100);
    }
    list=allDoorKeyId[curMapId];
    for(int i=0;list!=null&&i<list.length;i++){
      Room.SetRoomData(Room.CLOSE_DOOR_Y,list[i]/100,list[i]%100);
    }
    list=allEventId[curMapId];
    for(int i=0;list!=null&&i<list.length;i++){
      Room.SetFloorData(Room.LINK_AREA,(list[i]/100)%100,list[i]%100);
    }
  }

  public boolean IsLoadMapOk(){
    return(loadMapOk);
  }

  public void SetLoadMapOk(boolean ok){
    loadMapOk=ok;
  }

  public void 复位(){
    InitialGameData();
    Initial(-1);
  }

  public static int GetMapId(){
    return(curMapId);
  }

  /**
   * The map the last room link leads to, -1 before any.
   */
  public int GetNextMapId(){
    return(nextMapId);
  }

  /**
   * Where the player stands on entering the next map, top-left of his box in pixels.
   */
  public int GetIniPlayerLocX(){
    return(iniPlayerLocX);
  }

  public int GetIniPlayerLocY(){
    return(iniPlayerLocY);
  }

  /**
   * The loaded map's width in tiles, 0 with no map.
   */
  public int GetRoomSizeX(){
    if(curMapId<0){
      return(0);
    }
    return(LAYOUT[curMapId][0].length());
  }

  public int GetRoomSizeY(){
    if(curMapId<0){
      return(0);
    }
    return(LAYOUT[curMapId].length);
  }

  /**
   * Clears the 176 by 178 view to black and draws the floor layer inside it, walls too.
   * GameManager.SortDrawing then draws the room objects, and the walls again over the characters
   * behind them. The clip is left on the view, so nothing drawn after it spills into the status
   * bar.
   */
  public void Draw(Graphics g,int scrOffsetX,int scrOffsetY){
    g.setClip(0,0,176,178);
    g.setColor(0);
    g.fillRect(0,0,176,178);
    if(curMapId<0){
      return;
    }

    // The offsets are the negated camera position; the view's top-left corner in the map is
    // (-scrOffsetX, -scrOffsetY).
    int left=-scrOffsetX;
    int top=-scrOffsetY;
    int startX=left<0?0:left/GameConstant.TILE_SIZE;
    int startY=top<0?0:top/GameConstant.TILE_SIZE;
    int endX=left+175;
    int endY=top+177;
    if(endX<0||endY<0){
      return;
    }
    endX=endX/GameConstant.TILE_SIZE;
    endY=endY/GameConstant.TILE_SIZE;
    if(endX>GetRoomSizeX()-1){
      endX=GetRoomSizeX()-1;
    }
    if(endY>GetRoomSizeY()-1){
      endY=GetRoomSizeY()-1;
    }

    int floorData=-1;
    for(int y=startY;y<=endY;y++){
      for(int x=startX;x<=endX;x++){
        floorData=Room.GetFloorData(x,y);
        if(floorData!=-1){
          Room.DrawObjData(g,floorData,x*GameConstant.TILE_SIZE+scrOffsetX,
            y*GameConstant.TILE_SIZE+scrOffsetY);
        }
      }
    }
  }

  /**
   * For a tile that holds a room link: sets the next map and the entry spot there, and returns
   * the next map id. Returns -1 for any other tile, and for a link behind a door still shut.
   */
  public int GetRoomLinkId(int x,int y){
    if(curMapId<0){
      return(-1);
    }
    if(Room.IsCloseDoorYId(Room.GetRoomData(x,y))||
      Room.IsCloseDoorXId(Room.GetRoomData(x,y))){
      return(-1);
    }
    int[][] links=LINK[curMapId];
    for(int i=0;i<links.length;i++){
      if(links[i][0]==x&&links[i][1]==y){
        nextMapId=links[i][2];
        // The player's 16 by 24 box stands with its feet inside the entry tile.
        iniPlayerLocX=links[i][3]*GameConstant.TILE_SIZE+7;
        iniPlayerLocY=links[i][4]*GameConstant.TILE_SIZE-6;
        return(nextMapId);
      }
    }
    return(-1);
  }

  /**
   * The loaded map's event not yet played on tile (x, y), or -1.
   */
  public int GetEventId(int x,int y){
    if(curMapId<0||allEventId[curMapId]==null){
      return(-1);
    }
    int[] list=allEventId[curMapId];
    for(int i=0;i<list.length;i++){
      if((list[i]/100)%100==x&&list[i]%100==y){
        return(list[i]/10000);
      }
    }
    return(-1);
  }

  /**
   * Drops event eventId from the loaded map's list, so it plays only once. The tile keeps its
   * floor (event 90 walls up its tile before it ends).
   */
  public void RemoveEventId(int eventId){
    if(curMapId<0||allEventId[curMapId]==null){
      return;
    }
    int[] list=allEventId[curMapId];
    for(int i=0;i<list.length;i++){
      if(list[i]/10000==eventId){
        allEventId[curMapId]=Without(list,i);
        return;
      }
    }
  }

  /**
   * The list without its entry at index.
   */
  private static int[] Without(int[] list,int index){
    int[] rest=new int[list.length-1];
    System.arraycopy(list,0,rest,0,index);
    System.arraycopy(list,index+1,rest,index,rest.length-index);
    return(rest);
  }

  /**
   * A short description of an item or weapon for the item screen, "" for an empty slot.
   */
  public static String GetItemInfo(int itemId){
    switch(itemId){
      case 0:
        return("随身带着的武器");
      case 1:
        return("威力更大的武器");
      case 2:
        return("威力最大的武器");
      case 3:
        return("时间沙漏：定住幽灵");
      case 4:
        return("急救包：恢复生命");
      case 7:
      case 8:
      case 9:
        return("精灵之石：投入井中");
    }
    return("");
  }

  /**
   * Unlocks the door at tile (a, b) of map mapId: it leaves the door list, and shows open at once
   * if that map is loaded.
   */
  public static void UnlockDoorId(int mapId,int a,int b){
    if(mapId<0||mapId>=NUM_MAP){
      return;
    }
    int[] list=allDoorKeyId[mapId];
    for(int i=0;list!=null&&i<list.length;i++){
      if(list[i]==a*100+b){
        allDoorKeyId[mapId]=Without(list,i);
        break;
      }
    }
    if(mapId==curMapId&&(Room.IsCloseDoorYId(Room.GetRoomData(a,b))||
      Room.IsCloseDoorXId(Room.GetRoomData(a,b)))){
      Room.SetRoomData(Room.OPEN_DOOR_Y,a,b);
    }
  }

  /**
   * Puts event eventId on tile (x, y) of map mapId, to play when the player steps on it.
   */
  public static void SetEventId(int mapId,int eventId,int x,int y){
    if(mapId<0||mapId>=NUM_MAP){
      return;
    }
    int value=eventId*10000+x*100+y;
    int[] list=allEventId[mapId];
    if(list==null){
      list=new int[0];
    }
    for(int i=0;i<list.length;i++){
      if(list[i]==value){
        return;
      }
    }
    int[] newList=new int[list.length+1];
    System.arraycopy(list,0,newList,0,list.length);
    newList[list.length]=value;
    allEventId[mapId]=newList;
    if(mapId==curMapId){
      Room.SetFloorData(Room.LINK_AREA,x,y);
    }
  }

  /**
   * The live item lists, one per map (null or empty alike). Opening a treasure replaces its map's
   * list with one lacking the entry.
   */
  public static int[][] GetAllItemId(){
    return(allItemId);
  }

  /**
   * Stores the item lists; the loaded map shows them at once.
   */
  public static void SetAllItemId(int[][] data){
    allItemId=data==null?new int[NUM_MAP][]:data;
    BuildRoom();
  }


  public static int[][] GetAllDoorKeyId(){
    return(allDoorKeyId);
  }

  /**
   * Stores the door lists; the loaded map shows them at once.
   */
  public static void SetAllDoorKeyId(int[][] data){
    allDoorKeyId=data==null?new int[NUM_MAP][]:data;
    BuildRoom();
  }


  public static int[][] GetAllEventId(){
    return(allEventId);
  }

  /**
   * Stores the event lists; the loaded map shows them at once.
   */
  public static void SetAllEventId(int[][] data){
    allEventId=data==null?new int[NUM_MAP][]:data;
    BuildRoom();
  }

}
