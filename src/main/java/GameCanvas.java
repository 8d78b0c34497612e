/*
 * Runs and draws one stage of a target-shooting game on a full-screen canvas. Stages 1 and 2 raise
 * five of nine fixed targets chosen by a pattern; stage 1 is played by pressing the digit on a
 * target, stage 2 with a movable sight. Stages 3 and 4 slide three targets across the screen under
 * the sight. keyPressed turns keys into shots, sight moves, a pause or the end of the game, and
 * leaves its results in shared fields such as keyNumber, fireFlag and bullet. paint also moves the
 * game on: while play runs it advances the clock and the targets, so each repaint is one frame.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * ゲーム画面を表すクラス
 *
 */
public class GameCanvas extends FullCanvas {

	// ゲーム制御用のコントロールクラス
	GameMain gameMain;
	GameImageLoader gameImg;
	NokiaGameEffects gameEffects;
	Random random = new Random();
	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	// ステージ(1-4)
	int stageFlag;
	// 表示する場面 (0,4,5:ステージ説明 2:プレイ 1:時間切れ/弾切れ 3:結果 7,6:ゲーム終了)
	int gameCount;
	// ステージの残り時間(秒)
	int timeNum[] = {0, 30, 30, 30, 30};
	boolean timeFlag;
	/**
	 * Frames drawn during play; every fifth one takes one off the stage's time.
	 */
	int frame;
	// 残りの弾
	int bullet = 30;
	// 押された数字 (STAGE1)
	int keyNumber;
	// 照準の位置と発射 (STAGE2-4)
	int x = 88;
	int y = 84;
	boolean fireFlag;

	// ターゲットの位置 (テンキーの並び)
	int target[][] = new int[9][2];
	// 5つのターゲットの並び
	int pattern[][] = {{1, 3, 5, 7, 9}, {2, 4, 5, 6, 8}, {1, 2, 3, 5, 8},
			{2, 5, 7, 8, 9}, {1, 4, 5, 6, 9}, {3, 4, 5, 6, 7}};
	int randomNum;
	// 倒れたターゲット
	boolean arrayFlag[];
	// 0:なし 1:起き上がり中/倒れ中 2:起きている
	int targetFlag;

	// 弾痕
	int arrayHole[][] = new int[30][2];
	int arrayHole1[][] = new int[30][2];
	int arrayHole2[][] = new int[30][2];
	int arrayHole3[][] = new int[30][2];
	/**
	 * Stages 1 and 2 count arrayHole in index 0; stages 3 and 4 count the holes of moving target i
	 * (arrayHole1 to arrayHole3) in index i.
	 */
	int holeNum[] = new int[3];

	// 動くターゲット (STAGE3,4) x座標と状態 (1:倒れ中 2:動いている)、y座標
	int target2[][] = new int[3][2];
	int Y[] = new int[3];

	boolean plusFlag;
	boolean resultFlag;
	boolean endFlag;

	String ruleStr[] = {"", "Push the number!", "Shoot the targets!", "Shoot moving targets!", "Shoot moving targets!"};

	public GameCanvas(GameMain gameMain, int stage) {
		this.gameMain = gameMain;
		this.stageFlag = stage;
		if (gameMain.gameImg == null)
			gameMain.gameImg = new GameImageLoader();
		gameImg = gameMain.gameImg;
		gameEffects = new NokiaGameEffects(gameMain);

		// Grid centres in keypad order: x is 40, 88 or 136 and y is 30, 75 or 120, so key 5 (index
		// 4) sits at (88, 75).
		for (int i = 0; i < 9; i++) {
			target[i][0] = 40 + (i % 3) * 48;
			target[i][1] = 30 + (i / 3) * 45;
		}
		for (int i = 0; i < 3; i++)
			startTarget(i);
		newPattern();
	}

	/**
	 * 次のパターンのターゲットを用意 (STAGE1,2)
	 */
	void newPattern() {
		randomNum = random.nextInt(pattern.length);
		// A fresh array marks every target of the new pattern as standing, and holeNum[0] and
		// keyNumber are reset with it so no old hole or key carries over.
		arrayFlag = new boolean[6];
		holeNum[0] = 0;
		keyNumber = 0;
	}

	/**
	 * 動くターゲット i を端から出す (STAGE3,4)
	 */
	void startTarget(int i) {
		// Target 1 enters from the right edge (196), the others from the left (-20), on rows 40,
		// 80 and 120; state 2 means moving.
		target2[i][0] = (i == 1) ? 196 : -20;
		target2[i][1] = 2;
		Y[i] = 40 + i * 40;
		holeNum[i] = 0;
	}

	/**
	 * 動くターゲットを進める、当たったものは落とす (STAGE3,4)
	 */
	void moveTarget() {
		for (int i = 0; i < 3; i++) {
			// Speed grows with stage and index and the sign alternates: stage 3 gives 4, -5 and 6
			// px per frame for targets 0, 1 and 2, stage 4 gives 6, -7 and 8, so target 1 always
			// runs leftwards.
			int dx = (stageFlag * 2 - 2 + i) * (1 - (i % 2) * 2);
			int dy = 0;
			if (target2[i][1] == 1) {
				dx = 0;
				dy = 16;
			}
			target2[i][0] += dx;
			Y[i] += dy;

			// 弾痕もターゲットと一緒に動かす
			int hole[][] = (i == 0) ? arrayHole1 : (i == 1) ? arrayHole2 : arrayHole3;
			for (int j = 0; j < holeNum[i]; j++) {
				hole[j][0] += dx;
				hole[j][1] += dy;
			}

			// The bounds are strict, so the start positions -20 and 196 do not restart a target at
			// once; leaving either side or dropping below 168 starts it over with no holes.
			if ((target2[i][0] < -20) || (target2[i][0] > 196) || (Y[i] > 168))
				startTarget(i);
		}
	}

	protected void keyPressed(int keyCode) {
		// ゲーム終了中はキーロック
		if (endFlag == true)
			return;

		// On the game-over scene any key, even -7, ends the game.
		if (gameCount == 6) {
			// ゲームオーバー画面 : キーでハイスコアへ
			gameMain.gameFlag = 9;
			gameMain.gameControl();
		} else if (keyCode == -7) {
			// 一時停止してメニューへ
			gameMain.gameFlag = 1;
			gameMain.gameControl();
		} else if ((gameCount == 2) && (timeFlag == true) && (bullet > 0)) {
			// 上下左右とOKキーをテンキーに置き換える
			if ((stageFlag > 1) && (keyCode <= -1) && (keyCode >= -5))
				keyCode = "28465".charAt(-keyCode - 1);

			// After the mapping above, up, down, left, right and OK arrive as the codes of '2',
			// '8', '4', '6' and '5'; codes 49 to 57 are keys 1 to 9, and any other key does
			// nothing here.
			if ((keyCode >= 49) && (keyCode <= 57)) {
				if (stageFlag == 1) {
					keyNumber = keyCode - 48;
					bullet--;
				} else if (keyCode == 53) {
					fireFlag = true;
					bullet--;
				} else {
					// 照準を動かす (1,3,7,9 は斜め)
					x = Math.max(0, Math.min(176, x + ((keyCode - 49) % 3 - 1) * 8));
					// With d = keyCode - 49, d % 3 - 1 and d / 3 - 1 give the column and row step
					// (-1, 0 or 1) in units of 8 px, clamped to the screen; key 3 from (88, 84)
					// gives (96, 76).
					y = Math.max(0, Math.min(168, y + ((keyCode - 49) / 3 - 1) * 8));
				}
			}
		}
	}

	/**
	 * 弾痕を描く
	 */
	void drawHole(Graphics g, int hole[][], int num) {
		for (int j = 0; j < num; j++)
			g.drawImage(gameImg.holeImg, hole[j][0], hole[j][1], Graphics.HCENTER | Graphics.VCENTER);
	}

	public void paint(Graphics g) {
		// プレイ中 : 時間を減らし、ターゲットを進める
		if ((gameCount == 2) && (timeFlag == true)) {
			if (++frame % 5 == 0)
				timeNum[stageFlag]--;

			int i = 0;
			// Counts the pattern's targets that are down from the front; 5 means all five are
			// down, and a new pattern is taken only once they have also finished dropping
			// (targetFlag 0).
			while (arrayFlag[i] == true)
				i++;
			if (stageFlag >= 3)
				moveTarget();
			else if ((i == 5) && (targetFlag == 0))
				newPattern();
		}

		// 背景
		g.drawImage(gameImg.bgImg, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(gameImg.tree_1, 0, 168, Graphics.BOTTOM | Graphics.LEFT);
		g.drawImage(gameImg.tree_2, 176, 168, Graphics.BOTTOM | Graphics.RIGHT);

		// ターゲットと弾痕
		if (stageFlag <= 2) {
			for (int l = 0; (l < 5) && (targetFlag > 0); l++) {
				int p = pattern[randomNum][l] - 1;
				g.drawImage(gameImg.targetImg[(targetFlag == 1) ? 1 : (arrayFlag[l] ? 2 : 0)],
						target[p][0], target[p][1], Graphics.HCENTER | Graphics.VCENTER);
				if ((stageFlag == 1) && (targetFlag == 2) && (arrayFlag[l] == false))
					g.drawImage(gameImg.btnImg[p], target[p][0], target[p][1], Graphics.HCENTER | Graphics.VCENTER);
			}
			if (targetFlag == 2)
				drawHole(g, arrayHole, holeNum[0]);
		} else {
			for (int i = 0; i < 3; i++)
				g.drawImage(gameImg.targetImg[(target2[i][1] == 2) ? 3 : 4],
						target2[i][0], Y[i], Graphics.HCENTER | Graphics.VCENTER);
			drawHole(g, arrayHole1, holeNum[0]);
			drawHole(g, arrayHole2, holeNum[1]);
			drawHole(g, arrayHole3, holeNum[2]);
		}

		// 照準
		if (stageFlag > 1)
			g.drawImage(gameImg.sightImg[fireFlag ? 1 : 0], x, y, Graphics.HCENTER | Graphics.VCENTER);

		// 時間、スコア、残りの弾
		g.drawImage(gameImg.bottom, 0, 168, Graphics.TOP | Graphics.LEFT);
		g.drawImage(gameImg.timeImg, 4, 172, Graphics.TOP | Graphics.LEFT);
		gameImg.drawNumber(g, timeNum[stageFlag], 60, 172, 2);
		g.drawImage(gameImg.scoreImg, 4, 190, Graphics.TOP | Graphics.LEFT);
		gameImg.drawNumber(g, gameMain.stageScoreBoard[stageFlag - 1], 60, 190, 3);
		g.drawImage(gameImg.bulletImg, 104, 172, Graphics.TOP | Graphics.LEFT);
		gameImg.drawNumber(g, bullet, 140, 172, 2);
		if (plusFlag == true) {
			// STAGE1 は常に +1 (GameTimer の score は 0)
			plusFlag = false;
			// The bonus image lasts one frame; a score of 0 is raised to 1 so stage 1 uses the
			// first image.
			g.drawImage(gameImg.plusImg[Math.max(gameMain.gameTimer.score, 1) - 1], 66, 190, Graphics.TOP | Graphics.LEFT);
		}

		// 場面毎の表示
		g.setColor(0xffffff);
		g.setFont(font);
		if ((gameCount == 0) || (gameCount == 4)) {
			g.drawString("STAGE " + stageFlag, 88, 60, Graphics.TOP | Graphics.HCENTER);
			if (gameCount == 4)
				g.drawString(ruleStr[stageFlag], 88, 90, Graphics.TOP | Graphics.HCENTER);
		} else if (gameCount == 5) {
			g.drawString("Ready", 88, 80, Graphics.TOP | Graphics.HCENTER);
		} else if ((gameCount == 2) && (timeFlag == false)) {
			g.drawString("Go!", 88, 80, Graphics.TOP | Graphics.HCENTER);
		} else if (gameCount == 1) {
			g.drawString((timeNum[stageFlag] <= 0) ? "Time Up" : "No Bullets", 88, 80, Graphics.TOP | Graphics.HCENTER);
			// Clearing timeFlag here, in paint, is what stops the clock, the targets and the
			// shooting keys once the end of play is shown.
			timeFlag = false;
		} else if (gameCount == 3) {
			g.drawString("STAGE " + stageFlag + " CLEAR", 88, 60, Graphics.TOP | Graphics.HCENTER);
			if (resultFlag == true)
				g.drawImage(gameImg.perfectImg, 88, 100, Graphics.TOP | Graphics.HCENTER);
		} else if (gameCount == 7) {
			// The stage's score joins totalScore only in GameMain.gameControl, so it is added here
			// for display; a total above the best high score shows the new-record images.
			int total = gameMain.totalScore + gameMain.stageScoreBoard[stageFlag - 1];
			g.drawString("TOTAL SCORE", 88, 50, Graphics.TOP | Graphics.HCENTER);
			gameImg.drawNumber(g, total, 103, 80, 3);
			if (total > gameMain.nScore[0]) {
				g.drawImage(gameImg.newImg, 88, 110, Graphics.TOP | Graphics.RIGHT);
				g.drawImage(gameImg.recordImg, 88, 110, Graphics.TOP | Graphics.LEFT);
			}
		} else if (gameCount == 6) {
			g.drawImage(gameImg.overImg, 88, 60, Graphics.TOP | Graphics.HCENTER);
			if (endFlag == false)
				g.drawString("Push any key", 88, 110, Graphics.TOP | Graphics.HCENTER);
		}
	}
}
