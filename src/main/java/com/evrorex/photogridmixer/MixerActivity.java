/*
 * Builds a picture on a canvas layout. The user picks a background, adds photos from the camera or
 * gallery, and places sticker and text overlays; saving writes the canvas to a PNG file and opens
 * the final screen. A bottom navigation bar toggles four panels, and each panel has a boolean flag
 * that records whether it is open, so a second tap on a tab closes its panel. Every overlay is a
 * child of the static mainBlock, and clearSelection walks those children to deselect sticker
 * layouts. Camera output goes to tempFile, which onCreate names and onSaveInstanceState carries
 * across recreation.
 */
package com.evrorex.photogridmixer;

import android.app.Activity;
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
import com.evrorex.photogridmixer.source.ColorPickerDialog;
import com.evrorex.photogridmixer.source.ImageTouchListener;
import com.evrorex.photogridmixer.source.StickerLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the click listener for the panel buttons and the touch listener for the canvas, so
 * onClick and onTouch compare the incoming view with stored fields to decide what to do.
 */
public class MixerActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener{

    /**
     * Used as the log label and also passed to showTutorial as the sequence id.
     */
    private String tag = MixerActivity.class.getSimpleName();

    /**
     * Static so that the static clearSelection can reach the canvas without an activity instance;
     * onCreate assigns it and sizes it.
     */
    public static RelativeLayout mainBlock;
    /**
     * Refers to the most recently added photo; each camera or gallery result replaces it with a
     * new ImageView, and earlier photos stay on the canvas.
     */
    ImageView photoView;
    /**
     * Filled once from the display metrics in onCreate and used for most view sizes, so they must
     * be set before any view is sized.
     */
    int screenWidth, screenHeight;

    BottomNavigationView bottomNavigation;
    // Image or Camera Layout
    RelativeLayout imageBrowseLayout;
    RelativeLayout cameraLayout, galleryLayout;
    /**
     * The camera writes into tempFile. A new instance names a new file, but one recreated while
     * the camera is open takes its file back from the saved state.
     */
    public static File tempFile;
    /**
     * The two request codes differ so that onActivityResult can tell a camera result from a
     * gallery result.
     */
    int CAMERA_REQUEST_CODE = 121;
    int GALLERY_REQUEST_CODE = 212;
    /**
     * Content URI for tempFile, handed to the camera as its output target.
     */
    Uri picUri;
    /**
     * Holds the last decoded photo from either the camera or the gallery.
     */
    Bitmap currentBitmap;

    /**
     * At most one of these is true: each navigation case clears the other three before toggling
     * its own flag, and every other code path only sets them false.
     */
    boolean imageBrowseOpen = false, stickersOpen = false,
            themesOpen = false, textOpen = false;

    //==========================================================
    //add,cancel and done layout
    RelativeLayout addTextLayout;
    RelativeLayout cancelLayout,doneLayout,editTextLayout,cancelDoneLayout;
    LinearLayout textStyleLayout;
    RelativeLayout textBoldLayout,textNormalLayout,textItalicLayout;
    TextView textBold,textNormal,textItalic;
    /**
     * Its content becomes the text bitmap on Done; while it holds text, its typeface follows
     * textTypeface and textStyle.
     */
    EditText editText;
    /**
     * Stays null until a font is tapped while the field has text; a null family gives the platform
     * default in both Typeface.create and setTypeface.
     */
    Typeface textTypeface;
    /**
     * textColor starts at the first swatch colour and textStyle at NORMAL; Done reads both when it
     * renders the text bitmap.
     */
    int textColor, textStyle;
    //====================================================
    //font Layout
    RecyclerView  fontsRecycler;
    /**
     * Lays the font samples out in two vertical columns.
     */
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Asset paths for the 21 font samples; adapter positions index straight into this array, so
     * this order is the display order.
     */
    String[] fontPaths = {"fonts/Beyond Wonderland.ttf",
            "fonts/BrushScriptStd.otf",
            "fonts/FancyPantsNF.otf",
            "fonts/Fiddums Family.ttf",
            "fonts/Fortunaschwein_complete.ttf",
            "fonts/FUNDR__.TTF",
            "fonts/HoboStd.otf",
            "fonts/hotpizza.ttf",
            "fonts/micross.ttf",
            "fonts/NuevaStd-Bold.otf",
            "fonts/NuevaStd-BoldCond.otf",
            "fonts/NuevaStd-BoldCondItalic.otf",
            "fonts/NuevaStd-Cond.otf",
            "fonts/NuevaStd-CondItalic.otf",
            "fonts/NuevaStd-Italic.otf",
            "fonts/Road_Rage.otf",
            "fonts/Scratch X.ttf",
            "fonts/segoepr.ttf",
            "fonts/segoeprb.ttf",
            "fonts/TEXAT BOLD PERSONAL USE__.otf",
            "fonts/Trumpit.otf"};

    //====================================================
    //color swatch
    LinearLayout colorScrollLayout;

    /**
     * Swatch colours as hex strings for Color.parseColor; each swatch listener indexes this field
     * when it is clicked.
     */
    private String[] colorHexes;
    RelativeLayout colorPickerButton;
    //====================================================
    //color picker popup
    int currentColor;
    /**
     * Opens the picker seeded with currentColor, which is 0 until the first selection. Only a
     * final selection changes the text colour; live changes are ignored.
     */
    private void showColorPicker() {
        ColorPickerDialog dialog = new ColorPickerDialog(this, currentColor, new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onColorChanged(int color, Boolean stateChanged) {
            }
            @Override
            public void onColorSelected(int color) {
                // currentColor is kept so the next picker opens on this colour, and textColor is
                // kept so Done renders with it.
                currentColor = color;
                textColor = currentColor;
                editText.setTextColor(currentColor);
            }
        });
        dialog.show();
    }
    //====================================================
    RelativeLayout stickersLayout;
    RecyclerView stickersRecycler;
    StickerAdapter stickersAdapter;

    RelativeLayout themesLayout;
    RecyclerView themesRecycler;
    ThemeAdapter themesAdapter;
    //====================================================

    int layoutIdCounter = 0;

    /**
     * Background drawables for the themes strip, 10 entries with no bg_7; onCreate sets index 0 as
     * the canvas default.
     */
    Integer[] backgrounds = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3,
            R.drawable.bg_4, R.drawable.bg_5, R.drawable.bg_6,
            R.drawable.bg_8, R.drawable.bg_9,
            R.drawable.bg_10, R.drawable.bg_11};

    /**
     * 59 sticker drawables; the adapter position indexes this array both for the thumbnail and for
     * the full bitmap placed on the canvas.
     */
    int[] stickers = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6,
            R.drawable.sticker_7, R.drawable.sticker_8, R.drawable.sticker_9,
            R.drawable.sticker_10, R.drawable.sticker_11,
            R.drawable.sticker_12, R.drawable.sticker_13, R.drawable.sticker_14,
            R.drawable.sticker_15, R.drawable.sticker_16, R.drawable.sticker_17,
            R.drawable.sticker_18, R.drawable.sticker_19, R.drawable.sticker_20,
            R.drawable.sticker_21, R.drawable.sticker_22, R.drawable.sticker_23,
            R.drawable.sticker_24, R.drawable.sticker_25, R.drawable.sticker_26,
            R.drawable.sticker_27, R.drawable.sticker_28, R.drawable.sticker_29,
            R.drawable.sticker_30, R.drawable.sticker_31, R.drawable.sticker_32,
            R.drawable.sticker_33, R.drawable.sticker_34, R.drawable.sticker_35,
            R.drawable.sticker_36, R.drawable.sticker_37, R.drawable.sticker_38,
            R.drawable.sticker_39, R.drawable.sticker_40, R.drawable.sticker_41,
            R.drawable.sticker_42, R.drawable.sticker_43, R.drawable.sticker_44,
            R.drawable.sticker_45, R.drawable.sticker_46, R.drawable.sticker_47,
            R.drawable.sticker_48, R.drawable.sticker_49, R.drawable.sticker_50,
            R.drawable.sticker_51, R.drawable.sticker_52, R.drawable.sticker_53,
            R.drawable.sticker_54, R.drawable.sticker_55, R.drawable.sticker_56,
            R.drawable.sticker_57, R.drawable.sticker_58, R.drawable.sticker_59};

    /**
     * Deselects every StickerLayout child of the canvas and skips photo ImageViews and any other
     * children. It needs mainBlock, so it can only run after onCreate.
     */
    public static void clearSelection() {
        for (int i = 0; i < MixerActivity.mainBlock.getChildCount(); i++) {
            if (MixerActivity.mainBlock.getChildAt(i) instanceof StickerLayout) {
                ((StickerLayout) MixerActivity.mainBlock.getChildAt(i)).deselect();
            }
        }
    }

    /**
     * Handles the camera and gallery results; any other request code, or a result other than
     * RESULT_OK, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The browse panel is hidden before decoding, so it stays hidden even when the decode
            // throws.
            imageBrowseLayout.setVisibility(View.GONE);
            // Rebuilds the URI for tempFile with the same provider authority that onClick used to
            // start the camera.
            Uri selectedImageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", tempFile);
            try {
                // Decodes at full size with no sampling, unlike the gallery path.
                currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                photoView = new ImageView(this);
                photoView.setImageBitmap(currentBitmap);
                mainBlock.addView(photoView);
                // The photo is added as the last child, so it draws above everything already on
                // the canvas.
                photoView.setOnTouchListener(new ImageTouchListener());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This runs even when the decode threw, so the image tab is unchecked either way.
            imageBrowseOpen = false;
            bottomNavigation.getMenu().getItem(1).setChecked(false);
        }


        if (requestCode == GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            imageBrowseLayout.setVisibility(View.GONE);
            try {
                // A null result Intent or URI throws here, and the outer catch logs it without
                // adding a photo.
                Uri imageUri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Queries the provider for a file path column; if the cursor is null, the first
                // use throws and the outer catch handles it.
                Cursor imageCursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                String picturePath = null;
                try {
                    // A provider without the path column or without a row gives no path.
                    int columnIndex = (imageCursor.getColumnIndex(filePathColumn[0]));
                    if (imageCursor.moveToFirst() && columnIndex >= 0) picturePath = imageCursor.getString(columnIndex);
                } finally {
                    // Closed in finally so the cursor is released even when reading the column
                    // throws.
                    imageCursor.close();
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // BitmapFactory rounds inSampleSize down to a power of two, so 3 decodes like 2: a
                // 4000 by 3000 image comes out near 2000 by 1500.
                options.inSampleSize = 3;
                // Both decode paths use the same options, so the fallback stream decode is
                // subsampled too.
                currentBitmap = picturePath != null ? BitmapFactory.decodeFile(picturePath, options) : null;
                if (currentBitmap == null) {
                    // Without a readable path (scoped storage, a remote provider) the picture is
                    // read through the content resolver.
                    try (InputStream in = getContentResolver().openInputStream(imageUri)) {
                        currentBitmap = BitmapFactory.decodeStream(in, null, options);
                    }
                }
                // When nothing decodes, no photo is added, and the browse panel stays hidden with
                // the image tab still checked.
                if (currentBitmap != null) {
                    photoView = new ImageView(this);
                    photoView.setImageBitmap(currentBitmap);
                    mainBlock.addView(photoView);
                    photoView.setOnTouchListener(new ImageTouchListener());
                    imageBrowseOpen = false;
                    bottomNavigation.getMenu().getItem(1).setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures are only logged; no photo is added, and the panel stays hidden.
                Log.e("Image  Error", "****" + e.getMessage());
            }

        }

    }

    /**
     * Back never leaves directly; the confirmation dialog decides whether to finish.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * One handler for every registered view. The checks are separate ifs, and at most one matches
     * because each compares against a different field.
     */
    @Override
    public void onClick(View v) {
        if (v == cameraLayout) {

            // tempFile must already be set by onCreate. The camera writes its picture to this URI,
            // and onActivityResult reads it back from the same file.
            picUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", tempFile);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            cameraIntent.putExtra("return-data", true);
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        }
        if (v == galleryLayout) {
            // Picks from the shared image collection; the chosen item's URI comes back in the
            // result Intent.
            Intent choosePhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(choosePhotoIntent, GALLERY_REQUEST_CODE);
        }

        if (v == cancelLayout) {
            // The keyboard is hidden using the panel's window token.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(addTextLayout.getWindowToken(), 0);
            textOpen = false;
            // Cancel discards the typed text; closing the panel through the text tab keeps it.
            editText.setText("");
            addTextLayout.setVisibility(View.GONE);
            bottomNavigation.getMenu().getItem(3).setChecked(false);
        }
        if (v == doneLayout) {
            // Empty text is refused because createTextBitmap would measure a width of 0, and
            // Bitmap.createBitmap rejects a zero width.
            if(editText.getText().toString().length()!=0) {
                // 150 is the paint's text size in pixels; the bitmap is cropped tightly around the
                // rendered line.
                Bitmap bitmap = createTextBitmap(editText.getText().toString(), 150f, textColor, textTypeface, textStyle);
                // Existing stickers are deselected before the new overlay is added.
                clearSelection();
                // Both sizes passed are half the screen width, for example 540 and 540 on a
                // 1080-pixel-wide screen.
                RelativeLayout layout = new StickerLayout(getApplicationContext(), bitmap, screenWidth/2, screenWidth/2);
                mainBlock.addView(layout);
                // Text and sticker overlays share this counter, so ids run 0, 1, 2 in order of
                // addition and no two overlays get the same id.
                layout.setId(layoutIdCounter++);
                // Clicking the overlay calls clearSelection, which deselects all sticker layouts
                // on the canvas.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MixerActivity.clearSelection();
                    }
                });
                editText.setText("");
            }else {
                Toast.makeText(getApplicationContext(), "please enter text ", Toast.LENGTH_SHORT).show();
            }
            // This runs for both outcomes: the keyboard is hidden and the text panel closes
            // whether or not a bitmap was made.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(addTextLayout.getWindowToken(), 0);

            textOpen = false;
            addTextLayout.setVisibility(View.GONE);
            bottomNavigation.getMenu().getItem(3).setChecked(false);
        }
        if(v==textBoldLayout){
            // Bold and italic are applied on top of the field's current typeface, so the current
            // family is kept.
            textStyle = Typeface.BOLD;
            // This is applied even to an empty field; once text changes, the text watcher
            // reapplies textTypeface with textStyle.
            editText.setTypeface(editText.getTypeface(), textStyle);
            // The selected style gets a white background and a primary-coloured label, and the
            // other two are reset; this matches the Normal highlight set in onCreate.
            textBoldLayout.setBackgroundColor(getResources().getColor(R.color.white));
            textNormalLayout.setBackgroundColor(Color.TRANSPARENT);
            textItalicLayout.setBackgroundColor(Color.TRANSPARENT);
            textBold.setTextColor(getResources().getColor(R.color.colorPrimary));
            textNormal.setTextColor(getResources().getColor(R.color.white));
            textItalic.setTextColor(getResources().getColor(R.color.white));
            if(editText.getText().toString().length()>0) {
                editText.setTypeface(editText.getTypeface(), textStyle);
            }
        }if(v==textNormalLayout){
            textStyle = Typeface.NORMAL;
            textBoldLayout.setBackgroundColor(Color.TRANSPARENT);
            textNormalLayout.setBackgroundColor(getResources().getColor(R.color.white));
            textItalicLayout.setBackgroundColor(Color.TRANSPARENT);
            textBold.setTextColor(getResources().getColor(R.color.white));
            textNormal.setTextColor(getResources().getColor(R.color.colorPrimary));
            textItalic.setTextColor(getResources().getColor(R.color.white));
            if(editText.getText().toString().length()>0) {
                // The chosen font, not the field's current bold one: a NORMAL style keeps the
                // typeface it is given.
                editText.setTypeface(textTypeface, textStyle);
            }
        }if(v==textItalicLayout){
            textStyle = Typeface.ITALIC;
            textBoldLayout.setBackgroundColor(Color.TRANSPARENT);
            textNormalLayout.setBackgroundColor(Color.TRANSPARENT);
            textItalicLayout.setBackgroundColor(getResources().getColor(R.color.white));
            textBold.setTextColor(getResources().getColor(R.color.white));
            textNormal.setTextColor(getResources().getColor(R.color.white));
            textItalic.setTextColor(getResources().getColor(R.color.colorPrimary));
            if(editText.getText().toString().length()>0) {
                editText.setTypeface(editText.getTypeface(), textStyle);
            }
        }
        if(v==colorPickerButton){
            showColorPicker();
        }
    }

    /**
     * Creates every view and listener that the other methods rely on. Screen size is read first
     * because most views are sized from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mixer);
        // Assumes the theme supplies a support action bar; getSupportActionBar returns null
        // without one.
        getSupportActionBar().hide();

        DisplayMetrics metrics = new DisplayMetrics();
        // Raw pixel size of the default display, later divided to size the canvas and panels.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        // The view makes its items exclusive, where setChecked(false) would check them.
        bottomNavigation.getMenu().setGroupCheckable(0, true, false);
        bottomNavigation.getMenu().getItem(0).setChecked(false);
        bottomNavigation.getMenu().getItem(1).setChecked(false);
        bottomNavigation.getMenu().getItem(2).setChecked(false);
        bottomNavigation.getMenu().getItem(3).setChecked(false);
        bottomNavigation.getMenu().getItem(4).setChecked(false);
        // Each case hides all four panels and clears the other flags before toggling its own, so
        // at most one panel is open. The flag, not the panel's visibility, decides whether a tap
        // opens or closes it.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.action_select_image:
                        // In this handler, menu index 1 is the image tab, 0 stickers, 2 themes and
                        // 3 text.
                        bottomNavigation.getMenu().getItem(0).setChecked(false);
                        bottomNavigation.getMenu().getItem(2).setChecked(false);
                        bottomNavigation.getMenu().getItem(3).setChecked(false);
                        bottomNavigation.getMenu().getItem(4).setChecked(false);
                        imageBrowseLayout.setVisibility(View.GONE);
                        addTextLayout.setVisibility(View.GONE);
                        themesLayout.setVisibility(View.GONE);
                        stickersLayout.setVisibility(View.GONE);
                        stickersOpen = false;
                        themesOpen = false;
                        textOpen = false;
                        // imageBrowseOpen still holds its value from before this tap, so a second
                        // tap on the tab closes the panel.
                        if (imageBrowseOpen) {
                            imageBrowseLayout.setVisibility(View.GONE);
                            imageBrowseOpen = false;
                            bottomNavigation.getMenu().getItem(1).setChecked(false);
                        } else {
                            imageBrowseLayout.setVisibility(View.VISIBLE);
                            imageBrowseOpen = true;
                            bottomNavigation.getMenu().getItem(1).setChecked(true);
                        }
                        break;

                    case R.id.action_themes:
                        bottomNavigation.getMenu().getItem(1).setChecked(false);
                        bottomNavigation.getMenu().getItem(0).setChecked(false);
                        bottomNavigation.getMenu().getItem(3).setChecked(false);
                        bottomNavigation.getMenu().getItem(4).setChecked(false);
                        imageBrowseLayout.setVisibility(View.GONE);
                        addTextLayout.setVisibility(View.GONE);
                        themesLayout.setVisibility(View.GONE);
                        stickersLayout.setVisibility(View.GONE);
                        stickersOpen = false;
                        imageBrowseOpen = false;
                        textOpen = false;
                        if (themesOpen) {
                            themesLayout.setVisibility(View.GONE);
                            themesOpen = false;
                            bottomNavigation.getMenu().getItem(2).setChecked(false);
                        } else {
                            themesLayout.setVisibility(View.VISIBLE);
                            themesOpen = true;
                            bottomNavigation.getMenu().getItem(2).setChecked(true);
                        }
                        break;
                    case R.id.action_stickers:
                        bottomNavigation.getMenu().getItem(1).setChecked(false);
                        bottomNavigation.getMenu().getItem(2).setChecked(false);
                        bottomNavigation.getMenu().getItem(3).setChecked(false);
                        bottomNavigation.getMenu().getItem(4).setChecked(false);
                        imageBrowseLayout.setVisibility(View.GONE);
                        addTextLayout.setVisibility(View.GONE);
                        themesLayout.setVisibility(View.GONE);
                        stickersLayout.setVisibility(View.GONE);

                        imageBrowseOpen = false;
                        themesOpen = false;
                        textOpen = false;
                        if (stickersOpen) {
                            stickersLayout.setVisibility(View.GONE);
                            stickersOpen = false;
                            // The sticker case toggles menu index 0.
                            bottomNavigation.getMenu().getItem(0).setChecked(false);
                        } else {
                            stickersLayout.setVisibility(View.VISIBLE);
                            stickersOpen = true;
                            bottomNavigation.getMenu().getItem(0).setChecked(true);
                        }
                        break;
                    case R.id.action_text:
                        bottomNavigation.getMenu().getItem(0).setChecked(false);
                        bottomNavigation.getMenu().getItem(1).setChecked(false);
                        bottomNavigation.getMenu().getItem(2).setChecked(false);
                        bottomNavigation.getMenu().getItem(4).setChecked(false);
                        imageBrowseLayout.setVisibility(View.GONE);
                        addTextLayout.setVisibility(View.GONE);
                        themesLayout.setVisibility(View.GONE);
                        stickersLayout.setVisibility(View.GONE);
                        stickersOpen = false;
                        imageBrowseOpen = false;
                        themesOpen = false;
                        if (textOpen) {
                            addTextLayout.setVisibility(View.GONE);
                            textOpen = false;
                            bottomNavigation.getMenu().getItem(3).setChecked(false);
                        } else {
                            addTextLayout.setVisibility(View.VISIBLE);
                            textOpen = true;
                            bottomNavigation.getMenu().getItem(3).setChecked(true);
                        }
                        break;
                    // Closes every panel and deselects all stickers before capturing, so the saved
                    // image is taken with no sticker selected.
                    case R.id.action_done:
                        bottomNavigation.getMenu().getItem(0).setChecked(false);
                        bottomNavigation.getMenu().getItem(1).setChecked(false);
                        bottomNavigation.getMenu().getItem(2).setChecked(false);
                        bottomNavigation.getMenu().getItem(3).setChecked(false);
                        imageBrowseLayout.setVisibility(View.GONE);
                        addTextLayout.setVisibility(View.GONE);
                        themesLayout.setVisibility(View.GONE);
                        stickersLayout.setVisibility(View.GONE);
                        stickersOpen = false;
                        imageBrowseOpen = false;
                        themesOpen = false;
                        textOpen = false;
                        clearSelection();

                        Bitmap bitmap=null;
                        try {
                            mainBlock.setDrawingCacheEnabled(true);
                            // Turning the cache off releases its bitmap, so a mutable ARGB_8888
                            // copy is taken first. A null cache throws here and the catch below
                            // handles it.
                            bitmap = mainBlock.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, true);
                            mainBlock.setDrawingCacheEnabled(false);

                            // The folder is made under the external storage root when it is
                            // missing; if mkdirs fails, FileOutputStream throws below.
                            File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                            File dir = new File(path,"Photo Grid Mixer");
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }

                            // Names are 8 date digits, an underscore and 6 time digits. Two saves
                            // within the same second get the same name, and the later write
                            // replaces the earlier file.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            String timestamp = dateFormat.format(new Date());
                            File file = new File(dir.getAbsolutePath() + File.separator + timestamp + ".png");
                            FileOutputStream out = new FileOutputStream(file);
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG,100,out);
                            out.close();
                            // imagePath is updated only when the write succeeds. After a failure
                            // the user is told and the final screen does not start.
                            AppState.imagePath = file.getAbsolutePath();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                            // break leaves the switch, so the final screen is not started; the
                            // listener still returns true.
                            break;
                        }

                        Intent in = new Intent(MixerActivity.this, FinalScreenActivity.class);
                        startActivity(in);

                        break;
                }

                return true;
            }
        });

        //=============================================================
        //main block
        mainBlock = (RelativeLayout) findViewById(R.id.main_block);
        // The canvas is seven eighths of the screen each way: 1080 by 1920 gives 945 by 1680 (1080
        // - 135, 1920 - 240).
        mainBlock.getLayoutParams().width = screenWidth - screenWidth / 8;
        mainBlock.getLayoutParams().height = screenHeight - screenHeight / 8;
        // Touches on the bare canvas reach onTouch, which deselects all stickers.
        mainBlock.setOnTouchListener(this);
        // The first theme is the default background.
        mainBlock.setBackgroundResource(backgrounds[0]);

        //=============================================================
        //Image browse layout
        imageBrowseLayout = (RelativeLayout) findViewById(R.id.image_browse_layout);
        imageBrowseLayout.setVisibility(View.GONE);

        cameraLayout = (RelativeLayout) findViewById(R.id.camera_layout);
        // The camera and gallery tiles are square, half the screen width on a side.
        cameraLayout.getLayoutParams().width = screenWidth/2;
        cameraLayout.getLayoutParams().height = screenWidth/2;
        cameraLayout.setOnClickListener(this);

        galleryLayout = (RelativeLayout) findViewById(R.id.gallery_layout);
        galleryLayout.getLayoutParams().width = screenWidth/2;
        galleryLayout.getLayoutParams().height = screenWidth/2;
        galleryLayout.setOnClickListener(this);
        //Image browse layout
        //=============================================================
        //add text layout
        //=============================================================
        addTextLayout = (RelativeLayout) findViewById(R.id.add_text_layout);
        addTextLayout.setVisibility(View.GONE);

        cancelDoneLayout=(RelativeLayout) findViewById(R.id.cancel_done_layout);
        // The text panel rows are each one twelfth of the screen height, 160 pixels on a
        // 1920-pixel screen.
        cancelDoneLayout.getLayoutParams().height = screenHeight/12;

        cancelLayout = (RelativeLayout) findViewById(R.id.cancel_layout);
        cancelLayout.setOnClickListener(this);

        doneLayout = (RelativeLayout) findViewById(R.id.done_layout);
        doneLayout.setOnClickListener(this);

        editTextLayout = (RelativeLayout) findViewById(R.id.edittext_lay);
        editTextLayout.getLayoutParams().height = screenHeight/12;

        // Same value as the first swatch, so the starting colour matches that swatch.
        textColor = Color.parseColor("#b1bc20");
        textStyle = Typeface.NORMAL;

        editText = (EditText) findViewById(R.id.editText);
        editText.setTextColor(textColor);
        // textTypeface is still null here, so the field starts in the default typeface.
        editText.setTypeface(textTypeface);
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // An empty field goes back to the default typeface; once it has text, the chosen font
            // and style are reapplied on every change.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().length()==0){
                    editText.setTypeface(Typeface.DEFAULT);
                } else {
                    editText.setTypeface(textTypeface, textStyle);
                }
            }
        });

        //=============================================================
        textStyleLayout=(LinearLayout) findViewById(R.id.text_style_layout);
        textStyleLayout.getLayoutParams().height = screenHeight/12;

        // Bold, Normal, Italic
        textBoldLayout=(RelativeLayout) findViewById(R.id.text_bold_layout);
        textBoldLayout.setBackgroundColor(Color.TRANSPARENT);
        textBoldLayout.setOnClickListener(this);

        textNormalLayout=(RelativeLayout) findViewById(R.id.text_normal_layout);
        // Normal starts highlighted to match textStyle set above.
        textNormalLayout.setBackgroundColor(Color.WHITE);
        textNormalLayout.setOnClickListener(this);

        textItalicLayout=(RelativeLayout) findViewById(R.id.text_italic_layout);
        textItalicLayout.setBackgroundColor(Color.TRANSPARENT);
        textItalicLayout.setOnClickListener(this);

        // Bold, Normal, Italic
        textBold=(TextView) findViewById(R.id.text_bold);
        textBold.setTextColor(getResources().getColor(R.color.white));
        textNormal=(TextView) findViewById(R.id.text_normal);
        textNormal.setTextColor(getResources().getColor(R.color.colorPrimary));
        textItalic=(TextView) findViewById(R.id.text_italic);
        textItalic.setTextColor(getResources().getColor(R.color.white));

        //Fonts Gallery
        fontsRecycler = (RecyclerView)findViewById(R.id.fonts_recycler);
        fontsRecycler.setHasFixedSize(true);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        fontsRecycler.setLayoutManager(layoutManager);
        FontAdapter adapter = new FontAdapter(this);
        fontsRecycler.setAdapter(adapter);

        //Color swatch Gallery
        colorScrollLayout = (LinearLayout)findViewById(R.id.color_scroll_layout);

        colorPickerButton=(RelativeLayout) findViewById(R.id.colorPicker);
        colorPickerButton.getLayoutParams().width = screenHeight/12;
        colorPickerButton.getLayoutParams().height = screenHeight/12;
        colorPickerButton.setBackgroundResource(R.mipmap.baseline_color_lens_black_36);
        colorPickerButton.setOnClickListener(this);

        colorHexes = new String[] { "#b1bc20", "#71c9ca", "#f47b1e", "#f02e25", "#ee028b", "#00a4e4", "#ffd004", "#ff5d04", "#ec407a", "#ab46bc","#26c7db","#ffc928","#9ccc66" };
        // Builds one tappable square per colour in the scroll row.
        addColorSwatches(colorHexes);

        //add text layout
        //=============================================================


        //=============================================================
        //Stickers Layout
        stickersLayout = (RelativeLayout) findViewById(R.id.stickers_layout);
        stickersLayout.getLayoutParams().width = screenWidth;
        // The sticker strip is a quarter of the screen width tall, matching the square thumbnails
        // sized in StickerViewHolder.
        stickersLayout.getLayoutParams().height = screenWidth / 4;
        stickersLayout.setVisibility(View.GONE);
        stickersRecycler = (RecyclerView) findViewById(R.id.recycler_stickers);
        LinearLayoutManager stickersLayoutManager = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        stickersRecycler.setLayoutManager(stickersLayoutManager);
        stickersRecycler.setItemAnimator(new DefaultItemAnimator());

        stickersAdapter = new StickerAdapter(this);
        stickersRecycler.setAdapter(stickersAdapter);

        //=============================================================
        //Themes Layout
        themesLayout = (RelativeLayout) findViewById(R.id.themes_layout);
        themesLayout.getLayoutParams().width = screenWidth;
        // The themes strip is a third of the screen height, the same height as each theme card.
        themesLayout.getLayoutParams().height = screenHeight / 3;
        themesLayout.setVisibility(View.GONE);
        themesRecycler = (RecyclerView) findViewById(R.id.recycler_themes);
        LinearLayoutManager themesLayoutManager = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        themesRecycler.setLayoutManager(themesLayoutManager);
        themesRecycler.setItemAnimator(new DefaultItemAnimator());

        themesAdapter = new ThemeAdapter(this);
        themesRecycler.setAdapter(themesAdapter);
        //=============================================================
        //temp file
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.temp) + File.separator);
        // mkdirs also creates any missing parent folders.
        if (!dir.exists()) {
            dir.mkdirs();
        }else {
            dir.delete();
            dir.mkdirs();
        }
        // The current time in the name gives each new activity instance a new temp file name.
        tempFile = new File(dir, String.valueOf(System.currentTimeMillis()) + "temp.jpg");
        if (savedInstanceState != null) {
            tempFile = new File(savedInstanceState.getString("tempFile", tempFile.getPath()));
        }
        //=============================================================
        //tutorial
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after onCreate posts it to the main thread's looper, so the tutorial
                // starts after onCreate has returned.
                showTutorial(tag);
            }
        }, 500);
        //=============================================================
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A camera that is still open writes into this file.
        outState.putString("tempFile", tempFile.getPath());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only touches on the canvas itself deselect. Returning false leaves the event to the
        // view's own handling.
        if (view == mainBlock) {
            MixerActivity.clearSelection();
        }
        return false;
    }


    /**
     * Shows a two-item list: position 0 ends the activity, and position 1 only closes the dialog.
     */
    public void confirmExit() {

        List<String> options = new ArrayList<String>();
        options.add("Yes");
        options.add("No");

        // The array keeps the list order, Yes then No, which the which checks below depend on.
        String[] items = options.toArray(new String[options.size()]);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Are Sure to Exit ?");

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {

                    finish();

                } else if (which == 1) {
                    dialog.dismiss();
                }

            }
        });

        AlertDialog alert = builder.create();

        alert.show();

    }

    /**
     * Shows three steps, on the image, themes and stickers tabs in that order, each anchored on
     * the tab's view found by id. Any exception is swallowed, so a failure leaves the screen
     * without a tutorial.
     */
    private void showTutorial(String id) {
        try {
            ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(200);
            // The sequence id is the tag passed in, the class's simple name.
            ShowcaseSequence sequence = new ShowcaseSequence(this, id);
            sequence.setOnItemShownListener(new ShowcaseSequence.OnItemShownListener() {
                @Override
                public void onShowcaseShown(MaterialShowcaseView showcaseView, int position) {

                }
            });
            sequence.setConfig(config);

            // nextLabel is assigned when the instance is constructed, so it already holds NEXT
            // when this runs.
            sequence.addSequenceItem(findViewById(R.id.action_select_image),
                    "Select image from Camera (or) Gallery",
                    getResources().getString(R.string.addphoto), nextLabel);
            sequence.addSequenceItem(findViewById(R.id.action_themes),
                    "Select backgrounds from the list",
                    getResources().getString(R.string.addphoto1), nextLabel);
            sequence.addSequenceItem(findViewById(R.id.action_stickers),
                    "Add stickers on photo",
                    getResources().getString(R.string.addphoto2), "CONTINUE");
            sequence.start();
        } catch (Exception e) {

        }
    }

    /**
     * Declared after its uses but assigned during construction, before onCreate runs.
     */
    String nextLabel="NEXT";

    /**
     * Renders one line of text into a tightly fitted ARGB_8888 bitmap. The face is the
     * textTypeface field combined with the given style; colour and size come from the arguments.
     */
    public Bitmap createTextBitmap(String text, float textSize, int textColor, Typeface typeface,int textStyle) {

        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.create(textTypeface, textStyle));
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Putting the baseline at minus the ascent places the tops of the tallest glyphs at y = 0.
        float baseline = -textPaint.ascent(); // ascent() is negative
        int width = (int) (textPaint.measureText(text) + 0.5f); // round
        // Example: ascent -140 and descent 37 give baseline 140 and height (int)(140 + 37 + 0.5) =
        // 177; a measured width of 412.3 gives 412.
        int height = (int) (baseline + textPaint.descent() + 0.5f);
        // A zero width or height throws here, which is why Done refuses empty text.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, textPaint);
        return image;
    }

    /**
     * The row is cleared first, so a second call replaces the swatches instead of adding to them.
     */
    void addColorSwatches(String[] colorHexes) {
        colorScrollLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(int i = 0; i < colorHexes.length; i++) {
            // Reuses the font gallery item layout as a colour square: its label is hidden and its
            // root is painted with the colour.
            View swatchView = inflater.inflate(R.layout.font_gallery, null);
            RelativeLayout mainRelative = (RelativeLayout)swatchView.findViewById(R.id.mainRelative);
            // Each square has sides of screenHeight / 12, the same as the text panel rows.
            mainRelative.getLayoutParams().width = screenHeight / 12;
            mainRelative.getLayoutParams().height = screenHeight/12;
            TextView text=(TextView)swatchView.findViewById(R.id.font_TextView);
            text.setVisibility(View.GONE);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // stops the loop.
            mainRelative.setBackgroundColor(Color.parseColor(colorHexes[i]));
            setSwatchClickListener(mainRelative, i);
            colorScrollLayout.addView(swatchView);
        }
    }

    /**
     * The listener reads the colorHexes field rather than the array passed to addColorSwatches, so
     * colours match only when both are the same array; onCreate passes the field itself.
     */
    private void setSwatchClickListener(View swatchView, final int index) {
        swatchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A swatch tap sets only textColor, so the picker's currentColor keeps its last
                // picked value.
                textColor = Color.parseColor(colorHexes[index]);
                editText.setTextColor(textColor);
            }
        });

    }

    /**
     * Lists the font samples and loads them from the enclosing activity's assets.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

        public FontAdapter(Context context) {

        }

        @Override
        public void onBindViewHolder(FontViewHolder holder, int position) {
            holder.label.setText("ABC");
            holder.label.setTextSize(15);
            // Each bind creates a new Typeface from the asset.
            Typeface customFont = Typeface.createFromAsset(getAssets(), fontPaths[position]);
            holder.label.setTypeface(customFont);
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.font_item_view, null);

            return new FontViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return fontPaths.length;
        }

        public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView label;

            public FontViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                label = (TextView) view.findViewById(R.id.font_TextView);
            }

            /**
             * A font is applied only while the field has text; with an empty field the tap just
             * shows the toast, and textTypeface stays as it was.
             */
            @Override
            public void onClick(View view) {
                Toast.makeText(view.getContext(), "Clicked Position = " + getAdapterPosition(), Toast.LENGTH_SHORT).show();
                if(editText.getText().toString().length()!=0) {
                    // Stored in textTypeface so that the text watcher and Done keep using this
                    // font.
                    textTypeface = Typeface.createFromAsset(getAssets(), fontPaths[getAdapterPosition()]);
                    editText.setTypeface(textTypeface, textStyle);
                }
            }
        }
    }


    /**
     * Lists the sticker thumbnails; a tap places the full sticker on the canvas and closes the
     * strip.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        Context context;

        public StickerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, int position) {
            holder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Glide loads the drawable by resource id into the thumbnail, with the launcher icon
            // set as the placeholder and error image.
            RequestBuilder<Drawable> request = Glide.with(context).load(stickers[position]);
            request.placeholder(R.mipmap.ic_launcher);
            request.error(R.mipmap.ic_launcher);
            request.into(holder.iconView);
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.mixer_stickers_view, viewGroup, false);

            return new StickerViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return stickers.length;
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout imageLayout;
            ImageView iconView;

            public StickerViewHolder(View itemView) {
                super(itemView);

                imageLayout = (RelativeLayout) itemView.findViewById(R.id.image_lay);
                // Thumbnails are square, a quarter of the screen width on a side, which fills the
                // strip's height.
                imageLayout.getLayoutParams().width = screenWidth / 4;
                imageLayout.getLayoutParams().height = screenWidth / 4;

                iconView = (ImageView) itemView.findViewById(R.id.image_icon);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Decodes the full resource rather than reusing the thumbnail; the adapter
                // position indexes stickers directly.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickers[getAdapterPosition()]);

                clearSelection();
                RelativeLayout layout = new StickerLayout(getApplicationContext(), bitmap, screenWidth / 2, screenWidth / 2);
                mainBlock.addView(layout);
                layout.setId(layoutIdCounter++);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MixerActivity.clearSelection();
                    }
                });
                // Placing a sticker closes the strip and unchecks menu index 0, the stickers tab,
                // as a second tap on that tab would.
                stickersOpen = false;
                stickersLayout.setVisibility(View.GONE);
                bottomNavigation.getMenu().getItem(0).setChecked(false);
            }

        }
    }

    /**
     * Lists the backgrounds; a tap sets that drawable as the canvas background and closes the
     * strip.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
        Context context;

        public ThemeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, int position) {
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            RequestBuilder<Drawable> request = Glide.with(context).load(backgrounds[position]);
            request.placeholder(R.mipmap.ic_launcher);
            request.error(R.mipmap.ic_launcher);
            request.into(holder.imageView);
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.mixer_themes_item, viewGroup, false);

            return new ThemeViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return backgrounds.length;
        }

        public class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout contentCard;
            RelativeLayout imageLayout;
            ImageView imageView;

            public ThemeViewHolder(View itemView) {
                super(itemView);

                contentCard = (RelativeLayout) itemView.findViewById(R.id.content_card);
                // Cards are a third of the screen width wide and a third of its height tall, for
                // example 360 by 640 on a 1080 by 1920 screen.
                contentCard.getLayoutParams().width = screenWidth / 3;
                contentCard.getLayoutParams().height = screenHeight / 3;

                imageLayout = (RelativeLayout) itemView.findViewById(R.id.image_lay);
                imageLayout.getLayoutParams().width = screenWidth / 3;
                imageLayout.getLayoutParams().height = screenHeight / 3;

                imageView = (ImageView) itemView.findViewById(R.id.image);


                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Replaces only the canvas background; photos and overlays already placed stay.
                mainBlock.setBackgroundResource(backgrounds[getAdapterPosition()]);

                themesLayout.setVisibility(View.GONE);
                themesOpen = false;
                bottomNavigation.getMenu().getItem(2).setChecked(false);
            }

        }
    }
}
