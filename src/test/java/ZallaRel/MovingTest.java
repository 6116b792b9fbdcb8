package ZallaRel;

import static ZallaRel.HeadlessGame.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Arrows walk, walls stop the player, the view follows him, characters and walls overlap
 * by depth, and 7/9 charge (凯达) or switch walk and run (菲儿). Closed doors: WorldTest.
 */
public class MovingTest{

  static final int PLAYER=0x3070FF;
  static final int GHOST=0xA0FFA0;
  static final int WALL=0x8B5A2B;

  @Test
  public void ArrowsWalkWhileHeldAndTheViewFollows() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    Human p=gm.player;
    Hold(LEFT,5);
    assertEquals(127-5*3,p.GetLocationX());
    Tick(3);
    assertEquals(112,p.GetLocationX());
    assertEquals(88,p.GetCenterLocationX()+gm.scrOffsetX);
    assertEquals(89,p.GetCenterLocationY()+gm.scrOffsetY);
    assertEquals(PLAYER,Pixel(Screen(),88,89));

    // The wall of column 0 ends at pixel 29.
    Hold(LEFT,40);
    assertEquals(30,p.GetLocationX());
  }

  @Test
  public void LowerCharactersAndWallsOfTheFeetRowAreDrawnOver() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    // A ghost a little above the player, overlapping his frame, is drawn under him.
    gm.enemy[0].Initial("幽灵",0,10,127,434);
    gm.stopEnemy=10;
    Tick(1);
    int[] s=Screen();
    assertEquals(PLAYER,Pixel(s,88,80));
    assertEquals(GHOST,Pixel(s,88,70));
    // A little below him, it is drawn over him.
    gm.enemy[0].SetLocation(127,454);
    Tick(1);
    assertEquals(GHOST,Pixel(Screen(),88,98));

    // Against the left wall his frame reaches 4 pixels into it: the wall of the row above his
    // feet is drawn under him, the wall of his feet's row over him.
    gm.enemy[0].SetDestroy(true);
    gm.player.SetLocation(30,444);
    Tick(1);
    s=Screen();
    assertEquals(PLAYER,Pixel(s,77,79));
    assertEquals(WALL,Pixel(s,77,93));
  }

  @Test
  public void SevenChargesKaidaAndNineSwitchesFeierToRunning() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    Human p=gm.player;
    p.SetLocation(187,174);
    p.SetDirection(Human.LEFT);
    gm.enemy[0].Initial("幽灵",0,20,120,164);
    Tap(KeyNum(7));
    assertEquals(Human.CHARGE,p.GetAction());
    // 8 pixels a tick for 4 ticks, and the ghost in reach is hit on the fourth.
    Tick(3);
    assertEquals(187-32,p.GetLocationX());
    assertEquals(10,gm.enemy[0].GetHP());
    Tick(2);
    assertEquals(Human.STAND,p.GetAction());
    assertEquals(155,p.GetLocationX());

    Start();
    NewGame(1);
    p=gm.player;
    Tap(KeyNum(9));
    Hold(LEFT,4);
    assertEquals(127-4*6,p.GetLocationX());
    Tap(KeyNum(9));
    Hold(LEFT,4);
    assertEquals(103-4*3,p.GetLocationX());
  }
}
