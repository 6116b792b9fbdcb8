package ZallaRel;

/**
 * A ghost (types 0 to 5), the spirit 爸爸 (6) or a part of 菲儿's final boss (23 to 26). Ghosts and
 * boss parts drift toward the player when he is within sight; they hurt by contact, which
 * GameManager.CollisionDetection deals. The spirit only stands.
 */
public class Enemy extends Human{

  // Pixels a hit pushes the enemy back on each hurt tick.
  static final int KNOCK_BACK=2;

  public Enemy(int type,int x,int y,int width,int height){
    super(type,x,y,width,height);
  }

  /**
   * Respawns it alive at (x, y) with that type and HP (max HP too), on the sheet it already has.
   */
  public void Initial(String name,int type,int hp,int x,int y){
    Initial(name,type,img,hp,frameSize);
    SetLocation(x,y);
    SetDirection(DOWN);
  }

  public void SetType(int type){
    this.type=type;
  }

  /**
   * One tick: dead or destroyed enemies do nothing; hurt, dying and scripted actions play out (a
   * hurt one is pushed back the way it was hit); otherwise it drifts toward the target on the
   * axis where it is farther, or on the other one when a wall is in the way.
   */
  public void Run(int targetX,int targetY){
    if(IsDead()){
      return;
    }
    int action=GetAction();
    if(action!=STAND&&action!=WALK&&action!=RUN){
      if(action==HURT){
        Step(GetDirection(),KNOCK_BACK);
      }
      Run();
      return;
    }
    NextFrame();
    int dx=targetX-GetCenterLocationX();
    int dy=targetY-GetCenterLocationY();
    boolean moved=false;
    if(type!=6&&Math.abs(dx)<=SIGHT_X&&Math.abs(dy)<=SIGHT_Y){
      boolean horizontal=Math.abs(dx)>=Math.abs(dy);
      moved=StepToward(horizontal?dx:dy,horizontal)||StepToward(horizontal?dy:dx,!horizontal);
    }
    if(moved){
      ChangeAction(WALK);
    }else if(action!=STAND){
      SetAction(STAND);
    }
  }
}
