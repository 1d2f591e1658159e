package ads;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

import unnamed.AdListener;

/**
 * Stand-in for the ad service's SDK, which is not rebuilt here. It has no ads to give: a banner
 * request fails, and the billboard is a plain full-screen placeholder.
 */
public final class AdService {

    /** Whether an ad is loaded; never, here. */
    public boolean a;

    /** Opens the loaded ad. */
    public void b() {
    }

    /** Asks for a banner for the listener, which hears that none came. */
    public void requestBanner(AdListener listener) {
        listener.vservAdFailed(this);
    }

    /**
     * Shows the billboard for a few seconds over the current screen, which is hidden meanwhile,
     * then gives that screen back.
     */
    public void showBillboard(Display display) {
        Alert billboard = new Alert("Advertisement");
        billboard.setTimeout(3000);
        display.setCurrent(billboard);
    }
}
