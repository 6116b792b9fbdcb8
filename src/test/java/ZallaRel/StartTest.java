package ZallaRel;

import static ZallaRel.HeadlessGame.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The logo shows, and after 30 ticks (or a key) the title.
 */
public class StartTest{

  @Test
  public void LogoShowsThenTitleAfterThirtyTicks() throws Exception{
    GameManager gm=Start();
    Tick(1);
    assertEquals(GameManager.LOGO_STAGE,gm.gameStage);
    int[] screen=Screen();
    // The white logo placeholder sits centred on black.
    assertEquals(0xFFFFFF,Pixel(screen,88,104));
    assertEquals(0,Pixel(screen,2,2));

    Tick(30);
    assertEquals(GameManager.LOGO_STAGE,gm.gameStage);
    Tick(1);
    assertEquals(GameManager.TITLE_STAGE,gm.gameStage);
    Tick(1);
    assertNotEquals(0xFFFFFF,Pixel(Screen(),88,104));
  }

  @Test
  public void KeyOnLogoShowsTitle() throws Exception{
    GameManager gm=Start();
    Tick(2);
    Tap(SELECT);
    assertEquals(GameManager.TITLE_STAGE,gm.gameStage);

    Start();
    Tick(2);
    Tap(DOWN);
    assertEquals(GameManager.TITLE_STAGE,gm.gameStage);
  }
}
