package com.melrilix.gloviusar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrilix.gloviusarcloud.DownloadExportFileTask;
import com.melrilix.gloviusarlib.GloviusARItemsInfo;
import com.melrilix.gloviusarutils.FoldersUtil;
import com.melrilix.gloviusarutils.ImageUtils;

import java.util.ArrayList;

/**
 * The file grid of the bottom sheet. Index 0 is the cloud tile (upload when logged in, sign in
 * otherwise); every other cell shows its preview from the thumbnails folder and its name, and a
 * tap chooses that file for placing, downloading it first when it is only in the cloud.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
    private static final int PREVIEW_SIZE = 128;
    /**
     * Stored names are 36 characters of id, 2 of unit, then the file name.
     */
    private static final int ID_LENGTH = 36;
    private static final int UNIT_LENGTH = 2;

    private ArrayList<GloviusARItemsInfo> list;
    private GloviusARActivity activity;

    public FileListAdapter(ArrayList<GloviusARItemsInfo> list, GloviusARActivity activity) {
        this.list = list;
        this.activity = activity;
    }

    /**
     * Shows the given list from now on; the caller then calls notifyDataSetChanged.
     */
    public void updateData(ArrayList<GloviusARItemsInfo> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_list_item, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FileViewHolder holder, int position) {
        if (position == 0) {
            if (activity.getCredential().isLoggedIn()) {
                holder.name.setText("Upload");
                holder.preview.setImageResource(android.R.drawable.ic_menu_upload);
            } else {
                holder.name.setText("Sign in");
                holder.preview.setImageResource(android.R.drawable.ic_menu_myplaces);
            }
        } else {
            GloviusARItemsInfo item = list.get(position);
            holder.name.setText(item.getFileName());
            String previewPath = FoldersUtil.getThumbnailFolder() + "/" + item.getFileName() + ".png";
            Bitmap bitmap = ImageUtils.decodeSampledBitmapFromFile(previewPath, PREVIEW_SIZE, PREVIEW_SIZE);
            if (bitmap != null) {
                holder.preview.setImageBitmap(bitmap);
            } else {
                holder.preview.setImageResource(android.R.drawable.ic_menu_gallery);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getBindingAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    onItemClick(current);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private void onItemClick(int position) {
        if (position == 0) {
            // The login check is made again at tap time, as the tile may show an older state.
            if (activity.getCredential().isLoggedIn()) {
                activity.updateUI("upload", null);
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
            return;
        }
        GloviusARItemsInfo item = list.get(position);
        if (item.getType() == null) {
            return;
        }
        switch (item.getType()) {
            case Sample:
                activity.setSelectedModel(FoldersUtil.getSampleFilesFolder() + "/" + item.getStoredFileName() + ".sfb",
                        item.getFileName(), item.getStoredFileName(), item.getFileUnit());
                break;
            case Local:
                activity.loadFile(item.getStoredFileName(), item.getFileName(), item.getFileUnit());
                break;
            case Cloud:
                String unit = unitOfStoredName(item);
                if (item.isLocalFile()) {
                    activity.loadFile(item.getStoredFileName(), item.getFileName(), unit);
                } else {
                    // The task joins id, unit and file name back into the stored name and loads
                    // the file once downloaded.
                    new DownloadExportFileTask(activity, "sfb", unit).execute(item.getFileid(), item.getFileName());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The 2-letter unit inside the stored name, or the item's own unit when the name is too
     * short to hold one.
     */
    private String unitOfStoredName(GloviusARItemsInfo item) {
        String storedName = item.getStoredFileName();
        if (storedName != null && storedName.length() >= ID_LENGTH + UNIT_LENGTH) {
            return storedName.substring(ID_LENGTH, ID_LENGTH + UNIT_LENGTH);
        }
        return item.getFileUnit();
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {
        ImageView preview;
        TextView name;

        FileViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.file_list_preview);
            name = itemView.findViewById(R.id.file_list_name);
        }
    }
}
