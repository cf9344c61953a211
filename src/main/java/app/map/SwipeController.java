package app.map;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melrivio.carshare.damage.CustomViewPager;
import com.melrivio.carshare.damage.DamageReportFragment;
import com.melrivio.carshare.damage.PictureFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The damage editor's pages in the report screen's pager: the photo and comment page of a new
 * damage in the selected area. A saved damage goes to the report screen; dismissing closes the
 * editor without one.
 */
public class SwipeController extends FragmentStatePagerAdapter {
    private final DamageReportFragment host;
    private final Map<Integer, Fragment> pages = new HashMap<>();
    private DamageItemDraft draft;
    /** What a slide animation moves along with the pages, when one is set. */
    public Panel panel;

    public interface Panel {
        void offsetBy(float distance);
    }

    public SwipeController(DamageReportFragment host, CustomViewPager pager, String reportId, String areaId) {
        super(host.getChildFragmentManager(), BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.host = host;
        this.draft = new DamageItemDraft(reportId, areaId);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        PictureFragment page = new PictureFragment();
        page.itemDraft = draft;
        page.controller = this;
        pages.put(position, page);
        return page;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return ((DamageReportStepFragment) object).itemDraft == draft ? POSITION_UNCHANGED : POSITION_NONE;
    }

    public Fragment getFragment(int position) {
        return pages.get(position);
    }

    /** A new damage in the area, for the next time the editor opens. */
    public void reset(String reportId, String areaId) {
        draft = new DamageItemDraft(reportId, areaId);
        notifyDataSetChanged();
    }

    public void onItemSaved(DamageItemDraft saved) {
        host.onDamageAdded(new DamageItemModel(saved.getZone(), saved.item));
    }

    public void dismiss() {
        host.onDamageAdded(null);
    }

    public void close() {
        dismiss();
    }
}
