/*
 * An empty Activity subclass that adds nothing to Activity's own behaviour.
 */
package magic.wealth.plugins.service.baidu.video;

import android.app.Activity;

public class FeedPortraitVideoActivity extends Activity {
}
