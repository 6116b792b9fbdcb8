package ZallaRel;

import javax.microedition.lcdui.Image;

/**
 * Holds the bitmap font image.
 */
public class ThaiManager{

  private Image fontImg=null;

  public ThaiManager(String fontImagePath,int screenWidth,int screenHeight){
    // A failed load leaves the image null, as LoadInitialGameImage does.
    try{
      fontImg=Image.createImage(fontImagePath);
    }catch(Exception e){
    }
  }
}
