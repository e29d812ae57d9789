/*
 * Builds a two-photo collage screen. The user taps a bottom-navigation item to arm one of two
 * photo panes, then picks a picture from the camera or the gallery, and onActivityResult loads it
 * into the armed pane. Stickers and rendered text are added as StickerLayout children of
 * mainBlock. The Done item deselects them, snapshots mainBlock to a PNG and opens
 * FinalScreenActivity. The shared state is pendingImageSlot, which links the navigation tap to the
 * later result, and the open flags, which make each navigation item a toggle. Every navigation
 * case hides all three panels first, so at most one panel is visible after a tap.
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
import com.evrorex.photogridmixer.Touch.PhotoSortrView1;
import com.evrorex.photogridmixer.source.ColorPickerDialog;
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
 * Serves as the click and touch listener for its own views: onClick compares the clicked view
 * against each bound field in turn, and onTouch only reacts to mainBlock.
 */
public class PreviewActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener{

    /**
     * Static so that the static deselectAllStickers and the inner adapters can reach the sticker
     * container. It is assigned in onCreate, so nothing that walks it may run before then.
     */
    public static RelativeLayout mainBlock;
    private BottomNavigationView bottomNavigation;
    ImageView topFrameImage;
    /**
     * Camera output file. It is created in onCreate, passed to the camera through a FileProvider
     * URI, and read back in onActivityResult. Its path is restored from saved state when the
     * activity is recreated.
     */
    public static File tempFile;
    PhotoSortrView photoSortrView;
    PhotoSortrView1 photoSortrView2;
    Bitmap selectedBitmap;
    int screenWidth,screenHeight;
    RelativeLayout imageBrowseLayout;
    RelativeLayout cameraLayout,galleryLayout;
    Uri cameraUri;
    /**
     * Request codes matched in onActivityResult to tell a camera result from a gallery result.
     */
    int REQUEST_CAMERA=121;
    int REQUEST_PICK=212;
    /**
     * 0 means no pane is armed, 1 targets photoSortrView and 2 targets photoSortrView2. Loading
     * code also uses it as the menu index to uncheck, because items 1 and 2 are the two image
     * items.
     */
    int pendingImageSlot=0;
    /**
     * These four flags record whether each toggle item's panel is open, so that a second tap on
     * the same item closes it. Each navigation case clears the flags of the other items.
     */
    boolean firstImageSelected=false;
    boolean secondImageSelected=false;
    boolean stickersOpen=false;
    boolean textOpen=false;
    RelativeLayout addTextLayout;
    EditText editText;
    RelativeLayout cancelDoneLayout;
    RelativeLayout cancelLayout,doneLayout;
    RelativeLayout editTextLayout;
    LinearLayout textStyleLayout;
    RelativeLayout textBoldLayout,textNormalLayout,textItalicLayout;
    TextView textBold,textNormal,textItalic;
    RecyclerView fontsRecycler;
    /**
     * textStyle holds one of the Typeface style constants NORMAL, BOLD or ITALIC. textColor is
     * what typed text and the rendered text bitmap are drawn with.
     */
    int textColor,textStyle;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Asset paths of the fonts offered in the font grid. The adapter position indexes this array
     * directly, so the grid shows exactly this many rows.
     */
    String[] fontFiles={"fonts/Beyond Wonderland.ttf",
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

    /**
     * Stays null until a font row is tapped while the field holds text. Typeface.create and
     * TextView.setTypeface then fall back to the default family.
     */
    Typeface textTypeface;
    LinearLayout colorScrollLayout;
    RelativeLayout colorPickerButton;
    /**
     * Start colour handed to the colour picker dialog. It starts at 0 and changes only through the
     * picker, not through palette swatch taps.
     */
    int currentColor;
    /**
     * Palette colours read by index in setColorOnClick. It is assigned in onCreate before
     * populateColorPalette builds the swatches that use it.
     */
    private String[] colorHexes;
    RelativeLayout stickersLayout;
    RecyclerView stickersRecycler;
    StickerAdapter stickerAdapter;
    /**
     * Gives each added sticker or text view an increasing id, starting at 0 for the first one.
     */
    int stickerIdCounter=0;
    /**
     * Drawables shown in the sticker strip, in strip order. The adapter position indexes this
     * array both for binding and for the tapped sticker.
     */
    int[] stickerResources={R.drawable.sticker_1,R.drawable.sticker_2,R.drawable.sticker_3,
            R.drawable.sticker_4,R.drawable.sticker_5,R.drawable.sticker_6,R.drawable.sticker_7,
            R.drawable.sticker_8,R.drawable.sticker_9,R.drawable.sticker_10,R.drawable.sticker_11,
            R.drawable.sticker_12,R.drawable.sticker_13,R.drawable.sticker_14,R.drawable.sticker_15,
            R.drawable.sticker_16,R.drawable.sticker_17,R.drawable.sticker_18,R.drawable.sticker_19,
            R.drawable.sticker_20,R.drawable.sticker_21,R.drawable.sticker_22,R.drawable.sticker_23,
            R.drawable.sticker_24,R.drawable.sticker_25,R.drawable.sticker_26,R.drawable.sticker_27,
            R.drawable.sticker_28,R.drawable.sticker_29,R.drawable.sticker_30,R.drawable.sticker_31,
            R.drawable.sticker_32,R.drawable.sticker_33,R.drawable.sticker_34,R.drawable.sticker_35,
            R.drawable.sticker_36,R.drawable.sticker_37,R.drawable.sticker_38,R.drawable.sticker_39,
            R.drawable.sticker_40,R.drawable.sticker_41,R.drawable.sticker_42,R.drawable.sticker_43,
            R.drawable.sticker_44,R.drawable.sticker_45,R.drawable.sticker_46,R.drawable.sticker_47,
            R.drawable.sticker_48,R.drawable.sticker_49,R.drawable.sticker_50,R.drawable.sticker_51,
            R.drawable.sticker_52,R.drawable.sticker_53,R.drawable.sticker_54,R.drawable.sticker_55,
            R.drawable.sticker_56,R.drawable.sticker_57,R.drawable.sticker_58,R.drawable.sticker_59
                };

    /**
     * Used as the sequence id passed to the tutorial showcase.
     */
    private String logTag = PreviewActivity.class.getSimpleName();
    /**
     * Label of the advance button on the first three tutorial steps. The last step uses "CONTINUE"
     * instead.
     */
    String nextButtonLabel = "NEXT";
    /**
     * Opens the picker at currentColor. A final selection is stored in both currentColor and
     * textColor and recolours the field at once. Intermediate changes reported through
     * onColorChanged are ignored.
     */
    private void showColorPicker() {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(PreviewActivity.this, currentColor, new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                currentColor = selectedColor;
                textColor=currentColor;
                editText.setTextColor(currentColor);
            }
            @Override
            public void onColorChanged(int defaultColor, Boolean b) {

            }
        });
        colorPickerDialog.show();
    }
    /**
     * Walks only the direct children of mainBlock and calls deselect on each StickerLayout,
     * skipping other children such as the photo panes. It runs before a new sticker is added, on
     * any sticker click, on touches of mainBlock and before the Done snapshot.
     */
    public static void deselectAllStickers(){
        for(int i=0;i<mainBlock.getChildCount();i++){
            if(mainBlock.getChildAt(i) instanceof StickerLayout){
                StickerLayout stickerLayout=(StickerLayout)mainBlock.getChildAt(i);
                stickerLayout.deselect();
            }
        }
    }

    /**
     * Both branches close the camera/gallery chooser and clear the two image toggles, then decode
     * a bitmap and hand it to the pane chosen by pendingImageSlot. The slot is then reset to 0 and
     * its menu item unchecked. A cancelled result or an unknown request code changes nothing, so
     * the pane stays armed and the chooser stays open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The camera wrote its picture into tempFile, so the image is read from there and not from
        // the intent data.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            Log.e("num",""+pendingImageSlot);
            imageBrowseLayout.setVisibility(View.GONE);
            firstImageSelected=false;
            secondImageSelected=false;
            // The URI is rebuilt from tempFile rather than taken from cameraUri. cameraUri is not
            // saved, while tempFile is restored in onCreate, so this still works after the
            // activity was recreated during capture.
            Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", tempFile);
            try {
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

            } catch (Exception e) {
                e.printStackTrace();
                // Nothing was decoded: the armed pane keeps its photo and its item is unchecked.
                bottomNavigation.getMenu().getItem(pendingImageSlot).setChecked(false);
                pendingImageSlot=0;
            }
            Log.e("num",""+pendingImageSlot);


            // After a failed decode the catch has already set the slot to 0, so neither branch
            // runs. On success, a 1080-pixel-wide screen gives loadImage 1080 and 1080 as its two
            // size arguments.
            if(pendingImageSlot==1){
                Log.e("num",""+pendingImageSlot);
                photoSortrView.clearImages();
                photoSortrView.loadImage(PreviewActivity.this, selectedBitmap, screenWidth, screenWidth);
                pendingImageSlot=0;
                bottomNavigation.getMenu().getItem(1).setChecked(false);
            }else if(pendingImageSlot==2){
                Log.e("num",""+pendingImageSlot);
                photoSortrView2.clearImages();
                photoSortrView2.loadImage(PreviewActivity.this, selectedBitmap, screenWidth, screenWidth);
                pendingImageSlot=0;
                bottomNavigation.getMenu().getItem(2).setChecked(false);
            }


        }

        // Tries a file path from MediaStore first, then falls back to reading the content URI as a
        // stream.
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK){
            imageBrowseLayout.setVisibility(View.GONE);
            firstImageSelected=false;
            secondImageSelected=false;
            Log.e("num",""+pendingImageSlot);
            try {
                // A result without intent data fails here, and the outer catch only logs it. The
                // slot then stays armed.
                Uri selectedImageUri = data.getData();
                // Asks MediaStore for the file path in the DATA column. A provider without that
                // column or without a row gives no path.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImageUri, filePath,
                        null, null, null);
                String imgDecodableString = null;
                try {
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    // getColumnIndex returns -1 when the column is absent, and moveToFirst is
                    // false on an empty cursor. Either case leaves the path null, which sends
                    // decoding to the stream fallback.
                    if (c.moveToFirst() && columnIndex >= 0) imgDecodableString = c.getString(columnIndex);
                } finally {
                    // The finally closes the cursor even when reading the row throws.
                    c.close();
                }

                // Reset so that a bitmap left over from an earlier pick is not taken as this one.
                // The null check further down depends on it.
                selectedBitmap = null;
                if(imgDecodableString!=null) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 2 halves each side, so a 4000 x 3000 photo decodes to
                        // 2000 x 1500, a quarter of the pixels.
                        options.inSampleSize = 2;


                        selectedBitmap = BitmapFactory.decodeFile(imgDecodableString, options);

                    } catch (OutOfMemoryError error) {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Retry after running out of memory. The decoder rounds a sample size down
                        // to a power of two, so 6 acts as 4 and 4000 x 3000 becomes 1000 x 750.
                        options.inSampleSize = 6;

                        selectedBitmap = BitmapFactory.decodeFile(imgDecodableString, options);

                    }
                }
                if (selectedBitmap == null) {
                    // Without a readable path (scoped storage, a remote provider) the picture is
                    // read through the content resolver.
                    try (InputStream in = getContentResolver().openInputStream(selectedImageUri)) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        // decodeStream returns null for data it cannot decode, which the next
                        // check treats as nothing to place.
                        selectedBitmap = BitmapFactory.decodeStream(in, null, options);
                    }
                }
                // If nothing decodes, nothing is placed.
                if (selectedBitmap != null) {
                    // Same routing as the camera branch: slot 1 feeds the first pane, slot 2 the
                    // second, and the slot returns to 0 afterwards.
                    if (pendingImageSlot == 1) {
                        Log.e("num",""+pendingImageSlot);
                        photoSortrView.loadImage(PreviewActivity.this, selectedBitmap, screenWidth, screenWidth);
                        pendingImageSlot=0;
                        bottomNavigation.getMenu().getItem(1).setChecked(false);
                    }else if(pendingImageSlot==2){
                        Log.e("num",""+pendingImageSlot);
                        photoSortrView2.loadImage(PreviewActivity.this, selectedBitmap, screenWidth, screenWidth);
                        pendingImageSlot=0;
                        bottomNavigation.getMenu().getItem(2).setChecked(false);
                    }
                }

            } catch (Exception error) {
                error.printStackTrace();
                Log.e("Image  Error", "****" + error.getMessage());
            }
        }
        Log.e("scsdnum",""+pendingImageSlot);
    }

    /**
     * Back does not finish directly; it asks first and only the dialog's Yes item finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
       showExitDialog();
    }

    @Override
    public void onClick(View view) {
        // Grants the camera a content URI for tempFile under the package's ".provider" authority.
        // EXTRA_OUTPUT makes the camera write the full image there, and the result branch reads it
        // back from that file.
        if(view==cameraLayout){
            cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", tempFile);
            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            pictureIntent.putExtra("return-data", true);
            startActivityForResult(pictureIntent, REQUEST_CAMERA);
        }
        // Picks from external images. The REQUEST_PICK branch of onActivityResult reads the
        // result.
        if(view==galleryLayout){
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, REQUEST_PICK);
        }
        // Cancel hides the keyboard, empties the field, closes the text panel and unchecks item 3,
        // which is the text item. Emptying the field also fires the watcher, which resets the
        // field to the default typeface.
        if(view==cancelLayout){
            InputMethodManager inputMethodManager=(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(addTextLayout.getWindowToken(), 0);
            textOpen=false;
            editText.setText("");
            addTextLayout.setVisibility(View.GONE);
            bottomNavigation.getMenu().getItem(3).setChecked(false);
        }
        // Non-empty text is rendered at 150 pixels into a bitmap and added to mainBlock as a new
        // sticker. Empty text only shows a toast. In both cases the keyboard is hidden and the
        // panel closes.
        if(view==doneLayout){
            if(editText.getText().toString().length()!=0){
                Bitmap textBitmap=createTextBitmap(editText.getText().toString(),150,textColor,textTypeface,textStyle);

                deselectAllStickers();
                // Both size arguments are half the screen width, so a 1080-pixel-wide screen
                // passes 540 and 540.
                StickerLayout stickerLayout=new StickerLayout(getApplicationContext(),textBitmap,screenWidth/2,screenWidth/2);
                mainBlock.addView(stickerLayout);
                // The id is taken from the counter after the view is added, so ids follow the
                // order in which stickers are added.
                stickerLayout.setId(stickerIdCounter++);
                // Tapping any sticker runs deselectAllStickers over every sticker in mainBlock.
                stickerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deselectAllStickers();
                    }
                });
                // Clearing the field fires the watcher, so the field shows the default typeface
                // until typing starts again.
                editText.setText("");

            }else{
                Toast.makeText(getApplicationContext(), "please enter text ",Toast.LENGTH_SHORT).show();
            }

            InputMethodManager inputMethodManager=(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(addTextLayout.getWindowToken(), 0);
            textOpen=false;
            addTextLayout.setVisibility(View.GONE);
            bottomNavigation.getMenu().getItem(3).setChecked(false);
        }
        // Bold highlights its own button (white background, primary-coloured label) and resets the
        // other two. The Normal and Italic branches follow the same pattern for their own buttons.
        if(view==textBoldLayout){
            textStyle=Typeface.BOLD;
            // Builds on the field's current typeface, so the chosen family is kept and bold is
            // applied to it.
            editText.setTypeface(editText.getTypeface(),textStyle);
            textBoldLayout.setBackgroundColor(getResources().getColor(R.color.white));
            textNormalLayout.setBackgroundColor(Color.TRANSPARENT);
            textItalicLayout.setBackgroundColor(Color.TRANSPARENT);
            textBold.setTextColor(getResources().getColor(R.color.colorPrimary));
            textNormal.setTextColor(getResources().getColor(R.color.white));
            textItalic.setTextColor(getResources().getColor(R.color.white));
            if(editText.getText().toString().length()>0){
                editText.setTypeface(editText.getTypeface(),textStyle);
            }
        }
        if(view==textNormalLayout){
            textStyle=Typeface.NORMAL;
            textBoldLayout.setBackgroundColor(Color.TRANSPARENT);
            textNormalLayout.setBackgroundColor(getResources().getColor(R.color.white));
            textItalicLayout.setBackgroundColor(Color.TRANSPARENT);
            textBold.setTextColor(getResources().getColor(R.color.white));
            textNormal.setTextColor(getResources().getColor(R.color.colorPrimary));
            textItalic.setTextColor(getResources().getColor(R.color.white));
            if(editText.getText().toString().length()>0){
                // The chosen font, not the field's current bold one: a NORMAL style keeps the
                // typeface it is given.
                editText.setTypeface(textTypeface,textStyle);
            }
        }
        if(view==textItalicLayout){
            textStyle=Typeface.ITALIC;
            textBoldLayout.setBackgroundColor(Color.TRANSPARENT);
            textNormalLayout.setBackgroundColor(Color.TRANSPARENT);
            textItalicLayout.setBackgroundColor(getResources().getColor(R.color.white));
            textBold.setTextColor(getResources().getColor(R.color.white));
            textNormal.setTextColor(getResources().getColor(R.color.white));
            textItalic.setTextColor(getResources().getColor(R.color.colorPrimary));
            if(editText.getText().toString().length()>0){
                // Like Bold, this starts from whatever typeface the field currently shows.
                editText.setTypeface(editText.getTypeface(),textStyle);
            }
        }
        if(view==colorPickerButton){
            showColorPicker();
        }
    }


    /**
     * Measures the screen, wires the navigation, binds and sizes every panel, builds the font
     * grid, palette and sticker strip, prepares tempFile and finally schedules the tutorial. The
     * navigation listener reads the panel fields, which are bound further down. That works because
     * the listener only runs on taps, after onCreate has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Needs a theme that provides an action bar; with none, getSupportActionBar returns null.
        getSupportActionBar().hide();
        DisplayMetrics dim = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dim);
        // Screen pixels drive most sizes below. Divisions are integer, so 1080 / 8 gives 135.
        screenWidth = dim.widthPixels;
        screenHeight=dim.heightPixels;


        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        // The view makes its items exclusive, where setChecked(false) would check them.
        bottomNavigation.getMenu().setGroupCheckable(0, true, false);
        // Unchecks all five items so that nothing shows as selected when the screen opens.
        bottomNavigation.getMenu().getItem(0).setChecked(false);
        bottomNavigation.getMenu().getItem(1).setChecked(false);
        bottomNavigation.getMenu().getItem(2).setChecked(false);
        bottomNavigation.getMenu().getItem(3).setChecked(false);
        bottomNavigation.getMenu().getItem(4).setChecked(false);
        bottomNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {

                        // Every case first unchecks the other items, hides all three panels and
                        // clears the other flags, then acts on its own item. Index 0 is stickers,
                        // 1 the first image, 2 the second image and 3 text, as the
                        // setChecked(true) calls show. An id with no case leaves everything
                        // unchanged, and the listener returns true for every item.
                        switch (item.getItemId()) {
                            case R.id.action_stickers:{
                                bottomNavigation.getMenu().getItem(1).setChecked(false);
                                bottomNavigation.getMenu().getItem(2).setChecked(false);
                                bottomNavigation.getMenu().getItem(3).setChecked(false);
                                bottomNavigation.getMenu().getItem(4).setChecked(false);
                                imageBrowseLayout.setVisibility(View.GONE);
                                addTextLayout.setVisibility(View.GONE);
                                stickersLayout.setVisibility(View.GONE);
                                firstImageSelected=false;
                                secondImageSelected=false;
                                textOpen=false;
                                // The panel was already hidden above, so this only decides what
                                // the tap means: the first tap opens the panel, the next one
                                // closes it.
                                if(stickersOpen){
                                    stickersLayout.setVisibility(View.GONE);
                                    stickersOpen=false;
                                    bottomNavigation.getMenu().getItem(0).setChecked(false);
                                }else{
                                    stickersLayout.setVisibility(View.VISIBLE);
                                    stickersOpen=true;
                                    bottomNavigation.getMenu().getItem(0).setChecked(true);
                                }


                            }
                            break;
                            case R.id.action_select_image_one: {
                                bottomNavigation.getMenu().getItem(0).setChecked(false);
                                bottomNavigation.getMenu().getItem(2).setChecked(false);
                                bottomNavigation.getMenu().getItem(3).setChecked(false);
                                bottomNavigation.getMenu().getItem(4).setChecked(false);
                                imageBrowseLayout.setVisibility(View.GONE);
                                addTextLayout.setVisibility(View.GONE);
                                stickersLayout.setVisibility(View.GONE);
                                stickersOpen=false;
                                secondImageSelected=false;
                                textOpen=false;
                                // A second tap disarms the pane and hides the chooser. Otherwise
                                // slot 1 is armed and the camera/gallery chooser appears. Tapping
                                // another item resets firstImageSelected, so coming back re-arms
                                // the slot.
                                if(firstImageSelected){
                                    pendingImageSlot=0;
                                    imageBrowseLayout.setVisibility(View.GONE);
                                    firstImageSelected=false;
                                    bottomNavigation.getMenu().getItem(1).setChecked(false);
                                }else{
                                    pendingImageSlot=1;
                                    imageBrowseLayout.setVisibility(View.VISIBLE);
                                    firstImageSelected=true;
                                    bottomNavigation.getMenu().getItem(1).setChecked(true);
                                }

                            }
                            break;
                            case R.id.action_select_image_two: {
                                bottomNavigation.getMenu().getItem(1).setChecked(false);
                                bottomNavigation.getMenu().getItem(0).setChecked(false);
                                bottomNavigation.getMenu().getItem(3).setChecked(false);
                                bottomNavigation.getMenu().getItem(4).setChecked(false);
                                imageBrowseLayout.setVisibility(View.GONE);
                                addTextLayout.setVisibility(View.GONE);
                                stickersLayout.setVisibility(View.GONE);
                                stickersOpen=false;
                                firstImageSelected=false;
                                textOpen=false;
                                if(secondImageSelected){
                                    pendingImageSlot=0;
                                    imageBrowseLayout.setVisibility(View.GONE);
                                    secondImageSelected=false;
                                    bottomNavigation.getMenu().getItem(2).setChecked(false);
                                }else{
                                    // Arms the second pane, mirroring the first-image case with
                                    // slot 2.
                                    pendingImageSlot=2;
                                    imageBrowseLayout.setVisibility(View.VISIBLE);
                                    secondImageSelected=true;
                                    bottomNavigation.getMenu().getItem(2).setChecked(true);
                                }

                            }
                            break;
                            // Closes every panel and deselects all stickers, so the snapshot is
                            // taken with nothing selected, then writes the image to a file.
                            case R.id.action_done: {
                                bottomNavigation.getMenu().getItem(0).setChecked(false);
                                bottomNavigation.getMenu().getItem(1).setChecked(false);
                                bottomNavigation.getMenu().getItem(2).setChecked(false);
                                bottomNavigation.getMenu().getItem(3).setChecked(false);
                                imageBrowseLayout.setVisibility(View.GONE);
                                addTextLayout.setVisibility(View.GONE);
                                stickersLayout.setVisibility(View.GONE);
                                stickersOpen=false;
                                firstImageSelected=false;
                                secondImageSelected=false;
                                textOpen=false;

                                deselectAllStickers();
                                // save layout
                                try {
                                    // Turning the cache off again destroys the cached bitmap, so
                                    // it is copied first. The ARGB_8888 copy is mutable and
                                    // outlives the cache. If getDrawingCache returns null, for
                                    // example for a view too large to cache, the copy fails and
                                    // the catch shows "Image not saved".
                                    mainBlock.setDrawingCacheEnabled(true);
                                    Bitmap bitmap = mainBlock.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, true);
                                    mainBlock.setDrawingCacheEnabled(false);
                                    // The PNG goes into a "Photo Grid Mixer" folder at the root of
                                    // external storage.
                                    String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                                    File rootDir = new File(root);
                                    File dir = new File(rootDir, "Photo Grid Mixer");
                                    // Have the object build the directory structure, if needed.
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    // Create a name for the saved image
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                    Date now = new Date();
                                    String fileName = formatter.format(now);
                                    File imageFile = new File(dir.getAbsolutePath() + File.separator + fileName + ".png");
                                    FileOutputStream out = new FileOutputStream(imageFile);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.close();
                                    // The path is stored only when the write succeeds. On failure
                                    // the user is told and the next screen does not open.
                                    AppState.imagePath= imageFile.getAbsolutePath();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                // Starts once the save succeeded.
                                Intent intent=new Intent(PreviewActivity.this, FinalScreenActivity.class);
                                startActivity(intent);
                            }

                            break;
                            // Toggles the text panel in the same way that stickers toggle theirs,
                            // with item 3 checked while it is open.
                            case R.id.action_text: {
                                bottomNavigation.getMenu().getItem(0).setChecked(false);
                                bottomNavigation.getMenu().getItem(1).setChecked(false);
                                bottomNavigation.getMenu().getItem(2).setChecked(false);
                                bottomNavigation.getMenu().getItem(4).setChecked(false);
                                imageBrowseLayout.setVisibility(View.GONE);
                                addTextLayout.setVisibility(View.GONE);
                                stickersLayout.setVisibility(View.GONE);
                                stickersOpen=false;
                                firstImageSelected=false;
                                secondImageSelected=false;
                                if(textOpen){
                                    addTextLayout.setVisibility(View.GONE);
                                    textOpen=false;
                                    bottomNavigation.getMenu().getItem(3).setChecked(false);
                                }else{
                                    addTextLayout.setVisibility(View.VISIBLE);
                                    textOpen=true;
                                    bottomNavigation.getMenu().getItem(3).setChecked(true);
                                }

                            }
                            break;
                            }
                        return true;
                    }
                });
        // mainBlock is sized to seven-eighths of the screen on each side: 1080 x 1920 gives 1080 -
        // 135 = 945 by 1920 - 240 = 1680.
        mainBlock=(RelativeLayout)findViewById(R.id.main_block);
        mainBlock.getLayoutParams().width=(screenWidth-(screenWidth/8));
        mainBlock.getLayoutParams().height=(screenHeight-(screenHeight/8));
        // Any touch on the empty collage area deselects every sticker.
        mainBlock.setOnTouchListener(this);

        topFrameImage=(ImageView)findViewById(R.id.top_frame_image);
        // Shows the frame drawable at AppState.frameIndex in AppState.frameResources. The index
        // must lie within that array.
        topFrameImage.setImageResource(AppState.frameResources[AppState.frameIndex]);
        photoSortrView=(PhotoSortrView)findViewById(R.id.photoSortrView1);
        photoSortrView2=(PhotoSortrView1)findViewById(R.id.photoSortrView2);
        // The chooser stays hidden until an image item arms a slot.
        imageBrowseLayout=(RelativeLayout)findViewById(R.id.image_browse_layout);
        imageBrowseLayout.setVisibility(View.GONE);
        cameraLayout=(RelativeLayout)findViewById(R.id.camera_layout);
        // Camera and gallery tiles are squares half the screen wide, so 540 x 540 on a
        // 1080-pixel-wide screen.
        cameraLayout.getLayoutParams().width=screenWidth/2;
        cameraLayout.getLayoutParams().height=screenWidth/2;
        cameraLayout.setOnClickListener(this);
        galleryLayout=(RelativeLayout)findViewById(R.id.gallery_layout);
        galleryLayout.getLayoutParams().width=screenWidth/2;
        galleryLayout.getLayoutParams().height=screenWidth/2;
        galleryLayout.setOnClickListener(this);
        addTextLayout=(RelativeLayout)findViewById(R.id.add_text_layout);
        addTextLayout.setVisibility(View.GONE);
        cancelDoneLayout=(RelativeLayout)findViewById(R.id.cancel_done_layout);
        // The button rows, text field, style row and palette swatches all use screenHeight / 12,
        // which is 160 pixels on a 1920-pixel-tall screen.
        cancelDoneLayout.getLayoutParams().height=screenHeight/12;
        cancelLayout=(RelativeLayout)findViewById(R.id.cancel_layout);
        cancelLayout.setOnClickListener(this);
        doneLayout=(RelativeLayout)findViewById(R.id.done_layout);
        doneLayout.setOnClickListener(this);
        editTextLayout=(RelativeLayout)findViewById(R.id.edittext_lay);
        editTextLayout.getLayoutParams().height=screenHeight/12;
        // The starting text colour is the same value as the first palette swatch.
        textColor=Color.parseColor("#b1bc20");
        textStyle=Typeface.NORMAL;
        editText=(EditText)findViewById(R.id.editText);
        editText.setTextColor(textColor);

        // No font has been picked yet, so textTypeface is null here.
        editText.setTypeface(textTypeface);
        // Re-applies font and style on every edit: an empty field goes back to Typeface.DEFAULT,
        // and any text gets textTypeface with textStyle. So a chosen font stays in place as the
        // user types.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().length()==0){
                    editText.setTypeface(Typeface.DEFAULT);
                }else{
                    editText.setTypeface(textTypeface,textStyle);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        textStyleLayout=(LinearLayout)findViewById(R.id.text_style_layout);
        textStyleLayout.getLayoutParams().height=screenHeight/12;
        textBoldLayout=(RelativeLayout)findViewById(R.id.text_bold_layout);
        // The initial highlight marks Normal, which matches textStyle being NORMAL.
        textBoldLayout.setBackgroundColor(Color.TRANSPARENT);
        textBoldLayout.setOnClickListener(this);
        textNormalLayout=(RelativeLayout)findViewById(R.id.text_normal_layout);
        textNormalLayout.setBackgroundColor(Color.WHITE);
        textNormalLayout.setOnClickListener(this);
        textItalicLayout=(RelativeLayout)findViewById(R.id.text_italic_layout);
        textItalicLayout.setBackgroundColor(Color.TRANSPARENT);
        textItalicLayout.setOnClickListener(this);
        textBold=(TextView)findViewById(R.id.text_bold);
        textBold.setTextColor(getResources().getColor(R.color.white));
        textNormal=(TextView)findViewById(R.id.text_normal);
        textNormal.setTextColor(getResources().getColor(R.color.colorPrimary));
        textItalic=(TextView)findViewById(R.id.text_italic);
        textItalic.setTextColor(getResources().getColor(R.color.white));
        fontsRecycler=(RecyclerView)findViewById(R.id.fonts_recycler);
        fontsRecycler.setHasFixedSize(true);
        // Lays the font samples out in two vertical columns.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        fontsRecycler.setLayoutManager(staggeredLayoutManager);
        // FontAdapter does not use the context it receives; it reads fonts through the activity's
        // getAssets.
        FontAdapter fontAdapter=new FontAdapter(PreviewActivity.this);
        fontsRecycler.setAdapter(fontAdapter);

        colorScrollLayout=(LinearLayout)findViewById(R.id.color_scroll_layout);
        colorPickerButton=(RelativeLayout)findViewById(R.id.colorPicker);
        colorPickerButton.getLayoutParams().width=screenHeight/12;
        colorPickerButton.getLayoutParams().height=screenHeight/12;
        colorPickerButton.setBackgroundResource(R.mipmap.baseline_color_lens_black_36);
        colorPickerButton.setOnClickListener(this);
        // Thirteen swatch colours, in display order. The palette listener indexes this same array.
        colorHexes = new String[]{"#b1bc20", "#71c9ca", "#f47b1e", "#f02e25",
                "#ee028b", "#00a4e4", "#ffd004","#ff5d04","#ec407a","#ab46bc","#26c7db","#ffc928","#9ccc66"};
        populateColorPalette(colorHexes);
        stickersLayout=(RelativeLayout)findViewById(R.id.stickers_layout);
        // The strip is as tall as one sticker tile (screenWidth / 4), so four tiles fit across it:
        // 270-pixel tiles on a 1080-pixel-wide screen.
        stickersLayout.getLayoutParams().width=screenWidth;
        stickersLayout.getLayoutParams().height=screenWidth/4;

        stickersLayout.setVisibility(View.GONE);

        stickersRecycler=(RecyclerView)findViewById(R.id.recycler_stickers);
        // Stickers scroll horizontally in a single row.
        LinearLayoutManager stickersLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        stickersRecycler.setLayoutManager(stickersLayoutManager);
        stickersRecycler.setItemAnimator(new DefaultItemAnimator());
        stickerAdapter=new StickerAdapter(PreviewActivity.this);
        stickersRecycler.setAdapter(stickerAdapter);

        // The temp folder sits at the root of external storage and is named from the R.string.temp
        // resource.
        File storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "/" +
                getString(R.string.temp) + File.separator);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        } else {
            // File.delete removes a directory only when it is empty. mkdirs then recreates it, or
            // does nothing if the directory is still there.
            storageDir.delete();
            storageDir.mkdirs();
        }

        // The current time in milliseconds makes the temp file name differ on each new creation
        // of this activity. One recreated while the camera is open takes back its file and slot.
        tempFile = new File(storageDir, String.valueOf(System.currentTimeMillis()) + "temp.jpg");
        // Restores the camera file and the armed slot, so a photo taken while the activity was
        // gone still lands in the right pane.
        if (savedInstanceState != null) {
            tempFile = new File(savedInstanceState.getString("tempFile", tempFile.getPath()));
            pendingImageSlot = savedInstanceState.getInt("pendingImageSlot");
        }

        // Posts the tutorial to the main thread 500 ms after onCreate returns, by which time the
        // layout has been set up.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTutorial(logTag);
            }
        }, 500);

    }
    /**
     * Pairs with the restore in onCreate. The keys "tempFile" and "pendingImageSlot" must match on
     * both sides.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A camera that is still open writes into tempFile, for this pane.
        outState.putString("tempFile", tempFile.getPath());
        outState.putInt("pendingImageSlot", pendingImageSlot);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both panes are cleared when the activity is destroyed.
        photoSortrView.clearImages();
        photoSortrView2.clearImages();
    }
    /**
     * D-pad centre is passed to both panes and consumed. Every other key falls through to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                photoSortrView.onCenterKey();
                photoSortrView2.onCenterKey();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(view==mainBlock){
            deselectAllStickers();
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still receives
        // it.
        return false;
    }

    /**
     * Feeds the horizontal sticker strip from stickerResources. A tap adds the chosen sticker to
     * mainBlock and closes the strip.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        Context context;
        public StickerAdapter(Context mContext) {
            this.context = mContext;
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mixer_stickers_view, parent, false);
            return new StickerViewHolder(v);
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, int position) {
            // FIT_XY stretches each sticker to its square tile. Glide shows the launcher icon
            // while loading and again if loading fails.
            holder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(stickerResources[position]);
            requestBuilder.placeholder(R.mipmap.ic_launcher);
            requestBuilder.error(R.mipmap.ic_launcher);
            requestBuilder.into(holder.iconView);
        }

        @Override
        public int getItemCount() {
            return stickerResources.length;
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView iconView;
            RelativeLayout imageContainer;
            public StickerViewHolder(View itemView) {
                super(itemView);
                imageContainer = (RelativeLayout) itemView.findViewById(R.id.image_lay);
                // Each tile is a square a quarter of the screen wide, matching the strip height
                // set in onCreate.
                imageContainer.getLayoutParams().width=screenWidth/4;
                imageContainer.getLayoutParams().height=screenWidth/4;
                iconView = (ImageView) itemView.findViewById(R.id.image_icon);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Decodes the tapped drawable at full size for the new sticker. The strip itself
                // only shows Glide-loaded thumbnails.
                Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), stickerResources[getAdapterPosition()]);
                deselectAllStickers();
                // The sticker receives the same half-screen-width arguments as rendered text does.
                StickerLayout stickerLayout=new StickerLayout(getApplicationContext(),stickerBitmap,screenWidth/2,screenWidth/2);
                mainBlock.addView(stickerLayout);
                stickerLayout.setId(stickerIdCounter++);
                stickerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deselectAllStickers();
                    }
                });
                // Closing the strip and unchecking item 0 keeps the stickers toggle in step with
                // the hidden panel.
                stickersOpen=false;
                stickersLayout.setVisibility(View.GONE);
                bottomNavigation.getMenu().getItem(0).setChecked(false);

            }
        }
    }
    /**
     * Each row previews "ABC" at size 15 in its font. Tapping a row changes textTypeface only when
     * the field already holds text.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

        public FontAdapter(Context context) {
        }

        @Override
        public void onBindViewHolder(FontAdapter.FontViewHolder holder, int position) {
            holder.fontLabel.setText("ABC");
            holder.fontLabel.setTextSize(15);
            // Creates a new Typeface from the asset each time a row is bound.
            holder.fontLabel.setTypeface(Typeface.createFromAsset(getAssets(),fontFiles[position]));
        }

        @Override
        public FontAdapter.FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item_view, null);
            return new FontViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return fontFiles.length;
        }

        public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView fontLabel;
            public FontViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                fontLabel = (TextView) itemView.findViewById(R.id.font_TextView);
            }

            @Override
            public void onClick(View view) {
                // A toast reports the tapped row's position.
                Toast.makeText(view.getContext(), "Clicked Position = " + getAdapterPosition(), Toast.LENGTH_SHORT).show();
                // With an empty field the tap changes nothing, not even textTypeface, so a font
                // has to be chosen after typing starts.
                if(editText.getText().toString().length()!=0){
                    textTypeface=Typeface.createFromAsset(getAssets(),fontFiles[getAdapterPosition()]);
                    editText.setTypeface(textTypeface,textStyle);
                }

            }
        }

    }
    /**
     * Draws one line of text into a bitmap exactly large enough for it. The paint's typeface is
     * textTypeface in the requested style. Callers pass non-empty text, because a zero measured
     * width would make createBitmap throw.
     */
    public Bitmap createTextBitmap(String text, float textSize, int textColor, Typeface typeface, int style) {
        // Get text dimensions
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.create(textTypeface,style));
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Drawing at y equal to the baseline puts the top of the ascent at row 0. For example, an
        // ascent of -140 and a descent of 36 give a baseline of 140 and a height of (int)(176.5),
        // which is 176.
        float baseline = -textPaint.ascent(); // ascent() is negative
        // Adding 0.5 before the int cast rounds to the nearest pixel: 412.3 becomes 412 and 412.6
        // becomes 413.
        int width = (int) (textPaint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + textPaint.descent() + 0.5f);

        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, textPaint);
        return image;
    }
    /**
     * Rebuilds the palette from scratch: each entry gets a square swatch screenHeight / 12 wide,
     * its label hidden, its colour as background and a click listener that knows its index.
     */
    void populateColorPalette(final String[] colors) {

        colorScrollLayout.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < colors.length; i++) {

            View fontView = inflater.inflate(R.layout.font_gallery, null);
            RelativeLayout mainRelative=(RelativeLayout)fontView.findViewById(R.id.mainRelative);
            mainRelative.getLayoutParams().width=screenHeight/12;
            mainRelative.getLayoutParams().height=screenHeight/12;
            TextView textView=(TextView)fontView.findViewById(R.id.font_TextView);
            textView.setVisibility(View.GONE);
            mainRelative.setBackgroundColor(Color.parseColor(colors[i]));
            setColorOnClick(mainRelative, i);
            colorScrollLayout.addView(fontView);

        }

    }
    /**
     * At tap time the listener reads colorHexes, not the array passed to populateColorPalette. The
     * two arrays must therefore match index for index; onCreate passes colorHexes itself.
     */
    private void setColorOnClick(View view, final int index) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textColor=Color.parseColor(colorHexes[index]);
                editText.setTextColor(textColor);
            }

        });
    }
    /**
     * Asks for confirmation before leaving: item 0, "Yes", finishes the activity, and item 1,
     * "No", only closes the dialog.
     */
    public void showExitDialog() {

        List<String> list = new ArrayList<>();
        list.add("Yes");
        list.add("No");
        final String[] items = list.toArray(new String[list.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(PreviewActivity.this);
        builder.setTitle("Are Sure to Exit ?");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (item == 0) {
                    finish();
                }
                else if (item == 1) {
                    dialog.dismiss();
                }

            }

        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Builds a four-step sequence with a 200 ms delay between steps, keyed by moduleId, and starts
     * it. Any exception while building or starting it is swallowed, so the screen works without
     * the tutorial.
     */
    private void showTutorial(String moduleId) {

        try {

            ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(200L);

            ShowcaseSequence sequence = new ShowcaseSequence(PreviewActivity.this, moduleId);

            sequence.setOnItemShownListener(new ShowcaseSequence.OnItemShownListener() {
                @Override
                public void onShowcaseShown(MaterialShowcaseView showcaseView, int position) {
                }
            });

            sequence.setConfig(config);

            // Each step pairs a target view found by id with its text and button label. The steps
            // run in the order they are added: first image, second image, backgrounds, stickers.
            sequence.addSequenceItem(findViewById(R.id.action_select_image_one), "Select first image from Camera (or) Gallery", getResources().getString(R.string.addphoto),nextButtonLabel);
            sequence.addSequenceItem(findViewById(R.id.action_select_image_two), "Select second image from Camera (or) Gallery", getResources().getString(R.string.addphoto), nextButtonLabel);
            sequence.addSequenceItem(findViewById(R.id.action_themes), "Select backgrounds from the list", getResources().getString(R.string.addphoto1), nextButtonLabel);
            sequence.addSequenceItem(findViewById(R.id.action_stickers), "Add stickers on photo", getResources().getString(R.string.addphoto2), "CONTINUE");



            sequence.start();

        } catch (Exception exp) {

        }

    }


}
