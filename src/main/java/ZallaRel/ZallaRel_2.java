package ZallaRel;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates the game canvas once, starts its timer and shows it.
 */
public class ZallaRel_2 extends MIDlet{

  private GameManager gameManager=null;

  public void startApp(){
    // startApp runs again after a pause; the game is created only the first time.
    if(gameManager==null){
      gameManager=new GameManager();
      gameManager.Initial(this);
      gameManager.Start();
      gameManager.Run();
    }
    Display.getDisplay(this).setCurrent(gameManager);
  }

  public void pauseApp(){
  }

  public void destroyApp(boolean unconditional){
    if(gameManager!=null){
      gameManager.Stop();
    }
  }

  public void TerminateProgram(){
    destroyApp(true);
    notifyDestroyed();
  }
}
