package ZallaRel;

/**
 * An area in pixels, used for hit and contact checks.
 */
public class Rectangle{

  private int x=0;
  private int y=0;
  private int width=0;
  private int height=0;

  public Rectangle(int x,int y,int width,int height){
    this.x=x;
    this.y=y;
    this.width=width;
    this.height=height;
  }

  /**
   * True when the two areas share at least one pixel; areas that only touch at an edge do not.
   */
  public boolean Intersects(Rectangle rec){
    return(x<rec.x+rec.width&&rec.x<x+width&&
      y<rec.y+rec.height&&rec.y<y+height);
  }
}
