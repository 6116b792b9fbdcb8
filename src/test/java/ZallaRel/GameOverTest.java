package ZallaRel;

import static ZallaRel.HeadlessGame.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/**
 * At 0 HP the player dies and the continue box asks yes or no (left/right); yes goes on
 * in play with full HP, no goes back to the logo and a fresh game.
 */
public class GameOverTest{

  /**
   * Whether the red mark lies on yes (0) or no (1): the middle of that highlight as
   * GameManager.DrawYesNoBox places it from font1, in its row above the text's top (y 98).
   */
  private static boolean Marked(int[] screen,int choice){
    Font f=GameManager.font1;
    int x=(176-f.stringWidth("Yes : No"))/2-7+5;
    x+=choice==0?(f.stringWidth("Yes")+4)/2:f.stringWidth("Yes : ")+(f.stringWidth("No")+4)/2;
    return(Pixel(screen,x,97)==0xFF0000);
  }

  /**
   * Saves a new game of 凯达 in map 0, then has a ghost's touch kill him, and checks that the box
   * shows with yes marked.
   */
  private GameManager Die() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    gm.SaveGameData();
    gm.player.SetHP(5);
    gm.enemy[0].Initial("幽灵",0,10,127,444);
    Tick(2);
    assertEquals(Human.DYING,gm.player.GetAction());
    TickUntil(GameManager.GAME_END_STAGE,12);
    Tick(1);
    int[] s=Screen();
    assertTrue(Marked(s,0));
    assertFalse(Marked(s,1));
    return(gm);
  }

  @Test
  public void YesGoesOnInPlayWithFullHP() throws Exception{
    GameManager gm=Die();
    Tap(RIGHT);
    Tap(LEFT);
    assertTrue(Marked(Screen(),0));
    Tap(SELECT);
    Tick(1);
    assertEquals(GameManager.PLAY_STAGE,gm.gameStage);
    assertEquals(100,gm.player.GetHP());
    // After the play stage's 10-tick start, the hurt that the continue sets plays out.
    Tick(25);
    Hold(LEFT,2);
    assertEquals(121,gm.player.GetLocationX());
  }

  @Test
  public void NoGoesBackToTheLogoAndAFreshGame() throws Exception{
    GameManager gm=Die();
    Tap(RIGHT);
    assertTrue(Marked(Screen(),1));
    Tap(SELECT);
    Tick(1);
    assertEquals(GameManager.LOGO_STAGE,gm.gameStage);
    assertEquals(100,gm.player.GetHP());
    assertEquals(-1,Map.GetMapId());
    // Loading the save of map 0, where no ghost lives, brings back none of the lost game.
    Tap(SELECT);
    Tap(DOWN);
    Tap(SELECT);
    TickUntil(GameManager.PLAY_STAGE,5);
    Tick(15);
    assertEquals(0,Map.GetMapId());
    assertEquals(100,gm.player.GetHP());
  }
}
