/*
 * Parcelable record for one file entry, so it can travel between Android components. It holds the
 * path, display and stored names, size strings, id, folder flag, unit and source type.
 * writeToParcel and the Parcel constructor must read and write fields in the same order. The enum
 * travels by constant name, so a null type survives the round trip. isLocalFile checks for a .sfb
 * file named after storedFileName in the files folder.
 */
package com.melrilix.gloviusarlib;

import android.os.Parcel;
import android.os.Parcelable;

import com.melrilix.gloviusarutils.FoldersUtil;

import java.io.File;

public class GloviusARItemsInfo implements Parcelable {
    /**
     * Parcelable requires this static CREATOR. It rebuilds a single entry through the protected
     * Parcel constructor and allocates typed arrays for lists.
     */
    public static final Parcelable.Creator<GloviusARItemsInfo> CREATOR = new Parcelable.Creator<GloviusARItemsInfo>() {
        @Override
        public GloviusARItemsInfo createFromParcel(Parcel source) {
            return new GloviusARItemsInfo(source);
        }

        @Override
        public GloviusARItemsInfo[] newArray(int size) {
            return new GloviusARItemsInfo[size];
        }
    };
    private String path;
    private String fileName;
    /**
     * The human-readable size and sizeInBytes are separate strings. Neither one is derived from
     * the other here.
     */
    private String size;
    private GloviusFileType type;
    private String fileid;
    private String storedFileName;
    private boolean isFolder;
    private String sizeInBytes;

    private String fileUnit;


    public GloviusARItemsInfo() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public GloviusFileType getType() {
        return type;
    }

    public void setType(GloviusFileType type) {
        this.type = type;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change must be made to
     * both. A null type stays null.
     */
    protected GloviusARItemsInfo(Parcel in) {
        this.path = in.readString();
        this.fileName = in.readString();
        this.storedFileName = in.readString();
        this.size = in.readString();
        this.fileid = in.readString();
        // Any non-zero byte reads back as true, matching the 1/0 written for isFolder.
        this.isFolder = in.readByte() != 0;
        this.sizeInBytes = in.readString();
        this.fileUnit = in.readString();
        String typeName = in.readString();
        // valueOf throws IllegalArgumentException when the stored name matches no constant, for
        // example if a constant is renamed between writing and reading.
        this.type = typeName == null ? null : GloviusFileType.valueOf(typeName);
    }

    public void setFolder(boolean folder) {
        isFolder = folder;
    }

    public void setSizeInBytes(String sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    public String getStoredFileName() {
        return storedFileName;
    }

    public void setStoredFileName(String storedFileName) {
        this.storedFileName = storedFileName;
    }

    @Override
    public int describeContents() {
        // The parcel holds only strings and a byte, with no file descriptors, so no content flags
        // are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.fileName);
        dest.writeString(this.storedFileName);
        dest.writeString(this.size);
        dest.writeString(this.fileid);
        dest.writeByte(this.isFolder ? (byte) 1 : (byte) 0);
        dest.writeString(this.sizeInBytes);
        dest.writeString(this.fileUnit);
        // Writing name() instead of ordinal() keeps the meaning when constants are reordered,
        // though not when they are renamed.
        dest.writeString(this.type == null ? null : this.type.name());
    }

    public String getFileUnit() {
        return fileUnit;
    }

    public void setFileUnit(String fileUnit) {
        this.fileUnit = fileUnit;
    }
    public boolean isLocalFile() {
        // Example: storedFileName "part1" checks "<files folder>/part1.sfb". A null storedFileName
        // checks "null.sfb". Only a regular file counts, never a directory.
        return new File(FoldersUtil.getFilesFolder()+"/"+getStoredFileName()+".sfb").isFile();
    }
    /**
     * Parcels carry these constants by name, so renaming one breaks reading entries written before
     * the change.
     */
    public enum GloviusFileType {
        Local, Cloud,DownloadedCloud ,Submitted,Sample
    }
}
