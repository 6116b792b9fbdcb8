package ZallaRel;

import static ZallaRel.HeadlessGame.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * Each event tile plays its script for the character it is written for, once, with the
 * speech boxes shown, and play goes on after it.
 */
public class StoryTest{

  static final int SPEECH=0x000080;
  static final int STATUS_BAR=0x000040;

  /** A pixel of the frame the last tick painted (that paint uses up the event's speech). */
  private static int Shown(int x,int y){
    MutableImage img=((J2SEDeviceDisplay)DeviceFactory.getDevice().getDeviceDisplay())
      .getDisplayImage();
    int[] rgb=new int[1];
    img.getRGB(rgb,0,1,x,y,1,1);
    return(rgb[0]&0xFFFFFF);
  }

  /** Holds the key until an event starts, for at most 30 ticks. */
  private static void WalkOnto(int key){
    Press(key);
    for(int i=0;i<30&&!GameManager.playEvent;i++){
      Tick(1);
    }
    Release(key);
  }

  private static boolean Has(int[] list,int value){
    for(int i=0;list!=null&&i<list.length;i++){
      if(list[i]==value){
        return(true);
      }
    }
    return(false);
  }

  @Test
  public void ArrivalPlaysOnceThenPlayGoesOn() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    WalkOnto(UP);
    assertEquals(2,GameManager.eventId);
    assertEquals(13,gm.player.GetPosY());
    // 凯达's speech box covers the status bar, and the keys are ignored meanwhile.
    Tick(1);
    assertEquals(SPEECH,Shown(1,206));
    int y=gm.player.GetLocationY();
    Hold(DOWN,10);
    assertEquals(y,gm.player.GetLocationY());
    PlayEvent();
    assertFalse(gm.enemy[2].IsDead());
    assertEquals(STATUS_BAR,Shown(1,206));
    assertFalse(Has(Map.GetAllEventId()[0],20413));

    // Event 3 is 菲儿's: for 凯达 it only removes itself.
    WalkOnto(UP);
    assertEquals(3,GameManager.eventId);
    Tick(1);
    assertFalse(GameManager.playEvent);
    assertFalse(Has(Map.GetAllEventId()[0],30412));

    // Back over event 2's tile nothing starts, and the keys move him again.
    WalkOnto(DOWN);
    assertFalse(GameManager.playEvent);
    assertEquals(15,gm.player.GetPosY());
  }

  @Test
  public void EventNinetyNineAddsEventFiveForFeier() throws Exception{
    GameManager gm=Start();
    NewGame(1);
    gm.player.SetLocation(127,54);
    WalkOnto(UP);
    assertEquals(99,GameManager.eventId);
    Tick(1);
    assertTrue(Has(Map.GetAllEventId()[1],50107));
    assertFalse(Has(Map.GetAllEventId()[0],990401));

    // Up through the link into map 1, then onto event 5: 凯达 comes, kills a ghost and talks.
    Press(UP);
    TickUntil(GameManager.LOAD_GAME_STAGE,20);
    Release(UP);
    TickUntil(GameManager.PLAY_STAGE,60);
    assertEquals(1,Map.GetMapId());
    Tick(11);
    WalkOnto(UP);
    assertEquals(5,GameManager.eventId);
    Tick(280);
    assertEquals(20,gm.boss01.GetType());
    assertTrue(gm.enemy[0].IsDead());
    assertEquals(SPEECH,Shown(1,206));
    PlayEvent();
    assertEquals(0,Map.GetAllEventId()[1].length);

    // He stays parked off the map while she walks on.
    int x=gm.player.GetLocationX();
    Hold(RIGHT,10);
    Tick(40);
    assertEquals(x+30,gm.player.GetLocationX());
    assertEquals(-100,gm.boss01.GetLocationX());
    assertFalse(GameManager.playEvent);
  }

  @Test
  public void WellTakesItsSpiritStone() throws Exception{
    GameManager gm=Start();
    NewGame(0);
    gm.player.AddNewItem(7);
    Enter(3,8,8,DOWN);
    assertEquals(4,Map.GetMapId());
    gm.player.SetLocation(127,114);
    WalkOnto(DOWN);
    assertEquals(11,GameManager.eventId);
    // The stone is dropped into the well and the spirit rises.
    Tick(72);
    assertEquals(-1,gm.player.GetItem(3));
    assertEquals(6,gm.enemy[0].GetType());
    assertFalse(gm.enemy[0].IsDead());
    PlayEvent();
    assertTrue(gm.enemy[0].IsDead());
    assertEquals(0,Map.GetAllEventId()[4].length);
  }

  @Test
  public void LastWellOpensEachCharactersDoor() throws Exception{
    for(int c=0;c<2;c++){
      GameManager gm=Start();
      NewGame(c);
      gm.player.AddNewItem(9);
      Enter(11,10,1,UP);
      assertEquals(12,Map.GetMapId());
      WalkOnto(UP);
      assertEquals(14,GameManager.eventId);
      PlayEvent();
      assertEquals(-1,gm.player.GetItem(3));
      // 凯达's door is in map 1, 菲儿's in this map, where it shows open at once.
      assertEquals(c==1,Has(Map.GetAllDoorKeyId()[1],205));
      assertEquals(c==0,Has(Map.GetAllDoorKeyId()[12],602));
      assertEquals(c==0?Room.CLOSE_DOOR_Y:Room.OPEN_DOOR_Y,Room.GetRoomData(6,2));
      // 宙斯 left the scene and stays away.
      Tick(60);
      assertEquals(-100,gm.boss01.GetLocationY());
    }
  }
}
