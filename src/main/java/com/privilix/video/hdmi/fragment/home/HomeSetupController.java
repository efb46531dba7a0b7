/*
 * Builds the settings page: the constructor inflates the layout into this view, binds its fields,
 * sets the top bar title and adds two list sections. Every row shares one click listener that
 * picks a bottom sheet by comparing the row's text with string resources. Choosing a bitrate
 * stores it in DeviceConfig and in the app config. It then refreshes the row's label through
 * showBitrateLabel, which maps the stored value back to text.
 */
package com.privilix.video.hdmi.fragment.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.privilix.video.hdmi.AppContext;
import com.privilix.video.hdmi.R;
import com.privilix.video.hdmi.base.HomeLayout;
import com.privilix.video.hdmi.model.DeviceConfig;

public class HomeSetupController extends HomeLayout {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.groupListView)
    QMUIGroupListView mGroupListView;

    public HomeSetupController(Context context) {
        super(context);
        // Inflated into this view before binding, because ButterKnife finds the top bar and the
        // list among this view's children, and both init methods need those fields.
        LayoutInflater.from(context).inflate(R.layout.fragment_setup, this);
        ButterKnife.bind(this);

        initTopBar();
        initGroupList();
    }

    private void showResolutionDialog() {
        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .addItem("480P")
                .addItem("720P")
                .addItem("1080P")
                .addItem(getContext().getString(R.string.default_))
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                    }
                }).build().show();
    }


    private void showOrientationDialog() {
        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .addItem("Landscape")
                .addItem("Portrait")
                .addItem(getContext().getString(R.string.default_))
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                    }
                }).build().show();
    }

    /**
     * itemView is the bitrate row whose detail text is refreshed after a rate is chosen.
     */
    private void showBitrateDialog(final View itemView) {
        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .addItem("1800kbsp")
                .addItem("2700kbsp")
                .addItem("3000kbsp")
                .addItem(getContext().getString(R.string.default_))
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View view, int position, String tag) {
                        dialog.dismiss();
                        // the default entry has no rate and leaves the setting as it is
                        int unitIndex = tag.indexOf("kbsp");
                        int bitrate = unitIndex > 0 ? Integer.valueOf(tag.substring(0, unitIndex)) : 0;
                        if (bitrate > 0) {
                            // The new rate goes to the saved DeviceConfig and to the app config.
                            // The label is refreshed afterwards because showBitrateLabel reads
                            // DeviceConfig, not the sheet.
                            DeviceConfig conf = DeviceConfig.get();
                            conf.bitrate = bitrate;
                            conf.save();
                            AppContext.getInstance().getAppConf().setBitrate(bitrate);
                            // The row passed to showBitrateDialog must be a QMUICommonListItemView
                            // or this cast throws; the click listener always passes one.
                            showBitrateLabel((QMUICommonListItemView) itemView);
                        }
                        // Shown for every pick, including the default entry that saves nothing.
                        Toast.makeText(getContext(), "Select " + tag, Toast.LENGTH_SHORT).show();
                        Log.i("setup", "--------------" + view.toString());
                    }
                }).build().show();
    }


    private void initTopBar() {
        mTopBar.setTitle(getTitle());
    }

    /**
     * Only the three rates offered in the bitrate sheet get their own label; 0 and any other
     * stored value show the default text.
     */
    private void showBitrateLabel(QMUICommonListItemView item) {
        int rate = DeviceConfig.get().bitrate;
        String ratestr = "";
        switch (rate)
        {
            case 1800:
                ratestr = "1800kbsp";
                break;
            case 2700:
                ratestr = "2700kbsp";
                break;
            case 3000:
                ratestr = "3000kbsp";
                break;
            default:
                ratestr = getContext().getString(R.string.default_);
                break;
        }

        item.setDetailText(ratestr);
    }



    /**
     * The three stream rows open sheets. The check and about rows also get the listener, but their
     * titles match none of its branches, so clicks on them do nothing.
     */
    private void initGroupList() {

        QMUICommonListItemView resolution = mGroupListView.createItemView(getContext().getString(R.string.resoultion));
        resolution.setDetailText(getContext().getString(R.string.default_));

        QMUICommonListItemView orientation = mGroupListView.createItemView(getContext().getString(R.string.orientation));
        orientation.setDetailText(getContext().getString(R.string.landscape));

        QMUICommonListItemView bitrate = mGroupListView.createItemView(getContext().getString(R.string.bitrate));
        showBitrateLabel(bitrate);

        QMUICommonListItemView check = mGroupListView.createItemView(getContext().getString(R.string.check_upgrade));
        check.setDetailText("1.0.21-3991839");

        QMUICommonListItemView about = mGroupListView.createItemView(getContext().getString(R.string.marking));
        about.setOrientation(0);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof QMUICommonListItemView) {
                    QMUICommonListItemView itemView = (QMUICommonListItemView) v;

                    // Rows are identified by title text rather than by reference, so two rows with
                    // the same title string would open the same sheet.
                    CharSequence text = itemView.getText();
                    if (text.equals(getContext().getString(R.string.resoultion))) {
                        showResolutionDialog();
                    } else if (text.equals(getContext().getString(R.string.orientation))) {
                        showOrientationDialog();
                    } else if (text.equals(getContext().getString(R.string.bitrate))) {
                        showBitrateDialog(itemView);
                    }
                }
            }
        };

        QMUIGroupListView.newSection(getContext())
                .setTitle(getContext().getString(R.string.push_stream))
                .addItemView(resolution, listener)
                .addItemView(orientation, listener)
                .addItemView(bitrate, listener)
                .addTo(mGroupListView);

        QMUIGroupListView.newSection(getContext())
                .setTitle("App")
                .addItemView(check, listener)
                .addItemView(about, listener)
                .addTo(mGroupListView);
    }

    /**
     * Called from the constructor through initTopBar, so an override runs before a subclass's own
     * fields are set.
     */
    protected String getTitle() {
        return this.getResources().getString(R.string.settings);
    }
}
