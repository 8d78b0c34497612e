/*
 * Advances the shooting game by one tick per run. Each run increments count and steps the intro
 * display states. For the active stage, it applies inputs left by the canvas (key number, fire
 * flag, sight position), records bullet holes, adds points to gameMain.stageScoreBoard and sets
 * flags that the canvas reads on the repaint requested at the end. Stages 1–2 use five fixed
 * targets chosen through pattern and randomNum, and stages 3–4 use three targets placed by target2
 * and Y. When time or bullets run out, the end sequence sets the result and either shows game over
 * or hands control back with gameFlag 5.
 */
import java.util.TimerTask;

/**
 * ゲーム部分の制御を行うクラス
 *
 */
public class GameTimer extends TimerTask {

	GameMain gameMain;

	public int count;
	/**
	 * Tick at which the current wait began; count - delay is the elapsed wait used for target
	 * respawn and the end sequence.
	 */
	int delay;
	int score;
	/**
	 * delayNum counts ticks while all five targets are down, and delayFlag marks that this
	 * countdown is running; bulletFlag latches once bullets reach zero.
	 */
	int delayNum;
	boolean bulletFlag;
	boolean delayFlag;

	public GameTimer(GameMain gameMain) {
		this.gameMain = gameMain;
		this.count = 0;
		this.delay = 0;
	}

	public void run() {
		// 一時停止中、ゲーム終了後は進めない
		if (gameMain.gameFlag != 0)
			return;
		// A paused or finished game returns before count moves, so every tick-based timing freezes
		// with it.
		count++;

		// Intro display states by tick: ticks 1–20 show state 0, 21–30 state 4, 31–38 state 5 and
		// 39–45 state 2; play logic starts at tick 46.
		if (count <= 20)
			gameMain.gameCanvas.gameCount = 0;
		else if (count <= 30)
			gameMain.gameCanvas.gameCount = 4;
		else if (count <= 38)
			gameMain.gameCanvas.gameCount = 5;
		else if (count <= 45)
			gameMain.gameCanvas.gameCount = 2;
		
		else {
			// STAGE1 or 2の処理
			if ((gameMain.gameCanvas.stageFlag == 1)
					|| (gameMain.gameCanvas.stageFlag == 2)) {
				int i = 0;

				// Play continues while the stage's time counter is positive and bullets remain;
				// when bullets hit zero, bulletFlag is set but the rest of this tick still runs,
				// so a pending shot still scores.
				if ((gameMain.gameCanvas.timeNum[gameMain.gameCanvas.stageFlag] > 0)
						&& (bulletFlag == false)) {
					if (gameMain.gameCanvas.bullet <= 0)
						bulletFlag = true;

					// i stops at the first pattern target not yet hit; reaching 5 means all five
					// are down.
					while (gameMain.gameCanvas.arrayFlag[i] == true) {
						i++;
					}

					if (i < 5) {
						// ターゲットが全て消えていなければ生成
						if ((count - delay >= 2)
								&& (gameMain.gameCanvas.targetFlag == 0)) {
							// targetFlag steps from 0 to 1 once at least two ticks have passed
							// since delay, then from 1 to 2 on the following tick, and then stays
							// at 2.
							gameMain.gameCanvas.targetFlag = 1;
						} else if (gameMain.gameCanvas.targetFlag == 1)
							gameMain.gameCanvas.targetFlag = 2;

						if (gameMain.gameCanvas.stageFlag == 1) {
							for (int l = 0; l < 5; l++) {
								// A key press scores when it equals the number of a still-standing
								// pattern target. The hole goes at that target's centre, using
								// keyNumber - 1 because key numbers are 1-based. keyNumber is then
								// cleared so that one press scores only once.
								if ((gameMain.gameCanvas.keyNumber == gameMain.gameCanvas.pattern[gameMain.gameCanvas.randomNum][l])
										&& (gameMain.gameCanvas.arrayFlag[l] == false)) {
									gameMain.gameCanvas.arrayHole[gameMain.gameCanvas.holeNum[0]][0] = gameMain.gameCanvas.target[gameMain.gameCanvas.keyNumber - 1][0];
									gameMain.gameCanvas.arrayHole[gameMain.gameCanvas.holeNum[0]][1] = gameMain.gameCanvas.target[gameMain.gameCanvas.keyNumber - 1][1];
									gameMain.gameCanvas.holeNum[0]++;
									gameMain.gameCanvas.arrayFlag[l] = true;
									gameMain.gameCanvas.keyNumber = 0;
									gameMain.stageScoreBoard[gameMain.gameCanvas.stageFlag - 1]++;
									gameMain.gameCanvas.plusFlag = true;
								}
							}
						} else {
							if (gameMain.gameCanvas.fireFlag == true) {
								// isHit both scores the shot and marks the struck target as hit,
								// so its result is stored instead of being computed again.
								if ((score = isHit(gameMain.gameCanvas.x,
										gameMain.gameCanvas.y)) == 0) {
									// On a miss, a hole is still recorded for each pattern target
									// whose centre lies within 15 pixels of the sight on both
									// axes, including targets already hit, so two nearby targets
									// give two holes at the same point.
									for (int l = 0; l < 5; l++) {
										int x = gameMain.gameCanvas.target[gameMain.gameCanvas.pattern[gameMain.gameCanvas.randomNum][l] - 1][0]
												- gameMain.gameCanvas.x;
										int y = gameMain.gameCanvas.target[gameMain.gameCanvas.pattern[gameMain.gameCanvas.randomNum][l] - 1][1]
												- gameMain.gameCanvas.y;

										if ((x <= 15) && (x >= -15)
												&& (y <= 15) && (y >= -15)) {
											gameMain.gameCanvas.arrayHole[gameMain.gameCanvas.holeNum[0]][0] = gameMain.gameCanvas.x;
											gameMain.gameCanvas.arrayHole[gameMain.gameCanvas.holeNum[0]][1] = gameMain.gameCanvas.y;
											gameMain.gameCanvas.holeNum[0]++;
										}
									}
								} else {
									gameMain.gameCanvas.arrayHole[gameMain.gameCanvas.holeNum[0]][0] = gameMain.gameCanvas.x;
									gameMain.gameCanvas.arrayHole[gameMain.gameCanvas.holeNum[0]][1] = gameMain.gameCanvas.y;
									gameMain.gameCanvas.holeNum[0]++;
									gameMain.stageScoreBoard[gameMain.gameCanvas.stageFlag - 1] += score;
									gameMain.gameCanvas.plusFlag = true;
								}
							}
							gameMain.gameCanvas.fireFlag = false;
						}
						gameMain.gameCanvas.timeFlag = true;
					} else {
						// ターゲットが全て消えたら次のパターンのターゲットを生成
						if (delayFlag == false) {
							// With all targets down, delayNum reads 0 on the first such tick and
							// then counts up. At 2, targetFlag goes from 2 back to 1. At 4, it
							// resets to 0 and delay is set to count, so two more ticks pass before
							// targetFlag becomes 1 again.
							delayFlag = true;
							delayNum = 0;
						} else
							delayNum++;

						if ((delayNum >= 2)
								&& (gameMain.gameCanvas.targetFlag == 2)) {
							gameMain.gameCanvas.targetFlag = 1;
						}

						if (delayNum >= 4) {
							gameMain.gameCanvas.targetFlag = 0;
							delay = count;
							delayFlag = false;
						}

						gameMain.gameCanvas.timeFlag = true;
					}
				} else {
					// While timeFlag is set, delay follows count on each tick, so count - delay
					// stays 0 and the end sequence only advances once timeFlag is cleared.
					if (gameMain.gameCanvas.timeFlag == true)
						delay = count;

					gameMain.gameCanvas.gameCount = 1;

					if (count - delay > 5) {
						// Stage 1 score 30 or stage 2 score 90 sets resultFlag true; at least 20
						// in stage 1 or 50 in stage 2 sets it false; any other score leaves it
						// unchanged.
						if (((gameMain.stageScoreBoard[gameMain.gameCanvas.stageFlag - 1] == 30) && (gameMain.gameCanvas.stageFlag == 1))
								|| ((gameMain.stageScoreBoard[gameMain.gameCanvas.stageFlag - 1] == 90) && (gameMain.gameCanvas.stageFlag == 2)))
							gameMain.gameCanvas.resultFlag = true;
						else if (((gameMain.stageScoreBoard[gameMain.gameCanvas.stageFlag - 1] >= 20) && (gameMain.gameCanvas.stageFlag == 1))
								|| ((gameMain.stageScoreBoard[gameMain.gameCanvas.stageFlag - 1] >= 50) && (gameMain.gameCanvas.stageFlag == 2)))
							gameMain.gameCanvas.resultFlag = false;

						gameMain.gameCanvas.gameCount = 3;

						// スコアが基準未満ならゲームオーバーを表示
						if (gameMain.stageScoreBoard[gameMain.gameCanvas.stageFlag - 1] < 20) {
							// Below 20 points the game-over display runs: state 7 for up to 60
							// ticks of wait and state 6 after that, with vibration and sound 9
							// exactly at 60, and endFlag cleared from 70 on.
							gameMain.gameCanvas.endFlag = true;
							if (count - delay > 60)
								gameMain.gameCanvas.gameCount = 6;
							else
								gameMain.gameCanvas.gameCount = 7;

							if (count - delay == 60) {
								// 効果音(音、バイブレーション)を鳴らす
								gameMain.gameCanvas.gameEffects.vibrate();
								gameMain.gameCanvas.gameEffects.eachSound(9);
							}
							if (count - delay >= 70) {
								gameMain.gameCanvas.endFlag = false;
							}
						}
					}
					// Otherwise, after more than 10 ticks of wait, control passes on with gameFlag
					// 5; because run returns early while gameFlag is non-zero, this block does not
					// repeat while gameFlag stays 5.
					if ((count - delay > 10)
							&& (gameMain.gameCanvas.gameCount != 7)
							 && (gameMain.gameCanvas.gameCount != 6)
							) {
						gameMain.gameFlag = 5;
						gameMain.gameControl();
						gameMain.gameCanvas.gameEffects.eachSound(11);
					}
				}
				// STAGE3 or 4の処理
			} else if ((gameMain.gameCanvas.stageFlag == 3)
					|| (gameMain.gameCanvas.stageFlag == 4)) {
				if ((gameMain.gameCanvas.timeNum[gameMain.gameCanvas.stageFlag] > 0)
						&& (bulletFlag == false)) {
					if (gameMain.gameCanvas.bullet <= 0)
						bulletFlag = true;

					gameMain.gameCanvas.timeFlag = true;
					if (gameMain.gameCanvas.fireFlag == true) {
						if ((score = isHit(gameMain.gameCanvas.x,
								gameMain.gameCanvas.y)) == 0) {
							// ターゲットが当たらなかった場合
							for (int l = 0; l < 3; l++) {
								int x = gameMain.gameCanvas.target2[l][0]
										- gameMain.gameCanvas.x;
								int y = gameMain.gameCanvas.Y[l]
										- gameMain.gameCanvas.y;

								// A miss leaves a hole only near a target whose state is 2, and
								// each target keeps its holes in its own array with its own
								// counter holeNum[l].
								if ((x <= 15) && (x >= -15) && (y <= 15)
										&& (y >= -15)
										&& (gameMain.gameCanvas.target2[l][1] == 2)) {
									if (l == 0) {
										gameMain.gameCanvas.arrayHole1[gameMain.gameCanvas.holeNum[0]][0] = gameMain.gameCanvas.x;
										gameMain.gameCanvas.arrayHole1[gameMain.gameCanvas.holeNum[0]][1] = gameMain.gameCanvas.y;
										gameMain.gameCanvas.holeNum[0]++;
									} else if (l == 1) {
										gameMain.gameCanvas.arrayHole2[gameMain.gameCanvas.holeNum[1]][0] = gameMain.gameCanvas.x;
										gameMain.gameCanvas.arrayHole2[gameMain.gameCanvas.holeNum[1]][1] = gameMain.gameCanvas.y;
										gameMain.gameCanvas.holeNum[1]++;
									} else if (l == 2) {
										gameMain.gameCanvas.arrayHole3[gameMain.gameCanvas.holeNum[2]][0] = gameMain.gameCanvas.x;
										gameMain.gameCanvas.arrayHole3[gameMain.gameCanvas.holeNum[2]][1] = gameMain.gameCanvas.y;
										gameMain.gameCanvas.holeNum[2]++;
									}
								}
							}
						} else {
							// ターゲットに当たった場合
							gameMain.stageScoreBoard[gameMain.gameCanvas.stageFlag - 1] += score;
							// A hit adds the ring score but, unlike stage 2, records no hole.
							gameMain.gameCanvas.plusFlag = true;
						}
					}
					gameMain.gameCanvas.fireFlag = false;
				} else {
					if (gameMain.gameCanvas.timeFlag == true)
						delay = count;

					gameMain.gameCanvas.gameCount = 1;

					if (count - delay > 5) {
						if (gameMain.stageScoreBoard[gameMain.gameCanvas.stageFlag - 1] == 90)
							gameMain.gameCanvas.resultFlag = true;
						else if (gameMain.stageScoreBoard[gameMain.gameCanvas.stageFlag - 1] >= 40)
							gameMain.gameCanvas.resultFlag = false;

						gameMain.gameCanvas.gameCount = 3;

						// スコアが基準未満、または最終ステージならゲームオーバーを表示
						if ((gameMain.stageScoreBoard[gameMain.gameCanvas.stageFlag - 1] < 15)
								|| (gameMain.gameCanvas.stageFlag == 4)) {
							// Stage 4 always takes the game-over path, as does any score under 15;
							// the timings match stages 1–2.
							gameMain.gameCanvas.endFlag = true;

							if (count - delay > 60)
								gameMain.gameCanvas.gameCount = 6;
							else
								gameMain.gameCanvas.gameCount = 7;

							if (count - delay == 60) {
								gameMain.gameCanvas.gameEffects.vibrate();
								gameMain.gameCanvas.gameEffects.eachSound(9);
							}
							if (count - delay >= 70) {
								gameMain.gameCanvas.endFlag = false;
							}
						}
					}

					if ((count - delay > 10)
							&& (gameMain.gameCanvas.gameCount != 7)
							&& (gameMain.gameCanvas.gameCount != 6)) {
						gameMain.gameFlag = 5;
						gameMain.gameControl();
						gameMain.gameCanvas.gameEffects.eachSound(11);
					}
				}
			}
		}

		gameMain.gameCanvas.repaint();
	}

	/**
	 * @brief ターゲットにヒットしたか判断
	 *
	 * @param int x 判断を行いたいX座標
	 * @param int y 判断を行いたいY座標
	 * @return int 当たった位置に応じた得点(3:中心 2:中間 1:外側 0:当たらなかった場合)
	 */
	public int isHit(int x, int y) {
		// ステージ毎に当たり判定を変更
		if (gameMain.gameCanvas.stageFlag <= 2) {
			for (int i = 0; i < 5; i++) {
				int p2target_x = gameMain.gameCanvas.target[gameMain.gameCanvas.pattern[gameMain.gameCanvas.randomNum][i] - 1][0]
						- x;
				int p2target_y = gameMain.gameCanvas.target[gameMain.gameCanvas.pattern[gameMain.gameCanvas.randomNum][i] - 1][1]
						- y;

				// Rings are tested by squared distance: within 6 pixels scores 3, within 8 scores
				// 2 and within 20 scores 1. For example, offsets 5 and 4 give 41, which is over 36
				// and at most 64, so the shot scores 2. Only targets not yet hit count, and the
				// first match in pattern order is marked hit and returned.
				if (((p2target_x * p2target_x) + (p2target_y * p2target_y) <= 36)
						&& (!gameMain.gameCanvas.arrayFlag[i])) {
					gameMain.gameCanvas.arrayFlag[i] = true;

					return 3;
				} else if (((p2target_x * p2target_x)
						+ (p2target_y * p2target_y) <= 64)
						&& (!gameMain.gameCanvas.arrayFlag[i])) {
					gameMain.gameCanvas.arrayFlag[i] = true;

					return 2;
				} else if (((p2target_x * p2target_x)
						+ (p2target_y * p2target_y) <= 400)
						&& (!gameMain.gameCanvas.arrayFlag[i])) {
					gameMain.gameCanvas.arrayFlag[i] = true;

					return 1;
				}
			}
		} else {
			for (int i = 0; i < 3; i++) {
				// A stage 3–4 target counts when it is within 20 pixels and its state is at least
				// 1, or, in stage 4 only, when it is within 10 pixels in any state. A hit sets its
				// state to 1, which stops later misses near it from leaving holes, and returns the
				// same 3/2/1 ring score.
				int p2target_x = gameMain.gameCanvas.target2[i][0] - x;
				int p2target_y = gameMain.gameCanvas.Y[i] - y;

				// STAGE3/4の当たり判定
				if ((((p2target_x * p2target_x) + (p2target_y * p2target_y) <= 400) && (gameMain.gameCanvas.target2[i][1] >= 1))
						|| (((p2target_x * p2target_x)
								+ (p2target_y * p2target_y) <= 100) && (gameMain.gameCanvas.stageFlag == 4))) {
					// ターゲットを真ん中、中央、外側のどこに当たったか判断
					gameMain.gameCanvas.target2[i][1] = 1;

					if ((p2target_x * p2target_x) + (p2target_y * p2target_y) <= 36)
						return 3;
					else if ((p2target_x * p2target_x) + (p2target_y * p2target_y) <= 64)
						return 2;
					else
						return 1;
				}
			}
		}

		return 0;
	}
}
