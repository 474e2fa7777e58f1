/*
 * Finds files on the device whose contents are identical and lets the user delete the extra
 * copies. The scan button starts an AsyncTask whose background step calls
 * onScanDuplicateButtonClicked. That method builds candidate lists for images, audio and video
 * from MediaStore queries, and for other files from a recursive walk of external storage; each
 * candidate carries its MD5 hash and size. findDuplicateNow then turns each list into groups of
 * equal-content files and stores them in per-category fields. The two nested adapters display
 * those fields, and deleteDuplicateFilesNow reads them when the user confirms. Media groups must
 * exist before the walk runs, because checkIfFileAlreadyExist filters the walk's files against
 * them.
 */
package com.galdedex.essentials.view.booster.duplicatefilesfinder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.icu.text.DecimalFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.galdedex.essentials.R;
import com.galdedex.essentials.entity.duplicatefilesfinder.DuplicateFilesCollector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A single screen with three states, swapped by visibility: the scan options, the scanning
 * animation and the results. The four Boolean flags below are shared by the option checkboxes, the
 * result checkboxes, the result cards and deleteDuplicateFilesNow. Whatever a flag holds at delete
 * time decides whether that category is deleted.
 */
public class DuplicateFileFinderActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "dupliFIleAct";
    @BindView(R.id.toolbar_duplicate_files_activity)
    Toolbar mToolbar;

    @BindView(R.id.activity_duplicate_files_button_scan_duplicate)
    Button mButtonScanDuplicate;

    @BindView(R.id.layout_activity_duplicate_files_finder)
    LinearLayout mLinearLayoutDuplicateFilesFInderLayoutMain;

    @BindView(R.id.duplicateFilesFinderAnimationLayout)
    LinearLayout mLinearLayoutLottielayout;

    /**
     * The four scan-option checkboxes only write the four Boolean flags below, through listeners
     * set in setActionListeners. The flags are read when the scan finishes and again when files
     * are deleted.
     */
    @BindView(R.id.checkbox_pict_scan_find_duplicate)
    AppCompatCheckBox mAppCompatCheckBoxPictureScan;

    @BindView(R.id.checkbox_audio_scan_find_duplicate)
    AppCompatCheckBox mAppCompatCheckBoxAudioScan;

    @BindView(R.id.checkbox_video_scan_find_duplicate)
    AppCompatCheckBox mAppCompatCheckBoxVideoScan;

    @BindView(R.id.checkbox_full_scan_find_duplicate)
    AppCompatCheckBox mAppCompatCheckBoxFullScan;

    @BindView(R.id.imageList_parentRecyclerView_activityDuplicateFilesFinder)
    RecyclerView mParentImageListRecyclerView;

    @BindView(R.id.audioList_parentRecyclerView_activityDuplicateFilesFinder)
    RecyclerView mRecyclerViewParentAudioList;

    @BindView(R.id.videoList_parentRecyclerView_activityDuplicateFilesFinder)
    RecyclerView mRecyclerViewParentVideoList;

    @BindView(R.id.otherList_parentRecyclerView_activityDuplicateFilesFinder)
    RecyclerView mRecyclerViewParentOtherList;


    @BindView(R.id.duplicateFilesFoundLayout)
    LinearLayout mLinearLayoutDuplicateFilesFound;

    @BindView(R.id.audioCardViewDuplicateFilesLayout)
    CardView mCardViewAudiolayout;

    @BindView(R.id.pictureCardViewDuplicateFilesLayout)
    CardView mCardViewPicturelayout;

    @BindView(R.id.videoCardViewDuplicateFilesLayout)
    CardView mCardViewVideolayout;

    @BindView(R.id.otherCardViewDuplicateFilesLayout)
    CardView mCardViewOtherFileslayout;

    @BindView(R.id.down_arrow_video_duplicate_files_activity)
    ImageView mImageViewDownArrowVideoDuplicates;

    @BindView(R.id.down_arrow_other_files_duplicate_files_activity)
    ImageView mImageViewDownArrowOtherFilesDuplicates;

    @BindView(R.id.down_arrow_pictures_duplicate_files_activity)
    ImageView mImageViewDownArrowImageDuplicates;

    @BindView(R.id.down_arrow_audio_duplicate_files_activity)
    ImageView mImageViewDownArrowAudioDuplicates;

    @BindView(R.id.duplicateAudioDetailsLinearLayout)
    LinearLayout mLinearLayoutAudioDetails;

    @BindView(R.id.duplicateVideoDetailsLinearLayout)
    LinearLayout mLinearLayoutVideoDetails;

    @BindView(R.id.duplicateImagesDetailsLinearLayout)
    LinearLayout mLinearLayoutImagesDetails;

    @BindView(R.id.duplicateOtherDetailsLinearLayout)
    LinearLayout mLinearLayoutOtherDetails;

    @BindView(R.id.duplicateOtherNotFoundTV)
    TextView mTextViewOtherDuplicateFilesNotFount;

    @BindView(R.id.duplicateImagesNotFoundTV)
    TextView mTextViewImagesDuplicateFilesNotFount;

    @BindView(R.id.duplicateVideosNotFoundTV)
    TextView mTextViewVideosDuplicateFilesNotFount;

    @BindView(R.id.duplicateAudioNotFoundTV)
    TextView mTextViewAudioDuplicateFilesNotFount;

    @BindView(R.id.AudioDuplicateFoundCOuntMain)
    TextView mTextViewFileCountAudioMain;

    @BindView(R.id.ImageDuplicateFoundCOuntMain)
    TextView mTextViewFileCountImagesMain;

    @BindView(R.id.videoDuplicateFoundCOuntMain)
    TextView mTextViewFileCountVideosMain;

    @BindView(R.id.otherFilesDuplicateFoundCOuntMain)
    TextView mTextViewFileCountOtherFilesMain;

    /**
     * The checkboxes on the result cards write the same flags as the scan-option checkboxes:
     * images to mPictureScanCheck, audio to mAudioScanCheck, video to mVideoScanCheck and other to
     * mFullScanCheck. Unchecking one after a scan therefore leaves that category out of deletion.
     */
    @BindView(R.id.appCompatCheckBoxAudioFoundMain)
    AppCompatCheckBox mAppCompatCheckBoxFoundAudioMain;

    @BindView(R.id.appCompatCheckBoxVideoFoundMain)
    AppCompatCheckBox mAppCompatCheckBoxFoundVideoMain;

    @BindView(R.id.appCompatCheckBoxOtherFoundMain)
    AppCompatCheckBox mAppCompatCheckBoxFoundOtherMain;

    @BindView(R.id.appCompatCheckBoxImagesFoundMain)
    AppCompatCheckBox mAppCompatCheckBoxFoundImagesMain;

    /**
     * Delete button of the results screen. onClick routes it to showProgress, which asks for
     * confirmation before deleteDuplicateFilesNow runs.
     */
    @BindView(R.id.activity_duplicate_files_delete_tvBtn)
    TextView mTextViewDelete;

    /**
     * Progress dialog, built anew by each showProgress call. The confirm handler shows it, and the
     * delayed runnable dismisses it before deleting.
     */
    private SweetAlertDialog pDialog;

    /**
     * Result of the latest findDuplicateNow call. That method assigns a new list on each call, so
     * a per-category field that aliases an earlier result keeps its own groups while the next
     * category is processed.
     */
    private List<DuplicateFilesCollector> onlyDuplicateFilesList;
    /**
     * Per-category duplicate groups, one entry per group, whose path set holds every copy. Each
     * stays null until findDuplicateNow returns a non-empty result for that category, and the null
     * checks in checkIfFileAlreadyExist and deleteDuplicateFilesNow depend on that. The parent
     * adapter's checkbox listener also reassigns them to the list it shows.
     */
    private List<DuplicateFilesCollector> onlyDuplicateFilesListImages;
    private List<DuplicateFilesCollector> onlyDuplicateFilesListAudio;
    private List<DuplicateFilesCollector> onlyDuplicateFilesListVideo;
    private List<DuplicateFilesCollector> onlyDuplicateFilesListOther;
    /**
     * Hashes that already own a group during one findDuplicateNow run. The set is reset at the
     * start of each run, so groups never merge across categories.
     */
    private HashSet<String> mHashCheckHashSet;
    List<DuplicateFilesCollector> duplicateFilesDataObjectList;
    /**
     * mOtherFilesPathList holds the candidates for the other category that getOtherFIles builds.
     * mAllFilesList is the flat list of regular files that getOtherFIlesList fills by appending
     * during its recursive walk.
     */
    private List<DuplicateFilesCollector> mOtherFilesPathList;
    private ArrayList<File> mAllFilesList;

    /**
     * All four flags start true, so a scan with no checkbox touched treats every category as
     * selected. mFullScanCheck governs the other category, both its result card and its deletion.
     */
    Boolean mFullScanCheck = true;
    Boolean mPictureScanCheck = true;
    Boolean mAudioScanCheck = true;
    Boolean mVideoScanCheck = true;
    /**
     * Candidate lists returned by getImagePath, getAudioPath and getVideoPath. Each call replaces
     * its list rather than appending to the old one.
     */
    List<DuplicateFilesCollector> mImagePathList;
    private List<DuplicateFilesCollector> mAudioPathList;
    private List<DuplicateFilesCollector> mVideoPathList;
    /**
     * Reused for each result RecyclerView in turn. The result runnable assigns a new
     * LinearLayoutManager before each setLayoutManager call, because one layout manager cannot be
     * attached to two RecyclerViews at once. mAdapterParentImageList is reassigned the same way,
     * and its last value is the adapter for other files.
     */
    RecyclerView.LayoutManager mLayoutManagerParent;
    RecyclerView.Adapter mAdapterParentImageList;

    public DuplicateFileFinderActivity() {
    }

    /**
     * Convenience entry point: the given context starts this activity with an explicit intent and
     * no extras.
     */
    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, DuplicateFileFinderActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_files_finder);
        // bind must come after setContentView so the annotated fields resolve against the inflated
        // layout. setActionListeners must come after bind because it attaches listeners to those
        // fields, which are still null before binding.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // Empty title plus an up arrow. The arrow reaches onOptionsItemSelected, which goes
        // through the back confirmation dialog.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        duplicateFilesDataObjectList = new ArrayList<>();
        // Keeps the display on while this window is visible, for the whole scan and results
        // session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setActionListeners();
    }

    /**
     * Queries MediaStore for every video row, ordered by _ID, and reads the DATA column as a file
     * path. Rows whose file is no longer on disk are skipped. Each kept file becomes a candidate
     * with type video, its MD5 hash, its length, the delete flag set, and a one-element path set
     * holding its own absolute path. findDuplicateNow later widens that set for group leaders.
     */
    @SuppressLint("LongLogTag")
    public List<DuplicateFilesCollector> getVideoPath() {
        mVideoPathList = new ArrayList<>();
        Log.d(TAG, "getVideoPath: ");
        String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media._ID};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media._ID);
        // The path array and the loop are sized by the cursor's row count, so an empty result
        // gives an empty list. The cursor is closed once the list is built.
        final int indexPath = cursor.getCount();
        String[] path = new String[indexPath];
        int i = 0;
        for (; i < indexPath; i++) {
            DuplicateFilesCollector duplicateFilesCollector = new DuplicateFilesCollector();

            cursor.moveToPosition(i);
            path[i] = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
            Log.i(TAG, "creating image path list : " + path[i]);
            File imageFile = new File(path[i]);
            if (imageFile.exists()) {
                duplicateFilesCollector.setFile(imageFile);
                duplicateFilesCollector.setFileType("video");
                // Hashing reads the whole file, so this loop costs as much disk reading as the
                // total size of all videos. An entry whose file cannot be opened gets a null hash;
                // it is kept, but it never matches another entry.
                duplicateFilesCollector.setFileHash(getFIleHashValue(imageFile));
                duplicateFilesCollector.setFileSize(imageFile.length());
                duplicateFilesCollector.setDelete(true);
                HashSet<String> filePath = new HashSet<String>();
                filePath.add(imageFile.getAbsolutePath());
                duplicateFilesCollector.setFilePath(filePath);
                mVideoPathList.add(duplicateFilesCollector);
            }
        }

        cursor.close();
        return mVideoPathList;
    }

    /**
     * Same steps as getVideoPath, but against the audio table and with type audio. The path array
     * and the loop are sized by getCount, and every row is reached by absolute position with
     * moveToPosition.
     */
    @SuppressLint("LongLogTag")
    public List<DuplicateFilesCollector> getAudioPath() {
        mAudioPathList = new ArrayList<>();
        Log.d(TAG, "getAudioPath: ");
        String[] projection = {MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.Media._ID};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Audio.Media._ID);
        final int indexPath = cursor.getCount();
        String[] path = new String[indexPath];
        int i = 0;
        for (; i < indexPath; i++) {
            DuplicateFilesCollector duplicateFilesCollector = new DuplicateFilesCollector();

            cursor.moveToPosition(i);
            path[i] = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
            Log.i(TAG, "creating image path list : " + path[i]);
            File imageFile = new File(path[i]);
            if (imageFile.exists()) {
                duplicateFilesCollector.setFile(imageFile);
                duplicateFilesCollector.setFileType("audio");
                duplicateFilesCollector.setFileHash(getFIleHashValue(imageFile));
                duplicateFilesCollector.setFileSize(imageFile.length());
                duplicateFilesCollector.setDelete(true);
                HashSet<String> filePath = new HashSet<String>();
                filePath.add(imageFile.getAbsolutePath());
                duplicateFilesCollector.setFilePath(filePath);
                mAudioPathList.add(duplicateFilesCollector);
            }
        }

        cursor.close();
        return mAudioPathList;
    }

    /**
     * Same steps as getVideoPath, for the images table, tagging candidates as image. A scan calls
     * this first, so image groups exist before the other-files walk filters against them.
     */
    public List<DuplicateFilesCollector> getImagePath() {
        mImagePathList = new ArrayList<>();
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media._ID};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID);
        final int indexPath = cursor.getCount();
        String[] path = new String[indexPath];
        int i = 0;
        for (; i < indexPath; i++) {
            DuplicateFilesCollector duplicateFilesCollector = new DuplicateFilesCollector();

            cursor.moveToPosition(i);
            path[i] = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            Log.i(TAG, "creating image path list : " + path[i]);
            File imageFile = new File(path[i]);
            if (imageFile.exists()) {
                duplicateFilesCollector.setFile(imageFile);
                duplicateFilesCollector.setFileType("image");
                duplicateFilesCollector.setFileHash(getFIleHashValue(imageFile));
                duplicateFilesCollector.setFileSize(imageFile.length());
                duplicateFilesCollector.setDelete(true);
                HashSet<String> filePath = new HashSet<String>();
                filePath.add(imageFile.getAbsolutePath());
                duplicateFilesCollector.setFilePath(filePath);
                mImagePathList.add(duplicateFilesCollector);
            }
        }
        cursor.close();
        return mImagePathList;
    }

    /**
     * Returns false when the path already belongs to an image, audio or video duplicate group, and
     * true otherwise, so getOtherFIles keeps only files that are not yet grouped. Membership is
     * tested against each group's full path set, not just its leader. A media file with no
     * duplicate is in no group, so it still returns true and is hashed again as other. A null
     * list, meaning no groups of that kind, is skipped.
     */
    @SuppressLint("LongLogTag")
    private boolean checkIfFileAlreadyExist(File file) {
        boolean isFileExisted = true;
        String filePath = file.getAbsolutePath();
        if (onlyDuplicateFilesListImages != null) {
            for (int i = 0; i < onlyDuplicateFilesListImages.size(); i++) {
                if (onlyDuplicateFilesListImages.get(i).getFilePath().contains(filePath)) {
                    Log.d(TAG, "checkIfFileAlreadyExist: found in images" + file.getAbsolutePath());
                    return false;
                }
            }
        }
        if (onlyDuplicateFilesListAudio != null) {
            for (int i = 0; i < onlyDuplicateFilesListAudio.size(); i++) {
                if (onlyDuplicateFilesListAudio.get(i).getFilePath().contains(filePath)) {
                    Log.d(TAG, "checkIfFileAlreadyExist: found in audio");
                    return false;
                }
            }
        }

        if (onlyDuplicateFilesListVideo != null) {
            for (int i = 0; i < onlyDuplicateFilesListVideo.size(); i++) {
                if (onlyDuplicateFilesListVideo.get(i).getFilePath().contains(filePath)) {
                    Log.d(TAG, "checkIfFileAlreadyExist: found in images");
                    return false;
                }
            }
        }
        return isFileExisted;
    }

    /**
     * Streams the file through an MD5 digest and returns 32 lowercase hex digits. It returns null
     * when MD5 is unavailable or the file cannot be opened. A read error is rethrown as a
     * RuntimeException, which leaves doInBackground and ends the scan. The finally block closes
     * the stream on both the success path and the read-error path.
     */
    @SuppressLint("LongLogTag")
    private String getFIleHashValue(File file) {
        MessageDigest messageDigest;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("calculateMD5", "Exception while getting Digest", e);
            return null;
        }

        InputStream inputStream;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.e("calculateMD5", "Exception while getting FileInputStream", e);
            return null;
        }

        // Reads in 8192-byte chunks, so memory use stays fixed whatever the file size. read
        // returns -1 at end of file, which ends the loop.
        byte[] buffer = new byte[8192];
        int read;

        try {
            while ((read = inputStream.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, read);
            }

            // make a digest value
            byte[] hashValueInBytes = messageDigest.digest();
            // Example: an MD5 digest is 16 bytes, so up to 32 hex digits. If the first byte is
            // 0x0a, toString(16) gives a 31-digit string starting with a. %32s pads it with one
            // leading space, and replace turns that space into 0, restoring the fixed 32-character
            // form.
            BigInteger bigInt = new BigInteger(1, hashValueInBytes); //instance created with the  (signum = 1) representing positive values.
            String hashInHexValue = String.format("%32s", bigInt.toString(16)).replace(' ', '0'); //converting to hex and replacing space by 0
            return hashInHexValue;
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.e("calculateMD5", "Exception on closing MD5 input stream", e);
            }
        }
    }

    /**
     * Groups the candidates of one category by equal size and equal hash, using a pairwise scan:
     * each i is compared with every later j. For n candidates that is n(n-1)/2 comparisons, about
     * 500,000 for 1,000 files. The first member of a group, its leader, is the only entry added to
     * the result, and its path set is replaced with the paths of every copy. The result is also
     * stored per category, and its size is shown as the count label.
     */
    @SuppressLint("LongLogTag")
    public List<DuplicateFilesCollector> findDuplicateNow(List<DuplicateFilesCollector> duplicateFilesDataObjectList) {
        mHashCheckHashSet = new HashSet<>();
        onlyDuplicateFilesList = new ArrayList<>();
        Log.d(TAG, "findDuplicateNow: walk.size()= " + duplicateFilesDataObjectList.size());


        for (int i = 0; i < duplicateFilesDataObjectList.size(); i++) {
            if (duplicateFilesDataObjectList.get(i).getFileSize() != null) {
                for (int j = i + 1; j < duplicateFilesDataObjectList.size(); j++) {

                    if (duplicateFilesDataObjectList.get(j).getFileSize() != null) {
                        // Size is compared before the hash as a cheap first test, so only equal
                        // sizes reach the string comparison. Entries with no size are skipped both
                        // as i and as j.
                        if (duplicateFilesDataObjectList.get(i).getFileSize().equals(duplicateFilesDataObjectList.get(j).getFileSize())) {
                            // An entry whose hash is null is skipped here. The getters in this
                            // class set a null hash when the digest or the file stream cannot be
                            // obtained.
                            if (duplicateFilesDataObjectList.get(i).getFileHash() != null && duplicateFilesDataObjectList.get(i).getFileHash().equals(duplicateFilesDataObjectList.get(j).getFileHash())) {
                                // The contains test only sees group leaders, because only leaders
                                // are in the result list. A later j that is a non-leader member
                                // passes the test and reaches the else branch. There, adding its
                                // path again changes nothing, because the set holds each path
                                // once.
                                if (!onlyDuplicateFilesList.contains(duplicateFilesDataObjectList.get(j))) {
                                    Log.d(TAG, "findDuplicateNow: checking file======" + duplicateFilesDataObjectList.get(j).getFile().getAbsolutePath());
                                    // Worked example: A, B and C share size and hash h, and D
                                    // differs. At i=0, j=1, h is new, so A becomes leader with {A,
                                    // B}. At i=0, j=2, h is known, so C joins A's set. At i=1,
                                    // j=2, C is added again and nothing changes. The result is one
                                    // group, A, whose set {A, B, C} gives a row count of 3; D
                                    // forms no group.
                                    if (!mHashCheckHashSet.contains(duplicateFilesDataObjectList.get(j).getFileHash())) {
                                        mHashCheckHashSet.add(duplicateFilesDataObjectList.get(j).getFileHash());
                                        HashSet<String> filepath = new HashSet<>();
                                        filepath.add(duplicateFilesDataObjectList.get(i).getFile().getAbsolutePath());
                                        filepath.add(duplicateFilesDataObjectList.get(j).getFile().getAbsolutePath());

                                        duplicateFilesDataObjectList.get(i).setFilePath(filepath);

                                        onlyDuplicateFilesList.add(duplicateFilesDataObjectList.get(i));
                                        Log.d(TAG, "Both Files  first time found ---------------------: " + duplicateFilesDataObjectList.get(i).getFile().getAbsolutePath() + " ?? " + duplicateFilesDataObjectList.get(j).getFile().getAbsolutePath() + i + " < " + j);

                                    } else {
                                        // The leader is found by scanning the result for the same
                                        // hash. Leaders never hold a null hash, because the null
                                        // check above runs first. j's path is added to the
                                        // leader's set, and the set is stored back with
                                        // setFilePath.
                                        for (int x = 0; x < onlyDuplicateFilesList.size(); x++) {
                                            if (onlyDuplicateFilesList.get(x).getFileHash().equals(duplicateFilesDataObjectList.get(j).getFileHash())) {
                                                HashSet<String> set = new HashSet<>();
                                                set = onlyDuplicateFilesList.get(x).getFilePath();

                                                Log.d(TAG, "Both Files multiple time found ---------------------: " + x + " -- " + duplicateFilesDataObjectList.get(i).getFile().getAbsolutePath() + " ?? " + duplicateFilesDataObjectList.get(j).getFile().getAbsolutePath() + i + " < " + j);
                                                set.add(duplicateFilesDataObjectList.get(j).getFile().getAbsolutePath());
                                                onlyDuplicateFilesList.get(x).setFilePath(set);


                                            }

                                        }

                                    }

                                }
                            }
                        }

                    }
                }
            }

        }
        Log.d(TAG, "walk: duplicate file count " + onlyDuplicateFilesList.size());
        // The category is taken from the first group's type, because every list passed in is built
        // for a single type. The result is stored in the per-type field that
        // deleteDuplicateFilesNow and checkIfFileAlreadyExist read, and the count label is set
        // here, on the UI thread, since the scan calls this from its background thread.
        if (onlyDuplicateFilesList.size() > 0) {
            // The label shows the number of groups, not the number of files: the A, B, C example
            // shows 1.
            final String count = onlyDuplicateFilesList.size() + "";
            if (onlyDuplicateFilesList.get(0).getFileType().equals("image")) {
                onlyDuplicateFilesListImages = onlyDuplicateFilesList;
                runOnUiThread(() -> mTextViewFileCountImagesMain.setText(count));
                return onlyDuplicateFilesList;
            } else if (onlyDuplicateFilesList.get(0).getFileType().equals("audio")) {
                onlyDuplicateFilesListAudio = onlyDuplicateFilesList;
                runOnUiThread(() -> mTextViewFileCountAudioMain.setText(count));
                return onlyDuplicateFilesList;
            } else if (onlyDuplicateFilesList.get(0).getFileType().equals("video")) {
                onlyDuplicateFilesListVideo = onlyDuplicateFilesList;
                runOnUiThread(() -> mTextViewFileCountVideosMain.setText(count));
                return onlyDuplicateFilesList;
            } else {
                onlyDuplicateFilesListOther = onlyDuplicateFilesList;
                runOnUiThread(() -> mTextViewFileCountOtherFilesMain.setText(count));
                return onlyDuplicateFilesList;
            }

        }

        return onlyDuplicateFilesList;

    }

    @SuppressLint("LongLogTag")
    public void findDuplicateNoww(List<DuplicateFilesCollector> listStringDuplicateFiles) {
        mHashCheckHashSet = new HashSet<>();
        onlyDuplicateFilesList = new ArrayList<>();

        Log.d(TAG, "findDuplicateNow: duplicateFilesDataObjectList.size()= " + duplicateFilesDataObjectList.size());


        for (int i = 0; i < duplicateFilesDataObjectList.size(); i++) {
            if (duplicateFilesDataObjectList.get(i).getFileSize() != null) {
                for (int j = i + 1; j < duplicateFilesDataObjectList.size(); j++) {

                    if (duplicateFilesDataObjectList.get(j).getFileSize() != null) {
                        if (duplicateFilesDataObjectList.get(i).getFileSize().equals(duplicateFilesDataObjectList.get(j).getFileSize())) {
                            Log.d(TAG, "walk: duplicate file count " + onlyDuplicateFilesList.size() + " same file size " + duplicateFilesDataObjectList.get(i).getFileSize());
                            if (duplicateFilesDataObjectList.get(i).getFileHash().equals(duplicateFilesDataObjectList.get(j).getFileHash())) {
                                if (!onlyDuplicateFilesList.contains(duplicateFilesDataObjectList.get(j))) {

                                    Log.d(TAG, "findDuplicateNow: checking file======" + duplicateFilesDataObjectList.get(j).getFile().getAbsolutePath());
                                    if (!mHashCheckHashSet.contains(duplicateFilesDataObjectList.get(j).getFileHash())) {
                                        mHashCheckHashSet.add(duplicateFilesDataObjectList.get(j).getFileHash());

                                        onlyDuplicateFilesList.add(duplicateFilesDataObjectList.get(j));

                                        Log.d(TAG, "  HAsh not mached " + duplicateFilesDataObjectList.get(j).getFileHash() + "  " + duplicateFilesDataObjectList.get(j).getFile().getAbsolutePath());
                                    } else {
                                        for (int k = 0; k < onlyDuplicateFilesList.size(); k++) {
                                            if (onlyDuplicateFilesList.get(k).getFileHash().equals(duplicateFilesDataObjectList.get(j).getFileHash())) {
                                                HashSet<String> set = new HashSet<>();
                                                set = onlyDuplicateFilesList.get(k).getFilePath();

                                                Log.d(TAG, "hash mached : ----------------------" + onlyDuplicateFilesList.get(k).getFilePath().size());
                                                set.add(duplicateFilesDataObjectList.get(j).getFile().getAbsolutePath());
                                                onlyDuplicateFilesList.get(k).setFilePath(set);

                                            }

                                        }

                                    }

                                }
                            }
                        }

                    }
                }
            }

        }
        Log.d(TAG, "walk: duplicate file count " + onlyDuplicateFilesList.size());

    }

    /**
     * Routes the scan button, the delete button and the four result cards to onClick, and ties
     * each of the eight checkboxes to one of the four flags. When a scan starts, the flags are
     * only checked for at least one being set; every category is scanned regardless. After that,
     * the flags decide which result cards are visible and which categories are deleted.
     */
    private void setActionListeners() {

        mButtonScanDuplicate.setOnClickListener(this);
        mTextViewDelete.setOnClickListener(this);
        mCardViewAudiolayout.setOnClickListener(this);
        mCardViewOtherFileslayout.setOnClickListener(this);
        mCardViewPicturelayout.setOnClickListener(this);
        mCardViewVideolayout.setOnClickListener(this);

        mAppCompatCheckBoxPictureScan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "onCheckedChanged: ps");
                mPictureScanCheck = b;

            }
        });

        mAppCompatCheckBoxAudioScan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "onCheckedChanged: as");
                mAudioScanCheck = b;

            }
        });

        mAppCompatCheckBoxVideoScan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "onCheckedChanged: vs");

                mVideoScanCheck = b;
            }
        });

        mAppCompatCheckBoxFullScan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "onCheckedChanged: fs");

                mFullScanCheck = b;
            }
        });

        // The result-card checkboxes share the scan flags. Unchecking the images box after a scan
        // sets mPictureScanCheck false, so deleteDuplicateFilesNow skips image groups, but the
        // card stays visible until the next scan.
        mAppCompatCheckBoxFoundImagesMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "onCheckedChanged: ps");
                mPictureScanCheck = b;

            }
        });

        mAppCompatCheckBoxFoundAudioMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "onCheckedChanged: as");
                mAudioScanCheck = b;

            }
        });

        mAppCompatCheckBoxFoundVideoMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "onCheckedChanged: vs");
                mVideoScanCheck = b;

            }
        });

        mAppCompatCheckBoxFoundOtherMain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "onCheckedChanged: fs");

                mFullScanCheck = b;
            }
        });

    }


    /**
     * Every menu item, including the toolbar up arrow, opens the leave confirmation from
     * onBackPressed instead of finishing directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches by view id to the scan, the four card toggles and the delete confirmation.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_duplicate_files_button_scan_duplicate:
                // Swaps the options screen for the looping scan animation. Only onPostExecute's
                // delayed runnable makes the results screen visible.
                mLinearLayoutDuplicateFilesFInderLayoutMain.setVisibility(View.GONE);
                mLinearLayoutLottielayout.setVisibility(View.VISIBLE);
                LottieAnimationView mAnimationView = (LottieAnimationView) findViewById(R.id.animation_view_duplicate_files_finder);
                mAnimationView.setAnimation("scanning_duplicate_files.json");
                mAnimationView.playAnimation();
                mAnimationView.loop(true);
                mAnimationView.setVisibility(View.VISIBLE);

                // The scan runs in doInBackground so the hashing and the file walk stay off the
                // main thread. The scan itself posts the list setup back with runOnUiThread, so
                // the results are already bound when the results screen appears.
                new AsyncTask<String, String, String>() {

                    @Override
                    protected void onPreExecute() {
                        Log.d(TAG, "onPreExecute: ");
                    }

                    @Override
                    protected String doInBackground(String... strings) {
                        Log.d(TAG, "doInBackground: ");
                        onScanDuplicateButtonClicked();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // onPostExecute already runs on the main thread, so runOnUiThread runs
                        // this at once. The handler then waits 10000 ms before swapping the
                        // animation for the results. The animation therefore stays up at least
                        // that long after the scan ends, even when the scan stopped early because
                        // no category was selected.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Log.d(TAG, "run: ");
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                mLinearLayoutLottielayout.setVisibility(View.GONE);
                                                mLinearLayoutDuplicateFilesFound.setVisibility(View.VISIBLE);

                                            }
                                        }, 10000);
                            }
                        });

                    }
                }
                        .execute();


                break;

            // Each result card toggles its details layout between VISIBLE and GONE and switches
            // its arrow between down and up to match. The four cases differ only in the views they
            // touch.
            case R.id.audioCardViewDuplicateFilesLayout:
                if (mLinearLayoutAudioDetails.getVisibility() == View.VISIBLE) {
                    mLinearLayoutAudioDetails.setVisibility(View.GONE);
                    mImageViewDownArrowAudioDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                } else {

                    mLinearLayoutAudioDetails.setVisibility(View.VISIBLE);
                    mImageViewDownArrowAudioDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                }
                break;

            case R.id.otherCardViewDuplicateFilesLayout:
                if (mLinearLayoutOtherDetails.getVisibility() == View.VISIBLE) {
                    mLinearLayoutOtherDetails.setVisibility(View.GONE);
                    mImageViewDownArrowOtherFilesDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                } else {

                    mLinearLayoutOtherDetails.setVisibility(View.VISIBLE);
                    mImageViewDownArrowOtherFilesDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                }
                break;

            case R.id.pictureCardViewDuplicateFilesLayout:
                if (mLinearLayoutImagesDetails.getVisibility() == View.VISIBLE) {
                    mLinearLayoutImagesDetails.setVisibility(View.GONE);
                    mImageViewDownArrowImageDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                } else {

                    mImageViewDownArrowImageDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                    mLinearLayoutImagesDetails.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.videoCardViewDuplicateFilesLayout:
                if (mLinearLayoutVideoDetails.getVisibility() == View.VISIBLE) {
                    mLinearLayoutVideoDetails.setVisibility(View.GONE);
                    mImageViewDownArrowVideoDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                } else {

                    mLinearLayoutVideoDetails.setVisibility(View.VISIBLE);
                    mImageViewDownArrowVideoDuplicates.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                }
                break;

            // Deletion does not start here; showProgress asks for confirmation first.
            case R.id.activity_duplicate_files_delete_tvBtn:

                showProgress(getString(R.string.deleting_duplicate_files));

                break;
        }
    }

    /**
     * Builds three dialogs up front: the progress dialog titled with the argument, the success
     * dialog, and the warning, which is shown at once. Confirming the warning dismisses it and
     * shows the progress dialog. 500 ms later the progress dialog is dismissed,
     * deleteDuplicateFilesNow runs synchronously on the main thread, and the success dialog
     * appears. The success dialog is shown whatever the individual deletes returned.
     */
    private void showProgress(String title) {
        pDialog = new SweetAlertDialog(DuplicateFileFinderActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        pDialog.setTitleText(title);
        // Not cancelable, so the user cannot dismiss the progress dialog before the delayed
        // runnable does.
        pDialog.setCancelable(false);
        final SweetAlertDialog pDialogSuccess = new SweetAlertDialog(DuplicateFileFinderActivity.this, SweetAlertDialog.SUCCESS_TYPE);
        pDialogSuccess.setTitleText(getString(R.string.deleted));
        pDialogSuccess.setConfirmText(getString(R.string.ok));
        pDialogSuccess.setContentText(getString(R.string.duplicate_files_successfully_deleted));
        SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.are_you_sure))
                .setContentText(getString(R.string.wont_be_able_torecover_these_files))
                .setConfirmText(getString(R.string.yes) + ", " + getString(R.string.delete))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                        pDialog.show();
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                pDialog.dismiss();

                                deleteDuplicateFilesNow();
                                pDialogSuccess.show();

                            }
                        }, 500);

                    }
                });
        sDialog.show();
    }


    /**
     * Runs inside doInBackground. Images, audio and video are scanned before the general file walk
     * so that their duplicate groups already exist when checkIfFileAlreadyExist filters the
     * "other" files. The lists are built on that background thread and shown on the UI thread.
     */
    private void onScanDuplicateButtonClicked() {
        // At least one of the four flags must be set. Otherwise only a toast is posted to the UI
        // thread, no list is built, and the results screen keeps its previous content.
        if (!(mPictureScanCheck || mAudioScanCheck || mVideoScanCheck || mFullScanCheck)) {
            runOnUiThread(() -> Toast.makeText(this, getString(R.string.please_select_atleast_one_catgory), Toast.LENGTH_SHORT).show());
        } else {
            // All four categories are scanned and grouped whatever the flags hold; below, the
            // flags only decide which result cards are shown.
            final List<DuplicateFilesCollector> mDuplicateImagesParentList = findDuplicateNow(getImagePath());
            final List<DuplicateFilesCollector> mDuplicateAudioParentList = findDuplicateNow(getAudioPath());
            final List<DuplicateFilesCollector> mDuplicateVideoParentList = findDuplicateNow(getVideoPath());
            final List<DuplicateFilesCollector> mDuplicateOtherFilesParentList = findDuplicateNow(getOtherFIles(Environment.getExternalStorageDirectory()));
            // The lists are built on the background thread and handed to the RecyclerViews here on
            // the UI thread, the only thread allowed to touch views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //image  recyclerview
                    mLayoutManagerParent = new LinearLayoutManager(DuplicateFileFinderActivity.this);
                    mLayoutManagerParent.setAutoMeasureEnabled(true);
                    mParentImageListRecyclerView.setLayoutManager(mLayoutManagerParent);
                    // An empty category shows its not-found label. The adapter is still attached;
                    // it simply has zero rows.
                    if (mDuplicateImagesParentList.size() < 1) {
                        mTextViewImagesDuplicateFilesNotFount.setVisibility(View.VISIBLE);
                    }
                    mAdapterParentImageList = new ImageListParentAdapter(mDuplicateImagesParentList);
                    mParentImageListRecyclerView.setAdapter(mAdapterParentImageList);

                    // Card visibility follows each flag as it stands when the scan finishes, not
                    // when it started.
                    if (mPictureScanCheck) {
                        mCardViewPicturelayout.setVisibility(View.VISIBLE);
                    } else {
                        mCardViewPicturelayout.setVisibility(View.GONE);
                    }

                    //audio recyclerview
                    mLayoutManagerParent = new LinearLayoutManager(DuplicateFileFinderActivity.this);

                    mRecyclerViewParentAudioList.setLayoutManager(mLayoutManagerParent);
                    if (mDuplicateAudioParentList.size() < 1) {
                        mTextViewAudioDuplicateFilesNotFount.setVisibility(View.VISIBLE);
                    }
                    mAdapterParentImageList = new ImageListParentAdapter(mDuplicateAudioParentList);
                    mRecyclerViewParentAudioList.setAdapter(mAdapterParentImageList);

                    if (mAudioScanCheck) {
                        mCardViewAudiolayout.setVisibility(View.VISIBLE);
                    } else {
                        mCardViewAudiolayout.setVisibility(View.GONE);
                    }


                    //video recyclerview
                    mLayoutManagerParent = new LinearLayoutManager(DuplicateFileFinderActivity.this);

                    mRecyclerViewParentVideoList.setLayoutManager(mLayoutManagerParent);
                    if (mDuplicateVideoParentList.size() < 1) {
                        mTextViewVideosDuplicateFilesNotFount.setVisibility(View.VISIBLE);
                    }
                    mAdapterParentImageList = new ImageListParentAdapter(mDuplicateVideoParentList);
                    mRecyclerViewParentVideoList.setAdapter(mAdapterParentImageList);

                    if (mVideoScanCheck) {
                        mCardViewVideolayout.setVisibility(View.VISIBLE);
                    } else {
                        mCardViewVideolayout.setVisibility(View.GONE);
                    }


                    //other files recyclerview
                    mLayoutManagerParent = new LinearLayoutManager(DuplicateFileFinderActivity.this);

                    // The other-files card is tied to mFullScanCheck, the flag of the full-scan
                    // checkbox.
                    mRecyclerViewParentOtherList.setLayoutManager(mLayoutManagerParent);
                    if (mDuplicateOtherFilesParentList.size() < 1) {
                        mTextViewOtherDuplicateFilesNotFount.setVisibility(View.VISIBLE);
                    }
                    mAdapterParentImageList = new ImageListParentAdapter(mDuplicateOtherFilesParentList);
                    mRecyclerViewParentOtherList.setAdapter(mAdapterParentImageList);
                    if (mFullScanCheck) {
                        mCardViewOtherFileslayout.setVisibility(View.VISIBLE);
                    } else {
                        mCardViewOtherFileslayout.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    /**
     * Builds candidates for the other category from a recursive walk of rootFIle. mAllFilesList is
     * reset first because getOtherFIlesList only appends to it; without the reset, a second scan
     * would add its files on top of the first scan's. Every regular file that passes
     * checkIfFileAlreadyExist is hashed in full, so this step reads every byte of every ungrouped
     * file under the root.
     */
    public List<DuplicateFilesCollector> getOtherFIles(File rootFIle) {
        mAllFilesList = new ArrayList<>();
        mOtherFilesPathList = new ArrayList<>();
        ArrayList<File> allFilesList = getOtherFIlesList(rootFIle);
        for (File imageFile : allFilesList) {
            DuplicateFilesCollector duplicateFilesCollector = new DuplicateFilesCollector();
            // Files already in an image, audio or video group are left out here, so they cannot
            // appear in a second group.
            if (checkIfFileAlreadyExist(imageFile)) {
                Log.d(TAG, "getOtherFIles::::: " + imageFile.getAbsolutePath());
                duplicateFilesCollector.setFile(imageFile);
                duplicateFilesCollector.setFileType("other");
                duplicateFilesCollector.setFileHash(getFIleHashValue(imageFile));
                duplicateFilesCollector.setFileSize(imageFile.length());
                duplicateFilesCollector.setDelete(true);
                HashSet<String> filePath = new HashSet<String>();
                filePath.add(imageFile.getAbsolutePath());
                duplicateFilesCollector.setFilePath(filePath);
                mOtherFilesPathList.add(duplicateFilesCollector);
            }

        }

        Log.d(TAG, "getOtherFIles:.. " + mOtherFilesPathList.size());
        return mOtherFilesPathList;
    }

    /**
     * Depth-first walk that appends every non-directory entry to the shared mAllFilesList. The
     * recursive calls ignore their return value because they append to the same field, and the
     * final return is that field. getOtherFIles must initialise the field before the first call.
     */
    private ArrayList<File> getOtherFIlesList(File rootFIle) {
        File[] files = rootFIle.listFiles();
        // listFiles() returns null for directories that cannot be read
        if (files != null) {
            for (File singleFIle : files) {

                if (singleFIle.isDirectory()) {
                    getOtherFIlesList(singleFIle);
                } else {
                    mAllFilesList.add(singleFIle);
                }
            }
        }
        Log.d(TAG, "getOtherFIlesList: " + mAllFilesList.size());
        return mAllFilesList;
    }

    /**
     * Collects the paths to delete from every group whose delete flag is set, in each category
     * that is non-null and whose flag is still true, then deletes them. From each group's path
     * set, the first path in iteration order is kept and the rest are deleted. For {A, B, C}
     * iterated as B, A, C, the file B survives. While the set is unchanged, that kept path is also
     * the first row the inner adapter shows, since the adapter copies the set in the same order.
     */
    private void deleteDuplicateFilesNow() {
        // A set, so a path listed in two groups is deleted only once.
        final HashSet<String> mFileDeletePath = new HashSet<>();
        if (onlyDuplicateFilesListImages != null && mPictureScanCheck) {
            for (DuplicateFilesCollector duplicateFilesCollector : onlyDuplicateFilesListImages) {
                Log.d(TAG, "deleteDuplicateFilesNow: " + duplicateFilesCollector.getFile().getName());
                if (duplicateFilesCollector.isDelete()) {
                    // toArray fills the given array when it is large enough and otherwise returns
                    // a new one sized exactly to the set. When the given array is longer than the
                    // set, the slot after the last path is set to null. Example: with
                    // mFileDeletePath holding 4 paths and a group of 2, the array is [p0, p1,
                    // null, null], so i from 1 to 3 adds p1 and null. The null check in the delete
                    // loop skips such entries.
                    String[] dFile = duplicateFilesCollector.getFilePath().toArray(new String[mFileDeletePath.size()]);
                    for (int i = 1; i < dFile.length; i++) {
                        mFileDeletePath.add(dFile[i]);
                    }

                }

            }
        }
        if (onlyDuplicateFilesListAudio != null && mAudioScanCheck) {
            for (DuplicateFilesCollector duplicateFilesCollector : onlyDuplicateFilesListAudio) {
                if (duplicateFilesCollector.isDelete()) {
                    String[] dFile = duplicateFilesCollector.getFilePath().toArray(new String[mFileDeletePath.size()]);
                    for (int i = 1; i < dFile.length; i++) {
                        mFileDeletePath.add(dFile[i]);
                    }

                }

            }
        }
        if (onlyDuplicateFilesListVideo != null && mVideoScanCheck) {
            for (DuplicateFilesCollector duplicateFilesCollector : onlyDuplicateFilesListVideo) {
                if (duplicateFilesCollector.isDelete()) {
                    String[] dFile = duplicateFilesCollector.getFilePath().toArray(new String[mFileDeletePath.size()]);
                    for (int i = 1; i < dFile.length; i++) {
                        mFileDeletePath.add(dFile[i]);
                    }

                }

            }
        }
        if (onlyDuplicateFilesListOther != null && mFullScanCheck) {
            for (DuplicateFilesCollector duplicateFilesCollector : onlyDuplicateFilesListOther) {
                if (duplicateFilesCollector.isDelete()) {
                    String[] dFile = duplicateFilesCollector.getFilePath().toArray(new String[mFileDeletePath.size()]);
                    for (int i = 1; i < dFile.length; i++) {
                        mFileDeletePath.add(dFile[i]);
                    }

                }
            }
        }

        // Paths that no longer exist on disk are skipped.
        for (String mFileDeletePath1 : mFileDeletePath) {
            Log.d(TAG, "deleteDuplicateFilesNow: " + mFileDeletePath1);
            if (mFileDeletePath1 != null) {
                File mFileToBeDeleted = new File(mFileDeletePath1);
                if (mFileToBeDeleted.exists()) {
                    mFileToBeDeleted.delete();
                }
            }
        }

    }

    private void handleCheckBoxFUllScan() {
        Log.d(TAG, "handleCheckBoxFUllScan: ");
        if ((mPictureScanCheck && mAudioScanCheck && mVideoScanCheck)) {
            mFullScanCheck = true;
            mAppCompatCheckBoxFullScan.setChecked(true);
        } else {
            mFullScanCheck = false;
            mAppCompatCheckBoxFullScan.setChecked(false);
        }
    }

    /**
     * Inflates the duplicate-files context menu only when the long-pressed view is an inner path
     * row. Other views get whatever the superclass adds.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        switch (v.getId()) {
            case R.id.inner_files_tv_row:
                MenuInflater contextMenuInflater = getMenuInflater();
                contextMenuInflater.inflate(R.menu.context_ment_long_press_duplicate_files, menu);

                break;
        }

    }

    @SuppressLint("LongLogTag")
    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.delete_action_duplicate_files:
                Log.d(TAG, "onContextItemSelected: delete");
                return true;

            case R.id.open_folder_action_duplicate_files:
                Log.d(TAG, "onContextItemSelected: open");
                return true;

            case R.id.properties_duplicate_files_context_menu:
                Log.d(TAG, "onContextItemSelected: properties");
                return true;

        }
        return super.onContextItemSelected(item);
    }

    /**
     * Shows one row per duplicate group. Each row has the leader's file name, the number of copies
     * taken from the size of its path set, a checkbox bound to the group's delete flag, and a
     * nested RecyclerView listing each copy's path through ImageListInnerAdapter. The same class
     * serves all four categories.
     */
    private class ImageListParentAdapter extends RecyclerView.Adapter<ImageListParentAdapter.ImageParentViewHolder> {

        /**
         * Holds the same list object that findDuplicateNow returned and stored per category, not a
         * copy, so delete-flag changes made through it are the ones deletion reads.
         */
        private List<DuplicateFilesCollector> duplicateImagesParentList;
        /**
         * The last inner adapter and layout manager created by onBindViewHolder. Each row keeps
         * its own pair through its RecyclerView.
         */
        RecyclerView.Adapter innerAdapterImage;
        RecyclerView.LayoutManager innerLayoutManagerImage;

        public ImageListParentAdapter(List<DuplicateFilesCollector> duplicateImagesParentList) {
            this.duplicateImagesParentList = duplicateImagesParentList;
            Log.d(TAG, "ImageListParentAdapter: " + duplicateImagesParentList.size());
        }

        @Override
        public ImageParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_list_parent_adapter, parent, false);
            return new ImageParentViewHolder(view);
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onBindViewHolder(final ImageParentViewHolder holder, @SuppressLint("RecyclerView") int position) {
            Log.d(TAG, "onBindViewHolder: " + position);
            // holder.getAdapterPosition is used instead of position, here and in the listeners, so
            // a click reads the row's current position rather than the one captured at bind time.
            holder.parentFileNameTv.setText(duplicateImagesParentList.get(holder.getAdapterPosition()).getFile().getName());
            // The count includes the leader: the {A, B, C} group shows 3.
            holder.parentDupliFIleCountTv.setText(duplicateImagesParentList.get(holder.getAdapterPosition()).getFilePath().size() + "");


            holder.parentFileNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the group name expands or collapses its list of copies and flips the
                    // row's arrow to match.
                    if (holder.innerRecyclerViewImage.getVisibility() == View.VISIBLE) {
                        holder.imageViewArrow.setImageResource(R.drawable.ic_keyboard_arrow_down_white_24dp);
                        holder.innerRecyclerViewImage.setVisibility(View.GONE);
                    } else {
                        holder.imageViewArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_white_24dp);
                        holder.innerRecyclerViewImage.setVisibility(View.VISIBLE);
                    }
                }
            });

            // A new inner layout manager and inner adapter are created on each bind, so a recycled
            // row shows the paths of its new group.
            innerLayoutManagerImage = new CustomLinearLayoutManager(DuplicateFileFinderActivity.this);
            innerLayoutManagerImage.setAutoMeasureEnabled(true);
            holder.innerRecyclerViewImage.setLayoutManager(innerLayoutManagerImage);
            innerAdapterImage = new ImageListInnerAdapter(duplicateImagesParentList.get(holder.getAdapterPosition()).getFilePath(), duplicateImagesParentList.get(holder.getAdapterPosition()).getFileType());
            holder.innerRecyclerViewImage.setAdapter(innerAdapterImage);
            // The listener is cleared before setChecked, so a recycled holder does not fire its
            // previous listener and change the delete flag of the group it showed before. The new
            // listener is attached only after the box reflects this group.
            holder.parentAppCompatCheckBox.setOnCheckedChangeListener(null);
            holder.parentAppCompatCheckBox.setChecked(duplicateImagesParentList.get(holder.getAdapterPosition()).isDelete());
            holder.parentAppCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        duplicateImagesParentList.get(holder.getAdapterPosition()).setDelete(true);
                    } else {
                        duplicateImagesParentList.get(holder.getAdapterPosition()).setDelete(false);
                    }

                    // Reassigns the per-category field to this adapter's list, by the clicked
                    // group's type. For a non-empty category that list is already the object
                    // findDuplicateNow stored, so deleteDuplicateFilesNow sees the flag change
                    // either way.
                    if (duplicateImagesParentList.get(holder.getAdapterPosition()).getFileType().equals("image")) {
                        onlyDuplicateFilesListImages = duplicateImagesParentList;
                    } else if (duplicateImagesParentList.get(holder.getAdapterPosition()).getFileType().equals("audio")) {
                        onlyDuplicateFilesListAudio = duplicateImagesParentList;
                    } else if (duplicateImagesParentList.get(holder.getAdapterPosition()).getFileType().equals("video")) {
                        onlyDuplicateFilesListVideo = duplicateImagesParentList;
                    } else if (duplicateImagesParentList.get(holder.getAdapterPosition()).getFileType().equals("other")) {
                        onlyDuplicateFilesListOther = duplicateImagesParentList;
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return duplicateImagesParentList.size();
        }

        /**
         * Looks up the row's views once, when the holder is created, so binding does not repeat
         * findViewById.
         */
        public class ImageParentViewHolder extends RecyclerView.ViewHolder {

            RecyclerView innerRecyclerViewImage;
            TextView parentDupliFIleCountTv, parentFileNameTv;
            AppCompatCheckBox parentAppCompatCheckBox;
            ImageView imageViewArrow;

            public ImageParentViewHolder(View itemView) {
                super(itemView);
                innerRecyclerViewImage = itemView.findViewById(R.id.innerRecyclerImageAdapter);
                parentDupliFIleCountTv = itemView.findViewById(R.id.tvParentDUplicateImageCountRow);
                parentFileNameTv = itemView.findViewById(R.id.tvParentDUplicateImageNameRow);
                parentAppCompatCheckBox = itemView.findViewById(R.id.cbParentDUplicateImageCountRow);
                imageViewArrow = itemView.findViewById(R.id.arrow_down_file_name_duplicate_files_row);

            }
        }

    }

    /**
     * Lists every path of one group. The open button tries to open the containing folder, and a
     * long press on the path opens a properties dialog built from the group's file type.
     */
    private class ImageListInnerAdapter extends RecyclerView.Adapter<ImageListInnerAdapter.ViewHolderInnerImageList> {

        private ArrayList<String> innerImageList = new ArrayList<>();
        private boolean longTouched;
        private final String fType;

        /**
         * The set is copied into a list for index access. Row order is the set's iteration order
         * at construction and does not follow later changes to the set.
         */
        public ImageListInnerAdapter(HashSet<String> innerImageList, String fileType) {
            for (String s : innerImageList) {
                this.innerImageList.add(s);
            }

            this.fType = fileType;
            Log.d(TAG, "ImageListInnerAdapter: " + innerImageList.size());
            Log.d(TAG, "ImageListInnerAdapter: " + this.innerImageList.size());

        }

        @Override
        public ViewHolderInnerImageList onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.row_inner_image_list_duplicate_files, parent, false);
            return new ViewHolderInnerImageList(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolderInnerImageList holder, @SuppressLint("RecyclerView") int position) {
            Log.d(TAG, "onBindViewHolder: position " + position);

            holder.tvInnerFilesPath.setText(innerImageList.get(holder.getAdapterPosition()));


            holder.ibOpenSelectedFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the path at click time through getAdapterPosition and passes it to the
                    // activity's openContainingFolder.
                    openContainingFolder(innerImageList.get(holder.getAdapterPosition()));
                }
            });

            // Returning false leaves the long click unconsumed, so the view's normal long-press
            // handling, such as a registered context menu, can still run after the dialog opens.
            holder.tvInnerFilesPath.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    showFileDetailsOfRecyclerView(innerImageList.get(holder.getAdapterPosition()), fType);
                    return false;
                }
            });
        }

        /**
         * Builds a properties dialog for one path: name, full path, formatted size, last-modified
         * time, and the readable, writable and hidden flags. The type string is compared with the
         * four category names to choose an extra section: a decoded bitmap for images, a playing
         * audio section, a playing video section, or nothing for other files. A new dialog is
         * created on each long press.
         */
        private void showFileDetailsOfRecyclerView(String mFilePath, String mFileType) {
            File mFile = new File(mFilePath);
            final Dialog mProperties_dialog = new Dialog(DuplicateFileFinderActivity.this);
            mProperties_dialog.setContentView(R.layout.custom_layout_selected_file_properties);
            mProperties_dialog.setTitle("Custom Dialog");
            // A transparent window background, so only the custom layout's own drawing shows.
            mProperties_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView mTextView_FileNameDialoge_tv = (TextView) mProperties_dialog.findViewById(R.id.fileName_dialoge_TextView_duplicate_files);
            mTextView_FileNameDialoge_tv.setText(getString(R.string.name) + ": " + mFile.getName());

            TextView mTextView_FileSizeDialoge_tv = (TextView) mProperties_dialog.findViewById(R.id.file_size_dialoge_TextView_duplicate_files);
            TextView mTextView_FileLastModDialoge_tv = (TextView) mProperties_dialog.findViewById(R.id.last_modified_date_dialoge_TextView_duplicate_files);
            TextView mTextView_FilePathDialoge_tv = (TextView) mProperties_dialog.findViewById(R.id.file_path_dialoge_TextView_duplicate_files);
            TextView mTextView_FileReadableDialoge_tv = (TextView) mProperties_dialog.findViewById(R.id.readable_dialoge_TextView_duplicate_files);
            TextView mTextView_FileWritableDialoge_tv = (TextView) mProperties_dialog.findViewById(R.id.writable_dialoge_TextView_duplicate_files);
            TextView mTextView_FileIsHiddenDialoge_tv = (TextView) mProperties_dialog.findViewById(R.id.is_hidden_dialoge_TextView_duplicate_files);

            mTextView_FilePathDialoge_tv.setText(getString(R.string.file_path) + " " + mFilePath);
            mTextView_FileSizeDialoge_tv.setText(getString(R.string.file_size) + " " + calculateSize(mFile.length()));
            // File.length and File.lastModified return 0 for a file that no longer exists. In that
            // case the dialog shows a size of 0 through calculateSize and the epoch as the date.
            mTextView_FileLastModDialoge_tv.setText(getString(R.string.last_accessed_date) + " " + convertDate(String.valueOf(mFile.lastModified())));


            if (mFile.canRead()) {
                mTextView_FileReadableDialoge_tv.setText(getString(R.string.readable) + " " + getString(R.string.yes));
            } else {
                mTextView_FileReadableDialoge_tv.setText(getString(R.string.readable) + " " + getString(R.string.no));
            }

            if (mFile.canWrite()) {
                mTextView_FileWritableDialoge_tv.setText(getString(R.string.writable) + " " + getString(R.string.yes));
            } else {
                mTextView_FileWritableDialoge_tv.setText(getString(R.string.writable) + " " + getString(R.string.no));
            }

            if (mFile.isHidden()) {
                mTextView_FileIsHiddenDialoge_tv.setText(getString(R.string.hidden) + " " + getString(R.string.yes));
            } else {
                mTextView_FileIsHiddenDialoge_tv.setText(getString(R.string.hidden) + " " + getString(R.string.no));
            }
            ImageView mImageViewDialoge_iv = (ImageView) mProperties_dialog.findViewById(R.id.dialoge_imageView_duplicate_files);
            LinearLayout mImageAudioFileDetailsLayout = (LinearLayout) mProperties_dialog.findViewById(R.id.layout_audio_file_details_duplicate_file_activity);
            LinearLayout mImageVideoFileDetailsLayout = (LinearLayout) mProperties_dialog.findViewById(R.id.layout_video_file_details_duplicate_file_activity);

            if (mFileType == "image") {
                mImageViewDialoge_iv.setVisibility(View.VISIBLE);
                mImageAudioFileDetailsLayout.setVisibility(View.GONE);
                mImageVideoFileDetailsLayout.setVisibility(View.GONE);
                if (mFile.exists()) {
                    // decodeFile loads the whole image at full resolution into memory.
                    Bitmap myBitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
                    mImageViewDialoge_iv.setImageBitmap(myBitmap);
                }

            } else if (mFileType == "audio") {
                mImageViewDialoge_iv.setVisibility(View.GONE);
                mImageAudioFileDetailsLayout.setVisibility(View.VISIBLE);
                mImageVideoFileDetailsLayout.setVisibility(View.GONE);
                showAudioFileDetails(mFilePath, mProperties_dialog);
            } else if (mFileType == "video") {
                mImageAudioFileDetailsLayout.setVisibility(View.GONE);
                mImageVideoFileDetailsLayout.setVisibility(View.VISIBLE);
                mImageViewDialoge_iv.setVisibility(View.GONE);
                showVideoFileDetails(mFilePath, mProperties_dialog);
            } else if (mFileType == "other") {
                mImageViewDialoge_iv.setVisibility(View.GONE);
                mImageAudioFileDetailsLayout.setVisibility(View.GONE);
                mImageVideoFileDetailsLayout.setVisibility(View.GONE);
            }


            mProperties_dialog.show();
        }

        /**
         * Plays the file in the dialog's VideoView at once and wires the button to pause and
         * resume. The state lives in one-element arrays because the anonymous listener can only
         * capture final locals but must change them. Pausing records the position in milliseconds,
         * and resuming seeks back to it before start.
         */
        private void showVideoFileDetails(String mFilePath, Dialog mProperties_dialog) {
            final boolean[] mIsPlaying = {true};
            final double[] pausePosition = {0.0};
            final VideoView mVideoView = (VideoView) mProperties_dialog.findViewById(R.id.video_file_video_view_duplicate_file_finder_activity);
            final ImageButton mImageButtonPausePlay = (ImageButton) mProperties_dialog.findViewById(R.id.video_file_pausePlayIB_duplicate_file_finder_activity);
            final Uri mUri = Uri.parse(mFilePath);
            mVideoView.setVideoURI(mUri);
            mVideoView.start();
            mImageButtonPausePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mIsPlaying[0]) {
                        mIsPlaying[0] = false;
                        mVideoView.pause();
                        pausePosition[0] = mVideoView.getCurrentPosition();
                        mImageButtonPausePlay.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
                    } else {
                        mIsPlaying[0] = true;
                        mVideoView.seekTo((int) pausePosition[0]);
                        mVideoView.start();
                        mImageButtonPausePlay.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
                    }
                }
            });


        }

        /**
         * Starts looped playback of the file, shows its embedded cover art if it has one, and
         * keeps a seek bar in step with the player. The button toggles pause and resume exactly as
         * in the video section. The dismiss listener stops the seek-bar updates and releases the
         * player.
         */
        private void showAudioFileDetails(String mFilePath, final Dialog mProperties_dialog) {
            final boolean[] mIsPlaying = {true};
            final double[] pausePosition = {0.0};
            final ImageButton mImageButtonPausePlay = (ImageButton) mProperties_dialog.findViewById(R.id.audio_file_pausePlayIB_duplicate_file_finder_activity);
            final SeekBar mSeekBarAudioFile = (SeekBar) mProperties_dialog.findViewById(R.id.audio_file_seekbar_duplicate_file_finder_activity);
            final ImageView mImageView = (ImageView) mProperties_dialog.findViewById(R.id.audio_file_image_view_duplicate_file_finder_activity);
            // Playback loops until the dialog is dismissed. The dismiss listener stops and
            // releases the player.
            final MediaPlayer mediaPlayer = MediaPlayer.create(DuplicateFileFinderActivity.this, Uri.parse(mFilePath));
            mediaPlayer.setLooping(true);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(mFilePath);
            Bitmap albumArt = null;
            // getEmbeddedPicture returns null when the file has no cover. decodeByteArray then
            // throws on coverImage.length, the empty catch swallows the exception, and albumArt
            // stays null, so no bitmap is set.
            try {
                byte[] coverImage = mediaMetadataRetriever.getEmbeddedPicture();
                albumArt = BitmapFactory.decodeByteArray(coverImage, 0, coverImage.length);
            } catch (Exception e) {

            } finally {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    Log.e(TAG, "Exception on releasing metadata retriever", e);
                }
            }
            if (albumArt != null) {
                mImageView.setImageBitmap(albumArt);
            }

            mediaPlayer.start();
            final Handler mHandlerSeekbarHandler = new Handler();
            // The seek bar's range is the duration in milliseconds, the same unit that
            // getCurrentPosition and seekTo use, so progress maps directly to a playback position.
            mSeekBarAudioFile.setMax(mediaPlayer.getDuration());
            mSeekBarAudioFile.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Only user drags seek the player. The once-a-second setProgress calls from
                    // the runnable arrive with fromUser false and are ignored, which keeps them
                    // from seeking on every tick. pausePosition is updated too, so resuming after
                    // a drag continues from the dragged point.
                    if (b) {
                        mediaPlayer.seekTo(i);
                        pausePosition[0] = i;
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {


                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // Moves the seek bar to the playback position once a second. It posts itself again
            // each time until the dismiss listener removes it.
            final Runnable mContructorMinutesRunnable = new Runnable() {
                @Override
                public void run() {
                    mSeekBarAudioFile.setProgress(mediaPlayer.getCurrentPosition());
                    mHandlerSeekbarHandler.postDelayed(this, 1000);
                }
            };
            mHandlerSeekbarHandler.postDelayed(mContructorMinutesRunnable, 1000);
            mImageButtonPausePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mIsPlaying[0]) {
                        mIsPlaying[0] = false;
                        mediaPlayer.pause();
                        pausePosition[0] = mediaPlayer.getCurrentPosition();
                        mImageButtonPausePlay.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
                    } else {
                        mIsPlaying[0] = true;
                        mediaPlayer.seekTo((int) pausePosition[0]);
                        mediaPlayer.start();
                        mImageButtonPausePlay.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
                    }

                }
            });
            mProperties_dialog.setOnDismissListener(new Dialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The update runnable is removed before the player is released, so no pending
                    // tick calls getCurrentPosition on a released player.
                    mHandlerSeekbarHandler.removeCallbacks(mContructorMinutesRunnable);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            });
        }

        /**
         * Takes milliseconds since the epoch as a decimal string, parses it back to a long and
         * formats it in local time with the given pattern. A non-numeric string throws
         * NumberFormatException.
         */
        public String convertDate(String lastModifiedDate) {
            return DateFormat.format("dd/MM/yyyy hh:mm:ss", Long.parseLong(lastModifiedDate)).toString();
        }

        /**
         * Picks the unit as the floor of log base 1024 of the size and divides by that power.
         * Example: 1536 bytes gives log10(1536)/log10(1024) ≈ 1.06, so unit index 1, and 1536/1024
         * = 1.5 prints as 1.5 kB; 500 bytes gives index 0 and 500 B. Zero and negative sizes
         * return 0 before the logarithm, which would otherwise be undefined.
         */
        public String calculateSize(long size) {
            if (size <= 0) return "0";
            final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }


        @Override
        public int getItemCount() {
            return innerImageList.size();
        }

        public class ViewHolderInnerImageList extends RecyclerView.ViewHolder {

            ImageButton ibOpenSelectedFile;
            TextView tvInnerFilesPath;

            public ViewHolderInnerImageList(View itemView) {
                super(itemView);

                ibOpenSelectedFile = itemView.findViewById(R.id.openSelectedFile);
                tvInnerFilesPath = itemView.findViewById(R.id.inner_files_tv_row);

            }
        }

    }

    /**
     * Sends ACTION_VIEW for the parent directory with the resource/folder type.
     * resolveActivityInfo checks that some installed activity accepts the intent before
     * startActivity, which would otherwise throw ActivityNotFoundException. When none does, a
     * toast reports the failure.
     */
    private void openContainingFolder(String path) {
        File mFile = new File(path);
        File mParentFIle = new File(mFile.getParent());
        Uri pathUri = Uri.parse(mParentFIle.getAbsolutePath());
        Intent pathIntent = new Intent(Intent.ACTION_VIEW);
        pathIntent.setDataAndType(pathUri, "resource/folder");
        if (pathIntent.resolveActivityInfo(getPackageManager(), 0) != null) {
            startActivity(pathIntent);
        } else {
            Toast.makeText(this, getString(R.string.failed_to_open_file_path), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the default back action with a warning that the scan must be repeated.
     * super.onBackPressed is never called, so back alone never leaves. Confirming dismisses the
     * dialog and finishes the activity 500 ms later, and the scan results go with it.
     */
    @Override
    public void onBackPressed() {
        SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.are_you_sure))
                .setContentText(getString(R.string.you_need_to_scan_duplicates_again))
                .setConfirmText(getString(R.string.yes))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {


                                if (DuplicateFileFinderActivity.this != null) {
                                    DuplicateFileFinderActivity.this.finish();
                                }


                            }
                        }, 500);

                    }
                });
        sDialog.show();

    }

}
