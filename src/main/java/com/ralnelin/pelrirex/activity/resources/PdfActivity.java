/*
 * Displays a PDF from the path passed in the FILENAME extra, using the PDFView widget. On Android
 * 6.0 and later it first checks the storage permissions and, if any is missing, requests them with
 * code 5. onRequestPermissionsResult then either loads the file or closes the screen. init sets
 * the title to the file name and configures the viewer, registering this activity for page-change
 * and load-complete callbacks.
 */
package com.ralnelin.pelrirex.activity.resources;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.self_help_group_velnorel_one_hen.R;

import java.io.File;

public class PdfActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener{
    /**
     * Updated by onPageChanged with the viewer's current page.
     */
    Integer pageNumber = 0;
    PDFView pdfView;
    /**
     * Stays empty when the intent carries no extras.
     */
    String filePath = "";

    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_resource_example);
        pdfView = findViewById(R.id.pdfView);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            filePath  = extras.getString("FILENAME");
        }

        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
            if(!gotPermissions(permissions)){
                requestPermissionsData(permissions,5);

            }else{
                init(filePath);
            }
        }else {
            init(filePath);
        }
    }

    /**
     * Returns false at the first permission not granted; an empty array yields true.
     */
    private Boolean gotPermissions(String[] permission){
        for(String permis: permission){
            if(ActivityCompat.checkSelfPermission(this,permis)!= PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }
    private void requestPermissionsData(String[] permission, Integer REQUEST){
        ActivityCompat.requestPermissions(this,permission,REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 5 matches the request made in onCreate. Only the first result, the read-storage
        // permission in request order, decides whether the PDF loads; a denial or an empty result
        // finishes the activity.
        if(requestCode == 5){
            if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                init(filePath);
            }else{
                finish();
            }

        }
    }

    private void init(String s) {
        File file = new File(s);
        // The title shows only the last path segment, for example guide.pdf for
        // /sdcard/docs/guide.pdf.
        setTitle(file.getName());

        // Opens on the first page, renders annotations and adds a draggable scroll handle.
        pdfView.fromFile(file)
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
    }



    @Override
    public void loadComplete(int nbPages) {
        pdfView.getDocumentMeta();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
