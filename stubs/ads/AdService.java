package ads;

/**
 * Stand-in for the ad service's SDK, which is not rebuilt here: it has no ads to give.
 */
public final class AdService {

    /** Whether an ad is loaded; never, here. */
    public boolean a;

    /** Opens the loaded ad. */
    public void b() {
    }
}
