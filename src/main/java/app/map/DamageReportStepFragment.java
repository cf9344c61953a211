package app.map;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

/** A page of the damage editor: the draft it edits, and the editor that it hands the saved damage to. */
public abstract class DamageReportStepFragment extends Fragment {
    public DamageItemDraft itemDraft;
    public boolean closable = true;
    public boolean reportEmpty;
    public PagerAdapter controller;

    public void onItemSaved() {
        ((SwipeController) controller).onItemSaved(itemDraft);
    }
}
