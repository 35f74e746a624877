/*
 * Shows the PDF at the hosting activity's resource path in a PDFView with annotation rendering and
 * a scroll handle. onPageChanged stores each page the viewer moves to in pageNumber. The next
 * onCreateView on the same fragment instance opens on that page. pageNumber is not put in the
 * saved state, so a new instance starts at page 0.
 */
package com.ralnelin.pelrirex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.resources.ResourceActivity;

import java.io.File;

/**
 * Displays the PDF whose path ResourceActivity.getResource_path returns (the filled-in example)
 * and tracks the page currently shown.
 */
public class FragResourceExample extends Fragment implements OnPageChangeListener {

    View rootView;
    /**
     * The page the viewer opens on; onPageChanged keeps it current.
     */
    Integer pageNumber = 0;

    PDFView pdfView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_resource_example, container, false);
        // The cast needs the fragment to be hosted by ResourceActivity; any other host throws
        // ClassCastException.
        ResourceActivity activity = (ResourceActivity) getActivity();

        pdfView = rootView.findViewById(R.id.pdfView);

        File mediaFile = new File(activity.getResource_path());

        pdfView.fromFile(mediaFile)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .scrollHandle(new DefaultScrollHandle(activity))
                .load();

        return rootView;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Stored only in this field; the view is not reloaded here.
        pageNumber = page;
    }
}
