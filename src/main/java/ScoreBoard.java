/*
 * Draws the high-score table from gameMain.nScore as ten rows 16 pixels apart starting at y 34,
 * and redraws one row in red when rank is positive. Key -7 returns to the title menu list and
 * clears gameMain.scoreBoard.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScoreBoard extends FullCanvas {

	GameMain gameMain;
	Font font;
		
	//コマンド画像
	Image commandImg;
	
	int rank;
			
	public ScoreBoard(GameMain gameMain){
		this.gameMain = gameMain;
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		
		try {
			//コマンド画像
			commandImg = Image.createImage("/img/menu/command.png");
			} catch (IOException e){
				e.printStackTrace();
			}
			
	}

	public void keyPressed(int key) {
		if (key == -7) {
			if (gameMain.titleCanvas == null) {
				gameMain.titleCanvas = new TitleCanvas(gameMain);
			}
			gameMain.display.setCurrent(gameMain.titleCanvas.menuList);
			gameMain.scoreBoard = null;
		}
	}

	/**
	 * @brief 描画処理
	 * 
	 * @param Graphics gr 描画用オブジェクト
	 * @return void なし
	 */
	public void paint(Graphics gr) {
		int count;
		
		// 背景クリア
		gr.setColor(0x000);
		gr.fillRect(0, 0, 176, 208);

		gr.drawImage(commandImg,176,208,Graphics.RIGHT | Graphics.BOTTOM);
		gr.setColor(254, 174, 22);
		gr.setFont(font);
		gr.drawString("High Scores", 88, 1, Graphics.TOP | Graphics.HCENTER);

		gr.setColor(255, 0, 255);
		gr.setFont(font);
		gr.drawString("Ranking              Score", 88, 16,
				Graphics.TOP | Graphics.HCENTER);

		gr.setColor(254, 255, 255);
		for (count = 0; count < 10; count++) {
			// 順位
			gr.drawString((count + 1) + "", 40, count * 16 + 34,
					Graphics.TOP | Graphics.RIGHT);
			// スコア
			gr.drawString(gameMain.nScore[count] + "", 140, count * 16 + 34,
					Graphics.TOP | Graphics.RIGHT);
		}
		// Rank is 1-based, so y = rank * 16 + 18 lands on that row's own y: rank 3 gives 66 = 2 *
		// 16 + 34, overdrawing the row in red.
		if (rank > 0) {
			gr.setColor(255, 0, 0);
			// 順位
			gr.drawString(rank + "", 40, rank * 16 + 18, Graphics.TOP
					| Graphics.RIGHT);
			// スコア
			gr.drawString(gameMain.nScore[rank - 1] + "", 140, rank * 16 + 18,
					Graphics.TOP | Graphics.RIGHT);
		}
	}
}
