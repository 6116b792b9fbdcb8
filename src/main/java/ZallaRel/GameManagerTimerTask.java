/*
 * Advances the game by one tick per call of run, dispatching on GameManager's current stage and
 * ending every tick with a repaint request and serviceRepaints. All state lives in the shared
 * GameManager: per-stage counters and flags on the instance (newStage, delayStageChange,
 * tempBool01, temp01 and others), plus the static event fields playEvent, eventId and eventTimer.
 * During play, a tick either handles input, movement, collisions, room links and the boss check,
 * or, while an event plays, runs one frame of a scripted scene chosen by eventId and timed by
 * eventTimer. Stages move on only through ChangeStage, and several stages wait on counters or
 * flags that code elsewhere sets.
 */
package ZallaRel;

import java.util.TimerTask;

class GameManagerTimerTask extends TimerTask {

	/**
	 * The only state this task holds; every counter, flag and object it touches belongs to this
	 * manager, so progress made on one tick is seen on the next through these fields.
	 */
	private final GameManager gameManager;

	/**
	 * The manager is kept by reference, so changes made to its fields between ticks, for example
	 * key flags or tempBool01, are picked up on the next run.
	 */
	GameManagerTimerTask(final GameManager gameManager) {
		this.gameManager = gameManager;
	}

	/**
	 * One call is one tick. Whatever branch of the stage switch runs, control always reaches the
	 * repaint calls at the end, so ticks that change stage are drawn too.
	 */
	@Override
	public void run() {

		// Stages share a pattern. On the first tick with newStage set, the stage does its setup
		// and clears the flag. Later ticks run the stage body. No case handles TITLE_STAGE, so
		// it falls to default, which waits 150 ticks and then returns to LOGO_STAGE.
		switch (gameManager.gameStage) {

		// LOGO_STAGE loads the initial image on its first tick and moves to TITLE_STAGE after 30
		// ticks.
		case GameManager.LOGO_STAGE: {
			// Timing example: the setup tick sets the counter to 30, ticks 2 to 31 bring it down
			// to 0, and tick 32 changes stage, so this stage lasts 32 ticks in all.
			if (gameManager.newStage) {
				gameManager.newStage = false;
				gameManager.delayStageChange = 30;
				gameManager.LoadInitialGameImage();
			} else if (gameManager.delayStageChange > 0) {
				gameManager.delayStageChange--;
			} else {
				gameManager.delayStageChange = 0;
				gameManager.ChangeStage(GameManager.TITLE_STAGE);
			}
			break;
		}

		// In START_GAME_STAGE, isBossDead and delayStageChange serve as a countdown that starts
		// once tempBool01 is set. After it starts, the stage changes to LOAD_GAME_STAGE on the
		// 470th tick. Meanwhile temp01 starts at 200 and is decremented 469 times.
		case GameManager.START_GAME_STAGE: {
			// Setup clears tempBool01 and isBossDead, so the countdown below cannot start until
			// tempBool01 is set again on a later tick; the player image is loaded only here, once
			// per entry into the stage.
			if (gameManager.newStage) {
				gameManager.newStage = false;
				gameManager.toggle = false;
				gameManager.tempBool01 = false;
				gameManager.isBossDead = false;
				gameManager.temp01 = 5;
				gameManager.gameMode = 0;
				gameManager.LoadPlayerImage();
			} else if (gameManager.isBossDead) {
				// Pre-decrement: on the first countdown tick 470 becomes 469, and the stage
				// changes on the tick where the result reaches 0.
				if (--gameManager.delayStageChange <= 0) {
					// isBossDead is borrowed here as the countdown-running flag and is cleared
					// before leaving, because the boss check in PLAY_STAGE is skipped while it is
					// true.
					gameManager.isBossDead = false;
					gameManager.ChangeStage(GameManager.LOAD_GAME_STAGE);
				} else {
					gameManager.temp01 -= 1;
				}
			} else if (gameManager.tempBool01) {
				// The tick that finds tempBool01 only arms the countdown; it neither decrements
				// delayStageChange nor touches temp01 beyond setting it.
				gameManager.temp01 = 200;
				gameManager.delayStageChange = 470;
				gameManager.isBossDead = true;
			}
			break;
		}

		case GameManager.PLAY_STAGE: {
			// Setup computes the screen offsets and collects the drawing list once; during the
			// following delay ticks the list is not rebuilt, so the first frame stays as collected
			// here.
			if (gameManager.newStage) {
				gameManager.newStage = false;
				gameManager.toggle = false;
				// gameEnd is cleared only when no boss fight is flagged; with bossStage set it
				// keeps whatever value it had.
				if (!gameManager.bossStage) {
					gameManager.gameEnd = false;
				}
				gameManager.delayStageChange = 10;
				// The offsets make the player's centre land at 88 and 89 when added to it: a
				// centre X of 120 gives an offset of 88 - 120 = -32, and 120 + (-32) = 88.
				gameManager.scrOffsetX = 88
						- gameManager.player.GetCenterLocationX();
				gameManager.scrOffsetY = 89
						- gameManager.player.GetCenterLocationY();
				gameManager.CollectDrawingObject(
						gameManager.player.GetLegLocationY(),
						gameManager.scrOffsetX, gameManager.scrOffsetY);
			} else if (gameManager.delayStageChange > 0) {
				// For these 10 ticks nothing else in play runs: no input, enemies, collisions,
				// room links or events.
				gameManager.delayStageChange--;
			} else {
				// The offsets are taken from the player's position before this tick's Run; those
				// same values are what CollectDrawingObject receives at the end of the tick.
				gameManager.scrOffsetX = 88
						- gameManager.player.GetCenterLocationX();
				gameManager.scrOffsetY = 89
						- gameManager.player.GetCenterLocationY();

				// playEvent is static on GameManager; while it is true the player has no control
				// and the tick runs one step of the scripted scene instead of normal play.
				if (!GameManager.playEvent) {
					// The else-if chain acts on only one key per tick, in the order up, down,
					// left, right, fire; holding up and fire together moves up and does not fire.
					if (gameManager.isKeyUp) {
						gameManager.player.KeyUp();
					} else if (gameManager.isKeyDown) {
						gameManager.player.KeyDown();
					} else if (gameManager.isKeyLeft) {
						gameManager.player.KeyLeft();
					} else if (gameManager.isKeyRight) {
						gameManager.player.KeyRight();
					} else if (gameManager.isKeyFire) {
						gameManager.player.KeyFire();
					}
					// The player's Run is called every tick, whether or not any key was handled.
					gameManager.player.Run();
					// While the player's action is 10, the boss, enemies and moving objects all
					// skip their step; collisions, room links, the boss check and the death check
					// still run. Event 13 puts the player in action 10 for part of its scene.
					if (gameManager.player.GetAction() != 10) {
						if (gameManager.boss01 != null) {
							// The boss steps with the player's centre as its target, like each
							// enemy below.
							gameManager.boss01.Run(
									gameManager.player.GetCenterLocationX(),
									gameManager.player.GetCenterLocationY());
						}
						// stopEnemy works as a freeze count: a value of 3 drops to 2, 1 and 0 over
						// three ticks with nothing moving, and enemies and moving objects run
						// again on the fourth.
						if (gameManager.stopEnemy <= 0) {
							// Every enemy slot is run each tick; unlike moving objects, no
							// destroyed check is made here before Run.
							for (int i = 0; i < gameManager.enemy.length; i++) {
								gameManager.enemy[i]
										.Run(gameManager.player.GetCenterLocationX(),
												gameManager.player
														.GetCenterLocationY());
							}
							for (int i = 0; i < gameManager.movObj.length; i++) {
								// Destroyed moving objects are skipped rather than stepped.
								if (!gameManager.movObj[i].IsDestroy()) {
									gameManager.movObj[i].Run();
								}
							}
						} else {
							gameManager.stopEnemy -= 1;
						}
					}
					// Collisions are checked after all movement for the tick, so they see this
					// tick's positions.
					gameManager.CollisionDetection();
					// The position is read after collisions, and that is the tile the room-link
					// and event lookups below use.
					int posX = gameManager.player
							.GetPosX();
					int posY = gameManager.player
							.GetPosY();
					// Only floor tiles that Room classifies as link areas are examined. A room
					// link id other than -1 takes precedence over an event on the same tile, and
					// the event id is stored into the static eventId as part of the test.
					if (Room.IsLinkAreaId(Room.GetFloorData(posX,
							posY))) {
						if (gameManager.map.GetRoomLinkId(posX,
								posY) != -1) {
							gameManager.ChangeStage(GameManager.LOAD_GAME_STAGE);
						} else if ((GameManager.eventId = gameManager.map.GetEventId(
								posX, posY)) != -1) {
							// After starting the event the held key and all control flags are
							// cleared, so no direction is still active when play control returns.
							GameManager.ShowEvent(GameManager.eventId);
							gameManager.player
									.SetKeyHold(false);
							gameManager.SetControlKeys(false, false,
									false, false, false);
						}
					}
					// The check runs only while a fight is flagged and not yet won; setting
					// isBossDead and clearing bossStage inside makes each win fire only once.
					if (gameManager.bossStage && !gameManager.isBossDead) {
						// A type-21 player fights the enemy in slot 1, set up by event 90; any
						// other type fights boss01, set up by event 91. The boss counts as beaten
						// at 30 HP or less, not only when dead: 31 keeps the fight going, 30 ends
						// it.
						if (gameManager.player
								.GetType() == 21) {
							if (gameManager.enemy[1].IsDead()
									|| gameManager.enemy[1].GetHP() <= 30) {
								// The floor change, door unlock and ShowEvent all happen on the
								// winning tick, before the closing scene's first frame runs.
								Room.SetFloorData(-1,
										4, 8);
								Map.UnlockDoorId(12, 2, 0);
								GameManager.ShowEvent(100);
								gameManager.isBossDead = true;
								gameManager.bossStage = false;
							}
						} else if (gameManager.boss01.IsDead()
								|| gameManager.boss01.GetHP() <= 30) {
							Room.SetRoomData(54, 4, 7);
							Map.UnlockDoorId(12, 2, 0);
							GameManager.ShowEvent(101);
							gameManager.isBossDead = true;
							gameManager.bossStage = false;
						}
					}
					// A dead player goes to GAME_END_STAGE, which decides between retry and
					// reset.
					if (gameManager.player.IsDead()) {
						// This check comes after the room-link and boss code, so a death on the
						// same tick as a room link or ShowEvent still asks for GAME_END_STAGE.
						gameManager.ChangeStage(GameManager.GAME_END_STAGE);
					}
				} else {
					// scripted events: each step runs while eventTimer counts down through its range
					switch (GameManager.eventId) {
					// Each step is an eventTimer window: with tests of > 960 and then > 920, the
					// first message shows while the timer is above 960 and the second from 921 to
					// 960. The last branch sets the timer to 0 and removes the event id from the
					// map, and the shared decrement after the switch then ends the event on that
					// same tick.
					case 2: {
						if (gameManager.player
								.GetType() == 21) {
							// The two player types get different scripts under the same event id;
							// type 21 is the test used throughout these scenes.
							if (GameManager.eventTimer > 960) {
								String[] msg = { "这里太黑了!", "有人在吗?" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 920) {
								String[] msg = { "我需要有光亮照到这里",
										"或许...", "我能在这周围找到。" };
								gameManager.player.SetMessage(msg, 1);
							} else {
								GameManager.eventTimer = 0;
								gameManager.map.RemoveEventId(2);
							}
						} else {
							if (GameManager.eventTimer > 960) {
								String[] msg = { "....这是种什么感觉...",
										"........!!!!!......." };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 959) {
								gameManager.enemy[0].Initial("幽灵", 0, 10, 120,
										30);
								gameManager.enemy[1].Initial("幽灵", 1, 20, 45,
										93);
								gameManager.enemy[2].Initial("幽灵", 0, 15,
										127, 300);
							} else if (GameManager.eventTimer > 920) {
								String[] msg = { "这里到处都是", "幽灵魂魄。",
										"或者是因为 ", "父亲的力量...!" };
								gameManager.player.SetMessage(msg, 1);
							} else {
								GameManager.eventTimer = 0;
								gameManager.map.RemoveEventId(2);
							}
						}
						break;
					}
					// Only a type-21 player gets the scene; for any other type the event ends on
					// its first tick.
					case 3: {
						if (gameManager.player
								.GetType() == 21) {
							if (GameManager.eventTimer > 990) {
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 970) {
								String[] msg = { "!!?.. 那是谁!?" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 950) {
								gameManager.player
										.SetDirection(1);
								gameManager.player
										.ChangeAction(1);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 949) {
								gameManager.player
										.SetDirection(0);
								gameManager.player
										.SetAction(1);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 948) {
								gameManager.player
										.SetAction(0);
							} else if (GameManager.eventTimer > 946) {
								gameManager.enemy[0].Initial("幽灵", 0, 10, 120,
										30);
								gameManager.enemy[1].Initial("幽灵", 1, 20, 45,
										93);
								gameManager.enemy[2].Initial("幽灵", 0, 15,
										127, 213);
							} else if (GameManager.eventTimer > 920) {
								String[] msg = { "来这里做什么?",
										"我不能相信这些" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 900) {
								String[] msg = { "过... 来...", "莎... 拉..." };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 880) {
								String[] msg = { "灯!!", "我只有利用这盏灯!!" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 860) {
								// 861 to 880 repeat the same action change and Run each tick, as
								// do 831 to 860 for enemy[0] below.
								gameManager.player
										.ChangeAction(3);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 830) {
								gameManager.enemy[0].SetDirection(0);
								gameManager.enemy[0]
										.ChangeAction(2);
								gameManager.enemy[0].Run();
							} else {
								gameManager.map.RemoveEventId(3);
								GameManager.eventTimer = 0;
							}
						} else {
							GameManager.eventTimer = 0;
							gameManager.map.RemoveEventId(3);
						}
						break;
					}
					// In this scene boss01 is used as a scripted character rather than an
					// opponent; no fight is flagged, so the boss check at the top of play does not
					// act on it. For any type other than 21 the event ends at once.
					case 5: {
						if (gameManager.player
								.GetType() == 21) {
							if (GameManager.eventTimer > 999) {
								gameManager.player
										.SetAction(0);
								gameManager.boss01.Initial("凯达", 20,
										gameManager.playerImg1,
										20,
										24);
								gameManager.boss01.SetLocation(120, 210);
							} else if (GameManager.eventTimer > 970) {
								gameManager.boss01
										.SetDirection(0);
								gameManager.boss01
										.ChangeAction(1);
								gameManager.boss01.Run();
							} else if (GameManager.eventTimer > 960) {
								// From 961 to 970 boss01 is held at 0,0 every tick.
								gameManager.boss01.SetLocation(0, 0);
							} else if (GameManager.eventTimer > 940) {
								String[] msg = { "你是谁!?", "那里是不是有个男人??",
										"或许他能够帮助我" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 917) {
								gameManager.player
										.SetDirection(3);
								gameManager.player
										.ChangeAction(1);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 892) {
								gameManager.player
										.SetDirection(0);
								gameManager.player
										.ChangeAction(1);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 873) {
								String[] msg = { "噢, 他现在在哪里??" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 872) {
								// Reached only at exactly 872, so enemy[0] is set up once.
								gameManager.enemy[0].Initial("幽灵", 0, 10, 180,
										110);
							} else if (GameManager.eventTimer > 866) {
								gameManager.player
										.SetDirection(3);
								gameManager.player
										.SetAction(5);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 840) {
								String[] msg = { "不!! 幽灵又来了!?" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 829) {
								gameManager.enemy[0]
										.SetDirection(2);
								gameManager.enemy[0]
										.ChangeAction(1);
								gameManager.enemy[0].Run();
							} else if (GameManager.eventTimer > 828) {
								// Reached only at exactly 828: boss01 is initialised again with
								// weapon 0 and placed at 25,110.
								gameManager.boss01.Initial("凯达", 20,
										gameManager.playerImg1,
										20,
										24);
								gameManager.boss01.SetNewWeapon(0);
								gameManager.boss01.SetLocation(25, 110);
							} else if (GameManager.eventTimer > 809) {
								gameManager.boss01
										.SetDirection(3);
								gameManager.boss01
										.ChangeAction(2);
								gameManager.boss01.Run();
							} else if (GameManager.eventTimer > 799) {
								gameManager.boss01
										.ChangeAction(3);
								gameManager.boss01.Run();
							} else if (GameManager.eventTimer > 789) {
								gameManager.enemy[0]
										.SetAction(6);
								gameManager.enemy[0].Run();
							} else if (GameManager.eventTimer > 779) {
								// The window 780 to 789 sets enemy[0] destroyed on each of its ten
								// ticks.
								gameManager.enemy[0].SetDestroy(true);
							} else if (GameManager.eventTimer > 778) {
								gameManager.player
										.SetAction(0);
							} else if (GameManager.eventTimer > 770) {
								gameManager.boss01
										.SetDirection(2);
								gameManager.boss01.Run();
							} else if (GameManager.eventTimer > 750) {
								String[] msg = { "你是谁?",
										"为什么你会在这里" };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 730) {
								String[] msg = { "我的名字叫菲儿",
										"某些东西引领我来到这里" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 680) {
								String[] msg = { "某些东西??", "我不知道",
										"你所说的这些",
										"但是这个地方对你",
										"来说并不安全" };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 630) {
								String[] msg = { "我也想尽快离开",
										"这里，但是所有",
										"的门都被锁上了。" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 600) {
								String[] msg = { "这点我知道。",
										"在这个屋子里有某",
										"些怪异东西存在。",
										"跟我来" };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 580) {
								gameManager.boss01
										.SetDirection(3);
								gameManager.boss01
										.ChangeAction(1);
								gameManager.boss01.Run();
							} else if (GameManager.eventTimer > 560) {
								gameManager.boss01
										.SetDirection(0);
								gameManager.boss01
										.ChangeAction(1);
								gameManager.boss01.Run();
							} else if (GameManager.eventTimer > 557) {
								gameManager.boss01.SetDirection(1);
								gameManager.boss01.Run();
							} else if (GameManager.eventTimer > 537) {
								gameManager.player
										.SetDirection(3);
								gameManager.player
										.ChangeAction(1);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 527) {
								gameManager.player
										.SetDirection(0);
								gameManager.player
										.ChangeAction(1);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 507) {
								String[] msg = { "在这里等我。",
										"不久我将会回来" };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 487) {
								gameManager.boss01.SetDirection(1);
								gameManager.boss01
										.ChangeAction(1);
								gameManager.boss01.Run();
							} else if (GameManager.eventTimer > 467) {
								gameManager.player.SetDirection(1);
								String[] msg = { "等着!", "...." };
								gameManager.player.SetMessage(msg, 1);
								gameManager.boss01
										.SetDirection(2);
								gameManager.boss01
										.ChangeAction(1);
								gameManager.boss01.Run();
							} else if (GameManager.eventTimer > 446) {
								// From 447 to 467 boss01 is parked at -100,-100 each tick; once
								// the timer is 446 or lower the event ends.
								gameManager.boss01.SetLocation(-100, -100);
							} else {
								GameManager.eventTimer = 0;
								gameManager.map.RemoveEventId(5);
							}
						} else {
							GameManager.eventTimer = 0;
							gameManager.map.RemoveEventId(5);
						}
						break;
					}
					// Both player types drop item 7 on one tick: 789 for type 21, where the > 788
					// test follows a failed > 789, and 960 for other types.
					case 11: {
						if (gameManager.player
								.GetType() == 21) {
							if (GameManager.eventTimer > 999) {
								gameManager.enemy[0]
										.SetType(0);
							} else if (GameManager.eventTimer > 979) {
								String[] msg = { "救..命..啊.." };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 949) {
								String[] msg = { "那是谁!?" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 919) {
								String[] msg = { "救救... 我们..." };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 889) {
								String[] msg = { "这声音是从井中传来的!?" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 859) {
								String[] msg = { "精灵 ... 之石..." };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 829) {
								String[] msg = { "精灵之石...?", "我需要用它吗?" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 799) {
								String[] msg = { "救..命..啊.." };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 789) {
								gameManager.player
										.ChangeAction(1);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 788) {
								gameManager.player.RemoveItem(7);
							} else if (GameManager.eventTimer > 768) {
								String[] msg = { "[扔下精灵之石]" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 766) {
								// Covers 767 and 768, so enemy[0] is initialised and given 1 HP on
								// two ticks.
								gameManager.enemy[0].Initial("爸爸", 6, 15, 123,
										253);
								gameManager.enemy[0].SetHP(1);
							} else if (GameManager.eventTimer > 737) {
								String[] msg = { "莎拉... 赶快离开这里.." };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 707) {
								String[] msg = { "如果让它抓到你...", ".....",
										"..我们爱你莎拉..." };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 706) {
								// Runs only at 707; 697 to 706 fall into the empty branch below
								// and change nothing.
								gameManager.enemy[0].SetDestroy(true);
							} else if (GameManager.eventTimer > 696) {
								// short pause
							} else if (GameManager.eventTimer > 656) {
								String[] msg = { "莎拉!! ...谁是莎拉!?",
										"它说 '我们'..", "那里一定还有其他的精灵...",
										"在某处...." };
								gameManager.player.SetMessage(msg, 1);
							} else {
								GameManager.eventTimer = 0;
								gameManager.map.RemoveEventId(11);
							}
						} else {
							if (GameManager.eventTimer > 970) {
								String[] msg = { "我感觉到一些什么..." };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 960) {
								gameManager.player
										.ChangeAction(1);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 959) {
								gameManager.player.RemoveItem(7);
							} else if (GameManager.eventTimer > 929) {
								String[] msg = { "[扔下精灵之石]" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 928) {
								gameManager.enemy[0].Initial("爸爸", 6, 15, 123,
										253);
								gameManager.enemy[0].SetHP(1);
							} else if (GameManager.eventTimer > 868) {
								String[] msg = { "...谢谢你..." };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 858) {
								gameManager.enemy[0].SetDestroy(true);
							} else if (GameManager.eventTimer > 800) {
								String[] msg = { "死者的魂魄!!!",
										"或该处被用着作为",
										"供奉恶魔的场所?",
										"或许父亲就因为这些",
										"才来这个地方的?..." };
								gameManager.player.SetMessage(msg, 1);
							} else {
								GameManager.eventTimer = 0;
								gameManager.map.RemoveEventId(11);
							}
						}
						break;
					}
					// For type 21, item 8 is removed while the timer is 929 or 930 and enemy[0] is
					// set up only at 898. For other types the removal happens only at 960, and the
					// set-up with its message repeats on every tick from 901 to 929.
					case 12: {
						if (gameManager.player
								.GetType() == 21) {
							if (GameManager.eventTimer > 999) {
								gameManager.enemy[0]
										.SetType(0);
							} else if (GameManager.eventTimer > 969) {
								String[] msg = { "...莎拉..." };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 939) {
								String[] msg = { "!!!", "...另一个幽灵..!?" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 930) {
								gameManager.player
										.SetDirection(0);
								gameManager.player
										.ChangeAction(1);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 928) {
								gameManager.player.RemoveItem(8);
							} else if (GameManager.eventTimer > 898) {
								String[] msg = { "[扔下精灵之石]" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 897) {
								gameManager.enemy[0].Initial("爸爸", 6, 15, 243, 3);
								gameManager.enemy[0].SetHP(1);
							} else if (GameManager.eventTimer > 868) {
								String[] msg = { "...谢谢你莎拉..." };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 838) {
								String[] msg = { ".....欢迎你到来........." };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 808) {
								gameManager.enemy[0].SetDestroy(true);
							} else {
								GameManager.eventTimer = 0;
								gameManager.map.RemoveEventId(12);
							}
						} else {
							if (GameManager.eventTimer > 999) {
								gameManager.enemy[0]
										.SetType(0);
							} else if (GameManager.eventTimer > 969) {
								String[] msg = { "这应该那个井了" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 960) {
								gameManager.player
										.SetDirection(0);
								gameManager.player
										.ChangeAction(1);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 959) {
								gameManager.player.RemoveItem(8);
							} else if (GameManager.eventTimer > 929) {
								String[] msg = { "[扔下精灵之石]" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 900) {
								gameManager.enemy[0].Initial("爸爸", 6, 15, 243, 3);
								gameManager.enemy[0].SetHP(1);
								String[] msg = { "...谢谢你..." };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 880) {
								String[] msg = { "..... 没关系 ......." };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 850) {
								gameManager.enemy[0].SetDestroy(true);
							} else {
								GameManager.eventTimer = 0;
								gameManager.map.RemoveEventId(12);
							}
						}
						break;
					}
					// A type-21-only scene that gives item 4 at exactly 590 and then holds the
					// player in action 10 from 571 to 589, which pauses the boss, enemies and
					// moving objects in normal play for as long as that action lasts.
					case 13: {
						if (gameManager.player
								.GetType() == 21) {
							if (GameManager.eventTimer > 999) {
								gameManager.boss01.Initial("凯达", 20,
										gameManager.playerImg1,
										20,
										24);
								gameManager.boss01.SetLocation(157, 97);
							} else if (GameManager.eventTimer > 985) {
								gameManager.boss01
										.SetDirection(1);
								gameManager.boss01
										.ChangeAction(1);
								gameManager.boss01.Run();
							} else if (GameManager.eventTimer > 980) {
								gameManager.boss01
										.SetAction(0);
								String[] msg = { "菲儿!!" };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 970) {
								gameManager.player.SetDirection(0);
								gameManager.player
										.ChangeAction(1);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 940) {
								String[] msg = { "凯达, 我非常高兴",
										"能再次见到你。" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 910) {
								String[] msg = { "我回那个房间",
										"去找个你。" };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 880) {
								String[] msg = { "但我未能找到你。" };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 850) {
								String[] msg = { "对不起，我没有",
										"听你的劝告。" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 820) {
								String[] msg = { "好了。",
										"现在你没事了。",
										"你到这里来干什么?" };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 790) {
								String[] msg = { "我想搞清楚我被",
										"带到这里来的原因。" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 760) {
								String[] msg = { "但是我到现在一点",
										"头绪也未找到。" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 730) {
								String[] msg = { "这就是为什么我要自",
										"己寻找答案的原因。" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 700) {
								String[] msg = { "...", "我明白",
										"并且我不会阻止你。",
										"..." };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 670) {
								String[] msg = { "不过你要确定能保",
										"护好你自己。" };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 640) {
								String[] msg = { "若你看到任何危险,",
										"请立即离开.." };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 610) {
								String[] msg = { "感谢你对我的帮助。" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 590) {
								String[] msg = { "随便说一句...,",
										"我发现有这个事情",
										"这对你可能有用。" };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 589) {
								gameManager.player.AddNewItem(4);
							} else if (GameManager.eventTimer > 570) {
								gameManager.player
										.SetAction(10);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 550) {
								gameManager.player
										.SetAction(0);
								String[] msg = { "[获得急救包]" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 530) {
								String[] msg = { "照顾好自己。",
										"再会。" };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 500) {
								gameManager.player
										.SetAction(0);
								String[] msg = { "再会, 祝你好运" };
								gameManager.player.SetMessage(msg, 1);
								gameManager.boss01
										.SetAction(0);
							} else if (GameManager.eventTimer > 490) {
								gameManager.boss01
										.SetDirection(0);
								gameManager.boss01
										.ChangeAction(2);
								gameManager.boss01.Run();
							} else if (GameManager.eventTimer > 489) {
								gameManager.boss01
										.SetAction(0);
								// At exactly 490 boss01 is destroyed and moved to -300,-300, so it
								// is out of the scene before the event ends.
								gameManager.boss01.SetDestroy(true);
								gameManager.boss01.SetLocation(-300, -300);
							} else {
								GameManager.eventTimer = 0;
								gameManager.map.RemoveEventId(13);
							}
						} else {
							GameManager.eventTimer = 0;
							gameManager.map.RemoveEventId(13);
						}
						break;
					}
					// Both branches drop item 9, bring enemy[0] back with 1 HP and reinitialise
					// boss01 from an image path rather than a player image field, and each ends by
					// unlocking a different door on the tick the event is removed.
					case 14: {
						if (gameManager.player
								.GetType() == 21) {
							if (GameManager.eventTimer > 999) {
								gameManager.enemy[0]
										.SetType(0);
							} else if (GameManager.eventTimer > 969) {
								String[] msg = { "我有十足的把握",
										"有一个幽灵生活",
										"在这个井里。" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 940) {
								gameManager.player.SetDirection(0);
								gameManager.player
										.ChangeAction(1);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 939) {
								gameManager.player.RemoveItem(9);
							} else if (GameManager.eventTimer > 910) {
								String[] msg = { "[扔下精灵之石]" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 885) {
								gameManager.enemy[0].Initial("爸爸", 6, 15, 157,
										75);
								gameManager.enemy[0].SetHP(1);
								String[] msg = { "...莎拉..." };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 860) {
								String[] msg = { "你!!?" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 830) {
								String[] msg = { "我们很高兴再次遇见你",
										"莎拉" };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 800) {
								String[] msg = { "我们被囚禁在这井里",
										"但现在我们自由了",
										"谢谢你莎拉" };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 799) {
								// Runs only at exactly 800; boss01 appears at 200,97.
								gameManager.boss01.Initial("宙斯", 22,
										"/ZallaRel/Images/Enemy/boss01.png",
										20,
										24);
								gameManager.boss01.SetLocation(200, 97);
							} else if (GameManager.eventTimer > 720) {
								gameManager.player
										.SetDirection(3);
								gameManager.player
										.SetAction(0);
								// Nested test inside the 721 to 799 window: 786 to 799 use action
								// 8, and 721 to 785 reset boss01 and put it back at 200,97 on
								// every tick.
								if (GameManager.eventTimer > 785) {
									gameManager.boss01
											.ChangeAction(8);
								} else {
									gameManager.boss01
											.SetAction(0);
									gameManager.boss01.SetDirection(2);
									gameManager.boss01.SetLocation(200, 97);
								}
								gameManager.boss01.Run();
								String[] msg = { "莎拉欢迎到我世界来",
										"你的母亲与姐妹已经",
										"等你好长时间了。", "现在你来帮我",
										"解除封印吧" };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 640) {
								// From 641 to 720 enemy[0] is marked destroyed on every tick.
								gameManager.enemy[0].SetDestroy(true);
								String[] msg = { "住手, 你这杂种。",
										"你对我的家人",
										"在做些什么!?" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 600) {
								gameManager.player
										.ChangeAction(2);
								String[] msg = { "不!!! 不要那样做!!!" };
								gameManager.player.SetMessage(msg, 1);
								// Inside the 601 to 640 window the player runs only at 635 to 640;
								// boss01 uses action 8 from 621 to 640 and is parked off-screen
								// from 601 to 620.
								if (GameManager.eventTimer > 634) {
									gameManager.player.Run();
								}
								if (GameManager.eventTimer > 620) {
									gameManager.boss01
											.ChangeAction(8);
								} else {
									gameManager.boss01.SetLocation(-100, -100);
								}
								gameManager.boss01.Run();
							} else if (GameManager.eventTimer > 570) {
								String[] msg = { "[菲儿的秘密之门",
										"现在打开]" };
								gameManager.player.SetMessage(msg, 1);
							} else {
								GameManager.eventTimer = 0;
								gameManager.map.RemoveEventId(14);
								// The door is unlocked after the event id is removed, on the same
								// tick the event ends.
								Map.UnlockDoorId(12, 6, 2);
							}
						} else {
							if (GameManager.eventTimer > 970) {
								String[] msg = { "另一个幽灵!!?" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 940) {
								gameManager.player.SetDirection(0);
								gameManager.player
										.ChangeAction(1);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 939) {
								gameManager.player.RemoveItem(9);
							} else if (GameManager.eventTimer > 919) {
								String[] msg = { "[扔下精灵之石]" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 918) {
								// Runs only at exactly 919, where both enemy[0] and boss01 are set
								// up together.
								gameManager.enemy[0].Initial("爸爸", 6, 15, 157,
										75);
								gameManager.enemy[0].SetHP(1);
								gameManager.boss01.Initial("宙斯", 22,
										"/ZallaRel/Images/Enemy/boss01.png",
										20,
										24);
								gameManager.boss01.SetLocation(200, 97);
							} else if (GameManager.eventTimer > 888) {
								gameManager.boss01
										.ChangeAction(8);
								gameManager.boss01.Run();
								gameManager.player.SetDirection(3);
								String[] msg = { "父亲 !!??",
										"我找你很长时间了",
										"父亲。" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 850) {
								gameManager.boss01
										.SetAction(0);
								gameManager.boss01.SetDirection(2);
								gameManager.boss01.SetLocation(200, 97);
								String[] msg = { "你到这里来干什么?",
										"或者你来作为",
										"恶魔的祭品!!!?" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 750) {
								String[] msg = { "哈 哈 哈",
										"你也知道了那些?",
										"刚才来的女孩",
										"将解开我的封印",
										"我将再次获得永生" };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 700) {
								String[] msg = { "女孩!!, 菲儿!?",
										"不, 我将不允许你",
										"那样做。" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 650) {
								gameManager.enemy[0].SetDestroy(true);
								String[] msg = { "太迟了",
										"我的孩子...哈 哈 哈!!" };
								// Inside the 651 to 700 window, action 8 is applied only at 696 to
								// 700; after that boss01 is parked at -100,-100 while it keeps
								// talking.
								if (GameManager.eventTimer > 695) {
									gameManager.boss01
											.ChangeAction(8);
								} else {
									gameManager.boss01.SetLocation(-100, -100);
								}
								gameManager.boss01.SetMessage(msg, 1);
								gameManager.boss01.Run();
							} else if (GameManager.eventTimer > 610) {
								String[] msg = { "我将阻止你!!!!" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 580) {
								String[] msg = { "[凯达的秘密之门",
										"现在打开]" };
								gameManager.player.SetMessage(msg, 1);
							} else {
								GameManager.eventTimer = 0;
								gameManager.map.RemoveEventId(14);
								Map.UnlockDoorId(1, 2, 5);
							}
						}
						break;
					}
					// This scene has no player-type test, so both types read the same lines; above
					// 960 nothing happens.
					case 30: {
						if (GameManager.eventTimer > 960) {
							// wait before the text appears
						} else if (GameManager.eventTimer > 820) {
							gameManager.player
									.SetAction(0);
							String[] msg = { "这房子已经被诅咒了",
									"从那男人来了之后。",
									"他带来一些不好的",
									"东西，并且...",
									"没有人能阻止他" };
							gameManager.player.SetMessage(msg, 1);
						} else if (GameManager.eventTimer > 750) {
							String[] msg = { "夫人与她的女儿...",
									"我没有什么能帮",
									"到你了。" };
							gameManager.player.SetMessage(msg, 1);
						} else if (GameManager.eventTimer > 630) {
							String[] msg = { "总之, 我将为乔纳森",
									"先生与他的女儿莎拉",
									"的安全一直进行", "祈祷。" };
							gameManager.player.SetMessage(msg, 1);
						} else {
							GameManager.eventTimer = 0;
							gameManager.map.RemoveEventId(30);
						}
						break;
					}
					// Like event 30, this scene is the same for both types and leaves the first
					// ticks above 960 empty.
					case 31: {
						if (GameManager.eventTimer > 960) {
							// wait before the text appears
						} else if (GameManager.eventTimer > 930) {
							String[] msg = { "另一份备忘录!?" };
							gameManager.player.SetMessage(msg, 1);
						} else if (GameManager.eventTimer > 910) {
							String[] msg = { "“1984年三月”" };
							gameManager.player.SetMessage(msg, 1);
						} else if (GameManager.eventTimer > 870) {
							String[] msg = { "“宙斯将我与我的",
									"家人捉到一个陌生",
									"地方去作祭品。”" };
							gameManager.player.SetMessage(msg, 1);
						} else if (GameManager.eventTimer > 790) {
							String[] msg = { "“我带着我的小女儿",
									"设法逃了出来......”",
									"“但是我帮不上",
									"我的夫人与二个", "女儿”" };
							gameManager.player.SetMessage(msg, 1);
						} else if (GameManager.eventTimer > 730) {
							String[] msg = { "“我不知她们命运如何",
									"愿老天保佑她们”",
									"乔纳森 波特兰”" };
							gameManager.player.SetMessage(msg, 1);
						} else {
							GameManager.eventTimer = 0;
							gameManager.map.RemoveEventId(31);
						}
						break;
					}
					// A type-21-only scene; the floor change and the enemy[0] set-up happen only
					// at 970.
					case 90: {
						if (gameManager.player
								.GetType() == 21) {
							if (GameManager.eventTimer > 981) {
								gameManager.player
										.SetDirection(0);
								gameManager.player
										.ChangeAction(1);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 970) {
								String[] msg = { "我在哪里??" };
								gameManager.player.SetMessage(msg, 1);
								gameManager.player
										.SetDirection(1);
								gameManager.player
										.SetAction(0);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 969) {
								Room.SetFloorData(19,
										4, 8);
								gameManager.enemy[0].Initial("幽灵老怪", 23,
										300,
										120,
										185);
							} else if (GameManager.eventTimer > 956) {
								String[] msg = { "!!!" };
								gameManager.player.SetMessage(msg, 1);
								gameManager.player
										.SetDirection(1);
								gameManager.player
										.SetAction(5);
							} else if (GameManager.eventTimer > 955) {
								gameManager.player
										.SetAction(0);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 948) {
								gameManager.player.SetDirection(0);
								gameManager.player
										.ChangeAction(2);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 918) {
								gameManager.player
										.SetDirection(1);
								gameManager.player
										.SetAction(0);
								gameManager.enemy[0]
										.SetDirection(0);
								gameManager.enemy[0]
										.ChangeAction(1);
								gameManager.enemy[0].Run();
								String[] msg = { "终于....",
										"现在你来了啊...",
										"我等你很久了!" };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 878) {
								String[] msg = { "释放我的家人，释放她们",
										"现在!!" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 808) {
								String[] msg = { "哈 哈 哈...",
										"你以为你是谁",
										"你怎么敢命令我...",
										"我等了你15年..",
										"现在你终于来了",
										"我终能完成我的愿望了" };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 778) {
								String[] msg = { "事情将不可能",
										"如你所愿的。" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 710) {
								String[] msg = { "你认为你能够",
										"打败我，可怜的", "小女孩?",
										"好，好..", "我陪你玩玩",
										"将你的本领全拿出来吧",
										"哈 哈" };
								gameManager.enemy[0].SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 670) {
								String[] msg = { "妈、爸、我的兄弟....",
										"请赐予我力量吧....." };
								gameManager.player.SetMessage(msg, 1);
							} else {
								// The final branch runs once: enemies 1 to 3 are set up and
								// bossStage is raised with isBossDead cleared, which switches on
								// the boss check in normal play; for type 21 that check watches
								// enemy[1], initialised here.
								gameManager.enemy[1].Initial("老怪", 24, 501,
										93, 20);
								gameManager.enemy[2].Initial("左手", 25, 250, 90,
										150);
								gameManager.enemy[3].Initial("右手", 26, 250,
										166, 150);
								gameManager.bossStage = true;
								gameManager.isBossDead = false;
								GameManager.eventTimer = 0;
								gameManager.map.RemoveEventId(90);
							}
						} else {
							GameManager.eventTimer = 0;
							gameManager.map.RemoveEventId(90);
						}
						break;
					}
					// The mirror of event 90: a type-21 player ends it at once, and other types
					// play the scene that ends with boss01 as the opponent.
					case 91: {
						if (gameManager.player
								.GetType() == 21) {
							GameManager.eventTimer = 0;
							gameManager.map.RemoveEventId(91);
						} else {
							if (GameManager.eventTimer > 990) {
								gameManager.player
										.SetDirection(0);
								gameManager.player
										.ChangeAction(2);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 979) {
								gameManager.player
										.SetAction(0);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 978) {
								// Runs only at exactly 978, so the room data changes once.
								Room.SetRoomData(53, 4, 7);
							} else if (GameManager.eventTimer > 970) {
								gameManager.player
										.SetDirection(1);
								String[] msg = { "!!!" };
								gameManager.player.SetMessage(msg, 1);
								gameManager.player.Run();
							} else if (GameManager.eventTimer > 969) {
								// Runs only at exactly 969: boss01 is initialised with weapon 2
								// and placed at 127,17.
								gameManager.boss01.Initial("宙斯", 22,
										"/ZallaRel/Images/Enemy/boss01.png",
										531,
										24);
								gameManager.boss01.SetNewWeapon(2);
								gameManager.boss01.SetWeaponId(2);
								gameManager.boss01.SetLocation(127, 17);
							} else if (GameManager.eventTimer > 950) {
								gameManager.boss01
										.SetDirection(1);
								gameManager.boss01
										.ChangeAction(1);
								gameManager.boss01.Run();
								gameManager.player
										.SetDirection(0);
								String[] msg = { "凯达!", "我亲爱的儿子" };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 900) {
								String[] msg = { "你还不错",
										"能跟我到这里。",
										"我非常欢迎你的到来",
										"作为这伟大时刻地",
										"见证者，我的封印",
										"即将解除了。" };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 800) {
								String[] msg = { "停下!!!",
										"请不要那样做，父亲" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 760) {
								String[] msg = { "什么!?", "你认为你能够",
										"阻止我吗??" };
								gameManager.boss01.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 720) {
								String[] msg = { ".....", "我不会让你再做",
										"错事的。" };
								gameManager.player.SetMessage(msg, 1);
							} else if (GameManager.eventTimer > 670) {
								String[] msg = { "勇敢地你是我的儿子",
										"好吧，",
										"让我看看你有多大",
										"本领吧!!哈 哈 哈" };
								gameManager.boss01.SetMessage(msg, 1);
							} else {
								// Arms the boss check for a non-21 player, which then watches
								// boss01's death or HP.
								gameManager.bossStage = true;
								gameManager.isBossDead = false;
								GameManager.eventTimer = 0;
								gameManager.map.RemoveEventId(91);
							}
						}
						break;
					}
					case 98: {
						if (GameManager.eventTimer > 960) {
							String[] msg = { "[一秘密之门现在打开]" };
							gameManager.player.SetMessage(msg, 1);
						} else {
							GameManager.eventTimer = 0;
							gameManager.map.RemoveEventId(98);
						}
						break;
					}
					// For type 21 this event registers event 7 through Map.SetEventId before
					// removing itself; for other types it is only removed. Either way it lasts a
					// single tick.
					case 99: {
						if (gameManager.player
								.GetType() == 21) {
							Map.SetEventId(1, 5, 1, 7);
							GameManager.eventTimer = 0;
							gameManager.map.RemoveEventId(99);
						} else {
							GameManager.eventTimer = 0;
							gameManager.map.RemoveEventId(99);
						}
						break;
					}
					// Events 100 and 101 share one scene. The speaker is boss01 for a type-20
					// player and enemy[0] for any other type, and the final removal uses eventId,
					// so each event removes its own id.
					case 100:
					case 101: {
						if (GameManager.eventTimer > 999) {
							if (gameManager.player
									.GetType() == 20) {
								gameManager.boss01.Initial("宙斯", 22,
										"/ZallaRel/Images/Enemy/boss01.png", 1,
										24);
							} else {
								gameManager.enemy[0].Initial("老怪", 24, 1, 93,
										20);
							}
						} else if (GameManager.eventTimer > 960) {
							String[] msg = { "哈 哈....", "还不错..." };
							if (gameManager.player
									.GetType() == 20) {
								gameManager.boss01.SetMessage(msg, 1);
							} else {
								gameManager.enemy[0].SetMessage(msg, 1);
							}
						} else if (GameManager.eventTimer > 920) {
							String[] msg = { "......" };
							gameManager.player.SetMessage(msg, 1);
						} else if (GameManager.eventTimer > 780) {
							String[] msg = { "不要以为它将",
									"停在这里...", "这刚开始...",
									"因为这连锁反应",
									"已经开始了...", "不久",
									"万物都将听从我的..." };
							if (gameManager.player
									.GetType() == 20) {
								gameManager.boss01.SetMessage(msg, 1);
							} else {
								gameManager.enemy[0].SetMessage(msg, 1);
							}
						} else {
							GameManager.eventTimer = 0;
							gameManager.map.RemoveEventId(GameManager.eventId);
						}
						break;
					}
					// boss01 holds the other playable character, chosen from the player's type: a
					// type-20 player sees the type-21 character, and any other type sees the
					// type-20 one.
					case 110: {
						if (GameManager.eventTimer > 999) {
							gameManager.player
									.SetAction(0);
							if (gameManager.player
									.GetType() == 20) {
								gameManager.boss01.Initial("菲儿", 21,
										gameManager.playerImg2,
										20,
										24);
							} else {
								gameManager.boss01.Initial("凯达", 20,
										gameManager.playerImg1,
										20,
										24);
							}
							gameManager.boss01.SetLocation(195, 50);
							gameManager.boss01.SetDirection(2);
						} else if (GameManager.eventTimer > 973) {
							gameManager.player.SetDirection(0);
							gameManager.player
									.ChangeAction(2);
							gameManager.player.Run();
						} else if (GameManager.eventTimer > 965) {
							gameManager.player.SetDirection(3);
							gameManager.player
									.ChangeAction(2);
							gameManager.player.Run();
						} else if (GameManager.eventTimer > 930) {
							if (gameManager.player
									.GetType() == 20) {
								String[] msg = { "菲儿!",
										"感谢老天你做到了!!!" };
								gameManager.player.SetMessage(msg, 1);
							} else {
								String[] msg = { "凯达!",
										"感谢老天你做到了!!!" };
								gameManager.player.SetMessage(msg, 1);
							}
						} else if (GameManager.eventTimer > 900) {
							if (gameManager.player
									.GetType() == 20) {
								String[] msg = { "凯达!", "快到这儿来!" };
								gameManager.boss01.SetMessage(msg, 1);
							} else {
								String[] msg = { "菲儿!", "快到这儿来!" };
								gameManager.boss01.SetMessage(msg, 1);
							}
						} else if (GameManager.eventTimer > 895) {
							gameManager.player.SetDirection(3);
							gameManager.player
									.ChangeAction(1);
							gameManager.player.Run();
						} else if (GameManager.eventTimer > 865) {
							String[] msg = { "你还好吧?" };
							gameManager.player.SetMessage(msg, 1);
						} else if (GameManager.eventTimer > 830) {
							String[] msg = { "是的...", "我们最好还是先",
									"离开这里。" };
							gameManager.boss01.SetMessage(msg, 1);
						} else if (GameManager.eventTimer > 795) {
							String[] msg = { "正确!", "在火烧到来之前",
									"离开。" };
							gameManager.player.SetMessage(msg, 1);
						} else if (GameManager.eventTimer > 780) {
							// From 781 to 795 only boss01's direction is set.
							gameManager.boss01.SetDirection(3);
						} else {
							// gameEnd must be set before GAME_END_STAGE starts, so that it runs its
							// ending countdown instead of waiting for a retry choice.
							gameManager.gameEnd = true;
							GameManager.eventTimer = 0;
							gameManager.map.RemoveEventId(110);
							gameManager.ChangeStage(GameManager.GAME_END_STAGE);
						}
						break;
					}
					}
					// Every event tick ends with one decrement; when a scene has set the timer to
					// 0, this makes it -1 and play control returns on that tick. An eventId with
					// no case here still counts down and ends when the timer reaches 0.
					if (--GameManager.eventTimer <= 0) {
						GameManager.playEvent = false;
						GameManager.eventId = -1;
					}
				}
				// The drawing list is rebuilt each tick after the delay, for normal play and event
				// scenes alike, with the offsets computed at the top of the tick.
				gameManager.CollectDrawingObject(
						gameManager.player.GetLegLocationY(),
						gameManager.scrOffsetX, gameManager.scrOffsetY);
			}
			break;
		}

		case GameManager.GAME_END_STAGE: {
			// Setup also sets tempBool01 false, so the retry branch waits for it to be set on a
			// later tick, and gameMode 0, so the retry choice stands unless gameMode is changed
			// while waiting.
			if (gameManager.newStage) {
				gameManager.newStage = false;
				gameManager.tempBool01 = false;
				gameManager.temp01 = 250;
				// With gameEnd set, the stage counts down 400 ticks, then resets and returns to
				// LOGO_STAGE. temp01 runs down alongside it, from 250 to -150.
				gameManager.delayStageChange = 400;
				gameManager.gameMode = 0;
			} else if (!gameManager.gameEnd) {
				// Without gameEnd, the stage waits for tempBool01. Game mode 0 retries in
				// PLAY_STAGE with full HP and action 6. Any other mode resets to LOGO_STAGE.
				if (gameManager.tempBool01) {
					if (gameManager.gameMode == 0) {
						// The stage is changed first, and then the player's HP is restored to its
						// maximum and action 6 is set for the retry.
						gameManager.ChangeStage(GameManager.PLAY_STAGE);
						gameManager.player.SetHP(gameManager.player.GetMaxHP());
						gameManager.player
								.SetAction(6);
					} else {
						gameManager.复位();
						gameManager.ChangeStage(GameManager.LOGO_STAGE);
					}
				}
			} else {
				// Once the counter reaches 0, 复位 and ChangeStage run on that same tick, and the
				// guard above keeps the branch from running again.
				if (gameManager.delayStageChange > 0) {
					gameManager.temp01--;
					gameManager.delayStageChange--;
					if (gameManager.delayStageChange <= 0) {
						gameManager.复位();
						gameManager.ChangeStage(GameManager.LOGO_STAGE);
					}
				}
			}
			break;
		}

		case GameManager.PAUSE_STAGE: {
			// Setup sets both temp03 and delayStageChange to 0, so neither unpause countdown runs
			// until something else gives it a value.
			if (gameManager.newStage) {
				gameManager.newStage = false;
				gameManager.tempBool01 = false;
				gameManager.gameMode = 0;
				gameManager.temp01 = 5;
				gameManager.temp02 = 0;
				gameManager.temp03 = 0;
				gameManager.delayStageChange = 0;
			} else if (gameManager.temp03 > 0) {
				if (--gameManager.temp03 <= 0) {
					gameManager.Pause(false);
				}
			} else if (gameManager.delayStageChange > 0) {
				if (--gameManager.delayStageChange <= 0) {
					gameManager.Pause(false);
				}
			} else if (gameManager.tempBool01) {
				if (--gameManager.temp01 <= 0) {
					gameManager.temp01 = 5;
				}
			}
			break;
		}

		case GameManager.LOAD_GAME_STAGE: {
			if (gameManager.newStage) {
				// newStage stays set until the map reports ready, so this check repeats on every
				// tick until then.
				if (gameManager.map.IsLoadMapOk()) {
					gameManager.newStage = false;
					gameManager.tempBool01 = false;
					gameManager.lockSortDrawing = false;
					gameManager.delayStageChange = 30;
				}
			} else if (!gameManager.tempBool01) {
				// Dropping from 30 to 25 takes five ticks before the map switch starts; the
				// remaining 25 are used below.
				if (gameManager.delayStageChange > 25) {
					gameManager.delayStageChange--;
				} else {
					gameManager.tempBool01 = true;
					// A negative next map id is clamped to 0.
					int mapId = gameManager.map.GetNextMapId();
					if (mapId < 0) {
						mapId = 0;
					}
					// The player's start location is read before map.Initial is called, and the
					// keys are released so no movement carries over into the new map.
					gameManager.player.SetLocation(
							gameManager.map.GetIniPlayerLocX(),
							gameManager.map.GetIniPlayerLocY());
					gameManager.player.SetKeyHold(false);
					gameManager.SetControlKeys(false, false, false, false, false);
					gameManager.map.Initial(mapId);
					// boss01 is destroyed on every map load, whatever map comes next.
					gameManager.boss01.SetDestroy(true);
				}
			} else {
				if (gameManager.map.IsLoadMapOk()) {
					// From 25, the countdown needs 25 ready ticks. Every enemy slot is then
					// emptied before spawning, so only the slots listed for the new map are
					// active, and maps with no case below, 0 and 1 among them, get no enemies.
					if (--gameManager.delayStageChange <= 0) {
						for (int i = 0; i < gameManager.enemy.length; i++) {
							gameManager.enemy[i].SetHP(0);
							gameManager.enemy[i].SetDestroy(true);
						}
						// Each map's spawns call Initial with the same argument layout as the
						// event scenes, differing only in values per map.
						switch (Map.GetMapId()) {
						case 2:
							gameManager.enemy[0].Initial("幽灵", 0, 10, 217, 63);
							gameManager.enemy[1].Initial("幽灵", 1, 20, 127, 203);
							gameManager.enemy[2].Initial("幽灵", 0, 15, 187, 153);
							gameManager.enemy[3].Initial("幽灵", 1, 15, 67, 243);
							break;
						case 3:
							gameManager.enemy[0].Initial("幽灵", 0, 10, 127, 63);
							gameManager.enemy[1].Initial("幽灵", 1, 20, 67, 243);
							gameManager.enemy[2].Initial("幽灵", 1, 15, 157, 123);
							gameManager.enemy[3].Initial("幽灵", 0, 15, 157, 243);
							break;
						case 4:
							gameManager.enemy[0].Initial("幽灵", 0, 10, 97, 243);
							gameManager.enemy[1].Initial("幽灵", 1, 20, 127, 93);
							gameManager.enemy[2].Initial("幽灵", 5, 15, 217, 183);
							break;
						case 5:
							gameManager.enemy[0].Initial("幽灵", 3, 10, 217, 153);
							gameManager.enemy[1].Initial("幽灵", 3, 20, 367, 123);
							gameManager.enemy[2].Initial("幽灵", 3, 15, 217, 33);
							gameManager.enemy[3].Initial("幽灵", 3, 15, 33, 63);
							break;
						case 6:
							gameManager.enemy[0].Initial("幽灵", 3, 10, 67, 67);
							gameManager.enemy[1].Initial("幽灵", 0, 20, 127, 67);
							gameManager.enemy[2].Initial("幽灵", 3, 15, 247, 243);
							gameManager.enemy[3].Initial("幽灵", 3, 15, 37, 243);
							break;
						case 7:
							gameManager.enemy[0].Initial("幽灵", 5, 10, 97, 110);
							break;
						case 8:
							gameManager.enemy[0].Initial("幽灵", 2, 10, 97, 93);
							break;
						case 9:
							gameManager.enemy[0].Initial("幽灵", 0, 10, 67, 63);
							gameManager.enemy[1].Initial("幽灵", 1, 20, 247, 93);
							gameManager.enemy[2].Initial("幽灵", 2, 15, 157, 213);
							break;
						case 10:
							gameManager.enemy[0].Initial("幽灵", 5, 10, 157, 163);
							gameManager.enemy[1].Initial("幽灵", 1, 20, 97, 123);
							gameManager.enemy[2].Initial("幽灵", 0, 15, 217, 123);
							gameManager.enemy[3].Initial("幽灵", 2, 15, 157, 63);
							break;
						case 11:
							gameManager.enemy[0].Initial("幽灵", 4, 10, 37, 243);
							gameManager.enemy[1].Initial("幽灵", 0, 20, 247, 363);
							gameManager.enemy[2].Initial("幽灵", 2, 15, 307, 213);
							gameManager.enemy[3].Initial("幽灵", 1, 15, 187, 123);
							gameManager.enemy[4].Initial("幽灵", 4, 15, 67, 93);
							break;
						case 12:
							gameManager.enemy[0].Initial("幽灵", 5, 10, 187, 93);
							gameManager.enemy[1].Initial("幽灵", 2, 20, 67, 33);
							break;
						case 13:
							gameManager.enemy[0].Initial("幽灵", 3, 10, 67, 363);
							gameManager.enemy[1].Initial("幽灵", 4, 20, 97, 93);
							gameManager.enemy[2].Initial("幽灵", 1, 15, 67, 183);
							gameManager.enemy[3].Initial("幽灵", 2, 15, 187, 183);
							break;
						case 14:
							gameManager.enemy[0].Initial("幽灵", 0, 10, 127, 213);
							gameManager.enemy[1].Initial("幽灵", 5, 20, 277, 33);
							gameManager.enemy[2].Initial("幽灵", 2, 15, 187, 60);
							gameManager.enemy[3].Initial("幽灵", 3, 15, 187, 187);
							gameManager.enemy[4].Initial("幽灵", 4, 15, 37, 33);
							break;
						}
						gameManager.ChangeStage(GameManager.PLAY_STAGE);
					}
				} else {
					// When the map is not ready, this tick only calls SetLoadMapOk(true) and the
					// countdown does not move.
					gameManager.map.SetLoadMapOk(true);
				}
			}
			break;
		}

		case GameManager.LOAD_SAVE_STAGE: {
			if (gameManager.newStage) {
				gameManager.newStage = false;
				gameManager.delayStageChange = 0;
				// If saved data loads, this stage moves to PLAY_STAGE on the same tick. If it
				// does not, the initial image is shown and LOAD_SAVE_STAGE stays active with
				// nothing further done here.
				gameManager.tempBool01 = gameManager.LoadGameData();
				if (gameManager.tempBool01) {
					gameManager.LoadPlayerImage();
				} else {
					gameManager.LoadInitialGameImage();
				}
			}
			// Checked on every tick of this stage, not only on setup; after a failed load
			// tempBool01 stays false, so this never fires.
			if (gameManager.tempBool01) {
				gameManager.ChangeStage(GameManager.PLAY_STAGE);
			}
			break;
		}

		case GameManager.HELP_STAGE: {
			// HELP_STAGE only sets its counters here. This task moves it to no other stage.
			if (gameManager.newStage) {
				gameManager.newStage = false;
				gameManager.delayStageChange = 0;
				gameManager.temp01 = 0;
				gameManager.temp02 = 15;
			}
			break;
		}

		default: {
			// toggle is reset on entry, and the stage then counts 150 ticks before going back to
			// LOGO_STAGE.
			if (gameManager.newStage) {
				gameManager.newStage = false;
				gameManager.toggle = false;
				gameManager.delayStageChange = 150;
			} else if (gameManager.delayStageChange > 0) {
				gameManager.delayStageChange--;
			} else {
				gameManager.delayStageChange = 0;
				gameManager.ChangeStage(GameManager.LOGO_STAGE);
			}

			break;
		}
		}
		// Runs after every stage branch: a repaint request followed by serviceRepaints.
		gameManager.repaint();
		gameManager.serviceRepaints();
	}

}
