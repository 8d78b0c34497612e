/*
 * Drives JustImpact through the MIDlet under MicroEmulator, one test per feature: title and menu,
 * help, sound, high scores, the info forms, exit, each stage's shooting, the clock, stage changes,
 * game over and pause. Each test starts the MIDlet afresh with an in-memory record store, stops
 * GameTimer's own thread and then steps the game by hand, one frame per tick. Helpers build on one
 * another: startGame reaches stage 1, play waits until shooting is possible, endStage forces a
 * stage's score and its time-up, and shown waits for the display to settle before reading it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The jobs of JustImpact, each through the MIDlet as MicroEmulator starts it (no window).
 * GameTimer's ticks are run here one by one, each followed by the paint it asks for.
 */
public class JustImpactTest {

	JustImpact midlet;
	GameMain gameMain;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream systemOut = System.out;

	@Before
	public void startMIDlet() {
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "JustImpact"});
		midlet = (JustImpact) MIDletBridge.getCurrentMIDlet();
		gameMain = midlet.gameMain;
	}

	@After
	public void stopMIDlet() {
		System.setOut(systemOut);
		midlet.destroyApp(true);
	}

	/* what the phone shows, once the display's queue has run up to here */
	Displayable shown() throws InterruptedException {
		final Object done = new Object();
		// The lock is held before the Runnable is queued, so its notify cannot come before wait
		// starts; once it runs, every setCurrent queued earlier has taken effect.
		synchronized (done) {
			gameMain.display.callSerially(new Runnable() {
				public void run() {
					synchronized (done) {
						done.notify();
					}
				}
			});
			done.wait(5000);
		}
		return gameMain.display.getCurrent();
	}

	void select(int index) {
		List menu = gameMain.titleCanvas.menuList;
		menu.setSelectedIndex(index, true);
		gameMain.titleCanvas.commandAction(List.SELECT_COMMAND, menu);
	}

	void stopTimer() throws InterruptedException {
		gameMain.gameTimer.cancel();
		// Timer.cancel does not stop a task already running, so the short sleep lets it finish
		// before ticks are driven by hand.
		Thread.sleep(20);
	}

	/* Start Game from the menu, its loading run through at once */
	GameCanvas startGame() throws InterruptedException {
		select(0);
		// Cancelling the loading task and calling run until gameMain.loading is null performs
		// every loading step at once in this thread.
		gameMain.loading.cancel();
		while (gameMain.loading != null)
			gameMain.loading.run();
		stopTimer();
		return gameMain.gameCanvas;
	}

	void tick() throws InterruptedException {
		gameMain.gameTimer.run();
		// paint moves the clock and the targets, so a tick without it would not be a full frame.
		if (gameMain.gameCanvas != null)
			gameMain.gameCanvas.serviceRepaints();
	}

	/* ticks until the stage's play and its targets are up */
	GameCanvas play() throws InterruptedException {
		GameCanvas c = gameMain.gameCanvas;
		// Stages 3 and 4 have no rising targets, so only stages 1 and 2 also wait for targetFlag
		// 2.
		while ((c.gameCount != 2) || (c.timeFlag == false) || ((c.stageFlag <= 2) && (c.targetFlag != 2)))
			tick();
		return c;
	}

	/* the stage scores this, then time is up: ticks until its ending has moved on */
	void endStage(int score) throws InterruptedException {
		GameCanvas c = gameMain.gameCanvas;
		gameMain.stageScoreBoard[c.stageFlag - 1] = score;
		c.timeNum[c.stageFlag] = 0;
		// Stops when this canvas has been replaced by the next stage's, or when it reaches the
		// game-over scene (6) with keys unlocked.
		while ((gameMain.gameCanvas == c) && ((c.gameCount != 6) || c.endFlag))
			tick();
		shown();
	}

	void fire(GameCanvas c, int x, int y) throws InterruptedException {
		c.x = x;
		c.y = y;
		c.keyPressed(-5);
		tick();
	}

	@Test
	public void titleOpensTheMenuAndBackReturns() throws Exception {
		TitleCanvas title = gameMain.titleCanvas;
		assertSame(title, shown());
		title.keyPressed(-5);
		assertSame(title.menuList, shown());
		title.commandAction(title.backCmd, title.menuList);
		assertSame(title, shown());
		title.keyPressed(53);
		assertSame(title.menuList, shown());
	}

	@Test
	public void leftSoftKeyOpensTheTwoPagesOfHelp() throws Exception {
		gameMain.titleCanvas.keyPressed(-6);
		Helper helper = (Helper) shown();
		assertEquals(0, helper.page);
		// Down (-2) turns to the second page; the left soft key goes back to the menu.
		helper.keyPressed(-2);
		assertEquals(1, helper.page);
		helper.keyPressed(-6);
		assertSame(gameMain.titleCanvas.menuList, shown());
	}

	@Test
	public void soundOffSilencesTheEffects() throws Exception {
		System.setOut(new PrintStream(out));
		select(1);
		assertEquals("Sound : OFF", gameMain.titleCanvas.menuList.getString(1));
		// eachSound prints a Sound.play line only while sound is on.
		new NokiaGameEffects(gameMain).eachSound(11);
		assertEquals("", out.toString());
		select(1);
		assertEquals("Sound : ON", gameMain.titleCanvas.menuList.getString(1));
		new NokiaGameEffects(gameMain).eachSound(11);
		assertTrue(out.toString().startsWith("Sound.play"));
	}

	@Test
	public void highScoresShowAndRightSoftKeyGoesBack() throws Exception {
		select(2);
		ScoreBoard board = gameMain.scoreBoard;
		assertSame(board, shown());
		assertEquals(0, board.rank);
		board.keyPressed(-7);
		assertSame(gameMain.titleCanvas.menuList, shown());
		assertNull(gameMain.scoreBoard);
	}

	@Test
	public void aboutKeyMapAndContactAreFormsWithBack() throws Exception {
		String titles[] = {"About", "Key Map", "Contact"};
		for (int i = 0; i < 3; i++) {
			select(3 + i);
			Form form = (Form) shown();
			assertEquals(titles[i], form.getTitle());
			gameMain.titleCanvas.commandAction(gameMain.titleCanvas.backCmd, form);
			assertSame(gameMain.titleCanvas.menuList, shown());
		}
	}

	@Test
	public void exitEndsTheMIDlet() throws Exception {
		select(6);
		// A destroyed MIDlet has no context left in MIDletBridge.
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}

	@Test
	public void stage1RightDigitScoresAndWrongDigitOnlyCostsABullet() throws Exception {
		startGame();
		GameCanvas c = play();
		int right = c.pattern[c.randomNum][0];
		int wrong = 1;
		// Smallest digit outside the pattern; five of nine digits are used, so one is always
		// found.
		while ((wrong == c.pattern[c.randomNum][0]) || (wrong == c.pattern[c.randomNum][1]) || (wrong == c.pattern[c.randomNum][2])
				|| (wrong == c.pattern[c.randomNum][3]) || (wrong == c.pattern[c.randomNum][4]))
			wrong++;
		c.keyPressed(48 + wrong);
		tick();
		assertEquals(0, gameMain.stageScoreBoard[0]);
		assertEquals(29, c.bullet);
		c.keyPressed(48 + right);
		tick();
		assertEquals(1, gameMain.stageScoreBoard[0]);
		assertEquals(28, c.bullet);
		assertEquals(1, c.holeNum[0]);
		// The hole goes to the centre of the hit target.
		assertArrayEquals(c.target[right - 1], c.arrayHole[0]);
	}

	@Test
	public void stage2SightMovesAndACentreShotScores3() throws Exception {
		startGame();
		endStage(20);
		GameCanvas c = play();
		assertEquals(2, c.stageFlag);
		c.keyPressed(-4); // Right
		c.keyPressed(49); // 1 : up and left
		// The sight starts at (88, 84); Right takes it to (96, 84) and key 1 to (88, 76).
		assertEquals(88, c.x);
		assertEquals(76, c.y);
		fire(c, 0, 168); // wide of every target
		assertEquals(0, gameMain.stageScoreBoard[1]);
		assertEquals(0, c.holeNum[0]);
		int p = c.pattern[c.randomNum][2] - 1;
		// A shot at the exact centre of a standing target scores 3 and marks that target down.
		fire(c, c.target[p][0], c.target[p][1]);
		assertEquals(3, gameMain.stageScoreBoard[1]);
		assertEquals(28, c.bullet);
		assertTrue(c.arrayFlag[2]);
	}

	@Test
	public void stages3And4TargetsMoveAndAShotScores() throws Exception {
		startGame();
		endStage(20);
		endStage(20);
		for (int stage = 3; stage <= 4; stage++) {
			GameCanvas c = play();
			assertEquals(stage, c.stageFlag);
			int x = c.target2[1][0];
			tick();
			// Target 1 has a negative dx in both stages, so one tick moves it left.
			assertTrue(c.target2[1][0] < x);
			fire(c, c.target2[1][0], c.Y[1]);
			assertEquals(3, gameMain.stageScoreBoard[stage - 1]);
			endStage(20);
		}
	}

	@Test
	public void clockRunsDownAndTimeUpOrNoBulletsShowTheResult() throws Exception {
		startGame();
		GameCanvas c = play();
		for (int i = 0; i < 5; i++)
			tick();
		// Five frames of play take one off the 30.
		assertEquals(29, c.timeNum[1]);
		// A score of 20 clears stage 1, so after time up the result scene (3) follows.
		gameMain.stageScoreBoard[0] = 20;
		while (c.gameCount != 1)
			tick();
		assertEquals(0, c.timeNum[1]);
		while (c.gameCount == 1)
			tick();
		assertEquals(3, c.gameCount);

		// stage 2 : the last bullet ends play in the same way
		while (gameMain.gameCanvas == c)
			tick();
		shown();
		c = play();
		// One bullet left: the shot spends it, and two ticks later the no-bullets scene (1) is up.
		c.bullet = 1;
		c.keyPressed(53);
		tick();
		tick();
		assertEquals(1, c.gameCount);
		int time = c.timeNum[2];
		c.keyPressed(53); // keys count only during play
		while (c.gameCount == 1)
			tick();
		assertTrue(c.timeNum[2] == time && c.bullet == 0 && c.fireFlag == false);
		assertEquals(7, c.gameCount); // under 20 at stage 2 : the game's end
	}

	@Test
	public void allFiveDownBringsANewPattern() throws Exception {
		startGame();
		GameCanvas c = play();
		for (int l = 0; l < 5; l++) {
			c.keyPressed(48 + c.pattern[c.randomNum][l]);
			tick();
		}
		assertEquals(5, gameMain.stageScoreBoard[0]);
		while (c.targetFlag != 0)
			tick();
		// One more frame after the targets have dropped lets paint take a new pattern, which
		// resets arrayFlag and the holes.
		tick();
		assertFalse(c.arrayFlag[0]);
		assertEquals(0, c.holeNum[0]);
		play();
		// Scoring carries on across patterns: a hit on the new one makes 6.
		c.keyPressed(48 + c.pattern[c.randomNum][4]);
		tick();
		assertEquals(6, gameMain.stageScoreBoard[0]);
	}

	@Test
	public void passedStagesLeadToStage4AndAddUp() throws Exception {
		startGame();
		int scores[] = {20, 50, 15};
		for (int stage = 1; stage <= 3; stage++) {
			endStage(scores[stage - 1]);
			GameCanvas c = gameMain.gameCanvas;
			assertEquals(stage + 1, c.stageFlag);
			assertSame(c, shown());
			// Each new stage starts afresh: intro scene 0, 30 bullets, 30 on its clock and a timer
			// count reset in gameControl.
			assertTrue(c.gameCount == 0 && c.bullet == 30 && c.timeNum[stage + 1] == 30 && gameMain.gameTimer.count <= 1);
		}
		// Only stages 1 to 3 are in totalScore (20 + 50 + 15); stage 4's score joins it when that
		// stage ends.
		assertEquals(85, gameMain.totalScore);
	}

	@Test
	public void gameOverVibratesSoundsAndRanksTheScore() throws Exception {
		System.setOut(new PrintStream(out));
		gameMain.nScore[0] = 50;
		startGame();
		endStage(20);
		// The game's total is 20 + 19 = 39.
		endStage(19); // under 20 at stage 2
		assertTrue(out.toString().indexOf("DeviceControl.startVibra") >= 0);
		assertTrue(out.toString().indexOf("Sound.play: 900 Hz") >= 0);
		tick(); // the game over screen waits for a key
		tick();
		// Any key on the game-over scene ends the game through gameFlag 9.
		gameMain.gameCanvas.keyPressed(49);
		ScoreBoard board = (ScoreBoard) shown();
		assertEquals(2, board.rank);
		assertArrayEquals(new int[] {50, 39, 0, 0, 0, 0, 0, 0, 0, 0}, gameMain.nScore);
		assertNull(gameMain.gameTimer);

		// the high scores are there after the MIDlet starts again
		midlet.destroyApp(true);
		midlet.gameMain = null;
		// With gameMain cleared, startApp puts a new one in place whose constructor reads record 1
		// back from the memory store.
		midlet.startApp();
		assertEquals(39, midlet.gameMain.nScore[1]);
	}

	@Test
	public void finishingStage4EndsTheGameAndALowScoreIsNotRanked() throws Exception {
		System.setOut(new PrintStream(out));
		for (int i = 0; i < 10; i++)
			gameMain.nScore[i] = 200;
		startGame();
		endStage(20);
		endStage(20);
		endStage(15);
		// Total 20 + 20 + 15 + 90 = 145, below every stored 200, so no slot is taken and rank
		// stays 0.
		endStage(90);
		assertTrue(out.toString().indexOf("DeviceControl.startVibra") >= 0);
		gameMain.gameCanvas.keyPressed(-5);
		assertEquals(0, ((ScoreBoard) shown()).rank);
		assertEquals(145, gameMain.totalScore);

		// a new game starts at stage 1 with nothing scored
		gameMain.scoreBoard.keyPressed(-7);
		// After a finished game the first item reads Start Game again, not Continue.
		assertEquals("Start Game", gameMain.titleCanvas.menuList.getString(0));
		GameCanvas c = startGame();
		assertTrue(c.stageFlag == 1 && gameMain.totalScore == 0 && gameMain.stageScoreBoard[3] == 0);
	}

	@Test
	public void pauseAndContinueKeepTheStage() throws Exception {
		startGame();
		endStage(20);
		GameCanvas c = play();
		for (int i = 0; i < 7; i++)
			tick();
		int p = c.pattern[c.randomNum][0] - 1;
		fire(c, c.target[p][0], c.target[p][1]);
		int time = c.timeNum[2];
		int count = gameMain.gameTimer.count;
		// The right soft key during play pauses through gameFlag 1.
		c.keyPressed(-7);
		assertEquals("Continue", gameMain.titleCanvas.menuList.getString(0));
		assertSame(gameMain.titleCanvas.menuList, shown());
		for (int i = 0; i < 20; i++)
			tick();
		// Ticks while the menu shows leave the timer's count where it was, and Continue brings
		// back the same canvas with its time, bullets and score.
		assertEquals(count, gameMain.gameTimer.count);
		select(0);
		assertSame(c, shown());
		assertTrue(c.timeNum[2] == time && c.bullet == 29 && gameMain.stageScoreBoard[1] == 3);
		tick();
		assertEquals(count + 1, gameMain.gameTimer.count);
	}
}
