// Stand-in for RateMe's OnRatingListener (com.androidsx.rateme, not served; short names kept as
// the app calls them): told the rating a user gave in the rate dialog (b) and what followed (a).
package com.androidsx.rateme;

import android.os.Parcelable;

public interface OnRatingListener extends Parcelable {
    void a(a action, float rating);

    /** What the dialog did with the rating. */
    enum a {
        /** Top rating: the store page was opened. */
        HIGH_RATING_WENT_TO_STORE,
        /** Lower rating: feedback by mail was offered when an address is set. */
        LOW_RATING
    }
}
