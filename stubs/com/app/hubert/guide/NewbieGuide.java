// Stand-in for NewbieGuide (not served by Maven Central): entry point of the guide builder, bound to
// the activity (or the fragment's activity) the guide covers; resetLabel forgets how often a
// labelled guide was shown.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;

public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity());
    }

    public static void resetLabel(Context context, String label) {
        Controller.preferences(context).edit().remove(label).apply();
    }
}
