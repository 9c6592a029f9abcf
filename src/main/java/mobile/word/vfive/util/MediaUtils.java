/*
 * Lists device pictures or videos from MediaStore. Both public methods call load with the
 * collection's uri and a flag (0 picture, 1 video) that each MediaModel carries. load queries on a
 * new thread, builds the list, and hands it to the listener on the main thread.
 */
package mobile.word.vfive.util;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobile.word.vfive.entity.MediaModel;

/**
 * 读取媒体库中的图片和视频：在子线程查询，结果（没有时为空列表）在主线程交回，新的在前。
 */
public class MediaUtils {

    public interface MediaListener {
        void onMedia(List<MediaModel> list);
    }

    public static void loadPictures(ComponentActivity activity, MediaListener listener) {
        // Flag 0 matches MediaModel's picture value; the videos call below passes 1.
        load(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0, listener);
    }

    public static void loadVideos(ComponentActivity activity, MediaListener listener) {
        load(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1, listener);
    }

    private static void load(ComponentActivity activity, Uri uri, int flag, MediaListener listener) {
        new Thread(() -> {
            List<MediaModel> list = new ArrayList<>();
            // 图片表没有时长列，只查视频的
            String[] projection = flag == 0 ? new String[]{MediaStore.MediaColumns.DATA}
                    : new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION};
            try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                // A null cursor skips the loop, and the empty list is still delivered.
                while (cursor != null && cursor.moveToNext()) {
                    String duration = null;
                    if (flag == 1) {
                        long ms = cursor.getLong(1);
                        // Minutes are not capped at 60: 125000 ms gives 2 and 125 % 60 = 5, so
                        // "02:05", while 3700000 ms gives "61:40".
                        duration = String.format(Locale.getDefault(), "%02d:%02d", ms / 60000, ms / 1000 % 60);
                    }
                    list.add(new MediaModel(cursor.getString(0), flag, duration));
                }
            }
            // The callback is posted to the main thread, so the listener can update views
            // directly.
            activity.runOnUiThread(() -> listener.onMedia(list));
        }).start();
    }
}
