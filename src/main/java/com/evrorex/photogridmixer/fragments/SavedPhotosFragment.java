/*
 * Lists the photos saved in a fixed external storage folder as a two-column grid, newest first,
 * and opens the tapped one in FinalScreenActivity. The folder is read once in onViewCreated, so
 * photos saved later appear only when the view is created again. The tapped path is handed over
 * through the shared AppState.imagePath; the intent itself carries no extras.
 */
package com.evrorex.photogridmixer.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evrorex.photogridmixer.AppState;
import com.evrorex.photogridmixer.FinalScreenActivity;
import com.evrorex.photogridmixer.Myapplication;
import com.evrorex.photogridmixer.R;
import com.evrorex.photogridmixer.source.PhotoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SavedPhotosFragment extends Fragment {
	List<PhotoFile> photoFiles;
	private StaggeredGridLayoutManager layoutManager;
	public static int screenWidth, screenHeight;

	/**
	 * Returns the full path of every entry in the folder, files and subfolders alike. A missing
	 * folder is created and yields an empty list, as does an empty folder or one whose list()
	 * returns null.
	 */
	private List<PhotoFile> loadPhotoFiles() {
		File folderPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		File folder = new File(folderPath, "Photo Grid Mixer");
		List<PhotoFile> photoFiles = new ArrayList<>();

		if (folder.exists()) {
			String[] paths = folder.list();

			// names are timestamps: sorted, the newest entries are listed first
			if (paths != null && paths.length != 0) {
				Arrays.sort(paths);
				// Walking the ascending sort backwards gives descending order: names a, c, b sort
				// to a, b, c and are added as c, b, a.
				for (int i = (paths.length - 1); i >= 0; i--) {
					photoFiles.add(new PhotoFile(folder.getAbsolutePath() + File.separator + paths[i]));
				}
			}
		} else {
			folder.mkdir();
		}
		return photoFiles;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_fragment_3, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		photoFiles = loadPhotoFiles();
		SavedPhotosAdapter savedPhotosAdapter = new SavedPhotosAdapter(getActivity(), photoFiles, screenWidth, screenHeight);
		recyclerView.setAdapter(savedPhotosAdapter);
	}

	public class SavedPhotosAdapter extends RecyclerView.Adapter<SavedPhotosAdapter.SavedPhotosViewHolder> {
		private List<PhotoFile> items;
		private int screenHeight, screenWidth;

		public SavedPhotosAdapter(Context context, List<PhotoFile> photoFiles, int sw, int sh) {
			items = photoFiles;
			screenWidth = sw;
			screenHeight = sh;
		}

		@Override
		public void onBindViewHolder(SavedPhotosViewHolder savedPhotosViewHolder, int i) {
			// Builds a file URI from the absolute path for the shared image loader to show in
			// photoView.
			String uri = "file:///" + items.get(i).getPath();
			Myapplication.imageLoader.displayImage(uri, savedPhotosViewHolder.photoView);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public SavedPhotosViewHolder onCreateViewHolder(ViewGroup vg, int i) {
			View itemView = LayoutInflater.from(vg.getContext()).inflate(R.layout.fragment1item_view,
					null);

			return new SavedPhotosViewHolder(itemView);
		}

		public class SavedPhotosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			public ImageView photoView;
			public RelativeLayout innerLayout;

			public SavedPhotosViewHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);

				innerLayout = (RelativeLayout) itemView.findViewById(R.id.inner_lay);

				innerLayout.getLayoutParams().width = screenWidth / 2;
				// Each cell is half the screen wide and height/3 + height/8 tall: on 1080 x 1920
				// px that is 540 wide and 640 + 240 = 880 tall.
				innerLayout.getLayoutParams().height = screenHeight / 3 + screenHeight / 8;

				photoView = (ImageView) itemView.findViewById(R.id.country_photo);
			}

			@Override
			public void onClick(View v) {
				// The path is stored before the activity starts, so it is already set when
				// FinalScreenActivity is created.
				AppState.imagePath = items.get(getAdapterPosition()).getPath();
				Intent i = new Intent(SavedPhotosFragment.this.getActivity(), FinalScreenActivity.class);
				SavedPhotosFragment.this.startActivity(i);
			}
		}
	}
}
