// Stand-in for the packaging's privacy gate (np.PrivacyGuard): the user's privacy consent counts as given.
package np;

import android.content.Context;

public class PrivacyGuard {

    public static boolean isPrivacyGranted(Context context) {
        return true;
    }
}
