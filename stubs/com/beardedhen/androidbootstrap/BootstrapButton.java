// Stand-in for Android-Bootstrap's BootstrapButton (not served): a plain button; the app uses
// only Button members.
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class BootstrapButton extends AppCompatButton {
    public BootstrapButton(Context context) {
        super(context);
    }

    public BootstrapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
