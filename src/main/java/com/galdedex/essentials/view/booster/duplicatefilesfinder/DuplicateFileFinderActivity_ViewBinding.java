/*
 * Binds a DuplicateFileFinderActivity to its layout and releases that binding, in the same
 * two-step shape as the cache binder. The constructor looks up thirty-eight views by resource id,
 * verifies each one's class and assigns it directly to an activity field. unbind() nulls every one
 * of those fields. The views split into scan-option check boxes, per-category controls for images,
 * audio, video and other files, and page-level parts such as the scan button, the delete control,
 * the animation layout and the toolbar.
 */
package com.galdedex.essentials.view.booster.duplicatefilesfinder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdedex.essentials.R;

public class DuplicateFileFinderActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind() can reach the fields; it is null after unbind() and serves as the
   * already-cleared marker.
   */
  private DuplicateFileFinderActivity target;

  /**
   * Uses the window's decor view as the search root, so every id below must exist somewhere in the
   * activity's content by the time this is called.
   */
  public DuplicateFileFinderActivity_ViewBinding(DuplicateFileFinderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source parameter lets a caller pick another root, and all thirty-eight ids must resolve
   * under it. The first missing or wrongly typed view throws, leaving the earlier fields assigned
   * and the later ones untouched.
   */
  public DuplicateFileFinderActivity_ViewBinding(DuplicateFileFinderActivity target, View source) {
    this.target = target;

    // The four scan-option check boxes come first; the type check accepts AppCompatCheckBox or a
    // subclass for each of these ids.
    target.mAppCompatCheckBoxAudioScan = Utils.findRequiredViewAsType(source, R.id.checkbox_audio_scan_find_duplicate, "field 'mAppCompatCheckBoxAudioScan'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxVideoScan = Utils.findRequiredViewAsType(source, R.id.checkbox_video_scan_find_duplicate, "field 'mAppCompatCheckBoxVideoScan'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxFullScan = Utils.findRequiredViewAsType(source, R.id.checkbox_full_scan_find_duplicate, "field 'mAppCompatCheckBoxFullScan'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxPictureScan = Utils.findRequiredViewAsType(source, R.id.checkbox_pict_scan_find_duplicate, "field 'mAppCompatCheckBoxPictureScan'", AppCompatCheckBox.class);
    // One result check box per category (other, images, audio, video), under a different id naming
    // scheme from the scan options above.
    target.mAppCompatCheckBoxFoundOtherMain = Utils.findRequiredViewAsType(source, R.id.appCompatCheckBoxOtherFoundMain, "field 'mAppCompatCheckBoxFoundOtherMain'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxFoundImagesMain = Utils.findRequiredViewAsType(source, R.id.appCompatCheckBoxImagesFoundMain, "field 'mAppCompatCheckBoxFoundImagesMain'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxFoundAudioMain = Utils.findRequiredViewAsType(source, R.id.appCompatCheckBoxAudioFoundMain, "field 'mAppCompatCheckBoxFoundAudioMain'", AppCompatCheckBox.class);
    target.mAppCompatCheckBoxFoundVideoMain = Utils.findRequiredViewAsType(source, R.id.appCompatCheckBoxVideoFoundMain, "field 'mAppCompatCheckBoxFoundVideoMain'", AppCompatCheckBox.class);
    // Bound as a TextView, so any TextView in the layout satisfies the check, including a Button,
    // which extends TextView.
    target.mTextViewDelete = Utils.findRequiredViewAsType(source, R.id.activity_duplicate_files_delete_tvBtn, "field 'mTextViewDelete'", TextView.class);
    // The images recycler is bound here, apart from the audio, video and other recyclers further
    // down; together they give one RecyclerView per category.
    target.mParentImageListRecyclerView = Utils.findRequiredViewAsType(source, R.id.imageList_parentRecyclerView_activityDuplicateFilesFinder, "field 'mParentImageListRecyclerView'", RecyclerView.class);
    target.mLinearLayoutAudioDetails = Utils.findRequiredViewAsType(source, R.id.duplicateAudioDetailsLinearLayout, "field 'mLinearLayoutAudioDetails'", LinearLayout.class);
    target.mLinearLayoutImagesDetails = Utils.findRequiredViewAsType(source, R.id.duplicateImagesDetailsLinearLayout, "field 'mLinearLayoutImagesDetails'", LinearLayout.class);
    target.mLinearLayoutVideoDetails = Utils.findRequiredViewAsType(source, R.id.duplicateVideoDetailsLinearLayout, "field 'mLinearLayoutVideoDetails'", LinearLayout.class);
    target.mLinearLayoutOtherDetails = Utils.findRequiredViewAsType(source, R.id.duplicateOtherDetailsLinearLayout, "field 'mLinearLayoutOtherDetails'", LinearLayout.class);
    target.mRecyclerViewParentAudioList = Utils.findRequiredViewAsType(source, R.id.audioList_parentRecyclerView_activityDuplicateFilesFinder, "field 'mRecyclerViewParentAudioList'", RecyclerView.class);
    target.mRecyclerViewParentVideoList = Utils.findRequiredViewAsType(source, R.id.videoList_parentRecyclerView_activityDuplicateFilesFinder, "field 'mRecyclerViewParentVideoList'", RecyclerView.class);
    target.mRecyclerViewParentOtherList = Utils.findRequiredViewAsType(source, R.id.otherList_parentRecyclerView_activityDuplicateFilesFinder, "field 'mRecyclerViewParentOtherList'", RecyclerView.class);
    target.mButtonScanDuplicate = Utils.findRequiredViewAsType(source, R.id.activity_duplicate_files_button_scan_duplicate, "field 'mButtonScanDuplicate'", Button.class);
    // One count TextView per category. The ids are R constants, so renaming a resource without
    // updating these references breaks compilation rather than failing at runtime.
    target.mTextViewFileCountImagesMain = Utils.findRequiredViewAsType(source, R.id.ImageDuplicateFoundCOuntMain, "field 'mTextViewFileCountImagesMain'", TextView.class);
    target.mTextViewFileCountAudioMain = Utils.findRequiredViewAsType(source, R.id.AudioDuplicateFoundCOuntMain, "field 'mTextViewFileCountAudioMain'", TextView.class);
    target.mTextViewFileCountVideosMain = Utils.findRequiredViewAsType(source, R.id.videoDuplicateFoundCOuntMain, "field 'mTextViewFileCountVideosMain'", TextView.class);
    target.mTextViewFileCountOtherFilesMain = Utils.findRequiredViewAsType(source, R.id.otherFilesDuplicateFoundCOuntMain, "field 'mTextViewFileCountOtherFilesMain'", TextView.class);
    target.mLinearLayoutDuplicateFilesFound = Utils.findRequiredViewAsType(source, R.id.duplicateFilesFoundLayout, "field 'mLinearLayoutDuplicateFilesFound'", LinearLayout.class);
    target.mLinearLayoutDuplicateFilesFInderLayoutMain = Utils.findRequiredViewAsType(source, R.id.layout_activity_duplicate_files_finder, "field 'mLinearLayoutDuplicateFilesFInderLayoutMain'", LinearLayout.class);
    // One CardView per category, each with a matching down-arrow ImageView below. Lookups go by id
    // only, so nothing here checks that an arrow sits inside its card.
    target.mCardViewPicturelayout = Utils.findRequiredViewAsType(source, R.id.pictureCardViewDuplicateFilesLayout, "field 'mCardViewPicturelayout'", CardView.class);
    target.mCardViewAudiolayout = Utils.findRequiredViewAsType(source, R.id.audioCardViewDuplicateFilesLayout, "field 'mCardViewAudiolayout'", CardView.class);
    target.mCardViewVideolayout = Utils.findRequiredViewAsType(source, R.id.videoCardViewDuplicateFilesLayout, "field 'mCardViewVideolayout'", CardView.class);
    target.mCardViewOtherFileslayout = Utils.findRequiredViewAsType(source, R.id.otherCardViewDuplicateFilesLayout, "field 'mCardViewOtherFileslayout'", CardView.class);
    target.mImageViewDownArrowImageDuplicates = Utils.findRequiredViewAsType(source, R.id.down_arrow_pictures_duplicate_files_activity, "field 'mImageViewDownArrowImageDuplicates'", ImageView.class);
    target.mImageViewDownArrowVideoDuplicates = Utils.findRequiredViewAsType(source, R.id.down_arrow_video_duplicate_files_activity, "field 'mImageViewDownArrowVideoDuplicates'", ImageView.class);
    target.mImageViewDownArrowAudioDuplicates = Utils.findRequiredViewAsType(source, R.id.down_arrow_audio_duplicate_files_activity, "field 'mImageViewDownArrowAudioDuplicates'", ImageView.class);
    target.mImageViewDownArrowOtherFilesDuplicates = Utils.findRequiredViewAsType(source, R.id.down_arrow_other_files_duplicate_files_activity, "field 'mImageViewDownArrowOtherFilesDuplicates'", ImageView.class);
    target.mLinearLayoutLottielayout = Utils.findRequiredViewAsType(source, R.id.duplicateFilesFinderAnimationLayout, "field 'mLinearLayoutLottielayout'", LinearLayout.class);
    // One not-found TextView per category, assigned to the fields under their declared names.
    target.mTextViewOtherDuplicateFilesNotFount = Utils.findRequiredViewAsType(source, R.id.duplicateOtherNotFoundTV, "field 'mTextViewOtherDuplicateFilesNotFount'", TextView.class);
    target.mTextViewAudioDuplicateFilesNotFount = Utils.findRequiredViewAsType(source, R.id.duplicateAudioNotFoundTV, "field 'mTextViewAudioDuplicateFilesNotFount'", TextView.class);
    target.mTextViewVideosDuplicateFilesNotFount = Utils.findRequiredViewAsType(source, R.id.duplicateVideosNotFoundTV, "field 'mTextViewVideosDuplicateFilesNotFount'", TextView.class);
    target.mTextViewImagesDuplicateFilesNotFount = Utils.findRequiredViewAsType(source, R.id.duplicateImagesNotFoundTV, "field 'mTextViewImagesDuplicateFilesNotFount'", TextView.class);
    // This is the androidx.appcompat Toolbar, so a platform android.widget.Toolbar in the layout
    // would fail the type check.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_duplicate_files_activity, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DuplicateFileFinderActivity target = this.target;
    // Repeat calls throw, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binder itself stops referencing the activity.
    this.target = null;

    // Fields are cleared in the order they were assigned; after this, any activity read of them
    // yields null.
    target.mAppCompatCheckBoxAudioScan = null;
    target.mAppCompatCheckBoxVideoScan = null;
    target.mAppCompatCheckBoxFullScan = null;
    target.mAppCompatCheckBoxPictureScan = null;
    target.mAppCompatCheckBoxFoundOtherMain = null;
    target.mAppCompatCheckBoxFoundImagesMain = null;
    target.mAppCompatCheckBoxFoundAudioMain = null;
    target.mAppCompatCheckBoxFoundVideoMain = null;
    target.mTextViewDelete = null;
    target.mParentImageListRecyclerView = null;
    target.mLinearLayoutAudioDetails = null;
    target.mLinearLayoutImagesDetails = null;
    target.mLinearLayoutVideoDetails = null;
    target.mLinearLayoutOtherDetails = null;
    target.mRecyclerViewParentAudioList = null;
    target.mRecyclerViewParentVideoList = null;
    target.mRecyclerViewParentOtherList = null;
    target.mButtonScanDuplicate = null;
    target.mTextViewFileCountImagesMain = null;
    target.mTextViewFileCountAudioMain = null;
    target.mTextViewFileCountVideosMain = null;
    target.mTextViewFileCountOtherFilesMain = null;
    target.mLinearLayoutDuplicateFilesFound = null;
    target.mLinearLayoutDuplicateFilesFInderLayoutMain = null;
    target.mCardViewPicturelayout = null;
    target.mCardViewAudiolayout = null;
    target.mCardViewVideolayout = null;
    target.mCardViewOtherFileslayout = null;
    target.mImageViewDownArrowImageDuplicates = null;
    target.mImageViewDownArrowVideoDuplicates = null;
    target.mImageViewDownArrowAudioDuplicates = null;
    target.mImageViewDownArrowOtherFilesDuplicates = null;
    target.mLinearLayoutLottielayout = null;
    target.mTextViewOtherDuplicateFilesNotFount = null;
    target.mTextViewAudioDuplicateFilesNotFount = null;
    target.mTextViewVideosDuplicateFilesNotFount = null;
    target.mTextViewImagesDuplicateFilesNotFount = null;
    // Last field cleared. A field added to the constructor needs a matching line in this list, or
    // the activity keeps that view reference after unbind().
    target.mToolbar = null;
  }
}
