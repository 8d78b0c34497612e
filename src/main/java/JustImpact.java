/*
 * Starts the game once: startApp creates a single GameMain and keeps it across resumes, and
 * destroyApp cancels its timer.
 */
import javax.microedition.midlet.MIDlet;

/**
 * JustImpact の MIDlet
 *
 */
public class JustImpact extends MIDlet {

	// ゲーム制御用のコントロールクラス
	GameMain gameMain;

	protected void startApp() {
		if (gameMain == null) {
			gameMain = new GameMain(this);
		}
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		gameMain.timer.cancel();
	}
}
