package ZallaRel;

import static ZallaRel.HeadlessGame.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The character screen picks 凯达 or 菲儿, whose intro runs (or a second select skips it)
 * into the loading screen and map 0 with that character at the start spot.
 */
public class NewGameTest{

  @Test
  public void IntroRunsIntoMapZeroWithTheChosenCharacter() throws Exception{
    GameManager gm=Start();
    Tick(1);
    Tap(SELECT);
    Tap(SELECT);
    assertEquals(GameManager.START_GAME_STAGE,gm.gameStage);
    Tap(DOWN);
    assertEquals(1,gm.gameMode);
    Tap(DOWN);
    Tap(UP);
    assertEquals(1,gm.gameMode);
    Tap(SELECT);
    assertEquals(21,gm.player.GetType());

    // The intro scrolls for 470 ticks, then the loading screen shows map 0.
    Tick(400);
    assertEquals(GameManager.START_GAME_STAGE,gm.gameStage);
    TickUntil(GameManager.LOAD_GAME_STAGE,80);
    TickUntil(GameManager.PLAY_STAGE,40);
    assertEquals(0,Map.GetMapId());
    assertEquals(127,gm.player.GetLocationX());
    assertEquals(444,gm.player.GetLocationY());
    assertEquals(21,gm.player.GetType());
  }

  @Test
  public void SecondSelectSkipsTheIntro() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    assertEquals(GameManager.PLAY_STAGE,gm.gameStage);
    assertEquals(20,gm.player.GetType());
    assertEquals(0,Map.GetMapId());
    assertEquals(127,gm.player.GetLocationX());
  }
}
