/*
 * Callback pair that reports whether an ad request succeeded or failed, passing the ad object.
 */
package unnamed;

public interface AdListener {

    public void vservAdReceived(Object ad);

    public void vservAdFailed(Object ad);
}
