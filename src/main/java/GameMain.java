/*
 * Holds the game's shared state and switches the display between title, stage and score screens.
 * gameControl acts on gameFlag: 1 pauses to the menu, 5 moves on to the next stage and 9 ends the
 * game and ranks its score. recordScore keeps the ten high scores as one record of ten ints in the
 * device's record store, read once when the game starts.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

/**
 * ゲーム全体の制御を行うクラス
 *
 */
public class GameMain {

	JustImpact midlet;
	Display display;
	Timer timer;

	// 画面
	TitleCanvas titleCanvas;
	Loading loading;
	int loadingCount;
	GameImageLoader gameImg;
	GameCanvas gameCanvas;
	GameTimer gameTimer;
	ScoreBoard scoreBoard;

	// 0:ゲーム中 1:一時停止 5:ステージクリア 9:ゲーム終了
	int gameFlag;
	// ステージ毎のスコア
	int stageScoreBoard[] = new int[4];
	int totalScore;
	// ハイスコア(高い順)
	int nScore[] = new int[10];

	boolean resumeFlag;
	boolean soundFlag = true;

	public GameMain(JustImpact midlet) {
		this.midlet = midlet;
		display = Display.getDisplay(midlet);
		timer = new Timer();
		recordScore(false);

		titleCanvas = new TitleCanvas(this);
		display.setCurrent(titleCanvas);
	}

	/**
	 * gameFlag に応じてゲームを進める
	 */
	void gameControl() {
		// A new TitleCanvas is built for the pause; with resumeFlag set its first menu item reads
		// Continue.
		if (gameFlag == 1) {
			// 一時停止してメニューへ
			resumeFlag = true;
			titleCanvas = new TitleCanvas(this);
			display.setCurrent(titleCanvas.menuList);
		} else if (gameFlag == 5) {
			// 次のステージへ
			totalScore += stageScoreBoard[gameCanvas.stageFlag - 1];
			gameCanvas = new GameCanvas(this, gameCanvas.stageFlag + 1);
			// The same GameTimer carries on into the new stage, so its counters are reset here.
			gameTimer.count = 0;
			gameTimer.delay = 0;
			gameTimer.bulletFlag = false;
			gameTimer.delayFlag = false;
			display.setCurrent(gameCanvas);
			gameFlag = 0;
		} else if (gameFlag == 9) {
			// ゲーム終了 : スコアをハイスコアに入れる
			totalScore += stageScoreBoard[gameCanvas.stageFlag - 1];
			gameTimer.cancel();
			scoreBoard = new ScoreBoard(this);
			// Insertion into the descending top ten: from the bottom up, each slot the total
			// strictly beats is shifted down and taken, and rank ends at the highest one. With
			// {50, 0, ...} and 39 the loop stops at i = 0, giving {50, 39, 0, ...} and rank 2; a
			// total that beats no slot leaves rank unchanged.
			for (int i = 9; (i >= 0) && (totalScore > nScore[i]); i--) {
				if (i < 9)
					nScore[i + 1] = nScore[i];
				nScore[i] = totalScore;
				scoreBoard.rank = i + 1;
			}
			recordScore(true);

			gameCanvas = null;
			gameTimer = null;
			resumeFlag = false;
			stageScoreBoard = new int[4];
			display.setCurrent(scoreBoard);
		}
	}

	/**
	 * ハイスコアを RecordStore から読む(save が false)、または書く(true)
	 */
	void recordScore(boolean save) {
		try {
			// Creates the store on first use; the ten scores live in record 1, the first id a
			// store hands out.
			RecordStore rs = RecordStore.openRecordStore("JustImpact", true);
			if (save) {
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bout);
				for (int i = 0; i < 10; i++)
					out.writeInt(nScore[i]);
				byte data[] = bout.toByteArray();
				if (rs.getNumRecords() == 0)
					rs.addRecord(data, 0, data.length);
				else
					rs.setRecord(1, data, 0, data.length);
			} else if (rs.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				for (int i = 0; i < 10; i++)
					nScore[i] = in.readInt();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
