/*
 * Lets the user compose one picture: a photo from the camera or gallery is placed in a touch view
 * under a frame image, and text and sticker overlays are added as StickerLayout children of the
 * static mainBlock. The bottom navigation toggles three panels (image source, stickers, text); at
 * most one of the flags imageBrowseOpen, stickersOpen and textOpen is true at a time, and each
 * item's own flag decides whether a tap opens or closes its panel. The font list, the color
 * palette, the color picker and the style buttons write the shared fields typeface, textColor and
 * textStyle. createTextBitmap reads these when Done turns the typed text into an overlay. The
 * final navigation action captures mainBlock as a PNG, stores its path in AppState.imagePath and
 * opens FinalScreenActivity. The camera writes to the static tempFile, whose path is kept across
 * recreation through the saved instance state.
 */
package com.evrorex.photogridmixer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.evrorex.photogridmixer.Showcase.MaterialShowcaseView;
import com.evrorex.photogridmixer.Showcase.ShowcaseConfig;
import com.evrorex.photogridmixer.Showcase.ShowcaseSequence;
import com.evrorex.photogridmixer.Touch.PhotoSortrView;
import com.evrorex.photogridmixer.source.ColorPickerDialog;
import com.evrorex.photogridmixer.source.StickerLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SinglePreviewActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnTouchListener{


    /**
     * Labels inside the three style buttons. The selected style's label is drawn in colorPrimary
     * and the other two in white.
     */
    TextView boldText,normalText,italicText;

    RelativeLayout fontsRecyclerLayout;

    RecyclerView fontsRecycler;

    private StaggeredGridLayoutManager fontsLayoutManager;

    RecyclerView stickersRecycler;

    StickerAdapter stickerAdapter;

    BottomNavigationView bottomNavigation;

    EditText editText;

    LinearLayout textStyleLayout;

    ImageView frameImage;

    RelativeLayout cancelDoneLayout,editTextLayout;

    RelativeLayout cancelButton,doneButton;

    RelativeLayout imageBrowseLayout,cameraLayout,galleryLayout;

    /**
     * Pixel size of the display, read once in onCreate. Every panel size is derived from these;
     * with a width of 1080, the camera and gallery tiles are 540 square and the sticker cells 270
     * square.
     */
    int screenWidth,screenHeight;

    RelativeLayout addTextLayout, stickersLayout,boldLayout,normalLayout,italicLayout;

    PhotoSortrView photoSortView;

    Typeface typeface;

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    int requestCameraCode = 121;

    int requestGalleryCode = 212;

    /**
     * Last decoded photo. It is handed to photoSortView after the view is cleared.
     */
    Bitmap photoBitmap;

    Uri cameraUri;

    /**
     * Static file the camera writes its full-size photo to. onActivityResult reads it back through
     * the same FileProvider authority.
     */
    public static File tempFile;

    /**
     * Only the select-image action sets this true. It is cleared by the other actions and by any
     * successful camera or gallery result.
     */
    boolean imageBrowseOpen = false;

    LinearLayout colorScrollLayout;

    /**
     * textColor is what the next text overlay is drawn in. currentColor is the color picker's
     * starting value and changes only through that dialog, so a palette tap leaves it behind.
     */
    int textColor,currentColor;

    RelativeLayout colorPickerButton;

    /**
     * Toggle state of the sticker and text panels. A second tap on the same navigation item sees
     * the flag true and closes the panel.
     */
    boolean stickersOpen = false,textOpen = false;

    /**
     * One of Typeface.NORMAL, BOLD or ITALIC. It is applied to the edit field and passed as the
     * style to createTextBitmap.
     */
    int textStyle;

    /**
     * Asset paths for the font list. The list position indexes this array both when a row is drawn
     * and when it is tapped.
     */
    String[] fontPaths = {"fonts/Beyond Wonderland.ttf", "fonts/BrushScriptStd.otf",
            "fonts/FancyPantsNF.otf", "fonts/Fiddums Family.ttf", "fonts/Fortunaschwein_complete.ttf",
            "fonts/FUNDR__.TTF", "fonts/HoboStd.otf", "fonts/hotpizza.ttf", "fonts/micross.ttf",
            "fonts/NuevaStd-Bold.otf", "fonts/NuevaStd-BoldCond.otf", "fonts/NuevaStd-BoldCondItalic.otf",
            "fonts/NuevaStd-Cond.otf", "fonts/NuevaStd-CondItalic.otf", "fonts/NuevaStd-Italic.otf",
            "fonts/Road_Rage.otf", "fonts/Scratch X.ttf", "fonts/segoepr.ttf", "fonts/segoeprb.ttf",
    "fonts/TEXAT BOLD PERSONAL USE__.otf", "fonts/Trumpit.otf"};


    /**
     * Set in onCreate. Palette item i takes its background and its click color from entry i.
     */
    private String[] colorHexes;



    /**
     * Static so that the static deselectAll can reach it. It receives every text and sticker
     * overlay and is the area captured on save.
     */
    public static RelativeLayout mainBlock;

    /**
     * Ids given to overlays in the order they are added, starting at 0.
     */
    int nextViewId = 0;


    /**
     * Drawables offered in the sticker list. The adapter position indexes this array for both the
     * thumbnail and the overlay bitmap.
     */
    int[] stickerResIds = {
            R.drawable.sticker_1,
            R.drawable.sticker_2,
            R.drawable.sticker_3,
            R.drawable.sticker_4,
            R.drawable.sticker_5,
            R.drawable.sticker_6,
            R.drawable.sticker_7,
            R.drawable.sticker_8,
            R.drawable.sticker_9,
            R.drawable.sticker_10,

            R.drawable.sticker_11,
            R.drawable.sticker_12,
            R.drawable.sticker_13,
            R.drawable.sticker_14,
            R.drawable.sticker_15,
            R.drawable.sticker_16,
            R.drawable.sticker_17,
            R.drawable.sticker_18,
            R.drawable.sticker_19,
            R.drawable.sticker_20,

            R.drawable.sticker_21,
            R.drawable.sticker_22,
            R.drawable.sticker_23,
            R.drawable.sticker_24,
            R.drawable.sticker_25,
            R.drawable.sticker_26,
            R.drawable.sticker_27,
            R.drawable.sticker_28,
            R.drawable.sticker_29,
            R.drawable.sticker_30,
            R.drawable.sticker_31,
            R.drawable.sticker_32,
            R.drawable.sticker_33,
            R.drawable.sticker_34,
            R.drawable.sticker_35,
            R.drawable.sticker_36,
            R.drawable.sticker_37,
            R.drawable.sticker_38,
            R.drawable.sticker_39,
            R.drawable.sticker_40,
            R.drawable.sticker_41,
            R.drawable.sticker_42,
            R.drawable.sticker_43,
            R.drawable.sticker_44,
            R.drawable.sticker_45,
            R.drawable.sticker_46,
            R.drawable.sticker_47,
            R.drawable.sticker_48,
            R.drawable.sticker_49,
            R.drawable.sticker_50,
            R.drawable.sticker_51,
            R.drawable.sticker_52,
            R.drawable.sticker_53,
            R.drawable.sticker_54,
            R.drawable.sticker_55,
            R.drawable.sticker_56,
            R.drawable.sticker_57,
            R.drawable.sticker_58,
            R.drawable.sticker_59,
    };





    /**
     * Passed to showTutorial as the showcase sequence id.
     */
    private String logTag = SinglePreviewActivity.class.getSimpleName();

    /**
     * Button label for the first two tutorial steps; the last step uses "CONTINUE".
     */
    String nextLabel ="NEXT";


    /**
     * The dialog opens on currentColor. Only onColorSelected has an effect: it updates both color
     * fields and recolors the edit field, while live changes during dragging are ignored.
     */
    private void showColorPicker() {
        ColorPickerDialog dialog = new ColorPickerDialog(SinglePreviewActivity.this, currentColor,
                new ColorPickerDialog.ColorPickerListener() {
                    @Override
                    public void onColorSelected(int colorValue) {
                       currentColor = colorValue;
                       textColor = currentColor;
                        editText.setTextColor(currentColor);
                    }

                    @Override
                    public void onColorChanged(int colorValue, Boolean fromUser) {

                    }
                });
        dialog.show();
    }


    /**
     * Walks every direct child of mainBlock and calls deselect on the StickerLayout ones, skipping
     * other children. It runs before an overlay is added, when mainBlock is touched and before the
     * save captures mainBlock.
     */
    public static void deselectAll() {
        for (int i = 0; i < mainBlock.getChildCount(); i++) {
            if (mainBlock.getChildAt(i) instanceof StickerLayout) {
                ((StickerLayout) mainBlock.getChildAt(i)).deselect();
            }
        }
    }


    /**
     * Results with any code other than RESULT_OK change nothing, so a cancelled camera or gallery
     * leaves the image panel open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == requestCameraCode && resultCode == RESULT_OK){
            imageBrowseLayout.setVisibility(View.GONE);
            imageBrowseOpen = false;
            // The URI is rebuilt from tempFile, not taken from the intent, because the camera was
            // told to write to that file.
            Uri uri = FileProvider.getUriForFile(this,
                    getPackageName() + ".provider", tempFile);
            // If decoding fails, the photo view keeps the photo it had.
            try{
                // Unlike the gallery branch, the camera photo is decoded at full size.
                photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),uri);
                photoSortView.clearImages();
                // The photo is loaded with screenWidth as both sizes, into a square area.
                photoSortView.loadImage(SinglePreviewActivity.this,photoBitmap,screenWidth,screenWidth);
            }catch (Exception e ){
                e.printStackTrace();
            }
            // In the camera branch, menu item 1 is unchecked even when decoding failed.
            bottomNavigation.getMenu().getItem(1).setChecked(false);
        }

        if(requestCode == requestGalleryCode && resultCode == RESULT_OK){

            imageBrowseLayout.setVisibility(View.GONE);
            imageBrowseOpen = false;
            try{
                // A gallery pick arrives as a content URI. It is resolved to a file path through
                // the DATA column. A null cursor throws and lands in the catch below; a missing
                // column or row gives no path.
                Uri selectedImage = intent.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                String picturePath = null;
                try {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (cursor.moveToFirst() && columnIndex >= 0) picturePath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size above 1 makes the decoder return a reduced bitmap, which keeps
                // large gallery photos small in memory.
                options.inSampleSize = 3;
                photoBitmap = picturePath != null ? BitmapFactory.decodeFile(picturePath, options) : null;
                if (photoBitmap == null) {
                    // Without a readable path (scoped storage, a remote provider) the picture is
                    // read through the content resolver.
                    try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
                        photoBitmap = BitmapFactory.decodeStream(in, null, options);
                    }
                }
                // A photo that neither path could decode leaves the current photo and the menu
                // state as they are.
                if(photoBitmap != null){
                    photoSortView.clearImages();
                    photoSortView.loadImage(SinglePreviewActivity.this,photoBitmap,
                            screenWidth,screenWidth);
                    bottomNavigation.getMenu().getItem(1).setChecked(false);
                }

            }catch (Exception e){
                e.printStackTrace();
                Log.e("Image  Error", "****" + e.getMessage());
            }
        }
    }



    @Override
    public void onBackPressed() {
        // Back never finishes directly. It only opens the Yes/No dialog.
        showExitDialog();
    }

    /**
     * Dispatches on view identity against the views this activity registered. Each branch is a
     * separate if, and any click matches at most one of them.
     */
    @Override
    public void onClick(View v) {
        if(v == cameraLayout){
           // Authority is the package name plus ".provider". EXTRA_OUTPUT makes the camera write
           // the full image into tempFile instead of returning a thumbnail.
           cameraUri =  FileProvider.getUriForFile(this,
                    getPackageName() + ".provider", tempFile);
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            i.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            i.putExtra("return-data", true);
            startActivityForResult(i,requestCameraCode);
        }

        if(v == galleryLayout){
            // Picks from external image media. The chosen item's content URI comes back as the
            // intent data in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, requestGalleryCode);
        }

        if(v == cancelButton){
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the panel goes away, using the panel's window token.
            imm.hideSoftInputFromWindow(addTextLayout.getWindowToken(), 0);

            textOpen = false;
            editText.setText("");
            addTextLayout.setVisibility(View.GONE);
            bottomNavigation.getMenu().getItem(2).setChecked(false);
        }

        if(v == doneButton){
            // An empty field only shows a toast, but the keyboard is still hidden and the panel
            // still closes below.
            if (editText.getText().toString().length() != 0) {
                String text = editText.getText().toString();
                // The text is drawn at 150 px in textColor with the chosen font and style. The
                // bitmap is then placed in a StickerLayout given screenWidth/2 for both sizes, 540
                // on a 1080-wide screen.
                Bitmap textBitmap = createTextBitmap(text, 150, textColor, typeface, textStyle);
                SinglePreviewActivity.deselectAll();
                RelativeLayout stickerLayout = new StickerLayout(getApplicationContext(),
                        textBitmap, screenWidth / 2, screenWidth / 2);
                mainBlock.addView(stickerLayout);

                // The id is set after addView and the counter moves on, so each overlay added in
                // this activity gets a different id.
                stickerLayout.setId(nextViewId++);
                // Clicking an overlay clears selection on all overlays, itself included.
                stickerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SinglePreviewActivity.deselectAll();
                    }
                });
                editText.setText("");

            } else {
                Toast.makeText(getApplicationContext(), "please enter text ", Toast.LENGTH_SHORT).show();

            }
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(addTextLayout.getWindowToken(), 0);

            textOpen = false;
            addTextLayout.setVisibility(View.GONE);
            bottomNavigation.getMenu().getItem(2).setChecked(false);

        }

        if(v == boldLayout){
            textStyle = Typeface.BOLD;
            // Bold is built on the field's current typeface, so it keeps whichever font is
            // showing.
            editText.setTypeface(editText.getTypeface(), Typeface.BOLD);
            boldLayout.setBackgroundColor(getResources().getColor(R.color.white));
            normalLayout.setBackgroundColor(Color.TRANSPARENT);
            italicLayout.setBackgroundColor(Color.TRANSPARENT);

            boldText.setTextColor(getResources().getColor(R.color.colorPrimary));
            normalText.setTextColor(getResources().getColor(R.color.white));
            italicText.setTextColor(getResources().getColor(R.color.white));

            if (editText.getText().toString().length() > 0) {
                editText.setTypeface(editText.getTypeface(), Typeface.BOLD);
            }

        }

        if(v == normalLayout ){
            textStyle = Typeface.NORMAL;
            boldLayout.setBackgroundColor(Color.TRANSPARENT);
            normalLayout.setBackgroundColor(getResources().getColor(R.color.white));
            italicLayout.setBackgroundColor(Color.TRANSPARENT);

            boldText.setTextColor(getResources().getColor(R.color.white));
            normalText.setTextColor(getResources().getColor(R.color.colorPrimary));
            italicText.setTextColor(getResources().getColor(R.color.white));

            if (editText.getText().toString().length() > 0) {
                // The chosen font, not the field's current bold one: a NORMAL style keeps the
                // typeface it is given.
                editText.setTypeface(typeface, Typeface.NORMAL);
            }
        }

        if(v == italicLayout){
            textStyle = Typeface.ITALIC;
            boldLayout.setBackgroundColor(Color.TRANSPARENT);
            normalLayout.setBackgroundColor(Color.TRANSPARENT);
            italicLayout.setBackgroundColor(getResources().getColor(R.color.white));


            boldText.setTextColor(getResources().getColor(R.color.white));
            normalText.setTextColor(getResources().getColor(R.color.white));
            italicText.setTextColor(getResources().getColor(R.color.colorPrimary));


            if (editText.getText().toString().length() > 0) {
                // Like bold, italic is built on the field's current typeface.
                editText.setTypeface(editText.getTypeface(), Typeface.ITALIC);
            }
        }

        if(v == colorPickerButton){
            showColorPicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, and screen metrics must be read
        // before any of the sizes that use them.
        setContentView(R.layout.activity_singlepreview);

        getSupportActionBar().hide();


        DisplayMetrics dm = new DisplayMetrics();
        // The metrics are in pixels for the default display, and every width and height assigned
        // below is derived from them.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        // The view makes its items exclusive, where setChecked(false) would check them.
        bottomNavigation.getMenu().setGroupCheckable(0, true, false);
        bottomNavigation.getMenu().getItem(0).setChecked(false);
        bottomNavigation.getMenu().getItem(1).setChecked(false);
        bottomNavigation.getMenu().getItem(2).setChecked(false);
        bottomNavigation.getMenu().getItem(3).setChecked(false);
        // Each case first unchecks the other items and hides all three panels. It then opens or
        // closes its own panel according to its flag, so opening one panel always closes the
        // others.
        bottomNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.action_select_image:{

                                // Select-image keeps its open state on the item at index 1.
                                bottomNavigation.getMenu().getItem(0).setChecked(false);
                                bottomNavigation.getMenu().getItem(2).setChecked(false);
                                bottomNavigation.getMenu().getItem(3).setChecked(false);
                                imageBrowseLayout.setVisibility(View.GONE);
                                addTextLayout.setVisibility(View.GONE);
                                stickersLayout.setVisibility(View.GONE);
                                stickersOpen = false;
                                textOpen = false;

                                if (imageBrowseOpen) {
                                    imageBrowseLayout.setVisibility(View.GONE);
                                    imageBrowseOpen = false;
                                    bottomNavigation.getMenu().getItem(1).setChecked(false);


                                }else {
                                    imageBrowseLayout.setVisibility(View.VISIBLE);
                                    imageBrowseOpen = true;

                                    bottomNavigation.getMenu().getItem(1).setChecked(true);
                                }
                                break;
                            }

                            case R.id.action_stickers:{
                                // The sticker action keeps its open state on the item at index 0.
                                bottomNavigation.getMenu().getItem(1).setChecked(false);
                                bottomNavigation.getMenu().getItem(2).setChecked(false);
                                bottomNavigation.getMenu().getItem(3).setChecked(false);
                                imageBrowseLayout.setVisibility(View.GONE);
                                addTextLayout.setVisibility(View.GONE);
                                stickersLayout.setVisibility(View.GONE);

                                imageBrowseOpen = false;
                                textOpen = false;

                                if (stickersOpen) {
                                    stickersLayout.setVisibility(View.GONE);
                                    stickersOpen = false;
                                    bottomNavigation.getMenu().getItem(0).setChecked(false);


                                }else {
                                    stickersLayout.setVisibility(View.VISIBLE);
                                    stickersOpen = true;

                                    bottomNavigation.getMenu().getItem(0).setChecked(true);
                                }

                                break;

                            }

                            case R.id.action_text:{
                                bottomNavigation.getMenu().getItem(0).setChecked(false);
                                bottomNavigation.getMenu().getItem(1).setChecked(false);
                                bottomNavigation.getMenu().getItem(3).setChecked(false);
                                imageBrowseLayout.setVisibility(View.GONE);
                                addTextLayout.setVisibility(View.GONE);
                                stickersLayout.setVisibility(View.GONE);
                                stickersOpen = false;
                                imageBrowseOpen = false;

                                if (textOpen) {
                                    addTextLayout.setVisibility(View.GONE);
                                    textOpen = false;
                                    bottomNavigation.getMenu().getItem(2).setChecked(false);


                                }else {
                                    addTextLayout.setVisibility(View.VISIBLE);
                                    textOpen = true;

                                    bottomNavigation.getMenu().getItem(2).setChecked(true);
                                }
                                break;
                            }

                            case R.id.action_done:{
                                // Done closes every panel and clears every flag before saving.
                                bottomNavigation.getMenu().getItem(0).setChecked(false);
                                bottomNavigation.getMenu().getItem(1).setChecked(false);
                                bottomNavigation.getMenu().getItem(2).setChecked(false);
                                imageBrowseLayout.setVisibility(View.GONE);
                                addTextLayout.setVisibility(View.GONE);
                                stickersLayout.setVisibility(View.GONE);
                                stickersOpen = false;
                                imageBrowseOpen = false;
                                textOpen = false;

                                // Runs before the capture, so no overlay is drawn selected in the
                                // saved image.
                                deselectAll();
                                try{
                                    mainBlock.setDrawingCacheEnabled(true);

                                    // The cache bitmap belongs to the view and is dropped when the
                                    // cache is turned off on the next line, so an independent
                                    // mutable copy is taken first. A null cache throws here and
                                    // ends in the catch.
                                    Bitmap bitmap = mainBlock.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, true);


                                    mainBlock.setDrawingCacheEnabled(false);

                                    File root = new File(Environment.getExternalStorageDirectory()
                                            .getAbsolutePath());
                                    File imageFile = null;



                                    // Saves go to a fixed folder under the external storage root.
                                    // A folder that cannot be created makes the FileOutputStream
                                    // below throw, which reaches the catch.
                                    File directory = new File(root, "Photo Grid Mixer");

                                    // Create the storage directory if it does not exist
                                    if (!directory.exists()) {
                                        directory.mkdirs();
                                    }

                                    // The name has one-second resolution, so two saves within the
                                    // same second write to the same file name.
                                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                    imageFile = new File(directory.getAbsolutePath() + File.separator
                                            + timeStamp + ".png");

                                    FileOutputStream outputStream = new FileOutputStream(imageFile);



                                    // Write bitmap to output stream
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                                            outputStream);
                                    outputStream.close();



                                    // Set only when the PNG was written. If any step throws,
                                    // imagePath keeps its previous value, the user is told and the
                                    // final screen does not open.
                                    AppState.imagePath = imageFile.getAbsolutePath();


                                }catch(Exception e){
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                                    break;
                                }


                                // Starts the final screen once the save above succeeded.
                                Intent i = new Intent(SinglePreviewActivity.this, FinalScreenActivity.class);
                                startActivity(i);

                                break;
                            }
                        }
                        // Every item reports the selection as handled. The checked states are set
                        // by hand in each case above.
                        return true;
                    }
                }

        );


        mainBlock = (RelativeLayout) findViewById(R.id.main_block);


        // Integer division trims an eighth from each side. A 1080x1920 screen gives a 945x1680
        // composition area.
        mainBlock.getLayoutParams().width = screenWidth - screenWidth/8;
        mainBlock.getLayoutParams().height = screenHeight - screenHeight/8;


        // Any touch on the empty area clears overlay selection. onTouch returns false, so the
        // touch is not consumed.
        mainBlock.setOnTouchListener(this);




        frameImage = (ImageView) findViewById(R.id.top_frame_image);

        // The frame drawable is the one picked earlier through AppState.frameIndex. An index
        // outside frameResources would throw here.
        frameImage.setImageResource(AppState.frameResources[AppState.frameIndex]);



        photoSortView = (PhotoSortrView) findViewById(R.id.photoSortrView);


        imageBrowseLayout = (RelativeLayout) findViewById(R.id.image_browse_layout);
        imageBrowseLayout.setVisibility(View.GONE);

        cameraLayout = (RelativeLayout) findViewById(R.id.camera_layout);
        // Camera and gallery tiles are squares half the screen width, so the two fill one row.
        cameraLayout.getLayoutParams().width = screenWidth/2;
        cameraLayout.getLayoutParams().height = screenWidth/2;
        cameraLayout.setOnClickListener(this);

        galleryLayout = (RelativeLayout) findViewById(R.id.gallery_layout);
        galleryLayout.getLayoutParams().width = screenWidth/2;
        galleryLayout.getLayoutParams().height = screenWidth/2;
        galleryLayout.setOnClickListener(this);



        addTextLayout = (RelativeLayout) findViewById(R.id.add_text_layout);
        addTextLayout.setVisibility(View.GONE);

        cancelDoneLayout = (RelativeLayout) findViewById(R.id.cancel_done_layout);
        // The action bar, the input row, the style row and the palette items all use
        // screenHeight/12 as their height.
        cancelDoneLayout.getLayoutParams().height = screenHeight/12;

        cancelButton = (RelativeLayout) findViewById(R.id.cancel_layout);
        cancelButton.setOnClickListener(this);

        doneButton = (RelativeLayout) findViewById(R.id.done_layout);
        doneButton.setOnClickListener(this);

        editTextLayout = (RelativeLayout) findViewById(R.id.edittext_lay);
        editTextLayout.getLayoutParams().height = screenHeight/12;

        // The starting color is the same as the first palette entry. NORMAL matches the normal
        // button, which is highlighted white at startup.
        textColor = Color.parseColor("#b1bc20");
        textStyle = Typeface.NORMAL;

        editText = (EditText) findViewById(R.id.editText);
        editText.setTextColor(textColor);
        // The typeface field is still null until a font row is tapped with text present, so the
        // field starts in the default font.
        editText.setTypeface(typeface);
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // An empty field falls back to the default typeface. Otherwise the chosen font and
                // textStyle are reapplied after each change, which keeps the field in step with
                // what createTextBitmap will draw.
                if (s.toString().length() == 0) {
                    editText.setTypeface(Typeface.DEFAULT);
                }else {
                    editText.setTypeface(typeface, textStyle);
                }

            }
        });





        textStyleLayout  = (LinearLayout) findViewById(R.id.text_style_layout);
        textStyleLayout.getLayoutParams().height = screenHeight/12;

        boldLayout = (RelativeLayout) findViewById(R.id.text_bold_layout);
        boldLayout.setBackgroundColor(Color.TRANSPARENT);
        boldLayout.setOnClickListener(this);

        normalLayout = (RelativeLayout) findViewById(R.id.text_normal_layout);
        normalLayout.setBackgroundColor(Color.WHITE);
        normalLayout.setOnClickListener(this);

        italicLayout = (RelativeLayout) findViewById(R.id.text_italic_layout);
        italicLayout.setBackgroundColor(Color.TRANSPARENT);
        italicLayout.setOnClickListener(this);

        boldText = (TextView) findViewById(R.id.text_bold);
        boldText.setTextColor(getResources().getColor(R.color.white));

        normalText = (TextView) findViewById(R.id.text_normal);
        normalText.setTextColor(getResources().getColor(R.color.colorPrimary));

        italicText = (TextView) findViewById(R.id.text_italic);
        italicText.setTextColor(getResources().getColor(R.color.white));


        fontsRecyclerLayout = (RelativeLayout) findViewById(R.id.fonts_recycler_lay);
        // The font list takes a third of the screen height and shows one vertical column.
        fontsRecyclerLayout.getLayoutParams().height = screenHeight/3;

        fontsRecycler = (RecyclerView) findViewById(R.id.fonts_recycler);
        fontsRecycler.setHasFixedSize(true);

        fontsLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        fontsRecycler.setLayoutManager(fontsLayoutManager);

        FontAdapter fontAdapter = new FontAdapter(this);
        fontsRecycler.setAdapter(fontAdapter);





        colorScrollLayout = (LinearLayout) findViewById(R.id.color_scroll_layout);

        colorPickerButton = (RelativeLayout) findViewById(R.id.colorPicker);
        colorPickerButton.getLayoutParams().width = screenHeight/12;
        colorPickerButton.getLayoutParams().height = screenHeight/12;
        colorPickerButton.setOnClickListener(this);

        // The first entry equals the initial textColor.
        colorHexes = new String[] {"#b1bc20", "#71c9ca", "#f47b1e", "#f02e25", "#ee028b", "#00a4e4", "#ffd004",
                "#ff5d04", "#ec407a", "#ab46bc", "#26c7db", "#ffc928", "#9ccc66"};

        populateColorPalette(colorHexes);


        stickersLayout = (RelativeLayout) findViewById(R.id.stickers_layout);
        stickersLayout.getLayoutParams().width = screenWidth;
        // The panel is the full screen width and a quarter of it tall, so four sticker cells of
        // screenWidth/4 fill one row of the horizontal list.
        stickersLayout.getLayoutParams().height = screenWidth/4;
        stickersLayout.setVisibility(View.GONE);

        stickersRecycler = (RecyclerView) findViewById(R.id.recycler_stickers);

        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        stickersRecycler.setLayoutManager(horizontalLayoutManager);
        stickersRecycler.setItemAnimator(new DefaultItemAnimator());

        stickerAdapter = new StickerAdapter(this);
        stickersRecycler.setAdapter(stickerAdapter);


        // The temporary folder sits under the external storage root. It is prepared on every
        // creation, before tempFile is named inside it.
        final File tempFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "/"
                + getString(R.string.temp) + File.separator);
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }else {
            // An existing folder is deleted and then recreated.
            tempFolder.delete();
            tempFolder.mkdirs();
        }

        // File the camera writes the captured photo to; an activity recreated while the camera is
        // open takes its file back.
        tempFile = new File(tempFolder, String.valueOf(System.currentTimeMillis()) + "temp.jpg");
        if (savedInstanceState != null) {
            tempFile = new File(savedInstanceState.getString("tempFile", tempFile.getPath()));
        }


        // Runs on the main thread 500 ms after onCreate returns, after the first layout has had a
        // chance to place the navigation items the tutorial highlights.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                showTutorial(logTag);
            }
        }, 500);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "tempFile" key that onCreate reads back.
        outState.putString("tempFile", tempFile.getPath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the photo view's images when the activity goes away.
        photoSortView.clearImages();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The D-pad center key is consumed and handed to the photo view. All other keys go through
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

            photoSortView.onCenterKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v == mainBlock){
            deselectAll();
        }
        // Returning false lets the touch keep going to other handlers after selection is cleared.
        return false;
    }

    public void showExitDialog() {

        // The list order fixes the meaning of the click index: 0 is Yes and finishes the activity,
        // 1 is No and closes the dialog.
        ArrayList<String> stringList = new ArrayList<>();
        stringList.add("Yes");
        stringList.add("No");

        String[] rowItems = stringList.toArray(new String[stringList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are Sure to Exit ?");
        builder.setItems(rowItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Dismissing the dialog any other way, for example with back, leaves the activity
                // open.
                if (item == 0) {
                    finish();
                } else if (item == 1) {
                    dialog.dismiss();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds a three-step showcase over the select-image, themes and stickers items, with a 200 ms
     * delay from the config. Any exception is caught and ignored, so the screen works without the
     * tutorial.
     */
    private void showTutorial(String showcaseId) {
        try {
            ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(200);

            ShowcaseSequence sequence = new ShowcaseSequence(this, showcaseId);

            sequence.setOnItemShownListener(new ShowcaseSequence.OnItemShownListener() {
                @Override
                public void onShowcaseShown(MaterialShowcaseView showcaseView, int itemPosition) {

                }
            });

            sequence.setConfig(config);




            sequence.addSequenceItem(findViewById(R.id.action_select_image),
                    "Select image from Camera (or) Gallery", getResources()
                            .getString(R.string.addphoto), nextLabel);



            // The themes step targets a view id that this file's navigation handler has no case
            // for.
            sequence.addSequenceItem(findViewById(R.id.action_themes),
                    "Select backgrounds from the list", getResources()
                            .getString(R.string.addphoto1), nextLabel);


            sequence.addSequenceItem(findViewById(R.id.action_stickers), "Add stickers on photo",
                    getResources().getString(R.string.addphoto2), "CONTINUE");





            sequence.start();

        } catch (Exception e) {

        }
    }


    /**
     * Sizes the bitmap to the text exactly. The width is the measured advance, rounded. The height
     * is baseline plus descent, where the baseline is the negated ascent; for example, an ascent
     * of -139.2 and a descent of 36.6 give a baseline of 139.2 and a height of (int)(176.3) = 176.
     * Empty text would give a zero width, which createBitmap rejects; the Done handler only calls
     * this with non-empty text.
     */
    public Bitmap createTextBitmap(String text, float textSize, int textColor, Typeface textTypeface, int style) {
        // Get text dimensions
        Paint textPaint = new Paint();

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        // Styles the field typeface, not the textTypeface parameter. With no font chosen, the
        // field is null and Typeface.create falls back to the default family in the requested
        // style.
        textPaint.setTypeface(Typeface.create(typeface, style));
        textPaint.setTextAlign(Paint.Align.LEFT);
        float baseline = -textPaint.ascent(); // ascent() is negative
        int width = (int) (textPaint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + textPaint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // The text is drawn left-aligned at x 0 on the computed baseline, so its top reaches the
        // top edge of the bitmap.
        canvas.drawText(text, 0, baseline, textPaint);
        return image;
    }



    /**
     * Clears the palette row first, so calling it again replaces the swatches instead of adding to
     * them. Each entry becomes a square swatch, screenHeight/12 on each side, built from the
     * font_gallery item with its label hidden. A string that Color.parseColor cannot read throws.
     */
    void populateColorPalette(String[] colorHexArray) {
        colorScrollLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < colorHexArray.length; i++) {
            View colorPaletteItem = inflater
                    .inflate(R.layout.font_gallery, null);
            RelativeLayout colorPaletteRelativeLayout;
            colorPaletteRelativeLayout = (RelativeLayout) colorPaletteItem
                    .findViewById(R.id.mainRelative);

            colorPaletteRelativeLayout.getLayoutParams().width = screenHeight/12;
            colorPaletteRelativeLayout.getLayoutParams().height = screenHeight/12;

            TextView text = (TextView) colorPaletteItem
                    .findViewById(R.id.font_TextView);
            text.setVisibility(View.GONE);

            colorPaletteRelativeLayout.setBackgroundColor(Color.parseColor(colorHexArray[i]));
            // Only the index is bound to the click. The color is looked up in colorHexes at click
            // time, so the array passed here must match colorHexes entry for entry.
            setColorOnClick(colorPaletteRelativeLayout, i);
            colorScrollLayout.addView(colorPaletteItem);
        }
    }

    private void setColorOnClick(View colorPaletteRelativeLayout,
                                 final int colorIndex) {
        // A swatch tap changes textColor and the edit field, but not currentColor, so the picker
        // still opens on its last selection.
        colorPaletteRelativeLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                textColor = Color.parseColor(colorHexes[colorIndex]);

                editText.setTextColor(textColor);

            }
        });
    }

    /**
     * Shows one square cell per entry of stickerResIds. A tap adds that sticker to mainBlock as an
     * overlay.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

        Context context;

        public StickerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, final int position) {

            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Glide loads the drawable into the cell and shows the launcher icon while loading and
            // on error.
            RequestBuilder<Drawable> request = Glide.with(context).load(stickerResIds[position]);
            request.placeholder(R.mipmap.ic_launcher);
            request.error(R.mipmap.ic_launcher);
            request.into(holder.imageView);
        }

        @Override
        public StickerAdapter.StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mixer_stickers_view, parent, false);

            return new StickerViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return stickerResIds.length;
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


            RelativeLayout imageLayout;

            ImageView imageView;


            public StickerViewHolder(View itemView) {
                super(itemView);

                imageLayout = (RelativeLayout) itemView.findViewById(R.id.image_lay);
                // Cells are square at a quarter of the screen width, 270 on a 1080-wide screen.
                imageLayout.getLayoutParams().width = screenWidth / 4;
                imageLayout.getLayoutParams().height = screenWidth / 4;

                imageView = (ImageView) itemView.findViewById(R.id.image_icon);


                itemView.setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {

                // The overlay is decoded at the drawable's full resource size, separately from the
                // thumbnail Glide showed.
                Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), stickerResIds[getAdapterPosition()]);

                deselectAll();

                // Stickers get the same screenWidth/2 sizes and the same id and click handling as
                // text overlays in the Done handler.
                RelativeLayout stickerLayout = new StickerLayout(getApplicationContext(), stickerBitmap, screenWidth/2, screenWidth/2);
                mainBlock.addView(stickerLayout);

                stickerLayout.setId(nextViewId++);
                stickerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SinglePreviewActivity.deselectAll();
                    }
                });
                // Adding a sticker closes the panel and unchecks item 0, the item that marks it
                // open.
                stickersOpen = false;
                stickersLayout.setVisibility(View.GONE);
                bottomNavigation.getMenu().getItem(0).setChecked(false);

            }
        }
    }




     /*
        Font Adapter
     */

    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ImageViewHolder> {

        /**
         * The context argument is not kept. Binding uses the enclosing activity's assets.
         */
        public FontAdapter(Context context) {

        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, final int position) {

            holder.fontLabel.setText("ABC");
            holder.fontLabel.setTextSize(15);
            // A typeface is created from the asset each time a row is bound, so each row shows
            // "ABC" in its own font.
            Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[position]);
            holder.fontLabel.setTypeface(typeface);
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.font_item_view, null);

            return new ImageViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return fontPaths.length;
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView fontLabel;

            public ImageViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                fontLabel = (TextView) itemView.findViewById(R.id.font_TextView);
            }

            @Override
            public void onClick(View view) {
                Toast.makeText(view.getContext(), "Clicked Position = " + getAdapterPosition(), Toast.LENGTH_SHORT).show();

                // The font is applied only while the field has text. A tap on an empty field
                // leaves the typeface field unchanged, so the next overlay keeps the previous
                // font.
                if (editText.getText().toString().length() != 0) {
                     // Writes the shared typeface field that createTextBitmap and the text watcher
                     // read.
                     typeface  = Typeface.createFromAsset(getAssets(), fontPaths[getAdapterPosition()]);
                    editText.setTypeface(typeface,textStyle);
                }

            }
        }
    }


}
