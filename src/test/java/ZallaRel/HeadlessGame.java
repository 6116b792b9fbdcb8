package ZallaRel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once in this JVM in the headless emulator, then drives it as a player
 * does: key codes into the canvas and ticks of the real GameManagerTimerTask. The MIDlet's own
 * timer is stopped, so the tests count the ticks.
 */
class HeadlessGame{

  static final int UP=-1;
  static final int DOWN=-2;
  static final int LEFT=-3;
  static final int RIGHT=-4;
  static final int SELECT=-5;
  static final int LEFT_SOFT=-6;
  static final int RIGHT_SOFT=-7;

  static ZallaRel_2 midlet=null;
  static GameManager gm=null;
  static GameManagerTimerTask task=null;

  /**
   * The game as after a reset: the logo stage of a fresh game.
   */
  static GameManager Start() throws Exception{
    if(gm==null){
      System.setProperty("java.awt.headless","true");
      Headless.main(new String[]{"--rms","memory","--appclassloader","system",
        "ZallaRel.ZallaRel_2"});
      midlet=(ZallaRel_2)MIDletBridge.getCurrentMIDlet();
      Displayable shown=null;
      while((shown=Display.getDisplay(midlet).getCurrent())==null){
        Thread.sleep(10);
      }
      gm=(GameManager)shown;
      gm.Stop();
      // Lets a tick of the stopped timer that is still running finish.
      Thread.sleep(200);
      task=new GameManagerTimerTask(gm);
    }
    gm.复位();
    return(gm);
  }

  static void Tick(int ticks){
    for(int i=0;i<ticks;i++){
      task.run();
    }
  }

  static void Press(int key){
    gm.keyPressed(key);
  }

  static void Release(int key){
    gm.keyReleased(key);
  }

  /** Presses the key, lets ticks pass while it is held, and releases it. */
  static void Hold(int key,int ticks){
    Press(key);
    Tick(ticks);
    Release(key);
  }

  /** A short press: one tick between press and release. */
  static void Tap(int key){
    Hold(key,1);
  }

  /** Ticks until the stage is reached, failing past the limit. */
  static void TickUntil(int stage,int limit){
    for(int i=0;i<limit&&(gm.gameStage!=stage||gm.newStage);i++){
      task.run();
    }
    if(gm.gameStage!=stage){
      throw new AssertionError("stage "+gm.gameStage+" instead of "+stage);
    }
  }

  /**
   * From the logo: picks the character (0 凯达, 1 菲儿) on the character screen, skips the intro
   * and plays until the play stage has passed its start delay in map 0.
   */
  static void NewGame(int character){
    Tap(SELECT);
    TickUntil(GameManager.TITLE_STAGE,5);
    Tap(SELECT);
    TickUntil(GameManager.START_GAME_STAGE,5);
    for(int i=0;i<character;i++){
      Tap(DOWN);
    }
    Tap(SELECT);
    Tick(2);
    Tap(SELECT);
    TickUntil(GameManager.PLAY_STAGE,60);
    Tick(12);
  }

  /**
   * Walks with the key onto a link and plays into the linked map. Unless from is -1, map from is
   * loaded first with the player on its tile (x, y).
   */
  static void Enter(int from,int x,int y,int key){
    if(from>=0){
      gm.map.Initial(from);
      gm.player.SetLocation(x*30+7,y*30-6);
    }
    Press(key);
    TickUntil(GameManager.LOAD_GAME_STAGE,100);
    Release(key);
    TickUntil(GameManager.PLAY_STAGE,60);
    Tick(11);
  }

  /** Ticks until the running event has ended. */
  static void PlayEvent(){
    for(int i=0;i<1100&&GameManager.playEvent;i++){
      task.run();
    }
    if(GameManager.playEvent){
      throw new AssertionError("event "+GameManager.eventId+" does not end");
    }
  }

  /** What the game paints now, as 0xRRGGBB pixels of the 176x208 screen. */
  static int[] Screen(){
    Image img=Image.createImage(176,208);
    gm.paint(img.getGraphics());
    int[] rgb=new int[176*208];
    img.getRGB(rgb,0,176,0,0,176,208);
    for(int i=0;i<rgb.length;i++){
      rgb[i]&=0xFFFFFF;
    }
    return(rgb);
  }

  static int Pixel(int[] screen,int x,int y){
    return(screen[y*176+x]);
  }

  static int KeyNum(int digit){
    return(Canvas.KEY_NUM0+digit);
  }
}
