/*
 * Loads the game's sprites from /img resources in the constructor and keeps them in
 * package-visible fields for drawing code to read. Array fields group related frames by index:
 * nine button frames, ten digit glyphs for 0–9, three plus frames, two sight frames and five
 * target frames. drawNumber uses the digit glyphs to render an integer right-aligned at a given
 * point.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameImageLoader {

	// 背景画像
	Image bgImg;
	// ボタン画像
	Image btnImg[] = new Image[9];
	// 弾画像
	Image bulletImg;
	// 穴画像
	Image holeImg;
	// new画像
	Image newImg;
	// 数字画像
	Image numImg[] = new Image[10];
	// over画像
	Image overImg;
	// perfect画像
	Image perfectImg;
	// plus画像
	Image plusImg[] = new Image[3];
	// パック画像
	Image puckImg;
	// record画像
	Image recordImg;
	// 照準画像
	Image sightImg[] = new Image[2];
	// ターゲット画像
	Image targetImg[] = new Image[5];
	// time画像
	Image timeImg;
	
	//雑草
	Image tree_1;
	Image tree_2;
	
	//銃弾
	Image bullet1Img;
	
	//SCORE
	Image scoreImg;
	
	//底
	Image bottom;
	
	/**
	 * Loading stops at the first IOException, which is only printed; every image after the failing
	 * one, and every array slot not yet filled, stays null.
	 */
	public GameImageLoader() {
		
	try {
		
		// 背景画像
		bgImg = Image.createImage("/img/back.png");
		
		//背景の地面
		bottom = Image.createImage("/img/bottom.png");
	
		// ボタン画像
		btnImg[0] = Image.createImage("/img/btn_1.png");
		btnImg[1] = Image.createImage("/img/btn_2.png");
		btnImg[2] = Image.createImage("/img/btn_3.png");
		btnImg[3] = Image.createImage("/img/btn_4.png");
		btnImg[4] = Image.createImage("/img/btn_5.png");
		btnImg[5] = Image.createImage("/img/btn_6.png");
		btnImg[6] = Image.createImage("/img/btn_7.png");
		btnImg[7] = Image.createImage("/img/btn_8.png");
		btnImg[8] = Image.createImage("/img/btn_9.png");

		// 弾画像
		bulletImg = Image.createImage("/img/bullet.png");
			
		// 穴画像
		holeImg = Image.createImage("/img/hole.png");

		// new画像
		newImg = Image.createImage("/img/new.png");

		// 数字画像
		numImg[0] = Image.createImage("/img/num_0.png");
		numImg[1] = Image.createImage("/img/num_1.png");
		numImg[2] = Image.createImage("/img/num_2.png");
		numImg[3] = Image.createImage("/img/num_3.png");
		numImg[4] = Image.createImage("/img/num_4.png");
		numImg[5] = Image.createImage("/img/num_5.png");
		numImg[6] = Image.createImage("/img/num_6.png");
		numImg[7] = Image.createImage("/img/num_7.png");
		numImg[8] = Image.createImage("/img/num_8.png");
		numImg[9] = Image.createImage("/img/num_9.png");

		// over画像
		overImg = Image.createImage("/img/over.png");
		
		// perfect画像
		perfectImg = Image.createImage("/img/perfect.png");

		// plus画像
		plusImg[0] = Image.createImage("/img/plus.png");
		plusImg[1] = Image.createImage("/img/plus2.png");
		plusImg[2] = Image.createImage("/img/plus3.png");
		
		// パック画像
		puckImg = Image.createImage("/img/puck.png");

		// record画像
		recordImg = Image.createImage("/img/record.png");
		
		// 照準画像
		sightImg[0] = Image.createImage("/img/sight_1.png");
		sightImg[1] = Image.createImage("/img/sight_2.png");
		
		// ターゲット画像
		targetImg[0] = Image.createImage("/img/target1_1.png");
		targetImg[1] = Image.createImage("/img/target1_2.png");
		targetImg[2] = Image.createImage("/img/target1_3.png");
		// time画像
		timeImg = Image.createImage("/img/time.png");
			
		// Slots 0–2 hold the target1 frames and slots 3–4 the target2 frames; loading the time
		// image between them does not change these indices.
		targetImg[3] = Image.createImage("/img/target2_1.png");
		targetImg[4] = Image.createImage("/img/target2_2.png");
		//雑草
		tree_1 = Image.createImage("/img/tree_1.png");
		tree_2 = Image.createImage("/img/tree_2.png");
		//銃弾
		bullet1Img = Image.createImage("/img/bullet_1.png");
		//SCORE
		scoreImg = Image.createImage("/img/score.png");
	   
		} catch (IOException e){
			e.printStackTrace();
		}
	}
		
		/**
	      * @brief 数字の桁数分だけ少しずつ表示位置を移動して表示
	      * 
	      * @param Graphics g 描画用オブジェクト
	      * @param int num 描画する数値
	      * @param int x 描画座標のx位置(右端)
	      * @param int y 描画座標のy位置
	      * @param int digit 表示する桁数
	      */
	    public void drawNumber(Graphics g, int num, int x, int y, int digit) {
	    	// Pixel offset leftward from x for the current digit; each pass moves it 10 pixels
	    	// further left.
	    	int value = 0;
	    	// Draws exactly digit glyphs from least to most significant, so missing high digits
	    	// come out as leading zeros and extra high digits are dropped. Example: num 305, digit
	    	// 4, x 100 draws 5 ending at x 100, 0 at 90, 3 at 80 and 0 at 70.
	    	while (digit > 0) {
	    		// A negative num gives a negative remainder, which matches no case, so that
	    		// position is left blank; digit 0 draws nothing at all.
	    		switch (num % 10) {
	    		case 0:
	    			g.drawImage(numImg[0], x - value, y, Graphics.TOP | Graphics.RIGHT);
	    			break;
	    		case 1:
	    			g.drawImage(numImg[1], x - value, y, Graphics.TOP | Graphics.RIGHT);
	    			break;
	    		case 2:
	    			g.drawImage(numImg[2], x - value, y, Graphics.TOP | Graphics.RIGHT);
	    			break;
	    		case 3:
	    			g.drawImage(numImg[3], x - value, y, Graphics.TOP | Graphics.RIGHT);
	    			break;
	    		case 4:
	    			g.drawImage(numImg[4], x - value, y, Graphics.TOP | Graphics.RIGHT);
	    			break;
	    		case 5:
	    			g.drawImage(numImg[5], x - value, y, Graphics.TOP | Graphics.RIGHT);
	    			break;
	    		case 6:
	    			g.drawImage(numImg[6], x - value, y, Graphics.TOP | Graphics.RIGHT);
	    			break;
	    		case 7:
	    			g.drawImage(numImg[7], x - value, y, Graphics.TOP | Graphics.RIGHT);
	    			break;
	    		case 8:
	    			g.drawImage(numImg[8], x - value, y, Graphics.TOP | Graphics.RIGHT);
	    			break;
	    		case 9:
	    			g.drawImage(numImg[9], x - value, y, Graphics.TOP | Graphics.RIGHT);
	    			break;
	    		}
	    		// Step left and drop the digit just drawn before the next pass.
	    		value += 10;
	    		num /= 10;
	    		--digit;
	    	}
	    }
	    
}
