/*
 * Fills list rows for UserDocVO entries with a doctor's avatar, name and resume text. buildView
 * inflates a row only when no recycled view is supplied, caches a DocHolder in the view tag, binds
 * the item at the position and attaches a PositionClickListener. The Context given to the
 * constructor is stored, while inflation uses the parent's context.
 */
package lorletor.ui.organization;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;
import com.list.library.adapter.BaseListAdapter.PositionClickListener;

import modulebase.util.image.ImageLoader;
import modulebase.util.common.GenderUtil;

import lorletor.R;
import lorletor.net.res.organiztion.UserDocVO;

public class OrganizationDocAdapter extends BaseListAdapter<UserDocVO> {
    private Context context;
    public OrganizationDocAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        DocHolder holder;
        // Without a recycled view the layout is inflated and a new holder stored as its tag; a
        // recycled view supplies its existing holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mservice_item_organization_details, parent, false);
            holder = new DocHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DocHolder) convertView.getTag();
        }
        UserDocVO vo =items.get(position);
        // The placeholder passed to the loader is picked by GenderUtil from getDocGender, and the
        // image source is getDocAvatar.
        ImageLoader.loadImage(parent.getContext(),vo.getDocAvatar(),GenderUtil.getDefaultAvatar(vo.getDocGender()),holder.avatar);
        holder.name.setText(vo.getDocName());
        holder.content.setText(vo.getDocResume());
        // Attached on every bind so that a recycled row reports the position it currently shows.
        convertView.setOnClickListener(new PositionClickListener(position));
        Log.e("Linfo", "createView: "+position );
        return convertView;
    }

    class DocHolder {
        ImageView avatar;
        TextView name;
        TextView content;

        public DocHolder(View view) {
            // Lookups run once per inflated row; later binds of the same view reuse these fields
            // through the tag.
            avatar = (ImageView) view.findViewById(R.id.avatar_iv);
            name = (TextView) view.findViewById(R.id.name_tv);
            content = (TextView) view.findViewById(R.id.content_tv);
        }
    }
}
