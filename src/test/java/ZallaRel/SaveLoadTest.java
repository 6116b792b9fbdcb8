package ZallaRel;

import static ZallaRel.HeadlessGame.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The title's load entry restores the game saved from the pause menu. The record store
 * lives in this JVM's memory, so the test without a save runs first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveLoadTest{

  /** From the logo: the title's load entry. */
  private void Load(){
    Tap(SELECT);
    Tap(DOWN);
    Tap(SELECT);
  }

  /** From play: the pause menu's save, back to play. */
  private void Save(){
    Tap(RIGHT_SOFT);
    for(int i=0;i<3;i++){
      Tap(DOWN);
    }
    Tap(SELECT);
    TickUntil(GameManager.PLAY_STAGE,31);
  }

  /** Every map's item, door and event lists, empty and null alike. */
  private String Lists(){
    String s="";
    for(int[][] all:new int[][][]{Map.GetAllItemId(),Map.GetAllDoorKeyId(),Map.GetAllEventId()}){
      for(int[] list:all){
        s+=Arrays.toString(list==null?new int[0]:list);
      }
    }
    return(s);
  }

  @Test
  public void LoadWithoutASaveSaysSoAndAKeyReturnsToTheTitle() throws Exception{
    GameManager gm=Start();
    Load();
    Tick(5);
    assertEquals(GameManager.LOAD_SAVE_STAGE,gm.gameStage);
    assertFalse(gm.tempBool01);
    // "没有数据" in a box with its blue rim at y 80.
    assertEquals(0x0000FF,Pixel(Screen(),88,81));
    Tap(SELECT);
    assertEquals(GameManager.TITLE_STAGE,gm.gameStage);
  }

  @Test
  public void SaveThenLoadRestoresTheGame() throws Exception{
    GameManager gm=Start();
    NewGame(1);
    // Opens the treasure right of the start spot, which holds the first-aid kit.
    Hold(RIGHT,5);
    Tap(SELECT);
    Tick(25);
    assertEquals(4,gm.player.GetItem(3));
    Hold(UP,5);
    gm.player.SetHP(45);
    gm.player.SetNewWeapon(2);
    gm.player.SetWeaponId(2);
    Map.UnlockDoorId(12,6,2);
    gm.map.RemoveEventId(2);
    Save();
    int x=gm.player.GetLocationX();
    int y=gm.player.GetLocationY();
    int[] items=new int[18];
    for(int i=0;i<18;i++){
      items[i]=gm.player.GetItem(i);
    }
    String lists=Lists();

    // Another game as 凯达, with a ghost, then reset, before loading.
    Start();
    NewGame(0);
    gm.enemy[0].Initial("幽灵",0,10,67,414);
    Start();
    Load();
    TickUntil(GameManager.PLAY_STAGE,12);
    assertEquals(21,gm.player.GetType());
    assertEquals(45,gm.player.GetHP());
    assertEquals(x,gm.player.GetLocationX());
    assertEquals(y,gm.player.GetLocationY());
    assertEquals(0,gm.player.GetDirection());
    for(int i=0;i<18;i++){
      assertEquals(items[i],gm.player.GetItem(i));
    }
    assertEquals(2,gm.player.GetNumWeapon());
    assertEquals(2,gm.player.GetWeaponId());
    assertEquals(0,Map.GetMapId());
    assertEquals(lists,Lists());
    // The opened treasure shows open in the loaded room.
    assertTrue(Room.IsOpenTreasureId(Room.GetRoomData(5,15)));
    // The ghost of the game left behind is gone.
    assertTrue(gm.enemy[0].IsDead());

    // Play goes on from there.
    Tick(12);
    Hold(DOWN,5);
    assertTrue(gm.player.GetLocationY()>y);
  }

  @Test
  public void SecondSaveReplacesTheFirst() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    gm.player.SetHP(60);
    Save();
    gm.player.SetHP(35);
    Save();
    assertEquals(1,new Storage().GetNumRecord("ZallaRelGameData"));
    Start();
    Load();
    TickUntil(GameManager.PLAY_STAGE,12);
    assertEquals(35,gm.player.GetHP());
  }
}
