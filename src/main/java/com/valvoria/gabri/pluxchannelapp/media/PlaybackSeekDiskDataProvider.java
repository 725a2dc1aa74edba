/*
 * Supplies seek-bar thumbnails for a leanback transport glue, reading JPEG frames unpacked from a
 * downloaded archive and painting a yellow placeholder when they are not ready.
 * downloadPreviewFile enqueues the archive with DownloadManager and polls its status on a new
 * thread. On success it unpacks the archive into "extracted/", then posts installProvider to the
 * main thread so a fresh provider is set on the glue. The static glue, context and status string
 * are shared by all of these, so setDemoSeekProvider(Context, glue) or downloadPreviewFile must
 * run before the no-argument setDemoSeekProvider or any thumbnail request. doInBackground loads a
 * frame from disk only once the status reads "extracted".
 */
package com.valvoria.gabri.pluxchannelapp.media;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.leanback.media.PlaybackGlue;
import androidx.leanback.media.PlaybackTransportControlGlue;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Seek data provider that loads thumbnails from an extracted preview archive on disk,
 * falling back to a placeholder bitmap when no preview is available.
 */
public class PlaybackSeekDiskDataProvider extends PlaybackSeekAsyncDataProvider {

    /**
     * Archive name under the app's external files directory; the download destination, the
     * deletions and the unzip source all build their path from it.
     */
    static String fileName = "preview.zip";
    static BroadcastReceiver onComplete;
    Paint mPaint = null;
    /**
     * Set only by setDemoSeekProvider(Context, glue) and downloadPreviewFile, and read by
     * doInBackground and the no-argument setDemoSeekProvider, which fail if neither setter has
     * run.
     */
    static Context contextStatic;
    private static PlaybackTransportControlGlue glueStatic;
    /**
     * Holds "inProgress", "finished", "failed" or "extracted", and is null before any download;
     * only "extracted" lets doInBackground load frames from disk.
     */
    private static String mPreviewDownloadStatus;
    /**
     * Id returned by enqueue, used to filter each poll query to this one download.
     */
    private static long mPreviewDownloadID;
    /**
     * The download thread reinstalls the provider through these, on the main thread that the glue
     * belongs to.
     */
    private static final Handler mainThread = new Handler(Looper.getMainLooper());
    private static final Runnable installProvider = new Runnable() {
        public void run() {
            setDemoSeekProvider();
        }
    };

    PlaybackSeekDiskDataProvider(long duration, long interval, Context context) {
        /**
         * Generate count + 1 evenly spaced offsets starting at 0 and staying below duration.
         */
        long [] seekPositions;
        // A non-positive interval makes this division throw ArithmeticException. For example,
        // duration 65000 and interval 20000 give count 3, so there are four positions: 0, 16250,
        // 32500 and 48750 (i * 65000 / 4).
        int i, count = (int)(duration / interval);
        seekPositions = new long[count + 1];
        for (i = 0; i < seekPositions.length; i++) {
            seekPositions[i] = (i * duration) / seekPositions.length;
        }
        setSeekPositions(seekPositions);

        mPaint = new Paint();

        // Size and colour for the two text lines drawn on the placeholder in doInBackground.
        mPaint.setTextSize(16);
        mPaint.setColor(Color.BLUE);
    }

    /**
     * Load the thumbnail for a seek position from the extracted preview images. If it is not
     * available, a placeholder bitmap with the index text is painted instead.
     */
    @Override
    protected Bitmap doInBackground(Object task, int index, long position) {

        try {
            // Waits 100 ms before doing any work, so a task cancelled during the pause returns
            // null without touching the disk; an interrupt only ends the wait early.
            Thread.sleep(100);
        } catch (InterruptedException ex) {
        }
        if (isCancelled(task)) {
            return null;
        }
        // The inner format yields "extracted/%05d.jpg" and the outer one inserts index+1, so index
        // 0 maps to "extracted/00001.jpg" because frames are numbered from 1.
        String path = contextStatic.getExternalFilesDir(null) + "/" + String.format(String.format("%s%%05d.jpg","extracted/"), index+1);


        File imgFile = new File(path);
        // Files on disk are used only in the "extracted" state, so stale frames left from an
        // earlier archive are ignored while a download is running or after it fails.
        if(imgFile.exists() && mPreviewDownloadStatus != null && mPreviewDownloadStatus.equals("extracted")){
           return BitmapFactory.decodeFile(path);
        }

        // 160x160 yellow placeholder showing a fixed message at y=80 and the seek index at y=150.
        Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.YELLOW);
        c.drawText("Preview no disponible", 10, 80, mPaint);
        c.drawText(Integer.toString(index), 10, 150, mPaint);
        return bitmap;
    }

    /**
     * Stores the glue and context, then deletes any earlier archive and extracted frames so only
     * the placeholder can show until a new archive is unpacked. The provider is installed now if
     * the glue is prepared, or else through a callback that waits for preparation. Thumbnails are
     * spaced 20000 ms apart.
     */
    public static void setDemoSeekProvider(Context context,PlaybackTransportControlGlue glue) {
        glueStatic = glue;
        contextStatic = context;

        File previewFile = new File(context.getExternalFilesDir(null), fileName);
        if (previewFile.exists()) {
            previewFile.delete();
        }
        deleteRecursive(new File(context.getExternalFilesDir(null), "extracted/"));

        if (glueStatic.isPrepared()) {
            glueStatic.setSeekProvider(new PlaybackSeekDiskDataProvider(glueStatic.getDuration(), 20000, contextStatic));
        } else {
            glueStatic.addPlayerCallback(new PlaybackGlue.PlayerCallback () {
                @Override
                public void onPreparedStateChanged(PlaybackGlue glue) {
                    if (glue.isPrepared()) {
                        // The callback removes itself at the first prepared state, so each
                        // registration installs at most one provider.
                        glue.removePlayerCallback(this);
                        PlaybackTransportControlGlue playerGlue = (PlaybackTransportControlGlue) glue;
                        playerGlue.setSeekProvider(new PlaybackSeekDiskDataProvider(playerGlue.getDuration(), 20000, contextStatic));
                    }
                }
            });
        }
    }

    /**
     * Reinstalls a provider using the stored glue and context without deleting anything, so frames
     * unpacked just before this call stay usable; installProvider runs it on the main thread.
     */
    public static void setDemoSeekProvider() {

        if (glueStatic.isPrepared()) {
            glueStatic.setSeekProvider(new PlaybackSeekDiskDataProvider(glueStatic.getDuration(), 20000, contextStatic));
        } else {
            glueStatic.addPlayerCallback(new PlaybackGlue.PlayerCallback() {
                @Override
                public void onPreparedStateChanged(PlaybackGlue glue) {
                    if (glue.isPrepared()) {
                        glue.removePlayerCallback(this);
                        PlaybackTransportControlGlue playerGlue = (PlaybackTransportControlGlue) glue;
                        playerGlue.setSeekProvider(new PlaybackSeekDiskDataProvider(playerGlue.getDuration(), 20000, contextStatic));
                    }
                }
            });
        }
    }

    /**
     * Downloads the preview archive and starts a thread that polls until the download ends. That
     * thread unpacks the archive on success and in every outcome triggers a provider reinstall.
     * The old extracted folder is cleared only after a successful download, just before unzipping.
     */
    public static void downloadPreviewFile(final String downloadUrl, final Context context, PlaybackTransportControlGlue glue) {
        glueStatic = glue;
        contextStatic = context;

        File previewFile = new File(context.getExternalFilesDir(null), fileName);
        if (previewFile.exists()) {
            previewFile.delete();
        }

        // Must be set before the thread starts, because the loop exits as soon as the status is
        // anything else.
        mPreviewDownloadStatus = "inProgress";

        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(downloadUrl));

        // Saves to the same file name that the success branch later unpacks.
        request.setDestinationInExternalFilesDir(context, null, fileName);
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        mPreviewDownloadID = manager.enqueue(request);

        context.registerReceiver(onComplete,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        new Thread(new Runnable() {
            public void run() {
                // Loops until the status leaves "inProgress": a successful download changes it
                // here, and so does a failed one. Each pass opens a new cursor.
                while (mPreviewDownloadStatus.equals("inProgress") && !mPreviewDownloadStatus.equals("failed")) {
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(mPreviewDownloadID);
                    Cursor cursor = manager.query(q);

                    if (cursor != null) {
                        try {
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                if (status == DownloadManager.STATUS_SUCCESSFUL) //download succesful
                                {
                                    // Changing the status ends the loop after this pass;
                                    // extraction then runs synchronously on this polling thread.
                                    mPreviewDownloadStatus = "finished";

                                    try {
                                        File downloadedFile = new File(context.getExternalFilesDir(null), fileName);
                                        File extractPath = context.getExternalFilesDir(null);
                                        File extracted_file = new File(context.getExternalFilesDir(null), "extracted/");
                                        // Clearing the folder first keeps frames from an earlier
                                        // archive from mixing with the new ones.
                                        deleteRecursive(extracted_file);
                                        // unzip's finally sets "extracted" and posts
                                        // installProvider.
                                        unzip(downloadedFile, extractPath);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // If unzip threw after opening the archive, its finally
                                        // has already set "extracted" and posted a reinstall. This
                                        // overrides the status to "failed" before either posted
                                        // run executes, so the reinstalled provider shows
                                        // placeholders.
                                        mPreviewDownloadStatus = "failed";
                                        mainThread.post(installProvider);
                                    }
                                } else if (status == DownloadManager.STATUS_FAILED) {
                                    // No preview will come: the loop ends and every thumbnail is
                                    // the placeholder.
                                    mPreviewDownloadStatus = "failed";
                                    mainThread.post(installProvider);
                                }
                            }
                        } catch (Throwable e) {
                            // Any error logs the status, closes the cursor and rethrows, which
                            // ends the polling thread.
                            Log.d("SeekAsyncProvider", statusMessage(cursor));
                            cursor.close();
                            throw e;
                        }
                    }
                    // Logs the status once per polling pass.
                    Log.d("SeekAsyncProvider", statusMessage(cursor));
                    cursor.close();
                }
            }
        }).start();
    }

    /**
     * Reads COLUMN_STATUS from the cursor's current row, so the caller must already have moved to
     * a row; "???" is returned for a null, empty or closed cursor.
     */
    private static String statusMessage(Cursor c) {
        String msg = "???";

        if(c !=null && c.getCount()>0 && !c.isClosed()) {
            switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                case DownloadManager.STATUS_FAILED:
                    msg = "Download failed!";
                    break;

                case DownloadManager.STATUS_PAUSED:
                    msg = "Download paused!";
                    break;

                case DownloadManager.STATUS_PENDING:
                    msg = "Download pending!";
                    break;

                case DownloadManager.STATUS_RUNNING:
                    msg = "Download in progress!";
                    break;

                case DownloadManager.STATUS_SUCCESSFUL:
                    msg = "Download complete!";
                    break;

                default:
                    msg = "Download is nowhere in sight";
                    break;
            }
        }

        return (msg);
    }

    /**
     * Depth-first: children are removed before their directory because File.delete fails on a
     * non-empty directory. A missing path is not a directory, and its delete simply returns false.
     */
    static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Writes every file entry flat into destinationPath/extracted/ under its base name. If two
     * entries share a base name, the later one overwrites the earlier. Directory entries only
     * ensure that folder exists.
     */
    public static void unzip(File zipFile, File destinationPath) throws IOException {
        ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {

            byte [] buffer = new byte[8*1024];

            // Walk the entries in the Zip file
            while(true){
                // Get next entry
                ZipEntry ze = in.getNextEntry();
                // Stop if last one
                if(ze == null)
                    break;
                // Where to write the entry; files are flattened into "extracted/"
                File writeTo;
                if(ze.isDirectory())
                    writeTo = new File(destinationPath, "extracted/");
                else
                {
                    String entryName = ze.getName();
                    // Keeps the text after the last slash, for example "frames/00001.jpg" becomes
                    // "00001.jpg".
                    String strippedName =  entryName.substring(entryName.lastIndexOf('/')+1,entryName.length());
                    writeTo = new File(destinationPath, "extracted/"+strippedName);
                }

                // Get the directory file
                File directoryFile = ze.isDirectory() ? writeTo : writeTo.getParentFile();
                // Ensure directory of zip file exists
                if(!directoryFile.isDirectory() && !directoryFile.mkdirs()){
                    // Throwing here still runs the outer finally, so the status becomes
                    // "extracted" with a partial set of frames.
                    throw new FileNotFoundException("Failed to ensure directory: " + directoryFile.getAbsolutePath());
                }
                // If we have a directory
                if(ze.isDirectory())
                    continue;

                // File Output Stream for entry
                FileOutputStream out = new FileOutputStream(writeTo);
                try {
                    // read returns bytes of the current entry only and returns -1 at that entry's
                    // end, not at the end of the archive.
                    while(true){
                        // Get a chunk of bytes into the buffer
                        int read = in.read(buffer);
                        // We are done if nothing read
                        if(read == -1)
                            break;
                        // Write to file
                        out.write(buffer, 0, read);
                    }
                } finally{
                    // Close stream
                    out.close();
                }
            }
        } finally{
            // Close stream
            in.close();
            // This runs even when extraction throws, so the provider is reinstalled on success and
            // on failure alike, on the main thread that the glue belongs to.
            mPreviewDownloadStatus = "extracted";
            mainThread.post(installProvider);
        }
    }


}
