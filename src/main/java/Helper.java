/*
 * Shows a two-page help screen on a fixed 176×208 area: page 0 explains the button stage with two
 * images, and page 1 the move and fire keys with a third. Key presses change the page or switch
 * the display back to the title menu list, creating a TitleCanvas first if none exists.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Helper extends FullCanvas {

	//　ゲーム制御用のコントロールクラスを定義
	GameMain gameMain;

	int page;
	
	//ステージの画面説明画像
	Image stageImg[] = new Image[3];
	
	//コマンド画像
	Image commandImg;
	
	public Helper(GameMain gameMain) {
		// Drops the game's image loader reference before loading the help images.
		if (gameMain.gameImg != null)
			gameMain.gameImg = null;
			
		this.page = 0;
		this.gameMain = gameMain;
		
		try {
			//ステージの画面説明画像
			stageImg[0]=Image.createImage("/img/st_1.png");
			stageImg[1]=Image.createImage("/img/st_11.png");
			stageImg[2]=Image.createImage("/img/st_234.png");
			//コマンド画像
			commandImg = Image.createImage("/img/menu/command.png");
			
			} catch (IOException e){
				e.printStackTrace();
			}
	}
	
	protected void keyPressed(int keyCode) {
		// Key -7 returns to the menu; key -6 turns from page 0 to page 1, and from page 1 resets
		// page to 0 and returns to the menu; keys -1 and -2 select page 0 and page 1.
		if (keyCode == -7) {
			System.gc();
			if (gameMain.titleCanvas == null) {
				gameMain.titleCanvas = new TitleCanvas(gameMain);
			}
			gameMain.display.setCurrent(gameMain.titleCanvas.menuList);
		} else if (keyCode == -6) {
			if (this.page == 1) {
				this.page = 0;
				System.gc();
				if (gameMain.titleCanvas == null) {
					gameMain.titleCanvas = new TitleCanvas(gameMain);
				}
				gameMain.display.setCurrent(gameMain.titleCanvas.menuList);
			} else
				this.page = 1;
		} else if (keyCode == -1)
			this.page = 0;
		else if (keyCode == -2)
			this.page = 1;
		// Repaints after every key press, including keys that change nothing.
		repaint();
	}

	public void paint(Graphics gr) {
		gr.setColor(0);
		gr.fillRect(0, 0, 176, 208);
		gr.drawImage(commandImg, 176, 208, Graphics.RIGHT | Graphics.BOTTOM);
		
		gr.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		
		gr.setColor(254, 255, 255);

		switch (this.page) {
		case 0:
			gr.drawString("Push buttons that", 5, 3, Graphics.LEFT
					| Graphics.TOP);
			gr.drawString("match targets.", 5, 16, Graphics.LEFT
					| Graphics.TOP);
			
			gr.drawImage(stageImg[0],88,70,Graphics.HCENTER | Graphics.VCENTER);
			gr.drawImage(stageImg[1],88,73,Graphics.HCENTER | Graphics.VCENTER);
			gr.drawString("1/2",88,115,Graphics.HCENTER | Graphics.TOP);
			break;
		case 1:
			gr.drawString("Num Keys:Move", 15, 3, Graphics.LEFT
					| Graphics.TOP);
			gr.drawString("Num_5 : Fire", 15, 16, Graphics.LEFT
					| Graphics.TOP);
			
			gr.drawImage(stageImg[2],88,70,Graphics.HCENTER | Graphics.VCENTER);
			gr.drawString("2/2",88,115,Graphics.HCENTER | Graphics.TOP);
			break;

		}
	}
}
