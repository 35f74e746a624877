// Stand-in for android-pdf-viewer (com.github.barteksc:android-pdf-viewer), not served here: the page scroll handle, a plain view here.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.view.View;

public class DefaultScrollHandle extends View {
    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
