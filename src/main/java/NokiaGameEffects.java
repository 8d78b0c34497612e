/*
 * Gives GameMain vibration and tones; tones play only while its soundFlag is true.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

/**
 * 効果音とバイブレーションを鳴らすクラス
 *
 */
public class NokiaGameEffects {

	GameMain gameMain;

	public NokiaGameEffects(GameMain gameMain) {
		this.gameMain = gameMain;
	}

	// バイブレーション
	public void vibrate() {
		DeviceControl.startVibra(100, 500);
	}

	// 効果音 n を鳴らす (Sound : ON の時だけ)
	public void eachSound(int n) {
		if (gameMain.soundFlag == true) {
			// Pitch scales with n: n = 3 plays 300 Hz for 200 ms.
			new Sound(n * 100, 200).play(1);
		}
	}
}
