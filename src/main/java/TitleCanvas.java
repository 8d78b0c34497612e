/*
 * Shows a fixed 176x208 title screen and a menu list that routes the player to starting or
 * resuming the game, toggling sound, scores, the about, key map and contact forms, or exit. Key
 * presses on the canvas open the menu or a help screen, and commandAction moves the display
 * between screens. bufPaint draws a shrinking window of the title image and then a loading message
 * into an off-screen buffer, which paint shows while gameMain.loading is set. The class reads and
 * writes GameMain's resumeFlag, soundFlag, gameFlag, loading, loadingCount and titleCanvas.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class TitleCanvas extends FullCanvas implements CommandListener
{
    GameMain gameMain;

    /* Images */
    Image titleImg; // Title Image
    /**
     * Off-screen image that bufPaint draws into through bufg and that paint copies to the screen
     * while loading.
     */
    Image bufImg;   // Buffer Image
    Image copyImg;  // Copy right Image

    /* Graphics */
    Graphics bufg; // Buffer Graphics

    /* Menus */
    Form about; // About
    Form contact; // Contact
    Form keymap;  // Key Map
    List menuList;

    /* Font */
    Font font;

    /* String for Menu */
    String[] arrayStr = {"Start Game", 
						 "Sound", 
						 "High Scores", 
						 "About", 
						 "Key Map",
						 "Contact Us",
						 "Exit" };

    /* Commands */
    Command backCmd = new Command("Back", Command.BACK, 1);
    Command okCmd = new Command("OK", Command.BACK, 1);
    Command cancelCmd = new Command("Cancel", Command.CANCEL, 1);
    private final NokiaGameEffects gameEffects;
    short height;
    short width;
    /**
     * Inset of the clip window from the left and right edges; it grows by one on each bufPaint
     * call, starting at zero.
     */
    short offsetX;  //Blank View Width
    short offsetY;  //Blank View Height
    /**
     * When true, paint blanks the whole screen to black and ignores both images.
     */
    boolean keyFlag;


    public TitleCanvas(GameMain gameMain)
    {

		/* Basic Setting */
		this.gameMain = gameMain;
		// Sizes are fixed rather than taken from the canvas, so the buffer and every fill use
		// these numbers.
		height = 208;
		width  = 176;

		bufImg = Image.createImage(width, height);

		bufg = bufImg.getGraphics();

		gameEffects = new NokiaGameEffects(this.gameMain);

        // load images
		try
        {
            // If a load throws, the error is only printed and the image stays null; a failure on
            // the title image also skips loading copyImg.
            titleImg = Image.createImage("/img/title.png");
            copyImg = Image.createImage("/img/menu/copy.png");
        }
		catch(IOException e)
        { 	e.printStackTrace();  }

		/* Set up menu */
		menuList = new List("Menu", Choice.IMPLICIT);

		// Index 0 always means start or continue, matching case 0 in commandAction.
		if(gameMain.resumeFlag == true)
		{
			menuList.append("Continue", null);
		}
		else
		{
			menuList.append("Start Game", null);
		}

		// The label shows the current state; case 1 rebuilds the list with the toggled state.
		if(gameMain.soundFlag == true)
		{
			menuList.append("Sound : ON", null);
		}
		else
		{
			menuList.append("Sound : OFF", null);
		}

		menuList.append("High Scores", null);
		menuList.append("About", null);
		menuList.append("Key Map", null);
		menuList.append("Contact Us", null);
		menuList.append("Exit", null);
		menuList.addCommand(backCmd);
		menuList.setCommandListener(this);
	}

	/*
	 * Key Pressed
	 */
	protected void keyPressed(int keyCode)
    {
		/* Select Key or Keypad '5' : Show Menu */
		if(keyCode == -5 || keyCode == 53)
        {
            // The menu replaces the canvas; Back on the menu returns here.
            gameMain.display.setCurrent(menuList);
        }
		/* Left Soft Key : Show How to Play */
		else if(keyCode == -6)
		{
			// A new Helper is created on every press.
			gameMain.display.setCurrent(new Helper(gameMain));
		}
    }

    /*
	 * Command Action
	 */
    public void commandAction(Command c, Displayable d)
    {
		if(c == List.SELECT_COMMAND)
		{
			if(d == menuList) // Main Menu
            {
				// Cases follow the append order used in the constructor and in case 1, so
				// reordering entries means renumbering these cases.
				switch(menuList.getSelectedIndex())
				{
					case 0: // Start Game
					{
						if(gameMain.resumeFlag == false)
						{
							// A new Loading task runs on the timer at once and then every 20 ms;
							// since loading is now non-null, paint shows the buffer animation.
							gameMain.gameFlag = 0;
							gameMain.loading = new Loading(gameMain);
							
							gameMain.timer.schedule(gameMain.loading,
								     0,
								     20);
							
							gameMain.display.setCurrent(gameMain.titleCanvas);
						}

						else  // Resume Game
						{
							gameMain.gameFlag = 0;
							gameMain.display.setCurrent(gameMain.gameCanvas);
							// Resuming drops GameMain's reference to the title canvas.
							gameMain.titleCanvas = null;
						}

						break;
					}

					case 1:  // Sound
					{
						// The whole list is rebuilt with the flipped flag, e.g. soundFlag true
						// becomes false and the second entry reads Sound : OFF.
						menuList = null;
						menuList = new List("Menu", Choice.IMPLICIT);

						if(gameMain.resumeFlag == true)
						{
							menuList.append("Continue", null);
						}
						else
						{
							menuList.append("Start Game", null);
						}

						if(gameMain.soundFlag == true)
						{
							gameMain.soundFlag = false;
							menuList.append("Sound : OFF", null);
						}
						else
						{
							gameMain.soundFlag = true;
							menuList.append("Sound : ON", null);
						}

						menuList.append("High Scores", null);
						menuList.append("About", null);
						menuList.append("Key Map", null);
						menuList.append("Contact Us", null);
						menuList.append("Exit", null);
						menuList.addCommand(backCmd);
						menuList.setCommandListener(this);
						// Keeps the highlight on the Sound entry after the rebuild.
						menuList.setSelectedIndex(1, true);

						gameMain.display.setCurrent(gameMain.titleCanvas.menuList);

						break;
					}
			       
					case 2: // Score board
					{
						// Created once and kept in GameMain for later visits.
						if(gameMain.scoreBoard == null)
						{
							gameMain.scoreBoard = new ScoreBoard(gameMain);
						}

						gameMain.display.setCurrent(gameMain.scoreBoard);

						break;
					}

					case 3: // About
                    {
                        // Forms are built on first selection and reused; each carries backCmd with
                        // this listener, so Back returns to the menu.
                        if(about == null)
                        {
                            about = new Form("About");
                            about.append("JustImpact\n1.0.0\nGo for a gold medal by winning in 4 kinds of shooting. At stage 1, push the number that shows quickly. At stage 2,3, and 4, aim and shoot at targets that stand or move.");
                            about.addCommand(backCmd);
                            about.setCommandListener(this);
                        }
						gameMain.display.setCurrent(about);
						break;
					}
					
					case 4: // Key Map
                    {
                        if(keymap == null)
                        {
                            keymap = new Form("Key Map");
                            keymap.append("<Stage 1>\nPush buttons that match targets.\n<Stage 2>\nMove Left : 4 or LEFT\nMove Right : 6 or RIGHT\nMove Up : 2 or UP\nMove Down : 8 or DOWN\nFire : 5 or OK\nMove Diagonal : 1, 3, 7 and 9");
                            
							keymap.addCommand(backCmd);
                            keymap.setCommandListener(this);
                        }

						gameMain.display.setCurrent(keymap);

						break;
					}
					
					case 5: // Contact
                    {
                        if(contact == null)
                        {
                            contact = new Form("Contact");
                            contact.append(copyImg);
                            contact.addCommand(backCmd);
                            contact.setCommandListener(this);
                        }

						gameMain.display.setCurrent(contact);

						break;
					}
					
					case 6: // Exit
					{
						// Cleanup runs first, then the platform is told the MIDlet has ended.
						gameMain.midlet.destroyApp(true);
						gameMain.midlet.notifyDestroyed();
						break;
					}
				}
			}
		}
		else if(c == backCmd)
		{
			// Back on the menu returns to the title canvas; Back on any form handled here returns
			// to the menu.
			if(d == menuList)
			{
				gameMain.display.setCurrent(gameMain.titleCanvas);
			}

			else
			{
				gameMain.display.setCurrent(menuList);
			}
		}
	}

    /*
	 * Paint Canvas Image
	 */
    public void paint(Graphics g)
    {
		if(keyFlag)
        {
			g.setColor(0x000000);
			g.fillRect(0, 0, width, height);
		}
		else
		{
			// While a loading task exists the animated buffer is shown; otherwise the plain title
			// image.
			if(gameMain.loading != null)
			{
				g.drawImage(bufImg, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				g.drawImage(titleImg, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

    /*
	 * Buffer Paint
	 */
    void bufPaint()
    {
		// After call k both offsets equal k, so the clip is 176-2k by 208-2k. The image shows
		// while k < 88 (calls 1 to 87); from call 88 on, the loading text is drawn instead.
		offsetX += 1;
		offsetY += 1;

		bufg.setColor(0xfeffff);
		bufg.fillRect(0, 0, width, height);
		
		if((offsetX < width / 2) && (offsetY < height / 2))
		{
			bufg.setClip(offsetX, offsetY, width - offsetX * 2, height - offsetY * 2);
			bufg.drawImage(titleImg, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			bufg.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			// The clip is reset to the full screen so the centred text is not cut by the last
			// window.
			bufg.setClip(0, 0, width, height);
			bufg.setColor(0x000000);
			// Both strings anchor at the centre point, one by its bottom and one by its top, so
			// they stack on either side of the midline.
			bufg.drawString("Loading", width/2, height/2, Graphics.BOTTOM | Graphics.HCENTER);
			bufg.drawString("Please Wait...", width/2, height/2, Graphics.TOP | Graphics.HCENTER);

			// Grows by one for each frame drawn in the loading phase.
			gameMain.loadingCount += 1;
		}

		// serviceRepaints blocks until the pending paint has run, so this frame reaches the screen
		// before the method returns.
		repaint();
		serviceRepaints();
	}
}
