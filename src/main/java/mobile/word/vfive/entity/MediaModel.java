/*
 * Immutable description of one local picture or video. Equality and hashCode use only the path, so
 * two entries with the same path but a different flag or duration count as one in sets and lists.
 * The Parcelable form writes the three fields in a fixed order, and the CREATOR reads them back in
 * that same order.
 */
package mobile.word.vfive.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 本地媒体（图片或视频）。Equal by path. Serializable and Parcelable, since the picker puts its
 * result list in as Serializable and the caller reads it back as Parcelable.
 */
public class MediaModel implements Serializable, Parcelable {
    private final String path;
    private final int flag; // 0 图片，1 视频
    private final String duration; // 视频时长文字，图片为空

    public MediaModel(String path, int flag, String duration) {
        this.path = path;
        this.flag = flag;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getFlag() {
        return flag;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null paths as equal. This matches hashCode, which gives 0
        // for a null path.
        return o instanceof MediaModel && TextUtils.equals(path, ((MediaModel) o).path);
    }

    @Override
    public int hashCode() {
        // Hashes only the path, so it stays consistent with equals.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (path, flag, duration) must match the read order in createFromParcel, or
        // the values land in the wrong fields.
        dest.writeString(path);
        dest.writeInt(flag);
        dest.writeString(duration);
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads happen in the order they
            // were written.
            return new MediaModel(in.readString(), in.readInt(), in.readString());
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
