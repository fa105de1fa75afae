package elnoren.studio.checker;

/**
 * Handed to showAd, to be told about a rewarded ad that was shown.
 */
public interface AdCallback {
}
