/*
 * Runs repeatedly, building the image loader, game canvas and game timer at loading counts 1, 5
 * and 7 when still null, and repainting the title screen on each run.
 */
import java.util.TimerTask;

/**
 * ゲームの読みロード中を表すクラス
 *
 */
public class Loading extends TimerTask {
	
	//　ゲーム制御用のコントロールクラスを定義
	GameMain gameMain;
	
	public Loading(GameMain gameMain){
		this.gameMain = gameMain;
		gameMain.totalScore = 0;
	}
	
	public void run(){
		//ゲーム画像のロードを行う
		if (gameMain.loadingCount == 1) {
				if (gameMain.gameImg == null) {
					gameMain.gameImg = new GameImageLoader();
				}
					
			//ゲーム画面の設定
		} else if (gameMain.loadingCount == 5) {
				if(gameMain.gameCanvas == null){
					gameMain.gameCanvas = new GameCanvas(gameMain, 1);
				}
				
			//ゲーム中の処理
		} else if (gameMain.loadingCount == 7) {
				if (gameMain.gameTimer == null) {
					gameMain.gameTimer = new GameTimer(gameMain);
				}
			}
			
			gameMain.titleCanvas.bufPaint();
			
			if (gameMain.loadingCount > 10) {
				gameMain.timer.schedule(gameMain.gameTimer, 0 ,200);
				gameMain.display.setCurrent(gameMain.gameCanvas);
				gameMain.loadingCount = 0;
				// Cancels itself and drops the loading and title references, so this task stops
				// and those objects can be collected.
				gameMain.loading.cancel();
				gameMain.loading = null;
				
				gameMain.titleCanvas = null;

				System.gc();
		}
	}
}
