/*
 * Shows the saved image from AppState.imagePath and lets the user share it, delete it, or leave
 * the screen. onCreate sizes the layouts from the screen width, decodes the bitmap and builds the
 * share grid: installed apps that accept an image send are matched against a fixed name list, and
 * a "More" entry is always appended last. When AppState.showAds is true, it also loads an
 * interstitial and a banner, and starts a one-second poll that fills a recommended-apps list from
 * AppState.appInfos. Back, the up button and a confirmed delete all go through onBackPressed,
 * which may show the interstitial and let its close callback finish the activity.
 */
package com.evrorex.photogridmixer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener only for the MORE title layout; grid cells and recommended rows
 * use their own listeners.
 */
public class FinalScreenActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView savedImage;
    Bitmap sharedBitmap;
    Context activityContext;
    GridView shareGrid;
    /**
     * Filled once in onCreate with at most three matched apps followed by the "More" entry. The
     * grid adapter holds this same list, and its click code treats the last index as "More".
     */
    ArrayList<ShareTarget> shareTargets = new ArrayList<>();
    /**
     * Order sets match priority: the outer matching loop walks these names in order, so earlier
     * names claim the three slots first.
     */
    List<String> targetNames = new ArrayList<>();
    RelativeLayout moreTitleLayout;
    RelativeLayout titleRecommendLayout;
    RelativeLayout imageLayout;
    TextView recommendTitle;
    TextView moreTitle;
    RelativeLayout adLayout;
    /**
     * Created while the activity is constructed on the main thread, so posted polls run on the UI
     * thread and may touch views directly.
     */
    Handler handler = new Handler();

    /**
     * Pixel sizes read in onCreate before any adapter exists; both adapters' holders size their
     * views from these fields.
     */
    int screenWidth, screenHeight;
    LinearLayout holdLayout;
    RecyclerView recommendList;
    InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Counts consecutive empty polls of AppState.appInfos and is reset to 0 when the poll gives
     * up.
     */
    public int retryCount = 0;
    RecommendAdapter recommendAdapter;

    @Override
    public void onBackPressed() {
        // The ads flag is read again here, so it can differ from the value seen in onCreate, when
        // interstitialAd was or wasn't created.
        if (AppState.showAds(FinalScreenActivity.this)) {
            try {
                // When interstitialAd is null, because ads were off during onCreate but are on
                // now, the exception path finishes directly. The branch calling show() does not
                // finish, so leaving the screen then depends on the listener's onAdClosed() callback.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    finish();
                }
            } catch (NullPointerException ne) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);

        activityContext = this;
        getSupportActionBar().setTitle("Share Image");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        if (AppState.showAds(this)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            // Begin loading your interstitial.
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                    // This is the only place the screen finishes after the back press took the show()
                    // branch.
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
        }

        holdLayout = (LinearLayout) findViewById(R.id.hold_lay);
        // getLayoutParams returns the view's own params object, so writing to lp resizes the view
        // at the next layout pass without a setLayoutParams call. With screenWidth 1080, the hold
        // layout is 1080 wide and 1080 - 270 = 810 tall.
        ViewGroup.LayoutParams lp = holdLayout.getLayoutParams();
        lp.width = screenWidth;
        lp = holdLayout.getLayoutParams();
        lp.height = screenWidth - screenWidth / 4;

        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        lp = imageLayout.getLayoutParams();
        // The image area is a square of three quarters of the width, e.g. 810 x 810 on a
        // 1080-pixel screen.
        lp.width = screenWidth - screenWidth / 4;
        lp = imageLayout.getLayoutParams();
        lp.height = screenWidth - screenWidth / 4;

        savedImage = (ImageView) findViewById(R.id.saved_image);
        shareGrid = (GridView) findViewById(R.id.share_grid);

        // If the path is null or decoding returns null, the image view keeps whatever the layout
        // gives it.
        if (AppState.imagePath != null)
            sharedBitmap = BitmapFactory.decodeFile(AppState.imagePath);
        if (sharedBitmap != null)
            savedImage.setImageBitmap(sharedBitmap);

        titleRecommendLayout = (RelativeLayout) findViewById(R.id.title_recommend_lay);
        lp = titleRecommendLayout.getLayoutParams();
        lp.width = screenWidth;
        lp = titleRecommendLayout.getLayoutParams();
        // Integer division: 1080 / 8 gives a 135-pixel title bar.
        lp.height = screenWidth / 8;

        adLayout = (RelativeLayout) findViewById(R.id.ad_main_lay);
        lp = adLayout.getLayoutParams();
        // A square of 1080 / 14 = 77 pixels, truncated.
        lp.width = screenWidth / 14;
        lp = adLayout.getLayoutParams();
        lp.height = screenWidth / 14;

        recommendTitle = (TextView) findViewById(R.id.recommend_title);
        recommendTitle.setText("Recommended Apps for You");

        moreTitleLayout = (RelativeLayout) findViewById(R.id.more_title_lay);
        lp = moreTitleLayout.getLayoutParams();
        // 1080 / 4 = 270 wide and 1080 / 12 = 90 tall for the MORE button.
        lp.width = screenWidth / 4;
        lp = moreTitleLayout.getLayoutParams();
        lp.height = screenWidth / 12;
        moreTitleLayout.setOnClickListener(this);

        moreTitle = (TextView) findViewById(R.id.more_title);
        moreTitle.setText("MORE");

        // The recycler view is only found and configured here, and pollRunnable dereferences
        // recommendList, so the poll is started only inside this branch.
        if (AppState.showAds(this)) {

            recommendList = (RecyclerView) findViewById(R.id.recycler_view_recommend);
            recommendList.setHasFixedSize(true);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            recommendList.setLayoutManager(layoutManager);
            // First check after one second; each empty poll reposts itself with the same delay.
            handler.postDelayed(pollRunnable, 1000);
        }

        targetNames.add("WhatsApp");
        targetNames.add("Gmail");
        targetNames.add("Facebook");
        targetNames.add("Instagram");
        targetNames.add("LinkedIn");
        targetNames.add("Pinterest");

        // The intent is only a query for activities that accept an image send; it is never
        // started, and its stream URI only has to give the query an image type.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        Uri capturedImageUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/drawable/" + "nscrollimage1");
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, capturedImageUri);

        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> activityList = pm.queryIntentActivities(share, 0);
        List<ResolveInfo> shareActivities = new ArrayList<>();

        // The outer loop over names makes shareTargets follow targetNames order, not query order.
        // A name can match several activities, since labels are compared by case-insensitive
        // prefix. Once three targets exist, the break leaves the inner loop; each later name then
        // breaks on its first match. For example, two activities whose labels start with the first
        // name and one with the second fill all three slots.
        for (int i = 0; i < targetNames.size(); i++) {
            for (ResolveInfo app : activityList) {
                if ((app.activityInfo.loadLabel(getPackageManager()).toString().toLowerCase()).startsWith(targetNames.get(i).toLowerCase())) {
                    ShareTarget target = new ShareTarget();
                    target.setLabel("" + app.activityInfo.loadLabel(getPackageManager()).toString());
                    target.setPackageName("" + app.activityInfo.packageName);
                    target.setIcon(app.activityInfo.loadIcon(activityContext.getPackageManager()));

                    if (shareTargets.size() >= 3) break;
                    shareTargets.add(target);
                }
            }
        }

        // Appended with no condition, so the grid always has one to four cells, with "More" last
        // and no package name set.
        ShareTarget target = new ShareTarget();
        target.setLabel("More");
        target.setIcon(getResources().getDrawable(R.mipmap.ic_more_horiz_black_24dp));
        shareTargets.add(target);


        // The application context is used only to get the layout inflater service.
        ShareTargetAdapter arrayAdapter = new ShareTargetAdapter(getApplicationContext(), shareTargets);
        shareGrid.setAdapter(arrayAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds the menu that holds the delete item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.delete_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete) {

            showDeleteDialog();

            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // The up button takes the same ad-or-finish path as the hardware back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume while ads are on, so the banner requests a new ad each time the
        // screen returns to the foreground.
        if (AppState.showAds(this)) {
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The poll stops with the screen.
        handler.removeCallbacks(pollRunnable);
    }

    /**
     * Builds a two-item list dialog; the which index passed to the listener is the item's
     * position, so 0 is "Yes" and 1 is "No". Cancelling the dialog without picking an item does
     * nothing.
     */
    public void showDeleteDialog() {
        String[] items;
        ArrayList<String> options = new ArrayList<>();
        options.add("Yes");
        options.add("No");
        items = options.toArray(new String[options.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do you want to delete ?");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    File fileToDelete = new File(AppState.imagePath);
                    // Media listeners are notified only when delete() returns true. The dialog is
                    // still dismissed and the screen left either way.
                    if (fileToDelete.delete()) {
                        AppState.notifyFileDeleted(FinalScreenActivity.this, Uri.parse("file://" + fileToDelete.toString()));
                    }
                    dialog.dismiss();
                    onBackPressed();
                } else if (which == 1) {
                    dialog.dismiss();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Stops after the first poll that finds AppState.appInfos non-empty, or after 25 empty polls,
     * about 25 seconds at one-second intervals. If the list is non-empty but ads have been turned
     * off since, nothing is reposted, so the poll also ends then without attaching an adapter.
     */
    private final Runnable pollRunnable = new Runnable() {
        public void run() {
            if (AppState.appInfos != null && AppState.appInfos.size() > 0) {
                if (AppState.showAds(FinalScreenActivity.this)) {
                    recommendAdapter = new RecommendAdapter(FinalScreenActivity.this);
                    recommendList.setAdapter(recommendAdapter);
                    recommendList.setVisibility(View.VISIBLE);
                    if (AppState.appInfos.size() < 1) {
                        recommendList.setVisibility(View.GONE);
                    }
                    handler.removeCallbacks(pollRunnable);
                }
            } else {
                retryCount++;
                // The 25th empty poll hides the list, resets the counter and stops polling.
                if (retryCount == 25) {
                    retryCount = 0;
                    recommendList.setVisibility(View.GONE);
                    handler.removeCallbacks(pollRunnable);
                    return;
                }
                handler.postDelayed(pollRunnable, 1000);
            }
        }
    };

    /**
     * Holds no data of its own. The row count, bound text and image, and the click target all
     * index AppState.appInfos, so that list must not shrink while the adapter is attached.
     */
    public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {

        public RecommendAdapter(Context context) {
        }

        @Override
        public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false lets the row get layout params from
            // the RecyclerView; the RecyclerView adds the view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, parent, false);
            return new RecommendViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecommendViewHolder holder, int position) {
            // The bind reads AppState.appInfos directly, so the row count from getItemCount() and the data
            // here come from the same list.
            holder.labelView.setText(AppState.appInfos.get(position).getTitle());
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image URL from appInfos is loaded into the row with the launcher icon set as
            // placeholder and error image. The application context ties the request to the app's
            // lifecycle rather than the activity's.
            RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(AppState.appInfos.get(position).getImageUrl());
            request.placeholder(R.mipmap.ic_launcher);
            request.error(R.mipmap.ic_launcher);
            request.into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return AppState.appInfos.size();
        }

        public class RecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView labelView;
            ImageView imageView;
            RelativeLayout contentCard;
            RelativeLayout imageLay;
            RelativeLayout titleLay;

            /**
             * Cards are a third of the screen width wide and a quarter of its height tall. The
             * image gets a square of height / 7 and the title the rest: on a 1920-pixel-tall
             * screen that is 480, 274 and 480 - 274 = 206.
             */
            public RecommendViewHolder(View itemView) {
                super(itemView);
                contentCard = (RelativeLayout) itemView.findViewById(R.id.content_card);
                ViewGroup.LayoutParams lp = contentCard.getLayoutParams();
                lp.width = (screenWidth / 3);
                lp.height = screenHeight / 4;


                imageLay = (RelativeLayout) itemView.findViewById(R.id.image_lay);
                lp = imageLay.getLayoutParams();
                lp.width = screenHeight / 7;
                lp.height = screenHeight / 7;

                titleLay = (RelativeLayout) itemView.findViewById(R.id.title_lay);
                lp = titleLay.getLayoutParams();
                lp.height = screenHeight / 4 - screenHeight / 7;

                labelView = (TextView) itemView.findViewById(R.id.label);
                imageView = (ImageView) itemView.findViewById(R.id.image);

                itemView.setOnClickListener(this);
            }

            /**
             * Opens the row's link with ACTION_VIEW at the holder's current adapter position. Any
             * exception, such as no app to handle the URI or an out-of-range index when the
             * position is NO_POSITION (-1), is logged and dropped.
             */
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.appInfos.get(getAdapterPosition()).getLink())));
                } catch (Exception ex) {
                    Log.e("Error ", "Final Screen Catch error");
                }
            }
        }

    }

    /**
     * Grid adapter over the shared shareTargets list. It reuses recycled cells through a holder
     * stored as the view tag and attaches a new share listener on each bind.
     */
    public class ShareTargetAdapter extends BaseAdapter {
        ArrayList<ShareTarget> items;
        LayoutInflater inflater;
        /**
         * Reassigned on every getView call, so it only refers to the cell being bound at that
         * moment; the click listeners capture position, not this field.
         */
        ShareTargetViewHolder holder;


        public ShareTargetAdapter(final Context context, ArrayList<ShareTarget> items) {
            this.items = items;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Get the data item associated with the specified position in the data set.
         *
         * @param position Position of the item whose data we want within the adapter's
         *                 data set.
         * @return The data at the specified position.
         */
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with a null root, so the cell gets no parent layout params from the
                // grid at inflation.
                convertView = inflater.inflate(
                        R.layout.item_layout, null);
                holder = new ShareTargetViewHolder();
                holder.mainLay = (RelativeLayout) convertView.findViewById(R.id.main_lay);
                // Square cells of width / 5, e.g. 216 pixels on a 1080 screen, with a 1080 / 13 =
                // 83-pixel text strip.
                holder.mainLay.getLayoutParams().width = screenWidth / 5;
                holder.mainLay.getLayoutParams().height = screenWidth / 5;

                holder.textLay = (RelativeLayout) convertView.findViewById(R.id.text_lay);
                holder.textLay.getLayoutParams().height = screenWidth / 13;

                holder.shareIcon = (ImageView) convertView
                        .findViewById(R.id.shareicon);
                holder.appNameView = (TextView) convertView
                        .findViewById(R.id.appnametv);

                convertView.setTag(holder);
            } else {
                holder = (ShareTargetViewHolder) convertView.getTag();
            }

            // Set on every bind, recycled or new: 1080 / 7 = 154 pixels square.
            holder.shareIcon.getLayoutParams().height = screenWidth / 7;
            holder.shareIcon.getLayoutParams().width = screenWidth / 7;
            holder.shareIcon.setImageDrawable(items.get(position)
                    .getIcon());
            holder.appNameView.setText(items.get(position).getLabel());

            // Colour is chosen by exact case-insensitive label match. A label that matched a name
            // only by prefix but is longer, and the "More" entry, fall through to black.
            if ((items.get(position).getLabel()).equalsIgnoreCase("Pinterest"))
                holder.appNameView.setTextColor(Color.parseColor("#e72638"));
            else if ((items.get(position).getLabel()).equalsIgnoreCase("Facebook"))
                holder.appNameView.setTextColor(Color.parseColor("#5d84c2"));
            else if ((items.get(position).getLabel()).equalsIgnoreCase("LinkedIn"))
                holder.appNameView.setTextColor(Color.parseColor("#47c3ee"));
            else if ((items.get(position).getLabel()).equalsIgnoreCase("WhatsApp"))
                holder.appNameView.setTextColor(Color.parseColor("#20b384"));
            else if ((items.get(position).getLabel()).equalsIgnoreCase("Instagram"))
                holder.appNameView.setTextColor(Color.parseColor("#7b482c"));
            else if ((items.get(position).getLabel()).equalsIgnoreCase("Gmail"))
                holder.appNameView.setTextColor(Color.parseColor("#e84c5f"));
            else
                holder.appNameView.setTextColor(Color.parseColor("#000000"));

            // A new listener is set on each bind; it captures this call's position, so a recycled
            // cell opens the right target.
            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last cell is "More": its chooser lists every app that accepts the image.
                    // Other cells set the target's package, so the chooser offers only that app's
                    // activities.
                    if (position == items.size() - 1) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("image/*");
                        // The authority is the app package plus ".provider" and must match a
                        // FileProvider declared with that authority, or getUriForFile throws. The
                        // image path must also lie inside a directory that provider exposes.
                        Uri uri = FileProvider.getUriForFile(FinalScreenActivity.this,
                                getPackageName() + ".provider", new File(AppState.imagePath));
                        // Promotional text with a store link is sent alongside the image stream.
                        i.putExtra(Intent.EXTRA_TEXT, "Lets try : Photo Grid Mixer \n" + Html.fromHtml("" + "https://play.google.com/store/apps/details?id=com.evrorex.photogridmixer"));
                        i.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(i, "share image using " + items.get(position).getLabel()));
                    } else {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setPackage(items.get(position)
                                .getPackageName());
                        i.setType("image/*");
                        Uri uri = FileProvider.getUriForFile(FinalScreenActivity.this,
                                getPackageName() + ".provider", new File(AppState.imagePath));
                        i.putExtra(Intent.EXTRA_TEXT, "Lets try : Photo Grid Mixer \n" + Html.fromHtml("" + "https://play.google.com/store/apps/details?id=com.evrorex.photogridmixer"));
                        i.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(i, "share image using " + items.get(position).getLabel()));
                    }
                }
            });


            return convertView;
        }

        class ShareTargetViewHolder {
            RelativeLayout mainLay;
            RelativeLayout textLay;
            ImageView shareIcon;
            TextView appNameView;
        }
    }

    /**
     * Plain holder for one grid cell. The "More" entry leaves packageName null, which the click
     * code never reads for the last position.
     */
    public class ShareTarget {
        Drawable icon;
        String label;
        String packageName;

        public String getLabel() {
            return label;
        }

        public void setPackageName(String s) {
            packageName = s;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setLabel(String s) {
            label = s;
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable drawable) {
            icon = drawable;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the MORE title layout registers this listener; clicks on any other view are
        // ignored. The market search URI lists the publisher's other apps in the store app.
        if (v == moreTitleLayout) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=pub:Example+Studio"));
            startActivity(intent);
        }
    }

}
