package ZallaRel;

import static ZallaRel.HeadlessGame.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Help opens from the title, scrolls within its bounds, and a key returns to the title.
 */
public class HelpTest{

  @Test
  public void HelpScrollsWithinBoundsAndReturns() throws Exception{
    GameManager gm=Start();
    Tick(1);
    Tap(SELECT);
    Tap(UP);
    Tap(SELECT);
    Tick(1);
    assertEquals(GameManager.HELP_STAGE,gm.gameStage);

    Tap(UP);
    assertEquals(0,gm.temp01);
    Tap(DOWN);
    assertEquals(-15,gm.temp01);
    for(int i=0;i<20;i++){
      Tap(DOWN);
    }
    assertEquals(-200,gm.temp01);
    for(int i=0;i<20;i++){
      Tap(UP);
    }
    // Scrolling up adds whole 15-pixel lines while the offset is below 0.
    assertEquals(10,gm.temp01);
    Tap(UP);
    assertEquals(10,gm.temp01);

    Tap(SELECT);
    assertEquals(GameManager.TITLE_STAGE,gm.gameStage);
  }
}
