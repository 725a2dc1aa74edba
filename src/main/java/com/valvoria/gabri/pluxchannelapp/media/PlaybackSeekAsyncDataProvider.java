package com.valvoria.gabri.pluxchannelapp.media;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.LruCache;
import android.util.SparseArray;

import androidx.leanback.widget.PlaybackSeekDataProvider;

/**
 * Seek data provider that makes each thumbnail off the main thread through doInBackground and
 * hands it to the callback on the main thread. Made thumbnails are kept in a small cache until
 * reset().
 */
public abstract class PlaybackSeekAsyncDataProvider extends PlaybackSeekDataProvider {

    private static final int CACHE_SIZE = 16;

    private long[] mSeekPositions;
    private final LruCache<Integer, Bitmap> mCache = new LruCache<>(CACHE_SIZE);
    private final SparseArray<LoadBitmapTask> mRequests = new SparseArray<>();

    /**
     * Makes the thumbnail of one seek position. Runs on a background thread; it should stop early
     * when isCancelled(task) turns true. A null result is not delivered.
     */
    protected abstract Bitmap doInBackground(Object task, int index, long position);

    protected boolean isCancelled(Object task) {
        return ((AsyncTask) task).isCancelled();
    }

    public void setSeekPositions(long[] positions) {
        mSeekPositions = positions;
    }

    @Override
    public long[] getSeekPositions() {
        return mSeekPositions;
    }

    @Override
    public void getThumbnail(int index, ResultCallback callback) {
        Bitmap bitmap = mCache.get(index);
        if (bitmap != null) {
            callback.onThumbnailLoaded(bitmap, index);
            return;
        }
        // A second request for the same index while it loads only replaces the callback.
        LoadBitmapTask task = mRequests.get(index);
        if (task != null) {
            task.mCallback = callback;
            return;
        }
        task = new LoadBitmapTask(index, callback);
        mRequests.put(index, task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Cancels the pending loads and drops the cached thumbnails. */
    @Override
    public void reset() {
        for (int i = 0; i < mRequests.size(); i++) {
            mRequests.valueAt(i).cancel(true);
        }
        mRequests.clear();
        mCache.evictAll();
    }

    class LoadBitmapTask extends AsyncTask<Object, Object, Bitmap> {

        final int mIndex;
        ResultCallback mCallback;

        LoadBitmapTask(int index, ResultCallback callback) {
            mIndex = index;
            mCallback = callback;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            return PlaybackSeekAsyncDataProvider.this.doInBackground(this, mIndex,
                    mSeekPositions[mIndex]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            mRequests.remove(mIndex);
            if (bitmap != null) {
                mCache.put(mIndex, bitmap);
                mCallback.onThumbnailLoaded(bitmap, mIndex);
            }
        }
    }
}
