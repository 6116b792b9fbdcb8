package ZallaRel;

import static ZallaRel.HeadlessGame.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The title menu's cursor, its idle return to the logo, and the right soft key that ends
 * the program.
 */
public class TitleMenuTest{

  private GameManager Title() throws Exception{
    GameManager gm=Start();
    Tick(1);
    Tap(SELECT);
    assertEquals(GameManager.TITLE_STAGE,gm.gameStage);
    return(gm);
  }

  @Test
  public void UpAndDownMoveTheCursorAndWrap() throws Exception{
    GameManager gm=Title();
    Tap(DOWN);
    assertEquals(1,gm.gameMode);
    Tap(DOWN);
    Tap(DOWN);
    assertEquals(0,gm.gameMode);
    Tap(UP);
    assertEquals(2,gm.gameMode);
    Tap(SELECT);
    assertEquals(GameManager.HELP_STAGE,gm.gameStage);
  }

  @Test
  public void IdleTitleReturnsToTheLogo() throws Exception{
    GameManager gm=Title();
    Tick(150);
    assertEquals(GameManager.TITLE_STAGE,gm.gameStage);
    Tick(1);
    assertEquals(GameManager.LOGO_STAGE,gm.gameStage);
  }

  @Test
  public void RightSoftKeyOnTheTitleEndsTheProgram() throws Exception{
    Title();
    Press(RIGHT_SOFT);
    // The emulator's launcher takes the place of the ended MIDlet.
    assertNotSame(midlet,org.microemu.MIDletBridge.getCurrentMIDlet());
  }
}
