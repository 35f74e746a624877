// Stand-in for android-pdf-viewer (com.github.barteksc:android-pdf-viewer), not served here: a plain
// view that draws no page; load() reads the file, counts its pages, shows "page / count" and calls the
// listeners with the count.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Draws no page: load reads the whole file on the calling thread and shows only "page / count",
 * whereas the real view renders pages with Pdfium in the background.
 */
public class PDFView extends TextView {
    /** A page object; "/Type /Pages" (the page tree) is not one. */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern STREAM = Pattern.compile("(?<!end)stream\r?\n");

    private PdfDocument.Meta documentMeta;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Null until a document has loaded. */
    public PdfDocument.Meta getDocumentMeta() {
        return documentMeta;
    }

    /**
     * Always an empty list here, unlike the real view, which returns the document's bookmarks.
     */
    public List<PdfDocument.Bookmark> getTableOfContents() {
        return new ArrayList<>();
    }

    /** Counts the page objects, also those inside compressed (Flate) object streams. */
    private static int countPages(byte[] pdf) {
        String raw = new String(pdf, StandardCharsets.ISO_8859_1);
        StringBuilder text = new StringBuilder(raw);
        Matcher stream = STREAM.matcher(raw);
        while (stream.find()) {
            int end = raw.indexOf("endstream", stream.end());
            if (end < 0) {
                break;
            }
            Inflater inflater = new Inflater();
            inflater.setInput(pdf, stream.end(), end - stream.end());
            byte[] buffer = new byte[8192];
            try {
                int n;
                while ((n = inflater.inflate(buffer)) > 0) {
                    text.append(new String(buffer, 0, n, StandardCharsets.ISO_8859_1));
                }
            } catch (DataFormatException e) {
                // not a Flate stream
            } finally {
                inflater.end();
            }
        }
        int pages = 0;
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            pages++;
        }
        return pages;
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private boolean annotationRendering;
        private OnLoadCompleteListener onLoadCompleteListener;
        private DefaultScrollHandle scrollHandle;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /** Loads the file; a missing or unreadable one leaves the view empty and calls nothing. */
        public void load() {
            byte[] bytes;
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                bytes = new byte[(int) in.length()];
                in.readFully(bytes);
            } catch (IOException e) {
                Log.e("PDFView", "cannot load " + file, e);
                return;
            }
            // The count comes from matching page objects in the raw and inflated bytes, not from
            // parsing the document.
            pageCount = countPages(bytes);
            currentPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
            // The Meta is empty: no title or author is read from the file.
            documentMeta = new PdfDocument.Meta();
            setText((currentPage + 1) + " / " + pageCount);
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(currentPage, pageCount);
            }
        }
    }
}
