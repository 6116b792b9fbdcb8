package ZallaRel;

import javax.microedition.lcdui.Image;

/**
 * Holds the bitmap font image for a screen of the given size.
 */
public class ThaiManager{

  private Image fontImg=null;
  private int screenWidth=0;
  private int screenHeight=0;

  public ThaiManager(String fontImagePath,int screenWidth,int screenHeight){
    this.screenWidth=screenWidth;
    this.screenHeight=screenHeight;
    // A failed load leaves the image null, as LoadInitialGameImage does.
    try{
      fontImg=Image.createImage(fontImagePath);
    }catch(Exception e){
    }
  }
}
