/*
 * Lets the user merge into an existing package or choose not to merge. setPackages stores the
 * list, builds a fresh PackageAdapter and installs its click listener. A tap records the position,
 * reports that package with arguments 1242 and 1, and closes the popup. The unmerge view reports
 * 1242 and 2 with an empty string and leaves the popup open. onShow reapplies the last tapped
 * position.
 */
package mroom.ui.popup;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mroom.R;
import mroom.net.res.drug_person.GetPackageListRes;
import mroom.ui.drugperson.PackageAdapter;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 *
 * @类名 PackagePopup
 * @描述 选择合并包裹
 */
public class PackagePopup extends ItemSelectDialog implements View.OnClickListener {


    private RecyclerView packageList;
    private PackageAdapter packageAdapter;

    private ArrayList<GetPackageListRes.PackageObj> packages = new ArrayList<>();
    /**
     * -1 means no package has been tapped yet.
     */
    private int selectedIndex = -1;

    public PackagePopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_merge_package);
        packageList = (RecyclerView) findView(R.id.rc_package);
        findView(R.id.tv_unmerge).setOnClickListener(this);
        packageList.setLayoutManager(new LinearLayoutManager(this.context));
    }

    public void setPackages(ArrayList<GetPackageListRes.PackageObj> packages) {
        this.packages = packages;
        // Each call builds a new adapter, replacing the previous adapter and the selection it
        // showed.
        packageAdapter = new PackageAdapter(this.packages, context.getResources(), context, packageList);
        packageList.setAdapter(packageAdapter);
        packageAdapter.setListener(new PackageAdapter.PackageClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedIndex = position;
                // The package is looked up by position in the list held by the field, which is the
                // list given to the adapter.
                popupBackListener.onResult(1242,1,PackagePopup.this.packages.get(position));
                PackagePopup.this.dismiss();
            }
        });
        packageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onShow() {
        // packageAdapter is only set by setPackages, so setPackages must run before the popup is
        // shown.
        packageAdapter.setSelectedPosition(selectedIndex);
        super.onShow();
    }

    @Override
    public void onClick(View v) {
        // The unmerge view reports without dismissing; any other registered view closes the popup.
        if(v.getId() == R.id.tv_unmerge){
            popupBackListener.onResult(1242,2,"");
        }else{
            dismiss();
        }
    }
}
