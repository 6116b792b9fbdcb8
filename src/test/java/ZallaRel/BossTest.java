package ZallaRel;

import static ZallaRel.HeadlessGame.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Each character's boss fight is won at 30 HP or less, the final door opens, event 110
 * plays and the ending text runs back to the logo.
 */
public class BossTest{

  /** Swings with 5 until the won fight's event starts. */
  private static void Fight(){
    for(int i=0;i<60&&!GameManager.playEvent;i++){
      Tap(KeyNum(5));
      Tick(3);
    }
  }

  @Test
  public void KaidaBeatsZeusAndTheEndingReturnsToTheLogo() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    // Event 14 opened his door in map 1; behind it event 91 plays on arrival.
    Map.UnlockDoorId(1,2,5);
    Enter(1,2,6,UP);
    assertEquals(91,GameManager.eventId);
    Tick(30);
    assertEquals(Room.CLOSE_DOOR_Y,Room.GetRoomData(4,7));
    PlayEvent();
    assertEquals(22,gm.boss01.GetType());

    // A hit to 30 HP wins: event 101, the door opens, and so does map 12's final door.
    gm.boss01.SetHP(40);
    Fight();
    assertEquals(101,GameManager.eventId);
    assertEquals(Room.OPEN_DOOR_Y,Room.GetRoomData(4,7));
    assertEquals(1,Map.GetAllDoorKeyId()[12].length);
    PlayEvent();
    Enter(-1,0,0,DOWN);
    assertEquals(1,Map.GetMapId());

    // Through map 12's final door event 98 plays on arrival, once (it used to restart forever).
    Enter(12,2,1,UP);
    assertEquals(98,GameManager.eventId);
    PlayEvent();
    Tick(20);
    assertFalse(GameManager.playEvent);
    assertEquals(1,Map.GetAllEventId()[17].length);

    // Event 110 runs into the ending text; select skips to its last 50 ticks, then the logo.
    Press(UP);
    TickUntil(GameManager.GAME_END_STAGE,300);
    Release(UP);
    assertEquals(0,Map.GetAllEventId()[17].length);
    Tick(100);
    assertEquals(GameManager.GAME_END_STAGE,gm.gameStage);
    int lit=0;
    for(int rgb:Screen()){
      lit+=rgb!=0?1:0;
    }
    assertTrue(lit>0);
    Tap(SELECT);
    TickUntil(GameManager.LOGO_STAGE,60);
    assertEquals(-1,Map.GetMapId());
  }

  @Test
  public void FeierBeatsTheOldGhost() throws Exception{
    GameManager gm=Start();
    NewGame(1);
    Map.UnlockDoorId(12,6,2);
    Enter(12,6,3,UP);
    assertEquals(90,GameManager.eventId);
    // The way out is walled up while she fights.
    Tick(40);
    assertEquals(Room.WALL,Room.GetFloorData(4,8));
    PlayEvent();
    assertEquals(24,gm.enemy[1].GetType());

    gm.enemy[1].SetHP(38);
    Tap(UP);
    Fight();
    assertEquals(100,GameManager.eventId);
    assertEquals(30,gm.enemy[1].GetHP());
    assertEquals(-1,Room.GetFloorData(4,8));
    assertEquals(0,Map.GetAllDoorKeyId()[12].length);
    PlayEvent();
    // The way out is open again.
    Enter(-1,0,0,DOWN);
    assertEquals(12,Map.GetMapId());
  }
}
