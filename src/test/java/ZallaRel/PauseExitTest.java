package ZallaRel;

import static ZallaRel.HeadlessGame.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The pause menu's exit ends the program, so nothing else runs in this JVM after it.
 */
public class PauseExitTest{

  @Test
  public void ExitEndsTheProgram() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    Tap(RIGHT_SOFT);
    // Up from the first entry wraps to the last, exit.
    Tap(UP);
    assertEquals(5,gm.gameMode);
    Tap(DOWN);
    assertEquals(0,gm.gameMode);
    Tap(UP);
    Press(SELECT);
    // The emulator's launcher takes the place of the ended MIDlet.
    assertNotSame(midlet,org.microemu.MIDletBridge.getCurrentMIDlet());
  }
}
