package app.fragments;

import android.view.View;

/**
 * Row tap callback of NameAdapter; nameId is the tapped row's yazilar _id.
 */
public interface NameClickListener {
    void onNameClick(View view, int nameId);
}
