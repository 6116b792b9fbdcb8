package ZallaRel;

import static ZallaRel.HeadlessGame.*;
import static org.junit.Assert.*;

import java.util.ArrayDeque;
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Room links, the maps they join, treasures, locked doors, and the map lists that
 * remember what is opened and played.
 */
public class WorldTest{

  /** Puts the player on a link tile and plays until the linked map runs. */
  private void Enter(int tileX,int tileY){
    gm.player.SetLocation(tileX*30+7,tileY*30-6);
    Tick(1);
    TickUntil(GameManager.PLAY_STAGE,60);
    Tick(10);
  }

  @Test
  public void LinkTileLoadsTheLinkedMapAndNeverStartsItsEvent() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    Enter(4,0);
    assertEquals(1,Map.GetMapId());
    // An event on the link tile: the link is checked first, so the event never starts.
    Map.SetEventId(1,2,0,4);
    gm.player.SetLocation(37,114);
    Press(LEFT);
    TickUntil(GameManager.LOAD_GAME_STAGE,10);
    Release(LEFT);
    assertFalse(GameManager.playEvent);
    for(int i=0;i<40&&Map.GetMapId()!=2;i++){
      Tick(1);
    }
    assertEquals(GameManager.LOAD_GAME_STAGE,gm.gameStage);
    // The loading screen shows the new map's number.
    int[] screen=Screen();
    Image img=Image.createImage(176,208);
    Graphics g=img.getGraphics();
    g.setFont(GameManager.font1);
    gm.DrawMessage(g,"地图：2",54,115,70,25,255,0xFFFFFF,0);
    int[] box=new int[70*25];
    img.getRGB(box,0,70,54,115,70,25);
    for(int i=0;i<box.length;i++){
      assertEquals(box[i]&0xFFFFFF,Pixel(screen,54+i%70,115+i/70));
    }

    TickUntil(GameManager.PLAY_STAGE,40);
    // The entry tile (8,8) of map 2, and its four ghosts.
    assertEquals(247,gm.player.GetLocationX());
    assertEquals(234,gm.player.GetLocationY());
    assertEquals(217,gm.enemy[0].GetLocationX());
    assertEquals(67,gm.enemy[3].GetLocationX());
    for(int i=0;i<4;i++){
      assertFalse(gm.enemy[i].IsDead());
    }
    assertTrue(gm.enemy[4].IsDead());
  }

  @Test
  public void EveryMapIsReachableFromMapZeroAndBack() throws Exception{
    GameManager gm=Start();
    // Locked, the doors keep out the two boss rooms and the way out.
    int[] locked=Reach(gm.map,0,415);
    assertEquals(-1,locked[15]);
    assertEquals(-1,locked[16]);
    assertEquals(-1,locked[17]);

    Map.UnlockDoorId(12,2,0);
    Map.UnlockDoorId(12,6,2);
    Map.UnlockDoorId(1,2,5);
    int[] entry=Reach(gm.map,0,415);
    for(int m=0;m<18;m++){
      assertNotEquals("map "+m,-1,entry[m]);
      assertNotEquals("back from map "+m,-1,Reach(gm.map,m,entry[m])[0]);
    }
  }

  /**
   * Walks the tiles a player can stand on, from tile t (x*100+y) of map m, through every link
   * GetRoomLinkId reports. Returns the first entry tile of each map reached, -1 for the others.
   */
  private int[] Reach(Map map,int m,int t){
    int[] entry=new int[18];
    Arrays.fill(entry,-1);
    entry[m]=t;
    ArrayDeque<Integer> maps=new ArrayDeque<Integer>();
    maps.add(m);
    while(!maps.isEmpty()){
      int cur=maps.poll();
      map.Initial(cur);
      boolean[][] seen=new boolean[map.GetRoomSizeY()][map.GetRoomSizeX()];
      ArrayDeque<Integer> tiles=new ArrayDeque<Integer>();
      tiles.add(entry[cur]);
      while(!tiles.isEmpty()){
        t=tiles.poll();
        int x=t/100;
        int y=t%100;
        int floor=Room.GetFloorData(x,y);
        int room=Room.GetRoomData(x,y);
        if(floor==-1||Room.IsWallId(floor)||(room!=-1&&!Room.IsOpenDoorYId(room))||
          seen[y][x]){
          continue;
        }
        seen[y][x]=true;
        int next=map.GetRoomLinkId(x,y);
        if(next==-1){
          tiles.addAll(Arrays.asList(t-100,t+100,t-1,t+1));
        }else{
          assertNotEquals("entry of map "+cur+" is a link",entry[cur],t);
          if(entry[next]==-1){
            entry[next]=(map.GetIniPlayerLocX()+8)/30*100+(map.GetIniPlayerLocY()+23)/30;
            maps.add(next);
          }
        }
      }
    }
    return(entry);
  }

  @Test
  public void TreasureOpensOnceAndStaysOpen() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    // Against the treasure right of the start spot.
    Hold(RIGHT,4);
    Tap(SELECT);
    assertEquals(4,gm.player.GetItem(3));
    assertTrue(Room.IsOpenTreasureId(Room.GetRoomData(5,15)));
    Tick(20);
    Tap(SELECT);
    assertEquals(Human.ATTACK,gm.player.GetAction());
    assertEquals(-1,gm.player.GetItem(4));

    Enter(4,0);
    Enter(0,4);
    for(int i=0;i<gm.enemy.length;i++){
      gm.enemy[i].SetDestroy(true);
    }
    // Against the weapon treasure (1,1) of map 2, on its right.
    gm.player.SetLocation(67,24);
    Hold(LEFT,3);
    Tap(SELECT);
    assertEquals(2,gm.player.GetNumWeapon());
    assertEquals(1,gm.player.GetItem(1));

    Enter(9,8);
    Enter(1,9);
    assertEquals(0,Map.GetMapId());
    assertTrue(Room.IsOpenTreasureId(Room.GetRoomData(5,15)));
  }

  @Test
  public void LockedDoorStaysShutUntilTheStoryOpensIt() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    Enter(4,0);
    // Walking down from (2,4) stops at the door (2,5).
    gm.player.SetLocation(67,114);
    Hold(DOWN,6);
    assertEquals(4,gm.player.GetPosY());
    // Even standing on it, its link does not fire.
    gm.player.SetLocation(67,144);
    Tick(2);
    assertEquals(GameManager.PLAY_STAGE,gm.gameStage);

    Map.UnlockDoorId(1,2,5);
    gm.player.SetLocation(67,114);
    Press(DOWN);
    TickUntil(GameManager.LOAD_GAME_STAGE,10);
    Release(DOWN);
    TickUntil(GameManager.PLAY_STAGE,60);
    assertEquals(16,Map.GetMapId());
  }

  private int ListValues(){
    int n=0;
    int[][][] lists={Map.GetAllItemId(),Map.GetAllDoorKeyId(),Map.GetAllEventId()};
    for(int[][] list:lists){
      for(int[] l:list){
        n+=l==null?0:l.length;
      }
    }
    return(n);
  }

  @Test
  public void PlayedEventsStayRemovedAndTheListsFitTheSave() throws Exception{
    GameManager gm=Start();
    NewGame(1);
    assertTrue(ListValues()<=52);
    // Event 99 at (4,1) adds event 5 to map 1 for 菲儿.
    gm.player.SetLocation(127,54);
    Hold(UP,6);
    Tick(1);
    assertEquals(5*10000+1*100+7,Map.GetAllEventId()[1][0]);
    assertTrue(ListValues()<=52);
    gm.SaveGameData();

    // Event 2 at (4,13) plays; after leaving the map and coming back, its tile starts nothing.
    gm.player.SetLocation(127,414);
    Hold(UP,6);
    assertTrue(GameManager.playEvent);
    Tick(90);
    assertFalse(GameManager.playEvent);
    Enter(4,0);
    Enter(1,9);
    gm.player.SetLocation(127,414);
    Hold(UP,6);
    assertEquals(13,gm.player.GetPosY());
    assertFalse(GameManager.playEvent);
  }
}
