/*
 * Lets the user create or edit one ActivityInfo record through a list of editable rows: name,
 * address (path) and code (pathCode), plus an auto-fill row. Each row opens a text dialog whose
 * confirm callback writes the entered text into both the row's detail text and the matching
 * activityInfo field, so the list and the object stay in step. Auto-fill either starts a QR scan,
 * whose result comes back through onActivityResult and is split into path and pathCode by
 * applyScanResult, or writes a fixed address. setActivityInfo must be called before onCreateView,
 * because onCreateView reads editMode and activityInfo once, when it builds the list and decides
 * whether the delete button shows. Saving fills null fields with defaults, calls save and pops the
 * fragment.
 */
package com.privilix.video.hdmi.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.activity.CaptureActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.privilix.video.hdmi.R;
import com.privilix.video.hdmi.base.BaseFragment;
import com.privilix.video.hdmi.model.ActivityInfo;
import com.privilix.video.hdmi.util.FrameCallback;

public class AddActivityFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.about_list)
    QMUIGroupListView mGroupListView;
    @BindView(R.id.startBtn)
    Button mOKBtn;
    @BindView(R.id.backBtn)
    Button mCancelBtn;
    @BindView(R.id.delBtn)
    Button mDelBtn;

    @Override
    public com.qmuiteam.qmui.arch.QMUIFragment.TransitionConfig onFetchTransitionConfig() {
        return SCALE_TRANSITION_CONFIG;
    }

    /**
     * Theme passed to create() for both the text-input dialog and the delete confirmation dialog.
     */
    private int dialogTheme= R.style.QMUI_Dialog;
    /**
     * Set only by setActivityInfo; while it stays false, onCreateView hides the delete button
     * because there is no stored record to remove.
     */
    private boolean editMode = false;
    /**
     * Starts as a fresh record for add mode. Every row callback, the scan result and the Twitch
     * choice change this object directly, and save or delete act on it.
     */
    private ActivityInfo activityInfo = new ActivityInfo();
    /**
     * Kept as fields, unlike the name row, because applyScanResult and the bottom-sheet choice
     * update their detail text after the list is built.
     */
    QMUICommonListItemView rtmpAddrItem;
    QMUICommonListItemView liveCodeItem;


    /**
     * Shows an edit-text dialog prefilled with text and passes the entered CharSequence to
     * onFrameCallback as its first argument, with the other three arguments set to 0. The callback
     * does the storing; this method only collects input.
     */
    private void showInputDialog(View v, String title, String desc, String text, FrameCallback onFrameCallback) {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
        builder.setTitle(title).setDefaultText(text).setPlaceholder(desc)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(getString(R.string.ok), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CharSequence text = builder.getEditText().getText();
                        // Empty input leaves the dialog open and skips the callback, so this
                        // dialog cannot set a field to an empty string.
                        if (text != null && text.length() > 0) {
                            onFrameCallback.onFrame(text,0,0,0);
                            dialog.dismiss();
                        }
                    }
                })
                .create(dialogTheme).show();
    }

    /**
     * Called just before save so that no null field is persisted: a null name becomes "noname",
     * and a null path or pathCode becomes an empty string.
     */
    private void ensureDefaults()
    {
        if ( activityInfo.name ==null) {activityInfo.name = "noname";}
        if ( activityInfo.path ==null) {activityInfo.path = "";}
        if ( activityInfo.pathCode ==null) {activityInfo.pathCode = "";}
    }
    /**
     * Builds one section of four rows. A null field shows the click-to-modify hint instead of a
     * value, while the edit dialog for that field opens with an empty default.
     */
    private void initGroupList()
    {
        QMUICommonListItemView activityItem = mGroupListView.createItemView(getString(R.string.activity_name));
        activityItem.setDetailText(activityInfo.name==null?getString(R.string.click_to_modify):activityInfo.name);

        rtmpAddrItem = mGroupListView.createItemView(getString(R.string.rtmp_addr));
        rtmpAddrItem.setOrientation(0);
        rtmpAddrItem.setDetailText( activityInfo.path ==null?getString(R.string.click_to_modify): activityInfo.path);

        liveCodeItem= mGroupListView.createItemView(getString(R.string.live_code));
        liveCodeItem.setDetailText(activityInfo.pathCode ==null?getString(R.string.click_to_modify): activityInfo.pathCode);

        QMUICommonListItemView autoFillListItem = mGroupListView.createItemView(getString(R.string.auto_fill));
        autoFillListItem.setAccessoryType(1);
        QMUIGroupListView.newSection(getContext())
                .setDescription(getString(R.string.please_save_after_modify))
                .addItemView(activityItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text =activityInfo.name==null?"":activityInfo.name;
                        showInputDialog(v,getString(R.string.activity_name), getString(R.string.please_input_new_activity_name), text, new FrameCallback(){
                            @Override
                            public Object onFrame(Object frameBuffer, int type, int argWidth, int argHeight) {
                                // frameBuffer is the CharSequence passed in by showInputDialog, so
                                // String.valueOf yields the typed text.
                                String ntext=String.valueOf(frameBuffer);
                                ((QMUICommonListItemView)v).setDetailText(ntext);
                                activityInfo.name=ntext;
                                return null;
                            }
                        });
                    }
                })
                .addItemView(rtmpAddrItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text =activityInfo.path==null?"": activityInfo.path;
                        final QMUICommonListItemView item = (QMUICommonListItemView)v;
                        showInputDialog(v,getString(R.string.rtmp_addr), getString(R.string.please_input_new_rtmp_addr), text, new FrameCallback(){
                            @Override
                            public Object onFrame(Object frameBuffer, int type, int argWidth, int argHeight) {
                                String ntext=String.valueOf(frameBuffer);
                                item.setDetailText(ntext);
                                activityInfo.path=ntext;
                                return null;
                            }
                        });
                    }
                })
                .addItemView(liveCodeItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text =activityInfo.pathCode==null?"": activityInfo.pathCode;
                        final QMUICommonListItemView item = (QMUICommonListItemView)v;
                        showInputDialog(v,getString(R.string.live_code), getString(R.string.please_input_new_rtmp_live_code), text, new FrameCallback(){
                            @Override
                            public Object onFrame(Object frameBuffer, int type, int argWidth, int argHeight) {
                                String ntext=String.valueOf(frameBuffer);
                                item.setDetailText(ntext);
                                activityInfo.pathCode=ntext;
                                return null;
                            }
                        });
                    }
                })
                .addItemView(autoFillListItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sheet positions follow the order of the addItem calls: 0 is the QR-code
                        // entry and 1 is Twitch.
                        new QMUIBottomSheet.BottomListSheetBuilder(getActivity())
                                .addItem(getString(R.string.qrcode))
                                .addItem("Twitch")
                                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                                        dialog.dismiss();
                                        switch (position)
                                        {
                                            case 0:
                                            {
                                                startQrScan();
                                            }
                                            break;
                                            case 1:
                                            {
                                                // Only the address row and path are set here;
                                                // pathCode keeps its current value.
                                                rtmpAddrItem.setDetailText("auto://twitch");
                                                activityInfo.path="auto://twitch";
                                            }
                                            break;
                                        }
                                    }
                                })
                                .build()
                                .show();
                    }
                })
                .addTo(mGroupListView);
    }

    /**
     * Without camera permission, this call only asks for it and starts no scan, so the user has to
     * pick QR scan again after granting it.
     */
    private void startQrScan()
    {
        if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 11003);
        }else
        {
            Intent intent  = new Intent(getContext(), CaptureActivity.class);
            // Request code 11002 is the one onActivityResult checks before it reads the scan
            // result.
            startActivityForResult(intent,11002);
        }
    }

    private void initTopBar()
    // 初始化 topbar
    {
        mTopBar.addLeftBackImageButton().setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        }
        );
        mTopBar.setTitle(getString(R.string.add_new_activity));
    }
    private void applyScanResult(String result)
    {
        if (result == null) {return;}
        String match=null;
        if(result.startsWith("rtmp://")) {match ="rtmp://"; }
        else if(result.startsWith("rtmps://")) {match ="rtmps://"; }
        if(match!=null)
        {
            String prefix=result.substring(match.length());
            String[] segs=prefix.split("/");
            if(segs.length<3) { return; }
            // The 2 counts the slashes that follow the first and second segments.
            int pos=match.length()+segs[0].length()+segs[1].length()+2;
            activityInfo.path=result.substring(0,pos);
            activityInfo.pathCode=segs[2];
        }
        else
        {
            activityInfo.pathCode=result;
        }
        // Both branches end here, so the rows always show the values now held in activityInfo.
        rtmpAddrItem.setDetailText(activityInfo.path);
        liveCodeItem.setDetailText(activityInfo.pathCode);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 11002: {
                if (resultCode == Activity.RESULT_OK) {
                    // The scanner returns its decoded text under the "qr_scan_result" extra.
                    String result = data.getExtras().getString("qr_scan_result");
                    applyScanResult(result);
                }
            }
            break;
        }

    }

    /**
     * Puts the fragment into edit mode on the given record. Call it before the view is created,
     * because onCreateView and initGroupList read both fields only once.
     */
    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
        editMode = true;
    }

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_addactivity, null);
        // Binding must come before initTopBar and initGroupList, because both use the injected
        // views.
        ButterKnife.bind(this, root);
        initTopBar();
        initGroupList();
        mOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null fields are filled first so that save never receives a null name, path or
                // pathCode.
                ensureDefaults();
                activityInfo.save();
                popBackStack();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves without calling save, but edits already written into activityInfo
                // remain on that object in memory.
                popBackStack();
            }
        });

        mDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new QMUIDialog.MessageDialogBuilder(getActivity()).setTitle("")
                        .setMessage(getResources().getString(R.string.dialog_delete_message))
                        .addAction(getResources().getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        }).addAction(0, getResources().getString(R.string.delete), 2, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // delete acts on the same activityInfo object this fragment has been
                        // editing; the dialog is dismissed before the fragment is popped.
                        activityInfo.delete();
                        popBackStack();
                    }
                })
                        .create(dialogTheme).show();
            }
        });

        if(!editMode)
        {
            mDelBtn.setVisibility(View.GONE);
        }

        return root;
    }

}
