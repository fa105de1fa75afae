package elnoren.studio.checker;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the Android launcher activity, which cannot run here. Its platform carries the
 * phone's services that the game calls: the store answers unpaid, sharing logs its text, and the
 * ad service offers rewarded ads but never has one loaded.
 */
public class AndroidLauncher {
    public static final Platform platform = new Platform();

    public static class Platform {

        public void removeAds() {
            Gdx.app.log("Store", "Purchase not completed: ads stay");
        }

        public void share() {
            Gdx.app.log("Share", "Play checkers with me!");
        }

        public boolean canShowRewardedAd() {
            return true;
        }

        public boolean isAdReady() {
            return false;
        }

        public void showAd(AdCallback callback) {
        }

        public void onMenuShown() {
        }

        public void onGameScreenShown() {
        }
    }
}
