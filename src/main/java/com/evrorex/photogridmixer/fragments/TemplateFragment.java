/*
 * Shows a fixed set of ten template thumbnails in a two-column grid and opens the preview screen
 * that matches the tapped template. Each TemplateItem pairs a drawable with a type. The adapter
 * reports that type as the view type, and the holder's click handler reads it back to choose the
 * activity. The tapped position is stored in AppState.frameIndex before the activity starts, so a
 * template's place in buildTemplateList is the index the next screen receives.
 */
package com.evrorex.photogridmixer.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.evrorex.photogridmixer.Myapplication;
import com.evrorex.photogridmixer.PreviewActivity;
import com.evrorex.photogridmixer.R;
import com.evrorex.photogridmixer.SinglePreviewActivity;
import com.evrorex.photogridmixer.source.TemplateItem;

import java.util.ArrayList;
import java.util.List;

public class TemplateFragment extends Fragment {
	public static int screenWidth, screenHeight;
	StaggeredGridLayoutManager layoutManager;

	/**
	 * Order matters because the adapter position becomes AppState.frameIndex, so inserting or
	 * moving an entry changes the index stored for every entry after it. The second value is the
	 * type: 1 for thumbnails 1–4, 6, 7 and 10, and 2 for 5, 8 and 9.
	 */
	private List<TemplateItem> buildTemplateList() {
		List<TemplateItem> templateItems = new ArrayList<>();
		templateItems.add(new TemplateItem(R.drawable.thumb_1, 1));
		templateItems.add(new TemplateItem(R.drawable.thumb_2, 1));
		templateItems.add(new TemplateItem(R.drawable.thumb_3, 1));
		templateItems.add(new TemplateItem(R.drawable.thumb_4, 1));
		templateItems.add(new TemplateItem(R.drawable.thumb_5, 2));
		templateItems.add(new TemplateItem(R.drawable.thumb_6, 1));
		templateItems.add(new TemplateItem(R.drawable.thumb_7, 1));
		templateItems.add(new TemplateItem(R.drawable.thumb_8, 2));
		templateItems.add(new TemplateItem(R.drawable.thumb_9, 2));
		templateItems.add(new TemplateItem(R.drawable.thumb_10, 1));
		return templateItems;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_fragment_1, container, false);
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

		List<TemplateItem> templateItems = buildTemplateList();
		TemplateAdapter templateAdapter = new TemplateAdapter(getActivity(),
				templateItems, screenWidth, screenHeight);
		recyclerView.setAdapter(templateAdapter);
	}

	public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {
		private List<TemplateItem> items;
		private int screenWidth, screenHeight;

		public TemplateAdapter(Context context, List<TemplateItem> templateItems,
                               int sw, int sh) {
			items = templateItems;
			screenWidth = sw;
			screenHeight = sh;
		}

		@Override
		public void onBindViewHolder(TemplateViewHolder holder, int i) {
			// The URI carries the drawable's numeric resource ID rather than a file path, for the
			// shared image loader.
			String uri = "drawable://" + items.get(i).getImageResId();
			Myapplication.imageLoader.displayImage(uri, holder.photoView);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public TemplateViewHolder onCreateViewHolder(ViewGroup vg, int i) {
			View itemView = LayoutInflater.from(vg.getContext()).inflate(R.layout.fragment1item_view,
					null);

			return new TemplateViewHolder(itemView);
		}

        // type 1 opens the grid preview, any other type the single preview
        @Override
        public int getItemViewType(int position) {
            // Using the template type as the view type puts type 1 and type 2 holders in separate
            // recycling pools, even though onCreateViewHolder builds both from the same layout.
            return items.get(position).getType();
        }

		public class TemplateViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener {
			public ImageView photoView;
			public RelativeLayout innerLayout;

			public TemplateViewHolder(View itemView) {
				super(itemView);

				itemView.setOnClickListener(this);

				innerLayout = (RelativeLayout) itemView.findViewById(R.id.inner_lay);

				innerLayout.getLayoutParams().width = screenWidth / 2;
				// The cell size matches the saved-photos grid: half the width and height/3 +
				// height/8, e.g. 540 x 880 on a 1080 x 1920 px screen.
				innerLayout.getLayoutParams().height = screenHeight / 3 + screenHeight / 8;

				photoView = (ImageView) itemView.findViewById(R.id.country_photo);
			}

			@Override
			public void onClick(View v) {
				// The holder's getItemViewType returns the type it was bound with, which is the
				// TemplateItem type supplied by the adapter.
				if (getItemViewType() == 1) {
					// Both branches set the index before startActivity, so it is in place when the
					// preview activity is created.
					AppState.frameIndex = getAdapterPosition();
					Intent i = new Intent(TemplateFragment.this.getActivity(), PreviewActivity.class);
					TemplateFragment.this.startActivity(i);
				} else {
					AppState.frameIndex = getAdapterPosition();
					Intent i = new Intent(TemplateFragment.this.getActivity(), SinglePreviewActivity.class);
					TemplateFragment.this.startActivity(i);
				}
			}
		}
	}
}
