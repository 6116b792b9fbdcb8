package ZallaRel;

import static ZallaRel.HeadlessGame.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Keys 5, 0 and select attack, ghosts come at the player and hurt by contact, hits hurt and
 * kill them, 菲儿's weapons 1 and 2 shoot, the boss shoots, and a hurt player blinks and takes
 * no damage for a while. The ghosts are set up as LOAD_GAME_STAGE spawns them in maps 2-14.
 */
public class FightingTest{

  static final int PLAYER=0x3070FF;

  /** A new game, the player on tile (6,6) of map 0 facing left, a ghost on his row at ghostX. */
  private GameManager Fight(int character,int ghostX,int ghostHP) throws Exception{
    GameManager gm=Start();
    NewGame(character);
    gm.player.SetLocation(187,174);
    gm.player.SetDirection(Human.LEFT);
    gm.enemy[0].Initial("幽灵",0,ghostHP,ghostX,174);
    return(gm);
  }

  @Test
  public void FiveZeroAndSelectSwingOnceEachAndKillTheGhost() throws Exception{
    GameManager gm=Fight(0,150,30);
    Enemy ghost=gm.enemy[0];
    Press(KeyNum(5));
    assertEquals(Human.ATTACK,gm.player.GetAction());
    Tick(4);
    Release(KeyNum(5));
    // One hit of 10 in the 4 ticks of the swing; the hit pushes the ghost back.
    assertEquals(Human.STAND,gm.player.GetAction());
    assertEquals(20,ghost.GetHP());
    assertEquals(Human.HURT,ghost.GetAction());
    // Each time, the ghost comes back within reach.
    Tick(8);
    Hold(KeyNum(0),4);
    assertEquals(10,ghost.GetHP());
    Tick(14);
    Hold(SELECT,4);
    assertEquals(Human.DYING,ghost.GetAction());
    assertFalse(ghost.IsDead());
    Tick(8);
    assertTrue(ghost.IsDead());
    assertEquals(100,gm.player.GetHP());
  }

  @Test
  public void GhostComesAtThePlayerAndHurtsHimThenHeBlinksUnhurt() throws Exception{
    GameManager gm=Fight(0,150,30);
    Human p=gm.player;
    // A ghost of type 0 drifts 1 pixel a tick and touches him once its feet reach his.
    Tick(13);
    assertEquals(163,gm.enemy[0].GetLocationX());
    assertEquals(100,p.GetHP());
    Tick(1);
    assertEquals(95,p.GetHP());
    assertEquals(Human.HURT,p.GetAction());
    assertNotEquals(PLAYER,Pixel(Screen(),88,89));
    Tick(1);
    assertEquals(PLAYER,Pixel(Screen(),88,89));
    // The ghost stays on him, but he takes no damage for 30 ticks.
    Tick(28);
    assertEquals(95,p.GetHP());
    Tick(1);
    assertEquals(90,p.GetHP());
  }

  @Test
  public void FeiersWeaponsOneAndTwoShootAndEachShotHitsOnce() throws Exception{
    GameManager gm=Fight(1,100,60);
    Human p=gm.player;
    // A second ghost behind the first.
    gm.enemy[1].Initial("幽灵",0,60,40,174);
    MovingObject shot=gm.movObj[0];
    int[] power={15,25};
    int[] speed={10,8};
    int hp=60;
    for(int w=1;w<=2;w++){
      p.SetNewWeapon(w);
      p.SetWeaponId(w);
      Tap(KeyNum(5));
      Tick(1);
      // It starts over his feet, yet never hurts him.
      assertFalse(shot.IsDestroy());
      int x=shot.GetLocationX();
      Tick(1);
      assertEquals(x-speed[w-1],shot.GetLocationX());
      Tick(12);
      assertTrue(shot.IsDestroy());
      assertEquals(hp-=power[w-1],gm.enemy[0].GetHP());
      assertEquals(60,gm.enemy[1].GetHP());
      assertEquals(100,p.GetHP());
    }
  }

  @Test
  public void BossShootsAndHurts() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    gm.player.SetLocation(67,174);
    Human boss=gm.boss01;
    boss.Initial("宙斯",22,"/ZallaRel/Images/Enemy/boss01.png",500,24);
    boss.SetLocation(167,174);
    // Lined up with the player, the boss attacks and fires on its hit tick.
    Tick(2);
    MovingObject shot=gm.movObj[1];
    assertFalse(shot.IsDestroy());
    Tick(8);
    assertEquals(100,gm.player.GetHP());
    Tick(1);
    assertEquals(90,gm.player.GetHP());
    assertEquals(Human.HURT,gm.player.GetAction());
    assertTrue(shot.IsDestroy());
    assertEquals(500,boss.GetHP());
  }
}
