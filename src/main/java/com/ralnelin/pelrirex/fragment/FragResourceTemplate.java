/*
 * Displays a PDF file, whose path the hosting ResourceActivity supplies as its template path, in a
 * PDFView with a scroll handle. The fragment registers itself for page-change and load-complete
 * callbacks. pageNumber keeps the last page reported and serves as the starting page whenever the
 * view is built again on the same instance. Once loading completes, the bookmark tree is walked
 * recursively.
 */
package com.ralnelin.pelrirex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.resources.ResourceActivity;
import com.ralnelin.pelrirex.data.Db;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.List;

public class FragResourceTemplate extends Fragment implements OnPageChangeListener, OnLoadCompleteListener {

    View rootView;
    /**
     * Starts at 0; onPageChanged keeps it current and defaultPage reads it when the view is built.
     */
    Integer pageNumber = 0;

    String resourcePath;
    ResourceActivity resourceActivity;
    PDFView pdfView;
    String fileName = "";
    private Db db;
    private String curLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_resource_example, container, false);
        resourceActivity= (ResourceActivity) getActivity();
        resourcePath=resourceActivity.getResource_path();
        db= new Db(getActivity());
        curLanguage = db.info.get().getLanguage();

        pdfView = rootView.findViewById(R.id.pdfView);

        ResourceActivity activity = (ResourceActivity) getActivity();
        int position= activity.getResource_pos();

        TextView readMore = rootView.findViewById(R.id.empty);

        // The PDF path comes from the activity's template path, while resourcePath is read
        // separately from getResource_path.
        fileName = activity.getTemplate_path();
        File mediaFile = new File(fileName);

        // Builds the viewer from the file; load() starts rendering, and the page and load
        // callbacks come back to this fragment.
        pdfView.fromFile(mediaFile)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)

                .scrollHandle(new DefaultScrollHandle(activity))
                .load();

        return rootView;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
    }

    @Override
    public void loadComplete(int nbPages) {
        // Runs once the document has opened; reads its metadata and table of contents, then walks
        // the bookmarks starting with a single dash.
        PdfDocument.Meta meta = pdfView.getDocumentMeta();

        List<PdfDocument.Bookmark> tableOfContents = pdfView.getTableOfContents();

        printBookmarksTree(tableOfContents, "-");
    }

    /**
     * Recurses only into bookmarks that have children, adding one dash to sep for each level down,
     * so depth two is walked with "--".
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tableOfContents, String sep) {
        for (PdfDocument.Bookmark tocNo : tableOfContents) {
            if (tocNo.hasChildren()) {
                printBookmarksTree(tocNo.getChildren(), sep + "-");
            }
        }
    }


}
