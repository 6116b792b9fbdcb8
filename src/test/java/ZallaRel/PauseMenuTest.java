package ZallaRel;

import static ZallaRel.HeadlessGame.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The pause menu in play: continue, items, equip, save and reset (exit: PauseExitTest).
 */
public class PauseMenuTest{

  /** Pauses play and picks the menu entry (0 continue .. 5 exit). */
  private void Pick(int entry){
    Tap(RIGHT_SOFT);
    for(int i=0;i<entry;i++){
      Tap(DOWN);
    }
    Tap(SELECT);
  }

  @Test
  public void RightSoftKeyPausesAndResumesAndContinueResumes() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    Tap(RIGHT_SOFT);
    Tick(20);
    assertEquals(GameManager.PAUSE_STAGE,gm.gameStage);
    Tap(RIGHT_SOFT);
    assertEquals(GameManager.PLAY_STAGE,gm.gameStage);
    Pick(0);
    assertEquals(GameManager.PLAY_STAGE,gm.gameStage);
    // Play goes on: the player walks.
    Hold(UP,5);
    assertTrue(gm.player.GetLocationY()<444);
  }

  @Test
  public void ItemGridWrapsAndSelectUsesTheItem() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    gm.player.AddNewItem(3);
    gm.player.AddNewItem(4);
    gm.player.SetHP(30);
    // A ghost two tiles left of the player, within its sight.
    gm.enemy[0].Initial("幽灵",0,10,67,414);
    Pick(1);
    assertEquals(3,gm.gameMode);
    int[] keys={LEFT,RIGHT,UP,DOWN,DOWN,UP};
    int[] slots={17,3,13,3,8,3};
    for(int i=0;i<keys.length;i++){
      Tap(keys[i]);
      assertEquals(slots[i],gm.gameMode);
    }

    // The first-aid kit heals and is used up.
    Tap(RIGHT);
    Tap(SELECT);
    assertEquals(80,gm.player.GetHP());
    assertEquals(-1,gm.player.GetItem(4));
    assertEquals(0,gm.stopEnemy);
    // The freezing item is used up and returns the ticks the ghosts stay frozen.
    Tap(LEFT);
    Tap(SELECT);
    assertEquals(-1,gm.player.GetItem(3));
    int frozen=gm.stopEnemy;
    assertTrue(frozen>0);
    Tap(RIGHT_SOFT);
    assertEquals(GameManager.PLAY_STAGE,gm.gameStage);
    int x=gm.enemy[0].GetLocationX();
    Tick(frozen-2);
    assertEquals(x,gm.enemy[0].GetLocationX());
    Tick(5);
    assertEquals(0,gm.stopEnemy);
    assertTrue(gm.enemy[0].GetLocationX()>x);
  }

  @Test
  public void EquipCyclesTheCarriedWeapons() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    gm.player.SetNewWeapon(1);
    gm.player.SetNewWeapon(2);
    Pick(2);
    assertEquals(0,gm.gameMode);
    // The stats screen: its red arrow above the weapon box.
    assertEquals(0xFF0000,Pixel(Screen(),25,88));
    int[] keys={DOWN,DOWN,DOWN,UP};
    int[] weapons={1,2,0,2};
    for(int i=0;i<keys.length;i++){
      Tap(keys[i]);
      assertEquals(weapons[i],gm.player.GetWeaponId());
      assertEquals(10+weapons[i]*10,gm.player.GetAttackPower());
    }
    // Select goes back to the menu; the weapon stays equipped in play.
    Tap(SELECT);
    Tap(SELECT);
    assertEquals(GameManager.PLAY_STAGE,gm.gameStage);
    assertEquals(2,gm.player.GetWeaponId());
  }

  @Test
  public void SaveIsRefusedWhileAnEnemyOrTheBossLives() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    Storage storage=new Storage();
    assertEquals(0,storage.GetNumRecord("ZallaRelGameData"));
    gm.enemy[2].Initial("幽灵",0,10,67,414);
    Pick(3);
    assertTrue(gm.temp03>0);
    // The refusal's box: its blue rim at y 80.
    assertEquals(0x0000FF,Pixel(Screen(),88,81));
    TickUntil(GameManager.PLAY_STAGE,31);
    gm.enemy[2].SetDestroy(true);
    gm.boss01.SetDestroy(false);
    Pick(3);
    assertTrue(gm.temp03>0);
    TickUntil(GameManager.PLAY_STAGE,31);
    assertEquals(0,storage.GetNumRecord("ZallaRelGameData"));

    gm.boss01.SetDestroy(true);
    Pick(3);
    assertEquals(0,gm.temp03);
    assertEquals(1,storage.GetNumRecord("ZallaRelGameData"));
    // "成功保存" shows for 30 ticks, in a box with its blue rim at y 90, then play goes on.
    assertEquals(29,gm.delayStageChange);
    assertEquals(0x0000FF,Pixel(Screen(),88,91));
    Tick(28);
    assertEquals(GameManager.PAUSE_STAGE,gm.gameStage);
    Tick(1);
    assertEquals(GameManager.PLAY_STAGE,gm.gameStage);
  }

  @Test
  public void ResetStartsAFreshGameAtTheLogo() throws Exception{
    GameManager gm=Start();
    NewGame(1);
    Hold(UP,5);
    gm.player.SetHP(40);
    gm.player.AddNewItem(4);
    gm.player.SetNewWeapon(1);
    gm.player.SetWeaponId(1);
    gm.map.RemoveEventId(2);
    Pick(4);
    assertEquals(GameManager.LOGO_STAGE,gm.gameStage);
    assertEquals(-1,Map.GetMapId());
    assertEquals(3,Map.GetAllEventId()[0].length);
    assertEquals(127,gm.player.GetLocationX());
    assertEquals(444,gm.player.GetLocationY());
    assertEquals(100,gm.player.GetHP());
    assertEquals(-1,gm.player.GetItem(3));
    assertEquals(1,gm.player.GetNumWeapon());
    assertEquals(0,gm.player.GetWeaponId());
    // From the logo the game starts again as at first.
    NewGame(0);
    assertEquals(GameManager.PLAY_STAGE,gm.gameStage);
    assertEquals(20,gm.player.GetType());
    assertEquals(127,gm.player.GetLocationX());
  }
}
