/*
 * Loads three XML app catalogs one after another and shows one of them as a two-column grid of
 * tappable cards. onViewCreated starts the chain only when AppState reports a connection. Each
 * response is parsed into AppInfo objects, and loadStage picks the AppState list that receives
 * them and the feed to request next. Only stage 2 attaches the adapter and hides the spinner. Any
 * network or parse failure hides the spinner and ends the chain, leaving the lists of later stages
 * as they were.
 */
package com.evrorex.photogridmixer.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.NoConnectionError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evrorex.photogridmixer.AppState;
import com.evrorex.photogridmixer.R;
import com.evrorex.photogridmixer.source.AppInfo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OnlineAppsFragment extends Fragment {
	/**
	 * Position in the feed chain: 0 primary, 1 more apps, 2 update. It is reset to 0 in
	 * onViewCreated and read by the shared response listener to route each parsed feed.
	 */
	int loadStage;
	static String primaryUrl = "https://catalog.example/pf2.xml",
			updateUrl = "https://catalog.example/update2.xml",
			moreAppsUrl = "https://catalog.example/moreapps2.xml";
	StaggeredGridLayoutManager layoutManager;
	public static int screenWidth, screenHeight;
	RecyclerView recyclerView;
	private ProgressBar progressBar;
	private RequestQueue requestQueue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_fragment_2, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;

		progressBar = (ProgressBar) view.findViewById(R.id.progress_loading);
		progressBar.setVisibility(View.VISIBLE);

		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);

		// When offline no request is made, the list never gets an adapter, and only the spinner is
		// hidden.
		boolean isOnline = AppState.isOnline(getActivity());

		if (isOnline) {
			//online
			loadStage = 0;
			fetchXml(primaryUrl);
		} else {
			//offline
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Queues an asynchronous GET for url; Volley later calls onResponse or onErrorResponse on the
	 * main thread. Each stage calls this method again from inside its own callback, and that is
	 * what chains the three feeds.
	 */
	public void fetchXml(String url) {
		StringRequest dataRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// parsing xml response here
						try {
							DocumentBuilderFactory documentBuilderFactory;
							DocumentBuilder documentBuilder;
							Document document;

							documentBuilderFactory = DocumentBuilderFactory.newInstance();
							documentBuilder = documentBuilderFactory.newDocumentBuilder();
							InputSource inputSource = new InputSource();
							inputSource.setCharacterStream(new StringReader(response));
							// Parses the whole body as a DOM; malformed XML throws and lands in
							// the catch below, which hides the spinner and stops the chain.
							document = documentBuilder.parse(inputSource);

							NodeList nList = document.getElementsByTagName("app");
							ArrayList<AppInfo> apps = new ArrayList<>();
							apps.clear();

							for (int i = 0; i < nList.getLength(); i++) {
								// Each app element must have name, url and image children with
								// text, otherwise getTagText throws and the whole feed is dropped
								// by the catch.
								Element e = (Element) nList.item(i);

								AppInfo app = new AppInfo();
								app.setTitle(getTagText("name", e));
								app.setLink(getTagText("url", e));
								app.setImageUrl(getTagText("image", e));

								apps.add(app);
							}

							// each stage stores one feed and requests the next; the last one fills the list
							switch (loadStage) {
								case 0:
									AppState.appInfos.clear();
									// Example: a feed of 6 apps with 3 already installed gives 3
									// new ones, fewer than 4, so all 6 are kept; with 4 or more
									// new ones only those are kept.
									ArrayList<AppInfo> topapps = filterNewApps(apps);
									if (topapps.size() >= 4) {
										AppState.appInfos.addAll(topapps);
									} else {
										AppState.appInfos.addAll(apps);
									}
									// The stage is advanced before fetchXml so that the next
									// response is routed to the following stage.
									loadStage++;
									fetchXml(moreAppsUrl);
									break;
								case 1:
									AppState.moreApps.clear();
									AppState.moreApps.addAll(filterNewApps(apps));
									loadStage++;
									fetchXml(updateUrl);
									break;
								case 2:
									AppState.updateApps.clear();
									AppState.updateApps.addAll(filterNewApps(apps));
									// The grid is built only after all three feeds succeeded, and
									// it is given AppState.moreApps, the list filled in stage 1.
									layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
									recyclerView.setLayoutManager(layoutManager);
									OnlineAppsAdapter onlineAppsAdapter = new OnlineAppsAdapter(getActivity(),
											AppState.moreApps, screenWidth, screenHeight);
									recyclerView.setAdapter(onlineAppsAdapter);
									progressBar.setVisibility(View.GONE);
									break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							progressBar.setVisibility(View.GONE);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Only timeouts and lost connections are logged, but every error hides the
						// spinner and the next stage is never requested.
						if (error instanceof TimeoutError || error instanceof NoConnectionError) {
							Log.e("Error", " Volley Paersing Error " + error.getMessage());
						}
						progressBar.setVisibility(View.GONE);
					}
				});
		// One queue serves the three feeds of this fragment; it stops with the fragment.
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());
		requestQueue.add(dataRequest);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Halts the queue's dispatchers, so requests still waiting are not processed once the
		// fragment is destroyed.
		if (requestQueue != null) requestQueue.stop();
	}

	/**
	 * Returns the first text child of the first sTag descendant. For <app><name>Foo</name></app>
	 * and "name" it yields "Foo"; a missing or empty tag makes item(0) null and the call throws.
	 */
	private static String getTagText(String sTag, Element eElement) {
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();
		Node nValue = nlList.item(0);
		return nValue.getNodeValue();
	}

	public class OnlineAppsAdapter extends RecyclerView.Adapter<OnlineAppsAdapter.OnlineAppsViewHolder> {
		private List<AppInfo> items;
		private int screenWidth;
		private Context context;

		public OnlineAppsAdapter(Context context, List<AppInfo> appInfos, int sw, int sh) {
			items = appInfos;
			this.context = context;
			screenWidth = sw;
		}

		@Override
		public void onBindViewHolder(OnlineAppsViewHolder onlineAppsViewHolder, int i) {
			onlineAppsViewHolder.label.setText(items.get(i).getTitle());

			// The image URL is read by position from AppState.moreApps; Glide shows the launcher
			// icon while loading and if loading fails.
			RequestBuilder<Drawable> req = Glide.with(context).load(AppState.moreApps.get(i).getImageUrl());
			req.placeholder(R.mipmap.ic_launcher);
			req.error(R.mipmap.ic_launcher);
			req.into(onlineAppsViewHolder.imageView);
		}

		@Override
		public OnlineAppsViewHolder onCreateViewHolder(ViewGroup vg, int i) {
			View itemView = LayoutInflater.from(vg.getContext()).inflate(R.layout.fragment2item_view, null);

			return new OnlineAppsViewHolder(itemView);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		public class OnlineAppsViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener {
			public RelativeLayout mainLayout, imageLayout;
			CardView contentCard;
			public TextView label;
			public ImageView imageView;

			public OnlineAppsViewHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);

				mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_lay);
				// With a 1080 px screen width the layout and card are 540 x 540 and the image box
				// is 540 - 180 = 360 px square; integer division truncates each part.
				mainLayout.getLayoutParams().width = screenWidth / 2;
				mainLayout.getLayoutParams().height = screenWidth / 2;

				contentCard = (CardView) itemView.findViewById(R.id.content_card);
				contentCard.getLayoutParams().width = screenWidth / 2;
				contentCard.getLayoutParams().height = screenWidth / 2;

				imageLayout = (RelativeLayout) itemView.findViewById(R.id.image_lay);
				imageLayout.getLayoutParams().width = (screenWidth / 2) - (screenWidth / 6);
				imageLayout.getLayoutParams().height = (screenWidth / 2) - (screenWidth / 6);

				label = (TextView) itemView.findViewById(R.id.label);
				imageView = (ImageView) itemView.findViewById(R.id.image);
			}

			@Override
			public void onClick(View v) {
				// The link goes to the system as a view intent, so whatever app handles that URI
				// opens it.
				String link = items.get(getAdapterPosition()).getLink();
				Log.e("url", "" + link);

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(link));
				OnlineAppsFragment.this.startActivity(i);
			}
		}
	}

	/**
	 * Keeps, in their original order, the apps whose package is not in AppState.installedPackages;
	 * an empty input gives an empty list.
	 */
	public static ArrayList<AppInfo> filterNewApps(ArrayList<AppInfo> apps) {
		ArrayList<AppInfo> newApps = new ArrayList<>();

		if (apps.size() > 0) {
			for (int i = 0; i < apps.size(); i++) {
				// The package is the text between the first and second '=':
				// "details?id=com.example.app" gives "com.example.app". A link without '=' throws
				// ArrayIndexOutOfBoundsException.
				String appPackage = apps.get(i).getLink().split("=")[1];
				Log.e("info ", "URl==>" + appPackage);
				if (!AppState.installedPackages.contains(appPackage)) {
					newApps.add(apps.get(i));
				}
			}
		}
		return newApps;
	}
}
