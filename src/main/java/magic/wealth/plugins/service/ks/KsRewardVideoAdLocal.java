/*
 * Declares only a logging tag taken from the class's simple name.
 */
package magic.wealth.plugins.service.ks;

public class KsRewardVideoAdLocal {
  private static final String TAG = KsRewardVideoAdLocal.class.getSimpleName();
}
